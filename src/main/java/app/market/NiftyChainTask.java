/*
 * Runs on the scheduler's handler to parse one nifty chain response into the shared cache, using
 * the current expiry read from the response itself.
 */
package app.market;

import org.json.JSONObject;

public class NiftyChainTask implements Runnable {
    public final OptionChainFetcher.NiftyChainListener owner;
    public final JSONObject chain;

    public NiftyChainTask(OptionChainFetcher.NiftyChainListener niftyChainListener, JSONObject jSONObject) {
        this.owner = niftyChainListener;
        this.chain = jSONObject;
    }

    @Override
    public void run() {
        try {
            // If optionChain.expiryDetailsDto.currentExpiry is missing, this throws and the catch
            // ignores it, so the chain is not parsed.
            String string = this.chain.getJSONObject("optionChain").getJSONObject("expiryDetailsDto").getString("currentExpiry");
            OptionChainFetcher.parseOptionChain(this.owner.outer, this.chain, string, "NIFTY");
        }
        catch (Exception ignored) {}
    }
}
