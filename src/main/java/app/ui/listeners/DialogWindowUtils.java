package app.ui.listeners;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class DialogWindowUtils {
    /**
     * width and height take window layout values such as MATCH_PARENT or WRAP_CONTENT.
     */
    public static void applyDialogStyle(int color, Window window, Dialog dialog, int width, int height) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.getWindow().setLayout(width, height);
    }
}
