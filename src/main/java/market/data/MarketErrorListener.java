/*
 * Volley error callback paired with MarketStatusCallback; for a request one of the two runs, and
 * each lowers the poller's pollCount by one.
 */
package market.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed market-status request frees the poll slot, so the next tick asks again. */
public class MarketErrorListener implements Response.ErrorListener {
    public final MarketDataPoller poller;

    public MarketErrorListener(MarketDataPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing is retried here; the decrement alone lets the next poll go out.
        poller.pollCount--;
    }
}
