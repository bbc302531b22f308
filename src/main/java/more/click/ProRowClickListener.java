/*
 * Base for More rows that lead to Pro screens: subclasses pass only a navigation action id, and at
 * click time this class decides whether to navigate or show the premium notice.
 */
package more.click;

import android.app.Activity;
import android.view.View;
import androidx.navigation.Navigation;

import app.assetpack.AppUtilsKt;
import app.market.SpotPriceUpdater;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * A More row that opens a Pro feature's screen: the same check as the row's icon in MoreFragment
 * decides, and otherwise the user is told that it needs Pro.
 */
public class ProRowClickListener implements View.OnClickListener {

    private final MoreFragment fragment;
    private final int action;

    public ProRowClickListener(MoreFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.requireActivity();
        // The check runs on every click, so the row never caches its result and a status change
        // takes effect on the next tap.
        if (AppUtilsKt.ensurePreferencesInitialized(activity)) {
            Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(action);
        } else {
            SpotPriceUpdater.showPremiumRequired(activity);
        }
    }
}
