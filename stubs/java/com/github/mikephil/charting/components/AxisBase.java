// Stand-in for MPAndroidChart's AxisBase (chart library, not served): axis settings, kept as given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawAxisLine = true, drawGridLines = true, drawLabels = true, centerAxisLabels;
    protected float granularity = 1f, axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    protected int labelCount = 6;
    protected ValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setGranularity(float granularity) {
        // The library also turns granularity on here; this stub has no such switch.
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        // Kept as given; the library clamps the count to between 2 and 25.
        labelCount = count;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void resetAxisMinimum() {
        axisMinimum = Float.NaN;
    }

    public void resetAxisMaximum() {
        axisMaximum = Float.NaN;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
