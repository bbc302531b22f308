/*
 * Handles a click on the profile screen by moving the navigation graph to the watchlist help
 * screen, with no arguments and no navigation options.
 */
package profile.handlers;

import android.view.View;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class HelpWatchlistClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public HelpWatchlistClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireActivity throws once the fragment is detached, so this navigation only runs while
        // it is attached.
        Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_navigation_profile_to_helpWatchlistFragment, null, null);
    }
}
