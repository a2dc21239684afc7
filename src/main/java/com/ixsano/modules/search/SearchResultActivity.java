/*
 * Runs a search for the query passed in the intent and draws the results as notification sections
 * on one scrolling screen. onCreate reads the query and the screen settings, shows the loading
 * state and starts a SearchLoadThread. That thread asks the server when a network is available, or
 * reads offline results, and sorts the rows into product and notification lists held in fields. It
 * then posts an event on a private EventBus, and onEventMainThread draws the sections or shows the
 * no-results panel. The lists and tab_list are written on the worker thread and read on the main
 * thread only after that event arrives.
 */
package com.ixsano.modules.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.sync.SearchResponseData;
import com.ixsano.view.rowitems.NotificationSearchRowItems;
import com.ixsano.view.rowitems.ProductSearchRowItems;

import de.greenrobot.event.EventBus;

import events.EventBusPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Launches through these URIs are recognised in onCreate and in the load thread by the
 * is_deep_link_flag extra, and the query then comes from the search_term extra.
 */
@DeepLink({"https://ixsano.com/searchUrl.php", "inapp://ixsano.com/searchUrl.php"})
public class SearchResultActivity extends CommonBaseActivity
{

    // Action code the load thread posts once the lists are filled; onEventMainThread draws results
    // on it, while action code 1 means the load failed and shows the no-results panel.
    private static final int EB_POST_DATA_LOAD = 102;
    // Cap on rows per notification section: a section with 5 matches shows only the first 3, and
    // one with 2 shows both.
    private static final int SHOW_ITEM_LIMIT = 3;
    // Product lists keyed by product type (61, 63, 62 and 68 in the sorting code); each load
    // replaces them with new lists before filling them.
    public ArrayList<ProductSearchRowItems> mockTestSearchList;
    public ArrayList<ProductSearchRowItems> ebookSearchList;
    public ArrayList<ProductSearchRowItems> QBSearchList;
    public ArrayList<ProductSearchRowItems> physicalBookSearchList;
    public ArrayList<NotificationSearchRowItems> NotificationSearchList;
    // These four start as empty lists so the null and size checks pass before the first load; each
    // load swaps in new lists, which are keyed by notification settings group 6, 3, 4 and 2.
    public ArrayList<NotificationSearchRowItems> NotificationNewsList = new ArrayList<NotificationSearchRowItems>();
    public ArrayList<NotificationSearchRowItems> NotificationJobsList = new ArrayList<NotificationSearchRowItems>();
    public ArrayList<NotificationSearchRowItems> NotificationStudyTipsList = new ArrayList<NotificationSearchRowItems>();
    public ArrayList<NotificationSearchRowItems> NotificationDiscountOfferList = new ArrayList<NotificationSearchRowItems>();

    private TextView tvCount;
    private ArrayList<Object> searchItems;
    private EventBus eventBus;
    private LinearLayout noDataLayout, linearLayoutFilter, categoryLyt,adLayout;
    private Button noDataContinueBtn;
    private MaterialProgressBar progressBar;
    private LinearLayout progressLayout;
    private ImageView noDataIcon;
    private TextView noDataText1;
    private TextView noDataText2;
    private TextView loadingText;
    private ScrollView scrollView;
    // Maps a section id to its tag label; insertion order sets the order of the filter tags that
    // selectedFilterLayout builds.
    private LinkedHashMap<Integer, String> tab_list;
    public LinearLayout search_layout;
    private boolean isShowPDBottom;
    // Read from the launch extras and passed unchanged to the server search call.
    private int searchLocation;
    // Read from the search_acivity_name extra with a default of 1; only the value 0 takes the
    // first branch in addAllLayoutInCategoryLyt.
    public int search_activity_track;
    // Maps notification group ids to their display labels; onCreate replaces it from AccountCommon
    // before the first load, because section headers and tab labels look up 2, 3, 4 and 6 here.
    private HashMap<Integer, String> nameIdMap = new HashMap<Integer, String>();
    // Key of the "all" tag in tab_list; none of the section ids put there (68, 61, 63, 62, 6, 3,
    // 4, 2) is 1, so it cannot clash.
    private static final int ALL = 1;

