/*
 * Shows an option chain for NIFTY or BANKNIFTY and keeps it live. onCreateView binds the views,
 * fills the index spinner and hands selection to IndexSpinnerListener, whose expiry listeners set
 * selectedIndex and selectedExpiry and call displayOptionChain. While the fragment is resumed, two
 * tasks repeat on a main-thread handler. One refreshes spot prices every 500 ms; the other
 * refetches the chosen chain every second, diffs it into the adapter and redraws the open-interest
 * totals and bars. Both tasks are removed in onPause and onStop and rebuilt on each onResume.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dispatch.TaskRunnable;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;

import app.assetpack.AppUtilsKt;

import java.util.ArrayList;

import app.adapter.OptionChainAdapter;

import app.optionchain.click.BankNiftyChainClick;
import app.optionchain.click.NiftyChainClick;
import app.optionchain.click.OptionChainCloseClick;
import app.optionchain.click.OptionChainFirstActionClick;
import app.optionchain.click.OptionChainSecondActionClick;

import app.market.SpotPriceUpdater;

import app.options.OptionChainCache;
import app.options.StrikeEntry;
import app.market.ContractTracker;
import app.order.ui.OrderUiUtils;
import app.ui.listeners.ActionDispatcher;
import teltalio.OptionChainDiffCallback;

public class ViewOptionChainFragment extends Fragment {

    /**
     * Read by the refresh task on each tick. Only the exact string NIFTY selects the NIFTY spinner
     * entry and key set; every other value falls to BANKNIFTY.
     */
    public String selectedIndex = "NIFTY";
    /**
     * Null when no NIFTY expiries were cached at construction and no arguments supplied one.
     */
    public String selectedExpiry;


    public static final int FIRST_INDEX = 0;
    /**
     * Not assigned in this class. While it is null, the refresh task skips the diff and totals,
     * and displayOptionChain uses its longer delay.
     */
    public OptionChainAdapter optionChainAdapter;


    public NestedScrollView emptyViewScrollView;
    public RecyclerView optionChainRecyclerView;
    public LinearLayoutManager layoutManager;
    public TextView niftySpotPriceView, bankNiftySpotPriceView;
    public ProgressBar progressBar;
    public TextView callOiTotalView, putOiTotalView, callChangeOiTotalView, putChangeOiTotalView;
    public View callOiBarTotal, putOiBarTotal;

    public ConstraintLayout callSideLayout, putSideLayout;
    public LinearLayout totalSummaryLayout;



    public ImageView infoIcon;


    /**
     * Defaults the expiry to the first cached NIFTY expiry, which matches the NIFTY default of
     * selectedIndex; onCreateView may override both.
     */
    public ViewOptionChainFragment() {
        OptionChainCache optionChainCache = OptionChainCache.getInstance();
        this.selectedExpiry = optionChainCache.niftyExpiries.size() > 0 ? optionChainCache.niftyExpiries.get(FIRST_INDEX).expiry : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_view_option_chain, container, false);
        emptyViewScrollView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_empty_view_scroll);
        niftySpotPriceView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.NIFTYSPOTPRICE);
        bankNiftySpotPriceView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.BANKNIFTYSPOT);
        progressBar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_progressbar);
        callOiTotalView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_call_oi_total);
        putOiTotalView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_put_oi_total);

        callChangeOiTotalView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_call_change_oi_total);
        putChangeOiTotalView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_put_change_oi_total);

        callOiBarTotal = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_option_oi_bar_total);
        putOiBarTotal = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_option_oi_bar_total);

        callSideLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_side_constraint_layout_total);
        putSideLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_side_constraint_layout_total);

        totalSummaryLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.total_summary_linear_layout);

        infoIcon = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.info_icon);


        Toolbar toolbar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new OptionChainCloseClick(this));
        LinearLayout niftyIndexLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.nifty_linear_layout);
        niftyIndexLayout.setOnClickListener(new NiftyChainClick(this));
        LinearLayout bankNiftyIndexLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bankNifty_linear_layout);
        bankNiftyIndexLayout.setOnClickListener(new BankNiftyChainClick(this));
        // Both keys must be present, so a bundle with only one of them keeps the defaults.
        if (getArguments()!=null && getArguments().containsKey("index") && getArguments().containsKey("expiry_date")){
            selectedIndex = getArguments().getString("index");
            selectedExpiry = getArguments().getString("expiry_date");
        }
        SmartMaterialSpinner<String> indexSpinner = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.index_spinner);
        SmartMaterialSpinner<String> expiryDaysSpinner = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.expiry_day_spinner);
        OptionChainCache optionChainCache = OptionChainCache.getInstance();
        // NIFTY at position 0 and BANKNIFTY at position 1 are the positions that setSelection uses
        // below.
        ArrayList<String> items = new ArrayList<>();
        items.add("NIFTY");
        items.add("BANKNIFTY");
        indexSpinner.setItem(items);
        // The listener is attached before the initial setSelection call below, so that selection
        // is handled by it.
        indexSpinner.setOnItemSelectedListener(new IndexSpinnerListener(this,
                indexSpinner, optionChainCache, expiryDaysSpinner));

        SwipeRefreshLayout mSwipeRefreshLayout = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_swipeRefreshLayout);
        optionChainRecyclerView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain_recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        optionChainRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(new ActionDispatcher(mSwipeRefreshLayout));
        // Any index other than NIFTY, including one taken from the arguments, selects BANKNIFTY.
        if (selectedIndex.equals("NIFTY")){
            indexSpinner.setSelection(0);
        }
        else {
            indexSpinner.setSelection(1);
        }


        return view;
    }

    /**
     * Bound to the main looper, so both refresh tasks run on the UI thread and can update views
     * directly.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onStop() {
        // Stops both repeating tasks; they are posted again only from onResume.
        mainHandler.removeCallbacks(priceRefreshTask);
        mainHandler.removeCallbacks(spotRefreshTask);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());

        // A new runnable is built on each resume. onPause removes the current one by reference
        // before the field is replaced, so only one chain task stays queued.
        priceRefreshTask = new Runnable() {
            @Override
            public void run() {
                ContractTracker cc = ContractTracker.getInstance();
                String index = selectedIndex;
                String expiry = selectedExpiry;

                // The tracker is reset before the chosen expiry's key is added to the NIFTY key
                // set, or to the BANKNIFTY set for any other index.
                cc.reset();
                long expiryKey = ContractTracker.parseExpiryKey(expiry);
                // Keys above 1,000,000,000 are replaced by 0, so only keys up to that bound reach
                // the tracker.
                if (expiryKey > 1_000_000_000L) {
                    expiryKey = 0L;
                }
                final long finalExpiryKey = expiryKey;
                (index.equals("NIFTY")
                        ? cc.getNiftyOptionKeys()
                        : cc.getBankNiftyOptionKeys()).add(finalExpiryKey);

                ArrayList<StrikeEntry> strikes =
                        OptionChainCache.getInstance().getStrikes(selectedIndex, selectedExpiry);
                // The diff and totals run only once an adapter exists and the fetched list is
                // non-empty. The empty-view check below runs either way.
                if (optionChainAdapter != null && strikes != null && strikes.size() > 0) {
                    // Dispatch only the changed rows to the adapter, then swap in the new list
                    try {
                        // If the diff throws, the old list stays in the adapter, the error is
                        // printed and the tick carries on to the totals.
                        DiffUtil.calculateDiff(new OptionChainDiffCallback(optionChainAdapter.strikes, strikes))
                                .dispatchUpdatesTo(optionChainAdapter);
                        optionChainAdapter.strikes = strikes;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Totals come from the adapter's chainStats, not directly from the new list.
                    final long callTotal  = optionChainAdapter.chainStats.callOpenInterestSum;
                    final long putTotal = optionChainAdapter.chainStats.putOpenInterestSum;
                    callOiTotalView.setText(AppUtilsKt.formatIndianNumber(callTotal));
                    putOiTotalView.setText(AppUtilsKt.formatIndianNumber(putTotal));
                    callChangeOiTotalView.setText(AppUtilsKt.formatSignedInt(optionChainAdapter.chainStats.callOiChangeSum));
                    putChangeOiTotalView.setText(AppUtilsKt.formatSignedInt(optionChainAdapter.chainStats.putOiChangeSum));

                    final View callBar = callOiBarTotal;
                    final ConstraintLayout callLayout = callSideLayout;
                    final View putBar = putOiBarTotal;
                    final ConstraintLayout putLayout = putSideLayout;
                    final long total = callTotal + putTotal;
                    // A total of zero skips the bars, which also avoids dividing by zero in the
                    // ratios.
                    if (callBar != null && callLayout != null && putBar != null && putLayout != null && total != 0) {

                        // Example: call 300 and put 100 give a total of 400, a callRatio of 0.75
                        // and a putRatio of 0.25. The call bar takes 0.75 × 0.88 + 0.02 = 0.68 of
                        // its layout's width, and the put bar takes 0.25 × 0.98 + 0.02 = 0.265.
                        float callRatio = (float) callTotal / total;
                        float putRatio  = (float) putTotal  / total;

                        androidx.constraintlayout.widget.ConstraintSet callConstraint =
                                new androidx.constraintlayout.widget.ConstraintSet();
                        callConstraint.clone(callLayout);
                        // min 2% guaranteed, plus proportional part (total ≤ 100%)
                        float callExtraBias = 0.02f;
                        // The call bar's width runs from 0.02 at a zero ratio up to 0.90 at a full
                        // ratio.
                        float callAvailableExtraBias = 0.88f;
                        float callBias = callRatio * callAvailableExtraBias + callExtraBias;
                        callConstraint.constrainPercentWidth(com.calratro.NseIndicesOptionVirtualTrading.R.id.call_option_oi_bar_total, callBias);
                        callConstraint.applyTo(callLayout);
                        callLayout.setConstraintSet(null);
                        callLayout.requestLayout();

                        androidx.constraintlayout.widget.ConstraintSet putConstraint =
                                new androidx.constraintlayout.widget.ConstraintSet();
                        putConstraint.clone(putLayout);
                        float putExtraBias = 0.02f;
                        // Unlike the call side, the put side scales by the full remainder, so its
                        // width spans 0.02 to 1.0.
                        float putAvailableExtraBias = 1f - putExtraBias;
                        float putBias = putRatio * putAvailableExtraBias + putExtraBias;
                        putConstraint.constrainPercentWidth(com.calratro.NseIndicesOptionVirtualTrading.R.id.put_option_oi_bar_total, putBias);
                        putConstraint.applyTo(putLayout);
                        putLayout.setConstraintSet(null);
                        putLayout.requestLayout();
                    }

                    // Click listeners are set again on every tick that reaches this block.
                    totalSummaryLayout.setOnClickListener(new OptionChainFirstActionClick(ViewOptionChainFragment.this));
                    infoIcon.setOnClickListener(new OptionChainSecondActionClick(ViewOptionChainFragment.this));

                }
                // Runs whether or not the adapter exists, so the empty view follows the cache even
                // before the first display.
                if (strikes != null && strikes.size() != 0) {
                    emptyViewScrollView.setVisibility(View.INVISIBLE);
                }
                else {
                    emptyViewScrollView.setVisibility(View.VISIBLE);
                }

                // Rescheduling is the last step, so the task repeats about once a second until
                // onPause or onStop removes it.
                mainHandler.postDelayed(this, 1000);
            }
        };

        spotRefreshTask = new Runnable() {
            @Override
            public void run() {
                SpotPriceUpdater.updateSpotPrices(niftySpotPriceView, bankNiftySpotPriceView);
                // Spot prices refresh every 500 ms, twice as often as the chain.
                mainHandler.postDelayed(this, 500);
            }
        };

        // Both tasks run once straight away and then keep rescheduling themselves.
        mainHandler.post(spotRefreshTask);
        mainHandler.post(priceRefreshTask);
    }


    public Runnable priceRefreshTask;
    public Runnable spotRefreshTask;

    @Override
    public void onPause() {
        mainHandler.removeCallbacks(priceRefreshTask);
        mainHandler.removeCallbacks(spotRefreshTask);
        super.onPause();
    }




    /**
     * Shows the progress bar and defers building the chain to a TaskRunnable. The delay is 600 ms
     * while the adapter is null, before the first display, and 100 ms once it exists. new
     * Handler() uses the calling thread's looper, which is the main thread when the spinner
     * listeners call this.
     */
    public void displayOptionChain(ArrayList<StrikeEntry> strikes) {
        int smallDelay = 100;
        int largeDelay = 600;
        int delay = optionChainAdapter == null ? largeDelay : smallDelay;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new TaskRunnable(this, strikes), delay);
    }




}
