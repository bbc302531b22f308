/*
 * Builds the menu screen from the more_fragment layout and gives the toolbar and each menu row a
 * click listener constructed with this fragment. It picks one of two icon sets for five rows from
 * the boolean that AppUtilsKt.ensurePreferencesInitialized returns. While the fragment is resumed,
 * a runnable posted on a main-looper Handler passes the two spot price views to
 * SpotPriceUpdater.updateSpotPrices and reposts itself. onPause and onStop remove that runnable.
 * The loop relies on onCreateView having stored both views before onResume starts it.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.assetpack.AppUtilsKt;
import app.order.ui.OrderUiUtils;
import app.ui.listeners.ActionDispatcher;

import more.click.BankNiftyServicesClickListener;
import more.click.BasketOrdersClickListener;
import more.click.FeedbackClickListener;
import more.click.FiiDiiDataClickListener;
import more.click.InstagramClickListener;
import more.click.InstagramLearnClickListener;
import more.click.MonthSummaryClickListener;
import more.click.NiftyServicesClickListener;
import more.click.OptionChainClickListener;
import more.click.PastOrdersClickListener;
import more.click.PastPositionsClickListener;
import more.click.ShareAppClickListener;
import more.click.TelegramClickListener;
import more.click.YoutubeClickListener;

import app.market.SpotPriceUpdater;

/**
 * Menu screen whose rows each open a feature through a listener built with this fragment. It also
 * shows both index spot prices, refreshed every 500 ms while the task started in onResume is queued.
 */
public class MoreFragment extends Fragment {


