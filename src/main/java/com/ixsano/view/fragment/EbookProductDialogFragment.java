/*
 * Fills a full-screen panel on the ebook product page with one section chosen by the "dialog_type"
 * argument: 0 description, 1 similar products, 2 reviews, 4 topics covered, 3 nothing. Its data
 * comes from the host ProductInfoActivity, to which the code casts its context. onCreateView looks
 * up the views, lets setProductInfoData copy data and build rows, sets the toolbar title, wires
 * the close icon and registers a refresh listener with the host. Every show method appends to
 * dynamic_ll without clearing it. When online, reviews are drawn later, once the host's
 * onReviewCall reaches loadReviewsAfterRefresh.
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
import com.ixsano.modules.ebooks.model.EbookProductInfo;
import com.ixsano.modules.product.ProductInfoActivity;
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

public class EbookProductDialogFragment extends Fragment implements View.OnClickListener {

    /**
     * setProductInfoData replaces this with the "product_type" argument, which reads as 0 when the
     * key is absent. The value is passed back to the host when the panel is closed.
     */
    int productType = 61;

    ImageView closeIcon;

    TextView toolbar_title;
    /**
     * Set in onAttach, which runs before onCreateView, so it is already set when
     * setProductInfoData casts it to ProductInfoActivity.
     */
    Context context;

    LinearLayout dynamic_ll;
    MaterialProgressBar progressBar;
    TextView loadingText;

    private EbookProductInfo ebookProductInfo = null;
    /**
     * Selects both the content and the toolbar title; an absent "dialog_type" key reads as 0, the
     * description.
     */
    int dialogType = 0;
    private List<String> topicsList = new ArrayList<String>();
    private ArrayList<ProductRowItem> rowItemsSimilarProducts = new ArrayList<>();
    /**
     * Created fresh in each onCreateView and replaced by the host's list whenever reviews are
     * read.
     */
    private ArrayList<ReviewsRowItem> rowItemsProductReviews;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.new_product_dialog_fragment, null);
        try {
            // Any exception during setup is logged, and the view is returned as built so far.
            rowItemsProductReviews = new ArrayList<ReviewsRowItem>();
            closeIcon = (ImageView) view.findViewById(R.id.toolbar_close_im);
            toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
            dynamic_ll = (LinearLayout) view.findViewById(R.id.dynamicLayout);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) view.findViewById(R.id.loadingTextHomepage);

            // Runs before setupDialogToolbar, so the title follows the dialogType read here.
            setProductInfoData();
            setupDialogToolbar();
            setAllOnClickListeners();

            ((ProductInfoActivity)getActivity()).setFragmentRefreshListener(new ProductInfoActivity.FragmentRefreshListener() {
                @Override
                public void onSimilarProductRefreshed(ArrayList<ProductRowItem> rowItemsSimilarProducts) {
                }

                @Override
                public void onReviewRefreshed(ArrayList<ReviewsRowItem> rowItemsProductReviews) {
                }

                @Override
                public void onReviewCall() {
                    loadReviewsAfterRefresh();
                }
            });
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return view;
    }

    /**
     * Reads the product info and the arguments, copies from the host the list that the chosen
     * section needs, then builds the section through setupDialogLayout. Cases 0 and 3 need no
     * list, since the description comes from ebookProductInfo.
     */
    public void setProductInfoData() {
        try {
            ebookProductInfo = ((ProductInfoActivity)context).getEbookProductInfo();
            productType = getArguments().getInt("product_type");
            dialogType = getArguments().getInt("dialog_type");
            switch (dialogType) {
                case 0:
                    break;
                case 1:
                    rowItemsSimilarProducts = ((ProductInfoActivity)context).getSimilarProductList();
                    break;
                case 2:
                    // When online, the progress indicator is shown, a fresh load is requested from
                    // the host, and the method returns before setupDialogLayout;
                    // loadReviewsAfterRefresh draws the rows later. When offline, the host's
                    // current review list is drawn at once.
                    if (NetworkCommon.IsConnected(getContext())) {
                        showHideProgress(true);
                        ((ProductInfoActivity) getContext()).loadReviews();
                        return;
                    } else {
                        rowItemsProductReviews = ((ProductInfoActivity) context).getProductReviews();
                    }
                    break;
                case 3:
                    break;
                case 4:
                    topicsList = ((ProductInfoActivity)context).getTopicsList();
                    break;
            }
            setupDialogLayout();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Reached through the host's onReviewCall. It takes the host's current reviews, hides the
     * progress indicator and re-runs setupDialogLayout for the current dialogType, which appends
     * to whatever dynamic_ll already holds.
     */
    public void loadReviewsAfterRefresh() {
        rowItemsProductReviews = ((ProductInfoActivity)context).getProductReviews();
        showHideProgress(false);
        setupDialogLayout();
    }

    public void showHideProgress(boolean isShown) {
        try {
            if (isShown) {
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    public void setupDialogLayout() {
        try {
            // Each case appends its rows and then sends one analytics event labelled with the
            // section name. Case 3 does neither, and other values do nothing.
            switch (dialogType) {
                case 0 :
                    showDescripiton();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.EBOOK_PRODUCT_PAGE, AnalyticsConstants.BOOKMARK, "Description");
                    break;

                case 1:
                    showSimilarProducts();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.EBOOK_PRODUCT_PAGE, AnalyticsConstants.BOOKMARK, "SimilarProduct");
                    break;

                case 2:
                    showReviews();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.EBOOK_PRODUCT_PAGE, AnalyticsConstants.BOOKMARK, "Reviews");
                    break;

                case 3:
                    break;

                case 4:
                    showTopics();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.EBOOK_PRODUCT_PAGE, AnalyticsConstants.BOOKMARK, "Topics");
                    break;
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    public void setupDialogToolbar() {
        // Case 3 and unknown values leave the title text from the layout unchanged.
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
                break;
            case 4:
                toolbar_title.setText(getContext().getString(R.string.topics_covered));
                break;
        }
    }

    public void setAllOnClickListeners() {
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The close icon is the only view registered with this listener, so it is the only id
        // handled.
        switch (view.getId()) {
            case R.id.toolbar_close_im:
                ((ProductInfoActivity)getContext()).deleteDialogFragment(productType);
                break;
        }
    }

    /**
     * A failure on any product is caught outside the loop, so no rows after it are added.
     */
    public void showSimilarProducts() {
        try {
            ImageLoader imgLoader = AskAnswerCommon.GetImageLoader(getContext());
            int productImpressionPosition = 0;

            for (final ProductRowItem product : rowItemsSimilarProducts) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.physical_store_product_item_common_without_card, null);
                final RelativeLayout pdProductItemLyt = (RelativeLayout) view.findViewById(R.id.pdProductItemLyt);
                TextView productNamePs = (TextView) view.findViewById(R.id.product_name_ps);
                TextView productPeriodPs = (TextView) view.findViewById(R.id.product_period_ps);
                TextView productRatingPs = (TextView) view.findViewById(R.id.product_rating_ps);
                TextView productPriceLeftPs = (TextView) view.findViewById(R.id.product_price_left_ps);
                TextView productStatusRightPs = (TextView) view.findViewById(R.id.product_status_right_ps);
                TextView productPriceRightPs = (TextView) view.findViewById(R.id.product_price_right_ps);
                TextView productMrpRightPs = (TextView) view.findViewById(R.id.product_mrp_right_ps);
                TextView productRecommendationLeft = (TextView) view.findViewById(R.id.product_recommendation_left_ps);
                ImageView productImagePS = (ImageView) view.findViewById(R.id.product_image_ps);
                productNamePs.setText(Html.fromHtml(product.getProductName()));

                // The "By" line appears only for a non-null, non-empty instructor name.
                if (product.getInstructorName() != null && ! product.getInstructorName().equalsIgnoreCase("")) {
                    productPeriodPs.setText("By " + product.getInstructorName());
                    productPeriodPs.setVisibility(View.VISIBLE);
                } else {
                    productPeriodPs.setVisibility(View.GONE);
                }

                productPeriodPs.setTextColor(getResources().getColor(R.color.bannerblue));
                productMrpRightPs.setVisibility(View.GONE);

                // A price of 0 shows the free label. Any other price shows the rupees symbol
                // string, a space and the number; for example, 150 gives the symbol followed by "
                // 150".
                if (product.getPrice() == 0) {
                    productPriceRightPs.setText(getString(R.string.free));
                } else {
                    productPriceRightPs.setText(getString(R.string.rupees_symbol) + " " + product.getPrice());
                }

                // Zero likes hides the recommendation line; 12 likes shows "12", a space and the
                // recommendations string.
                if (product.getTotalLikes() == 0) {
                    productRecommendationLeft.setVisibility(View.GONE);
                } else {
                    productRecommendationLeft.setVisibility(View.VISIBLE);
                    productRecommendationLeft.setText(product.getTotalLikes() + " " + getString(R.string.recommendations));
                }

                // Copies the current index into a final local, so the click listener reports the
                // position this row had rather than the counter's later value.
                final int tempPosition = productImpressionPosition;
                productStatusRightPs.setVisibility(View.GONE);
                productPriceLeftPs.setVisibility(View.GONE);
                productRatingPs.setVisibility(View.GONE);

                // Opening a similar product finishes the current activity, starts a new
                // ProductInfoActivity for that product and exam category, and then reports the
                // click with a 1-based position.
                pdProductItemLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ProductInfoActivity.class);
                        i.putExtra("calling_activity", getClass().getName());
                        i.putExtra("exam_category", product.getExamId());
                        i.putExtra(IntentConstants.PRODUCT_ID, product.getProductId());
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().finish();
                        startActivity(i);
                        AnalyticsManager.sendProductClick(context, ProductCommon.getExamCategoryName(context, product.getExamId()) + "-" + AnalyticsConstants.SIMILAR_PRODUCTS, product.getProductId(), product.getProductName(), product.getInstructorName(), AnalyticsConstants.EBOOK, product.getPrice(), tempPosition + 1, AnalyticsConstants.SIMILAR_PRODUCTS);
                    }
                });

                Picasso.with(context).load(new ProductCommon().getProductImagePath(product.getImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(productImagePS);

                // Only the last row, at index size - 1, gets the gray background; with three
                // products that is index 2.
                if (productImpressionPosition == rowItemsSimilarProducts.size() - 1) {
                    pdProductItemLyt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_effect_without_border));
                }

                dynamic_ll.addView(view);

                // Impressions are sent only for the first four rows, indexes 0 to 3, which are
                // reported as positions 1 to 4.
                if (productImpressionPosition < 4) {
                    AnalyticsManager.sendProductImpression(context, ProductCommon.getExamCategoryName(context, product.getExamId()) + "-" + AnalyticsConstants.SIMILAR_PRODUCTS, product.getProductId(), product.getProductName(), product.getInstructorName(), AnalyticsConstants.EBOOK, product.getPrice(), productImpressionPosition + 1, AnalyticsConstants.SIMILAR_PRODUCTS);
                }

                productImpressionPosition++;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Draws one row per review whose text is not empty. An exception on any item is caught outside
     * the loop, so the remaining rows are not added.
     */
    public void showReviews() {
        try {
            ImageLoader imgLoader = AskAnswerCommon.GetImageLoader(getContext());
            for (ReviewsRowItem item : rowItemsProductReviews) {
                if (! item.getReview().equalsIgnoreCase("")) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View view = inflater.inflate(R.layout.dialog_reviews_layout_common, null);
                    TextView userName = (TextView) view.findViewById(R.id.user_name_reviews);
                    TextView userReviewDate = (TextView) view.findViewById(R.id.date_reviews);
                    TextView userReviewText = (TextView) view.findViewById(R.id.text_reviews);
                    ImageView userPic = (ImageView) view.findViewById(R.id.user_pic_reviews);

                    // The avatar is fetched from the CDN download base plus "images/upload/" plus
                    // the path, and only when a path is given; otherwise the layout's default
                    // image stays.
                    if (item.getImagePath() != null && ! item.getImagePath().equalsIgnoreCase("")) {
                        imgLoader.DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + item.getImagePath(), userPic, 1);
                    }

                    userName.setText(Html.fromHtml(item.getAuthor()));
                    // Reformats the stored timestamp from "yyyy-MM-dd HH:mm:ss" into the "dd MMM,
                    // yyyy" form before rendering it.
                    userReviewDate.setText(Html.fromHtml(DateTimeHelper.dateFormatter(item.getDateTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy")));

                    if (item.getReview().equalsIgnoreCase("")) {
                        userReviewText.setVisibility(View.GONE);
                    } else {
                        userReviewText.setVisibility(View.VISIBLE);
                        userReviewText.setText(Html.fromHtml(item.getReview()));
                    }

                    view.setId(view.getId());
                    dynamic_ll.addView(view);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    public void showDescripiton() {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_description_layout, null);
            TextView ebookDescription = (TextView) view.findViewById(R.id.cardProductDescriptionText);

            // A description containing "&lt;" is HTML that was escaped once. The first
            // Html.fromHtml turns the entities back into markup text, and the final Html.fromHtml
            // renders that markup.
            if (ebookProductInfo.getProductDescription() != null && ebookProductInfo.getProductDescription().contains("&lt;")) {
                // For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes the text "<b>Hi</b>" here, which
                // the final Html.fromHtml shows as a bold "Hi".
                Spanned seoContent = Html.fromHtml(ebookProductInfo.getProductDescription());
                Spanned howItWorks = Html.fromHtml(ebookProductInfo.getHowWorks());
                String descriptionText = "<b>" + getContext().getString(R.string.description) + "</b>" + "<br>" + seoContent.toString();

                // The how-it-works section is added only when its text, after the same entity
                // decoding, is not empty.
                if (! howItWorks.toString().equalsIgnoreCase("")) {
                    descriptionText += "<br>" + "<b>" + getContext().getString(R.string.how_it_works) + "</b>" + howItWorks.toString();
                }

                descriptionText += "<br><br>" + getString(R.string.product_copyright_text);
                ebookDescription.setText(Html.fromHtml(descriptionText));
            } else {
                // A null description is replaced by an empty string, so only the heading appears
                // in its place.
                String descriptionText = "<b>" + getContext().getString(R.string.description) + "</b>" + "<br>" + (ebookProductInfo.getProductDescription() != null ? ebookProductInfo.getProductDescription() : "");

                if (! ebookProductInfo.getHowWorks().equalsIgnoreCase("")) {
                    descriptionText += "<br>" + "<b>" + getContext().getString(R.string.how_it_works) + "</b>" + ebookProductInfo.getHowWorks();
                }

                descriptionText += "<br><br>" + getString(R.string.product_copyright_text);
                ebookDescription.setText(Html.fromHtml(descriptionText));
            }

            dynamic_ll.addView(view);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Adds one row per topic string, in list order, each rendered through Html.fromHtml.
     */
    public void showTopics() {
        try {
            for (String item : topicsList) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.exam_layout_item, null);
                TextView examTopicsCovered = (TextView) view.findViewById(R.id.cardProductExamItems);
                examTopicsCovered.setText(Html.fromHtml(item.toString()));
                view.setId(view.getId());
                dynamic_ll.addView(view);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
}
