/*
 * Runs on the scheduler's handler to parse one bank index chain response into the shared cache,
 * using the current expiry that the response itself carries.
 */
package app.market;

import org.json.JSONObject;

public class BankNiftyChainTask implements Runnable {
    public final OptionChainFetcher.BankNiftyChainListener owner;
    public final JSONObject json;

    public BankNiftyChainTask(OptionChainFetcher.BankNiftyChainListener bankNiftyChainListener, JSONObject jSONObject) {
        this.owner = bankNiftyChainListener;
        this.json = jSONObject;
    }

    @Override
    public void run() {
        try {
            // A response lacking optionChain.expiryDetailsDto.currentExpiry throws here and the
            // empty catch drops it, so nothing is parsed.
            String string = this.json.getJSONObject("optionChain").getJSONObject("expiryDetailsDto").getString("currentExpiry");
            OptionChainFetcher.parseOptionChain(this.owner.outer, this.json, string, "BANKNIFTY");
        }
        catch (Exception e) {
        }
    }
}
