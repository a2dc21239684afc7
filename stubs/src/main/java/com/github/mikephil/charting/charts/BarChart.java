// Stand-in for MPAndroidChart's BarChart (library not served): draws each entry as a vertical bar with its label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    protected boolean drawValueAboveBar = true;
    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    /** Number of x slots: the x labels, or the widest data set when there are more entries. */
    protected int slotCount() {
        int n = data.getXVals().size();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getYVals()) n = Math.max(n, e.getXIndex() + 1);
        }
        return Math.max(1, n);
    }

    protected float maxValue() {
        float max = data.getYMax();
        return max <= 0f ? 1f : max;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float textSize = dp(data.getValueTextSize());
        float left = getPaddingLeft() + (axisLeft.isDrawLabelsEnabled() ? dp(28f) : dp(4f));
        float right = getWidth() - getPaddingRight() - dp(4f);
        float top = getPaddingTop() + textSize + dp(4f);
        float bottom = getHeight() - getPaddingBottom() - textSize - dp(8f);
        int slots = slotCount();
        int sets = data.getDataSetCount();
        float slot = (right - left) / slots;
        float max = maxValue();

        barPaint.setStrokeWidth(dp(1f));
        barPaint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, bottom, right, bottom, barPaint);
        if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(left, top, left, bottom, barPaint);
        if (axisLeft.isDrawLabelsEnabled()) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Only the data maximum and zero get a label, where MPAndroidChart's left axis spreads
            // several evenly spaced labels over its range.
            canvas.drawText(axisLeft.getFormattedLabel(max), left - dp(2f), top + textSize / 2f, textPaint);
            canvas.drawText(axisLeft.getFormattedLabel(0f), left - dp(2f), bottom, textPaint);
        }

        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float barWidth = (slot - space) / sets;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                float x = left + e.getXIndex() * slot * phaseX + space / 2f + s * barWidth;
                // A negative value is clamped here to a bar of zero height, whereas MPAndroidChart
                // draws it downward from the zero line.
                float barTop = bottom - (bottom - top) * Math.max(0f, e.getVal()) / max * phaseY;
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(x, barTop, x + barWidth, bottom, barPaint);
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(textSize);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float ty = drawValueAboveBar ? barTop - dp(2f) : barTop + textSize;
                    canvas.drawText(set.formatValue(e.getVal()), x + barWidth / 2f, ty, textPaint);
                }
            }
        }

        if (xAxis.isDrawLabelsEnabled()) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float ly = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - dp(2f) : bottom + textSize + dp(2f);
            for (int i = 0; i < data.getXVals().size(); i++) {
                canvas.drawText(data.getXVals().get(i), left + slot * i + slot / 2f, ly, textPaint);
            }
        }
    }
}
