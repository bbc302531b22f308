/*
 * Asks the user to confirm switching order notifications on or off and, on Yes, flips the stored
 * setting and refreshes the fragment's button. The prompt wording comes from the fragment's
 * orderNotificationOn field, while the flip itself works from the value in shared preferences.
 */
package profile.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;


import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class OrderNotificationToggleListener implements View.OnClickListener {

    private final ProfileFragment fragment;
    /**
     * The view passed on to updateOrderNotificationButton after the setting changes.
     */
    private final View view;

    public OrderNotificationToggleListener(ProfileFragment fragment,
                                           View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String title;
        String message;
        if (fragment.orderNotificationOn) {
            title = "Turn off";
            message = "Turn off order notification?";
        } else {
            title = "Turn on";
            message = "Turn on order notification?";
        }
        new AlertDialog.Builder(fragment.getContext())
                .setIcon(R.drawable.ic_baseline_sign_off_24)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context context = fragment.requireContext();
                        context =  context.getApplicationContext();
                        SharedPreferences prefs = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
                        //Write default settings if they are missing
                        if (!prefs.contains("is_order_notification_on")) {
                            // When the key is missing the defaults are written first:
                            // notifications true, premium false, theme 0; a fresh install
                            // therefore reads true below and is flipped to false.
                            prefs.edit().putBoolean("is_order_notification_on", true).putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
                        }
                        boolean orderNotification = prefs.getBoolean("is_order_notification_on", true);
                        //If true -> make it false
                        orderNotification = !orderNotification;

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so any read made after this sees the new value.
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("is_order_notification_on", orderNotification);
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs even if the write threw, since the catch above only prints the
                        // trace.
                        fragment.updateOrderNotificationButton(view);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NO leaves the setting as it is and only closes the prompt.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
