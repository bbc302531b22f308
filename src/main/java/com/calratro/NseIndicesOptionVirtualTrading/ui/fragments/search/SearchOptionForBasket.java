/*
 * Lists the option legs from TaskScheduler as a searchable list, and a tap on a row opens the
 * order screen for that leg, tagged as a basket order with the basket name passed in. onCreateView
 * binds the views and listeners. onResume starts a Runnable on the main-thread handler that
 * re-runs filterOptions with the current query every second, and onPause and onStop cancel it.
 * filterOptions decides what the adapter shows and which of the spinner and the no-result text is
 * visible. It is static, so it reads and writes the public fields through the fragment passed to
 * it.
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

import app.adapter.ItemClickListener;
import app.adapter.RecyclerItemTouchListener;
import app.adapter.WatchlistAdapter;
import app.assetpack.AppUtilsKt;
import androidx.navigation.Navigation;
import app.market.TaskScheduler;
import app.navigation.NavigateUpClickListener;
import app.options.OptionQuote;
import app.order.ui.OrderUiUtils;
import app.market.SpotPriceUpdater;

import java.util.ArrayList;

public class SearchOptionForBasket extends Fragment {


  public static final int INITIAL_STATE = 0;
    public SearchView searchView;
    public ProgressBar progressBar;
    public TextView noResultText;
 public RecyclerView recyclerView;
    public WatchlistAdapter adapter;
    public Button doneButton;
    /**
     * Handed to the adapter when it is built; filterOptions clears and refills it in place. It
     * belongs to the fragment, so it outlives a recreated view.
     */
    public final ArrayList<OptionQuote> filteredOptions = new ArrayList<>();
    /**
     * Bound to the main looper, so the repeating refresh runs on the UI thread, where the views
     * may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * onResume replaces this with a new instance each time, and the removals in onPause and onStop
     * cancel only the instance held here.
     */
    public Runnable refreshRunnable;
    /**
     * Cleared the first time legs are present, so the removeCallbacks it guards runs at most once
     * for each fragment instance.
     */
    public boolean firstLoad = true;
    /**
     * Stays empty when no "basket_name" argument is given, and is passed unchanged to the order
     * screen.
     */
    public String basketName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_search_option, container, false);
        Toolbar myToolBar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        myToolBar.setNavigationOnClickListener(new NavigateUpClickListener(this));


        try {
            if (getArguments() != null && getArguments().containsKey("basket_name")) {
                basketName = getArguments().getString("basket_name");
            }

            noResultText = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_no_result_text_view);
            progressBar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_progressbar);

            searchView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_search_view);

            doneButton = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.search_option_done_button);

            adapter = new WatchlistAdapter(filteredOptions);
            recyclerView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.recyclerView_for_search);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);

            // Three starting states: no legs loaded yet shows the spinner; legs present but
            // filteredOptions empty, as on a fresh fragment, shows the no-result text until the
            // immediate refresh posted in onResume fills the list; otherwise both are hidden.
            if (TaskScheduler.getOptionLegs().size() == 0) {
                progressBar.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.INVISIBLE);
            } else if (filteredOptions.size() == 0) {
                noResultText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (firstLoad) {
                    firstLoad = false;
                    // refreshRunnable is null until onResume assigns it, and removing a null callback
                    // removes nothing.
                    handler.removeCallbacks(refreshRunnable);
                }
                progressBar.setVisibility(View.INVISIBLE);
                noResultText.setVisibility(View.INVISIBLE);
            }

            searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting and each text change both re-filter, and returning false lets the
                    // SearchView keep its default handling.
                    filterOptions(SearchOptionForBasket.this, query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    filterOptions(SearchOptionForBasket.this, newText);
                    return false;
                }
            });


            recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(), recyclerView, new ItemClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onItemClick(View view, int position) {

                        Bundle bundle = new Bundle();
                        // The position indexes whichever list filterOptions last gave the adapter,
                        // either the full legs list or filteredOptions, and the leg reaches the
                        // order screen by name only.
                        bundle.putString("option_name", adapter.getItem(position).name);
                        bundle.putString("parent_fragment", "basket");
                    bundle.putString("basket_name", basketName);
                        Navigation.findNavController(SearchOptionForBasket.this.requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_searchOptionForBasket_to_orderFragment, bundle, null);


                }
            }));
        } catch (
                Exception e) {
            // A failure while binding is only printed, and the view is still returned.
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
        // removeCallbacks matches the exact Runnable instance, so this stops the repeat only while
        // refreshRunnable still holds the one onResume posted.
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
                // Get the search query
                String query = searchView.getQuery().toString();
                // Call the method responsible for filtering and updating UI
                filterOptions(SearchOptionForBasket.this, query);
                // Post the runnable to run again after 1 second
                handler.postDelayed(this, 1000);
            }
        };

        // Post the runnable to run immediately
        handler.post(refreshRunnable);

        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());

        // Puts the search field in focus each time the screen resumes; onPause and onStop clear it
        // again.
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
     * There are two paths. An empty query with legs loaded points the adapter at the list returned
     * by getOptionLegs. Any other query rebuilds filteredOptions. For example, with 3 legs and the
     * query "xyz" matching none, filteredOptions ends empty, the no-result text shows and the list
     * is blank. An empty query with no legs takes the second path: the loop adds nothing and the
     * spinner shows.
     */
    public static void filterOptions(SearchOptionForBasket fragment, String query) {

        if (query.length() == 0 && TaskScheduler.getOptionLegs().size() != 0) {
            if (fragment.firstLoad) {
                fragment.firstLoad = false;
                // Called from a query listener, this cancels the queued refresh. Called from
                // refreshRunnable's own run, nothing is queued yet, because run posts itself again
                // only after this method returns.
                fragment.handler.removeCallbacks(fragment.refreshRunnable);
            }
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.noResultText.setVisibility(View.INVISIBLE);
            fragment.adapter.items = TaskScheduler.getOptionLegs();
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.filteredOptions.clear();

            String lowerCaseQuery = query.toLowerCase();
            // The query gets the same normalization as the names below, so "Abc|CE" becomes "abc
            // ce".
            lowerCaseQuery = lowerCaseQuery.replace('|', ' ').replace('-', ' ');
            for (int i = 0; i < TaskScheduler.getOptionLegs().size(); i++) {
                String optionString = TaskScheduler.getOptionLegs().get(i).name;
                // The name is normalized as the query is above, so a '|' or '-' typed
                // matches as a space. For example, "ABC-100|CE" becomes "abc 100 ce".
                optionString = optionString.replace('|', ' ');
                optionString = optionString.replace('-', ' ');
                optionString = optionString.toLowerCase();
                if (AppUtilsKt.containsAllWords(optionString, lowerCaseQuery)) {
                    fragment.filteredOptions.add(TaskScheduler.getOptionLegs().get(i));
                }
            }
            // No legs at all means data is still loading, so the spinner takes precedence over the
            // no-result text.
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

            // Even with no matches, the adapter is switched to filteredOptions, so an earlier
            // full-list view is replaced by the empty one.
            fragment.adapter.items = fragment.filteredOptions;
            fragment.adapter.notifyDataSetChanged();
        }
    }


}
