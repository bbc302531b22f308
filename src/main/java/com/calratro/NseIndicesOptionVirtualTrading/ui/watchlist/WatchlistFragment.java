/*
 * Shows the saved watchlist of option contracts with live quotes and the two index spot prices,
 * and lets a row open the order screen or be deleted. addToWatchlist stores a name in a SQLite
 * table that keeps option names unique. refreshWatchlistPrices runs every 500 ms on the main
 * thread and reads that table. Each run drops expired rows, rebuilds quotes from OptionChainCache,
 * registers them again with ContractTracker and diffs them into the adapter. The adapter field
 * stays null until the first refresh creates it and sets it on the list.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ItemClickListener;
import app.adapter.RecyclerItemTouchListener;
import app.adapter.WatchlistAdapter;
import app.database.PortfolioDbHelper;
import app.database.WatchListDatabase;
import app.market.ContractTracker;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.order.ui.OrderUiUtils;
import app.ui.listeners.ActionDispatcher;
import teltalio.QuoteDiffCallback;
import ui.basket.BasketDialogClickListener;
import ui.basket.DismissAllListener;

import listeners.BankNiftyClickListener;
import listeners.MarketOverviewClickListener;
import listeners.NiftyClickListener;

import toolbar.ToolbarMenuListener;

import java.util.ArrayList;
import java.util.Calendar;

import app.market.SpotPriceUpdater;

/**
 * Price views and the watchlist list refresh from two self-reposting runnables on handler. They
 * start in onResume and are removed in onStop and onPause.
 */
public class WatchlistFragment extends Fragment {
    /**
     * Bound to the main looper, so both posted runnables run on the UI thread and may update views
     * directly.
     */
    public final Handler handler;

    public static final int DEFAULT_FLAG = 0;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public WatchlistAdapter watchlistAdapter;
    public Runnable priceRefreshRunnable, spotPriceRunnable;
    public android.widget.TextView niftySpotPrice, bankNiftySpotPrice;
    public androidx.core.widget.NestedScrollView emptyViewScroll;
    public LinearLayout searchOptionView;
    
