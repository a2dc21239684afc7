/*
 * Hosts a ViewPager filled by a ViewListener, with a CirclePageIndicator on top at the bottom
 * centre. setViewListener and setPageCount both rebuild the adapter, but only once a listener is
 * present, so they can be called in either order. One main-thread Handler runs the slide task,
 * which moves to the next page and posts itself again. Attaching to the window, a new adapter or a
 * new interval restarts the timer, and detaching stops it.
 */
package com.ixsano.ui.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsano.ui.charts.CirclePageIndicator;

/**
 * Pages from a ViewListener in a ViewPager that moves on by itself every slide interval, with
 * circle indicators at the bottom.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private final CirclePageIndicator indicator;
    /**
     * Bound to the main looper so the slide task changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewListener viewListener;
    private int pageCount;
    /**
     * Milliseconds between automatic page moves, until setSlideInterval changes it.
     */
    private long slideInterval = 3500;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 page the task neither moves nor posts itself again, so sliding stops
            // until restartSliding is called.
            if (pageCount > 1) {
                // The modulo wraps from the last page back to the first; with 3 pages, page 2 goes
                // to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pageCount, true);
                handler.postDelayed(this, slideInterval);
            }
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CirclePageIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(indicator, lp);
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
        // Pages are not built until a listener is set; setUp returns early without one.
        setUp();
    }

    public void setPageCount(int count) {
        pageCount = count;
        setUp();
    }

    public void setSlideInterval(long interval) {
        slideInterval = interval;
        restartSliding();
    }

    /**
     * The cast holds because the constructor added the indicator with FrameLayout LayoutParams.
     */
    public void setIndicatorMarginVertical(int margin) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        indicator.setLayoutParams(lp);
    }

    public void hideIndicators() {
        indicator.setVisibility(GONE);
    }

    /**
     * Each call sets a fresh adapter that reads pageCount and viewListener when the pager asks for
     * pages.
     */
    private void setUp() {
        if (viewListener == null) {
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = viewListener.setViewForPosition(position);
                // A null page from the listener is replaced by an empty View, so the pager always
                // has a view to add and later remove.
                if (view == null) {
                    view = new View(getContext());
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicator.setViewPager(pager);
        restartSliding();
    }

    private void restartSliding() {
        // Removing any pending task first keeps only one slide task queued, however many times
        // this is called.
        handler.removeCallbacks(slide);
        handler.postDelayed(slide, slideInterval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartSliding();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here means no slide task stays queued for a view that is off screen;
        // onAttachedToWindow starts it again.
        handler.removeCallbacks(slide);
    }
}
