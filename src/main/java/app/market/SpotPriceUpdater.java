/*
 * Collects static helpers shared by the screens, many of them thin aliases that forward to one
 * implementation. They cover month-name conversion, per-day table names, sign-based text colours,
 * the index spot display read from CodecHolder, and navigation back, to the portfolio or to the
 * Pro screen. None of them keeps state: each call works only on its arguments, the shared
 * CodecHolder or the navigation host of the given activity.
 */
package app.market;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.codec.CodecHolder;
import app.options.IndexQuote;

/**
 * Small static helpers shared by the screens: month names, history table names, price colours,
 * the index spot views and the back/forward navigation of toolbar and done buttons.
 */
public class SpotPriceUpdater {

    static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** "06" gives "Jun". */
    public static String monthName(String mm) {
        // After trimming, the argument must be "1" to "12". "0" or "13" throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        return MONTHS[Integer.parseInt(mm.trim()) - 1];
    }

    public static String getMonthName(String mm) {
        return monthName(mm);
    }

    /** "Jun" or "JUN" gives 6; an unknown name gives 0. */
    public static int monthNumber(String mon) {
        for (int i = 0; i < MONTHS.length; i++) {
            // The index is returned plus one, so January is 1 and 0 is left free to mean not
            // found.
            if (MONTHS[i].equalsIgnoreCase(mon.trim())) return i + 1;
        }
        return 0;
    }

    /** History tables are one per day, named "d" + yyyymmdd. */
    public static String getTableName(long dateKey) {
        // The key is appended as given, with no check that it is a valid yyyymmdd value.
        return "d" + dateKey;
    }

    public static String dateTableName(long dateKey) {
        return getTableName(dateKey);
    }

    /** Green above zero, red below, body text at zero. */
    public static void setChangeColor(TextView view, double value) {
        // Zero and NaN both get the body colour, since both comparisons are false for NaN.
        int color = value > 0 ? R.color.colorPricePositive : value < 0 ? R.color.colorPriceNegative : R.color.colorPrimaryBodyText;
        view.setTextColor(view.getContext().getResources().getColor(color));
    }

    public static void applyChangeColor(TextView view, double value) { setChangeColor(view, value); }

    public static void colorByChange(TextView view, double value) { setChangeColor(view, value); }

    public static void colorByValue(TextView view, double value) { setChangeColor(view, value); }

    public static void setValueColor(TextView view, double value) { setChangeColor(view, value); }

    public static void updateTrendColor(TextView view, double value) { setChangeColor(view, value); }

    public static void applyPnlColor(TextView view, double value) { setChangeColor(view, value); }

    public static void setPnlColor(TextView view, double value) { setChangeColor(view, value); }

    /** "Bullish" is green, "Bearish" red, anything else neutral. */
    public static void setSentimentColor(TextView view, String sentiment) {
        // Maps the sentiment to 1, -1 or 0 so that setChangeColor's sign rule picks the colour.
        // The match is case-sensitive.
        setChangeColor(view, "Bullish".equals(sentiment) ? 1 : "Bearish".equals(sentiment) ? -1 : 0);
    }

    /** Writes the NIFTY and BANKNIFTY spot, coloured by the day's change. */
    public static void updatePrices(TextView nifty, TextView bankNifty) {
        // A value in first or second that is not an IndexQuote throws ClassCastException. A null
        // passes the cast, and showSpot then leaves that view unchanged.
        showSpot(nifty, (IndexQuote) CodecHolder.getInstance().first);
        showSpot(bankNifty, (IndexQuote) CodecHolder.getInstance().second);
    }

    public static void updateSpotPrices(TextView nifty, TextView bankNifty) { updatePrices(nifty, bankNifty); }

    /** Colours the two index views by the sign of each index's change. */
    public static void updateIndexViews(TextView nifty, TextView bankNifty) {
        // Unlike updatePrices, this reads change directly, so a null first or second throws
        // NullPointerException.
        setChangeColor(nifty, ((IndexQuote) CodecHolder.getInstance().first).change);
        setChangeColor(bankNifty, ((IndexQuote) CodecHolder.getInstance().second).change);
    }

    static void showSpot(TextView view, IndexQuote q) {
        if (view == null || q == null) return;
        // For example, price 24500.5 with changePercent 0.42 shows "24500.50 (+0.42%)". %+ always
        // prints the sign, and the default locale decides the decimal mark.
        view.setText(String.format("%.2f (%+.2f%%)", q.price, q.changePercent));
        setChangeColor(view, q.change);
    }

    /** Goes back one screen in the main navigation host. */
    public static void navigateBack(Activity activity) {
        // navigateUp returns false and does nothing when the host is already at its start
        // destination.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigateUp();
    }

    public static void update(Activity activity) { navigateBack(activity); }

    public static void start(Activity activity) { navigateBack(activity); }

    public static void handleDone(Activity activity) { navigateBack(activity); }

    public static void handleClick(Activity activity) { navigateBack(activity); }

    public static void openCancelOrderDetails(Activity activity) { navigateBack(activity); }

    public static void showNavigationAndUpgrade(Activity activity) { navigateBack(activity); }

    /** After an add or exit of a position, the portfolio is shown. */
    public static void onOrderPlaced(Activity activity) {
        // The action must be reachable from the current destination. Calling this from another
        // screen makes navigate throw IllegalArgumentException.
        Navigation.findNavController(activity, R.id.nav_host_fragment)
                .navigate(R.id.action_exitPositionFragment_to_navigation_portfolio, null, null);
    }

    /** Opens the Telegram link. */
    public static void openTelegram(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.telegram_url)));
        // NEW_TASK is required because the given context may not be an activity, for example the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void refresh(Context context) { openTelegram(context); }

    /** Tells the user the feature is for Pro members and offers the membership screen. */
    public static void showPremiumRequired(Activity activity) {
        // Upgrade navigates straight to the membership destination by id. Cancel has a null
        // listener, which only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Pro feature")
                .setMessage("This feature is available to Pro members.")
                .setPositiveButton("Upgrade", (d, w) -> Navigation.findNavController(activity, R.id.nav_host_fragment)
                        .navigate(R.id.viewProMembershipFragment, (Bundle) null, null))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
