package profile.handlers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.BundleUtils;

import app.codec.y_2;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

/**
 * Opens the privacy screen. The destination is shared with terms, and the "fragment" argument
 * "Privacy" selects the content.
 */
public class PrivacyClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public PrivacyClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.Z();
        // "Privacy" is the value that separates this from the terms link, which uses the same
        // action.
        Bundle bundle = BundleUtils.createStringBundle("fragment", "Privacy");
        //Navigate to TermsAndConditionFragment with bundle from the Profile fragment
        y_2.a(activity, R.id.nav_host_fragment).k(R.id.action_navigation_profile_to_termsAndConditionFragment, bundle, null);
    }
}
