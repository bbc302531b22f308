/*
 * Sets the fragment's isIndexSegment flag to false, then rebinds the change card by calling
 * bindIndexValues with the stored card root.
 */
package app.ui.listeners;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.FiiDiiDataFragment;

/** The change card's stock radio button: shows its figures for stock. */
public class StockRadioListener implements View.OnClickListener {
    public final FiiDiiDataFragment fragment;
    public final View view;

    public StockRadioListener(FiiDiiDataFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.isIndexSegment = false;
        // The clicked button v is ignored; the view given at construction is the one rebound.
        fragment.bindIndexValues(view);
    }
}
