/*
 * Opens the option chain screen without any Pro check, unlike the rows built on
 * ProRowClickListener, by following the More screen's option chain action.
 */
package more.click;

import android.view.View;
import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/**
 * Opens the option chain screen.
 */
public class OptionChainClickListener implements View.OnClickListener {

    private final MoreFragment fragment;

    public OptionChainClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The action must start from the destination currently shown, or navigate throws.
        Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_navigation_services_to_viewOptionChainFragment);
    }
}
