/*
 * Sorts ExpiryGroup objects by ascending expiry date, packing each expiry string into a single
 * comparable number.
 */
package app.options;

import app.market.SpotPriceUpdater;

import java.util.Comparator;

public class ExpiryAscComparatorAlt implements Comparator {

    public ExpiryAscComparatorAlt(OptionChainCache cache) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        ExpiryGroup a = (ExpiryGroup) lhs;
        ExpiryGroup b = (ExpiryGroup) rhs;

        String s[] = a.expiry.split("-");
        // The split gives day, month name and year; these become year*10000 + month*100 + day,
        // using SpotPriceUpdater.monthNumber for the month.
        long n1 = (Long.parseLong(s[2]) * 10000) + (SpotPriceUpdater.monthNumber(s[1]) * 100) + Long.parseLong(s[0]);

        s = b.expiry.split("-");
        long n2 = (Long.parseLong(s[2]) * 10000) + (SpotPriceUpdater.monthNumber(s[1]) * 100) + Long.parseLong(s[0]);

        return Long.compare(n1, n2);
    }
}
