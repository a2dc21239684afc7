// Stand-in for MPAndroidChart's AxisBase (library not served): what an axis of a bar chart draws.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private float gridLineWidth = 1f;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridLineWidth(float width) {
        // Stores the width as given and the chart applies dp() when drawing, whereas
        // MPAndroidChart converts the width from dp to pixels in this setter.
        this.gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }
}
