/*
 * Runs parseFutures on the scheduler's handler for one futures response, holding the listener only
 * to reach its outer fetcher and printing the stack trace of anything thrown.
 */
package app.market;

import org.json.JSONObject;

public class FuturesTask implements Runnable {
    public final OptionChainFetcher.FuturesListener owner;
    public final JSONObject json;

    public FuturesTask(OptionChainFetcher.FuturesListener futuresListener, JSONObject jSONObject) {
        this.owner = futuresListener;
        this.json = jSONObject;
    }

    @Override
    public void run() {
        try {
            OptionChainFetcher.parseFutures(this.owner.outer, this.json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
