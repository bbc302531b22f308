/*
 * Receives the result of a sign-in task on the login screen: on success with a signed-in user it
 * opens the main screen and closes the login one; otherwise the user stays on the login screen.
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

public class LoginNavigationListener implements OnCompleteListener<AuthResult> {

    private final LoginActivity activity;

    public LoginNavigationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // The progress bar is hidden on each path; a failed task shows no message, unlike a task
        // that succeeds without a current user.
        if(task.isSuccessful()){
            activity.progressBar.setVisibility(View.GONE);
            Object firebaseUser = activity.firebaseAuth.getCurrentUser();
            if(firebaseUser != null){
                activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                // Finishing the login screen after starting the main one keeps Back from returning
                // to the login form.
                activity.finish();
            }else{
                //Update UI
                activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "Google Login Error.", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
