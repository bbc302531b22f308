/*
 * Wraps an input connection so that content committed by an input method is offered to a listener
 * first. It reaches the wrapped connection only when the listener does not handle it.
 */
package app.ui.listeners;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class CommitContentConnection extends InputConnectionWrapper {
    /**
     * Called for every content commit, so it must not be null.
     */
    public final OnCommitContentListener callback;

    public CommitContentConnection(InputConnection inputConnection, boolean mutable, OnCommitContentListener callback) {
        super(inputConnection, mutable);
        this.callback = callback;
    }

    @Override
    public boolean commitContent(InputContentInfo info, int flags, Bundle bundle) {
        OnCommitContentListener callback = this.callback;
        InputContentInfoCompat content = null;
        // On API levels below 25, or when info is null, the listener gets null content.
        if (info != null && Build.VERSION.SDK_INT >= 25) {
            content = InputContentInfoCompat.wrap(info);
        }
        // If the listener returns false, the commit is passed on unchanged, with the original
        // info, flags and bundle, to the wrapped connection.
        if (callback.onCommitContent(content, flags, bundle)) {
            return true;
        }
        return super.commitContent(info, flags, bundle);
    }
}
