package profile.handlers;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.LoginActivity;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

/**
 * Runs when the sign-out task completes and always sends the user to LoginActivity.
 */
public class SignOutCompleteListener implements v4.d_2<Void> {

    private final ProfileFragment fragment;

    public SignOutCompleteListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void i(v4.i_2<Void> task) {
        FirebaseAuth.getInstance().b();

        //Change UI
        Intent intent = new Intent(fragment.o(), LoginActivity.class);
        // Start LoginActivity before finishing the host activity, so Back cannot return to the
        // profile screen.
        fragment.startActivity(intent);
        fragment.Z().finish();
    }
}
