/*
 * Builds a performance tab that shows one card with a circular accuracy gauge and a section that
 * opens and closes. onCreateView inflates the layout, registers the fragment on its own EventBus
 * and starts PerformanceDataLoad. That thread loads nothing: it only posts AFTER_LOAD_DATA, and
 * EventBus hands the event back to onEventMainThread on the main thread, which rebuilds the card.
 * Each card's see-more and see-less views get a PerformanceExpandCollapseListener. Both listeners
 * share the card's product layout and call expand or collapse, which animate that layout's height
 * through PerformanceUtils.slideAnimator.
 */
package com.ixsano.modules.performance;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.performance.data.PerformanceProgressItemsList;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;

import de.greenrobot.event.EventBus;

public class PerformanceFragment extends Fragment
{
    private View view;
    private EventBus eventBus;
    /**
     * Action code carried in EventBusContext; onEventMainThread acts only on this value and
     * ignores any other code.
     */
    private final static int AFTER_LOAD_DATA = 1;
    /**
     * Marks a listener as the see-less handler. A listener built without an action keeps the
     * default 0 and takes the expand branch.
     */
    private final static int SEE_LESS_CLICK = 2;
    private LinearLayout mLLProgressCardParent;
    private PerformanceProgressItemsList performanceProgressItemsList;

    /**
     * Holds the most recent expand animator; collapse declares a local of the same name, so this
     * field never holds a collapse animator.
     */
    private ValueAnimator mAnimator;

    /**
     * Neither the context nor the position is stored; the arguments bundle is empty, so every
     * instance starts the same.
     */
    public static Fragment newInstance(Context context, int position)
    {
        PerformanceFragment f = new PerformanceFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_performance, container, false);

        mLLProgressCardParent = (LinearLayout)view.findViewById(R.id.linear_layout_progress_card_parent);

        // Each fragment gets a private bus, so only the event posted by this fragment's own load
        // thread reaches onEventMainThread. Registering before the thread starts ensures the
        // subscriber exists when the post arrives.
        this.eventBus = new EventBus();
        this.eventBus.register(this);

        // Runs off the main thread; the UI is built only when its event comes back.
        PerformanceDataLoad performanceDataLoad = new PerformanceDataLoad();
        performanceDataLoad.start();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * EventBus calls this on the main thread for each EventBusContext posted to this fragment's
     * bus, selected by the onEventMainThread method name. Any exception is logged, not rethrown.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try
        {
            int actionCode = eventBusContext.getActionCode();
            switch (actionCode)
            {
                // The case has no break, but it is the last label, so nothing falls through.
                case AFTER_LOAD_DATA:
                    createViewForProgressCard();
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Removes any earlier card first, so repeated AFTER_LOAD_DATA events leave a single card
     * rather than piling them up. The gauge shows a fixed 50 percent with an Accuracy subtitle.
     */
    private void createViewForProgressCard()
    {
        try
        {
            if (mLLProgressCardParent != null && mLLProgressCardParent.getChildCount() > 0) {
                mLLProgressCardParent.removeAllViews();
            }

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Inflated without a parent, so the root's XML layout attributes give no layout params
            // here; addView later supplies the container's defaults.
            View v = inflater.inflate(R.layout.performane_card_layout, null);

            CardView mCardView = (CardView) v.findViewById(R.id.card_view);
            TextView mTopicName = (TextView) v.findViewById(R.id.card_topic_name);
            final CircularProgressBar progressBar = (CircularProgressBar)v.findViewById(R.id.progress_bar_circular);
            ImageView mTimeSpentImageView =(ImageView) v.findViewById(R.id.img_time_spent);
            ImageView mPositionImageView =(ImageView) v.findViewById(R.id.img_position);
            TextView mTimeSpentValueTextView = (TextView) v.findViewById(R.id.txt_time_spent_value);
            TextView mTimeSpentStringTextView = (TextView) v.findViewById(R.id.txt_time_spent_string);
            TextView mPositionValueTextView = (TextView) v.findViewById(R.id.txt_position);
            TextView mPositionStringTextView = (TextView) v.findViewById(R.id.txt_position_name);

            TextView mSeeMoreTextView = (TextView) v.findViewById(R.id.txt_see_more);
            TextView mSeeLessTextView = (TextView) v.findViewById(R.id.txt_view_less);
            LinearLayout mLLCardProduct = (LinearLayout) v.findViewById(R.id.ll_card_product);

            progressBar.setTitle("50%");
            progressBar.setSubTitle("Accuracy");
            progressBar.setProgress(50);

            // One-element array so the anonymous pre-draw listener can write the measured height
            // through a final local.
            final  int[] height = new int[1];

            ViewTreeObserver vto = mLLCardProduct.getViewTreeObserver();
            // Fires on the first pre-draw pass after the card is attached and then removes itself.
            // Returning true lets that draw go ahead.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // Pin the product layout to its measured height once, before the first draw
                    mLLCardProduct.getViewTreeObserver().removeOnPreDrawListener(this);
                    height[0] = mLLCardProduct.getHeight();
                    ViewGroup.LayoutParams layoutParams = mLLCardProduct.getLayoutParams();
                    layoutParams.height = height[0];
                    mLLCardProduct.setLayoutParams(layoutParams);
                    return true;
                }
            });

            // Built with the constructor that sets no action, so action stays 0 and a click
            // expands the product layout.
            mSeeMoreTextView.setOnClickListener(new PerformanceExpandCollapseListener(mSeeMoreTextView, mSeeLessTextView, mLLCardProduct, height[0]));

            // Passing SEE_LESS_CLICK sends clicks on this view down the collapse branch.
            mSeeLessTextView.setOnClickListener(new PerformanceExpandCollapseListener(mSeeMoreTextView, mSeeLessTextView, mLLCardProduct, SEE_LESS_CLICK, height[0]));

            // Animates the gauge from 0 to 50. Only the finish callback does any work, setting the
            // subtitle again.
            progressBar.animateProgressTo(0,50, new CircularProgressBar.ProgressAnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationProgress(int progress) {
                }

                @Override
                public void onAnimationFinish() {
                    progressBar.setSubTitle("Accuracy");
                }
            });

