/*
 * Static helpers shared across the app. They seed and read one private SharedPreferences file,
 * format numbers and dates for display, estimate per-order trading charges, fill static string
 * lists in MainActivity from an option-chain cache, and offer a few reflection and exception
 * utilities. Every preference helper uses the same file name, and the ones that seed defaults
 * write the same three keys. Charge estimation runs from computeTotalCharges through
 * addTradeCharges into one of two rate functions, each adding to and returning the same
 * ValueTotals. The class keeps no state of its own; the lists it fills live in MainActivity.
 */
package app.assetpack;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.options.ValueTotals;
import app.market.SpotPriceUpdater;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import androidx.navigation.Navigation;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppUtilsKt {

    /**
     * Returns false only for a null context. Otherwise it seeds the notification flag (true), the
     * premium flag (false) and the theme (0) when the notification key is absent, and returns
     * true. apply() writes to disk asynchronously, but later reads through the same preferences
     * see the values at once.
     */
    public static boolean ensurePreferencesInitialized(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                "niota_settings_shared_preference", Context.MODE_PRIVATE);

        // Initialize defaults if not already set
        if (!prefs.contains("is_order_notification_on")
        ) {
            prefs.edit()
                    .putBoolean("is_order_notification_on", true)
                    .putBoolean("is_premium_user", false)
                    .putInt("theme_int", 0)
                    .apply();
        }

        prefs.getBoolean(
                "is_premium_user", false
        );

        return true;
    }

    /**
     * Delegates to Kotlin's lazy in its default mode, which synchronizes the first evaluation so
     * the initializer runs once even across threads.
     */
    public static final <T> kotlin.Lazy<T> lazy(kotlin.jvm.functions.Function0<? extends T> initializer) {
        return kotlin.LazyKt.lazy(initializer);
    }

    /**
     * Decodes a yyyyMMdd-style number into "dd MMMM yyyy" text in the default locale. For example,
     * 20240315 gives day 15, month index 2 and year 2024, so "15 March 2024".
     */
    public static String formatCompactDate(long date) {

        int d = (int) (date % 100);

        date = date / 100;
        // stored month is 1-based, Calendar expects 0-based
        int m = (int) (date % 100) - 1;
        // Out-of-range months are clamped rather than rejected: a stored 00 becomes January and 13
        // becomes December.
        if (m < 0) {
            m = 0;
        } else if (m > 11) {
            m = 11;
        }
        date = date / 100;
        int y = (int) date;

        // Fields not set below keep the current time of day; only the date parts reach the output
        // pattern.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, y);
        cal.set(Calendar.MONTH, m);
        // Calendar is lenient by default, so a day of 0, or 31 in a shorter month, rolls into an
        // adjacent month instead of failing.
        if (d > 31) {
            d = 31;
        }
        cal.set(Calendar.DAY_OF_MONTH, d);

        Date dd = cal.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
        return formatter.format(dd);
    }

    /**
     * True when every space-separated token of words is a substring of str, matched
     * case-sensitively. Empty tokens from doubled spaces, or an empty words string, always match,
     * so "" returns true. A null argument throws.
     */
    public static boolean containsAllWords(String str, String words) {
        String[] arr = words.split(" ");
        int i = 0;
        for (String s : arr) {
            if (str.contains(s)) {
                i++;
            }
        }
        return i == arr.length;
    }

    /**
     * Writes only the premium flag, without seeding the other defaults. A null context is a no-op,
     * and any failure is printed, not thrown.
     */
    public static void setPremiumUser(Context ctx, boolean b) {
        if (ctx == null) {
            return;
        }
        try {
            SharedPreferences sp =
                    ctx.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("is_premium_user", b);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds the same defaults as ensurePreferencesInitialized, then navigates from the activity's
     * nav host to the view-basket destination with the given bundle and no navigation options. The
     * activity must host R.id.nav_host_fragment, or findNavController throws.
     */
    public static void navigateToBasketOrders(Activity activity, Bundle bundle) {


        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(
                "niota_settings_shared_preference", Context.MODE_PRIVATE);

        // Initialize defaults if not already set
        if (!prefs.contains("is_order_notification_on")
        ) {
            prefs.edit()
                    .putBoolean("is_order_notification_on", true)
                    .putBoolean("is_premium_user", false)
                    .putInt("theme_int", 0)
                    .apply();
        }

        prefs.getBoolean(
                "is_premium_user", false
        );

        if (true) {
            Navigation.findNavController(
                            activity, R.id.nav_host_fragment)
                    .navigate(
                            R.id.action_basketOrdersFragment_to_viewBasketOrderFragment,
                            bundle,
                            null);
        } else {
            SpotPriceUpdater.showPremiumRequired(
                    activity);
        }
    }

    /**
     * Maps a split APK file name to a split name. The regex strips .apk and an optional _digits
     * suffix; base-master and base-main give "". Other base- names become config., so
     * base-hdpi.apk gives config.hdpi. Any other name has every - turned into .config., then
     * .config.master and .config.main removed: feature-master_2.apk gives feature, and
     * feature-xxhdpi.apk gives feature.config.xxhdpi.
     */
    public static String getSplitName(File split) {
        // A single non-.apk name aborts the call with IllegalArgumentException.
        if (!split.getName().endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        }
        String name = split.getName().replaceFirst("(_\\d+)?\\.apk", "");
        if (!name.equals("base-master") && !name.equals("base-main")) {
            return name.startsWith("base-") ? name.replace("base-", "config.") :
                    name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "");
        }
        return "";
    }

    /**
     * Calls Throwable.addSuppressed through reflection and ignores every failure, so nothing
     * happens where the call throws, such as on self-suppression or a null argument.
     */
    public static void addSuppressed(Throwable mainException, Throwable secondaryException) {
        try {
            Method m =
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
            m.invoke(mainException, secondaryException);
        } catch (Exception ignored) {
        }
    }

    /**
     * Skips self-suppression, which Throwable.addSuppressed rejects with IllegalArgumentException;
     * a null exception still throws.
     */
    public static final void addSuppressedException(Throwable mainException, Throwable exception) {
        if (mainException != exception)
            mainException.addSuppressed(exception);
    }

    /**
     * Folds each order into one ValueTotals; an empty list returns a freshly constructed instance.
     */
    public static ValueTotals computeTotalCharges(ArrayList<PendingOrder> orders) {

        ValueTotals totals = new ValueTotals();

        for (PendingOrder order : orders) {
            totals = addTradeCharges(order, totals);
        }
        return totals;
    }


    /**
     * Only the exact, case-sensitive "BUY" counts as a buy, and anything else is charged as a
     * sell. Every instrument type other than "FUT" is charged at option rates.
     */
    public static ValueTotals addTradeCharges(
            PendingOrder order,
            ValueTotals totals
    ) {

        boolean isBuy = order.orderType.equals(
                "BUY");

        if (order.getInstrumentType().equals(
                "FUT")) {
            return addFuturesCharges(
                    order.orderPrice,
                    order.orderQuantity,
                    isBuy,
                    totals);

        } else {

            return addOptionsCharges(
                    order.orderPrice,
                    order.orderQuantity,
                    isBuy,
                    totals);
        }
    }

    /**
     * Adds one order's futures charges to totals in place and returns the same object. Example:
     * price 200 and quantity 50 give turnover 10000, so brokerage +20, transaction 0.2, gst (20 +
     * 0.2) × 0.18 = 3.636 and sebi 0.01, then stamp duty 0.3 on a buy or stt 1.0 on a sell.
     */
    public static ValueTotals addFuturesCharges(
            float avgPrice,
            int lotSize,
            boolean isBuy,
            ValueTotals totals) {

        // The sign of the quantity is dropped, so negative quantities are charged the same as
        // positive ones.
        int quantity = Math.abs(lotSize);
        // The product is computed in float and then widened, so large turnovers carry float
        // precision.
        double turnover = avgPrice * quantity;

        totals.brokerage += (20);

        totals.transactionCharges += (turnover * 0.00002f);

        // GST is taken on this order's flat brokerage plus its own transaction charge, recomputed
        // here rather than read from the running totals, so earlier orders are not taxed again.
        totals.gst += (20 + turnover * 0.00002f) * 0.18f;

        totals.sebiCharges += (turnover * 0.000001f);

        if (isBuy) {
            totals.stampDuty += (turnover * 0.00003f);
        } else {
            totals.stt += (turnover * 0.0001f);
        }

        return totals;
    }

    /**
     * Follows the same steps as the futures case, with different rates applied to premium
     * turnover. Example: price 100 and quantity 75 give 7500, so transaction 3.975, gst (20 +
     * 3.975) × 0.18 = 4.3155 and sebi 0.0075, then stamp duty 0.225 on a buy or stt 3.75 on a
     * sell.
     */
    public static ValueTotals addOptionsCharges(
            float avgPrice,
            int lotSize,
            boolean isBuy,
            ValueTotals totals) {

        int quantity = Math.abs(lotSize);
        double premiumTurnover = avgPrice * (quantity);

        totals.brokerage += (20);

        totals.transactionCharges += (premiumTurnover * 0.00053f);

        totals.gst += (20 + premiumTurnover * 0.00053f) * 0.18f;

        totals.sebiCharges += (premiumTurnover * 0.000001f);

        if (isBuy) {
            totals.stampDuty += (premiumTurnover * 0.00003f);
        } else {
            totals.stt += (premiumTurnover * 0.0005f);
        }

        return totals;
    }



    /**
     * True when both are null or the same reference; otherwise defers to a.equals(b).
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        return ((a == b) || (a != null && a.equals(b)));
    }

    /**
     * Prefixes + for zero and positives, while negatives get DecimalFormat's own minus.
     * DecimalFormat uses only the last grouping interval, so digits group in threes: 1234567 gives
     * +1,234,567.
     */
    public static String formatSignedInt(long v) {
        String pattern = (v >= 0) ?
                "+#,##,###" : "#,##,###";
        DecimalFormat formatter =
                new DecimalFormat(pattern);
        return formatter.format(v);
    }

    /**
     * The sign is taken from value, and the magnitude is formatted with exactly two decimals using
     * half-even rounding. For example, -1234.5 gives "-₹ 1,234.50 Cr", and zero gets no sign.
     */
    public static String formatSignedRupeesCrore(double value) {

        String sign;
        if (value < 0) {
            sign = "-";
        } else if (value > 0) {
            sign = "+";
        } else {
            sign = "";
        }

        double absVal = Math.abs(value);

        DecimalFormat df = new DecimalFormat("#,##,###.##");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        return sign + "₹ " + df.format(absVal) + " Cr";
    }

    /**
     * Below 100000 the whole number is shown. From there it is divided by 100000, shown with up to
     * two decimals and an L suffix: 250000 gives +2.5L, 99999 gives +99,999 and 0 gives 0.
     */
    public static String formatLakhs(long value) {

        String sign;
        if (value < 0) {
            sign = "-";
        } else if (value > 0) {
            sign = "+";
        } else {
            sign = "";
        }

        long absVal =
                Math.abs(value);

        if (absVal < 100000) {
            return sign +
                    new DecimalFormat("#,##,###").format(absVal);
        }

        return sign +
                new DecimalFormat("#,##,###.##").format(absVal / 100000.0) + "L";
    }

    /**
     * Works the same way with a 1000 threshold and a K suffix: 1500 gives +1.5K and -999 gives
     * -999.
     */
    public static String formatThousands(long value) {

        String sign;
        if (value < 0) sign = "-";
        else if (value > 0) sign = "+";
        else sign = "";

        long absVal = Math.abs(value);

        if (absVal < 1000) {
            return sign + new DecimalFormat("#,##,###").format(absVal);
        } else {
            return sign + new DecimalFormat("#,##,###.##").format(absVal / 1000.0) + "K";
        }
    }

    /**
     * Unsigned variant with no + prefix, where negatives keep DecimalFormat's minus: -250000 gives
     * -2.5L.
     */
    public static String formatCompactLakh(long value) {

        if (Math.abs(value) < 100000) {
            return new DecimalFormat("#,##,###").format(value);
        } else {
            return new DecimalFormat("#,##,###.##").format(value / 100000.0) + "L";
        }
    }

    /**
     * Always shows two decimals; a negative value puts the minus after the symbol, as in "₹
     * -12.00".
     */
    public static String formatRupees(double value) {

        DecimalFormat df = new DecimalFormat("#,##,###.##");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        return "₹ " + df.format(value);
    }

    /**
     * float variant of formatRupees; the float is widened to double before formatting.
     */
    public static String formatRupeesFloat(float value) {

        DecimalFormat df = new DecimalFormat("#,##,###.##");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        return "₹ " + df.format(value);
    }

    /**
     * Like formatRupees with a " Cr" suffix and no explicit + sign.
     */
    public static String formatRupeesCrore(double value) {

        DecimalFormat df = new DecimalFormat("#,##,###.##");
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        return "₹ " + df.format(value) + " Cr";
    }

    public static String formatIndianNumber(long value) {

        return new DecimalFormat("#,##,###").format(value);
    }

    /**
     * Expects a fraction, not a percent: 0.0123 gives +1.23% and -0.5 gives -50.00%.
     */
    public static String formatSignedPercent(double value) {

        String sign;

        if (value < 0) {
            sign = "-";
        } else if (value > 0) {
            sign = "+";
        } else {
            sign = "";
        }

        double percent =
                Math.abs(value) * 100.0;

        DecimalFormat df =
                new DecimalFormat(
                        "#,##,###.##");

        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        return sign +
                df.format(percent) + "%";
    }

    /**
     * Two fixed decimals without any symbol: 3.1 gives 3.10.
     */
    public static String formatDecimal(float value) {

        DecimalFormat df =
                new DecimalFormat(
                        "#,##,###.##");

        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        return df.format(value);
    }

    /**
     * Replaces the contents of two static MainActivity lists with rows for the given expiry, calls
     * into valueList and puts into labelList, each row as "strike | type | expiry       LTP: ltp".
     */
    public static void loadBankNiftyOptions(String expiryDate) {

        OptionChainCache optionCache =
                OptionChainCache.getInstance();

        // Clearing happens before the lookup, so a null result from the cache leaves both lists
        // empty rather than stale.
        MainActivity.valueList.clear();
        MainActivity.labelList.clear();

        ArrayList<OptionQuote> dataList =
                optionCache.getContracts(
                        "BANKNIFTY",
                        expiryDate);

        if (dataList == null) return;

        for (int i = 0; i < dataList.size(); i++) {

            // Option types other than CE and PE are dropped.
            if (dataList.get(i).optionType.equals("CE")) {

                MainActivity.valueList.add(
                        dataList.get(i).strike + " | "
                                + dataList.get(i).optionType + " | "
                                + dataList.get(i).expiryDate
                                + "       LTP: "
                                + dataList.get(i).ltp);

            } else if (dataList.get(i).optionType.equals("PE")) {

                MainActivity.labelList.add(
                        dataList.get(i).strike + " | "
                                + dataList.get(i).optionType + " | "
                                + dataList.get(i).expiryDate
                                + "       LTP: "
                                + dataList.get(i).ltp);
            }
        }
    }


    /**
     * On the bullish side, rising OI is Long Buildup and falling OI is Long Unwind. On the other
     * side, rising OI is Short Buildup and falling OI is Short Cover. Zero change is Neutral
     * either way.
     */
    public static String getBuildupLabel(boolean isBullishSide,
                                  long oiChange) {

        if (isBullishSide) {
            if (oiChange > 0) return "Long Buildup";
            if (oiChange < 0) return "Long Unwind";
            return "Neutral";
        } else {
            if (oiChange > 0) return "Short Buildup";
            if (oiChange < 0) return "Short Cover";
            return "Neutral";
        }
    }

    /**
     * Turns a KClass into its Java class, swapping a primitive for its wrapper, so int gives
     * Integer and void gives Void. The cast to ClassBasedDeclarationContainer throws
     * ClassCastException for a KClass that does not implement it.
     */
    public static final <T> Class<T> getBoxedClass(kotlin.reflect.KClass<T> kClass) {
        Class klass = ((kotlin.jvm.internal.ClassBasedDeclarationContainer) kClass).getJClass();
        if (klass.isPrimitive()) {
            switch (klass.getName()) {
                case "double":
                    klass = Double.class;
                    break;
                case "int":
                    klass = Integer.class;
                    break;
                case "byte":
                    klass = Byte.class;
                    break;
                case "char":
                    klass = Character.class;
                    break;
                case "long":
                    klass = Long.class;
                    break;
                case "void":
                    klass = Void.class;
                    break;
                case "boolean":
                    klass = Boolean.class;
                    break;
                case "float":
                    klass = Float.class;
                    break;
                case "short":
                    klass = Short.class;
                    break;
                // The cases above cover all eight primitives plus void, so default never matches a
                // primitive name.
                default:
                    break;
            }
        }

        return (Class<T>) klass;
    }


    /**
     * Requires a non-null context. It seeds defaults keyed on theme_int, and the edit writes all
     * three keys, so when theme_int is absent a stored notification or premium value is reset too.
     * Returns 0 unless a theme was stored.
     */
    public static int getThemeInt(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "niota_settings_shared_preference", Context.MODE_PRIVATE);

        // Initialize defaults if not already set
        if (!prefs.contains("theme_int")
        ) {
            prefs.edit()
                    .putBoolean("is_order_notification_on", true)
                    .putBoolean("is_premium_user", false)
                    .putInt("theme_int", 0)
                    .apply();
        }
        return prefs.getInt("theme_int", 0);
    }





    /**
     * For puts, falling OI reads as Bullish and rising OI as Bearish. Any other type, calls
     * included, reads the opposite way. Zero change is Neutral.
     */
    public static String getSentiment(String optionType, long oiChange) {

        if (optionType.equals("PE")) {

            if (oiChange < 0) {
                return "Bullish";
            } else if (oiChange > 0) {
                return "Bearish";
            } else {
                return "Neutral";
            }

        } else {

            if (oiChange > 0) {
                return "Bullish";
            } else if (oiChange < 0) {
                return "Bearish";
            } else {
                return "Neutral";
            }
        }
    }

    /**
     * Works like loadBankNiftyOptions for the other symbol, filling itemList with calls and
     * nameList with puts.
     */
    public static void loadNiftyOptions(String expiryDate) {

        OptionChainCache optionCache =
                OptionChainCache.getInstance();

        MainActivity.itemList.clear();
        MainActivity.nameList.clear();

        ArrayList<OptionQuote> mList =
                optionCache.getContracts(
                        "NIFTY",
                        expiryDate);

        if (mList == null) return;

        for (int i = 0; i < mList.size(); i++) {

            if (mList.get(i).optionType.equals("CE")) {

                MainActivity.itemList.add(
                        mList.get(i).strike + " | "
                                + mList.get(i).optionType + " | "
                                + mList.get(i).expiryDate
                                + "       LTP: "
                                + mList.get(i).ltp);

            } else if (mList.get(i).optionType.equals("PE")) {

                MainActivity.nameList.add(
                        mList.get(i).strike + " | "
                                + mList.get(i).optionType + " | "
                                + mList.get(i).expiryDate
                                + "       LTP: "
                                + mList.get(i).ltp);
            }
        }
    }
}
