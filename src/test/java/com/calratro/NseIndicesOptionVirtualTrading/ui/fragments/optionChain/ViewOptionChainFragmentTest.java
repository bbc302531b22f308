/*
 * Checks that the option-chain screen's list matches the strikes held in OptionChainCache for the
 * chosen index and expiry. The first test waits for chain data, opens the screen from the More tab
 * and switches index and expiry through the two spinners. assertShows compares the adapter's count
 * with the cache and checks the first laid-out row. The second test binds two strikes into one
 * view holder to show that the call side is cleared when a strike has no call.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adapter.OptionChainAdapter;
import app.codec.CodecHolder;
import app.options.IndexQuote;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.StrikeEntry;

@RunWith(RobolectricTestRunner.class)
public class ViewOptionChainFragmentTest {
    /**
     * A new harness is made for each test in setUp, and tearDown stops it.
     */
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
        // The expected strikes come from the cache, so the screen is checked against the same data
        // it was built from.
        for (StrikeEntry entry : OptionChainCache.getInstance().getStrikes(index, expiry)) strikes.add(entry.strike);
        assertEquals(strikes.size(), chain.optionChainAdapter.getItemCount());
        // Only the first laid-out row is checked: its strike must be one of the cached ones, and
        // its call price must parse as a number above zero.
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
        // Waits up to 20 seconds for more than one other-expiry name, because the expiry spinner
        // is later moved to position 1 and the last check reads getOtherExpiryNames().get(1).
        assertTrue(AppHarness.runUntil(() -> cache.getOtherExpiryNames().size() > 1, 20000));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_services);
        AppHarness.run(300);
        AppHarness.current(main).requireView().findViewById(R.id.option_chain).performClick();
        AppHarness.run(1500);
        ViewOptionChainFragment chain = (ViewOptionChainFragment) AppHarness.current(main);
        // The screen opens on NIFTY with its first expiry.
        assertShows(chain, "NIFTY", cache.getNiftyExpiryNames().get(0));

        ((Spinner) chain.requireView().findViewById(R.id.index_spinner)).setSelection(1);
        // Index position 1 must be BANKNIFTY, which the check below confirms; the expiry is
        // changed only after the index change has had time to settle.
        AppHarness.run(300);
        ((Spinner) chain.requireView().findViewById(R.id.expiry_day_spinner)).setSelection(1);
        AppHarness.run(1000);
        assertEquals("BANKNIFTY", chain.selectedIndex);
        assertShows(chain, "BANKNIFTY", cache.getOtherExpiryNames().get(1));
    }

    @Test
    public void strikeWithoutACallShowsAnEmptyCallSideInARecycledRow() {
        // Filled first because this test never starts the app, so nothing else sets the shared
        // holder before the rows bind.
        CodecHolder.getInstance().first = new IndexQuote();
        // Strike 22000 has both sides, while 22050 has only a put, so its call side must come out
        // blank.
        StrikeEntry both = new StrikeEntry(22000), putOnly = new StrikeEntry(22050);
        both.callContract = new OptionQuote("NIFTY", 22000, "CE", "24-Dec-2026", 120f, 0f, 0f, 0f, 0f, 0f, 0f, 900L, 800L, 0L, true);
        both.putContract = new OptionQuote("NIFTY|22000|PE|24-Dec-2026");
        putOnly.putContract = new OptionQuote("NIFTY|22050|PE|24-Dec-2026");
        OptionChainAdapter adapter = new OptionChainAdapter(null, new ArrayList<>(Arrays.asList(both, putOnly)));
        // One holder is created and bound twice, the way a RecyclerView reuses a row.
        OptionChainAdapter.OptionChainViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app.context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        // Binding 22050 after 22000 means any call text or click listener still present would be
        // left over from the first bind, which the asserts below rule out.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.callLtpText.getText().toString());
        assertEquals("", holder.callOiText.getText().toString());
        assertFalse(holder.callSideLayout.hasOnClickListeners());
    }
}
