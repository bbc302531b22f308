/*
 * Shows a TradingView chart page inside a WebView, for BANKNIFTY when the "isBankNifty" argument
 * is true and for NIFTY otherwise. The WebView starts hidden behind a visible progress bar, and
 * both views are handed with the fragment to ChartPageClient, which receives the page events.
 * Toolbar navigation and menu clicks go to shared listeners, and each resume hides the activity's
 * navigation and upgrade UI.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.charts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.order.ui.OrderUiUtils;
import app.ui.listeners.ActionDispatcher;
import chartlisteners.ChartPageClient;
import app.navigation.NavigateUpClickListener;

public class TradingViewChartsFragment extends Fragment {

    public static final int INITIAL_STATE = 0;
    public boolean isBankNifty = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_trading_view_charts_fragment, container, false);
        // If there are no arguments, or the key is absent, the field keeps its default of false,
        // so the NIFTY chart loads.
        if (getArguments() != null && getArguments().containsKey("isBankNifty"))
            isBankNifty = getArguments().getBoolean("isBankNifty");
        Toolbar toolbar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(this));
        toolbar.setOnMenuItemClickListener(new ActionDispatcher(this));
        final WebView webView;
        final ProgressBar pbar;

        webView = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.chart_webview);
        pbar = view.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.progressbar);
        // This class never changes these visibilities again, so revealing the chart is left to the
        // client that receives both views.
        webView.setVisibility(View.INVISIBLE);
        pbar.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new ChartPageClient(this, pbar, webView));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This replaces the WebView's default user-agent string entirely rather than appending to
        // it.
        webSettings.setUserAgentString("Chrome/56.0.0.0 Mobile");
        // The symbol is URL-encoded, with %3A being a colon. For example, isBankNifty true loads
        // the page for NSE:BANKNIFTY.
        webView.loadUrl("https://in.tradingview.com/chart/?symbol=" + (isBankNifty? "NSE%3ABANKNIFTY" : "NSE%3ANIFTY"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
        // The layout is looked up in the activity rather than in this fragment's view, and the
        // null check covers activities whose layout lacks it.
        ConstraintLayout cl = requireActivity().findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.upgrade_pro_layout);
        if (cl != null)
            cl.setVisibility(View.GONE);
    }

}
