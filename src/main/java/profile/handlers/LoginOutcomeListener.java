/*
 * Handles the result of a sign-in task on the login screen, hiding its progress bar on every
 * outcome and either moving on to the main screen or showing a short error toast.
 */
package profile.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.LoginActivity;

public class LoginOutcomeListener implements OnCompleteListener<AuthResult> {

    private final LoginActivity activity;

    public LoginOutcomeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if(task.isSuccessful()){
            // A successful task can still leave no current user; that case shows the login error
            // toast and the login screen stays open.
            Object firebaseUser = activity.firebaseAuth.getCurrentUser();
            activity.progressBar.setVisibility(View.GONE);
            if(firebaseUser != null){
                activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                // Finishing after starting the main screen keeps Back from returning to the login
                // form.
                activity.finish();
            }else{
                Toast.makeText(activity, "Login Error", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity.getApplicationContext(), "Authentication failed.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
