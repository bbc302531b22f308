/*
 * Shared dialog listeners that dismiss the dialog on any button; the three instances differ only
 * in type, and every type takes the same action. ActiveBasketClickListener uses DISMISS_BUTTON for
 * its NO button.
 */
package ui.basket;

import android.content.DialogInterface;

public final class DismissAllListener implements DialogInterface.OnClickListener {

    public static final DismissAllListener DISMISS_BUTTON = new DismissAllListener(0);
    public static final DismissAllListener DISMISS_NEUTRAL = new DismissAllListener(1);
    public static final DismissAllListener DISMISS_NEGATIVE = new DismissAllListener(2);
    public final int type;

    public DismissAllListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
