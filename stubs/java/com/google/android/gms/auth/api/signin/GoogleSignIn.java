// Stand-in for Google Sign-In's GoogleSignIn: signs in the account the result Intent carries (else
// fails as cancelled, status 12501) and keeps it in the app's SharedPreferences until signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /** The running app (the real library keeps its own context; this call has none). */
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra("googleSignInAccount");
        // Always fails with 12501 here; the library's result Intent also carries a status, which
        // it reports instead.
        if (account == null) return Tasks.forException(new ApiException(new Status(12501, "Sign in cancelled")));
        prefs(application()).edit().putBoolean("signedIn", true).putString("idToken", account.getIdToken()).putString("email", account.getEmail())
                .putString("displayName", account.getDisplayName())
                .putString("photoUrl", account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString()).apply();
        return Tasks.forResult(account);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.getBoolean("signedIn", false)) return null;
        return new GoogleSignInAccount(p.getString("idToken", null), p.getString("email", null),
                p.getString("displayName", null), p.getString("photoUrl", null));
    }
}
