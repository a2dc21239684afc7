package com.ixsano.modules.revamp.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout that pads its tab strip on every layout so both end tabs can scroll to the horizontal
 * centre.
 */
public class CustomTabLayout extends TabLayout
{
    @SuppressWarnings("unused")
    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unused")
    public CustomTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public CustomTabLayout(Context context)
    {
        super(context);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Runs first so the tab widths read below are already measured.
        super.onLayout(changed, l, t, r, b);

        // Pad the tab strip so the first and last tabs can be scrolled to the centre
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        // Needs at least one tab: with none there is nothing to pad yet.
        if (tabStrip.getChildCount() == 0)
        {
            return;
        }
        View firstTab = tabStrip.getChildAt(0);
        View lastTab = tabStrip.getChildAt(tabStrip.getChildCount() - 1);

        // Example: layout 1080 px wide with a 200 px first tab gives 540 - 100 = 440 px start
        // padding.
        ViewCompat.setPaddingRelative(tabStrip, getWidth() / 2 - firstTab.getWidth() / 2,
                0, getWidth() / 2 - lastTab.getWidth() / 2, 0);
    }
}
