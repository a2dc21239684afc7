/*
 * Builds the home feed: a scrollable column holding a strip of section icons with new-item badges,
 * then one card per stored notification, with a recommended product tile or a native ad after
 * every fifth card. Loading runs on a HomeUpdateThread whose purpose code picks the work: 10 reads
 * stored notifications and products, 11 syncs from the server and rereads, and 12 pages in older
 * notifications when the scroll stops at the bottom. Each run posts an EventBusContext to the
 * fragment's own EventBus, and onEventMainThread redraws on the UI thread. rowItems, productItems,
 * lastNotificationItem, old_size and isThreadRunning are shared by both threads. old_size tells
 * drawNotificationList how many rows are already on screen, so callers set it to 0 before a full
 * redraw and to rowItems.size() after any redraw. NotificationTask saves deletes and bookmark
 * changes outside the click handlers.
 */
package com.ixsano.launch.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.product.recommend.RecommendProductPopUp;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.tasks.asynctasks.AsyncTask;
import com.ixsano.ui.charts.CustomScrollView;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.SessionManager;
import com.ixsano.view.rowitems.AnouncementsListRowItem;
import com.ixsano.view.rowitems.RecommendedUserCardListRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import androidx.appcompat.app.AlertDialog;

/**
 * Implements OnRefreshListener so a swipe-down starts a server sync, and OnClickListener for the
 * scroll-to-top, new-data and try-again buttons, whose ids onClick switches on.
 */
