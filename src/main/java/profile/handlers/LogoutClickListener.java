/*
 * Builds a new yes/no dialog on every tap; nothing changes until Yes is pressed, which calls the
 * static ProfileFragment.signIn with this fragment and its context, while No only dismisses the
 * dialog.
 */
package profile.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

/**
 * Asks for confirmation, then signs out through ProfileFragment.signIn, whose completion listener
 * returns to the login screen.
 */
public class LogoutClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public LogoutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.getContext())
                .setIcon(R.drawable.ic_baseline_sign_off_24)
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Yes", (dialog, which) -> ProfileFragment.signIn(fragment, fragment.getContext()))
                .setNegativeButton("NO", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
