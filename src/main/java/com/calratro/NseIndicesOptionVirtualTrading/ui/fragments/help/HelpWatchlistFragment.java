/*
 * Shows a static help page for the watchlist. onCreateView inflates the layout and points the
 * toolbar's navigation icon at a navigate-up listener bound to this fragment. It also makes the
 * contact button start the feedback email flow. onResume hides the activity's navigation and
 * upgrade controls each time the page comes back to the foreground.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

import help.HelpNavigateUpListener;

import app.order.ui.OrderUiUtils;

public class HelpWatchlistFragment extends Fragment {

    public HelpWatchlistFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreateView, so the controls are hidden again on
        // every resume and not only on the first display.
        OrderUiUtils.hideNavigationAndUpgrade(requireActivity());
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_help_watchlist, container, false);
        Toolbar myToolBar = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);

        myToolBar.setNavigationOnClickListener(new HelpNavigateUpListener(HelpWatchlistFragment.this));
        Button contactTeamBtn = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.contact_niota_team_button);
        contactTeamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // requireContext is read at click time, when the fragment is attached, rather than
                // being captured while the view is built.
                ProfileFragment.sendFeedbackEmail(requireContext());

            }
        });
        return root;
    }
}
