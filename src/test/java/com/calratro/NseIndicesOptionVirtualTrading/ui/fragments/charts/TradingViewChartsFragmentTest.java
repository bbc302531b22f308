/*
 * Shows the chart screen with the bank-nifty flag and checks the WebView's URL, its
 * hidden-until-loaded state and the info menu action. Robolectric's WebView loads nothing, so the
 * test calls the page-finished callback itself to act out the end of loading.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.ui.listeners.ActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TradingViewChartsFragmentTest {

    @Test
    public void showsTheBankNiftyChartOnceLoadedAndItsInfoDialog() {
        Bundle args = new Bundle();
        // The isBankNifty flag picks the BANKNIFTY symbol in the chart URL asserted below.
        args.putBoolean("isBankNifty", true);
        TradingViewChartsFragment fragment = new TradingViewChartsFragment();
        fragment.setArguments(args);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();
        WebView webView = view.findViewById(R.id.chart_webview);
        assertEquals("https://in.tradingview.com/chart/?symbol=NSE%3ABANKNIFTY", shadowOf(webView).getLastLoadedUrl());
        // The WebView starts invisible and stays so until its page has finished loading.
        assertEquals(View.INVISIBLE, webView.getVisibility());

        // The fragment's own WebViewClient is called directly, so the same code runs that a real
        // page load would reach.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progressbar).getVisibility());

        Toolbar toolbar = view.findViewById(R.id.myToolBar_watchlist);
        // The menu item goes through ActionDispatcher, the same listener path a toolbar click
        // takes.
        new ActionDispatcher(fragment).onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_info));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
