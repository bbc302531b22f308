/*
 * Volley success callback for the market-status request that writes the Capital Market entry into
 * the shared MarketSession taken from CodecHolder.
 */
package market.data;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.CodecHolder;
import app.options.MarketSession;

/**
 * Reads the market-status answer {"marketState":[{"market":"Capital Market","marketStatus":"Open",
 * "tradeDate":"15-Dec-2026","marketStatusMessage":"Normal Market is Open"}, ...]} into the
 * MarketSession: status "open"/"closed", preOpenStatus the message (pre-open when it holds "pre"),
 * session the trade date. Then it frees the poll slot.
 */
public class MarketStatusCallback implements Response.Listener<JSONObject> {
    public final MarketDataPoller poller;

    public MarketStatusCallback(MarketDataPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray states = response.optJSONArray("marketState");
        // A missing marketState array skips the loop but still frees the poll slot below.
        for (int i = 0; states != null && i < states.length(); i++) {
            JSONObject m = states.optJSONObject(i);
            // Entries for other markets are ignored; if several are named Capital Market, the last
            // one wins.
            if (m != null && m.optString("market").equals("Capital Market")) {
                MarketSession session = CodecHolder.getInstance().getLazyHolder();
                // Lowercased so readers can compare with "open" and look for "pre" without caring
                // about case; a missing key gives an empty string.
                session.status = m.optString("marketStatus").toLowerCase();
                session.preOpenStatus = m.optString("marketStatusMessage").toLowerCase();
                session.session = m.optString("tradeDate");
            }
        }
        poller.pollCount--;
    }
}
