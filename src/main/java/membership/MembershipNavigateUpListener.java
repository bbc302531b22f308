/*
 * Click handler for the Pro screen's toolbar up button; it goes back one step in the graph hosted
 * by nav_host_fragment.
 */
package membership;

import android.view.View;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership.ViewProMembershipFragment;

/**
 * Toolbar up button of the Pro membership screen.
 */
public class MembershipNavigateUpListener implements View.OnClickListener {

    private final ViewProMembershipFragment fragment;

    public MembershipNavigateUpListener(ViewProMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireActivity throws if the fragment is detached when the click arrives.
        Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigateUp();
    }
}
