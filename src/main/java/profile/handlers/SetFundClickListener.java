/*
 * Validates the amount typed into the set-fund dialog and, if accepted, saves it through
 * ProfileFragment.saveAvailableFund, closes the shared dialog and refreshes the portfolio summary.
 * Each failed check puts a message on the input layout and returns with the dialog still open.
 */
package profile.handlers;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.ProfileFragment;

import java.util.Objects;

public class SetFundClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;
    private final TextInputEditText text;
    private final TextInputLayout layout;

    public SetFundClickListener(ProfileFragment fragment, TextInputEditText text, TextInputLayout layout) {
        this.fragment = fragment;
        this.text = text;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        String editTextInput = Objects.requireNonNull(text.getText()).toString();

        //Checking conditions
        if(TextUtils.isEmpty(editTextInput)){
            layout.setError("Fund cannot be empty!");
            return;
        }
        float fund;
        try {
            fund = Float.parseFloat(editTextInput);
        } catch (NumberFormatException e) {
            layout.setError("Fund should be a number");
            return;
        }
        // Written as !(fund > 0) so NaN is rejected too: "NaN" parses without error and NaN > 0 is
        // false, just as it is for 0 and "-5".
        if(!(fund > 0)){
            layout.setError("Fund should be greater than zero");
            return;
        }
        // The bound is 1,000,000,000, which is 100 crore, and it is exclusive: exactly 1000000000
        // passes, while "1e10" or "Infinity" is rejected.
        if(fund > 1000000000){
            layout.setError("Fund should not greater than 100 crore");
            return;
        }

        //Saving Fund
        boolean b = ProfileFragment.saveAvailableFund(fragment, fund);
        if(!b){
            layout.setError("Something went wrong.. try again..");
            return;
        }
        fragment.dialog.dismiss();
        fragment.updatePortfolioSummary();
    }
}
