/*
 * Click handler that shows MarketOverviewDialog over the activity hosting the More fragment, as
 * MarketOverviewClickListener does elsewhere.
 */
package more.click;

import android.view.View;

import app.dialogs.MarketOverviewDialog;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * Attached to the market overview text: shows the market overview dialog.
 */
public class FeedbackClickListener implements View.OnClickListener {

    private final MoreFragment fragment;

    public FeedbackClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireActivity throws if the fragment is detached when clicked.
        MarketOverviewDialog.show(fragment.requireActivity());
    }
}
