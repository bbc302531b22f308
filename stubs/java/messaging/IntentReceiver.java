package messaging;

import android.content.Intent;

/** Stand-in for Firebase Messaging's intent handler (TaskRunnable kind 7). */
public interface IntentReceiver {
    void handleIntent(Intent intent);
}
