/*
 * On click, shows the metadata dialog for the fragment's current selected index and expiry, along
 * with the adapter's chainStats. All three are read when the click happens, and requireActivity
 * needs the fragment to be attached.
 */
package app.optionchain.click;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain.ViewOptionChainFragment;

import app.dialogs.OptionChainMetadataDialog;

public class OptionChainSecondActionClick implements View.OnClickListener {

    public final ViewOptionChainFragment fragment;

    public OptionChainSecondActionClick(ViewOptionChainFragment fragment){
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
