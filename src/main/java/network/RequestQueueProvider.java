/*
 * Builds one Volley queue whose HTTP stack passes every URL through a rewriter before connecting;
 * getInstance creates it lazily from the application context, and the static field keeps it for
 * the process. The rewriter reads the base URL setting on each request, so changing that setting
 * takes effect without rebuilding the queue.
 */
package network;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's one Volley RequestQueue. When SharedPreferences niota_settings_shared_preference
 * holds api_base_url (e.g. "http://127.0.0.1:8080"), the scheme and host of every request are
 * replaced by it; unset, the URLs stay as the code wrote them.
 */
public class RequestQueueProvider {
    /**
     * Public and writable, so it can be set back to null, after which the next getInstance builds
     * a new provider and queue.
     */
    public static RequestQueueProvider instance;
    public final RequestQueue requestQueue;

    public RequestQueueProvider(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                String base = prefs.getString("api_base_url", "");
                if (base.isEmpty()) return url;
                int path = url.indexOf('/', url.indexOf("://") + 3);
                return base.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
            }
        })));
        // start() launches the cache and network dispatcher threads; requests added without it
        // would only wait in the queue.
        requestQueue.start();
    }

    /**
     * Synchronized, so two threads arriving first at the same time cannot build two queues.
     */
    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueProvider(context.getApplicationContext());
        }
        return instance;
    }
}
