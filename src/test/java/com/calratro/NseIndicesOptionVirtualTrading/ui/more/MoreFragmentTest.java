/*
 * Starts the app, switches to the More tab and clicks each row in turn. Each row must lead to one
 * of three results: a navigation destination, a dialog, or an outside page opened by intent.
 * clickRow looks up the row in the current fragment's view and then waits a second for the result.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Each row of the More tab opens its screen, dialog or page. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    private static void clickRow(MainActivity main, int row) {
        AppHarness.current(main).requireView().findViewById(row).performClick();
        AppHarness.run(1000);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        app = new AppHarness();
        MainActivity main = app.start();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_services);
        AppHarness.run(500);
        // Each pair holds a row id and the navigation destination that row must reach.
        int[][] screens = {{R.id.option_chain, R.id.viewOptionChainFragment}, {R.id.basket_orders, R.id.basketOrdersFragment},
                {R.id.month_summary, R.id.monthSummaryFragment}, {R.id.fii_dii_data, R.id.fiiDiiDataFragment},
                {R.id.order_history, R.id.pastOrdersFragment}, {R.id.position_history, R.id.pastPositionsFragment}};
        for (int[] row : screens) {
            clickRow(main, row[0]);
            assertEquals(row[1], Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
            // Going back returns to the More tab, so the next row can be found in the current
            // fragment.
            main.onBackPressed();
            AppHarness.run(500);
        }
        for (int row : new int[] {R.id.nifty_linear_layout, R.id.bankNifty_linear_layout, R.id.market_overview_textview}) {
            clickRow(main, row);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Dismissed so that the next check sees a newly shown dialog rather than this one.
            dialog.dismiss();
        }
        for (int row : new int[] {R.id.instagram, R.id.instagram_learn, R.id.youtube, R.id.telegram_channel, R.id.telegram_discussion}) {
            clickRow(main, row);
            // getNextStartedActivity removes the intent it returns, so each row is checked against
            // the activity it started; that intent's data must use the https scheme.
            assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://"));
        }
    }
}
