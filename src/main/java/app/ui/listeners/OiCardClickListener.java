/*
 * Moves from the FII/DII screen to the OI-vs-time chart through the fragment's navigation
 * controller when a card is tapped.
 */
package app.ui.listeners;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.FiiDiiDataFragment;

/** A card of the FII/DII screen: opens the OI-vs-time chart. */
public class OiCardClickListener implements View.OnClickListener {
    public final FiiDiiDataFragment fragment;

    public OiCardClickListener(FiiDiiDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The action starts from the FII/DII screen, so the fragment must be that screen's.
        NavHostFragment.findNavController(fragment).navigate(R.id.action_fiiDiiDataFragment_to_oiVsTimeFiiDataFragment);
    }
}
