/*
 * Keeps a simulated trading account in the private SharedPreferences file "virtual_fund", holding
 * available fund, used margin, net gain, brokerage and the date brokerage was last stamped. Each
 * getter first checks its key and, if it is absent, calls resetFund, which rewrites all five keys,
 * so one missing key restores the whole account to 100000 with zero margin, gain and brokerage.
 * placeOrder charges fees against brokerage and the fund, while recalculateUsedMargin moves the
 * fund by the change in position margin and profit. getBrokerage clears brokerage and net gain
 * when the stored date differs from today.
 */
package app.soltavel;

import android.content.Context;
import android.content.SharedPreferences;

import app.assetpack.AppUtilsKt;
import app.margin.MarginCalculator;
import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.options.ValueTotals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SoltaVelManager {
    private static final String VIRTUAL_FUND_SIGNATURE = "virtual_fund";
    private static final String VIRTUAL_FUND_AVAILABLE_FUND = "available_fund";
    private static final String VIRTUAL_FUND_USED_MARGIN = "used_margin";
    private static final String VIRTUAL_FUND_NET_GAIN = "net_gain";
    private static final String VIRTUAL_FUND_BROKERAGE = "brokerage";
    private static final String VIRTUAL_FUND_LAST_UPDATE_DATE = "last_update_date";

    /**
     * Used only to open the preferences file, so every instance built on the same app context
     * reads and writes one shared account.
     */
    public final Context context;

    public SoltaVelManager(Context context) {
        this.context = context;
    }

    public void placeOrder(PendingOrder order) {
        ValueTotals vt = new ValueTotals();
        // Any order type other than the exact string "BUY" is charged as a sell, and any
        // instrument type other than "FUT" takes the options charges.
        boolean isBuy = order.orderType.equals("BUY");
        if (order.getInstrumentType().equals("FUT")) {
            AppUtilsKt.addFuturesCharges(order.orderPrice, order.orderQuantity, isBuy, vt);
        } else {
            AppUtilsKt.addOptionsCharges(order.orderPrice, order.orderQuantity, isBuy, vt);
        }
        // The charges accumulated in vt are cast to float. getBrokerage runs before setBrokerage
        // writes, so a day change zeroes brokerage first; stored 40 with charges 12.5 gives
        // brokerage 52.5 and a fund 12.5 lower.
        float brb = (float) vt.total();
        setBrokerage(getBrokerage() + brb);
        addToAvailableFund(-brb);
    }

    public float getAvailableFund() {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the read right after resetFund
        // already sees 100000 through this same sharedPref object.
        if (!sharedPref.contains(VIRTUAL_FUND_AVAILABLE_FUND)) {
            resetFund();
        }
        return sharedPref.getFloat(VIRTUAL_FUND_AVAILABLE_FUND, 100000f);
    }

    public float getFreeFund() {
        // Only a positive net gain is withheld: available 105000 with gain 3000 gives 102000,
        // while with gain -2000 it stays 105000, since recalculateUsedMargin has already moved the
        // loss into the fund.
        return getAvailableFund() - Math.max(0f, getNetGain());
    }

    public float getBrokerage() {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        if (!sharedPref.contains(VIRTUAL_FUND_BROKERAGE)) {
            resetFund();
        }
        // The date is compared as a dd-MM-yyyy string. Brokerage and net gain start at zero on a
        // new day, and setBrokerage stamps today, so this reset runs once per day.
        // The gain is taken out of the fund too, since the next margin recalculation adds it back.
        if (!getTodayDate().equals(getLastUpdateDate())) {
            setBrokerage(0f);
            addToAvailableFund(-getNetGain());
            setNetGain(0f);
        }
        return sharedPref.getFloat(VIRTUAL_FUND_BROKERAGE, 0f);
    }

    public String getTodayDate() {
        Date date = new Date();
        // SimpleDateFormat built this way uses the device's default locale and time zone, so the
        // day boundary for the brokerage reset follows local time.
        SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormatOutput.format(date);
    }

    public String getLastUpdateDate() {
        SharedPreferences sharedPref =
                context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        if (!sharedPref.contains(VIRTUAL_FUND_LAST_UPDATE_DATE)) {
            resetFund();
        }
        // The today default is not reached after a reset, because resetFund stamps the date; only
        // setBrokerage and resetFund write this key.
        return sharedPref.getString(VIRTUAL_FUND_LAST_UPDATE_DATE, getTodayDate());
    }

    public float getNetGain() {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        if (!sharedPref.contains(VIRTUAL_FUND_NET_GAIN)) {
            resetFund();
        }
        return sharedPref.getFloat(VIRTUAL_FUND_NET_GAIN, 0f);
    }

    public float getNetMargin() {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        if (!sharedPref.contains(VIRTUAL_FUND_USED_MARGIN) || !sharedPref.contains(VIRTUAL_FUND_NET_GAIN)) {
            resetFund();
        }
        // Used margin less net gain: margin 20000 with gain 1500 gives 18500, and with a gain of
        // -800 gives 20800.
        return sharedPref.getFloat(VIRTUAL_FUND_USED_MARGIN, 0f) -
                sharedPref.getFloat(VIRTUAL_FUND_NET_GAIN, 0f);
    }

    public void resetFund() {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // All five keys go through one editor, so they change together in memory; apply then
        // writes them to disk in the background.
        editor.putFloat(VIRTUAL_FUND_AVAILABLE_FUND, 100000f);
        editor.putFloat(VIRTUAL_FUND_USED_MARGIN, 0f);
        editor.putFloat(VIRTUAL_FUND_NET_GAIN, 0f);
        editor.putFloat(VIRTUAL_FUND_BROKERAGE, 0f);
        editor.putString(VIRTUAL_FUND_LAST_UPDATE_DATE, getTodayDate());
        editor.apply();
    }

    public void recalculateUsedMargin(ArrayList<PortfolioPosition> ppl) {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        if (!sharedPref.contains(VIRTUAL_FUND_USED_MARGIN)) {
            resetFund();
        }
        // Read before the loop and before any write, so the increment below compares against the
        // margin stored by the previous call.
        float prevMargin = sharedPref.getFloat(VIRTUAL_FUND_USED_MARGIN, 0f);

        double usedMargin = 0.0D;

        for (PortfolioPosition pp : ppl) {
            // The third '|' separated field of the instrument key holds the instrument type
            String type = "CE";
            // A null optionName keeps the "CE" default and is charged option margin; a non-null
            // one needs at least three '|' fields or the index throws.
            if (pp.optionName != null) {
                type = pp.optionName.split("[|]")[2];
            }
            double margin;
            // Every type except "FUT", such as "CE", collapses to "OPT".
            type = (type.equals("FUT")) ? "FUT" : "OPT";
            if (type.equals("FUT")) {
                margin = MarginCalculator.futuresMargin(pp.netPrice, pp.getLotSize(), pp.netQuantity);
            } else {
                margin = MarginCalculator.optionsMargin(pp.netPrice, pp.getLotSize(), pp.netQuantity);
            }
            usedMargin = usedMargin + margin;
        }
        float currMargin = (float) usedMargin;

        // getNetGain does not run the daily reset, so this is the gain stored by the previous call
        // or zeroed by getBrokerage.
        float prevNetGain = getNetGain();
        float currNetGain = 0f;
        for (PortfolioPosition pp : ppl) {
            currNetGain = currNetGain + pp.profitLoss();
        }
        // The fund moves by the change in profit plus margin released: prevMargin 20000,
        // currMargin 25000, prevGain 1000, currGain 1800 gives 800 - 5000 = -4200. An empty list
        // frees all prior margin and removes the prior gain.
        float availableFundIncrement = currNetGain - prevNetGain + (prevMargin - currMargin);

        // The fund is updated before the new margin and gain are stored; those two writes make the
        // next call's deltas start from this call's totals.
        addToAvailableFund(availableFundIncrement);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE).edit();
        editor.putFloat(VIRTUAL_FUND_USED_MARGIN, currMargin);
        editor.apply();
        setNetGain(currNetGain);
    }

    public boolean setAvailableFund(float availableFund) {
        boolean flag = false;
        // Returns true once apply has queued the write, and false only if an exception was thrown
        // while opening or editing the preferences.
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putFloat(VIRTUAL_FUND_AVAILABLE_FUND, availableFund);
            editor.apply();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setBrokerage(float brokerage) {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(VIRTUAL_FUND_BROKERAGE, brokerage);
        // Stamping today here is what stops getBrokerage from repeating its daily reset.
        editor.putString(VIRTUAL_FUND_LAST_UPDATE_DATE, getTodayDate());
        editor.apply();
    }

    public void setNetGain(float netGain) {
        SharedPreferences sharedPref = context.getSharedPreferences(VIRTUAL_FUND_SIGNATURE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(VIRTUAL_FUND_NET_GAIN, netGain);
        editor.apply();
    }

    /**
     * The parameter takes any signed change, such as -brb from placeOrder; getAvailableFund may
     * reset the account before the change is added.
     */
    public boolean addToAvailableFund(float netGain) {
        float availableFund = getAvailableFund();
        availableFund = availableFund + netGain;
        return setAvailableFund(availableFund);
    }


}
