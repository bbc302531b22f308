// Stand-in for MPAndroidChart's XAxis (chart library, not served).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Defaults to BOTTOM; the library's default is TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }
}
