/*
 * Fetches option chains for two indices and a futures list through a Volley queue, writes the
 * parsed contracts into OptionChainCache, and records what was loaded in ContractTracker. A chain
 * fetch returns the current expiry. Its listener posts a parse task and, from the expiryDetailsDto
 * it saves, triggers requests for each other expiry that ContractTracker still needs. Each chain
 * and futures request has a one-slot counter, and each extra expiry has its own counter in a retry
 * map. Responses finished outside trading hours park a counter at 1000, and a fetch call made
 * while trading clears any value above 900.
 */
package app.market;

import android.content.Context;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.codec.CodecHolder;
import network.RequestQueueProvider;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.StrikeEntry;
import app.market.SpotPriceUpdater;
import market.data.MarketDataPoller;

public class OptionChainFetcher {
    /**
     * Created by getInstance on the first call; the Context passed then is kept for every later
     * request.
     */
    public static OptionChainFetcher instance = null;

    public final Context context;

    /**
     * Last expiryDetailsDto seen in a nifty chain response, holding currentExpiry and the
     * expiryDates list; null until a response carries one.
     */
    public JSONObject niftyExpiryDetails = null;
    public JSONObject bankNiftyExpiryDetails = null;

    /**
     * Per-expiry request counters for the extra expiry fetches, keyed by the raw expiry string; a
     * missing key counts as 0.
     */
    public TreeMap<String, Integer> niftyRetryCounts = new TreeMap<>();
    // In-flight request counters; a value of 1000 blocks further requests until a reset is allowed.
    public int niftyChainRequests = 0;

    /**
     * Single-slot counter for the futures request, also parked at 1000 outside trading hours.
     */
    public int futureRequests = 0;

    /**
     * Bank index chain counter; bankNiftyRetryCounts below serves as the retry map for its extra
     * expiries.
     */
    public int bankNiftyChainRequests = 0;
    public TreeMap<String, Integer> bankNiftyRetryCounts = new TreeMap<>();

    /**
     * Post-decrements the counter and returns the value it had before; the callers shown ignore
     * the result.
     */
    public static int releaseBankNiftyChainSlot(OptionChainFetcher optionChainFetcher) {
        int i = optionChainFetcher.bankNiftyChainRequests;
        optionChainFetcher.bankNiftyChainRequests = i - 1;
        return i;
    }

    public static int releaseFutureSlot(OptionChainFetcher optionChainFetcher) {
        int i = optionChainFetcher.futureRequests;
        optionChainFetcher.futureRequests = i - 1;
        return i;
    }

    public static int releaseNiftyChainSlot(OptionChainFetcher optionChainFetcher) {
        int i = optionChainFetcher.niftyChainRequests;
        optionChainFetcher.niftyChainRequests = i - 1;
        return i;
    }

