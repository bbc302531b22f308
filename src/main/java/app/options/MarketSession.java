/*
 * Interprets a market status string. An open or empty status counts as trading, and a pre-open
 * flag narrows trading to a fixed time window. getDisplayStatus gives a readable label.
 */
package app.options;

import java.util.Calendar;

public class MarketSession {

    public String status = "";
    public String session = "";
    public String preOpenStatus = "";

    public MarketSession() {}

    public String getStatus() {
        if (status == null) status = "";
        return status;
    }

    public boolean isTradingNow() {
        boolean tn = false;

        long n = 0;
        Calendar c = Calendar.getInstance();

        // Packs the local time as HHMMSS, so 9:15:00 becomes 91500 and 15:30:00 becomes 153000,
        // the inclusive bounds checked below.
        n = c.get(Calendar.HOUR_OF_DAY) * 10000;
        n += c.get(Calendar.MINUTE) * 100;
        n += c.get(Calendar.SECOND);

        if (isPreMarket()) {
            if (n >= 91500 && n <= 153000) {
                tn = true;
            }
        }
        else if (getStatus().equals("open")) {
            tn = true;
        }
        else if (getStatus().equals("")) {
            tn = true;
        }

        return tn;
    }

    public boolean isOpen() {
        return (getStatus().equals("open") || getStatus().equals(""));
    }

    public boolean hasStatus() { return !getStatus().equals("");}

    /**
     * Pre-market holds only while status is open and preOpenStatus contains pre; a null
     * preOpenStatus is first replaced by an empty string.
     */
    public boolean isPreMarket() {
        boolean b = false;

        if (getStatus().equals("open")) {
            if (preOpenStatus == null) preOpenStatus = "";
            b = preOpenStatus.contains("pre");
        }

        return b;
    }

    public String getDisplayStatus() {
        if (getStatus() == null || getStatus().length() == 0) return "";

        if (isPreMarket()) {
            return  "Pre-Market opening";
        }
        else {
            // Capitalises only the first letter, so closed becomes Closed.
            return (getStatus().substring(0, 1).toUpperCase() + getStatus().substring(1));
        }
    }

}
