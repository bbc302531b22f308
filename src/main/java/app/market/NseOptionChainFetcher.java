/*
 * Polls the two index option chains over Volley and writes the parsed quotes into the shared
 * OptionChainCache. fetchNifty and fetchBankNifty are called repeatedly, and each sends at most
 * one request per symbol at a time, gated by that symbol's counter. The response or error listener
 * moves the counter back. A successful response is posted to TaskScheduler's handler as a
 * NiftyResultTask or BankNiftyResultTask, while parseOptionChain holds the shared parsing logic.
 * Outside trading hours a response parks the counter, so polling stops until the session reports
 * trading again.
 */
package app.market;

import android.content.Context;

import app.assetpack.AppUtilsKt;
import app.codec.CodecHolder;
import app.options.MarketSession;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.StrikeEntry;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import network.RequestQueueProvider;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared fetcher for the NIFTY and BANKNIFTY chains. Each symbol has a counter that gates
 * requests: one is sent only while the counter is below 1.
 */
public class NseOptionChainFetcher {
    /**
     * Created lazily by getInstance and kept for the process, so every caller shares the same two
     * counters.
     */
    public static NseOptionChainFetcher instance;
    /**
     * Counter values: 0 means idle, 1 means a request is in flight, and 1000 means parked after a
     * response outside trading hours. In the parked state nothing is sent until trading resumes
     * and the value above 900 is cleared.
     */
    public int niftyRequestCount = 0;
    /**
     * Follows the same states as niftyRequestCount, for the BANKNIFTY chain.
     */
    public int bankNiftyRequestCount = 0;
    /**
     * Used by parseOptionChain for the preferences check and here to get the shared request queue.
     */
    public final Context context;

