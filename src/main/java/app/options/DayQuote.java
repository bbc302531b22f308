/*
 * Carries one day's FII/DII figures as plain public fields and renders its yyyy-MM-dd date in
 * three ways. Each date getter goes through format, which parses date strictly and writes it again
 * with an English-locale formatter. Both formatters are made on each call, so no formatter is
 * shared between threads. A date that does not parse comes back unchanged.
 */
package app.options;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One day of FII/DII figures as the FII/DII data answer gives it: cash (crore), FII futures
 * amounts, and FII long/short positions with the day's change per index or stock future, call and
 * put.
 */
public class DayQuote {
    /**
     * This is only a placeholder; the getters return any string that fails to parse as it stands.
     */
    public String date = "0000-00-00";
    public float fiiCashValue, diiCashValue, fiiFutureValue, fiiFutureOiAmount;
    public long indexFutureLong, indexFutureLongChange, indexFutureShort, indexFutureShortChange;
    public long stockFutureLong, stockFutureLongChange, stockFutureShort, stockFutureShortChange;
    public long indexCallLong, indexCallLongChange, indexCallShort, indexCallShortChange;
    public long indexPutLong, indexPutLongChange, indexPutShort, indexPutShortChange;
    public long stockCallLong, stockCallLongChange, stockCallShort, stockCallShortChange;
    public long stockPutLong, stockPutLongChange, stockPutShort, stockPutShortChange;

    public DayQuote() {
    }

    /**
     * Parameters come in this order: index futures, stock futures, index calls, index puts, stock
     * calls, stock puts. Each group is long, long change, short, short change, matching the field
     * lines above.
     */
    public DayQuote(String date, float fiiCashValue, float diiCashValue, float fiiFutureValue, float fiiFutureOiAmount,
                    long ifl, long iflc, long ifs, long ifsc, long sfl, long sflc, long sfs, long sfsc,
                    long icl, long iclc, long ics, long icsc, long ipl, long iplc, long ips, long ipsc,
                    long scl, long sclc, long scs, long scsc, long spl, long splc, long sps, long spsc) {
        this.date = date;
        this.fiiCashValue = fiiCashValue;
        this.diiCashValue = diiCashValue;
        this.fiiFutureValue = fiiFutureValue;
        this.fiiFutureOiAmount = fiiFutureOiAmount;
        indexFutureLong = ifl; indexFutureLongChange = iflc; indexFutureShort = ifs; indexFutureShortChange = ifsc;
        stockFutureLong = sfl; stockFutureLongChange = sflc; stockFutureShort = sfs; stockFutureShortChange = sfsc;
        indexCallLong = icl; indexCallLongChange = iclc; indexCallShort = ics; indexCallShortChange = icsc;
        indexPutLong = ipl; indexPutLongChange = iplc; indexPutShort = ips; indexPutShortChange = ipsc;
        stockCallLong = scl; stockCallLongChange = sclc; stockCallShort = scs; stockCallShortChange = scsc;
        stockPutLong = spl; stockPutLongChange = splc; stockPutShort = sps; stockPutShortChange = spsc;
    }

    private String format(String pattern) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Strict parsing rejects an impossible date such as "2022-13-05" instead of rolling it
        // into the next year.
        in.setLenient(false);
        try {
            // For example, "2022-09-05" is parsed to a Date and then written in pattern. The
            // English locale keeps month names such as "September" in English whatever the device
            // language is.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(in.parse(date));
        } catch (ParseException e) {
            // Falls back to the raw string, so a bad date shows as stored instead of throwing.
            return date;
        }
    }

    /** e.g. "05 September 2022" */
    public String getFormattedDate() {
        return format("dd MMMM yyyy");
    }

    /** Chart axis label, e.g. "05 Sep" */
    public String getLabel() {
        return format("dd MMM");
    }

    /** Table date, e.g. "05-Sep-22" */
    public String getDisplayDate() {
        return format("dd-MMM-yy");
    }
}
