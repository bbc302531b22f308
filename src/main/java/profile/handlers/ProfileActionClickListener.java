/*
 * On click, hands the fragment's context to ProfileFragment.sendFeedbackEmail; the contact popup
 * attaches it to its gmail icon.
 */
package profile.handlers;

import android.content.Context;
import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class ProfileActionClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public ProfileActionClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireContext throws if the fragment is detached instead of passing null on.
        final Context context = fragment.requireContext();
        ProfileFragment.sendFeedbackEmail(context);
    }
}
