/*
 * Click handler for the help screen's toolbar up button; it goes back one step in the navigation
 * graph hosted in nav_host_fragment.
 */
package help;

import android.view.View;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.help.HelpWatchlistFragment;

/**
 * Toolbar up button of the help screen.
 */
public class HelpNavigateUpListener implements View.OnClickListener {

    private final HelpWatchlistFragment fragment;

    public HelpNavigateUpListener(HelpWatchlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Looks up the NavController through the activity on each click; requireActivity throws if
        // the fragment is no longer attached.
        Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigateUp();
    }
}