    public static OptionChainFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new OptionChainFetcher(context);
        }
        return instance;
    }

    public OptionChainFetcher(Context context) {
        this.context = context;
    }

    /**
     * Turns "2024-01-25" into "25-" + monthName("01") + "-2024", the day-first form passed to the
     * cache and to each OptionQuote; input with fewer than three parts throws.
     */
    public static String formatExpiry(String str) {
        String[] split = str.split("-");
        return split[2] + "-" + SpotPriceUpdater.monthName(split[1]) + "-" + split[0];
    }



    /**
     * Parses one chain response for expiry str (year-month-day) and underlying str2 into the
     * cache's strike entries. Call and put quotes are created on first sight and updated
     * afterwards. After every strike is written, it marks the expiry tracked and forwards
     * livePrice to MarketDataPoller. Any exception ends the whole parse silently: strikes already
     * written stay, but the expiry is not marked tracked. A null response does nothing.
     */
    public static void parseOptionChain(OptionChainFetcher optionChainFetcher, JSONObject jSONObject, String str, String str2) {
        if (jSONObject != null) {
            try {
                JSONArray jSONArray = jSONObject.getJSONObject("optionChain").getJSONArray("optionChains");
                String formatExpiry = formatExpiry(str);
                for (int i = 0; i < jSONArray.length(); i++) {
                    String string = jSONArray.getJSONObject(i).getString("strikePrice");
                    // Drops the last two characters of strikePrice, so "4500000" becomes 45000; a
                    // string shorter than two characters throws and ends the parse.
                    int parseInt = Integer.parseInt(string.substring(0, string.length() - 2));
                    StrikeEntry orCreateStrike = OptionChainCache.getInstance().getOrCreateStrike(str2, formatExpiry(str), parseInt);
                    if (jSONArray.getJSONObject(i).has("callOption")) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i).getJSONObject("callOption");
                        // Each field missing from the JSON defaults to zero: ltp, dayChange and
                        // dayChangePerc here, then open interest and its previous value, volume,
                        // and open, high, low, close.
                        float[] fArr = {Float.parseFloat(jSONObject2.has("ltp") ? jSONObject2.getString("ltp") : "0.00"), Float.parseFloat(jSONObject2.has("dayChange") ? jSONObject2.getString("dayChange") : "0.00"), Float.parseFloat(jSONObject2.has("dayChangePerc") ? jSONObject2.getString("dayChangePerc") : "0.00")};
                        long[] jArr = {Long.parseLong(jSONObject2.has("openInterest") ? jSONObject2.getString("openInterest") : "0"), Long.parseLong(jSONObject2.has("prevOpenInterest") ? jSONObject2.getString("prevOpenInterest") : "0")};
                        long parseLong = Long.parseLong(jSONObject2.has("volume") ? jSONObject2.getString("volume") : "0");
                        float[] fArr2 = {Float.parseFloat(jSONObject2.has("open") ? jSONObject2.getString("open") : "0.00"), Float.parseFloat(jSONObject2.has("high") ? jSONObject2.getString("high") : "0.00"), Float.parseFloat(jSONObject2.has("low") ? jSONObject2.getString("low") : "0.00"), Float.parseFloat(jSONObject2.has("close") ? jSONObject2.getString("close") : "0.00")};
                        // An existing quote is updated in place, so anything holding that
                        // reference sees the new prices.
                        OptionQuote optionQuote = orCreateStrike.callContract;
                        if (optionQuote == null) {
                            orCreateStrike.callContract = new OptionQuote(str2, parseInt, "CE", formatExpiry, fArr[0], fArr[1], fArr[2], fArr2[0], fArr2[1], fArr2[2], fArr2[3], jArr[0], jArr[1], parseLong, true);
                        } else {
                            optionQuote.update(str2, parseInt, "CE", formatExpiry, fArr[0], fArr[1], fArr[2], fArr2[0], fArr2[1], fArr2[2], fArr2[3], jArr[0], jArr[1], parseLong,true);
                        }
                    }
                    // The put side repeats the call-side parsing with the same zero defaults.
                    if (jSONArray.getJSONObject(i).has("putOption")) {
                        JSONObject jSONObject3 = jSONArray.getJSONObject(i).getJSONObject("putOption");
                        float[] fArr3 = {Float.parseFloat(jSONObject3.has("ltp") ? jSONObject3.getString("ltp") : "0.00"), Float.parseFloat(jSONObject3.has("dayChange") ? jSONObject3.getString("dayChange") : "0.00"), Float.parseFloat(jSONObject3.has("dayChangePerc") ? jSONObject3.getString("dayChangePerc") : "0.00")};
                        long[] jArr2 = {Long.parseLong(jSONObject3.has("openInterest") ? jSONObject3.getString("openInterest") : "0"), Long.parseLong(jSONObject3.has("prevOpenInterest") ? jSONObject3.getString("prevOpenInterest") : "0")};
                        long parseLong2 = Long.parseLong(jSONObject3.has("volume") ? jSONObject3.getString("volume") : "0");
                        float[] fArr4 = {Float.parseFloat(jSONObject3.has("open") ? jSONObject3.getString("open") : "0.00"), Float.parseFloat(jSONObject3.has("high") ? jSONObject3.getString("high") : "0.00"), Float.parseFloat(jSONObject3.has("low") ? jSONObject3.getString("low") : "0.00"), Float.parseFloat(jSONObject3.has("close") ? jSONObject3.getString("close") : "0.00")};
                        OptionQuote optionQuote2 = orCreateStrike.putContract;
                        if (optionQuote2 == null) {
                            orCreateStrike.putContract = new OptionQuote(str2, parseInt, "PE", formatExpiry, fArr3[0], fArr3[1], fArr3[2], fArr4[0], fArr4[1], fArr4[2], fArr4[3], jArr2[0], jArr2[1], parseLong2,true);
                        } else {
                            optionQuote2.update(str2, parseInt, "PE", formatExpiry, fArr3[0], fArr3[1], fArr3[2], fArr4[0], fArr4[1], fArr4[2], fArr4[3], jArr2[0], jArr2[1], parseLong2,true);
                        }
                    }
                }
                // Passes the raw year-month-day str, not the formatted one, because parseDateKey
                // expects numeric parts.
                ContractTracker.getInstance().trackKey(str2,true, str);
                // A response without livePrice throws here, after the expiry has already been
                // marked tracked.
                MarketDataPoller.parseIndexData(jSONObject.getJSONObject("livePrice"), str2);
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Keeps only entries whose parsed option type is FUT and stores each as a strike-0 contract
     * under its underlying and expiry. The slot that options use for dayChange gets ltp minus
     * close, and the dayChangePerc slot gets the response's change field. Open interest, previous
     * open interest and volume are read as floats and cut to long. Both chains are marked loaded
     * only if the whole list parses, because any exception skips those calls.
     */
    public static void parseFutures(OptionChainFetcher optionChainFetcher, JSONObject jSONObject) {
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("data");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                String string = jSONObject2.getString("instrument_name");
                OptionQuote optionQuote = new OptionQuote(string);
                String str = optionQuote.expiryDate;
                if (optionQuote.optionType.equals("FUT")) {
                    float parseFloat = Float.parseFloat(jSONObject2.has("ltp") ? jSONObject2.getString("ltp") : "0.00");
                    float parseFloat2 = Float.parseFloat(jSONObject2.has("change") ? jSONObject2.getString("change") : "0.00");
                    float[] fArr = {Float.parseFloat(jSONObject2.has("open") ? jSONObject2.getString("open") : "0.00"), Float.parseFloat(jSONObject2.has("high") ? jSONObject2.getString("high") : "0.00"), Float.parseFloat(jSONObject2.has("low") ? jSONObject2.getString("low") : "0.00"), Float.parseFloat(jSONObject2.has("close") ? jSONObject2.getString("close") : "0.00")};
                    float[] fArr2 = {parseFloat, parseFloat - fArr[3], parseFloat2};
                    long[] jArr = {(long) Float.parseFloat(jSONObject2.has("oi") ? jSONObject2.getString("oi") : "0"), (long) Float.parseFloat(jSONObject2.has("prev_oi") ? jSONObject2.getString("prev_oi") : "0")};
                    // Both open interest values are divided by 50 with integer truncation, so 1234
                    // becomes 24.
                    jArr[0] = jArr[0] / 50;
                    jArr[1] = jArr[1] / 50;
                    long parseFloat3 = (long) Float.parseFloat(jSONObject2.has("vol") ? jSONObject2.getString("vol") : "0");
                    long j = parseFloat3;
                    OptionChainCache.getInstance().setContract(optionQuote.underlying, str, new OptionQuote(optionQuote.underlying, 0, "FUT", str, fArr2[0], fArr2[1], fArr2[2], fArr[0], fArr[1], fArr[2], fArr[3], jArr[0], jArr[1], j,true));
                }
            }
            ContractTracker.getInstance().trackKey("NIFTY",false,"");
            ContractTracker.getInstance().trackKey("BANKNIFTY",false,"");
        } catch (Exception e) {

        }
    }

    /**
     * Requests every listed expiry except currentExpiry, which the main chain request already
     * returns, and except those ContractTracker reports as not needed. With no saved details, the
     * null access throws and nothing is requested.
     */
    public static void fetchNiftyExpiries(OptionChainFetcher optionChainFetcher) {
        try {
            JSONArray jSONArray = optionChainFetcher.niftyExpiryDetails.getJSONArray("expiryDates");
            for (int i = 0; i < jSONArray.length(); i++) {
                if (!jSONArray.getString(i).equals(optionChainFetcher.niftyExpiryDetails.getString("currentExpiry")) && ContractTracker.getInstance().isAvailable("NIFTY",true,jSONArray.getString(i))) {
                    optionChainFetcher.fetchNiftyExpiry(jSONArray.getString(i));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * For a missing key the unboxing throws, so the counter is set to 0 instead of being
     * decremented.
     */
    public void decrementNiftyRetry(String str) {
        try {
            int intValue = ((Integer) getNiftyRetryCounts().get(str));
            getNiftyRetryCounts().put(str,intValue-1);
        } catch (Exception e) {
            getNiftyRetryCounts().put(str,0);
        }
    }

    /**
     * Recreates the map if the public field was set to null.
     */
    public TreeMap<String, Integer> getNiftyRetryCounts() {
        if (niftyRetryCounts == null) {
            niftyRetryCounts = new TreeMap<>();
        }
        return niftyRetryCounts;
    }

    /**
     * Handles the current-expiry chain response. It posts parsing to the scheduler and saves
     * expiryDetailsDto, and on the first such response it also posts the fetch of the other
     * expiries. Later responses only refresh the details; fetchNiftyChain then triggers the extra
     * fetches.
     */
    public class NiftyChainListener implements Response.Listener<JSONObject> {
        public final OptionChainFetcher outer = OptionChainFetcher.this;

        @Override
        public void onResponse(JSONObject jSONObject) {
            // A null body still frees the slot, so the next fetchNiftyChain can request again.
            if (jSONObject == null) {
                OptionChainFetcher.releaseNiftyChainSlot(OptionChainFetcher.this);
                return;
            }
            TaskScheduler.getHandler().post(new NiftyChainTask(this, jSONObject));
            // First response only: the expiry task is posted even when the details could not be
            // read, in which case fetchNiftyExpiries finds null and requests nothing.
            if (niftyExpiryDetails == null) {
                try {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("optionChain").getJSONObject("expiryDetailsDto");
                    niftyExpiryDetails = jSONObject2;
                } catch (Exception e) {
                }
                TaskScheduler.getHandler().post(new NiftyExpiryTask(this));
            } else {
                try {
                    JSONObject jSONObject3 = jSONObject.getJSONObject("optionChain").getJSONObject("expiryDetailsDto");
                    niftyExpiryDetails = jSONObject3;
                } catch (Exception e2) {
                }
            }
            // Frees the slot taken in fetchNiftyChain; outside trading hours the next line
            // overrides this with 1000.
            OptionChainFetcher.releaseNiftyChainSlot(OptionChainFetcher.this);
            if (!CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                niftyChainRequests = 1000;
            }
        }
    }

    /**
     * Resets a parked counter once trading resumes, then sends one HIGH priority request if no
     * other is in flight. Once details are known, the other expiries are scheduled on every call,
     * whether or not a new chain request went out.
     */
    public void fetchNiftyChain() {
        if (CodecHolder.getInstance().getLazyHolder().isTradingNow() && niftyChainRequests > 900) {
            niftyChainRequests = 0;
        }
        if (niftyChainRequests < 1) {
            niftyChainRequests++;
            OptionChainRequest jsonObjectRequest = new OptionChainRequest(0, "https://groww.in/v1/api/option_chain_service/v1/option_chain/derivatives/nifty", null, new NiftyChainListener(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Frees the slot so that a failed request does not block later calls.
                    OptionChainFetcher.releaseNiftyChainSlot(OptionChainFetcher.this);
                }
            }, Request.Priority.HIGH);
            RequestQueue androidQueue = (RequestQueue) RequestQueueProvider.getInstance(context).requestQueue;
            androidQueue.add(jsonObjectRequest);
        }
        if (niftyExpiryDetails != null) {
            TaskScheduler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    OptionChainFetcher.fetchNiftyExpiries(OptionChainFetcher.this);
                }
            });
        }
    }

    /**
     * Same gating as fetchNiftyChain, but per expiry through the retry map: a counter above 900 is
     * cleared while trading, and a request goes out only if the counter is below 1, for example
     * absent or 0. The response is parsed inside the listener rather than posted to the scheduler.
     */
    public void fetchNiftyExpiry(final String str) {
        int i = 0;
        if (CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
            int i2 = 0;
            try {
                i2 = getNiftyRetryCounts().get(str);
            } catch (Exception e) {
            }
            if (i2 > 900) {
                setNiftyRetry(str, 0);
            }
        }
        try {
            i = getNiftyRetryCounts().get(str);
        } catch (Exception e2) {
        }
        if (i < 1) {
            try {
                // An absent key throws on unboxing, and the counter then starts at 1.
                int intValue = getNiftyRetryCounts().get(str);
                getNiftyRetryCounts().put(str, intValue + 1);
            } catch (Exception e3) {
                getNiftyRetryCounts().put(str, 1);
            }
            OptionChainRequest jsonObjectRequest = new OptionChainRequest(0, "https://groww.in/v1/api/option_chain_service/v1/option_chain/derivatives/nifty?expiry=" + str, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jSONObject) {
                    if (jSONObject == null) {
                        decrementNiftyRetry(str);
                    } else {
                        // After parsing, the counter drops back to 0; outside trading hours it is
                        // then parked at 1000 for this expiry.
                        parseOptionChain(OptionChainFetcher.this, jSONObject, str, "NIFTY");
                        decrementNiftyRetry(str);
                        if (!CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                            setNiftyRetry(str,1000);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    decrementNiftyRetry(str);
                }
            }, Request.Priority.LOW);
            RequestQueue androidQueue = (RequestQueue) RequestQueueProvider.getInstance(this.context).requestQueue;
            androidQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Called with 0 to reopen an expiry and with 1000 to park it.
     */
    public void setNiftyRetry(String str, int i) {
        try {
            getNiftyRetryCounts().put(str, i);
        } catch (Exception e) {
            getNiftyRetryCounts().put(str, 0);
        }
    }

    /**
     * Bank index mirror of fetchNiftyExpiries, reading bankNiftyExpiryDetails and calling
     * fetchBankNiftyExpiry.
     */
    public static void fetchBankNiftyExpiries(OptionChainFetcher optionChainFetcher) {
        try {
            JSONArray jSONArray = optionChainFetcher.bankNiftyExpiryDetails.getJSONArray("expiryDates");
            for (int i = 0; i < jSONArray.length(); i++) {
                if (!jSONArray.getString(i).equals(optionChainFetcher.bankNiftyExpiryDetails.getString("currentExpiry")) && ContractTracker.getInstance().isAvailable("BANKNIFTY",true,jSONArray.getString(i))) {
                    optionChainFetcher.fetchBankNiftyExpiry(jSONArray.getString(i));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of decrementNiftyRetry over the bank retry map.
     */
    public void decrementBankNiftyRetry(String str) {
        try {
            int intValue = getBankNiftyRetryCounts().get(str);
            getBankNiftyRetryCounts().put(str, intValue - 1);
        } catch (Exception e) {
            getBankNiftyRetryCounts().put(str, 0);
        }
    }

    public TreeMap<String, Integer> getBankNiftyRetryCounts() {
        if (bankNiftyRetryCounts == null) {
            bankNiftyRetryCounts = new TreeMap<>();
        }
        return bankNiftyRetryCounts;
    }

    /**
     * Mirror of NiftyChainListener for the bank index, using BankNiftyChainTask,
     * BankNiftyExpiryTask and the bank slot counter.
     */
    public class BankNiftyChainListener implements Response.Listener<JSONObject> {
        public final OptionChainFetcher outer = OptionChainFetcher.this;

        @Override
        public void onResponse(JSONObject jSONObject) {
            if (jSONObject == null) {
                OptionChainFetcher.releaseBankNiftyChainSlot(OptionChainFetcher.this);
                return;
            }
            TaskScheduler.getHandler().post(new BankNiftyChainTask(this, jSONObject));
            // The expiry task is posted only on the first response; later responses just replace
            // the saved details.
            if (bankNiftyExpiryDetails == null) {
                try {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("optionChain").getJSONObject("expiryDetailsDto");
                    bankNiftyExpiryDetails = jSONObject2;
                } catch (Exception e) {
                }
                TaskScheduler.getHandler().post(new BankNiftyExpiryTask(this));
            } else {
                try {
                    JSONObject jSONObject3 = jSONObject.getJSONObject("optionChain").getJSONObject("expiryDetailsDto");
                    bankNiftyExpiryDetails = jSONObject3;
                } catch (Exception e2) {
                }
            }
            // Frees the slot; once trading has stopped, the counter is parked at 1000 until
            // fetchBankNiftyChain sees trading resume.
            OptionChainFetcher.releaseBankNiftyChainSlot(OptionChainFetcher.this);
            if (!CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                bankNiftyChainRequests = 1000;
            }
        }
    }

    /**
     * Same flow as fetchNiftyChain, against the bank index chain endpoint and its own counter.
     */
    public void fetchBankNiftyChain() {
        if (CodecHolder.getInstance().getLazyHolder().isTradingNow() && bankNiftyChainRequests > 900) {
            bankNiftyChainRequests = 0;
        }
        if (bankNiftyChainRequests < 1) {
            bankNiftyChainRequests++;
            OptionChainRequest jsonObjectRequest = new OptionChainRequest(0, "https://groww.in/v1/api/option_chain_service/v1/option_chain/derivatives/nifty-bank", null, new BankNiftyChainListener(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    OptionChainFetcher.releaseBankNiftyChainSlot(OptionChainFetcher.this);
                }
            }, Request.Priority.HIGH);
            RequestQueue androidQueue = (RequestQueue) RequestQueueProvider.getInstance(context).requestQueue;
            androidQueue.add(jsonObjectRequest);
        }
        if (bankNiftyExpiryDetails != null) {
            TaskScheduler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    OptionChainFetcher.fetchBankNiftyExpiries(OptionChainFetcher.this);
                }
            });
        }
    }

    /**
     * Bank index copy of fetchNiftyExpiry, gated by bankNiftyRetryCounts.
     */
    public void fetchBankNiftyExpiry(final String str) {
        int i = 0;
        if (CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
            int i2 = 0;
            try {
                i2 = getBankNiftyRetryCounts().get(str);
            } catch (Exception e) {
            }
            if (i2 > 900) {
                setBankNiftyRetry(str, 0);
            }
        }
        try {
            i = getBankNiftyRetryCounts().get(str);
        } catch (Exception e2) {
        }
        if (i < 1) {
            try {
                int intValue = getBankNiftyRetryCounts().get(str);
                getBankNiftyRetryCounts().put(str, intValue + 1);
            } catch (Exception e3) {
                getBankNiftyRetryCounts().put(str, 1);
            }
            OptionChainRequest jsonObjectRequest = new OptionChainRequest(0, "https://groww.in/v1/api/option_chain_service/v1/option_chain/derivatives/nifty-bank?expiry=" + str, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jSONObject) {
                    if (jSONObject == null) {
                        decrementBankNiftyRetry(str);
                    } else {
                        // Parses in the listener, then frees this expiry's slot and parks it at
                        // 1000 if trading has ended.
                        parseOptionChain(OptionChainFetcher.this, jSONObject, str, "BANKNIFTY");
                        decrementBankNiftyRetry(str);
                        if (!CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                            setBankNiftyRetry(str,1000);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    decrementBankNiftyRetry(str);
                }
            }, Request.Priority.LOW);
            RequestQueue androidQueue = (RequestQueue) RequestQueueProvider.getInstance(this.context).requestQueue;
            androidQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Sets the bank counter for one expiry: 0 reopens it and 1000 parks it.
     */
    public void setBankNiftyRetry(String str, int i) {
        try {
            getBankNiftyRetryCounts().put(str, i);
        } catch (Exception e) {
            getBankNiftyRetryCounts().put(str, 0);
        }
    }

    /**
     * Futures response handler: posts FuturesTask for parsing, frees the futures slot, and parks
     * it at 1000 outside trading hours; a null body only frees the slot.
     */
    public class FuturesListener implements Response.Listener<JSONObject> {
        public final OptionChainFetcher outer = OptionChainFetcher.this;

        @Override
        public void onResponse(JSONObject jSONObject) {
            if (jSONObject == null) {
                OptionChainFetcher.releaseFutureSlot(OptionChainFetcher.this);
                return;
            }
            TaskScheduler.getHandler().post(new FuturesTask(this, jSONObject));
            OptionChainFetcher.releaseFutureSlot(OptionChainFetcher.this);
            if (!CodecHolder.getInstance().getLazyHolder().isTradingNow()) {
                futureRequests = 1000;
            }
        }
    }

    /**
     * Sends the futures request only when the slot is free and ContractTracker's non-unique check
     * is true. After both chains are marked loaded, that check needs a held future or one of its
     * other flags. For example, once parseFutures has run and no held contract is a future,
     * isAvailable returns false and no request goes out.
     */
    public void fetchFutures() {
        if (CodecHolder.getInstance().getLazyHolder().isTradingNow() && futureRequests > 900) {
            futureRequests = 0;
        }
        if (futureRequests < 1 && ContractTracker.getInstance().isAvailable("NIFTY",false,"")) {
            futureRequests++;
            OptionChainRequest jsonObjectRequest = new OptionChainRequest(0, "https://niota.in/api/v1/future/", null, new FuturesListener(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    OptionChainFetcher.releaseFutureSlot(OptionChainFetcher.this);
                }
            }, Request.Priority.NORMAL);
            RequestQueue androidQueue = (RequestQueue) RequestQueueProvider.getInstance(context).requestQueue;
            androidQueue.add(jsonObjectRequest);
        }
    }
}
