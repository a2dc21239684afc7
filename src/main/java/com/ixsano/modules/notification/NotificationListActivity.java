package com.ixsano.modules.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.SearchView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialSingleton;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.ui.charts.CustomScrollView;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.ArticlesListRowItem;
import com.ixsano.view.rowitems.RecommendedUserCardListRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import androidx.core.content.ContextCompat;

/**
 * This class takes care of all operations required on the News
 * Articles and the Job Notification Lists.
 */
@DeepLink({
        "inapp://testprep.example/latest-news-articles",
        "https://testprep.example/latest-news-articles",
        "inapp://testprep.example/latest-news-articles/",
        "https://testprep.example/latest-news-articles/",
        "inapp://testprep.example/latest-job-alerts",
        "https://testprep.example/latest-job-alerts",
        "inapp://testprep.example/latest-job-alerts/",
        "https://testprep.example/latest-job-alerts/",
        "inapp://testprep.example/hindi/latest-news-articles",
        "https://testprep.example/hindi/latest-news-articles",
        "inapp://testprep.example/hindi/latest-news-articles/",
        "https://testprep.example/hindi/latest-news-articles/",
        "inapp://testprep.example/hindi/latest-job-alerts",
        "https://testprep.example/hindi/latest-job-alerts",
        "inapp://testprep.example/hindi/latest-job-alerts/",
        "https://testprep.example/hindi/latest-job-alerts/",
        "inapp://testprep.example/marathi/latest-news-articles",
        "https://testprep.example/marathi/latest-news-articles",
        "inapp://testprep.example/marathi/latest-news-articles/",
        "https://testprep.example/marathi/latest-news-articles/",
        "inapp://testprep.example/marathi/latest-job-alerts",
        "https://testprep.example/marathi/latest-job-alerts",
        "inapp://testprep.example/marathi/latest-job-alerts/",
        "https://testprep.example/marathi/latest-job-alerts/"
})
public class NotificationListActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    // Single-element array holding the id picked in the delete dialog. The delete task's
    // background step passes this field, not its own notificationId, to DeleteNotification, so the
    // dialog fills it before executing the task.
    int[] notification;
    // Position of the "All" filter
    private static final int FILTER_ALL = 0;
    // Position of the month filter

    private static final int  MONTH = 1;
    // Background task types
    private int DELETE_NOTIFICATION_TASK = 1;
    // NotificationTask compares its taskType with these values in onPreExecute, doInBackground and
    // onPostExecute and runs only the matching branch, so the three values must stay distinct.
    private int LIKE_NOTIFICATION_TASK = 2;
    private int BOOK_MARK_TASK = 3;
    // Number of list items between ads.
    private static int FB_ADS_GAP = 5;
    // Event bus action codes and thread targets
    private static final int AFTER_FIRST_LOAD = 2;
    // These codes play two roles: the target handed to ArticleListLoadThread, which picks a branch
    // of run(), and the reply code the thread posts, which picks a branch of onEventMainThread.
    // THREAD_PURPOSE_LOAD_MORE, LOAD_MONTHS, LOAD_ON_BACK, LOAD_SUBTYPE_DATA and LOAD_MONTH_DATA
    // reply with their own value. EVENT_BUS_FIRST_TIME_LOAD replies with AFTER_FIRST_LOAD,
    // EVENT_BUS_SYNC_REQUEST with AFTER_SYNC_REQUEST_LOAD and EVENT_BUS_SEARCH_ITEM_LOAD with
    // AFTER_SEARCH_LOAD.
    private static final int AFTER_SEARCH_LOAD = 4;
    private static final int EVENT_BUS_FIRST_TIME_LOAD = 1;
    private static final int EVENT_BUS_SEARCH_ITEM_LOAD = 3;
    private static final int AFTER_SYNC_REQUEST_LOAD = 6;
    private static final int EVENT_BUS_SYNC_REQUEST = 5;
    // Posted at the start of the first and search loads. onEventMainThread has no branch for it,
    // so its only effect there is the chip rebuild that follows every event.
    private static final int START_PROGRESS = 7;
    private static final int THREAD_PURPOSE_LOAD_MORE = 12;
    private static final int EVENT_BUS_SYNC_REQUEST_ON_FILTER =13;
    private static final int THREAD_LOAD_FILTER = 14;
    private static final int THREAD_FILTER_LOAD_MORE = 15;
    private static final int AFTER_THREAD_LOAD_FILTER = 16;
    private static final int AFTER_THREAD_FILTER_LOAD_MORE = 17;
    private static final int LOAD_MONTHS = 18;
    private static final int LOAD_SUBTYPE_DATA = 19;
    private static final int LOAD_MONTH_DATA = 20;
    private static final int LOAD_ON_BACK = 21;

    // Page size for each read from the store. A full reload asks for list_limit rows instead when
    // that is larger, so rows already paged in stay. For example, after three pages tempRowItems
    // holds 30 rows, onResume sets list_limit to 30, and the next first load or sync reads 30 rows
    // from the top.
    private static final int LIST_LIMIT = 10;

    // UI
    private ImageView scrollToTopIcon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout linearLayoutFilter;
    private LinearLayoutManager layoutManager;

    // Each dialog is rebuilt whenever it opens; the field lets its button listeners dismiss it.
    private Dialog monthDialog, readUnreadDialog;
    private  FloatingActionButton fab;

    // Scroll offset read from the All chip in onBackPressed and applied to the chip strip.
    int x, y;
    private int visibleItemCount, totalItemCount,firstVisibleItem;
    // Non UI lists
    List<ArticlesListRowItem> searchRowitems;

    // showSearchResults appends each search's results here and nothing shown clears it.
    ArrayList<ArticlesListRowItem> searchItems;
    // Lists
    private ArrayList<RecommendedUserCardListRowItem> productItems;
    // rowItems is what drawNotificationList draws, in order, and every other list feeds it.
    // oldSize counts how many of its leading entries already have cards.
    ArrayList<ArticlesListRowItem> rowItems;
    // Page read by the latest load-more run. onEventMainThread checks it to decide whether
    // anything new needs drawing.
    ArrayList<ArticlesListRowItem> newrowItem;
    ArrayList<ArticlesListRowItem> MyFavRowItems;
    // Unfiltered rows behind the All chip, grown by each load-more page while All or Months is
    // selected. The All chip, back press and the read/unread filter rebuild rowItems from it.
    ArrayList<ArticlesListRowItem> tempRowItems;

    // First page of the chosen month, kept so ReadUnreadFilter can filter the month view again.
    ArrayList<ArticlesListRowItem> monthRowItem;

    // Subtype names read from the store on the first load of group 1; they become the chips after
    // All and Months.
    ArrayList<String> subtypeList;

    // Row count for the next full reload, set in onResume from tempRowItems. Any value not above
    // LIST_LIMIT falls back to LIST_LIMIT.
    int list_limit =10;

    // Subtype name mapped to its cached rows. It is created only in the first load for group 1.
    // Other groups do not reach the subtype branches because their chip list holds only All,
    // Months and possibly My favourite.
    HashMap<String, ArrayList<ArticlesListRowItem>> subtypeMap;

    // Notification types corresponding to menu
    int notification_group;

    int all = 3;
    // Ad slots drawn since the last full redraw. Even slots try a product card and odd slots show
    // an ad.
    int count= 0;
    // Different filters.
    List<String> filter;
    // Six month labels built by the LOAD_MONTHS branch, newest first, listed by showMonthsDialog.
    private List<String> monthList;
    // True while a subtype chip, a month or a read/unread choice narrows the list. Back press then
    // restores All instead of leaving, and load-more filters each new row.
    boolean isFilter = false;
    // Index into filter of the selected chip: 0 is All, 1 is Months, higher values are subtypes,
    // and when logged in the last one is My favourite. Load-more, sync and ReadUnreadFilter pick
    // their source from it.
    int filtered_position=0;

    // Size of the list read by the latest first load, sync or All-chip page.
    int current_article_size = 0;

    // Filters size.
    int filter_size = 3;

    boolean isDialogShowing = true;
    boolean isMyFavourite = false;

    // Views of the Months chip, captured when it is tapped so changeMonthFilterLyt can highlight
    // them after the month dialog's OK. Both stay null until that chip has been tapped.
    private TextView monthTv;

    private LinearLayout monthLyt;
    // Empty means no month filter. Otherwise it holds a label in "MMM yyyy" form from monthList,
    // matched case-insensitively by checkIfMonthFilter and passed to the month reads.
    private String selectedMonth = "";
    // Chip index worked out in the click handlers, copied to or from filtered_position.
    int current_index = 0;

    // UI tags for filters and notification list.
    LinearLayout dynamicListLyt;
    // Horizontal strip whose inner layout, linearLayoutFilter, holds one inflated chip per entry
    // of filter.
    HorizontalScrollView hsv;
    // Scroll view holding dynamicListLyt. Its scroll-stop listener drives the scroll-to-top icon
    // and paging.
    CustomScrollView dynamicListLytScroll;
    LinearLayout noArticleLayout;
    // Not in use.
    View view;
    // Dialog shown by the sync menu item; NotificationTask keeps its own separate dialog for
    // deletes.
    ProgressDialog progressDialog;
    // Resource TextView
    TextView no_results, no_result_to_show, loading_text;
    // Small spinner at the end of the list, shown while a load-more page is read.
    RelativeLayout bottomProgress;
    MaterialProgressBar progressBar;
    SearchView searchView;
    // Private bus instance, so only this activity's onEventMainThread receives what its loader
    // threads post.
    EventBus eventBus;

    // Variables passed from notification extra.
    private int sourceNotifType, sourceId, sourceNotifId;

    // Read/unread filter flags. The dialog sets at most one of them, and both false means no read
    // filter.
    boolean Read = false;
    boolean unRead = false;

    // Snapshot of the flags taken when the read/unread dialog opens; its Cancel button restores
    // Read and unRead from it.
    boolean initialRead = false;
    boolean initialUnread = false;
    private PublisherAdView publisherAdView;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_layout);

        // All setup runs in one try, so a failure is logged and every later step, including the
        // first load, is skipped.
        try {
            // Get Intent data
            Intent intent = getIntent();
            // Created before any loader starts, because onResume reads its size and
            // drawNotificationList reads productItems.
            tempRowItems = new ArrayList<>();
            productItems = new ArrayList<>();

            // Defaults to 1, or 2 for a job-alerts link. The titles below map 1 to articles, 2 to
            // job alerts and 3 to announcements; any other value leaves the toolbar title unset.
            notification_group = intent.getIntExtra("notification_group",
                    String.valueOf(intent.getStringExtra(DeepLinkConstants.DEEP_LINK_URI)).contains(DeepLinkConstants.JOB_ALERTS) ? 2 : 1);
            DebugHandler.Log("notification group is "+ notification_group);
            if (notification_group == 1) {
                DebugHandler.Log("displaying articles");
                // Groups 1 and 2 each clear a static list held by NotificationsCommon before
                // loading; group 3 clears neither.
                NotificationsCommon.ArticleNotificationList.clear();
                setToolBarTitle(getString(R.string.news_articles));
            }
            else if (notification_group == 3) {
                DebugHandler.Log("displaying announcements");
                setToolBarTitle(getString(R.string.notif_announcement));
            }
            else if (notification_group == 2) {
                DebugHandler.Log("displaying jobs");
                 NotificationsCommon.ExamAlertNotificationList.clear();
                setToolBarTitle(getString(R.string.notif_job));
            }

            // Extras set when the screen is opened from a push. A sourceId of 0, the default,
            // makes recordCustomEvents do nothing.
            sourceId = intent.getIntExtra("source_id", 0);
            sourceNotifType = intent.getIntExtra("source_notif_type", 0);
            sourceNotifId = intent.getIntExtra("notificationId", 0);

            // The chip layout is looked up inside the strip, so article_layout must nest
            // subtype_ll within subtype_list.
            hsv = (HorizontalScrollView)findViewById(R.id.subtype_list);
            linearLayoutFilter = (LinearLayout) hsv.findViewById(R.id.subtype_ll);
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);

            getIntent().setAction("Activity created");

            fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            // The floating button opens the read/unread dialog through FilterClickListener.
            fab.setOnClickListener(new FilterClickListener());

            dynamicListLyt = (LinearLayout) findViewById(R.id.list_notif);
            dynamicListLytScroll = (CustomScrollView) findViewById(R.id.productListDynamicLytScroll);
            layoutManager = new LinearLayoutManager(this);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_homepage);
            swipeRefreshLayout.setOnRefreshListener(this);
            bottomProgress = (RelativeLayout) findViewById(R.id.bottomProgressBar);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);
            scrollToTopIcon = (ImageView) findViewById(R.id.scroll_to_top);
            scrollToTopIcon.setOnClickListener(this);
            rowItems = new ArrayList<>();
            searchItems = new ArrayList<>();
            MyFavRowItems = new ArrayList<>();

            SyncAlarmCommon.resetNewProductCount(this, 70, notification_group);

            // Registration comes before any loader starts, so no posted event is lost. EventBus
            // finds onEventMainThread by its name and delivers each EventBusContext to it on the
            // main thread.
            eventBus = new EventBus();
            eventBus.register(this);

            // The list stays hidden behind the loading text until the first draw chooses between
            // list and empty message.
            dynamicListLytScroll.setVisibility(View.GONE);

            LinearLayout adInclude = (LinearLayout) findViewById(R.id.ad_include);
            AdShowCommon adShowCommon = new AdShowCommon();
            adShowCommon.showBannerAd(adInclude, this, "ca-app-pub-0000000000000000/0000000000", "/0000000/NOTIFICATION_LISTING_BANNER_AD_UNIT");
            dynamicListLytScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // On finger lift the scroll view starts checking for the end of the fling,
                    // which later calls the scroll-stop listener. Returning false leaves the
                    // normal touch handling and scrolling in place.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        dynamicListLytScroll.startScrollerTask();
                    }
                    return false;
                }
            });

            dynamicListLytScroll.setOnScrollStoppedListener(new CustomScrollView.OnScrollStoppedListener() {
                @Override
                public void onScrollStopped() {
                    // Viewport bottom in content coordinates: height plus scrollY minus bottom
                    // padding. With height 1000, scrollY 2400 and padding 0 that is 3400, and the
                    // bottom counts as reached only when the list layout's bottom is exactly 3400.
                    int scrollBottomY = dynamicListLytScroll.getHeight() + dynamicListLytScroll.getScrollY() - dynamicListLytScroll.getPaddingBottom();
                    boolean hasReachedBottom = dynamicListLyt.getBottom() - scrollBottomY == 0;
                    boolean hasReachedTop = dynamicListLytScroll.getScrollY() == 0;
                    if (!hasReachedTop) {
                        scrollToTopIcon.setVisibility(View.VISIBLE);
                    } else {
                        scrollToTopIcon.setVisibility(View.GONE);
                    }

                    // A page is requested only when no loader holds its turn, so repeated stops at
                    // the bottom during a read do not queue extra pages.
                    if (hasReachedBottom && !isThreadRunning) {
                        bottomProgress.setVisibility(View.VISIBLE);

                        ArticleListLoadThread infoLoadThread = new ArticleListLoadThread(eventBus, THREAD_PURPOSE_LOAD_MORE);
                        infoLoadThread.start();
                    }
                }
            });

            // Dismiss the status bar notification of this group
            NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The group number doubles as the id of this group's status-bar notification, so
            // opening the list clears it.
            notifyManager.cancel(notification_group);

            progressBar.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);

            // The first load builds the chip list and first page in the background and replies
            // with AFTER_FIRST_LOAD.
            ArticleListLoadThread loadThread = new ArticleListLoadThread(eventBus, EVENT_BUS_FIRST_TIME_LOAD);
            loadThread.start();
            if(notification_group == 1){
                AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.ARTICLE_LIST_PAGE);
            }
            else if(notification_group == 2){
                AnalyticsManager.AddTrackEvent(this, "Job Alerts List Page");
            }
            else{
                AnalyticsManager.AddTrackEvent(this, "Announcement List Page");
            }

            // Prepares the interstitial that onBackPressed shows when the screen is left.
            AdInterstitialSingleton.getInstance().getmInterstitialAd(NotificationListActivity.this);
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    int isRead = 0;
    // Row position counter of drawNotificationList, reset to 0 on each call and compared with
    // oldSize.
    int i = 0;
    int k = 0;

    // Draws rowItems after a load. reload true removes every card first; callers wanting all rows
    // drawn set oldSize to 0 before and to rowItems.size() after, while load-more passes false so
    // only rows past oldSize are added. The first time rowItems is found empty it also starts one
    // sync, and initialLoad keeps that to once per screen.
    private void showarticle(boolean reload) {

        try {
            if (rowItems.size() == 0 && initialLoad) {
                initialLoad = false;
                SyncNotifications();
            }
                progressBar.setVisibility(View.GONE);
                loading_text.setVisibility(View.GONE);

                // An empty list shows the no-results text instead of the scroll view. The draw
                // below still runs, so a reset still removes the old cards.
                if(!rowItems.isEmpty()) {
                    no_results.setVisibility(View.GONE);
                    dynamicListLytScroll.setVisibility(View.VISIBLE);
                }else{
                    no_results.setVisibility(View.VISIBLE);
                    dynamicListLytScroll.setVisibility(View.GONE);
                }

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                try {

                    displayList(reload);
                } catch (IOException e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }


    @Override
    public void onRefresh() {
        try {
            SyncNotifications();
            if (notification_group == 1) {
                AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ARTICLE, AnalyticsConstants.SYNC, "Pull");
            } else if (notification_group == 3) {
                AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.SYNC, "Pull");
            } else if (notification_group == 2) {
                AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.SYNC, "Pull");
            }
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try{
            // Only the scroll-to-top icon is routed here. It jumps to the top and hides itself
            // until a scroll stops away from the top again.
            switch (view.getId()) {
                case R.id.scroll_to_top:
                    dynamicListLytScroll.fullScroll(View.FOCUS_UP);
                    scrollToTopIcon.setVisibility(View.GONE);
                    if (notification_group == 1) {
                        AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ARTICLE, AnalyticsConstants.SCROLL_TO_TOP, null);
                    } else if (notification_group == 2) {
                        AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.SCROLL_TO_TOP, null);
                    } else if (notification_group == 3) {
                        AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.SCROLL_TO_TOP, null);
                    }
                    break;
            }

        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Clears an active filter on back press, otherwise leaves the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            // Unselects every chip, highlights All and rebuilds rowItems from tempRowItems with
            // every filter cleared.
            if(isFilter) {
                dynamicListLytScroll.setVisibility(View.VISIBLE);
                no_results.setVisibility(View.GONE);
                // filter_size is the chip count from the latest createViewForFilter, so the loop
                // covers every child of linearLayoutFilter.
                for(int i=0;i<filter_size;i++){
                    TextView textView = (TextView)linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
                    LinearLayout examLyt = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);
                    textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    examLyt.setBackgroundResource(R.drawable.exams_background_unselected);

                }

                TextView textView = (TextView) linearLayoutFilter.getChildAt(0).findViewById(R.id.dynamicTextView);
                LinearLayout examLyt = (LinearLayout) linearLayoutFilter.getChildAt(0).findViewById(R.id.selectedExamLyt);
                textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                examLyt.setBackgroundResource(R.drawable.current_affair_background_selected);

                // A plain layout's scroll offset stays at 0 unless code scrolls it, so this moves
                // the chip strip back to its start where All sits.
                x = examLyt.getScrollX();
                y = examLyt.getScrollY();

                hsv.scrollTo(x,y);

                try {
                    // oldSize 0 with a reset makes drawNotificationList draw every row; setting it
                    // to the size afterwards marks them all as drawn for paging.
                    oldSize = 0;
                    rowItems.clear();
                    rowItems.addAll(tempRowItems);
                    filtered_position = FILTER_ALL;
                    isFilter=false;
                    unRead=false;
                    Read = false;
                    selectedMonth = "";
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                    showarticle(true);
                    oldSize = rowItems.size();}
                catch (Exception e){
                    DebugHandler.LogException(e);
                }

            }else {
                // Shows the interstitial prepared in onCreate before the screen closes.
                AdInterstitialSingleton.getInstance().showInterstitialAd(NotificationListActivity.this);
                super.onBackPressed();
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }

    }

    // Receives each reply code posted by an ArticleListLoadThread, on the main thread, and draws
    // the lists the thread left behind. The checks are separate ifs, but each event carries one
    // code, so at most one runs. The chip strip is then rebuilt from filter after every event,
    // including codes without a branch.
    public void onEventMainThread(EventBusContext object) {
        try {
            DebugHandler.Log("load object.getActionCode is:" + object.getActionCode());
            if (object.getActionCode() == AFTER_FIRST_LOAD) {
                hideProgressDialog();
                // A first page of one to four rows is topped up by a load-more run before anything
                // is drawn, starting after the last row's time. For example, with three rows
                // lastItemDTime takes the third row's time, and the later THREAD_PURPOSE_LOAD_MORE
                // event draws all rows because oldSize is still 0. Zero rows, or five and more,
                // are drawn at once.
                if(rowItems!=null && rowItems.size()<5 && rowItems.size()!=0){
                    if(!rowItems.isEmpty())
                        lastItemDTime = rowItems.get(rowItems.size()-1).getNotificationDtime();
                    ArticleListLoadThread loadThread = new ArticleListLoadThread(eventBus, THREAD_PURPOSE_LOAD_MORE);
                    loadThread.start();
                } else {
                    showarticle(true);
                    oldSize = rowItems.size();
                }
            }
            if (object.getActionCode() == AFTER_SEARCH_LOAD) {
                showSearchResults();
            }
            // The subtype and month loaders have already replaced rowItems and set oldSize to 0,
            // so a reset draw shows the whole new list.
            if (object.getActionCode() == LOAD_SUBTYPE_DATA) {
                showarticle(true);
                oldSize = rowItems.size();
            }

            // The thread changed bookmark counts in place on the row objects; a full redraw brings
            // every card up to date.
            if(object.getActionCode() == LOAD_ON_BACK){
                oldSize = 0;
                showarticle(true);
                oldSize = rowItems.size();
            }
            if(object.getActionCode() == LOAD_MONTH_DATA){
                showarticle(true);
                oldSize = rowItems.size();
            }
            // After a sync both spinners stop and the reloaded rowItems is drawn from scratch.
            if (object.getActionCode() == AFTER_SYNC_REQUEST_LOAD) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                hideProgressDialog();
                oldSize = 0;
                showarticle(true);
                oldSize = rowItems.size();
            }
            // monthList is now filled, so the dialog can be built here on the main thread.
            if (object.getActionCode() == LOAD_MONTHS) {
                showMonthsDialog();
            }
            // The new page is already appended to rowItems. showarticle(false) draws only the rows
            // past oldSize, and oldSize then moves to the new end.
            if (object.getActionCode() == THREAD_PURPOSE_LOAD_MORE) {
                bottomProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loading_text.setVisibility(View.GONE);

                if((newrowItem != null && !newrowItem.isEmpty()) || oldSize == 0) { // a first page of one to four rows waits for this load
                    showarticle(false);
                }
                oldSize = rowItems.size();
            }
            // Rebuilt after every event because the first-load, sync and load-more branches
            // replace or extend filter.
            createViewForFilter(filter);
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Stops the spinners. With results, appends them to searchItems and redraws; with none, shows
    // the empty message and hides the list.
    private void showSearchResults() {
        try {
            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (searchRowitems != null && searchRowitems.size() > 0) {
                DebugHandler.Log("Check if Search items are Zero");

                for (ArticlesListRowItem searchItem : searchRowitems) {
                    searchItems.add(searchItem);
                }
                DebugHandler.Log("in display");
                showarticle(true);

            } else {
                no_results.setVisibility(View.VISIBLE);
                dynamicListLytScroll.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Count of leading rowItems entries that already have cards; drawNotificationList skips those
    // indexes.
    int oldSize = 0;
    // Moves the paging cursor lastItemDTime to the last row's time before drawing, so the next
    // load-more reads from there. The declared IOException cannot escape, since every exception is
    // caught and logged here.
    public void displayList(boolean reset) throws IOException {

        try {
            if (!rowItems.isEmpty()) {
                lastItemDTime = rowItems.get(rowItems.size() - 1).getNotificationDtime();
            }
            drawNotificationList(rowItems, reset);

        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    InterstitialAd interstitialAd = null;
    // One-based position of the next product card in productItems. It grows only when a product
    // card is drawn and resets to 1 on a full redraw.
    private int adCount = 1;

    @Override
    public void onStop() {
        super.onStop();
        try {
            NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
            // Clears the shared page-refreshed flag whenever the screen stops; onPause does the
            // same.
            notificationsSingleton.setIsPageRefreshed(false);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
            notificationsSingleton.setIsPageRefreshed(false);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.article_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnFlag = true;

        // Every item first goes through CommonActionBarInitialize. The switch then handles home,
        // search and sync, and returns super's answer for home and any other item.
        NavigationCommon.CommonActionBarInitialize(this, item);

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through onBackPressed, so with a filter set it clears the filter
                // instead of leaving.
                onBackPressed(); // close this activity and return to previous activity (if there is any)
                returnFlag = super.onOptionsItemSelected(item);
                break;
            case R.id.search_action:
                new SearchCommon().loadToolBarSearch(NotificationListActivity.this, 2);
                DebugHandler.Log("search filter");
                if(notification_group == 1){
                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this,AnalyticsConstants.ARTICLE,AnalyticsConstants.SEARCH_ICON,null);
                }
                else if(notification_group == 2){
                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this,AnalyticsConstants.JOB_ALERTS,AnalyticsConstants.SEARCH_ICON,null);
                }
                else if(notification_group == 3){
                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this,AnalyticsConstants.ANNOUNCEMENTS,AnalyticsConstants.SEARCH_ICON,null);
                }
                break;
            case R.id.sync_now_articles:
                // The modal dialog is dismissed by hideProgressDialog, either from the
                // AFTER_SYNC_REQUEST_LOAD handler or from SyncNotifications when offline.
                showProgressDialog();
                SyncNotifications();
                if(notification_group == 1){
                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ARTICLE,AnalyticsConstants.SYNC, "Button");
                }else if(notification_group == 2){
                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.JOB_ALERTS,AnalyticsConstants.SYNC, "Button");
                }else if(notification_group == 3){
                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ANNOUNCEMENTS,AnalyticsConstants.SYNC, "Button");
                }
                break;
            default:
                returnFlag = super.onOptionsItemSelected(item);
                break;
        }

        return returnFlag;

    }

    // Each call creates a new dialog and replaces the reference, so hideProgressDialog dismisses
    // only the latest one.
    public void showProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(this.getString(R.string.loadText));
        progressDialog.show();

    }

    public void hideProgressDialog(){
        // Does nothing when no dialog has been created yet.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Online, clears the read/unread flags and the filter icon and starts the sync loader. The
    // month and chip selection stay and decide what the loader reloads. Offline, stops both
    // spinners and shows a no-connection dialog.
    public void SyncNotifications(){
        try {
            if (NetworkCommon.IsConnected(this)) {
                unRead = false;
                Read = false;
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                ArticleListLoadThread infoLoadThread = new ArticleListLoadThread(eventBus, EVENT_BUS_SYNC_REQUEST);
                infoLoadThread.start();


            } else {
                hideProgressDialog();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Remembers how many rows were paged in so a later full reload reads as many. On the
            // first resume tempRowItems is still empty, so list_limit is 0 and reads fall back to
            // LIST_LIMIT.
            list_limit = tempRowItems.size();
            NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();

            // Bookmark changes made on other screens are applied here. This needs a drawn list, at
            // least one recorded change, and the singleton's update flag set.
            if (dynamicListLytScroll != null && dynamicListLytScroll.getChildCount() > 0 && notificationsSingleton.getBookmarkedStatusItemId().size() > 0 && notificationsSingleton.isUpdateRequired()) {
                ArticleListLoadThread infoLoadThread = new ArticleListLoadThread(eventBus, LOAD_ON_BACK);
                infoLoadThread.start();
                // Cleared at once, so the same change starts one LOAD_ON_BACK run.
                notificationsSingleton.setUpdateRequired(false);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /* Dialog for the read / unread notification filter */
    private void showFilterDialog() {
        // Builds the read/unread dialog afresh on each tap. Radio changes write Read and unRead at
        // once; OK applies them through ReadUnreadFilter, and Cancel restores the snapshot from
        // opening. Outside taps and back cannot close it, so one of the two buttons settles the
        // flags.
        try {
                readUnreadDialog = new Dialog(NotificationListActivity.this);
                readUnreadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                readUnreadDialog.setContentView(R.layout.common_dialog);
                readUnreadDialog.setCanceledOnTouchOutside(false);
                readUnreadDialog.setCancelable(false);

                String headerText = getString(R.string.FILTER);
                TextView okButton = (TextView) readUnreadDialog.findViewById(R.id.ok_btn);
                TextView cancelButton = (TextView) readUnreadDialog.findViewById(R.id.cancel_btn);
                TextView headerDialog = (TextView) readUnreadDialog.findViewById(R.id.header_dialog);

                cancelButton.setText(Html.fromHtml(getString(R.string.cancel)));
                okButton.setText(Html.fromHtml(getString(R.string.ok)));
                headerDialog.setText(headerText);
                LinearLayout linearLayout = (LinearLayout) readUnreadDialog.findViewById(R.id.addLyt);
                View view = LayoutInflater.from(NotificationListActivity.this).inflate(
                        R.layout.radio_group_with_button, null);

                RadioGroup readUnread = (RadioGroup) view.findViewById(R.id.langTypeRadioGroup);
                RadioButton rb1 = (RadioButton) view
                        .findViewById(R.id.rb1);
                RadioButton rb2 = (RadioButton) view
                        .findViewById(R.id.rb2);

                RadioButton rb3 = (RadioButton) view
                        .findViewById(R.id.rb3);
                // Only two choices are offered; the shared layout's third button is hidden.
                rb3.setVisibility(View.GONE);

                rb1.setText(getString(R.string.read));
                rb2.setText(getString(R.string.unread));

                // With neither flag set no button starts checked, and the snapshot flags keep
                // their earlier values.
                if (Read) {
                    rb1.setChecked(true);
                    rb2.setChecked(false);
                    initialRead = true;
                    initialUnread = false;
                } else if (unRead) {
                    rb2.setChecked(true);
                    rb1.setChecked(false);
                    initialUnread = true;
                    initialRead = false;
                }

                readUnread.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        int radioId = 0;
                        try {
                            radioId = group.getCheckedRadioButtonId();
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                        // An id matching neither button leaves both flags as they were.
                        switch (radioId) {
                            case R.id.rb1:
                                Read = true;
                                unRead = false;
                                break;
                            case R.id.rb2:
                                unRead = true;
                                Read = false;
                                break;
                        }
                    }
                });


                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReadUnreadFilter();
                        readUnreadDialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebuilds both flags from the snapshot. For example, opened with Read set
                        // and then rb2 picked: Cancel sets Read true and unRead false again.
                        if (initialRead) {
                            Read = true;
                            unRead = false;

                        } else {
                            Read = false;
                        }
                        if (initialUnread) {
                            Read = false;
                            unRead = true;
                        } else {
                            unRead = false;
                        }

                        readUnreadDialog.dismiss();
                    }
                });
                linearLayout.addView(view);
                readUnreadDialog.show();
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /* Open dialog to show different month filters in notifications*/
    private void showMonthsDialog() {

       // Builds a single-choice dialog from monthList and pre-checks selectedMonth. Checking a
       // button only stores its label. OK with a label marks the list filtered, clears the
       // read/unread flags, starts LOAD_MONTH_DATA and highlights the Months chip; Cancel restores
       // the label held at opening.
       try {

               monthDialog = new Dialog(NotificationListActivity.this);
               monthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               monthDialog.setContentView(R.layout.common_dialog);
               monthDialog.setCanceledOnTouchOutside(true);
               monthDialog.setCancelable(false);

               String headerText = getString(R.string.months);
               TextView okButton = (TextView) monthDialog.findViewById(R.id.ok_btn);
               TextView cancelButton = (TextView) monthDialog.findViewById(R.id.cancel_btn);
               TextView headerDialog = (TextView) monthDialog.findViewById(R.id.header_dialog);
               cancelButton.setText(Html.fromHtml(getString(R.string.cancel)));
               okButton.setText(Html.fromHtml(getString(R.string.ok)));
               headerDialog.setText(headerText);
               LinearLayout linearLayout = (LinearLayout) monthDialog.findViewById(R.id.addLyt);
               LayoutInflater layoutInflater = LayoutInflater.from(NotificationListActivity.this);
               View view = layoutInflater.inflate(R.layout.single_radio_group_dialog, null);
               RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
               // RadioGroup tracks its checked child by id, so each button gets a distinct id
               // counting up from one above the group's. With six months the buttons get 571 to
               // 576.
               radioGroup.setId(570);
               String temp = selectedMonth;
               int id = 0;
               for (final String monthName : monthList) {
                   // Inflating with the group as root attaches the button and returns the group
                   // itself. Earlier buttons were already renumbered, so the only child still
                   // carrying R.id.rb is the one just added, and the lookup below finds it.
                   View singleBtnView = layoutInflater.inflate(R.layout.single_radio_btn_dialog, radioGroup);
                   RadioButton radioButton = (RadioButton) singleBtnView.findViewById(R.id.rb);
                   radioButton.setId(571 + id);
                   radioButton.setText(monthName);
                   // setChecked runs before the listener is attached, so pre-checking stores
                   // nothing.
                   if (!selectedMonth.equalsIgnoreCase("")) {
                       if (selectedMonth.equalsIgnoreCase(monthName)) {
                           radioButton.setChecked(true);
                       }
                   }
                   radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                       @Override
                       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                           // Only a check stores a label; the uncheck of the previous button is
                           // ignored.
                           if (isChecked) {
                               selectedMonth = monthName;
                           }
                       }
                   });
                   id++;
               }

               okButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // With no month chosen, OK only closes the dialog.
                       if (!selectedMonth.equals("")) {

                           isFilter = true;
                           unRead = false;
                           Read = false;
                           fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                           // The thread reads selectedMonth itself for the month read.
                           ArticleListLoadThread articleListLoadThread = new ArticleListLoadThread(eventBus, LOAD_MONTH_DATA, "");
                           articleListLoadThread.start();
                           changeMonthFilterLyt();
                       }

                       monthDialog.dismiss();
                   }
               });
               cancelButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       selectedMonth = temp;
                       monthDialog.dismiss();
                   }
               });
               // The RadioGroup is the inflated layout's root, so it has no parent and is added directly.
               linearLayout.addView(radioGroup);
               monthDialog.show();

       }catch (Exception e) {
           DebugHandler.LogException(e);
        }
    }

    // Marks Months as the selected chip and highlights the views stored by the Months click. Those
    // views must have been captured first; otherwise the null access is caught and logged.
    public void changeMonthFilterLyt(){
        try {

                filtered_position = MONTH;
                current_index = filtered_position;
                for(int i=0;i<filter_size;i++){
                    TextView textView = (TextView)linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
                    LinearLayout examLyt = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);
                    textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    examLyt.setBackgroundResource(R.drawable.exams_background_unselected);

                }

                monthTv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                monthLyt.setBackgroundResource(R.drawable.current_affair_background_selected);

        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    int loopIndex = 0;

    // Create filters view according to the notification type.
    private void createViewForFilter(final List<String> filterList) {

        LayoutInflater layoutInflater = (LayoutInflater) linearLayoutFilter.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearLayoutFilter.removeAllViewsInLayout();
        linearLayoutFilter.setWeightSum(3);
        filter_size = filterList.size();
        try {
            for (loopIndex = 0; loopIndex < filter_size; loopIndex++) {
                if(loopIndex==0) {
                    
                    // Inflated without a parent, so layout params are set by hand: wrap content,
                    // weight 1, small margins.
                    View listItem = layoutInflater.inflate(R.layout.filter_tags, null);
                    final TextView filterText = (TextView) listItem.findViewById(R.id.dynamicTextView);
                    final LinearLayout filterLyt = (LinearLayout) listItem.findViewById(R.id.selectedExamLyt);
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    lp.setMargins(5, 2, 10, 5);
                    listItem.setLayoutParams(lp);
                    filterText.setText(getString(R.string.all));
                    if (loopIndex == filtered_position) {
                        filterText.setTextColor(ContextCompat.getColor(NotificationListActivity.this, R.color.white));
                        filterLyt.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        filterText.setTextColor(ContextCompat.getColor(NotificationListActivity.this, R.color.black));
                        filterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                    listItem.setId(listItem.getId());
                    filterLyt.setId(filterLyt.getId());
                    // Filter click listener
                    filterLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            current_index = filterList.indexOf(filterText.getText().toString());
                            isFilter = false;
                            selectedMonth  = "";
                            Read = false;
                            unRead = false;
                            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                            filtered_position = FILTER_ALL;
                            current_index = filtered_position;
                            for (int i = 0; i < filter_size; i++) {
                                TextView textView = (TextView) linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
                                LinearLayout examLyt = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);
                                textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                                examLyt.setBackgroundResource(R.drawable.exams_background_unselected);

                            }
                            filterText.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                            filterLyt.setBackgroundResource(R.drawable.current_affair_background_selected);
                            try {
                                // tempRowItems return to row items, calling when all filter is there
                                ArrayList<ArticlesListRowItem> articleListRowItems = new ArrayList<>();
                                articleListRowItems.addAll(tempRowItems);
                                oldSize = 0;
                                rowItems.clear();
                                rowItems.addAll(articleListRowItems);
                                showarticle(true);
                                oldSize = rowItems.size();
                            }catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        }
                    });

                    linearLayoutFilter.addView(listItem);
                }

                else if(loopIndex==1){
                    View listItem = layoutInflater.inflate(R.layout.filter_tags, null);
                    final TextView monthText = (TextView) listItem.findViewById(R.id.dynamicTextView);
                    final LinearLayout filterLyt = (LinearLayout) listItem.findViewById(R.id.selectedExamLyt);
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    lp.setMargins(5, 2, 10, 5);
                    listItem.setLayoutParams(lp);
                    monthText.setText(getString(R.string.months));
                    if (loopIndex == filtered_position) {
                        monthText.setTextColor(ContextCompat.getColor(NotificationListActivity.this, R.color.white));
                        filterLyt.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        monthText.setTextColor(ContextCompat.getColor(NotificationListActivity.this, R.color.black));
                        filterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                    listItem.setId(listItem.getId());
                    filterLyt.setId(filterLyt.getId());
                    // Month click listener
                    filterLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArticleListLoadThread articleListLoadThread = new ArticleListLoadThread(eventBus, LOAD_MONTHS);
                            articleListLoadThread.start();
                            monthTv = monthText;
                            monthLyt = filterLyt;
                        }
                    });
                    linearLayoutFilter.addView(listItem);
                }

                else{
                    View listItem = layoutInflater.inflate(R.layout.filter_tags, null);
                    final TextView filterText = (TextView) listItem.findViewById(R.id.dynamicTextView);
                    final LinearLayout filterLyt = (LinearLayout) listItem.findViewById(R.id.selectedExamLyt);
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    lp.setMargins(5, 2, 10, 5);
                    listItem.setLayoutParams(lp);

                    // Labels after Months come from the store and go through Html.fromHtml before
                    // display.
                    String filterName = filterList.get(loopIndex);
                    filterText.setText(Html.fromHtml(filterName));


                    if (loopIndex == filtered_position) {
                        filterText.setTextColor(ContextCompat.getColor(NotificationListActivity.this, R.color.white));
                        filterLyt.setBackgroundResource(R.drawable.current_affair_background_selected);
                    } else {
                        filterText.setTextColor(ContextCompat.getColor(NotificationListActivity.this, R.color.black));
                        filterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                    listItem.setId(listItem.getId());
                    filterLyt.setId(filterLyt.getId());
                    filterLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tapped chip's index is found by looking up its text in
                            // filterList.
                            current_index = filterList.indexOf(filterText.getText().toString());
                            // When logged in, the loader adds My favourite last, so the last index
                            // opens the favourites screen. Logged out there is no such chip, and
                            // the last one is an ordinary subtype.
                            if ((current_index == (filter_size - 1)) && AccountCommon.IsLoggedIn(NotificationListActivity.this)) {
                                try {
                                    if (AccountCommon.IsLoggedIn(NotificationListActivity.this)) {
                                        Intent intent = new Intent(NotificationListActivity.this, MyFavouriteArticleActivity.class);
                                        intent.putExtra("notification_group", notification_group);
                                        startActivity(intent);
                                        if(notification_group == 1){
                                            AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ARTICLE, AnalyticsConstants.MY_FAVOURITE, null);
                                        }else if(notification_group == 3){
                                            AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.MY_FAVOURITE, null);
                                        }else if(notification_group == 2){
                                            AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.MY_FAVOURITE, null);
                                        }
                                    } else {
                                        UICommon.showLoginDialog(getBaseContext(), notification_group, "", 0, LoginConstants.NotificationListActivityTracking);
                                    }
                                } catch (Exception e) {
                                    DebugHandler.LogException(e);
                                }
                            } else {
                                // A subtype chip marks the list filtered, becomes the selected
                                // chip and is the only one highlighted.
                                isFilter = true;
                                filtered_position = current_index;
                                current_index = filtered_position;
                                for(int i=0;i<filter_size;i++){
                                    TextView textView = (TextView)linearLayoutFilter.getChildAt(i).findViewById(R.id.dynamicTextView);
                                    LinearLayout examLyt = (LinearLayout) linearLayoutFilter.getChildAt(i).findViewById(R.id.selectedExamLyt);
                                    textView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                                    examLyt.setBackgroundResource(R.drawable.exams_background_unselected);

                                }
                                filterText.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                                filterLyt.setBackgroundResource(R.drawable.current_affair_background_selected);
                               // Cached rows for the subtype are shown at once. A subtype with no
                               // cached rows is read by a LOAD_SUBTYPE_DATA loader, and rowItems
                               // stays empty until its event arrives.
                               String selectedType = filterList.get(current_index);
                                rowItems.clear();
                                try {
                                    ArrayList<ArticlesListRowItem> articleListRowItems = new ArrayList<>();
                                    unRead = false;
                                    Read = false;
                                    selectedMonth = "";
                                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter));
                                    if(subtypeMap.get(selectedType)!=null && subtypeMap.get(selectedType).size()>0){

                                        articleListRowItems.addAll(subtypeMap.get(selectedType));
                                        oldSize = 0;
                                        rowItems.addAll(articleListRowItems);
                                        showarticle(true);
                                        oldSize = rowItems.size();
                                    }else {
                                        ArticleListLoadThread articleListLoadThread = new ArticleListLoadThread(eventBus, LOAD_SUBTYPE_DATA, selectedType);
                                        articleListLoadThread.start();
                                    }
                                } catch (Exception e) {
                                    DebugHandler.LogException(e);
                                }
                            }
                        }
                    });

                    linearLayoutFilter.addView(listItem);
                }

            }
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // True from the moment a loader gets its turn until its finally block; the scroll listener
    // checks it before paging.
    private boolean isThreadRunning = false;
    // One loader's turn at a time; a loader started while another runs waits for it to end.
    private final Semaphore loaderTurn = new Semaphore(1);
    // Paging cursor: time of the last row in rowItems. displayList, the first-load handler and the
    // load-more branch set it, and the next read and older sync start from it.
    private long lastItemDTime = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 5;
    // Lets showarticle start a sync only the first time it finds rowItems empty.
    private boolean initialLoad = true;
    // Set while a sync loader runs and cleared in every loader's finally block.
    boolean isSyncRunning = false;
    // Background loader: threadTarget picks one branch of run(), which reads or syncs the store,
    // writes the activity's shared lists and posts an EventBusContext with a reply code. query
    // carries the subtype name for LOAD_SUBTYPE_DATA and the search text for the search target.
    // Loaders take turns with each other; the main thread reads the lists once the reply arrives.
    public class ArticleListLoadThread extends Thread {
        /**
         * -1 is left by the no-argument constructor and matches no branch, so such a thread only
         * takes and returns its turn.
         */
        int threadTarget = -1;
        String query = "";

        EventBus eventBus;
        public ArticleListLoadThread() {
        }
        public ArticleListLoadThread(EventBus eventBus, int target) {
            threadTarget = target;
            this.eventBus = eventBus;
        }
        public ArticleListLoadThread(EventBus eventBus, int target, String query) {
            threadTarget = target;
            this.query = query;
            this.eventBus = eventBus;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Only one loader runs at a time. A thread started while another is running
                // waits for it to end and then carries out its own request.
                loaderTurn.acquireUninterruptibly();
                isThreadRunning = true;
                NotificationsCommon notificationsCommon = new NotificationsCommon(NotificationListActivity.this);

                // First page of one subtype, read from the top because the second argument of
                // getArticleList is 0 here, while load-more passes lastItemDTime.
                if (threadTarget == LOAD_SUBTYPE_DATA) {
                    oldSize = 0;
                    ArrayList<ArticlesListRowItem> articleListRowItems = notificationsCommon.getArticleList(notification_group, 0, false, LIST_LIMIT, query, false, "");
                    // The result is cached even when empty. rowItems, already cleared by the click
                    // handler, is filled only when rows came back, so an empty subtype shows the
                    // no-results text.
                    subtypeMap.put(query,articleListRowItems);

                    if(subtypeMap.get(query)!=null && subtypeMap.get(query).size()>0) {
                        rowItems.clear();
                        rowItems.addAll(articleListRowItems);
                    }
                    eventBus.post(new EventBusContext(LOAD_SUBTYPE_DATA));
                }
                if (threadTarget == LOAD_MONTH_DATA) {
                    oldSize = 0;
                ArrayList<ArticlesListRowItem> articleListRowItems;
                // First page for selectedMonth; monthRowItem keeps this same list for
                // ReadUnreadFilter.
                articleListRowItems = notificationsCommon.getArticleList(notification_group, 0, false,LIST_LIMIT, query,false,selectedMonth);
                rowItems.clear();
                monthRowItem = articleListRowItems;
                rowItems.addAll(articleListRowItems);

                eventBus.post(new EventBusContext(LOAD_MONTH_DATA));
            }

                // Applies recorded bookmark changes to the rows on screen. For a row with 5
                // bookmarks and a recorded status of 1, the count becomes 6 and its liked flag 1;
                // a status of 0 would make it 4 and 0.
                if (threadTarget == LOAD_ON_BACK) {
                    NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
                        for(ArticlesListRowItem item : rowItems) {
                            if (notificationsSingleton.getBookmarkedStatusItemId().containsKey(item.getNotificationId())) {
                                int itemId = item.getNotificationId();
                                int likedStaus = notificationsSingleton.getBookmarkedStatusItemId().get(itemId);
                                if(likedStaus == 0){
                                    rowItems.get(rowItems.indexOf(item)).setTotalLikes(rowItems.get(rowItems.indexOf(item)).getTotalLikes() - 1);
                                }else{
                                    rowItems.get(rowItems.indexOf(item)).setTotalLikes(rowItems.get(rowItems.indexOf(item)).getTotalLikes() + 1);
                                }
                                rowItems.get(rowItems.indexOf(item)).setIs_already_liked(notificationsSingleton.getBookmarkedStatusItemId().get(item.getNotificationId()));
                            }
                        }

                    // Replies with LOAD_ON_BACK, which redraws every card.
                    eventBus.post(new EventBusContext(threadTarget));
                }
                if (threadTarget == EVENT_BUS_FIRST_TIME_LOAD) {
                    // Recommended products, read here in the background, feed the product cards
                    // drawn between rows.
                    eventBus.post(new EventBusContext(START_PROGRESS));
                    // Fetching All Recommended Products
                    productItems = ProductCommon.getRecommendedProductList(NotificationListActivity.this, 0);
                    oldSize = 0;

                    // Chip order matters: All and Months sit at fixed indexes 0 and 1, subtypes
                    // follow for group 1 only, and My favourite comes last when logged in so the
                    // click handler can find it by position.
                    filter = new ArrayList<>();
                    filter.clear();
                    filter.add(getString(R.string.all));
                    filter.add(getString(R.string.months));
                    if(notification_group == 1){
                        subtypeList = new ArrayList<>();
                        subtypeMap = new HashMap<>();
                        subtypeList = notificationsCommon.getAllSubtypes();
                        DebugHandler.Log("Final Total Subtype :"+ subtypeList);
                        filter.addAll(subtypeList);
                    }
                    if (AccountCommon.IsLoggedIn(NotificationListActivity.this)) {
                        filter.add(getString(R.string.my_favourite));
                    }

                    DebugHandler.Log("Final Total Subtype Map :"+subtypeMap);

                    // Reads list_limit rows when more were paged in earlier, otherwise one page.
                    // For example, list_limit 30 reads 30 rows; 0 or 10 reads 10.
                    if(list_limit>LIST_LIMIT)
                         tempRowItems = notificationsCommon.getArticleList(notification_group, 0, false, list_limit,"",false,"");
                    else
                         tempRowItems = notificationsCommon.getArticleList(notification_group, 0, false, LIST_LIMIT,"",false,"");
                    current_article_size = tempRowItems.size();
                    try {

                        // All and Months both start from the unfiltered rows; a subtype chip takes
                        // its cached rows from subtypeMap.
                        if(filtered_position==FILTER_ALL ||filtered_position==MONTH) {
                            if (filtered_position == FILTER_ALL ||filtered_position==MONTH ) {
                                rowItems.clear();
                                rowItems.addAll(tempRowItems);
                            }
                        }else {
                            String selectedType = filter.get(filtered_position);
                            rowItems.clear();
                            rowItems.addAll(subtypeMap.get(selectedType));
                        }
                    }catch (Exception e){
                        DebugHandler.LogException(e);
                    }
                    // Next, AFTER_FIRST_LOAD is posted and recordCustomEvents runs on this loader
                    // thread, not the main thread.
                    DebugHandler.Log("size of rowitems is:" + rowItems);
                    // Calls after First Load.
                    eventBus.post(new EventBusContext(AFTER_FIRST_LOAD));

                    // Custom attributes for screens opened from a push notification
                    recordCustomEvents();
                }

                if(threadTarget  == THREAD_PURPOSE_LOAD_MORE){

                    newrowItem = new ArrayList<>();
                    // When online, older notifications are first fetched from the server starting
                    // at the cursor. A failure is logged, and the finally block still reads the
                    // next local page.
                    try {
                        // Sync older notifications before reading the next page locally
                        if(NetworkCommon.IsConnected(NotificationListActivity.this)) {
                            SyncApiCommon syncApiCommon = new SyncApiCommon(NotificationListActivity.this);
                            syncApiCommon.SyncNotifications(notification_group, lastItemDTime, false);
                        }
                    }
                    catch (Exception e){
                        DebugHandler.LogException(e);
                    }finally {

                        // The next page follows the selected chip: All reads any row, Months reads
                        // selectedMonth and a subtype chip reads that subtype, each from
                        // lastItemDTime.
                        String selectedType = filter.get(filtered_position);
                        if(filtered_position == FILTER_ALL) {
                            newrowItem = notificationsCommon.getArticleList(notification_group, lastItemDTime, false, LIST_LIMIT,"", false,"");
                        }
                        if(filtered_position == MONTH) {
                            newrowItem = notificationsCommon.getArticleList(notification_group, lastItemDTime, false, LIST_LIMIT,"", false,selectedMonth);
                        }else if(filtered_position!=FILTER_ALL) {
                            newrowItem = notificationsCommon.getArticleList(notification_group, lastItemDTime, false, LIST_LIMIT, selectedType, false, "");
                        }
                    }

                    // New rows go to the cache behind the selected chip: tempRowItems for All or
                    // Months, the subtypeMap entry otherwise.
                    if(!newrowItem.isEmpty()){

                        String selectedType = filter.get(filtered_position);
                        if(filtered_position==FILTER_ALL || filtered_position==MONTH)
                        {
                            tempRowItems.addAll(newrowItem);
                            current_article_size = tempRowItems.size();
                        } else{
                            subtypeMap.get(selectedType).addAll(newrowItem);
                        }
                    }
                    try {

                        // For group 1 under All or Months, the new rows reveal subtypes. A subtype
                        // seen for the first time gets its own page read from the same cursor and
                        // cached; a known one gets the row appended.
                        if ((notification_group == 1) && (filtered_position == FILTER_ALL || filtered_position==MONTH)) {
                            // Takes the My favourite chip off before new subtypes are appended. It
                            // is added back afterwards when logged in, so it stays the last chip.
                            filter.remove(getString(R.string.my_favourite));
                            for (ArticlesListRowItem notificationobject : newrowItem) {
                                String newSubType = notificationobject.getSubType();
                                if (!subtypeMap.containsKey(newSubType)) {
                                    ArrayList<ArticlesListRowItem> articleListRowItems = notificationsCommon.getArticleList(notification_group, lastItemDTime, false, LIST_LIMIT, newSubType, false, "");
                                    subtypeMap.put(newSubType, articleListRowItems);
                                } else {
                                    subtypeMap.get(newSubType).add(notificationobject);
                                }
                                // Rows whose subtype is not yet a chip add one, unless the name is
                                // empty.
                                if (!filter.contains(newSubType) && !newSubType.isEmpty()) {
                                    filter.add(newSubType);
                                }
                            }

                            if (AccountCommon.IsLoggedIn(NotificationListActivity.this)) {
                                filter.add(getString(R.string.my_favourite));
                            }


                        }

                    }catch (Exception e){
                        DebugHandler.LogException(e);
                    }
                    // While filtered, only rows that pass the read/unread choice and the month
                    // check are appended. A subtype chip with no read choice and no month passes
                    // every row.
                    if(isFilter){
                        for(ArticlesListRowItem item: newrowItem){
                            if(((unRead&&item.getIs_read()==0) || (Read&&item.getIs_read()==1) || (!Read&&!unRead)) && (checkIfMonthFilter(item))) {

                                if (isFilter) {
                                    rowItems.add(item);
                                }
                            }
                        }
                    }else{
                        rowItems.addAll(newrowItem);
                    }

                    // The cursor moves to the last row now in rowItems, ready for the next page.
                    if(rowItems!=null && rowItems.size()>0) {
                        lastItemDTime = rowItems.get(rowItems.size() - 1).getNotificationDtime();
                    }
                    eventBus.post(new EventBusContext(THREAD_PURPOSE_LOAD_MORE));

                }
                // Builds six labels, starting with the current month and stepping back one month
                // each time. Calendar.add rolls the year, so starting from month 3 of a year
                // yields months 3, 2 and 1 of that year, then 12, 11 and 10 of the year before.
                if (threadTarget == LOAD_MONTHS) {
                    final java.util.Date currentDate = new java.util.Date();

                    final Calendar monthsYears = new GregorianCalendar();
                    monthsYears.setTime(currentDate);
                    monthList = new ArrayList<String>();
                    int tempCount =6;
                    String dateString;

                    while (tempCount > 0) {
                        Date date = monthsYears.getTime();
                        long millisecondDate = date.getTime();
                        dateString = DateTimeHelper.getFormattedDateFromTimestamp(millisecondDate,"MMM yyyy");
                        monthList.add(dateString);
                        monthsYears.add(Calendar.MONTH, -1);
                        tempCount--;
                    }


                    eventBus.post(new EventBusContext(threadTarget));

                }
                // Full sync from the server, then the chip list and the rows for the current
                // selection are rebuilt. subtypeMap keeps its entries.
                if(threadTarget  == EVENT_BUS_SYNC_REQUEST){
                    oldSize = 0;
                    isSyncRunning = true;
                    SyncApiCommon syncApiCommon = new SyncApiCommon(NotificationListActivity.this);
                    // isFirstTime is true when AccessNotificationsAll returns an empty list; the
                    // sync then runs from time 0 with that flag.
                    boolean isFirstTime = (new NotificationsCommon(NotificationListActivity.this).AccessNotificationsAll("").size() > 0)? false : true;
                    syncApiCommon.SyncNotifications(notification_group, 0, isFirstTime);

                    filter = new ArrayList<>();
                    filter.clear();
                    filter.add(getString(R.string.all));
                    filter.add(getString(R.string.months));
                    if(notification_group == 1){
                            subtypeList = new ArrayList<>();
                            subtypeList = notificationsCommon.getAllSubtypes();
                            filter.addAll(subtypeList);
                    }

                    if (AccountCommon.IsLoggedIn(NotificationListActivity.this)) {
                        filter.add(getString(R.string.my_favourite));
                    }
                    DebugHandler.Log("Final Total Subtype Map :"+subtypeMap);

                        // With a month chosen, rowItems gets that month's first page and
                        // tempRowItems is left as it was. Otherwise All re-reads tempRowItems, a
                        // subtype chip re-reads and caches its first page, and Months without a
                        // chosen month reloads nothing.
                        if (selectedMonth.equalsIgnoreCase("") == false) {
                            rowItems.clear();
                            // rowItems is replaced by the returned list here rather than refilled;
                            // in the subtype branch below it also becomes the same object as the
                            // cached subtypeMap entry.
                            rowItems = notificationsCommon.getArticleList(notification_group, 0, false, LIST_LIMIT,"", false,selectedMonth);
                            current_article_size = rowItems.size();
                        } else {
                            if (filtered_position == FILTER_ALL ) {
                                if (list_limit > LIST_LIMIT)
                                    tempRowItems = notificationsCommon.getArticleList(notification_group, 0, false, list_limit, "",false,"");
                                else
                                    tempRowItems = notificationsCommon.getArticleList(notification_group, 0, false, LIST_LIMIT, "",false,"");
                                current_article_size = tempRowItems.size();

                                rowItems.clear();
                                rowItems.addAll(tempRowItems);
                            } else if(filtered_position!=FILTER_ALL && filtered_position!=MONTH){
                                String selectedType1 = filter.get(filtered_position);
                                rowItems.clear();
                                rowItems = notificationsCommon.getArticleList(notification_group, 0, false, LIST_LIMIT, selectedType1, false,"");
                                subtypeMap.put(selectedType1,rowItems);
                            }

                        }
                        eventBus.post(new EventBusContext(AFTER_SYNC_REQUEST_LOAD));

                }

                // Search results go to searchRowitems, and AFTER_SEARCH_LOAD asks the main thread
                // to show them.
                if(threadTarget == EVENT_BUS_SEARCH_ITEM_LOAD){
                    oldSize =0;
                    eventBus.post(new EventBusContext(START_PROGRESS));
                    searchRowitems = notificationsCommon.getArticleSearch(NotificationListActivity.this, query, notification_group);
                    eventBus.post(new EventBusContext(AFTER_SEARCH_LOAD));

                }

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }finally {
                isThreadRunning = false;
                isSyncRunning = false;
                loaderTurn.release();
            }
        }
    }

    // True when no month is chosen or when the row's time, formatted as "MMM yyyy", equals
    // selectedMonth ignoring case. Any exception during formatting yields false, dropping the row.
    public boolean checkIfMonthFilter(ArticlesListRowItem item){
        boolean b = true;
        try {
            if (selectedMonth.equalsIgnoreCase("") == false) {
                if (DateTimeHelper.getFormattedDateFromTimestamp(item.getNotificationDtime(), "MMM yyyy").compareToIgnoreCase(selectedMonth) != 0) {
                    b = false;
                }
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
            b = false;
        }
        return b;
    }
    // Rebuilds rowItems from the selected chip's rows, keeping those that pass the read/unread
    // choice and the month check, then redraws or shows an empty message. isFilter is set only
    // when a read choice is made; choosing neither leaves it as it was.
    public void ReadUnreadFilter()
    {
        try {
                 if (Read || unRead) {
                     isFilter = true;
                     fab.setImageDrawable(getResources().getDrawable(R.drawable.filter_floating_applied));
                 }
                // This local list hides the field of the same name, so the field is reached as
                // this.tempRowItems.
                ArrayList<ArticlesListRowItem> tempRowItems = new ArrayList<>();
                String selectedType = "";
                // All copies the unfiltered rows and Months copies monthRowItem; a subtype uses
                // its cached subtypeMap list directly.
                if (filtered_position == FILTER_ALL) {
                    tempRowItems.addAll(this.tempRowItems);
                } else if (filtered_position == MONTH) {
                    tempRowItems.addAll(monthRowItem);
                } else {
                    selectedType = filter.get(filtered_position);
                    tempRowItems = subtypeMap.get(selectedType);
                }

                oldSize = 0;
                rowItems.clear();
                for (ArticlesListRowItem item : tempRowItems) {
                    // is_read 1 counts as read and 0 as unread. With Read set, a row with is_read
                    // 0 is dropped; with neither flag set, only the month check decides.
                    if (((Read && item.getIs_read() == 1) || (unRead && item.getIs_read() == 0) || (!Read && !unRead)) && checkIfMonthFilter(item)) {

                        rowItems.add(item);
                    }
                }
                // The message names the filter that emptied the list. With neither read flag it
                // names selectedMonth. The hidden list keeps its old cards until the next full
                // redraw.
                if (rowItems.size() == 0) {
                    if (Read)
                        no_results.setText(getString(R.string.NoRead));
                    else if (unRead)
                        no_results.setText(getString(R.string.NoUnRead));
                    else {
                        no_results.setText(getString(R.string.NoArticleIn)+" "+selectedMonth+" "+getString(R.string.month));
                    }
                    no_results.setVisibility(View.VISIBLE);
                    dynamicListLytScroll.setVisibility(View.GONE);

                } else {
                    no_results.setVisibility(View.GONE);
                    dynamicListLytScroll.setVisibility(View.VISIBLE);
                    showarticle(true);
                    oldSize = rowItems.size();
                }
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Called from displayList method
     */
    public void drawNotificationList(ArrayList<ArticlesListRowItem> notificationList, boolean reset) {
        try {
            i=0;
            // A reset removes every card and restarts the slot and product counters, so the redraw
            // matches a first draw.
            if (dynamicListLyt.getChildCount() > 0 && reset == true) {
                dynamicListLyt.removeAllViews();
                count = 0;
                adCount = 1;
            }
            for (final ArticlesListRowItem article : notificationList) {
                // Rows below oldSize already have cards from an earlier draw.
                if (i >= oldSize) {
                    final View view;
                    view = getLayoutInflater().inflate(
                            R.layout.new_notification_listing_row, null);

                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView articleText = (TextView) view.findViewById(R.id.article_text);
                    TextView articleLikes = (TextView) view.findViewById(R.id.like_comments);
                    TextView readMore = (TextView) view.findViewById(R.id.read_more);
                    TextView likeBtn = (TextView) view.findViewById(R.id.cardLikeView);
                    LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.notification_layout);
                    ImageView fav = (ImageView) view.findViewById(R.id.favourite);
                    final ImageView cardLike = (ImageView) view.findViewById(R.id.like_icon_card);
                    TextView date = (TextView) view.findViewById(R.id.lastModifiedDate);
                    CardView md_cardView = (CardView) view.findViewById(R.id.cardArticlePage);
                    LinearLayout lf = (LinearLayout) view.findViewById(R.id.like_layout);
                    LinearLayout cl = (LinearLayout) view.findViewById(R.id.comment_layout);
                    LinearLayout sl = (LinearLayout) view.findViewById(R.id.share_layout);
                    titleLayout.setVisibility(View.VISIBLE);
                    title.setText(Html.fromHtml(article.getTitle()));
                    if (article.getNotificationDescription() != null && !(article.getNotificationDescription().isEmpty()))
                    {
                        articleText.setVisibility(View.VISIBLE);
                        // The description is parsed twice: once to turn stored text into plain
                        // characters, then again to render the result. For example, a stored
                        // "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" after the first pass and a
                        // bold x after the second.
                        String s = Html.fromHtml(article.getNotificationDescription()).toString();
                        articleText.setText(Html.fromHtml(s));
                    }
                    else
                        articleText.setVisibility(View.GONE);

                    // A count of 1 uses the singular label and larger counts the plural; 0 hides
                    // the label.
                    if (article.total_likes > 0) {
                        articleLikes.setVisibility(View.VISIBLE);
                        int count = article.total_likes;
                        if (count == 1)
                            articleLikes.setText(Html.fromHtml("" + article.total_likes) + " "+getString(R.string.bookmark));
                        else
                            articleLikes.setText(Html.fromHtml("" + article.total_likes) + " "+getString(R.string.bookmarks));
                    } else {
                        articleLikes.setVisibility(View.GONE);
                    }

                    DebugHandler.Log("VALUE OF NOTIFICATION DATE TIMME:"+article.getNotificationDtime());
                    date.setText(NotificationsCommon.convertTime(article.getNotificationDtime()));

                    // condition for Bookmarked or not
                    DebugHandler.Log("Value of is read status is:" + article.getIs_read());
                    NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
                    // A bookmark status recorded in the singleton wins over the row's stored flag
                    // and is written back into the row, so this card's listeners see the same
                    // value.
                    if (notificationsSingleton.getBookmarkedStatusItemId().size() > 0 && notificationsSingleton.getBookmarkedStatusItemId().containsKey(article.getNotificationId())) {
                        int likedStaus = notificationsSingleton.getBookmarkedStatusItemId().get(article.getNotificationId());
                        if(likedStaus == 0){
                            article.setIs_already_liked(0);
                            fav.setImageResource(R.drawable.un_bookmarked);
                        }else{
                            fav.setImageResource(R.drawable.bookmark);
                            article.setIs_already_liked(1);
                        }
                    }
                    else if (article.getIs_already_liked() == 0) {
                        fav.setImageResource(R.drawable.un_bookmarked);
                    } else {
                        fav.setImageResource(R.drawable.bookmark);
                    }
                    // Read rows get the light colour and unread rows the unread colour.
                    isRead = article.getIs_read();
                    if (isRead == 1) {
                        articleText.setTextColor(getResources().getColor(R.color.lightTextRead));
                        title.setTextColor(getResources().getColor(R.color.lightTextRead));
                    } else {
                        articleText.setTextColor(getResources().getColor(R.color.colorUnread));
                        title.setTextColor(getResources().getColor(R.color.colorUnread));
                    }
                    //Listeners for share icon.
                    sl.setId(view.getId());
                    fav.setId(view.getId());
                    lf.setId(view.getId());
                    md_cardView.setId(view.getId());
                    // Share passes the row's description, id and type to
                    // NavigationCommon.shareNotification.
                    sl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationCommon.shareNotification(NotificationListActivity.this, article.getNotificationDescription(), article.getNotificationId(), article.getNotificationType());

                        }
                    });

                    // The like icon reads the same is_already_liked flag that the bookmark icon
                    // uses.
                    if (article.getIs_already_liked() == 0) {
                        cardLike.setImageResource(R.drawable.unliked);
                        likeBtn.setText(getString(R.string.like_btn));
                    } else {
                        cardLike.setImageResource(R.drawable.liked);
                        likeBtn.setText(getString(R.string.liked));
                    }

                    fav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged out, tapping the bookmark opens the login dialog and changes
                            // nothing.
                            if (AccountCommon.IsLoggedIn(NotificationListActivity.this)) {
                                int likedStaus = 0;
                                // Toggles the bookmark: removing one lowers the count, floored at
                                // 0, and adding one raises it. For example, 3 bookmarks and
                                // already bookmarked gives 2 and status 0.
                                int totalLikes = article.getTotalLikes();
                                if(article.getIs_already_liked() == 1){
                                    totalLikes = totalLikes - 1;
                                    if(totalLikes < 0) totalLikes = 0;
                                    fav.setImageDrawable(getResources().getDrawable(R.drawable.un_bookmarked));
                                    likedStaus = 0;
                                }else{
                                    totalLikes = totalLikes + 1;
                                    fav.setImageDrawable(getResources().getDrawable(R.drawable.bookmark));
                                    likedStaus = 1;
                                }

                                if(totalLikes > 0) {
                                    articleLikes.setVisibility(View.VISIBLE);
                                    int count = totalLikes;
                                    if (count == 1)
                                        articleLikes.setText(Html.fromHtml("" + totalLikes + " "+getString(R.string.bookmark)));
                                    else
                                        articleLikes.setText(Html.fromHtml("" + totalLikes + " "+getString(R.string.bookmarks)));
                                } else {
                                    articleLikes.setVisibility(View.GONE);
                                }

                                // The row object is updated at once, so a later redraw shows the
                                // new count and icon without a reload.
                                article.setTotalLikes(totalLikes);
                                article.setIs_already_liked(likedStaus);

                                // Update in SQL
                                // Api Call
                                NotificationTask notificationTask;
                                // The task stores the change locally and, when online, sends it to
                                // the server.
                                notificationTask = new NotificationTask(likedStaus, article.getNotificationId(), totalLikes, BOOK_MARK_TASK, article);
                                notificationTask.execute();

                                NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
                                // Recording the status in the singleton lets other screens and the
                                // LOAD_ON_BACK pass pick up this change.
                                notificationsSingleton.getBookmarkedStatusItemId().put(article.getNotificationId(), article.getIs_already_liked());
                                if(notification_group == 1){
                                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ARTICLE, AnalyticsConstants.BOOKMARK, AnalyticsConstants.ARTICLE);
                                }else if(notification_group == 3){
                                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.BOOKMARK, AnalyticsConstants.JOB_ALERTS);
                                }else if(notification_group == 2){
                                    AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.BOOKMARK, AnalyticsConstants.ANNOUNCEMENTS);
                                }
                            } else {
                                DebugHandler.Log("notification_group:" + notification_group);
                                UICommon.showLoginDialog(NotificationListActivity.this, notification_group, "", 0, LoginConstants.NotificationListActivityTracking);
                            }
                        }
                    });

                    lf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon turns liked at once; the like task runs only for a row not
                            // yet liked and only when online, otherwise a no-connection dialog
                            // shows.
                            cardLike.setImageResource(R.drawable.liked);
                            if (article.getIs_already_liked() == 0) {
                                if (NetworkCommon.IsConnected(NotificationListActivity.this)) {
                                    NotificationTask notificationTask;
                                    notificationTask = new NotificationTask(article.notification_id, LIKE_NOTIFICATION_TASK);
                                    notificationTask.listItem = article;
                                    notificationTask.execute();
                                } else {
                                    UICommon.ShowDialog(NotificationListActivity.this, getString(R.string.warning), getString(R.string.no_internet_connection));
                                }
                            }
                        }
                    });

                    // Long Click listener for Deletion
                    md_cardView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DebugHandler.Log("Long Clicked");
                            // Long press asks before deleting. The positive button removes the row
                            // from the list, the task deletes it from the store, and the task's
                            // onPostExecute redraws from scratch.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(NotificationListActivity.this);
                            alertDialog.setTitle(getString(R.string.warning));
                            alertDialog.setMessage(getString(R.string.delete_notification));


                            alertDialog.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Filled before the task runs because the background step
                                    // reads this activity field.
                                    notification = new int[1];
                                    notification[0] = article.getNotificationId();
                                    NotificationTask deleteNotification;
                                    deleteNotification = new NotificationTask(notification[0], DELETE_NOTIFICATION_TASK);
                                    deleteNotification.execute();
                                    // The row is removed right after execute, on the main thread,
                                    // so the redraw in onPostExecute, which also runs on the main
                                    // thread later, no longer includes it.
                                    notificationList.remove(notificationList.indexOf(article));
                                    if (notification_group == 1) {
                                        AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ARTICLE, AnalyticsConstants.UPDATE_DELETE, AnalyticsConstants.ARTICLE);
                                    } else if (notification_group == 3) {
                                        AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.UPDATE_DELETE, AnalyticsConstants.ANNOUNCEMENTS);
                                    } else if (notification_group == 2) {
                                        AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.UPDATE_DELETE, AnalyticsConstants.JOB_ALERTS);
                                    }
                                    // With the last row deleted, the no-results text shows the
                                    // no-favourite message.
                                    if (notificationList.size() == 0) {
                                        no_results.setVisibility(View.VISIBLE);
                                        no_results.setText(getString(R.string.no_favourite_article));
                                    }
                                }
                            });
                            alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            // Returning true consumes the long press, so the card's normal click
                            // does not also fire.
                            return true;
                        }
                    });

                    ArrayList<Integer> listOfNotificationIds = new ArrayList<>();
                    md_cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opening a row marks it read in memory and greys its text. Rows with
                            // a description are marked at once, while rows without one are marked
                            // only when online.
                            isRead = 1;
                            if (article.getNotificationDescription() != null && !(article.getNotificationDescription().isEmpty())) {
                                article.setIs_read(isRead);
                                articleText.setTextColor(getResources().getColor(R.color.lightTextRead));
                                title.setTextColor(getResources().getColor(R.color.lightTextRead));
                            } else {
                                if (NetworkCommon.IsConnected(NotificationListActivity.this)) {
                                    article.setIs_read(isRead);
                                    articleText.setTextColor(getResources().getColor(R.color.lightTextRead));
                                    title.setTextColor(getResources().getColor(R.color.lightTextRead));
                                }
                            }
                            Intent intent = new Intent(NotificationListActivity.this,
                                    NotificationDetailActivity.class);
                            intent.putExtra("notification_id", article.getNotificationId());
                            intent.putExtra("notification_title", article.getTitle());
                            intent.putExtra("notification_group", notification_group);
                            // The ArrayList is sent as a Serializable extra, so every element must
                            // be serializable too.
                            intent.putExtra("notification_list", notificationList);
                            // The position is looked up in rowItems, the same list displayList
                            // passes in as notificationList.
                            intent.putExtra("notification_position", rowItems.indexOf(article));
                            intent.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATIONS);
                            if (notification_group == 1 || notification_group != 2) {
                            }
                            startActivity(intent);

                            // Read status is stored for the row whether or not the in-memory flag
                            // was changed above.
                            NotificationsCommon.setReadStatusForArticle(NotificationListActivity.this, article.getNotificationId());
                            if (notification_group == 1) {
                                AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ARTICLE, AnalyticsConstants.UPDATE_OPEN, AnalyticsConstants.ARTICLE);
                            } else if (notification_group == 3) {
                                AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.UPDATE_OPEN, AnalyticsConstants.ANNOUNCEMENTS);
                            } else if (notification_group == 2) {
                                AnalyticsManager.sendAnalyticsEvent(NotificationListActivity.this, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.UPDATE_OPEN, AnalyticsConstants.JOB_ALERTS);
                            }
                        }
                    });

                    //Add the row, then a product card or an ad every FB_ADS_GAP rows.
                    dynamicListLyt.addView(view);
                    // An ad slot follows row 0 and every FB_ADS_GAP rows after it, so with the gap
                    // at 5 slots follow rows 0, 5, 10 and so on.
                    if (i % FB_ADS_GAP == 0)
                    {

                        // Even slots show the next product while products remain; other slots show
                        // an ad. For example, with two products and 30 rows the slots after rows 0
                        // and 10 get the two products and the other four get ads.
                        if ((count % 2 == 0) && (productItems.size() > 0) && ((adCount - 1) < productItems.size()))
                        {

                        final RecommendedUserCardListRowItem recommendedUserCardListRowItem = productItems.get(adCount - 1);
                        final View productCard;
                        productCard = getLayoutInflater().inflate(R.layout.activity_home_recommend_prod_list_item, null);
                        CardView productCardViewPreview = (CardView) productCard.findViewById(R.id.homepageListItemCardView);
                        LinearLayout parentCardLayout = (LinearLayout) productCard.findViewById(R.id.card_item_ll);
                        TextView subscribe = (TextView) productCard.findViewById((R.id.subscribe_btn));
                        TextView cardName = (TextView) productCard.findViewById(R.id.card_type);
                        TextView cardTitle = (TextView) productCard.findViewById(R.id.card_product_name);
                        TextView publisherName = (TextView) productCard.findViewById(R.id.card_publisher_name);
                        ImageView card_img = (ImageView) productCard.findViewById(R.id.card_product_image);

                        cardName.setText(recommendedUserCardListRowItem.getCard_heading_name());
                        cardTitle.setText(recommendedUserCardListRowItem.getCard_title());
                        publisherName.setText("By:" + recommendedUserCardListRowItem.getPublisher_name());
                        parentCardLayout.setId(view.getId());
                        subscribe.setId(view.getId());

                        ProductCommon productCommon = new ProductCommon();

                        // Picasso loads the product image asynchronously, showing the placeholder
                        // until it arrives.
                        Picasso.with(getApplicationContext()).load(productCommon.getProductImagePath(recommendedUserCardListRowItem.getImage_url())).placeholder(R.drawable.product_page_placeholder_with_text).into(card_img);
                        parentCardLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intentProuduct = new Intent(getApplicationContext(), ProductInfoActivity.class);
                                intentProuduct.putExtra(IntentConstants.PRODUCT_ID, recommendedUserCardListRowItem.getProduct_id());
                                intentProuduct.putExtra("exam_category", recommendedUserCardListRowItem.getExam_category());
                                intentProuduct.putExtra("list_attribute","Recommended Product Tiles");
                                // The application context is not an activity, so starting an
                                // activity from it needs FLAG_ACTIVITY_NEW_TASK.
                                intentProuduct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(intentProuduct);
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, recommendedUserCardListRowItem.getCard_title());
                                    AnalyticsManager.sendProductClick(getApplicationContext(), "Recommended Product Tiles", recommendedUserCardListRowItem.getProduct_id(), recommendedUserCardListRowItem.getCard_title(), recommendedUserCardListRowItem.getPublisher_name(), recommendedUserCardListRowItem.getCard_heading_name(), recommendedUserCardListRowItem.product_price, i+1,"Home Page");
                                }catch (Exception e)
                                {
                                    DebugHandler.LogException(e);
                                }
                            }
                        });

                    subscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intentProuduct = new Intent(getApplicationContext(), ProductInfoActivity.class);
                            intentProuduct.putExtra(IntentConstants.PRODUCT_ID, recommendedUserCardListRowItem.getProduct_id());
                            intentProuduct.putExtra("exam_category", recommendedUserCardListRowItem.getExam_category());
                            intentProuduct.putExtra("list_attribute","Recommended Product Tiles");
                            intentProuduct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getApplicationContext().startActivity(intentProuduct);
                            try {
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), AnalyticsConstants.HOME_PAGE, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, recommendedUserCardListRowItem.getCard_title());
                                AnalyticsManager.sendProductClick(getApplicationContext(), "Recommended Product Tiles", recommendedUserCardListRowItem.getProduct_id(), recommendedUserCardListRowItem.getCard_title(), recommendedUserCardListRowItem.getPublisher_name(), recommendedUserCardListRowItem.getCard_heading_name(), recommendedUserCardListRowItem.product_price, i+1,"Home Page");
                            }catch (Exception e)
                            {
                                DebugHandler.LogException(e);
                            }

                        }
                    });

                    // Moves to the next product only after one has been drawn.
                    adCount++;
                    dynamicListLyt.addView(productCard);
                    }
                        else
                        {
                          // RemoteConfigCommon chooses the ad layout: 1 uses the native cover
                          // layout, 2 a container passed to showDFPNativeAd, and any other value
                          // the text-only native layout.
                          RemoteConfigCommon cleanerCommon = new RemoteConfigCommon();
                        if(cleanerCommon.getListingAd() == 1) {
                            final View view1 = getLayoutInflater().inflate(R.layout.fb_native_cover_ad, null);
                            dynamicListLyt.addView(view1);
                            AdShowCommon adShowCommon = new AdShowCommon();
                            adShowCommon.showNativeAd(view1, NotificationListActivity.this, "FB_NATIVE_COVER_PLACEMENT_ID");
                        }
                        else if(cleanerCommon.getListingAd() == 2){
                            LinearLayout adcontainerView = (LinearLayout) getLayoutInflater().inflate(R.layout.adview_dynamic_container, null);
                            dynamicListLyt.addView(adcontainerView);
                            AdShowCommon adShowCommon = new AdShowCommon();
                            adShowCommon.showDFPNativeAd(adcontainerView, NotificationListActivity.this);

                        }
                         else
                        {
                            final View view1 = getLayoutInflater().inflate(R.layout.ad_native_only_text_layout_notification, null);
                            dynamicListLyt.addView(view1);
                            AdShowCommon adShowCommon = new AdShowCommon();
                            adShowCommon.showNativeAd(view1, NotificationListActivity.this, "FB_NATIVE_TEXT_PLACEMENT_ID");
                        }
                        }
                    // Counts every slot, product or ad, so the even/odd choice alternates.
                    count++;
                    }
                }
                i++;
        }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }



    // Notification Task - delete, like and bookmark
    class NotificationTask extends AsyncTask<Void, Void, Void> {
        /**
         * Background task for one card action. Delete shows a blocking dialog and redraws
         * afterwards. Like stores the like and sends a rating, then swaps the row for an updated
         * copy. Bookmark updates the store and, when online, the server. Only delete and like
         * change the list in onPostExecute.
         */
        int notificationId;
        int taskType;
        /**
         * Rating sent with each like through rateQuestion.
         */
        int rating = 1;
        RateResponseData rateResponse = null;
        int totalLikes;
        int likedStatus;
        ArticlesListRowItem listItem;
        ProgressDialog progressDialog;

        public NotificationTask(int notificationId, int taskType) {
            this.notificationId = notificationId;
            this.taskType = taskType;
        }

        /**
         * Used by the bookmark action; the new count and status are already applied to the row on
         * screen.
         */
        public NotificationTask(int likedStatus, int notificationId, int totalLikes, int taskType, ArticlesListRowItem listItem) {
            this.totalLikes = totalLikes;
            this.notificationId = notificationId;
            this.likedStatus = likedStatus;
            this.taskType = taskType;
            this.listItem = listItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only deletes get a progress dialog; this task's own field holds it, and
            // onPostExecute dismisses it.
            if (this.taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog = ProgressDialog.show(NotificationListActivity.this, "Delete Notifications", "Deleting...", true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                if (this.taskType == DELETE_NOTIFICATION_TASK) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(NotificationListActivity.this);
                    // Deletes the ids in the activity's notification array, filled by the delete
                    // dialog.
                    notificationsCommon.DeleteNotification(notification);

                }
                if (this.taskType == LIKE_NOTIFICATION_TASK) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(NotificationListActivity.this);
                    // Stores the like locally, then rates the question whose id
                    // NotificationsCommon finds for this notification.
                    notificationsCommon.saveNotificationLikes(this.notificationId);
                    SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(NotificationListActivity.this);
                    rateResponse = sendToCommunityApi.rateQuestion(notificationsCommon.getQuestionId(this.notificationId), rating);
                }

                if (this.taskType == BOOK_MARK_TASK) {
                    try {
                        NotificationsCommon notificationsCommon = new NotificationsCommon(NotificationListActivity.this);
                        // The local update runs first and the server call only when online. Errors
                        // are logged here, so the outer catch does not see them.
                        notificationsCommon.updateNotificationLike(NotificationListActivity.this, totalLikes, likedStatus, notificationId);

                        if (NetworkCommon.IsConnected(NotificationListActivity.this)) {
                            SendToNewApi sendToNewApi = new SendToNewApi(NotificationListActivity.this);
                            sendToNewApi.ChangeLikeStatusNotification(this.notificationId, 7, likedStatus, totalLikes);
                        }
                    }catch (Exception e){
                        DebugHandler.LogException(e);
                    }
                }
            } catch (Exception e) {
                DebugHandler.Log("checkE");
                DebugHandler.LogException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            DebugHandler.Log("check3In");

            // The row was already removed from rowItems, so a full redraw from oldSize 0 drops its
            // card.
            if (this.taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog.dismiss();
                oldSize = 0;
                showarticle(true);
                oldSize = rowItems.size();
            }
            if (this.taskType == LIKE_NOTIFICATION_TASK) {

                // The row is replaced by a new object with the like toggled. For example, liked 0
                // with 4 likes becomes liked 1 with 5. The card on screen is not redrawn here, so
                // the change shows on the next redraw.
                if(listItem.getIs_already_liked() == 1)
                {
                    rowItems.set(rowItems.indexOf(listItem),new ArticlesListRowItem(listItem.getNotificationId(),
                            listItem.getTitle(),
                            listItem.getNotificationType(),
                            listItem.getIsFavourite(),
                            listItem.getNotificationDtime(),
                            listItem.getNotificationStatus(),
                            listItem.getNotificationDescription(),
                            listItem.getNotificationComment(),
                            (listItem.getTotalLikes() - 1),
                            0,
                            listItem.getIs_read(),
                            listItem.getSubType()));
                }
                else {
                    rowItems.set(rowItems.indexOf(listItem),new ArticlesListRowItem(listItem.getNotificationId(),
                            listItem.getTitle(),
                            listItem.getNotificationType(),
                            listItem.getIsFavourite(),
                            listItem.getNotificationDtime(),
                            listItem.getNotificationStatus(),
                            listItem.getNotificationDescription(),
                            listItem.getNotificationComment(),
                            (listItem.getTotalLikes() + 1),
                            1,
                            listItem.getIs_read(),
                            listItem.getSubType()));
                }
            }
        }

    }

    // Click handler for the floating button; it opens the read/unread dialog.
    class FilterClickListener implements View.OnClickListener {
        private FilterClickListener() {
        }

        @Override
        public void onClick(View v) {
            try {
                showFilterDialog();
            }catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case 120: {
                    // For request code 120 with an OK result and data, the first speech
                    // recognition result fills the toolbar search field and opens a search screen
                    // for it. An empty result list throws inside the try and is logged.
                    if (resultCode == RESULT_OK && null != data) {
                        try {
                            ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            SearchCommon.edtToolSearch.setText(text.get(0));
                            Intent intentSearchResult = new Intent(NotificationListActivity.this, SearchResultActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses a running search screen and closes
                            // any activities above it.
                            intentSearchResult.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentSearchResult.putExtra(IntentConstants.SEARCH_QUERY, text.get(0));
                            intentSearchResult.putExtra("search_acivity_name", 1);
                            startActivity(intentSearchResult);
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }
                }
                break;
            }
        }

        private void recordCustomEvents() {
            try {
                // Only screens opened from a push, with a nonzero source id, record the event; it
                // carries the source type and id with the customer id and user token.
                if (sourceId != 0) {

                    AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                    analyticsEventsData.setCustomEvents(true);
                    Map<String, Object> customEventMap = new HashMap<>();
                    customEventMap.put("action", "PushNotification");
                    customEventMap.put("topic", "summary");
                    customEventMap.put("priority", String.valueOf(3));
                    customEventMap.put("niT", String.valueOf(sourceNotifType));
                    customEventMap.put("notificationId", String.valueOf(sourceNotifId));
                    customEventMap.put("oP", "true");
                    customEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                    customEventMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                    analyticsEventsData.setValuesCustomEventMap(customEventMap);
                    AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }
