/*
 * Shows the user's recently viewed products grouped into books, mock tests, ebooks and question
 * banks. onCreate shows the loading state and starts a RecentlyViewedLoaderThread, which fills the
 * per-type LinkedHashMaps and tab_list and then posts an EventBusContext on the activity's own
 * EventBus. onEventMainThread receives that post on the UI thread. It either shows the empty state
 * or builds the filter chips and one section per non-empty map through drawCategoryTestLyt. Chips
 * and View all links open ProductListActivity through callOnViewAllAndTabClick; product rows open
 * a detail screen.
 */
package com.ixsano.modules.recentlyviewed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.RecentlyViewedPdProductItem;
import com.ixsano.model.data.RecentlyViewedProductItem;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.physicalstore.ProductListActivity;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.ProductCommon;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import androidx.core.content.ContextCompat;

public class RecentlyViewedResultActivity extends CommonBaseActivity {
    private LinearLayout linearLayoutFilter;
    private LinearLayout categoryLyt;
    private TextView loadingText;
    private MaterialProgressBar progressBar;
    LinearLayout search_layout;
    private ArrayList<String> tab_list;
    /**
     * Action code the loader posts once the maps and tab_list are filled; onEventMainThread then
     * draws the lists.
     */
    private static final int EB_POST_DATA_LOAD=102;
    private LinearLayout noQuestionsLyt;
    private LinearLayout progressLayout;
    private TextView noResults;
    private ScrollView scrollView;
    /**
     * The loader also posts this code when it throws, and onEventMainThread answers it with the
     * empty state.
     */
    private static final int SHOW_ALL_DIGITAL = 1;
    /**
     * Load mode that onCreate passes to the loader; run() loads only when given this mode.
     */
    private static final int SHOW_ALL_PHYSICAl = 2;
    private static final int SHOW_ITEM_LIMIT = 3;
    int search_activity_track;

    /**
     * Keyed by product id. Iteration follows the order in which the loader inserted ids, and
     * drawCategoryTestLyt draws rows in that order.
     */
    LinkedHashMap<Integer, com.ixsano.model.data.product.ProductInfo> digitalContentRecentlyViewedMap;
    LinkedHashMap<Integer, com.ixsano.model.data.product.ProductInfo> physicalBookRecentlyViewedMap;
    LinkedHashMap<Integer, com.ixsano.model.data.product.ProductInfo> qBContentRecentlyViewedMap;
    LinkedHashMap<Integer, com.ixsano.model.data.product.ProductInfo> eBookContentRecentlyViewedMap;
    LinkedHashMap<Integer, com.ixsano.model.data.product.ProductInfo> mTContentRecentlyViewedMap;

    private EventBus eventBus;
    /**
     * Read and set by the loader thread; once true, later run() calls skip loading.
     */
    boolean isThreadRunning = false;
    String query = null;

    FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.setContentView(R.layout.activity_search_result);

            linearLayoutFilter = (LinearLayout) findViewById(R.id.filter_layout);
            categoryLyt = (LinearLayout) findViewById(R.id.categoryLyt);
            search_layout = (LinearLayout) findViewById(R.id.search_layout);

            loadingText=(TextView)findViewById(R.id.loadingTextHomepage);
            noResults=(TextView)findViewById(R.id.no_internet_static_txt);
            noQuestionsLyt=(LinearLayout) findViewById(R.id.no_questions_layout);

            progressBar=(MaterialProgressBar)findViewById(R.id.progressBarHomepage);
            progressLayout=(LinearLayout)findViewById(R.id.progressLayout);
            scrollView=(ScrollView)findViewById(R.id.scroll_id);

            // A private EventBus rather than the default one, so only this activity's loader posts
            // reach onEventMainThread. It is registered before the thread starts so the load post
            // cannot arrive unheard.
            eventBus=new EventBus();
            eventBus.register(this);

            LinearLayout adLayout=(LinearLayout)findViewById(R.id.ad_include);

