package app.optionchain.click;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.optionChain.ViewOptionChainFragment;

import app.market.SpotPriceUpdater;

/**
 * Click handler for the option chain close control.
 */
public class OptionChainCloseClick implements View.OnClickListener {

    public final ViewOptionChainFragment fragment;

    public OptionChainCloseClick(ViewOptionChainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // This handler only runs a spot price update with fragment.requireActivity(). Nothing else happens here.
        SpotPriceUpdater.update(fragment.requireActivity());
    }
}
