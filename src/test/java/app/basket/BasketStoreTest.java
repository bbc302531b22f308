/*
 * Exercises BasketStore, OrderStore and the basket database helpers on Robolectric's application
 * context, which gives each test fresh application state. The tests cover creation with a
 * duplicate name, adding a pending order, exiting a basket against a live price held in
 * OptionChainCache, and deleting a basket together with its orders.
 */
package app.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasketStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Inserts through BasketDbHelper, then reads the basket back by name; when addBasket returns a
     * negative row id, as the duplicate-name case expects, it returns null instead.
     */
    private DayEntry createBasket(String name) {
        BasketDbHelper db = new BasketDbHelper(context, context.getString(R.string.db_basket), null, 1);
        long sno = db.addBasket(new DayEntry(name));
        db.close();
        return sno < 0 ? null : BasketStore.loadBasket(context, name);
    }

    @Test
    public void createStoresBasketAndRefusesDuplicateName() {
        DayEntry basket = createBasket("Weekly");
        // A first basket in an empty store gets code "d1" and status 0.
        assertEquals("d1", basket.code);
        assertEquals(0, basket.status);
        assertEquals(null, createBasket("Weekly"));
    }

    @Test
    public void addedOrderIsPendingRowOfBasketTable() {
        DayEntry basket = createBasket("Weekly");
        OrderStore.updateOrder(context, basket.code, new ExtendedPosition("NIFTY|25000|CE|18-Dec-2026", 120f, 50, "BUY",
                "10:15:00", 20261215L, "LIMIT", 0, 0f, 0f, 0, 0f, 0f));
        assertEquals(1, OrderStore.listOrders(context, basket).size());
        assertEquals("NIFTY|25000|CE|18-Dec-2026", OrderStore.listOrders(context, basket).get(0).optionName);
        assertEquals(1, OrderStore.countPendingOrders(context, basket));
    }

    @Test
    public void exitClosesOpenRowAtLivePriceAndCancelsPendingRow() {
        // Seeds the cache with a live future quote at 130 for the expiry, so an exit prices the
        // open row at 130 instead of its entry price.
        OptionChainCache.getInstance().setContract("NIFTY", "18-Dec-2026",
                new OptionQuote("NIFTY", 0, "FUT", "18-Dec-2026", 130f, 0f, 0f, 0f, 0f, 0f, 0f, 0L, 0L, 0L, true));
        DayEntry basket = createBasket("Weekly");
        // An open MARKET row of 50 at 100, followed by a pending LIMIT row at 120.
        OrderStore.updateOrder(context, basket.code, new ExtendedPosition("NIFTY|0|FUT|18-Dec-2026", 100f, 50, "BUY",
                "10:15:00", 20261215L, "MARKET", 1, 100f, 0f, 0, 0f, 0f));
        OrderStore.updateOrder(context, basket.code, new ExtendedPosition("NIFTY|25000|CE|18-Dec-2026", 120f, 50, "BUY",
                "10:16:00", 20261215L, "LIMIT", 0, 0f, 0f, 0, 0f, 0f));
        // Calling insertPosition for each stored row of the basket is what exits it here.
        BasketOrderDbHelper db = new BasketOrderDbHelper(context, context.getString(R.string.db_basket_order), null, 1);
        for (ExtendedPosition row : db.getOrders(basket.code)) {
            db.insertPosition(basket.code, row);
        }
        db.close();
        ArrayList<ExtendedPosition> rows = OrderStore.listOrders(context, basket);
        assertEquals(2, rows.size());
        // Worked numbers: the open row closes with lotSize 2, stopLoss 130 (the live price) and
        // profit (130 − 100) × 50 = 1500, while the pending row ends with lotSize 3.
        assertEquals(2, rows.get(0).lotSize);
        assertEquals(130f, rows.get(0).stopLoss, 0f);
        assertEquals(1500f, rows.get(0).profit, 0f);
        assertEquals(3, rows.get(1).lotSize);
    }

    @Test
    public void deleteRemovesBasketAndItsOrders() {
        DayEntry basket = createBasket("Weekly");
        OrderStore.updateOrder(context, basket.code, new ExtendedPosition("NIFTY|25000|CE|18-Dec-2026", 120f, 50, "BUY",
                "10:15:00", 20261215L, "LIMIT", 0, 0f, 0f, 0, 0f, 0f));
        BasketStore.deleteBasket(context, basket);
        // After deletion, loading by name gives a basket with code "d0" rather than null, and the
        // deleted basket's order list is empty.
        assertEquals("d0", BasketStore.loadBasket(context, "Weekly").code);
        assertTrue(OrderStore.listOrders(context, basket).isEmpty());
    }
}
