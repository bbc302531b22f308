/*
 * Computes the margin a simulated order blocks, from a signed quantity and the contract type in
 * the option name. calculateRequiredFund reads the held position from the portfolio database and
 * charges only the increase in margin that the order causes.
 */
package app.margin;

import android.content.Context;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.database.PortfolioDbHelper;
import app.options.PendingOrder;
import app.options.PortfolioPosition;

/**
 * The fund an order blocks. qty is the signed quantity in units (negative for a short). A long
 * option pays its premium, price x qty; a short option blocks SHORT_OPTION_MULTIPLE times the
 * premium; futures block FUTURES_RATE of the contract value on either side.
 */
public class MarginCalculator {
    public static final double SHORT_OPTION_MULTIPLE = 5.0;
    public static final double FUTURES_RATE = 0.12;

    public static double optionsMargin(float price, int lotSize, int qty) {
        return qty >= 0 ? (double) price * qty : (double) price * -qty * SHORT_OPTION_MULTIPLE;
    }

    public static double futuresMargin(float price, int lotSize, int qty) {
        return (double) price * Math.abs(qty) * FUTURES_RATE;
    }

    static double margin(String optionName, float price, int qty) {
        // The third '|'-separated field of the name decides the type. A name with fewer than three
        // fields throws ArrayIndexOutOfBoundsException.
        boolean fut = optionName.split("[|]")[2].equals("FUT");
        return fut ? futuresMargin(price, 0, qty) : optionsMargin(price, 0, qty);
    }

    /** The margin of the order on its own. */
    public static float calculateMargin(Context context, PendingOrder order) {
        return (float) margin(order.optionName, order.orderPrice, order.getNetQuantity());
    }

    /**
     * The extra fund the order needs against the position already held: the margin of the net
     * position after it less the margin held now, so closing a position needs nothing.
     */
    public static float calculateRequiredFund(Context context, PendingOrder order) {
        PortfolioDbHelper db = new PortfolioDbHelper(context, context.getString(R.string.db_portfolio), null, 1);
        PortfolioPosition held = db.find(order.optionName);
        db.close();
        int after = held.netQuantity + order.getNetQuantity();
        // Worked example: a short option held at -50 units at 100 blocks 100 x 50 x 5 = 25000.
        // Buying 50 at 120 leaves 0 units, which block 0, so need is -25000, and the result is
        // clamped to 0.
        double need = margin(order.optionName, order.orderPrice, after) - margin(order.optionName, held.netPrice, held.netQuantity);
        return (float) Math.max(0.0, need);
    }
}
