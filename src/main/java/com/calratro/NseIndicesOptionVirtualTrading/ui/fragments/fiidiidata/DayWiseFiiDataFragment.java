/*
 * Lists the per-day DayQuote entries from the CalendarStore singleton in a RecyclerView, or shows
 * an empty-state scroll view instead when that list is null or empty. The adapter is kept in a
 * field, so when the view is rebuilt on the same fragment instance the existing adapter is reused
 * with the store's current list.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DayWiseFiiAdapter;
import app.options.CalendarStore;
import app.options.DayQuote;
import app.order.ui.OrderUiUtils;
import app.navigation.NavigateUpClickListener;

import java.util.ArrayList;

public class DayWiseFiiDataFragment extends Fragment {

    public RecyclerView recyclerView;
    public NestedScrollView emptyViewScroll;
    /**
     * Outlives a single view: it stays null until the first onCreateView, then keeps the same
     * instance for later view rebuilds.
     */
    public DayWiseFiiAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = layoutInflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_day_wise_fii_data, viewGroup, false);

        recyclerView = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.daywise_fii_data_recyclerView);
        emptyViewScroll = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.daywise_fii_data_empty_view_scroll);

        Toolbar mToolbar = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        mToolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // On a first creation adapter is still null here, so the real adapter is attached further
        // down; on a rebuild the kept adapter is attached to the new RecyclerView before its data
        // is refreshed.
        recyclerView.setAdapter(adapter);

        ArrayList<DayQuote> dayQuotes = CalendarStore.getInstance().dayQuotes;

        if (adapter != null) {
            // Assigns the store's list by reference, and notifyDataSetChanged redraws every row
            // rather than diffing.
            adapter.dayWiseData = dayQuotes;
            adapter.notifyDataSetChanged();
        } else {
            adapter = new DayWiseFiiAdapter(dayQuotes);
            recyclerView.setAdapter(adapter);
        }

        // Null and empty take the same path; INVISIBLE keeps each hidden view's layout space
        // rather than removing it.
        if (dayQuotes == null || dayQuotes.isEmpty()) {
            emptyViewScroll.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyViewScroll.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
