// Stand-in for Firebase Auth (no network): guest sign-in always succeeds, a Google credential with
// an ID token signs that account in. The current user is kept in the app's SharedPreferences until
// signOut.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The running app (the real library gets it from FirebaseApp). */
    private static SharedPreferences prefs() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences p = prefs();
        String uid = p.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid, p.getBoolean("anonymous", true));
    }

    private Task<AuthResult> signIn(String uid, boolean anonymous) {
        prefs().edit().putString("uid", uid).putBoolean("anonymous", anonymous).apply();
        final FirebaseUser user = new FirebaseUser(uid, anonymous);
        return Tasks.forResult(() -> user);
    }

    public Task<AuthResult> signInAnonymously() {
        FirebaseUser current = getCurrentUser();
        return signIn(current != null && current.isAnonymous() ? current.getUid() : UUID.randomUUID().toString(), true);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty())
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed."));
        // Here the user ID is just the provider and the token joined, with no server check;
        // Firebase Auth verifies the token and gives the user its own ID.
        return signIn(credential.provider + ":" + credential.idToken, false);
    }

    public void signOut() {
        prefs().edit().clear().apply();
    }
}
