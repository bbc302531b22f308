/*
 * Shows cancelled orders in a list that reloads from a local SQLite database once a second while
 * the fragment is resumed. onCreateView connects the RecyclerView to the adapter, adds a tap
 * listener that opens the detail screen and sets a pull-to-refresh listener. onResume starts a
 * main-thread loop that calls loadOrders, and onPause and onStop remove it. loadOrders reads the
 * rows, swaps the result into orders and the adapter, passes it to the ContractTracker singleton
 * and shows or hides the empty-state view.
 */
package app.orders;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import app.adapter.CancelledOrderAdapter;
import app.adapter.ItemClickListener;
import app.adapter.RecyclerItemTouchListener;
import androidx.navigation.Navigation;
import app.database.PendingOrderDbHelper;
import app.ui.listeners.ActionDispatcher;
import app.market.ContractTracker;
import app.options.PendingOrder;

import java.util.ArrayList;
import java.util.Collections;

public class CancelledOrdersFragment extends Fragment {

    public NestedScrollView emptyViewScroll;
    public SwipeRefreshLayout refreshLayout;

    public ArrayList<PendingOrder> orders = new ArrayList<>();
    /**
     * Built around the initial empty list; loadOrders later replaces orders with a new list and
     * hands that list to the adapter through updateOrders, so the field and the adapter stay in
     * step only through that call.
     */
    public final CancelledOrderAdapter adapter = new CancelledOrderAdapter(orders);

    /**
     * Bound to the main looper, so the refresh loop and every view change in loadOrders run on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshRunnable;

    public CancelledOrdersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_cancelled_order, container,false);
        emptyViewScroll = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_empty_view_scroll);
        refreshLayout = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_swipeRefreshLayout);
        // Any failure while wiring the list is printed and the inflated view is still returned;
        // the two views found above are set either way.
        try {
            RecyclerView recyclerView = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
            RecyclerItemTouchListener listener = new RecyclerItemTouchListener(getContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // position indexes orders, the list most recently given to the adapter, so the
                    // tapped row maps to the same order; option_name and order_time are the keys
                    // the detail screen receives.
                    bundle.putString("option_name", orders.get(position).optionName);
                    bundle.putString("order_time", orders.get(position).orderTime);
                    Navigation.findNavController(requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_navigation_orders_to_viewCancelledOrderFragment, bundle, null);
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
        // A new runnable is made on every resume; it reloads, then reposts itself, giving one
        // reload per second until it is removed.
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
        // Removing the runnable drops its pending post, so no reload touches the views after the
        // fragment leaves the foreground.
        handler.removeCallbacks(refreshRunnable);
    }

    public void loadOrders(){
        PendingOrderDbHelper dbHelper = new PendingOrderDbHelper(getContext(), getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_cancelled_order), null, 1);
        ArrayList<PendingOrder> list = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Column 0 (sno) is fetched but not read; columns 1 to 7 go to PendingOrder in query
            // order, with order_date read as a long.
            Cursor cursor = db.query("pending_order", new String[]{"sno", "option_name", "order_price", "order_quantity", "order_type", "order_time", "order_date", "order_nature"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                PendingOrder order = new PendingOrder(cursor.getString(1), cursor.getFloat(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getLong(6)
                        ,cursor.getString(7));
                list.add(order);
            }
            cursor.close();
            db.close();
            // Puts the last row read first, e.g. rows A, B, C become C, B, A; if an exception is
            // thrown before this step, the partial list keeps read order.
            Collections.reverse(list);
        }catch (Exception ignored){
            // on a read error the orders read so far are shown
        }
        this.orders = list;
        dbHelper.close();

        // pass the loaded orders to the tracker
        ContractTracker.getInstance().refreshFromQuotes(this.orders);

        if(adapter != null) {
            adapter.updateOrders(orders);
        }

        // Show empty state or list
        if (orders.isEmpty()) {
            // INVISIBLE hides the empty-state view but keeps its space in the layout.
            emptyViewScroll.setVisibility(View.VISIBLE);
        } else {
            emptyViewScroll.setVisibility(View.INVISIBLE);
        }

    }

}
