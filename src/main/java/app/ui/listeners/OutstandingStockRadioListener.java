/*
 * Marks the fragment's outstanding segment as stock by setting its flag to false, then has the
 * fragment rebind the outstanding card.
 */
package app.ui.listeners;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.FiiDiiDataFragment;

/** The outstanding card's stock radio button: shows its figures for stock. */
public class OutstandingStockRadioListener implements View.OnClickListener {
    public final FiiDiiDataFragment fragment;
    public final View view;

    public OutstandingStockRadioListener(FiiDiiDataFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.isOutstandingIndexSegment = false;
        // Uses the stored card root, not the clicked button v.
        fragment.bindOutstandingValues(view);
    }
}