    // Switches to the results view; it also hides the no-data panel, so a successful retry after
    // showNoResults leaves only the results showing.
    private void hideLoading()
    {
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    // Shows the spinner and hides both the results and the no-data panel; it is called just before
    // each SearchLoadThread is started.
    private void showLoading()
    {
        scrollView.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    public SearchResponseData searchResponseData = null;
    private String filter;
    public String query = null;
    private int clickType = 0;
    // Category sent to the server search; it starts at 100, and onCreate sets 100 again when
    // search_activity_track is 4.
    private int searchCategory = 100;
    private int cardBlockCount = 0;
    // Set while a load runs; a SearchLoadThread started during that time returns at once without
    // loading.
    public boolean isThreadRunning = false;

    // Draws the notification sections in a fixed order: jobs (3), news (6), study tips (4), then
    // discount offers (2). Either branch draws the same four sections, so each non-empty list gets
    // exactly one section, whatever the track value is. Empty or null lists add nothing.
    public void addAllLayoutInCategoryLyt(int search_activity_track)
    {
        boolean check_1st_child = false;
        if (search_activity_track == 0)
        {
            check_1st_child = true;
            if(NotificationJobsList != null && NotificationJobsList.size()>0)
            {
               drawNotificationLyt(NotificationJobsList, 3);
            }
            if(NotificationNewsList != null && NotificationNewsList.size()>0)
            {
                drawNotificationLyt(NotificationNewsList, 6);
            }
            if(NotificationStudyTipsList != null && NotificationStudyTipsList.size()>0)
            {
                drawNotificationLyt(NotificationStudyTipsList, 4);
            }
            if(NotificationDiscountOfferList != null && NotificationDiscountOfferList.size()>0)
            {
                drawNotificationLyt(NotificationDiscountOfferList, 2);
            }
        }

        if (!check_1st_child)
        {
            if(NotificationJobsList != null && NotificationJobsList.size()>0)
            {
                drawNotificationLyt(NotificationJobsList, 3);
            }
            if(NotificationNewsList != null && NotificationNewsList.size()>0)
            {
                drawNotificationLyt(NotificationNewsList, 6);
            }
            if(NotificationStudyTipsList != null && NotificationStudyTipsList.size()>0)
            {
                drawNotificationLyt(NotificationStudyTipsList, 4);
            }
            if(NotificationDiscountOfferList != null && NotificationDiscountOfferList.size()>0)
            {
                drawNotificationLyt(NotificationDiscountOfferList, 2);
            }
        }
    }


    // Inflates one section whose header is the nameIdMap label for type, adds up to
    // SHOW_ITEM_LIMIT rows, and appends the section to categoryLyt. Any exception drops the
    // section silently, so a missing view id shows as a missing section rather than a crash.
    public void drawNotificationLyt(ArrayList<NotificationSearchRowItems> AllFilteredNotification, final int type) {
        try {
            final LayoutInflater inflater = LayoutInflater.from(SearchResultActivity.this);
            final View allInVisible = inflater.inflate(R.layout.physical_store_header_with_dynamic_card, null);
            final TextView header = (TextView) allInVisible.findViewById(R.id.header_dynamic_cards);
            final TextView cta_header = (TextView) allInVisible.findViewById(R.id.cta_header_dynamic_cards);
            final LinearLayout dynamicLyt = (LinearLayout) allInVisible.findViewById(R.id.dynamicLytItemPd);
            cta_header.setVisibility(View.VISIBLE);
            dynamicLyt.setVisibility(View.VISIBLE);
            header.setText( nameIdMap.get(type));
            int counter = AllFilteredNotification.size();
            // Caps the row count, for example 7 matches become 3 rows, while 0 matches gives no
            // rows and only the header.
            counter = (counter > SearchResultActivity.SHOW_ITEM_LIMIT ? SearchResultActivity.SHOW_ITEM_LIMIT : counter);
            for(int i=0; i<counter; i++)
            {
                final View allInflator = inflater.inflate(R.layout.search_notification_layout, null);
                final TextView title = (TextView)allInflator.findViewById(R.id.notification_title);
                final LinearLayout notification_cards = (LinearLayout) allInflator.findViewById(R.id.card_item_ll);
                title.setText(AllFilteredNotification.get(i).getNotification_title());
                final int notiOpen = AllFilteredNotification.get(i).getNotification_type();
                // Copied into a final local so the click listener uses this row's index and not
                // the loop variable.
                final int position = i;
                // The tap opens the notification screen with its id, title and type, the type
                // passed as a String. Articles get group 1 and exam or job notifications get group
                // 2; other types send no group extra and are labelled Article for analytics.
                notification_cards.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v5) {

                        int notification_id = AllFilteredNotification.get(position).getNotification_id();
                        String title = AllFilteredNotification.get(position).getNotification_title();
                        Intent intent = new Intent(SearchResultActivity.this, NotificationWebViewActivity.class);
                        // With CLEAR_TOP, if a NotificationWebViewActivity is already in the task,
                        // the activities above it are closed rather than stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("notification_id",notification_id );
                        intent.putExtra("notification_title",title );
                        intent.putExtra("notification_type", String.valueOf(AllFilteredNotification.get(position).getNotification_type()));
                        String label = "Article";
                        if(AllFilteredNotification.get(position).getNotification_type() == NotificationConstants.ARTICLE_NOTIFICATION)
                        {
                            intent.putExtra("notification_group", 1);
                            label = "Article";
                        }

                        else if(AllFilteredNotification.get(position).getNotification_type() == NotificationConstants.EXAM_NOTIFICATION ||
                                AllFilteredNotification.get(position).getNotification_type() == NotificationConstants.JOB_NOTIFICATION)
                        {
                            intent.putExtra("notification_group", 2);
                            label = "Job ALert";
                        }


                        startActivity(intent);
                        // The analytics event is sent after the new screen starts, with the label
                        // chosen above.
                        AnalyticsManager.sendAnalyticsEvent(SearchResultActivity.this, AnalyticsConstants.SEARCH, AnalyticsConstants.UPDATE_OPEN, label);
                    }
                });
                // Only the last row gets the borderless gray background, so the final row has no
                // divider below it.
                if(i == counter-1)
                    notification_cards.setBackgroundResource(R.drawable.gray_effect_without_border);

                dynamicLyt.addView(allInflator);
            }
            // The call-to-action header is made visible above but hidden again here, so sections
            // drawn by this method never show it.
            cta_header.setVisibility(View.GONE);
            // Sections are appended, so onEventMainThread clears categoryLyt before calling
            // addAllLayoutInCategoryLyt to avoid doubled sections after a retry.
            categoryLyt.addView(allInVisible);
        } catch (Exception e) {

        }
    }

    // Fills the lists from SearchCommon's offline results for query. It runs only on the load
    // thread, after that thread has created fresh lists, because the clear calls below need
    // non-null lists.
    public void loadOfflineSearchData()
    {
        searchItems.clear();
        mockTestSearchList.clear();
        ebookSearchList.clear();
        QBSearchList.clear();
        physicalBookSearchList.clear();
        // The cleared list is replaced by the one SearchCommon returns, so later reads of
        // searchItems see the offline rows.
        searchItems = SearchCommon.getOfflineSeachResult(this, query);
        for (int i = 0; i < searchItems.size(); i++)
        {
            if (searchItems.get(i) instanceof ProductSearchRowItems)
            {
                ProductSearchRowItems productSearchRowItems = (ProductSearchRowItems) searchItems.get(i);

                // Each row is copied into a new item with the same fields, so the lists hold their
                // own objects rather than the ones from the offline result.
                ProductSearchRowItems productSearchRowItemsTemp = new ProductSearchRowItems();
                productSearchRowItemsTemp.setProduct_name(productSearchRowItems.getProduct_name());
                productSearchRowItemsTemp.setProduct_id(productSearchRowItems.getProduct_id());
                productSearchRowItemsTemp.setProduct_image(productSearchRowItems.getProduct_image());
                productSearchRowItemsTemp.setExam_category(productSearchRowItems.getExam_category());
                productSearchRowItemsTemp.setProduct_type(productSearchRowItems.getProduct_type());
                productSearchRowItemsTemp.setPublisher_name(productSearchRowItems.getPublisher_name());
                productSearchRowItemsTemp.setProduct_price(productSearchRowItems.getProduct_price());
                productSearchRowItemsTemp.setPhysicalPrice(productSearchRowItems.getPhysicalPrice());
                productSearchRowItemsTemp.setMrp(productSearchRowItems.getMrp());

                // Rows go into a list by product type; a type other than 61, 63, 62 or 68 is kept
                // in searchItems but appears in no list.
                if (productSearchRowItems.getProduct_type() == 61)
                {
                    /* ======= Mock Test ======= */
                    this.mockTestSearchList.add(productSearchRowItemsTemp);
                }
                if (productSearchRowItems.getProduct_type() == 63)
                {
                    /* ======= EBook ======= */
                    ebookSearchList.add(productSearchRowItemsTemp);
                }
                if (productSearchRowItems.getProduct_type() == 62)
                {
                    /* ======= QB ======= */
                    QBSearchList.add(productSearchRowItemsTemp);
                }
                if (productSearchRowItems.getProduct_type() == 68)
                {
                    /* ======= Physical book ======= */
                    physicalBookSearchList.add(productSearchRowItemsTemp);
                }
            }
            // An item that is both kinds would be added twice, once by each check; notifications
            // also go into NotificationSearchList, which is created fresh on each load.
            if (searchItems.get(i) instanceof NotificationSearchRowItems)
            {
                NotificationSearchRowItems notificationSearchRowItems = (NotificationSearchRowItems) searchItems.get(i);
                NotificationSearchRowItems notificationSearchRowItemsTemp = new NotificationSearchRowItems();
                notificationSearchRowItemsTemp.setNotification_id(notificationSearchRowItems.getNotification_id());
                notificationSearchRowItemsTemp.setNotification_title(notificationSearchRowItems.getNotification_title());
                notificationSearchRowItemsTemp.setNotification_bookmark(notificationSearchRowItems.getNotification_bookmark());
                notificationSearchRowItemsTemp.setNotification_type(notificationSearchRowItems.getNotification_type());
                NotificationSearchList.add(notificationSearchRowItemsTemp);
                // Offline rows carry no settings group: articles are drawn and counted under news
                // (6), exam and job notifications under jobs (3), as their taps open them.
                if (notificationSearchRowItems.getNotification_type() == NotificationConstants.ARTICLE_NOTIFICATION)
                {
                    NotificationNewsList.add(notificationSearchRowItemsTemp);
                }
                else
                {
                    NotificationJobsList.add(notificationSearchRowItemsTemp);
                }
            }
        }
    }

    /**
     * Loads search results from the server, or offline data as a fallback, off the main thread.
     */
    public class SearchLoadThread extends Thread
    {
        /**
         * Only action 2 loads anything; the callers shown all pass 2.
         */
        public int actionType = -1;
        public SearchLoadThread(int actionType)
        {
            this.actionType = actionType;
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                // Skips the load when another one is still running; a Thread can only be started
                // once, so a fresh instance is needed for each load.
                if (isThreadRunning)
                    return;

                Intent intent = getIntent();
                // Read on every run, so a retry sends the same filter as the first load.
                filter = intent.getStringExtra(IntentConstants.FILTER_SEARCH);

                if(intent.getBooleanExtra("is_deep_link_flag", false))
                {
                    Bundle extras = intent.getExtras();
                    query = extras.getString("search_term");
                }

                // A non-null search_term extra replaces the query that onCreate decoded from the
                // search-query extra, whether or not the launch was a deep link.
                if (intent.getStringExtra("search_term") != null)
                {
                    query = intent.getStringExtra("search_term");
                }
                isThreadRunning = true;
                // Each load builds new lists rather than clearing the old ones, so it starts from
                // empty results.
                if (actionType == 2)
                {
                    mockTestSearchList = new ArrayList<ProductSearchRowItems>();
                    QBSearchList = new ArrayList<ProductSearchRowItems>();
                    ebookSearchList = new ArrayList<ProductSearchRowItems>();
                    NotificationSearchList = new ArrayList<NotificationSearchRowItems>();
                    physicalBookSearchList= new ArrayList<ProductSearchRowItems>();
                    NotificationNewsList = new ArrayList<NotificationSearchRowItems>();
                    NotificationJobsList = new ArrayList<NotificationSearchRowItems>();
                    NotificationStudyTipsList = new ArrayList<NotificationSearchRowItems>();
                    NotificationDiscountOfferList = new ArrayList<NotificationSearchRowItems>();

                    // With no network the offline results are used straight away and the server is
                    // not called.
                    if(NetworkCommon.IsConnected(SearchResultActivity.this))
                    {
                        searchResponseData = new SendToNewApi(getBaseContext()).searchCallForResult(query, searchCategory, searchLocation, filter);

                        if(searchResponseData != null)
                        {
                            // Results are parsed only for the OT000 code; any other code, or a
                            // null response, falls back to offline data.
                            if(searchResponseData.errorCode.equals("OT000"))
                            {
                                if(searchResponseData.product != null && searchResponseData.product.size() > 0)
                                {
                                    for (int i = 0; i < searchResponseData.product.size(); i++)
                                    {
                                        ProductSearchRowItems productSearchRowItems = new ProductSearchRowItems();
                                        productSearchRowItems.setProduct_name(searchResponseData.product.get(i).name);
                                        productSearchRowItems.setProduct_id(searchResponseData.product.get(i).productId);
                                        productSearchRowItems.setProduct_image(searchResponseData.product.get(i).image);
                                        productSearchRowItems.setProduct_type(searchResponseData.product.get(i).categoryId);
                                        productSearchRowItems.setPublisher_name(searchResponseData.product.get(i).manufacturerName);
                                        // The int cast drops any fractional part, so a price of
                                        // 199.9 is stored as 199.
                                        productSearchRowItems.setProduct_price((int) searchResponseData.product.get(i).price);
                                        productSearchRowItems.setPhysicalPrice((int)searchResponseData.product.get(i).physicalPrice);
                                        productSearchRowItems.setMrp(searchResponseData.product.get(i).getMrp());

                                        // A product with no exam ids is skipped entirely;
                                        // otherwise the first exam id becomes its exam category
                                        // before it is routed by categoryId.
                                        if(searchResponseData.product.get(i).examIds != null && searchResponseData.product.get(i).examIds.size() > 0)
                                        {
                                            productSearchRowItems.setExam_category(searchResponseData.product.get(i).examIds.get(0));
                                            if(searchResponseData.product.get(i).categoryId == 61)
                                            {
                                                mockTestSearchList.add(productSearchRowItems);
                                            }
                                            if(searchResponseData.product.get(i).categoryId == 63)
                                            {
                                                ebookSearchList.add(productSearchRowItems);
                                            }
                                            if(searchResponseData.product.get(i).categoryId == 62)
                                            {
                                                QBSearchList.add(productSearchRowItems);
                                            }
                                            if(searchResponseData.product.get(i).categoryId == 68)
                                            {
                                                physicalBookSearchList.add(productSearchRowItems);
                                            }
                                        }
                                    }
                                }

                                if(searchResponseData.notification != null && searchResponseData.notification.size() > 0)
                                {
                                    for(int i =0;i < searchResponseData.notification.size(); i++)
                                    {
                                        NotificationSearchRowItems notificationSearchRowItems = new NotificationSearchRowItems();
                                        int type = searchResponseData.notification.get(i).notification_type;
                                        notificationSearchRowItems.setNotification_id(searchResponseData.notification.get(i).notification_id);
                                        notificationSearchRowItems.setNotification_title(searchResponseData.notification.get(i).notification_title);
                                        notificationSearchRowItems.setNotification_bookmark(searchResponseData.notification.get(i).like_count);
                                        notificationSearchRowItems.setNotification_type(searchResponseData.notification.get(i).notification_type);
                                        if(searchResponseData.notification.get(i).notification_setting_group != null)
                                            notificationSearchRowItems.setNotification_setting_group(searchResponseData.notification.get(i).notification_setting_group);

                                        // A notification with a null settings group, or a group
                                        // other than 2, 3, 4 or 6, is parsed but added to no
                                        // section.
                                        if(searchResponseData.notification.get(i).notification_setting_group !=  null){
                                            if(searchResponseData.notification.get(i).notification_setting_group.intValue() == 2)
                                            {
                                                NotificationDiscountOfferList.add(notificationSearchRowItems);
                                            }
                                            if(searchResponseData.notification.get(i).notification_setting_group.intValue() == 6)
                                            {
                                                NotificationNewsList.add(notificationSearchRowItems);
                                            }
                                            if(searchResponseData.notification.get(i).notification_setting_group.intValue() == 3)
                                            {
                                                NotificationJobsList.add(notificationSearchRowItems);
                                            }
                                            if(searchResponseData.notification.get(i).notification_setting_group.intValue() == 4)
                                            {
                                                NotificationStudyTipsList.add(notificationSearchRowItems);
                                            }
                                        }
                                    }
                                }

                                // Both notifications and products are empty
                                if((searchResponseData.notification != null && searchResponseData.notification.size() == 0)  && (searchResponseData.product != null &&searchResponseData.product.size() == 0))
                                {
                                    loadOfflineSearchData();
                                }

                                //  At Null case fetch data from offline search
                                if(searchResponseData.notification == null && searchResponseData.product == null)
                                    loadOfflineSearchData();
                            }else{
                                loadOfflineSearchData();
                            }

                        }else{
                            loadOfflineSearchData();
                        }
                    }else{
                        loadOfflineSearchData();
                    }

                    // The tab list is built on this thread from the finished lists, before the
                    // event tells the main thread to draw.
                    populateTabList();
                    // The flag is cleared before posting, so a retry started after the event can
                    // run.
                    isThreadRunning = false;
                    eventBus.post(new EventBusContext(EB_POST_DATA_LOAD));

                }
            } catch (Exception e) {
                // On any exception the flag is reset so a retry can run, and action code 1 is
                // posted on this activity's bus, which onEventMainThread turns into the no-results
                // panel.
                isThreadRunning = false;
                EventBusPoster.postActionCode(1, eventBus);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // As an int, 0xFFFFFFFF is -1, the value of Activity.RESULT_OK; the check also needs
            // request code 120 and non-null data.
            if (requestCode == 120 && resultCode == 0xFFFFFFFF && data != null) {
                ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                if (SearchCommon.edtToolSearch != null) {
                    // The first recognised phrase fills the shared toolbar search box when it
                    // exists, and the cursor is moved to its end.
                    SearchCommon.edtToolSearch.setText(text.get(0));
                    SearchCommon.edtToolSearch.setSelection(SearchCommon.edtToolSearch.getText().length());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The continue button, labelled search again in showNoResults, reruns the same query
            // with a new load thread.
            if (v.getId() == R.id.continue_btn) {
                showLoading();
                SearchLoadThread searchLoadThread = new SearchLoadThread(2);
                searchLoadThread.start();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Portrait is forced, so a rotation does not recreate the activity while a load thread
            // is running.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            setContentView(R.layout.activity_search_result);
            linearLayoutFilter = (LinearLayout) findViewById(R.id.filter_layout);
            categoryLyt = (LinearLayout) findViewById(R.id.categoryLyt);
            search_layout = (LinearLayout) findViewById(R.id.search_layout);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noDataText1 = (TextView) findViewById(R.id.dynamicTextNoData);
            noDataText2 = (TextView) findViewById(R.id.dynamicText2NoData);
            noDataContinueBtn = (Button) findViewById(R.id.continue_btn);
            noDataIcon = (ImageView) findViewById(R.id.noDataIcon);
            noDataContinueBtn.setOnClickListener(this);
            noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
            adLayout = (LinearLayout) findViewById(R.id.ad_include);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            scrollView = (ScrollView) findViewById(R.id.scroll_id);

            // A private bus means only this activity receives the load events; it is registered
            // before any thread starts so the first post is not missed.
            eventBus = new EventBus();
            eventBus.register(this);
            searchItems = new ArrayList<Object>();
            tab_list = new LinkedHashMap<Integer, String>();

            // Deep-link launches take the raw search_term; other launches need extras present,
            // since the SEARCH_QUERY, location and flag reads below call them directly.
            if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
                Bundle extras = getIntent().getExtras();

                if (extras != null) {
                    query = extras.getString("search_term");
                }

                isFromDeepLink = true;
            } else {
                Bundle extras = getIntent().getExtras();
                // The query is HTML-decoded twice, so an extra that was escaped twice comes out
                // plain. For example, "&amp;lt;" becomes "&lt;" after the first pass and "<" after
                // the second.
                query = Html.fromHtml(Html.fromHtml(extras.getString(IntentConstants.SEARCH_QUERY)).toString()).toString();
                searchLocation = extras.getInt("search_location");
                // When true, the home delivery tab moves from second place to last in
                // populateTabList.
                isShowPDBottom = extras.getBoolean("from_performance");
                search_activity_track = extras.getInt("search_acivity_name", 1);
            }

            if (query != null && !query.equals("")) {
                // The query is HTML-decoded once more for the title, and an empty or null query
                // gives the plain results title.
                setToolBarTitle(getString(R.string.result_for) + " " + Html.fromHtml(query));
            } else {
                setToolBarTitle(getString(R.string.search_result_actionbar_title));
            }

            if (search_activity_track == 4) {
                searchCategory = 100;
            }

            // The label map must be loaded before the thread starts, since populateTabList reads
            // it on that thread.
            nameIdMap = AccountCommon.getNotificationIdNameMap(SearchResultActivity.this);
            showLoading();
            SearchLoadThread searchLoadThread = new SearchLoadThread(2);
            searchLoadThread.start();
            AnalyticsManager.AddTrackEvent(SearchResultActivity.this, "Search Results Page");
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.searchmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //This method will be called when a EventBus is posted
    public void onEventMainThread(EventBusContext event)
    {
        try
        {
            // Code 1 comes from the load thread's failure path; the two checks are separate, so an
            // unknown code is ignored.
            if (event.getActionCode() == 1) {
                showNoResults();
            }

            if (event.getActionCode() == EB_POST_DATA_LOAD)
            {
                hideLoading();
                // Any non-empty product or notification list counts as a hit, including the
                // physical-book list.
                if ((mockTestSearchList != null && mockTestSearchList.size() != 0) || (ebookSearchList != null && ebookSearchList.size() != 0) || (QBSearchList != null && QBSearchList.size() != 0) ||
                        (NotificationNewsList != null && NotificationNewsList.size() != 0) ||(NotificationJobsList != null && NotificationJobsList.size() != 0) ||   (NotificationStudyTipsList != null && NotificationStudyTipsList.size() != 0)||   (NotificationDiscountOfferList != null && NotificationDiscountOfferList.size() != 0) ||(physicalBookSearchList != null && physicalBookSearchList.size() != 0) )
                {
                    // Filter tags are built from tab_list, which the load thread filled before
                    // posting.
                    selectedFilterLayout();
                    search_layout.setVisibility(View.VISIBLE);
                    if(categoryLyt != null)
                        categoryLyt.removeAllViews();
                    addAllLayoutInCategoryLyt(search_activity_track);
                    // Analytics record the query with TRUE when results are shown, and FALSE when
                    // the no-results panel is shown instead.
                    AnalyticsManager.sendAnalyticsEvent(SearchResultActivity.this, "Search", "Submit", query +" | "+"TRUE");
                } else {
                    showNoResults();
                    AnalyticsManager.sendAnalyticsEvent(SearchResultActivity.this, "Search", "Submit", query +" | "+"FALSE");
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.search_filter_icon) {
            try {
                SearchCommon searchCommon = new SearchCommon();
                // The filter icon opens the toolbar search from SearchCommon, with mode 3 passed
                // as is; a failure is ignored and the item still counts as handled.
                searchCommon.loadToolBarSearch(SearchResultActivity.this, 3);
            } catch (Exception e) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    // Rebuilds the ordered tab map from the current lists. All comes first when any list has rows,
    // then the product tabs, then the notification group tabs with nameIdMap labels.
    public void populateTabList() {
        tab_list.clear();
        if ((mockTestSearchList != null && mockTestSearchList.size() != 0) || (ebookSearchList != null && ebookSearchList.size() != 0) || (QBSearchList != null && QBSearchList.size() != 0) || (NotificationNewsList != null && NotificationNewsList.size() != 0) || (NotificationJobsList != null && NotificationJobsList.size() != 0) || (NotificationStudyTipsList != null && NotificationStudyTipsList.size() != 0) || (NotificationDiscountOfferList != null && NotificationDiscountOfferList.size() != 0) || (physicalBookSearchList != null && physicalBookSearchList.size() != 0)) {
            tab_list.put(ALL, getString(R.string.all));
        }
        // Home delivery goes second unless isShowPDBottom is set, in which case it goes last. For
        // example, physical books with mock tests and the flag set give All, Mock Tests, Home
        // Delivery.
        if (!isShowPDBottom && (physicalBookSearchList != null && physicalBookSearchList.size() > 0)) {
            tab_list.put(68, getString(R.string.home_delivery));
        }

        if (mockTestSearchList != null && mockTestSearchList.size() > 0) {
            tab_list.put(61, getString(R.string.mock_tests));
        }
        if (ebookSearchList != null && ebookSearchList.size() > 0) {
            tab_list.put(63, getString(R.string.ebooks));
        }
        if (QBSearchList != null && QBSearchList.size() > 0) {
            tab_list.put(62, getString(R.string.question_bank));
        }
        if(NotificationNewsList != null && NotificationNewsList.size() > 0)
        {
            tab_list.put(6, nameIdMap.get(6)); // NEWS
        }
        if(NotificationJobsList != null && NotificationJobsList.size() > 0)
        {
            tab_list.put(3, nameIdMap.get(3)); // JOBS
        }
        if(NotificationStudyTipsList != null && NotificationStudyTipsList.size() > 0)
        {
            tab_list.put(4, nameIdMap.get(4)); // STUDY TIPS
        }
        if(NotificationDiscountOfferList != null && NotificationDiscountOfferList.size() > 0)
        {
            tab_list.put(2, nameIdMap.get(2)); // DISCOUNT AND OFFERS
        }

        if (isShowPDBottom && (physicalBookSearchList != null && physicalBookSearchList.size() > 0)) {
            tab_list.put(68, getString(R.string.home_delivery));
        }
    }


    // Inflates one tag per tab_list entry in map order and appends it to the filter bar. The first
    // tag is styled as selected. Every tag is added hidden, so none shows unless it is made
    // visible.
    public void selectedFilterLayout() {
        try {
            int i = 0;
            for (Map.Entry<Integer, String> entry : tab_list.entrySet()) {
                final LayoutInflater inflator = LayoutInflater.from(SearchResultActivity.this);
                final View allInflator = inflator.inflate(R.layout.current_affair_filter_tags, null);
                final TextView dynamicTextView = (TextView) allInflator.findViewById(R.id.dynamicTextView);
                final LinearLayout selectedLyt = (LinearLayout) allInflator.findViewById(R.id.selectedExamLyt);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these spacings do not scale with screen density.
                params.setMargins(5, 2, 10, 5);
                allInflator.setLayoutParams(params);
                // Labels are HTML-decoded, so markup in a nameIdMap value shows as formatted text.
                dynamicTextView.setText(Html.fromHtml(entry.getValue()));

                if (i == 0) {
                    dynamicTextView.setTextColor(ContextCompat.getColor(SearchResultActivity.this, R.color.white));
                    selectedLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                }
                allInflator.setVisibility(View.GONE);
                i++;
                linearLayoutFilter.addView(allInflator);
            }
        } catch (Exception e) {

        }
    }


    // Replaces the loading and results views with the no-data panel naming the query. Its button
    // calls onClick, which shows loading and starts a new load thread.
    public void showNoResults() {
        try {
            loadingText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            noDataIcon.setImageResource(R.drawable.no_result_found);
            // The query is shown in quotes after the message; a null query prints as the word
            // null.
            noDataText2.setText(getString(R.string.no_search_result) + " '" + query + "'");
            noDataText1.setText(getString(R.string.oops));
            noDataContinueBtn.setText(getString(R.string.search_again));
            noDataLayout.setVisibility(View.VISIBLE);
            noDataContinueBtn.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

}
