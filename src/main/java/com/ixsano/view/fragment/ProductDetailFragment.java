/*
 * Shows the detail page of one product (mock test, question bank or ebook) from data the host
 * ProductInfoActivity has already loaded, and redraws the similar-product and review cards when
 * the host later delivers fresh lists. onAttach keeps the host as both data source and callback;
 * onCreateView takes the product type from the arguments and the lists and product info from the
 * host, finds the views, hides the scroll view, wires the view-more buttons and calls
 * drawDetailLayout. drawDetailLayout fills the header for the product type, shows each section
 * card only when its list has items, and finally reveals the content and hides the shared loading
 * indicator. Most sections show a few rows inline, and their view-more buttons ask the host to add
 * a dialog fragment with the full content. Most methods catch every exception and only log it, so
 * a failure stops that step and leaves the screen as far as it was drawn.
 */
package com.ixsano.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.cardview.widget.CardView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.ebooks.model.EbookProductInfo;
import com.ixsano.modules.mocktests.model.MockTestProductInfo;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.questionbank.model.QBProductInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.ui.charts.FlowLayout;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.adapters.GridSimilarProductListAdapter;
import com.ixsano.view.rowitems.ProductRowItem;
import com.ixsano.view.rowitems.ReviewsRowItem;
import com.ixsano.view.rowitems.TestRowItem;
import com.ixsano.view.ui.UIComponentHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All five view-more buttons share this fragment as their click listener, and onClick tells them
 * apart by view id.
 */
