/*
 * Creates height animators: the ValueAnimator steps through integer pixel values and writes each
 * one into a view's layout params, so the view is resized frame by frame.
 */
package com.ixsano.modules.performance;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class PerformanceUtils {

    /**
     * Returns the animator without starting it, so callers can add listeners first. For example, 0
     * to 300 sets heights rising from 0 to 300 over the default duration.
     */
    public static ValueAnimator slideAnimator(int start, int end, final View v) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                // Setting the params again is what requests a new layout for the new height.
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
