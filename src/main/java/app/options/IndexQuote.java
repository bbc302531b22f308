/*
 * Plain holder for one index's spot figures; every one of them stays zero until the parser fills
 * it.
 */
package app.options;

/**
 * An index's spot quote (NIFTY in CodecHolder.first, BANKNIFTY in second), filled from each chain
 * answer's livePrice by MarketDataPoller.parseIndexData.
 */
public class IndexQuote {
    public float price, change, changePercent, open, high, low, close;

    public IndexQuote() {}
}
