/*
 * Shows the baskets whose status is 0 or 1, and tidies the stored baskets while loading them.
 * onCreateView binds the list, the empty view and the swipe layout, attaches the adapter, divider
 * and touch listener, then calls loadBaskets. loadBaskets reads every basket from the basket
 * database and moves status-1 baskets with no pending orders to status 2. It also deletes any
 * basket with a non-zero status that has no orders, and puts the remaining status 0 and 1 baskets
 * into the adapter. The click listener's delete dialog calls loadBaskets again after each delete.
 */
package ui.basket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BasketAdapter;
import app.adapter.RecyclerItemTouchListener;
import app.basket.BasketStore;
import app.basket.OrderStore;
import app.options.DayEntry;
import app.basket.BasketDbHelper;
import app.ui.listeners.ActionDispatcher;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.ArrayList;

public class ActiveBasketFragment extends Fragment {

    public SwipeRefreshLayout swipeRefreshLayout;
    public BasketAdapter adapter;
    public RecyclerView basketRecyclerView;
    public NestedScrollView emptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_active_basket, container, false);
        emptyView = v.findViewById(R.id.basket_empty_view_scroll);
        basketRecyclerView = v.findViewById(R.id.recyclerView);
        this.swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        // The adapter starts empty and loadBaskets replaces its item list, so it must exist before
        // loadBaskets runs below.
        adapter = new BasketAdapter(requireContext(), new ArrayList<>());
        basketRecyclerView.setAdapter(adapter);
        // fails early when the fragment has no context
        requireContext();
        basketRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecor = new DividerItemDecoration(basketRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
        basketRecyclerView.addItemDecoration(itemDecor);
        basketRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), basketRecyclerView, new ActiveBasketClickListener(this)));
        swipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(this));
        // Runs last because it writes to the adapter, the list and the empty view set up above.
        loadBaskets();
        return v;
    }

    public void loadBaskets() {
        Context context = requireContext();
        // The database name comes from a string resource at schema version 1, and the helper is
        // closed as soon as the baskets are read.
        BasketDbHelper basketDb = new BasketDbHelper(context, context.getResources().getString(R.string.db_basket), null, 1);
        ArrayList<DayEntry> basketItems = basketDb.readBaskets();
        basketDb.close();
        ArrayList<DayEntry> apList = new ArrayList<>();
        for (DayEntry basket: basketItems) {
            // A status-1 basket with no pending orders becomes status 2 and is saved, after which
            // it drops out of the list below. For example, a status-1 basket with 3 orders and 0
            // pending is stored as 2 and not shown.
            if (basket.status == 1) {
                if (OrderStore.countPendingOrders(context, basket) == 0) {
                    basket.status = 2;
                    BasketStore.updateBasket(context, basket);
                }
            }
            // Runs after the update above, so a status-1 basket just moved to 2 is also deleted
            // when it has no orders. Status-0 baskets are never deleted here and are always
            // listed, while a status-2 basket with orders is kept but not shown.
            if (basket.status != 0 && OrderStore.countOrders(context, basket) == 0L) {
                BasketStore.deleteBasket(context, basket);
            } else if (basket.status == 0 || basket.status == 1) {
                apList.add(basket);
            }
        }
        // With no listed baskets, or before the adapter exists, the list is hidden and the empty
        // view is shown instead.
        if (apList.size() > 0 && adapter != null) {
            // The shown items come from listBasketOrderCounts, not from apList directly.
            adapter.basketItems = OrderStore.listBasketOrderCounts(adapter.context, apList);
            adapter.notifyDataSetChanged();
            basketRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            basketRecyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
