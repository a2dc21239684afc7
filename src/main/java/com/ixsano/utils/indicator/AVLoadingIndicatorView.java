/*
 * Draws three filled circles side by side and scales their radii with one repeating ValueAnimator.
 * The animator runs only while the view is attached and visible: attaching and becoming visible
 * start it, while detaching and any other visibility cancel and drop it. Each update writes three
 * scale factors a third of a cycle apart and invalidates, so onDraw repaints with them. The stored
 * indicator name is only kept and returned; drawing does not read it.
 */
package com.ixsano.utils.indicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading indicator of three balls that pulse one after another while the view is shown.
 * setIndicator picks the style by name; "BallPulseIndicator" is the one drawn here.
 */
public class AVLoadingIndicatorView extends View {

    public static final String BALL_PULSE_INDICATOR = "BallPulseIndicator";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius factor per ball, written by the animator; all 1 before it first runs.
     */
    private final float[] scales = {1f, 1f, 1f};
    /**
     * Null when not running; startAnimation checks it to avoid building a second animator.
     */
    private ValueAnimator animator;
    private String indicatorName = BALL_PULSE_INDICATOR;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIndicator(String indicatorName) {
        // Null falls back to the ball pulse name.
        this.indicatorName = indicatorName == null ? BALL_PULSE_INDICATOR : indicatorName;
        invalidate();
    }

    public String getIndicator() {
        return indicatorName;
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 30 dp high and twice that wide, used when the parent leaves the size
        // open; resolveSize honours exact or smaller limits.
        int defaultSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        setMeasuredDimension(resolveSize(defaultSize * 2, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float spacing = 4;
        // Each ball gets a third of the width or the full height, whichever is smaller, less two 4
        // px gaps: a 180 by 90 view gives (min(60, 90) - 8) / 2 = 26.
        float radius = (Math.min(getWidth() / 3f, getHeight()) - spacing * 2) / 2f;
        if (radius <= 0) {
            return;
        }
        float totalWidth = radius * 6 + spacing * 2;
        // Centres the row of three diameters and two gaps: radius 26 on a 180 width gives total
        // 164 and centres at 34, 90 and 146.
        float startX = (getWidth() - totalWidth) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(startX + i * (radius * 2 + spacing), y, radius * scales[i], paint);
        }
    }

    private void startAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // 750 ms per cycle, repeating until cancelled.
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                for (int i = 0; i < 3; i++) {
                    // Each ball lags by a third of a cycle; scale falls from 1 at phase 0 to 0.3
                    // at phase 0.5 and rises back, so at fraction 0 the balls get 1, 0.65 and
                    // 0.65.
                    float phase = (fraction + i / 3f) % 1f;
                    scales[i] = 0.3f + 0.7f * (float) Math.abs(Math.cos(Math.PI * phase));
                }
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            // Nulling after cancel lets startAnimation build a new animator later.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onVisibilityChanged starts nothing while detached, so attaching starts the animation for
        // a view that is already visible.
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the repeating animator from invalidating a view that has left the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than visible while attached stops it, both INVISIBLE and GONE.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
