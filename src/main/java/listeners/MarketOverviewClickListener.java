/*
 * Click handler that opens MarketOverviewDialog over the activity hosting the given fragment.
 */
package listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialogs.MarketOverviewDialog;

/** Opens the market overview popup. */
public class MarketOverviewClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public MarketOverviewClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireActivity throws if the fragment has been detached by the time of the click.
        MarketOverviewDialog.show(fragment.requireActivity());
    }
}
