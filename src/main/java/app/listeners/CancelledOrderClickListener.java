/*
 * Click handler that passes the host activity of a cancelled-order fragment to
 * SpotPriceUpdater.handleClick.
 */
package app.listeners;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.viewOrder.viewCancelledOrder.ViewCancelledOrderFragment;

import app.market.SpotPriceUpdater;

public class CancelledOrderClickListener implements View.OnClickListener {

    public final ViewCancelledOrderFragment fragment;
    public CancelledOrderClickListener(ViewCancelledOrderFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onClick(View view) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        SpotPriceUpdater.handleClick(fragment.requireActivity());


    }
}
