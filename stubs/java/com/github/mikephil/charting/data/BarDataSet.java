// Stand-in for MPAndroidChart's BarDataSet (chart library, not served): one series of bars with its
// colour and value labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> values;
    private final String label;
    private int color, valueTextColor;
    private ValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }
}
