// Stand-in for MPAndroidChart's ComponentBase (chart library, not served): settings shared by the
// chart's parts, kept as given (the renderer is not rebuilt).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float textSize = 10f;
    protected int textColor = 0xFF000000;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        // Kept raw; the library clamps the size to 6 to 24 and converts it from dp to pixels.
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
