/*
 * Scales and pans its first child through the view's scale and translation properties. init
 * installs a ScaleGestureDetector and a touch listener; touches reach handleTouch through that
 * listener or, while zoomed or multi-touch, through onInterceptTouchEvent. handleTouch feeds the
 * detector and tracks one-finger drags, onScale clamps zoom to 1-4, and every change goes through
 * applyScaleAndTranslation, which bounds the pan.
 */
package com.ixsano.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content can be pinched to zoom (1x to 4x) and dragged while zoomed. init must be
 * called before gestures take effect.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 4.0f;

    private ScaleGestureDetector scaleDetector;
    private float scale = 1.0f;
    private float lastX;
    private float lastY;
    private float translateX;
    private float translateY;
    /**
     * True only for a gesture that began while already zoomed, so a drag at 1x never pans.
     */
    private boolean dragging;

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return handleTouch(event);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scaleDetector != null && (event.getPointerCount() > 1 || scale > MIN_ZOOM)) {
            handleTouch(event);
            // Only multi-touch is taken from the children; a one-finger touch while zoomed updates
            // the pan here and still reaches the children.
            return event.getPointerCount() > 1;
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean handleTouch(MotionEvent event) {
        if (scaleDetector == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = scale > MIN_ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses while a pinch is in progress so the two gestures do not fight.
                if (dragging && !scaleDetector.isInProgress()) {
                    translateX += event.getX() - lastX;
                    translateY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    applyScaleAndTranslation();
                }
                break;
            // Lifting any finger ends the drag until the next down, so the finger left after a
            // pinch does not pan.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return scale > MIN_ZOOM || event.getPointerCount() > 1;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Multiplicative: at scale 2 a factor of 1.5 gives 3, while a factor of 3 would give 6 and
        // is clamped to 4.
        scale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
        applyScaleAndTranslation();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void applyScaleAndTranslation() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        // With the default centred pivot, half the added size is how far the child can shift
        // before an edge comes inside its unscaled bounds; e.g. width 400 at scale 2 allows 200 px
        // each way.
        float maxDx = (child.getWidth() * (scale - 1)) / 2;
        float maxDy = (child.getHeight() * (scale - 1)) / 2;
        // At scale 1 both limits are 0, so zooming back out recentres the content.
        translateX = Math.max(-maxDx, Math.min(maxDx, translateX));
        translateY = Math.max(-maxDy, Math.min(maxDy, translateY));
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(translateX);
        child.setTranslationY(translateY);
    }
}
