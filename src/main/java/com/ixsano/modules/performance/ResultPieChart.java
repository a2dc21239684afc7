/*
 * Draws a three-wedge pie on top of a ProgressBar: the correct, wrong and unattempted values given
 * to setProgress(int,int,int) are used directly as sweep angles in degrees, laid end to end
 * clockwise from 225°. onMeasure fills the shared circle bounds that onDraw uses both for the
 * wedges and for centring the title and subtitle, so layout has to happen before anything useful
 * is drawn. init reads colours and texts from XML attributes once, at construction, and sets up
 * the paints. The setters later change that state and call invalidate so that onDraw repaints.
 * animateProgressTo moves the ProgressBar's own single progress value over time, separately from
 * the wedge angles.
 */
package com.ixsano.modules.performance;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;

import androidx.core.content.ContextCompat;

public class ResultPieChart extends ProgressBar {

    private final RectF mCircleBounds = new RectF();

    private final Paint mProgressColorPaint = new Paint();
    private final Paint mBackgroundColorPaint = new Paint();

    private final Paint mCorctQuePaint = new Paint();
    private final Paint mWrngQuePaint = new Paint();
    private final Paint mUnAtmptdQuePaint = new Paint();

    private final Paint mTitlePaint = new Paint();
    private final Paint mSubTitlePaint = new Paint();

    /**
     * Screen density from the application context, read once when the class loads. A dp value
     * times this, plus 0.5 and truncated, is rounded to whole pixels; for example, 10 dp at
     * density 2.0 gives 20 px.
     */
    private static final float scale = IxsaNoApp.getCustomAppContext().getResources().getDisplayMetrics().density;

    /**
     * Ten dp in pixels; both the static STROKE_WIDTH used for the layout inset and the
     * per-instance stroke width copy this value.
     */
    private static int pixels = (int) ((10 * scale) + 0.5f);
    private static final int STROKE_WIDTH = pixels;
    private int mStrokeWidth = pixels;

    /**
     * Sweep angles in degrees for each wedge, not percentages; for a full circle they sum to 360,
     * for example 180, 90 and 90.
     */
    private  int correctQueProgress;
    private  int wrongQueProcess;
    private  int unAtmptQueProgress;



    /**
     * Text sizes for the title and subtitle, 30 dp and 12 dp converted to pixels.
     */
    int TITLE_STROKE_WIDTH = (int) ((30 * scale) + 0.5f);
    int SUB_TITLE_STROKE_WIDTH = (int) ((12 * scale) + 0.5f);
    /**
     * These default to empty rather than null, so onDraw draws them unless a setter later passes
     * null.
     */
    private String mTitle = "";
    private String mSubTitle = "";








    /**
     * The code-only constructor passes null attributes, so init falls back to its default colours
     * and empty texts.
     */
    public ResultPieChart(Context context) {
        super(context);
        init(null, 0);

    }

    public ResultPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ResultPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    /**
     * Stores the three wedge angles and schedules a redraw; it leaves the ProgressBar's own
     * progress value untouched.
     */
    public void setProgress(int correctQueProgress, int wrongQueProcess, int unAtmptQueProgress) {
        this.correctQueProgress = correctQueProgress;
        this.wrongQueProcess = wrongQueProcess;
        this.unAtmptQueProgress = unAtmptQueProgress;
        invalidate();
    }

