// Stand-in for MPAndroidChart's HorizontalBarChart (library not served): draws each entry as a horizontal bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float textSize = dp(data.getValueTextSize());
        textPaint.setTextSize(textSize);
        float labelWidth = 0f;
        if (xAxis.isDrawLabelsEnabled()) {
            for (String label : data.getXVals()) labelWidth = Math.max(labelWidth, textPaint.measureText(label));
        }
        float left = getPaddingLeft() + labelWidth + dp(6f);
        float right = getWidth() - getPaddingRight() - dp(32f);
        float top = getPaddingTop() + dp(4f);
        float bottom = getHeight() - getPaddingBottom() - dp(4f);
        int slots = slotCount();
        int sets = data.getDataSetCount();
        float slot = (bottom - top) / slots;
        float max = maxValue();

        barPaint.setStrokeWidth(dp(1f));
        barPaint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, top, left, bottom, barPaint);
        if (xAxis.isDrawGridLinesEnabled()) {
            barPaint.setStrokeWidth(dp(axisLeft.getGridLineWidth()));
            for (int i = 0; i <= slots; i++) canvas.drawLine(left, top + slot * i, right, top + slot * i, barPaint);
        }

        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            float space = slot * set.getBarSpacePercent() / 100f;
            float barHeight = (slot - space) / sets;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                // phaseX squeezes each bar's slot position toward the top, whereas MPAndroidChart
                // uses phaseX to limit how many bars are drawn.
                float y = top + e.getXIndex() * slot * phaseX + space / 2f + s * barHeight;
                // Negative values are clamped to zero length here, while MPAndroidChart draws them
                // as bars running the other way.
                float barEnd = left + (right - left) * Math.max(0f, e.getVal()) / max * phaseY;
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, y, barEnd, y + barHeight, barPaint);
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    float tx = drawValueAboveBar ? barEnd + dp(2f) : left + dp(2f);
                    canvas.drawText(set.formatValue(e.getVal()), tx, y + barHeight / 2f + textSize / 3f, textPaint);
                }
            }
        }

        if (xAxis.isDrawLabelsEnabled()) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < data.getXVals().size(); i++) {
                canvas.drawText(data.getXVals().get(i), left - dp(3f), top + slot * i + slot / 2f + textSize / 3f, textPaint);
            }
        }
    }
}
