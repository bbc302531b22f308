/*
 * Orders DayQuote objects newest first by comparing their date strings in reverse order.
 */
package app.options;

import java.util.Comparator;

public class DescendingDateComparator implements Comparator {

    public DescendingDateComparator(CalendarStore store) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        DayQuote a = (DayQuote) lhs;
        DayQuote b = (DayQuote) rhs;
        return b.date.compareTo(a.date);
    }
}
