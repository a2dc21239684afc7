/*
 * Animates a view open or closed by changing its layout height on each frame. Both directions run
 * for about one millisecond per dp of height.
 */
package com.ixsano.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimationUtils {
    public static void collapse(final View view) {
        // Measured height from the last layout pass, used as the starting height.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame hides the view with GONE instead of leaving a zero-height view
                // in the layout.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // For example, 300px at density 2 is 150dp, which gives a 150ms animation.
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Animates the view's height from zero up to its measured height and makes it visible.
     *
     * @param view the view to expand
     */
    public static void expand(final View view) {
        // Measures at the parent's exact width with an unspecified height to find the height the
        // content needs before it is shown.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        final int targetHeight = view.getMeasuredHeight();
        // Starting at height 0 before making the view visible keeps it from appearing at full size
        // before the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so that later content changes can resize
                // the view.
                view.getLayoutParams().height = interpolatedTime == 1? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
