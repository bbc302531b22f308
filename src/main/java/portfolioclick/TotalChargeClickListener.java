/*
 * On each tap opens the executed-order database, reads every row, computes total charges from them
 * and hands the result to the charges dialog, so the figures reflect the rows present at tap time.
 */
package portfolioclick;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.database.PendingOrderDatabase;
import app.dialogs.ChargesDialog;

/** The portfolio's charges row: shows the charges of today's executed orders one by one. */
public class TotalChargeClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public TotalChargeClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.requireContext();
        PendingOrderDatabase db = new PendingOrderDatabase(context, context.getString(R.string.db_executed_order), null, 1);
        ChargesDialog.showCharges(fragment.requireActivity(), AppUtilsKt.computeTotalCharges(db.loadAll()));
        // Closed only after loadAll has returned the rows and the charges are computed; the dialog
        // receives totals, not the database.
        db.close();
    }
}
