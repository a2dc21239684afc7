/*
 * Draws a determinate progress bar as a filled disc: a full background circle, then a pie slice
 * whose angle is the progress share of 360 degrees, starting at the top and growing clockwise,
 * with an optional title centered over it. The constructors create the paints and bounds before
 * init reads colors and texts from the CircularProgressBar styleable. onMeasure squares the view
 * and sets the circle bounds that onDraw reads. The setters change a paint or text and call
 * invalidate so the next onDraw uses it.
 */
package com.ixsano.modules.performance;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;

public class CircularCustomAitsProgressBar extends ProgressBar {

    private static final String TAG = "CircularCustomAitsProgressBar";
    /**
     * Screen density, read once from the application context when the class loads; every dp value
     * here becomes px as (int)(dp * scale + 0.5f), so at density 2.0 the 4 dp inset is 8 px and
     * the 30 dp title size is 60 px.
     */
    private static final float scale = IxsaNoApp.getCustomAppContext().getResources().getDisplayMetrics().density;
    private static int pixels = (int) (4 * scale + 0.5f);
    /**
     * Inset on each side of the circle; being static, it is shared by every instance, so
     * setStrokeWidth on one bar changes the size every bar gets on its next measure.
     */
    private static int STROKE_WIDTH = pixels;
    public int TITLE_STROKE_WIDTH = (int) (30 * scale + 0.5f);
    public int SUB_TITLE_STROKE_WIDTH = (int) (12 * scale + 0.5f);
    private final RectF mCircleBounds;
    private final Paint mProgressColorPaint;
    private final Paint mBackgroundColorPaint;
    private final Paint mTitlePaint;
    private final Paint mSubtitlePaint;
    private String mTitle = "";
    private String mSubTitle = "";
    private int mStrokeWidth = pixels;

    public CircularCustomAitsProgressBar(Context context) {
        super(context);

        mCircleBounds = new RectF();

        mProgressColorPaint = new Paint();
        mBackgroundColorPaint = new Paint();

        mTitlePaint = new Paint();
        mSubtitlePaint = new Paint();

        init(null, 0);
    }

    public CircularCustomAitsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCircleBounds = new RectF();

        mProgressColorPaint = new Paint();
        mBackgroundColorPaint = new Paint();

