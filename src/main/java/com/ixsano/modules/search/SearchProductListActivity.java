/*
 * Shows the search results for one category on a portrait screen. It reads a query, a category
 * code and a location from the launching intent, runs the search on a background thread, and draws
 * the matching items as clickable rows. SearchLoadThread fills one of five per-category lists,
 * either from the network response or from offline data, then copies the active category's list
 * into searchItems and posts EB_POST_DATA_LOAD to a private EventBus. onEventMainThread then runs
 * on the UI thread and either shows the no-results view or rebuilds categoryLyt through
 * addAllLayoutInCategoryLyt. Tapping a row opens a detail screen and, for most categories, sends
 * analytics events.
 */
package com.ixsano.modules.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.FilterContext;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.sync.SearchResponseData;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.view.rowitems.NotificationSearchRowItems;
import com.ixsano.view.rowitems.ProductSearchRowItems;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * State is shared between two threads. SearchLoadThread assigns the five result lists and fills
 * searchItems in the background. The UI thread reads them only after the EB_POST_DATA_LOAD event
 * arrives, so any new reader of these fields should also wait for that event.
 */
public class SearchProductListActivity extends CommonBaseActivity {
	
	/**
	 * Shown together with noResults by showNoResults, and hidden by both showLoading and
	 * hideLoading.
	 */
	LinearLayout noQuestionsLyt;
    private LinearLayout progressLayout;
    private TextView loadingText;
    private MaterialProgressBar progressBar;
    private TextView noResults;
    private ScrollView scrollView;
    /**
     * These are the launching intent's extras. They must be non-null, because onCreate reads the
     * query, category and location from them without a check.
     */
    Bundle bundle;
    /**
     * Set to true when a load starts and checked at the top of SearchLoadThread.run. A second
     * thread started after the first would return at once without posting any event.
     */
    boolean isThreadRunning = false;
    /**
     * Holds the raw network response from the latest load. It stays null when there is no
     * connection or the API call returns null.
     */
    SearchResponseData searchResponseData = null;
    /**
     * Holds one inflated card per drawn category. onEventMainThread empties it before redrawing so
     * cards are not stacked twice.
     */
    private LinearLayout categoryLyt;
    /**
     * Action code carried by the completion event. It is posted on success and also from the
     * worker's catch block, so the loading state always ends.
     */
    private static final int EB_POST_DATA_LOAD = 102;
    private LinearLayout linearLayoutFilter;
    private EventBus eventBus;
    
    /**
     * These five lists are null until SearchLoadThread replaces them with fresh empty lists. They
     * may be replaced again by loadOfflineSearchDataByCategory, which is why
     * addAllLayoutInCategoryLyt null-checks them before drawing.
     */
    ArrayList<ProductSearchRowItems> MocktestSearchList;
    ArrayList<ProductSearchRowItems> QBSearchList;
    ArrayList<ProductSearchRowItems> EbookSearchList;
    ArrayList<NotificationSearchRowItems> NotificationSearchList;
    ArrayList<ProductSearchRowItems> PhysicalBookSearchList;

    /**
     * Holds the items of the active category only. Its emptiness decides whether showLoading does
     * anything and whether onEventMainThread shows results or the no-results view.
     */
    private ArrayList<Object> searchItems;
    private String query = null;
    /**
     * The initial 60 never survives onCreate, because bundle.getInt overwrites it. A missing
     * "search_category" extra yields 0, which selects the notification (updates) path.
     */
    private int searchCategory = 60;
    /**
     * Read from the intent and passed only to the network search call.
     */
    private int searchLocation;
    /**
     * Built up by setTitleName with +=. Calling that method more than once would append a second
     * label and query to the existing text.
     */
    private String titleText = "";

    /**
     * Passed as the limit argument to the offline product query. NOTIFICATION_LIMIT plays the same
     * role for the offline notification query.
     */
    private static final int PRODUCT_LIMIT = 200;
    private static final int NOTIFICATION_LIMIT = 200;

