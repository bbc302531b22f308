/*
 * One dialog listener serves four delete confirmations, with the constructor overload fixing kind
 * and the object kept as target. On click, kind decides how target is cast back. Active and other
 * baskets are deleted and their fragment's list is reloaded. A basket order is deleted and its
 * screen refreshed, and a watchlist entry is removed from its database before prices are
 * refreshed.
 */
package ui.basket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.basket.BasketStore;
import app.basket.OrderStore;
import app.basket.ui.BasketOrderItemListener;
import app.database.WatchListDatabase;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment.ItemListener;

import java.util.Objects;

public final class BasketDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 is an active basket, 1 another basket, 2 a basket order and 3 a watchlist entry; the
     * switch sends 3 and any other value to the watchlist branch.
     */
    public final int kind;
    /**
     * The row position captured when the dialog was built; onClick's own i parameter is the
     * pressed button and does not change what is deleted.
     */
    public final int i;
    /**
     * Each constructor sets kind to match this object's type, which onClick casts back.
     */
    public final Object target;

    public BasketDialogClickListener(ItemListener watchlistListener, int i) {
        this.kind = 3;
        this.target = watchlistListener;
        this.i = i;
    }

    public BasketDialogClickListener(ActiveBasketClickListener activeBasketClickListener, int i) {
        this.kind = 0;
        this.target = activeBasketClickListener;
        this.i = i;
    }

    public BasketDialogClickListener(OtherBasketClickListener otherBasketClickListener, int i) {
        this.kind = 1;
        this.target = otherBasketClickListener;
        this.i = i;
    }

    public BasketDialogClickListener(BasketOrderItemListener basketOrderItemListener, int i) {
        this.kind = 2;
        this.target = basketOrderItemListener;
        this.i = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ActiveBasketClickListener activeBasketClickListener = (ActiveBasketClickListener) this.target;
                int activePosition = this.i;
                // The basket is read from the adapter at click time and deleted before loadBaskets
                // rebuilds the list, so the reloaded list no longer shows it.
                BasketStore.deleteBasket(activeBasketClickListener.fragment.requireContext(), activeBasketClickListener.fragment.adapter.getItem(activePosition));
                activeBasketClickListener.fragment.loadBaskets();
                break;
            case 1:
                OtherBasketClickListener otherBasketClickListener = (OtherBasketClickListener) this.target;
                int otherPosition = this.i;
                BasketStore.deleteBasket(otherBasketClickListener.fragment.requireContext(), otherBasketClickListener.fragment.adapter.getItem(otherPosition));
                otherBasketClickListener.fragment.loadBaskets();
                break;
            case 2:
                BasketOrderItemListener basketOrderItemListener = (BasketOrderItemListener) this.target;
                int orderPosition = this.i;
                // The order is deleted from the fragment's current basket; refreshOrders and then
                // updateButtons bring the list and the buttons in line with the change.
                OrderStore.deleteOrder(basketOrderItemListener.fragment.requireContext(), basketOrderItemListener.fragment.basket, basketOrderItemListener.fragment.adapter.getItem(orderPosition));
                basketOrderItemListener.fragment.refreshOrders();
                basketOrderItemListener.fragment.updateButtons();
                break;
            default:
                ItemListener watchlistListener = (ItemListener) this.target;
                int watchPosition = this.i;
                Objects.requireNonNull(watchlistListener);
                Context context = watchlistListener.fragment.getContext();
                Resources resources = watchlistListener.fragment.getResources();
                // Opens the watchlist database named by a string resource, at schema version 1.
                SQLiteOpenHelper helper = new WatchListDatabase(context, resources.getString(R.string.db_watchlist), null, 1);
                String optionName = watchlistListener.fragment.watchlistAdapter.getItem(watchPosition).name;
                try {
                    SQLiteDatabase database = helper.getWritableDatabase();
                    // Removes every row of watchList1 whose option_name equals the item's name, so
                    // duplicate entries for one option go together.
                    database.delete("watchList1", "option_name=?", new String[]{optionName});
                } catch (Exception e) {
                    // a failed delete is ignored
                }
                // Closed on both paths, after a delete or after a caught failure.
                helper.close();
                // Prices are refreshed even when the delete failed.
                watchlistListener.fragment.refreshWatchlistPrices();
                break;
        }
    }
}
