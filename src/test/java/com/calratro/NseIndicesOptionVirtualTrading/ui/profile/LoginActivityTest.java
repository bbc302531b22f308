/*
 * Drives LoginActivity's Google sign-in through Robolectric's records of started activities. The
 * first attempt comes back cancelled and must leave no user and start nothing. The second returns
 * an account and must sign the user in, open MainActivity and show the account on the Profile tab.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void googleSignInWithAnAccountOpensMainAndProfileAndACancelledOneStays() throws Exception {
        // The harness is created before the activity is built, and tearDown stops it.
        app = new AppHarness();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
        ShadowActivity shadow = shadowOf(login);

        login.findViewById(R.id.google_signIn).performClick();
        // The sign-in intent is kept for both results, and the started list is cleared so the
        // cancelled case can check that nothing new starts.
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.clearNextStartedActivities();
        // The cancelled result comes back with an empty intent.
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        AppHarness.run(200);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A cancelled sign-in starts no activity.
        assertNull(shadow.getNextStartedActivity());

        login.findViewById(R.id.google_signIn).performClick();
        // The account travels back in the result under the googleSignInAccount extra.
        Intent result = new Intent().putExtra("googleSignInAccount",
                new GoogleSignInAccount("token-1", "trader@example.com", "Trader", "http://photo.invalid/trader.png"));
        // The result is delivered against the intent captured during the first attempt.
        shadow.receiveResult(signIn, Activity.RESULT_OK, result);
        AppHarness.run(200);
        // The signed-in user must not be anonymous.
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        // follow picks up the MainActivity that the login screen started.
        MainActivity main = app.follow(login, MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        AppHarness.run(500);
        // The Profile screen must show the account's display name and email.
        assertTrue(AppHarness.texts(AppHarness.current(main).requireView()).containsAll(Arrays.asList("Trader", "trader@example.com")));
    }
}
