/*
 * Draws a determinate progress bar as a 300 degree ring open at the bottom: a background arc, then
 * a progress arc on the same path whose length is the progress share of 300 degrees, and an
 * optional title with a subtitle below it. The constructors create paints and bounds and call
 * init, which reads colors and texts from the CircularProgressBar styleable. onMeasure squares the
 * view and sets the circle bounds that onDraw reads. Setters change a paint, text or progress and
 * invalidate. animateProgressTo drives setProgress from a ValueAnimator and reports each step to a
 * ProgressAnimationListener.
 */
package com.ixsano.modules.performance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;

public class CircularProgressBar extends ProgressBar {

    /**
     * Density read once at class load; dp values become px as (int)(dp * scale + 0.5f), so at
     * density 2.0 the 8 dp default stroke is 16 px, the title 60 px and the subtitle 24 px.
     */
    private static final float scale = IxsaNoApp.getCustomAppContext().getResources().getDisplayMetrics().density;
    private static final String TAG = "CircularProgressBar";
    private static int pixels = (int) (8 * scale + 0.5f);
    /**
     * This bar's inset; setStrokeWidth changes it together with the paint stroke widths.
     */
    private int STROKE_WIDTH = pixels;
    public int TITLE_STROKE_WIDTH = (int) (30 * scale + 0.5f);
    public int SUB_TITLE_STROKE_WIDTH = (int) (12 * scale + 0.5f);
    private final RectF mCircleBounds;
    private final Paint mProgressColorPaint;
    private final Paint mBackgroundColorPaint;
    private final Paint mTitlePaint;
    private final Paint mSubtitlePaint;
    private String mTitle = "";
    private String mSubTitle = "";
    /**
     * Read only by init to give both ring paints their first stroke width; setStrokeWidth sets the
     * paints directly and leaves this field alone.
     */
    private int mStrokeWidth = pixels;