        mTitlePaint = new Paint();
        mSubtitlePaint = new Paint();
        init(attrs, 0);
    }

    public CircularCustomAitsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mCircleBounds = new RectF();

        mProgressColorPaint = new Paint();
        mBackgroundColorPaint = new Paint();

        mTitlePaint = new Paint();
        mSubtitlePaint = new Paint();
        init(attrs, defStyle);
    }

    public String getTitle() {
        return mTitle;
    }

    public void init(AttributeSet attrs, int defStyle) {
        //Disable hardware accelerations
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CircularProgressBar, defStyle, 0);

        Resources res = getResources();

        // The numbers passed to getString are positions in the styleable's attribute array, so
        // they depend on the order of its entries; a missing color falls back to a resource color,
        // while a present one goes through Color.parseColor, which throws on a string it cannot
        // parse.
        String colorProgress = a.getString(2);

        if (colorProgress == null) {
            mProgressColorPaint.setColor(res.getColor(R.color.circular_progress_default_progress));
        } else {
            mProgressColorPaint.setColor(Color.parseColor(colorProgress));
        }

        String colorProgressBg = a.getString(0);
        if (colorProgressBg == null) {
            mBackgroundColorPaint.setColor(res.getColor(R.color.circular_prgbar_bg));
        } else {
            mBackgroundColorPaint.setColor(Color.parseColor(colorProgressBg));
        }

        String titleColor = a.getString(7);
        if (titleColor == null) {
            mTitlePaint.setColor(res.getColor(R.color.primaryTextColor));
        } else {
            mTitlePaint.setColor(Color.parseColor(titleColor));
        }

        String subTitleColor = a.getString(5);
        if (subTitleColor == null) {
            mSubtitlePaint.setColor(res.getColor(R.color.primaryTextColor));
        } else {
            mSubtitlePaint.setColor(Color.parseColor(subTitleColor));
        }

        // A missing title or subtitle keeps the empty default, which onDraw treats as no text.
        String title = a.getString(6);
        if (title != null) {
            mTitle = title;
        }

        String subTitle = a.getString(4);
        if (subTitle != null) {
            mSubTitle = subTitle;
        }

        // Recycle
        a.recycle();

        // Set up the paints we use to draw
        mProgressColorPaint.setAntiAlias(true);
        // Both shape paints fill, and onDraw passes useCenter true, so each arc paints a solid
        // wedge from the center.
        mProgressColorPaint.setStyle(Paint.Style.FILL);
        mProgressColorPaint.setStrokeWidth(mStrokeWidth);

        mBackgroundColorPaint.setAntiAlias(true);
        mBackgroundColorPaint.setStyle(Paint.Style.FILL);


        mTitlePaint.setTextSize(TITLE_STROKE_WIDTH);
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setAntiAlias(true);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Draw the arcs
        final int mSweepAngle = 360;

        // Canvas angles run clockwise from 3 o'clock, so 270 starts the slice at 12 o'clock; the
        // background's start of 0 makes no visible difference for a full 360 sweep.
        final int mStartAngle = 270;
        final int mSweepAngleBg = 360;
        final int mStartAngleBg = 0;


        //Background Drawing
        canvas.drawArc(mCircleBounds, mStartAngleBg, mSweepAngleBg, true, mBackgroundColorPaint);

        int progress = getProgress();
        // A zero max draws no slice instead of dividing by zero. Example: progress 25 of max 100
        // gives 0.25, a 90 degree slice from 12 to 3 o'clock; ProgressBar keeps progress within
        // 0..max, so the slice never exceeds a full turn.
        float scale = getMax() > 0 ? (float) progress / (float) getMax() : 0;
        float sweepAngle = scale * mSweepAngle;

        //ProgressBar Drawing
        canvas.drawArc(mCircleBounds, mStartAngle, sweepAngle, true, mProgressColorPaint);

        //Title
        if (!TextUtils.isEmpty(mTitle)) {
            final int xPos = (int) (getMeasuredWidth() / 2 - mTitlePaint.measureText(mTitle) / 2);
            int yPos = getMeasuredHeight() / 2;
            // Center text
            int offSet = 0;

            // Text is drawn from its baseline and ascent is negative, so half of |ascent +
            // descent| is how far below center the baseline must sit for the glyphs to look
            // centered. Example: height 216, ascent -56, descent 15 give (int)(108 + 20.5) = 128.
            offSet = (int) (yPos + Math.abs(mTitlePaint.descent() + mTitlePaint.ascent()) / 2);

            // With a subtitle set, the title's baseline stays at the vertical center instead of
            // the centered offset.
            if (TextUtils.isEmpty(mSubTitle)) {
                yPos = offSet;
            }

            canvas.drawText(mTitle, xPos, yPos, mTitlePaint);
            offSet = (int) (yPos + Math.abs(mSubtitlePaint.descent() + mSubtitlePaint.ascent()));
            final int xPosSubTitle = getMeasuredWidth() / 2;
            final int subTitleWidth = (int) mSubtitlePaint.measureText(mSubTitle);

        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller offered size becomes the diameter, with the inset added on each side.
        // Example: 300 by 200 px with an 8 px inset measures 216 by 216 and sets the bounds to (8,
        // 8, 208, 208).
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min + (STROKE_WIDTH * 2),
                min + (STROKE_WIDTH * 2));
        mCircleBounds.set(STROKE_WIDTH, STROKE_WIDTH, min + STROKE_WIDTH, min + STROKE_WIDTH);
    }

    @Override public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    public synchronized void setProgressBarColor(int color) {
        mProgressColorPaint.setColor(color);
        invalidate();
    }

    public synchronized void setStrokeWidth(int dp) {
        // Only the shared inset changes, and nothing requests a layout here, so the new size
        // appears once the view is next measured.
        int px = (int) (dp * scale + 0.5f);
        STROKE_WIDTH = px;
        invalidate();
    }

    public synchronized void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        invalidate();
    }

    public synchronized void setSubTitleColor(int color) {
        mSubtitlePaint.setColor(color);
        invalidate();
    }

    public synchronized void setTitle(String title) {
        mTitle = title;
        invalidate();
    }

    public synchronized void setTitleColor(int color) {
        mTitlePaint.setColor(color);
        invalidate();
    }

    public void setTitleTextSize(int dp) {
        int px = (int) (dp * scale + 0.5f);
        mTitlePaint.setTextSize(px);
        invalidate();
    }

    public interface ProgressAnimationListener {

        void onAnimationStart();

        void onAnimationFinish();

        void onAnimationProgress(int progress);
    }


}
