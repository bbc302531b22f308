/*
 * Builds a new confirmation dialog on every tap; only the Yes button acts, and No just dismisses.
 */
package profile.handlers;

import android.app.AlertDialog;
import android.view.View;

import app.soltavel.SoltaVelManager;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

/**
 * Asks for confirmation, resets the virtual fund and refreshes the profile's fund summary.
 */
public class ResetFundClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public ResetFundClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.getContext())
                .setIcon(R.drawable.ic_baseline_delete_forever_24)
                .setTitle("Reset Fund")
                .setMessage("Are you sure you want to reset the fund?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // The fund is reset through a manager built on the application context, and
                    // only then is the summary refreshed, so the refresh reads the reset values;
                    // swapping the two lines would leave the old fund on screen until the next
                    // refresh.
                    new SoltaVelManager(fragment.requireContext().getApplicationContext()).resetFund();
                    fragment.updatePortfolioSummary();
                })
                .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
