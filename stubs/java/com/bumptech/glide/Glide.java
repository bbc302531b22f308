// Stand-in for the Glide image loader (not served): with(context) starts a request that loads
// through Volley's ImageRequest.
package com.bumptech.glide;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class Glide {
    private static RequestQueue queue;

    private Glide() {
    }

    static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "glide")), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /**
     * Unlike Glide, the request is not tied to the context's lifecycle and is never cancelled.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
