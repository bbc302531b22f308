/*
 * Volley JSON request whose queue priority is chosen per call, so chain, futures and expiry
 * requests can be ordered HIGH, NORMAL and LOW.
 */
package app.market;

import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

public class OptionChainRequest extends JsonObjectRequest{
    public Request.Priority priority=Request.Priority.HIGH;
    public OptionChainRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Request.Priority priority) {
        super(method, url, jsonRequest, listener, errorListener);
        this.priority=priority;
    }

    /**
     * Volley's queue reads this to serve higher-priority requests first.
     */
    @Override
    public Request.Priority getPriority(){
        return priority;
    }
}
