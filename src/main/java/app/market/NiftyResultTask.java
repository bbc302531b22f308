/*
 * Runnable that feeds one stored JSON response into NseOptionChainFetcher.parseOptionChain for the
 * "NIFTY" chain.
 */
package app.market;

import org.json.JSONObject;

public class NiftyResultTask implements Runnable {
    public final NseOptionChainFetcher.NiftyResponseListener callback;
    public final JSONObject response;

    public NiftyResultTask(NseOptionChainFetcher.NiftyResponseListener callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    public void run() {
        try {
            // Parses into the callback's fetcher; a parse failure is printed and swallowed, so run
            // always returns normally.
            NseOptionChainFetcher.parseOptionChain(this.callback.fetcher, this.response, "NIFTY");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
