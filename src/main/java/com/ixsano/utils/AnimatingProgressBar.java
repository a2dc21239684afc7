/*
 * Replaces ProgressBar's setProgress with a 400 ms ease-in-out animation from the current value to
 * the new one while the bar is attached to a window; otherwise the value is set directly. Only one
 * animator runs at a time, and it is stopped when the view is detached.
 */
package com.ixsano.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * A progress bar that moves to a new progress value smoothly instead of jumping.
 */
public class AnimatingProgressBar extends ProgressBar {

    private static final long ANIMATION_MILLIS = 400;

    private ValueAnimator animator;

    public AnimatingProgressBar(Context context) {
        super(context);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (animator != null) {
            // Stopping the running animation first means a new target starts from the value
            // reached so far, e.g. 50 on its way from 20 to 80, instead of two animators fighting.
            animator.cancel();
        }
        if (!isAttachedToWindow()) {
            // Without a window there are no frames to animate, so the value is applied at once.
            super.setProgress(progress);
            return;
        }
        animator = ValueAnimator.ofInt(getProgress(), progress);
        animator.setDuration(ANIMATION_MILLIS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Calls the parent's setter directly; going through this override would cancel and
                // restart the animation on every frame.
                AnimatingProgressBar.super.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further updates to a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
    }
}
