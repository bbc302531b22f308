/*
 * Marks the fragment's outstanding segment as index, then has the fragment rebind the outstanding
 * card.
 */
package app.ui.listeners;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.FiiDiiDataFragment;

/** The outstanding card's index radio button: shows its figures for index. */
public class OutstandingIndexRadioListener implements View.OnClickListener {
    public final FiiDiiDataFragment fragment;
    public final View view;

    public OutstandingIndexRadioListener(FiiDiiDataFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.isOutstandingIndexSegment = true;
        // Passes the card root stored at construction, not the clicked button v.
        fragment.bindOutstandingValues(view);
    }
}
