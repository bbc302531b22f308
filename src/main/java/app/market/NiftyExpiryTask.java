/*
 * Deferred step that, on the handler, requests every other nifty expiry that ContractTracker still
 * reports as needed.
 */
package app.market;

public class NiftyExpiryTask implements Runnable {
    public final OptionChainFetcher.NiftyChainListener owner;

    public NiftyExpiryTask(OptionChainFetcher.NiftyChainListener niftyChainListener) {
        this.owner = niftyChainListener;
    }

    @Override
    public void run() {
        OptionChainFetcher.fetchNiftyExpiries(this.owner.outer);
    }
}
