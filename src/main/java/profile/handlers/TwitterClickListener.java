/*
 * Opens a fixed Twitter web address with an ACTION_VIEW intent when its icon in the contact popup
 * is clicked.
 */
package profile.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class TwitterClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public TwitterClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Context context = fragment.getContext();
        try {
            // getPackageInfo throws NameNotFoundException when the named package is not installed;
            // the try and the catch both build the same view intent, so the outcome does not
            // depend on the lookup.
            context.getPackageManager()
                    .getPackageInfo("com.twitter", 0);
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/ExampleTradingApp"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/ExampleTradingApp"));
        }
        fragment.startActivity(intent);
    }
}
