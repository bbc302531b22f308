/*
 * Shows the orders screen with the same spot price header, toolbar and index listeners as the
 * other tab screens. It adds a three-tab strip (Pending, Executed, Cancelled) linked both ways to
 * a ViewPager whose pages come from OrdersPagerAdapter. Tab taps move the pager, and pager swipes
 * move the tab selection. onResume starts a 500 ms self-reposting spot price refresh on the
 * main-looper Handler, and onPause and onStop remove it.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.orders;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.order.ui.OrderUiUtils;

import com.google.android.material.tabs.TabLayout;

import toolbar.ToolbarMenuListener;

import pager.OrdersPagerAdapter;

import app.market.SpotPriceUpdater;

import listeners.BankNiftyClickListener;
import listeners.MarketOverviewClickListener;
import listeners.NiftyClickListener;

public class OrdersFragment extends Fragment  {

    public TextView niftySpotPriceView, bankNiftySpotView;
    public Runnable ordersRefreshTask;


    /**
     * mainHandler's initialiser reads this field, so it must be declared first, because Java runs
     * field initialisers in textual order.
     */
    public Looper mainLooper = Looper.getMainLooper();
    public final Handler mainHandler = new Handler(mainLooper);

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

        View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_orders, container, false);



        this.niftySpotPriceView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.NIFTYSPOTPRICE);
        this.bankNiftySpotView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.BANKNIFTYSPOT);

        androidx.appcompat.widget.Toolbar toolbar = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar);
        // ToolbarMenuListener receives the root view as well as the fragment.
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this, root));
        TextView marketOverviewText = (TextView)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.market_overview_textview);
        marketOverviewText.setOnClickListener(new MarketOverviewClickListener(this));
        LinearLayout niftyLinearLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.nifty_linear_layout);
        // The string "Orders" goes to the listener along with the fragment; PortfolioFragment
        // passes "Portfolio" to the same listener classes.
        niftyLinearLayout.setOnClickListener(new NiftyClickListener(this, "Orders"));
        LinearLayout bankNiftyLinearLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bankNifty_linear_layout);
        bankNiftyLinearLayout.setOnClickListener(new BankNiftyClickListener(this, "Orders"));


        final TabLayout tabLayout = (TabLayout) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.tab_layout_for_main_ipo);
        // the first added tab becomes the selected one
        TabLayout.Tab pendingTab = tabLayout.newTab();
        pendingTab.setText("Pending");
        tabLayout.addTab(pendingTab);
        TabLayout.Tab executedTab = tabLayout.newTab();
        executedTab.setText("Executed");
        tabLayout.addTab(executedTab);
        TabLayout.Tab cancelledTab = tabLayout.newTab();
        cancelledTab.setText("Cancelled");
        tabLayout.addTab(cancelledTab);
        // 0 is the value of TabLayout.GRAVITY_FILL.
        tabLayout.setTabGravity(0);

        final ViewPager pager = (ViewPager)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.pager_layout_for_main_ipo);
        // The adapter is built after the three tabs are added, so getTabCount() returns 3 and the
        // adapter is sized to match. Using the child fragment manager ties the page fragments to
        // this fragment.
        final OrdersPagerAdapter adapter = new OrdersPagerAdapter
                (getChildFragmentManager(), tabLayout.getTabCount(), 1);
        pager.setAdapter(adapter);
        // A swipe selects the matching tab, which fires onTabSelected. Its setCurrentItem then
        // targets the page already shown, so the two listeners do not feed each other in a loop.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        });
		
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This task reschedules itself every 500 ms until onPause or onStop removes it from mainHandler.
        this.ordersRefreshTask = new Runnable() {
            @Override
            public void run() {

                SpotPriceUpdater.updateSpotPrices(niftySpotPriceView, bankNiftySpotView);
                // this is the Runnable, so each run queues the next one 500 ms after it finishes.
                mainHandler.postDelayed(this, 500);
            }
        };

        mainHandler.post(ordersRefreshTask);
        OrderUiUtils.showNavigationAndUpgrade(requireActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending post of the current ordersRefreshTask instance. Because the task and
        // this call share the main thread, that ends the loop.
        mainHandler.removeCallbacks(ordersRefreshTask);

    }

    @Override
    public void onStop() {
        super.onStop();
        mainHandler.removeCallbacks(ordersRefreshTask);

    }

}
