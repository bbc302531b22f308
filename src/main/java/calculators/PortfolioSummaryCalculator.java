/*
 * getTotals opens the executed-order history database, loads one day's orders, totals their
 * charges with AppUtilsKt.computeTotalCharges and closes the database; getDailyTotals calls it
 * once for each day of a month.
 */
package calculators;

import android.content.Context;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.database.DailyOrderDatabase;
import app.options.ValueTotals;

/** The charges of past days, from the executed orders kept in db_history_executed_order. */
public class PortfolioSummaryCalculator {

    public static ValueTotals getTotals(Context context, long day) {
        DailyOrderDatabase db = new DailyOrderDatabase(context, context.getString(R.string.db_history_executed_order), null, 1);
        ValueTotals totals = AppUtilsKt.computeTotalCharges(db.loadForDate(day));
        db.close();
        return totals;
    }

    /** Charges of days 1 to 31 of the month yyyymm00, at index day - 1. */
    public static ValueTotals[] getDailyTotals(Context context, long yyyymm00) {
        ValueTotals[] totals = new ValueTotals[31];
        // Always 31 lookups, each with a fresh database: yyyymm00 + 7 gives yyyymm07, stored at
        // index 6, and days past the month's end are queried as well.
        for (int day = 1; day <= 31; day++) totals[day - 1] = getTotals(context, yyyymm00 + day);
        return totals;
    }
}
