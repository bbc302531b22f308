/*
 * Copies an InputStream onto an OutputStream through a buffer borrowed from BufferPool and reports
 * success as a boolean. Separately, it supplies MessageDigest instances by algorithm name.
 */
package app.helpers;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import crypto.AlgorithmProvider;
import imaging.StreamEncoder;
import pool.BufferPool;

public class InputStreamEncoder implements StreamEncoder, AlgorithmProvider {
    /**
     * The int argument is neither stored nor used.
     */
    public InputStreamEncoder(int i) {}

    /**
     * data must be an InputStream or the cast throws, and neither stream is closed here. Returns
     * true only after read reports the end of the stream; an IOException is logged and yields
     * false.
     */
    @Override
    public boolean encode(Object data, OutputStream os) {
        InputStream is = (InputStream) data;
        byte[] buffer = BufferPool.instance.acquire();
        boolean result;
        try {
            boolean success = false;

            int read;
            try {
                while((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }

                success = true;
            } catch (IOException e) {
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
            }

            result = success;
        } finally {
            // The buffer goes back to the pool even if something other than an IOException escapes
            // the copy.
            BufferPool.instance.release(buffer);
        }

        return result;
    }

    @Override
    public String getId() {
        return "";
    }

    /**
     * A null provider lets the default provider list resolve the algorithm. An unknown name throws
     * NoSuchAlgorithmException to the caller.
     */
    @Override
    public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        MessageDigest digest;
        if (provider == null) {
            digest = MessageDigest.getInstance(algorithm);
        } else {
            digest = MessageDigest.getInstance(algorithm, provider);
        }

        return digest;
    }
}
