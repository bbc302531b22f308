/*
 * Click listener that dismisses its held dialog whenever the view it is set on is clicked.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

public class DismissOnClickListener implements View.OnClickListener
{
    public final Dialog dialog;
    public DismissOnClickListener(Dialog dlg) { dialog = dlg; }
    @Override
    public void onClick(View v) { dialog.dismiss(); }
}
