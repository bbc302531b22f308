/*
 * Positive-button handler for two confirmations, with the behaviour set by which constructor ran.
 * target and payload are stored as Object and cast back in onClick according to mode. In mode 0
 * the chosen position is inserted into the basket's table and the fragment reloads its orders. In
 * mode 1 the basket is saved with status 1, and if the net-position box is checked, the pending
 * orders are appended to the pending_order table.
 */
package app.basket.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder.ViewBasketOrderFragment;

import java.util.ArrayList;

import app.basket.BasketStore;
import app.database.PendingOrderStore;
import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.PendingOrder;
import app.basket.BasketOrderDbHelper;

public final class BasketSaveClickListener implements DialogInterface.OnClickListener {

    // 0: exit a single position, 1: save the basket's pending orders
    public final int mode;
    /**
     * Holds a BasketOrderItemListener in mode 0 or a PendingOrderSaveListener in mode 1. The cast
     * in onClick depends on this pairing.
     */
    public final Object target;
    /**
     * An ExtendedPosition in mode 0, or an ArrayList<PendingOrder> in mode 1.
     */
    public final Object payload;

    public BasketSaveClickListener(BasketOrderItemListener target, ExtendedPosition payload) {
        this.mode = 0;
        this.target = target;
        this.payload = payload;
    }

    public BasketSaveClickListener(ViewBasketOrderFragment.PendingOrderSaveListener target, ArrayList<PendingOrder> payload) {
        this.mode = 1;
        this.target = target;
        this.payload = payload;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialogInterface the dialog that received the click
     * @param i               the button that was clicked (ex. {@link DialogInterface#BUTTON_POSITIVE}) or the position
     *                        of the item clicked
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The constructors set only 0 or 1. Any other value would make the click do nothing.
        switch(mode) {
            case 0:
                BasketOrderItemListener holder = (BasketOrderItemListener) target;
                ExtendedPosition position = (ExtendedPosition) payload;

                Context context=holder.fragment.requireContext();
                DayEntry basket=holder.fragment.basket;
                // With a null basket or the "d0" basket, nothing is written, but the list is still
                // reloaded and the buttons refreshed.
                if (basket!= null &&!basket.code.equals("d0")) {
                    String basketOrderDB=context.getResources().getString(R.string.db_basket_order);
                    BasketOrderDbHelper dbHelper=new BasketOrderDbHelper(context, basketOrderDB, null, 1);
                    dbHelper.insertPosition(basket.code, position);
                    dbHelper.close();
                }

                // Orders are reloaded before the buttons are updated, so the buttons reflect the
                // new rows.
                holder.fragment.refreshOrders();
                holder.fragment.updateButtons();
                break;
            case 1:
                ViewBasketOrderFragment.PendingOrderSaveListener listener = (ViewBasketOrderFragment.PendingOrderSaveListener) target;
                ArrayList<PendingOrder> pendingOrders = (ArrayList<PendingOrder>) payload;

                boolean success=true;
                Context context1=listener.fragment.requireContext();
                DayEntry basket1 = listener.fragment.basket;
                // With a null or empty list, the basket is not touched and success stays true, so
                // the buttons are still refreshed.
                if(pendingOrders!=null&& pendingOrders.size()!=0) {
                    basket1.status = 1;
                    // Succeeds only if exactly one basket record was updated.
                    success=BasketStore.updateBasket(context1, basket1)==1;
                }

                if(success) {
                    listener.fragment.updateButtons();

                    if(listener.fragment.netPositionCheckBox.isChecked()) {
                        Context context2=listener.fragment.requireContext();
                        ArrayList<PendingOrder> orderList=pendingOrders;

                        if(orderList!=null&&orderList.size()!=0) {
                            // This is a shallow copy. setSno below changes the same PendingOrder
                            // objects that the caller's list holds.
                            ArrayList<PendingOrder> copied = new ArrayList<>(orderList);
                            String pendingOrderDB = context2.getResources().getString(R.string.db_pending_order);
                            SQLiteOpenHelper sqLiteOpenHelper = new PendingOrderStore(context2, pendingOrderDB, null, 1);
                            try {
                                SQLiteDatabase database = sqLiteOpenHelper.getWritableDatabase();
                                database.execSQL("CREATE TABLE IF NOT EXISTS pending_order (sno INTEGER PRIMARY KEY, option_name TEXT, " +
                                        "order_price REAL, order_quantity INTEGER, order_type TEXT, order_time TEXT, " +
                                        "order_date INTEGER, order_nature TEXT)");

                                // Numbers the orders 0, 1, 2 and so on in list order, for example
                                // three orders get 0, 1 and 2. These numbers are not written to
                                // the table, where sno as INTEGER PRIMARY KEY is assigned by
                                // SQLite.
                                int sno = 0;
                                for(PendingOrder order : copied) {
                                    order.setSno(sno++);
                                    ContentValues values = new ContentValues();
                                    values.put("option_name", order.optionName);
                                    values.put("order_price", order.orderPrice);
                                    values.put("order_quantity", order.orderQuantity);
                                    values.put("order_type", order.orderType);
                                    values.put("order_time", order.orderTime);
                                    values.put("order_date", order.orderDate);
                                    values.put("order_nature", order.orderNature);
                                    // Each call appends rows. Existing pending_order rows are
                                    // neither cleared nor matched, so saving the same orders twice
                                    // stores them twice.
                                    database.insert("pending_order", null, values);
                                }
                                database.close();
                            }
                            catch (Exception e) {}
                            sqLiteOpenHelper.close();
                        }
                    }
                }
                else Toast.makeText(listener.fragment.requireContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
