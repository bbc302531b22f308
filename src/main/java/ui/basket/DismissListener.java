/*
 * Two shared dialog listeners that dismiss the dialog whichever button was pressed, with both
 * types acting the same. OtherBasketClickListener uses DISMISS_POSITIVE on its NO button.
 */
package ui.basket;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener DISMISS_POSITIVE = new DismissListener(0);
    public static final DismissListener DISMISS_CANCEL = new DismissListener(1);
    public final int type;

    public DismissListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
