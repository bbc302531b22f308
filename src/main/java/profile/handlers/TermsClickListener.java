package profile.handlers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.BundleUtils;

import app.codec.y_2;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

/**
 * Opens the terms screen. The destination is shared with privacy, and the "fragment" argument
 * "Terms" selects the content.
 */
public class TermsClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public TermsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.Z();
        Bundle bundle = BundleUtils.createStringBundle("fragment", "Terms");
        //Navigate to TermsAndConditionFragment with bundle from the Profile fragment
        y_2.a(activity, R.id.nav_host_fragment).k(R.id.action_navigation_profile_to_termsAndConditionFragment, bundle, null);
    }
}
