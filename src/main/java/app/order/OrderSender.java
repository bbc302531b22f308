/*
 * Copies a batch of unfilled past orders into the cancelled-order history database in one
 * insertAll call, opening and closing its own helper.
 */
package app.order;

import android.content.Context;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.ArrayList;

import app.database.DailyOrderDatabase;
import app.options.PendingOrder;

/**
 * Takes the orders of past days that left the book unfilled (pending at day end, or cancelled) and
 * keeps them per date in db_history_cancelled_order, which past orders lists as cancelled.
 */
public class OrderSender {

    public static void send(Context context, ArrayList<PendingOrder> orders) {
        // An empty batch returns before any database helper is made.
        if (orders.isEmpty()) return;
        DailyOrderDatabase db = new DailyOrderDatabase(context, context.getString(R.string.db_history_cancelled_order), null, 1);
        db.insertAll(orders);
        // The helper is made and closed within this call, and nothing keeps it afterwards.
        db.close();
    }
}
