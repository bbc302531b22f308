/*
 * Click handler that closes its dialog and then moves the main navigation host to the Pro
 * membership destination.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/**
 * The action button of the membership details dialog: closes the dialog and opens the Pro plans.
 */
public class OpenChartClickListener implements View.OnClickListener {

    private final FragmentActivity activity;
    private final Dialog dialog;

    public OpenChartClickListener(FragmentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first keeps the dialog window from staying on top of the new destination.
        dialog.dismiss();
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.viewProMembershipFragment);
    }
}
