/*
 * Shows All India Test series in three sections: upcoming exam cards, an auto-advancing pager of
 * live tests, and attempted tests with a tap-to-load-more footer. AitsLoadThread does the database
 * and network work off the main thread. It reads each section from the local database first,
 * refreshes it from the server, and posts EventBusContext events to a private EventBus.
 * onEventMainThread receives those events on the main thread and draws cards into one shared
 * container. The thread and the UI share the four LinkedList fields, and isRefreshing keeps full
 * loads from overlapping. Countdown and pager timers are cancelled when the view or fragment is
 * destroyed.
 */
package com.ixsano.launch.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.aitsRevamp.AitsSpecificListingActivity;
import com.ixsano.modules.aitsRevamp.adapter.AitsListingViewAdapter;
import com.ixsano.modules.aitsRevamp.adapter.LiveAitsPagerAdapter;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.aitsRevamp.utils.AITsConstants;
import com.ixsano.modules.aitsRevamp.utils.UpcomingAitsListingCountDownTimer;
import com.ixsano.modules.aitsRevamp.utils.WrappingViewPager;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implements both the swipe-refresh callback and the pager callbacks; the three page-change
 * callbacks are empty, so registering this fragment on the pager adds no behaviour beyond the
 * auto-advance timer.
 */
public class AitsListingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener {

    /**
     * Action codes carried between AitsLoadThread and onEventMainThread: a thread is started with
     * one, and the events it posts carry one back. For DATA_LOAD events the second value names the
     * section: 1 upcoming, 2 live, 3 attempted. A LOAD_MORE event whose second value is 2, the
     * value of NO_INTERNET, marks a load-more attempt made while offline.
     */
    private static final int DATA_LOAD = 1;
    private static final int NO_INTERNET = 2;
    private static final int SYNC_LATEST = 4;
    private static final int LOAD_MORE_FROM_PAST = 5;
    private static final int NO_DATA_FOUND = 6;
    private static final int REFRESH_DATA = 7;
    private static final int DATA_LOAD_ATTEMPTED = 8;
    private static final int ATTEMPTED_NUMBER_FOUND = 10;
    private static final int NO_LIVE_AITS = 11;
    private static final int LOAD_MORE_NO_DATA_FOUND = 12;
    private static final int LOAD_MORE_NO_DATA_NO_LOGIN = 13;
    public static final int ATTEMPTED_NUMBER = 9;
    public static final int MOCK_TEST_DOWNLOAD_THREAD = 101;

