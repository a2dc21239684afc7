// Stand-in for MPAndroidChart's PieDataSet (library not served): the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    private float sliceSpace = 0f;
    private float selectionShift = 18f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float degrees) {
        this.sliceSpace = Math.max(0f, Math.min(45f, degrees));
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        // Only stored here: no slice is moved outward when highlighted, unlike MPAndroidChart.
        this.selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
