/*
 * Keeps one lazily created shared store of daily quotes. getQuote turns a calendar day into a
 * yyyy-MM-dd key and answers with latestQuote for that day or any later one. Otherwise it searches
 * dayQuotes, and it falls back to an empty DayQuote.
 */
package app.options;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarStore {
    public static CalendarStore instance = null;

    public static CalendarStore getInstance() {
        if (instance == null) {
            instance = new CalendarStore();
        }

        return instance;
    }

    public final ArrayList<DayQuote> dayQuotes = new ArrayList<>();
    public DayQuote latestQuote = new DayQuote();
    public boolean ready = false;


    public DayQuote getQuote(int y, int m, int day) {//m==>0 based
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, y);
        c.set(Calendar.MONTH, m);
        c.set(Calendar.DAY_OF_MONTH, day);

        Date tmp = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(tmp);

        // Keys in this format compare in date order, so any day on or after latestQuote.date is
        // answered with the latest quote.
        if (str.compareToIgnoreCase(latestQuote.date) >= 0) {
            return latestQuote;
        }

        for (DayQuote d : dayQuotes) {
            if (d.date.equals(str)) return d;
        }

        return new DayQuote();
    }

}
