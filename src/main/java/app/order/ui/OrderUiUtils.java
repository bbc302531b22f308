/*
 * Gathers static screen helpers that act on the hosting activity's views and navigation. The show
 * and hide pair toggles the bottom navigation and the upgrade banner by view id, skipping any view
 * a layout lacks. openBasketFromOrder rebuilds the basket screen from a DayEntry, and placeOrder
 * sends an opposite-side order for whole lots through OrderPlacer. showTermsSheet fills a dialog
 * through PageRenderer.
 */
package app.order.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.dialogs.PageRenderer;
import app.options.DayEntry;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PortfolioPosition;
import app.trading.OrderPlacer;

/**
 * Screen helpers shared by the order, basket and main screens: the activity's bottom navigation
 * and upgrade banner, returning to a basket, exiting a position, plan labels and the legal sheet.
 */
public class OrderUiUtils {

    /** Hides the bottom navigation and the upgrade banner, as detail screens do. */
    public static void hideNavigationAndUpgrade(Activity activity) {
        setVisibility(activity, R.id.nav_view, View.GONE);
        setVisibility(activity, R.id.upgrade_pro_layout, View.GONE);
    }

    /** Shows the bottom navigation, and the upgrade banner only to a user who is not premium. */
    public static void showNavigationAndUpgrade(Activity activity) {
        // Defaults to false, so the banner shows until the premium flag is set.
        boolean isPremium = activity.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE)
                .getBoolean("is_premium_user", false);
        setVisibility(activity, R.id.nav_view, View.VISIBLE);
        setVisibility(activity, R.id.upgrade_pro_layout, isPremium ? View.GONE : View.VISIBLE);
    }

    static void setVisibility(Activity activity, int id, int visibility) {
        View view = activity.findViewById(id);
        // A layout without the view is skipped silently instead of throwing.
        if (view != null) view.setVisibility(visibility);
    }

    /** Returns to the basket's order list with the basket's fields, as a tap on the basket passes them. */
    public static void openBasketFromOrder(Activity activity, DayEntry basket) {
        Bundle args = new Bundle();
        args.putString("basket_name", basket.label);
        args.putLong("basket_create_date", basket.dateNumber);
        args.putString("basket_table_name", basket.code);
        args.putInt("basket_status", basket.status);
        args.putString("basket_note", basket.note);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Popping the existing basket screen, inclusively, means navigate makes one fresh screen
        // instead of stacking a second copy.
        navController.popBackStack(R.id.viewBasketOrderFragment, true);
        navController.navigate(R.id.viewBasketOrderFragment, args, null);
    }

    public static void openModifyBasket(Activity activity, DayEntry basket) {
        // Modifying a basket opens the same screen with the same arguments.
        openBasketFromOrder(activity, basket);
    }

    /**
     * Closes a position with an order on the opposite side for all its lots. Returns the placer's
     * result (1 placed), 2 when no live quote is held for the contract, or 0 with no lots left.
     */
    public static int placeOrder(Context context, PortfolioPosition position, float price, String orderNature, boolean regular) {
        // The contract is looked up in the cache by its pipe key; without a cached quote nothing
        // is placed.
        OptionQuote quote = OptionChainCache.getInstance().getContract(position.optionName);
        if (quote == null) return 2;
        // Integer division keeps whole lots only. For example, -75 held with lot size 50 gives 1
        // lot and leaves 25 open; less than one lot gives 0.
        int lots = (int) (Math.abs(position.netQuantity) / quote.getLotSize());
        if (lots == 0) return 0;
        // A long position is closed with a sell and a short one with a buy, at the given price and
        // nature.
        if (position.netQuantity > 0)
            return OrderPlacer.placeSellOrder(context, quote, orderNature, regular, price, lots);
        return OrderPlacer.placeBuyOrder(context, quote, orderNature, regular, price, lots);
    }

    /** Title of a plan card, e.g. "Annual (auto-renew)" or "Monthly (prepaid)". */
    public static CharSequence planLabel(boolean autoRenew, boolean annual) {
        // For example, autoRenew false with annual true gives "Annual (prepaid)".
        return (annual ? "Annual" : "Monthly") + (autoRenew ? " (auto-renew)" : " (prepaid)");
    }

    /** Shows the terms or privacy text in a dialog, for screens without the navigation host. */
    public static void showTermsSheet(Activity activity, String page) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.view_terms_sheet);
        dialog.setTitle(page);
        // The page name is lowercased for the loader, so "Terms" becomes "terms", while the title
        // keeps the given case.
        PageRenderer.loadContent(page.toLowerCase(), (ProgressBar) dialog.findViewById(R.id.progressbar),
                (LinearLayout) dialog.findViewById(R.id.main_view), (TextView) dialog.findViewById(R.id.empty_view));
        dialog.show();
    }
}