    /**
     * Filter id to label, filled by initializeFilters; the LinkedHashMap keeps insertion order, so
     * All, Upcoming and Attempted stay in that order.
     */
    private LinkedHashMap<Integer, String> filtersMap;
    public int selectedFilter = AITsConstants.ALLEXAMSTYPE;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayout progressLayout;
    private MaterialProgressBar materialProgressBar;
    private TextView txtLoadingTextHomepage;
    private TextView txtNoResultsTextHomepage;
    private LinearLayout filterLayout;
    private HorizontalScrollView filterScrollView;
    private boolean isLoadingFromPast = false;
    private boolean isLoadingFromPastFirstTime = false;
    /**
     * Drives the live pager's auto-advance; swipeAutoViewPager cancels any earlier instance before
     * scheduling a new one, and both destroy callbacks cancel it.
     */
    public Timer timerViewPager;
    /**
     * Index the auto-advance runnable last moved the pager to; it wraps back to 0 after the last
     * live test.
     */
    private int currentPage = 0;
    private TabLayout tabLayout;
    /**
     * Written on the main thread in onCreateView and onRefresh and cleared in the load thread's
     * finally block, so volatile makes the cleared value visible to the next swipe.
     */
    private volatile boolean isRefreshing = false;
    private boolean isLoggedIn = false;
    private EventBus eventBus;
    /**
     * Section lists shared by the load thread, which assigns them, and the main thread, which
     * reads them when events arrive; a refresh replaces them with new lists rather than clearing
     * the old ones in place.
     */
    private LinkedList<AitsListRowItemModel> aitsListRowItemsList;
    private LinkedList<AitsListRowItemModel> aitsLiveTestList;
    private LinkedList<AitsListRowItemModel> aitsUpcomingExamList;
    private LinkedList<AitsListRowItemModel> aitsAttemptedExamList;
    private NestedScrollView scrollView;
    /**
     * Onboarding dialog; it is non-null only while showing, because its cancel listener sets it
     * back to null, and that check stops a second copy from being built.
     */
    private Dialog dialogView;
    public ImageView selectedFilterImage;
    public TextView quickActionButton;
    public TextView selectedFilterText;
    public LinearLayout selectedFilterLyt;
    private WrappingViewPager mViewPager;
    private LinearLayout llViewPager;
    private LinearLayout llUpcomingExamLyt;
    private ProgressBar progressHoriz;
    private LiveAitsPagerAdapter liveAitsAdapter;
    private ProgressBar progressLoadMore;
    private TextView mTxtLiveTextHeading;
    private RelativeLayout headerLiveTxtRlLyt;
    private LinearLayout allFilterLayout;
    private LinearLayout llPlusTouchPoint;
    private TextView tvLearnMore;
    private ImageView ivClose;
    private TextView tvHead;
    private TextView tvBelowHead;
    private int scrollPositionForAttempted;
    /**
     * drawUpcomingExamCards compares its section number against this constant to pick
     * attempted-card behaviour, so its value has to stay equal to the attempted section number 3.
     */
    public static final int LOAD_MORE = 3;
    /**
     * Footer views of the container; every draw builds a new footer and repoints these fields, so
     * the event handlers always hide or remove the most recently added footer.
     */
    private LinearLayout linearLayoutBottom;
    private ProgressBar bottomPrgBar;
    private TextView bottomPrgText;
    private View bottomView;
    /**
     * First card of the upcoming and attempted sections, each inflated with the header layout.
     */
    private View topUpcomingView;
    private View topAttemptedView;
    /**
     * Progress dialog for a test download; the download events cancel it and set it back to null.
     */
    private Dialog testDownloadDV = null;
    /**
     * Countdown timers started for upcoming cards; the fragment owns them, and clearStackedTimer
     * cancels and empties them before redrawing and on teardown.
     */
    private final ArrayList<UpcomingAitsListingCountDownTimer> upcomingCountDownTimers = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_aits_listing, container, false);
        // All setup sits in one try block; if any lookup or call fails, the rest is skipped and
        // the partly wired view is still returned.
        try {
            progressLayout = v.findViewById(R.id.progressLayout);
            materialProgressBar = v.findViewById(R.id.progressBarHomepage);
            txtLoadingTextHomepage = v.findViewById(R.id.loadingTextHomepage);
            txtNoResultsTextHomepage = v.findViewById(R.id.noResultsTextHomepage);
            scrollView = v.findViewById(R.id.scroll_upcoming);
            filterScrollView = v.findViewById(R.id.filterScrollView);
            filterLayout = v.findViewById(R.id.dynamicLytFilter);
            mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
            mViewPager = v.findViewById(R.id.view_pager);
            llViewPager = v.findViewById(R.id.viewpagerLayout);
            llUpcomingExamLyt = v.findViewById(R.id.ll_upcoming_exam_lyt);
            progressHoriz = v.findViewById(R.id.progressHoriz);
            progressLoadMore = v.findViewById(R.id.prgloadmore);
            mTxtLiveTextHeading = v.findViewById(R.id.header_dynamic_cards);
            headerLiveTxtRlLyt = v.findViewById(R.id.headerDynamicCardsLyt);
            quickActionButton = v.findViewById(R.id.cta_speed);
            llPlusTouchPoint = v.findViewById(R.id.ll_plus_touchpoint);
            tvLearnMore = v.findViewById(R.id.tv_learn_more);
            ivClose = v.findViewById(R.id.iv_close);
            tvHead = v.findViewById(R.id.tv_head);
            tvBelowHead = v.findViewById(R.id.tv_below_head);
            // re-add the close icon so it is drawn on top of its siblings
            ViewGroup layout = (ViewGroup) ivClose.getParent();
            layout.removeView(ivClose);
            layout.addView(ivClose);

            // The private bus is registered before the load thread starts, so events that thread
            // posts already have a subscriber.
            mSwipeRefreshLayout.setOnRefreshListener(this);
            showHideProgressBar(true);
            eventBus = new EventBus();
            eventBus.register(this);
            aitsListRowItemsList = new LinkedList<>();
            aitsLiveTestList = new LinkedList<>();
            aitsUpcomingExamList = new LinkedList<>();
            aitsAttemptedExamList = new LinkedList<>();

            // Login state is read once here; drawUpcomingExamCards and the click handlers read it
            // again, so they follow later log-ins.
            isLoggedIn = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());
            // Set before the first load starts, so a swipe during the initial load is refused
            // until the thread's finally block clears the flag.
            isRefreshing = true;
            AitsLoadThread mAits = new AitsLoadThread(DATA_LOAD);
            mAits.start();

            quickActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quickActionButtonClick();
                }
            });

        } catch (Exception ex) {
        }
        return v;
    }

    /**
     * Logged-in users go to the specific listing with ait_list_type 3; others go to login. The
     * analytics call has its own try, so a failure there cannot undo the navigation.
     */
    private void quickActionButtonClick() {
        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                Intent intent = new Intent(getContext(), AitsSpecificListingActivity.class);
                intent.putExtra("ait_list_type", 3);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), NewLoginActivity.class);
                startActivity(intent);
            }
            try {
                AnalyticsManager.sendAnalyticsEvent(getContext(), "All India Test", "View Attmepted Aits", "View Attmepted Aits");
            } catch (Exception e) {
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Background worker; each instance runs one request, selected by actionCode. It does database
     * and network calls on its own thread and hands results to the UI only through eventBus.post,
     * because views may only be touched on the main thread. liveTestId and countView are used only
     * by the ATTEMPTED_NUMBER action.
     */
    public class AitsLoadThread extends Thread {

        public int actionCode;
        public int liveTestId;
        public TextView countView;

        public AitsLoadThread(int actionCode) {
            this.actionCode = actionCode;
        }

        /**
         * Used for ATTEMPTED_NUMBER; the TextView travels through the event back to the main
         * thread so the count lands on the card that asked for it.
         */
        public AitsLoadThread(int actionCode, int liveTestId, TextView txtView) {
            this.actionCode = actionCode;
            this.liveTestId = liveTestId;
            this.countView = txtView;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (this.actionCode == DATA_LOAD_ATTEMPTED) {

                } else if (this.actionCode == DATA_LOAD) {
                    // Runs on this worker thread; getString fails once the fragment is detached,
                    // and initializeFilters swallows that.
                    initializeFilters();

                    // Upcoming AITs, first from the local db
                    aitsUpcomingExamList = AITSCommon.getAllLiveTestSeries(getContext(), -1, 1);
                    // Cache first: local rows are drawn at once, then the server list is fetched.
                    // The section is rebuilt only when the server has more entries than the cache.
                    // For example, 4 cached and 6 from the server triggers a rebuild, while 4 and
                    // 4 keeps the cached cards.
                    if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {
                        sortAitsByDate(aitsUpcomingExamList);
                        eventBus.post(new EventBusContext(DATA_LOAD, 1));
                        SendToNewApi sendToNewApi = new SendToNewApi(getContext());
                        SyncProductListData syncProductListData = sendToNewApi.syncUpcomingAitsCloudFront();
                        if (syncProductListData != null && syncProductListData.productList != null && syncProductListData.productList.size() > 0) {
                            if (syncProductListData.productList.size() > aitsUpcomingExamList.size()) {
                                // A new list is needed because aitsStateCalculation appends to the
                                // list it is given, and the cached rows would otherwise be
                                // repeated.
                                aitsUpcomingExamList = new LinkedList<>();
                                // Must run before aitsStateCalculation: it stores the user's
                                // attempt data in the local database, and aitsStateCalculation
                                // reads that back through isAitsAttempted to classify each test.
                                callForUserAttempt(syncProductListData);
                                aitsStateCalculation(aitsUpcomingExamList, syncProductListData, 1);
                                sortAitsByDate(aitsUpcomingExamList);
                                if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {
                                    eventBus.post(new EventBusContext(DATA_LOAD, 1));
                                    // The cache write and per-product info sync happen after the
                                    // post, so the cards appear without waiting for them.
                                    SyncProductCommon.InsertProductSyncData(getContext(), syncProductListData, 0, 64);
                                    syncFullProductInfo(syncProductListData);
                                }
                            }
                        }
                    } else {
                        // Nothing is cached, so the server is the only source; offline,
                        // NO_INTERNET replaces the loading view with the no-internet message.
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            SendToNewApi sendToNewApi = new SendToNewApi(getContext());
                            SyncProductListData syncProductListData = sendToNewApi.syncUpcomingAitsCloudFront();
                            callForUserAttempt(syncProductListData);
                            aitsStateCalculation(aitsUpcomingExamList, syncProductListData, 1);
                            sortAitsByDate(aitsUpcomingExamList);
                            if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {
                                eventBus.post(new EventBusContext(DATA_LOAD, 1));
                                SyncProductCommon.InsertProductSyncData(getContext(), syncProductListData, 0, 64);
                                syncFullProductInfo(syncProductListData);
                            } else {
                                // Posted even when empty so the handler draws the no-upcoming
                                // placeholder instead of leaving the spinner up.
                                eventBus.post(new EventBusContext(DATA_LOAD, 1));
                            }

                        } else {
                            eventBus.post(new EventBusContext(NO_INTERNET));
                        }
                    }

                    // Live AITs
                    aitsLiveTestList = AITSCommon.getAllLiveTestSeries(getContext(), -1, 2);
                    // Same cache-then-server pattern as the upcoming section, with section 2
                    // keeping only tests running now; each DATA_LOAD 2 event rebuilds the pager
                    // from aitsLiveTestList.
                    if (aitsLiveTestList != null && aitsLiveTestList.size() > 0) {
                        sortAitsByDate(aitsLiveTestList);
                        eventBus.post(new EventBusContext(DATA_LOAD, 2));
                        SendToNewApi sendToNewApi = new SendToNewApi(getContext());
                        SyncProductListData syncProductListData = sendToNewApi.syncLiveAitsCloudFront();
                        if (syncProductListData != null && syncProductListData.productList != null && syncProductListData.productList.size() > 0) {
                            if (syncProductListData.productList.size() > aitsLiveTestList.size()) {
                                aitsLiveTestList = new LinkedList<>();
                                callForUserAttempt(syncProductListData);
                                aitsStateCalculation(aitsLiveTestList, syncProductListData, 2);
                                sortAitsByDate(aitsLiveTestList);
                                // Tested against the server list, so the event is posted even if
                                // none of the fetched products is live right now.
                                if (syncProductListData.productList.size() > 0) {
                                    eventBus.post(new EventBusContext(DATA_LOAD, 2));
                                    SyncProductCommon.InsertProductSyncData(getContext(), syncProductListData, 0, 64);
                                    syncFullProductInfo(syncProductListData);
                                }
                            }
                        }
                    } else {
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            SendToNewApi sendToNewApi = new SendToNewApi(getContext());
                            SyncProductListData syncProductListData = sendToNewApi.syncLiveAitsCloudFront();
                            callForUserAttempt(syncProductListData);
                            aitsStateCalculation(aitsLiveTestList, syncProductListData, 2);
                            sortAitsByDate(aitsLiveTestList);
                            if (syncProductListData != null && syncProductListData.productList.size() > 0) {
                                eventBus.post(new EventBusContext(DATA_LOAD, 2));
                                syncFullProductInfo(syncProductListData);
                                SyncProductCommon.InsertProductSyncData(getContext(), syncProductListData, 0, 64);
                            } else {
                                // NO_LIVE_AITS only hides the horizontal progress bar; the pager
                                // layout is left as it is.
                                eventBus.post(new EventBusContext(NO_LIVE_AITS));
                            }
                        } else {
                            eventBus.post(new EventBusContext(NO_LIVE_AITS));
                        }
                    }
                    // Attempted ones
                    if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                        aitsAttemptedExamList = AITSCommon.getAllLiveTestSeries(getContext(), -1, 3);
                        if (aitsAttemptedExamList != null && aitsAttemptedExamList.size() > 0) {
                            // Newest first by ltId, which makes the last element the smallest id,
                            // the cursor LOAD_MORE pages from.
                            sortAitsByLtId(aitsAttemptedExamList);
                            eventBus.post(new EventBusContext(DATA_LOAD, 3));
                            SendToNewApi sendToNewApi = new SendToNewApi(getContext());

                            // With a cache present, the server page only refreshes the database;
                            // the cards drawn now come from the cache.
                            SyncProductListData syncProductListData = sendToNewApi.syncAitsListByType(-1, "DESC", 43);
                            SyncProductCommon.InsertProductSyncData(getContext(), syncProductListData, 0, 64);
                        } else {
                            // Empty cache: the first page is built from the server, keeping only
                            // tests that have ended and that the user attempted.
                            SendToNewApi sendToNewApi = new SendToNewApi(getContext());
                            SyncProductListData syncProductListData = sendToNewApi.syncAitsListByType(-1, "DESC", 43);
                            callForUserAttempt(syncProductListData);
                            aitsStateCalculation(aitsAttemptedExamList, syncProductListData, 3);
                            sortAitsByLtId(aitsAttemptedExamList);
                            // Posted even if the list stays empty, so the handler can remove the
                            // upcoming section's loading footer.
                            eventBus.post(new EventBusContext(DATA_LOAD, 3));
                            SyncProductCommon.InsertProductSyncData(getContext(), syncProductListData, 0, 64);
                            syncFullProductInfo(syncProductListData);
                        }
                    }

                } else if (this.actionCode == LOAD_MORE) {
                    // An empty attempted list gives no cursor to page from, so no-more-data is
                    // reported straight away.
                    if (aitsAttemptedExamList != null && aitsAttemptedExamList.size() == 0) {
                        eventBus.post(new EventBusContext(LOAD_MORE_NO_DATA_FOUND));
                    } else {
                        if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                            // The cursor is the ltId and aitsSubCategory of the last, lowest-id
                            // attempted row; the local page is tried first and the server only
                            // when it is empty.
                            LinkedList<AitsListRowItemModel> copyOfOldItems = AITSCommon.getAllLiveTestSeries(getContext(), aitsAttemptedExamList.getLast().ltId, aitsAttemptedExamList.getLast().aitsSubCategory);
                            if (copyOfOldItems != null && copyOfOldItems.size() > 0) {
                                sortAitsByLtId(copyOfOldItems);
                                eventBus.post(new EventBusContext(LOAD_MORE, copyOfOldItems));
                            } else {
                                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                                    SendToNewApi sendToNewApi = new SendToNewApi(getContext());

                                    SyncProductListData syncProductListData = sendToNewApi.syncAitsListByType(aitsAttemptedExamList.getLast().ltId, "DESC", 43);
                                    if (syncProductListData != null && syncProductListData.productList != null && syncProductListData.productList.size() > 0) {
                                        // Classifies the server page as attempted rows, appended
                                        // to the result of the local lookup, which is empty on
                                        // this path.
                                        LinkedList<AitsListRowItemModel> aitsAttemptedExamListTemp = aitsStateCalculation(copyOfOldItems, syncProductListData, 3);
                                        sortAitsByLtId(aitsAttemptedExamListTemp);
                                        eventBus.post(new EventBusContext(LOAD_MORE, aitsAttemptedExamListTemp));

                                        SyncProductCommon.InsertProductSyncData(getContext(), syncProductListData, 0, 64);
                                        syncFullProductInfo(syncProductListData);
                                    } else {
                                        eventBus.post(new EventBusContext(LOAD_MORE_NO_DATA_FOUND));
                                    }

                                } else {
                                    // no internet on load more
                                    eventBus.post(new EventBusContext(LOAD_MORE, 2));
                                }
                            }

                        } else {
                            // user is not logged in
                            eventBus.post(new EventBusContext(LOAD_MORE_NO_DATA_NO_LOGIN));
                        }
                    }
                } else if (this.actionCode == SYNC_LATEST) {
                    eventBus.post(new EventBusContext(SYNC_LATEST));
                } else if (this.actionCode == LOAD_MORE_FROM_PAST) {
                } else if (this.actionCode == NO_DATA_FOUND) {
                } else if (this.actionCode == REFRESH_DATA) {
                    eventBus.post(new EventBusContext(DATA_LOAD));
                } else if (this.actionCode == ATTEMPTED_NUMBER) {
                    // The locally stored count is posted first for a quick display. When online,
                    // the server count replaces it and is saved. Offline, the local count is saved
                    // and posted again. For example, local 350 and server 420 give two posts, and
                    // the card ends at 420. A result of 0 posts nothing more.
                    int studentAttempted = AITSCommon.getCountOfAttemptedUser(this.liveTestId);
                    if (studentAttempted != 0) {
                        eventBus.post(new EventBusContext(ATTEMPTED_NUMBER_FOUND, studentAttempted, countView));
                    }
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        studentAttempted = new SendToNewApi(IxsaNoApp.getCustomAppContext()).getNumberOfAttempted(this.liveTestId);
                    }
                    if (studentAttempted != 0) {
                        AITSCommon.saveAttemptedNumberLocal(this.liveTestId, studentAttempted);
                        // set in the text view here with adding as student attempted
                        eventBus.post(new EventBusContext(ATTEMPTED_NUMBER_FOUND, studentAttempted, countView));

                    }
                }
            } catch (Exception ex) {
            } finally {
                // Only DATA_LOAD sets isRefreshing, so only it clears the flag; clearing in
                // finally means a failed load does not block later refreshes.
                if (this.actionCode == DATA_LOAD) {
                    isRefreshing = false;
                }
            }
        }
    }

    /**
     * Sorts each product into a state by comparing now with its start, end and result times,
     * appends one row per match to the given list, and returns that same list. The type selects
     * which states count: 0 all, 1 upcoming, 2 live, 3 attempted. For example, with a start at
     * 10:00, an end at 12:00 and now 11:00, type 2 adds a live row while types 1 and 3 add
     * nothing. A parse failure ends the loop through the outer catch, keeping the rows added so
     * far.
     */
    private LinkedList<AitsListRowItemModel> aitsStateCalculation(LinkedList<AitsListRowItemModel> aitsListRowItemModels, SyncProductListData syncProductListData, int type) {
        try {
            if (syncProductListData != null && syncProductListData.productList != null && syncProductListData.productList.size() > 0) {
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date currentDate = dateFormatter.parse(DateTimeHelper.getCurrentDateTime());
                LocalContentDatabase localContentDatabase = new LocalContentDatabase(getContext());
                for (Map.Entry<String, ProductData> entry : syncProductListData.productList.entrySet()) {
                    // Products missing a start or end date get no row.
                    if (entry.getValue().getLiveTestSeries().ltStartDate != null & entry.getValue().getLiveTestSeries().ltEndDate != null) {
                        // Reads the attempt state that callForUserAttempt stored just before this
                        // call.
                        boolean isAlreadyAttempted = new LocalContentDatabase(getContext()).isAitsAttempted(entry.getValue().getLiveTestSeries().ltId);
                        Date endDate = dateFormatter.parse(entry.getValue().getLiveTestSeries().ltEndDate);
                        Date startDate = dateFormatter.parse(entry.getValue().getLiveTestSeries().ltStartDate);
                        Date resultDate = dateFormatter.parse(entry.getValue().getLiveTestSeries().ltRegResult);
                        if(type == 0 || type == 1){
                            // Strictly later than now; a test starting this very millisecond is
                            // not upcoming.
                            if(startDate.getTime() > System.currentTimeMillis()){
                                aitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(), endDate.getTime(), entry.getValue().getLiveTestSeries().ltName, entry.getValue().getManufacturerName(), entry.getValue().getLiveTestSeries().ltId, entry.getValue().getProductId(), 1));
                                continue;
                            }
                        }
                        if (type == 2) {
                            // Both bounds are inclusive, so a test is live from its exact start
                            // through its exact end millisecond.
                            if (startDate.getTime() <= System.currentTimeMillis() && endDate.getTime() >= System.currentTimeMillis()) {
                                if (isAlreadyAttempted) {
                                    // Live but attempted
                                    aitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(), endDate.getTime(), entry.getValue().getLiveTestSeries().ltName, entry.getValue().getManufacturerName(), entry.getValue().getLiveTestSeries().ltId, entry.getValue().getProductId(), true, 2, 3));
                                    // Keeps the server's attempt data for this live test in the
                                    // local database.
                                    localContentDatabase.insertOtAisResultData(entry.getValue().getUserAttemptData());

                                } else {
                                    aitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(), endDate.getTime(), entry.getValue().getLiveTestSeries().ltName, entry.getValue().getManufacturerName(), entry.getValue().getLiveTestSeries().ltId, entry.getValue().getProductId(), false, 2, 2));
                                }
                                continue;
                            }
                        }
                        // Requires both an ended test and a local attempt; ended tests the user
                        // never attempted produce no row.
                        if ((type == 0 || type == 3) && (endDate.getTime() < System.currentTimeMillis()) && isAlreadyAttempted) {
                            // The result time itself still counts as pending, so results show as
                            // declared only after it has passed.
                            if (resultDate.getTime() >= System.currentTimeMillis()) {
                                // result not declared and pending
                                aitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(), endDate.getTime(), entry.getValue().getLiveTestSeries().ltName, entry.getValue().getManufacturerName(), entry.getValue().getLiveTestSeries().ltId, entry.getValue().getProductId(), 3, 6));
                            } else {
                                // result has been declared.
                                aitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(), endDate.getTime(), entry.getValue().getLiveTestSeries().ltName, entry.getValue().getManufacturerName(), entry.getValue().getLiveTestSeries().ltId, entry.getValue().getProductId(), 3, 5));
                            }
                            localContentDatabase.insertOtAisResultData(entry.getValue().getUserAttemptData());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Exception : While calculation of ait state.
        }
        return aitsListRowItemModels;
    }

    /**
     * Collects the ltIds not yet marked attempted locally, asks the server once for their state,
     * and stores every returned attempt record in the local database. For example, ids 11, 12 and
     * 13 with 12 already attempted send only 11 and 13. A null or empty product list makes no
     * request.
     */
    private void callForUserAttempt(SyncProductListData syncProductListData) {
        try {
            if (syncProductListData != null && syncProductListData.productList != null && syncProductListData.productList.size() > 0) {
                ArrayList<String> ltIdList = new ArrayList<>();
                for (Map.Entry<String, ProductData> entry : syncProductListData.productList.entrySet()) {
                    int liveTestId = entry.getValue().getLiveTestSeries().ltId;
                    boolean isAlreadyAttempted = new LocalContentDatabase(getContext()).isAitsAttempted(liveTestId);
                    if (!isAlreadyAttempted) {
                        ltIdList.add(String.valueOf(liveTestId));
                    }
                }

                String ltIdComaSeparated = Utils.getListSeparatedByLiteral(ltIdList, ",");
                AitsStateModel aitsStateModel = new SendToNewApi(getContext()).getAitsStateStatus(ltIdComaSeparated);
                if (aitsStateModel != null && aitsStateModel.getUserAttemptData() != null) {
                    for (Map.Entry<String, OtAisResultData> entry : aitsStateModel.getUserAttemptData().entrySet()) {
                        new LocalContentDatabase(getContext()).insertOtAisResultData(entry.getValue());
                    }
                }
            }
        } catch (Exception ex) {
            //exception while call for user result on aits listing page
        }
    }

    /**
     * The adapter countdown timers sit in a static map on the adapter and so outlive this
     * fragment's views; upcoming-card countdowns are kept in upcomingCountDownTimers. Each one is
     * cancelled before its collection is emptied; otherwise they would keep ticking against
     * detached views.
     */
    private void clearStackedTimer() {
        try {
            for (UpcomingAitsListingCountDownTimer upcomingTimer : upcomingCountDownTimers) {
                upcomingTimer.cancel();
            }
            upcomingCountDownTimers.clear();
            if (AitsListingViewAdapter.integerListingCountDownTimerMap != null) {
                if (AitsListingViewAdapter.integerListingCountDownTimerMap.size() > 0) {
                    for (Map.Entry<Integer, AitsListingViewAdapter.ListingCountDownTimer> listingCountDownTimerEntry : AitsListingViewAdapter.integerListingCountDownTimerMap.entrySet()) {
                        if (listingCountDownTimerEntry != null) {
                            listingCountDownTimerEntry.getValue().cancel();
                        }
                    }
                    AitsListingViewAdapter.integerListingCountDownTimerMap.clear();
                }
            }
        } catch (Exception ex) {
            //Exception when clear the stacked timers
        }
    }

    /**
     * The map is rebuilt on every call; a missing string resource or detached fragment leaves it
     * partly filled, and the exception is swallowed.
     */
    public void initializeFilters() {
        try {
            filtersMap = new LinkedHashMap<>();
            filtersMap.put(AITsConstants.ALLEXAMSTYPE, getString(R.string.all));
            filtersMap.put(AITsConstants.UPCOMINGEXAMSTYPE, getString(R.string.upcoming));
            filtersMap.put(AITsConstants.ATTEMPTEDEXAMSTYPE, getString(R.string.attempted));
        } catch (Exception ex) {
            //Exception : occurs while initialize filter for aits listing
        }
    }

    private void setUpAdapter(LinkedList<AitsListRowItemModel> listRowItemModels) {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            //Exception : occurs for aits adapter
        }
    }

    private void setUpViewPagerContent() {
        try {
            // A new adapter is built from the current live list on every call, so a second live
            // event replaces the cached pages with the refreshed ones.
            liveAitsAdapter = new LiveAitsPagerAdapter(getActivity().getSupportFragmentManager(), aitsLiveTestList, eventBus, Boolean.FALSE);
            mViewPager.setAdapter(liveAitsAdapter);
            // The adapter is set first so the auto-advance timer's setCurrentItem calls have pages
            // to move between.
            swipeAutoViewPager();
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.addOnPageChangeListener(this);
            // Turning off clipping with 50 px side padding lets the neighbouring live cards show
            // at the edges.
            mViewPager.setClipToPadding(false);
            mViewPager.setPageMargin(2);
            mViewPager.setPadding(50, 0, 50, 0);
        } catch (Exception ex) {
            //Exception : occurs for aits viewpager setup
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        // The fragment can outlive its view, so every timer holding card views is stopped here
        // rather than only in onDestroy.
        super.onDestroyView();
        try {
            clearStackedTimer();
            if (timerViewPager != null) {
                timerViewPager.cancel();
            }
        } catch (Exception ex) {
            //exception when fragment on destroy view
        }
    }

    /**
     * notifyDataSetChanged must not run while the RecyclerView is computing layout, so this posts
     * to the handler and, if layout is still in progress, posts itself again on each handler turn
     * until it can notify.
     */
    public void postAndNotifyAdapter(final Handler handler, final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                } else {
                    // retry until the RecyclerView has finished its layout pass
                    postAndNotifyAdapter(handler, recyclerView, adapter);
                }
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread calls on the main thread, whichever thread posted.
     * Handling branches on the action code, and DATA_LOAD also branches on the section in the
     * error code. One try block covers all of it, so a failing view call drops the rest of that
     * event.
     */
    public void onEventMainThread(EventBusContext ec) {
        try {
            if (ec.getActionCode() == DATA_LOAD) {
                if (ec.getErrorCode() == 2) { // Live Aits Result

                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (aitsLiveTestList != null && aitsLiveTestList.size() > 0) {
                        setUpViewPagerContent();
                        llViewPager.setVisibility(View.VISIBLE);
                        mTxtLiveTextHeading.setText(getString(R.string.live_exams));
                        mTxtLiveTextHeading.setTextColor(getResources().getColor(R.color.white));
                        showHideProgressBar(false);
                        progressHoriz.setVisibility(View.GONE);
                        // Refreshes the third tab's custom view once live tests are found.
                        updateAitsTabHeader();

                    } else {
                        // no live AITs
                        llViewPager.setVisibility(View.GONE);
                        progressHoriz.setVisibility(View.GONE);
                    }
                } else if (ec.getErrorCode() == 1) {// Upcoming Aits result
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {
                        // Redrawing the upcoming section removes all cards, so their countdown
                        // timers are cancelled first; otherwise they keep ticking against removed
                        // views.
                        clearStackedTimer();
                        drawUpcomingExamCards(1, aitsUpcomingExamList);
                        llUpcomingExamLyt.setVisibility(View.VISIBLE);
                        showHideProgressBar(false);

                    } else {
                        // A null list makes drawUpcomingExamCards draw the no-upcoming placeholder
                        // card.
                        drawUpcomingExamCards(1, null);
                        showHideProgressBar(false);
                    }
                } else if (ec.getErrorCode() == 3) { // Attempted Aits result
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // The upcoming section ends with a loading footer; it is removed here before
                    // the attempted cards, which add their own footer.
                    if (linearLayoutBottom != null) {
                        linearLayoutBottom.setVisibility(View.GONE);
                    }
                    if (bottomView != null && llUpcomingExamLyt != null) {
                        llUpcomingExamLyt.removeView(bottomView);
                    }

                    if (aitsAttemptedExamList != null && aitsAttemptedExamList.size() > 0) {
                        // Attempted cards are appended below the upcoming cards in the same
                        // container, because section 3 does not clear it.
                        drawUpcomingExamCards(3, aitsAttemptedExamList);
                        showHideProgressBar(false);
                    } else {
                        // With no attempted rows and either other section empty, the progress
                        // layout is shown again with its spinner, loading text and no-results text
                        // all hidden.
                        if( (aitsUpcomingExamList == null || aitsUpcomingExamList.size() == 0)
                                || (aitsLiveTestList == null || aitsLiveTestList.size() == 0)){
                            progressLayout.setVisibility(View.VISIBLE);
                            materialProgressBar.setVisibility(View.GONE);
                            txtLoadingTextHomepage.setVisibility(View.GONE);
                            txtNoResultsTextHomepage.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (ec.getActionCode() == LOAD_MORE) { // Load more of attempted Aits
                // Offline load-more keeps the cards and resets the footer to load more so the user
                // can tap again.
                if (ec.getErrorCode() == NO_INTERNET) {
                    UICommon.showSnackBarForNoInternet(getContext(), mSwipeRefreshLayout);
                    bottomPrgBar.setVisibility(View.GONE);
                    bottomPrgText.setText(getString(R.string.load_more));
                } else {
                    if (progressLoadMore != null) {
                        progressLoadMore.setVisibility(View.GONE);
                    }
                    if (linearLayoutBottom != null) {
                        linearLayoutBottom.setVisibility(View.GONE);
                    }
                    if (bottomView != null && llUpcomingExamLyt != null) {
                        llUpcomingExamLyt.removeView(bottomView);
                    }
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Drawn first, then appended to the shared list so the next load-more cursor
                    // moves on. For example, a list ending at ltId 40 plus a page of 39 down to 30
                    // makes 30 the next cursor.
                    if (ec.listRowItemModels != null && ec.listRowItemModels.size() > 0) {
                        drawLoadMoreAttemptedCards(ec.listRowItemModels);
                        aitsAttemptedExamList.addAll(ec.listRowItemModels);
                    }
                }

            } else if (ec.getActionCode() == LOAD_MORE_NO_DATA_FOUND) {

                if (linearLayoutBottom != null) {
                    linearLayoutBottom.setVisibility(View.GONE);
                }
                if (bottomView != null && llUpcomingExamLyt != null) {
                    llUpcomingExamLyt.removeView(bottomView);
                }

                // The toast depends on progressLoadMore having been found; the footer is hidden
                // either way.
                if (progressLoadMore != null) {
                    progressLoadMore.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getString(R.string.no_more_aits), Toast.LENGTH_SHORT).show();
                }

            } else if (ec.getActionCode() == NO_DATA_FOUND) {
                progressLayout.setVisibility(View.VISIBLE);
                materialProgressBar.setVisibility(View.GONE);
                txtLoadingTextHomepage.setVisibility(View.GONE);
                txtNoResultsTextHomepage.setVisibility(View.VISIBLE);
            } else if (ec.getActionCode() == NO_LIVE_AITS) {
                progressHoriz.setVisibility(View.GONE);
            } else if (ec.getActionCode() == NO_INTERNET) {
                // Sent only when the cache was empty and the device is offline, so the whole
                // listing is replaced by the no-internet message.
                UICommon.showSnackBarForNoInternet(getContext(), mSwipeRefreshLayout);
                progressLayout.setVisibility(View.VISIBLE);
                txtLoadingTextHomepage.setVisibility(View.GONE);
                materialProgressBar.setVisibility(View.GONE);
                txtNoResultsTextHomepage.setVisibility(View.VISIBLE);
                txtNoResultsTextHomepage.setText(getString(R.string.no_internet_connection));
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else if (ec.getActionCode() == MOCK_TEST_DOWNLOAD_THREAD) {
                // Error code 1 marks a failed test download: the progress dialog is dismissed and
                // a generic error is shown.
                if (ec.getErrorCode() == 1) {
                    if (testDownloadDV != null) {
                        testDownloadDV.cancel();
                        testDownloadDV = null;
                    }
                    Toast.makeText(getContext(), getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                }
            } else if (ec.downloadStatus && ec.pdi != null) {
                Objects.toString(ec.pdi);
                if (testDownloadDV != null) {
                    testDownloadDV.cancel();
                    testDownloadDV = null;
                }
                openDetailActivity(PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).getInt("live_test_id", 0));
            } else if (ec.getActionCode() == ATTEMPTED_NUMBER) {

            } else if (ec.getActionCode() == ATTEMPTED_NUMBER_FOUND) {
                // The count is shown only above 200: 201 appears as 201 students attempted, while
                // 200 hides the line.
                if (ec.getPosition() > 200) {
                    String attemptedStud = ec.getPosition() + " " + getString(R.string.students_attempted);
                    ((TextView) ec.getView()).setText(CommonUtils.fromHtml(attemptedStud));
                    ((TextView) ec.getView()).setTextColor(ContextCompat.getColor(getContext(), R.color.new_grey));
                    ec.getView().setVisibility(View.VISIBLE);
                } else {
                    ec.getView().setVisibility(View.GONE);
                }
            } else if (ec.getActionCode() == LOAD_MORE_NO_DATA_NO_LOGIN) {

                // A logged-out load-more only stops the spinner.
                if (progressLoadMore != null) {
                    progressLoadMore.setVisibility(View.GONE);
                }

            }
        } catch (Exception ex) {
            //exception handling eventbus in aits listing fragment
        }
    }

    /**
     * The stored live_test_id is removed after the screen starts, so a later download event
     * without a newly stored id opens with the default of 0; commit writes synchronously.
     */
    private void openDetailActivity(int liveTestId) {

        try {
            Intent intent = new Intent(getContext(), AitsRevampDetailActivity.class);
            intent.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
            startActivity(intent);

            PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).edit()
                    .remove("live_test_id").commit();

        } catch (Exception ex) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Repeats the onDestroyView cleanup; running it again only iterates empty collections
            // and cancels an already-cancelled timer.
            clearStackedTimer();
            if (timerViewPager != null) {
                timerViewPager.cancel();
            }

        } catch (Exception ex) {
            //exception when fragment on destroy
        }
    }

    /**
     * isRefreshing blocks a second load while one runs, and the load thread clears it when done. Fresh
     * lists are created so the new thread fills empty ones instead of appending to old results.
     * Offline, the current lists and views stay as they are.
     */
    @Override
    public void onRefresh() {

        // when refresh called
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                // Reset all the values.
                if (!isRefreshing) {
                    isRefreshing = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                    aitsListRowItemsList = new LinkedList<>();
                    aitsLiveTestList = new LinkedList<>();
                    aitsUpcomingExamList = new LinkedList<>();
                    aitsAttemptedExamList = new LinkedList<>();
                    AitsLoadThread mAits = new AitsLoadThread(DATA_LOAD);
                    mAits.start();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // Offline, the dialog is shown and the gesture's spinner is stopped, leaving the
                // current cards in place.
                showNoInternetDialog();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception ex) {
            //exception on refreshing data
        }
    }

    /**
     * Showing hides the no-results text, but hiding leaves that text as it was, so a no-internet
     * or no-results message set earlier keeps its own visibility.
     */
    private void showHideProgressBar(boolean isShow) {
        try {
            if (isShow) {
                progressLayout.setVisibility(View.VISIBLE);
                materialProgressBar.setVisibility(View.VISIBLE);
                txtLoadingTextHomepage.setVisibility(View.VISIBLE);
                txtNoResultsTextHomepage.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.GONE);
                materialProgressBar.setVisibility(View.GONE);
                txtLoadingTextHomepage.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * A new dialog is built on each call; its OK button only dismisses it.
     */
    private void showNoInternetDialog() {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            alertDialog.setTitle(getString(R.string.warning));
            alertDialog.setMessage(getString(R.string.no_internet_connection));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();

        } catch (Exception ex) {
        }
    }

    /**
     * Orders by start time, earliest first; for example, starts at 9:00 and 8:00 end up as 8:00
     * then 9:00. Any sort exception is swallowed and the list keeps whatever order it reached.
     */
    private void sortAitsByDate(LinkedList<AitsListRowItemModel> aitsListRowItemModels) {
        try {
            Collections.sort(aitsListRowItemModels, new Comparator<AitsListRowItemModel>() {
                @Override
                public int compare(AitsListRowItemModel t1, AitsListRowItemModel t2) {

                    return t1.ltStartDateInMilli < t2.ltStartDateInMilli ? -1 : 1;
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Orders by ltId, highest first; for example, 12, 40, 25 become 40, 25, 12. The last element
     * is then the smallest id, used as the load-more cursor.
     */
    private void sortAitsByLtId(LinkedList<AitsListRowItemModel> aitsListRowItemModels) {
        try {
            Collections.sort(aitsListRowItemModels, new Comparator<AitsListRowItemModel>() {
                @Override
                public int compare(AitsListRowItemModel t1, AitsListRowItemModel t2) {

                    return t1.ltId < t2.ltId ? 1 : -1;
                }
            });
        } catch (Exception ex) {
        }
    }

    private void swipeAutoViewPager() {
        // The Handler is bound to the calling thread's looper, which is the main thread here
        // because setUpViewPagerContent runs from onEventMainThread; the timer thread therefore
        // only posts, and setCurrentItem runs on the UI thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Moves one page per tick and wraps after the last. With three live tests the
                // pages go 0, 1, 2, 0; with one test the index stays at 0.
                if (currentPage == aitsLiveTestList.size() - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                mViewPager.setCurrentItem(currentPage, true);
            }
        };


        // Only one auto-advance timer may run, so any earlier one is cancelled before a new one is
        // scheduled.
        if (timerViewPager != null) {
            timerViewPager.cancel();
        }
        timerViewPager = new Timer(); // This will create a new Thread
        // First tick after 1 second, then one every 10 seconds.
        timerViewPager.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 10000);
    }

    /**
     * The host passes in its TabLayout; without it, updateAitsTabHeader does nothing.
     */
    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * Acts only when there are exactly three tabs, replacing the third tab's view with a newly
     * inflated custom layout after clearing the old one.
     */
    private void updateAitsTabHeader() {
        if (tabLayout != null) {
            if (tabLayout.getTabCount() == 3) {
                TabLayout.Tab tab = tabLayout.getTabAt(2);
                if (tab != null) {
                    tab.setCustomView(null);
                    View customTabLayout = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_text_icon_layout, null);
                    tab.setCustomView(customTabLayout);
                }
            }
        }
    }

    /**
     * Defaults to true while the preference is missing, so the dialog shows until the button
     * stores false; any exception makes it return false.
     */
    public boolean isShowModelFirstTime() {
        boolean isShow = false;
        try {

            return PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).getBoolean("is_aits_model_info_first", true);

        } catch (Exception ex) {
        }
        return isShow;
    }

    /**
     * Builds a dialog with three fixed rows, each with its own icon and texts. Only the button
     * stores the shown flag; back cancels without storing it, so the dialog comes back on the next
     * call. The cancel listener clears dialogView, so a new dialog can be built later.
     */
    public void showAitsModelInfoFirstTime() {
        try {

            if (isShowModelFirstTime()) {

                if (dialogView == null) {
                    LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    dialogView = new Dialog(getContext());
                    dialogView.setContentView(R.layout.aits_model_info);

                    LinearLayout llAdd = (LinearLayout) dialogView.findViewById(R.id.llAdd);
                    TextView txtButton = (TextView) dialogView.findViewById(R.id.txt_submit_btn);
                    for (int i = 0; i < 3; i++) {

                        View rowView = mInflater.inflate(R.layout.aits_model_info_row_layout, null);

                        ImageView imgView = (ImageView) rowView.findViewById(R.id.imgView);
                        TextView primaryText = (TextView) rowView.findViewById(R.id.primaryText);
                        TextView secondaryText = (TextView) rowView.findViewById(R.id.secondaryText);

                        if (i == 0) {
                            imgView.setBackgroundResource(R.drawable.mock_test);
                            primaryText.setText(getString(R.string.get_real));
                            secondaryText.setText(getString(R.string.practice_question_as_real));
                        } else if (i == 1) {
                            imgView.setBackgroundResource(R.drawable.practice_set);
                            primaryText.setText(getString(R.string.know_your_rank));
                            secondaryText.setText(getString(R.string.see_where_you_stand));
                        } else if (i == 2) {
                            imgView.setBackgroundResource(R.drawable.strength);
                            primaryText.setText(getString(R.string.know_your_strong_and_weak));
                            secondaryText.setText(getString(R.string.get_detailed_analysis));
                        }

                        llAdd.addView(rowView);

                    }

                    txtButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogView.cancel();
                            PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).edit().putBoolean("is_aits_model_info_first", false).commit();
                        }
                    });

                    dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialogView = null;
                        }
                    });
                    dialogView.setCanceledOnTouchOutside(false);
                    dialogView.show();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Requests full product info one product at a time, on the calling thread, for each row's
     * product id; offline or with an empty list it does nothing.
     */
    private void syncFullProductInfo(LinkedList<AitsListRowItemModel> aitsListRowItemModels) {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                if ((aitsListRowItemModels != null) && (aitsListRowItemModels.size() > 0)) {
                    for (AitsListRowItemModel aitsListRowItemModel : aitsListRowItemModels) {
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(aitsListRowItemModel.getProductId());
                        new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(productInfoFilterKey);
                    }
                }

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Requests full product info sequentially for every product in the synced list; the load
     * thread calls it after posting, so the cards do not wait for it.
     */
    private void syncFullProductInfo(SyncProductListData syncProductListData) {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()) && syncProductListData != null) {
                if (syncProductListData.productList != null && syncProductListData.productList.size() > 0) {
                    for (Map.Entry<String, ProductData> entry : syncProductListData.productList.entrySet()) {
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(entry.getValue().productId);
                        new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(productInfoFilterKey);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Draws one section's cards into llUpcomingExamLyt and ends with a new footer. Section 1
     * clears the container first, while other sections append below what is there. The first card
     * uses the header layout and later cards get 24 px side margins. A null list draws the
     * no-upcoming placeholder instead.
     */
    private void drawUpcomingExamCards(int type, LinkedList<AitsListRowItemModel> examList) {
        try {

            if (type == 1) {
                if (llUpcomingExamLyt != null && llUpcomingExamLyt.getChildCount() > 0) {
                    llUpcomingExamLyt.removeAllViews();
                }
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            boolean isLoggedIn = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());
            if (examList != null) {
                int count = 1;
                for (final AitsListRowItemModel aitsListRowItemModel : examList) {


                    // Every card starts from the plain layout, and the first is re-inflated with
                    // the header variant.
                    View v = inflater.inflate(R.layout.aits_listing_upcoming_card, null);

                    if (count == 1) {
                        v = inflater.inflate(R.layout.aits_listing_upcoming_card_with_header, null);
                        TextView txtHeader = v.findViewById(R.id.header_dynamic_cards);
                        
                        if(CommonDataWrapper.getInstance().isNightModeEnabled()) {
                            txtHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor));
                        }
                        else {
                            txtHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbarPrimary));
                        }
                        ImageView imgLeftMarker = v.findViewById(R.id.left_marker_dynamic_cards);

                        imgLeftMarker.setVisibility(View.GONE);

                        TextView txtSubHeader = v.findViewById(R.id.cta_header_dynamic_cards);

                        RelativeLayout relativeLayoutHeaderDynamicCardsLyt = v.findViewById(R.id.headerDynamicCardsLyt);

                        // The section's first card is kept in topUpcomingView or topAttemptedView.
                        if (type == 1) {
                            topUpcomingView = v;
                        } else if (type == 3) {
                            topAttemptedView = v;
                        }

                        if (type == 1) {
                            txtHeader.setText(getString(R.string.upcoming_exams));
                            txtSubHeader.setVisibility(View.VISIBLE);
                        } else {
                            txtSubHeader.setVisibility(View.GONE);
                            txtHeader.setText(getString(R.string.attempted_exams));
                        }

                        // For attempted headers the sub-header is already hidden, so only its text
                        // and listener are set; the missed-tests link shows only on the upcoming
                        // header.
                        if (isLoggedIn) {
                            txtSubHeader.setBackgroundResource(R.drawable.gray_effect_without_border_rounded_corner_transparent);
                            txtSubHeader.setText(getString(R.string.view_missed_tests));
                            txtSubHeader.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentListing = new Intent(getContext(), AitsSpecificListingActivity.class);
                                    intentListing.putExtra("ait_list_type", 4);

                                    startActivity(intentListing);

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(getContext(), "All India Test", "View Missed Aits", "View Missed Aits");
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            txtSubHeader.setVisibility(View.GONE);
                        }
                        relativeLayoutHeaderDynamicCardsLyt.setVisibility(View.VISIBLE);
                    } else {

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are raw pixels, applied only to cards after the header card.
                        layoutParams.setMargins(24, 0, 24, 0);
                        v.setLayoutParams(layoutParams);
                    }


                    final CardView cardView = (CardView) v.findViewById(R.id.card_view);
                    TextView txtExamName = (TextView) v.findViewById(R.id.txtHeading);
                    TextView txtSubHeading = (TextView) v.findViewById(R.id.txtSubHeading);
                    final TextView txtExamSubHeading2 = (TextView) v.findViewById(R.id.txtSubHeading_second);
                    TextView bookNowLabel = (TextView) v.findViewById(R.id.txtButton);
                    TextView txtButtonRemaining = (TextView) v.findViewById(R.id.txtButtonGrey);
                    final TextView txtUpcomingCountDown = (TextView) v.findViewById(R.id.remaining_time_info);
                    final TextView txtStudentAttempted = (TextView) v.findViewById(R.id.txtStudentInfo);
                    View viewLineDivider = v.findViewById(R.id.view_divider_subheading);

                    txtExamName.setText(aitsListRowItemModel.aitsName);
                    setFormattedDateForExam(aitsListRowItemModel.ltStartDateInMilli, txtSubHeading);
                    txtButtonRemaining.setText(getString(R.string.view_details));

                    txtStudentAttempted.setVisibility(View.GONE);
                    txtUpcomingCountDown.setVisibility(View.VISIBLE);

                    if (type == 1) {
                        txtButtonRemaining.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        txtButtonRemaining.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.orange_background_rounded_corners));

                    } else {
                        txtButtonRemaining.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        txtButtonRemaining.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.green_background_rounded_corners));
                    }

                    // Attempted cards each start their own thread to fetch the student count.
                    // Upcoming cards get a countdown to the start time, clamped at 0. For example,
                    // a start 90 seconds away gives 90000 ms counted in 1000 ms steps.
                    if (type == AitsListingFragment.LOAD_MORE) {

                        txtButtonRemaining.setText(getString(R.string.view_details));
                        new AitsLoadThread(AitsListingFragment.ATTEMPTED_NUMBER, aitsListRowItemModel.ltId, txtStudentAttempted).start();

                    } else {


                        long timeLeft = aitsListRowItemModel.ltStartDateInMilli - System.currentTimeMillis();
                        if (timeLeft < 0) {
                            timeLeft = 0;
                        }

                        txtUpcomingCountDown.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.light_blue_background_round_border));
                        UpcomingAitsListingCountDownTimer listingCountDownTimer = new UpcomingAitsListingCountDownTimer(timeLeft, 1000, bookNowLabel, txtButtonRemaining, txtUpcomingCountDown);
                        listingCountDownTimer.start();
                        // Kept so clearStackedTimer can cancel it before the next redraw or on
                        // teardown.
                        upcomingCountDownTimers.add(listingCountDownTimer);
                    }

                    // The button, the book-now label and the whole card all open the same detail
                    // screen.
                    txtButtonRemaining.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(aitsListRowItemModel, v);
                        }
                    });

                    bookNowLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(aitsListRowItemModel, v);
                        }
                    });

                    final View cardRootView = v;
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(aitsListRowItemModel, cardRootView);
                        }
                    });
                    // Only the first pass sees count 1, so only one header card is drawn per
                    // section.
                    count++;
                    llUpcomingExamLyt.addView(v);
                }
            } else {
                View v = inflater.inflate(R.layout.aits_listing_no_upcoming_card, null);

                TextView mTextHeading = v.findViewById(R.id.header_dynamic_cards);
                TextView txtSubHeader = v.findViewById(R.id.cta_header_dynamic_cards);
                TextView txtNoAits = v.findViewById(R.id.txt_no_aits);
                ImageView imgLeftMarker = v.findViewById(R.id.left_marker_dynamic_cards);
                imgLeftMarker.setVisibility(View.GONE);

                mTextHeading.setText(getString(R.string.upcoming_exams));

                if(CommonDataWrapper.getInstance().isNightModeEnabled()) {
                    mTextHeading.setTextColor(ContextCompat.getColor(getContext(), R.color.accentColor));
                }
                else {
                    mTextHeading.setTextColor(ContextCompat.getColor(getContext(), R.color.toolbarPrimary));
                }

                if (isLoggedIn) {
                    txtSubHeader.setText(getString(R.string.view_missed_tests));
                    txtSubHeader.setBackgroundResource(R.drawable.gray_effect_without_border_rounded_corner_transparent);
                    txtSubHeader.setVisibility(View.VISIBLE);
                    txtSubHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentListing = new Intent(getContext(), AitsSpecificListingActivity.class);
                            intentListing.putExtra("ait_list_type", 4);
                            startActivity(intentListing);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(getContext(), "All India Test", "View Missed Aits", "View Missed Aits");
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    txtSubHeader.setVisibility(View.GONE);
                }
                // The oops text is bold, then a line break, then the no-upcoming sentence,
                // rendered through HTML.
                String noAits = "<b>" + getString(R.string.oops) + "</b> <br>";
                noAits = noAits.concat(getString(R.string.seems_there_are_no_upcoming_exams));
                txtNoAits.setText(new SpannableString(CommonUtils.fromHtml(noAits)));
                llUpcomingExamLyt.addView(v);
            }

            // A new footer is built on each draw, and the footer fields are repointed to it.
            bottomView = inflater.inflate(R.layout.bottom_load_more_progress_bar, null);
            linearLayoutBottom = bottomView.findViewById(R.id.ll_btm);
            bottomPrgText = bottomView.findViewById(R.id.bottomProgressBarTxt);
            bottomPrgBar = bottomView.findViewById(R.id.bottomProgressBar);
            // This is the same check. Attempted cards (type 3, equal to LOAD_MORE) end with a
            // tappable "load more" footer. For logged-in users, upcoming cards end with a spinning
            // "loading" footer, which stays until the next section's event removes bottomView.
            if (type == AitsListingFragment.LOAD_MORE) {
                bottomPrgBar.setVisibility(View.GONE);
                bottomPrgText.setText(getString(R.string.load_more));
                linearLayoutBottom.setVisibility(View.VISIBLE);
                linearLayoutBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomPrgBar.setVisibility(View.VISIBLE);
                        bottomPrgBar.setIndeterminate(true);
                        bottomPrgText.setText(getString(R.string.loading));
                        new AitsLoadThread(AitsListingFragment.LOAD_MORE).start();
                    }
                });
            } else {
                bottomPrgBar.setVisibility(View.VISIBLE);
                bottomPrgBar.setIndeterminate(true);
                bottomPrgText.setText(getString(R.string.loading));
                linearLayoutBottom.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
            }
            // The footer is always the container's last child at this point, below the section
            // just drawn.
            llUpcomingExamLyt.addView(bottomView);

        } catch (Exception ex) {
            //Exception in drawing card
        }
    }

    /**
     * Logged-in users open the detail screen for the row's ltId; others go to login. The analytics
     * event is sent in both cases, labelled with the row's name.
     */
    private void openDetailActivity(AitsListRowItemModel aitsListRowItemModel, View v) {
        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                Intent intent = new Intent(getContext(), AitsRevampDetailActivity.class);
                intent.putExtra(IntentConstants.LIVE_TEST_ID, aitsListRowItemModel.ltId);
                startActivity(intent);

            } else {
                Intent intent = new Intent(getContext(), NewLoginActivity.class);
                startActivity(intent);
            }
            AnalyticsManager.sendAnalyticsEvent(getContext(), "All India Test", "View Aits Details", "Upcoming Ait".concat("|").concat(aitsListRowItemModel.aitsName));
        } catch (Exception ex) {

        }
    }

    /**
     * Appends one page of attempted cards with the plain layout and no header or margins; each
     * card starts its own thread to fetch its student count. A new load-more footer is added after
     * the page, and its tap starts the next LOAD_MORE.
     */
    private void drawLoadMoreAttemptedCards(LinkedList<AitsListRowItemModel> aitsListRowItemModels) {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (aitsListRowItemModels != null) {

                for (final AitsListRowItemModel aitsListRowItemModel : aitsListRowItemModels) {

                    View v = inflater.inflate(R.layout.aits_listing_upcoming_card, null);

                    final CardView cardView = (CardView) v.findViewById(R.id.card_view);
                    TextView txtExamName = (TextView) v.findViewById(R.id.txtHeading);
                    TextView txtSubHeading = (TextView) v.findViewById(R.id.txtSubHeading);
                    final TextView txtExamSubHeading2 = (TextView) v.findViewById(R.id.txtSubHeading_second);
                    TextView bookNowLabel = (TextView) v.findViewById(R.id.txtButton);
                    TextView txtButtonRemaining = (TextView) v.findViewById(R.id.txtButtonGrey);
                    final TextView txtUpcomingCountDown = (TextView) v.findViewById(R.id.remaining_time_info);
                    final TextView txtStudentAttempted = (TextView) v.findViewById(R.id.txtStudentInfo);
                    View viewLineDivider = v.findViewById(R.id.view_divider_subheading);

                    txtExamName.setText(aitsListRowItemModel.aitsName);
                    setFormattedDateForExam(aitsListRowItemModel.ltStartDateInMilli, txtSubHeading);
                    txtButtonRemaining.setText(getString(R.string.view_details));

                    txtStudentAttempted.setVisibility(View.GONE);
                    txtUpcomingCountDown.setVisibility(View.VISIBLE);
                    new AitsLoadThread(AitsListingFragment.ATTEMPTED_NUMBER, aitsListRowItemModel.ltId, txtStudentAttempted).start();
                    txtButtonRemaining.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(aitsListRowItemModel, v);
                        }
                    });
                    bookNowLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(aitsListRowItemModel, v);
                        }
                    });
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(aitsListRowItemModel, v);
                        }
                    });
                    llUpcomingExamLyt.addView(v);
                }
                bottomView = inflater.inflate(R.layout.bottom_load_more_progress_bar, null);
                linearLayoutBottom = bottomView.findViewById(R.id.ll_btm);
                bottomPrgText = bottomView.findViewById(R.id.bottomProgressBarTxt);
                bottomPrgBar = bottomView.findViewById(R.id.bottomProgressBar);
                bottomPrgBar.setVisibility(View.GONE);
                bottomPrgText.setText(getString(R.string.load_more));
                linearLayoutBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomPrgBar.setVisibility(View.VISIBLE);
                        bottomPrgBar.setIndeterminate(true);
                        bottomPrgText.setText(getString(R.string.loading));
                        new AitsLoadThread(AitsListingFragment.LOAD_MORE).start();
                    }
                });
                llUpcomingExamLyt.addView(bottomView);
            }
        } catch (Exception ex) {
            //Exception : occurs for aits listing
        }

    }

    private void setMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params support margins are changed; requestLayout makes the new
        // margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Builds the label followed by the bold date in dd MMM yyyy format. The colour span runs from
     * the label length plus one, skipping the label and its space, to the end. For example, a
     * 5-character label colours from index 6 onward.
     */
    private void setFormattedDateForExam(long ltStartDateInMilli, TextView txtView) {
        try {
            String onlineTestDate = getString(R.string.date_of_exam);
            Spanned spanndText = CommonUtils.fromHtml(onlineTestDate + " <b>" + DateTimeHelper.getFormattedDateFromTimestamp(ltStartDateInMilli, "dd MMM yyyy") + "</b> ");
            SpannableString ss = new SpannableString(spanndText);
            int color = getResources().getColor(R.color.primaryTextColor);
            ss.setSpan(new ForegroundColorSpan(color), onlineTestDate.length() + 1, spanndText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtView.setText(ss);
        } catch (Exception ex) {

        }
    }
}
