// Stand-in for MPAndroidChart's HorizontalBarChart (a chart renderer, not served and not rebuilt): a
// plain View that keeps the data and settings it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class HorizontalBarChart extends View {
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private BarData data;
    private boolean pinchZoom, drawBarShadow, drawGridBackground, fitBars;
    private final float[] extraOffsets = new float[4], groupSpacing = new float[3];
    private int animationMillis;

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description d) {
        description = d;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Only stores the data: nothing is drawn, unlike the library, whose setData recomputes and
     * redraws the chart.
     */
    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getBarData() {
        return data;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * Stores the spacing only; the library's groupBars moves each entry's x to lay out the groups.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        groupSpacing[0] = fromX;
        groupSpacing[1] = groupSpace;
        groupSpacing[2] = barSpace;
    }

    /**
     * Stores the duration only; no animation runs, unlike the library.
     */
    public void animateY(int durationMillis) {
        animationMillis = durationMillis;
    }
}
