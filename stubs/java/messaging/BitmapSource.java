package messaging;

import android.graphics.Bitmap;

/** Stand-in for Firebase Messaging's image download (TaskRunnable kind 8): loads the bitmap, blocking. */
public interface BitmapSource {
    Bitmap loadBitmap() throws Exception;
}