public class HomepageTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Argument key under which newInstance stores the tab position in the fragment's arguments
     * bundle.
     */
    private static final String TAB_POSITION = "tab_position";
    /**
     * Gap between extra slots in drawNotificationList: after every fifth drawn card (itemPosition
     * 5, 10, 15 and so on) one product tile or native ad is appended.
     */
    private static int FB_ADS_GAP = 5;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView loadingText;
    private TextView noResults;
    private MaterialProgressBar progressBar;
    private ArrayList<AnouncementsListRowItem> rowItems;
    private ArrayList<RecommendedUserCardListRowItem> productItems;
    private LinearLayoutManager layoutManager;
    private EventBus eventBus;
    /**
     * Column that holds every feed view in order: the top icon strip from drawTopLayout is its
     * first child and cards, tiles and ads follow. drawNotificationList treats more than one child
     * as "cards already drawn".
     */
    LinearLayout dynamicListLyt;
    /**
     * Number of extra slots added since the last full redraw. An even value gives a product tile
     * while products remain, an odd value gives an ad, so with products available slots alternate
     * product, ad, product.
     */
    int count = 0;
    /**
     * Set by HomeUpdateThread for the length of its work. A thread that starts while the flag is
     * set returns at once and posts nothing, and the refresh, try-again and bottom-of-scroll paths
     * check it before starting a thread.
     */
    private boolean isThreadRunning = false;
    private int previousTotal = 0;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Event codes posted by HomeUpdateThread and handled in onEventMainThread: 101 after a server
     * sync (purpose 11), 102 after reading stored data (purpose 10), and 103 when the first-launch
     * check finds a newer notification. Load-more posts the bare code 12.
     */
    private static final int EB_POST_SYNC = 101;
    private static final int EB_DATA_LOAD = 102;
    private static final int RECOMMENDED_THREAD_SYNC = 100;
    /**
     * Divisor passed to getObjectArrayList: one product is placed at every fourth position of the
     * merged list.
     */
    private static final int PRODUCT_DIVISOR = 4;
    private boolean loading = true;
    /**
     * Cursor for paging: it is set to the last row of rowItems after each load, its
     * notification_added value selects older stored rows in purpose 12, and its
     * notification_modified value is passed to the server sync when nothing is stored.
     */
    AnouncementsListRowItem lastNotificationItem = null;
    private static final int NEW_DATA_LOAD = 103;
    /**
     * New-item counts shown as badges in the top strip, filled by countNewProducts and only drawn
     * when drawTopLayout runs.
     */
    private int ca_count = 0, nd_count = 0, jobs_count = 0;
    /**
     * Makes the first post-sync event go through displayList, which also rebuilds totalItems and
     * the cursor; later sync events only redraw the cards.
     */
    private boolean firstLoad = true;
    /**
     * Starts true, so the first load fetches missing descriptions. Purpose 11 sets it true again
     * before every sync, while purpose 10 only clears it.
     */
    private boolean loadDetails = true;
    /**
     * scrollToTopIcon appears whenever the scroll stops away from the top; newDataBtn appears when
     * NEW_DATA_LOAD reports a newer notification.
     */
    private ImageView scrollToTopIcon, newDataBtn;
    /**
     * Running count of products that getObjectArrayList has placed over all its calls; load-more
     * passes only productItems from this index on, so products already merged are not merged
     * again.
     */
    private int globalProductCounter = 0;
    /**
     * Rows and products merged by getObjectArrayList; drawNotificationList itself walks rowItems
     * and productItems directly.
     */
    private ArrayList<Object> totalItems;
    private TextView noDataAvailable;
    private Button tryAgainBtn;
    private LinearLayout noDataLyt;
    CustomScrollView dynamicListLytScroll;

    /**
     * Rows fetched by the most recent load-more run; the code-12 event draws them incrementally
     * only when this list is non-empty.
     */
    ArrayList<AnouncementsListRowItem> newrowItem = null;
    private ArrayList<RecommendedUserCardListRowItem> newproductItems;
    private ArrayList<Object> temptotalItems;
    private ImageView noDataAvailableImage;
    /**
     * Read flag of the card currently being drawn or clicked; a single field that each card
     * overwrites in turn.
     */
    private int isRead = 0;
    /**
     * Task type codes that NotificationTask checks in each of its steps.
     */
    private int DELETE_NOTIFICATION_TASK = 1;
    private int BOOK_MARK_TASK = 3;
    /**
     * One-based position of the row being visited in drawNotificationList; rows at positions up to
     * old_size are skipped as already drawn, and the slot rule tests this value.
     */
    int itemPosition = 0;
    int flag_read = 0;
    /**
     * Count of rows already drawn; 0 forces every row to be drawn again.
     */
    int old_size = 0;
    /**
     * One-based index of the next product to show as a tile, so productItems.get(adCount - 1) is
     * the tile's product; reset to 1 on a full redraw.
     */
    int adCount = 1;
    /**
     * Product chosen at random by purpose 10 for the recommendation pop-up; setUserVisibleHint
     * does nothing with the pop-up while this is 0.
     */
    private int mProductIdForPopUp = 0;
    /**
     * Keeps this fragment instance from opening the pop-up more than once.
     */
    private boolean isPopUpShowing = false;
    /**
     * Exam category used in the store lookups and passed to the pop-up; it is only replaced when
     * the account returns a nonzero id.
     */
    private int selectedExamCategoryId;

    public HomepageTabFragment() {
    }

    /**
     * Creates the fragment with the tab position in its arguments bundle, which the framework
     * restores when it recreates the fragment.
     */
    public static HomepageTabFragment newInstance(Context context, int position_value) {
        HomepageTabFragment f = new HomepageTabFragment();
        Bundle b = new Bundle();
        b.putInt(TAB_POSITION, position_value);
        f.setArguments(b);
        return f;
    }

    /**
     * Binds the views, creates a private EventBus registered to this fragment so only this
     * fragment receives its threads' events, sets the scroll listeners, adds the top strip as the
     * first child and then starts purpose 10 behind the loader. The strip must be added before any
     * card, since drawNotificationList counts on it being child 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getArguments();
        View view = inflater.inflate(R.layout.feed_fragment_homepage, container, false);

        try {
            loadingText = (TextView) view.findViewById(R.id.loadingTextHomepage);
            noResults = (TextView) view.findViewById(R.id.noResultsTextHomepage);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
            scrollToTopIcon = (ImageView) view.findViewById(R.id.scroll_to_top);
            newDataBtn = (ImageView) view.findViewById(R.id.newDataBtn);
            noDataAvailableImage = (ImageView) view.findViewById(R.id.dynamicIcon);
            noDataAvailable = (TextView) view.findViewById(R.id.no_internet_static_txt);
            tryAgainBtn = (Button) view.findViewById(R.id.try_again_btn);
            noDataLyt = (LinearLayout) view.findViewById(R.id.no_internet_layout);

            rowItems = new ArrayList<>();
            productItems = new ArrayList<>();
            totalItems = new ArrayList<>();
            // register looks up the onEventMainThread method below; without registration the
            // background threads' posts would reach no one and the loader would never hide.
            eventBus = new EventBus();
            eventBus.register(this);

            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_homepage);
            swipeRefreshLayout.setOnRefreshListener(this);

            layoutManager = new LinearLayoutManager(getContext());
            scrollToTopIcon.setOnClickListener(this);
            newDataBtn.setOnClickListener(this);
            // Empty cursor so that a load-more triggered before any data arrives can read its
            // fields; notification_modified 0 is what it passes to the server sync in that case.
            lastNotificationItem = new AnouncementsListRowItem();
            lastNotificationItem.notification_modified = 0;
            lastNotificationItem.notification_added = "";

            preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            editor = preferences.edit();

            dynamicListLyt = (LinearLayout) view.findViewById(R.id.list_notif);
            dynamicListLytScroll = (CustomScrollView) view.findViewById(R.id.productListDynamicLytScroll);

            try
            {
                // On finger lift the scroll view's scroller task is started. Returning false
                // leaves the event to the scroll view, so normal scrolling and flinging still
                // work.
                dynamicListLytScroll.setOnTouchListener(new View.OnTouchListener(){
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP)
                        {
                            dynamicListLytScroll.startScrollerTask();
                        }

                        return false;
                    }
                });



                // Runs when the scroll settles. The bottom test adds the view height to the scroll
                // offset and subtracts the bottom padding: with height 1000, scrollY 3000 and
                // padding 0 the visible end is 4000, and a list bottom of exactly 4000 counts as
                // the bottom. The test is exact, so stopping a few pixels short does not load
                // more.
                dynamicListLytScroll.setOnScrollStoppedListener(new CustomScrollView.OnScrollStoppedListener(){
                    @Override
                    public void onScrollStopped() {

                        int height = dynamicListLytScroll.getHeight();
                        int scrollHeight = dynamicListLytScroll.getScrollY();

                        int difference = height + scrollHeight - dynamicListLytScroll.getPaddingBottom();

                        boolean isBottom = dynamicListLyt.getBottom() - difference == 0 ? true :false;

                        boolean isTop =  dynamicListLytScroll.getScrollY() == 0 ? true : false;

                        // top scroll
                        if (!isTop) {
                            // The button shows for any offset above zero and hides only at the
                            // very top.
                            scrollToTopIcon.setVisibility(View.VISIBLE);
                        } else {
                            scrollToTopIcon.setVisibility(View.GONE);
                        }
                        // Load-more starts only at the bottom and only when no other
                        // HomeUpdateThread is active; the bottom progress shown here is hidden by
                        // the code-12 event or by an error event.
                        if(isBottom && !isThreadRunning)
                        {
                            ((HomeActivity)(getContext())).showBottomProgress();
                            HomeUpdateThread syncProducts = new HomeUpdateThread(12);
                            syncProducts.start();
                        }
                    }
                });
                // Adds the strip here, before any card, so it stays the first child of
                // dynamicListLyt.
                drawTopLayout();

            }

            catch(Exception exp)
            {
                exp.printStackTrace();
            }

            // With no rows yet this shows the centre loader rather than the swipe spinner; purpose
            // 10 then reads stored data and posts EB_DATA_LOAD.
            showLoading();
            HomeUpdateThread syncProducts = new HomeUpdateThread(10);
            syncProducts.start();
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }


        return view;
    }

    /**
     * With no rows it shows the centre progress and text and hides the no-data layout; with rows
     * present it shows only the swipe spinner, so the existing cards stay visible while loading.
     */
    private void showLoading() {
        try {
            if (rowItems == null || rowItems.size() == 0) {
                loadingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
                setNoDataLayout(false);
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            } else {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(true);
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Hides both loaders and the no-results text; it does not touch the no-data layout, which
     * callers set on their own.
     */
    private void hideLoading() {
        try {
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            noResults.setVisibility(View.GONE);
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Only acts once the feed has been drawn. It refreshes the badge counts and, when bookmark
     * changes for some notifications are queued in NotificationsSingleton, redraws every card so
     * drawNotificationList can apply and remove those entries; the redraw also redraws the strip
     * with the new counts.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (dynamicListLyt != null && dynamicListLyt.getChildCount() > 0) {
                countNewProducts();
                if (NotificationsSingleton.getInstance().getBookmarkedStatusItemId().size() > 0) {
                    old_size = 0;
                    drawNotificationList(true);
                    old_size = rowItems.size();
                }
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * A swipe starts a server sync unless a load is already running.
     */
    @Override
    public void onRefresh() {
        try {
            DebugHandler.Log("home page updates on refresh called.");

            if (isThreadRunning == false) {
                SyncNotifications();
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Scroll-to-top jumps to the top and shows the toolbar again. The new-data button reloads
     * stored data with purpose 10 after a newer notification was found. Try-again starts a sync as
     * a swipe would.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.scroll_to_top:
                    dynamicListLytScroll.fullScroll(ScrollView.FOCUS_UP);
                    scrollToTopIcon.setVisibility(View.GONE);
                    ((HomeActivity) (getContext())).showToolbar();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.SCROLL_TO_TOP, null);
                    break;
                case R.id.newDataBtn:
                    dynamicListLytScroll.fullScroll(ScrollView.FOCUS_UP);
                    showLoading();
                    newDataBtn.setVisibility(View.GONE);
                    HomeUpdateThread syncNewProducts = new HomeUpdateThread(10);
                    syncNewProducts.start();
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.NEW_UPDATE, null);
                    break;
                case R.id.try_again_btn:
                    if (isThreadRunning == false) {
                        SyncNotifications();
                    }
                    break;

            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Called from HomeUpdateThread after the UI has been told to draw. For each row whose
     * description is null or empty it asks the server to sync that description and then reads the
     * text back from NotificationsCommon into the row. It loops over a copy of rowItems, so
     * changes to the list during the network calls do not break the loop; connectivity is checked
     * per row.
     */
    public void loadDetailedNotifications() {
        try {
            for (AnouncementsListRowItem obj : new ArrayList<>(rowItems)) {
                if ((obj.getDescription() == null || obj.getDescription().equals(""))
                        && (NetworkCommon.IsConnected(getContext()))) {
                    SendToNewApi apiTask = new SendToNewApi(getContext());
                    apiTask.SyncNotificationDescriptionFromCDN(obj.getNotificationId(), 0);
                    obj.setDescription(new NotificationsCommon(getContext()).NotificationText(obj.getNotificationId()));
                }
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Reads three stored counters with codes 1, 2 and 71 into nd_count, jobs_count and ca_count;
     * drawTopLayout's icons reset the counter with the matching code.
     */
    public void countNewProducts() {
        try {
            nd_count = SyncAlarmCommon.getNewProductCount(getContext(), 1, 0);
            jobs_count = SyncAlarmCommon.getNewProductCount(getContext(), 2, 0);
            ca_count = SyncAlarmCommon.getNewProductCount(getContext(), 71, 0);
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(getContext());
    }

    /**
     * Receives this fragment's events on the main thread. An error hides the loaders, shows the
     * no-data layout only when nothing is loaded and redraws whatever rows exist. Other events
     * branch on the action code; any exception while handling them shows the no-data layout.
     */
    public void onEventMainThread(EventBusContext ebc) {
        try {
            if (ebc.isError()) {
                hideLoading();
                ((HomeActivity) (getContext())).hideBottomProgress();
                if (rowItems.size() == 0)
                    setNoDataLayout(true);
                old_size = 0;
                displayList();
                old_size = rowItems.size();
            } else {
                // Load-more result: the new rows are appended without clearing, using old_size
                // from the previous draw. When nothing new came back the method goes on, but code
                // 12 matches none of the branches below, so only the loaders are hidden.
                if (ebc.getActionCode() == 12) {
                    hideLoading();
                    ((HomeActivity) (getContext())).hideBottomProgress();
                    NotificationsSingleton.getInstance().setIsUpdateLoading(false);
                    if (newrowItem != null && !newrowItem.isEmpty()) {
                        drawNotificationList(false);
                        old_size = rowItems.size();
                        return;
                    }
                }


                // After a server sync, with no rows the no-data layout is shown and the strip
                // redrawn. With rows, the first sync builds the list through displayList and later
                // syncs redraw every card.
                if (ebc.getActionCode() == EB_POST_SYNC) {
                    hideLoading();
                    if (rowItems.size() == 0) {
                        setNoDataLayout(true);
                        displayList();
                        old_size = rowItems.size();
                    } else {
                        // make sure to display at least something in the first load
                        if (firstLoad) {
                            firstLoad = false;
                            displayList();
                            old_size = rowItems.size();
                        } else {
                            drawNotificationList(true);
                            old_size = rowItems.size();
                        }
                    }

                    // Asks the host activity to rebuild its options menu after the data changed.
                    getActivity().supportInvalidateOptionsMenu();
                } else if (ebc.getActionCode() == EB_DATA_LOAD) {
                    if (rowItems.size() == 0 && NetworkCommon.IsConnected(getContext())) {
                        HomeUpdateThread syncNotifications = new HomeUpdateThread(11);
                        syncNotifications.start();
                    } else {
                        hideLoading();
                        if (rowItems.size() == 0)
                            setNoDataLayout(true);
                        getActivity().supportInvalidateOptionsMenu();
                        displayList();
                        old_size = rowItems.size();
                    }
                } else if (ebc.getActionCode() == NEW_DATA_LOAD) {
                    newDataBtn.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception exp) {
            hideLoading();
            setNoDataLayout(true);
            DebugHandler.LogException(exp);
        }
    }


    /**
     * When shown, the layout uses a transparent background, hides its icon, shows the no-results
     * text and sends try-again clicks to onClick.
     */
    public void setNoDataLayout(boolean isShowing) {
        try {
            if (isShowing) {
                noDataLyt.setVisibility(View.VISIBLE);
                noDataLyt.setBackgroundColor(getResources().getColor(R.color.transparent));
                noDataAvailableImage.setVisibility(View.GONE);
                noDataAvailable.setText(getString(R.string.no_results_found));
                tryAgainBtn.setOnClickListener(HomepageTabFragment.this);
            } else {
                noDataLyt.setVisibility(View.GONE);
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Clears the singleton's page-refreshed flag when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            NotificationsSingleton.getInstance().setIsPageRefreshed(false);
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Clears the same flag on pause as onStop does.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            NotificationsSingleton.getInstance().setIsPageRefreshed(false);
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Takes the last row as the paging cursor, rebuilds totalItems from rows and products, then
     * redraws the cards. Callers set old_size to 0 first so every row is drawn.
     */
    public void displayList() throws IOException {
        try {
            if (rowItems.size() != 0) {
                lastNotificationItem = rowItems.get(rowItems.size() - 1);
            }

            totalItems = getObjectArrayList(rowItems, productItems, PRODUCT_DIVISOR);
            drawNotificationList(true);


        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }


    /**
     * Online, it shows the loader and starts purpose 11. Offline, it only hides the loaders, and
     * shows the no-data layout when there are no rows, so existing cards stay on screen.
     */
    public void SyncNotifications() {
        try {
            if (NetworkCommon.IsConnected(getContext())) {
                showLoading();
                setNoDataLayout(false);
                HomeUpdateThread syncNotifications = new HomeUpdateThread(11);
                syncNotifications.start();
            } else {
                hideLoading();
                if (rowItems.size() == 0) {
                    setNoDataLayout(true);
                }
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * Each time the tab becomes visible the visit is logged. When a pop-up product has been
     * chosen, today's counter, stored under a key built from the current date, is read and
     * increased by one. The pop-up opens only when the read value is exactly 2: read values 0 and
     * 1 store 1 and 2, value 2 opens it and stores 3, after which purpose 10 stops choosing
     * products today.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {


        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                DebugHandler.Log("ANOT_UPDATE");
                AnalyticsManager.AddTrackEvent(getContext(), AnalyticsConstants.HOME_PAGE);

                // Show popUp to user only if we have all the info
                if(mProductIdForPopUp > 0) {
                    int previousNumberOfLaunch = SessionManager.getPreferences(IxsaNoApp.getCustomAppContext(), "launch_time_in_a_day_" + DateTimeHelper.GetCurrentDate());
                    if (previousNumberOfLaunch == 2 && isPopUpShowing == false) {
                        RecommendProductPopUp mProductPopUp = new RecommendProductPopUp(getActivity(), mProductIdForPopUp, selectedExamCategoryId);
                        mProductPopUp.initProductPopUp();
                        isPopUpShowing = true;
                    }
                    SessionManager.setPreferences(IxsaNoApp.getCustomAppContext(), "launch_time_in_a_day_" + DateTimeHelper.GetCurrentDate(), ++previousNumberOfLaunch);
                }
            } catch (Exception exp) {
                DebugHandler.LogException(exp);
            }
        }
    }

    /**
     * Merges rows and products, putting a product wherever the merged list size mod n equals n -
     * 1. With n = 4 the order is r1, r2, r3, p1, r4, r5, r6, p2. Once either list runs out the
     * merge stops; leftover rows are appended and leftover products dropped, so with no products
     * the rows come back in order. Each placed product raises globalProductCounter. n must be
     * positive.
     */
    private ArrayList<Object> getObjectArrayList(ArrayList<AnouncementsListRowItem> anouncementsListRowItems,
                                                 ArrayList<RecommendedUserCardListRowItem> recommendedUserCardList, int n) {
        ArrayList<Object> totalItems = new ArrayList<>();
        int q = 0;
        int p = 0;
        try {
            DebugHandler.Log("anouncementsListRowItems size :" + anouncementsListRowItems.size() + "Recommendd product List :" + recommendedUserCardList.size());

            while (p < anouncementsListRowItems.size() && q < recommendedUserCardList.size()) {
                if (totalItems.size() % n == n - 1) {
                    //n is the divisor for product
                    totalItems.add(recommendedUserCardList.get(q++));
                    globalProductCounter++;
                } else {
                    totalItems.add(anouncementsListRowItems.get(p++));
                }
            }
            while (p < anouncementsListRowItems.size()) {
                totalItems.add(anouncementsListRowItems.get(p++));
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
        return totalItems;
    }


    /**
     * Inflates the icon strip and appends it to dynamicListLyt, so it is the first child only when
     * the column is empty. A badge shows "count + new_text" only for a count above zero. Each icon
     * opens its section, logs the count, resets the stored counter with the same code
     * countNewProducts reads, and hides its badge at once.
     */
    public void drawTopLayout() {

        try {

            View view = LayoutInflater.from(getContext()).inflate(R.layout.home_top_ca_layout, null);
            LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.current_affairs_layout);
            TextView ca_button = (TextView) view.findViewById(R.id.ca_icon_home);
            TextView nd_icon = (TextView) view.findViewById(R.id.nd_icon_home);
            TextView jobs_icon = (TextView) view.findViewById(R.id.jobs_icon_home);
            final TextView jobs_count_home = (TextView) view.findViewById(R.id.new_jobs_count);
            final TextView ca_count_home = (TextView) view.findViewById(R.id.new_ca_count);
            final TextView nd_count_home = (TextView) view.findViewById(R.id.new_nd_count);

            if (ca_count > 0) {
                ca_count_home.setVisibility(View.VISIBLE);
                ca_count_home.setText(ca_count + " " + getContext().getString(R.string.new_text));
            } else {
                ca_count_home.setVisibility(View.GONE);
            }
            if (nd_count > 0) {
                nd_count_home.setVisibility(View.VISIBLE);
                nd_count_home.setText(nd_count + " " + getContext().getString(R.string.new_text));
            } else {
                nd_count_home.setVisibility(View.GONE);
            }
            if (jobs_count > 0) {
                jobs_count_home.setVisibility(View.VISIBLE);
                jobs_count_home.setText(jobs_count + " " + getContext().getString(R.string.new_text));
            } else {
                jobs_count_home.setVisibility(View.GONE);
            }

            ca_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationCommon.openCurrentAffairs(getContext());
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.CURRENT_AFFAIRS, String.valueOf(ca_count));
                    SyncAlarmCommon.resetNewProductCount(getContext(), 71, 0);
                    ca_count_home.setVisibility(View.GONE);
                }
            });

            nd_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NavigationCommon.openArticles(getContext(), 1);
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.NEWS_ARTICLES, String.valueOf(nd_count));
                    SyncAlarmCommon.resetNewProductCount(getContext(), 1, 0);
                    nd_count_home.setVisibility(View.GONE);
                }
            });

            jobs_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NavigationCommon.openArticles(getContext(), 2);
                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.JOB_ALERTS, String.valueOf(jobs_count));
                    SyncAlarmCommon.resetNewProductCount(getContext(), 2, 0);
                    jobs_count_home.setVisibility(View.GONE);
                }
            });


            dynamicListLyt.addView(view);
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }

    /**
     * With isAllcleared true and cards present, the column is emptied, the slot counters reset and
     * the strip added again before drawing. Rows at positions up to old_size are skipped. Example:
     * 20 rows drawn with old_size 20 and load-more adding 10, the call with false draws rows 21 to
     * 30, and slots after rows 25 and 30 carry on from the earlier count and adCount.
     */
    public void drawNotificationList(boolean isAllcleared) {
        try {
            itemPosition = 1;
            if (dynamicListLyt.getChildCount() > 1 && isAllcleared) {
                dynamicListLyt.removeAllViews();
                adCount = 1;
                count = 0;
                drawTopLayout();
            }
            for (final AnouncementsListRowItem row : rowItems) {

                LayoutInflater inflater = LayoutInflater.from(getContext());

                if (itemPosition > old_size) {
                    View view = inflater.inflate(R.layout.activity_home_list_item, null);

                    CardView list_notif = (CardView) view.findViewById(R.id.homepageListItemCardView);
                    LinearLayout share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
                    LinearLayout like_layout = (LinearLayout) view.findViewById(R.id.like_layout);
                    LinearLayout social_lyt_card = (LinearLayout) view.findViewById(R.id.social_lyt_card);
                    TextView cardType = (TextView) view.findViewById(R.id.card_type);
                    TextView cardTime = (TextView) view.findViewById(R.id.card_time);
                    TextView cardQuestion = (TextView) view.findViewById(R.id.cardQuestion);
                    TextView card_like_comments = (TextView) view.findViewById(R.id.card_like_comments);
                    TextView cardLikeView = (TextView) view.findViewById(R.id.cardLikeView);
                    TextView cardShareView = (TextView) view.findViewById(R.id.cardShareView);
                    TextView card_read_now = (TextView) view.findViewById(R.id.card_read_now);
                    ImageView cardImage = (ImageView) view.findViewById(R.id.cardImgNotification);
                    ImageView like_icon_card = (ImageView) view.findViewById(R.id.like_icon_card);
                    ImageView comment_icon_card = (ImageView) view.findViewById(R.id.comment_icon_card);
                    ImageView share_icon_card = (ImageView) view.findViewById(R.id.share_icon_card);
                    final String title = row.getTitle();
                    final int is_already_liked = row.getIs_already_liked();

                    // Titles are HTML, so they are rendered through Html.fromHtml rather than
                    // shown as raw text.
                    cardQuestion.setText(Html.fromHtml(title));
                    cardTime.setText(convertTime(row.getNotificationAdded()));

                    // Read cards use the light colour and read share icon; unread cards use the
                    // unread colour with an accent "read now" label.
                    isRead = row.getIs_read();

                    if (isRead == 1) {

                        cardQuestion.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                        cardType.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                        cardLikeView.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                        cardShareView.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                        card_read_now.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                        share_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.share_read));

                    } else {

                        cardQuestion.setTextColor(getContext().getResources().getColor(R.color.colorUnread));
                        cardType.setTextColor(getContext().getResources().getColor(R.color.colorUnread));
                        cardLikeView.setTextColor(getContext().getResources().getColor(R.color.colorUnread));
                        cardShareView.setTextColor(getContext().getResources().getColor(R.color.colorUnread));
                        share_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.share_unread));
                        card_read_now.setTextColor(getContext().getResources().getColor(R.color.accentColor));
                    }

                    // The count label uses the singular string for exactly one bookmark and the
                    // plural for more; at zero it is hidden.
                    if (row.getTotal_likes() > 0) {
                        card_like_comments.setVisibility(View.VISIBLE);

                        if (row.getTotal_likes() == 1) {
                            card_like_comments.setText(row.getTotal_likes() + " " + getContext().getString(R.string.bookmark));
                        } else {
                            card_like_comments.setText(row.getTotal_likes() + " " + getContext().getString(R.string.bookmarks));
                        }

                    } else {
                        card_like_comments.setVisibility(View.GONE);
                    }
                    cardLikeView.setText(getContext().getString(R.string.bookmark));

                    // A bookmark state queued in the singleton for this notification wins over the
                    // row's own value and is copied into the row; the entry is then removed so it
                    // applies only once. A queued 0 shows the unbookmarked icon matching the read
                    // state; any other value shows the gold bookmark.
                    NotificationsSingleton sin_obj = NotificationsSingleton.getInstance();
                    if (sin_obj.getBookmarkedStatusItemId().size() > 0 &&
                            sin_obj.getBookmarkedStatusItemId().containsKey(row.getNotificationId())) {

                        if (sin_obj.getBookmarkedStatusItemId().get(row.getNotificationId()) == 0) {
                            row.setIs_already_liked(sin_obj.getBookmarkedStatusItemId().get(row.getNotificationId()));
                            cardLikeView.setText(getContext().getString(R.string.bookmark));
                            
                            if(isRead==1) {
                                like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.un_bookmarked_read));
                            }else{
                                like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.un_bookmarked));
                            }
                        } else {
                            row.setIs_already_liked(sin_obj.getBookmarkedStatusItemId().get(row.getNotificationId()));
                            cardLikeView.setText(getContext().getString(R.string.bookmark));
                            cardLikeView.setTextColor(getContext().getResources().getColor(R.color.golden_yellow));
                            like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bookmark));

                        }
                        sin_obj.getBookmarkedStatusItemId().remove(row.getNotificationId());
                    } else if (is_already_liked == 0) {
                        cardLikeView.setText(getContext().getString(R.string.bookmark));
                        if(isRead==1) {
                            like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.un_bookmarked_read));
                        }else{
                            like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.un_bookmarked));
                        }

                    } else {
                        cardLikeView.setText(getContext().getString(R.string.bookmark));
                        cardLikeView.setTextColor(getContext().getResources().getColor(R.color.golden_yellow));
                        like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bookmark));
                    }

                    // The label stays empty for a type that matches none of the constants; a
                    // non-empty subtype below replaces the label for any type.
                    String str_notification_type = "";

                    if (row.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_question_bank);
                    } else if (row.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_articles);
                    } else if (row.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_exam);
                    } else if (row.getNotificationType() == NotificationConstants.JOB_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_job);
                    } else if (row.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_individual);
                    } else if (row.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_aits);
                    } else if (row.getNotificationType() == NotificationConstants.ANNOUNCEMENT_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_announcement);
                    } else if (row.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_update);
                    } else if (row.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_mocktest);
                    } else if (row.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                        str_notification_type = getContext().getString(R.string.notif_ebook);
                    } else if (row.getNotificationType() == NotificationConstants.HOME_DELIVERY_NOTIFICATION){
                        str_notification_type = getContext().getString(R.string.notif_home_delivery);
                    }

                    if (row.getSubType() != null && !row.getSubType().equalsIgnoreCase("")) {
                        str_notification_type = row.getSubType();
                    }

                    cardType.setText(Html.fromHtml(str_notification_type));

                    // The like and share row and the bookmark count are hidden for these six types
                    // and shown for all others.
                    if (row.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION
                            || row.getNotificationType() == NotificationConstants.ANNOUNCEMENT_NOTIFICATION
                            || row.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION
                            || row.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION
                            || row.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION
                            || row.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                        social_lyt_card.setVisibility(View.GONE);
                        card_like_comments.setVisibility(View.GONE);
                    } else {
                        social_lyt_card.setVisibility(View.VISIBLE);
                        card_like_comments.setVisibility(View.VISIBLE);
                    }

                    // Picasso loads the image in the background and shows the placeholder until it
                    // arrives.
                    if (row.isImageNotification() == 1) {
                        Picasso.with(getContext()).load(row.getNotificationImageUrl())
                                .placeholder(R.drawable.product_page_placeholder_with_text).into(cardImage);
                        cardImage.setVisibility(View.VISIBLE);
                    }

                    // The card and both action layouts take the inflated root's id.
                    list_notif.setId(view.getId());
                    like_layout.setId((view.getId()));
                    share_layout.setId(view.getId());


                    // Image notifications carry an app link and open a screen picked by type; any
                    // other notification opens the detail screen. The product id is the text
                    // between the first '=' and the last '&': "a?id=42&x=1" gives 42. A link
                    // without both characters, or with another '&' after the id, throws here and
                    // is reported, so no intent is built if the id cannot be read.
                    list_notif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = null;
                            if (row.isImageNotification() == 1) {
                                try {
                                    String applinkStr = row.getNotificationAppUrl();
                                    if (row.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                                        int mProductId = Integer.parseInt(applinkStr.substring(applinkStr.indexOf("=") + 1, applinkStr.lastIndexOf("&")));
                                        DebugHandler.Log("product id " + mProductId);
                                        intent = new Intent(getContext(), ProductInfoActivity.class);
                                        intent.putExtra("calling_activity", getClass().getName());
                                        intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getContext(), mProductId));

                                        intent.putExtra(IntentConstants.PRODUCT_ID, mProductId);

                                    } else if (row.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {

                                        int mProductId = Integer.parseInt(applinkStr.substring(applinkStr.indexOf("=") + 1, applinkStr.lastIndexOf("&")));
                                        DebugHandler.Log("product id " + mProductId);
                                        // Live test series: a status of 0 or -1 opens the store
                                        // list with need_refresh set. Otherwise an unregistered
                                        // student gets registration, a registered one who has not
                                        // attempted the test gets the time-slot timer, and one who
                                        // has attempted gets the result screen, with the test ids
                                        // from AllIndiaTestInfo.
                                        int status = MockTestSyncCommon.GetMockTestSeriesStatus(getContext(), mProductId);
                                        if (status == 0 || status == -1) {
                                            intent = new Intent(getContext(), StoreActivity.class);
                                            intent.putExtra("product_type", 61);
                                            int exam_cat = new NotificationsCommon(getContext()).getNotificationExamCategory(row.getNotificationId());
                                            intent.putExtra("exam_category", exam_cat);
                                            intent.putExtra("need_refresh", 1);


                                        } else {
                                            try {
                                                StudentAITSData obj = StudentAITSData.GetStudentAITSData(getContext(), mProductId);

                                                if (!obj.isRegistered()) {
                                                    intent = new Intent(getContext(), RegistrationSubmitTestSeries.class);
                                                    intent.putExtra(IntentConstants.PRODUCT_ID, mProductId);
                                                    intent.putExtra(IntentConstants.NEED_REGISTRATION, 0);
                                                } else {
                                                    if (!obj.isTestAttempted()) {
                                                        // attempt test or show timer
                                                        intent = new Intent(getContext(), AITSTimeSlotTimerActivity.class);
                                                        intent.putExtra(IntentConstants.PRODUCT_ID, mProductId);
                                                    } else {
                                                        // show result

                                                        AllIndiaTestInfo info = AllIndiaTestInfo.getAitsInfo(getContext(), mProductId);


                                                        intent = new Intent(getContext(), ResultAITSTimer.class);

                                                        intent.putExtra(IntentConstants.MODEL_TEST_ID, info.getMockTestId());
                                                        intent.putExtra(IntentConstants.TEST_TYPE_ID, info.getTestTypeId());
                                                        intent.putExtra(IntentConstants.LIVE_TEST_ID, info.getAitsId());
                                                        intent.putExtra(IntentConstants.PRODUCT_ID, mProductId);
                                                        intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                                                        intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                                                        intent.putExtra(IntentConstants.FINISHED, 1);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    }

                                                }
                                            } catch (OTException exp) {
                                                DebugHandler.LogException(exp);
                                            }


                                        }


                                    } else if (row.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                                        int mProductId = Integer.parseInt(applinkStr.substring(applinkStr.indexOf("=") + 1, applinkStr.lastIndexOf("&")));
                                        DebugHandler.Log("product id " + mProductId);
                                        intent = new Intent(getContext(), ProductInfoActivity.class);
                                        intent.putExtra("calling_activity", getClass().getName());
                                        intent.putExtra(IntentConstants.PRODUCT_ID, mProductId);
                                        intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getContext(), mProductId));

                                    } else if (row.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                                        int mProductId = Integer.parseInt(applinkStr.substring(applinkStr.indexOf("=") + 1, applinkStr.lastIndexOf("&")));
                                        DebugHandler.Log("product id " + mProductId);
                                        intent = new Intent(getContext(), ProductInfoActivity.class);
                                        intent.putExtra("calling_activity", getClass().getName());
                                        intent.putExtra(IntentConstants.PRODUCT_ID, mProductId);
                                        intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getContext(), mProductId));
                                    } else if (row.getNotificationType() == NotificationConstants.HOME_DELIVERY_NOTIFICATION) {
                                        int mProductId = Integer.parseInt(applinkStr.substring(applinkStr.indexOf("=") + 1, applinkStr.lastIndexOf("&")));
                                        DebugHandler.Log("product id " + mProductId);
                                        intent = new Intent(getContext(),PdProductInfoActivity.class);
                                        intent.putExtra("calling_activity", getClass().getName());
                                        intent.putExtra(IntentConstants.PRODUCT_ID, mProductId);
                                        intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getContext(), mProductId));

                                    } else if (row.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                                        String appPackageName = getContext().getPackageName();
                                        DebugHandler.Log(appPackageName);

                                        try {
                                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                        } catch (ActivityNotFoundException anfe) {
                                            DebugHandler.Log("market not found");
                                        }

                                    }

                                    // Every intent built for an image notification also carries
                                    // its source, type and notification id.
                                    if (intent != null) {
                                        intent.putExtra("source_id", IntentConstants.OPEN_FROM_ANNOUNCEMENT);
                                        intent.putExtra("source_notif_type", row.getNotificationType());
                                        intent.putExtra("notificationId", row.getNotificationId());
                                    }
                                } catch (Exception exp) {
                                    DebugHandler.ReportException(getContext(),exp);
                                }
                            } else {
                                // notification_position is the row's index in rowItems;
                                // notification_group is 1 for articles, 2 for exam and job
                                // notifications and left out for other types.
                                intent = new Intent(getContext(), HomePageNotificationDetailActivity.class);
                                intent.putExtra("notification_id", row.getNotificationId());
                                intent.putExtra("notification_title", row.getTitle());
                                intent.putExtra("notification_position", rowItems.indexOf(row));
                                if(row.getNotificationType()== NotificationConstants.ARTICLE_NOTIFICATION){
                                    intent.putExtra("notification_group",1);
                                }else if(row.getNotificationType()== NotificationConstants.EXAM_NOTIFICATION ||
                                        row.getNotificationType()== NotificationConstants.JOB_NOTIFICATION){
                                    intent.putExtra("notification_group",2);
                                }
                            }

                            // The catch keeps the app running when no activity on the device
                            // handles the intent.
                            if (intent != null) {
                                try {
                                    getContext().startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    DebugHandler.Log("activity not found");
                                }
                            }


                            flag_read = 0;

                            // A card with a description is greyed as read at once; one without is
                            // greyed only when online. A bookmarked card keeps its gold bookmark
                            // colour. The read status is saved after this either way.
                            if (row.getDescription() != null && !row.getDescription().isEmpty()) {

                                DebugHandler.Log("Announcement DEscription " + row.getDescription());

                                isRead = 1;

                                row.setIs_read(isRead);

                                cardQuestion.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                cardType.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                cardShareView.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                card_read_now.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                share_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.share_read));

                                if (row.getIs_already_liked() == 0) {
                                    cardLikeView.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                    like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.un_bookmarked_read));
                                }
                            } else {

                                if (NetworkCommon.IsConnected(getContext())) {

                                    isRead = 1;

                                    row.setIs_read(isRead);

                                    cardQuestion.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                    cardType.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                    cardShareView.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                    card_read_now.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                    share_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.share_read));

                                    if (row.getIs_already_liked() == 0) {
                                        cardLikeView.setTextColor(getContext().getResources().getColor(R.color.lightTextRead));
                                        like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.un_bookmarked_read));
                                    }

                                }

                            }

                            // Stores the read flag for this notification and logs the open with
                            // the card's type label.
                            NotificationsCommon.setReadStatusForArticle(getContext(), row.getNotificationId());
                            AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.UPDATE_OPEN, cardType.getText().toString());

                        }
                    });

                    // A long press asks to confirm deletion. Confirming starts NotificationTask
                    // with the row's current index, removes the row from rowItems, then redraws
                    // every card. Returning true keeps the long press from also counting as a
                    // click.
                    list_notif.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DebugHandler.Log("Long Clicked");
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(getContext().getString(R.string.warning));
                            builder.setMessage(getContext().getString(R.string.delete_notification));
                            builder.setPositiveButton(getContext().getString(com.artifex.mupdfdemo.R.string.delete), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    int notificationId = row.getNotificationId();
                                    NotificationTask task = new NotificationTask(notificationId, DELETE_NOTIFICATION_TASK, rowItems.indexOf(row));
                                    task.execute();
                                    // The index for the task is read before the row is removed;
                                    // old_size 0 makes the redraw draw every remaining row.
                                    old_size = 0;
                                    rowItems.remove(row);
                                    drawNotificationList(true);
                                    old_size = rowItems.size();
                                    AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.UPDATE_DELETE, cardType.getText().toString());
                                }
                            });
                            builder.setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                            return true;
                        }
                    });


                    // Only for signed-in users, otherwise the login dialog opens. The toggle flips
                    // the row's bookmark, moves the count by one and updates the card before
                    // saving: a bookmarked row with 3 becomes unbookmarked with 2, and an
                    // unbookmarked row with 0 shows "1 bookmark". NotificationTask then stores the
                    // new state.
                    like_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (AccountCommon.IsLoggedIn(getContext())) {
                                int total = row.getTotal_likes();
                                int newLiked = 0;
                                if (row.getIs_already_liked() == 1) {
                                    total = total - 1;
                                    newLiked = 0;
                                    cardLikeView.setText(getContext().getString(R.string.bookmark));
                                    cardLikeView.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                                    like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.un_bookmarked));

                                } else {
                                    total = total + 1;
                                    newLiked = 1;
                                    cardLikeView.setText(getContext().getString(R.string.bookmark));
                                    cardLikeView.setTextColor(getContext().getResources().getColor(R.color.golden_yellow));
                                    like_icon_card.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bookmark));

                                }
                                row.setTotal_likes(total);
                                row.setIs_already_liked(newLiked);
                                if (total > 0) {
                                    card_like_comments.setVisibility(View.VISIBLE);
                                    if (total == 1) {
                                        card_like_comments.setText(total + " " + getContext().getString(R.string.bookmark));
                                    } else {
                                        card_like_comments.setText(total + " " + getContext().getString(R.string.bookmarks));
                                    }

                                } else {
                                    card_like_comments.setVisibility(View.GONE);

                                }
                                NotificationTask task = new NotificationTask(newLiked, row.getNotificationId(), rowItems.indexOf(row), total, BOOK_MARK_TASK);
                                task.execute();
                                AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.BOOKMARK, cardType.getText().toString());
                            } else {
                                UICommon.showLoginDialog(getContext(), 0, "", 0, LoginConstants.HomeActivityTracking);
                            }


                        }
                    });

                    // Shares through NavigationCommon with the title, id and type of this card.
                    share_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationCommon.shareNotification(getActivity(), title, row.getNotificationId(), row.getNotificationType());
                            AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.SHARE, cardType.getText().toString());
                        }
                    });

                    // The card is appended first, so the slot added below for this position comes
                    // after it.
                    dynamicListLyt.addView(view);

                    // Slot rule: with 2 products, the slot after row 5 is product 1 (count 0),
                    // after 10 an ad (count 1), after 15 product 2 (count 2), after 20 an ad, and
                    // after 25 an ad because adCount 3 is past the product list.
                    if (itemPosition % HomepageTabFragment.FB_ADS_GAP == 0) {
                        // count is the counter for homepage ads
                        if (count % 2 == 0 && productItems.size() > 0 && adCount - 1 < productItems.size()) {
                            final RecommendedUserCardListRowItem productInfo = productItems.get(adCount - 1);
                            // The card position is held in a final local for the click handlers;
                            // analytics gets it plus one.
                            final int productPosition = itemPosition;
                            View view1 = inflater.inflate(R.layout.activity_home_recommend_prod_list_item, null);
                            final CardView homepageListItemCardView = (CardView) view1.findViewById(R.id.homepageListItemCardView);
                            final LinearLayout card_item_ll = (LinearLayout) view1.findViewById(R.id.card_item_ll);
                            final TextView subscribe_btn = (TextView) view1.findViewById(R.id.subscribe_btn);
                            final TextView card_type = (TextView) view1.findViewById(R.id.card_type);
                            final TextView card_product_name = (TextView) view1.findViewById(R.id.card_product_name);
                            final TextView card_publisher_name = (TextView) view1.findViewById(R.id.card_publisher_name);
                            final ImageView card_product_image = (ImageView) view1.findViewById(R.id.card_product_image);

                            card_type.setText(productInfo.getCard_heading_name());
                            card_product_name.setText(productInfo.getCard_title());
                            card_publisher_name.setText("By:" + productInfo.getPublisher_name());
                            card_item_ll.setId(view.getId());
                            subscribe_btn.setId(view.getId());

                            // The stored image value is turned into a full path by ProductCommon
                            // before Picasso loads it.
                            String productImageUrl = new ProductCommon().getProductImagePath(productInfo.getImage_url());

                            Picasso.with(getContext())
                                    .load(productImageUrl)
                                    .placeholder(R.drawable.product_page_placeholder_with_text)
                                    .into(card_product_image);

                            // The tile and its subscribe button open the same product screen with
                            // the same extras and send the same two analytics events; analytics
                            // failures are only logged, after the screen has started.
                            card_item_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(getContext(), ProductInfoActivity.class);
                                    intent.putExtra(IntentConstants.PRODUCT_ID, productInfo.getProduct_id());
                                    intent.putExtra("exam_category", productInfo.getExam_category());
                                    intent.putExtra("list_attribute", "Recommended Product Tiles");
                                    getContext().startActivity(intent);
                                    try
                                    {
                                        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, productInfo.getCard_title());
                                        AnalyticsManager.sendProductClick(getContext(), "Recommended Product Tiles", productInfo.getProduct_id(), productInfo.getCard_title(), productInfo.getPublisher_name(), productInfo.getCard_heading_name(),
                                                productInfo.product_price, productPosition+1,"Home Page");
                                    }
                                    catch(Exception exp)
                                    {
                                        DebugHandler.LogException(exp);
                                    }
                                }
                            });
                            subscribe_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), ProductInfoActivity.class);
                                    intent.putExtra(IntentConstants.PRODUCT_ID, productInfo.getProduct_id());
                                    intent.putExtra("exam_category", productInfo.getExam_category());
                                    intent.putExtra("list_attribute", "Recommended Product Tiles");
                                    getContext().startActivity(intent);

                                    try
                                    {
                                        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, productInfo.getCard_title());
                                        AnalyticsManager.sendProductClick(getContext(), "Recommended Product Tiles", productInfo.getProduct_id(), productInfo.getCard_title(), productInfo.getPublisher_name(), productInfo.getCard_heading_name(),
                                                productInfo.product_price, productPosition+1,"Home Page");
                                    }
                                    catch(Exception exp)
                                    {
                                        DebugHandler.LogException(exp);
                                    }
                                }
                            });
                            // adCount moves on only when a tile is really added, so an ad slot
                            // does not use up a product.
                            adCount++;
                            dynamicListLyt.addView(view1);
                        } else {
                            // Native ads displaying on home page
                            if (new RemoteConfigCommon().getListingAd() == 1) {
                                // Remote config picks the slot type: 1 shows a native ad in the
                                // cover layout, 2 fills a container with a DFP native ad, and any
                                // other value shows a native ad in a text-only layout.
                                View fbNativeCoverView = inflater.inflate(R.layout.fb_native_cover_ad, null);
                                dynamicListLyt.addView(fbNativeCoverView);
                                AdShowCommon mAdShow = new AdShowCommon();
                                mAdShow.showNativeAd(fbNativeCoverView, getContext(), "FB_NATIVE_PLACEMENT_ID");
                            } else if(new RemoteConfigCommon().getListingAd() == 2) {
                                // Ad from google
                                LinearLayout nativeAdLayout = (LinearLayout)inflater.inflate(R.layout.adview_dynamic_container, null);
                                dynamicListLyt.addView(nativeAdLayout);
                                AdShowCommon mAdShow = new AdShowCommon();
                                mAdShow.showDFPNativeAd(nativeAdLayout, getContext());
                            } else {
                                View fbNativeCoverView = inflater.inflate(R.layout.ad_native_only_text_layout_homepage, null);
                                dynamicListLyt.addView(fbNativeCoverView);
                                AdShowCommon mAdShow = new AdShowCommon();
                                mAdShow.showNativeAd(fbNativeCoverView, getContext(), "FB_NATIVE_PLACEMENT_ID");
                            }
                        }
                        // count moves on for every slot, tile or ad, which keeps the even and odd
                        // alternation.
                        count++;
                    }
                }
                // Raised for every row, drawn or skipped, so slot positions follow each row's
                // index in rowItems rather than how many cards this call drew.
                itemPosition++;
            }
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
    }


    // purpose 10: load stored updates, 11: sync all updates, 12: load more updates
    class HomeUpdateThread extends Thread {

        /**
         * Work code from the comment above; any other value runs none of the branches.
         */
        int purpose = -1;

        public HomeUpdateThread(int purpose) {
            super();
            this.purpose = purpose;

        }

        /**
         * Runs the chosen work off the UI thread and reports only through eventBus posts, which
         * onEventMainThread handles. The flag is checked and set at the start; a second thread
         * finds it set and returns without posting.
         */
        @Override
        public void run() {
            super.run();
            DebugHandler.Log("running home update page thread with purpose" + this.purpose);
            // Read before the work so purpose 10 can run its first-launch check; that check writes
            // the flag back as false.
            boolean isFirstLaunch = preferences.getBoolean(SharedPreferenceConstants.APP_SESSION, false);
            if (isThreadRunning == false) {
                isThreadRunning = true;

                try {

                    // The sync is full only when the store holds no notifications, otherwise it is
                    // incremental. The rereads replace rowItems only when they return rows, so an
                    // empty result keeps the cards already loaded.
                    if (purpose == 11) {

                        old_size = 0;
                        loadDetails = true;
                        ArrayList<AnouncementsListRowItem> anouncementsListRowItems;
                        boolean isFullSync = new NotificationsCommon(getContext()).
                                AccessNotificationsAll("").size() > 0 ? false : true;
                        new SyncApiCommon(getContext()).SyncNotifications(0, 0, isFullSync);
                        anouncementsListRowItems = new NotificationsCommon(getContext()).AccessNotificationsAll("");

                        if (anouncementsListRowItems.size() > 0) {
                            lastNotificationItem = anouncementsListRowItems.get(anouncementsListRowItems.size() - 1);
                            rowItems.clear();
                            for (AnouncementsListRowItem i : anouncementsListRowItems)
                                rowItems.add(i);
                        }

                        countNewProducts();
                        // The UI is told before descriptions are fetched, and the flag is cleared
                        // first, so the cards draw without waiting and a refresh or load-more can
                        // start while descriptions are still loading.
                        eventBus.post(new EventBusContext(EB_POST_SYNC));
                        isThreadRunning = false;
                        if (rowItems.size() > 0 && rowItems != null && loadDetails) {
                            loadDetails = false;
                            loadDetailedNotifications();
                        }
                        previousTotal = 0;
                    }

                    // Load-more reads stored rows past the cursor. With none stored and a
                    // connection, it syncs from the server starting at the cursor's modified
                    // value; the reread sits in finally so it runs even when that sync throws.
                    if (purpose == 12) {
                        DebugHandler.Log("Loading more data");
                        NotificationsSingleton.getInstance().setIsUpdateLoading(true);
                        NotificationsCommon notificationsCommon = new NotificationsCommon(getContext());
                        newrowItem = notificationsCommon.AccessNotificationsAll(lastNotificationItem.notification_added);
                        DebugHandler.Log("New item count is " + newrowItem.size());


                        if (newrowItem.size() == 0) {
                            try {
                                if (NetworkCommon.IsConnected(getContext())) {
                                    DebugHandler.Log("Syncing new items");
                                    SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
                                    DebugHandler.Log("Last Item displayed time is " + lastNotificationItem.notification_added);
                                    syncApiCommon.SyncNotifications(0, lastNotificationItem.notification_modified, false);
                                }
                            } catch (Exception exp) {
                                DebugHandler.LogException(exp);
                            } finally {
                                newrowItem = notificationsCommon.AccessNotificationsAll(lastNotificationItem.notification_added);
                                DebugHandler.Log("New item count after sync " + newrowItem.size());
                            }
                        }

                        // New rows are appended to rowItems, merged with the products not yet
                        // placed, added to totalItems, and the cursor moves to the last new row.
                        newproductItems = new ArrayList<>();
                        if (!newrowItem.isEmpty()) {
                            DebugHandler.Log("new items added to list. count" + newrowItem.size());
                            for (AnouncementsListRowItem i : newrowItem) {
                                rowItems.add(i);
                            }
                            for (int i = globalProductCounter; i < productItems.size(); i++) {
                                newproductItems.add(productItems.get(i));
                            }
                            temptotalItems = getObjectArrayList(newrowItem, newproductItems, PRODUCT_DIVISOR);
                            for (Object row : temptotalItems) {
                                totalItems.add(row);
                            }

                            lastNotificationItem = newrowItem.get(newrowItem.size() - 1);
                        }
                        // Posted even when nothing new was found, so the loaders are hidden.
                        eventBus.post(new EventBusContext(12));

                    }

                    // Initial load: loads the recommended products and replaces rowItems with all
                    // stored rows. The cursor's modified value is reset first; with no stored rows
                    // that reset cursor stays in use.
                    if (purpose == 10) {
                        old_size = 0;
                        productItems = ProductCommon.getRecommendedProductList(getActivity(), 0);

                        NotificationsCommon notificationsCommon = new NotificationsCommon(getContext());
                        rowItems = notificationsCommon.AccessNotificationsAll("");
                        lastNotificationItem.notification_modified = 0;
                        if (rowItems.size() > 0) {
                            lastNotificationItem = rowItems.get(rowItems.size() - 1);
                        }
                        countNewProducts();
                        eventBus.post(new EventBusContext(EB_DATA_LOAD));
                        isThreadRunning = false;
                        if (rowItems.size() > 0 && rowItems != null && loadDetails) {
                            loadDetails = false;
                            loadDetailedNotifications();
                        }
                        previousTotal = 0;

                        // On the first launch of a session with stored rows, an incremental sync
                        // runs and, if NotificationsCommon reports something newer than the first
                        // row's id, the new-data button is offered instead of redrawing. The
                        // session flag is cleared so this runs once.
                        if (isFirstLaunch && rowItems.size() > 0) {
                            SyncApiCommon sync = new SyncApiCommon(getContext());
                            sync.SyncNotifications(0, 0, false);

                            boolean isNew = new NotificationsCommon(getContext()).CheckNewNotification(rowItems.get(0).getNotificationId());
                            editor.putBoolean(SharedPreferenceConstants.APP_SESSION, false);
                            editor.commit();
                            if (isNew) {
                                eventBus.post(new EventBusContext(NEW_DATA_LOAD));
                            }
                        }

                        // Get Selected Exam category Id to show PopUp
                        if (AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext()) != 0) {
                            selectedExamCategoryId = AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext());
                        }

                        // Chooses a pop-up product only while today's launch counter is 2 or less,
                        // which covers the visits up to and including the one that opens the
                        // pop-up.
                        int previousNumberOfLaunch = SessionManager.getPreferences(IxsaNoApp.getCustomAppContext(), "launch_time_in_a_day_" + DateTimeHelper.GetCurrentDate());
                        if (previousNumberOfLaunch <= 2) {

                            // First recommended product of each store product type, keyed by product id
                            LinkedHashMap<String, ProductData> productDataLinkedHashMap = new LinkedHashMap<>();

                            // Three lookups for the exam category, with type codes 61, 63 and 62,
                            // each in its own try so one failure does not stop the others. Each
                            // adds only the first entry of its map; two lookups giving the same
                            // product id leave one entry.
                            LinkedHashMap<String, ProductData> catHomeTestLink= new LinkedHashMap<String, ProductData>();
                            try {
                                catHomeTestLink = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 61));
                                if (catHomeTestLink != null && catHomeTestLink.size() > 0) {
                                    productDataLinkedHashMap.put(String.valueOf(catHomeTestLink.get(catHomeTestLink.keySet().toArray()[0]).getProductId()), catHomeTestLink.get(catHomeTestLink.keySet().toArray()[0]));
                                }
                            } catch (Exception exp) {
                                DebugHandler.ReportException(getContext(),exp);
                            }
                            LinkedHashMap<String, ProductData> catHomeEbookLink = new LinkedHashMap<>();
                            try {
                                catHomeEbookLink = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 63));
                                if (catHomeEbookLink != null && catHomeEbookLink.size() > 0) {
                                    productDataLinkedHashMap.put(String.valueOf(catHomeEbookLink.get(catHomeEbookLink.keySet().toArray()[0]).getProductId()), catHomeEbookLink.get(catHomeEbookLink.keySet().toArray()[0]));
                                }
                            } catch (Exception exp) {
                                DebugHandler.ReportException(getContext(),exp);
                            }
                            LinkedHashMap<String, ProductData> catHomePrepLink = new LinkedHashMap<>();
                            try {
                                catHomePrepLink = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 62));
                                if (catHomePrepLink != null && catHomePrepLink.size() > 0) {
                                    productDataLinkedHashMap.put(String.valueOf(catHomePrepLink.get(catHomePrepLink.keySet().toArray()[0]).getProductId()), catHomePrepLink.get(catHomePrepLink.keySet().toArray()[0]));
                                }
                            } catch (Exception exp) {
                                DebugHandler.ReportException(getContext(),exp);
                            }

                            // Get KeySet Members and convert into ArrayList with key type String
                            ArrayList<String> keyArray = new ArrayList<>(productDataLinkedHashMap.keySet());

                            // Choose one item out of it
                            if (keyArray != null && keyArray.size() > 0) {
                                // Random.nextInt(size) returns a value from 0 to size - 1, so each
                                // candidate is equally likely; the key is parsed back to an int
                                // id.
                                DebugHandler.Log("Pop up Product items size:" + keyArray.size());
                                Random random = new Random();
                                int randomNumber = random.nextInt(keyArray.size());
                                if (randomNumber >= 0 && randomNumber < keyArray.size()) {
                                    mProductIdForPopUp = Integer.parseInt(keyArray.get(randomNumber));
                                } else {
                                    mProductIdForPopUp = Integer.parseInt(keyArray.get(0));
                                }
                            }
                        }
                    }

                } catch (Exception exp) {
                    // Any failure is reported and an error event posted, so the UI hides its
                    // loaders and shows what it has; finally clears the flag on every path.
                    DebugHandler.ReportException(getContext(),exp);
                    eventBus.post(EventBusContext.getErrorEventBusContext());
                } finally {
                    isThreadRunning = false;
                }
            }
        }
    }

    /**
     * Parses the stored date-time to milliseconds and formats it as two-digit day, abbreviated
     * English month and four-digit year in the device's default time zone. Dividing by 1000 and
     * multiplying back drops the milliseconds, which this format does not show. On a parse failure
     * it returns an empty string and the card shows no time.
     */
    public String convertTime(String mills) {

        String date = "";
        try {
            long mislisc = DateTimeHelper.getMilliSecondsFromDateTime(mills);
            DebugHandler.Log("Time:" + mislisc);
            mislisc /= 1000;

            Calendar setDateCal = Calendar.getInstance();
            TimeZone setTimezone = setDateCal.getTimeZone();
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
            formatter.setTimeZone(setTimezone);

            date = formatter.format(new Date(mislisc * 1000));
        } catch (Exception exp) {
            DebugHandler.LogException(exp);
        }
        return date;
    }

    /**
     * Saves a card action: a delete removes the notification from the local store, and a bookmark
     * change updates the local like data and, when online, the server.
     */
    class NotificationTask extends AsyncTask<Void, Void, Void> {

        int status = 1;
        ProgressDialog progressDialog;
        RateResponseData rateResponse = null;
        int notificationId, taskType, position;
        int totalLikes;
        int isLiked;

        /**
         * Constructor for deletes: notification id, task type and the row's index.
         */
        public NotificationTask(int _notificationId, int _taskType, int _position) {
            super();
            notificationId = _notificationId;
            taskType = _taskType;
            position = _position;
        }

        /**
         * Constructor for bookmarks: the new state, notification id, row index, new total and task
         * type.
         */
        public NotificationTask(int _nextStatus, int _notificationId, int _position, int _totalLikes, int _taskType) {
            super();
            totalLikes = _totalLikes;
            notificationId = _notificationId;
            position = _position;
            isLiked = _nextStatus;
            taskType = _taskType;
        }

        /**
         * Only deletes show a progress dialog, and touching outside it does not close it;
         * onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog = ProgressDialog.show(getContext(), "Delete Notifications", "Deleting...", true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {

                // The local store is updated first and the server only when online; a failure in
                // either is logged and the card keeps the state already drawn.
                if (taskType == BOOK_MARK_TASK) {
                    try {
                        NotificationsCommon nc = new NotificationsCommon(getContext());
                        nc.updateNotificationLike(getContext(), totalLikes, isLiked, notificationId);
                        if (NetworkCommon.IsConnected(getContext()))
                            new SendToNewApi(getContext()).ChangeLikeStatusNotification(notificationId, 7, isLiked, totalLikes);
                    } catch (Exception exp) {
                        DebugHandler.LogException(exp);
                    }
                }

                // Removes the notification from the local store; the row has already left rowItems
                // and the screen.
                if (taskType == DELETE_NOTIFICATION_TASK) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(getContext());
                    notificationsCommon.DeleteNotification(notificationId);
                }

            } catch (Exception exp) {
                DebugHandler.LogException(exp);
            }

            return null;
        }

        /**
         * Closes the delete progress dialog opened in onPreExecute; bookmark tasks show none, so
         * there is nothing to close.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            if (taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog.dismiss();
            }
        }
    }
}
