package com.ixsano.ui.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's material progress bar: the served one under the name the layouts and screens use.
 */
public class MaterialProgressBar extends me.zhanghai.android.materialprogressbar.MaterialProgressBar {

    public MaterialProgressBar(Context context) {
        super(context);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
