/*
 * A CoordinatorLayout behavior that lifts its view by the visible height of a Snackbar and
 * animates the view back down when the Snackbar is removed.
 */
package com.ixsano.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Provide the behavior for moving a view upward when a {@code Snackbar} is shown
 */
@Keep
public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Constructor that is called when inflating the behavior from XML.
     */
    public MoveUpwardBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * No-argument form for attaching the behavior in code rather than from XML.
     */
    public MoveUpwardBehavior()
    {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For a Snackbar 144 px tall, a translationY of 144 (still hidden) gives 0, 48 gives -96,
        // and 0 (fully shown) gives -144. min caps the value at 0, so the view is never pushed
        // down.
        float translationY = Math.min(0, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
        ViewCompat.setTranslationY(child, translationY);
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        ViewCompat.animate(child)
                .translationY(0)
                .start();
    }
}
