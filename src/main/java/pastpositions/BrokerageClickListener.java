/*
 * Shows the charges dialog on the fragment's activity for the totals captured when the listener
 * was made; the totals are not recomputed at tap time, so new totals need a new listener.
 */
package pastpositions;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialogs.ChargesDialog;
import app.options.ValueTotals;

/** The charges row: shows the day's charges one by one. */
public class BrokerageClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final ValueTotals totals;

    public BrokerageClickListener(Fragment fragment, ValueTotals totals) {
        this.fragment = fragment;
        this.totals = totals;
    }

    @Override
    public void onClick(View v) {
        ChargesDialog.showCharges(fragment.requireActivity(), totals);
    }
}
