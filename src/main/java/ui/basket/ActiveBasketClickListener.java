package ui.basket;

import android.os.Bundle;
import android.view.View;

import app.adapter.ItemClickListener;
import app.assetpack.AppUtilsKt;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/**
 * Tapping an item opens that basket's orders. Delete asks for confirmation first.
 */
public class ActiveBasketClickListener implements ItemClickListener {
    public final ActiveBasketFragment fragment;

    public ActiveBasketClickListener(ActiveBasketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle args = new Bundle();
        // Passes the basket's fields under these keys. Each value is read from the adapter at the
        // same position.
        args.putString("basket_name", this.fragment.adapter.getItem(position).name);
        args.putLong("basket_create_date", this.fragment.adapter.getItem(position).createDate);
        args.putString("basket_table_name", this.fragment.adapter.getItem(position).tableName);
        args.putInt("basket_status", this.fragment.adapter.getItem(position).status);
        args.putString("basket_note", this.fragment.adapter.getItem(position).note);
        AppUtilsKt.navigateToBasketOrders(this.fragment.Z(), args);
    }

    @Override
    public void onItemDelete(View view, int position) {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this.fragment.a0());
        builder.a.c = R.drawable.ic_baseline_delete_forever_24;
        builder.a.e = "Delete Basket";
        builder.a.g = "Are you sure you want to delete " + this.fragment.adapter.getItem(position).name + " ?";
        // "Yes" deletes the basket at this position through kind 0. "NO" only dismisses the
        // dialog.
        BasketDialogClickListener listener = new BasketDialogClickListener(this, position);
        builder.a.h = "Yes";
        builder.a.i = listener;
        DismissAllListener listener2 = DismissAllListener.DISMISS_BUTTON;
        builder.a.j = "NO";
        builder.a.k = listener2;
        builder.b();
    }
}
