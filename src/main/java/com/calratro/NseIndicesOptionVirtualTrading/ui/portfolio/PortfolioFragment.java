/*
 * Shows open option positions from the portfolio SQLite table in a RecyclerView, together with
 * total P&L, used margin and brokerage. While resumed, two runnables on a main-looper Handler
 * repeat every 500 ms: one updates the spot price views, the other calls refreshPortfolio.
 * refreshPortfolio rewrites option_ltp and option_pnl for each row whose contract OptionChainCache
 * reports as live. It then sums option_pnl and option_realised_pnl, reloads the rows through
 * PortfolioDbHelper.getAll, and hands that list to ContractTracker, the adapter, the empty-view
 * toggle and SoltaVelManager. Tapping a row navigates with its option name, and a long press shows
 * a toast.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.portfolio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import listeners.BankNiftyClickListener;
import listeners.MarketOverviewClickListener;
import listeners.NiftyClickListener;
import portfolioclick.TotalChargeClickListener;

import app.adapter.ItemClickListener;
import app.adapter.PortfolioAdapter;
import app.adapter.RecyclerItemTouchListener;
import app.assetpack.AppUtilsKt;
import androidx.navigation.Navigation;
import app.database.PortfolioDbHelper;
import app.market.ContractTracker;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PortfolioPosition;
import app.order.ui.OrderUiUtils;
import app.ui.listeners.ActionDispatcher;
import app.soltavel.SoltaVelManager;

import toolbar.ToolbarMenuListener;

import java.util.ArrayList;

import app.market.SpotPriceUpdater;

public class PortfolioFragment extends Fragment  {

    /**
     * Serves both as the 0 start value of the P&L sums and as the base of the cursor column
     * indexes in refreshPortfolio, where DEFAULT_ZERO + 1 is column 1.
     */
    private static final int DEFAULT_ZERO = 0;
    public NestedScrollView emptyViewScroll;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView niftySpotPriceView, bankNiftySpotView, usedMarginView, brokerageView;
    public Runnable spotRefreshTask, portfolioRefreshTask;
    public Looper mainLooper = Looper.getMainLooper();

    public RecyclerView portfolioRecyclerView;
    /**
     * Null until the first refreshPortfolio run creates it. The field outlives the view, so a
     * recreated view reattaches the existing adapter at setAdapter below.
     */
    public PortfolioAdapter portfolioAdapter;
    public TextView totalPnlView;
    public LinearLayout totalChargeLayout;

    public final Handler mainHandler = new Handler(mainLooper);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {

        final View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_portfolio, container, false);

        androidx.appcompat.widget.Toolbar toolbar = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this, root));
        this.emptyViewScroll = (NestedScrollView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_empty_view_scroll);
        this.swipeRefreshLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_swipeRefreshLayout);
        this.niftySpotPriceView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.NIFTYSPOTPRICE);
        this.bankNiftySpotView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.BANKNIFTYSPOT);
        this.usedMarginView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.used_margin);
        this.brokerageView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.brokerage);
        this.totalChargeLayout =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.total_charge_layout);

        TextView marketOverviewText = (TextView)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.market_overview_textview);
        marketOverviewText.setOnClickListener(new MarketOverviewClickListener(this));
        LinearLayout niftyLinearLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.nifty_linear_layout);
        niftyLinearLayout.setOnClickListener(new NiftyClickListener(this, "Portfolio"));
        LinearLayout bankNiftyLinearLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bankNifty_linear_layout);
        bankNiftyLinearLayout.setOnClickListener(new BankNiftyClickListener(this, "Portfolio"));

        // An exception in this block is printed and the remaining steps are skipped, but the view
        // is still returned.
        try {

            this.portfolioRecyclerView = (RecyclerView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_recyclerView);
            this.totalPnlView = (TextView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_totalPNL);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            portfolioRecyclerView.setLayoutManager(layoutManager);
            // On first creation portfolioAdapter is still null, so the list shows nothing until
            // refreshPortfolio creates an adapter and sets it.
            portfolioRecyclerView.setAdapter(portfolioAdapter);

            // divider between cells
            portfolioRecyclerView.addItemDecoration(new DividerItemDecoration(portfolioRecyclerView.getContext(),
                    LinearLayoutManager.VERTICAL));

            portfolioRecyclerView
                    .addOnItemTouchListener(new RecyclerItemTouchListener(getContext(),
                            portfolioRecyclerView, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The tap position is clamped to the item range before the lookup.
                            // With 3 items, position 5 becomes 2 and -1 becomes 0.
                            Bundle bundle = new Bundle();
                            bundle.putString("option_name", portfolioAdapter.items.get(
                                    Math.max(DEFAULT_ZERO, Math.min(position,
                                            portfolioAdapter.items.size()-1))).optionName);
                            // Navigate to the exit position screen
                            Navigation.findNavController(PortfolioFragment.this.requireActivity(),
                                    com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).
                                    navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_navigation_portfolio_to_exitPositionFragment,
                                            bundle,
                                            null);
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                                // A long press changes no data and only shows a short toast.
                                Toast.makeText(root.getContext(), "Position record can't delete.",
                                        Toast.LENGTH_SHORT).show();
                        }
                    }));

            // Pull-to-refresh goes to ActionDispatcher with this fragment, the same class
            // MoreFragment uses for toolbar menu clicks.
            swipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(this));

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // There are two independent self-rescheduling tasks, each running every 500 ms. Both must
        // be removed in onPause and in onStop, or one keeps running.
        this.portfolioRefreshTask = new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread, which lets refreshPortfolio set TextViews and the
                // adapter directly.
                refreshPortfolio();
                mainHandler.postDelayed(this, 500);
            }
        };

        // The portfolio task is posted before the spot task, and both have no delay. On resume,
        // the table update and total therefore run before the first spot price update.
        mainHandler.post(portfolioRefreshTask);

        this.spotRefreshTask = new Runnable() {
            @Override
            public void run() {
                SpotPriceUpdater.updateSpotPrices(niftySpotPriceView, bankNiftySpotView);
                mainHandler.postDelayed(this, 500);
            }
        };

        mainHandler.post(spotRefreshTask);


        OrderUiUtils.showNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mainHandler.removeCallbacks(portfolioRefreshTask);
        mainHandler.removeCallbacks(spotRefreshTask);

    }

    @Override
    public void onStop() {
        super.onStop();
        mainHandler.removeCallbacks(portfolioRefreshTask);
        mainHandler.removeCallbacks(spotRefreshTask);

    }

    public void refreshPortfolio() {
        // A new helper is built on every call, so every 500 ms while resumed. It is closed after
        // getAll near the end.
        PortfolioDbHelper portfolioDbHelper = new PortfolioDbHelper(getContext(),
                getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_portfolio), null, 1);
        SQLiteDatabase portfolioDb;
        ContentValues portfolioValues;
        float totalPnL = DEFAULT_ZERO;
        try {
            portfolioDb = portfolioDbHelper.getReadableDatabase();
            // The order of this array sets the cursor indexes used below: 1 option_name, 2
            // net_price, 3 net_quantity, 4 net_type, 5 latest_time, 6 latest_date, 9 status, 10
            // option_realised_pnl. Reordering the array breaks those reads.
            String[] fromPortfolio = {
                    "sno",
                    "option_name",
                    "net_price",
                    "net_quantity",
                    "net_type",
                    "latest_time",
                    "latest_date","option_ltp",
                    "option_pnl",
                    "status",
                    "option_realised_pnl"
            };
            // No selection is given, so every row of the portfolio table is visited.
            Cursor portfolioCursor = portfolioDb.query("portfolio",
                    fromPortfolio,
                    null,
                    null,
                    null,
                    null,
                    null);
            OptionChainCache optionChainCache = OptionChainCache.getInstance();

            // An exception anywhere in this loop jumps to the outer catch. Later rows then keep
            // their stored values for this run, but the sums below still execute.
            while (portfolioCursor.moveToNext()) {

                OptionQuote optionQuote =
                        optionChainCache.getContract(portfolioCursor.getString(DEFAULT_ZERO+1));

                // Rows whose quote is not live are left as stored, and their old option_pnl still
                // counts in the SUM below.
                if(optionQuote.isLive) {

                    float ltp =optionQuote.ltp;
                    // Unrealised P&L is (ltp - net_price) * net_quantity. For example, ltp 112.5,
                    // net_price 100 and net_quantity 50 give 12.5 * 50 = 625.
                    float pnlLtp = (ltp -
                             portfolioCursor.getFloat(DEFAULT_ZERO + 2)) *
                            portfolioCursor.getInt(DEFAULT_ZERO + 3);

                    // The other columns are read and written back with the same values, so the
                    // update only changes option_ltp and option_pnl. Columns 7 and 8 are not read
                    // because they are replaced.
                    String optionName = portfolioCursor.getString(DEFAULT_ZERO + 1);
                    float calculatedPrice =
                            portfolioCursor.getFloat(DEFAULT_ZERO + 2);
                    int quantityNo = portfolioCursor.getInt(DEFAULT_ZERO + 3);
                    String optionType = portfolioCursor.getString(DEFAULT_ZERO + 4);
                    String positionTime = portfolioCursor.getString(DEFAULT_ZERO + 5);
                    long positionDate = portfolioCursor.getLong(DEFAULT_ZERO + 6);
                    int positionStatus = portfolioCursor.getInt(DEFAULT_ZERO + 9);
                    float pnlRealised =
                            portfolioCursor.getFloat(DEFAULT_ZERO + 10);
                    // A failed write for one row is swallowed here, and the loop moves on to the
                    // next row.
                    try {

                        SQLiteDatabase writableDb = portfolioDbHelper.getWritableDatabase();

                        portfolioValues = new ContentValues();
                        portfolioValues.put("option_name",
                                optionName);
                        portfolioValues.put("net_price",
                                calculatedPrice);
                        portfolioValues.put("net_quantity",
                                quantityNo);
                        portfolioValues.put("net_type",
                                optionType);
                        portfolioValues.put("latest_time",
                                positionTime);
                        portfolioValues.put("latest_date",
                                positionDate);
                        portfolioValues.put("option_ltp",
                                ltp);

                        portfolioValues.put("option_pnl",
                                pnlLtp);
                        portfolioValues.put("status",
                                positionStatus);
                        portfolioValues.put("option_realised_pnl",
                                pnlRealised);
                        /*
                         * Update the portfolio row of this option
                         */

                        String updateSelection = "option_name =?";
                        String[] selectionArgs = {optionName};
                        // The WHERE clause matches on option_name, so if several rows share a
                        // name, all of them receive this row's values.
                        writableDb.update("portfolio",    // The table to update
                                portfolioValues,             // The new column values
                                updateSelection,              // The columns for the WHERE clause
                                selectionArgs
                                );          // The values for the WHERE clause
                        writableDb.close();

                    } catch (Exception e) {


                    }

                }  //end of if(optionQuote.active)

            } // end of while loop
            portfolioCursor.close();
            portfolioDb.close();
        } catch (Exception w) {
            w.printStackTrace();
        }

        try {

            SQLiteDatabase db = portfolioDbHelper.getWritableDatabase();
            // Sums option_pnl over every row, including rows not updated above. If the query
            // throws, totalPnL stays 0.
            Cursor cursor = db.rawQuery("SELECT SUM(option_pnl) as Total FROM portfolio", null);
            if (cursor.moveToFirst()) {
                totalPnL = cursor
                        .getFloat(cursor.getColumnIndex("Total"));

            }
            cursor.close();
            db.close();

        } catch (Exception e) {

        }

        float realisedPnL = DEFAULT_ZERO;
        try {

            SQLiteDatabase db = portfolioDbHelper.getWritableDatabase();
            // Realised P&L is summed the same way and likewise stays 0 if the query throws.
            Cursor cursor = db.rawQuery("SELECT SUM(option_realised_pnl) " +
                    "as Total FROM portfolio", null);
            if (cursor.moveToFirst()) {
                realisedPnL = cursor.
                        getFloat(cursor.getColumnIndex("Total"));

            }
            cursor.close();
            db.close();

        } catch (Exception e) {

        }

        // With 625 unrealised and -200 realised, the total is 425, which is shown with a leading +
        // below.
        float totalPNL = totalPnL + realisedPnL;

        String formatted = AppUtilsKt.formatDecimal(totalPNL);
        totalPnlView.setText(formatted);
        // Only a positive total gets the + prefix; zero and negative totals keep formatDecimal's
        // output as it is.
        if(totalPNL>0){
            totalPnlView.setText(String.format("+%s",formatted));
        }

        SpotPriceUpdater.applyPnlColor(totalPnlView, totalPNL);

        //Update the adapter contents
        ArrayList<PortfolioPosition> portfolioPositions = portfolioDbHelper.getAll();
        // The helper is closed only after getAll has read through it. The list getAll returns
        // already carries this run's updated LTP and P&L values.
        portfolioDbHelper.close();

        //new tracker
        ContractTracker.getInstance().refreshFromSnapshot(portfolioPositions);

        // portfolioAdapter is null only before the first refresh. After that, the same adapter
        // receives each new list.
        if(portfolioAdapter != null) {

            portfolioAdapter.updateItems(portfolioPositions);
        } else {

            portfolioAdapter = new PortfolioAdapter(portfolioPositions);
            portfolioRecyclerView.setAdapter(portfolioAdapter);

        }

        // An empty list shows the empty-state scroll view. Otherwise the view is set INVISIBLE,
        // which hides it but keeps its layout space.
        if(portfolioPositions.isEmpty()) {
            this.emptyViewScroll.setVisibility(View.VISIBLE);
        } else {
            this.emptyViewScroll.setVisibility(View.INVISIBLE);
        }

        // Used margin is recalculated from the fresh list before the margin and brokerage values
        // are read below. The two SoltaVelManager instances are separate objects.
        SoltaVelManager manager = new SoltaVelManager(requireContext().getApplicationContext());
        manager.recalculateUsedMargin(portfolioPositions);
        // findViewById returns null when the layout lacks an id. In that case the labels and the
        // charge listener are skipped.
        if(usedMarginView!=null && brokerageView != null) {
            SoltaVelManager soltaVelManager =new SoltaVelManager(requireActivity().getApplicationContext());
            float usedMargin = soltaVelManager.getNetMargin();
            float brokerage = soltaVelManager.getBrokerage();
            usedMarginView.setText(AppUtilsKt.formatRupeesFloat(usedMargin));
            brokerageView.setText(AppUtilsKt.formatRupeesFloat(brokerage));
            // Every refresh replaces the previous listener with a new TotalChargeClickListener.
            totalChargeLayout.setOnClickListener(new TotalChargeClickListener(this));
        }

    }
}
