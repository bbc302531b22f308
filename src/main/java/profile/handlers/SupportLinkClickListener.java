/*
 * On click, asks SpotPriceUpdater to refresh using the fragment's context; the contact popup binds
 * it to its telegram icon.
 */
package profile.handlers;

import android.view.View;

import app.market.SpotPriceUpdater;

import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class SupportLinkClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public SupportLinkClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SpotPriceUpdater.refresh(fragment.getContext());
    }
}
