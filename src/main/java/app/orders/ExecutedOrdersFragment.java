/*
 * Shows executed orders in a list that reloads from a local database once a second while the
 * fragment is resumed. onCreateView connects the RecyclerView to the adapter, adds a tap listener
 * that navigates to the executed-order detail screen and sets a pull-to-refresh listener. onResume
 * starts the main-thread reload loop, which onPause and onStop remove. Each loadOrders call
 * replaces orders with the database contents, passes them to the ContractTracker singleton and the
 * adapter, then shows or hides the empty-state view.
 */
package app.orders;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ExecutedOrdersAdapter;
import app.adapter.ItemClickListener;
import app.adapter.RecyclerItemTouchListener;
import androidx.navigation.Navigation;
import app.database.PendingOrderDatabase;
import app.ui.listeners.ActionDispatcher;
import app.market.ContractTracker;
import app.options.PendingOrder;

import java.util.ArrayList;

public class ExecutedOrdersFragment extends Fragment {

    public NestedScrollView emptyViewScroll;
    public SwipeRefreshLayout refreshLayout;

    public ArrayList<PendingOrder> orders = new ArrayList<>();
    /**
     * Starts with the initial empty list; each reload hands the adapter the new list through
     * updateItems.
     */
    public final ExecutedOrdersAdapter adapter = new ExecutedOrdersAdapter(orders);

    /**
     * Main-looper handler, so loadOrders and its view updates always run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshRunnable;


    public ExecutedOrdersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_executed_order, container,false);
        emptyViewScroll = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_empty_view_scroll);
        refreshLayout = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_swipeRefreshLayout);
        // A failure while setting up the list or the refresh listener is printed, and the inflated
        // view is still returned.
        try {
            final RecyclerView recyclerView = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
            RecyclerItemTouchListener listener = new RecyclerItemTouchListener(getContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // Reads from orders, the list last given to the adapter, so the tapped
                    // position matches the row shown.
                    bundle.putString("option_name", orders.get(position).optionName);
                    bundle.putString("order_time", orders.get(position).orderTime);
                    Navigation.findNavController(requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_navigation_orders_to_viewExecutedOrderFragment, bundle, null);

                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            recyclerView.addOnItemTouchListener(listener);
            refreshLayout.setOnRefreshListener(new ActionDispatcher(this));
        }catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted once right away, then every 1000 ms by reposting itself from run.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                loadOrders();
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(refreshRunnable); // start the loop
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    public void loadOrders(){

        // executed db create
        PendingOrderDatabase dbHelper = new PendingOrderDatabase(getContext(), getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_executed_order), null, 1);
        // The helper is created and closed on every call, so once per second while resumed; the
        // returned list replaces orders whole rather than being merged.
        orders = dbHelper.loadAll();
        dbHelper.close();

        // pass the loaded orders to the tracker
        ContractTracker.getInstance().refreshFromQuotes(orders);

        if(adapter != null) {
            adapter.updateItems(orders);
        }

        // Show empty state or list
        if (orders.isEmpty()) {
            emptyViewScroll.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the empty-state view while keeping its layout space.
            emptyViewScroll.setVisibility(View.INVISIBLE);
        }

    }

}
