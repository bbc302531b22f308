/*
 * Closes the dialog passed to the constructor each time the attached view is clicked.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DialogDismissListener(Dialog dlg) { dialog = dlg; }

    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
