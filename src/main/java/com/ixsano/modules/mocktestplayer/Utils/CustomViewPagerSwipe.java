package com.ixsano.modules.mocktestplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Question pager of the test player. Swiping between questions can be switched off with
 * disableScroll(true); the pager still moves when setCurrentItem is called.
 */
public class CustomViewPagerSwipe extends ViewPager
{

    private boolean isScrollDisabled = false;

    public CustomViewPagerSwipe(Context context)
    {
        super(context);
    }

    public CustomViewPagerSwipe(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void disableScroll(Boolean disable)
    {
        this.isScrollDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return !this.isScrollDisabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return !this.isScrollDisabled && super.onTouchEvent(event);
    }
}
