/*
 * Dismisses the dialog given at construction each time the attached view is clicked.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

public class DismissTapListener implements View.OnClickListener
{
    public final Dialog dialog;

    public DismissTapListener(Dialog dlg) { dialog = dlg; }

    @Override public void onClick(View v) { dialog.dismiss(); }
}
