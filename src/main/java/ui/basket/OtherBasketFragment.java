/*
 * Inflates the active-basket layout and wires an initially empty BasketAdapter, a vertical list
 * with dividers, a touch listener for item taps and a swipe-to-refresh dispatcher, then fills the
 * list through loadBaskets. loadBaskets reads every basket, keeps those with status 2, closes the
 * database, and replaces the adapter's items with per-basket order counts before switching between
 * the list and the empty view.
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
import app.basket.BasketDbHelper;
import app.basket.OrderStore;
import app.options.DayEntry;
import app.ui.listeners.ActionDispatcher;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.ArrayList;

/**
 * The Closed tab: baskets with status 2, in the same layout as ActiveBasketFragment.
 */
public class OtherBasketFragment extends Fragment {

    public SwipeRefreshLayout swipeRefreshLayout;
    public BasketAdapter adapter;
    public RecyclerView basketRecyclerView;
    public NestedScrollView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_active_basket, container, false);
        emptyView = v.findViewById(R.id.basket_empty_view_scroll);
        basketRecyclerView = v.findViewById(R.id.recyclerView);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        // The adapter is set before any data exists, so the list has one from its first layout;
        // loadBaskets swaps in the real items.
        adapter = new BasketAdapter(requireContext(), new ArrayList<>());
        basketRecyclerView.setAdapter(adapter);
        basketRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        basketRecyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        // Taps on rows go to OtherBasketClickListener with this fragment.
        basketRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), basketRecyclerView, new OtherBasketClickListener(this)));
        swipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(this));
        loadBaskets();
        return v;
    }

    /**
     * Uses requireContext, so it throws if called while the fragment is detached; each call
     * rebuilds the list from the database rather than editing the current one.
     */
    public void loadBaskets() {
        Context context = requireContext();
        BasketDbHelper basketDb = new BasketDbHelper(context, context.getResources().getString(R.string.db_basket), null, 1);
        ArrayList<DayEntry> closed = new ArrayList<>();
        for (DayEntry basket : basketDb.readBaskets()) {
            // Baskets with any other status are dropped; for example, statuses 0, 2, 2 give two
            // rows.
            if (basket.status == 2) {
                closed.add(basket);
            }
        }
        basketDb.close();
        // The counts come from a second lookup over the filtered list; replacing the list and
        // calling notifyDataSetChanged redraws every row.
        adapter.basketItems = OrderStore.listBasketOrderCounts(context, closed);
        adapter.notifyDataSetChanged();
        // Both views switch on the same test, so exactly one of the list and the empty view is
        // visible.
        basketRecyclerView.setVisibility(closed.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        emptyView.setVisibility(closed.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
}
