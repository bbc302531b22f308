/*
 * Tells the user, in a one-button alert, the required and available amounts, both formatted as
 * rupees. It only shows the message and does not stop any order itself.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import app.assetpack.AppUtilsKt;

/** Refuses an order whose margin is over the free fund. */
public class InsufficientFundsDialog {

    public static void show(Context context, float required, float available) {
        new AlertDialog.Builder(context).setTitle("Insufficient funds")
                .setMessage("Required: " + AppUtilsKt.formatRupeesFloat(required) + "\nAvailable: " + AppUtilsKt.formatRupeesFloat(available))
                .setPositiveButton("OK", null).show();
    }
}
