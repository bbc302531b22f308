package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.codec.CodecHolder;
import app.market.ContractTracker;
import app.market.OptionChainFetcher;
import app.market.TaskScheduler;
import app.options.OptionChainCache;
import market.data.MarketDataPoller;
import network.RequestQueueProvider;

/** The toolbar menus of More and Profile, and pull-to-refresh on the watchlist and the option chain. */
@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {
    AppHarness app;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = new AppHarness();
        main = app.start();
    }

    @After
    public void tearDown() {
        TaskScheduler.cancelAll();
        if (RequestQueueProvider.instance != null) RequestQueueProvider.instance.requestQueue.stop();
        app.stop();
        resetSingletons();
    }

    static void resetSingletons() {
        RequestQueueProvider.instance = null;
        OptionChainFetcher.instance = null;
        OptionChainCache.oc = null;
        CodecHolder.instance = null;
        MarketDataPoller.instance = null;
        ContractTracker.instance = null;
        TaskScheduler.handler = null;
        TaskScheduler.overlayTask = TaskScheduler.optionChainTask = TaskScheduler.premiumPollTask = null;
        TaskScheduler.marketStatusTask = TaskScheduler.secondaryTask = null;
        TaskScheduler.optionLegs = null;
    }

    private void openTab(int tab) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        AppHarness.run(300);
    }

    @Test
    public void moreAndProfileMenusOpenTheirScreens() {
        int[][] items = {{R.id.menu_add, R.id.addOptionFragment}, {R.id.menu_search, R.id.searchOptionFragment},
                {R.id.menu_help, R.id.helpWatchlistFragment}, {R.id.menu_option_chain, R.id.viewOptionChainFragment}};
        int[][] tabs = {{R.id.navigation_services, R.id.myToolBar_watchlist}, {R.id.navigation_profile, R.id.myToolBar}};
        for (int[] tab : tabs) {
            openTab(tab[0]);
            for (int[] item : items) {
                ((Toolbar) AppHarness.current(main).requireView().findViewById(tab[1])).getMenu().performIdentifierAction(item[0], 0);
                AppHarness.run(300);
                assertEquals(item[1], Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
                main.onBackPressed();
                AppHarness.run(300);
                assertEquals(tab[0], Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
            }
            Toolbar toolbar = AppHarness.current(main).requireView().findViewById(tab[1]);
            toolbar.getMenu().performIdentifierAction(R.id.menu_dark_mode, 0);
            Dialog theme = ShadowDialog.getLatestDialog();
            assertTrue(theme.isShowing());
            theme.dismiss();
            toolbar.getMenu().performIdentifierAction(R.id.menu_telegram, 0);
            assertEquals(main.getString(R.string.telegram_url), shadowOf(main).getNextStartedActivity().getDataString());
        }
    }

    /** Drags the list down past the trigger distance and lets go, as a user pulls to refresh. */
    static boolean pull(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, (int) e[0], x, e[1], 0));
        }
        return layout.isRefreshing();
    }

    @Test
    public void pullToRefreshOnWatchlistAndOptionChainEndsTheSpinner() {
        SwipeRefreshLayout watchlist = main.findViewById(R.id.swipeRefreshLayout);
        assertTrue(pull(watchlist));
        AppHarness.run(1000);
        assertFalse(watchlist.isRefreshing());

        openTab(R.id.navigation_services);
        AppHarness.current(main).requireView().findViewById(R.id.option_chain).performClick();
        AppHarness.run(1000);
        SwipeRefreshLayout chain = main.findViewById(R.id.option_chain_swipeRefreshLayout);
        assertTrue(pull(chain));
        AppHarness.run(1000);
        assertFalse(chain.isRefreshing());
    }
}
