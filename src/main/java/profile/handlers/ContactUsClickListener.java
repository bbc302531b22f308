/*
 * Fills the fragment's shared dialog with the contact popup, wires its four icons to their click
 * handlers and shows it. The icon views are stored in the fragment's headerImage fields, so each
 * open overwrites the views found on the previous open.
 */
package profile.handlers;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class ContactUsClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public ContactUsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // setContentView replaces whatever layout the shared dialog held before, such as the
        // set-fund form, so the views below must be looked up after this call.
        fragment.dialog.setContentView(R.layout.contact_us_popup_dialog);
        fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        fragment.headerImageOne = fragment.dialog.findViewById(R.id.gmail);
        fragment.headerImageTwo = fragment.dialog.findViewById(R.id.linkedin);
        fragment.headerImageThree = fragment.dialog.findViewById(R.id.twitter);
        fragment.headerImageFour = fragment.dialog.findViewById(R.id.telegram);

        fragment.headerImageThree.setOnClickListener(new TwitterClickListener(fragment));
        fragment.headerImageOne.setOnClickListener(new ProfileActionClickListener(fragment));
        fragment.headerImageTwo.setOnClickListener(new LinkedInClickListener(fragment));
        fragment.headerImageFour.setOnClickListener(new SupportLinkClickListener(fragment));

        fragment.dialog.show();
    }
}
