/*
 * Orders ExpiryGroup objects by expiry date, earliest first, turning each day-month-year string
 * into one sortable number.
 */
package app.options;

import app.market.SpotPriceUpdater;

import java.util.Comparator;

public class ExpiryAscComparator implements Comparator {

    public ExpiryAscComparator(OptionChainCache cache) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        ExpiryGroup a = (ExpiryGroup) lhs;
        ExpiryGroup b = (ExpiryGroup) rhs;

        String s[] = a.expiry.split("-");
        // The parts are day, month name and year, packed as year*10000 + month*100 + day, with the
        // month taken from SpotPriceUpdater.monthNumber.
        long n1 = (Long.parseLong(s[2]) * 10000) + (SpotPriceUpdater.monthNumber(s[1]) * 100) + Long.parseLong(s[0]);

        s = b.expiry.split("-");
        long n2 = (Long.parseLong(s[2]) * 10000) + (SpotPriceUpdater.monthNumber(s[1]) * 100) + Long.parseLong(s[0]);

        return Long.compare(n1, n2);
    }
}
