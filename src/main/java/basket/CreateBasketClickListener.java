/*
 * Checks the typed basket name and saves it through BasketDbHelper. On success it closes the
 * dialog and reloads the Active pages in the basket fragment's pager. On failure it sets an error
 * on the name field and leaves the dialog open so the user can try again.
 */
package basket;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.BasketOrdersFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.basket.BasketDbHelper;
import app.options.DayEntry;
import ui.basket.ActiveBasketFragment;

/**
 * Create button of the new-basket dialog: stores a basket with the typed name (status Created,
 * today's date) and refreshes the Active tab. An empty or existing name is refused.
 */
public class CreateBasketClickListener implements View.OnClickListener {
    public final BasketOrdersFragment fragment;
    public final TextInputEditText nameText;
    public final TextInputLayout nameLayout;
    public final Dialog dialog;

    public CreateBasketClickListener(BasketOrdersFragment fragment, TextInputEditText nameText, TextInputLayout nameLayout, Dialog dialog) {
        this.fragment = fragment;
        this.nameText = nameText;
        this.nameLayout = nameLayout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a null text into "null" rather than failing; trim makes a name of
        // only spaces count as empty.
        String name = String.valueOf(nameText.getText()).trim();
        if (name.isEmpty()) {
            nameLayout.setError("Enter a basket name");
            return;
        }
        Context context = v.getContext();
        BasketDbHelper basketDb = new BasketDbHelper(context, context.getResources().getString(R.string.db_basket), null, 1);
        // A negative row number from addBasket is taken to mean a duplicate name; the helper is
        // closed before that check either way.
        long sno = basketDb.addBasket(new DayEntry(name));
        basketDb.close();
        if (sno < 0) {
            nameLayout.setError("A basket with this name exists");
            return;
        }
        dialog.dismiss();
        // Only child pages that are ActiveBasketFragment and currently have a view are reloaded;
        // the others are skipped.
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof ActiveBasketFragment && page.getView() != null) {
                ((ActiveBasketFragment) page).loadBaskets();
            }
        }
    }
}