public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Taken from UIComponentHandler.getInstance() only in showLayoutHideProgress, so it stays null
     * until a draw reaches that step.
     */
    UIComponentHandler uiComponentHandler;
    TextView product_description_tv;
    TextView productPrice_tv;
    /**
     * Second price text, made visible only when MRP and physical price are both non-zero and
     * differ; otherwise it is hidden and productPrice_tv alone shows the price.
     */
    TextView productmrp_tv;
    TextView recommendation_tv;
    TextView productBy_tv;
    TextView productName_tv;
    /**
     * Section cards whose visibility drawDetailLayout sets from the size of the matching list;
     * drawReviewsLayout and the refresh handlers may change it again later.
     */
    CardView timelineCard;
    CardView examCard;
    CardView reviewCard;
    CardView similarCard;
    CardView topicsCard;
    TextView cardProductHeaderReviews;
    FlowLayout examLayout;
    LinearLayout topicsCoveredLayout;
    LinearLayout timelineLayout;
    LinearLayout reviewsLayout;
    RelativeLayout listOfReviewsLayout;
    TextView viewMoreDescriptionBtn;
    TextView viewMoreTopicsBtn;
    TextView viewMoreTimelineBtn;
    TextView viewMoreReviewsBtn;
    TextView viewMoreSimilarProductBtn;
    GridView similarProductLayout;
    /**
     * Rebuilt on every drawSimilarProductsLayout call around the current similar-product list.
     */
    GridSimilarProductListAdapter gridAdapter;
    NestedScrollView scrollView;
    /**
     * Set in onAttach, which runs before onCreateView, so setProductInfoData can read from it; it
     * stays null when the host is not a ProductInfoActivity.
     */
    ProductInfoActivity activity;
    /**
     * The same host object seen through the callback interface; onClick reports the read flags
     * through it.
     */
    OnViewMoreDescriptionSelected  onViewMoreDescriptionSelected;
    // 61 = mock test, 62 = question bank, 63 = ebook
    int productType = 61;
    /**
     * Analytics category picked by productType in setProductInfoData; it is passed to the grid
     * adapter, the similar-product click and each impression, and stays null for an unknown type.
     */
    private String productCategory;

    /**
     * Only the info object that matches productType is filled; the other two stay null, and each
     * postExecute method reads just its own.
     */
    private QBProductInfo qbProductInfo = null;
    private MockTestProductInfo mtProductInfo = null;
    private EbookProductInfo ebookProductInfo = null;

    /**
     * Only mock tests fill this from the host; for the other types it stays an empty list, so
     * drawDetailLayout hides the timeline card.
     */
    private ArrayList<TestRowItem> rowItemsTestList = new ArrayList<TestRowItem>();
    private List<String> examNames = new ArrayList<String>();
    private List<String> topicsList = new ArrayList<String>();
    private ArrayList<ProductRowItem> rowItemsSimilarProducts = new ArrayList<ProductRowItem>();
    /**
     * Has no initializer; onCreateView sets it to an empty list before setProductInfoData replaces
     * it with the host's list.
     */
    private ArrayList<ReviewsRowItem> rowItemsProductReviews;

    /**
     * Both flags only ever go from false to true, so once a dialog has been opened the host keeps
     * being told so on every later report.
     */
    private boolean isReadReview = false;
    private boolean isReadDescription = false;


    /**
     * Implemented by the host; it receives both read flags together after the description or
     * reviews view-more button is tapped, one of them having just turned true.
     */
    public interface OnViewMoreDescriptionSelected {
        public void onViewMoreDesSelected(boolean isReadDecription, boolean isReadReview);
    }

    /**
     * If the host is not a ProductInfoActivity the first cast throws, the exception is only logged
     * and both fields stay null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (ProductInfoActivity) activity;

            // A ProductInfoActivity that does not implement the callback leaves activity set but
            // this field null.
            onViewMoreDescriptionSelected = (ProductDetailFragment.OnViewMoreDescriptionSelected) activity;
        }
        catch (ClassCastException ex) {
            DebugHandler.LogException(ex);
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything after inflation sits in one try block; whatever step throws, the error is
        // logged and the view built so far is still returned.
        View rootView = inflater.inflate(
                R.layout.new_product_detail_fragment, null);


        try {
            // Gives the field a non-null default in case setProductInfoData throws before it
            // assigns the host's reviews.
            rowItemsProductReviews =  new ArrayList<ReviewsRowItem>();

            // Must run before drawDetailLayout, which reads productType, the info objects and
            // every list this call fills.
            setProductInfoData();

            //findViewByIds
            product_description_tv = (TextView) rootView
                    .findViewById(R.id.cardProductDescriptionText);
            productBy_tv = (TextView) rootView
                    .findViewById(R.id.byProductText);
            recommendation_tv = (TextView) rootView
                    .findViewById(R.id.recommandationsText);
            productPrice_tv = (TextView) rootView
                    .findViewById(R.id.productPriceText);
            productmrp_tv = (TextView) rootView
                    .findViewById(R.id.product_mrp_left_ps);
            productName_tv =  (TextView) rootView
                    .findViewById(R.id.cardProductName);
            viewMoreDescriptionBtn = (TextView) rootView
                    .findViewById(R.id.viewMoreDescriptionDesc);
            viewMoreTopicsBtn = (TextView) rootView
                    .findViewById(R.id.viewMoreDescriptionTopics);
            viewMoreTimelineBtn = (TextView) rootView
                    .findViewById(R.id.viewMoreDescriptionTimeline);
            viewMoreReviewsBtn = (TextView) rootView
                    .findViewById(R.id.viewMoreDescriptionReviews);
            viewMoreSimilarProductBtn = (TextView) rootView
                    .findViewById(R.id.viewMoreDescriptionSimilar);
            examLayout = (FlowLayout) rootView
                    .findViewById(R.id.listOfExams);
            topicsCoveredLayout = (LinearLayout) rootView
                    .findViewById(R.id.listOfTopics);
            timelineLayout = (LinearLayout) rootView
                    .findViewById(R.id.listOfTimeline);
            reviewsLayout = (LinearLayout) rootView
                             .findViewById(R.id.listOfReviews);
            listOfReviewsLayout = (RelativeLayout) rootView
                                .findViewById(R.id.listOfReviewsLayout);
            similarProductLayout = (GridView) rootView
                                .findViewById(R.id.listOfSimilarProducts);
            timelineCard = (CardView) rootView
                    .findViewById(R.id.cardProductTimeline);
            topicsCard = (CardView) rootView
                    .findViewById(R.id.cardProductTopics);
            examCard = (CardView) rootView
                    .findViewById(R.id.cardProductExams);
            similarCard = (CardView) rootView
                    .findViewById(R.id.cardProductSimilar);
            reviewCard = (CardView) rootView
                    .findViewById(R.id.cardProductReviews);

            scrollView = (NestedScrollView) rootView.findViewById(R.id.product_scrollview);

            cardProductHeaderReviews = (TextView) rootView.findViewById(R.id.cardProductHeaderReviews);

            // Content stays hidden until drawDetailLayout finishes; if drawing throws before its
            // last step, the scroll view remains hidden and the loading indicator is not
            // dismissed.
            hideMainLayout();

            // The listeners are set before the draw so the buttons respond as soon as
            // drawDetailLayout shows them.
            initiateOnClickListeners();

            drawDetailLayout();

            ((ProductInfoActivity) getActivity()).setFragmentRefreshListener(new ProductInfoActivity.FragmentRefreshListener() {
                @Override
                public void onSimilarProductRefreshed(ArrayList<ProductRowItem> rowItems) {
                    // Only a non-empty list replaces the current grid.
                    showSimilarProductAfterDownload(rowItems);
                }

                @Override
                public void onReviewCall() {

                }

                @Override
                public void onReviewRefreshed(ArrayList<ReviewsRowItem> rowItems) {
                    // A non-empty list clears and redraws the review rows.
                    showReviewsAfterDownload(rowItems);
                }
            });

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

        return rootView;
    }

    public void hideMainLayout() {
        // Hidden while the screen is being filled.
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Reveals the content, asks the host to show its buy-now layout and hides the shared loading
     * indicator, in that order; drawDetailLayout calls it as its last step.
     */
    public void showLayoutHideProgress() {
        scrollView.setVisibility(View.VISIBLE);
        ((ProductInfoActivity) getContext()).showBuyNowLayout();
        uiComponentHandler = UIComponentHandler.getInstance();
        uiComponentHandler.hideLoading();
    }

    /**
     * Fills the header through the postExecute method for productType, then handles the five
     * sections in turn; an unknown productType skips the header but still handles the sections.
     */
    public void drawDetailLayout() {
        try {
            switch (productType) {
                case 61:
                    // This early VISIBLE does not decide the outcome: the test-list check further
                    // down sets the timeline card again, so an empty list still hides it.
                    timelineCard.setVisibility(View.VISIBLE);
                    postExecuteMockTest();
                    break;
                case 62:
                    postExecuteQb();
                    break;
                case 63:
                    postExecuteEbook();
                    break;
            }

            //checking topics list
            if(topicsList != null && topicsList.size() >0) {
                // Each section follows one rule: a non-null, non-empty list makes its card VISIBLE
                // and draws it, anything else sets it GONE, so a null list from the host hides the
                // card instead of failing.
                topicsCard.setVisibility(View.VISIBLE);
                drawTopicsLayout();
            }else {
                topicsCard.setVisibility(View.GONE);
            }

            if(rowItemsSimilarProducts !=null && rowItemsSimilarProducts.size() > 0){
                similarCard.setVisibility(View.VISIBLE);
                drawSimilarProductsLayout();
            } else {
                similarCard.setVisibility(View.GONE);
            }

            // The review card may still be hidden by drawReviewsLayout when none of the reviews
            // has text.
            if(rowItemsProductReviews != null && rowItemsProductReviews.size() >0) {
                reviewCard.setVisibility(View.VISIBLE);
                drawReviewsLayout();
            } else {
                reviewCard.setVisibility(View.GONE);
            }


            // Exams are all drawn with no view-more cap, unlike the other sections.
            if(examNames != null && examNames.size() >0)
            {
                examCard.setVisibility(View.VISIBLE);
                drawExamsLayout();
            } else {
                examCard.setVisibility(View.GONE);
            }

            // This check has the final say on the timeline card for every product type.
            if(rowItemsTestList != null && rowItemsTestList.size() >0)
            {
                timelineCard.setVisibility(View.VISIBLE);
                drawTimelineLayout();
            } else {
                timelineCard.setVisibility(View.GONE);
            }
            // Only reached when nothing above threw.
            showLayoutHideProgress();

        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Adds one exam_layout_item row per exam name, rendering each name as HTML, and appends to
     * examLayout without clearing it first.
     */
    public void drawExamsLayout() {
        try {
            Iterator<String> topicsIterator = examNames.iterator();
            while (topicsIterator.hasNext()) {
                View rowView = getActivity().getLayoutInflater().inflate(R.layout.exam_layout_item, null);
                String topic = topicsIterator.next();
                TextView cardTopicsItemsTextView = (TextView) rowView.findViewById(R.id.cardProductExamItems);
                cardTopicsItemsTextView.setText(Html.fromHtml(topic));
                rowView.setId(rowView.getId());
                examLayout.addView(rowView);
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Draws at most the first three tests as timeline rows and shows the view-more button when
     * there are more than three. Each row's indicator depends on its position and on the list
     * size, and uses the filled drawable variant when the launch time has already passed.
     */
    public void drawTimelineLayout() {
        try {
            int count = 0;
            // Three or fewer tests fit entirely, so the button is hidden; with four or more only
            // three are drawn and the button is shown.
            if(rowItemsTestList.size() <= 3) {
                viewMoreTimelineBtn.setVisibility(View.GONE);
            }else {
                viewMoreTimelineBtn.setVisibility(View.VISIBLE);
            }

            Iterator<TestRowItem> testIterator = rowItemsTestList.iterator();
            while (testIterator.hasNext()) {
                TestRowItem rowItem = testIterator.next();
                // The check follows next(), so the fourth item is taken from the iterator but
                // never drawn; the loop ends there.
                if(count >= 3) {
                    break;
                }
                View rowView = getActivity().getLayoutInflater().inflate(R.layout.dialog_timeline_layout_common, null);
                TextView textView = (TextView) rowView.findViewById(R.id.timeline_date) ;
                TextView textDes = (TextView) rowView.findViewById(R.id.timeline_description) ;
                ImageView indicatorImage = (ImageView) rowView.findViewById(R.id.timeline_indicator) ;

                // Indicator choice, traced: one test gives a circle; two tests give down then up;
                // three or more give down, the plain middle indicator, then up. In each case the
                // filled variant marks a test already launched.
                if(count == 0) {
                    if (rowItemsTestList.size() == 1) {
                        // getLaunchDate() is compared with System.currentTimeMillis(), so it is
                        // read as epoch milliseconds; only a strictly earlier value counts as
                        // launched.
                        if(rowItem.getLaunchDate() < System.currentTimeMillis()) {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_circle_filles));
                        } else {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_circle));
                        }
                    } else {
                        if(rowItem.getLaunchDate() < System.currentTimeMillis()) {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_down_filled));
                        } else {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_down));
                        }
                    }
                } else if(count == 2) {
                    if(rowItem.getLaunchDate() < System.currentTimeMillis()) {
                        indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_up_filled));
                    } else {
                        indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_up));
                    }
                } else {
                    // The second row: with exactly two tests it is the last row drawn and takes
                    // the up indicator, otherwise the middle one.
                    if(rowItemsTestList.size() == 2) {
                        if(rowItem.getLaunchDate() < System.currentTimeMillis()) {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_up_filled));
                        } else {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_up));
                        }
                    } else {
                        if(rowItem.getLaunchDate() < System.currentTimeMillis()) {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_filled));
                        } else {
                            indicatorImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator));
                        }
                    }
                }

                // A launched test shows the available string; a future one shows its launch day
                // formatted with the pattern "dd MMM, yyyy".
                if(rowItem.getLaunchDate() < System.currentTimeMillis()) {
                    textView.setText(Html.fromHtml(getString(R.string.available)));
                } else {
                    textView.setText(Html.fromHtml(DateTimeHelper.getFormattedDateFromTimestamp(rowItem.getLaunchDate(), "dd MMM, yyyy")));
                }
                textDes.setText(Html.fromHtml(rowItem.getTestName()));
                timelineLayout.addView(rowView);
                count = count+1;
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Hands the whole similar-product list to a new grid adapter, shows view-more when there are
     * more than two items, wires clicks and sends analytics impressions.
     */
    public void drawSimilarProductsLayout() {
        try {
            int count = 0;
            if (rowItemsSimilarProducts.size() <= 2) {
                viewMoreSimilarProductBtn.setVisibility(View.GONE);
            } else {
                viewMoreSimilarProductBtn.setVisibility(View.VISIBLE);
            }

            gridAdapter = new GridSimilarProductListAdapter(getContext(), rowItemsSimilarProducts, productCategory);
            similarProductLayout.setAdapter(gridAdapter);
            // The click handler reads the field at click time; showSimilarProductAfterDownload
            // replaces the field and then the adapter, so a position indexes the list the grid is
            // showing.
            similarProductLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ((ProductInfoActivity) getContext()).openSimilarProductInfo(
                            rowItemsSimilarProducts.get(position).getProductId(),
                            rowItemsSimilarProducts.get(position).getExamId(),
                            rowItemsSimilarProducts.get(position).getProductName(),
                            rowItemsSimilarProducts.get(position).getInstructorName(),
                            productCategory,
                            rowItemsSimilarProducts.get(position).getPrice()
                    );
                    // The list name is the exam category name for the item's exam id, a hyphen and
                    // the SIMILAR_PRODUCTS constant; the tapped grid position is reported as the
                    // item's position.
                    AnalyticsManager.sendProductClick(getContext(), ProductCommon.getExamCategoryName(getContext(), rowItemsSimilarProducts.get(position).getExamId()) + "-" + AnalyticsConstants.SIMILAR_PRODUCTS, rowItemsSimilarProducts.get(position).getProductId(), rowItemsSimilarProducts.get(position).getProductName(), rowItemsSimilarProducts.get(position).getInstructorName(), productCategory, rowItemsSimilarProducts.get(position).getPrice(), position, AnalyticsConstants.PRODUCT_DETAILS);

                }
            });
            // Sends one impression for each of the first two items, with positions 0 and 1, then
            // stops. Example: 5 items send two impressions. With 1 item, one is sent.
            for (ProductRowItem rowItem : rowItemsSimilarProducts) {
                if (count < 2) {
                    AnalyticsManager.sendProductImpression(getContext(), ProductCommon.getExamCategoryName(getContext(), rowItem.getExamId()) + "-" + AnalyticsConstants.SIMILAR_PRODUCTS, rowItem.getProductId(), rowItem.getProductName(), rowItem.getInstructorName(), productCategory, rowItem.getPrice(), count, AnalyticsConstants.PRODUCT_DETAILS);
                    count = count + 1;
                } else {
                    break;
                }
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Draws at most four topics, reusing the exam item layout, and shows view-more only above
     * four; for example six topics give four rows and a visible button.
     */
    public void drawTopicsLayout() {
        try {
            int count = 0;
            if(topicsList.size() <= 4) {
                viewMoreTopicsBtn.setVisibility(View.GONE);
            } else {
                viewMoreTopicsBtn.setVisibility(View.VISIBLE);
            }

            Iterator<String> topicsIterator = topicsList.iterator();
            while (topicsIterator.hasNext()) {
                String topic = topicsIterator.next();
                // As in the timeline, the fifth topic is pulled from the iterator before the loop
                // stops.
                if(count >= 4) {
                    break;
                }
                View rowView = getActivity().getLayoutInflater().inflate(R.layout.exam_layout_item, null);
                TextView cardTopicsItemsTextView = (TextView) rowView.findViewById(R.id.cardProductExamItems);
                cardTopicsItemsTextView.setText(Html.fromHtml(topic.toString()));
                rowView.setId(rowView.getId());
                topicsCoveredLayout.addView(rowView);
                count = count+1;
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Counts the reviews whose text is non-empty, draws rows for only the first two of those, and
     * writes that count into the card header. Example: five reviews, one with empty text, give two
     * rows and a header starting with 4, while the view-more button follows the full list size of
     * five.
     */
    public void drawReviewsLayout() {
        try {
            int count = 0;
            boolean hasExtraText = false;
            // This threshold counts reviews with empty text too, so three reviews of which two are
            // empty show the button with a single row drawn.
            if(rowItemsProductReviews.size() <= 2) {
                viewMoreReviewsBtn.setVisibility(View.GONE);
            } else {
                viewMoreReviewsBtn.setVisibility(View.VISIBLE);
            }

            ImageLoader imageLoader = AskAnswerCommon.GetImageLoader(getContext());
            Iterator<ReviewsRowItem> reviewIterator = rowItemsProductReviews.iterator();
            while (reviewIterator.hasNext()) {
                ReviewsRowItem reviewRowItem = reviewIterator.next();
                // Reviews with empty text are skipped entirely: no row and no count.
                if (!reviewRowItem.getReview().equalsIgnoreCase("")) {
                    if (count < 2) {
                        View rowView = getActivity().getLayoutInflater().inflate(R.layout.dialog_reviews_layout_common, null);
                        TextView reviewerNametext = (TextView) rowView.findViewById(R.id.user_name_reviews);
                        TextView timeLinetext = (TextView) rowView.findViewById(R.id.date_reviews);
                        TextView reviewText = (TextView) rowView.findViewById(R.id.text_reviews);
                        ImageView reviewImage = (ImageView) rowView.findViewById(R.id.user_pic_reviews);
                        // Without a path the row keeps the picture its layout defines; with one,
                        // the image URL is the download CDN base followed by "images/upload/" and
                        // the path.
                        if (reviewRowItem.getImagePath() != null && !reviewRowItem.getImagePath().equalsIgnoreCase("")) {
                            imageLoader.DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + reviewRowItem.getImagePath(), reviewImage, 1);
                        }
                        reviewerNametext.setText(Html.fromHtml(reviewRowItem.getAuthor()));
                        long currentTimeInMillis = System.currentTimeMillis();
                        // The stored time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and
                        // shown as "dd MMM, yyyy".
                        timeLinetext.setText(Html.fromHtml(DateTimeHelper.dateFormatter(reviewRowItem.getDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy")));
                        reviewText.setText(Html.fromHtml(reviewRowItem.getReview()));
                        rowView.setId(rowView.getId());
                        reviewsLayout.addView(rowView);
                        hasExtraText = true;
                    }
                    // Counted for every review with text, drawn or not, so the header shows the
                    // total.
                    count = count + 1;
                }
            }

            cardProductHeaderReviews.setText(Html.fromHtml(count +" "+getContext().getString(R.string.reviews)));
            // hasExtraText turns true with the first drawn row, so the card is hidden only when no
            // review had any text.
            if(!hasExtraText && count == 0) {
                reviewCard.setVisibility(View.GONE);
            }

        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Reads product_type from the fragment arguments, then takes the shared lists and the info
     * object for that type from the host. A missing argument bundle throws before anything is
     * assigned, so productType keeps its default of 61 and the lists keep their initial values.
     */
    public void setProductInfoData() {
        try {
            Bundle bundle = getArguments();
            productType = bundle.getInt("product_type");
            // Read for every product type, before the type-specific part.
            rowItemsProductReviews = activity.getProductReviews();
            examNames = activity.getExamNames();
            topicsList = activity.getTopicsList();
            rowItemsSimilarProducts = activity.getSimilarProductList();
            // An unknown type leaves all three info objects and productCategory null.
            switch (productType) {
                case 61:
                    // The test list is taken only for mock tests.
                    rowItemsTestList = activity.getTestList();
                    mtProductInfo = activity.getMtProductInfo();
                    productCategory = AnalyticsConstants.MOCK_TEST;
                    break;
                case 62:
                    qbProductInfo = activity.getQBProductInfo();
                    productCategory = AnalyticsConstants.QUESTION_BANK;
                    break;
                case 63:
                    ebookProductInfo = activity.getEbookProductInfo();
                    productCategory= AnalyticsConstants.EBOOK ;
                    break;
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Each view-more button passes its own index to the host's addDialogFragment; only the
     * description and reviews buttons also set their read flag and report both flags to the host.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.viewMoreDescriptionDesc:
                    ((ProductInfoActivity) getContext()).addDialogFragment(0);
                    // The flag is set before the callback so the host receives it as true.
                    isReadDescription = true;
                    onViewMoreDescriptionSelected.onViewMoreDesSelected(isReadDescription,isReadReview);
                    break;

                case R.id.viewMoreDescriptionTopics:
                    ((ProductInfoActivity) getContext()).addDialogFragment(4);
                    break;

                case R.id.viewMoreDescriptionTimeline:
                    ((ProductInfoActivity) getContext()).addDialogFragment(3);
                    break;

                case R.id.viewMoreDescriptionReviews:
                    ((ProductInfoActivity) getContext()).addDialogFragment(2);
                    isReadReview = true;
                    onViewMoreDescriptionSelected.onViewMoreDesSelected(isReadDescription,isReadReview);
                    break;

                case R.id.viewMoreDescriptionSimilar:
                    ((ProductInfoActivity) getContext()).addDialogFragment(1);
                    break;
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    public void initiateOnClickListeners() {
        try {
            viewMoreDescriptionBtn.setOnClickListener(this);
            viewMoreTopicsBtn.setOnClickListener(this);
            viewMoreTimelineBtn.setOnClickListener(this);
            viewMoreReviewsBtn.setOnClickListener(this);
            viewMoreSimilarProductBtn.setOnClickListener(this);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


    /**
     * Fills the header from the mock-test info: name, byline, recommendation count, description
     * and price. Nothing happens when the info is null, leaving the layout's own texts.
     */
    public void postExecuteMockTest() {
        try {
            if (mtProductInfo != null) {
                productName_tv.setText(Html.fromHtml(mtProductInfo.getProductName()));
                // A provisional byline; a null name leaves the layout's text until the final
                // byline below.
                if(mtProductInfo.getInstructorName()!= null) {
                    productBy_tv.setText(Html.fromHtml("by <b>" + mtProductInfo.getInstructorName() + "</b>"));
                }
                // The recommendation line appears only for a positive like count and is hidden
                // otherwise.
                if (mtProductInfo.getTotalLikes() > 0) {
                    recommendation_tv.setText(Html.fromHtml(mtProductInfo.getTotalLikes() + " "+getContext().getString(R.string.recommendations)));
                    recommendation_tv.setVisibility(View.VISIBLE);
                } else {
                    recommendation_tv.setVisibility(View.GONE);
                }

                // A description containing "&lt;" holds escaped HTML. The first fromHtml turns the
                // entities into markup text, and the second renders that markup. For example,
                // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>", which shows bold "Hi". Other
                // descriptions are rendered once and then flattened to plain text by toString(),
                // which drops styling.
                if(mtProductInfo.getProductDescription() != null && mtProductInfo.getProductDescription().contains("&lt;")){
                    Spanned tmpDescriptionHTML = Html.fromHtml(mtProductInfo.getProductDescription());

                    product_description_tv.setText(Html.fromHtml(tmpDescriptionHTML.toString()));
                } else {
                    product_description_tv.setText(Html.fromHtml(mtProductInfo.getProductDescription()).toString());
                }

                // Price rules: both zero shows the free string; exactly one zero shows the other
                // value after the rupee symbol string and a space; both non-zero and equal show
                // one price; both non-zero and different show the MRP text too. Example: MRP 500
                // and physical price 399 show both texts, ending in 500 and 399. The four
                // conditions cover every case, so exactly one branch runs.
                if (mtProductInfo.getMrp() == 0 && mtProductInfo.getPhysicalPrice() == 0) {
                    productmrp_tv.setVisibility(View.GONE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setText(getString(R.string.free));
                } else if (mtProductInfo.getMrp() == 0 && mtProductInfo.getPhysicalPrice() != 0) {
                    productmrp_tv.setVisibility(View.GONE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + mtProductInfo.getPhysicalPrice());
                } else if (mtProductInfo.getMrp() != 0 && mtProductInfo.getPhysicalPrice() == 0) {
                    productmrp_tv.setVisibility(View.GONE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + mtProductInfo.getMrp());
                } else if (mtProductInfo.getMrp() != 0 && mtProductInfo.getPhysicalPrice() != 0) {
                    if (mtProductInfo.getMrp() == mtProductInfo.getPhysicalPrice()) {
                        productmrp_tv.setVisibility(View.GONE);
                        productPrice_tv.setVisibility(View.VISIBLE);
                        productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + mtProductInfo.getPhysicalPrice());
                    } else {
                        productmrp_tv.setVisibility(View.VISIBLE);
                        productPrice_tv.setVisibility(View.VISIBLE);
                        productmrp_tv.setText(getString(R.string.rupees_symbol) + " " + mtProductInfo.getMrp());
                        productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + mtProductInfo.getPhysicalPrice());
                    }
                }

                // This assignment decides the byline, replacing the one set above. An empty or
                // null instructor name falls back to the by_ixsano_product string.
                if (mtProductInfo.getInstructorName() != null && !mtProductInfo.getInstructorName().equals("")) {
                    productBy_tv.setText(Html.fromHtml("by <b>" + mtProductInfo.getInstructorName() + "</b>"));
                } else {
                    productBy_tv.setText(Html.fromHtml(getString(R.string.by_ixsano_product)));
                }
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Fills the same header from the ebook info with the same price rules as the mock test; unlike
     * the other two it sets the byline before the description and writes the description only when
     * it is not empty.
     */
    public void postExecuteEbook() {
        try {
            // A null name leaves the layout's own text.
            if (ebookProductInfo.getProductName() != null) {
                productName_tv.setText(Html.fromHtml(ebookProductInfo.getProductName()));
            }
            if (ebookProductInfo.getInstructorName() != null) {
                productBy_tv
                        .setText(Html.fromHtml("by <b>" + ebookProductInfo.getInstructorName() + "</b>"));
            }
            if (ebookProductInfo.getTotalLikes() > 0) {
                recommendation_tv.setText(Html.fromHtml(ebookProductInfo.getTotalLikes() + " "+getContext().getString(R.string.recommendations)));
                recommendation_tv.setVisibility(View.VISIBLE);
            } else {
                recommendation_tv.setVisibility(View.GONE);
            }

            if (ebookProductInfo.getMrp() == 0
                    && ebookProductInfo.getPhysicalPrice() == 0) {
                productmrp_tv.setVisibility(View.GONE);
                productPrice_tv.setVisibility(View.VISIBLE);
                productPrice_tv.setText(getString(R.string.free));
            } else if (ebookProductInfo.getMrp() == 0
                    && ebookProductInfo.getPhysicalPrice() != 0) {
                productmrp_tv.setVisibility(View.GONE);
                productPrice_tv.setVisibility(View.VISIBLE);
                productPrice_tv.setText(getString(R.string.rupees_symbol) + " "
                        + ebookProductInfo.getPhysicalPrice());
            } else if (ebookProductInfo.getMrp() != 0
                    && ebookProductInfo.getPhysicalPrice() == 0) {
                productmrp_tv.setVisibility(View.GONE);
                productPrice_tv.setVisibility(View.VISIBLE);
                productPrice_tv.setText(getString(R.string.rupees_symbol) + " "
                        + ebookProductInfo.getMrp());
            } else if (ebookProductInfo.getMrp() != 0
                    && ebookProductInfo.getPhysicalPrice() != 0) {
                if (ebookProductInfo.getMrp() == ebookProductInfo.getPhysicalPrice()) {
                    productmrp_tv.setVisibility(View.GONE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setText(getString(R.string.rupees_symbol)
                            + " " + ebookProductInfo.getPhysicalPrice());
                } else {
                    productmrp_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productmrp_tv.setText(getString(R.string.rupees_symbol) + " "
                            + ebookProductInfo.getMrp());
                    productPrice_tv.setText(getString(R.string.rupees_symbol)
                            + " " + ebookProductInfo.getPhysicalPrice());
                }
            }

            // The final byline. An empty or null instructor name falls back to the
            // by_ixsano_product string.
            if (ebookProductInfo.getInstructorName() != null && !ebookProductInfo.getInstructorName().equals("")) {
                productBy_tv.setText(Html.fromHtml("by <b>" + ebookProductInfo.getInstructorName() + "</b>"));
            } else {
                productBy_tv.setText(Html.fromHtml(getString(R.string.by_ixsano_product)));
            }

            String detailDescriptionDecoded = ebookProductInfo.getProductDescription();


            // An empty description leaves product_description_tv with whatever it already shows.
            if(!detailDescriptionDecoded.equals("")) {

                // Same two-pass handling as for mock tests: escaped markup is decoded and then
                // rendered, other text is rendered once and flattened to plain text.
                if (detailDescriptionDecoded.contains("&lt;")) {
                    Spanned tmpDescriptionHTML = Html.fromHtml(detailDescriptionDecoded);

                    product_description_tv.setText(Html.fromHtml(tmpDescriptionHTML.toString()));
                } else {
                    product_description_tv.setText(Html.fromHtml(detailDescriptionDecoded).toString());
                }
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Fills the header from the question-bank info with the same steps and price rules as the mock
     * test; nothing happens when the info is null.
     */
    public void postExecuteQb() {
        try {
            if (qbProductInfo != null) {
                productName_tv.setText(Html.fromHtml(qbProductInfo.getProductName()));
                if(qbProductInfo.getInstructorName()!= null) {
                    productBy_tv
                            .setText(Html.fromHtml("by <b>" + qbProductInfo.getInstructorName() + "</b>"));
                }
                if (qbProductInfo.getTotalLikes() > 0) {
                    recommendation_tv.setText(Html.fromHtml(qbProductInfo.getTotalLikes() + " "+getContext().getString(R.string.recommendations)));
                    recommendation_tv.setVisibility(View.VISIBLE);
                } else {
                    recommendation_tv.setVisibility(View.GONE);
                }
                if(qbProductInfo.getProductDescription().contains("&lt;")){
                    Spanned tmpDescriptionHTML = Html.fromHtml(qbProductInfo.getProductDescription());

                    // Logs the description after its first decoding pass.
                    DebugHandler.Log("After Decoding="+tmpDescriptionHTML);

                    Html.fromHtml(qbProductInfo.getHowWorks());

                    product_description_tv.setText(Html.fromHtml(tmpDescriptionHTML.toString()));
                } else {
                    product_description_tv.setText(Html.fromHtml(qbProductInfo.getProductDescription()).toString());
                }

                // Same four price cases as for mock tests; the MRP text shows only when both
                // prices are non-zero and differ.
                if (qbProductInfo.getMrp() == 0 && qbProductInfo.getPhysicalPrice() == 0) {
                    productmrp_tv.setVisibility(View.GONE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setText(getString(R.string.free));
                } else if (qbProductInfo.getMrp() == 0 && qbProductInfo.getPhysicalPrice() != 0) {
                    productmrp_tv.setVisibility(View.GONE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + qbProductInfo.getPhysicalPrice());
                } else if (qbProductInfo.getMrp() != 0 && qbProductInfo.getPhysicalPrice() == 0) {
                    productmrp_tv.setVisibility(View.GONE);
                    productPrice_tv.setVisibility(View.VISIBLE);
                    productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + qbProductInfo.getMrp());
                } else if (qbProductInfo.getMrp() != 0 && qbProductInfo.getPhysicalPrice() != 0) {
                    if (qbProductInfo.getMrp() == qbProductInfo.getPhysicalPrice()) {
                        productmrp_tv.setVisibility(View.GONE);
                        productPrice_tv.setVisibility(View.VISIBLE);
                        productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + qbProductInfo.getPhysicalPrice());
                    } else {
                        productmrp_tv.setVisibility(View.VISIBLE);
                        productPrice_tv.setVisibility(View.VISIBLE);
                        productmrp_tv.setText(getString(R.string.rupees_symbol) + " " + qbProductInfo.getMrp());
                        productPrice_tv.setText(getString(R.string.rupees_symbol) + " " + qbProductInfo.getPhysicalPrice());
                    }
                }

                // The final byline. It replaces the one set above and falls back to
                // by_ixsano_product when the name is empty or null.
                if (qbProductInfo.getInstructorName() != null && !qbProductInfo.getInstructorName().equals("")) {
                    productBy_tv.setText(Html.fromHtml("by <b>" + qbProductInfo.getInstructorName() + "</b>"));
                } else {
                    productBy_tv.setText(Html.fromHtml(getString(R.string.by_ixsano_product)));
                }
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Replaces the list only when the new one is non-empty. Otherwise the field, the card's
     * visibility and the old grid stay as they are.
     */
    public void showSimilarProductAfterDownload(ArrayList<ProductRowItem> rowItemsSimilarProducts) {
        try {
            if(rowItemsSimilarProducts !=null && rowItemsSimilarProducts.size() > 0){
                // Stored first so later grid clicks index the new list.
                this.rowItemsSimilarProducts = rowItemsSimilarProducts;
                similarCard.setVisibility(View.VISIBLE);
                // drawSimilarProductsLayout builds a fresh adapter, so no old views need removing
                // here.
                drawSimilarProductsLayout();
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * A null or empty list replaces the field but leaves the card and any drawn rows as they are.
     * A non-empty list replaces the rows already in reviewsLayout.
     */
    public void showReviewsAfterDownload(ArrayList<ReviewsRowItem> rowItemsProductReviews) {
        try {
            this.rowItemsProductReviews = rowItemsProductReviews;
            if(this.rowItemsProductReviews != null && this.rowItemsProductReviews.size() >0) {
                reviewCard.setVisibility(View.VISIBLE);
                // drawReviewsLayout appends rows, so the old rows are removed first; without this
                // the new reviews would appear after the old ones, and the header count is
                // rewritten by the redraw.
                reviewsLayout.removeAllViews();
                drawReviewsLayout();
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

}
