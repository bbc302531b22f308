/*
 * Asks the user to confirm signing in with Google again; Yes hands the fragment and its context to
 * ProfileFragment.signIn, while NO just closes the prompt.
 */
package profile.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class SignInAgainClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public SignInAgainClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.getContext())
                .setIcon(R.drawable.ic_baseline_cloud_queue_24)
                .setTitle("Sign in again")
                .setMessage("Are you sure you want to sign in with Google?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs after the user taps Yes; an AlertDialog closes itself on a button
                        // tap, so no dismiss is needed here.
                        ProfileFragment.signIn(fragment, fragment.getContext());
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Explicit dismiss on NO; no sign-in state changes on this path.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
