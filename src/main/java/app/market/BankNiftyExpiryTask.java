/*
 * Deferred step that, when run on the handler, requests each other bank index expiry that
 * ContractTracker still reports as needed.
 */
package app.market;

public class BankNiftyExpiryTask implements Runnable {
    public final OptionChainFetcher.BankNiftyChainListener owner;

    public BankNiftyExpiryTask(OptionChainFetcher.BankNiftyChainListener bankNiftyChainListener) {
        this.owner = bankNiftyChainListener;
    }

    @Override
    public void run() {
        OptionChainFetcher.fetchBankNiftyExpiries(this.owner.outer);
    }
}
