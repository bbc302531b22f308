/*
 * Opens the terms-and-conditions destination from the profile screen, passing "Terms" under the
 * "fragment" key; PrivacyClickListener uses the same action with "Privacy", so this value tells
 * the two apart.
 */
package profile.handlers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;


import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class TermsClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public TermsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.requireActivity();
        // A new Bundle is made per click, so no argument is carried over from an earlier
        // navigation.
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "Terms");
        //Navigate to TermsAndConditionFragment with bundle from the Profile fragment
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_profile_to_termsAndConditionFragment, bundle, null);
    }
}
