package wrappers;

import android.graphics.Bitmap;

import resources.ResourceRef;

/** Stand-in for the copied Glide bitmap-or-other wrapper (CodecHolder kind 3). */
public class ImageWrapper {
    public ResourceRef<Bitmap> bitmapResource;
    public Object fallback;
}