    /**
     * Set in onCreateView and read by the refresh task each time it runs. The task therefore
     * writes to whichever views the latest onCreateView stored.
     */
    public TextView niftySpotPriceView, bankNiftySpotView;
    /**
     * Holds the runnable created by the latest onResume. onPause and onStop pass this reference to
     * removeCallbacks, which removes only pending posts of that same instance.
     */
    public Runnable moreRefreshTask;
    /**
     * Bound to the main looper, so the posted task runs on the UI thread and can set the TextViews
     * directly.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.more_fragment, container, false);

        this.niftySpotPriceView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.NIFTYSPOTPRICE);
        this.bankNiftySpotView =  root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.BANKNIFTYSPOT);
        Toolbar toolbar = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        // Toolbar menu clicks go to an ActionDispatcher holding this fragment. PortfolioFragment
        // gives the same class to a SwipeRefreshLayout as its refresh listener, so the class
        // implements both listener types.
        toolbar.setOnMenuItemClickListener(new ActionDispatcher(this));
        TextView marketOverviewText = (TextView)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.market_overview_textview);
        marketOverviewText.setOnClickListener(new FeedbackClickListener(this));
        LinearLayout niftyLinearLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.nifty_linear_layout);
        niftyLinearLayout.setOnClickListener(new NiftyServicesClickListener(this));
        LinearLayout bankNiftyLinearLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.bankNifty_linear_layout);
        bankNiftyLinearLayout.setOnClickListener(new BankNiftyServicesClickListener(this));
        LinearLayout basketOrdersLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.basket_orders);
        LinearLayout optionChainLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.option_chain);
        LinearLayout monthSummaryLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.month_summary);
        LinearLayout fiiDiiLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.fii_dii_data);
        LinearLayout orderHistoryLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_history);
        LinearLayout positionHistoryLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.position_history);
        LinearLayout instagramLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.instagram);
        LinearLayout instagramLearnLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.instagram_learn);
        LinearLayout youtubeLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.youtube);
        LinearLayout telegramChannelLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.telegram_channel);
        LinearLayout telegramDiscussionLayout = (LinearLayout)root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.telegram_discussion);

        // The eleven rows looked up above are wired here, one new listener instance per row, each
        // constructed with this fragment as its only argument.
        basketOrdersLayout.setOnClickListener(new BasketOrdersClickListener(this));
        optionChainLayout.setOnClickListener(new OptionChainClickListener(this));
        fiiDiiLayout.setOnClickListener(new FiiDiiDataClickListener(this));
        monthSummaryLayout.setOnClickListener(new MonthSummaryClickListener(this));
        orderHistoryLayout.setOnClickListener(new PastOrdersClickListener(this));
        positionHistoryLayout.setOnClickListener(new PastPositionsClickListener(this));
        instagramLayout.setOnClickListener(new InstagramClickListener(this));
        instagramLearnLayout.setOnClickListener(new InstagramLearnClickListener(this));
        youtubeLayout.setOnClickListener(new YoutubeClickListener(this));
        telegramChannelLayout.setOnClickListener(new ShareAppClickListener(this));
        telegramDiscussionLayout.setOnClickListener(new TelegramClickListener(this));


        // Any exception in this block is caught and ignored, so the view is still returned. Icons
        // not yet reached keep the drawables the layout defines; requireContext throwing when
        // detached lands here too.
        try {
            // The boolean chooses the icon set. True puts the forward-arrow drawable on the basket
            // orders, month summary, fii_dii_data, order history and position history rows. False
            // puts pro_icon on the same five rows.
            if(AppUtilsKt.ensurePreferencesInitialized(requireContext())) {
                //upgraded to paid
                ImageView basketOrdersIcon = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.basket_orders_icon);
                basketOrdersIcon.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_round_arrow_forward_ios_24));

                ImageView monthSummaryIcon = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.month_summary_icon);
                monthSummaryIcon.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_round_arrow_forward_ios_24));

                ImageView fiiDiiIcon = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.fii_dii_data_icon);
                fiiDiiIcon.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_round_arrow_forward_ios_24));

                ImageView orderHistory = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_history_icon);
                orderHistory.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_round_arrow_forward_ios_24));
                ImageView positionHistory = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.position_history_icon);
                positionHistory.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.ic_round_arrow_forward_ios_24));
            } else {
                ImageView basketOrdersIcon = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.basket_orders_icon);
                basketOrdersIcon.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.pro_icon));

                ImageView monthSummaryIcon = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.month_summary_icon);
                monthSummaryIcon.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.pro_icon));

                ImageView fiiDiiIcon = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.fii_dii_data_icon);
                fiiDiiIcon.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.pro_icon));

                ImageView orderHistory = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.order_history_icon);
                orderHistory.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.pro_icon));
                ImageView positionHistory = (ImageView) root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.position_history_icon);
                positionHistory.setImageDrawable(getResources().getDrawable(com.calratro.NseIndicesOptionVirtualTrading.R.drawable.pro_icon));
            }
        } catch (Exception e) {
        }

        return root;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
		// The task reposts itself after each run, so a single post keeps it running every 500 ms
		// until onPause or onStop removes it. A new instance is built on each call and stored in the
		// field so those methods can remove it.
		this.moreRefreshTask = new Runnable() {
            @Override
            public void run() {

                // The task is an anonymous inner class, so it reads niftySpotPriceView and
                // bankNiftySpotView from the fragment's fields at each run rather than capturing
                // them when the task is built.
                SpotPriceUpdater.updateSpotPrices(niftySpotPriceView, bankNiftySpotView);
                // Here this is the Runnable, not the fragment. The delay counts from the end of
                // the update, so if an update takes 20 ms, successive runs start about 520 ms
                // apart.
                mainHandler.postDelayed(this, 500);
            }
        };

        // post queues the first run rather than calling it. It executes after onResume returns,
        // and so after showNavigationAndUpgrade below, with no initial 500 ms wait.
        mainHandler.post(moreRefreshTask);

        OrderUiUtils.showNavigationAndUpgrade(requireActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The task and this call both run on the main thread, so no run is in progress here.
        // Removing the one pending post of the current instance ends the loop.
        mainHandler.removeCallbacks(moreRefreshTask);

    }

    @Override
    public void onStop() {
        super.onStop();
        // This is the same removal as in onPause, so the loop stops whichever of the two runs first.
        mainHandler.removeCallbacks(moreRefreshTask);

    }


}
