/*
 * Shows the user's ebook subscriptions as a list with All, Purchased and Bookmarked filter chips
 * and at most one recommended product card, and supports pull-to-refresh sync and search.
 * Background work runs on EbookSubscriptionLoadThread, whose purpose code selects one of four
 * jobs: a load from local data, a server sync, a search or a recommendation fetch. Each run fills
 * the shared lists purchasedItems, bookmarkedItems and rowItems, then posts to a fragment-private
 * EventBus, and onEventMainThread repaints the screen on the main thread. The isThreadRunning flag
 * lets only one such thread work at a time. rowItems is what the adapter shows: the chips refill
 * it in place from the two source lists, while loads and searches replace it and the event handler
 * then builds a new adapter. Extras from the launching intent drive a review prompt, an analytics
 * summary event and a progress upload on SubmitProgressInfoThread.
 */
package com.ixsano.modules.ebooks.fragments;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.interfaces.OnResetFilter;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.FilterContext;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.performance.PerformanceCommon;
import com.ixsano.modules.performance.data.DumpEbookPerformanceData;
import com.ixsano.modules.performance.data.EbookTimeTracker;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ProductsSingleton;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.view.adapters.EbookSubscriptionListViewAdapter;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;
import com.ixsano.view.rowitems.SyncRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

/**
 *  Class to Show Ebook Packs brought by User
 */

@SuppressLint({"NewApi", "ValidFragment"})
public class MyEbookFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnResetFilter {
    // Built anew in onEventMainThread after each completed load or search, and null until the
    // first load event has been handled.
    RecyclerView.Adapter adapter;
    RecyclerView listView;
    EventBus eventBus;
    // Set by the constructors and replaced in onAttach. The preference check, the worker threads
    // and the recommended cards all read it.
    Context context;
    TextView sync_now;
    boolean isMyAccount = true;
    Button syncNow;
    // True while an EbookSubscriptionLoadThread is doing work. LoadItems, reload and syncNow check
    // it before starting a thread. Each thread sets it under the fragment's lock, and the finally
    // block clears it. volatile makes the worker's writes visible to the main thread.
    volatile boolean isThreadRunning = false;
    LinearLayout progressLayout;
    LinearLayout noEbookLyt;
    TextView loading_text, no_results, no_result_to_show;
    String docKey, file;
    MaterialProgressBar progressBar;
    // productId comes from the four-argument constructor and is turned into an ebookId when the
    // adapter is rebuilt. ebookId and pages_read are first read from the launching intent.
    int productId, ebookId, pages_read, ebookIdLocalytics;
    boolean ttsStatus = false, reflowStatus = false, nightModeStatus = false;
    TextView dynamicText;
    ImageView noDataIcon;
    LinearLayout noDataLyt;
    // List the adapter displays. Chip clicks and syncs clear and refill it in place, so
    // notifyDataSetChanged is enough for them. A full load or a search assigns a new list, after
    // which the event handler creates a new adapter.
    ArrayList<EbookSubscriptionRowItem> rowItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    // False until the first fetchProductsOnUpSwipe call, which only sets it. Every later call
    // starts a sync.
    boolean swipeEnabled = false;
    String ebookName;
    String CHAPTER_ID = "chapter_id";
    String FILE = "file";
    // Null unless the launching intent carried a time-spent extra. recordEvents sends its summary
    // event only when it is set.
    String timeSpent = null;
    private LinearLayout linearLayoutFilter;
    // Number of filter chips. It is 0 until createViewForFilter sets it to 3, so the chip-reset
    // loops do nothing before the chips exist.
    private int blockNumber;
    // Entries whose order_status is true; bookmarkedItems holds the rest. These two are the source
    // lists from which rowItems is rebuilt for the chosen filter.
    ArrayList<EbookSubscriptionRowItem> purchasedItems;
    boolean isBookmarkedFilter = false;
    boolean isPurchasedFilter = false;
    ArrayList<EbookSubscriptionRowItem> bookmarkedItems;
    // Built only by the recommendation thread, which puts in at most the first cached recommended
    // product. drawRecommendedProductCards makes one card per entry.
    LinkedHashMap<String, ProductData> recommendedProductDataMap;
    // Selected chip, one of FILTER_ALL, FILTER_PURCHASED or FILTER_BOOKMARKED. Loads and syncs use
    // it to decide which source lists go into rowItems, and the empty-state code uses it to pick
    // its message.
    int current_position = 0;
    // Recommended products read from the local store. While it is null or empty, each
    // recommendation run fetches from the server regardless of the saved refresh time.
    LinkedHashMap<String, ProductData> recommendedEbook;
    private LinearLayout recommendedDataLyt;
    // Action codes for events posted to eventBus share one int range with the purpose codes for
    // EbookSubscriptionLoadThread. The handler tests only for EVENT_BUS_THREAD_ABORT, and the
    // finally block posts EVENT_BUS_ITEM_LOAD.
    private static final int EVENT_BUS_THREAD_ABORT = 1;
    private static final int EVENT_BUS_SYNC_NEW_ITEM = 7;
    private static final int THREAD_SYNC_ITEMS = 2;
    private static final int EVENT_BUS_SYNC_TASK = 3;
    private static final int THREAD_LOAD_ITEMS = 4;
    private static final int EVENT_BUS_ITEM_LOAD = 5;
    private static final int THREAD_SEARCH_TASK = 6;
    private static final int THREAD_LOCALYTICS = 8;
    private static final int THREAD_RECOMMENDED_LOAD = 9;
    // Chip indexes, matching the order in which createViewForFilter adds the All, Purchased and
    // Bookmarked chips.
    private static final int FILTER_ALL = 0;
    private static final int FILTER_PURCHASED = 1;
    private static final int FILTER_BOOKMARKED = 2;
    private String prodcutCategory;
    ImageView cross_btn;
    // Pages visited in the reader, taken from the intent. A non-empty array is what starts the
    // progress upload in showReviewDialog.
    int[] pages_visited;
    String type;
    private boolean isReview;
    private boolean isSample;
    SearchView searchView;
    // Time value from the intent, stored with pages_visited in the tracker that
    // SubmitProgressInfoThread uploads.
    private long timeSpentProgress;
    // Named arguments for showHideLoading, so that calls read as showHideLoading(show) or
    // showHideLoading(hide).
    boolean show = true, hide = false;
    // -1 means not supplied. Any other isPaymentWeb makes a full load pull order history first.
    // examId filters the subscription queries and is passed to the login dialog.
    int isPaymentWeb = -1, examId = -1;
    // Attempts keyed by an int. SubmitProgressInfoThread stores the current session under key -1,
    // replacing any earlier entry with that key.
    LinkedHashMap<Integer, EbookTimeTracker> progressTimeTracker = new LinkedHashMap<>();

