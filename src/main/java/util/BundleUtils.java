/*
 * Wraps a single string key and value in a new Bundle to pass as arguments.
 */
package util;

import android.os.Bundle;

/** Builds navigation arguments. */
public class BundleUtils {
    /** A new Bundle holding the one string. */
    public static Bundle withString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
