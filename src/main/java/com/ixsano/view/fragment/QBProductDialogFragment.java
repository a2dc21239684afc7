/*
 * Shows one "view more" panel of a question-bank product page, choosing its content from a
 * dialog_type argument: a description, similar products, user reviews or covered topics. On
 * creation it reads the product info from the host ProductInfoActivity and the type from its
 * arguments, then fetches the matching list from the host. It builds rows into a vertical
 * container and sets the toolbar title to match. Reviews are the one case that can be
 * asynchronous: when online the fragment shows a progress indicator, asks the host to load reviews
 * and builds the panel only when the host's refresh listener calls onReviewCall. The close icon
 * asks the host to remove the fragment, passing the product type.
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
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.questionbank.model.QBProductInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.ProductRowItem;
import com.ixsano.view.rowitems.ReviewsRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by ProductInfoActivity; both the context field and getActivity() are cast to it.
 */
public class QBProductDialogFragment extends Fragment implements View.OnClickListener{

    ImageView closeIcon;
    TextView toolbar_title;
    LinearLayout dynamic_ll;
    /**
     * Set in onAttach; used for data lookups from the host, for intents and for analytics.
     */
    Context context;

    MaterialProgressBar progressBar;
    TextView loadingText;

    private ArrayList<ProductRowItem> rowItemsSimilarProducts = new ArrayList<ProductRowItem>();
    /**
     * Reset to an empty list in onCreateView and replaced by the host's reviews once they are
     * available.
     */
    private ArrayList<ReviewsRowItem> rowItemsProductReviews;
    /**
     * Default kept only until setProductInfoData reads the product_type argument; the value is
     * passed back to the host on close.
     */
    int productType = 61;

    private QBProductInfo qbProductInfo = null;
    /**
     * Selects the panel: 0 description, 1 similar products, 2 reviews, 4 topics; any other value
     * builds no content and sets no title.
     */
    int dialogType = 0;
    private List<String> topicsList = new ArrayList<String>();

