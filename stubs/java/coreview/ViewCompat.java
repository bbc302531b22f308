package coreview;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for AndroidX core's ViewCompat.performReceiveContent (core 1.5+), as the copied
 * ActionDispatcher (kind 0) calls it: an EditText takes the clip's text at its cursor; any other
 * view leaves the content unhandled and gets it back.
 */
public final class ViewCompat {
    private ViewCompat() {}

    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat payload) {
        if (!(view instanceof EditText) || payload.clip.getItemCount() == 0) {
            return payload;
        }
        EditText editText = (EditText) view;
        Editable text = editText.getText();
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        // Only the first clip item is inserted here; AndroidX's text receiver inserts every item.
        text.replace(start, end, payload.clip.getItemAt(0).coerceToText(view.getContext()));
        return null;
    }
}
