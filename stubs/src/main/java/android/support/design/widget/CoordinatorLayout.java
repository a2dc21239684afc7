// Stand-in for the support library's CoordinatorLayout (not served), which served AARs built against android.support name; layouts use the AndroidX one.
package android.support.design.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Extends FrameLayout and overrides no layout or touch method, so children are stacked as in a
 * FrameLayout and no Behavior callback is ever called; the support library's CoordinatorLayout
 * extends ViewGroup and drives each child's Behavior, so here a Behavior set through LayoutParams
 * is only stored.
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        private Behavior behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public Behavior getBehavior() {
            return behavior;
        }

        public void setBehavior(Behavior behavior) {
            this.behavior = behavior;
        }
    }

    public static abstract class Behavior<V extends View> {

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
            return false;
        }

        public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout parent, V child, WindowInsetsCompat insets) {
            return insets;
        }

        public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTarget, View target, int axes) {
            return false;
        }

        public void onNestedScrollAccepted(CoordinatorLayout parent, V child, View directTarget, View target, int axes) {
        }

        public void onStopNestedScroll(CoordinatorLayout parent, V child, View target) {
        }

        public void onNestedScroll(CoordinatorLayout parent, V child, View target, int dxConsumed, int dyConsumed,
                                   int dxUnconsumed, int dyUnconsumed) {
        }

        public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx, int dy, int[] consumed) {
        }

        public boolean onNestedFling(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY,
                                     boolean consumed) {
            return false;
        }

        public boolean onNestedPreFling(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY) {
            return false;
        }

        public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
            return View.BaseSavedState.EMPTY_STATE;
        }
    }
}
