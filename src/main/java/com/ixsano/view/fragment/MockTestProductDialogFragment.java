/*
 * Fills one detail page for a mock-test product with a single section chosen by the "dialog_type"
 * argument: description (0), similar products (1), reviews (2), test timeline (3) or topics (4).
 * onCreateView binds the views, and setProductInfoData pulls the product and the list for that
 * section from the hosting ProductInfoActivity, then calls setupDialogLayout. That method appends
 * rows to the dynamic layout and sends one analytics event. For reviews while online, the activity
 * is asked to load them, and the rows are built only when its refresh listener calls onReviewCall.
 * The host must be a ProductInfoActivity, since every data read and the close action cast the
 * context or activity to it.
 */
package com.ixsano.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.mocktests.model.MockTestProductInfo;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.ProductRowItem;
import com.ixsano.view.rowitems.ReviewsRowItem;
import com.ixsano.view.rowitems.TestRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MockTestProductDialogFragment extends Fragment implements View.OnClickListener{

    //Dialog Presenter
    int productType = 61;
    /**
     * Read from the activity; only showDescripiton uses it.
     */
    private MockTestProductInfo mtProductInfo = null;
    /**
     * These lists start empty, so the section loops simply add no rows when the activity has not
     * supplied data for a section.
     */
    private ArrayList<TestRowItem> rowItemsTestList = new ArrayList<TestRowItem>();
    private List<String> topicsList = new ArrayList<String>();
    private ArrayList<ProductRowItem> rowItemsSimilarProducts = new ArrayList<ProductRowItem>();
    /**
     * Created in onCreateView before setProductInfoData runs, then replaced by the activity's
     * review list on the offline and refresh paths.
     */
    private ArrayList<ReviewsRowItem> rowItemsProductReviews;
    /**
     * Selects the section and the toolbar title; a value outside 0 to 4 leaves both the content
     * and the title as inflated.
     */
    int dialogType = 0;
    //End
    Context context;
    ImageView closeIcon;
    TextView toolbar_title;
    LinearLayout dynamic_ll;

    /**
     * These two views are shown together while reviews are being fetched and hidden once they
     * arrive.
     */
    MaterialProgressBar progressBar;
    TextView loadingText;


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Inflated without a parent; the returned view is attached by the fragment framework.
        View v = inflater.inflate(R.layout.new_product_dialog_fragment, null);

        // Any exception during binding or setup is logged, and the partly built view is still
        // returned below.
        try {


            rowItemsProductReviews = new ArrayList<ReviewsRowItem>();


            //-------------------Binding ID's----------------------
            closeIcon = (ImageView)v.findViewById(R.id.toolbar_close_im);
            toolbar_title = (TextView)v.findViewById(R.id.toolbar_title);
            // Every section builder appends its rows to this container, and none of them clears it
            // first.
            dynamic_ll = (LinearLayout)v.findViewById(R.id.dynamicLayout);

            //-----------------------------------------------------
            progressBar = (MaterialProgressBar)v.findViewById(R.id.progressBarHomepage);
            // The progress views must be bound before setProductInfoData, because the online
            // reviews path shows them at once.
            loadingText = (TextView)v.findViewById(R.id.loadingTextHomepage);

            //------------------------------------------------------------------

            setProductInfoData();
            // Must follow setProductInfoData, which reads dialogType; called earlier, the default
            // 0 would always give the description title.
            setupDialogToolbar();
            setAllOnClickListeners();

            ((ProductInfoActivity)getActivity())
                    .setFragmentRefreshListener(new ProductInfoActivity.FragmentRefreshListener() {
                        // The similar-product and review-list callbacks are empty, so data pushed
                        // through them is not displayed by this fragment.
                        @Override
                        public void onSimilarProductRefreshed(ArrayList<ProductRowItem> productsList) {

                        }

                        @Override
                        public void onReviewRefreshed(ArrayList<ReviewsRowItem> rowItemsReviewsList) {

                        }

                        // Second half of the online reviews path: the activity calls this after
                        // the loadReviews request made in setProductInfoData finishes.
                        @Override
                        public void onReviewCall() {
                            loadReviewsAfterRefresh();
                        }


                    });

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return v;
    }

    /**
     * Toggles both views together; an exception, such as one from views that are not yet bound, is
     * only logged.
     */
    public void showHideProgress(boolean show) {
        try {
            if (show) {
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a missing "dialog_type" falls back to the
     * description section.
     */
    public void setProductInfoData()
    {
        try{
            mtProductInfo = ((ProductInfoActivity)context)
                    .getMtProductInfo();
            productType = getArguments().getInt("product_type");
            dialogType = getArguments().getInt("dialog_type");
            // The similar-product list is fetched for every section, not only for section 1.
            rowItemsSimilarProducts = ((ProductInfoActivity)context).getSimilarProductList();

            // Only sections 2 to 4 need an extra list; sections 0 and 1 already have their data
            // from the reads above.
            switch (dialogType)
            {
                case 2 : //Dialog Reviews
                    // Returning early skips setupDialogLayout at the end, so while online
                    // showReviews runs once, from loadReviewsAfterRefresh, rather than twice.
                    if(NetworkCommon.IsConnected(getContext())) {
                        // Layout is built once the reviews are loaded
                        showHideProgress(true);
                        ((ProductInfoActivity)getContext()).loadReviews();
                        return;
                    }
                    else {
                        //Show Saved Data
                        rowItemsProductReviews = ((ProductInfoActivity)context).getProductReviews();
                    }
                    // Offline, the cached reviews held by the activity are shown straight away
                    // through setupDialogLayout below.
                    break;
                case 3:
                    rowItemsTestList = ((ProductInfoActivity)context)
                            .getTestList();
                    break;
                case 4:
                    topicsList = ((ProductInfoActivity)context).getTopicsList();

                    break;
                // Section 1 and any unknown type need no extra data, and section 0 reaches this
                // default too.
                case 1:
                default:
                    break;
            }

            // Reached for every section except online reviews; exceptions here and above are
            // logged and leave the page empty.
            setupDialogLayout();
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Re-reads the reviews the activity has just loaded, hides the progress views, then builds the
     * rows. Because setupDialogLayout appends without clearing, a second onReviewCall would add a
     * second copy of every review row.
     */
    public void loadReviewsAfterRefresh() {
        rowItemsProductReviews = ((ProductInfoActivity)context).getProductReviews();
        showHideProgress(false);
        setupDialogLayout();

    }


    /**
     * Dispatches to one section builder and then sends a view-more event labelled with that
     * section. An unknown dialogType builds nothing and sends no event.
     */
    public void setupDialogLayout(){
        try{
            switch(dialogType) {
                case 0: // Description
                    showDescripiton();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "Description");
                    break;
                case 1: // SimilarProducts
                    showSimilarProducts();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "SimilarProduct");
                    break;
                case 2: //Reviews
                    showReviews();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "Reviews");
                    break;
                case 3: //Timeline
                    showTimeline();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "Timeline");
                    break;
                case 4: //Topics
                    showTopics();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "Topics");
                    break;
            }
        }catch(Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Not wrapped in its own try, so a failure here reaches the catch in onCreateView, and the
     * close icon listener registered after it is then never set.
     */
    public void setupDialogToolbar() {
        switch (dialogType) {
            case 0:
                toolbar_title.setText(getContext().getString(R.string.description));
                break;
            case 1:
                toolbar_title.setText(getContext().getString(R.string.similar_products));
                break;
            case 2:
                toolbar_title.setText(getContext().getString(R.string.reviews));
                break;
            case 3:
                toolbar_title.setText(getContext().getString(R.string.timeline));

                break;
            case 4:
                toolbar_title.setText(getContext().getString(R.string.topics_covered));
                break;
        }
    }

    /**
     * The close icon is the only view that uses this fragment as its click listener.
     */
    public void setAllOnClickListeners()
    {
        closeIcon.setOnClickListener(this);
    }

    /**
     * Asks the activity to delete the dialog fragment identified by productType; ids other than
     * the close icon are ignored.
     */
    public void onClick(View v)
    {
       switch(v.getId())
       {
           case R.id.toolbar_close_im :
               ((ProductInfoActivity)getContext()).deleteDialogFragment(productType);
               break;
       }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Show products which are similar to current product
     */

    public void showSimilarProducts() {
        try {

            // Zero-based row index, used for last-row styling and for the one-based analytics
            // positions.
            int i = 0;
            AskAnswerCommon.GetImageLoader(getContext());

            for (final ProductRowItem item : rowItemsSimilarProducts) {
                //Create view
                View view1 = getActivity().getLayoutInflater()
                        .inflate(R.layout.physical_store_product_item_common_without_card,
                                null);

                RelativeLayout view1click = (RelativeLayout) view1.findViewById(R.id.pdProductItemLyt);

                TextView pdProductName = (TextView) view1.findViewById(R.id.product_name_ps);
                TextView pdProductInstructor = (TextView) view1.findViewById(R.id.product_period_ps);

                TextView pdProductRating = (TextView) view1.findViewById(R.id.product_rating_ps);
                TextView pdProductPriceLeft = (TextView) view1.findViewById(R.id.product_price_left_ps);
                TextView pdProductStatusRight = (TextView) view1.findViewById(R.id.product_status_right_ps);
                TextView pdProductPriceRight = (TextView) view1.findViewById(R.id.product_price_right_ps);
                TextView pdProductPriceMrpLeft = (TextView) view1.findViewById(R.id.product_mrp_right_ps);
                TextView pdProduRecoDes = (TextView) view1.findViewById(R.id.product_recommendation_left_ps);

                ImageView pdProductImage = (ImageView) view1.findViewById(R.id.product_image_ps);

                // Names are passed through Html.fromHtml, so any markup or entities in them are
                // rendered rather than shown raw.
                pdProductName.setText(Html.fromHtml(item.getProductName()));
                // The instructor line is shown only for a non-null, non-empty name and reads "By "
                // plus the name.
                if (item.getInstructorName() != null
                        && !item.getInstructorName().equalsIgnoreCase("")) {
                    pdProductInstructor.setText("By "
                            + item.getInstructorName());
                    pdProductInstructor.setVisibility(View.VISIBLE);

                } else {
                    pdProductInstructor.setVisibility(View.GONE);

                }
                pdProductInstructor.setTextColor(getResources().getColor(R.color.bannerblue));

                // Only the right-hand price is used. A price of 0 shows the free string, and a
                // price of 499 shows the rupees_symbol string, a space, then 499.
                pdProductPriceMrpLeft.setVisibility(View.GONE);
                if (item.getPrice() == 0) {
                    pdProductPriceRight.setText(getString(R.string.free));
                } else {
                    pdProductPriceRight.setText(getString(R.string.rupees_symbol) + " " + item.getPrice());
                }

                // The recommendation line is hidden at zero likes; 12 likes show "12 " followed by
                // the recommendations string.
                if (item.getTotalLikes() == 0) {
                    pdProduRecoDes.setVisibility(View.GONE);

                } else {
                    pdProduRecoDes.setVisibility(View.VISIBLE);

                    pdProduRecoDes.setText(item.getTotalLikes() + " " + getString(R.string.recommendations));
                }
                pdProductStatusRight.setVisibility(View.GONE);
                pdProductPriceLeft.setVisibility(View.GONE);
                pdProductRating.setVisibility(View.GONE);

                // Copied into a final local so the click listener reports the row's own position,
                // not the counter's later value.
                final int position = i;
                view1click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ProductInfoActivity for the tapped product with its exam category
                        // and product id. The current activity is finished before the new one
                        // starts, and FLAG_ACTIVITY_CLEAR_TOP is set.
                        Intent searchDetailIntent = new Intent(context,
                                ProductInfoActivity.class);

                        searchDetailIntent.putExtra(
                                "exam_category", item.getExamId());
                        searchDetailIntent.putExtra(IntentConstants.PRODUCT_ID, item.getProductId());
                        searchDetailIntent
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().finish();
                        startActivity(searchDetailIntent);
                        AnalyticsManager.sendProductClick(context,ProductCommon.getExamCategoryName(context, item.getExamId()) + "-" + AnalyticsConstants.SIMILAR_PRODUCTS,
                                item.getProductId(),item.getProductName(),item.getInstructorName(),AnalyticsConstants.MOCK_TEST,
                                item.getPrice(),position+1,AnalyticsConstants.SIMILAR_PRODUCTS  );
                    }
                });

                // Picasso loads the image path built by ProductCommon, showing the placeholder
                // until the image arrives.
                Picasso.with(context)
                        .load(new ProductCommon().getProductImagePath(item.getImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(pdProductImage);

                // Only the last row gets this background; with three products that is the row
                // where i is 2.
                if (i == rowItemsSimilarProducts.size() - 1) {
                    view1click.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_effect_without_border));
                }

                dynamic_ll.addView(view1);
                // Impressions are sent only for the first four rows, i from 0 to 3, reported as
                // positions 1 to 4.
                if(i < 4){
                    AnalyticsManager.sendProductImpression(context,ProductCommon.getExamCategoryName(context, item.getExamId()) + "-" + AnalyticsConstants.SIMILAR_PRODUCTS,
                            item.getProductId(),item.getProductName(),item.getInstructorName(),AnalyticsConstants.MOCK_TEST,
                            item.getPrice(),i+1,AnalyticsConstants.SIMILAR_PRODUCTS  );
                }
                i++;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows reviews of current product
     */
    public void showReviews() {
        // The image loader fetches profile pictures; the other review fields are set directly.
        try {
            ImageLoader imgLoader = AskAnswerCommon.GetImageLoader(getContext());
            for (ReviewsRowItem item : rowItemsProductReviews) {
                // Reviews with empty text add no row at all. A null review text throws, and the
                // catch below ends the loop, so any later reviews are not shown.
                if(!item.getReview().equalsIgnoreCase("")) {

                    View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_reviews_layout_common, null);

                    TextView reviewsName = (TextView) view1.findViewById(R.id.user_name_reviews);
                    TextView reviewsDate = (TextView) view1.findViewById(R.id.date_reviews);
                    TextView reviewsText = (TextView) view1.findViewById(R.id.text_reviews);
                    ImageView reviewsProfilePic = (ImageView) view1.findViewById(R.id.user_pic_reviews);

                    // The picture URL is the CDN base, then "images/upload/", then the stored
                    // path; an empty or null path keeps the layout's default image.
                    if (item.getImagePath() != null && !item.getImagePath().equalsIgnoreCase("")) {
                        imgLoader.DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + item.getImagePath(), reviewsProfilePic, 1);
                    }
                    reviewsName.setText(Html.fromHtml(item.getAuthor()));
                    // Converts the stored "yyyy-MM-dd HH:mm:ss" timestamp to the "dd MMM, yyyy"
                    // display form.
                    reviewsDate.setText(Html.fromHtml(DateTimeHelper.dateFormatter(item.getDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy")));

                    if (item.getReview().equalsIgnoreCase("")) {
                        reviewsText.setVisibility(View.GONE);
                    } else {
                        reviewsText.setVisibility(View.VISIBLE);
                        reviewsText.setText(Html.fromHtml(item.getReview()));
                    }

                    view1.setId(view1.getId());
                    dynamic_ll.addView(view1);


                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Product description is shown in this dialog.
     */
    public void showDescripiton() {

        try {

            View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_description_layout, null);
            TextView cardDescription = (TextView) view1.findViewById(R.id.cardProductDescriptionText);
            // A description containing "&lt;" holds escaped HTML. The first fromHtml decodes the
            // entities into markup text, and the final fromHtml renders that markup. The sections
            // are separated by "<br>", since Html.fromHtml treats "\n" as whitespace.
            if(mtProductInfo.getProductDescription() != null && mtProductInfo.getProductDescription().contains("&lt;")){
                Spanned desText = Html.fromHtml(mtProductInfo.getProductDescription());
                Spanned howItWorks = Html.fromHtml(mtProductInfo.getHowWorks());
                String productDes = "<b>" + getContext().getString(R.string.description) + "</b>" + "<br>" + desText.toString();

                // The how-it-works heading and text are added only when the decoded text is not
                // empty.
                if (!howItWorks.toString().equalsIgnoreCase(""))
                {
                    productDes += "<br><b>" + getContext().getString(R.string.how_it_works) + "</b>" + howItWorks.toString();
                }
                productDes += "<br><br>" + getString(R.string.product_copyright_text);
                cardDescription.setText(Html.fromHtml(productDes));
            }else{
                // A null description is shown as empty, but a null how-it-works value throws in
                // the check below, and then no card is added.
                String productDes = "<b>" + getContext().getString(R.string.description) + "</b>" + "<br>" + (mtProductInfo.getProductDescription() != null ? mtProductInfo.getProductDescription() : "");
                if (!mtProductInfo.getHowWorks().equalsIgnoreCase("")) {
                    productDes += "<br><b>" + getContext().getString(R.string.how_it_works) + "</b>" + mtProductInfo.getHowWorks();
                }
                productDes += "<br><br>" + getString(R.string.product_copyright_text);
                cardDescription.setText(Html.fromHtml(productDes));
            }


            // The card is added only when everything above succeeded.
            dynamic_ll.addView(view1);

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows the timeline of the product's tests.
     */
    public void showTimeline() {
        try {
            // Zero-based row index, used to pick the indicator drawn at the top, middle or bottom
            // of the timeline.
            int i = 0;
            for (final TestRowItem item : rowItemsTestList) {
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.dialog_timeline_layout_common, null);
                TextView dateTest = (TextView) view1.findViewById(R.id.timeline_date);
                TextView descriptionTest = (TextView) view1.findViewById(R.id.timeline_description);
                ImageView timelineIndicator = (ImageView)view1.findViewById(R.id.timeline_indicator);

                // The first row uses the circle when it is the only test and a downward indicator
                // otherwise. The last row uses an upward one and middle rows a plain one, each
                // filled once the test has launched. A single test gets indicator_circle_filles
                // whether or not it has launched.
                if(i == 0){
                    if(rowItemsTestList.size() == 1){
                        if (item.getLaunchDate() < System.currentTimeMillis()) {
                            timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_circle_filles));
                        } else {
                            timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_circle_filles));
                        }
                    }else {
                        // Launch dates are compared with System.currentTimeMillis, so they are
                        // treated as epoch milliseconds.
                        if (item.getLaunchDate() < System.currentTimeMillis()) {
                            timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_down_filled));
                        } else {
                            timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_down));
                        }
                    }
                }else if(i == rowItemsTestList.size() - 1){
                    if(item.getLaunchDate() < System.currentTimeMillis()){
                        timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_up_filled));
                    }else {
                        timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_up));
                    }
                }else{
                    if(item.getLaunchDate() < System.currentTimeMillis()){
                        timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator_filled));
                    }else {
                        timelineIndicator.setImageDrawable(getContext().getResources().getDrawable(R.drawable.indicator));
                    }
                }

                // Launched tests show the available string; future tests show their launch date as
                // "dd MMM, yyyy".
                if (item.getLaunchDate() < System.currentTimeMillis()) {
                    dateTest.setText(Html.fromHtml(getString(R.string.available)));
                } else {
                    dateTest.setText(Html.fromHtml(DateTimeHelper.getFormattedDateFromTimestamp(item.getLaunchDate(), "dd MMM, yyyy")));
                }

                descriptionTest.setText(Html.fromHtml(item.getTestName()));

                dynamic_ll.addView(view1);
                i++;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows the topics covered by the product.
     */
    public void showTopics() {
        // Adds one row per topic string, rendered through Html.fromHtml; an empty list adds no
        // rows.
        try {
            for (String topic : topicsList) {
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.exam_layout_item, null);
                TextView cardTxtItems = (TextView) view1.findViewById(R.id.cardProductExamItems);
                cardTxtItems.setText(Html.fromHtml(topic.toString()));

                view1.setId(view1.getId());
                dynamic_ll.addView(view1);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }
}
