/*
 * One strike price with its call and put quotes, either of which may be null.
 */
package app.options;

public class StrikeEntry {

    public int strike = 0;
    public OptionQuote callContract = null;
    public OptionQuote putContract = null;

    public StrikeEntry() {}
    public StrikeEntry(int n) { strike = n; callContract = null; putContract = null; }

    @Override
    public Object clone() { return new StrikeEntry(this); }


    /**
     * Deep copy: each non-null quote is rebuilt with the OptionQuote copy constructor, and clone
     * uses this constructor too.
     */
    public StrikeEntry(StrikeEntry s) {
        strike = s.strike;
        callContract = s.callContract != null ? new OptionQuote(s.callContract) : null;
        putContract = s.putContract != null ? new OptionQuote(s.putContract) : null;
    }
}
