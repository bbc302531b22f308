/*
 * Shows the option chain metadata dialog on click. It reads the fragment's selected index,
 * selected expiry and adapter chainStats at click time, so the dialog reflects the current
 * selection rather than the state at construction.
 */
package app.optionchain.click;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain.ViewOptionChainFragment;

import app.dialogs.OptionChainMetadataDialog;

public class OptionChainFirstActionClick implements View.OnClickListener {

    public final ViewOptionChainFragment fragment;

    public OptionChainFirstActionClick(ViewOptionChainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        OptionChainMetadataDialog.show(
                fragment.requireActivity(),
                fragment.selectedIndex,
                fragment.selectedExpiry,
                fragment.optionChainAdapter.chainStats
        );
    }
}