    /**
     * Opens its own helper and makes sure the table exists. Any failure, including the UNIQUE
     * constraint turning away a name that is already stored, leaves flag at 0 and shows the
     * "already in watchlist" toast.
     */
    public static void addToWatchlist(Context context, String name){
        int flag;
        SQLiteOpenHelper optionChainOpenHelper = new WatchListDatabase(context, context.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_watchlist), null, 1);
        try {
            SQLiteDatabase watchListDatabase = optionChainOpenHelper.getWritableDatabase();
            // sno as INTEGER PRIMARY KEY is filled in automatically on insert, while the UNIQUE
            // option_name column is what rejects a second copy of the same contract.
            String CREATE_DB_TABLE = "CREATE TABLE IF NOT EXISTS watchList1 " +
                "(sno INTEGER PRIMARY KEY, option_name TEXT UNIQUE)";
            watchListDatabase.execSQL(CREATE_DB_TABLE);
            ContentValues contentValues = new ContentValues();
            contentValues.put("option_name", name);
            // SQLiteDatabase.insert reports a constraint failure by returning -1 instead of
            // throwing, so a duplicate name lands here rather than in the catch.
            long rowId = watchListDatabase.insert("watchList1", null, contentValues);
            watchListDatabase.close();
            flag = rowId != -1 ? 1 : 0;
        } catch (Exception e){
            flag = 0;
        }
        // The helper is closed on both paths, but the database handle is closed only when the try
        // block completes.
        optionChainOpenHelper.close();
        Toast.makeText(context, flag == 1 ? "Option added to watchlist." : "Option is already in watchlist.", Toast.LENGTH_SHORT).show();
    }

    public WatchlistFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public android.view.View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        android.view.View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_watchlist, container, false);
        emptyViewScroll = (androidx.core.widget.NestedScrollView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.watchlist_empty_view_scroll);
        niftySpotPrice = (android.widget.TextView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.NIFTYSPOTPRICE);
        bankNiftySpotPrice = (android.widget.TextView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.BANKNIFTYSPOT);
        searchOptionView = (LinearLayout) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.watchlist_search_option_search_view);

        ((TextView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.market_overview_textview)).setOnClickListener(new MarketOverviewClickListener(this));
        ((LinearLayout) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.nifty_linear_layout)).setOnClickListener(new NiftyClickListener(this));
        ((LinearLayout) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bankNifty_linear_layout)).setOnClickListener(new BankNiftyClickListener(this));

        ((Toolbar) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist)).setOnMenuItemClickListener(new ToolbarMenuListener(this, root));
        searchOptionView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Navigation.findNavController(
                        requireActivity(),
                        com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment
                    ).navigate(
                            com.calratro.NseIndicesOptionVirtualTrading.R.id.action_navigation_watchlist_to_searchOptionFragment, null, null);
            }
        });
        swipeRefreshLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // On the first creation watchlistAdapter is still null, and the list stays empty until the
        // first refresh sets an adapter; when the view is recreated, the existing adapter is
        // attached again.
        recyclerView.setAdapter(watchlistAdapter);
        // The 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), 1));
        // Turns taps and long presses on rows into ItemListener calls, with the adapter position
        // of the touched row.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(getContext(),
                recyclerView, new ItemListener()));

        swipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(this));

        return root;
    }

    /** Row taps open the order screen; a long press asks before deleting the row. */
    public class ItemListener implements ItemClickListener {
            /**
             * Lets holders of this listener reach the enclosing fragment.
             */
            public final WatchlistFragment fragment = WatchlistFragment.this;

            @Override
            public void onItemClick(android.view.View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes the adapter's current items, and the contract name is
                // passed to the order screen under the "option_name" key.
                OptionQuote selectedOption = watchlistAdapter.getItem(position);
                bundle.putString("option_name", selectedOption.name);
                Navigation.findNavController(
                        requireActivity(),
                        com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment
                    ).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_navigation_watchlist_to_orderFragment, bundle, null);
            }

            @Override
            public void onItemLongClick(android.view.View view, int position) {
                // Ask for confirmation before removing the option from the watchlist
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
                builder.setIcon(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_baseline_delete_forever_24);
                builder.setTitle("Delete Option");
                builder.setMessage("Are you sure you want to delete " + watchlistAdapter.getItem(position).name + " from watchlist?");
                // The position is fixed when the long press happens, so the Yes handler acts on
                // the row that was pressed even if later refreshes change the list.
                builder.setPositiveButton("Yes", new BasketDialogClickListener(this, position));
                builder.setNegativeButton("NO", DismissAllListener.DISMISS_NEGATIVE);
                builder.show();
            }
        }

    @Override
    public void onStop() {
        // Each runnable schedules its next run only from inside run, so removing the pending post
        // ends the loop.
        handler.removeCallbacks(priceRefreshRunnable);
        handler.removeCallbacks(spotPriceRunnable);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // New runnables are built on every onResume call. The ones removed in onStop or onPause are not reused.
        priceRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshWatchlistPrices();
                handler.postDelayed(this, 500);
            }
        };
        spotPriceRunnable = new Runnable() {
            @Override
            public void run() {
                SpotPriceUpdater.updatePrices(niftySpotPrice, bankNiftySpotPrice);
                handler.postDelayed(this, 500);
            }
        };
        // Both loops start at once, with the spot prices queued ahead of the first watchlist
        // refresh.
        handler.post(spotPriceRunnable);
        handler.post(priceRefreshRunnable);
        OrderUiUtils.showNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        // onPause already stops both loops, and onStop removing them again does nothing when
        // nothing is pending.
        handler.removeCallbacks(priceRefreshRunnable);
        handler.removeCallbacks(spotPriceRunnable);
        super.onPause();
    }

    /**
     * Purges expired rows, reads the remaining names, builds one quote per name and pushes the new
     * list to the adapter. It then shows or hides the empty view to match.
     */
    public void refreshWatchlistPrices() {
        Calendar cal = Calendar.getInstance();
        // Builds a yyyymmdd number (year times 10000, plus month times 100, plus day), so a later
        // day always compares greater. Calendar.MONTH starts at zero, which is why 1 is added.
        long currentdate = cal.get(Calendar.YEAR) * 10000 +
                (cal.get(Calendar.MONTH) + 1) * 100 +
                cal.get(Calendar.DAY_OF_MONTH);

        WatchListDatabase watchListDatabase = new WatchListDatabase(getContext(), getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_watchlist), null, 1);
        getContext();

        try {
            // A writable handle is needed because expired rows are deleted through it.
            SQLiteDatabase watchList = watchListDatabase.getWritableDatabase();
            String TABLE_NAME = "watchList1";
            String COLUMN1 = "sno";
            String COLUMN2 = "option_name";
            String[] columns = {COLUMN1, COLUMN2};

            // Remove options whose expiry date (fourth field of the name) has passed
            Cursor expcursor = null;
            try {
                expcursor = watchList.query(TABLE_NAME, columns, null, null, null, null, null);
                while (expcursor.moveToNext()) {
                    // Option names are pipe-separated, and the fourth field holds the expiry. A
                    // name with fewer than four fields throws here, and the empty catch then ends
                    // the purge for all remaining rows.
                    String expdateString = expcursor.getString(1).split("\\|")[3].trim();
                    long expDate = PortfolioDbHelper.toDateKey(expdateString);
                    // The comparison is strictly less-than, so an option that expires today stays
                    // in the list until the next day.
                    if (expDate < currentdate) {
                        String[] whereArgs = {expcursor.getString(0)};
                        // The row is deleted by the sno read from column 0 of the current cursor
                        // row while the cursor is still open.
                        watchList.delete(TABLE_NAME, "sno=?", whereArgs);
                    }
                }
            } catch (Exception e) {
            }
            // The cursor is closed after the loop, whether the loop finished or threw.
            if (expcursor != null) expcursor.close();
            // This handle is closed before getWatchList reads the names, which it does after the
            // purge.
            watchList.close();
        } catch (Exception e) {
        }

        ArrayList<String> watchListItems = watchListDatabase.getWatchList();
        watchListDatabase.close();

        OptionChainCache optionsMap = OptionChainCache.getInstance();
        ArrayList<OptionQuote> updatedOptions = new ArrayList<>();
        for (int i = 0; i < watchListItems.size(); i++) {
            // Builds each quote from the cached contract for the stored name, keeping the order in
            // which getWatchList returned the names.
            OptionQuote quote = new OptionQuote(optionsMap.getContract(watchListItems.get(i)));
            updatedOptions.add(quote);
        }

        // Re-register the current watchlist contracts with the tracker
        ContractTracker contractTracker = ContractTracker.getInstance();
        // The tracker is reset before the names are registered, and the loop then classifies each
        // current watchlist name once per refresh.
        contractTracker.reset();
        for (OptionQuote quote : updatedOptions) {
            contractTracker.classifyContract(quote.name);
        }

        if (watchlistAdapter != null) {
            try {
                // The diff compares the adapter's old items with the new list, and it has to run
                // before the items field is replaced.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                        new QuoteDiffCallback(watchlistAdapter.items, updatedOptions)
                );
                // The new list is swapped in before the updates are dispatched, so rows rebound by
                // those notifications read the new quotes.
                watchlistAdapter.items = updatedOptions;
                diffResult.dispatchUpdatesTo(watchlistAdapter);
            } catch (Exception e) {
                // If calculateDiff throws, the adapter keeps its previous items for this cycle.
                e.printStackTrace();
            }
        } else {
            // Only the first refresh reaches this branch; after that the adapter is reused and
            // updated through diffs.
            watchlistAdapter = new WatchlistAdapter(updatedOptions);
            recyclerView.setAdapter(watchlistAdapter);
        }

        // INVISIBLE hides the empty view but keeps its layout space, and the check runs against
        // the freshly built list.
        if (updatedOptions.isEmpty())
            emptyViewScroll.setVisibility(android.view.View.VISIBLE);
        else
            emptyViewScroll.setVisibility(android.view.View.INVISIBLE);
    }
}
