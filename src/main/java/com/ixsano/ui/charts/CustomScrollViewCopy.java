/*
 * On every scroll change, checks whether the registered horizontal list has any part inside the
 * visible area and hides the other view while it does. The view shows only after the list has
 * scrolled fully out of sight.
 */
package com.ixsano.ui.charts;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ScrollView that shows a given view once a given horizontal list has scrolled out of sight, and
 * hides it again while the list is on screen.
 */
public class CustomScrollViewCopy extends ScrollView {

    private View visibleHideView;
    private RecyclerView recyclerViewHoriz;

    public CustomScrollViewCopy(Context context) {
        super(context);
    }

    public CustomScrollViewCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVisibleHideView(View view) {
        visibleHideView = view;
    }

    public void setRecyclerViewHoriz(RecyclerView recyclerView) {
        recyclerViewHoriz = recyclerView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing changes until both views have been set.
        if (visibleHideView == null || recyclerViewHoriz == null) {
            return;
        }
        Rect bounds = new Rect();
        getHitRect(bounds);
        // getLocalVisibleRect overwrites the rect with the list's visible part and returns true if
        // any part shows, so a partly visible list still hides the view.
        boolean listOnScreen = recyclerViewHoriz.getLocalVisibleRect(bounds);
        visibleHideView.setVisibility(listOnScreen ? View.GONE : View.VISIBLE);
    }
}
