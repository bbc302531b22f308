package more.click;

import android.app.Activity;
import android.view.View;
import androidx.navigation.Navigation;

import app.assetpack.AppUtilsKt;
import app.market.SpotPriceUpdater;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * Opens the FII/DII data screen, a Pro feature: the same check as the row's icon in MoreFragment decides, and
 * otherwise the user is told that it needs Pro.
 */
public class FiiDiiDataClickListener implements View.OnClickListener {

    private final MoreFragment fragment;

    public FiiDiiDataClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.requireActivity();
        if (AppUtilsKt.ensurePreferencesInitialized(activity)) {
            Navigation.findNavController(activity, R.id.nav_host_fragment)
                    .navigate(R.id.action_navigation_services_to_fiiDiiDataFragment);
        } else {
            SpotPriceUpdater.showPremiumRequired(activity);
        }
    }
}
