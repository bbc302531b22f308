package bitmaps;

import android.graphics.Bitmap;

import pool.BitmapStore;
import resources.ResourceRef;

/** Stand-in for the copied Glide bitmap resource (CodecHolder kind 2): holds one bitmap. */
public class BitmapHolder implements ResourceRef<Bitmap> {
    public final Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The pool is ignored here; Glide's BitmapResource keeps it so the bitmap can be recycled into
     * it.
     */
    public static ResourceRef wrap(Bitmap bitmap, BitmapStore pool) {
        return bitmap == null ? null : new BitmapHolder(bitmap);
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }
}
