/*
 * Holds one contract's quote and keeps its pipe key in name in step with the key's parts. A quote
 * is filled from a feed through update, from a bare key through the string constructor, or as a
 * copy of another. The helpers derive open-interest change, lot size, a display name and an
 * ordering from these fields alone.
 */
package app.options;

/**
 * One contract's quote. name is the pipe key UNDERLYING|STRIKE|TYPE|EXPIRY (e.g.
 * "NIFTY|22500|CE|27-Jun-2024", futures "NIFTY|0|FUT|27-Jun-2024"); isLive is true once the quote
 * came from a feed, false for one built from a key alone.
 */
public class OptionQuote {
    public String name = "";
    public String underlying = "";
    public int strike = 0;
    public String optionType = "";
    public String expiryDate = "";
    public float ltp, change, percentChange, openPrice, highPrice, lowPrice, closePrice;
    public long openInterest, prevOpenInterest, volume;
    public boolean isLive = false;

    public OptionQuote() {}

    // A malformed key keeps the parts read before the failure.
    public OptionQuote(String key) {
        name = key;
        try {
            // The pipe sits in a character class because a bare "|" in a regex means alternation
            // and would split between every character.
            String[] s = key.split("[|]");
            underlying = s[0];
            // If a part fails, the ones read so far are kept. For example, "NIFTY|abc|CE" keeps
            // underlying "NIFTY" and the whole key as name, while strike stays 0 and type and
            // expiry stay empty.
            strike = Integer.parseInt(s[1]);
            optionType = s[2];
            expiryDate = s[3];
        } catch (Exception ignored) {}
    }

    public OptionQuote(OptionQuote q) {
        this(q.underlying, q.strike, q.optionType, q.expiryDate, q.ltp, q.change, q.percentChange, q.openPrice, q.highPrice,
                q.lowPrice, q.closePrice, q.openInterest, q.prevOpenInterest, q.volume, q.isLive);
        // update rebuilt name from the parts, so copying q.name here keeps a malformed key such as
        // "NIFTY|abc" exactly, where the rebuilt one would read "NIFTY|0||".
        name = q.name;
    }

    public OptionQuote(String underlying, int strike, String type, String expiry, float ltp, float change, float pctChange, float open, float high, float low, float close, long oi, long prevOi, long volume, boolean isLive) {
        update(underlying, strike, type, expiry, ltp, change, pctChange, open, high, low, close, oi, prevOi, volume, isLive);
    }

    public void update(String underlying, int strike, String type, String expiry, float ltp, float change, float pctChange, float open, float high, float low, float close, long oi, long prevOi, long volume, boolean isLive) {
        // name is always rebuilt here. For example, NIFTY, 22500, CE and 27-Jun-2024 give
        // "NIFTY|22500|CE|27-Jun-2024".
        this.name = underlying + "|" + strike + "|" + type + "|" + expiry;
        this.underlying = underlying;
        this.strike = strike;
        this.optionType = type;
        this.expiryDate = expiry;
        this.ltp = ltp;
        this.change = change;
        this.percentChange = pctChange;
        this.openPrice = open;
        this.highPrice = high;
        this.lowPrice = low;
        this.closePrice = close;
        this.openInterest = oi;
        this.prevOpenInterest = prevOi;
        this.volume = volume;
        this.isLive = isLive;
    }

    public long getChangeInOpenInterest() {
        // Negative when open interest fell; for example, 1200 now against 1500 before gives -300.
        return openInterest - prevOpenInterest;
    }

    // Lot size of the index: 50 for NIFTY, 25 for BANKNIFTY.
    public int getLotSize() {
        // Only the exact string "NIFTY" gets 50; every other underlying, including an empty one,
        // gets 25.
        return underlying.equals("NIFTY") ? 50 : 25;
    }

    // e.g. "NIFTY 22500 CE 27-Jun-2024", or "NIFTY FUT 27-Jun-2024".
    public String getDisplayName() {
        // Futures keys carry strike 0, so the strike is left out of their name.
        if (optionType.equals("FUT")) return underlying + " FUT " + expiryDate;
        return underlying + " " + strike + " " + optionType + " " + expiryDate;
    }

    // 0 when the key and the shown prices are the same.
    public int compareTo(OptionQuote o) {
        // Orders by key first. Equal keys then order by ltp, change and percentChange, so a quote
        // whose price moved compares unequal to its older copy.
        if (!name.equals(o.name)) return name.compareTo(o.name);
        int c = Float.compare(ltp, o.ltp);
        if (c == 0) c = Float.compare(change, o.change);
        return c == 0 ? Float.compare(percentChange, o.percentChange) : c;
    }
}
