/*
 * Opens LiveIndexDialog for NIFTY with the screen label "Services", the same dialog
 * NiftyClickListener opens with its own labels.
 */
package more.click;

import android.view.View;

import app.dialogs.LiveIndexDialog;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * Shows the live NIFTY dialog in the More screen's mode.
 */
public class NiftyServicesClickListener implements View.OnClickListener {

    private final MoreFragment fragment;

    public NiftyServicesClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireActivity throws if the fragment is detached.
        LiveIndexDialog.show(fragment.requireActivity(), "NIFTY", "Services");
    }
}
