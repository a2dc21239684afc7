/*
 * Reports the end of a scroll by sampling getScrollY every 100 ms after startScrollerTask. When
 * two samples match, the listener is called and sampling ends; otherwise the new position is
 * stored and another check is posted.
 */
package com.ixsano.ui.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener when scrolling has stopped: startScrollerTask polls the scroll
 * position and calls onScrollStopped once it stays put between two checks.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    private static final int CHECK_DELAY_MS = 100;

    private OnScrollStoppedListener onScrollStoppedListener;
    private int initialPosition;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollY();
            // For example, positions 240 then 240 count as stopped, while 240 then 310 stores 310
            // and checks again 100 ms later.
            if (initialPosition - newPosition == 0) {
                if (onScrollStoppedListener != null) {
                    onScrollStoppedListener.onScrollStopped();
                }
            } else {
                initialPosition = getScrollY();
                postDelayed(scrollerTask, CHECK_DELAY_MS);
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call posts its own check loop, so two calls during one scroll leave two loops running
     * until each sees the view at rest.
     */
    public void startScrollerTask() {
        initialPosition = getScrollY();
        postDelayed(scrollerTask, CHECK_DELAY_MS);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
        onScrollStoppedListener = listener;
    }
}