            tab_list=new ArrayList<>();
            setToolBarTitle(getString(R.string.recently_viewed));

            fab=(FloatingActionButton)findViewById(R.id.store_btn);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(RecentlyViewedResultActivity.this, StoreLandingActivity.class);
                    RecentlyViewedResultActivity.this.startActivity(intent);
                }
            });


            // The loading views must be visible before the thread starts; hideLoading or
            // showNoResults replaces them when the loader posts.
            showLoading();
            RecentlyViewedLoaderThread recentlyViewedLoaderThread=new RecentlyViewedLoaderThread(SHOW_ALL_PHYSICAl);//update recentlyViewed list
            recentlyViewedLoaderThread.start();

            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.SEARCH_RESULT);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * EventBus invokes onEventMainThread methods on the main thread, so views can be changed here
     * even though the post came from the loader thread.
     */
    public void onEventMainThread(EventBusContext ebc)
    {
        try
        {
            if(ebc.getActionCode()==SHOW_ALL_DIGITAL)
            {
                showNoResults();
            }
            if(ebc.getActionCode()==EB_POST_DATA_LOAD)
            {
                hideLoading();
                // The empty state appears when none of the four displayed maps has entries, for
                // example when both recently viewed lists were empty.
                if((qBContentRecentlyViewedMap==null || qBContentRecentlyViewedMap.size()==0)  && (eBookContentRecentlyViewedMap == null || eBookContentRecentlyViewedMap.size() == 0)
                        && (mTContentRecentlyViewedMap == null || mTContentRecentlyViewedMap.size() == 0) && (physicalBookRecentlyViewedMap == null || physicalBookRecentlyViewedMap.size() == 0))
                {
                    showNoResults();
                }
                else
                {
                    selectedFilterLayout();
                    search_layout.setVisibility(View.VISIBLE);
                    if(categoryLyt!=null)
                    {
                        // Removes sections from any earlier draw so they are not stacked twice.
                        categoryLyt.removeAllViews();
                    }
                    addAllLayoutInCategoryLyt();
                }
            }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Hides the loading views and the scroll view and shows the no-recently-viewed message; this
     * is also the response to a loader failure.
     */
    public void showNoResults()
    {
        try
        {
            loadingText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);

            scrollView.setVisibility(View.GONE);
            noResults.setText(getString(R.string.no_recently_viewed_product_found));
            noResults.setVisibility(View.VISIBLE);
            noQuestionsLyt.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Swaps the loading views for the scroll view; onEventMainThread calls it before choosing
     * between results and the empty state.
     */
    private void hideLoading()
    {
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        noQuestionsLyt.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    private void showLoading()
    {
        scrollView.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        noQuestionsLyt.setVisibility(View.GONE);
    }

    /**
     * Inflates one chip per tab_list entry into linearLayoutFilter and draws the first chip, the
     * All tab when present, as selected. Clicking a chip compares its label with the string
     * resources and opens the list for that type. A label with no match, such as All, does nothing
     * on click.
     */
    public void selectedFilterLayout() {
        try {
            for (int i=0; i<tab_list.size(); i++) {
                View filterView = LayoutInflater.from(this).inflate(R.layout.single_textview_tags, null);
                TextView textFilter = (TextView) filterView.findViewById(R.id.dynamicTextView);
                final LinearLayout submitAnswer = (LinearLayout) filterView.findViewById(R.id.selectedExamLyt);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(5, 2, 10, 5);
                filterView.setLayoutParams(params);
                textFilter.setText(Html.fromHtml(tab_list.get(i)));

                // Copied to a final local so each click listener keeps its own index.
                final int tabIndex=i;

                if (i == 0) {
                    textFilter.setTextColor(ContextCompat.getColor(this, R.color.white));
                    submitAnswer.setBackgroundResource(R.drawable.exams_background_selected);
                }

                filterView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    // Each call passes the same (viewAllType, categoryId) pair that
                    // drawCategoryTestLyt uses for that category, e.g. ebooks give (5, 63).
                    if(tab_list.get(tabIndex).equals(getString(R.string.ebooks)))
                    {
                        callOnViewAllAndTabClick(5,63);
                    }
                    else if(tab_list.get(tabIndex).equals(getString(R.string.question_bank)))
                    {
                        callOnViewAllAndTabClick(4,62);
                    }
                   else if(tab_list.get(tabIndex).equals(getString(R.string.mock_tests)))
                    {
                        callOnViewAllAndTabClick(3,61);
                    }
                        if(tab_list.get(tabIndex).equals(getString(R.string.books)))
                        {
                            callOnViewAllAndTabClick(2,68);
                        }
                    }
                });
                linearLayoutFilter.addView(filterView);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Sections are added in the fixed order books, mock tests, ebooks, question bank, which
     * matches the chip order from populateTabList. A null or empty map gets no section.
     */
    public void addAllLayoutInCategoryLyt() {

        if (physicalBookRecentlyViewedMap != null && physicalBookRecentlyViewedMap.size() > 0) {
            drawCategoryTestLyt(physicalBookRecentlyViewedMap, 68);
        }

        if(mTContentRecentlyViewedMap != null && mTContentRecentlyViewedMap.size() > 0)
        {
            drawCategoryTestLyt(mTContentRecentlyViewedMap, 61);
        }

        if(eBookContentRecentlyViewedMap != null && eBookContentRecentlyViewedMap.size() > 0)
        {
            drawCategoryTestLyt(eBookContentRecentlyViewedMap, 63);
        }

        if(qBContentRecentlyViewedMap != null && qBContentRecentlyViewedMap.size() > 0)
        {
            drawCategoryTestLyt(qBContentRecentlyViewedMap, 62);
        }

    }

    /**
     * Builds one section: a header chosen from categoryId, at most three product rows, and a View
     * all link shown only when the map holds more than three entries. An unrecognised categoryId
     * leaves the header text as inflated and viewAllType at 0.
     */
    public void drawCategoryTestLyt(final LinkedHashMap<Integer, com.ixsano.model.data.product.ProductInfo> productMap, final int categoryId) {
        try {
            final View categoryView = LayoutInflater.from(this).inflate(R.layout.search_page_category_common_layout, null);
            TextView categoryTxt = (TextView) categoryView.findViewById(R.id.headerCategory);
            TextView viewAll = (TextView) categoryView.findViewById(R.id.ViewAll);
            LinearLayout productLyt=(LinearLayout) categoryView.findViewById(R.id.product_layout);
            int viewAllType = 0;

            if(categoryId == 63)
            {
                categoryTxt.setText(getString(R.string.ebooks));
                viewAllType = 5;
            }
            else if(categoryId == 62)
            {
                categoryTxt.setText(getString(R.string.question_bank));
                viewAllType = 4;
            }
            else if(categoryId == 68)
            {
                categoryTxt.setText(getString(R.string.books));
                viewAllType = 2;
            }
            else if(categoryId == 61)
            {
                categoryTxt.setText(getString(R.string.mock_tests));
                viewAllType = 3;
            }
            // The tag carries viewAllType to the row click handlers, which send type 2 (books) to
            // PdProductInfoActivity and every other type to ProductInfoActivity.
            categoryView.setTag(viewAllType);

            int itemProcessed = 0;
            for (final Integer key : productMap.keySet()) {
                View view = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                RelativeLayout pdProductItemLyt = (RelativeLayout) view.findViewById(R.id.pdProductItemLyt);
                TextView productName = (TextView) view.findViewById(R.id.product_name_ps);
                TextView productAuthor = (TextView) view.findViewById(R.id.product_period_ps);
                TextView productRating = (TextView) view.findViewById(R.id.product_rating_ps);
                TextView productSellingPriceLeft = (TextView) view.findViewById(R.id.product_price_left_ps);

                TextView productSellingPriceRight = (TextView) view.findViewById(R.id.product_status_right_ps);
                TextView productPeriodRight = (TextView) view.findViewById(R.id.product_price_right_ps);

                TextView productLabelLeft = (TextView) view.findViewById(R.id.product_recommendation_left_ps);


                ImageView productImage = (ImageView) view.findViewById(R.id.product_image_ps);

                TextView productMRPLeft = (TextView) view.findViewById(R.id.product_mrp_left_ps);

                TextView productMRPRight = (TextView) view.findViewById(R.id.product_mrp_right_ps);


                // Price text depends on which of MRP and physical price are zero. Both zero shows
                // the free label, and one zero shows the other value. Both non-zero and equal
                // shows a single price. Otherwise both are shown: with MRP 250 and physical price
                // 199, productMRPRight gets 250 and productPeriodRight gets 199.
                if (productMap.get(key).getMrp() == 0 && productMap.get(key).getPhysicalPrice() == 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPeriodRight.setVisibility(View.VISIBLE);
                    productPeriodRight.setText(getString(R.string.free));
                } else if (productMap.get(key).getMrp() == 0 && productMap.get(key).getPhysicalPrice() != 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPeriodRight.setVisibility(View.VISIBLE);
                    productPeriodRight.setText(getString(R.string.rupees_symbol) + " " + productMap.get(key).getPhysicalPrice());
                } else if (productMap.get(key).getMrp() != 0 && productMap.get(key).getPhysicalPrice() == 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPeriodRight.setVisibility(View.VISIBLE);
                    productPeriodRight.setText(getString(R.string.rupees_symbol) + " " + productMap.get(key).getMrp());
                } else if (productMap.get(key).getMrp() != 0 && productMap.get(key).getPhysicalPrice() != 0) {
                    if (productMap.get(key).getMrp() == productMap.get(key).getPhysicalPrice()) {
                        productMRPRight.setVisibility(View.GONE);
                        productPeriodRight.setVisibility(View.VISIBLE);
                        productPeriodRight.setText(getString(R.string.rupees_symbol) + " " + productMap.get(key).getPhysicalPrice());
                    } else {
                        productMRPRight.setVisibility(View.VISIBLE);
                        productPeriodRight.setVisibility(View.VISIBLE);
                        productMRPRight.setText(getString(R.string.rupees_symbol) + " " + productMap.get(key).getMrp());
                        productPeriodRight.setText(getString(R.string.rupees_symbol) + " " + productMap.get(key).getPhysicalPrice());
                    }
                }

                productName.setText(Html.fromHtml(productMap.get(key).getProductName()));
                // A null or empty instructor name hides the author line instead of showing a bare
                // "By ".
                if (productMap.get(key).getInstructorName()==null || productMap.get(key).getInstructorName().equalsIgnoreCase(""))
                {
                    productAuthor.setVisibility(View.GONE);
                }
                else
                {
                    productAuthor.setText("By " + productMap.get(key).getInstructorName());
                    productAuthor.setVisibility(View.VISIBLE);
                }
                productAuthor.setTextColor(getResources().getColor(R.color.bannerblue));
                productLabelLeft.setVisibility(View.GONE);
                productSellingPriceRight.setVisibility(View.GONE);
                productSellingPriceLeft.setVisibility(View.GONE);
                productRating.setVisibility(View.GONE);


                // key is the loop's final variable, so each row's listener opens the product that
                // row was built for.
                pdProductItemLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent productIntent;
                        if(Integer.parseInt(categoryView.getTag().toString()) == 2)
                        {
                            productIntent = new Intent(RecentlyViewedResultActivity.this, PdProductInfoActivity.class);
                        }
                        else
                        {
                            productIntent= new Intent(RecentlyViewedResultActivity.this, ProductInfoActivity.class);
                        }
                        // CLEAR_TOP makes an instance of the detail activity that is already in
                        // the task come to the front, and the activities above it are finished.
                        productIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        productIntent.putExtra(IntentConstants.PRODUCT_ID, productMap.get(key).getProduct_id());
                        productIntent.putExtra("exam_category", productMap.get(key).getExamCategory());
                        productIntent.putExtra("product_type", productMap.get(key).getProductType());
                        startActivity(productIntent);
                        AnalyticsManager.sendProductClick(getApplicationContext(), "Recently Viewed Products",
                                productMap.get(key).getProduct_id(), productMap.get(key).getProductName(), productMap.get(key).getInstructorName(),
                                productMap.get(key).getExamCategory()+"", productMap.get(key).getPrice(), 0, "Recently Viewed");

                    }
                });
                // ProductCommon builds the image path from the stored image name; the placeholder
                // shows until Picasso finishes loading the image.
                Picasso.with(RecentlyViewedResultActivity.this).load(new ProductCommon().getProductImagePath(productMap.get(key).getImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(productImage);
                productLyt.addView(view);
                itemProcessed++;
                // Stops after three rows; the remaining entries are reachable only through View
                // all.
                if (itemProcessed==3)
                {
                    break;
                }
            }
            // This uses the same limit as the row loop: with exactly three entries all of them are
            // already shown, so View all stays hidden.
            if(productMap.size() <= 3)
            {
                viewAll.setVisibility(View.GONE);
            }
            else
            {
                viewAll.setVisibility(View.VISIBLE);
            }
            // A final copy so the listener can read the value chosen in the if-chain above.
            final int viewAllTypeFinal = viewAllType;
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callOnViewAllAndTabClick(viewAllTypeFinal,categoryId);
                }
            });
            categoryLyt.addView(categoryView);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shared by the filter chips and the View all links, which pass the same pair for a category.
     * The category id travels as product_type, and product_view_type_pd is always 8.
     */
    public void callOnViewAllAndTabClick(int viewingType,int productType)
    {
        Intent intent = new Intent(RecentlyViewedResultActivity.this, ProductListActivity.class);
        intent.putExtra("show_recently_viewed_type", viewingType);
        intent.putExtra("product_type", productType);
        intent.putExtra("product_view_type_pd", 8);
        startActivity(intent);
    }

    /**
     * Rebuilds tab_list from the maps. It runs on the loader thread before the load post, so
     * selectedFilterLayout reads a finished list. Type entries follow the same order as the
     * sections.
     */
    public void populateTabList()
    {
        tab_list.clear();

        // All is added when any map is null or non-empty. With all four maps empty it is skipped,
        // and onEventMainThread shows the empty state in that case anyway.
        if(physicalBookRecentlyViewedMap==null || physicalBookRecentlyViewedMap.size()!=0 || eBookContentRecentlyViewedMap == null || eBookContentRecentlyViewedMap.size() != 0
                || qBContentRecentlyViewedMap == null || qBContentRecentlyViewedMap.size() != 0 || mTContentRecentlyViewedMap == null || mTContentRecentlyViewedMap.size() != 0)
        {
            tab_list.add(getString(R.string.all));
        }
        if(physicalBookRecentlyViewedMap != null && physicalBookRecentlyViewedMap.size() > 0)
        {
            tab_list.add(getString(R.string.books));
        }
        if(mTContentRecentlyViewedMap != null && mTContentRecentlyViewedMap.size() > 0)
        {
            tab_list.add(getString(R.string.mock_tests));
        }
        if(eBookContentRecentlyViewedMap != null && eBookContentRecentlyViewedMap.size() > 0)
        {
            tab_list.add(getString(R.string.ebooks));
        }
        if(qBContentRecentlyViewedMap != null && qBContentRecentlyViewedMap.size() > 0)
        {
            tab_list.add(getString(R.string.question_bank));
        }
    }


    /* ============================================================
    //Background loader for recently viewed products
   ============================================================ */
        class RecentlyViewedLoaderThread extends Thread{
            /**
             * Set once in the constructor; only SHOW_ALL_PHYSICAl makes run() load anything.
             */
            int loadMode = -1;

            public RecentlyViewedLoaderThread(int type) {
                this.loadMode = type;
            }

            @Override
            public void run()
            {
                super.run();
                try
                {
                    if (!isThreadRunning)
                    {
                        isThreadRunning = true;
                        if(loadMode == SHOW_ALL_PHYSICAl)
                        {
                            // New maps are created before the lists are read, so a failure part
                            // way through leaves only what this run added.
                            physicalBookRecentlyViewedMap=new LinkedHashMap<>();
                            digitalContentRecentlyViewedMap=new LinkedHashMap<>();
                            eBookContentRecentlyViewedMap=new LinkedHashMap<>();
                            qBContentRecentlyViewedMap=new LinkedHashMap<>();
                            mTContentRecentlyViewedMap=new LinkedHashMap<>();

                            LinkedList<Integer> recentlyViewedPdProductItemList= RecentlyViewedPdProductItem.getRecentlyViewedPdProductList();
                            LinkedList<Integer> listOfRecentlyViewedProduct = RecentlyViewedProductItem.getRecentlyViewedProductList();
                            if(recentlyViewedPdProductItemList!=null && recentlyViewedPdProductItemList.size()>0)
                            {
                                // Walks the list from the last element back to the first, so rows
                                // appear in that reversed order. A repeated id keeps its first
                                // position but takes the later value.
                                for(int i=recentlyViewedPdProductItemList.size()-1;i>=0;i--)
                                {
                                    com.ixsano.model.data.product.ProductInfo productInfo= ProductInfo.getProductInfo(IxsaNoApp.getCustomAppContext(), recentlyViewedPdProductItemList.get(i));

                                    productInfo.setExamCategory(ProductCommon.getProductExamCategory(IxsaNoApp.getCustomAppContext(), recentlyViewedPdProductItemList.get(i)));

                                    physicalBookRecentlyViewedMap.put(recentlyViewedPdProductItemList.get(i), productInfo);
                                    // Stops as soon as the map holds five entries; repeated ids do
                                    // not raise the size, so more than five elements may be
                                    // visited.
                                    if(physicalBookRecentlyViewedMap.size() > 4)
                                    {
                                        break;
                                    }
                                }
                            }

                            if(listOfRecentlyViewedProduct!=null && listOfRecentlyViewedProduct.size()>0)
                            {
                                for(int i=listOfRecentlyViewedProduct.size()-1;i>=0;i--)
                                {
                                    // Digital products are split by getProductType: 63 goes to
                                    // ebooks, 62 to question banks and 61 to mock tests, and other
                                    // types are dropped. Unlike the books loop, this loop has no
                                    // size cap.
                                    ProductInfo productInfo = ProductInfo.getProductInfo(IxsaNoApp.getCustomAppContext(),listOfRecentlyViewedProduct.get(i));
                                    productInfo.setExamCategory(ProductCommon.getProductExamCategory(IxsaNoApp.getCustomAppContext(),listOfRecentlyViewedProduct.get(i)));
                                    if (productInfo.getProductType() == 63) {
                                        eBookContentRecentlyViewedMap.put(listOfRecentlyViewedProduct.get(i), productInfo);
                                    } else if (productInfo.getProductType() == 62) {
                                        qBContentRecentlyViewedMap.put(listOfRecentlyViewedProduct.get(i), productInfo);
                                    }
                                    else if(productInfo.getProductType() == 61)
                                    {
                                        mTContentRecentlyViewedMap.put(listOfRecentlyViewedProduct.get(i), productInfo);

                                    }
                                }
                            }
                            populateTabList();
                            // Posted only after all the maps and tab_list are complete, so the
                            // main-thread handler reads them fully built.
                            eventBus.post(new EventBusContext(EB_POST_DATA_LOAD));
                        }
                    }
                } catch (Exception e)
                {
                    DebugHandler.LogException(e);
                    // Any exception, including one thrown by a product lookup, ends the load and
                    // produces the empty-state screen.
                    eventBus.post(new EventBusContext(SHOW_ALL_DIGITAL));
                }
            }
        }
}
