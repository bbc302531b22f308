// Stand-in for Glide's RequestBuilder: shows the placeholder, then the image fetched with Volley's
// ImageRequest.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;

public class RequestBuilder {
    private final Context context;
    private final String url;
    private int placeholder;

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public void into(ImageView view) {
        if (placeholder != 0) view.setImageResource(placeholder);
        if (url == null) return;
        // Unlike Glide, an earlier load into this view is not cancelled, so it may land later.
        Glide.queue(context).add(new ImageRequest(url, view::setImageBitmap, 0, 0, view.getScaleType(),
                Bitmap.Config.ARGB_8888, error -> { }));
    }
}
