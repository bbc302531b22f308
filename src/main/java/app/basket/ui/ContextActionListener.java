/*
 * Click handler that starts SpotPriceUpdater with the fragment's host activity. requireActivity
 * throws if the fragment is not attached when the click arrives.
 */
package app.basket.ui;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder.ViewBasketOrderFragment;

import app.market.SpotPriceUpdater;

public class ContextActionListener implements View.OnClickListener {
  public final ViewBasketOrderFragment fragment;

    public ContextActionListener(ViewBasketOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SpotPriceUpdater.start(fragment.requireActivity());
    }
}
