/*
 * Groups the strikes of one expiry with an optional futures quote; getAllContracts flattens the
 * strikes into a list of quotes.
 */
package app.options;

import java.util.ArrayList;

public class ExpiryGroup {
    public String expiry = "";
    public ArrayList<StrikeEntry> strikes = new ArrayList<>();
    public OptionQuote futures = null;

    public ExpiryGroup() {
    }

    public ExpiryGroup(String expiry, ArrayList<StrikeEntry> strikes) {
        this.expiry = expiry;
        this.strikes = strikes;
        futures = null;
    }

    public ExpiryGroup(String expiry, OptionQuote futures) {
        this.expiry = expiry;
        this.strikes = new ArrayList<>();
        this.futures = futures;
    }

    /**
     * Walks the strikes in list order, adding the call and then the put of each and skipping null
     * sides; the futures quote is not included.
     */
    public ArrayList<OptionQuote> getAllContracts() {
        ArrayList<OptionQuote> retValue = new ArrayList<>();

        for (StrikeEntry s : strikes) {
            if (s.callContract != null) retValue.add(s.callContract);
            if (s.putContract != null) retValue.add(s.putContract);
        }

        return retValue;
    }
}
