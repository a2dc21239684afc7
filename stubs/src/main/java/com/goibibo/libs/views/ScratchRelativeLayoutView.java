// Stand-in for the goibibo scratch-card view: a RelativeLayout whose top layer is scratched away by touch.
package com.goibibo.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The scratch layer (set with setScratchView) covers the children. Touch strokes, strokeWidth
 * pixels wide, mark the cells of a grid they pass over; the layer fades as more is scratched and
 * is removed once half of it is, when the reveal listener hears of it.
 */
public class ScratchRelativeLayoutView extends RelativeLayout {

    /** Told how much of the layer is scratched and when it is gone. Both do nothing by default. */
    public interface e_2 {
        default void onRevealed(ScratchRelativeLayoutView view) {
        }

        default void onRevealPercentChanged(ScratchRelativeLayoutView view, float percent) {
        }
    }

    private static final int GRID = 20;
    private static final float REVEAL_AT = 0.5f;

    private int strokeWidth = 10;
    private View scratchLayer;
    private e_2 revealListener;
    private final boolean[][] scratched = new boolean[GRID][GRID];
    private int scratchedCount;
    private boolean revealed;

    public ScratchRelativeLayoutView(Context context) {
        super(context);
    }

    public ScratchRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScratchRelativeLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** Inflates the layout as the layer to scratch, on top of the current children. */
    public void setScratchView(int layoutResId) {
        if (scratchLayer != null) {
            removeView(scratchLayer);
        }
        scratchLayer = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(scratchLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (boolean[] row : scratched) {
            java.util.Arrays.fill(row, false);
        }
        scratchedCount = 0;
        revealed = false;
    }

    public void setRevealListener(e_2 listener) {
        this.revealListener = listener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public float getRevealedPercent() {
        return scratchedCount / (float) (GRID * GRID);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scratchLayer != null && !revealed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scratchLayer == null || revealed || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            for (int h = 0; h < event.getHistorySize(); h++) {
                scratchAt(event.getHistoricalX(h), event.getHistoricalY(h));
            }
            scratchAt(event.getX(), event.getY());
            afterStroke();
        }
        return true;
    }

    private void scratchAt(float x, float y) {
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        float r = strokeWidth / 2f;
        int c0 = Math.max(0, (int) ((x - r) / cellW)), c1 = Math.min(GRID - 1, (int) ((x + r) / cellW));
        int r0 = Math.max(0, (int) ((y - r) / cellH)), r1 = Math.min(GRID - 1, (int) ((y + r) / cellH));
        for (int i = r0; i <= r1; i++) {
            for (int j = c0; j <= c1; j++) {
                if (!scratched[i][j]) {
                    scratched[i][j] = true;
                    scratchedCount++;
                }
            }
        }
    }

    private void afterStroke() {
        float percent = getRevealedPercent();
        scratchLayer.setAlpha(1f - percent);
        if (revealListener != null) {
            revealListener.onRevealPercentChanged(this, percent);
        }
        if (percent >= REVEAL_AT) {
            revealed = true;
            scratchLayer.setVisibility(View.GONE);
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }
}