    public NseOptionChainFetcher(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
    public static NseOptionChainFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new NseOptionChainFetcher(context);
        }
        return instance;
    }

    /**
     * Meant to be called on every refresh tick: it sends a request only from the idle state and
     * otherwise returns without doing anything.
     */
    public void fetchBankNifty() {
        // Reset count if trading hours and count > 900
        CodecHolder codecHolder = CodecHolder.getInstance();
        // The MarketSession from CodecHolder supplies isTradingNow, which decides whether a parked
        // counter may be cleared.
        MarketSession lazyHolder = codecHolder.getLazyHolder();
        // The parked value 1000 is cleared only while trading; an in-flight value of 1 is never
        // reset here.
        if (lazyHolder.isTradingNow() && this.bankNiftyRequestCount > 900) {
            this.bankNiftyRequestCount = 0;
        }

        // Passing this test is the only way a request is sent, so each symbol has at most one
        // request queued or in flight.
        if (this.bankNiftyRequestCount < 1) {
            // The gate is marked before the request is queued, so a second call arriving before
            // the response sees 1 and sends nothing. The listeners then move the counter back.
            this.bankNiftyRequestCount++;
            
            // Create the request
            OptionChainRequest request = new OptionChainRequest(
                0,
                "https://www.nseindia.com/api/option-chain-indices?symbol=BANKNIFTY",
                null,
                new BankNiftyResponseListener(this),
                new BankNiftyErrorListener(this),
                Request.Priority.HIGH
            );

            // Add to request queue
            RequestQueueProvider provider = RequestQueueProvider.getInstance(this.context);
            ((RequestQueue)provider.requestQueue).add(request);
        }
    }

    /**
     * Mirrors fetchBankNifty for the NIFTY chain, using niftyRequestCount and the Nifty listeners.
     */
    public void fetchNifty() {
        // Reset count if trading hours and count > 900
        CodecHolder codecHolder = CodecHolder.getInstance();
        MarketSession lazyHolder = codecHolder.getLazyHolder();
        // As in fetchBankNifty, only the parked value is cleared here, and only while trading.
        if (lazyHolder.isTradingNow() && this.niftyRequestCount > 900) {
            this.niftyRequestCount = 0;
        }

        if (this.niftyRequestCount < 1) {
            // The GET request built below carries no body and has HIGH priority, so Volley serves
            // it ahead of normal-priority requests in the same queue.
            this.niftyRequestCount++;
            
            // Create the request
            OptionChainRequest request = new OptionChainRequest(
                0,
                "https://www.nseindia.com/api/option-chain-indices?symbol=NIFTY",
                null,
                new NiftyResponseListener(this),
                new NiftyErrorListener(this),
                Request.Priority.HIGH
            );

            // Add to request queue
            RequestQueueProvider provider = RequestQueueProvider.getInstance(this.context);
            ((RequestQueue)provider.requestQueue).add(request);
        }
    }

    /**
     * Fills cache entries keyed by symbol, expiry and strike. Existing quotes are updated in place
     * so held references stay current. Nothing is parsed when the response is null or the
     * preferences call returns true.
     */
    public static void parseOptionChain(NseOptionChainFetcher fetcher, JSONObject response, String symbol) {
        boolean skipProcessing = AppUtilsKt.ensurePreferencesInitialized(fetcher.context);
        if (response != null && !skipProcessing) {
            try {
                int count;
                // If records or data is missing, the outer catch ends the parse with the cache
                // unchanged.
                JSONArray data = response.getJSONObject("records").getJSONArray("data");
                // Each row is handled in its own try, so one bad row never stops the rows after
                // it.
                for (count = 0; count < data.length(); count++) {
                    try {
                        // getJSONObject throws if the element is not an object, and getString
                        // throws if expiryDate or strikePrice is absent; either way the row is
                        // skipped.
                        JSONObject obj = data.getJSONObject(count);
                        // The expiry string is used as given, so cache keys follow the feed's own
                        // date format.
                        String expiry = obj.getString("expiryDate");
                        // The strike must be an integer string. A value such as "17500.5" throws,
                        // and that row is skipped.
                        int strike = Integer.parseInt(obj.getString("strikePrice"));

                        // The cache is a process-wide singleton, so quotes written here are seen
                        // by every reader, including the exit-price lookup in
                        // BasketOrderDbHelper.insertPosition.
                        OptionChainCache cache = OptionChainCache.getInstance();
                        // The entry is created before CE and PE are checked, so a row with neither
                        // still adds a strike.
                        StrikeEntry entry = cache.getOrCreateStrike(symbol, expiry, strike);

                        // Handle CE
                        if (obj.has("CE")) {
                            JSONObject ce = obj.getJSONObject("CE");
                            // Missing fields default to zero. A present but non-numeric value
                            // throws and skips the rest of the row.
                            float[] prices = {
                                Float.parseFloat(ce.has("lastPrice") ? ce.getString("lastPrice") : "0.00"),
                                Float.parseFloat(ce.has("change") ? ce.getString("change") : "0.00"),
                                Float.parseFloat(ce.has("pChange") ? ce.getString("pChange") : "0.00")};
                            // Indexes 0 to 3 hold open, high, low and close, in the order the
                            // quote constructor and update take them.
                            float[] ohlc = {
                                Float.parseFloat(ce.has("open") ? ce.getString("open") : "0.00"),
                                Float.parseFloat(ce.has("high") ? ce.getString("high") : "0.00"),
                                Float.parseFloat(ce.has("low") ? ce.getString("low") : "0.00"),
                                Float.parseFloat(ce.has("close") ? ce.getString("close") : "0.00")};
                            // For example, openInterest 1200 with changeinOpenInterest 300 gives
                            // {1200, 900}. A decimal string here throws and skips the row.
                            long openInterest = Long.parseLong(ce.has("openInterest")
                                ? ce.getString("openInterest") : "0");
                            // Current open interest and the open interest before today's change
                            long[] interest = {openInterest,
                                openInterest - Long.parseLong(ce.has("changeinOpenInterest")
                                ? ce.getString("changeinOpenInterest") : "0")};
                            // Traded volume must be an integer string, like open interest.
                            long volume = Long.parseLong(ce.has("totalTradedVolume")
                                ? ce.getString("totalTradedVolume") : "0");
                            OptionQuote callQuote = entry.callContract;
                            // A new quote is created on first sight; after that, the same object
                            // is updated.
                            if (callQuote == null) {
                                entry.callContract = new OptionQuote(symbol, strike, "CE", expiry, prices[0], prices[1],
                                    prices[2], ohlc[0], ohlc[1], ohlc[2], ohlc[3], interest[0], interest[1],
                                    volume, true);
                            } else {
                                // update takes the same arguments as the constructor above, so any
                                // change to the field list has to be made in both calls.
                                callQuote.update(symbol, strike, "CE", expiry, prices[0], prices[1], prices[2],
                                    ohlc[0], ohlc[1], ohlc[2], ohlc[3], interest[0], interest[1], volume, true);
                            }
                        }

                        // Handle PE
                        if (obj.has("PE")) {
                            // Fields are handled as for CE. A PE failure keeps the CE already
                            // written for this row.
                            JSONObject pe = obj.getJSONObject("PE");
                            float[] prices = {
                                Float.parseFloat(pe.has("lastPrice") ? pe.getString("lastPrice") : "0.00"),
                                Float.parseFloat(pe.has("change") ? pe.getString("change") : "0.00"),
                                Float.parseFloat(pe.has("pChange") ? pe.getString("pChange") : "0.00")};
                            float[] ohlc = {
                                Float.parseFloat(pe.has("open") ? pe.getString("open") : "0.00"),
                                Float.parseFloat(pe.has("high") ? pe.getString("high") : "0.00"),
                                Float.parseFloat(pe.has("low") ? pe.getString("low") : "0.00"),
                                Float.parseFloat(pe.has("close") ? pe.getString("close") : "0.00")};
                            long openInterest = Long.parseLong(pe.has("openInterest")
                                ? pe.getString("openInterest") : "0");
                            // Current open interest and the open interest before today's change
                            long[] interest = {openInterest,
                                openInterest - Long.parseLong(pe.has("changeinOpenInterest")
                                ? pe.getString("changeinOpenInterest") : "0")};
                            long volume = Long.parseLong(pe.has("totalTradedVolume")
                                ? pe.getString("totalTradedVolume") : "0");
                            OptionQuote putQuote = entry.putContract;
                            // Uses the same create-or-update pattern as the call side, applied to
                            // putContract.
                            if (putQuote == null) {
                                entry.putContract = new OptionQuote(symbol, strike, "PE", expiry, prices[0], prices[1],
                                    prices[2], ohlc[0], ohlc[1], ohlc[2], ohlc[3], interest[0], interest[1],
                                    volume, true);
                            } else {
                                putQuote.update(symbol, strike, "PE", expiry, prices[0], prices[1], prices[2],
                                    ohlc[0], ohlc[1], ohlc[2], ohlc[3], interest[0], interest[1], volume, true);
                            }
                        }
                    } catch (Exception ex) {
                        // A malformed strike is skipped
                        continue;
                    }
                }
            } catch (Exception ex) {
                // A malformed response is ignored
            }
        }
    }

    /**
     * Returns the value before the decrement; callers ignore it.
     */
    public static int decrementNiftyCount(NseOptionChainFetcher fetcher) {
        // It is static with the fetcher passed in, so the nested listeners share one path for
        // freeing the gate.
        return fetcher.niftyRequestCount--;
    }

    public static int decrementBankNiftyCount(NseOptionChainFetcher fetcher) {
        // Works as decrementNiftyCount does, for the BANKNIFTY counter.
        return fetcher.bankNiftyRequestCount--;
    }

    /**
     * Holds the fetcher so its counter can be moved when Volley calls back.
     */
    static class NiftyResponseListener implements Response.Listener<JSONObject> {
        final NseOptionChainFetcher fetcher;

        NiftyResponseListener(NseOptionChainFetcher fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void onResponse(JSONObject response) {
            // A null response only frees the gate, so the next tick retries.
            JSONObject json = (JSONObject)response;
            if (json == null) {
                NseOptionChainFetcher.decrementNiftyCount(this.fetcher);
            } else {
                // Parsing is posted, not run inline. The gate is freed at once, so the next fetch
                // can be queued before this parse runs.
                NiftyResultTask task = new NiftyResultTask(this, json);
                TaskScheduler.getHandler().post(task);
                NseOptionChainFetcher.decrementNiftyCount(this.fetcher);
                
                // The session is read after the decrement, so a response arriving just after
                // trading ends still parks the counter.
                CodecHolder codecHolder = CodecHolder.getInstance();
                MarketSession session = codecHolder.getLazyHolder();
                // After a response outside trading hours, polling is parked until trading resumes.
                if (!session.isTradingNow()) {
                    // This is written after the decrement, so the parked value overwrites the 0
                    // just set. Swapping these two steps would leave the counter at 999 and the
                    // gate still closed.
                    this.fetcher.niftyRequestCount = 1000;
                }
            }
        }
    }

    /**
     * Follows the same flow as NiftyResponseListener, acting on bankNiftyRequestCount and posting
     * a BankNiftyResultTask.
     */
    static class BankNiftyResponseListener implements Response.Listener<JSONObject> {
        final NseOptionChainFetcher fetcher;

        BankNiftyResponseListener(NseOptionChainFetcher fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void onResponse(JSONObject response) {
            // A null response only frees the gate, so the next tick retries.
            JSONObject json = (JSONObject)response;
            if (json == null) {
                NseOptionChainFetcher.decrementBankNiftyCount(this.fetcher);
            } else {
                // Parsing is posted, not run inline. The gate is freed at once, so the next fetch
                // can be queued before this parse runs.
                BankNiftyResultTask task = new BankNiftyResultTask(this, json);
                TaskScheduler.getHandler().post(task);
                NseOptionChainFetcher.decrementBankNiftyCount(this.fetcher);
                
                CodecHolder codecHolder = CodecHolder.getInstance();
                MarketSession session = codecHolder.getLazyHolder();
                // After a response outside trading hours, polling is parked until trading resumes.
                if (!session.isTradingNow()) {
                    // Worked example: the counter goes to 1 when sent, to 0 on the decrement and
                    // to 1000 here. Every later fetchBankNifty skips the request until
                    // isTradingNow is true. At that point 1000 > 900 resets it to 0, and that same
                    // call sends.
                    this.fetcher.bankNiftyRequestCount = 1000;
                }
            }
        }
    }

    /**
     * Receives every Volley failure, timeouts and error statuses alike, without inspecting it.
     */
    static class NiftyErrorListener implements Response.ErrorListener {
        final NseOptionChainFetcher fetcher;

        NiftyErrorListener(NseOptionChainFetcher fetcher) {
            this.fetcher = fetcher;
        }

        /**
         * A failure frees the gate so the next fetchNifty call sends a new request.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors never park the counter, even outside trading hours, so failures after the
            // close keep retrying at the fetch rate.
            NseOptionChainFetcher.decrementNiftyCount(this.fetcher);
        }
    }

    /**
     * Counterpart of NiftyErrorListener for the BANKNIFTY counter.
     */
    static class BankNiftyErrorListener implements Response.ErrorListener {
        final NseOptionChainFetcher fetcher;

        BankNiftyErrorListener(NseOptionChainFetcher fetcher) {
            this.fetcher = fetcher;
        }

        /**
         * A failure frees the gate so the next fetchBankNifty call sends a new request.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            // As for NIFTY, a failed call leaves the counter at 0 and never parks it.
            NseOptionChainFetcher.decrementBankNiftyCount(this.fetcher);
        }
    }
}
