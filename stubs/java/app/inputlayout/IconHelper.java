package app.inputlayout;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Stand-in for Material's package-private text-field icon helper, used by the copied
 * StartIconContainer: tints an icon, refreshes its tint for the current state, and sets whether it
 * takes clicks.
 */
final class IconHelper {
    private IconHelper() {}

    /** Applies the tint list and mode to a mutated copy of the icon's drawable. */
    static void applyIconTint(TextInputLayout layout, CheckableImageButton icon, ColorStateList tint, PorterDuff.Mode mode) {
        // The layout argument is ignored and a stateful tint list is applied whole; Material's
        // IconHelper picks one colour for the merged layout and icon drawable state.
        Drawable drawable = icon.getDrawable();
        if (drawable == null) {
            return;
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        if (tint != null) {
            DrawableCompat.setTintList(drawable, tint);
        }
        if (mode != null) {
            DrawableCompat.setTintMode(drawable, mode);
        }
        icon.setImageDrawable(drawable);
    }

    /** Re-tints the icon with the colour of the layout's current drawable state. */
    static void refreshIconDrawableState(TextInputLayout layout, CheckableImageButton icon, ColorStateList tint) {
        Drawable drawable = icon.getDrawable();
        if (drawable == null || tint == null || !tint.isStateful()) {
            return;
        }
        // Only the layout's drawable state is read; Material also merges in the icon's own
        // drawable state.
        int color = tint.getColorForState(layout.getDrawableState(), tint.getDefaultColor());
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        icon.setImageDrawable(drawable);
    }

    /** The icon is clickable only when it has a click or long-click listener. */
    static void setIconClickable(CheckableImageButton icon, View.OnLongClickListener longClickListener) {
        boolean clickable = icon.hasOnClickListeners();
        boolean longClickable = longClickListener != null;
        boolean focusable = clickable || longClickable;
        icon.setFocusable(focusable);
        icon.setClickable(clickable);
        icon.setPressable(clickable);
        icon.setLongClickable(longClickable);
        icon.setImportantForAccessibility(focusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
