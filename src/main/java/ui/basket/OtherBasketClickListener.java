package ui.basket;

import android.os.Bundle;
import android.view.View;

import app.adapter.ItemClickListener;
import app.assetpack.AppUtilsKt;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/**
 * Same behaviour as ActiveBasketClickListener, but for OtherBasketFragment.
 */
public class OtherBasketClickListener implements ItemClickListener {
    public final OtherBasketFragment fragment;

    public OtherBasketClickListener(OtherBasketFragment fragment) {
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
        // "Yes" deletes through kind 1 at this position. "NO" uses DismissListener and only
        // dismisses.
        BasketDialogClickListener listener = new BasketDialogClickListener(this, position);
        builder.a.h = "Yes";
        builder.a.i = listener;
        DismissListener listener2 = DismissListener.DISMISS_POSITIVE;
        builder.a.j = "NO";
        builder.a.k = listener2;
        builder.b();
    }
}
