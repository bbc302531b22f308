/*
 * Gates entry to the app behind Google sign-in or anonymous Firebase sign-in, and both buttons
 * require the terms checkbox to be ticked first. The Google button launches the Google account
 * picker with request code 123. onActivityResult turns the returned account's ID token into a
 * Firebase credential and hands the outcome to LoginNavigationListener. The guest button signs in
 * anonymously and hands its outcome to LoginOutcomeListener. onStart bypasses the screen, opening
 * MainActivity and finishing, whenever Firebase already reports a current user.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.order.ui.OrderUiUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import androidx.appcompat.app.AppCompatActivity;

import profile.handlers.LoginNavigationListener;
import profile.handlers.LoginOutcomeListener;

public class LoginActivity extends AppCompatActivity
{


    //elements
    public GoogleSignInClient signInClient;
    public Button googleSignInButton,guestSignInButton;
    public ProgressBar progressBar;
    public CheckBox termsCheckBox;
    public TextView termsText;
    public TextView privacyText;

    public FirebaseAuth firebaseAuth;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the Google picker started by the Google button with the same request
        // code 123 is handled; every other result goes to super alone.
        if (requestCode == 123)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {

                     // getResult throws ApiException when the Google sign-in failed or was
                     // cancelled, so no Firebase sign-in is attempted and the toast below is shown
                     // instead.
                     GoogleSignInAccount  account = task.getResult(ApiException.class);
                     String idtoken = account.getIdToken();
                     // The progress bar is shown only once a Google account was obtained, while
                     // the Firebase credential sign-in runs.
                     progressBar.setVisibility(View.VISIBLE);
                     AuthCredential authCredential = GoogleAuthProvider.getCredential(idtoken, null); //sign in to Firebase with the Google ID token
                     // Binding the listener to this activity scopes it to the activity's
                     // lifecycle, so it is removed when the activity stops.
                     firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(this, new LoginNavigationListener(this));
                }
                catch (ApiException e)
                {
                    Toast.makeText(this, "Google Login Error! Try using guest mode", Toast.LENGTH_SHORT).show();
                }
            }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        googleSignInButton = (Button) findViewById(R.id.google_signIn);
        guestSignInButton = (Button) findViewById(R.id.guest_signIn);
        progressBar = (ProgressBar) findViewById(R.id.login_progressBar);
        termsCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        termsText = (TextView) findViewById(R.id.login_terms);
        privacyText = (TextView) findViewById(R.id.login_privacy);

        // This must be assigned here because onStart, which runs after onCreate, reads
        // firebaseAuth.getCurrentUser().
        firebaseAuth = FirebaseAuth.getInstance();

        // Sign-in options based on the default ones, with an ID token requested for the web client id
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();

        // The client is built once and reused by the Google button; requestIdToken is what makes
        // getIdToken() in onActivityResult return a token for the Firebase credential.
        signInClient = GoogleSignIn.getClient(this,googleSignInOptions);

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the box is unchecked, only a toast is shown and no sign-in begins.
                if (termsCheckBox.isChecked())
                {
                    Intent signInIntent = signInClient.getSignInIntent();
                    startActivityForResult(signInIntent,123);
                }
                else
                    Toast.makeText(LoginActivity.this, "Please accept Terms and Conditions and Privacy Policy", Toast.LENGTH_SHORT).show();
            }
        });

        guestSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest mode uses the same acceptance gate as Google sign-in, though its toast
                // names only the Terms.
                if (termsCheckBox.isChecked())
                {
                    progressBar.setVisibility(View.VISIBLE);
                    // Guest sign-in through Firebase
                    Task<AuthResult> authTask = firebaseAuth.signInAnonymously();
                    authTask.addOnCompleteListener(LoginActivity.this,new LoginOutcomeListener(LoginActivity.this));
                }
                else
                    Toast.makeText(LoginActivity.this, "Please accept Terms and Conditions", Toast.LENGTH_SHORT).show();
            }
        });//guestSignInButton.onClick

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both links open the same sheet, and only the label passed in differs: "Terms"
                // here, "Privacy" below.
                OrderUiUtils.showTermsSheet(LoginActivity.this, "Terms");
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                OrderUiUtils.showTermsSheet(LoginActivity.this, "Privacy");
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so a user with an existing Firebase session goes straight to
        // MainActivity; finish() removes this screen from the back stack so Back does not return
        // to it.
        if (firebaseAuth.getCurrentUser() != null)
        {
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
    }
}
