/*
 * Opens the past-positions screen on the previous trading day, using helpers shared with the
 * past-orders test. After a refresh it checks the single list row and the total P&L, reading the
 * selected day, the list and the total label straight from the fragment's fields.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.moreServices.pastPositions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.moreServices.pastOrders.PastOrdersFragmentTest;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assetpack.AppUtilsKt;
import app.options.OptionQuote;

/** Yesterday's closed position, moved to history when the app starts, shown for the date picked on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PastPositionsFragmentTest {
    /**
     * Created inside the test, so tearDown stops whichever harness the test started.
     */
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void pickedDayShowsThatDaysClosedPositionsAndPnl() throws Exception {
        app = new AppHarness();
        Calendar yesterday = PastOrdersFragmentTest.tradeYesterday(app.context);
        MainActivity main = PastOrdersFragmentTest.openForDay(app, R.id.position_history, yesterday);

        PastPositionsFragment screen = (PastPositionsFragment) AppHarness.current(main);
        // Only the day of month is compared, not the month or the year.
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), screen.selectedDay);
        // pullToRefresh must report success before the rows are read.
        assertTrue(AppHarness.pullToRefresh(screen.swipeRefreshLayout));
        List<String> row = AppHarness.texts(screen.recyclerView);
        assertTrue(row.toString(), row.contains(new OptionQuote(PastOrdersFragmentTest.KEY).getDisplayName()) && row.contains("Closed"));
        // Built with formatDecimal rather than a literal, so the expected text follows that
        // helper's formatting; a gain carries an explicit plus sign.
        String pnl = "+" + AppUtilsKt.formatDecimal(500f);
        assertTrue(row.toString(), row.contains(pnl));
        // The total label must show exactly the same text as the row's P&L.
        assertEquals(pnl, screen.totalPnlView.getText().toString());
    }
}
