/*
 * Builds the store home screen for one exam: four sections of up to two recommended products each
 * (printed products, ebooks, question banks, mock tests), menu buttons that open full lists, a
 * search box and an exam spinner. A LoadProducts thread reads the cached recommendations and posts
 * a load code on a private EventBus. When online, it then refreshes each section that is due or
 * empty from the server and posts a draw code for each non-empty one. onEventMainThread handles
 * these posts on the main thread and redraws sections. The exam id, spinner position and four
 * product maps are fields shared by the loader thread and the UI.
 */
package com.ixsano.modules.physicalstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.ExamSingleton;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.view.adapters.StoreSpinnerAdapter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The deep link dispatcher routes web and inapp links with these paths to this activity, with or
 * without a leading language segment. On such a launch it adds the is_deep_link_flag and
 * deep_link_uri extras that handleIntent reads. An ordinary in-app launch has neither, so the
 * language is left alone and Back behaves normally.
 */
@DeepLink({
        "https://studyhub.example/hindi/study-material/",
        "https://studyhub.example/marathi/study-material/",
        "https://studyhub.example/study-material/",
        "inapp://studyhub.example/hindi/study-material/",
        "inapp://studyhub.example/marathi/study-material/",
        "inapp://studyhub.example/study-material/",
})
public class StoreLandingActivity extends CommonBaseActivity implements View.OnClickListener {

    // EventBus action codes
    private static final int LOAD_DATA = 1;
    // LOAD_DATA is posted after a load started from onCreate or onResume, and makes the event
    // handler rebuild the spinner before drawing. LOAD_DATA_AFTER_SPINNER is posted after a load
    // started by a spinner pick and only redraws the sections, since the spinner already shows the
    // new exam. The starting calls pass these as the literals 1 and 2, so changing a value here
    // means changing those calls as well.
    private static final int LOAD_DATA_AFTER_SPINNER = 2;
    // Recommendations
    private static final int DRAW_RECOMMENDED_EBOOK = 4;
    // Draw codes are posted only by the online refresh, one per section whose refreshed map has
    // items, and each makes the handler redraw just that section. They must stay distinct from the
    // two load codes, because onEventMainThread tells the codes apart by value alone.
    private static final int DRAW_RECOMMENDED_MOCK_TEST = 5;
    private static final int DRAW_RECOMMENDED_QB = 6;
    private static final int DRAW_RECOMMENDED_PD = 7;
    // A private bus rather than the shared default one, so only this activity's LoadProducts posts
    // reach onEventMainThread. It is registered in onCreate before the first load thread starts,
    // so the first post already has a subscriber.
    EventBus eventBus;
    // Exam ids offered by the spinner, while examNames holds the names shown for them. A spinner
    // position is used as an index into both lists, so the code relies on them having the same
    // length and order. The loader replaces both together when examLoad is set.
    ArrayList<Integer> examIdList = new ArrayList<>();
    ArrayList<String> examNames = new ArrayList<>();
    // Index of the shown exam in examNames and examIdList. It is written by the loader from the
    // stored exam id and by every spinner callback. Every analytics label starts with
    // examNames.get(selectedPosition), so it has to stay within that list.
    public int selectedPosition = 0;
    // True while the next spinner callback is the one Android delivers for the selection set in
    // code, which the listener then treats as no change. That first callback clears it, and
    // onResume sets it back before a reload so the rebuilt spinner is handled the same way. While
    // it is true, onResume starts no load, which keeps it from duplicating the load onCreate has
    // just started.
    private boolean firstLoad = true;
    // Held for the whole of each LoadProducts run, so loads for different exams run one after
    // another and the latest one writes last.
    private final Object loadLock = new Object();
    // Spinner
    private Spinner spinnerStore;
    // Root scroll view of the layout; here it serves only as the anchor view for the offline
    // snackbar.
    CustomScrollView scrollView;

    MaterialProgressBar progressBar;

    TextView loadingText;
    // EditText Search
    EditText searchEditText;

    // Text View
    TextView noResult;
    // Each menu button opens StoreActivity for one product type through onClick, which tells them
    // apart by view id.
    TextView ebookBtn;
    TextView qbBtn;
    TextView pdBtn;
    TextView mockTestBtn;
    TextView videosBtn;

    //LinearLayouts
    LinearLayout dynamicLytPd;
    // Containers for the four recommendation sections. The draw methods fill them, and
    // showHideLoading and the event handler show or hide each one according to whether its map has
    // items.
    LinearLayout dynamicLytQB;
    LinearLayout dynamicLytEbook;
    LinearLayout dynamicLytMockTest;

    // Relative Layout
    RelativeLayout bottomProgress;
    // ImageView
    ImageView listLoading;

    //Variables
    int selectedExamId;

    // Recommended Products
    LinkedHashMap<String, ProductData> recommendedEbook;
    // Recommended products per section. LinkedHashMap keeps insertion order, so the first two
    // entries in that order are the ones drawn. The loader replaces each map as a whole, first
    // from the cache and then after a refresh, and never edits one in place. A null or empty map
    // hides its section.
    LinkedHashMap<String, ProductData> recommendedMockTest;
    LinkedHashMap<String, ProductData> recommendedQB;
    LinkedHashMap<String, ProductData> recommendedPd;

    // Set by handleIntent when the launch came from a deep link. onBackPressed then opens
    // HomeActivity instead of returning to whatever started the link.
    private boolean isFromDeepLink = false;
    // The order here matters. All views are found and the bus is registered before the first load
    // starts, because the event handler and draw methods dereference these fields, and a post with
    // no subscriber would not be handled.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so a language taken from the deep link is applied before the
        // layout and its strings are inflated.
        handleIntent();
        // Loading Activity
        setContentView(R.layout.activity_store_landing);

        // Initializing Tool Bar
        setToolBarTitle("");

        // Finding ScrollView
        scrollView = (CustomScrollView) findViewById(R.id.activity_store_landing);

        //Finding Spinner
        spinnerStore = (Spinner) findViewById(R.id.spinnerStore);

        // Finding Progress Bar
        progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
        loadingText = (TextView) findViewById(R.id.loadingTextHomepage);

        // Finding Text Views and Search Box
        noResult = (TextView) findViewById(R.id.noResultsTextHomepage);
        ebookBtn = (TextView) findViewById(R.id.ebooksMenu);
        qbBtn = (TextView) findViewById(R.id.questionBankMenu);

