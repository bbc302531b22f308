/*
 * Drives the Profile tab through MainActivity under Robolectric, the way a user would. Before each
 * test, a fresh AppHarness starts the app, the bottom navigation switches to the profile item, and
 * the fragment on screen is kept in profile. Tests press buttons with click(), accept AlertDialogs
 * with confirm() and read TextViews with shown(). They then check the screen, the
 * niota_settings_shared_preference values, the order and portfolio databases, and the watchlist
 * store. AppHarness.run is called after every action and before any assertion.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.database.PendingOrderDatabase;
import app.database.PortfolioDbHelper;
import app.market.TaskScheduler;
import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.watchlist.WatchlistStore;
import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment;
import overlay.ActivityOverlayTask;

/** The Profile tab's jobs, driven from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * Option key given to the watchlist, the executed-order row and the portfolio row in the reset
     * test, so that one key is checked in all three stores.
     */
    private static final String KEY = "NIFTY|22500|CE|25-Dec-2099";
    private AppHarness app;
    private MainActivity main;
    private ProfileFragment profile;

    @Before
    public void openProfile() throws Exception {
        app = new AppHarness();
        main = app.start();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        // Runs the harness for 500 so the tab switch settles before the current fragment is cast
        // to ProfileFragment; a different fragment there would fail that cast.
        AppHarness.run(500);
        profile = (ProfileFragment) AppHarness.current(main);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void click(int id) {
        // The id is looked up in the held profile fragment's view, so after navigating away and
        // back this field must be fetched again, as the terms test does.
        profile.requireView().findViewById(id).performClick();
        AppHarness.run(200);
    }

    private static void confirm() {
        // Accepts whichever AlertDialog opened last, so call it straight after the click that
        // opens the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(200);
    }

    private String shown(int id) {
        return ((TextView) profile.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void setFundRefusesEmptyShowsTheFundAndResetRestoresIt() {
        click(R.id.profile_set_fund_button);
        // The set-fund dialog is fetched with getLatestDialog and closed through its own
        // confirm_button, not an AlertDialog positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("Fund cannot be empty!", ((TextInputLayout) dialog.findViewById(R.id.set_fund_dialog_inputLayoutSetFund)).getError());
        // A rejected value leaves the dialog open so the user can retry.
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.set_fund_editText)).setText(".");
        // A lone dot passes the empty check but is not a number, which gives the second error
        // text.
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("Fund should be a number", ((TextInputLayout) dialog.findViewById(R.id.set_fund_dialog_inputLayoutSetFund)).getError());

        ((TextView) dialog.findViewById(R.id.set_fund_editText)).setText("250000");
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        // 250000 is shown after the rupee sign with thousands grouping and two decimals.
        assertEquals("₹ 250,000.00", shown(R.id.profile_available_fund));

        click(R.id.profile_reset_fund_button);
        confirm();
        // Reset goes back to 100,000 after confirmation, not to the value held before 250000.
        assertEquals("₹ 100,000.00", shown(R.id.profile_available_fund));
    }

    @Test
    public void resetAppDataEmptiesWatchlistOrdersAndPortfolio() {
        Calendar c = Calendar.getInstance();
        // Packs today as a yyyymmdd long. Calendar.MONTH counts from 0, hence the +1.
        long today = c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
        WatchlistFragment.addToWatchlist(main, KEY);
        PendingOrderDatabase executed = new PendingOrderDatabase(main, main.getString(R.string.db_executed_order), null, 1);
        executed.insert(new PendingOrder(KEY, 100f, 50, "BUY", "10:0:0", today, "MARKET"));
        PortfolioDbHelper portfolio = new PortfolioDbHelper(main, main.getString(R.string.db_portfolio), null, 1);
        portfolio.save(new PortfolioPosition(KEY, 100f, 50, "BUY", "10:0:0", today, 0f, 0f, 1, 0f), new PendingOrder(KEY, 100f, 50, "BUY", "MARKET"));
        // Checked before the reset so that the later zero shows the reset cleared a row that was
        // really there.
        assertEquals(1, portfolio.getAll().size());

        click(R.id.button_reset_database);
        confirm();
        assertEquals(0, WatchlistStore.getWatchlistNames(main).size());
        assertEquals(0, executed.loadAll().size());
        assertEquals(0, portfolio.getAll().size());
    }

    @Test
    public void orderNotificationToggleFlipsTheButtonAndTheSetting() {
        assertEquals("Turn off order notification", shown(R.id.order_notification));
        click(R.id.order_notification);
        confirm();
        assertEquals("Turn on order notification", shown(R.id.order_notification));
        // The default true means this passes only if false was actually stored under the key.
        assertFalse(main.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).getBoolean("is_order_notification_on", true));
    }

    @Test
    public void themeDialogChoosesDark() {
        click(R.id.dark_mode_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list position 2; the asserts below tie that item to MODE_NIGHT_YES and a stored
        // theme_int of 2.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(200);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2, main.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).getInt("theme_int", 0));
        // The recreated activity's tasks work on it, not on the destroyed one.
        assertFalse(((ActivityOverlayTask) TaskScheduler.overlayTask).activity.isDestroyed());
        // The default night mode is process-wide in AppCompatDelegate, so it is put back to
        // follow-system to keep it from leaking into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void termsAndHelpPagesShowTheirText() {
        click(R.id.profile_terms_and_conditions);
        AppHarness.run(300);
        // Reads the texts of whichever fragment is now current, meaning the terms page, not the
        // profile field.
        assertTrue(AppHarness.texts(AppHarness.current(main).requireView()).contains(main.getString(R.string.terms_text)));
        main.onBackPressed();
        AppHarness.run(300);
        // click() reads this field, so it is refreshed with the profile shown again after going
        // back.
        profile = (ProfileFragment) AppHarness.current(main);
        click(R.id.help_button);
        AppHarness.run(300);
        assertTrue(AppHarness.texts(AppHarness.current(main).requireView()).contains(main.getString(R.string.help_watchlist_text)));
    }

    @Test
    public void logOutReturnsToLogin() {
        click(R.id.profile_logout_btn);
        confirm();
        // The logout must both start LoginActivity and finish MainActivity, and sign the
        // FirebaseAuth user out.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
