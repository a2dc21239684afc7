/*
 * Builds the progress tab: one card per topic of the selected exam, each with a completion gauge,
 * a colour-coded rating and a product list that opens and closes. onCreateView registers the
 * fragment on a private EventBus and starts ProgressDataLoad. On a background thread, that loader
 * reads the shared PerformanceProgressItemsList singleton, stores the exam's topic map in
 * topicItems and posts AFTER_LOAD_DATA only when the map is non-empty. onEventMainThread then
 * builds the cards on the main thread. Each card's see-more listener fills its product layout with
 * rows and animates it open; the see-less listener animates it shut and clears it.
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
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.performance.data.PerformanceProgressItems;
import com.ixsano.modules.performance.data.PerformanceProgressItemsList;
import com.ixsano.modules.performance.data.ProductItems;
import com.ixsano.modules.performance.data.TopicItems;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

import androidx.core.content.ContextCompat;

public class ProgressFragment extends Fragment
{
    private View view;
    private EventBus eventBus;
    /**
     * Action code carried in EventBusContext; onEventMainThread acts only on this value.
     */
    private final static int AFTER_LOAD_DATA = 1;
    /**
     * Marks the collapse listener. A listener built with the product-map constructor keeps action
     * 0 and expands.
     */
    private final static int SEE_LESS_CLICK = 2;
    /**
     * Container for the topic cards; it is emptied on every rebuild.
     */
    private LinearLayout mLLProgressCardParent;
    /**
     * Written by the load thread for the selected exam; after that, only its topic map is used.
     */
    private PerformanceProgressItems performanceProgressItems;
    private ValueAnimator mAnimator;
    /**
     * Written by the load thread and read on the main thread once the event arrives. LinkedHashMap
     * keeps insertion order, which becomes the on-screen card order.
     */
    private LinkedHashMap<String, TopicItems> topicItems;

    /**
     * Neither the context nor the position is kept; every instance gets an empty arguments bundle.
     */
    public static Fragment newInstance(Context context, int position)
    {
        ProgressFragment f = new ProgressFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_performance, container, false);

        mLLProgressCardParent = (LinearLayout)view.findViewById(R.id.linear_layout_progress_card_parent);

        // Each fragment gets a private bus, and registering it before the loader starts ensures
        // the posted event finds this subscriber.
        this.eventBus = new EventBus();
        this.eventBus.register(this);

        // The loader reads data off the main thread; cards are built only once its event is
        // delivered back.
        ProgressDataLoad progressDataLoad = new ProgressDataLoad();
        progressDataLoad.start();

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
     * EventBus delivers this on the main thread, chosen by the onEventMainThread method name. Any
     * exception is logged, not rethrown.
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
     * Clears earlier cards, then inflates one card per topic in topicItems order. An exception in
     * any card is caught outside the loop, so it stops the loop and keeps the cards already added.
     */
    private void createViewForProgressCard()
    {
        try
        {
            if (mLLProgressCardParent != null && mLLProgressCardParent.getChildCount() > 0) {
                mLLProgressCardParent.removeAllViews();
            }

            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for(final String topicKey: topicItems.keySet() )
            {
                // Inflated without a parent; addView later gives the card the container's default
                // layout params.
                View v = inflater.inflate(R.layout.progress_card_layout, null);
                CardView mCardView = (CardView) v.findViewById(R.id.card_view);

                TextView mTopicName = (TextView) v.findViewById(R.id.card_topic_name);
                final CircularProgressBar progressBar = (CircularProgressBar)v.findViewById(R.id.progress_bar_circular);
                TextView mProgressAccuracyRate =(TextView) v.findViewById(R.id.card_accuracy_rate);
                TextView mProgressAccuracyType =(TextView) v.findViewById(R.id.card_accuracy_rate_type);
                TextView mProgressAccuracyTypeBad =(TextView) v.findViewById(R.id.card_accuracy_rate_type_bad);
                TextView mProgressAccuracyTypeAverage =(TextView) v.findViewById(R.id.card_accuracy_rate_type_average);
                TextView mProgressAccuracyString = (TextView) v.findViewById(R.id.card_accuracy_rate_text);

                TextView mSeeMoreTextView = (TextView) v.findViewById(R.id.txt_see_more);
                TextView mSeeLessTextView = (TextView) v.findViewById(R.id.txt_view_less);
                LinearLayout mLLCardProduct = (LinearLayout) v.findViewById(R.id.ll_card_product);

                // The completion value is used as a percentage: it feeds the gauge, its title and
                // the rate text. For example, 62 gives "62%".
                int progressCompleted = this.topicItems.get(topicKey).getCmplt();
                progressBar.setTitle(String.valueOf(progressCompleted).concat("%"));
                progressBar.setSubTitle("Completed");
                progressBar.setProgress(progressCompleted);

                mTopicName.setText(this.topicItems.get(topicKey).getT_name());
                mProgressAccuracyRate.setText((String.valueOf(progressCompleted).concat("%")));

                // Three bands: 40 or below shows the bad label in red, 41 to 75 the average label
                // in golden yellow, and above 75 the good label in green. For example, 40 is red,
                // 41 yellow and 76 green. Only the matching label is made visible here.
                if(progressCompleted <= 40)
                {
                    mProgressAccuracyTypeBad.setVisibility(View.VISIBLE);
                    mProgressAccuracyRate.setTextColor(ContextCompat.getColor(getActivity(), R.color.cb_errorRed));
                    progressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.cb_errorRed));
                }
                else if(progressCompleted <= 75)
                {
                    mProgressAccuracyTypeAverage.setVisibility(View.VISIBLE);
                    mProgressAccuracyRate.setTextColor(ContextCompat.getColor(getActivity(), R.color.golden_yellow));
                    progressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.golden_yellow));
                }
                else
                {
                    mProgressAccuracyType.setVisibility(View.VISIBLE);
                    mProgressAccuracyRate.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                    progressBar.setProgressBarColor(ContextCompat.getColor(getActivity(), R.color.green));
                }

                // Animates the gauge from 0 up to the completion value; the finish callback then
                // sets the subtitle again.
                progressBar.animateProgressTo(0,progressCompleted, new CircularProgressBar.ProgressAnimationListener() {
                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationProgress(int progress) {
                    }

                    @Override
                    public void onAnimationFinish() {
                        progressBar.setSubTitle("completed");
                    }
                });

                // One-element array so the anonymous pre-draw listener can store the measured
                // height through a final local.
                final int[] height = new int[1];

                ViewTreeObserver vto = mLLCardProduct.getViewTreeObserver();
                // Fires once, on the first pre-draw pass after the card is attached, then removes
                // itself. Returning true lets the draw continue.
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

                // This listener carries the topic's product map and keeps action 0, so a click
                // fills the layout with rows and expands it.
                mSeeMoreTextView.setOnClickListener(new ProgressExpandCollapseListener(mSeeMoreTextView, mSeeLessTextView, mLLCardProduct, height[0], this.topicItems.get(topicKey).getProduct()));

                // The literal 2 equals SEE_LESS_CLICK, so clicks here collapse the layout.
                mSeeLessTextView.setOnClickListener(new ProgressExpandCollapseListener(mSeeMoreTextView, mSeeLessTextView, mLLCardProduct, 2, height[0]));

                // Attaching the card is what leads to the pre-draw pass that pins its product
                // layout's height.
                mLLProgressCardParent.addView(v);
            }

        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Appends one row for each product that is non-null and has a ptype above 0; other entries are
     * skipped. Rows go after any children already in the layout. A null map throws inside the try
     * and is only logged.
     */
    private void addViewForProduct(LinearLayout layout, LinkedHashMap<String,ProductItems> products)
    {
        try
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for(String productKey: products.keySet())
            {
                ProductItems productItem = products.get(productKey);
                if(productItem != null && productItem.getPtype() > 0)
                {
                    View v = inflater.inflate(R.layout.progress_card_product_layout,null);

                    ImageView productImage = (ImageView)v.findViewById(R.id.product_image_type);
                    TextView productName = (TextView)v.findViewById(R.id.product_name);
                    TextView productStatus= (TextView)v.findViewById(R.id.product_percent_taken);
                    TextView productClick = (TextView)v.findViewById(R.id.product_open);

                    String productNameString =  productItem.getP_name();
                    // Looked up again by key, which gives the same item as productItem. For
                    // example, a completion of 30 gives "30% complete".
                    String productPercent = products.get(productKey).getCmplt() + "% complete";
                    String productOpen = "ATTEMPT MORE";

                    productName.setText(productNameString);
                    productStatus.setText(productPercent);
                    productClick.setText(productOpen);

                    // Rows are inflated without a parent and take the layout's default params when
                    // added.
                    layout.addView(v);
                }
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Shows the view and measures it with UNSPECIFIED specs so the product rows' full height is
     * found without limits. It then animates the height from the given start up to that measured
     * value.
     */
    private void expand(final View v, int height) {

        v.setVisibility(View.VISIBLE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.UNSPECIFIED);

        v.measure(widthSpec, heightSpec);

        // Kept in the field so the latest expand animator stays reachable after this method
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

        // getMeasuredHeightAndState gives the result of the last measure pass, such as the one
        // expand ran. The local animator shadows the field of the same name.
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
     * One click-handler class for both buttons of a card. The action field picks the branch, and
     * both instances of a card share the same product layout.
     */
    class ProgressExpandCollapseListener implements View.OnClickListener
    {

        TextView seeMoreView;
        TextView seeLessView;
        LinearLayout layout;
        int action;
        int height;
        LinkedHashMap<String,ProductItems> products;

        /**
         * Expand variant: keeps the topic's product map, and action stays 0.
         */
        public ProgressExpandCollapseListener(TextView mSeeMoreTextView, TextView mSeeLessTextView, LinearLayout mLinearLayoutCardProduct, int height, LinkedHashMap<String,ProductItems> products) {
            this.layout = mLinearLayoutCardProduct;
            this.seeMoreView = mSeeMoreTextView;
            this.seeLessView = mSeeLessTextView;
            this.height = height;
            this.products = products;
        }

        /**
         * Collapse variant: products stays null, which is fine because the collapse branch never
         * reads it.
         */
        public ProgressExpandCollapseListener(TextView mSeeMoreTextView, TextView mSeeLessTextView, LinearLayout mLinearLayoutCardProduct, int actionReq, int height) {
            this.layout = mLinearLayoutCardProduct;
            this.seeMoreView = mSeeMoreTextView;
            this.seeLessView = mSeeLessTextView;
            this.height =  height;
            this.action = actionReq;
        }

        @Override
        public void onClick(View view)
        {
            try
            {
                if(this.action == SEE_LESS_CLICK)
                {
                    // See-less is hidden before the collapse starts and see-more is shown after
                    // it, so only one button is visible at a time.
                    this.seeLessView.setVisibility(View.GONE);
                    // Each expand adds the product rows again, so clearing them once the collapse
                    // ends keeps a second expand from doubling the list.
                    collapse(this.layout, this.height);
                    this.seeMoreView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Rows are added before the layout is shown and measured, so expand animates
                    // up to a height that includes them.
                    this.seeMoreView.setVisibility(View.GONE);
                    addViewForProduct(this.layout, this.products);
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
     * Plain Thread subclass that writes performanceProgressItems and topicItems on the outer
     * fragment and posts to its bus. It must start only after onCreateView has registered that
     * bus.
     */
    public class ProgressDataLoad extends Thread
    {
        @Override
        public void run() {
            // A Thread built without a Runnable does nothing in its base run, so this call has no
            // effect.
            super.run();

            // A process-wide singleton that holds data loaded elsewhere; this thread only reads
            // it.
            PerformanceProgressItemsList individualPerformanceProgressData = PerformanceProgressItemsList.getInstance();

            // If the data is null, getInstance is called a second time with no wait in between;
            // the next check decides whether anything is read.
            if(individualPerformanceProgressData.getPerformanceProgressData() == null)
            {
                individualPerformanceProgressData = PerformanceProgressItemsList.getInstance();
            }

            if (individualPerformanceProgressData.getPerformanceProgressData() != null)
            {
                // The selected exam id, turned into a string, is the key into the data map. An
                // exam with no entry leaves topicItems at its previous value.
                int examId = AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext());
                performanceProgressItems = individualPerformanceProgressData.getPerformanceProgressData().getData().get(String.valueOf(examId));

                if (performanceProgressItems != null)
                    topicItems = performanceProgressItems.getTopic();
            }

            // The event is posted only for a non-empty topic map. An empty or missing map leaves
            // the tab with no cards, and the card loop runs only after a usable map has been
            // stored.
            if(topicItems != null && topicItems.size() > 0)
            eventBus.post(new EventBusContext(AFTER_LOAD_DATA));
        }
    }
}
