/*
 * Shows pending orders in a list refreshed from a local database every half second while the
 * fragment is resumed. onCreateView connects the RecyclerView, adds a tap listener that opens the
 * pending-order detail screen and sets a pull-to-refresh listener. onResume starts the main-thread
 * loop, and onPause and onStop remove it. Instead of handing the adapter a whole new list,
 * loadOrders diffs the adapter's current items against the freshly read list and dispatches only
 * the changes before storing the new list in the adapter.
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemClickListener;
import app.adapter.PendingOrdersAdapter;
import app.adapter.RecyclerItemTouchListener;
import androidx.navigation.Navigation;
import app.database.PendingOrderStore;
import app.ui.listeners.ActionDispatcher;
import app.options.PendingOrder;
import teltalio.PlainOrderDiffCallback;

import java.util.ArrayList;

public class PendingOrdersFragment extends Fragment {

    public NestedScrollView emptyViewScroll;
    public SwipeRefreshLayout refreshLayout;

    public ArrayList<PendingOrder> orders = new ArrayList<>();
    /**
     * adapter.items holds the list the adapter is showing; loadOrders reads it as the old side of
     * each diff and then replaces it.
     */
    public final PendingOrdersAdapter adapter = new PendingOrdersAdapter(orders);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable refreshRunnable;

    public PendingOrdersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_orders_pending_order, container, false);
        emptyViewScroll = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_empty_view_scroll);
        refreshLayout = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_swipeRefreshLayout);
        // Setup failures are printed and the inflated view is still returned.
        try {
            RecyclerView recyclerView = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.orders_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
            RecyclerItemTouchListener listener = new RecyclerItemTouchListener(getContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // position indexes orders, which matches adapter.items after a successful
                    // reload.
                    bundle.putString("option_name", orders.get(position).optionName);
                    bundle.putString("order_time", orders.get(position).orderTime);
                    Navigation.findNavController(requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_navigation_orders_to_viewPendingOrderFragment, bundle, null);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
            recyclerView.addOnItemTouchListener(listener);
            refreshLayout.setOnRefreshListener(new ActionDispatcher(this));
        } catch (Exception e) {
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
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                loadOrders();
                // Reposts every 500 ms, so the database is read twice a second while the fragment
                // is resumed.
                handler.postDelayed(this, 500); // 0.5sec delay :)
            }
        };
        handler.post(refreshRunnable); // start the loop
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    public void loadOrders() {
        // A new helper per call, closed right after reading.
        PendingOrderStore dbHelper = new PendingOrderStore(getContext(), getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_pending_order), null, 1);
        orders = dbHelper.getAll();
        dbHelper.close();

        if (adapter != null) {
            // dispatch the changes between the old and new list, then keep the new list
            try {
                // The diff must be computed while adapter.items still holds the previous list;
                // e.g. if the callback matches A and B as the same items, old [A, B] and new [A,
                // B, C] dispatch one insertion at position 2.
                DiffUtil.calculateDiff(new PlainOrderDiffCallback(adapter.items, orders)).dispatchUpdatesTo(adapter);
                // If the diff throws, this line is skipped and the adapter keeps the previous list
                // while orders already holds the new one.
                adapter.items = orders;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Checks the freshly read list, not adapter.items.
        if (orders.isEmpty()) {
            emptyViewScroll.setVisibility(View.VISIBLE);
        } else {
            emptyViewScroll.setVisibility(View.INVISIBLE);
        }
    }

}
