/*
 * Runs when a sign-out task completes, then signs out of Firebase Auth and replaces the current
 * screen with the login screen.
 */
package profile.handlers;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.LoginActivity;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class SignOutCompleteListener implements OnCompleteListener<Void> {

    private final ProfileFragment fragment;

    public SignOutCompleteListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The task result is not checked, so this runs on success and failure alike.
        FirebaseAuth.getInstance().signOut();

        //Change UI
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        fragment.startActivity(intent);
        // Finishing the host activity after starting the login screen keeps Back from returning to
        // the signed-out screen.
        fragment.requireActivity().finish();
    }
}
