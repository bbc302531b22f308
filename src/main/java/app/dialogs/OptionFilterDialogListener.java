/*
 * Applies the choices in a filter dialog to a ChartSelectionState owned by the caller when the
 * user swipes to confirm. It reads two radio buttons and three checkboxes from the dialog. At
 * least one of call, put or future must be ticked; if none is, the error text is shown and the
 * dialog stays open with the filter untouched.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import app.options.ChartSelectionState;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.example.swipebutton_library.OnActiveListener;

public class OptionFilterDialogListener implements OnActiveListener
{
    public final Dialog                dialog;
    public final ChartSelectionState filter;

    public OptionFilterDialogListener(Dialog dlg, ChartSelectionState f)
    {
        dialog = dlg;
        filter = f;
    }

    @Override
    public void onActive()
    {
        CheckBox
            callCheckBox     = dialog.findViewById(R.id.call_checkBox),
            putCheckBox      = dialog.findViewById(R.id.put_checkBox),
            futureCheckBox   = dialog.findViewById(R.id.future_checkBox);

        boolean
            outstanding  = ( (RadioButton) dialog.findViewById(R.id.radio_outstanding) ).isChecked(),
            index        = ( (RadioButton) dialog.findViewById(R.id.radio_index)       ).isChecked(),
            call         = callCheckBox.isChecked(),
            put          = putCheckBox.isChecked(),
            future       = futureCheckBox.isChecked();

        // All five fields are written together only on valid input, so a rejected swipe never
        // leaves the filter half updated.
        if (call || put || future)
        {
            filter.outstanding = outstanding;
            filter.index = index;
            filter.showCall = call;
            filter.showPut = put;
            filter.showFuture = future;
            dialog.dismiss();
        }
        else
        {
            dialog.<TextView>findViewById(R.id.error_text).setVisibility(View.VISIBLE);
        }
    }
}
