/*
 * Takes the user from the screen that hosts the given fragment back to its parent screen, using
 * that fragment's navigation controller, when the toolbar's navigation icon is tapped.
 */
package app.navigation;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

/** Toolbar navigation icon: goes back from the fragment's screen. */
public class NavigateUpClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public NavigateUpClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // navigateUp returns false when there is nowhere to go up to, and that result is ignored.
        NavHostFragment.findNavController(fragment).navigateUp();
    }
}
