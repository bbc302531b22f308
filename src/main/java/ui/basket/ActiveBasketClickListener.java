/*
 * Handles taps and long presses on rows of the active-basket list in ActiveBasketFragment. A tap
 * copies the row's basket fields into a Bundle and opens that basket's orders. A long press asks
 * for confirmation, and Yes deletes the basket through BasketDialogClickListener, which then
 * reloads the fragment's list.
 */
package ui.basket;

import android.os.Bundle;
import android.view.View;

import app.adapter.ItemClickListener;
import app.assetpack.AppUtilsKt;

import com.calratro.NseIndicesOptionVirtualTrading.R;

public class ActiveBasketClickListener implements ItemClickListener {
    public final ActiveBasketFragment fragment;

    public ActiveBasketClickListener(ActiveBasketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle args = new Bundle();
        // The keys basket_name, basket_create_date, basket_table_name, basket_status and
        // basket_note are what the orders screen receives; each value is read from the adapter
        // item at this position.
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
        // Only the position is captured here; the item is read again from the adapter when Yes is
        // tapped.
        BasketDialogClickListener listener = new BasketDialogClickListener(this, position);
        builder.setPositiveButton("Yes", listener);
        // NO only dismisses the dialog.
        DismissAllListener listener2 = DismissAllListener.DISMISS_BUTTON;
        builder.setNegativeButton("NO", listener2);
        builder.show();
    }
}
