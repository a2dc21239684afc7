/*
 * Shows the full text of one notification and what hangs off it: an open button for product
 * notifications, a list of recommended articles or the next unread article, one random recommended
 * product card and an entry to an article quiz. Work runs on NotificationLoaderThread, one thread
 * class whose action code picks the job. The thread reads and syncs data, stores results in fields
 * of this fragment and posts an EventBusContext to a private EventBus. onEventMainThread then
 * updates the views. The main load (101) must post EB_POST_DATA_LOAD before the description is
 * rendered. The onPageFinished callback of the first WebView then shows the button, the
 * recommendations and the quiz entry. ctx is set in onAttach and is relied on by nearly every
 * later step.
 */
package com.ixsano.modules.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.ArticlesRecorder;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.articletoquestion.ArticleQuestionDetailData;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.modules.articletoquestion.ArticleToQuestionActivity;
import com.ixsano.modules.articletoquestion.ArticleToQuestionCommon;
import com.ixsano.modules.notification.data.NotificationInfo;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.receivers.ChromeCustomReceiver;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.ArticlesListRowItem;
import com.ixsano.view.rowitems.AskAnswerListRowItem;
import com.ixsano.view.rowitems.RecommendedUserCardListRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

/**
 * Each instance shows one notification chosen by newInstance arguments. The host must be
 * NotificationDetailActivity, because onEventMainThread casts ctx to that class to set the toolbar
 * title and the page count. With any other host those casts throw, and the exception is caught and
 * logged.
 */
public class NotificationDetailFragment extends Fragment {
    /**
     * Intent extra keys from the Custom Tabs protocol, used in shouldOverrideUrlLoading.
     * MENU_ITEMS carries a list of bundles, and each bundle pairs a MENU_ITEM_TITLE string with a
     * PENDING_INTENT.
     */
    public static final String EXTRA_CUSTOM_TABS_MENU_ITEMS =
            "android.support.customtabs.extra.MENU_ITEMS";
    public static final String KEY_CUSTOM_TABS_MENU_TITLE =
            "android.support.customtabs.customaction.MENU_ITEM_TITLE";
    public static final String KEY_CUSTOM_TABS_PENDING_INTENT =
            "android.support.customtabs.customaction.PENDING_INTENT";
    /**
     * Used both as a loader thread action code and as the event code the thread posts back, so
     * onEventMainThread can match the result to the request.
     */
    private static final int THREAD_PURPOSE_LOAD_RECOMMENDED = 204;
    /**
     * A SESSION extra, even one holding a null binder, is what marks a VIEW intent as a Custom
     * Tabs request. The toolbar colour and close icon keys only style that tab.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION =
            "android.support.customtabs.extra.SESSION";
    private static final String KEY_CUSTOM_TABS_CLOSE_BUTTON =
            "android.support.customtabs.extra.CLOSE_BUTTON_ICON";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR =
            "android.support.customtabs.extra.TOOLBAR_COLOR";
    /**
     * Values for next_type. onEventMainThread flips viewFlipper forward for SHOW_NEXT and backward
     * for any other value except -1, then resets next_type to -1.
     */
    private static final int SHOW_PREVIOUS = 0;
    /**
     * Posted by the quiz loader (action 70) once asize is known. The main-thread handler uses it
     * to show or hide quizLinearLayout.
     */
    private static final int ARTICLE_TO_QUESTION_POST_LOAD = 71;
    private static final int SHOW_NEXT = 111;
    private final static int EVENT_BUS_SYNC_REQUEST = 5;
    /**
     * EB_THREAD_PURPOSE_LOAD_MORE is both the load-more thread's action code and the event it
     * posts. EB_POST_DATA_LOAD ends the main load. EB_POST_SYNC and EB_POST_DELETE only hide the
     * loading views when they arrive.
     */
    private static final int EB_THREAD_PURPOSE_LOAD_MORE = 12;
    private static final int EB_POST_DATA_LOAD = 201;
    private static final int EB_POST_SYNC = 202;
    private static final int EB_POST_DELETE = 203;
    private static final int EVENT_BUS_FIRST_TIME_LOAD = 1;
    private static final int AFTER_FIRST_LOAD = 2;
    private static final int EVENT_BUS_SEARCH_ITEM_LOAD = 3;
    private static final int AFTER_SEARCH_LOAD = 4;
    private static final int AFTER_SYNC_REQUEST_LOAD = 6;
    private static final int START_PROGRESS = 7;
    /**
     * Page size for load-more. The thread declares its own local constant with the same value of
     * 10 and passes that one to getArticleList.
     */
    private static final int LIST_LIMIT = 10;
    /**
     * Tag for recordForAnalyticsEvent. Only this value fills the custom event map with product id,
     * customer id and user token.
     */
    private static final int BTN_OPEN = 301;
    /**
     * Id of the card the user tapped, written just before openRecommendedArticle runs. It stays -1
     * until a next or recommended card is clicked.
     */
    int recommendedNotificationId = -1;

    public int exam_category;
    ArticlesRecorder articlesRecorder;
    /**
     * notification_id selects the record to show and the status-bar notification to cancel. A
     * notification_group of 1 allows server recommendations and the next-unread search.
     */
    int notification_id, notification_group;
    /**
     * showRecommendedProducts is reached from both onPageFinished and the recommended-load event.
     * This flag limits it to adding one product card per fragment.
     */
    private boolean alreadyDisplayed = false;
    /**
     * Written on the loader thread by actions 101 and 204 and read on the main thread. Action 101
     * assigns a list, possibly empty, before it posts EB_POST_DATA_LOAD, so it is set by the time
     * the page finishes.
     */
    List<NotificationInfo> recommendedArticles;

    /**
     * Filled by showOpenBtn for live test series notifications. The open button uses them to
     * choose between registration, the timer screen and the result screen.
     */
    AllIndiaTestInfo aitsInfo;
    StudentAITSData studentAITSData;
    private LayoutInflater layoutInflater;
    //Social bar
    private LinearLayout social_lyt;
    private TextView cardType_tv, cardQuestion_tv, cardTime_tv,article_text;
    private CardView cardView;
    List<ArticleQuestionDetailData> questionData;
    List<ArticlesListRowItem> searchRowitems;            // Search Row Items
    private OnFragmentInteractionListener mListener;
    /**
     * Handed to the quiz screen as a serializable extra. Action 70 fills it, either from the
     * server or from questions already stored for this article.
     */
    ArticleQuestionResponseData articleQuestionResponseData=new ArticleQuestionResponseData();
    /**
     * First read on the main thread in onCreateView so onStart and the menu have something to use.
     * Action 101 then replaces it with a freshly synced copy. It is null when the record exists
     * neither locally nor on the server.
     */
    NotificationInfo notificationInfo;
    /**
     * Event bus for thread
     */
    EventBus eventBus;
    /**
     * Native ad slot in the main layout. It is used only when the description has no ad marker and
     * is shown in a single WebView.
     */
    View viewAd;
    LinearLayoutManager mLayoutManager;
    Button btn_open;
    RelativeLayout articles_layout;
    View item_view;
    /**
     * Page of older items read by the load-more thread. onEventMainThread appends it to
     * rowitemAllArticles.
     */
    ArrayList<ArticlesListRowItem> newrowItem, newrowItems;
    LinearLayout recommendedProductLayout;
    TextView no_results, loading_text;
    int langId = 0;
    ArrayList<AskAnswerListRowItem> rowItems;
    private ArrayList<ArticlesListRowItem> rowitemAllArticles;
    MaterialProgressBar progressBar;
    private Context ctx;
    /**
     * Index of this notification inside rowitemAllArticles. onCreateView uses it to decide whether
     * to fetch the next page.
     */
    int position;
    /**
     * Number of quiz questions found by action 70. A value above zero makes the quiz entry
     * visible.
     */
    int asize;
    /**
     * Load-more cursor. Each thread run first sets it to the dtime of the last item already in the
     * list, and load-more then moves it to the last item it fetched.
     */
    private long lastItemDTime = 0;
    RecommendedArticleActivity recommendedArticleFragment;

