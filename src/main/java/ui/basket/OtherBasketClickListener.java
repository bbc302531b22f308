/*
 * Handles taps and long presses on rows of OtherBasketFragment's basket list. A tap passes the
 * row's name, creation date, table name, status and note in a Bundle to the basket-orders screen.
 * A long press shows a delete confirmation whose Yes runs BasketDialogClickListener with kind 1,
 * which deletes the basket and reloads the fragment's list.
 */
package ui.basket;

import android.os.Bundle;
import android.view.View;

import app.adapter.ItemClickListener;
import app.assetpack.AppUtilsKt;

import com.calratro.NseIndicesOptionVirtualTrading.R;

public class OtherBasketClickListener implements ItemClickListener {
    public final OtherBasketFragment fragment;

    public OtherBasketClickListener(OtherBasketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each field is read from the adapter item at this position at tap time, under the same
        // keys ActiveBasketClickListener uses.
        Bundle args = new Bundle();
        args.putString("basket_name", this.fragment.adapter.getItem(position).label);
        args.putLong("basket_create_date", this.fragment.adapter.getItem(position).dateNumber);
        args.putString("basket_table_name", this.fragment.adapter.getItem(position).code);
        args.putInt("basket_status", this.fragment.adapter.getItem(position).status);
        args.putString("basket_note", this.fragment.adapter.getItem(position).note);
        AppUtilsKt.navigateToBasketOrders(this.fragment.requireActivity(), args);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.fragment.requireContext());
        builder.setIcon(R.drawable.ic_baseline_delete_forever_24);
        builder.setTitle("Delete Basket");
        builder.setMessage("Are you sure you want to delete " + this.fragment.adapter.getItem(position).label + " ?");
        // Keeps only the position; the basket to delete is looked up again when Yes is tapped.
        BasketDialogClickListener listener = new BasketDialogClickListener(this, position);
        builder.setPositiveButton("Yes", listener);
        DismissListener listener2 = DismissListener.DISMISS_POSITIVE;
        // NO only dismisses the dialog.
        builder.setNegativeButton("NO", listener2);
        builder.show();
    }
}
