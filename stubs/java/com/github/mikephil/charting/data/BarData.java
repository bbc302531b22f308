// Stand-in for MPAndroidChart's BarData (chart library, not served): the series of a bar chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets = new ArrayList<>();
    private float barWidth = 0.85f;

    public void addDataSet(BarDataSet set) {
        dataSets.add(set);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    /** Width of one group of bars: every series' bar and space, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }
}