            // The card is attached last, after its listeners are in place; attaching it is what
            // leads to the pre-draw pass that pins the product layout's height.
            mLLProgressCardParent.addView(v);
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Only passes the flag to the superclass; becoming visible does not reload or rebuild
     * anything.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void addViewForProduct(LinearLayout layout)
    {
        try
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Makes the view visible and measures it with UNSPECIFIED specs, so the content's full height
     * is measured without limits. It then animates the height from the given start up to that
     * measured value.
     */
    private void expand(final View v, int height) {

        v.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.UNSPECIFIED);

        v.measure(widthSpec, heightSpec);

        // Kept in the field, so the latest expand animator can still be reached after this method
        // returns.
        mAnimator = PerformanceUtils.slideAnimator(height, v.getMeasuredHeightAndState(), v);
        mAnimator.start();

    }

    /**
     * Animates the height from the last measured value down to the given height. When the
     * animation ends, it removes every child if the view is a ViewGroup, then hides the view.
     */
    private void collapse(final View v, int height) {
        int finalHeight = v.getHeight();

        // getMeasuredHeightAndState returns the result of the last measure pass, such as the one
        // expand ran.
        ValueAnimator mAnimator = PerformanceUtils.slideAnimator(v.getMeasuredHeightAndState(), height, v);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (v instanceof ViewGroup) {
                    ((ViewGroup) v).removeAllViews();
                }
                // GONE means the layout takes no space, whatever height the animation stopped at.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();

    }

    /**
     * One click-handler class serves both buttons of a card. The action field picks expand or
     * collapse, and both instances of a card point at the same product layout.
     */
    class PerformanceExpandCollapseListener implements View.OnClickListener
    {

        TextView seeMoreView;
        TextView seeLessView;
        LinearLayout layout;
        int action;
        int height;

        /**
         * Expand variant: action keeps its default 0.
         */
        public PerformanceExpandCollapseListener(TextView mSeeMoreTextView, TextView mSeeLessTextView, LinearLayout mLinearLayoutCardProduct, int height) {
            this.layout = mLinearLayoutCardProduct;
            this.seeMoreView = mSeeMoreTextView;
            this.seeLessView = mSeeLessTextView;
            this.height = height;
        }

        /**
         * Collapse variant: callers pass SEE_LESS_CLICK as actionReq.
         */
        public PerformanceExpandCollapseListener(TextView mSeeMoreTextView, TextView mSeeLessTextView, LinearLayout mLinearLayoutCardProduct, int actionReq, int height) {
            this.layout = mLinearLayoutCardProduct;
            this.seeMoreView = mSeeMoreTextView;
            this.seeLessView = mSeeLessTextView;
            this.action = actionReq;
            this.height =  height;
        }

        @Override
        public void onClick(View view)
        {
            try
            {
                if(this.action == SEE_LESS_CLICK)
                {
                    // See-less is hidden before the collapse starts and see-more is shown after
                    // it, so only one of the two buttons is visible at a time.
                    this.seeLessView.setVisibility(View.GONE);
                    // Children are dropped once the collapse ends, so the next expand starts from an
                    // empty layout.
                    collapse(this.layout, this.height);
                    this.seeMoreView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // See-more is hidden and see-less shown around the expand, the mirror of the
                    // collapse branch.
                    this.seeMoreView.setVisibility(View.GONE);
                    addViewForProduct(this.layout);
                    this.layout.setVisibility(View.VISIBLE);
                    expand(this.layout, this.height);
                    this.seeLessView.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
            }
        }
    }

    /**
     * Plain Thread subclass that reads the outer fragment's eventBus field, so it must be started
     * only after onCreateView has created and registered that bus.
     */
    public class PerformanceDataLoad extends Thread
    {
        @Override
        public void run() {
            // A Thread built without a Runnable does nothing in its base run, so this call has no
            // effect.
            super.run();
            eventBus.post(new EventBusContext(AFTER_LOAD_DATA));
        }
    }
}
