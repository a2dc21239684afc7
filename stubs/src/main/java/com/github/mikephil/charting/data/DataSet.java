// Stand-in for MPAndroidChart's DataSet (library not served): a labelled list of entries with their colours and text style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> yVals;
    private String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private ValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<T>() : yVals;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public String getLabel() {
        return label;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (T e : yVals) sum += Math.abs(e.getVal());
        return sum;
    }

    public float getYMax() {
        float max = 0f;
        for (T e : yVals) max = Math.max(max, e.getVal());
        return max;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour for entry i; colours repeat when there are fewer colours than entries. */
    public int getColor(int i) {
        // An empty colour list gives gray here, where MPAndroidChart's modulo by zero would throw.
        if (colors.isEmpty()) return Color.GRAY;
        return colors.get(i % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** The label drawn for a value: the formatter's text, else the value itself. */
    public String formatValue(float value) {
        // Without a formatter the raw float is printed, such as "12.0", while MPAndroidChart falls
        // back to a default formatter that rounds to a set number of decimals.
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        return String.valueOf(value);
    }
}
