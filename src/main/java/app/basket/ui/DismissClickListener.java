/*
 * Dialog button handler that dismisses the dialog whatever its code. Case 0 falls through to
 * default, so the two shared instances, with codes 1 and 0, behave the same way, as would any
 * other code.
 */
package app.basket.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener DISMISS_POSITIVE = new DismissClickListener(1);
    public static final DismissClickListener DISMISS_NEGATIVE = new DismissClickListener(0);

    public final int code;

    public DismissClickListener(int code) {
        this.code=code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(code) {
            case 0:
            default: dialog.dismiss();
        }
    }
}
