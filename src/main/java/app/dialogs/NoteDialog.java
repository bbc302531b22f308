/*
 * Binds a basket's note to the edit field of an already inflated dialog, and writes the edited
 * note back through BasketStore when the dialog is dismissed.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.basket.BasketStore;
import app.options.DayEntry;

/**
 * The basket note dialog: shows the basket's note and saves the edited text when it closes.
 */
public class NoteDialog {

    public static void showNote(Dialog dialog, final Context context, final DayEntry basket) {
        final EditText noteText = dialog.findViewById(R.id.basket_note_editText);
        noteText.setText(basket.note);
        // Every dismissal saves the text, including back press or an outside tap. The caller must
        // show the dialog, since this method only wires it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                basket.note = noteText.getText().toString();
                BasketStore.updateBasket(context, basket);
            }
        });
    }
}