    LinearLayout linearLayoutWebView;
    FragmentManager fragmentManager;
    RelativeLayout without_coment_layout;
    LinearLayout noInternetLayout;
    ViewFlipper viewFlipper;
    Button try_again_tv;
    /**
     * Action code checked inside the data-load branch of onEventMainThread against the posted
     * event code.
     */
    public int DOWNLOAD_IMAGE = 3;
    /**
     * Built in onCreateView with the App Indexing API, connected in onStart and disconnected in
     * onStop.
     */
    GoogleApiClient googleApiClient = null;
    /**
     * App indexing view action started in onStart. onStop ends it and sets it back to null, so a
     * stop without a start does nothing.
     */
    private Action viewAction;
    /**
     * Flips on every bookmark tap. Odd taps write the new bookmark status to
     * NotificationsSingleton and set its update flag. Even taps remove that entry and clear the
     * flag.
     */
    boolean firstTimeItemSelected = true;
    NestedScrollView scrollView;
    LinearLayout next_article_ll, quizLinearLayout;
    /**
     * Label attached to analytics events from this screen. It starts as "Notification" and is
     * replaced by a type label once the data load finishes.
     */
    private String analyticsAction = "Notification";
    /**
     * Index in rowitemAllArticles of the next unread article picked by action 101. It is -1 when
     * there is none or when server recommendations exist.
     */
    private int nextArticlePosition = -1;
    private boolean isThreadRunning = false;
    /**
     * Pending flipper direction. -1 means no flip is queued.
     */
    int next_type = -1;
    private GestureDetector gesturedetector = null;
    /**
     * Recommended products reloaded at the start of every loader thread run.
     * showRecommendedProducts picks one of them at random.
     */
    private ArrayList<RecommendedUserCardListRowItem> productItems;
    private PublisherAdView publisherAdView;

    /**
     * The framework recreates fragments through this no-argument constructor, so all inputs travel
     * in the arguments bundle built by newInstance and are never passed as constructor parameters.
     */
    public NotificationDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores everything in the arguments bundle so it survives recreation. The keys must match
     * those read in onCreate. The list goes in as a Serializable, so its row items must be
     * serializable too.
     */
    public static NotificationDetailFragment newInstance(int notification_position, int notification_id, ArrayList<ArticlesListRowItem> rowitemAllArticles, int notification_group) {
        NotificationDetailFragment fragment = new NotificationDetailFragment();
        Bundle args = new Bundle();
        args.putInt("notification_id", notification_id);
        args.putInt("notification_group", notification_group);
        args.putSerializable("notification_id_list", rowitemAllArticles);
        args.putInt("notification_position", notification_position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected for this
     * fragment. When arguments are absent the ids stay 0 and rowitemAllArticles stays null, and
     * onCreateView then fails on the list size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        articlesRecorder=ArticlesRecorder.getInstance();

        if (getArguments() != null) {
            notification_id = getArguments().getInt("notification_id");
            notification_group = getArguments().getInt("notification_group");
            position = getArguments().getInt("notification_position");
            // Unchecked cast. The bundle holds whatever list newInstance stored under this key.
            rowitemAllArticles = (ArrayList<ArticlesListRowItem>) getArguments().getSerializable("notification_id_list");
        }
    }

    /**
     * All setup runs inside one try block, so a failure at any step is logged and the partly bound
     * view is still returned. It relies on onAttach having set ctx first, which the fragment
     * lifecycle guarantees.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        item_view = inflater.inflate(R.layout.notification_detail_layout, container, false);

        try {
            btn_open = (Button) (item_view.findViewById(R.id.get_it_notif));
            articles_layout = (RelativeLayout) item_view.findViewById(R.id.question_detail_layout_ask_answer);
            progressBar = (MaterialProgressBar) item_view.findViewById(R.id.progressBarHomepage);
            without_coment_layout = (RelativeLayout) item_view.findViewById(R.id.without_comment_card);
            no_results = (TextView) item_view.findViewById(R.id.noResultsTextHomepage);
            loading_text = (TextView) item_view.findViewById(R.id.loadingTextHomepage);
            linearLayoutWebView = (LinearLayout) item_view.findViewById(R.id.ll_notif_view);
            try_again_tv = (Button) item_view.findViewById(R.id.try_again_btn);
            noInternetLayout = (LinearLayout) item_view.findViewById(R.id.no_internet_layout);
            mLayoutManager = new LinearLayoutManager(ctx);
            // Try again hides the no-data layout and reruns the main load, which posts
            // EB_POST_DATA_LOAD again and re-renders the page.
            try_again_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        showLoading();
                        noInternetLayout.setVisibility(View.GONE);
                        new NotificationLoaderThread(101).start();
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            });

            scrollView = (NestedScrollView) (item_view.findViewById(R.id.scroll_ll_card));
            next_article_ll = (LinearLayout) item_view.findViewById(R.id.next_article_ll);
            recommendedProductLayout = (LinearLayout) item_view.findViewById(R.id.recommendedProductLayout);

            //card view social_lyt
            social_lyt = (LinearLayout) item_view.findViewById(R.id.social_lyt_card);

            quizLinearLayout = (LinearLayout) item_view.findViewById(R.id.quizLinearLayout);
            quizLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quizOnClick();
                }
            });

            /**
             * Initializing event bus
             */
            eventBus = new EventBus();
            // A private EventBus, not the shared default, so only this fragment receives what its
            // own threads post. EventBus 2 finds onEventMainThread by its name and delivers those
            // events on the main thread.
            eventBus.register(this);

            // get language mapping
            langId = LanguageManager.getLanguageMediumType(ctx);

            rowItems = new ArrayList<>();

            /**
             * Show progress bar since data is being loaded
             */
            showLoading();
            // Synchronous local read, so onStart and the options menu have data before the
            // background load ends. Thread 101 reads it again and may sync it from the server.
            notificationInfo = NotificationsCommon.getNotificationDetail(getContext(), notification_id);
            recommendedArticleFragment = new RecommendedArticleActivity();
            new NotificationLoaderThread(101).start();

            // Fetches the next page when this item is among the last few. With 20 items, positions
            // 17 to 20 trigger load-more and position 16 does not.
            if (position >= rowitemAllArticles.size() - 3 && position <= rowitemAllArticles.size()) {
                new NotificationLoaderThread(EB_THREAD_PURPOSE_LOAD_MORE).start();
            }
            // Removes the status-bar notification posted under the same id, since the user is now
            // reading it.
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notification_id);
            // Empties the shared list of individual notifications kept in NotificationsCommon.
            NotificationsCommon.IndividualNotificationList.clear();

