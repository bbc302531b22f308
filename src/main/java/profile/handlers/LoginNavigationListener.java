package profile.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.LoginActivity;

/**
 * Handles completion of the Google sign-in task on LoginActivity. The progress bar is hidden on
 * every path so the screen never stays busy.
 */
public class LoginNavigationListener implements v4.d_2<Object> {

    private final LoginActivity activity;

    public LoginNavigationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void i(v4.i_2<Object> task) {
        if(task.n()){
            activity.progressBar.setVisibility(View.GONE);
            Object firebaseUser = activity.firebaseAuth.f;
            if(firebaseUser != null){
                // Finishing LoginActivity after starting MainActivity keeps Back from returning to
                // the login screen.
                activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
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
