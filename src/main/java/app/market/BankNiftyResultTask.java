/*
 * Runnable that feeds one stored JSON response into NseOptionChainFetcher.parseOptionChain for the
 * "BANKNIFTY" chain.
 */
package app.market;

import org.json.JSONObject;

public class BankNiftyResultTask implements Runnable {
    public final NseOptionChainFetcher.BankNiftyResponseListener listener;
    public final JSONObject response;

    public BankNiftyResultTask(NseOptionChainFetcher.BankNiftyResponseListener listener, JSONObject response) {
        this.listener = listener;
        this.response = response;
    }

    public void run() {
        try {
            // Parses into the listener's fetcher; any exception is printed and swallowed, so run
            // returns normally.
            NseOptionChainFetcher.parseOptionChain(listener.fetcher, response, "BANKNIFTY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
