package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.moreServices.pastPositions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.assetpack.AppUtilsKt;

import app.order.ui.OrderUiUtils;

import app.adapter.PortfolioAdapter;

import app.database.PortfolioDatabase;

import app.market.ContractTracker;

import app.options.PortfolioPosition;
import app.options.ValueTotals;

import app.ui.listeners.ActionDispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.order.PortfolioPnlCalculator;
import calculators.PortfolioSummaryCalculator;

import pastpositions.BrokerageClickListener;
import app.navigation.NavigateUpClickListener;
import pastpositions.PastPositionsDatePickerListener;

import app.market.SpotPriceUpdater;

/**
 * Shows one past day's positions with that day's P&L, brokerage and net gain.
 */
public class PastPositionsFragment extends Fragment {


    public TextView totalPnlView, netGainView, brokerageView;
    public LinearLayout brokerageLayout;
    public NestedScrollView emptyViewScroll;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public int selectedYear, selectedMonth, selectedDay;
    /**
     * Created empty so the list can be attached before any data loads. loadPositions replaces its
     * items.
     */
    public final PortfolioAdapter positionsAdapter = new PortfolioAdapter(new ArrayList<>());

    public PastPositionsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        /*Inflating the xml layout*/
        View rootView = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_past_positions, container, false);

        /* Binding the views to their ids */
        totalPnlView = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_totalPNL);
        netGainView = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.net_gain);
        brokerageView = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.brokerage);
        brokerageLayout = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.brokerage_layout);
        emptyViewScroll = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_empty_view_scroll);
        recyclerView = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_recyclerView);
        swipeRefreshLayout = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.portfolio_swipeRefreshLayout);

        Toolbar toolbar = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);

        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));

        /* Getting the year,month and day from the arguments */
        Bundle arguments = getArguments();
        final Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR); // current year
        selectedMonth = calendar.get(Calendar.MONTH); // current month
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH); // current day
        // Year, month and day are each overridden only when their key is present. A missing key
        // keeps today's value.
        if (arguments != null) {
            if (arguments.containsKey("year")) {
                selectedYear = arguments.getInt("year");
            }
            if (arguments.containsKey("month")) {
                selectedMonth = arguments.getInt("month");
            }
            if (arguments.containsKey("day")) {
                selectedDay = arguments.getInt("day");
            }
        }

        /* Setting the fetched date */
        TextView dateView = rootView.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.date);
        dateView.setText(showSelectedDate(selectedYear, selectedMonth, selectedDay));
        // The listener gets copies of the date values as they are now. Later changes to the fields
        // don't reach it.
        dateView.setOnClickListener(new PastPositionsDatePickerListener(this, selectedYear, selectedMonth, selectedDay));

        /* Setting recycler view */
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Must be set before loadPositions runs, which fills this adapter.
        recyclerView.setAdapter(positionsAdapter);

        /* Adding item decorator */
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        /* Adding the onRefreshListener to the swipeRefreshLayout */
        swipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(this));

        /* Loading the positions of the selected date */
        loadPositions();


        /* Brokerage and net gain of the selected date */

        if (brokerageView != null && netGainView != null) {

            /* Getting the date as a key and than calculating some required values for valueText view */
            long dateKey = (selectedYear * 10000L) + ((selectedMonth + 1) * 100L) + selectedDay;

            // Uses the same yyyyMMdd key as loadPositions, so the totals match the listed
            // positions.
            final ValueTotals totals = PortfolioSummaryCalculator.getTotals(requireContext(), dateKey);
            // Net gain is the day's P&L minus its charges: a P&L of 500 with 40 charges gives 460.
            float netGain = PortfolioPnlCalculator.getTotalPnl(requireContext(), dateKey) - (float) totals.total();

            /* Setting data for the valueText */
            brokerageView.setText(AppUtilsKt.formatRupees(totals.total()));
            netGainView.setText(AppUtilsKt.formatRupeesFloat(netGain));

            /* Initializing the listener on the brokerage layout */
            brokerageLayout.setOnClickListener(new BrokerageClickListener(this, totals));

            /* Changing the color of the net gain */
            SpotPriceUpdater.setPnlColor(netGainView, netGain);
        }


        return rootView;
    }

    /**
     * Recomputes the key from the current selectedYear, selectedMonth and selectedDay on every
     * call, so rerunning it reflects any change to those fields.
     */
    public void loadPositions() {

        PortfolioDatabase portfolioDatabase;
        ArrayList<PortfolioPosition> items;

        /* Getting the selected date as a key */
        long selectedDate = (selectedYear * 10000L) + ((selectedMonth + 1) * 100L) + selectedDay;

        /* Setting the total PNL of the date */
        float totalpnl = PortfolioPnlCalculator.getTotalPnl(requireContext(), selectedDate);
        String pnl = AppUtilsKt.formatDecimal(totalpnl);
        totalPnlView.setText(pnl);
        // Only positive values get a leading '+'. Zero and losses keep formatDecimal's text unchanged.
        if (totalpnl > 0) {
            totalPnlView.setText(String.format("+%s", pnl));
        }

        /* Coloring the pnl text */
        SpotPriceUpdater.setPnlColor(totalPnlView, totalpnl);

        /* Fetching the date dependent past items */
        Context context = requireContext();
        // Opened on each call and closed right after the read. The returned list is used after
        // closing.
        portfolioDatabase = new PortfolioDatabase(context,
                context.getResources().getString(com.calratro.NseIndicesOptionVirtualTrading.R.string.db_history_portfolio), null, 1);
        items = portfolioDatabase.getAllOptions(selectedDate);
        portfolioDatabase.close();

        // Items are registered with the tracker before the adapter shows them.
        ContractTracker.getInstance().refreshFromSnapshot(items);

        positionsAdapter.updateItems(items);

        /* Showing the empty view only when there are no items */
        if (items.isEmpty()) {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            emptyViewScroll.setVisibility(View.VISIBLE);
        } else {
            emptyViewScroll.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Starts from the current instant, so only the date fields change. Calendar is lenient by
     * default, so a day past month end rolls into the next month.
     */
    private String showSelectedDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        return formatter.format(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }
}
