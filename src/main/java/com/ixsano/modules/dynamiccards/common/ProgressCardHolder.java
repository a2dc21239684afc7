package com.ixsano.modules.dynamiccards.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views and running values of a practice progress card that ProgressObserver updates. The
 * one-element arrays are shared with the code that drew the card, so both see the same values.
 */
public class ProgressCardHolder {

    public final DrawDynamicCardUI ui;
    public final int[] maxCount;
    public final float[] fractions = new float[1];
    public final float[] ratio = new float[1];
    public final float[] remainder = new float[1];
    public View filledView;
    public View emptyView;
    public ProgressBar progressBar;
    public View filledSegment;
    public View emptySegment;
    public View statusView;
    public TextView countText;
    public ImageView actionIcon;
    public TextView actionText;

    public ProgressCardHolder(DrawDynamicCardUI ui, int[] maxCount) {
        this.ui = ui;
        this.maxCount = maxCount;
    }
}
