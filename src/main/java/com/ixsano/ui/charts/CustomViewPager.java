/*
 * Touch handling passes to ViewPager only while paging is on; setCurrentItem calls are not
 * affected.
 */
package com.ixsano.ui.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off with setPaging(false); pages still change by code.
 */
public class CustomViewPager extends ViewPager {

    private boolean paging = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaging(boolean enabled) {
        paging = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when paging is off means the swipe is neither consumed nor intercepted,
        // so child views still get their touches.
        return paging && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return paging && super.onInterceptTouchEvent(event);
    }
}