    /**
     * Sets up views and reads the intent, then starts one background load. If getExtras() returns
     * null, the first bundle read throws, the catch below logs it, and no search or loading view
     * ever starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_search_product_list);

            categoryLyt = (LinearLayout) findViewById(R.id.categoryLyt);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noResults = (TextView) findViewById(R.id.no_internet_static_txt);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            noQuestionsLyt = (LinearLayout) findViewById(R.id.no_questions_layout);
            scrollView = (ScrollView) findViewById(R.id.scroll_id);


            // This is a private bus instance, not the shared default one. Only this activity is
            // registered on it, so events posted here reach nothing else.
            eventBus = new EventBus();
            eventBus.register(this);
            searchItems = new ArrayList<>();
            bundle = getIntent().getExtras();
            query = bundle.getString(IntentConstants.SEARCH_QUERY);
            // Bundle.getInt returns 0 for a missing key, so an absent category routes to the
            // notification results.
            searchCategory = bundle.getInt("search_category");
            searchLocation = bundle.getInt("search_location");
            // Must run after query and searchCategory are read, because the toolbar title and the
            // analytics label are built from them.
            setTitleName(searchCategory, query);
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_include);
			// searchItems was created empty just above, so this always switches to the spinner
			// before the thread starts.
			showLoading();
			// Action code 2 is the only code run() acts on. Any other value would skip all loading
			// and never post the completion event.
			new SearchLoadThread(2).start();
        } catch (Exception ex) {
            // Any failure during setup, including a null bundle, ends up here and is only logged.
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Switches to the results view. It also hides noResults, so showNoResults must run after this
     * call when a load ends empty.
     */
    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        noResults.setVisibility(View.GONE);
        noQuestionsLyt.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the spinner and hides everything else, but only while no results are held. A later
     * call with items present leaves the screen unchanged.
     */
    private void showLoading() {
        if(searchItems.isEmpty()) {
            loadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            noResults.setVisibility(View.GONE);
            noQuestionsLyt.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
    }
    /**
     * greenrobot EventBus delivers this handler on the main thread even though SearchLoadThread
     * posts from its worker thread. That makes it the one place where views are touched after a
     * load.
     */
    public void onEventMainThread(EventBusContext eventBusButton) {
        try {
            // An error context goes straight to the no-results view without checking any list.
            if (eventBusButton.isError()) {
                showNoResults();
            } else if (eventBusButton.getActionCode() == EB_POST_DATA_LOAD) {
                // hideLoading runs first on every completion. When nothing was found,
                // showNoResults then re-hides the scroll view and shows the message. For example,
                // an empty searchItems ends with noResults visible and scrollView gone.
                hideLoading();
                if(searchItems.size() == 0){
                    showNoResults();
                }else{
                    if(categoryLyt != null){
                        // Clears any cards left from an earlier completion, so repeated events do
                        // not duplicate the list.
                        categoryLyt.removeAllViews();
                    }
                    // Passes the field, so only the card for the category requested in the intent
                    // is drawn.
                    addAllLayoutInCategoryLyt(searchCategory);
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the spinner and results and shows the message plus noQuestionsLyt. Any exception from
     * the views is logged rather than thrown.
     */
    public void showNoResults(){
        try {
            loadingText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            noResults.setVisibility(View.VISIBLE);
            // For example, query "physics" shows the no_search_result string, a space, and then
            // 'physics' in single quotes.
            noResults.setText(getString(R.string.no_search_result)+" '" + query + "'");
            noQuestionsLyt.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Builds the toolbar title as a category label followed by the result_for string and the
     * query. Codes other than 0, 61, 62 and 63, such as 68, add no label. In that case the title
     * starts with a space and the analytics event gets SEARCH_RESULT with nothing appended.
     */
    public void setTitleName (int searchCategory,String searchQuery){
        switch (searchCategory){
            case 0:
                titleText += getString(R.string.tab_updates);
                break;
            case 61:
                titleText += getString(R.string.mock_tests);
                break;
            case 62:
                titleText += getString(R.string.question_bank);
                break;
            case 63:
                titleText += getString(R.string.ebook);
                break;
        }
        // Sent before the query is appended, so the event name carries only the category label.
        // For category 62 it is SEARCH_RESULT followed by the question_bank string.
        AnalyticsManager.AddTrackEvent(this,AnalyticsConstants.SEARCH_RESULT+titleText);
        // For category 61 and query "ssc", the title becomes the mock_tests string, a space, the
        // result_for string, a space, then "ssc".
        titleText += " "+getString(R.string.result_for)+" "+searchQuery;
        setToolBarTitle(titleText);
    }

    /**
     * Runs on the worker thread as the fallback when network results are unusable. It replaces
     * only the list for the active category with offline results and leaves the other four lists
     * untouched.
     */
    public void loadOfflineSearchDataByCategory(){
        // The filter is built with the literal 11 and then given the current query. The offline
        // queries below receive this filter.
        FilterContext filterContent = new FilterContext(SearchProductListActivity.this, 11);
        filterContent.setSearchQuery(query);
        if (filterContent != null && filterContent.getSearchQuery() != null){
            // Each list is cleared and then replaced with the object SearchCommon returns.
            // searchCategory decides which single branch runs; the others are skipped.
            if(searchCategory == 0) {
                NotificationSearchList.clear();
                NotificationSearchList = SearchCommon.getOfflineNotificationSearch(SearchProductListActivity.this,filterContent,NOTIFICATION_LIMIT);
            }
            if(searchCategory == 61) {
                MocktestSearchList.clear();
                MocktestSearchList = SearchCommon.getOfflineProductResultByCategory(SearchProductListActivity.this,filterContent,61,PRODUCT_LIMIT);
            }
            if(searchCategory == 62) {
                QBSearchList.clear();
                QBSearchList = SearchCommon.getOfflineProductResultByCategory(SearchProductListActivity.this,filterContent,62,PRODUCT_LIMIT);
            }
            if(searchCategory == 63) {
                EbookSearchList.clear();
                EbookSearchList = SearchCommon.getOfflineProductResultByCategory(SearchProductListActivity.this,filterContent,63,PRODUCT_LIMIT);
            }
            if(searchCategory == 68) {
                PhysicalBookSearchList.clear();
                PhysicalBookSearchList = SearchCommon.getOfflineProductResultByCategory(SearchProductListActivity.this,filterContent,68,PRODUCT_LIMIT);
            }
        }
    }

    /**
     * Draws at most one card: the one whose code matches the argument and whose list is non-null
     * and non-empty. An empty or null list for the active category draws nothing.
     */
    public void addAllLayoutInCategoryLyt(int searchCategory){
        if(searchCategory == 0 && NotificationSearchList != null && NotificationSearchList.size() > 0)
            drawNotificationLyt();

        if(searchCategory == 61 && MocktestSearchList != null && MocktestSearchList.size() > 0)
            drawMockTestLyt();

        if(searchCategory == 62 && QBSearchList != null && QBSearchList.size() > 0)
            drawQBLyt();
        if(searchCategory == 63 && EbookSearchList != null && EbookSearchList.size() > 0)
            drawEbookLyt();
        if(searchCategory == 68 && PhysicalBookSearchList != null && PhysicalBookSearchList.size() > 0)
            drawPBLyt();
    }

    /**
     * Inflates a header card for updates and appends one row per notification, each opening the
     * notification's detail screen. Exceptions are logged, so a failure partway through can leave
     * the card unattached.
     */
    public void drawNotificationLyt(){
        try {
            LayoutInflater inflater = LayoutInflater.from(SearchProductListActivity.this);
            // Inflated with a null parent. The card is attached to categoryLyt only at the end,
            // after all its rows are built.
            View cardMainView = inflater.inflate(R.layout.search_category_list_card_layout, null);

            final TextView headerText = (TextView) cardMainView.findViewById(R.id.headerCategory);
            final LinearLayout productLayout = (LinearLayout)cardMainView.findViewById(R.id.product_layout);


            headerText.setText(getString(R.string.tab_updates));

            int size = NotificationSearchList.size();
            // size is read once. For 3 notifications the rows are built for k = 0, 1 and 2, and
            // only k = 2 gets the special background.
            for(int k=0;k<size;k++) {


                View customView = inflater.inflate(R.layout.search_notification_layout, null);
                TextView notificationTitle = (TextView)customView.findViewById(R.id.notification_title);
                TextView cardLikeComment = (TextView)customView.findViewById(R.id.card_like_comments);
                TextView cardType = (TextView)customView.findViewById(R.id.card_type);
                LinearLayout customLyt = (LinearLayout)customView.findViewById(R.id.card_item_ll);


                notificationTitle.setText(NotificationSearchList.get(k).getNotification_title());
                NotificationSearchList.get(k).getNotification_type();
                // Only the last row uses gray_effect_without_border; earlier rows keep the
                // layout's default background.
                if (k == size-1)
                    customLyt.setBackgroundResource(R.drawable.gray_effect_without_border);

                // Copies k into a final local so each click listener keeps its own row index.
                final int position = k;
                customLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads NotificationSearchList when the click happens, not when the row is
                        // built. The index therefore refers to whatever list the field holds at
                        // that moment.
                        int notificationId = NotificationSearchList.get(position).getNotification_id();
                        String notificationTitle = NotificationSearchList.get(position).getNotification_title();
                        DebugHandler.Log("NotificationId :" + notificationId);
                        Intent i = new Intent(SearchProductListActivity.this, HomePageNotificationDetailActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a detail activity already exists in the
                        // task, the activities above it are finished instead of stacking a new
                        // copy on top.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("notification_id",notificationId);
                        i.putExtra("notification_title",notificationTitle);
                        // The label stays "Article" unless the type is exam or job. Announcement
                        // notifications therefore get no notification_group extra and are reported
                        // as "Article".
                        String notification_type = "Article";
                        // Article notifications get notification_group 1. Exam and job
                        // notifications get 2 and change the analytics label to "Job Alert".
                        if(NotificationSearchList.get(position).getNotification_type() == NotificationConstants.ARTICLE_NOTIFICATION){
                            i.putExtra("notification_group",1);

                        }
                        else if(NotificationSearchList.get(position).getNotification_type() == NotificationConstants.EXAM_NOTIFICATION || NotificationSearchList.get(position).getNotification_type() == NotificationConstants.JOB_NOTIFICATION){
                            i.putExtra("notification_group",2);
                            notification_type = "Job Alert";
                        }
                        startActivity(i);
                        // The event is sent after startActivity, so it records the type label
                        // chosen above.
                        AnalyticsManager.sendAnalyticsEvent(SearchProductListActivity.this, AnalyticsConstants.SEARCH, AnalyticsConstants.UPDATE_OPEN, notification_type);

                    }
                });
                productLayout.addView(customView);
            }
            // Attaches the card to categoryLyt only after every row has been added to it.
            categoryLyt.addView(cardMainView);
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }
    /**
     * Builds the mock test card: one row per item showing name, publisher, price and image. A tap
     * opens ProductInfoActivity and sends two analytics events.
     */
    public void drawMockTestLyt(){

        try {
            LayoutInflater inflater = LayoutInflater.from(SearchProductListActivity.this);
            View cardMainView = inflater.inflate(R.layout.search_category_list_card_layout, null);

            final TextView headerText = (TextView) cardMainView.findViewById(R.id.headerCategory);
            final LinearLayout productLayout = (LinearLayout)cardMainView.findViewById(R.id.product_layout);


            headerText.setText(getString(R.string.mock_tests));

            int size = MocktestSearchList.size();
            for(int k=0;k<size;k++) {
                View customView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                final RelativeLayout pdProductItemLyt = (RelativeLayout) customView.findViewById(R.id.pdProductItemLyt);

                final TextView productName = (TextView) customView.findViewById(R.id.product_name_ps);

                final TextView productPeriod = (TextView) customView.findViewById(R.id.product_period_ps);
                final TextView productRating = (TextView) customView.findViewById(R.id.product_rating_ps);
                final TextView productPriceLeft = (TextView) customView.findViewById(R.id.product_price_left_ps);
                final TextView productStatusRight = (TextView) customView.findViewById(R.id.product_status_right_ps);
                final TextView productPriceRight = (TextView) customView.findViewById(R.id.product_price_right_ps);


                final TextView productRecLeft = (TextView) customView.findViewById(R.id.product_recommendation_left_ps);
                final ImageView productImage = (ImageView) customView.findViewById(R.id.product_image_ps);
                final TextView productMrpRight = (TextView) customView.findViewById(R.id.product_mrp_right_ps);

                // Html.fromHtml renders any HTML tags or entities in the product name as styled
                // text.
                productName.setText(Html.fromHtml(MocktestSearchList.get(k).getProduct_name()));



                // The "By <publisher>" line appears only for a non-null, non-empty publisher name;
                // otherwise the view is removed from the layout.
                if (MocktestSearchList.get(k).getPublisher_name() != null
                        && !MocktestSearchList.get(k).getPublisher_name().equalsIgnoreCase("")) {
                    productPeriod.setText("By " + MocktestSearchList.get(k).getPublisher_name());
                    productPeriod.setVisibility(View.VISIBLE);
                } else {
                    productPeriod.setVisibility(View.GONE);
                }

                productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));



                // Price display rules, with mrp and physicalPrice as ints. Both 0 shows the free
                // string. If mrp is 0 and the price is 250, it shows rupees_symbol then 250. If
                // mrp is 300 and the price is 0, it shows 300. If both are 400, it shows one 400.
                // If mrp is 500 and the price is 350, productMrpRight shows 500 and
                // productPriceRight shows 350.
                if(MocktestSearchList.get(k).getMrp() == 0 && MocktestSearchList.get(k).getPhysicalPrice() == 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.free));
                }else if(MocktestSearchList.get(k).getMrp() == 0 && MocktestSearchList.get(k).getPhysicalPrice() != 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + MocktestSearchList.get(k).getPhysicalPrice());
                }else if(MocktestSearchList.get(k).getMrp() != 0 && MocktestSearchList.get(k).getPhysicalPrice() == 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " +MocktestSearchList.get(k).getMrp());
                }else if(MocktestSearchList.get(k).getMrp() != 0 && MocktestSearchList.get(k).getPhysicalPrice() != 0){
                    if(MocktestSearchList.get(k).getMrp() == MocktestSearchList.get(k).getPhysicalPrice()){
                        productMrpRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + MocktestSearchList.get(k).getPhysicalPrice());
                    } else {
                        productMrpRight.setVisibility(View.VISIBLE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productMrpRight.setText(getString(R.string.rupees_symbol) + " " +MocktestSearchList.get(k).getMrp());
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + MocktestSearchList.get(k).getPhysicalPrice());
                    }
                }

                // This shared row layout holds fields that search results do not use, so they are
                // hidden for every row.
                productRecLeft.setVisibility(View.GONE);
                productStatusRight.setVisibility(View.GONE);
                productPriceLeft.setVisibility(View.GONE);
                productRating.setVisibility(View.GONE);


                final int position = k;

                // The listener reads MocktestSearchList at click time through the captured
                // position.
                pdProductItemLyt.setOnClickListener
                        (

                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(SearchProductListActivity.this, ProductInfoActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                        // These extras omit "calling_activity", which the e-book
                                        // and question bank rows do pass.
                                        i.putExtra(IntentConstants.PRODUCT_ID, MocktestSearchList.get(position).getProduct_id());
                                        i.putExtra("exam_category", MocktestSearchList.get(position).getExam_category());
                                        i.putExtra("product_type", MocktestSearchList.get(position).getProduct_type());
                                        // Tags the product screen with the source list name. The
                                        // same string is also the list name sent in
                                        // sendProductClick.
                                        i.putExtra("list_attribute", "Search All Results");
                                        startActivity(i);

                                        try {
                                            AnalyticsManager.sendAnalyticsEvent(SearchProductListActivity.this, AnalyticsConstants.SEARCH, AnalyticsConstants.MOCK_TEST_PRODUCT, MocktestSearchList.get(position).getProduct_name());
                                            // The reported list position is the row index plus
                                            // one, so the first mock test is position 1. Both
                                            // analytics calls sit in their own try, so a failure
                                            // there does not undo the already started activity.
                                            AnalyticsManager.sendProductClick(SearchProductListActivity.this,"Search All Results",MocktestSearchList.get(position).getProduct_id(),MocktestSearchList.get(position).getProduct_name(),MocktestSearchList.get(position).getPublisher_name(),AnalyticsConstants.MOCK_TEST,
                                                    MocktestSearchList.get(position).getProduct_price(), position + 1, "Search Results");
                                        } catch (Exception ex) {
                                            DebugHandler.LogException(ex);
                                        }
                                    }
                                }
                        );


                // Picasso loads the image asynchronously and shows the placeholder drawable until
                // it arrives. The path comes from ProductCommon.getProductImagePath.
                Picasso.with(SearchProductListActivity.this)
                        .load(new ProductCommon().getProductImagePath(MocktestSearchList.get(k).getProduct_image()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(productImage);


                productLayout.addView(customView);
            }
            categoryLyt.addView(cardMainView);
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }
    /**
     * Builds the e-book card with the same row layout and price rules as the mock test card. A tap
     * passes calling_activity and sends analytics with its own position offset.
     */
    public void drawEbookLyt(){
        try {
            LayoutInflater inflater = LayoutInflater.from(SearchProductListActivity.this);
            View cardMainView = inflater.inflate(R.layout.search_category_list_card_layout, null);

            final TextView headerText = (TextView) cardMainView.findViewById(R.id.headerCategory);
            final LinearLayout productLayout = (LinearLayout)cardMainView.findViewById(R.id.product_layout);


            headerText.setText(getString(R.string.ebook));


            int size = EbookSearchList.size();
            for(int k=0;k<size;k++) {
                // Logs the product name of each row as it is built.
                DebugHandler.Log("EbookSearchList size:"+EbookSearchList.get(k).getProduct_name());
                View customView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                final RelativeLayout pdProductItemLyt = (RelativeLayout) customView.findViewById(R.id.pdProductItemLyt);

                final TextView productName = (TextView) customView.findViewById(R.id.product_name_ps);

                final TextView productPeriod = (TextView) customView.findViewById(R.id.product_period_ps);
                final TextView productRating = (TextView) customView.findViewById(R.id.product_rating_ps);
                final TextView productPriceLeft = (TextView) customView.findViewById(R.id.product_price_left_ps);
                final TextView productStatusRight = (TextView) customView.findViewById(R.id.product_status_right_ps);
                final TextView productPriceRight = (TextView) customView.findViewById(R.id.product_price_right_ps);


                final TextView productRecLeft = (TextView) customView.findViewById(R.id.product_recommendation_left_ps);
                final ImageView productImage = (ImageView) customView.findViewById(R.id.product_image_ps);
                final TextView productMrpRight = (TextView) customView.findViewById(R.id.product_mrp_right_ps);

                // Renders HTML markup in the e-book name, as in the other product cards.
                productName.setText(Html.fromHtml(EbookSearchList.get(k).getProduct_name()));



                // Shows "By <publisher>" only when a non-empty publisher name exists.
                if (EbookSearchList.get(k).getPublisher_name() != null
                        && !EbookSearchList.get(k).getPublisher_name().equalsIgnoreCase("")) {
                    productPeriod.setText("By " + EbookSearchList.get(k).getPublisher_name());
                    productPeriod.setVisibility(View.VISIBLE);
                } else {
                    productPeriod.setVisibility(View.GONE);
                }

               productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));



                // Same five price cases as the mock test card. For example, mrp 500 and price 350
                // shows both amounts, while equal non-zero values show one amount.
                if(EbookSearchList.get(k).getMrp() == 0 && EbookSearchList.get(k).getPhysicalPrice() == 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.free));
                }else if(EbookSearchList.get(k).getMrp() == 0 && EbookSearchList.get(k).getPhysicalPrice() != 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + EbookSearchList.get(k).getPhysicalPrice());
                }else if(EbookSearchList.get(k).getMrp() != 0 && EbookSearchList.get(k).getPhysicalPrice() == 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " +EbookSearchList.get(k).getMrp());
                }else if(EbookSearchList.get(k).getMrp() != 0 && EbookSearchList.get(k).getPhysicalPrice() != 0){
                    if(EbookSearchList.get(k).getMrp() == EbookSearchList.get(k).getPhysicalPrice()){
                        productMrpRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + EbookSearchList.get(k).getPhysicalPrice());
                    } else {
                        productMrpRight.setVisibility(View.VISIBLE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productMrpRight.setText(getString(R.string.rupees_symbol) + " " +EbookSearchList.get(k).getMrp());
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + EbookSearchList.get(k).getPhysicalPrice());
                    }
                }

                // Unused fields of the shared row layout are hidden for each row.
                productRecLeft.setVisibility(View.GONE);

                productStatusRight.setVisibility(View.GONE);

                productPriceLeft.setVisibility(View.GONE);
                productRating.setVisibility(View.GONE);
                final int position = k;
                pdProductItemLyt.setOnClickListener
                        (

                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        DebugHandler.Log("pid ::"+EbookSearchList.get(position).getProduct_id()+" cid::"+EbookSearchList.get(position).getExam_category());
                                        Intent i = new Intent(SearchProductListActivity.this, ProductInfoActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Passes this activity's class name as "calling_activity"
                                        // alongside the product identifiers.
                                        i.putExtra("calling_activity", SearchProductListActivity.this.getClass().getName());
                                        i.putExtra(IntentConstants.PRODUCT_ID, EbookSearchList.get(position).getProduct_id());
                                        i.putExtra("exam_category", EbookSearchList.get(position).getExam_category());
                                        i.putExtra("product_type", EbookSearchList.get(position).getProduct_type());
                                        i.putExtra("list_attribute", "Search All Results");
                                        startActivity(i);

                                        try {
                                            AnalyticsManager.sendAnalyticsEvent(SearchProductListActivity.this, AnalyticsConstants.SEARCH, AnalyticsConstants.EBOOK_PRODUCT, EbookSearchList.get(position).getProduct_name());
                                            // Reported position is the index plus 4, so the first
                                            // e-book row is sent as position 4.
                                            AnalyticsManager.sendProductClick(SearchProductListActivity.this,"Search All Results",EbookSearchList.get(position).getProduct_id(),EbookSearchList.get(position).getProduct_name(),EbookSearchList.get(position).getPublisher_name(),AnalyticsConstants.EBOOK,
                                                    EbookSearchList.get(position).getProduct_price(), position + 4, "Search Results");
                                        } catch (Exception ex) {
                                            DebugHandler.LogException(ex);
                                        }
                                    }
                                }
                        );


                // Image loads asynchronously into the row, with the same placeholder drawable.
                Picasso.with(SearchProductListActivity.this)
                        .load(new ProductCommon().getProductImagePath(EbookSearchList.get(k).getProduct_image()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(productImage);


                productLayout.addView(customView);
            }
            categoryLyt.addView(cardMainView);
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Builds the card for category 68 under the home_delivery header, with the same row layout and
     * price rules. Taps go to PdProductInfoActivity and send no analytics.
     */
    public void drawPBLyt(){
        try {
            LayoutInflater inflater = LayoutInflater.from(SearchProductListActivity.this);
            View cardMainView = inflater.inflate(R.layout.search_category_list_card_layout, null);

            final TextView headerText = (TextView) cardMainView.findViewById(R.id.headerCategory);
            final LinearLayout productLayout = (LinearLayout)cardMainView.findViewById(R.id.product_layout);


            // The header uses the home_delivery string rather than a per-category label from
            // setTitleName.
            headerText.setText(getString(R.string.home_delivery));

            int size = PhysicalBookSearchList.size();
            for(int k=0;k<size;k++) {
                View customView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                final RelativeLayout pdProductItemLyt = (RelativeLayout) customView.findViewById(R.id.pdProductItemLyt);

                final TextView productName = (TextView) customView.findViewById(R.id.product_name_ps);

                final TextView productPeriod = (TextView) customView.findViewById(R.id.product_period_ps);
                final TextView productRating = (TextView) customView.findViewById(R.id.product_rating_ps);
                final TextView productPriceLeft = (TextView) customView.findViewById(R.id.product_price_left_ps);
                final TextView productStatusRight = (TextView) customView.findViewById(R.id.product_status_right_ps);
                final TextView productPriceRight = (TextView) customView.findViewById(R.id.product_price_right_ps);
                final TextView productMrpRight = (TextView) customView.findViewById(R.id.product_mrp_right_ps);


                final TextView productRecLeft = (TextView) customView.findViewById(R.id.product_recommendation_left_ps);
                final ImageView productImage = (ImageView) customView.findViewById(R.id.product_image_ps);

                // Name is rendered through Html.fromHtml like the other product rows.
                productName.setText(Html.fromHtml(PhysicalBookSearchList.get(k).getProduct_name()));



                if (PhysicalBookSearchList.get(k).getPublisher_name() != null
                        && !PhysicalBookSearchList.get(k).getPublisher_name().equalsIgnoreCase("")) {
                    productPeriod.setText("By " + PhysicalBookSearchList.get(k).getPublisher_name());
                    productPeriod.setVisibility(View.VISIBLE);
                } else {
                    productPeriod.setVisibility(View.GONE);
                }

               productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));



                // Same price cases as the other product cards. For example, mrp 0 with price 120
                // shows only the rupees_symbol string and 120.
                if(PhysicalBookSearchList.get(k).getMrp() == 0 && PhysicalBookSearchList.get(k).getPhysicalPrice() == 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.free));
                }else if(PhysicalBookSearchList.get(k).getMrp() == 0 && PhysicalBookSearchList.get(k).getPhysicalPrice() != 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + PhysicalBookSearchList.get(k).getPhysicalPrice());
                }else if(PhysicalBookSearchList.get(k).getMrp() != 0 && PhysicalBookSearchList.get(k).getPhysicalPrice() == 0){
                    productMrpRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " +PhysicalBookSearchList.get(k).getMrp());
                }else if(PhysicalBookSearchList.get(k).getMrp() != 0 && PhysicalBookSearchList.get(k).getPhysicalPrice() != 0){
                    if(PhysicalBookSearchList.get(k).getMrp() == PhysicalBookSearchList.get(k).getPhysicalPrice()){
                        productMrpRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + PhysicalBookSearchList.get(k).getPhysicalPrice());
                    } else {
                        productMrpRight.setVisibility(View.VISIBLE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productMrpRight.setText(getString(R.string.rupees_symbol) + " " +PhysicalBookSearchList.get(k).getMrp());
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + PhysicalBookSearchList.get(k).getPhysicalPrice());
                    }
                }

                // Unused fields of the shared row layout are hidden.
                productRecLeft.setVisibility(View.GONE);

                productStatusRight.setVisibility(View.GONE);

                productPriceLeft.setVisibility(View.GONE);
                productRating.setVisibility(View.GONE);
                final int position = k;
                pdProductItemLyt.setOnClickListener
                        (

                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Opens PdProductInfoActivity instead of
                                        // ProductInfoActivity, with no "list_attribute" extra and
                                        // no analytics events.
                                        Intent i = new Intent(SearchProductListActivity.this, PdProductInfoActivity.class);

                                        i.putExtra("calling_activity", SearchProductListActivity.this.getClass().getName());
                                        i.putExtra(IntentConstants.PRODUCT_ID, PhysicalBookSearchList.get(position).getProduct_id());
                                        i.putExtra("exam_category", PhysicalBookSearchList.get(position).getExam_category());
                                        i.putExtra("product_type", PhysicalBookSearchList.get(position).getProduct_type());
                                        // Setting the flags after the extras has the same effect
                                        // as setting them first, since nothing is sent until
                                        // startActivity.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                    }
                                }
                        );


                // Asynchronous image load with the shared placeholder.
                Picasso.with(SearchProductListActivity.this)
                        .load(new ProductCommon().getProductImagePath(PhysicalBookSearchList.get(k).getProduct_image()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(productImage);


                productLayout.addView(customView);
            }
            categoryLyt.addView(cardMainView);
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Builds the question bank card with the same row layout and price rules. A tap opens
     * ProductInfoActivity with calling_activity and list_attribute and sends analytics.
     */
    public void drawQBLyt(){
        try {
            LayoutInflater inflater = LayoutInflater.from(SearchProductListActivity.this);
            View cardMainView = inflater.inflate(R.layout.search_category_list_card_layout, null);

            final TextView headerText = (TextView) cardMainView.findViewById(R.id.headerCategory);
            final LinearLayout productLayout = (LinearLayout)cardMainView.findViewById(R.id.product_layout);

                headerText.setText(getString(R.string.question_bank));

                int size = QBSearchList.size();
                for(int k=0;k<size;k++) {
                    View customView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);
                    final RelativeLayout pdProductItemLyt = (RelativeLayout) customView.findViewById(R.id.pdProductItemLyt);

                    final TextView productName = (TextView) customView.findViewById(R.id.product_name_ps);

                    final TextView productPeriod = (TextView) customView.findViewById(R.id.product_period_ps);
                    final TextView productRating = (TextView) customView.findViewById(R.id.product_rating_ps);
                    final TextView productPriceLeft = (TextView) customView.findViewById(R.id.product_price_left_ps);
                    final TextView productStatusRight = (TextView) customView.findViewById(R.id.product_status_right_ps);
                    final TextView productPriceRight = (TextView) customView.findViewById(R.id.product_price_right_ps);


                    final TextView productRecLeft = (TextView) customView.findViewById(R.id.product_recommendation_left_ps);
                    final ImageView productImage = (ImageView) customView.findViewById(R.id.product_image_ps);
                    final TextView productMrpRight = (TextView) customView.findViewById(R.id.product_mrp_right_ps);

                    // Name is rendered through Html.fromHtml.
                    productName.setText(Html.fromHtml(QBSearchList.get(k).getProduct_name()));



                    // The publisher line appears only for a non-null, non-empty name.
                    if (QBSearchList.get(k).getPublisher_name() != null
                            && !QBSearchList.get(k).getPublisher_name().equalsIgnoreCase("")) {
                        productPeriod.setText("By " + QBSearchList.get(k).getPublisher_name());
                        productPeriod.setVisibility(View.VISIBLE);
                    } else {
                        productPeriod.setVisibility(View.GONE);
                    }

                    productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));



                    // Same five price cases. For example, mrp 200 with price 0 shows rupees_symbol
                    // then 200, and the MRP view is hidden.
                    if(QBSearchList.get(k).getMrp() == 0 && QBSearchList.get(k).getPhysicalPrice() == 0){
                        productMrpRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.free));
                    }else if(QBSearchList.get(k).getMrp() == 0 && QBSearchList.get(k).getPhysicalPrice() != 0){
                        productMrpRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + QBSearchList.get(k).getPhysicalPrice());
                    }else if(QBSearchList.get(k).getMrp() != 0 && QBSearchList.get(k).getPhysicalPrice() == 0){
                        productMrpRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " +QBSearchList.get(k).getMrp());
                    }else if(QBSearchList.get(k).getMrp() != 0 && QBSearchList.get(k).getPhysicalPrice() != 0){
                        if(QBSearchList.get(k).getMrp() == QBSearchList.get(k).getPhysicalPrice()){
                            productMrpRight.setVisibility(View.GONE);
                            productPriceRight.setVisibility(View.VISIBLE);
                            productPriceRight.setText(getString(R.string.rupees_symbol) + " " + QBSearchList.get(k).getPhysicalPrice());
                        } else {
                            productMrpRight.setVisibility(View.VISIBLE);
                            productPriceRight.setVisibility(View.VISIBLE);
                            productMrpRight.setText(getString(R.string.rupees_symbol) + " " +QBSearchList.get(k).getMrp());
                            productPriceRight.setText(getString(R.string.rupees_symbol) + " " + QBSearchList.get(k).getPhysicalPrice());
                        }
                    }

                    // Unused fields of the shared row layout are hidden.
                    productRecLeft.setVisibility(View.GONE);

                    productStatusRight.setVisibility(View.GONE);

                    productPriceLeft.setVisibility(View.GONE);
                    productRating.setVisibility(View.GONE);
                    final int position = k;
                    pdProductItemLyt.setOnClickListener
                            (

                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(SearchProductListActivity.this, ProductInfoActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // Passes the class name of this activity as
                                            // "calling_activity".
                                            i.putExtra("calling_activity", SearchProductListActivity.this.getClass().getName());
                                            i.putExtra(IntentConstants.PRODUCT_ID, QBSearchList.get(position).getProduct_id());
                                            i.putExtra("exam_category", QBSearchList.get(position).getExam_category());
                                            i.putExtra("product_type", QBSearchList.get(position).getProduct_type());
                                            i.putExtra("list_attribute", "Search All Results");
                                            startActivity(i);

                                            try {
                                                AnalyticsManager.sendAnalyticsEvent(SearchProductListActivity.this, AnalyticsConstants.SEARCH, AnalyticsConstants.QUESTION_BANK_PRODUCT, QBSearchList.get(position).getProduct_name());
                                                // Reported position is the index plus 7, so the
                                                // first question bank row is sent as position 7.
                                                AnalyticsManager.sendProductClick(SearchProductListActivity.this,"Search All Results",QBSearchList.get(position).getProduct_id(),QBSearchList.get(position).getProduct_name(),QBSearchList.get(position).getPublisher_name(),AnalyticsConstants.QUESTION_BANK,
                                                        QBSearchList.get(position).getProduct_price(), position + 7, "Search Results");
                                            } catch (Exception ex) {
                                                DebugHandler.LogException(ex);
                                            }
                                        }
                                    }
                            );


                    // Asynchronous image load with the shared placeholder.
                    Picasso.with(SearchProductListActivity.this)
                            .load(new ProductCommon().getProductImagePath(QBSearchList.get(k).getProduct_image()))
                            .placeholder(R.drawable.product_page_placeholder_with_text)
                            .into(productImage);

                    productLayout.addView(customView);
                }
            categoryLyt.addView(cardMainView);
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    // Loads search results (online, falling back to offline data) and posts EB_POST_DATA_LOAD when done.
    class SearchLoadThread extends Thread {
        /**
         * Selects the work run() performs. Only 2 is handled, and onCreate passes 2.
         */
        int actionCode = -1;

        public SearchLoadThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            // Thread created without a Runnable, so super.run() does nothing here.
            super.run();

            try {
                // Returns at once if a load is already marked running. No completion event is
                // posted in that case.
                if(isThreadRunning == true)
                    return;

                isThreadRunning = true;
                // Every path inside this block ends by posting EB_POST_DATA_LOAD, either at the
                // end or from the catch below.
                if (actionCode == 2) {
                    // Fresh empty lists replace any earlier results. This is also what makes them
                    // non-null for addAllLayoutInCategoryLyt.
                    MocktestSearchList = new ArrayList<>();
                    QBSearchList = new ArrayList<>();
                    EbookSearchList = new ArrayList<>();
                    PhysicalBookSearchList = new ArrayList<>();
                    NotificationSearchList = new ArrayList<>();
                    // With no connection, the network call is skipped and the offline fallback
                    // fills the active category's list.
                    if(NetworkCommon.IsConnected(SearchProductListActivity.this)) {
                        // Blocking network search on this worker thread, using the query, category
                        // code and location from the intent.
                        searchResponseData = new SendToNewApi(getBaseContext()).searchCallForResult(query, searchCategory, searchLocation);
                        if (searchResponseData != null) {
                            // Only a response whose errorCode equals "OT000" is parsed; any other
                            // code uses the offline fallback. A null errorCode throws here, and
                            // the outer catch still posts the completion event.
                            if (searchResponseData.errorCode.equals("OT000")) {
                                // Product codes 61, 62, 63 and 68 read the product array; code 0
                                // reads the notification array.
                                if (searchCategory == 62 || searchCategory == 61 || searchCategory == 63 || searchCategory == 68) {
                                    if (searchResponseData.product != null && searchResponseData.product.size() > 0) {
                                        for (int index = 0; index < searchResponseData.product.size(); index++) {

                                            ProductSearchRowItems pairs = new ProductSearchRowItems();
                                            pairs.setProduct_name(searchResponseData.product.get(index).name);
                                            pairs.setProduct_id(searchResponseData.product.get(index).productId);
                                            pairs.setProduct_image(searchResponseData.product.get(index).image);
                                            pairs.setProduct_type(searchResponseData.product.get(index).categoryId);
                                            pairs.setPublisher_name(searchResponseData.product.get(index).manufacturerName);
                                            // The (int) casts drop any fractional part of price,
                                            // physicalPrice and mrp before they reach the row
                                            // items.
                                            pairs.setProduct_price((int) searchResponseData.product.get(index).price);
                                            pairs.setPhysicalPrice((int) searchResponseData.product.get(index).physicalPrice);
                                            pairs.setMrp((int) searchResponseData.product.get(index).mrp);
                                            // Products without examIds are skipped entirely. For
                                            // kept products, the first exam id becomes
                                            // exam_category.
                                            if (searchResponseData.product.get(index).examIds != null && searchResponseData.product.get(index).examIds.size() > 0) {
                                                pairs.setExam_category(searchResponseData.product.get(index).examIds.get(0));
                                                // Each product is routed by its own categoryId, not
                                                // by searchCategory. A product with categoryId 63 in
                                                // a category-61 search lands in EbookSearchList and
                                                // is never shown.
                                                if (searchResponseData.product.get(index).categoryId == 61) {
                                                    MocktestSearchList.add(pairs);
                                                }

                                                if (searchResponseData.product.get(index).categoryId == 63) {
                                                    EbookSearchList.add(pairs);
                                                }

                                                if (searchResponseData.product.get(index).categoryId == 62) {
                                                    QBSearchList.add(pairs);
                                                }

                                                if (searchResponseData.product.get(index).categoryId == 68) {
                                                    PhysicalBookSearchList.add(pairs);
                                                }
                                            }
                                        }
                                    }
                                }else if(searchCategory == 0){
                                    // Notifications are read only when the active category is 0.
                                    if (searchResponseData.notification != null && searchResponseData.notification.size() > 0) {
                                        for (int index = 0; index < searchResponseData.notification.size(); index++) {

                                            NotificationSearchRowItems notificationSearchRowItems = new NotificationSearchRowItems();
                                            int type = searchResponseData.notification.get(index).notification_type;
                                            notificationSearchRowItems.setNotification_id(searchResponseData.notification.get(index).notification_id);
                                            notificationSearchRowItems.setNotification_title(searchResponseData.notification.get(index).notification_title);
                                            notificationSearchRowItems.setNotification_bookmark(searchResponseData.notification.get(index).like_count);
                                            notificationSearchRowItems.setNotification_type(searchResponseData.notification.get(index).notification_type);
                                            // Only the four listed notification types are kept;
                                            // any other type is dropped even though the row item
                                            // was built.
                                            if (type == NotificationConstants.ARTICLE_NOTIFICATION || type == NotificationConstants.EXAM_NOTIFICATION || type == NotificationConstants.JOB_NOTIFICATION || type == NotificationConstants.ANNOUNCEMENT_NOTIFICATION) {
                                                NotificationSearchList.add(notificationSearchRowItems);
                                            }

                                        }
                                    }
                                }
                                // Offline fallback runs only when both arrays are empty, or both
                                // are null. With notifications null and products empty, for
                                // example, neither test matches, and the lists stay as parsed
                                // (here empty).
                                if((searchResponseData.notification != null && searchResponseData.notification.size() == 0) && (searchResponseData.product != null && searchResponseData.product.size() == 0)){
                                    loadOfflineSearchDataByCategory();
                                }
                                else if(searchResponseData.notification == null && searchResponseData.product == null){
                                    loadOfflineSearchDataByCategory();
                                }
                            }else{
                                // A response with any errorCode other than "OT000" falls back to
                                // offline data.
                                loadOfflineSearchDataByCategory();
                            }
                        }else{
                            // A null response falls back to offline data.
                            loadOfflineSearchDataByCategory();
                        }
                    }else{
                        // No connection falls back to offline data.
                        loadOfflineSearchDataByCategory();
                    }

                    // Copies the active category's list into searchItems after clearing it. Only
                    // one of these five blocks runs, and onEventMainThread uses searchItems.size()
                    // to decide between results and the no-results view.
                    if(searchCategory == 61) {
                        searchItems.clear();
                        for (int i = 0; i < MocktestSearchList.size(); i++) {
                            searchItems.add(MocktestSearchList.get(i));
                        }
                    }
                    if(searchCategory == 63) {
                        searchItems.clear();
                        for (int i = 0; i < EbookSearchList.size(); i++) {
                            searchItems.add(EbookSearchList.get(i));
                        }
                    }
                    if(searchCategory == 62) {
                        searchItems.clear();
                        for (int i = 0; i < QBSearchList.size(); i++) {
                            searchItems.add(QBSearchList.get(i));
                        }
                    }

                    if(searchCategory == 0) {
                        searchItems.clear();
                        for (int i = 0; i < NotificationSearchList.size(); i++) {
                            searchItems.add(NotificationSearchList.get(i));
                        }
                    }

                    if(searchCategory == 68) {
                        searchItems.clear();
                        for (int i = 0; i < PhysicalBookSearchList.size(); i++) {
                            searchItems.add(PhysicalBookSearchList.get(i));
                        }
                    }
                    // The raw query is sent as the "SearchWord" event before completion is posted.
                    AnalyticsManager.sendAnalyticsEvent(SearchProductListActivity.this,AnalyticsConstants.SEARCH,"SearchWord",query);
                    // Posting from this worker thread makes onEventMainThread run on the UI
                    // thread, which then reads the lists filled above.
                    eventBus.post(new EventBusContext(EB_POST_DATA_LOAD));
                }
            } catch (Exception ex) {
                // Any exception during loading is logged here.
                DebugHandler.LogException(ex);
                // Still posts the completion event, so the spinner is replaced by whatever results
                // are held, or by the no-results view.
                eventBus.post(new EventBusContext(EB_POST_DATA_LOAD));
            }
        }
    }

}
