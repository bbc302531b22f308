/*
 * Handles the confirm button that closes out a basket. If OrderStore lists any orders for the
 * basket, the basket record is saved through BasketStore. Then, unless the basket code is "d0",
 * every row of the table named by that code is read back through BasketOrderDbHelper and rewritten
 * with exit values, using live quotes from OptionChainCache where they exist. The fragment's
 * buttons are refreshed only when every write succeeded.
 */
package app.basket.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder.ViewBasketOrderFragment.BasketSaveListener;

import java.util.ArrayList;

import app.basket.BasketStore;
import app.basket.OrderStore;
import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.basket.BasketOrderDbHelper;

/**
 * Confirm handler that marks the basket with status 2 and writes exit details for its open and
 * pending orders into the basket's table.
 */
public final class BasketExecutionSyncListener implements DialogInterface.OnClickListener {
    public final BasketSaveListener holder;

    public BasketExecutionSyncListener(BasketSaveListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context applicationContext=holder.fragment.requireContext().getApplicationContext();
        // This list is used only to test for emptiness. With no orders, success stays true and
        // nothing is written, but the buttons are still refreshed.
        ArrayList<ExtendedPosition> orders = OrderStore.listOrders(applicationContext, holder.fragment.basket);

        boolean success=true;
        Context context= holder.fragment.requireContext();
        DayEntry basket = holder.fragment.basket;

        if(orders.size()!=0) {
            basket.status = 2;
            // The basket record is updated before the per-row writes. A failed row sets it back
            // to running and leaves success false, so the exit can be tried again.
            int count = BasketStore.updateBasket(context, basket);

            // A basket coded "d0" has no table of its own. Its success rests only on the count
            // returned by updateBasket.
            if(!basket.code.equals("d0")) {
                String basketOrderDB = context.getResources().getString(R.string.db_basket_order);
                BasketOrderDbHelper dbHelper = new BasketOrderDbHelper(context, basketOrderDB, null, 1);
                String table_name = basket.code;

                try {
                    // These rows are read from the basket's own table, not taken from the orders
                    // list above. All of them are rewritten, whatever their state.
                    ArrayList<ExtendedPosition> positions = dbHelper.getOrders(table_name);

                    for(ExtendedPosition position : positions) {
                        // A writable database is opened on each pass and closed at the end of that
                        // same pass.
                        SQLiteDatabase database = dbHelper.getWritableDatabase();
                        database.execSQL("CREATE TABLE IF NOT EXISTS " + table_name + " (sno INTEGER PRIMARY KEY, " +
                                "option_name TEXT, order_price REAL, order_quantity INTEGER, order_type TEXT, " +
                                "order_time TEXT, order_date INTEGER, order_nature TEXT, " +
                                "is_executed INTEGER, option_ltp REAL, option_pnl REAL, " +
                                "status INTEGER, option_realised_pnl REAL, exit_price REAL)");
                        ContentValues values = new ContentValues();
                        values.put("option_name", position.optionName);
                        values.put("order_price", position.orderPrice);
                        values.put("order_quantity", position.orderQuantity);
                        values.put("order_type", position.orderType);
                        values.put("order_time", position.orderTime);
                        values.put("order_date", position.orderDate);
                        values.put("order_nature", position.orderNature);

                        // lotSize works as a row state. An open row (1) is written with
                        // is_executed 2 and a pending row (0) with 3. Any other value leaves
                        // is_executed unchanged.
                        if(position.lotSize == 1) values.put("is_executed", 2);
                        else if(position.lotSize == 0) values.put("is_executed", 3);

                        Integer lotSize = position.lotSize;

                        // Only open and pending rows get exit prices and P&L columns. Other rows
                        // have just their identifying columns written back unchanged.
                        if(lotSize == 0 || lotSize == 1) {
                            OptionQuote data = OptionChainCache.getInstance().getContract(position.optionName);
                            float price=position.buyPrice;
                            // If the quote is not live, the exit price falls back to the
                            // position's stored buyPrice.
                            if(data.isLive) price = data.ltp;
                            // The new price is applied to the position before the P&L values below
                            // are read from it.
                            position.setBuyPrice(price);
                            values.put("exit_price", price);
                            values.put("option_ltp", position.buyPrice);
                            values.put("option_pnl", position.profit);
                            values.put("status", position.tradeType);
                            values.put("option_realised_pnl", position.margin);
                        }

                        // A row is matched on option name, order time and order date, with the
                        // date passed as its decimal string. If two orders share all three, both
                        // rows get these values.
                        database.update(table_name, values, "option_name=? AND order_time=? AND order_date=?", new String[]{
                                position.optionName, position.orderTime, Long.toString(position.orderDate)});
                        database.close();
                    }
                }
                catch (Exception e) {
                    basket.status = 1;
                    BasketStore.updateBasket(context, basket);
                    // Even if the first update returned 1, count is forced to 0 here.
                    count = 0;
                }
                // The helper is closed whether the loop finished or failed partway.
                dbHelper.close();
            }
            // Success means updateBasket returned exactly 1 and no row failed.
            success=count==1;
        }

        // On failure nothing is shown to the user, and the buttons keep their previous state.
        if(success) holder.fragment.updateButtons();
    }
}
