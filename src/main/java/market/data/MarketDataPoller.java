/*
 * Shared state for market polling: the status callbacks lower pollCount once a request ends, and
 * fetchIndices with parseIndexData carry the index spot prices from chain answers into
 * CodecHolder's quotes.
 */
package market.data;

import android.content.Context;

import org.json.JSONObject;

import app.codec.CodecHolder;
import app.market.OptionChainFetcher;
import app.options.IndexQuote;

/**
 * Keeps the market-status poll count and the index spots. The spots come with each chain answer's
 * livePrice, so fetchIndices asks for both base chains (their own gates drop a duplicate).
 */
public class MarketDataPoller {
    /**
     * Static slot for a shared poller; nothing here assigns it.
     */
    public static MarketDataPoller instance;
    public final Context context;
    // Market-status requests in flight; MarketStatusTask sends only while it is below 1.
    public int pollCount = 0;

    public MarketDataPoller(Context context) {
        this.context = context;
    }

    public void fetchIndices() {
        OptionChainFetcher.getInstance(context).fetchNiftyChain();
        OptionChainFetcher.getInstance(context).fetchBankNiftyChain();
    }

    /**
     * Fills CodecHolder's first (NIFTY) or second (any other symbol) IndexQuote from a livePrice
     * object {"ltp","dayChange","dayChangePerc","open","high","low","close"}; a missing key reads 0.
     */
    public static void parseIndexData(JSONObject live, String sym) {
        CodecHolder holder = CodecHolder.getInstance();
        // Any symbol other than exactly "NIFTY" goes to the second quote, e.g. "BANKNIFTY"; the
        // cast assumes both slots hold IndexQuote objects.
        IndexQuote q = (IndexQuote) (sym.equals("NIFTY") ? holder.first : holder.second);
        // optDouble also gives 0 for a value that is not a number; each double is narrowed to
        // float.
        q.price = (float) live.optDouble("ltp", 0);
        q.change = (float) live.optDouble("dayChange", 0);
        q.changePercent = (float) live.optDouble("dayChangePerc", 0);
        q.open = (float) live.optDouble("open", 0);
        q.high = (float) live.optDouble("high", 0);
        q.low = (float) live.optDouble("low", 0);
        q.close = (float) live.optDouble("close", 0);
    }
}
