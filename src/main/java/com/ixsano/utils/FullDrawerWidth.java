/*
 * A DrawerLayout whose measure pass is redone with a drawer margin of zero, so a match_parent
 * drawer gets the full layout width. It also turns down back-key events instead of passing them to
 * the superclass. Content children, those with no gravity, are measured at exactly the layout size
 * less their margins. Left or right drawers are measured from the parent spec less only their own
 * margins. Any exception raised during the pass, including those it throws for bad specs or
 * children, is caught there, so measuring just stops.
 */
package com.ixsano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class FullDrawerWidth extends DrawerLayout {
    /**
     * Added to the drawer's horizontal padding when its width spec is built. At zero, no strip
     * beside the drawer is held back.
     */
    private static final int MIN_DRAWER_MARGIN = 0; // dp

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

            // Only exact width and height are accepted, because the layout takes the spec sizes as
            // its own.
            if (widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) {
                throw new IllegalArgumentException("DrawerLayout must be measured with MeasureSpec.EXACTLY.");
            }

            setMeasuredDimension(widthSize, heightSize);

            int foundDrawers = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);

                if (child.getVisibility() == GONE) {
                    continue;
                }

                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                if (isContentView(child)) {
                    // Content views get measured at exactly the layout's size.
                    final int contentWidthSpec = View.MeasureSpec.makeMeasureSpec(
                            widthSize - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY);
                    final int contentHeightSpec = View.MeasureSpec.makeMeasureSpec(
                            heightSize - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY);
                    child.measure(contentWidthSpec, contentHeightSpec);
                } else if (isDrawerView(child)) {
                    final int childGravity =
                            getDrawerViewGravity(child) & Gravity.HORIZONTAL_GRAVITY_MASK;
                    if ((foundDrawers & childGravity) != 0) {
                        throw new IllegalStateException("Child drawer has absolute gravity " +
                                gravityToString(childGravity) + " but this " + "already has a " +
                                "drawer view along that edge");
                    }

                    // With zero margins and match_parent width, a 1080 px EXACTLY parent spec
                    // yields a 1080 px EXACTLY drawer spec.
                    final int drawerWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                            MIN_DRAWER_MARGIN + lp.leftMargin + lp.rightMargin, lp.width);
                    final int drawerHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                            lp.topMargin + lp.bottomMargin, lp.height);
                    child.measure(drawerWidthSpec, drawerHeightSpec);
                } else {
                    throw new IllegalStateException("Child " + child + " at tyariplus.html " + i + " does"
                            + " not have a valid layout_gravity - must be Gravity.LEFT, "
                            + "Gravity.RIGHT or Gravity.NO_GRAVITY");
                }
            }
        }catch(Exception e){

        }
    }

    /**
     * Names a gravity for error messages: LEFT or RIGHT when all of that constant's bits are set,
     * otherwise the value in hex.
     */
    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    public boolean isContentView(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    /**
     * Resolves start and end gravity to left or right using the view's layout direction. Any child
     * with a left or right bit then counts as a drawer.
     */
    public boolean isDrawerView(View child) {
        final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        final int absGravity = GravityCompat.getAbsoluteGravity(gravity,
                ViewCompat.getLayoutDirection(this));
        return ((absGravity &
                (Gravity.LEFT | Gravity.RIGHT)) != 0);
    }

    public int getDrawerViewGravity(View drawerView) {
        final int gravity = ((LayoutParams) drawerView.getLayoutParams()).gravity;
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
    }

    public FullDrawerWidth(Context context) {
        super(context);
    }

    public FullDrawerWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullDrawerWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back presses, down and up alike, return false without reaching DrawerLayout. The event
        // is reported unhandled and the drawer's own back handling is skipped, while other keys go
        // to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }

        return  super.onKeyDown(keyCode, event);
    }
    @Override
    public  boolean onKeyUp(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return  super.onKeyUp(keyCode, event);
    }
}
