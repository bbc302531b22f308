/*
 * Opens the live index dialog for "BANKNIFTY" with the "OptionChain" tag on click; requireActivity
 * throws if the fragment is detached at that moment.
 */
package app.optionchain.click;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain.ViewOptionChainFragment;
import app.dialogs.LiveIndexDialog;

public class BankNiftyChainClick implements View.OnClickListener {

    public final ViewOptionChainFragment fragment;

    public BankNiftyChainClick(ViewOptionChainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LiveIndexDialog.show(fragment.requireActivity(), "BANKNIFTY", "OptionChain");
    }
}