        searchEditText = (EditText) findViewById(R.id.store_search);
        // With focus disabled, a tap does not start editing here or bring up the keyboard. It only
        // fires the click listener, which opens the toolbar search and logs a search action built
        // from the current exam name.
        searchEditText.setFocusable(false);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchCommon().loadToolBarSearch(StoreLandingActivity.this, 100);
                sendEvents(examNames.get(selectedPosition) + " " + AnalyticsConstants.SEARCH_SUBMIT, "");
            }
        });
        pdBtn = (TextView) findViewById(R.id.pdMenu);
        mockTestBtn = (TextView) findViewById(R.id.mockTestMenu);
        videosBtn = (TextView) findViewById(R.id.videosMenu);

        // Finding LinearLayout
        dynamicLytPd = (LinearLayout) findViewById(R.id.dynamicLytPd);
        dynamicLytQB = (LinearLayout) findViewById(R.id.dynamicLytPdQB);
        dynamicLytEbook = (LinearLayout) findViewById(R.id.dynamicLytPdEbook);
        dynamicLytMockTest = (LinearLayout) findViewById(R.id.dynamicLytPdMockTest);

        listLoading = (ImageView) findViewById(R.id.list_loading);

        bottomProgress = (RelativeLayout) findViewById(R.id.bottomProgressBar);

        eventBus = new EventBus();
        eventBus.register(this);

        // All five buttons share this activity's onClick, which builds the StoreActivity intent
        // from the clicked view's id.
        ebookBtn.setOnClickListener(this);
        qbBtn.setOnClickListener(this);
        pdBtn.setOnClickListener(this);
        mockTestBtn.setOnClickListener(this);
        videosBtn.setOnClickListener(this);

        // An offline start only shows a snackbar. The load still runs, because the loader draws
        // from the local cache first and skips every network refresh while offline.
        try {
            if (NetworkCommon.IsConnected(StoreLandingActivity.this)) {
            } else {
                UICommon.showSnakeBar(scrollView, StoreLandingActivity.this);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        // show listLoading
        showHideLoading(true);
        // Request 1 is LOAD_DATA and examLoad is true. The thread therefore resolves the exam id
        // and builds the spinner lists before reading the cache, and the resulting post rebuilds
        // the spinner.
        new StoreLandingActivity.LoadProducts(1, true).start();

        // Logs the store screen visit once per creation of this activity, not on every resume.
        AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.STORE);
    }

    // Reads the extras the deep link library adds to a link launch and takes the fourth
    // slash-separated piece of the URI as the language code. For a path of /hindi/study-material/,
    // the split gives the scheme with its colon, an empty piece, the host, then hindi. For a link
    // with no language segment that piece is study-material, which is passed to getLanguageId the
    // same way.
    public void handleIntent(){
        Intent intent = getIntent();
        boolean isFromDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
        if(isFromDeepLink){
            String uriData = intent.getStringExtra("deep_link_uri");
            String[] splitData = uriData.split("/");
            String languageCode = splitData[3];

            int languageId = DeepLinkConstants.getLanguageId(languageCode);
            // The language id is stored both as the app's language type and as the local app
            // language, and then changeAppLanguage is called to apply it.
            LanguageManager.setLanguageType(this, languageId);
            LanguageManager.setLocalAppLanguageType(this, languageId);
            LanguageManager.changeAppLanguage(this);

            // The local variable of the same name shadows this field, so the this. prefix is what
            // records the deep link launch for onBackPressed.
            this.isFromDeepLink = true;
        }
    }

    // With show true, the loading image is shown and all four sections are hidden, whatever their
    // maps hold. With show false, the image is hidden and each section is shown only when its map
    // is non-null and non-empty. onEventMainThread calls this with false for every post, so the
    // image goes away on the first post, the cache read, even while the network refresh is still
    // running.
    public void showHideLoading(boolean show) {
        try {
            if (show) {
                listLoading.setVisibility(View.VISIBLE);

                dynamicLytPd.setVisibility(View.GONE);
                dynamicLytQB.setVisibility(View.GONE);
                dynamicLytEbook.setVisibility(View.GONE);
                dynamicLytMockTest.setVisibility(View.GONE);
            } else {
                listLoading.setVisibility(View.GONE);

                if(recommendedPd != null && recommendedPd.size() > 0)
                    dynamicLytPd.setVisibility(View.VISIBLE);
                else
                    dynamicLytPd.setVisibility(View.GONE);

                if(recommendedEbook != null && recommendedEbook.size() > 0)
                    dynamicLytEbook.setVisibility(View.VISIBLE);
                else
                    dynamicLytEbook.setVisibility(View.GONE);

                if(recommendedQB != null && recommendedQB.size() > 0)
                    dynamicLytQB.setVisibility(View.VISIBLE);
                else
                    dynamicLytQB.setVisibility(View.GONE);

                if(recommendedMockTest != null && recommendedMockTest.size() > 0)
                    dynamicLytMockTest.setVisibility(View.VISIBLE);
                else
                    dynamicLytMockTest.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Opens StoreActivity for the selected exam and the tapped button's product type. It uses the
    // same type numbers as the recommendation sections: 63 ebooks, 62 question banks, 68 printed
    // products, 61 mock tests. The videos button also sends 68 and logs no analytics event. If
    // anything throws, including building an analytics label from examNames, the exception is
    // logged and the activity is not started.
    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(StoreLandingActivity.this, StoreActivity.class);
            intent.putExtra("exam_category", selectedExamId);
            switch (v.getId()) {
                case R.id.ebooksMenu:
                    intent.putExtra("product_type", 63);
                    sendEvents(AnalyticsConstants.SELECT_PRODUCT_TYPE, examNames.get(selectedPosition) + " | " + AnalyticsConstants.EBOOK);
                    break;
                case R.id.questionBankMenu:
                    intent.putExtra("product_type", 62);
                    sendEvents(AnalyticsConstants.SELECT_PRODUCT_TYPE, examNames.get(selectedPosition) + " | " + AnalyticsConstants.QUESTION_BANK);
                    break;
                case R.id.pdMenu:
                    intent.putExtra("product_type", 68);
                    sendEvents(AnalyticsConstants.SELECT_PRODUCT_TYPE, examNames.get(selectedPosition) + " | " + AnalyticsConstants.PHYSICAL_BOOKS);
                    break;
                case R.id.mockTestMenu:
                    intent.putExtra("product_type", 61);
                    sendEvents(AnalyticsConstants.SELECT_PRODUCT_TYPE, examNames.get(selectedPosition) + " | " + AnalyticsConstants.MOCK_TEST);
                    break;
                case R.id.videosMenu:
                    intent.putExtra("product_type", 68);
                    break;
            }

            // With CLEAR_TOP, if a StoreActivity is already in the task below this screen, the
            // activities above it are closed and the intent goes to that instance instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }



    // Shows or hides the bottom progress bar. Any exception, such as the view not being found, is
    // logged instead of thrown.
    public void showHideBottomProgress(boolean show) {
        try {
            if (show) {
                bottomProgress.setVisibility(View.VISIBLE);
            } else {
                bottomProgress.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Loads the recommended products from the local store and refreshes them when online
     */
    public class LoadProducts extends Thread {

        /**
         * Action code the run posts after reading the cache. It decides whether the handler
         * rebuilds the spinner (LOAD_DATA) or only redraws the sections (LOAD_DATA_AFTER_SPINNER).
         */
        private int requestType;
        private int productId;
        private int isBookmarked;
        /**
         * Only when this is true and requestType is LOAD_DATA does run reload the exam list and
         * recompute selectedPosition. A spinner reload passes false, because the list and position
         * are already current.
         */
        private boolean examLoad = false;

        public LoadProducts(int requestCode) {
            this.requestType = requestCode;
        }

        public LoadProducts(int requestCode, int productId, int isBookMarked) {
            this.requestType = requestCode;
            this.productId = productId;
            this.isBookmarked = isBookMarked;
        }

        /**
         * The constructor every load in this activity uses: onCreate and onResume pass (1, true),
         * and the spinner listener passes (2, false).
         */
        public LoadProducts(int requestCode, boolean examLoad) {
            this.requestType = requestCode;
            this.examLoad = examLoad;
        }

        /**
         * Works in two passes under loadLock. First it reads all four sections from the local
         * store and posts requestType, so cached products appear without waiting for the network.
         * Then, section by section, when online and either the update check says so or the cache
         * is empty, it syncs from the server, re-reads the store, and posts that section's draw
         * code if anything came back. Each section has its own try block, so one failing section
         * does not stop the others.
         */
        public void run() {
            super.run();
            synchronized (loadLock) {

            try {

                if(examLoad && requestType == LOAD_DATA) {
                    // Zero means no exam has been chosen on this screen yet, so the account's
                    // stored exam is used. onResume and the spinner set a nonzero id before
                    // starting a load, and that id is kept.
                    if (selectedExamId == 0) {
                        selectedExamId = AccountCommon.getSelectedExamId(StoreLandingActivity.this);
                    }
                    // Initialize Spinner
                    examIdList = AccountCommon.getExamChoice(StoreLandingActivity.this);
                    examNames = AccountCommon.getExamChoiceNames(StoreLandingActivity.this, examIdList);
                    // indexOf gives -1 when the selected exam id is not among the account's exam
                    // choices, and the first position is used then. selectedPosition is later used
                    // as an index into examNames for spinner selection and every analytics label.
                    selectedPosition = examIdList.indexOf(selectedExamId);
                    if (selectedPosition < 0) {
                        selectedPosition = 0;
                    }
                }

                // EBOOKS
                try {
                    // The field is first set to a fresh empty map, so that if the store read
                    // throws, the section ends up empty rather than keeping the previous exam's
                    // products. The key combines the store_recommended prefix, the exam id and
                    // product type 63, which is the same key the refresh below reads back after
                    // syncing.
                    recommendedEbook = new LinkedHashMap<>();
                    recommendedEbook = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 63));
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }
                // MOCK TEST
                try {
                    // The same empty-map-first read repeats for mock tests (61), question banks
                    // (62) and printed products (68). Each sits in its own try block, so a failed
                    // read empties only its own section.
                    recommendedMockTest = new LinkedHashMap<>();
                    recommendedMockTest = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 61));
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }
                // QUESTION BANKS
                try {
                    recommendedQB = new LinkedHashMap<>();
                    recommendedQB = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 62));
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }
                // PRINTED PRODUCT
                try {
                    recommendedPd = new LinkedHashMap<>();
                    recommendedPd = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 68));
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }

                // Posted after all four cache reads and before any network work. The handler
                // redraws every section from what the cache held and, for LOAD_DATA, fills the
                // spinner. A section with no cached items stays hidden until its refresh posts a
                // draw code.
                eventBus.post(new EventBusContext(requestType));

                // GET RECOMMENDED EBOOKS
                try {
                    // The ebook refresh runs only when online. It syncs when
                    // getLastUpdatedTimePdHome returns true for this exam's recommended-ebook key,
                    // or when the cache read gave nothing. For example, a first visit with an
                    // empty cache syncs whatever the stored time says, while a later visit with
                    // cached ebooks syncs only when that check returns true.
                    if(NetworkCommon.IsConnected(StoreLandingActivity.this)) {
                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 63)) ||
                                (recommendedEbook == null || recommendedEbook.size() == 0)) {
                            // The sync's return is not used directly. The map is re-read from
                            // StoreDataWrapper with the same key as the cache read, so the section
                            // shows what the store holds once the sync returns.
                            new SyncNewApiCommon(StoreLandingActivity.this).syncPdProductListDisplay(63, selectedExamId,
                                    "DESC", 22, "");
                            recommendedEbook = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 63));
                            // The update time is recorded only after both the sync and the re-read
                            // return. If either throws, the catch skips this line, so the next
                            // load tries the sync again.
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 63));
                        }

                        // A draw code is posted only for a non-empty result. When the refresh
                        // comes back empty, nothing is posted for this section, and the next
                        // post's showHideLoading(false) hides it because the field is now empty.
                        if(recommendedEbook != null && recommendedEbook.size() > 0) {
                            eventBus.post(new EventBusContext(DRAW_RECOMMENDED_EBOOK));
                        }
                    }
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }

                // GET RECOMMENDED MOCK TEST
                try {
                    // The mock test, question bank and printed product blocks repeat the ebook
                    // steps for types 61, 62 and 68, in that order, each with its own update key.
                    if(NetworkCommon.IsConnected(StoreLandingActivity.this)) {
                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 61)) ||
                                (recommendedMockTest == null || recommendedMockTest.size() == 0)) {
                            new SyncNewApiCommon(StoreLandingActivity.this).syncPdProductListDisplay(61, selectedExamId,
                                    "DESC", 22, "");
                            recommendedMockTest = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 61));
                           OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 61));
                        }

                        if(recommendedMockTest != null && recommendedMockTest.size() > 0) {
                            eventBus.post(new EventBusContext(DRAW_RECOMMENDED_MOCK_TEST));
                        }
                    }
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }

                // GET RECOMMENDED QUESTION BANK
                try {
                    // The question bank refresh runs after the ebook and mock test syncs. Until it
                    // posts, its section shows only what the cache read drew.
                    if(NetworkCommon.IsConnected(StoreLandingActivity.this)) {
                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 62)) ||
                                (recommendedQB == null || recommendedQB.size() == 0)) {
                            new SyncNewApiCommon(StoreLandingActivity.this).syncPdProductListDisplay(62, selectedExamId,
                                    "DESC", 22, "");
                            recommendedQB = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 62));
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 62));
                        }

                        if(recommendedQB != null && recommendedQB.size() > 0) {
                            eventBus.post(new EventBusContext(DRAW_RECOMMENDED_QB));
                        }
                    }
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }

                // GET RECOMMENDED PRINTED PRODUCTS
                try {
                    // Printed products refresh last, so on a slow network their draw code arrives
                    // only after the three earlier syncs have returned.
                    if(NetworkCommon.IsConnected(StoreLandingActivity.this)) {
                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 68)) ||
                                (recommendedPd == null || recommendedPd.size() == 0)) {
                            new SyncNewApiCommon(StoreLandingActivity.this).syncPdProductListDisplay(68, selectedExamId,
                                    "DESC", 22, "");
                            recommendedPd = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamId, 68));
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(selectedExamId), PDConstants.RecommendedProductKeyType, 68));
                        }

                        if(recommendedPd != null && recommendedPd.size() > 0) {
                            eventBus.post(new EventBusContext(DRAW_RECOMMENDED_PD));
                        }
                    }
                } catch (Exception e) {
                    DebugHandler.ReportException(StoreLandingActivity.this, e);
                }

            } catch (Exception ex) {
                DebugHandler.LogException(ex);
                eventBus.post(new EventBusContext(LOAD_DATA));
            }
            }
        }
    }

    // EventBus delivers events to methods named onEventMainThread on the main thread, so the draw
    // methods called here may touch views. Every event first ends the loading state. A draw code
    // then redraws just its section, while a load code redraws all four and, for LOAD_DATA only,
    // rebuilds the spinner first. Each branch rechecks its map, since the field holds whatever the
    // loader last assigned when the event is handled.
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            // hide Progress Bar
            showHideLoading(false);

            // A single-section draw code redraws only that section and leaves the other three as
            // they are. If its map is empty when the event is handled, the section is hidden
            // instead.
            if(eventBusContext.getActionCode() == DRAW_RECOMMENDED_EBOOK){
                if(recommendedEbook != null && recommendedEbook.size() > 0) {
                    dynamicLytEbook.setVisibility(View.VISIBLE);
                    drawRecommendedEbook();
                }else{
                    dynamicLytEbook.setVisibility(View.GONE);
                }
            } else if(eventBusContext.getActionCode() == DRAW_RECOMMENDED_QB){
                if(recommendedQB != null && recommendedQB.size() > 0) {
                    dynamicLytQB.setVisibility(View.VISIBLE);
                    drawRecommendedQB();
                }else{
                    dynamicLytQB.setVisibility(View.GONE);
                }
            } else if(eventBusContext.getActionCode() == DRAW_RECOMMENDED_MOCK_TEST){
                if(recommendedMockTest != null && recommendedMockTest.size() > 0) {
                    dynamicLytMockTest.setVisibility(View.VISIBLE);
                    drawRecommendedMockTest();
                }else{
                    dynamicLytMockTest.setVisibility(View.GONE);
                }
            } else if(eventBusContext.getActionCode() == DRAW_RECOMMENDED_PD){
                if(recommendedPd != null && recommendedPd.size() > 0) {
                    dynamicLytPd.setVisibility(View.VISIBLE);
                    drawRecommendedPD();
                }else{
                    dynamicLytPd.setVisibility(View.GONE);
                }
            }
            else if(eventBusContext.getActionCode() == LOAD_DATA || eventBusContext.getActionCode() == LOAD_DATA_AFTER_SPINNER){
                // Draw Accordingly
                if(eventBusContext.getActionCode() == LOAD_DATA) {
                    // addExamsToSpinner uses examNames and selectedPosition, which the loader set
                    // before posting LOAD_DATA; showSpinner then makes the spinner visible.
                    addExamsToSpinner();
                    showSpinner(true);
                }
                // DRAW PRINTED PRODUCT
                if(recommendedPd != null && recommendedPd.size() > 0) {
                    dynamicLytPd.setVisibility(View.VISIBLE);
                    drawRecommendedPD();
                }else{
                    dynamicLytPd.setVisibility(View.GONE);
                }

                // DRAW E BOOKS
                if(recommendedEbook != null && recommendedEbook.size() > 0) {
                    dynamicLytEbook.setVisibility(View.VISIBLE);
                    drawRecommendedEbook();
                }else{
                    dynamicLytEbook.setVisibility(View.GONE);
                }

                // DRAW QUESTION BANK
                if(recommendedQB != null && recommendedQB.size() > 0) {
                    dynamicLytQB.setVisibility(View.VISIBLE);
                    drawRecommendedQB();
                }else{
                    dynamicLytQB.setVisibility(View.GONE);
                }

                // DRAW MOCK TEST
                if(recommendedMockTest != null && recommendedMockTest.size() > 0) {
                    dynamicLytMockTest.setVisibility(View.VISIBLE);
                    drawRecommendedMockTest();
                }else{
                    dynamicLytMockTest.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Installs a new adapter over examNames on each LOAD_DATA, then attaches the selection
    // listener. The listener reads examIdList at the chosen position, so the adapter's order must
    // match that list.
    public void addExamsToSpinner() {

        try {

            // Setting ArrayAdapter
            StoreSpinnerAdapter storeSpinnerAdapter = new StoreSpinnerAdapter(this, examNames);
            spinnerStore.setAdapter(storeSpinnerAdapter);

            // setSelection runs only while firstLoad is true, which covers the first load and the
            // loads onResume starts. It makes the spinner open on selectedPosition instead of the
            // first exam.
            if (firstLoad)
                spinnerStore.setSelection(selectedPosition);

            // Android calls onItemSelected once for the selection made in code. While firstLoad is
            // true, that call only records the position, so building the spinner does not start a
            // second load. Later calls are real user picks.
            spinnerStore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is recorded on every call, including the first, so analytics
                    // labels always use the name the spinner shows.
                    selectedPosition = position;
                    if (!firstLoad) {
                        // A user pick switches the exam. Its id is taken from examIdList at the
                        // same position, the sections are hidden, and a load with code 2 and no
                        // exam reload starts. The id is also written to ExamSingleton and to the
                        // account, the value onResume compares against, so returning to this
                        // screen does not reload a second time.
                        selectedExamId = examIdList.get(position);
                        showHideLoading(true);
                        new StoreLandingActivity.LoadProducts(2, false).start();
                        ExamSingleton examSingleton = ExamSingleton.getInstance();
                        examSingleton.setIsSelected(true);
                        examSingleton.setSelectedItemId(selectedExamId);
                        AccountCommon.SetSelectedExamId(StoreLandingActivity.this, selectedExamId);
                    }

                    firstLoad = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    public void showSpinner(boolean show) {
        if (show) {
            spinnerStore.setVisibility(View.VISIBLE);
        } else {
            spinnerStore.setVisibility(View.GONE);
        }
    }

    // Draw PD Recommendations
    public void drawRecommendedPD() {
        // Rebuilds the printed product section from recommendedPd: a header with a title and a
        // View all button, then at most two product rows in map order. Its rows open
        // PdProductInfoActivity, and its analytics report the physical price. If anything fails,
        // the exception is logged, and since the header is attached only as the last step, the
        // section is left empty.
        try{
            // The method runs once for the cache post and again for the refresh post, so old rows
            // are removed first; without this the section would show two headers.
            if(dynamicLytPd.getChildCount() > 0){
                dynamicLytPd.removeAllViews();
            }

            // The header and its rows are filled while detached and attached to dynamicLytPd as
            // the last step.
            View headerLyt = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
            TextView dynamicHeader = (TextView) headerLyt.findViewById(R.id.dynamicHeaderPd);
            dynamicHeader.setText(getString(R.string.recommended_pd));

            TextView viewAllBtn = (TextView) headerLyt.findViewById(R.id.viewAllBtnPd);
            viewAllBtn.setVisibility(View.VISIBLE);

            final LinearLayout productLayout = (LinearLayout) headerLyt.findViewById(R.id.dynamicLytItemPd);
            productLayout.setVisibility(View.VISIBLE);

            // displaySize is the map size capped at 2. Five entries give 2 rows, one entry gives 1
            // row, and an empty map gives 0 rows, leaving just the header.
            int displaySize;
            if(recommendedPd.size() > 2)
                displaySize = 2;
            else
                displaySize = recommendedPd.size();

            { int i = 0;
                // i counts the rows drawn and is the zero-based rank. The loop stops once i
                // reaches displaySize, so only the first entries in insertion order are shown.
                for (final Map.Entry<String, ProductData> entry : recommendedPd.entrySet()){
                if(i >= displaySize){
                    break;
                }

                // Each row uses the shared product item layout; the fields this section does not
                // need are hidden further down.
                View productView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);

                RelativeLayout productLayoutLyt = (RelativeLayout) productView.findViewById(R.id.pdProductItemLyt);

                TextView productName = (TextView) productView.findViewById(R.id.product_name_ps);
                TextView productPeriod = (TextView) productView.findViewById(R.id.product_period_ps);
                TextView productRating = (TextView) productView.findViewById(R.id.product_rating_ps);
                TextView productPriceLeft = (TextView) productView.findViewById(R.id.product_price_left_ps);
                TextView productMRPLeft = (TextView) productView.findViewById(R.id.product_mrp_left_ps);
                TextView productStatus = (TextView) productView.findViewById(R.id.product_status_right_ps);
                TextView productPriceRight = (TextView) productView.findViewById(R.id.product_price_right_ps);
                TextView productMRPRight = (TextView) productView.findViewById(R.id.product_mrp_right_ps);
                TextView productRecommended = (TextView) productView.findViewById(R.id.product_recommendation_left_ps);
                final ImageView productImage = (ImageView) productView.findViewById(R.id.product_image_ps);

                // The name goes through Html.fromHtml, so markup in it is shown as styling rather
                // than as literal tags.
                productName.setText(Html.fromHtml(entry.getValue().getName()));
                // The manufacturer line reads By followed by the name and is hidden when the name
                // is null or empty. It is colored below in either case.
                if (entry.getValue().getManufacturerName() != null && !entry.getValue().getManufacturerName().equalsIgnoreCase("")) {
                    productPeriod.setVisibility(View.VISIBLE);
                    productPeriod.setText("By " + entry.getValue().getManufacturerName());
                } else
                    productPeriod.setVisibility(View.GONE);

                productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));

                // The price shown depends on MRP and physical price. Both 0 shows the free text,
                // and only one non-zero shows that one. Both non-zero and equal shows the price
                // once, while both non-zero and different shows the MRP beside the price. For
                // example, MRP 500 with price 400 shows both, MRP 500 with price 500 shows only
                // 500, and MRP 0 with price 250 shows only 250.
                if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() == 0) {
                    // Free
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.free));
                } else if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() != 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() == 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() != 0) {
                    if (entry.getValue().getMrp() == entry.getValue().getPhysicalPrice()) {
                        productMRPRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                    } else {
                        productMRPRight.setVisibility(View.VISIBLE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productMRPRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                    }
                }

                // Only the right-hand price fields are used in this section; status, the left-hand
                // price and MRP, and rating are hidden. The recommendation count field is left as
                // the layout inflates it, whereas the other three sections set it.
                productStatus.setVisibility(View.GONE);
                productPriceLeft.setVisibility(View.GONE);
                productMRPLeft.setVisibility(View.GONE);
                productRating.setVisibility(View.GONE);

                // Picasso shows the placeholder until the image at the path built by ProductCommon
                // has loaded, and loads it off the main thread.
                Picasso.with(StoreLandingActivity.this).load(new ProductCommon().getProductImagePath(entry.getValue().getImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text).into(productImage);


                // The loop index is copied into a final so the click listener can report this
                // row's rank; position + 1 makes it one-based, so the first row is rank 1.
                final int position = i;
                // Product Tap
                productLayoutLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product page gets the calling class name, the exam, the product id
                        // and type 68. CLEAR_TOP reuses an instance already in the task.
                        Intent physicalProductInfoIntent = new Intent(StoreLandingActivity.this, PdProductInfoActivity.class);
                        physicalProductInfoIntent.putExtra("calling_activity", getClass().getName());
                        physicalProductInfoIntent.putExtra("exam_category", selectedExamId);
                        physicalProductInfoIntent.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());
                        physicalProductInfoIntent.putExtra("product_type", 68);
                        physicalProductInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(physicalProductInfoIntent);
                        sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.PHYSICAL_BOOKS, examNames.get(selectedPosition) + " | " + entry.getValue().getName() + " | " + entry.getValue().getMrp());
                        // Click analytics report this row's rank and the physical price, while the
                        // event label above carries the MRP.
                        AnalyticsManager.sendProductClick(StoreLandingActivity.this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.PHYSICAL_BOOKS, entry.getValue().getPhysicalPrice(), position + 1, AnalyticsConstants.STORE);
                    }
                });

                // Last shown item gets the background without border
                if(i == displaySize - 1){
                    // With one product, displaySize is 1, so row 0 is both first and last and gets
                    // this background.
                    productLayoutLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                }



                productLayout.addView(productView);

                // An impression is sent as each row is added, with rank i + 1, so two rows report
                // ranks 1 and 2.
                AnalyticsManager.sendProductImpression(StoreLandingActivity.this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.PHYSICAL_BOOKS, entry.getValue().getPhysicalPrice(), i + 1, AnalyticsConstants.STORE);
                i++;
            }
            }

            // View ALL item click
            viewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View all opens the full printed product list for the selected exam, with
                    // view type 4 and product type 68. The exam id is read when the button is
                    // tapped, not when the section is drawn.
                    Intent printedProdIntent = new Intent(StoreLandingActivity.this, ProductListActivity.class);
                    printedProdIntent.putExtra("exam_category", selectedExamId);
                    printedProdIntent.putExtra("product_view_type_pd", 4);
                    printedProdIntent.putExtra("product_type", 68);
                    printedProdIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(printedProdIntent);
                    sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.PHYSICAL_BOOKS, examNames.get(selectedPosition) + " | " + AnalyticsConstants.VIEW_ALL);
                }
            });

            // adding header and item layout to main layout
            dynamicLytPd.addView(headerLyt);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Draw QB Recommendations
    public void drawRecommendedQB() {
        // Builds the question bank section from recommendedQB with the same layout and steps as
        // drawRecommendedPD. Its rows open ProductInfoActivity with type 62, show a recommendation
        // count, and report the MRP in click and impression analytics.
        try{
            if(dynamicLytQB.getChildCount() > 0){
                dynamicLytQB.removeAllViews();
            }

            View headerLyt = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
            TextView dynamicHeader = (TextView) headerLyt.findViewById(R.id.dynamicHeaderPd);
            dynamicHeader.setText(getString(R.string.recommended_qb));

            TextView viewAllBtn = (TextView) headerLyt.findViewById(R.id.viewAllBtnPd);
            viewAllBtn.setVisibility(View.VISIBLE);

            final LinearLayout productLayout = (LinearLayout) headerLyt.findViewById(R.id.dynamicLytItemPd);
            productLayout.setVisibility(View.VISIBLE);

            int displaySize;
            if(recommendedQB.size() > 2)
                displaySize = 2;
            else
                displaySize = recommendedQB.size();

            { int i = 0; for (final Map.Entry<String, ProductData> entry : recommendedQB.entrySet()) {
                if (i >= displaySize) {
                    break;
                }
                View productView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);

                RelativeLayout productLayoutLyt = (RelativeLayout) productView.findViewById(R.id.pdProductItemLyt);

                TextView productName = (TextView) productView.findViewById(R.id.product_name_ps);
                TextView productPeriod = (TextView) productView.findViewById(R.id.product_period_ps);
                TextView productRating = (TextView) productView.findViewById(R.id.product_rating_ps);
                TextView productPriceLeft = (TextView) productView.findViewById(R.id.product_price_left_ps);
                TextView productMRPLeft = (TextView) productView.findViewById(R.id.product_mrp_left_ps);
                TextView productStatus = (TextView) productView.findViewById(R.id.product_status_right_ps);
                TextView productPriceRight = (TextView) productView.findViewById(R.id.product_price_right_ps);
                TextView productMRPRight = (TextView) productView.findViewById(R.id.product_mrp_right_ps);
                TextView productRecommended = (TextView) productView.findViewById(R.id.product_recommendation_left_ps);
                final ImageView productImage = (ImageView) productView.findViewById(R.id.product_image_ps);

                productName.setText(Html.fromHtml(entry.getValue().getName()));
                if (entry.getValue().getManufacturerName() != null && !entry.getValue().getManufacturerName().equalsIgnoreCase("")) {
                    productPeriod.setVisibility(View.VISIBLE);
                    productPeriod.setText("By " + entry.getValue().getManufacturerName());
                } else
                    productPeriod.setVisibility(View.GONE);

                productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));

                if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() == 0) {
                    // Free
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.free));
                } else if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() != 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() == 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() != 0) {
                    if (entry.getValue().getMrp() == entry.getValue().getPhysicalPrice()) {
                        productMRPRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                    } else {
                        productMRPRight.setVisibility(View.VISIBLE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productMRPRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                    }
                }


                // The recommendation line shows the like count followed by the recommendations
                // text and is hidden when the count is 0.
                if (entry.getValue().getTotalLike() == 0)
                    productRecommended.setVisibility(View.GONE);
                else {
                    productRecommended.setVisibility(View.VISIBLE);
                    productRecommended.setText(entry.getValue().getTotalLike() + " " + getString(R.string.recommendations));
                }

                productStatus.setVisibility(View.GONE);
                productPriceLeft.setVisibility(View.GONE);
                productMRPLeft.setVisibility(View.GONE);
                productRating.setVisibility(View.GONE);

                Picasso.with(StoreLandingActivity.this).load(new ProductCommon().getProductImagePath(entry.getValue().getImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text).into(productImage);


                final int position = i;
                {
                    // Product Tap
                    productLayoutLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent productInfoIntent = new Intent(StoreLandingActivity.this, ProductInfoActivity.class);
                            productInfoIntent.putExtra("calling_activity", getClass().getName());
                            productInfoIntent.putExtra("exam_category", selectedExamId);
                            productInfoIntent.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());
                            productInfoIntent.putExtra("product_type", 62);
                            productInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            StoreLandingActivity.this.startActivity(productInfoIntent);
                            sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.QUESTION_BANK, examNames.get(selectedPosition) + " | " + entry.getValue().getName() + " | " + entry.getValue().getMrp());

                            AnalyticsManager.sendProductClick(StoreLandingActivity.this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.QUESTION_BANK, entry.getValue().getMrp(), position + 1, AnalyticsConstants.STORE);
                        }
                    });
                }

                // Last shown item gets the background without border
                if (i == displaySize - 1) {
                    productLayoutLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                }

                productLayout.addView(productView);

                // Question bank impressions report the MRP, matching the click event above.
                AnalyticsManager.sendProductImpression(this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.QUESTION_BANK, entry.getValue().getMrp(), i + 1, AnalyticsConstants.STORE);
                i++;
            }
            }

            // View ALL item click
            viewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View all opens the same list screen and view type 4 as the printed section,
                    // with product type 62.
                    Intent qbIntent = new Intent(StoreLandingActivity.this, ProductListActivity.class);
                    qbIntent.putExtra("exam_category", selectedExamId);
                    qbIntent.putExtra("product_view_type_pd", 4);
                    qbIntent.putExtra("product_type", 62);
                    qbIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(qbIntent);

                    sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.QUESTION_BANK, examNames.get(selectedPosition) + " | " + AnalyticsConstants.VIEW_ALL);
                }
            });

            // adding header and item layout to main layout
            dynamicLytQB.addView(headerLyt);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Draw EBook Recommendations
    public void drawRecommendedEbook() {
        // Builds the ebook section the same way. Its rows open ProductInfoActivity with type 63,
        // show the like count, report the MRP in analytics, and its View all opens the list with
        // type 63.
        try{
            if(dynamicLytEbook.getChildCount() > 0){
                dynamicLytEbook.removeAllViews();
            }

            View headerLyt = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
            TextView dynamicHeader = (TextView) headerLyt.findViewById(R.id.dynamicHeaderPd);
            dynamicHeader.setText(getString(R.string.recommended_ebooks));

            TextView viewAllBtn = (TextView) headerLyt.findViewById(R.id.viewAllBtnPd);
            viewAllBtn.setVisibility(View.VISIBLE);

            final LinearLayout productLayout = (LinearLayout) headerLyt.findViewById(R.id.dynamicLytItemPd);
            productLayout.setVisibility(View.VISIBLE);

            int displaySize;
            if(recommendedEbook.size() > 2)
                displaySize = 2;
            else
                displaySize = recommendedEbook.size();

            { int i = 0;
                for (final Map.Entry<String, ProductData> entry : recommendedEbook.entrySet()){
                    if(i >= displaySize){
                        break;
                    }

                    View productView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);

                    RelativeLayout productLayoutLyt = (RelativeLayout) productView.findViewById(R.id.pdProductItemLyt);

                    TextView productName = (TextView) productView.findViewById(R.id.product_name_ps);
                    TextView productPeriod = (TextView) productView.findViewById(R.id.product_period_ps);
                    TextView productRating = (TextView) productView.findViewById(R.id.product_rating_ps);
                    TextView productPriceLeft = (TextView) productView.findViewById(R.id.product_price_left_ps);
                    TextView productMRPLeft = (TextView) productView.findViewById(R.id.product_mrp_left_ps);
                    TextView productStatus = (TextView) productView.findViewById(R.id.product_status_right_ps);
                    TextView productPriceRight = (TextView) productView.findViewById(R.id.product_price_right_ps);
                    TextView productMRPRight = (TextView) productView.findViewById(R.id.product_mrp_right_ps);
                    TextView productRecommended = (TextView) productView.findViewById(R.id.product_recommendation_left_ps);
                    final ImageView productImage = (ImageView) productView.findViewById(R.id.product_image_ps);

                    productName.setText(Html.fromHtml(entry.getValue().getName()));
                    if (entry.getValue().getManufacturerName() != null && !entry.getValue().getManufacturerName().equalsIgnoreCase("")) {
                        productPeriod.setVisibility(View.VISIBLE);
                        productPeriod.setText("By " + entry.getValue().getManufacturerName());
                    } else
                        productPeriod.setVisibility(View.GONE);

                    productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));

                    if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() == 0) {
                        // Free
                        productMRPRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.free));
                    } else if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() != 0) {
                        productMRPRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                    } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() == 0) {
                        productMRPRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                    } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() != 0) {
                        if (entry.getValue().getMrp() == entry.getValue().getPhysicalPrice()) {
                            productMRPRight.setVisibility(View.GONE);
                            productPriceRight.setVisibility(View.VISIBLE);
                            productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                        } else {
                            productMRPRight.setVisibility(View.VISIBLE);
                            productPriceRight.setVisibility(View.VISIBLE);
                            productMRPRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                            productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                        }
                    }

                    if(entry.getValue().getTotalLike() == 0)
                        productRecommended.setVisibility(View.GONE);
                    else {
                        productRecommended.setVisibility(View.VISIBLE);
                        productRecommended.setText(entry.getValue().getTotalLike() + " " + getString(R.string.recommendations));
                    }

                    productStatus.setVisibility(View.GONE);
                    productPriceLeft.setVisibility(View.GONE);
                    productMRPLeft.setVisibility(View.GONE);
                    productRating.setVisibility(View.GONE);

                    Picasso.with(StoreLandingActivity.this).load(new ProductCommon().getProductImagePath(entry.getValue().getImage()))
                            .placeholder(R.drawable.product_page_placeholder_with_text).into(productImage);


                    final int position = i;
                    {
                        // Product Tap
                        productLayoutLyt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent productInfoIntent = new Intent(StoreLandingActivity.this, ProductInfoActivity.class);
                                productInfoIntent.putExtra("calling_activity", getClass().getName());
                                productInfoIntent.putExtra("exam_category", selectedExamId);
                                productInfoIntent.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());
                                productInfoIntent.putExtra("product_type", 63);
                                productInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                StoreLandingActivity.this.startActivity(productInfoIntent);
                                sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.EBOOK, examNames.get(selectedPosition) + " | " + entry.getValue().getName() + " | " + entry.getValue().getMrp());

                                AnalyticsManager.sendProductClick(StoreLandingActivity.this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.EBOOK, entry.getValue().getMrp(), position + 1, AnalyticsConstants.STORE);
                            }
                        });
                    }

                    // Last shown item gets the background without border
                    if(i == displaySize - 1){
                        productLayoutLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                    }

                    productLayout.addView(productView);

                    AnalyticsManager.sendProductImpression(this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.EBOOK, entry.getValue().getMrp(), i + 1, AnalyticsConstants.STORE);
                    i++;}}

            // View ALL item click
            viewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ebooksIntent = new Intent(StoreLandingActivity.this, ProductListActivity.class);
                    ebooksIntent.putExtra("exam_category", selectedExamId);
                    ebooksIntent.putExtra("product_view_type_pd", 4);
                    ebooksIntent.putExtra("product_type", 63);
                    ebooksIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(ebooksIntent);
                    sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.EBOOK, examNames.get(selectedPosition) + " | " + AnalyticsConstants.VIEW_ALL);
                }
            });

            // adding header and item layout to main layout
            dynamicLytEbook.addView(headerLyt);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Draw Mock Test Recommendations
    public void drawRecommendedMockTest() {
        // Builds the mock test section the same way. Its rows open ProductInfoActivity with type
        // 61, show the like count, report the MRP in analytics, and its View all opens the list
        // with type 61.
        try{
            if(dynamicLytMockTest.getChildCount() > 0){
                dynamicLytMockTest.removeAllViews();
            }

            View headerLyt = getLayoutInflater().inflate(R.layout.physical_store_header_with_dynamic_card, null);
            TextView dynamicHeader = (TextView) headerLyt.findViewById(R.id.dynamicHeaderPd);
            dynamicHeader.setText(getString(R.string.recommended_mocktest));

            TextView viewAllBtn = (TextView) headerLyt.findViewById(R.id.viewAllBtnPd);
            viewAllBtn.setVisibility(View.VISIBLE);

            final LinearLayout productLayout = (LinearLayout) headerLyt.findViewById(R.id.dynamicLytItemPd);
            productLayout.setVisibility(View.VISIBLE);

            int displaySize;
            if(recommendedMockTest.size() > 2)
                displaySize = 2;
            else
                displaySize = recommendedMockTest.size();

            { int i = 0; for (final Map.Entry<String, ProductData> entry : recommendedMockTest.entrySet()){
                if(i >= displaySize){
                    break;
                }

                View productView = getLayoutInflater().inflate(R.layout.physical_store_product_item_common_without_card, null);

                RelativeLayout productLayoutLyt = (RelativeLayout) productView.findViewById(R.id.pdProductItemLyt);

                TextView productName = (TextView) productView.findViewById(R.id.product_name_ps);
                TextView productPeriod = (TextView) productView.findViewById(R.id.product_period_ps);
                TextView productRating = (TextView) productView.findViewById(R.id.product_rating_ps);
                TextView productPriceLeft = (TextView) productView.findViewById(R.id.product_price_left_ps);
                TextView productMRPLeft = (TextView) productView.findViewById(R.id.product_mrp_left_ps);
                TextView productStatus = (TextView) productView.findViewById(R.id.product_status_right_ps);
                TextView productPriceRight = (TextView) productView.findViewById(R.id.product_price_right_ps);
                TextView productMRPRight = (TextView) productView.findViewById(R.id.product_mrp_right_ps);
                TextView productRecommended = (TextView) productView.findViewById(R.id.product_recommendation_left_ps);
                final ImageView productImage = (ImageView) productView.findViewById(R.id.product_image_ps);

                productName.setText(Html.fromHtml(entry.getValue().getName()));
                if (entry.getValue().getManufacturerName() != null && !entry.getValue().getManufacturerName().equalsIgnoreCase("")) {
                    productPeriod.setVisibility(View.VISIBLE);
                    productPeriod.setText("By " + entry.getValue().getManufacturerName());
                } else
                    productPeriod.setVisibility(View.GONE);

                productPeriod.setTextColor(getResources().getColor(R.color.bannerblue));

                if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() == 0) {
                    // Free
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.free));
                } else if (entry.getValue().getMrp() == 0 && entry.getValue().getPhysicalPrice() != 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() == 0) {
                    productMRPRight.setVisibility(View.GONE);
                    productPriceRight.setVisibility(View.VISIBLE);
                    productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                } else if (entry.getValue().getMrp() != 0 && entry.getValue().getPhysicalPrice() != 0) {
                    if (entry.getValue().getMrp() == entry.getValue().getPhysicalPrice()) {
                        productMRPRight.setVisibility(View.GONE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                    } else {
                        productMRPRight.setVisibility(View.VISIBLE);
                        productPriceRight.setVisibility(View.VISIBLE);
                        productMRPRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getMrp());
                        productPriceRight.setText(getString(R.string.rupees_symbol) + " " + entry.getValue().getPhysicalPrice());
                    }
                }

                if(entry.getValue().getTotalLike() == 0)
                    productRecommended.setVisibility(View.GONE);
                else {
                    productRecommended.setVisibility(View.VISIBLE);
                    productRecommended.setText(entry.getValue().getTotalLike() + " " + getString(R.string.recommendations));
                }

                productStatus.setVisibility(View.GONE);
                productPriceLeft.setVisibility(View.GONE);
                productMRPLeft.setVisibility(View.GONE);
                productRating.setVisibility(View.GONE);

                Picasso.with(StoreLandingActivity.this).load(new ProductCommon().getProductImagePath(entry.getValue().getImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text).into(productImage);

                final int position = i;
                {
                    // Product Tap
                    productLayoutLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent productInfoIntent = new Intent(StoreLandingActivity.this, ProductInfoActivity.class);
                            productInfoIntent.putExtra("calling_activity", getClass().getName());
                            productInfoIntent.putExtra("exam_category", selectedExamId);
                            productInfoIntent.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());
                            productInfoIntent.putExtra("product_type", 61);
                            productInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            StoreLandingActivity.this.startActivity(productInfoIntent);
                            sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.MOCK_TEST, examNames.get(selectedPosition) + " | " + entry.getValue().getName() + " | " + entry.getValue().getMrp());

                            AnalyticsManager.sendProductClick(StoreLandingActivity.this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.MOCK_TEST, entry.getValue().getMrp(), position + 1, AnalyticsConstants.STORE);
                        }
                    });
                }

                // Last shown item gets the background without border
                if(i == displaySize - 1){
                    productLayoutLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                }

                productLayout.addView(productView);

                AnalyticsManager.sendProductImpression(this, examNames.get(selectedPosition) + "-Recommended", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), AnalyticsConstants.MOCK_TEST, entry.getValue().getMrp(), i + 1, AnalyticsConstants.STORE);
                i++;}}

            // View ALL item click
            viewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mocktestIntent = new Intent(StoreLandingActivity.this, ProductListActivity.class);
                    mocktestIntent.putExtra("exam_category", selectedExamId);
                    mocktestIntent.putExtra("product_view_type_pd", 4);
                    mocktestIntent.putExtra("product_type", 61);
                    mocktestIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(mocktestIntent);
                    sendEvents(AnalyticsConstants.RECOMMENDED + " " + AnalyticsConstants.MOCK_TEST, examNames.get(selectedPosition) + " | " + AnalyticsConstants.VIEW_ALL);
                }
            });

            // adding header and item layout to main layout
            dynamicLytMockTest.addView(headerLyt);
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    // Records one analytics event in the store category with the given action and label; every
    // event in this activity goes through here. For example, tapping the ebook button logs
    // SELECT_PRODUCT_TYPE as the action and the exam name, a spaced bar and the EBOOK text as the
    // label. Failures inside it are logged, not thrown to the caller.
    public void sendEvents(String action, String label) {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setAnalytics(true);

            Map<String, String> map = new HashMap<String, String>();
            map.put("category_id", AnalyticsConstants.STORE);
            map.put("action_id", action);
            map.put("label_id", label);
            analyticsEventsData.setValueAnalyticsMap(map);

            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Reloads when the account's stored exam id differs from selectedExamId. firstLoad is set back
    // to true so the rebuilt spinner selects the new exam without its first callback starting
    // another load. On the resume right after onCreate, selectedExamId may still be 0, but
    // firstLoad is true, so nothing starts while the onCreate load resolves the exam.
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (AccountCommon.getSelectedExamId(this) != selectedExamId) {
                if (!firstLoad) {
                    selectedExamId = AccountCommon.getSelectedExamId(StoreLandingActivity.this);
                    firstLoad = true;
                    showHideLoading(true);
                    new StoreLandingActivity.LoadProducts(1, true).start();
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    // After a deep link launch, Back opens HomeActivity with CLEAR_TOP and finishes this screen
    // instead of returning to whatever started the link. An ordinary launch gets the default Back.
    @Override
    public void onBackPressed(){
        if(isFromDeepLink){
            Intent intentHome = new Intent(this, HomeActivity.class);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
            finish();
        }
        else{
            super.onBackPressed();
        }
    }
}
