/*
 * Shows a list of similar physical-book products inside a full-screen panel hosted by
 * PdProductInfoActivity. When the view is created, the fragment binds its toolbar and container
 * views and sets the title and close handler. It then pulls the product list from the host
 * activity and inflates one row per product into a vertical container. Tapping a row finishes the
 * host and reopens the product page for that item, while the close icon asks the host to remove
 * this fragment. The host reference is captured in onAttach and must exist before onCreateView
 * runs, since both the list and the row inflater come from it.
 */
package com.ixsano.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.view.rowitems.ProductRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself so the toolbar close icon is routed to onClick below.
 */
public class PhysicalBookDialogFragment  extends Fragment implements View.OnClickListener{

    ImageView closeIcon;
    TextView toolbar_title;
    LinearLayout dynamic_ll;


    /**
     * Host activity, set in onAttach; supplies the product list and the inflater, and is finished
     * when a row is tapped.
     */
    PdProductInfoActivity sContext;
    MaterialProgressBar progressBar;
    TextView loadingText;
    RelativeLayout topLyt;

    /**
     * Replaced by the host's list in showSimilarProducts; the click and impression analytics read
     * products back from it by row position.
     */
    private ArrayList<ProductRowItem> rowItemsSimilarProducts = new ArrayList<ProductRowItem>();

    public PhysicalBookDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a PdProductInfoActivity; any other host throws
        // ClassCastException at attach time.
        sContext = (PdProductInfoActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the view is returned unattached and the fragment manager
        // adds it to the container.
        View view = inflater.inflate(R.layout.pd_product_dialog_fragment, null);
        closeIcon = (ImageView) view.findViewById(R.id.toolbar_close_im);
        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        dynamic_ll = (LinearLayout) view.findViewById(R.id.dynamicLayout);

        progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
        loadingText = (TextView) view.findViewById(R.id.loadingTextHomepage);
        topLyt = (RelativeLayout) view.findViewById(R.id.topLytDialog);

        topLyt.setBackgroundColor(getResources().getColor(R.color.home_background));

        // The views must be bound above before these two calls, since they write to toolbar_title,
        // closeIcon and dynamic_ll.
        setupDialogToolbar();
        showSimilarProducts();
        return view;
    }


    public void showSimilarProducts() {
        try{

            // Rows are built from the host's list as it is at this moment; later changes to that
            // list are not reflected on screen.
            rowItemsSimilarProducts = sContext.getRowItemsSimilarProducts();

            int count = 0;
            for (final ProductRowItem item : rowItemsSimilarProducts) {
                LayoutInflater jobsInflater = sContext.getLayoutInflater();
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

                // An author line is shown only for a non-null, non-empty instructor name, prefixed
                // with "By ".
                if(item.getInstructorName() != null && !item.getInstructorName().equalsIgnoreCase("")) {
                    product_author_tv.setText("By " + item.getInstructorName());
                    product_author_tv.setVisibility(View.VISIBLE);
                }else {
                    product_author_tv.setVisibility(View.GONE);
                }
                product_author_tv.setTextColor(getResources().getColor(R.color.bannerblue));

                // When the physical price equals the list price the MRP field is hidden; e.g.
                // price 500 and physical price 350 show 350 on the right and 500 as MRP, while a
                // physical price of 0 shows the list price on the right.
                if(item.getPhysicalPrice() == item.getPrice()) {
                    product_mrp_tv.setVisibility(View.GONE);
                }

                if(item.getPhysicalPrice() == 0) {
                    product_price_right_tv.setText(getString(R.string.rupees_symbol) + " " + item.getPrice());
                }else {
                    product_price_right_tv.setText(getString(R.string.rupees_symbol) + " " + item.getPhysicalPrice());
                    product_mrp_tv.setText(getString(R.string.rupees_symbol) + " " + item.getPrice());
                }

                // Effectively final copy of the zero-based row index, so the click listener keeps
                // the position the row had when it was built.
                final int new_count = count;

                // Zero likes hide the recommendation label; otherwise, e.g., 12 likes show 12
                // followed by the recommendations string.
                if(item.getTotalLikes() == 0) {
                    recommendation_tv.setVisibility(View.GONE);
                }else {
                    recommendation_tv.setVisibility(View.VISIBLE);
                    recommendation_tv.setText(item.getTotalLikes() + " " + getString(R.string.recommendations));
                }

                // These three fields of the shared row layout are not used for physical books.
                product_status_tv.setVisibility(View.GONE);
                product_price_tv.setVisibility(View.GONE);
                product_rating_tv.setVisibility(View.GONE);

                pdProductItemLyt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(sContext, PdProductInfoActivity.class);
                        // Inside the anonymous listener, this is the listener itself, so its
                        // generated class name is what is passed as the caller.
                        i.putExtra("calling_activity", this.getClass().getName());
                        i.putExtra("exam_category", item.getExamId());
                        i.putExtra(IntentConstants.PRODUCT_ID, item.getProductId());
                        // The host is finished before the new product page starts, so back
                        // navigation from the new page does not return to this one.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        sContext.finish();
                        startActivity(i);

                        // Click analytics reads the product back from the list by the captured
                        // zero-based index, so the first row reports position 0.
                        AnalyticsManager.sendProductClick(getContext(), ProductCommon.getExamCategoryName(getContext(), item.getExamId())+"-"+ AnalyticsConstants.SIMILAR_PRODUCTS, rowItemsSimilarProducts.get(new_count).getProductId(), rowItemsSimilarProducts.get(new_count).getProductName(), rowItemsSimilarProducts.get(new_count).getInstructorName(), AnalyticsConstants.PHYSICAL_BOOKS, rowItemsSimilarProducts.get(new_count).getPhysicalPrice(), new_count, AnalyticsConstants.SIMILAR_PRODUCTS);
                    }
                });

                // The image loads asynchronously and the placeholder is shown until it arrives.
                Picasso.with(sContext).load(new ProductCommon().getProductImagePath(item.getImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(productImagePath_im);

                // Only the final row (index size - 1) gets the borderless background, e.g. the
                // fifth row of five.
                if(count == rowItemsSimilarProducts.size() - 1) {
                    pdProductItemLyt.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_effect_without_border));
                }

                dynamic_ll.addView(jobnameLayout);

                // Impressions are sent only for the first four rows, indices 0 to 3, as each row
                // is added.
                if(count < 4) {
                    AnalyticsManager.sendProductImpression(getContext(), ProductCommon.getExamCategoryName(getContext(), item.getExamId()) + "-" +AnalyticsConstants.SIMILAR_PRODUCTS, rowItemsSimilarProducts.get(count).getProductId(), rowItemsSimilarProducts.get(count).getProductName(), rowItemsSimilarProducts.get(count).getInstructorName(), AnalyticsConstants.PHYSICAL_BOOKS, rowItemsSimilarProducts.get(count).getPhysicalPrice(), count, AnalyticsConstants.SIMILAR_PRODUCTS);
                }

                count++;
            }

        }catch (Exception ex){
            // An exception ends the loop; rows already added stay on screen.
            DebugHandler.LogException(ex);
        }

    }

    public void setupDialogToolbar() {

        toolbar_title.setText(getContext().getString(R.string.similar_products));

        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_close_im:
                // Removal of the fragment is left to the host activity.
                sContext.deleteDialogFragment();
                break;

            default:
                break;
        }
    }

}
