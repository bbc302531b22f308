/*
 * Switches the FII/DII change card to index figures when its index radio button is tapped.
 */
package app.ui.listeners;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.FiiDiiDataFragment;

/** The change card's index radio button: shows its figures for index. */
public class IndexRadioListener implements View.OnClickListener {
    public final FiiDiiDataFragment fragment;
    public final View view;

    public IndexRadioListener(FiiDiiDataFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the card is rebound. view is the card given at construction, not
        // the clicked button.
        fragment.isIndexSegment = true;
        fragment.bindIndexValues(view);
    }
}