    public QBProductDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_product_dialog_fragment, null);

        // Failures inside are logged rather than thrown, so the inflated view is still returned,
        // possibly with an empty panel.
        try {

            rowItemsProductReviews = new ArrayList<ReviewsRowItem>();

            closeIcon = (ImageView) view.findViewById(R.id.toolbar_close_im);
            toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
            dynamic_ll = (LinearLayout) view.findViewById(R.id.dynamicLayout);

            progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) view.findViewById(R.id.loadingTextHomepage);

            // Must run before setupDialogToolbar because it reads dialogType; if the arguments are
            // missing the exception is logged, dialogType stays 0 and the toolbar shows the
            // description title over an empty panel.
            setProductInfoData();

            setupDialogToolbar();
            setAllOnClickListeners();

            ((ProductInfoActivity) getActivity()).setFragmentRefreshListener( new ProductInfoActivity.FragmentRefreshListener() {
                @Override
                public void onSimilarProductRefreshed(ArrayList<ProductRowItem> rowItemsSimilarProducts) {

                }

                @Override
                public void onReviewRefreshed(ArrayList<ReviewsRowItem> rowItemsProduct) {

                }

                @Override
                public void onReviewCall() {
                    // Completes the reviews panel whose loading setProductInfoData started; the
                    // other two callbacks do nothing.
                    loadReviewsAfterRefresh();
                }
            });

        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

        return view;
    }


    /**
     * Toggles the loading text and progress bar together; used around the asynchronous review
     * load.
     */
    public void showHideProgress(boolean bShow) {
        try {
            if(bShow) {
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }else {
                loadingText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


    public void setProductInfoData(){
        try{
            // Product info is read for every type, but only the description panel uses it.
            qbProductInfo = ((ProductInfoActivity) context).getQBProductInfo();

            // Bundle.getInt returns 0 for an absent key, so a missing dialog_type selects the
            // description panel.
            productType = getArguments().getInt("product_type");
            dialogType = getArguments().getInt("dialog_type");

            // Fetches the data the chosen panel needs; the description (type 0) needs nothing
            // beyond qbProductInfo.
            switch (dialogType) {
                case 1:
                    rowItemsSimilarProducts = ((ProductInfoActivity) context).getSimilarProductList();
                    break;
                case 2:
                    // Online: show progress, ask the host to load reviews and return before
                    // setupDialogLayout, so the panel stays empty until loadReviewsAfterRefresh
                    // runs. Offline: use the reviews the host already holds and build at once.
                    if(NetworkCommon.IsConnected(getContext())) {
                        showHideProgress(true);
                        ((ProductInfoActivity) getContext()).loadReviews();
                        return;
                    }else {
                        rowItemsProductReviews = ((ProductInfoActivity) context).getProductReviews();
                    }
                    break;
                case 4:
                    topicsList = ((ProductInfoActivity) context).getTopicsList();
                    break;
            }

            setupDialogLayout();


        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Reads the reviews the host now holds, hides the progress indicator and builds the panel;
     * rows are appended to dynamic_ll, so each call adds another set of rows.
     */
    public void loadReviewsAfterRefresh() {
        rowItemsProductReviews = ((ProductInfoActivity)context).getProductReviews();
        showHideProgress(false);
        setupDialogLayout();
    }

    public void setupDialogLayout(){
        try{

            // Each recognised type builds its rows and then logs a VIEW_MORE event labelled with
            // the panel name.
            switch (dialogType) {
                case 0:
                    showDescripiton();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.QUESTION_BANK_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "Description");
                    break;
                case 1:
                    showSimilarProducts();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.QUESTION_BANK_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "SimilarProducts");
                    break;
                case 2:
                    showReviews();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.QUESTION_BANK_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "Reviews");
                    break;
                case 4:
                    showTopics();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.QUESTION_BANK_PRODUCT_PAGE, AnalyticsConstants.VIEW_MORE, "Topics");
                    break;
            }

        }catch(Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    /**
     * The title follows the same dialogType mapping as setupDialogLayout.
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
            case 4:
                toolbar_title.setText(getContext().getString(R.string.topics_covered));
                break;
        }
    }

    public  void setAllOnClickListeners() {
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_close_im:
                ((ProductInfoActivity)getContext()).deleteDialogFragment(productType);
                break;

            default:
                break;
        }
    }


    /**
     * Builds one row per similar product, reusing the physical-store row layout but hiding its
     * MRP, left price, status and rating fields.
     */
    public void showSimilarProducts() {
        try{
            AskAnswerCommon.GetImageLoader(getContext());

            int count = 0;
            for (final ProductRowItem item : rowItemsSimilarProducts) {
                LayoutInflater jobsInflater = getActivity().getLayoutInflater();
                View jobnameLayout = jobsInflater.inflate(R.layout.physical_store_product_item_common_without_card, null);

                RelativeLayout pdProductItemLyt = (RelativeLayout) jobnameLayout.findViewById(R.id.pdProductItemLyt);

                TextView product_name_tv = (TextView) jobnameLayout.findViewById(R.id.product_name_ps);
                TextView product_author_tv = (TextView) jobnameLayout.findViewById(R.id.product_period_ps);
                TextView product_rating_tv = (TextView) jobnameLayout.findViewById(R.id.product_rating_ps);
                TextView product_price_tv = (TextView) jobnameLayout.findViewById(R.id.product_price_left_ps);
                TextView product_status_tv = (TextView) jobnameLayout.findViewById(R.id.product_status_right_ps);
                TextView product_price_right_tv = (TextView) jobnameLayout.findViewById(R.id.product_price_right_ps);
                TextView product_mrp_tv = (TextView) jobnameLayout.findViewById(R.id.product_mrp_right_ps);
                TextView recommendation_tv = (TextView) jobnameLayout.findViewById(R.id.product_recommendation_left_ps);
                ImageView productImagePath_im = (ImageView) jobnameLayout.findViewById(R.id.product_image_ps);

                product_name_tv.setText(Html.fromHtml(item.getProductName()));

                if(item.getInstructorName() != null && !item.getInstructorName().equalsIgnoreCase("")) {
                    product_author_tv.setText("By " + item.getInstructorName());
                    product_author_tv.setVisibility(View.VISIBLE);
                }else {
                    product_author_tv.setVisibility(View.GONE);
                }
                product_author_tv.setTextColor(getResources().getColor(R.color.bannerblue));

                // The MRP field is always hidden for question-bank items, so only one price is
                // shown.
                product_mrp_tv.setVisibility(View.GONE);

                // A price of 0 shows the free label; e.g. 299 shows the rupee symbol string
                // followed by 299.
                if(item.getPrice() == 0) {
                    product_price_right_tv.setText(getString(R.string.free));
                }else  {
                    product_price_right_tv.setText(getString(R.string.rupees_symbol) + " " + item.getPrice());
                }

                // Captured for the click listener; analytics positions here are one-based, so the
                // first row reports 1.
                final int new_count = count;

                if(item.getTotalLikes() == 0) {
                    recommendation_tv.setVisibility(View.GONE);
                }else {
                    recommendation_tv.setVisibility(View.VISIBLE);
                    recommendation_tv.setText(item.getTotalLikes() + " " + getString(R.string.recommendations));
                }

                product_status_tv.setVisibility(View.GONE);
                product_price_tv.setVisibility(View.GONE);
                product_rating_tv.setVisibility(View.GONE);

                pdProductItemLyt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(context, ProductInfoActivity.class);
                        i.putExtra("calling_activity", this.getClass().getName());
                        i.putExtra("exam_category", item.getExamId());
                        i.putExtra(IntentConstants.PRODUCT_ID, item.getProductId());
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The current product activity is finished first, so back navigation from
                        // the new product page does not return to it.
                        QBProductDialogFragment.this.getActivity().finish();
                        startActivity(i);

                        AnalyticsManager.sendProductClick(context, ProductCommon.getExamCategoryName(context, item.getExamId())+"-"+ AnalyticsConstants.SIMILAR_PRODUCTS, item.getProductId(), item.getProductName(), item.getInstructorName(), AnalyticsConstants.QUESTION_BANK , item.getPrice(), new_count+1, AnalyticsConstants.SIMILAR_PRODUCTS);
                    }
                });

                // The image loads asynchronously and the placeholder is shown until it arrives.
                Picasso.with(context).load(new ProductCommon().getProductImagePath(item.getImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(productImagePath_im);

                // Only the final row (index size - 1) gets the borderless background.
                if(count == rowItemsSimilarProducts.size() - 1) {
                    pdProductItemLyt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_effect_without_border));
                }

                dynamic_ll.addView(jobnameLayout);

                // Impressions are sent only for the first four rows, reported as positions 1 to 4.
                if(count < 4) {
                    AnalyticsManager.sendProductImpression(context, ProductCommon.getExamCategoryName(context, item.getExamId()) + "-" +AnalyticsConstants.SIMILAR_PRODUCTS, item.getProductId(), item.getProductName(), item.getInstructorName(), AnalyticsConstants.QUESTION_BANK, item.getPrice(), count + 1, AnalyticsConstants.SIMILAR_PRODUCTS);
                }

                count++;
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }

    }


    /**
     * Adds one row per review that has text; entries with an empty review are skipped entirely,
     * even when they have an author and a date.
     */
    public void showReviews() {
        try{
            ImageLoader imageLoaderReviews = AskAnswerCommon.GetImageLoader(getContext());

            for (ReviewsRowItem item : rowItemsProductReviews) {
                if (item.getReview().equalsIgnoreCase("")) {
                    continue;
                }

                LayoutInflater jobsInflater = getActivity().getLayoutInflater();
                View jobLayout = jobsInflater.inflate(R.layout.dialog_reviews_layout_common, null);

                TextView userName = (TextView) jobLayout.findViewById(R.id.user_name_reviews);
                TextView date = (TextView) jobLayout.findViewById(R.id.date_reviews);
                TextView text = (TextView) jobLayout.findViewById(R.id.text_reviews);
                ImageView imagePath = (ImageView) jobLayout.findViewById(R.id.user_pic_reviews);

                if (item.getImagePath() != null && !item.getImagePath().equalsIgnoreCase("")) {
                    // The user picture is loaded only when a path is present, from the CDN base
                    // URL followed by images/upload/ and the stored path.
                    imageLoaderReviews.DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + item.getImagePath(), imagePath, 1);
                }
                userName.setText(Html.fromHtml(item.getAuthor()));
                // Reformats the stored timestamp from year-month-day hour:minute:second to day,
                // abbreviated month and year.
                date.setText(Html.fromHtml(DateTimeHelper.dateFormatter(item.getDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy")));
                if (item.getReview().equalsIgnoreCase("")) {
                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);
                    text.setText(Html.fromHtml(item.getReview()));
                }
                jobLayout.setId(jobLayout.getId());

                dynamic_ll.addView(jobLayout);
            }

        }catch (Exception ex){
            // An exception, such as a null review text, ends the loop; rows already added remain.
            DebugHandler.LogException(ex);
        }

    }

    public void showDescripiton() {
        try{
            LayoutInflater jobsInflater = getActivity().getLayoutInflater();
            View view = jobsInflater.inflate(R.layout.dialog_description_layout, null);

            TextView description = (TextView) view.findViewById(R.id.cardProductDescriptionText);

            // A description containing "&lt;" is HTML-escaped. The first fromHtml unescapes it to
            // markup text, and the final fromHtml renders that markup; e.g. "&lt;b&gt;x&lt;/b&gt;"
            // becomes "<b>x</b>" and then bold x.
            if(qbProductInfo.getProductDescription() != null && qbProductInfo.getProductDescription().contains("&lt;")) {
                Spanned description_value = Html.fromHtml(qbProductInfo.getProductDescription());
                Spanned how_works = Html.fromHtml(qbProductInfo.getHowWorks());

                String s= "<b>" + getContext().getString(R.string.description) + "</b>" + "<br>" + description_value.toString();

                // The how-it-works heading and text are added only when the unescaped text is
                // non-empty.
                if(!how_works.toString().equalsIgnoreCase("")) {
                    s = s + "<br><b>" + getContext().getString(R.string.how_it_works) + "</b>" + how_works.toString();
                }
                s = s + "<br><br>" + getString(R.string.product_copyright_text);
                description.setText(Html.fromHtml(s));
            }else {
                // Unescaped input is rendered once; a null description becomes empty, but
                // getHowWorks is used directly, so a null there throws, is logged and leaves the
                // panel empty.
                String s= "<b>" + getContext().getString(R.string.description) + "</b>" + "<br>" + (qbProductInfo.getProductDescription() != null ? qbProductInfo.getProductDescription() : "");

                if(!qbProductInfo.getHowWorks().equalsIgnoreCase("")) {
                    s = s + "<br><b>" + getContext().getString(R.string.how_it_works) + "</b>" + qbProductInfo.getHowWorks();
                }
                s = s + "<br><br>" + getString(R.string.product_copyright_text);
                description.setText(Html.fromHtml(s));
            }

            dynamic_ll.addView(view);

        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Adds one row per topic string in list order, each rendered from HTML.
     */
    public void showTopics(){
        try{
            for (String s : topicsList) {

                LayoutInflater jobsInflater = getActivity().getLayoutInflater();
                View jobsListLayout = jobsInflater.inflate(R.layout.exam_layout_item, null);

                TextView mainTitle = (TextView) jobsListLayout.findViewById(R.id.cardProductExamItems);
                mainTitle.setText(Html.fromHtml(s.toString()));


                jobsListLayout.setId(jobsListLayout.getId());

                dynamic_ll.addView(jobsListLayout);

            }
        }catch (Exception ex){
            // An exception ends the loop; rows already added remain.
            DebugHandler.LogException(ex);
        }
    }
}
