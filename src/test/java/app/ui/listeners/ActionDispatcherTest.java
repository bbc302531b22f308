/*
 * Drives the whole app through AppHarness: each test runs the splash, login and main flow against
 * the market-data server, then switches bottom-navigation tabs. The first test fires toolbar menu
 * items and checks nav destinations, the theme dialog and the started link intent. The second test
 * drags lists and checks the refresh spinner. The harness is stopped after each test so that
 * activities and singletons don't carry over.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The toolbar menus of More and Profile, and pull-to-refresh on the watchlist and the option chain. */
@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {
    AppHarness app;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        main = app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openTab(int tab) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // The looper must run so the tab's fragment is shown before its toolbar is looked up.
        AppHarness.run(300);
    }

    @Test
    public void moreAndProfileMenusOpenTheirScreens() {
        // Each pair maps a menu item to the destination it should open. Both tabs share these four
        // items.
        int[][] items = {{R.id.menu_add, R.id.addOptionFragment}, {R.id.menu_search, R.id.searchOptionFragment},
                {R.id.menu_help, R.id.helpWatchlistFragment}, {R.id.menu_option_chain, R.id.viewOptionChainFragment}};
        // Each pair holds a tab's destination id and the id of the toolbar on that tab's screen;
        // More and Profile use different toolbars.
        int[][] tabs = {{R.id.navigation_services, R.id.myToolBar_watchlist}, {R.id.navigation_profile, R.id.myToolBar}};
        for (int[] tab : tabs) {
            openTab(tab[0]);
            for (int[] item : items) {
                ((Toolbar) AppHarness.current(main).requireView().findViewById(tab[1])).getMenu().performIdentifierAction(item[0], 0);
                AppHarness.run(300);
                assertEquals(item[1], Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
                main.onBackPressed();
                AppHarness.run(300);
                // Back must return to the tab, whose bottom-navigation item id is also its
                // destination id.
                assertEquals(tab[0], Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
            }
            Toolbar toolbar = AppHarness.current(main).requireView().findViewById(tab[1]);
            toolbar.getMenu().performIdentifierAction(R.id.menu_dark_mode, 0);
            Dialog theme = ShadowDialog.getLatestDialog();
            assertTrue(theme.isShowing());
            theme.dismiss();
            toolbar.getMenu().performIdentifierAction(R.id.menu_telegram, 0);
            // getNextStartedActivity consumes the recorded intent, so each loop pass checks its
            // own link start.
            assertEquals(main.getString(R.string.telegram_url), shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void pullToRefreshOnWatchlistAndOptionChainEndsTheSpinner() throws Exception {
        // Gives the watchlist time to load its rows before the pull, so the refresh has a listener
        // to end.
        AppHarness.run(1000);
        assertTrue(AppHarness.pullToRefresh(((WatchlistFragment) AppHarness.current(main)).swipeRefreshLayout));

        openTab(R.id.navigation_services);
        AppHarness.current(main).requireView().findViewById(R.id.option_chain).performClick();
        AppHarness.run(1000);
        SwipeRefreshLayout chain = main.findViewById(R.id.option_chain_swipeRefreshLayout);
        // The chain opens scrolled to the strike at the spot; the list is pulled from its top.
        ((RecyclerView) main.findViewById(R.id.option_chain_recyclerView)).scrollToPosition(0);
        AppHarness.run(100);
        // pullToRefresh is true only if the spinner started on release and stopped after the
        // screen's refresh ran.
        assertTrue(AppHarness.pullToRefresh(chain));
    }
}
