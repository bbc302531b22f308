/*
 * Hosts OrderFragment alone in a plain activity with one seeded NIFTY call and checks what
 * pressing Buy does to the executed-orders database. open() must run before a test touches the
 * fragment, and the cache singleton is dropped after each test so every test seeds its own
 * contract.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.database.PendingOrderDatabase;
import app.options.OptionChainCache;
import app.options.OptionQuote;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @After
    public void clearCache() {
        // Nulling the singleton makes the next getInstance() start from an empty cache.
        OptionChainCache.instance = null;
    }

    AppCompatActivity activity;

    OrderFragment open() {
        // Seeds the contract the fragment looks up, at a last price of 100; the argument key below
        // joins index, strike, side and expiry with '|' so that it matches this contract.
        OptionChainCache.getInstance().getOrCreateStrike("NIFTY", "25-Dec-2026", 22500).callContract =
                new OptionQuote("NIFTY", 22500, "CE", "25-Dec-2026", 100f, 0, 0, 0, 0, 0, 0, 0, 0, 0, true);
        Bundle args = new Bundle();
        args.putString("option_name", "NIFTY|22500|CE|25-Dec-2026");
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow, so the fragment's views exist as soon as open() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void buyOverTheFreeFundIsRefused() {
        OrderFragment fragment = open();
        // The test relies on 30 lots at 100 needing more than the free fund.
        fragment.numberOfLotsEditText.setText("30");
        fragment.limitPriceEditText.setText("100");
        activity.findViewById(R.id.bottom_sheet_buttonBuy).performClick();

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Required: "));
        // The refused buy must leave no executed order.
        assertEquals(0, new PendingOrderDatabase(activity, activity.getString(R.string.db_executed_order), null, 1).loadAll().size());
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void marketBuyAtTheFilledPriceIsPlacedWhereTheDecimalSeparatorIsAComma() {
        open();
        // Nothing is typed in, so the order goes at the prefilled price, which this locale writes
        // with a decimal comma and which must still be read back correctly.
        activity.findViewById(R.id.bottom_sheet_buttonBuy).performClick();
        assertEquals(1, new PendingOrderDatabase(activity, activity.getString(R.string.db_executed_order), null, 1).loadAll().size());
    }
}