    // Used when the system re-creates the fragment. isPaymentWeb and examId then stay -1 and
    // productId stays 0, and onAttach supplies the context.
    public MyEbookFragment() {
    }

    // Account list variant; isMyAccount keeps its default of true.
    public MyEbookFragment(Context context, int isPaymentWeb, int examId) {
        this.isPaymentWeb = isPaymentWeb;
        this.context = context;
        this.examId = examId;
    }

    // Variant tied to one product. productId later becomes the ebookId handed to the adapter and
    // is passed to the login dialog.
    public MyEbookFragment(Context context, int isPaymentWeb, int examId, int productId) {
        this.isPaymentWeb = isPaymentWeb;
        this.examId = examId;
        isMyAccount = false;
        this.context = context;
        this.productId = productId;
    }

    // Returns the list to the All view. rowItems becomes the purchased entries followed by the
    // bookmarked ones, the host's filter flag is cleared, and only the first chip is highlighted.
    // It assumes the adapter and the chips already exist and that the fragment's context is a
    // HostActivity.
    @Override
    public void OnBackPressedForFilter() {
        noEbookLyt.setVisibility(View.GONE);
        rowItems.clear();
        isBookmarkedFilter = false;
        isPurchasedFilter = false;
        int i;
        for (i = 0; i < purchasedItems.size(); i++) {
            rowItems.add(purchasedItems.get(i));
        }
        for (i = 0; i < bookmarkedItems.size(); i++) {
            rowItems.add(bookmarkedItems.get(i));
        }
        // The empty layout was hidden at the start, so here only the list needs showing when there
        // are rows.
        if (rowItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noEbookLyt.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        ((HostActivity) getContext()).setFilterValue(false);
        // Resets every chip to the unselected style, then highlights chip 0, the All chip.
        for (i = 0; i < blockNumber; i++) {
            TextView dynamicTextView = (TextView) linearLayoutFilter.getChildAt(i)
                    .findViewById(R.id.dynamicTextView);
            LinearLayout selectedExamLyt = (LinearLayout) linearLayoutFilter.getChildAt(
                    i).findViewById(R.id.selectedExamLyt);
            dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            selectedExamLyt.setBackgroundResource(R.drawable.exams_background_unselected);
        }
        TextView dynamicTextView = (TextView) linearLayoutFilter
                .getChildAt(0).findViewById(R.id.dynamicTextView);
        LinearLayout selectedExamLyt = (LinearLayout) linearLayoutFilter.getChildAt(0)
                .findViewById(R.id.selectedExamLyt);
        dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        selectedExamLyt.setBackgroundResource(R.drawable.current_affair_background_selected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                             Bundle bundle) {
        super.onCreateView(inflater, group, bundle);

        // Locks the host activity to portrait while this fragment's view is created.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = inflater.inflate(
                R.layout.ebook_subscription_layout, group, false);
        listView = (RecyclerView) view
                .findViewById(R.id.list_subscription);
        // Tells the RecyclerView that item changes do not change its own size, so it can skip some
        // layout work.
        listView.setHasFixedSize(true);
        progressLayout = (LinearLayout) view
                .findViewById(R.id.progressLayout);

        linearLayoutFilter = (LinearLayout) view
                .findViewById(R.id.ll_filter);
        noEbookLyt = (LinearLayout) view.findViewById(R.id.no_questions_layout);
        recommendedDataLyt = (LinearLayout) view.findViewById(R.id.recommend_data_plan_lyt);
        no_result_to_show= (TextView) noEbookLyt.findViewById(R.id.no_internet_static_txt);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Default empty message. Chip clicks and the event handler swap it for the purchased or
        // bookmarked text.
        no_result_to_show.setText(getString(R.string.no_PurchasedEbook));
        progressBar = (MaterialProgressBar) progressLayout
                .findViewById(R.id.progressBarHomepage);
        loading_text = (TextView) progressLayout
                .findViewById(R.id.loadingTextHomepage);
        no_results = (TextView) progressLayout
                .findViewById(R.id.noResultsTextHomepage);
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);
        listView.setLayoutManager(linearLayoutManager);

        sync_now = (TextView) view.findViewById(R.id.btn_sync_now_ebook);
        sync_now.setTypeface(OTResourceManager.getRobotoLightFont(getContext()));
        dynamicText = (TextView) view.findViewById(R.id.no_internet_static_txt);
        noDataLyt = (LinearLayout) view.findViewById(R.id.no_internet_layout);
        noDataIcon = (ImageView) view.findViewById(R.id.dynamicIcon);
        syncNow = (Button) view.findViewById(R.id.try_again_btn);
        sync_now.setVisibility(View.GONE);
        syncNow.setText(getContext().getString(R.string.sync_now));

        dynamicText.setText(Html.fromHtml(getContext().getString(R.string.no_ebooks_sync)));
        noDataIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.no_ebookss));

        // Turns the swipe spinner on and starts a sync. syncNow turns the spinner off again when
        // offline.
        syncNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                syncNow();
            }
        });

        // The bus and the three lists must exist before any thread starts below, because threads
        // fill the lists and post their results to this bus. EventBus delivers an event only to
        // subscribers registered when it is posted.
        eventBus = new EventBus();
        eventBus.register(this);
        rowItems = new ArrayList<EbookSubscriptionRowItem>();
        purchasedItems = new ArrayList<EbookSubscriptionRowItem>();
        bookmarkedItems = new ArrayList<EbookSubscriptionRowItem>();

        // Reads the reader's extras before any load, so recordEvents and showReviewDialog see
        // them.
        initilizeIntent();
        LinearLayout syncNowLayout = (LinearLayout) view.findViewById(R.id.sync_btn_layout);
        syncNowLayout.setVisibility(View.GONE);
        // isFirstTime returns whether the flag was already set and sets it, so this negation is
        // true only on the first call ever, which starts an automatic sync. Example: on a fresh
        // install the flag is false, true is stored, false is returned and the sync runs. Every
        // later call returns true.
        if (!isFirstTime())
        {
            progressBar.setVisibility(View.VISIBLE);
            syncNow();
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to run after layout. The first fetchProductsOnUpSwipe call only sets
        // swipeEnabled, so opening the screen does not sync through this path. If the view is
        // created again on the same instance, swipeEnabled is already true and this call does
        // sync.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchProductsOnUpSwipe();
                                    }
                                }
        );

        NotificationManager notificationManager = (NotificationManager) this.getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(4);
        notificationManager.cancel(3);

        // Shows the loading views and starts a local load, unless a thread is already marked
        // running.
        LoadItems();
        showReviewDialog();
        return view;
    }

    // Copies the reader's extras into fields. All reads sit in one try block: when the intent has
    // no extras, getExtras() returns null, the first read throws, and every field keeps its
    // previous value.
    private void initilizeIntent() {
        try {
            Intent intent = getActivity().getIntent();
            ebookId = intent.getExtras().getInt(IntentConstants.EBOOK_ID);
            ebookName = intent.getStringExtra(IntentConstants.EBOOK);
            file = intent.getStringExtra("ebook_name");
            timeSpent = intent.getStringExtra(IntentConstants.TIME_SPENT);
            DebugHandler.Log("Time spent received in intent is:" + timeSpent);
            type = intent.getStringExtra(IntentConstants.TYPE);
            pages_read = intent.getIntExtra(IntentConstants.PAGES_READ, 0);
            ttsStatus = intent.getBooleanExtra(IntentConstants.TTS_CLICK, false);
            nightModeStatus = intent.getBooleanExtra(IntentConstants.NIGHT_MODE_CLICK, false);
            reflowStatus = intent.getBooleanExtra(IntentConstants.REFLOW_CLICK, false);
            pages_visited = intent.getIntArrayExtra(IntentConstants.PAGES_VISITED);
            isReview = intent.getBooleanExtra("is_review", false);
            isSample = intent.getBooleanExtra(IntentConstants.IS_SAMPLE, false);
            timeSpentProgress = intent.getLongExtra("timeSpentProgress", 0);

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    // Does anything only when the intent marked a review return that is not a sample. The review
    // center opens if no review exists yet for the ebook's product and ReviewCommon reports it is
    // ready. Independently of that, a non-empty pages_visited array starts a background upload of
    // reading progress.
    private void showReviewDialog() {
        try {

            boolean isRating = isReview;
            boolean isSampleBoolean = isSample;
            // Example: is_review true and is_sample false continue. Any other combination returns
            // before both the review check and the progress upload.
            if (!isRating || isSampleBoolean) {
                return;
            }

            // Local productId derived from ebookId. It shadows the field set by the constructor.
            int productId = EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), this.ebookId);
            if (!ReviewCommon.isReviewAlreadyGiven(productId) && ReviewCommon.isReadyToShow(48, productId)) {
                NavigationCommon.OpenReviewCenter(getActivity(), AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), productId, 63, true);
                AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.EBOOK, AnalyticsConstants.FEEDBACK, AnalyticsConstants.FEEDBACK);
            }
            // The upload thread uses the fragment's ebookId as it stands at this moment.
            if (pages_visited != null && pages_visited.length > 0) {
                SubmitProgressInfoThread submitProgressInfoThread = new SubmitProgressInfoThread(this.ebookId);
                submitProgressInfoThread.start();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host call onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        AnalyticsManager.AddTrackEvent(getActivity(), AnalyticsConstants.MY_EBOOKS);
    }

    @Override
    public void onResume() {

        try {
            super.onResume();
            DebugHandler.Log("ebookId=" + ebookId);
            // A pages_read of 0 means no page count has been read yet, so the extras are read
            // again. Once it is non-zero, later resumes keep the stored values.
            if (pages_read == 0) {
                initilizeIntent();
            }
            ebookIdLocalytics = ebookId;
            ProductsSingleton productsSingleton = ProductsSingleton.getInstance();
            // The reload starts directly and relies on the thread's own running check. The flag is
            // cleared even if that thread aborts.
            if (productsSingleton.isMySectionDataChange()) {
                try {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);

                    DebugHandler.Log("loading from resume");
                    EbookSubscriptionLoadThread ebookSubscriptionLoadThread = new EbookSubscriptionLoadThread(THREAD_LOAD_ITEMS);
                    ebookSubscriptionLoadThread.start();
                    productsSingleton.setIsMySectionDataChange(false);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    @Override
    public void onRefresh() {
        fetchProductsOnUpSwipe();
        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MY_EXAM,
                AnalyticsConstants.SYNC, "Pull");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps context set for fragments built with the no-argument constructor, before
        // onCreateView reads preferences with it.
        this.context = context;
    }

    // With true, the centred spinner and text are shown when the list is empty, and the swipe
    // spinner when rows are already displayed. With false, all spinners stop, the empty layout
    // appears when there are no rows and no recommended card, and it is hidden when rows exist.
    private void showHideLoading(boolean status) {
        if (status) {
            noEbookLyt.setVisibility(View.GONE);
            if (rowItems == null || rowItems.size() == 0) {
                loading_text.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        } else {
            loading_text.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // && binds tighter than ||. The layout shows when rowItems is null, or when it is
            // empty and no recommended card is attached.
            if (rowItems == null || (rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0)) {
                noEbookLyt.setVisibility(View.VISIBLE);
            } else if (rowItems.size() > 0) {
                noEbookLyt.setVisibility(View.GONE);
            }
        }
    }

    // Returns true once the RanBeforeEbook preference is set, and sets it on the first call.
    // commit writes synchronously, so a second call right after the first already returns true.
    private boolean isFirstTime() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ranBefore = preferences.getBoolean("RanBeforeEbook", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBeforeEbook", true);
            editor.commit();
        }
        return ranBefore;
    }

    // The first call, posted from onCreateView, only sets swipeEnabled. Menu sync and pull refresh
    // after that call syncNow.
    private void fetchProductsOnUpSwipe() {
        if (swipeEnabled == false) {
            swipeEnabled = true;

        } else {
            this.syncNow();
        }
    }

    // Shows loading and starts a THREAD_LOAD_ITEMS run unless a thread is marked running; reload
    // does the same.
    private void LoadItems() {
        if (isThreadRunning == false) {
            showHideLoading(show);
            EbookSubscriptionLoadThread ebookSubscriptionLoadThread = new EbookSubscriptionLoadThread(THREAD_LOAD_ITEMS);
            ebookSubscriptionLoadThread.start();
        }
    }

    // Called at the end of a full load. The new thread goes through the same running check in run.
    private void loadRecommended() {
        EbookSubscriptionLoadThread ebookSubscriptionLoadThread = new EbookSubscriptionLoadThread(THREAD_RECOMMENDED_LOAD);
        ebookSubscriptionLoadThread.start();
    }

    // Runs on the load thread. When a time-spent value came from the reader, it sends one custom
    // analytics event whose values are all strings: the time spent, the product id derived from
    // ebookId, pages_read, the customer id and the user token. Without that value nothing is sent.
    private void recordEvents() {
        try {
            if (timeSpent != null) {
                try {
                    DebugHandler.Log("time spents is:" + timeSpent);
                    AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                    analyticsEventsData.setCustomEvents(true);
                    Map<String, Object> valuesCustomEventMap = new HashMap<String, Object>();
                    valuesCustomEventMap.put("priority", String.valueOf(2));
                    valuesCustomEventMap.put("topic", "summary");
                    valuesCustomEventMap.put("action", "EbookActivity");
                    valuesCustomEventMap.put("tS", timeSpent);
                    valuesCustomEventMap.put("pid", String.valueOf(EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), ebookId)));
                    valuesCustomEventMap.put("tPR", String.valueOf(pages_read));
                    valuesCustomEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                    valuesCustomEventMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                    analyticsEventsData.setValuesCustomEventMap(valuesCustomEventMap);
                    AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        } catch (Exception e) {
            try {
                DebugHandler.LogException(e);
            } catch (Exception e1) {
                DebugHandler.LogException(e1);
            }
        }
    }


    // EventBus calls a method with this name on the main thread for each EventBusContext posted to
    // the fragment's bus, whatever thread posted it. The loading views are hidden first, and an
    // abort event stops there. Otherwise the recommended card, the chips or the empty state are
    // set, followed by one of three branches: an error toast, a download-state update for one row,
    // or a new adapter over rowItems.
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            showHideLoading(hide);
            if (eventBusContext.getActionCode() != EVENT_BUS_THREAD_ABORT) {
                // Recommendation data exists only after a THREAD_RECOMMENDED_LOAD run has filled
                // it.
                if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                    // draw ui recommended data
                    drawRecommendedProductCards();
                } else {
                    recommendedDataLyt.setVisibility(View.GONE);
                }
                if (rowItems != null && rowItems.size() != 0) {
                    // Chips are rebuilt after each load, so their highlight matches the current
                    // filter flags.
                    createViewForFilter();
                    syncNow.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    // Second caller of isFirstTime: on the first run ever, an empty list starts a
                    // sync. For chip 0 the empty message keeps whatever text was last set.
                    if (!isFirstTime())
                        {
                                progressBar.setVisibility(View.VISIBLE);
                                syncNow();
                            }
                        if(current_position==2)
                            {
                            no_result_to_show.setText(getString(R.string.no_bookmarkedEBook));

                            }
                        else if(current_position==1){

                            no_result_to_show.setText(getString(R.string.no_PurchasedEbook));
                        }
                    syncNow.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

                // Error branch: shows a long toast. The text is error_message with a prefix when
                // error_message is not the empty literal, and a string resource otherwise.
                if (eventBusContext.getErrorCode() == 1) {
                    if (eventBusContext.error_message != "") {
                        eventBusContext.error_message = "Problem loading Tests. Please report to support@app.example. Error message:" + eventBusContext.error_message;
                    } else
                        eventBusContext.error_message =  getActivity().getString(R.string.problem_loading_test_report);
                    Toast.makeText(context, eventBusContext.error_message, Toast.LENGTH_LONG).show();
                }
                else if (eventBusContext.pdi != null) {
                    if (eventBusContext.downloadStatus) {
                        eventBusContext.pdi.ebookSubHolder.ebook_action_open.setText(getString(R.string.open));
                        eventBusContext.pdi.ebookSubHolder.ebook_action_open.setVisibility(View.VISIBLE);
                        eventBusContext.pdi.ebookSubHolder.ebook_action_download.setVisibility(View.GONE);
                        eventBusContext.pdi.ebookSubHolder.cancelDownload.setVisibility(View.GONE);
                        eventBusContext.pdi.ebookSubHolder.downloadProgress.setVisibility(View.GONE);
                        eventBusContext.pdi.ebookSubHolder.ebook_download_status.setVisibility(View.GONE);
                    } else {
                        eventBusContext.pdi.ebookSubHolder.ebook_action_download.setVisibility(View.VISIBLE);
                        eventBusContext.pdi.ebookSubHolder.ebook_action_open.setVisibility(View.GONE);
                        eventBusContext.pdi.ebookSubHolder.cancelDownload.setVisibility(View.GONE);
                        eventBusContext.pdi.ebookSubHolder.downloadProgress.setVisibility(View.GONE);
                        eventBusContext.pdi.ebookSubHolder.ebook_download_status.setVisibility(View.GONE);
                    }
                }else
                {
                    // Any other completed event rebuilds the adapter, because a load or search may
                    // have replaced the rowItems list. The ebookId field is overwritten here with
                    // the ebook id for productId.
                    ebookId=EBookCommon.GetEbokIdFromProductId(getActivity(),productId);
                    this.adapter = new EbookSubscriptionListViewAdapter(this.context, rowItems, eventBus,ebookId);
                    this.listView.setAdapter(this.adapter);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Replaces the recommended layout's children with one card per entry of
    // recommendedProductDataMap. Each card shows name, publisher and an image loaded by Picasso,
    // and opens ProductInfoActivity when its body or subscribe button is tapped. The close button
    // removes every card and may show the empty state.
    public void drawRecommendedProductCards() throws Exception {
        try {
            if (recommendedDataLyt != null && recommendedDataLyt.getChildCount() > 0)
                recommendedDataLyt.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            int i=0;

            // Entries come in the LinkedHashMap's insertion order, and i counts cards so the click
            // analytics can report each card's position.
            for (final Map.Entry<String, ProductData> entry : recommendedProductDataMap.entrySet()) {
                View view = layoutInflater.inflate(R.layout
                        .activity_home_recommend_prod_list_item_with_close, null);
                CardView cardView = (CardView) view.findViewById(R.id.homepageListItemCardView);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.card_item_ll);
                TextView subscribeBtn = (TextView) view.findViewById(R.id.subscribe_btn);
                TextView textView = (TextView) view.findViewById(R.id.card_type);
                TextView product_name = (TextView) view.findViewById(R.id.card_product_name);
                TextView manufacturerName = (TextView) view.findViewById(R.id.card_publisher_name);
                ImageView productImg = (ImageView) view.findViewById(R.id.card_product_image);
                // The field is overwritten on each pass, so after the loop it refers to the last
                // card's close button. Each card's listener is attached to its own button before
                // that happens.
                cross_btn = (ImageView) view.findViewById(R.id.cross_btn);
                // Ids 61, 62 and 63 pick the mock test, question bank and ebook labels. Any other
                // id leaves the layout's label text in place.
                switch (entry.getValue().getCategoryId()) {
                    case 61: {
                        textView.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.mock_tests)));
                        prodcutCategory = AnalyticsConstants.MOCK_TEST;
                        break;
                    }
                    case 62: {
                        textView.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.question_bank)));
                        prodcutCategory = AnalyticsConstants.QUESTION_BANK;
                        break;
                    }
                    case 63: {
                        textView.setText(Html.fromHtml(context.getString(R.string.recommended) + " " + context.getString(R.string.ebook)));
                        prodcutCategory = AnalyticsConstants.EBOOK;
                        break;
                    }
                }
                textView.setVisibility(View.VISIBLE);
                product_name.setText(Html.fromHtml(entry.getValue().getName()));
                manufacturerName.setText(Html.fromHtml("By:" + entry.getValue().getManufacturerName()));

                linearLayout.setId(view.getId());
                subscribeBtn.setId(view.getId());
                // Picasso loads the image asynchronously and shows the placeholder until it
                // arrives.
                Picasso.with(context)
                        .load(new ProductCommon().getProductImagePath(entry.getValue().getImage()))
                        .placeholder(R.drawable.product_page_placeholder_with_text)
                        .into(productImg);

                cross_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendedDataLyt != null && recommendedDataLyt.getChildCount() > 0)
                            recommendedDataLyt.removeAllViews();

                        // Closing removes all cards, so the empty layout shows when rowItems is
                        // null or empty. Position 2 uses the bookmarked message; positions 0 and 1
                        // use the same string resource.
                        if (rowItems == null || rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0) {
                            noEbookLyt.setVisibility(View.VISIBLE);
                            if(current_position==0)
                                {
                                no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));

                                }
                            else if(current_position==1){

                                no_result_to_show.setText(getString(R.string.no_PurchasedQuestionBank));
                            }
                            else{
                                no_result_to_show.setText(getString(R.string.no_bookmarkedEBook));

                            }
                        }

                    }
                });

                // Captured per card for the analytics call, which reports position + 1, so the
                // first card reports 1.
                int position=i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductInfoActivity.class);
                        intent.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());
                        intent.putExtra("exam_category", AccountCommon.getSelectedExam(context));
                        context.startActivity(intent);

                        // Local category string recomputed on each tap. The field of the same name
                        // holds the value from the last card drawn.
                        String prodcutCategory = "";
                        switch (entry.getValue().getCategoryId()) {
                            case 61: {
                                prodcutCategory = AnalyticsConstants.MOCK_TEST;
                                break;
                            }
                            case 62: {
                                prodcutCategory = AnalyticsConstants.QUESTION_BANK;
                                break;
                            }
                            case 63: {
                                prodcutCategory = AnalyticsConstants.EBOOK;
                                break;
                            }
                        }
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_EXAM, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, entry.getValue().getName());
                        AnalyticsManager.sendProductClick(getContext(), ProductCommon.getExamCategoryName(getContext(), AccountCommon.getSelectedExamId(context)) + "-Study Material", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), prodcutCategory, entry.getValue().getMrp(), position + 1, AnalyticsConstants.MY_EXAM);
                    }
                });
                subscribeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductInfoActivity.class);
                        // Inside the anonymous listener, this is the listener object, so the extra
                        // carries that listener's class name.
                        intent.putExtra("calling_activity", this.getClass().getName());
                        intent.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());
                        intent.putExtra("exam_category", AccountCommon.getSelectedExam(context));

                        context.startActivity(intent);
                    }
                });

                recommendedDataLyt.addView(view);
                i++;
            }
            recommendedDataLyt.setVisibility(View.VISIBLE);

        } catch (Exception exception) {
            DebugHandler.LogException(exception);
        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the store filter menu with its reset item hidden. onOptionsItemSelected handles
        // the sync and search items.
        inflater.inflate(R.menu.store_filter_menu, menu);
        menu.findItem(R.id.reset_store_filter).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After the sync request the sync item falls through to the superclass. The search
            // item consumes the event by returning true.
            case R.id.sync_now_test_series:
                try {
                    this.fetchProductsOnUpSwipe();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MY_EXAM,
                            AnalyticsConstants.SYNC, "Button");
                } catch (Exception exception) {
                    DebugHandler.LogException(exception);
                }
                break;
            case R.id.search_filter_icon:
                try {
                    new SearchCommon().loadToolBarSearch(getActivity(), 2);
                    DebugHandler.Log("search filter");
                } catch (Exception exception) {
                    DebugHandler.LogException(exception);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Entry point for search text. isAlwaysExpanded is false here, so searchView is touched only
    // by a subclass that overrides it. A non-null query shows loading and starts a search thread;
    // null shows a no-results toast.
    public void setupSearchView(String matches) {
        if (isAlwaysExpanded()) {
            searchView.setIconifiedByDefault(false);
        }
        if (matches != null) {
            showHideLoading(show);
            EbookSubscriptionLoadThread ebookSubscriptionLoadThread = new EbookSubscriptionLoadThread(THREAD_SEARCH_TASK, matches);
            ebookSubscriptionLoadThread.start();
        } else
            UICommon.ShowToast(context, getActivity().getString(R.string.no_results_found));
    }

    // Hook for subclasses: returning true makes setupSearchView expand searchView by default.
    protected boolean isAlwaysExpanded() {
        return false;
    }


    // Public form of LoadItems: it starts a local load only when no thread is marked running.
    public void reload() {
        if (!isThreadRunning) {
            showHideLoading(show);
            new EbookSubscriptionLoadThread(THREAD_LOAD_ITEMS).start();
        }
    }

    // Rebuilds the three chips from scratch on each successful load. Each chip is styled selected
    // or unselected from isPurchasedFilter and isBookmarkedFilter, and All is selected when
    // neither flag is set. A chip's index goes to its FilterClickListener and matches the FILTER_
    // constants.
    private void createViewForFilter() {
        LayoutInflater layoutInflater = (LayoutInflater) linearLayoutFilter
                .getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // removeAllViewsInLayout drops the old chips without requesting a layout pass. The addView
        // calls below request one.
        linearLayoutFilter.removeAllViewsInLayout();
        blockNumber = 3;
        linearLayoutFilter.setWeightSum(blockNumber);
        try {
            for (int i = 0; i < blockNumber; i++) {
                View inflatedView = layoutInflater.inflate(
                        R.layout.single_textview_tags, null);
                TextView dynamicTextView = (TextView) inflatedView
                        .findViewById(R.id.dynamicTextView);
                LinearLayout selectedExamLyt = (LinearLayout) inflatedView
                        .findViewById(R.id.selectedExamLyt);
                // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the weight of 1
                // applies in this LinearLayout row. With a weight sum of 3, the chips share the
                // width equally, each with 5-pixel side margins.
                TableLayout.LayoutParams param = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT, 1);// set weight to 1
                param.setMargins(5, 0, 5, 0);// set left and right margion to 5
                inflatedView.setLayoutParams(param);
                if (i == 0) {
                    dynamicTextView.setText(getString(R.string.all));
                    if (!isBookmarkedFilter && !isPurchasedFilter) {

                        dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        selectedExamLyt
                                .setBackgroundResource(R.drawable.current_affair_background_selected);

                    } else {
                        dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        selectedExamLyt
                                .setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                } else if (i == 1) {
                    dynamicTextView.setText(getString(R.string.purchased));
                    if (isPurchasedFilter) {
                        dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        selectedExamLyt
                                .setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        selectedExamLyt
                                .setBackgroundResource(R.drawable.exams_background_unselected);
                        dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    }
                } else if (i == 2) {
                    dynamicTextView.setText(getString(R.string.bookmarked));
                    if (isBookmarkedFilter) {
                        dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        selectedExamLyt
                                .setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        selectedExamLyt
                                .setBackgroundResource(R.drawable.exams_background_unselected);
                    }

                }
                inflatedView.setOnClickListener(new FilterClickListener(i,
                        dynamicTextView, selectedExamLyt));
                linearLayoutFilter.addView(inflatedView);
            }
        } catch (Exception exception) {
            DebugHandler.LogException(exception);
        }

    }

    // Holds one chip's index, label and background. A click unstyles every chip, then refills
    // rowItems in place from the source lists for that chip. It then updates current_position, the
    // filter flags and the host's filter value, scrolls to the top, notifies the adapter and
    // highlights this chip.
    class FilterClickListener implements View.OnClickListener {

        LinearLayout fL;
        int position;
        TextView dynamicTextViewSyllabus;

        public FilterClickListener(int position,
                                   TextView dynamicTextViewSyllabus,
                                   LinearLayout flayout) {
            this.position = position;
            this.dynamicTextViewSyllabus = dynamicTextViewSyllabus;
            this.fL = flayout;
        }

        @Override
        public void onClick(View view) {
            noEbookLyt.setVisibility(View.GONE);
            // Walks the chips by index, so it relies on the row holding exactly the chips
            // createViewForFilter added.
            for (int i = 0; i < blockNumber; i++) {
                TextView dynamicTextView = (TextView) linearLayoutFilter
                        .getChildAt(i).findViewById(R.id.dynamicTextView);
                LinearLayout selectedExamLyt = (LinearLayout) linearLayoutFilter
                        .getChildAt(i).findViewById(R.id.selectedExamLyt);

                dynamicTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                selectedExamLyt
                        .setBackgroundResource(R.drawable.exams_background_unselected);
            }

            if (position == FILTER_ALL) {
                DebugHandler.Log("All clicked");
                current_position = FILTER_ALL;
                isBookmarkedFilter = false;
                isPurchasedFilter = false;
                ((HostActivity) getContext()).setFilterValue(false);

                try {
                    // All shows purchased entries first, then bookmarked ones. Example: purchased
                    // [A, C] and bookmarked [B] give [A, C, B].
                    rowItems.clear();
                    int i;

                    for (i = 0; i < purchasedItems.size(); i++) {
                        rowItems.add(purchasedItems
                                .get(i));
                    }
                    for (i = 0; i < bookmarkedItems.size(); i++) {
                        rowItems.add(bookmarkedItems
                                .get(i));
                    }
                    // When nothing is listed and no recommended card is attached, the empty layout
                    // shows with its current message.
                    if (rowItems == null || rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0) {
                        noEbookLyt.setVisibility(View.VISIBLE);
                    }
                    if (rowItems.size() > 0) {
                        noEbookLyt.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.smoothScrollToPosition(0);
                    // If the adapter is still null, the exception is logged and the chip is
                    // highlighted anyway below.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }

                dynamicTextViewSyllabus.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                fL.setBackgroundResource(R.drawable.current_affair_background_selected);

            } else if (position == FILTER_PURCHASED) {
                // Purchased shows only entries with order_status true, and an empty result
                // switches the message to the purchased text.
                isPurchasedFilter = true;
                isBookmarkedFilter = false;
                current_position = FILTER_PURCHASED;

                try {
                    rowItems.clear();
                    int i;

                    for (i = 0; i < purchasedItems.size(); i++) {
                        rowItems.add(purchasedItems
                                .get(i));
                    }
                    if (rowItems == null || rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0) {
                        noEbookLyt.setVisibility(View.VISIBLE);
                        no_result_to_show.setText(getString(R.string.no_PurchasedEbook));
                    }
                    if (rowItems.size() > 0) {
                        noEbookLyt.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                    }
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    ((HostActivity) getContext()).setFilterValue(true);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }

                dynamicTextViewSyllabus.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                fL.setBackgroundResource(R.drawable.current_affair_background_selected);

            } else if (position == FILTER_BOOKMARKED) {
                // Bookmarked shows only entries with order_status false, and an empty result
                // switches the message to the bookmarked text.
                isPurchasedFilter = false;
                isBookmarkedFilter = true;
                current_position = FILTER_BOOKMARKED;

                try {
                    rowItems.clear();
                    int i;

                    for (i = 0; i < bookmarkedItems.size(); i++) {
                        rowItems.add(bookmarkedItems
                                .get(i));
                    }
                    if (rowItems == null || rowItems.size() == 0 && recommendedDataLyt.getChildCount() == 0) {
                        noEbookLyt.setVisibility(View.VISIBLE);
                        no_result_to_show.setText(getString(R.string.no_bookmarkedEBook));
                    }
                    if (rowItems.size() > 0) {
                        noEbookLyt.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    listView.smoothScrollToPosition(0);
                    adapter.notifyDataSetChanged();
                    ((HostActivity) getContext()).setFilterValue(true);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                dynamicTextViewSyllabus.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                fL.setBackgroundResource(R.drawable.current_affair_background_selected);

            }
        }

    }


    // Starts a server sync only when the device is online, no thread is marked running and the
    // user is logged in. A user who is not logged in gets the login dialog with productId and
    // examId. Offline, the swipe spinner stops and a dialog shows. While a thread is running,
    // nothing happens.
    public void syncNow() {

        if (NetworkCommon.IsConnected(getActivity())) {
            if (isThreadRunning == false) {
                if (AccountCommon.IsLoggedIn(getActivity())) {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(true);
                    new EbookSubscriptionLoadThread(THREAD_SYNC_ITEMS).start();
                } else {
                    UICommon.showLoginDialog(getActivity(), productId, "", examId,LoginConstants.ProductInfoActivityTracking);
                }
            }
        } else {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            UICommon.ShowDialog(getContext(), getActivity().getString(R.string.internet_connection), getActivity().getString(R.string.no_internet_connection));
        }
    }

    // One worker per request. threadPurpose selects the work: THREAD_RECOMMENDED_LOAD,
    // THREAD_SYNC_ITEMS, THREAD_LOAD_ITEMS or THREAD_SEARCH_TASK. searchquery is read only by the
    // search run.
    public class EbookSubscriptionLoadThread extends Thread {
        String searchquery = "";
        /**
         * The no-argument constructor keeps -1, which matches no purpose, so such a thread does no
         * work but still posts the load event.
         */
        int threadPurpose = -1;
        int ebookProgressId = 0;

        public EbookSubscriptionLoadThread() {
        }

        public EbookSubscriptionLoadThread(int threadPurpose) {
            this.threadPurpose = threadPurpose;
        }

        public EbookSubscriptionLoadThread(int threadPurpose, int ebookProgressId) {
            this.ebookProgressId = ebookProgressId;
            this.threadPurpose = threadPurpose;
        }

        public EbookSubscriptionLoadThread(int threadPurpose, String searchquery) {
            this.threadPurpose = threadPurpose;
            this.searchquery = searchquery;
        }

        @Override
        public void run() {
            // Thread.run without a Runnable does nothing; the work follows.
            super.run();
            // An aborted thread never reaches the finally block below. The main thread receives
            // only the abort code, which hides the loading views without repainting the list. The
            // flag is read and set under one lock, so a sync and a load started together (as
            // onCreateView does) never both run and change the same lists.
            boolean otherRunning;
            synchronized (MyEbookFragment.this) {
                otherRunning = isThreadRunning;
                isThreadRunning = true;
            }
            if (otherRunning) {
                eventBus.post(new EventBusContext(EVENT_BUS_THREAD_ABORT));
            } else {
                try {
                    // Recommendation run: refreshes from the server when the saved-time check for
                    // this exam and category 63 returns true or nothing is cached yet. It then
                    // keeps only the first cached product in recommendedProductDataMap and stores
                    // the refresh time.
                    if (threadPurpose == THREAD_RECOMMENDED_LOAD) {
                        int examId = AccountCommon.getSelectedExamId(context);
                        if (OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(examId), PDConstants.RecommendedProductKeyType, 63)) ||(recommendedEbook == null )||(recommendedEbook.size()==0))
                        {
                            SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(context);
                            syncNewApiCommon.syncPdProductListDisplay(63, examId, "DESC", 22, "");
                            recommendedEbook = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", String.valueOf(examId), 63));
                            if (recommendedEbook != null && recommendedEbook.size() > 0) {
                                recommendedProductDataMap = new LinkedHashMap<>();
                                // keySet().toArray()[0] is the first key in the LinkedHashMap's
                                // iteration order. That product's id becomes the key in the new
                                // map.
                                recommendedProductDataMap.put(String.valueOf(recommendedEbook.get(recommendedEbook.keySet().toArray()[0]).getProductId()), recommendedEbook.get(recommendedEbook.keySet().toArray()[0]));
                            }
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(String.valueOf(examId), PDConstants.RecommendedProductKeyType, 63));
                        }
                    }
                }catch (Exception e){
                    // A failed recommendation fetch is reported. The finally block still posts the
                    // load event, so the handler draws whatever map already exists.
                    DebugHandler.ReportException(context,e);
                }
                try {
                    // Sync run: pulls order history, then each subscribed product, and adds new
                    // ebooks to the source lists. Existing entries are not removed here.
                    if (threadPurpose == THREAD_SYNC_ITEMS) {
                        SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(context);
                        SyncManagerCommon syncManager = new SyncManagerCommon(context);
                        SyncApiCommon syncApiCommon = new SyncApiCommon(context);
                        SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(context);
                        SyncRowItem syncRowItem = syncManagementDatabase.GetLastSuccessfulSyncInfoForCategory(4);
                        DebugHandler.Log(syncRowItem.getLastSuccessfullSyncDateTime());
                        syncApiCommon.SyncOrderHistory(syncRowItem, 63, false);
                        // Ebook ids already in either list, each held once, so a product already
                        // present in either list is not added twice.
                        ArrayList<Integer> existingEbookIds=null;
                        try{
                            existingEbookIds=new ArrayList<>();
                            for(int i=0;i<purchasedItems.size();i++){
                                int ebookId=purchasedItems.get(i).ebook_id;
                                if(!existingEbookIds.contains(ebookId)){
                                    existingEbookIds.add(ebookId);
                                }
                            }
                            for(int i=0;i<bookmarkedItems.size();i++){
                                int ebookId=bookmarkedItems.get(i).ebook_id;
                                if(!existingEbookIds.contains(ebookId)){
                                    existingEbookIds.add(ebookId);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // For each subscribed product the product info is synced first, then its
                        // type is checked. Only category 63 products become rows: purchased when
                        // order_status is true, bookmarked otherwise. Example: with ebook 10
                        // purchased and ebook 12 bookmarked, a product for ebook 12 is skipped and
                        // a new ebook 15 with order_status false goes to bookmarked. A failure for
                        // one product is logged and the loop goes on.
                        List<Integer> productIds =
                                ProductCommon.SyncSubscribedProducts(getActivity());
                        for (Integer productId : productIds) {
                            int prodId = -1;
                            try {
                                prodId = productId.intValue();

                                DebugHandler.Log("Syncing subscribed product: " + prodId);

                                ProductInfoFilterKey productInfoFilterKey =
                                        new ProductInfoFilterKey();
                                productInfoFilterKey.setProductId(prodId);

                                SendToNewApi sendToNewApi =
                                        new SendToNewApi(context);
                                sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
                                int category =
                                        ProductCommon.getProductType(getContext(), prodId);
                                if (category == 63) {
                                    EbookSubscriptionRowItem item =
                                            EBookCommon.GetSubscribedData(context, examId, null, prodId);
                                    if(item!=null) {
                                        if((!existingEbookIds.contains(item.ebook_id))) {
                                            if (item.order_status) {
                                                // contains uses EbookSubscriptionRowItem's equals;
                                                // the ebook id check above already filters repeats
                                                // by id.
                                                if (!purchasedItems.contains(item)) {
                                                    purchasedItems.add(item);
                                                    existingEbookIds.add(item.ebook_id);
                                                }
                                            } else {
                                                if (!bookmarkedItems.contains(item)) {
                                                    bookmarkedItems.add(item);
                                                    existingEbookIds.add(item.ebook_id);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception exception) {
                                DebugHandler.LogException(exception);
                            }
                        }

                        // Rebuilds rowItems for the selected chip: chip 0 gets purchased then
                        // bookmarked entries, chip 1 only purchased, chip 2 only bookmarked.
                        int i=0;
                        if (current_position == 0) {
                            rowItems.clear();
                            while (i < purchasedItems.size()) {
                                rowItems.add(purchasedItems.get(i));
                                i++;
                            }
                            i = 0;
                            while (i < bookmarkedItems.size()) {
                                rowItems.add(bookmarkedItems.get(i));
                                i++;
                            }
                        } else if (current_position == 1) {
                            rowItems.clear();
                            while (i < purchasedItems.size()) {
                                rowItems.add(purchasedItems.get(i));
                                i++;
                            }
                        } else if (current_position == 2) {
                            rowItems.clear();
                            while (i < bookmarkedItems.size()) {
                                rowItems.add(bookmarkedItems.get(i));
                                i++;
                            }
                        }
                    }
                    // Full load: when isPaymentWeb is set, order history is pulled first, and a
                    // failure there is logged before the local read still happens. Then every
                    // subscribed ebook for examId is read from local data into a new list and
                    // split by order_status.
                    if (threadPurpose == THREAD_LOAD_ITEMS) {
                        if (isPaymentWeb != -1) {
                            try {
                                SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(context);
                                SyncApiCommon syncApiCommon = new SyncApiCommon(context, false);
                                DebugHandler.Log("downloading order history...");
                                SyncRowItem syncRowItem = syncManagementDatabase.GetLastSuccessfulSyncInfoForCategory(4);
                                if (syncRowItem != null) {
                                    DebugHandler.Log(syncRowItem.getLastSuccessfullSyncDateTime());
                                    syncApiCommon.SyncOrderHistory(syncRowItem, 63, false);
                                } else {
                                    DebugHandler.Log("Unable to get sync manager category");
                                }
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        }

                        // Assigns a new list, so the existing adapter no longer refers to
                        // rowItems; the event handler builds a new adapter for it.
                        rowItems = EBookCommon.GetSubscribedData(context, examId, null);

                        // The source lists are cleared and refilled in place, so references held
                        // elsewhere stay valid.
                        bookmarkedItems.clear();
                        purchasedItems.clear();
                        // Example: fetched [A paid, B not paid, C paid] give purchased [A, C] and
                        // bookmarked [B]. Chip 0 then shows [A, C, B], chip 1 [A, C] and chip 2
                        // [B].
                        int i = 0;
                        while (i < rowItems.size()) {
                            if (rowItems.get(i).order_status) {
                                purchasedItems.add(rowItems.get(i));
                            } else {
                                bookmarkedItems.add(rowItems.get(i));
                            }
                            i++;
                        }

                        i = 0;
                        if (current_position == 0) {
                            rowItems.clear();
                            while (i < purchasedItems.size()) {
                                rowItems.add(purchasedItems.get(i));
                                i++;
                            }
                            i = 0;
                            while (i < bookmarkedItems.size()) {
                                rowItems.add(bookmarkedItems.get(i));
                                i++;
                            }
                        } else if (current_position == 1) {
                            rowItems.clear();
                            while (i < purchasedItems.size()) {
                                rowItems.add(purchasedItems.get(i));
                                i++;
                            }
                        } else if (current_position == 2) {
                            rowItems.clear();
                            while (i < bookmarkedItems.size()) {
                                rowItems.add(bookmarkedItems.get(i));
                                i++;
                            }
                        }

                        DebugHandler.Log("MyEbook Size " + rowItems.size());

                        // Analytics and the recommendation thread run only after a full load, not
                        // after a sync or a search.
                        recordEvents();
                        loadRecommended();
                    }
                    // Search run: replaces rowItems with the matching subscriptions. The source
                    // lists are untouched, so picking a chip afterwards shows the unfiltered lists
                    // again.
                    if (threadPurpose == THREAD_SEARCH_TASK) {
                        rowItems.clear();
                        FilterContext context1 = new FilterContext(getContext(), 11);
                        context1.setSearchQuery(searchquery);
                        rowItems = EBookCommon.GetSubscribedData(context, examId, context1);

                    }

                } catch (Exception exception) {
                    // A failure in any run posts an event built with codes -3 and 1, and the
                    // finally block posts the load event as well.
                    eventBus.post(new EventBusContext(-3, 1));
                } finally {
                    // Cleared even after a failure, so later requests can start. The load event is
                    // posted after the flag is cleared.
                    isThreadRunning = false;

                    if (threadPurpose != THREAD_LOCALYTICS)
                        eventBus.post(new EventBusContext(EVENT_BUS_ITEM_LOAD));
                }
            }
        }
    }


    // Uploads one reading session's progress for an ebook. It stores the session time and visited
    // pages under key -1 in progressTimeTracker, wraps that map with the ebook id, user id and
    // language id, and sends it. It then marks performance data as ready to sync.
    public class SubmitProgressInfoThread extends Thread {

        private int ebookProgressId;

        public SubmitProgressInfoThread(int ebookProgressId) {
            this.ebookProgressId = ebookProgressId;
        }

        @Override
        public void run() {
            super.run();
            try {
                int userId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                int productId = EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), this.ebookProgressId);

                // Any negative customer id is sent as -2.
                if (userId < 0)
                    userId = -2;

                // Replaces any earlier entry at -1, so repeated uploads from this fragment carry
                // only the latest session under that key.
                progressTimeTracker.put(-1, new EbookTimeTracker(timeSpentProgress, pages_visited));

                DumpEbookPerformanceData dumpEbookPerformanceData = new DumpEbookPerformanceData();
                dumpEbookPerformanceData.setEbook_id(this.ebookProgressId);
                dumpEbookPerformanceData.setUserid(String.valueOf(userId));
                dumpEbookPerformanceData.setAttempt(progressTimeTracker);
                dumpEbookPerformanceData.setLangid(ProductCommon.getLangIdByProductId(productId));

                SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                sendToNewApi.dumpProgressPerformanceData(null, dumpEbookPerformanceData, productId);

                // Reached only when the send returns without throwing. A failure skips it and is
                // logged.
                PerformanceCommon.setEnableToSyncPerformance();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }
}
