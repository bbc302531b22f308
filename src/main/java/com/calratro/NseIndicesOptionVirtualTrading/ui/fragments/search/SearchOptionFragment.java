/*
 * Shows the option legs from TaskScheduler as a searchable list drawn by SearchAdapter, without a
 * basket context and without any row touch listener registered here. onCreateView binds the views.
 * onResume starts a main-thread Runnable that calls WatchlistStore.refresh and then re-filters
 * with the current query every second, and onPause and onStop cancel it. filterOptions picks the
 * list passed to the adapter through updateItems and sets the spinner and no-result visibility. It
 * is static and works on the public fields of the fragment given to it.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SearchAdapter;
import app.assetpack.AppUtilsKt;
import app.market.TaskScheduler;
import app.navigation.NavigateUpClickListener;
import app.options.OptionQuote;
import app.order.ui.OrderUiUtils;
import app.market.SpotPriceUpdater;
import app.watchlist.WatchlistStore;

import java.util.ArrayList;

public class SearchOptionFragment extends Fragment {


  public static final int INITIAL_STATE = 0;
    public SearchView searchView;
    public ProgressBar progressBar;
    public TextView noResultText;

    public RecyclerView recyclerView;
    public SearchAdapter adapter;
    public Button doneButton;
    /**
     * Owned by the fragment and refilled in place by filterOptions; the adapter receives it at
     * construction and again through updateItems.
     */
    public final ArrayList<OptionQuote> filteredOptions = new ArrayList<>();

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A new instance each onResume; removeCallbacks matches by instance, so only this one can be
     * cancelled.
     */
    public Runnable refreshRunnable;
    /**
     * Goes false the first time legs are present, so the guarded removal happens at most once for
     * each fragment instance.
     */
    public boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_search_option, container, false);
        Toolbar myToolBar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        myToolBar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        try {

            noResultText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_no_result_text_view);
            progressBar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_progressbar);
            searchView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_search_view);
            doneButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_done_button);
            // The adapter also receives the host activity, so requireActivity throws here if the
            // fragment is not attached, and the catch below only prints it.
            adapter = new SearchAdapter(filteredOptions, requireActivity());
            recyclerView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.recyclerView_for_search);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);

            // Before the first refresh: the spinner shows while no legs exist, and the no-result
            // text shows while legs exist but filteredOptions is still empty, as on a fresh
            // fragment. The immediate post in onResume then replaces this state.
            if (TaskScheduler.getOptionLegs().size() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.INVISIBLE);
            } else if (filteredOptions.size() == 0) {
                noResultText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (firstLoad) {
                    firstLoad = false;
                    handler.removeCallbacks(refreshRunnable);
                }
                progressBar.setVisibility(View.INVISIBLE);
                noResultText.setVisibility(View.INVISIBLE);
            }

            searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Both submit and each keystroke re-filter, and returning false keeps the
                    // SearchView's default handling.
                    filterOptions(SearchOptionFragment.this, query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    filterOptions(SearchOptionFragment.this, newText);
                    return false;
                }
            });


        } catch (
                Exception e) {
            e.printStackTrace();
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpotPriceUpdater.handleDone(requireActivity());
            }
        });

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // removeCallbacks matches by instance, so refreshRunnable must still be the Runnable that
        // onResume posted.
        handler.removeCallbacks(refreshRunnable);
        searchView.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialize the refresh runnable
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs before filtering on every tick, so it is called about once a second for as
                // long as the fragment stays resumed.
                WatchlistStore.refresh(requireContext());
                // Get the search query
                String query = searchView.getQuery().toString();
                // Call the method responsible for filtering and updating UI
                filterOptions(SearchOptionFragment.this, query);
                // Post the runnable to run again after 1 second
                handler.postDelayed(this, 1000);
            }
        };

        // Post the runnable to run immediately
        handler.post(refreshRunnable);

        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());

        // Focus is requested on each resume and cleared again in onPause and onStop.
        searchView.requestFocusFromTouch();
    }




    @Override

    public void onPause() {
        super.onPause();
        // Remove any pending callbacks
        handler.removeCallbacks(refreshRunnable);
        searchView.clearFocus();
    }


    /**
     * An empty query with legs loaded hands the adapter the getOptionLegs list. Otherwise the legs
     * are filtered into filteredOptions. For example, 4 legs with none matching leaves
     * filteredOptions empty and shows the no-result text, while an empty query with no legs shows
     * the spinner and an empty list.
     */
    public static void filterOptions(SearchOptionFragment fragment, String query) {

        if (query.length() == 0 && TaskScheduler.getOptionLegs().size() != 0) {
            if (fragment.firstLoad) {
                fragment.firstLoad = false;
                // When this runs inside refreshRunnable, nothing is queued yet, since run posts
                // itself again only after filtering returns. From a query listener, it removes the
                // queued refresh.
                fragment.handler.removeCallbacks(fragment.refreshRunnable);
            }
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.noResultText.setVisibility(View.INVISIBLE);
            fragment.adapter.updateItems(TaskScheduler.getOptionLegs());
        } else {
            fragment.filteredOptions.clear();

            String lowerCaseQuery = query.toLowerCase();
            // '|' and '-' in the query become spaces, so "Abc-CE" becomes "abc ce", matching the
            // form of the names below.
            lowerCaseQuery = lowerCaseQuery.replace('|', ' ').replace('-', ' ');
            for (int i = 0; i < TaskScheduler.getOptionLegs().size(); i++) {
                String optionString = TaskScheduler.getOptionLegs().get(i).name;
                // The query and the names both turn '|' and '-' into spaces. For
                // example, "ABC-100|CE" becomes "abc 100 ce".
                optionString = optionString.replace('|', ' ');
                optionString = optionString.replace('-', ' ');
                optionString = optionString.toLowerCase();
                if (AppUtilsKt.containsAllWords(optionString, lowerCaseQuery)) {
                    fragment.filteredOptions.add(TaskScheduler.getOptionLegs().get(i));
                }
            }
            // The spinner wins over the no-result text while no legs have been loaded.
            if (TaskScheduler.getOptionLegs().size() == 0) {
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.noResultText.setVisibility(View.INVISIBLE);

            } else if (fragment.filteredOptions.size() == 0) {
                fragment.noResultText.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (fragment.firstLoad) {
                    fragment.firstLoad = false;
                    fragment.handler.removeCallbacks(fragment.refreshRunnable);
                }
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.noResultText.setVisibility(View.INVISIBLE);
            }

            // Runs on every non-empty-query path, including zero matches, so the adapter always
            // ends up showing the current contents of filteredOptions.
            fragment.adapter.updateItems(fragment.filteredOptions);
        }
    }


}
