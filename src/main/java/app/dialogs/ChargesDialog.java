/*
 * Formats a ValueTotals into a multi-line charges text and shows it in a one-button alert.
 * DaySummaryDialog reuses describe to embed the same lines in its own message.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import app.assetpack.AppUtilsKt;
import app.options.ValueTotals;

/** Lists the six charges of a period and their total. */
public class ChargesDialog {

    /**
     * Each amount goes through formatRupees. The last line is ValueTotals.total() rather than a
     * sum of the six lines, so it follows however total() is defined.
     */
    public static String describe(ValueTotals t) {
        return "Brokerage: " + AppUtilsKt.formatRupees(t.brokerage)
                + "\nTransaction charges: " + AppUtilsKt.formatRupees(t.transactionCharges)
                + "\nGST: " + AppUtilsKt.formatRupees(t.gst)
                + "\nSEBI charges: " + AppUtilsKt.formatRupees(t.sebiCharges)
                + "\nStamp duty: " + AppUtilsKt.formatRupees(t.stampDuty)
                + "\nSTT: " + AppUtilsKt.formatRupees(t.stt)
                + "\nTotal: " + AppUtilsKt.formatRupees(t.total());
    }

    public static void showCharges(Activity activity, ValueTotals totals) {
        new AlertDialog.Builder(activity).setTitle("Charges").setMessage(describe(totals)).setPositiveButton("OK", null).show();
    }
}