    public CircularProgressBar(Context context) {
        super(context);

        mCircleBounds = new RectF();

        mProgressColorPaint = new Paint();
        mBackgroundColorPaint = new Paint();

        mTitlePaint = new Paint();
        mSubtitlePaint = new Paint();

        init(null, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCircleBounds = new RectF();

        mProgressColorPaint = new Paint();
        mBackgroundColorPaint = new Paint();

        mTitlePaint = new Paint();
        mSubtitlePaint = new Paint();
        init(attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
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

        // getString takes positions in the styleable's attribute array, so these numbers follow
        // the order of its entries; each missing color falls back to a resource color, and a
        // present one must be a string Color.parseColor accepts, such as #RRGGBB, or it throws.
        String colorProgress = a.getString(2);

        if (colorProgress == null) {
            mProgressColorPaint.setColor(res.getColor(R.color.circular_progress_default_progress));
        } else {
            mProgressColorPaint.setColor(Color.parseColor(colorProgress));
        }

        String colorProgressBg = a.getString(0);
        if (colorProgressBg == null) {
            mBackgroundColorPaint.setColor(res.getColor(R.color.gray_2));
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
        // Both ring paints stroke rather than fill, and onDraw passes useCenter false, so each arc
        // is a band of the stroke width along the circle bounds.
        mProgressColorPaint.setStyle(Paint.Style.STROKE);
        mProgressColorPaint.setStrokeWidth(mStrokeWidth);

        mBackgroundColorPaint.setAntiAlias(true);
        mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mStrokeWidth);


        mTitlePaint.setTextSize(TITLE_STROKE_WIDTH);
        mTitlePaint.setStyle(Paint.Style.FILL);
        mTitlePaint.setAntiAlias(true);

        mSubtitlePaint.setTextSize(SUB_TITLE_STROKE_WIDTH);
        mSubtitlePaint.setStyle(Paint.Style.FILL);
        mSubtitlePaint.setAntiAlias(true);
        Typeface typeface = Typeface.create("Roboto-Thin", Typeface.BOLD);
        mSubtitlePaint.setTypeface(typeface);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Draw the arcs
        final int mSweepAngle = 300;

        // Canvas angles run clockwise from 3 o'clock, so starting at 120 and sweeping 300 ends at
        // 60, leaving a 60 degree gap centered on 6 o'clock; the shared start makes progress cover
        // the background from the same end.
        final int mStartAngle = 120;
        final int mSweepAngleBg = 300;
        final int mStartAngleBg = 120;


        //Background Drawing
        canvas.drawArc(mCircleBounds, mStartAngleBg, mSweepAngleBg, false, mBackgroundColorPaint);

        int progress = getProgress();
        // A zero max draws no progress arc instead of dividing by zero; ProgressBar keeps progress
        // within 0..max, so the sweep stays within 0..300. Example: 50 of 100 gives 150 degrees,
        // from 120 round to 270, which is 12 o'clock.
        float scale = getMax() > 0 ? (float) progress / (float) getMax() : 0;
        float sweepAngle = scale * mSweepAngle;

        //ProgressBar Drawing
        mProgressColorPaint.setShadowLayer(3, 0, 1, 0);
        canvas.drawArc(mCircleBounds, mStartAngle, sweepAngle, false, mProgressColorPaint);

        //Title
        if (!TextUtils.isEmpty(mTitle)) {
            final int xPos = (int) (getMeasuredWidth() / 2 - mTitlePaint.measureText(mTitle) / 2);
            int yPos = getMeasuredHeight() / 2;
            // Center text
            int offSet = 0;

            // Text is drawn from its baseline and ascent is negative, so half of |ascent +
            // descent| moves the baseline down until the glyphs look centered. Example: height
            // 232, ascent -56, descent 15: (int)(116 + 20.5) = 136.
            offSet = (int) (yPos + Math.abs(mTitlePaint.descent() + mTitlePaint.ascent()) / 2);

            // Only a title without a subtitle takes that centered baseline; with a subtitle, the
            // title's baseline stays on the center line so the subtitle fits beneath it.
            if (TextUtils.isEmpty(mSubTitle)) {
                yPos = offSet;
            }
            canvas.drawText(mTitle, xPos, yPos, mTitlePaint);

            // The subtitle baseline sits one subtitle text height, |ascent + descent|, plus 10 px
            // below the title's, centered by its measured width; because it is drawn only inside
            // this block, a subtitle never shows without a title.
            offSet = (int) (yPos + Math.abs(mSubtitlePaint.descent() + mSubtitlePaint.ascent()));
            offSet += 10;
            float subTitleWidthToUse = mSubtitlePaint.measureText(mSubTitle);
            final int xPosSubTitlePar = (int) (getMeasuredWidth() / 2 - subTitleWidthToUse / 2);
            canvas.drawText(mSubTitle, xPosSubTitlePar, offSet, mSubtitlePaint);

        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller offered size becomes the diameter, plus the inset on each side. Example: 300
        // by 200 px with a 16 px inset measures 232 by 232 with bounds (16, 16, 216, 216); the
        // stroke is centered on the bounds, so an inset equal to its width keeps the outer half
        // inside the view.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        setMeasuredDimension(min + (STROKE_WIDTH * 2),
                min + (STROKE_WIDTH * 2));
        mCircleBounds.set(STROKE_WIDTH, STROKE_WIDTH, min + STROKE_WIDTH, min + STROKE_WIDTH);
    }

    /**
     * Redraws on every change because onDraw derives the arc from getProgress(); animateProgressTo
     * depends on this for each frame.
     */
    @Override public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    public synchronized void setProgressBarColor(int color) {
        mProgressColorPaint.setColor(color);
        invalidate();
    }

    public synchronized void setStrokeWidth(int dp) {
        // The ring is drawn with the new width; the new inset is measured on the requested layout.
        int px = (int) (dp * scale + 0.5f);
        STROKE_WIDTH = px;
        mProgressColorPaint.setStrokeWidth(px);
        mBackgroundColorPaint.setStrokeWidth(px);
        requestLayout();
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

    /**
     * Moves the progress from start to end over 1.5 seconds, telling the listener when it starts,
     * at each step and when it ends.
     */
    public void animateProgressTo(final int start, final int end, final ProgressAnimationListener listener) {
        // Shows the start value at once, before the animator delivers its first frame.
        setProgress(start);
        final ValueAnimator progressAnimator = ValueAnimator.ofInt(start, end);
        progressAnimator.setDuration(1500);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener is called with no null check, so callers must pass one.
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets end explicitly before reporting the finish, so the bar rests on end
                // whatever the last update frame delivered.
                setProgress(end);
                listener.onAnimationFinish();
            }
        });
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields whole numbers between start and end; the listener hears each value
                // after the bar already shows it.
                int progress = (Integer) animation.getAnimatedValue();
                setProgress(progress);
                listener.onAnimationProgress(progress);
            }
        });
        progressAnimator.start();
    }

    public interface ProgressAnimationListener {

        void onAnimationStart();

        void onAnimationFinish();

        void onAnimationProgress(int progress);
    }


}
