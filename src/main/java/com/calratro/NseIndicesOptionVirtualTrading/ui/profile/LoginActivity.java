package com.calratro.NseIndicesOptionVirtualTrading.ui.profile;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.order.ui.OrderUiUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.d_2;
import com.google.firebase.auth.FirebaseAuth;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import f.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import k6.e_2;

import l4.ub;
import l4.va;
import l4.wb;

import o6.f0_2;
import o6.n_2;

import authinternal.d0_2;
import authinternal.i0_2;

import profile.handlers.LoginNavigationListener;
import profile.handlers.LoginOutcomeListener;

import q3.k_2;

import v4.i_2;
import v4.l_2;

/**
 * Login screen. Both sign-in buttons stay inert until the terms checkbox is ticked. onStart skips
 * this screen whenever a Firebase user already exists.
 */
public class LoginActivity extends h_2
{


    //elements
    public p3.a_2 signInClient;
    public Button googleSignInButton,guestSignInButton;
    public ProgressBar progressBar;
    public CheckBox termsCheckBox;
    public TextView termsText;
    public TextView privacyText;

    public FirebaseAuth firebaseAuth;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 must match the request code passed to startActivityForResult in the Google button
        // handler.
        if (requestCode == 123)
        {
            i_2<GoogleSignInAccount> task;
            y3.a_2 signInLogger  = k_2.a;
            p3.b_2 signInResult;
            // With no result intent at all, the result is treated as a failure carrying Status.u
            // rather than being dereferenced.
            if (data == null)
                signInResult = new p3.b_2(null, Status.u);
            else
            {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // An account that is present always counts as success, whatever status came back.
                // With no account and no status, the result falls back to Status.u.
                if (account == null) {
                    if (status == null)
                        status = Status.u;
                    signInResult = new p3.b_2(null, status);
                } else {
                    signInResult = new p3.b_2(account, Status.s);
                }
            }
                GoogleSignInAccount account = signInResult.o;
                // A non-success status or a missing account both produce a failed task, so the k
                // call below throws t3.a_2 and lands in the catch.
                if (!signInResult.n.x() || account == null)
                {
                    task = l_2.d(x2.b_2.a(signInResult.n));
                } else
                    task = l_2.e(account);
                try {

                     // Only a successful task gets past this line, so idtoken comes from a real
                     // account.
                     GoogleSignInAccount  account1 =((GoogleSignInAccount) task.k(t3.a_2.class));
                     String idtoken = account1.p;
                     // The progress bar is shown only once a token is in hand. On the error path
                     // below it is never shown.
                     progressBar.setVisibility(View.VISIBLE);
                     n_2 authCredential = new n_2(idtoken, null); //sign in to Firebase with the Google ID token
                     firebaseAuth.a(authCredential).b(this, new LoginNavigationListener(this));
                }
                catch (t3.a_2 e)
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
        // firebaseAuth.f.
        firebaseAuth = FirebaseAuth.getInstance();

        // Sign-in options based on the default ones, with an ID token requested for the web client id
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.x;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        HashSet scopes = new HashSet<>(defaultOptions.o);
        boolean defaultForceCode = defaultOptions.r;
        boolean defaultOfflineAccess = defaultOptions.s;
        String defaultServerClientId = defaultOptions.t;
        Account defaultAccount = defaultOptions.p;
        String defaultHostedDomain = defaultOptions.u;
        Map<Integer, q3.a_2> extensions = GoogleSignInOptions.z(defaultOptions.v);
        String defaultLogSessionId = defaultOptions.w;
        String serverClientId = getString(R.string.default_web_client_id);
        d_2.e(serverClientId);
        // This fails when the default options already carry a different server client id. A null
        // or equal id passes.
        d_2.b(defaultServerClientId == null || defaultServerClientId.equals(serverClientId), "two different server client ids provided");
        // Scope z is always added. B is dropped whenever C is present, so the two never end up
        // together.
        scopes.add(GoogleSignInOptions.z);
        if (scopes.contains(GoogleSignInOptions.C)) {
            Scope scope = GoogleSignInOptions.B;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        // z was just added, so the set is never empty here and A is always added.
        if (defaultAccount == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.A);
        }
        // Apart from the scope set and serverClientId, every value is carried over from
        // defaultOptions.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), defaultAccount, true, defaultForceCode, defaultOfflineAccess, serverClientId, defaultHostedDomain, extensions, defaultLogSessionId);

        signInClient = new p3.a_2(this,googleSignInOptions);

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsCheckBox.isChecked())
                {
                    // Pick the sign-in intent matching the client's implementation mode
                    Context clientContext = signInClient.a;
                    // The mode is 1-based. modeIndex 2 takes the APPAUTH fallback action, 3 takes
                    // the plain intent, and any other value gets the NO_IMPL action. For example,
                    // c() returning 3 gives modeIndex 2, the fallback path.
                    int mode = signInClient.c();
                    int modeIndex = mode - 1;
                    if (mode == 0) {
                        throw null;
                    }
                    Intent signInIntent;
                    if (modeIndex != 2) {
                        if (modeIndex != 3) {
                            GoogleSignInOptions clientOptions = signInClient.d;
                            k_2.a.a("getNoImplementationSignInIntent()");
                            signInIntent = k_2.a(clientContext, clientOptions);
                            signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                        } else {
                            signInIntent = k_2.a(clientContext, signInClient.d);
                        }
                    } else {
                        GoogleSignInOptions clientOptions = signInClient.d;
                        k_2.a.a("getFallbackSignInIntent()");
                        signInIntent = k_2.a(clientContext, clientOptions);
                        signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                    }
                    // The result comes back to onActivityResult under request code 123.
                    startActivityForResult(signInIntent,123);
                }
                else
                    Toast.makeText(LoginActivity.this, "Please accept Terms and Conditions and Privacy Policy", Toast.LENGTH_SHORT).show();
            }
        });

        guestSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsCheckBox.isChecked())
                {
                    // The bar is shown before the task starts, and LoginOutcomeListener handles
                    // the outcome.
                    progressBar.setVisibility(View.VISIBLE);
                    // Guest sign-in through Firebase
                    o6.l_2 currentUser = firebaseAuth.f;
                    i_2 authTask;
                    // An existing user for which B() is true is reused. Its w flag is cleared and
                    // it is wrapped in an already-completed task, so no new request is sent.
                    if (currentUser != null && currentUser.B()) {
                        i0_2 guestUser = (i0_2) firebaseAuth.f;
                        guestUser.w = false;
                        authTask = l_2.e(new d0_2(guestUser));
                    } else {
                        wb api = firebaseAuth.e;
                        e_2 app = firebaseAuth.a;
                        f0_2 callback = new f0_2(firebaseAuth);
                        String tenantId = firebaseAuth.i;
                        // Otherwise a new request built with tenantId is sent through
                        // firebaseAuth.e. The app and callback must be set on it before api.a is
                        // called.
                        ub request = new va(tenantId, 3);
                        request.e(app);
                        request.d(callback);
                        authTask = api.a(request);
                    }
                    authTask.b(LoginActivity.this,new LoginOutcomeListener(LoginActivity.this));
                }
                else
                    Toast.makeText(LoginActivity.this, "Please accept Terms and Conditions", Toast.LENGTH_SHORT).show();
            }
        });//guestSignInButton.onClick

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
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

        // Any existing Firebase user, Google or guest, skips this screen. finish() removes it so
        // Back does not return here.
        if (firebaseAuth.f != null)
        {
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
    }
}
