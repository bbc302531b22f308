/*
 * Turns the fragment's shared dialog into the set-fund form: it swaps in the layout, makes the
 * window transparent and full width, and binds the confirm button to a SetFundClickListener
 * holding this layout's input views.
 */
package profile.handlers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

public class SetFundDialogClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    public SetFundDialogClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog instance is shared with the contact popup, so the content is replaced on
        // every click and the views below are looked up fresh; the listener never points at views
        // from an earlier layout.
        fragment.dialog.setContentView(R.layout.set_fund_popup_dialog);
        fragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Full width, height wrapped to content
        fragment.dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //Components
        Button confirmBtn = fragment.dialog.findViewById(R.id.confirm_button);
        TextInputLayout layout = fragment.dialog.findViewById(R.id.set_fund_dialog_inputLayoutSetFund);
        TextInputEditText text = fragment.dialog.findViewById(R.id.set_fund_editText);

        //Add listener
        confirmBtn.setOnClickListener(new SetFundClickListener(fragment, text, layout));

        fragment.dialog.show();
    }

}
