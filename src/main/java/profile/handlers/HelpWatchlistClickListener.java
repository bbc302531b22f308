package profile.handlers;

import android.view.View;

import app.codec.y_2;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

/**
 * Navigates from the profile screen to the help watchlist screen without arguments.
 */
public class HelpWatchlistClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public HelpWatchlistClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        y_2.a(fragment.Z(), R.id.nav_host_fragment).k(R.id.action_navigation_profile_to_helpWatchlistFragment, null, null);
    }
}