    public void init(AttributeSet attrs, int defStyle) {


        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Attributes are read by position (1, 2, 3 and 5) within the ResultPieChart styleable
        // array, so the order of its declared attributes must match these indices.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ResultPieChart, defStyle, 0);

        final Resources res = getResources();

        String progressColor = a.getString(1);


        // An XML colour string goes through Color.parseColor, which throws
        // IllegalArgumentException if the string is not a recognised colour; only a missing
        // attribute falls back to the resource colour.
        if (progressColor == null) {
            mProgressColorPaint.setColor(res.getColor(R.color.circular_progress_default_progress));
        } else {
            mProgressColorPaint.setColor(Color.parseColor(progressColor));
        }

        String backgroundColor = a.getString(2);
        if (backgroundColor == null) {
            mBackgroundColorPaint.setColor(res.getColor(R.color.gray_2));
        } else {
            mBackgroundColorPaint.setColor(Color.parseColor(backgroundColor));
        }

        // The wedge colours come only from app resources and cannot be set from XML.
        mCorctQuePaint.setColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.green_shade));
        mWrngQuePaint.setColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.red_shade));
        mUnAtmptdQuePaint.setColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.yellow_shade));


        String title = a.getString(3);
        if (title != null) {
            mTitle = title;
        }

        String subTitle = a.getString(5);
        if (subTitle != null) {
            mSubTitle = subTitle;
        }

        // Recycling hands the typed array back to the system, so every attribute read must come
        // before this call.
        a.recycle();

        mProgressColorPaint.setAntiAlias(true);
        mProgressColorPaint.setStyle(Paint.Style.FILL);
        mProgressColorPaint.setStrokeWidth(mStrokeWidth);

        mBackgroundColorPaint.setAntiAlias(true);
        mBackgroundColorPaint.setStyle(Paint.Style.FILL);
        mBackgroundColorPaint.setStrokeWidth(mStrokeWidth);




        // FILL style, combined with drawArc's useCenter set to true in onDraw, turns each arc into
        // a solid pie slice.
        mCorctQuePaint.setAntiAlias(true);
        mCorctQuePaint.setStyle(Paint.Style.FILL);
        mCorctQuePaint.setStrokeWidth(mStrokeWidth);

        mWrngQuePaint.setAntiAlias(true);
        mWrngQuePaint.setStyle(Paint.Style.FILL);
        mWrngQuePaint.setStrokeWidth(mStrokeWidth);

        mUnAtmptdQuePaint.setAntiAlias(true);
        mUnAtmptdQuePaint.setStyle(Paint.Style.FILL);
        mUnAtmptdQuePaint.setStrokeWidth(mStrokeWidth);

        mTitlePaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the middle of the text, so both lines
        // sit centred on the circle.
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(TITLE_STROKE_WIDTH);

        mSubTitlePaint.setAntiAlias(true);
        mSubTitlePaint.setTextAlign(Paint.Align.CENTER);
        mSubTitlePaint.setTextSize(SUB_TITLE_STROKE_WIDTH);

    }

    /**
     * onDraw and the synchronized setters lock the same view instance, so title, subtitle or
     * colour cannot change partway through a draw.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Canvas angles run clockwise from three o'clock, so 225 puts the first wedge's start at
        // the upper left. Trace: correct 90 and wrong 100 start the wrong wedge at 315, then 315 +
        // 100 = 415 wraps to 55 for the unattempted wedge.
        int startAngle = 225;

        int angle;

        angle = correctQueProgress;
        canvas.drawArc(mCircleBounds, startAngle, angle, true, mCorctQuePaint);

        startAngle = startAngle + angle;
        // the wrong-answer slice starts at the wrapped angle, while the next slice uses the unwrapped sum
        int wrongStartAngle = startAngle;
        // Only one 360 is subtracted; with correct 200, the wrong wedge starts at 425 - 360 = 65.
        if (startAngle > 360) {
            wrongStartAngle = startAngle - 360 ;
        }

       angle = wrongQueProcess;
       canvas.drawArc(mCircleBounds, wrongStartAngle, angle, true, mWrngQuePaint);


        startAngle = startAngle + wrongQueProcess;

        if (startAngle > 360) {
            startAngle = startAngle - 360;
        }

        angle = unAtmptQueProgress;
        canvas.drawArc(mCircleBounds, startAngle, angle, true, mUnAtmptdQuePaint);

        // Called after the wedges, so the ProgressBar's own drawable paints over them.
        super.onDraw(canvas);

        // The title baseline sits at the circle's centre, and the subtitle baseline sits one
        // subtitle text size below it.
        if (mTitle != null) {
            canvas.drawText(mTitle, mCircleBounds.centerX(), mCircleBounds.centerY(), mTitlePaint);
        }
        if (mSubTitle != null) {
            canvas.drawText(mSubTitle, mCircleBounds.centerX(), mCircleBounds.centerY() + SUB_TITLE_STROKE_WIDTH, mSubTitlePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // when the spec is UNSPECIFIED.
        final int height = getDefaultSize (getSuggestedMinimumHeight (), heightMeasureSpec);
        final int width = getDefaultSize (getSuggestedMinimumWidth (), widthMeasureSpec);
        final int min = Math.min (width, height) - STROKE_WIDTH * 2;
        // Insets the square by the stroke width on every side. With a 240x240 view and stroke 20,
        // min is 200 and the bounds are 20..220.
        setMeasuredDimension (min + STROKE_WIDTH * 2 , min + STROKE_WIDTH * 2);

        // Adding the stroke back twice makes the measured size equal the smaller of width and
        // height, so the view is always square; onDraw draws into these bounds.
        mCircleBounds.set(STROKE_WIDTH,  STROKE_WIDTH, min + STROKE_WIDTH, min + STROKE_WIDTH);
    }

    /**
     * Sets the progress and redraws the view
     * @param progress progress value
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }

    /**
     * Animate the progress from one value to another
     * @param from Start progress
     * @param to   End progress
     * @param listener Animation listener
     */
    public void animateProgressTo(int from, final int to, final CircularProgressBar.ProgressAnimationListener listener) {
        // A from of zero skips this call, so the bar is not reset first and keeps its current
        // value until the first frame.
        if (from != 0) {
            setProgress(from);
        }

        // Runs for 1.5 s at a constant rate from from to to; the progress itself is applied in the
        // update listener below.
        final ObjectAnimator animation = ObjectAnimator.ofFloat(this, "animateProgress", from, to);
        animation.setDuration(1500);
        animation.setInterpolator(new LinearInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting exactly to at the end lands the final value whatever the last frame
                // produced. Cancelling does nothing, so after a cancel the bar keeps the last
                // frame's value.
                setProgress(to);
                if(listener != null) {
                    listener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The float is truncated, so an animation from 0 to 10 yields 0 through 9 for most
                // of its run. Only a changed whole number triggers setProgress and the listener,
                // which avoids repeat calls for the same value.
                int animProgress = ((Float) valueAnimator.getAnimatedValue()).intValue();
                if (animProgress != getProgress()) {
                    setProgress(animProgress);
                    if(listener != null) {
                        listener.onAnimationProgress(animProgress);
                    }
                }
            }
        });
        animation.start();
    }

    /**
     * Set the title text
     */
    public synchronized void setTitle(String text) {
        // Null is accepted; onDraw then skips the title line.
        this.mTitle = text;
        invalidate();
    }

    /**
     * Set the subtitle text
     */
    public synchronized void setSubTitle(String text) {
        this.mSubTitle = text;
        invalidate();
    }

    /**
     * Set the progress color to a specific value
     */
    public synchronized void setProgressBarColor(int color) {
        // Only the progress paint changes; the wedge colours stay as init set them.
        mProgressColorPaint.setColor(color);
        invalidate();
    }

    public String getTitle() {
        return mTitle;
    }

    /** Listener */
    public interface ProgressAnimationListener {
        /**
         * Callbacks for the start of an animation, each changed whole progress value, and its
         * finish.
         */
        public void onAnimationStart();
        public void onAnimationFinish();
        public void onAnimationProgress(int progress);
    }

}
