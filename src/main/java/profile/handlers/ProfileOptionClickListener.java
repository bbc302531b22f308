/*
 * On click, opens the theme chooser from ThemeSettings using the fragment's context.
 */
package profile.handlers;

import android.content.Context;
import android.view.View;

import app.trading.ThemeSettings;

import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class ProfileOptionClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public ProfileOptionClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // requireContext throws once the fragment is detached, so the dialog is only built while a
        // context exists.
        Context context = fragment.requireContext();
        ThemeSettings.showThemeDialog(context);
    }
}
