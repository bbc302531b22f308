/*
 * Shows one PnlRecord in an alert titled by its compact date. The message holds the gross P&L, the
 * charge lines from ChargesDialog.describe and the net from profitLoss().
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import app.assetpack.AppUtilsKt;
import app.options.PnlRecord;

/** One day of the month summary: its P&L, its charges and the net of the two. */
public class DaySummaryDialog {

    public static void show(Activity activity, PnlRecord record) {
        new AlertDialog.Builder(activity).setTitle(AppUtilsKt.formatCompactDate(record.date))
                .setMessage("P&L: " + AppUtilsKt.formatRupeesFloat(record.grossPnl) + "\n" + ChargesDialog.describe(record.totals)
                        + "\nNet: " + AppUtilsKt.formatRupeesFloat(record.profitLoss()))
                .setPositiveButton("OK", null).show();
    }
}
