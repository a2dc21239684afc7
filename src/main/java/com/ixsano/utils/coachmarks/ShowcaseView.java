/*
 * Builds a full-window dimmed overlay that draws a white ring around a target view and docks a
 * panel of title, text, Skip and Next or Done buttons at its bottom. The constructor lays out the
 * children, show attaches the overlay to an activity's decor view, and hide detaches it, telling
 * the listener once before and once after removal. Being attached to a parent is the only showing
 * state, so isShowing and hide both read getParent. Touches that reach the overlay itself are
 * consumed, and the down event of each is reported as blocked. Builder wraps one instance as the
 * handle callers keep.
 */
package com.ixsano.utils.coachmarks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;

/**
 * A coach mark: a dimmed overlay over the whole window that rings a target view, with a title,
 * a text and Next / Skip buttons. Touches outside the buttons are blocked while it shows.
 */
public class ShowcaseView extends FrameLayout {

    /**
     * May be null; onDraw then draws no ring.
     */
    private final View target;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled by getLocationInWindow on each draw; kept as fields so drawing allocates no arrays.
     */
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private final TextView titleView;
    private final TextView textView;
    private final Button nextButton;
    private final Button skipButton;
    /**
     * Null until setListener runs; every callback site checks it.
     */
    private OnShowcaseEventListener listener;

    ShowcaseView(Context context, View target, String title, String text, boolean lastStep) {
        super(context);
        this.target = target;
        // A ViewGroup skips onDraw by default; clearing this flag lets the ring be drawn.
        setWillNotDraw(false);
        // Alpha 190 of 255 dims the window to about 75 percent black.
        setBackgroundColor(Color.argb(190, 0, 0, 0));
        setClickable(true);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(dp(3));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(24), dp(24), dp(24), dp(24));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setText(title);
        // A null or empty title hides its view so it takes no space; the text below does the same.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        panel.addView(titleView);

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        panel.addView(textView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        skipButton = new Button(context);
        skipButton.setText(R.string.coach_marks_skip);
        buttons.addView(skipButton);
        nextButton = new Button(context);
        // The last step of a series shows the done label instead of next.
        nextButton.setText(lastStep ? R.string.coach_marks_done : R.string.coach_marks_next);
        buttons.addView(nextButton);
        panel.addView(buttons);

        // The panel spans the overlay's width and sits against its bottom edge.
        LayoutParams panelParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        addView(panel, panelParams);
    }

    /**
     * Converts density-independent pixels to rounded pixels; at density 2, dp(3) gives 6 and
     * dp(24) gives 48.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    void setListener(OnShowcaseEventListener listener) {
        this.listener = listener;
    }

    Button getNextButton() {
        return nextButton;
    }

    Button getSkipButton() {
        return skipButton;
    }

    /** adds the overlay on top of the activity's window */
    void show(Activity activity) {
        // The listener is told only after the view is added, so it has to be set before show runs;
        // ShowCoachMarks posts show, which leaves room for setShowcaseEventListener right after
        // showCoachMarks returns.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShowcaseViewShow(this);
        }
    }

    void hide() {
        // Not attached means never shown or already hidden; returning here keeps a second hide
        // from firing callbacks or casting a null parent.
        if (getParent() == null) {
            return;
        }
        // onShowcaseViewHide fires while the overlay is still attached, onShowcaseViewDidHide only
        // after it is removed.
        if (listener != null) {
            listener.onShowcaseViewHide(this);
        }
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onShowcaseViewDidHide(this);
        }
    }

    boolean isShowing() {
        return getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event of each gesture is reported, so a tap gives one callback; returning
        // true consumes every event so none reaches the views beneath.
        if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onShowcaseViewTouchBlocked(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null target, or one not laid out yet with width 0, gets no ring.
        if (target == null || target.getWidth() == 0) {
            return;
        }
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        // Window positions minus the overlay's own give overlay-local coordinates: an 80 by 40
        // target at (100, 400) with the overlay at (0, 0) centres at (140, 420), and at density 2
        // the radius is 40 + 16 = 56.
        float cx = targetLocation[0] - ownLocation[0] + target.getWidth() / 2f;
        float cy = targetLocation[1] - ownLocation[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(8);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }

    /**
     * The handle callers keep on a shown coach mark: its buttons, its listener and hiding it.
     */
    public static class Builder {

        /**
         * The one overlay this handle controls; every method below forwards to it.
         */
        private final ShowcaseView showcaseView;

        Builder(ShowcaseView showcaseView) {
            this.showcaseView = showcaseView;
        }

        public Button getShowCaseNextButton() {
            return showcaseView.getNextButton();
        }

        public Button getShowCaseSkipButton() {
            return showcaseView.getSkipButton();
        }

        public Builder setShowcaseEventListener(OnShowcaseEventListener listener) {
            showcaseView.setListener(listener);
            return this;
        }

        public void hide() {
            showcaseView.hide();
        }

        public boolean isShowing() {
            return showcaseView.isShowing();
        }

        public ShowcaseView getShowcaseView() {
            return showcaseView;
        }
    }
}
