package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.options.OptionChainCache;
import app.options.StrikeEntry;

@RunWith(RobolectricTestRunner.class)
public class ViewOptionChainFragmentTest {
    AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Checks that the list shows the cached chain of index and expiry, with prices. */
    static void assertShows(ViewOptionChainFragment chain, String index, String expiry) {
        List<Integer> strikes = new ArrayList<>();
        for (StrikeEntry entry : OptionChainCache.getInstance().getStrikes(index, expiry)) strikes.add(entry.strike);
        assertEquals(strikes.size(), chain.optionChainAdapter.getItemCount());
        View row = chain.optionChainRecyclerView.getChildAt(0);
        int strike = Integer.parseInt(((TextView) row.findViewById(R.id.option_chain_item_strike_price)).getText().toString());
        assertTrue(strike + " in " + strikes, strikes.contains(strike));
        assertTrue(Float.parseFloat(((TextView) row.findViewById(R.id.option_chain_call_item_ltp)).getText().toString()) > 0);
        assertEquals(View.INVISIBLE, chain.emptyViewScrollView.getVisibility());
    }

    @Test
    public void chainOfTheChosenIndexAndExpiryFillsTheList() {
        MainActivity main = app.start();
        OptionChainCache cache = OptionChainCache.getInstance();
        assertTrue(AppHarness.runUntil(() -> cache.getOtherExpiryNames().size() > 1, 20000));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_services);
        AppHarness.run(300);
        AppHarness.current(main).requireView().findViewById(R.id.option_chain).performClick();
        AppHarness.run(1500);
        ViewOptionChainFragment chain = (ViewOptionChainFragment) AppHarness.current(main);
        assertShows(chain, "NIFTY", cache.getNiftyExpiryNames().get(0));

        ((Spinner) chain.requireView().findViewById(R.id.index_spinner)).setSelection(1);
        AppHarness.run(300);
        ((Spinner) chain.requireView().findViewById(R.id.expiry_day_spinner)).setSelection(1);
        AppHarness.run(1000);
        assertEquals("BANKNIFTY", chain.selectedIndex);
        assertShows(chain, "BANKNIFTY", cache.getOtherExpiryNames().get(1));
    }
}
