/*
 * Draws a horizontally scrolling row of tabs, one per page title of a ViewPager's adapter, and
 * keeps it in step with the pager both ways: a tap on a tab selects that page, and any page
 * change, by swipe or by code, moves the underline and scrolls the row to that tab. The inner
 * strip holds the tabs and paints the dividers and underline itself, asking the optional colorizer
 * for colours at draw time. The tabs are built once from the adapter's count and titles, so
 * setViewPager has to be called after the pager has its adapter.
 */
package com.ixsano.ui.slidingtabscommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Title strip for a ViewPager: one tab per page title, the selected tab underlined in the colour
 * the colorizer gives for its position, tabs separated by the colorizer's divider colour.
 */
public class SlidingTabLayoutCommon extends HorizontalScrollView {

    /**
     * Colours asked for on each draw: the indicator colour for the selected tab's position, and
     * the divider colour for the position of the tab left of each divider.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private TabColorizer colorizer;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayoutCommon(Context context) {
        this(context, null);
    }

    public SlidingTabLayoutCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the scroll view's width, so the equally
        // weighted tabs spread across it when they fit.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        colorizer = tabColorizer;
        // Redraws the strip so the new colours show at once; a null colorizer falls back to grey.
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Clears the old tabs and unhooks the listener from the previous pager, so that pager's
        // page changes no longer move this strip; a null pager leaves an empty strip.
        tabStrip.removeAllViews();
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabStrip.select(position);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the selected tab's left edge sits at the left of the visible
                    // area, as far as the scroll range allows.
                    smoothScrollTo(tab.getLeft(), 0);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 16 dp converted to pixels, e.g. 32 px on a screen of density 2, used as padding on all
        // four sides of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Marks the pager's current page at once instead of waiting for a page change event.
        tabStrip.select(pager.getCurrentItem());
    }

    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final Paint dividerPaint = new Paint();
        /**
         * Position of the underlined tab; a value with no matching tab draws no underline.
         */
        private int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the dividers and underline would
            // never be painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        void select(int position) {
            selected = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View tab = getChildAt(i);
                // Dividers sit only between tabs: 1 dp wide at each tab's right edge, over the
                // middle half of the height, so with a height of 120 px they run from 30 to 90 px.
                if (i < getChildCount() - 1) {
                    dividerPaint.setColor(colorizer == null ? Color.LTGRAY : colorizer.getDividerColor(i));
                    canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + density, height * 3 / 4f, dividerPaint);
                }
                if (i == selected) {
                    indicatorPaint.setColor(colorizer == null ? Color.DKGRAY : colorizer.getIndicatorColor(i));
                    // Underline 3 dp tall along the bottom of the selected tab, e.g. from 111 to
                    // 120 px when the height is 120 and the density 3.
                    canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, indicatorPaint);
                }
            }
        }
    }
}