            googleApiClient = new GoogleApiClient.Builder(ctx).addApi(AppIndex.API).build();
            viewAd = item_view.findViewById(R.id.native_ad);
        } catch (Exception e) {
            DebugHandler.LogException(e);

        }
        return item_view;
    }

    /**
     * Hides the scroll view and no-results text while the progress bar and loading text show.
     * hideLoading reverses every change except no_results, which stays hidden.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        no_results.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

    }

    private void hideLoading() {
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loading_text.setVisibility(View.GONE);
    }

    /**
     * Builds an analytics event and sends it from its own thread so the click handler does not
     * wait on it. For any value other than BTN_OPEN the event goes out with no custom map. A
     * failure while reading notificationInfo or the account data is logged and nothing is sent.
     */
    private void recordForAnalyticsEvent(int from) {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            if (from == BTN_OPEN) {
                analyticsEventsData.setCustomEvents(true);
                Map<String, Object> eventValuesMap = new HashMap<>();
                eventValuesMap.put("topic", "event");
                eventValuesMap.put("priority", String.valueOf(2));
                // The product id comes from the notification's app URL, the same value the open
                // button uses to pick its product.
                eventValuesMap.put("pid", String.valueOf(notificationInfo.getProductIdFromUrl()));
                eventValuesMap.put("action", "GoToProduct");
                eventValuesMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                eventValuesMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                analyticsEventsData.setValuesCustomEventMap(eventValuesMap);
            }
            AnalyticsCustomEventThread analyticsCustomEventThread = new AnalyticsCustomEventThread(analyticsEventsData);
            analyticsCustomEventThread.start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Handles the results posted by the loader threads
     */
    public void onEventMainThread(EventBusContext eventBusContext) {

        // Every branch runs on the main thread. An error event only ends the loading state.
        // Otherwise the action code picks the UI step. The recommended-load check runs first and
        // separately, and then one branch of the if-else chain below handles sync, delete,
        // load-more or data-load.
        try {
            if (eventBusContext.isError()) {
                hideLoading();


            } else {
                // The recommended list wins over the single next-article card. The product card is
                // added in either case as long as one of the two has something to show.
                if(eventBusContext.getActionCode() == THREAD_PURPOSE_LOAD_RECOMMENDED) {
                    if(recommendedArticles.size() >0){
                        next_article_ll.setVisibility(View.VISIBLE);
                        showRecommendedArticle();
                        showRecommendedProducts();
                    }
                    else if (nextArticlePosition != -1) {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showNextArticle();
                        showRecommendedProducts();

                    }
                }
                if (eventBusContext.getActionCode() == EB_POST_SYNC) {
                    hideLoading();
                } else if (eventBusContext.getActionCode() == EB_POST_DELETE) {
                    hideLoading();
                } else if (eventBusContext.getActionCode() == EB_THREAD_PURPOSE_LOAD_MORE) {
                    // Appends the new page and reports the new size to the host activity, so its
                    // adapter can offer the pages that were just added.
                    rowitemAllArticles.addAll(newrowItem);
                    ((NotificationDetailActivity) ctx).setCountForAdapter(rowitemAllArticles.size());
                } else if (eventBusContext.getActionCode() == EB_POST_DATA_LOAD) {
                    ((NotificationDetailActivity) ctx).setToolbarTitle();
                    hideLoading();
                    // Missing record or empty description: the content area is hidden and the
                    // no-internet layout with its try again button is shown.
                    if (notificationInfo == null || (notificationInfo != null && (notificationInfo.getDescription() == null || notificationInfo.getDescription().isEmpty()))) {
                        linearLayoutWebView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        no_results.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutWebView.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                        without_coment_layout.setVisibility(View.VISIBLE);

                        // Image notifications get their title before the description and their
                        // image summary after it. Title "T", description "D" and summary "S" give
                        // "T", "D" and "S" on three lines. Other types use the description alone.
                        if (notificationInfo != null && notificationInfo.getDescription() != null) {
                            StringBuilder sb = new StringBuilder();
                            if (notificationInfo.getNotificationIsImage()) {
                                sb.append(notificationInfo.getTitle() + System.getProperty("line.separator"));
                            }
                            sb.append(notificationInfo.getDescription());
                            try {
                                if (notificationInfo.getNotificationIsImage()) {
                                    sb.append(System.getProperty("line.separator") + notificationInfo.getImageSummary());

                                }
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                            // Entities are decoded first so the ad marker and the markup are plain
                            // text before the split into WebViews.
                            setWebViewWithBreakOnAd(UICommon.decodeHtmlText(sb.toString()));
                        }

                        if (next_type != -1) {
                            if (next_type == SHOW_NEXT) {
                                viewFlipper.showNext();
                            } else {
                                viewFlipper.showPrevious();
                            }
                            next_type = -1;
                        }
                        // Scrolls back to the top so newly loaded content starts at its first line
                        // and not at the old scroll offset.
                        scrollView.fullScroll(View.FOCUS_UP);
                        // Only when the main load found no stored recommendations, a second thread
                        // asks the server for them (action 204).
                        if(recommendedArticles == null || recommendedArticles.size()==0) {
                            new NotificationLoaderThread(THREAD_PURPOSE_LOAD_RECOMMENDED).start();
                        }
                    }
                    if (eventBusContext.getActionCode() == DOWNLOAD_IMAGE) {
                        String image_path = eventBusContext.source;
                        File image_file = new File(image_path);
                        if (image_file.exists()) {
                        }
                    }

                    // Picks the page-view event and the analyticsAction label by notification
                    // type. Job and exam share one label. The five product kinds share "Product
                    // Notification". Any other type counts as an announcement.
                    if (notificationInfo != null) {
                        if (notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(ctx, AnalyticsManager.ArticleReadPage);
                            analyticsAction = "Article";
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(ctx, AnalyticsManager.JobReadPage);
                            analyticsAction = "Job Alert";
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(ctx, AnalyticsManager.IndividualMessgeReadPage);
                            analyticsAction = "Individual";
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION
                                || notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION
                                || notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION
                                || notificationInfo.getNotificationType() == NotificationConstants.HOME_DELIVERY_NOTIFICATION
                                || notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(ctx, AnalyticsManager.ProductNotificationPage);
                            analyticsAction = "Product Notification";
                        } else {
                            AnalyticsManager.AddTrackEvent(ctx, AnalyticsManager.AnnouncementReadPage);
                            analyticsAction = "Announcement";
                        }
                    }
                }
                    // This check sits outside the if-else chain above, so it runs for every
                    // non-error event but acts only on the quiz event.
                    if(eventBusContext.getActionCode()==ARTICLE_TO_QUESTION_POST_LOAD){
                       if(asize >0) {
                           quizLinearLayout.setVisibility(View.VISIBLE);
                       }
                       else
                       {
                           quizLinearLayout.setVisibility(View.GONE);
                       }
                   }

            }
        }catch(Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Adds one product card picked at random from productItems. nextInt(5) gives an index from 0
     * to 4. It needs the fragment attached, since it calls getActivity(). The product list must
     * already be set by a loader thread.
     */
    private void showRecommendedProducts() {
        final Context context = getActivity().getApplicationContext();

        if(productItems.size()> 0 && !alreadyDisplayed){
            Random r = new Random();
            int rPos = r.nextInt(productItems.size());
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            View item_view = layoutInflater.inflate(R.layout.activity_home_recommend_prod_list_item, null);


            final RecommendedUserCardListRowItem item = productItems.get(rPos);


            CardView homepageListItemCardView = (CardView) item_view.findViewById(R.id.homepageListItemCardView);
            LinearLayout card_item_ll = (LinearLayout) item_view.findViewById(R.id.card_item_ll);
            TextView subscribe_btn = (TextView)item_view.findViewById(R.id.subscribe_btn);
            TextView card_type = (TextView) item_view.findViewById(R.id.card_type);
            TextView card_product_name = (TextView) item_view.findViewById(R.id.card_product_name);
            TextView card_publisher_name = (TextView) item_view.findViewById(R.id.card_publisher_name);
            ImageView card_product_image = (ImageView) item_view.findViewById(R.id.card_product_image);

            card_type.setText(item.getCard_heading_name());
            card_product_name.setText(item.getCard_title());
            card_publisher_name.setText("By:" + item.getPublisher_name());

            // Picasso loads the image asynchronously and shows the placeholder until it arrives or
            // fails.
            Picasso.with(context)
                    .load(new ProductCommon().getProductImagePath(item.getImage_url()))
                    .placeholder(R.drawable.product_page_placeholder_with_text)
                    .into(card_product_image);



            // The card and the subscribe button open the same product page with the same extras.
            // The card starts it from the fragment, the button from the application context.
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from an application
            // context.
            card_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                    intent.putExtra(IntentConstants.PRODUCT_ID, item.getProduct_id());
                    intent.putExtra("exam_category", item.getExam_category());
                    intent.putExtra("list_attribute", "Recommended Product Tiles");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    try {
                        // Analytics failures are caught separately so they cannot undo the
                        // navigation that has already started.
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.HOME_PAGE, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, item.getCard_title());
                        AnalyticsManager.sendProductClick(context, "Recommended Product Tiles", item.getProduct_id(), item.getCard_title(), item.getPublisher_name(), item.getCard_heading_name(), item.product_price, 1, "Home Page");
                    }
                    catch (Exception e){
                        DebugHandler.LogException(e);
                    }
                }
            });

            subscribe_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ProductInfoActivity.class);
                    intent.putExtra(IntentConstants.PRODUCT_ID, item.getProduct_id());
                    intent.putExtra("exam_category", item.getExam_category());
                    intent.putExtra("list_attribute", "Recommended Product Tiles");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.HOME_PAGE, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, item.getCard_title());
                        AnalyticsManager.sendProductClick(context, "Recommended Product Tiles", item.getProduct_id(), item.getCard_title(), item.getPublisher_name(), item.getCard_heading_name(), item.product_price, 1, "Home Page");
                    }
                    catch (Exception e){
                        DebugHandler.LogException(e);
                    }
                }
            });


            recommendedProductLayout.addView(item_view);
            alreadyDisplayed = true;
            recommendedProductLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Splits the HTML at each "<!--ads-->" marker into one WebView per piece and adds all of them
     * to linearLayoutWebView. "A<!--ads-->B" gives two views with an ad slot after A only.
     * "<!--ads-->B" gives ["", "B"], and the empty piece is skipped. String.split drops trailing
     * empty pieces, so "A<!--ads-->" gives just ["A"] and takes the single-view branch.
     */
    private void setWebViewWithBreakOnAd(String LiveTestBuilder) {
        try {
            String[] LiveTestBuilderList = LiveTestBuilder.split("<!--ads-->");
            View child;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutInflater inflator1 = (LayoutInflater) linearLayoutWebView.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (LiveTestBuilderList != null) {
                if (LiveTestBuilderList.length > 1) {
                    boolean webViewClientSet = false;
                    for (int j = 0; j < LiveTestBuilderList.length; j++) {
                        if (LiveTestBuilderList[j].length() != 0) {
                            // Each piece inflates its own layout holding both the WebView and its
                            // own ad slot.
                            child = inflator1.inflate(R.layout.webview_notification_with_ad, null);
                            WebView webView = (WebView) child.findViewById(R.id.notif_webview);
                            View adView = child.findViewById(R.id.native_ad);
                            WebSettings webSettings = webView.getSettings();
                            // Font size follows the app setting from Utils. JavaScript is enabled
                            // so scripts inside the notification HTML can run.
                            webSettings.setDefaultFontSize((int) (Utils.GetFontSize(ctx)));
                            webSettings.setSupportZoom(true);
                            webView.setVerticalScrollBarEnabled(true);
                            webView.setHorizontalScrollBarEnabled(true);
                            webSettings.setJavaScriptEnabled(true);
                            // Only the first non-empty piece's WebView gets NotificationWebViewClient. As a
                            // result, onPageFinished and its follow-up work (open button,
                            // recommendations, quiz load) run once per load, not once per piece.
                            if (!webViewClientSet) {
                                webView.setWebViewClient(new NotificationWebViewClient());
                                webViewClientSet = true;
                            }
                            DebugHandler.Log("Web view data:" + LiveTestBuilderList[j]);
                            // loadDataWithBaseURL is given an empty base URL, and relative links
                            // in the HTML are resolved against that.
                            webView.loadDataWithBaseURL("", LiveTestBuilderList[j], "text/html", "UTF-8", "");
                            // The child id is set to its piece index. One LayoutParams instance is
                            // reused for every child, and its margins and rule are set again on
                            // each pass.
                            child.setId(j);
                            params.setMargins(0, 1, 0, 1);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, child.getId());
                            // An ad goes under every piece except the last. Three pieces give ads
                            // after the first and second.
                            if (j != LiveTestBuilderList.length - 1) {
                                new AdShowCommon().showNativeAd(adView, ctx, "YOUR_NATIVE_AD_PLACEMENT_ID".toString());
                            }
                            linearLayoutWebView.addView(child, params);
                        }
                    }
                } else {
                    // No marker: one plain WebView, always with the client attached, and the
                    // native ad goes into the main layout's slot.
                    child = inflator1.inflate(R.layout.webview_notification, null);
                    WebView webView = (WebView) child.findViewById(R.id.notif_webview);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setDefaultFontSize((int) (Utils.GetFontSize(ctx)));
                    webSettings.setSupportZoom(true);
                    webView.setVerticalScrollBarEnabled(true);
                    webView.setHorizontalScrollBarEnabled(true);
                    webSettings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new NotificationWebViewClient());
                    webView.loadDataWithBaseURL("", LiveTestBuilder, "text/html", "UTF-8", "");
                    new AdShowCommon().showNativeAd(viewAd, ctx, "YOUR_NATIVE_AD_PLACEMENT_ID".toString());
                    linearLayoutWebView.addView(child);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows one card for the unread article found by action 101, and only for group 1. Old cards
     * are removed first so repeated calls do not stack. It needs nextArticlePosition to be a valid
     * index into rowitemAllArticles.
     */
    public void showNextArticle() {
        try {
            next_article_ll.removeAllViews();
            if (notification_group == 1) {
                LayoutInflater layoutInflater
                        = getActivity().getLayoutInflater();
                View item_view = layoutInflater.inflate(R.layout.next_article_card, null);
                cardQuestion_tv = (TextView) item_view.findViewById(R.id.cardQuestion);
                article_text=(TextView) item_view.findViewById(R.id.article_text);
                cardType_tv = (TextView) item_view.findViewById(R.id.card_type);
                cardTime_tv = (TextView) item_view.findViewById(R.id.card_time);
                cardView = (CardView) item_view.findViewById(R.id.homepageListItemCardView);
                social_lyt = (LinearLayout) item_view.findViewById(R.id.social_lyt_card);
                String Question = rowitemAllArticles.get(nextArticlePosition).getTitle();


                cardQuestion_tv.setText(Html.fromHtml( Question));
                if (rowitemAllArticles.get(nextArticlePosition).getNotificationDescription() != null) {
                    article_text.setVisibility(View.VISIBLE);
                    // Decoded twice. The first pass turns entities into markup and the second
                    // renders it, so "&lt;b&gt;x&lt;/b&gt;" ends up as a bold x.
                    Spanned value= Html.fromHtml(rowitemAllArticles.get(nextArticlePosition).getNotificationDescription());
                    article_text.setText(Html.fromHtml(value.toString()));
                } else {
                    article_text.setVisibility(View.GONE);
                }
                social_lyt.setVisibility(View.GONE);

                if (notification_group == 2) {
                    cardType_tv.setText(getString(R.string.recommended_job_alerts));
                } else {
                    cardType_tv.setText(getString(R.string.recommended_articles));
                }

                // The stored dtime number is converted to display text by NotificationsCommon.
                cardTime_tv.setText(NotificationsCommon.convertTime(rowitemAllArticles.get(nextArticlePosition).getNotificationDtime()));
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is looked up when the card is clicked, from whatever
                        // nextArticlePosition holds at that moment.
                        recommendedNotificationId = rowitemAllArticles.get(nextArticlePosition).getNotificationId();
                        openRecommendedArticle();
                    }
                });

                next_article_ll.addView(item_view);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Replaces any cards in next_article_ll with one card per recommended article, in the order
     * the list holds them. The card fields are overwritten on each pass, so afterwards they point
     * at the last card.
     */
    public void showRecommendedArticle() {
        try {
            if(next_article_ll.getChildCount() > 0){
                next_article_ll.removeAllViews();
            }
            for(final NotificationInfo article : recommendedArticles){
                LayoutInflater layoutInflater
                        = getActivity().getLayoutInflater();
                View item_view = layoutInflater.inflate(R.layout.next_article_card, null);
                cardQuestion_tv = (TextView) item_view.findViewById(R.id.cardQuestion);
                article_text=(TextView) item_view.findViewById(R.id.article_text);
                cardType_tv = (TextView) item_view.findViewById(R.id.card_type);
                cardTime_tv = (TextView) item_view.findViewById(R.id.card_time);
                cardView = (CardView) item_view.findViewById(R.id.homepageListItemCardView);
                social_lyt = (LinearLayout) item_view.findViewById(R.id.social_lyt_card);
                String Question = article.getTitle();
                cardQuestion_tv.setText(Html.fromHtml( Question));
                if (article.getDescription() != null) {
                    article_text.setVisibility(View.VISIBLE);
                    Spanned value= Html.fromHtml(article.getDescription());
                    article_text.setText(Html.fromHtml(value.toString()));
                } else {
                    article_text.setVisibility(View.GONE);
                }
                social_lyt.setVisibility(View.GONE);


                cardType_tv.setText(getString(R.string.recommended_articles));

                // The last-modified date string is shown as stored, with no conversion like the
                // one used for the next-article card.
                cardTime_tv.setText(article.getLastModifiedDate());
                int id = item_view.getId();
                item_view.setId(id);
                cardView.setId(id);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each listener captures its own article, so every card opens the article
                        // it shows.
                        recommendedNotificationId = article.getId();
                        openRecommendedArticle();
                    }
                });
                next_article_ll.addView(item_view);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Called from onPageFinished. It needs notificationInfo to be non-null. Without an app URL the
     * button is hidden. Otherwise the label depends on the type and on local state: online and the
     * product not stored gives "get it now" plus a product sync (action 102). Otherwise the label
     * follows the subscription or registration status.
     */
    public void showOpenBtn() {
        if (notificationInfo.getNotificationAppUrl()!=null&& !notificationInfo.getNotificationAppUrl().isEmpty()) {
            if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {

                DebugHandler.Log("test series type notification");
                btn_open.setVisibility(View.VISIBLE);
                int product_id = notificationInfo.getProductIdFromUrl();

                // Offline with the product not stored skips the sync and falls through to the
                // subscription check for that product id.
                if (NetworkCommon.IsConnected(getContext()) && !ProductCommon.isProductExist(getContext(), product_id)) {
                    btn_open.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    new NotificationLoaderThread(102).start();
                } else {
                    if (MockTestCommon.GetProductSubscribtionStatus(ctx, product_id)) {
                        btn_open.setText(Html.fromHtml(getString(R.string.see_mock_tests)));
                    } else {
                        btn_open.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                    }
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {

                DebugHandler.Log(" live test series type notification");
                btn_open.setVisibility(View.VISIBLE);
                int product_id = notificationInfo.getProductIdFromUrl();
                DebugHandler.Log("product id " + product_id);

                if (NetworkCommon.IsConnected(getContext()) && !ProductCommon.isProductExist(getContext(), product_id)) {
                    btn_open.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    new NotificationLoaderThread(102).start();
                } else {
                    // Live tests check registration for the current customer instead of a
                    // subscription.
                    if (AITSCommon.isRegisterForAITS(AccountCommon.GetCustomerId(ctx), product_id)) {
                        btn_open.setText(Html.fromHtml(getString(R.string.see_live_test)));
                    } else {
                        btn_open.setText(Html.fromHtml(getString(R.string.register_for_test_series)));
                    }
                }
                try {
                    // Live test data is read here, before any click, so the click handler can pick
                    // a screen without another lookup. A lookup error is printed and the fields
                    // keep their earlier values.
                    aitsInfo = AllIndiaTestInfo.getAitsInfo(ctx, product_id);
                    studentAITSData = StudentAITSData.GetStudentAITSData(ctx, product_id);
                } catch (OTException e) {
                    e.printStackTrace();
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {

                DebugHandler.Log("question bank type notification");
                btn_open.setVisibility(View.VISIBLE);
                int product_id = notificationInfo.getProductIdFromUrl();
                DebugHandler.Log("product id " + product_id);

                if (NetworkCommon.IsConnected(getContext()) && !ProductCommon.isProductExist(getContext(), product_id)) {
                    btn_open.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    new NotificationLoaderThread(102).start();
                } else {
                    if (MockTestCommon.GetProductSubscribtionStatus(ctx, product_id)) {
                        DebugHandler.Log("question bank subscribed ");
                        btn_open.setText(Html.fromHtml(getString(R.string.read_question_bank)));
                    } else {
                        DebugHandler.Log("question bank not subscribed ");

                        btn_open.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                    }
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {

                DebugHandler.Log("ebook type notification");
                btn_open.setVisibility(View.VISIBLE);
                int product_id = notificationInfo.getProductIdFromUrl();
                DebugHandler.Log("product id " + product_id);

                if (NetworkCommon.IsConnected(getContext()) && !ProductCommon.isProductExist(getContext(), product_id)) {
                    btn_open.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    new NotificationLoaderThread(102).start();
                } else {
                    if (MockTestCommon.GetProductSubscribtionStatus(ctx, product_id)) {
                        btn_open.setText(Html.fromHtml(getString(R.string.read_ebook)));
                    } else {
                        btn_open.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                    }
                }
            }
            else if(notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION){
                // Update notifications show the button without any product lookup.
                btn_open.setVisibility(View.VISIBLE);
                btn_open.setText(Html.fromHtml(getString(R.string.update_it_now)));
            }

            // Type 0 and individual messages hide the button even when they carry an app URL.
            if (notificationInfo.getNotificationType() == 0 || notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                btn_open.setVisibility(View.GONE);
            }



            // The listener reads the type again when clicked and branches on it. The analytics
            // calls at the end run for every branch, including the one that just hides the button.
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("product id " + product_id);

                            // The label is set to "subscribe" before the product page opens, so it
                            // reads that way when the user comes back.
                            btn_open.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                            Intent goToProductInfo = new Intent(ctx, ProductInfoActivity.class);
                            goToProductInfo.putExtra("calling_activity", ctx.getClass().getName());
                            goToProductInfo.putExtra("exam_category", ProductCommon.getProductExamCategory(ctx, product_id));
                            goToProductInfo.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            startActivity(goToProductInfo);
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("product id " + product_id);

                            // A product that is not stored sends the user to the store for that
                            // kind with a refresh flag. Otherwise the user goes to registration if
                            // not registered, to the timer if the test is not yet attempted, or to
                            // the result screen.
                            if (!ProductCommon.isProductExist(getContext(), product_id)) {
                                Intent goToStore = new Intent(ctx, StoreActivity.class);

                                goToStore.putExtra("product_type", 61);
                                goToStore.putExtra("exam_category", new NotificationsCommon(ctx).getNotificationExamCategory(notification_id));
                                goToStore.putExtra("need_refresh", 1);
                                startActivity(goToStore);
                            } else {
                                if (studentAITSData == null || !studentAITSData.isRegistered()) {
                                    Intent goToLiveTestRegister = new Intent(ctx, RegistrationSubmitTestSeries.class);
                                    goToLiveTestRegister.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                    goToLiveTestRegister.putExtra(IntentConstants.NEED_REGISTRATION, 0);
                                    goToLiveTestRegister.putExtra("source_id", IntentConstants.SourceNotifications);
                                    startActivity(goToLiveTestRegister);
                                } else {
                                    if (!studentAITSData.isTestAttempted()) {
                                        Intent timeDetailsPage = new Intent(ctx, AITSTimeSlotTimerActivity.class);
                                        timeDetailsPage.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                        startActivity(timeDetailsPage);
                                    } else {
                                        Intent goToReportPage = new Intent(ctx, ResultAITSTimer.class);
                                        goToReportPage.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
                                        goToReportPage.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
                                        goToReportPage.putExtra(IntentConstants.LIVE_TEST_ID, aitsInfo.getAitsId());
                                        goToReportPage.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                        goToReportPage.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                                        goToReportPage.putExtra(IntentConstants.IS_SAMPLE, 0);
                                        goToReportPage.putExtra(IntentConstants.FINISHED, 1);
                                        // FLAG_ACTIVITY_CLEAR_TOP closes any screens above an
                                        // existing result screen instead of stacking another copy.
                                        goToReportPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(goToReportPage);
                                    }
                                }
                            }
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            Intent goToProductInfo = new Intent(ctx, ProductInfoActivity.class);
                            goToProductInfo.putExtra("calling_activity", ctx.getClass().getName());
                            goToProductInfo.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            goToProductInfo.putExtra("exam_category", ProductCommon.getProductExamCategory(ctx, product_id));
                            startActivity(goToProductInfo);
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("product is not subscribed");
                            btn_open.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                            Intent goToProductInfo = new Intent(ctx, ProductInfoActivity.class);
                            goToProductInfo.putExtra("calling_activity", ctx.getClass().getName());
                            goToProductInfo.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            goToProductInfo.putExtra("exam_category", ProductCommon.getProductExamCategory(ctx, product_id));
                            startActivity(goToProductInfo);
                        } else if(notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION){
                            String package_name = ctx.getPackageName();
                            DebugHandler.Log(package_name);
                            try
                            {
                                btn_open.setText(Html.fromHtml(getString(R.string.update_it_now)));
                                // Opens the store app through the market scheme first. If no app
                                // handles that scheme, ActivityNotFoundException leads to the same
                                // page at a web address.
                                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
                            } catch (android.content.ActivityNotFoundException anfe)
                            {
                                DebugHandler.Log("market not found");
                                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
                            }

                        }
                        else {
                            btn_open.setVisibility(View.GONE);
                        }
                        recordForAnalyticsEvent(BTN_OPEN);
                        AnalyticsManager.sendAnalyticsEvent(ctx, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.GO_TO_PRODUCT, analyticsAction);

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }

                }
            });
        } else {
            btn_open.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the recommended article screen for the tapped id. It passes the whole list and group
     * so that screen can page on its own. CLEAR_TOP reuses an existing instance lower in the stack
     * if one exists.
     */
    public void openRecommendedArticle() {
        try {
            Intent intent = new Intent(ctx, RecommendedArticleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("recommeded_article_id", recommendedNotificationId);
            intent.putExtra("notification_list", rowitemAllArticles);
            intent.putExtra("notification_group", notification_group);
            intent.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATION_DETAIL);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(ctx, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.RECOMMENDED, analyticsAction);

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Connects the indexing client and starts a view action for this notification. The description
     * is reduced to plain text by Html.fromHtml and used as the action title. Missing data skips
     * the action but keeps the connection.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            googleApiClient.connect();
            if (notificationInfo != null) {
                viewAction = Action.newAction(
                        Action.TYPE_VIEW,
                        String.valueOf(Html.fromHtml(notificationInfo.getDescription())),
                        DeepLinkManager.getNotificationWebUri(ctx, notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id),
                        DeepLinkManager.getNotificationAppUri(ctx, notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id)
                );
                AppIndex.AppIndexApi.start(googleApiClient, viewAction);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }

    /**
     * The action is ended before the client disconnects, since ending it needs the connection.
     * super.onStop runs last.
     */
    @Override
    public void onStop() {
        try {
            if (viewAction != null) {
                AppIndex.AppIndexApi.end(googleApiClient, viewAction);
                viewAction = null;
            }
            googleApiClient.disconnect();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context is kept as ctx and used by nearly every later step, including
        // casts to the host activity.
        this.ctx = context;
    }

    /**
     * Forwards the uri to mListener when one is set. Otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The bookmark item is shown only for job, article and exam notifications, with a filled icon
     * once liked. For other types, or with no data yet, it is hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.articles_detail_menu, menu);
        DebugHandler.Log("On create option menu");
        try {
            if (notificationInfo != null && (notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION)) {
                if (notificationInfo != null && notificationInfo.getIsAlreadyLiked() == 1) {
                    menu.findItem(R.id.bookmark_articles).setIcon(R.drawable.bookmark);
                } else {
                    menu.findItem(R.id.bookmark_articles).setIcon(R.drawable.bookmark_white);
                }
            } else {
                menu.findItem(R.id.bookmark_articles).setVisible(false);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * CommonActionBarInitialize sees every item before the switch. The method returns true except
     * for unknown items, which fall back to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = true;
        NavigationCommon.CommonActionBarInitialize(getActivity(), item);
        switch (item.getItemId()) {
            case R.id.home:
                break;
            case R.id.share_articles:
                // sends to share view intent for share
                try{
                // Product notifications share the product by name with a numeric code that differs
                // per product kind. All other types share the notification title as plain text
                // with its id and type.
                if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                    NavigationCommon.shareProduct(getActivity(), ProductCommon.GetProductNameFromProductId(getActivity(), notificationInfo.getProductIdFromUrl()), 62, notificationInfo.getProductIdFromUrl());
                } else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                    NavigationCommon.shareProduct(getActivity(), ProductCommon.GetProductNameFromProductId(getActivity(), notificationInfo.getProductIdFromUrl()), 61, notificationInfo.getProductIdFromUrl());
                } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                    NavigationCommon.shareProduct(getActivity(), ProductCommon.GetProductNameFromProductId(getActivity(), notificationInfo.getProductIdFromUrl()), 63, notificationInfo.getProductIdFromUrl());
                } else {
                    NavigationCommon.shareNotification(getActivity(), Html.fromHtml(notificationInfo.getTitle()).toString(), notification_id, notificationInfo.getNotificationType());
                }

                AnalyticsManager.sendAnalyticsEvent(ctx, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.SHARE, analyticsAction);
            }
            catch(Exception e){
                DebugHandler.LogException(e);
            }
                break;
            case R.id.bookmark_articles:
                // on clicking bookmark, call API to update article like status
                if (AccountCommon.IsLoggedIn(ctx)) {
                    // The local flag changes right after the thread starts, without waiting for
                    // it. The thread gets the like count read before this tap and the new status,
                    // 1 to bookmark or 0 to remove.
                    if (notificationInfo.getIsAlreadyLiked() == 0) {
                        new NotificationLoaderThread(104, notificationInfo.getNotificationLikes(), 1).start();
                        notificationInfo.setIsAlreadyLiked(1);
                        AnalyticsManager.sendAnalyticsEvent(ctx, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.BOOKMARK, analyticsAction);
                        if(articlesRecorder !=null)
                        {
                            articlesRecorder.setBookmarkedArticles(1);
                            articlesRecorder.addBookMarkedArticle(notification_id);
                        }


                    } else {
                        new NotificationLoaderThread(104, notificationInfo.getNotificationLikes(), 0).start();
                        notificationInfo.setIsAlreadyLiked(0);
                    }
                    // updating the singleton object with changes done
                    NotificationsSingleton instance = NotificationsSingleton.getInstance();
                    // Shares the change with other screens through NotificationsSingleton. A
                    // second tap on the same item removes the entry, which means the two taps
                    // cancel out.
                    if (firstTimeItemSelected) {
                        firstTimeItemSelected = false;
                        instance.getBookmarkedStatusItemId().put(notification_id, notificationInfo.getIsAlreadyLiked());
                        instance.setUpdateRequired(true);
                    } else {
                        firstTimeItemSelected = true;
                        instance.getBookmarkedStatusItemId().remove(Integer.valueOf(notification_id));
                        instance.setUpdateRequired(false);
                    }
                } else {
                    // Logged-out users get the login dialog, and the bookmark state is left as it
                    // was.
                    UICommon.showLoginDialog(ctx, notification_group, "", 0, LoginConstants.NotificationListActivityTracking);
                }
                // Invalidating the menu makes the host call onPrepareOptionsMenu, which redraws
                // the bookmark icon from isAlreadyLiked.
                getActivity().supportInvalidateOptionsMenu();
                break;
            default:

                returnValue = super.onOptionsItemSelected(item);
                break;
        }


        return returnValue;
    }


    /**
     * Runs each time the menu is redrawn, so the icon follows isAlreadyLiked right after a
     * bookmark tap.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (notificationInfo != null && notificationInfo.getIsAlreadyLiked() == 1) {
            menu.findItem(R.id.bookmark_articles).setIcon(R.drawable.bookmark);
        } else {
            menu.findItem(R.id.bookmark_articles).setIcon(R.drawable.bookmark_white);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the quiz with the questions loaded by action 70. The data object is sent as an extra
     * even when its list is empty.
     */
    private void quizOnClick() {
        try {
            Intent intent = new Intent(getActivity(), ArticleToQuestionActivity.class);
            intent.putExtra("notification_id",notification_id);
            intent.putExtra("ARTICLE_QUESTION_CLASS",articleQuestionResponseData);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(ctx, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.QUIZ_OPEN, analyticsAction);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * One thread class for many jobs, chosen by actionCode: 101 main load, 102 product info sync,
     * 12 load-more, 104 like change, 105 delete, 106 image download, 70 quiz questions, 204
     * recommended. It writes shared fields of the fragment and then posts an event so the main
     * thread reads them only after they are set.
     */
    class NotificationLoaderThread extends Thread {

        int actionCode = -1;
        int likeStatus, likeCount;
        /**
         * Read only by action 106, for its "source" and "urlsource" entries.
         */
        Map<String, Object> params = new HashMap<>();

        public NotificationLoaderThread(int actionCode) {
            this.actionCode = actionCode;
        }

        /**
         * Used for bookmark changes (action 104), which need the like count and the new status.
         */
        public NotificationLoaderThread(int actionCode, int likeCount, int likeStatus) {
            this.actionCode = actionCode;
            this.likeCount = likeCount;
            this.likeStatus = likeStatus;
        }

        @Override
        public void run() {
            super.run();
            try {
                NotificationsCommon articlesCommon;
                // Every run, whatever its action, first refreshes the load-more cursor and the
                // recommended product list, so both are current before any event is posted.
                if (!rowitemAllArticles.isEmpty()) {
                    lastItemDTime = rowitemAllArticles.get(rowitemAllArticles.size() - 1).getNotificationDtime();
                }
                // getActivity() is called from this background thread, so the run needs the
                // fragment still attached. Otherwise the catch block reports an error event.
                productItems = ProductCommon.getRecommendedProductList(getActivity().getApplicationContext(), 0);

                if(actionCode == THREAD_PURPOSE_LOAD_RECOMMENDED){
                    // fetch the recommended ids from the server when none are stored
                    SendToNewApi sendToNewApi = null;
                    // Asks the server for recommended ids only when none are stored, the group is
                    // 1 and the device is online. The returned string is saved on
                    // notificationInfo.
                    if(notificationInfo != null && (notificationInfo.getRecommended_ids() == null || notificationInfo.getRecommended_ids().equalsIgnoreCase("")) && (notification_group == 1) && NetworkCommon.IsConnected(ctx)){
                        sendToNewApi = new SendToNewApi(ctx);
                        notificationInfo.setRecommended_ids(sendToNewApi.SyncNotificationDescriptionRecommended(
                                notification_id, notification_group, 22));

                    }
                    recommendedArticles = new ArrayList<>();
                    // Each id is parsed as an int and looked up locally. Ids with no local record
                    // are skipped. Records with no text are synced from the CDN and read again. If
                    // still empty, a second server call is made and the text is read again.
                    for(String group_id : Utils.convertStringIntoList(notificationInfo.getRecommended_ids())){
                        NotificationInfo notif_temp = NotificationsCommon.getNotificationDetail(getContext(), Integer.parseInt(group_id));
                        if (notif_temp == null) {
                            continue;
                        }
                        if ((notif_temp.getDescription() == null || notif_temp.getDescription().equalsIgnoreCase("")) && NetworkCommon.IsConnected(ctx)){
                            DebugHandler.Log("Called new function");
                            sendToNewApi = new SendToNewApi(getContext());
                            sendToNewApi.SyncNotificationDescriptionFromCDN(Integer.parseInt(group_id), notification_group);
                            NotificationsCommon notificationsCommon = new NotificationsCommon(getContext());
                            notif_temp.setDescription(notificationsCommon.NotificationText(Integer.parseInt(group_id)));
                            if ((notif_temp.getDescription() == null || notif_temp.getDescription().equalsIgnoreCase("")) && NetworkCommon.IsConnected(ctx)) {
                                sendToNewApi = new SendToNewApi(getContext());
                                sendToNewApi.SyncNotificationDescriptionRecommended(
                                        Integer.parseInt(group_id), notification_group, 21);
                                notificationsCommon = new NotificationsCommon(getContext());
                                notif_temp.setDescription(notificationsCommon.NotificationText(Integer.parseInt(group_id)));
                            }

                        }
                        recommendedArticles.add(notif_temp);
                    }
                    // Posted even when the list ends up empty. The handler then falls back to the
                    // next-article card.
                    eventBus.post(new EventBusContext(THREAD_PURPOSE_LOAD_RECOMMENDED));
                }
                // Main load. It reads the record locally. If it is missing and the device is
                // online, it syncs it (recommended API first for group 1, then the CDN) and reads
                // again. A stored record with an empty description gets the CDN sync, then the
                // recommended API as a fallback.
                if (actionCode == 101) {
                    articlesCommon = new NotificationsCommon(ctx);
                    notificationInfo = NotificationsCommon.getNotificationDetail(ctx, notification_id);
                    SendToNewApi sendToNewApi = null;
                    if (notificationInfo == null && NetworkCommon.IsConnected(ctx)) {
                        if (notification_group == 1) {
                            sendToNewApi = new SendToNewApi(ctx);
                            sendToNewApi.SyncNotificationDescriptionRecommended(
                                    notification_id, notification_group, 22);
                        }
                        sendToNewApi = new SendToNewApi(ctx);
                        sendToNewApi.SyncNotificationDescriptionFromCDN(notification_id, notification_group);
                        notificationInfo = NotificationsCommon.getNotificationDetail(ctx, notification_id);
                    }
                    if (notificationInfo != null && (notificationInfo.getDescription() == null || notificationInfo.getDescription().equals("")) && NetworkCommon.IsConnected(ctx)) {
                        sendToNewApi = new SendToNewApi(ctx);
                        sendToNewApi.SyncNotificationDescriptionFromCDN(notification_id, notification_group);
                        notificationInfo.setDescription(articlesCommon.NotificationText(notification_id));
                        if (notificationInfo.getDescription() == null || notificationInfo.getDescription().equalsIgnoreCase("")) {
                            sendToNewApi = new SendToNewApi(getContext());
                            sendToNewApi.SyncNotificationDescriptionRecommended(
                                    notification_id, notification_group, 21);
                            notificationInfo.setDescription(articlesCommon.NotificationText(notification_id));
                        }
                    }
                    // Builds the recommended list from local records only. Unlike action 204, it
                    // never fetches missing ids or texts.
                    recommendedArticles = new ArrayList<>();
                    if (notificationInfo != null) {
                        for(String group_id : Utils.convertStringIntoList(notificationInfo.getRecommended_ids())){
                            NotificationInfo notif_temp = NotificationsCommon.getNotificationDetail(ctx, Integer.parseInt(group_id));
                            if (notif_temp != null)
                                recommendedArticles.add(notif_temp);
                        }
                    }
                    try {
                        // Searched only when nothing is recommended and the group is 1. The chosen
                        // item is marked read in the shared list, so later searches skip it.
                        if (rowitemAllArticles != null && recommendedArticles.size() ==0 && notification_group == 1) {
                            for (int i = 0; i < rowitemAllArticles.size(); i++) {
                                // Takes the first unread item that is not the current one. With
                                // is_read [1,1,0] and the current item at 0, nextArticlePosition
                                // becomes 2. If every item is read or current, it stays -1.
                                if (rowitemAllArticles.get(i).getIs_read() == 0 && rowitemAllArticles.get(i).getNotificationId() != notification_id) {
                                    rowitemAllArticles.get(i).setIs_read(1);
                                    nextArticlePosition = i;
                                    break;
                                } else {
                                    nextArticlePosition = -1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        DebugHandler.LogException(e);

                    }

                    // Posted after every main load, even with no record. The handler then shows
                    // the no-internet layout.
                    eventBus.post(new EventBusContext(EB_POST_DATA_LOAD));
                } else if (actionCode == 102) {
                    ProductInfoFilterKey filterKey = new ProductInfoFilterKey();
                    int productId = notificationInfo.getProductIdFromUrl();
                    filterKey.setProductId(productId);

                    SendToNewApi sendToNewApi = new SendToNewApi(ctx);
                    sendToNewApi.syncProductInfoCloudFront(filterKey);
                }
                // Online, it first syncs the page older than the cursor. The finally block reads
                // the local page in any case, so a failed sync still shows whatever is stored.
                if (actionCode == EB_THREAD_PURPOSE_LOAD_MORE) {
                    articlesCommon = new NotificationsCommon(ctx);
                    final int LIST_LIMIT = 10;
                    newrowItem = new ArrayList<>();
                    try {
                        if (NetworkCommon.IsConnected(ctx)) {
                            SyncApiCommon syncApiCommon = new SyncApiCommon(ctx);
                            syncApiCommon.SyncNotifications(notification_group, lastItemDTime, false);
                        }
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    } finally {
                        newrowItem = articlesCommon.getArticleList(notification_group, lastItemDTime, false, LIST_LIMIT, "", false, "");
                    }
                    // When some items were found, the cursor moves to the new last item so the
                    // next load-more continues from there. The items are appended on the main thread.
                    if (!newrowItem.isEmpty()) {
                        lastItemDTime = newrowItem.get(newrowItem.size() - 1).getNotificationDtime();
                    }
                        // Posted even when the page is empty. The handler then appends nothing and
                        // reports the same count.
                        eventBus.post(new EventBusContext(EB_THREAD_PURPOSE_LOAD_MORE));

                }
                // The local record is updated first, so the change shows even offline. The server
                // is told only when connected. Nothing is posted back.
                if (actionCode == 104) {
                    NotificationsCommon articlesCommon1 = new NotificationsCommon(ctx);
                    articlesCommon1.updateNotificationLike(ctx, likeCount, likeStatus, notification_id);
                    if (NetworkCommon.IsConnected(ctx)) {
                        SendToNewApi sendToNewApi = new SendToNewApi(ctx);
                        sendToNewApi.ChangeLikeStatusNotification(notification_id, 7, likeStatus, likeCount);

                    }
                } else if (actionCode == 105) {
                    NotificationsCommon articlesCommon1 = new NotificationsCommon(ctx);
                    articlesCommon1.DeleteNotification(notification_id);
                    eventBus.post(new EventBusContext(EB_POST_DELETE));
                }

                if (actionCode == 106) {
                    SyncImageDownload RunTimeImageDownload = new SyncImageDownload(ctx);
                    RunTimeImageDownload.RunTimeImageDownload((String)params.get("source"),(String)params.get("urlsource"));
                }
                // Stored questions are used when present. An empty stored list triggers a server
                // fetch. A null result posts nothing, so the quiz entry stays as it was.
                if (actionCode == 70) {
                    questionData = ArticleToQuestionCommon.getQuestionForArticle(notification_id);

                    SendToNewApi sendToNewApi;
                    if (questionData != null && questionData.size() == 0) {
                        sendToNewApi = new SendToNewApi(getContext());

                        articleQuestionResponseData = sendToNewApi.syncArticleToQuestion(notification_id);
                        asize=articleQuestionResponseData.getListSize();
                        // The event is posted before the questions are stored, so the UI does not
                        // wait on the database write.
                        eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                        ArticleToQuestionCommon.insertArticleQuestionsInDb(articleQuestionResponseData,notification_id);

                    }
                    else if(questionData !=null)
                    {
                        asize=questionData.size();
                        articleQuestionResponseData.setQuestions(questionData);
                        articleQuestionResponseData.setListSize(asize);
                        eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                    }
                }

            }
            catch(Exception e){
                // Any failure is reported and turned into the error event, which only ends the
                // loading state on the main thread.
                DebugHandler.ReportException(ctx, e);
                eventBus.post(EventBusContext.getErrorEventBusContext());
            }
        }
    }

    /**
     * Tracks page loading for the notification WebView and sends web links out of it. Only the
     * first WebView gets this client, so the follow-up work runs once per render.
     */
    class NotificationWebViewClient extends WebViewClient {
        private NotificationWebViewClient() {
        }

        /**
         * Shows progress and hides the content while the HTML loads.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        /**
         * Once the page is drawn, it shows the open button, then either the recommended cards or
         * the next article card together with a product card. Article notifications also start the
         * quiz question load.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            DebugHandler.Log("View for position:" + position);
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            showOpenBtn();


            if(recommendedArticles.size() >0){
                next_article_ll.setVisibility(View.VISIBLE);
                showRecommendedArticle();
                showRecommendedProducts();
            }
            else if (nextArticlePosition != -1) {
                next_article_ll.setVisibility(View.VISIBLE);
                showNextArticle();
                showRecommendedProducts();

            }

            try {
                if (notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                         new NotificationLoaderThread(70).start();
                    }
            }
            catch (Exception e){
                DebugHandler.LogException(e);
            }

        }

        /**
         * http and https links open outside the WebView, and true tells the WebView not to load
         * them itself. Any other scheme returns false and loads in place. The utm parameter is
         * appended to the query: "b=1" becomes "b=1&utm_source=android_app", and no query becomes
         * "utm_source=android_app". The path and fragment are kept.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean val = false;
            DebugHandler.Log("URL load in webview:" + url);
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    String utm_base_source = "utm_source=android_app";
                    java.net.URI base_uri = new java.net.URI(url);
                    String new_query = base_uri.getQuery();
                    if (new_query == null) {
                        new_query = utm_base_source;
                    } else {
                        new_query = new_query + "&" + utm_base_source;
                    }
                    // The five-argument URI constructor quotes illegal characters in each part
                    // while rebuilding the address around the new query.
                    java.net.URI new_add = new java.net.URI(base_uri.getScheme(), base_uri.getAuthority(), base_uri.getPath(), new_query, base_uri.getFragment());

                    DebugHandler.Log("URL is with utm source:" + new_add);
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse(String.valueOf(new_add)));
                    Bundle b = new Bundle();
                    // The session extra and toolbar styling are added only above API 17. The close
                    // icon and menu items are added on every version.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        b.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
                        intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR,
                                ContextCompat.getColor(ctx, R.color.action_bar_color));
                        intent.putExtra(KEY_CUSTOM_TABS_MENU_TITLE, "StudyHub");
                    }
                    intent.putExtra(KEY_CUSTOM_TABS_CLOSE_BUTTON, BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_left));
                    final ArrayList<Bundle> menuItems = new ArrayList<>();
                    Intent actionIntent = new Intent(getActivity(), ChromeCustomReceiver.class);
                    // Two menu entries: a share action sent as a broadcast to
                    // ChromeCustomReceiver, and a home action that opens HomeActivity.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(IxsaNoApp.getCustomAppContext(), 0, actionIntent, 0);
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_CUSTOM_TABS_MENU_TITLE, getActivity().getResources().getString(R.string.share));
                    bundle.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingIntent);
                    menuItems.add(bundle);
                    intent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);

                    Intent actionIntent1 = new Intent(getActivity(), HomeActivity.class);
                    PendingIntent pendingIntent1 = PendingIntent.getActivity(IxsaNoApp.getCustomAppContext(), 0, actionIntent1, 0);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(KEY_CUSTOM_TABS_MENU_TITLE, getActivity().getResources().getString(R.string.home));
                    bundle1.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingIntent1);

                    if (menuItems != null) {
                        menuItems.add(bundle1);
                    }
                    // The list is stored again after the second bundle is added, so both entries
                    // travel with the intent.
                    intent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);

                    // Adds the bundle with the null session binder, which is what a Custom Tabs
                    // browser looks for.
                    intent.putExtras(b);


                    // Starts the browser from the WebView's own context.
                    view.getContext().startActivity(intent);
                } catch (URISyntaxException e) {
                    DebugHandler.LogException(e);
                }

                // Set after the try block, so even a malformed URL returns true and nothing loads
                // in the WebView.
                val = true;

            }
            return val;
        }
    }

}
