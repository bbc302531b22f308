/*
 * Opens the pro membership screen from the main activity, picks the auto-renew monthly plan and
 * swipes to pay. The test expects no payment to finish: a "Cancelled" toast, no premium flag and
 * the same screen still in front.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewProMembershipFragmentTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void choosingAPlanAndSwipingEndsUnpaid() throws Exception {
        // The harness is created inside the test, and tearDown stops it.
        app = new AppHarness();
        MainActivity main = app.start();
        main.findViewById(R.id.upgrade_pro_layout).performClick();
        AppHarness.run(500);
        ViewProMembershipFragment pro = (ViewProMembershipFragment) AppHarness.current(main);

        main.findViewById(R.id.monthly_plan_constraint_layout).performClick();
        main.findViewById(R.id.radio_auto_renew).performClick();
        // The chosen plan's text view is marked activated, and its label shows the auto-renew
        // choice.
        assertTrue(main.findViewById(R.id.monthly_plan_textview).isActivated());
        assertEquals("Monthly (auto-renew)", ((TextView) main.findViewById(R.id.monthly_plan_textview)).getText().toString());

        main.findViewById(R.id.swipe_execute_button).performClick();
        AppHarness.run(500);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // The default passed to getBoolean is true, so the check only passes if the flag was
        // stored as false.
        assertFalse(main.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).getBoolean("is_premium_user", true));
        // The screen stays on top after the cancelled payment.
        assertEquals(pro, AppHarness.current(main));
    }
}
