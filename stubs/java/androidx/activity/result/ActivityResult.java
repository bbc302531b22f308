package androidx.activity.result;

import android.content.Intent;

/**
 * Stand-in for AndroidX activity's ActivityResult (activity 1.2+, newer than the served 1.1.0):
 * a result code and its data Intent, as the copied StartActivityForResultContract builds it.
 */
public final class ActivityResult {
    /**
     * Public fields here; AndroidX's ActivityResult exposes getResultCode() and getData() instead.
     */
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
