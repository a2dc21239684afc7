/*
 * Draws a two-slice pie chart on top of a ProgressBar. The first slice starts at the top of the
 * circle, sweeps mScoreProgress degrees clockwise and uses the score colour. The second slice
 * covers the rest of the circle in the rest colour. init reads colours and text from XML
 * attributes. onMeasure sizes a square view with stroke padding and fills mCircleBounds, which
 * onDraw then fills with both wedges. setProgress stores the score and calls invalidate so that
 * onDraw runs again with the new sweep.
 */
package com.ixsano.modules.performance;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;

public class ResultPieChartSingle extends ProgressBar {

    /**
     * The density is read once, when the class loads, through the application context rather than
     * the view's own context.
     */
    private static final float scale = IxsaNoApp.getCustomAppContext().getResources().getDisplayMetrics().density;
    /**
     * Converts 10dp to pixels, and the +0.5 rounds to the nearest pixel; at density 2.0 that is
     * (int)(20 + 0.5) = 20 px, and at 2.625 it is (int)(26.25 + 0.5) = 26 px.
     */
    private static int pixels = (int) (10 * scale + 0.5f);
    private static final int STROKE_WIDTH = pixels;

    /**
     * Uses the same dp-to-pixel rounding, so at density 3.0 this gives 90 px and the subtitle
     * value below gives 36 px.
     */
    public int TITLE_STROKE_WIDTH = (int) (30 * scale + 0.5f);
    public int SUB_TITLE_STROKE_WIDTH = (int) (12 * scale + 0.5f);

    private String mTitle = "";
    private String mSubTitle = "";
    private int mStrokeWidth = STROKE_WIDTH;

    private final RectF mCircleBounds = new RectF();

    private final Paint mProgressColorPaint = new Paint();
    private final Paint mBackgroundColorPaint = new Paint();
    private final Paint mScore = new Paint();

    // Restscore Progress
    private final Paint restScore = new Paint();
    /**
     * onDraw uses this value directly as a sweep angle in degrees, not as a fraction of the
     * ProgressBar's max.
     */
    private int mScoreProgress;

    // Rest Progress
    private int restProgress;

    public String getTitle() {
        return mTitle;
    }

    public ResultPieChartSingle(Context context) {
        super(context);
        init(null, 0);
    }

    public ResultPieChartSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ResultPieChartSingle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void init(AttributeSet attrs, int defStyle) {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Attributes are read by index into the CircularProgressBar styleable, so reordering that
        // styleable's attributes changes which attribute each index below returns.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
        final Resources res = getResources();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colour in XML fails while the view is being built.
        String progressBarColor = typedArray.getString(2);
        if (progressBarColor == null) {
            mProgressColorPaint.setColor(res.getColor(R.color.circular_progress_default_progress));
        } else {
            mProgressColorPaint.setColor(Color.parseColor(progressBarColor));
        }

        String backgroundColor = typedArray.getString(0);
        if (backgroundColor == null) {
            mBackgroundColorPaint.setColor(res.getColor(R.color.progressColor));
        } else {
            mBackgroundColorPaint.setColor(Color.parseColor(backgroundColor));
        }

        // These two colours are fixed from resources and cannot be set through XML attributes.
        mScore.setColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.green_shade));
        restScore.setColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.progressColor));


        String title = typedArray.getString(6);
        if (title != null) {
            mTitle = title;
        }

        String subTitle1 = typedArray.getString(4);
        if (subTitle1 != null) {
            mSubTitle = subTitle1;
        }

        // All attribute reads must come before recycle, because a recycled TypedArray must not be
        // used again.
        typedArray.recycle();

        mProgressColorPaint.setAntiAlias(true);
        mProgressColorPaint.setStyle(Paint.Style.FILL);
        mProgressColorPaint.setStrokeWidth(mStrokeWidth);

        mBackgroundColorPaint.setAntiAlias(true);
        mBackgroundColorPaint.setStyle(Paint.Style.FILL);
        mBackgroundColorPaint.setStrokeWidth(mStrokeWidth);

        mScore.setAntiAlias(true);
        mScore.setStyle(Paint.Style.FILL);
        mScore.setStrokeWidth(mStrokeWidth);

        restScore.setAntiAlias(true);
        restScore.setStyle(Paint.Style.FILL);
        restScore.setStrokeWidth(mStrokeWidth);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        int startAngle;
        startAngle = 270;

        // Canvas angles run clockwise from three o'clock, so 270 is twelve o'clock; with useCenter
        // true the arc is closed into a wedge. A score of 90 covers 270 through 360, the top-right
        // quarter.
        canvas.drawArc(mCircleBounds, startAngle, mScoreProgress, true, mScore);

        // The second wedge starts where the first ends; for example, 270 + 120 = 390 wraps to 30.
        startAngle += mScoreProgress;
        if (startAngle > 360)
            startAngle -= 360;

        // This wedge fills the rest of the circle, so a score of 90 leaves a 270-degree rest
        // wedge.
        canvas.drawArc(mCircleBounds, startAngle, (360 - mScoreProgress), true, restScore);

        // The superclass draws after the wedges, so anything it paints sits on top of the pie.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two measured sides so the circle fits, then adds the static
        // STROKE_WIDTH on each side. With width 200, height 300 and a 20 px stroke, the view
        // measures 240x240 and the bounds are (20, 20, 220, 220).
        int viewHeight = ProgressBar.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int viewWidth = ProgressBar.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int finalValue = Math.min(viewWidth, viewHeight);

        int strokeOffset = STROKE_WIDTH;
        setMeasuredDimension(finalValue + 2 * strokeOffset, finalValue + 2 * strokeOffset);

        // Set the circular bounds
        mCircleBounds.set(strokeOffset, strokeOffset, finalValue + strokeOffset, finalValue + strokeOffset);
    }

    /**
     * The scoreProgress argument is taken as degrees, so callers convert a share to degrees first;
     * 75% becomes 270. This overload takes two arguments, so the one-argument
     * ProgressBar.setProgress does not reach the pie.
     */
    public void setProgress(int scoreProgress, int totalProgress) {

        // Set score progress
        mScoreProgress = scoreProgress;

        // Calculate rest progress
        restProgress = totalProgress - mScoreProgress;

        // Schedules onDraw so the wedges are redrawn with the new sweep.
        invalidate();
    }

    public synchronized void setProgressBarColor(int progressColor) {
        mProgressColorPaint.setColor(progressColor);
        invalidate();
    }

    public synchronized void setSubTitle(String subTitle1) {
        mSubTitle = subTitle1;
        invalidate();
    }

    public synchronized void setTitle(String title) {
        mTitle = title;
        invalidate();
    }
}
