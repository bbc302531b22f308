/*
 * Fires a view intent for a fixed LinkedIn company link through the profile fragment; the system
 * chooses the app, and startActivity throws ActivityNotFoundException when nothing installed can
 * open it.
 */
package profile.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

/**
 * Opens the app's LinkedIn page, and is attached to the linkedin icon in the contact dialog.
 */
public class LinkedInClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public LinkedInClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.linkedin.com/company/ExampleTradingApp")));
    }
}
