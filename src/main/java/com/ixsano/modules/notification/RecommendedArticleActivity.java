/*
 * Shows the detail screen for one notification, such as an article, job alert or product
 * announcement, picked by the id in the launching intent. Work runs on BackgroundTask threads that
 * read the local notification store, fall back to network syncs when a description is missing, and
 * post an EventBusContext to this activity's own EventBus; onEventMainThread then updates the
 * views on the main thread. setWebViewWithBreakOnAd renders the article HTML. When the first
 * WebView finishes loading, its ArticleWebViewClient sets up the open button, the recommended
 * article cards and the quiz lookup. Reading time, read ids, bookmarks and exit method collect in
 * the shared ArticlesRecorder and are sent as one analytics event when the activity is destroyed.
 * Tapping a recommended card relaunches this same activity for the chosen id, carrying the article
 * list and group along.
 */
package com.ixsano.modules.notification;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialSingleton;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.ArticlesRecorder;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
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
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncImageDownload;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.ArticlesListRowItem;
import com.ixsano.view.rowitems.AskAnswerListRowItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

/**
 * Implements OnClickListener for the try-again button only; every other click target gets its own
 * anonymous listener. Several fields below are written by BackgroundTask threads and read on the
 * main thread. The order that makes them visible to the UI is: the task writes the field first,
 * then posts its event, and onEventMainThread reads it.
 */
public class RecommendedArticleActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Event code posted by task 70 once the quiz questions for the article are known; the handler
     * then shows or hides the quiz layout according to asize.
     */
    private static final int ARTICLE_TO_QUESTION_POST_LOAD = 71;
    /**
     * Event code posted at the end of task 101 after the main notification is loaded. Its handler
     * renders the article or, when the description is still empty, shows the no-internet layout.
     */
    private static final int EB_POST_DATA_LOAD = 201;
    /**
     * Event code posted by task 105 after the local notification row is deleted; the handler only
     * hides the spinner.
     */
    private static final int EB_POST_DELETE = 203;
    /**
     * Handled in onEventMainThread by hiding the spinner and returning before any other action
     * code is checked.
     */
    private static final int EB_POST_SYNC = 202;
    /**
     * Extra names from the Custom Tabs protocol, set on the ACTION_VIEW intent in
     * shouldOverrideUrlLoading. A browser that supports the protocol opens the link as a tab with
     * this toolbar color and menu title; other browsers ignore the extras.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    public static final String KEY_CUSTOM_TABS_MENU_TITLE = "android.support.customtabs.customaction.MENU_ITEM_TITLE";
    /**
     * Task code started from onDestroy; the task computes the reading time and sends the
     * recorder's summary event.
     */
    private static final int SEND_ANALYSIS = 205;
    /**
     * Values for next_type. When a data load finishes, SHOW_NEXT flips the ViewFlipper forward,
     * any other value except -1 flips it back, and -1 leaves it alone.
     */
    private static final int SHOW_NEXT = 111;
    private static final int SHOW_PREVIOUS = 0;
    /**
     * Serves both as the task code for loading recommended articles and as the event code that
     * task posts, so the task branch and the handler branch share one value.
     */
    private static final int THREAD_PURPOSE_LOAD_RECOMMENDED = 204;

    Button try_again_tv;
    RelativeLayout articles_layout;
    LinearLayout noInternetLayout;
    LinearLayout btn_open;
    ViewFlipper viewFlipper;
    RelativeLayout without_coment_layout;
    LinearLayout next_article_ll;
    TextView no_results;
    TextView loading_text;
    TextView btn_open_text;
    MaterialProgressBar progressBar;
    AllIndiaTestInfo aitsInfo;
    StudentAITSData studentAITSData;
    public int exam_category;
    /**
     * Quiz question count from task 70. It is written on the worker thread before
     * ARTICLE_TO_QUESTION_POST_LOAD is posted, and a value above 0 makes the quiz layout visible.
     */
    int asize;
    private CardView cardView;
    private LinearLayout social_lyt;
    int langId = 0;
    private PublisherAdView publisherAdView;
    private AdView mAdView;
    NestedScrollView scrollView;
    ArticlesRecorder articlesRecorder;
    private TextView article_text;
    public int DOWNLOAD_IMAGE = 3;
    private LinearLayout linearLayoutWebView;
    WebView webview = null;
    EventBus eventBus;
    private TextView cardQuestion_tv, cardType_tv, cardTime_tv;
    ArrayList<AskAnswerListRowItem> rowItems;
    /**
     * Recommended notifications for the current article. Tasks 101 and 204 each replace it with a
     * new list, fill it, and only then post their event, so main-thread readers see it non-null
     * after either event. Ids with no local row are left out.
     */
    List<NotificationInfo> recommendedArticles;
    RecommendedArticleActivity recommendedArticleFragment;
    FragmentManager fragmentManager;
    NotificationInfo notificationInfo;
    /**
     * Both come from the intent. Group 1 marks a news alert: only for this group are recommended
     * ids fetched from the server and the unread next-article fallback used. Group 2 marks a job
     * alert. notification_id is also the system notification id that onCreate cancels.
     */
    int notification_id, notification_group = 0;
    GoogleApiClient googleApiClient = null;
    boolean ifSwipeEnabled = false;
    View item_view;
    /**
     * Flips on each bookmark tap while logged in. Odd taps put this notification's new bookmark
     * state into the NotificationsSingleton map, and even taps remove the entry. Example: tap 1
     * puts (id, new state) and tap 2 removes it, so the map holds an entry only while the state
     * differs from the one on opening.
     */
    boolean firstTimeItemSelected = true;
    /**
     * Id chosen by the last card tap. openRecommendedArticle reads it to build the relaunch
     * intent, so it must be set before that method is called.
     */
    int recommendedNotificationId;
    /**
     * List handed in through the "notification_list" extra; it is null when the caller passes
     * none. It is passed on with each relaunch, so the is_read flags that task 101 sets travel
     * along the chain.
     */
    private ArrayList<ArticlesListRowItem> rowitemAllArticles;
    LinearLayoutManager mLayoutManager;
    private String analyticsAction = "Notification";
    /**
     * Index into rowitemAllArticles of the fallback next article, or -1 for none. Task 101 resets
     * it to -1 before searching, so the initial 0 is replaced before any card reads it.
     */
    private int nextArticlePosition = 0;
    /**
     * Pending flip for viewFlipper; it is applied once on the next data load and then reset to -1.
     */
    int next_type = -1;
    private String webViewWithBreakOnAd;
    List<ArticleQuestionDetailData> questionData;
    LinearLayout quizLinearLayout;
    /**
     * Starts as an empty object so quizOnStart has something to pass before task 70 finishes. Task
     * 70 then replaces it with the network result or fills it with the stored questions.
     */
    ArticleQuestionResponseData articleQuestionResponseData = new ArticleQuestionResponseData();
    private View adView;

    /**
     * Reads the intent, primes the shared ArticlesRecorder, binds the views and the ad banner, and
     * registers on the private EventBus. It then starts task 101 to load the article while the
     * spinner shows. The whole body sits in one try, so an exception stops the remaining setup and
     * is only logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.recommended_notification_detail_layout);
        try {
            // ArticlesRecorder is a shared singleton. Task SEND_ANALYSIS reads back the values set
            // here, and card taps and bookmarks add to it later.
            articlesRecorder = ArticlesRecorder.getInstance();
            setToolBarTitle(getString(R.string.recommended_articles));
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Intent intent = getIntent();

            // The extra key is spelled as it stands and must match the key that
            // openRecommendedArticle writes. A missing extra yields -1.
            notification_id = intent.getIntExtra("recommeded_article_id", -1);
            notification_group = intent.getIntExtra("notification_group", 0);
            ifSwipeEnabled = intent.getBooleanExtra("notification_swipe_enabled", false);
            // Unchecked cast of a Serializable extra, which is null when the caller passes no
            // list. Task 101 checks for null before using it, and openRecommendedArticle passes it
            // on as it is.
            rowitemAllArticles = (ArrayList<ArticlesListRowItem>) intent.getSerializableExtra("notification_list");

            if(articlesRecorder != null) {
                articlesRecorder.setSource(intent.getStringExtra("notification_source"));
                // Only groups 1 and 2 set a location; for any other group the recorder's location
                // is left unchanged.
                if (notification_group == 1) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_NEWS_ALERT);
                } else if (notification_group == 2) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_JOB_ALERT);
                }
                // Despite the setter name, this stores the start time in milliseconds.
                // SEND_ANALYSIS subtracts it from the time at destroy to get the seconds spent.
                articlesRecorder.setTotalTimeSpent(DateTimeHelper.getCurrentTimeMilliSeconds());
                articlesRecorder.setLangId(LanguageManager.getLanguageMediumType(this));
                articlesRecorder.setTotalArticlesRead(1);
            }
            btn_open = (LinearLayout) findViewById(R.id.get_it_notif);
            btn_open_text = (TextView) findViewById(R.id.get_it_notif_text);

            articles_layout = (RelativeLayout) findViewById(R.id.question_detail_layout_ask_answer);
            progressBar = (MaterialProgressBar)findViewById(R.id.progressBarHomepage);
            viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
            without_coment_layout = (RelativeLayout) findViewById(R.id.without_comment_card);
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);
            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);
            try_again_tv = (Button) findViewById(R.id.try_again_btn);
            noInternetLayout = (LinearLayout) findViewById(R.id.no_internet_layout);
            linearLayoutWebView = (LinearLayout) findViewById(R.id.ll_notif_view);
            // Has its own try block, so a missing quiz layout only loses the quiz entry point
            // instead of skipping the rest of onCreate.
            try {
                quizLinearLayout = (LinearLayout) findViewById(R.id.quizLinearLayout);
                quizLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quizOnStart();
                    }
                });
            }catch (Exception e){
                DebugHandler.LogException(e);
            }

            mLayoutManager = new LinearLayoutManager(this);
            // A first synchronous read on the main thread, so onCreateOptionsMenu and onStart have
            // the notification before task 101 reloads it in the background.
            notificationInfo = NotificationsCommon.getNotificationDetail(this, notification_id);

            try_again_tv.setOnClickListener(this);
            scrollView = (NestedScrollView) findViewById(R.id.scroll_ll_card);
            next_article_ll = (LinearLayout) findViewById(R.id.next_article_ll);

            social_lyt = (LinearLayout) findViewById(R.id.social_lyt_card);

            AdShowCommon adshow = new AdShowCommon();
            LinearLayout layout_ad = (LinearLayout)findViewById(R.id.ad_include);
            adshow.showBannerAd(layout_ad,this,"ca-app-pub-0000000000000000/0000000000", "/000000000/BANNER_AD_UNIT");
            // A private bus rather than the default one, so only this instance receives the events
            // its own tasks post. greenrobot EventBus delivers them to onEventMainThread on the
            // main thread.
            eventBus = new EventBus();
            eventBus.register(this);

            langId = LanguageManager.getLanguageMediumType(getBaseContext());



            rowItems = new ArrayList<>();

            // The spinner stays on and the content hidden until EB_POST_DATA_LOAD or an error
            // event calls hideLoading.
            showLoading();
            fragmentManager = getSupportFragmentManager();
            recommendedArticleFragment = new RecommendedArticleActivity();

            BackgroundTask backgroundTask = new BackgroundTask(101);
            backgroundTask.start();
            // Clears the status-bar notification posted under the same id, since the user has now
            // opened it.
            NotificationManager m = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            m.cancel(notification_id);
            NotificationsCommon.IndividualNotificationList.clear();

            // Client for app indexing. onStart connects it and starts a view action; onStop ends
            // the action and disconnects.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

            adView = findViewById(R.id.native_ad);
            // Prepares the interstitial that onBackPressed shows.
            AdInterstitialSingleton.getInstance().getmInterstitialAd(this);



        } catch (Exception e) {
            DebugHandler.LogException(e);
        }


    }

    // handler for button clicks
    @Override
    public void onClick(View view) {

        // Try again reruns the full load: the spinner comes on, the no-internet layout is hidden,
        // and a fresh task 101 starts.
        switch (view.getId()) {
            case R.id.try_again_btn:
                showLoading();
                noInternetLayout.setVisibility(View.GONE);
                BackgroundTask backgroundTask = new BackgroundTask(101);
                backgroundTask.start();
        }
    }

    private void showLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        loading_text.setVisibility(View.VISIBLE);
        no_results.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Shows the content but leaves no_results as it was. The data-load handler sets the final
     * visibility of each layout itself.
     */
    private void hideLoading()
    {
        scrollView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
        loading_text.setVisibility(View.GONE);
    }

    /**
     * Renders HTML into one or more WebViews appended to linearLayoutWebView, splitting at the ads
     * marker. Java's split drops trailing empty pieces, so a marker only at the end counts as no
     * marker. Example: A + marker + B gives two views, A followed by a native ad and B with none.
     * Marker + A + marker + B splits into empty, A, B; the empty piece is skipped and A gets the
     * ad. A + marker splits into A alone and takes the single-view branch.
     */
    private void setWebViewWithBreakOnAd(String data){
        try {
            String[] dataSplit = data.split("<!--ads-->");

            // One LayoutParams object is shared by every piece view added in the loop.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutInflater vi = (LayoutInflater) linearLayoutWebView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(dataSplit != null && dataSplit.length > 1) {
                boolean clientSet = false;
                for (int i = 0; i < dataSplit.length; i++) {
                    // Empty pieces, such as the one before a leading marker, get no view at all.
                    if (dataSplit[i].length() != 0){
                        View v = vi.inflate(R.layout.webview_notification_with_ad, null);
                        WebView notificationWebView = (WebView) v.findViewById(R.id.notif_webview);
                        // Each piece has its own native ad slot inside its inflated layout. Within
                        // the loop, this local hides the activity's adView field.
                        View adView = v.findViewById(R.id.native_ad);

                        final WebSettings webSettings = notificationWebView.getSettings();
                        webSettings.setDefaultFontSize((int) Utils.GetFontSize(RecommendedArticleActivity.this));
                        webSettings.setSupportZoom(true);
                        notificationWebView.setVerticalScrollBarEnabled(true);
                        notificationWebView.setHorizontalScrollBarEnabled(true);
                        final String mimeType = "text/html";
                        final String encoding = "UTF-8";
                        webSettings.setJavaScriptEnabled(true);
                        // Only the first non-empty piece gets ArticleWebViewClient, so onPageFinished
                        // fires once per article rather than once per piece. That callback sets up the
                        // open button, the recommended cards and the quiz task.
                        if (!clientSet) {
                            notificationWebView.setWebViewClient(new ArticleWebViewClient());
                            clientSet = true;
                        }
                        DebugHandler.Log("Web view data:" + dataSplit[i]);
                        notificationWebView.loadDataWithBaseURL("", dataSplit[i], mimeType, encoding, "");


                        // Each view is tagged with its piece index as its id, and the
                        // bottom-alignment rule on the shared params uses that id.
                        v.setId(i);
                        params.setMargins(0, 1, 0, 1);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, v.getId());
                        // The last piece gets no ad, so ads only sit between pieces.
                        if (i != dataSplit.length - 1) {
                            AdShowCommon adShowCommon = new AdShowCommon();
                            adShowCommon.showNativeAd(adView, this, "000000000000000_000000000000000".toString());
                        }
                        linearLayoutWebView.addView(v, params);
                    }
                }
            }
            else{
                // With no marker, a single WebView gets ArticleWebViewClient. The native ad goes
                // into the activity's own native_ad view found in onCreate, not into an inflated
                // slot.
                View v = vi.inflate(R.layout.webview_notification, null);
                WebView notificationWebView = (WebView) v.findViewById(R.id.notif_webview);
                final WebSettings webSettings = notificationWebView.getSettings();
                webSettings.setDefaultFontSize((int) Utils.GetFontSize(RecommendedArticleActivity.this));
                webSettings.setSupportZoom(true);
                notificationWebView.setVerticalScrollBarEnabled(true);
                notificationWebView.setHorizontalScrollBarEnabled(true);
                final String mimeType = "text/html";
                final String encoding = "UTF-8";
                webSettings.setJavaScriptEnabled(true);
                notificationWebView.setWebViewClient(new ArticleWebViewClient());

                notificationWebView.loadDataWithBaseURL("", data.toString(), mimeType, encoding, "");
                AdShowCommon adShowCommon = new AdShowCommon();
                adShowCommon.showNativeAd(adView, this, "000000000000000_000000000000000".toString());
                linearLayoutWebView.addView(v);
            }

        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Main-thread receiver for every event this activity's tasks post. The action-code checks run
     * in order. EB_POST_SYNC, EB_POST_DELETE and EB_POST_DATA_LOAD return early, while the
     * recommended and quiz branches fall through. Any exception in the UI work is logged and
     * dropped.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            // Error events come from a task's outer catch. The spinner is hidden and the scroll
            // view shown, but no error layout is set.
            if (eventBusContext.isError()) {
                hideLoading();

            } else {

                if(eventBusContext.getActionCode() == EB_POST_SYNC){
                    hideLoading();
                    return;
                }

                if(eventBusContext.getActionCode() == THREAD_PURPOSE_LOAD_RECOMMENDED)
                {
                    // Task 204 sets recommendedArticles before posting this event, so it is
                    // non-null here. With no recommended articles, the unread next article that
                    // task 101 found is shown instead, if there is one.
                    if(recommendedArticles.size() > 0)
                    {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showRecommendedArticle();
                    }
                    else if(nextArticlePosition != -1)
                    {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showNextArticle();
                    }
                }

                if(eventBusContext.getActionCode() == EB_POST_DELETE){
                    hideLoading();
                    return;
                }

                if(eventBusContext.getActionCode() == EB_POST_DATA_LOAD){
                    hideLoading();
                    // A missing notification, or a description still empty after every sync
                    // attempt, is treated as no connection. The content is hidden and the
                    // no-internet layout with its try-again button is shown.
                    if(notificationInfo == null || (notificationInfo != null && ((notificationInfo.getDescription() == null) || notificationInfo.getDescription().isEmpty()))){
                        linearLayoutWebView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        no_results.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        linearLayoutWebView.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                        // The article is marked read only once there is content to show.
                        NotificationsCommon.setReadStatusForArticle(RecommendedArticleActivity.this,notification_id);
                        without_coment_layout.setVisibility(View.VISIBLE);

                        if(notificationInfo != null && notificationInfo.getDescription() != null) {

                            StringBuilder notificationData = new StringBuilder();

                            // For image notifications the title comes first and the image summary
                            // last, each joined by the platform line separator, before the text is
                            // decoded and rendered. Example: title T, description D and summary S
                            // give T, D and S on three lines with Android's newline separator.
                            if(notificationInfo.getNotificationIsImage()){
                                notificationData.append(notificationInfo.getTitle() + System.getProperty("line.separator"));
                            }

                            notificationData.append(notificationInfo.getDescription());

                            // The summary is read in its own try, so a failure there still renders
                            // the title and description.
                            try{
                                if(notificationInfo.getNotificationIsImage()){
                                    notificationData.append(System.getProperty("line.separator") + notificationInfo.getImageSummary());
                                }
                            }
                            catch (Exception ex){
                                DebugHandler.LogException(ex);
                            }
                            String notificationDataFinal = UICommon.decodeHtmlText(notificationData.toString());
                             setWebViewWithBreakOnAd(notificationDataFinal);
                        }
                        if(next_type != -1)
                        {
                            if(next_type == SHOW_NEXT)
                                viewFlipper.showNext();
                            else
                                viewFlipper.showPrevious();

                            next_type = -1;
                        }
                        // Scrolls back to the top, so a relaunched or reloaded article starts at
                        // its title.
                        scrollView.fullScroll(View.FOCUS_UP);

                        // Task 101 has already loaded the recommended ids known locally. Only when
                        // that produced nothing does task 204 try again, and for group 1 it can
                        // fetch the ids from the server.
                        if (recommendedArticles == null || recommendedArticles.size() == 0) {
                            BackgroundTask backgroundTask = new BackgroundTask(THREAD_PURPOSE_LOAD_RECOMMENDED);
                            backgroundTask.start();
                        }
                    }

                    if (eventBusContext.getActionCode() == DOWNLOAD_IMAGE){
                        if(new File(eventBusContext.source).exists()) {
                        }
                    }

                    // Sends one page-view event per data load, chosen by notification type. The
                    // first matching type wins, and any type not listed counts as an announcement.
                    if(notificationInfo != null) {

                        if (notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(RecommendedArticleActivity.this, AnalyticsManager.ArticleReadPage);
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(RecommendedArticleActivity.this, AnalyticsManager.JobReadPage);
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(RecommendedArticleActivity.this, AnalyticsManager.IndividualMessgeReadPage);
                        }
                        else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.HOME_DELIVERY_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                            AnalyticsManager.AddTrackEvent(RecommendedArticleActivity.this, AnalyticsManager.ProductNotificationPage);
                        } else {
                            AnalyticsManager.AddTrackEvent(RecommendedArticleActivity.this, AnalyticsManager.AnnouncementReadPage);
                        }
                    }
                    return;
                }

                // asize is set on the task thread before this event is posted; a count of 0 hides
                // the quiz layout.
                if(eventBusContext.getActionCode() == ARTICLE_TO_QUESTION_POST_LOAD){
                        if(asize > 0){
                            quizLinearLayout.setVisibility(View.VISIBLE);
                        }else{
                            quizLinearLayout.setVisibility(View.GONE);
                        }
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Rebuilds the card list from recommendedArticles. It runs both from onPageFinished and from
     * the task 204 event, so the existing cards are removed first to avoid duplicates.
     */
    public void showRecommendedArticle()
    {
        try {
            if(next_article_ll.getChildCount() > 0)
                next_article_ll.removeAllViews();
            // The shared card fields are reassigned for each card and end up pointing at the last
            // card's views. Each click listener captures its own final article instead.
            for (final NotificationInfo article : recommendedArticles) {
                View view = getLayoutInflater().inflate(R.layout.next_article_card, null);
                cardQuestion_tv = (TextView) view.findViewById(R.id.cardQuestion);
                article_text = (TextView) view.findViewById(R.id.article_text);
                cardType_tv = (TextView) view.findViewById(R.id.card_type);
                cardTime_tv = (TextView) view.findViewById(R.id.card_time);
                cardView = (CardView) view.findViewById(R.id.homepageListItemCardView);
                social_lyt = (LinearLayout) view.findViewById(R.id.social_lyt_card);

                String questionText = article.getTitle();

                // Titles may hold HTML markup, so they are rendered rather than shown as raw text.
                cardQuestion_tv.setText(Html.fromHtml(questionText));

                if (article.getDescription() != null) {
                    article_text.setVisibility(View.VISIBLE);
                    // The description is parsed twice. The first pass decodes escaped markup into
                    // tags, and the second renders them: "&lt;b&gt;x&lt;/b&gt;" becomes
                    // "<b>x</b>", then bold x.
                    Spanned articleText = android.text.Html.fromHtml(article.getDescription());
                    article_text.setText(Html.fromHtml(articleText.toString()));
                } else
                    article_text.setVisibility(View.GONE);


                social_lyt.setVisibility(View.GONE);

                cardType_tv.setText(getString(R.string.recommended_articles));


                // The date is shown as stored, unlike showNextArticle, which formats the time
                // through NotificationsCommon.convertTime.
                cardTime_tv.setText(article.getLastModifiedDate());


                view.setId(view.getId());
                cardView.setId(view.getId());

                cardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A tap relaunches the activity for that id and records both the read and
                        // the id in the shared recorder.
                        recommendedNotificationId = article.getId();
                        openRecommendedArticle();
                        if(articlesRecorder != null) {
                            articlesRecorder.setTotalArticlesRead(1);
                            articlesRecorder.addArticleInReadList(article.getId());
                        }
                    }
                });
                next_article_ll.addView(view);
            }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Fallback used when there are no recommended articles: a single card for rowitemAllArticles
     * at nextArticlePosition. Callers must check that the position is not -1. For any group other
     * than 1 the container is only emptied.
     */
    public void showNextArticle()
    {
        try {
            next_article_ll.removeAllViews();
            if (notification_group == 1) {
                    View view = getLayoutInflater().inflate(R.layout.next_article_card, null);
                    cardQuestion_tv = (TextView) view.findViewById(R.id.cardQuestion);
                    article_text = (TextView) view.findViewById(R.id.article_text);
                    cardType_tv = (TextView) view.findViewById(R.id.card_type);
                    cardTime_tv = (TextView) view.findViewById(R.id.card_time);
                    cardView = (CardView) view.findViewById(R.id.homepageListItemCardView);
                    social_lyt = (LinearLayout) view.findViewById(R.id.social_lyt_card);

                    String questionText = rowitemAllArticles.get(nextArticlePosition).getTitle();

                    cardQuestion_tv.setText(Html.fromHtml(questionText));

                    if (rowitemAllArticles.get(nextArticlePosition).getNotificationDescription() != null) {
                        article_text.setVisibility(View.VISIBLE);
                        Spanned articleText = android.text.Html.fromHtml(rowitemAllArticles.get(nextArticlePosition).getNotificationDescription());
                        article_text.setText(Html.fromHtml(articleText.toString()));
                    } else
                        article_text.setVisibility(View.GONE);


                    social_lyt.setVisibility(View.GONE);

                    if (notification_group == 2)
                        cardType_tv.setText(getString(R.string.recommended_job_alerts));
                    else
                        cardType_tv.setText(getString(R.string.recommended_articles));


                    // Row items keep a raw time, which NotificationsCommon.convertTime turns into
                    // display text.
                    cardTime_tv.setText(NotificationsCommon.convertTime(rowitemAllArticles.get(nextArticlePosition).getNotificationDtime()));

                    cardView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Reads nextArticlePosition at tap time, not when the card was built.
                            recommendedNotificationId = rowitemAllArticles.get(nextArticlePosition).getNotificationId();
                            openRecommendedArticle();
                        }
                    });
                    next_article_ll.addView(view);
                }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Relaunches this activity for recommendedNotificationId with FLAG_ACTIVITY_CLEAR_TOP. It
     * passes the article list and group on, marks the detail page as the source, then logs a
     * RECOMMENDED event. It reads the field, so recommendedNotificationId must be set first.
     */
    public void openRecommendedArticle()
    {
        try {
            Intent intent1 = new Intent(RecommendedArticleActivity.this, RecommendedArticleActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("recommeded_article_id", recommendedNotificationId);
            intent1.putExtra("notification_list", rowitemAllArticles);
            intent1.putExtra("notification_group", notification_group);
            intent1.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATION_DETAIL);
            startActivity(intent1);
            AnalyticsManager.sendAnalyticsEvent(RecommendedArticleActivity.this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.RECOMMENDED, analyticsAction);
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }


    @Override
    public void onBackPressed() {
        // If there are back-stack entries, pop one.
        // Otherwise, handle the back press as usual.
        try {
            // The exit method is recorded before the activity finishes, so the SEND_ANALYSIS task
            // started in onDestroy reports a back exit.
            if(articlesRecorder != null)
                articlesRecorder.setExitMethod(AnalyticsConstants.EXIT_METHOD_BACK);


            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
            // The interstitial is requested after the back handling, whether the activity finished
            // or a fragment was popped.
            AdInterstitialSingleton.getInstance().showInterstitialAd(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain Thread whose run method picks its work by taskCode. 101 loads the article, 204 the
     * recommended list, 102 syncs product info, 104 updates a like, 105 deletes the notification,
     * 106 downloads one image, 70 finds quiz questions and 205 sends analytics. Any exception that
     * escapes a branch is reported and turned into an error event. Each start uses a new instance.
     */
    class BackgroundTask extends Thread {
        int taskCode = -1;
        /**
         * Like count and status, used only by task 104.
         */
        int likeCount,likeStatus;
        /**
         * Arguments for task 106: "source" is the local target path and "urlsource" the remote
         * URL.
         */
        Map<String, Object> params = new HashMap<>();

        public BackgroundTask(int code) {
            this.taskCode = code;
        }

        public BackgroundTask(int code, int likeCount, int likeStatus) {
            this.taskCode = code;
            this.likeCount = likeCount;
            this.likeStatus = likeStatus;
        }

        public BackgroundTask(int code, Map<String, Object> m) {
            this.taskCode = code;
            params = m;
        }



        @Override
        public void run() {
            super.run();
            try {

                // Task 204. For group 1, when the current notification has no recommended ids and
                // the device is online, the ids are fetched through the server call with code 22
                // and stored on notificationInfo. A null notificationInfo makes the parse below
                // throw, which ends in the error event.
                if(taskCode == THREAD_PURPOSE_LOAD_RECOMMENDED)
                {
                    if(notificationInfo != null && (notificationInfo.getRecommended_ids() == null || notificationInfo.getRecommended_ids().equalsIgnoreCase(""))) {
                        if(notification_group == 1) {
                            if (NetworkCommon.IsConnected(RecommendedArticleActivity.this)) {
                                SendToNewApi sendToNewApi = new SendToNewApi(RecommendedArticleActivity.this);
                                String recData = sendToNewApi.SyncNotificationDescriptionRecommended(notification_id, notification_group, 22);
                                notificationInfo.setRecommended_ids(recData);
                            }
                        }
                    }
                    recommendedArticles = new ArrayList<>();
                    // Each id is looked up locally and ids with no row are skipped. A non-numeric
                    // id makes parseInt throw and aborts the whole task.
                    List<String> recommendedIds = Utils.convertStringIntoList(notificationInfo.getRecommended_ids());
                    for(String s : recommendedIds) {
                        NotificationInfo notificationInfo1 = NotificationsCommon.getNotificationDetail(RecommendedArticleActivity.this,Integer.parseInt(s));
                        if(notificationInfo1 == null)
                            continue;
                        // For an empty description, a CDN sync runs first and the text is re-read
                        // from the store. If it is still empty, a second server call with code 21
                        // runs, followed by another re-read. Offline, the item is kept with its
                        // empty description.
                        if(notificationInfo1.getDescription() == null || notificationInfo1.getDescription().equalsIgnoreCase(""))
                        {
                          if(NetworkCommon.IsConnected(RecommendedArticleActivity.this))
                            {
                                DebugHandler.Log("Called new function");
                                SendToNewApi sendToNewApi = new SendToNewApi(getBaseContext());
                                sendToNewApi.SyncNotificationDescriptionFromCDN(Integer.parseInt(s) , notification_group);

                                notificationInfo1.setDescription((new NotificationsCommon(RecommendedArticleActivity.this)).NotificationText(Integer.parseInt(s)));

                                if(notificationInfo1.getDescription() == null || notificationInfo1.getDescription().equalsIgnoreCase(""))
                                {
                                    if(NetworkCommon.IsConnected(RecommendedArticleActivity.this)) {
                                        sendToNewApi = new SendToNewApi(RecommendedArticleActivity.this);
                                        sendToNewApi.SyncNotificationDescriptionRecommended(Integer.parseInt(s), notification_group, 21);

                                        notificationInfo1.setDescription((new NotificationsCommon(RecommendedArticleActivity.this)).NotificationText(Integer.parseInt(s)));
                                    }
                                }
                            }
                        }
                        recommendedArticles.add(notificationInfo1);
                    }

                    // Posted after the list is complete, so the handler sees the full list.
                    eventBus.post(new EventBusContext(THREAD_PURPOSE_LOAD_RECOMMENDED));

                }

                // Task 101, the main load. The notification comes from the local store. If it is
                // missing and the device is online, it is synced and read again; for group 1 this
                // sync also covers its recommended ids, with code 22.
                if (taskCode == 101) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(RecommendedArticleActivity.this);
                    notificationInfo = notificationsCommon.getNotificationDetail(RecommendedArticleActivity.this, notification_id);


                    if(notificationInfo == null && NetworkCommon.IsConnected(getBaseContext()))
                    {
                        if(notification_group == 1) {
                            SendToNewApi sendToNewApi = new SendToNewApi(getBaseContext());
                            sendToNewApi.SyncNotificationDescriptionRecommended(notification_id, notification_group, 22);
                        }
                        SendToNewApi sendToNewApi = new SendToNewApi(RecommendedArticleActivity.this);
                        sendToNewApi.SyncNotificationDescriptionFromCDN(notification_id, notification_group);

                        notificationInfo = notificationsCommon.getNotificationDetail(RecommendedArticleActivity.this, notification_id);
                    }

                    // Uses the same two-step description fallback as task 204: a CDN sync, then
                    // the server call with code 21, each followed by a re-read of the stored text.
                    // Offline, the description stays empty and the handler shows the no-internet
                    // layout.
                    if(notificationInfo != null && (notificationInfo.getDescription() == null || notificationInfo.getDescription().equals("")))
                    {
                        DebugHandler.Log("Empty notification");
                        if(NetworkCommon.IsConnected(RecommendedArticleActivity.this))
                        {
                            DebugHandler.Log("Called new function");
                            SendToNewApi sendToNewApi = new SendToNewApi(getBaseContext());
                            sendToNewApi.SyncNotificationDescriptionFromCDN(notification_id , notification_group);

                            notificationInfo.setDescription(notificationsCommon.NotificationText(notification_id));

                            if(notificationInfo.getDescription() == null || notificationInfo.getDescription().equalsIgnoreCase(""))
                            {
                                sendToNewApi = new SendToNewApi(getBaseContext());
                                sendToNewApi.SyncNotificationDescriptionRecommended(notification_id, notification_group, 21);

                                notificationInfo.setDescription(notificationsCommon.NotificationText(notification_id));
                            }
                        }
                    }

                    recommendedArticles = new ArrayList<>();
                    // Here recommended items come from the local store only, and missing rows are
                    // dropped. If notificationInfo is still null, this line throws and the error
                    // event is posted instead of EB_POST_DATA_LOAD.
                    List<String> recommendedIds = Utils.convertStringIntoList(notificationInfo.getRecommended_ids());
                    for(String s : recommendedIds) {

                        // This local hides the notificationInfo field. Inside the loop it is the
                        // recommended item, not the current article.
                        NotificationInfo notificationInfo = NotificationsCommon.getNotificationDetail(RecommendedArticleActivity.this,Integer.parseInt(s));
                        if (notificationInfo != null)
                            recommendedArticles.add(notificationInfo);
                    }

                    try {
                        // Fallback "next article" used when there are no recommended ids, the
                        // group is 1 and a list was passed in. It picks the first unread item that
                        // is not the current notification and marks it read in the list. That list
                        // is handed on by openRecommendedArticle, so the chain does not offer it
                        // again. The position stays -1 when nothing matches or no list applies.
                        // Example: [read, current, unread] sets position 2.
                        nextArticlePosition = -1;
                        if(rowitemAllArticles != null && recommendedArticles.size() == 0 && notification_group == 1) {
                            for (int i = 0; i < rowitemAllArticles.size(); i++) {
                                if (rowitemAllArticles.get(i).getIs_read() == 0 && rowitemAllArticles.get(i).getNotificationId() != notification_id) {
                                    rowitemAllArticles.get(i).setIs_read(1);
                                    nextArticlePosition = i;
                                    break;
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        DebugHandler.LogException(e);
                    }



                    // Posted last, after notificationInfo, recommendedArticles and
                    // nextArticlePosition are all set.
                    eventBus.post(new EventBusContext(EB_POST_DATA_LOAD));

                } else if (taskCode == 102) {

                    // Task 102, which showOpenBtn starts when the product is not held locally
                    // (status 0 or -1). It downloads the product info for the id parsed from the
                    // app URL, and nothing is posted back.
                    int productId = notificationInfo.getProductIdFromUrl();

                    ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                    productInfoFilterKey.setProductId(productId);
                    SendToNewApi productDownload = new SendToNewApi(getBaseContext());
                    productDownload.syncProductInfoCloudFront(productInfoFilterKey);
                }
                if(taskCode == 104) {

                    // Task 104. The local like count and status are updated first, even offline.
                    // The server is told only when the device is connected, with the fixed code 7.
                    NotificationsCommon notificationsCommon = new NotificationsCommon(RecommendedArticleActivity.this);
                    notificationsCommon.updateNotificationLike(RecommendedArticleActivity.this, likeCount ,likeStatus ,notification_id);

                            if(NetworkCommon.IsConnected(RecommendedArticleActivity.this))
                            {
                                SendToNewApi sendToNewApi = new SendToNewApi(RecommendedArticleActivity.this);
                                sendToNewApi.ChangeLikeStatusNotification(notification_id, 7, likeStatus, likeCount);
                            }

                }
                else  if(taskCode == 105) {
                    // Task 105: deletes the local row, then posts EB_POST_DELETE.
                    NotificationsCommon notificationsCommon = new NotificationsCommon(RecommendedArticleActivity.this);
                    notificationsCommon.DeleteNotification(notification_id);
                    eventBus.post(new EventBusContext(EB_POST_DELETE));

                }
                if(taskCode == 106){
                    // Task 106, which imgGetter starts when a referenced image is not on disk. It
                    // downloads urlsource to the local source path.
                    SyncImageDownload syncImageDownload = new SyncImageDownload(RecommendedArticleActivity.this);
                    syncImageDownload.RunTimeImageDownload((String) params.get("source"), (String)params.get("urlsource"));
                }
                if(taskCode == 70){
                    // Task 70, started from onPageFinished. Stored questions are used when
                    // present. An empty list triggers a network fetch whose count goes to asize; a
                    // null result posts nothing, so the quiz layout stays as it is.
                    questionData = ArticleToQuestionCommon.getQuestionForArticle(notification_id);

                    if(questionData != null && questionData.size() == 0){
                        try {
                            SendToNewApi sendToNewApi = new SendToNewApi(RecommendedArticleActivity.this);
                            articleQuestionResponseData = sendToNewApi.syncArticleToQuestion(notification_id);
                            DebugHandler.Log("Resulting class calling url Article toQuestion:"+articleQuestionResponseData.getQuestions().toString());
                            asize = articleQuestionResponseData.getListSize();
                            // The event is posted before the questions are stored, so a failed
                            // insert is only logged and the quiz still shows when asize is above
                            // 0.
                            eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                            ArticleToQuestionCommon.insertArticleQuestionsInDb(articleQuestionResponseData,notification_id);
                        }
                        catch (Exception ex){
                            DebugHandler.LogException(ex);
                        }
                    }
                    else{
                        if(questionData != null){
                            asize = questionData.size();
                            articleQuestionResponseData.setQuestions(questionData);
                            articleQuestionResponseData.setListSize(asize);
                            eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                        }
                    }
                }

                // Task SEND_ANALYSIS. The seconds spent are the current time minus the start
                // stamped in onCreate, divided by 1000, and the average divides that by the
                // articles-read count. Example: 90,000 ms since the start and 3 articles give 90.0
                // seconds and an average of 30.0, sent as "90.00" and "30.0".
                if(taskCode == SEND_ANALYSIS){
                    try {

                        double finalAvgTime = 0.0;
                        double totalTimeSeconds = 0.0;
                        if (articlesRecorder != null) {
                            try {
                                totalTimeSeconds = (DateTimeHelper.getCurrentTimeMilliSeconds() - articlesRecorder.getTotalTimeSpent()) / 1000;
                                finalAvgTime = totalTimeSeconds / articlesRecorder.getTotalArticlesRead();
                            }
                            catch (Exception e){
                                DebugHandler.LogException(e);
                            }
                        }




                        AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                        analyticsEventsData.setCustomEvents(true);

                        // With the pattern "#.00" and English symbols, the result has two decimals
                        // and a dot whatever the device locale. A zero integer part is dropped, so
                        // 0.5 becomes ".50".
                        DecimalFormat df = new DecimalFormat("#.00");
                        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));



                        Map<String, Object> map = new HashMap<>();
                        map.put("priority" , String.valueOf(2));
                        map.put("action", "HomePageNotificationDetailActivity");
                        map.put("topic" ,"summary" );
                        map.put("uid" ,String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                        map.put("sid" ,AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                        // A null recorder makes this line throw; the inner catch logs it and no
                        // event is sent.
                        map.put("nIL" ,articlesRecorder.getArticleIdList());
                        map.put("aTSOA" ,String.valueOf(finalAvgTime));
                        map.put("tTS",df.format(totalTimeSeconds));

                        map.put("sO",articlesRecorder.getSource());
                        map.put("bAL",articlesRecorder.getBookMarkedArticleIdList());
                        map.put("eM",articlesRecorder.getExitMethod());
                        analyticsEventsData.setValuesCustomEventMap(map);

                        AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);

                        // Releases the shared recorder once its data has been handed to the
                        // analytics processor.
                        ArticlesRecorder.destroyInstance();
                    }
                    catch (Exception e){
                        DebugHandler.LogException(e);
                    }

                }
            } catch (Exception ex) {
                // A failure in any task is reported, then turned into an error event so the UI
                // leaves the loading state.
                DebugHandler.ReportException(getBaseContext(), ex);
                eventBus.post(EventBusContext.getErrorEventBusContext());

            }
        }
    }

    /**
     * Sets the label and visibility of the open button for the notification's type, then attaches
     * its click handler. It runs on the main thread from onPageFinished and needs a non-null
     * notificationInfo. For product types, a local status of 0 or -1 means the product is not held
     * locally: the label asks the user to get it, and task 102 syncs its info.
     */
    public void showOpenBtn() {
        if ((notificationInfo.getNotificationAppUrl() == null || notificationInfo.getNotificationAppUrl().isEmpty())) {
            btn_open.setVisibility(View.GONE);
            // nothing to open, so no click handler is attached
            return;
        } else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
            DebugHandler.Log("test series type notification");
            btn_open.setVisibility(View.VISIBLE);
            int product_id = notificationInfo.getProductIdFromUrl();
            int local_id = MockTestSyncCommon.GetMockTestSeriesStatus(this, product_id);
            if (local_id == 0 || local_id == -1) {
                btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                BackgroundTask backgroundTask = new BackgroundTask(102);
                backgroundTask.start();
            } else {
                if (MockTestCommon.GetProductSubscribtionStatus(this, product_id)) {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.see_mock_tests)));
                } else {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                }
            }

        } else if(notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION){
            DebugHandler.Log(" live test series type notification");
            btn_open.setVisibility(View.VISIBLE);
            int product_id = notificationInfo.getProductIdFromUrl();
            DebugHandler.Log("product id "+ product_id);
            int local_id = MockTestSyncCommon.GetMockTestSeriesStatus(this, product_id);
            if(local_id == 0 || local_id == -1){
                btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                BackgroundTask backgroundTask = new BackgroundTask(102);
                backgroundTask.start();
            }else{
               // For live test series the label depends on registration. The test info and student
               // data loaded below are what the click handler uses; if that load throws, they keep
               // their earlier values.
               boolean isUserRegisteredForAits = AITSCommon.isRegisterForAITS(AccountCommon.GetCustomerId(this), product_id);
                if(isUserRegisteredForAits){
                    //see live details
                    btn_open_text.setText(Html.fromHtml(getString(R.string.see_live_test)));
                }else{
                    btn_open_text.setText(Html.fromHtml(getString(R.string.register_for_test_series)));
                }

            }

            try{

                aitsInfo = AllIndiaTestInfo.getAitsInfo(this, product_id);
                studentAITSData = StudentAITSData.GetStudentAITSData(this, product_id);
            }catch (OTException ex){
                DebugHandler.LogException(ex);
            }
        } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
            DebugHandler.Log("question bank type notification");
            btn_open.setVisibility(View.VISIBLE);
            int product_id = notificationInfo.getProductIdFromUrl();
            DebugHandler.Log("product id "+ product_id);
            int local_status = ProductCommon.GetProductStatus(this, product_id, 62);
            if (local_status == 0 || local_status == -1) {
                btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                BackgroundTask backgroundTask = new BackgroundTask(102);
                backgroundTask.start();
            } else {
                if (MockTestCommon.GetProductSubscribtionStatus(this, product_id)) {
                    DebugHandler.Log("question bank subscribed ");
                    btn_open_text.setText(Html.fromHtml(getString(R.string.read_question_bank)));
                } else {
                    DebugHandler.Log("question bank not subscribed ");
                    btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                }
            }

        } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
            DebugHandler.Log("ebook type notification");
            btn_open.setVisibility(View.VISIBLE);
            int product_id = notificationInfo.getProductIdFromUrl();
            DebugHandler.Log("product id "+ product_id);
            int local_status = ProductCommon.GetProductStatus(this, product_id, 63);
            if (local_status == 0 || local_status == -1) {
                btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                BackgroundTask backgroundTask = new BackgroundTask(102);
                backgroundTask.start();
            } else {
                if (MockTestCommon.GetProductSubscribtionStatus(this, product_id)) {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.read_ebook)));
                } else {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                }
            }

        } else if(notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION){
            btn_open.setVisibility(View.VISIBLE);
            btn_open_text.setText(Html.fromHtml(getString(R.string.update_it_now)));
        }

        // This check runs after the type branches, so type 0 and individual messages stay hidden
        // even if a branch above showed the button. Types that match no branch keep the layout's
        // own visibility.
        if (notificationInfo.getNotificationType() == 0 || notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
            btn_open.setVisibility(View.GONE);
        }


        btn_open.setOnClickListener(new View.OnClickListener() {
            // opens the product, store or store listing page for the notification
            @Override
            public void onClick(View v) {
                try {
                    // Statuses are read again at tap time, so a product synced since the page
                    // loaded takes the newer path. Store launches carry product type 61 for test
                    // series and live tests, 62 for question banks and 63 for ebooks, and ask the
                    // store to refresh.
                    if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {


                        int product_id = notificationInfo.getProductIdFromUrl();
                        DebugHandler.Log("product id " + product_id);
                        int local_id = MockTestSyncCommon.GetMockTestSeriesStatus(RecommendedArticleActivity.this,product_id);

                        if (local_id == 0 || local_id == -1){
                            Intent i = new Intent(RecommendedArticleActivity.this, StoreActivity.class);
                            i.putExtra("product_type", 61);
                            i.putExtra("exam_category" ,new NotificationsCommon(RecommendedArticleActivity.this).getNotificationExamCategory(notification_id));
                            i.putExtra("need_refresh", 1);
                            startActivity(i);
                        }
                        else {
                            btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                            Intent i = new Intent(RecommendedArticleActivity.this, ProductInfoActivity.class);
                            i.putExtra("calling_activity", RecommendedArticleActivity.this.getClass().getName());
                            i.putExtra("exam_category", ProductCommon.getProductExamCategory(RecommendedArticleActivity.this ,product_id));
                            i.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            startActivity(i);
                        }
                    }
                    else if(notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION){
                        int product_id = notificationInfo.getProductIdFromUrl();
                        DebugHandler.Log("product id "+ product_id);
                        int local_id = MockTestSyncCommon.GetMockTestSeriesStatus(RecommendedArticleActivity.this, product_id);

                        if (local_id == 0 || local_id == -1){
                            Intent i = new Intent(RecommendedArticleActivity.this, StoreActivity.class);
                            i.putExtra("product_type", 61);
                            i.putExtra("exam_category" ,new NotificationsCommon(RecommendedArticleActivity.this).getNotificationExamCategory(notification_id));
                            i.putExtra("need_refresh", 1);
                            startActivity(i);
                        }else {
                            // studentAITSData comes from showOpenBtn. Unregistered students go to
                            // registration. Registered students go to the time-slot screen until
                            // they have attempted the test, then to its result. A null value
                            // throws and the catch below logs it.
                            if(!studentAITSData.isRegistered()){
                                Intent intent = new Intent(RecommendedArticleActivity.this , RegistrationSubmitTestSeries.class);
                                intent.putExtra(IntentConstants.PRODUCT_ID ,product_id);
                                intent.putExtra(IntentConstants.NEED_REGISTRATION ,0);
                                intent.putExtra("source_id" ,IntentConstants.SourceNotifications);
                                startActivity(intent);
                            }
                            else {
                              if(!studentAITSData.isTestAttempted()){
                                  Intent intent = new Intent(RecommendedArticleActivity.this , AITSTimeSlotTimerActivity.class);
                                  intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                  startActivity(intent);
                              }else{
                                  Intent intent = new Intent(RecommendedArticleActivity.this, ResultAITSTimer.class);
                                  intent.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
                                  intent.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
                                  intent.putExtra(IntentConstants.LIVE_TEST_ID, aitsInfo.getAitsId());
                                  intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                  intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                                  intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                                  intent.putExtra(IntentConstants.FINISHED, 1);
                                  // If a result screen is already in the task, CLEAR_TOP closes
                                  // the activities above it instead of stacking another copy.
                                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                  startActivity(intent);
                              }

                            }
                        }
                    }
                    else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {


                        int product_id = notificationInfo.getProductIdFromUrl();
                        DebugHandler.Log("product id "+ product_id);
                        int local_status = ProductCommon.GetProductStatus(RecommendedArticleActivity.this, product_id, 62);

                        if (local_status == 0 || local_status == -1){
                            Intent i = new Intent(RecommendedArticleActivity.this, StoreActivity.class);
                            i.putExtra("product_type", 62);
                            i.putExtra("exam_category" ,new NotificationsCommon(RecommendedArticleActivity.this).getNotificationExamCategory(notification_id));
                            i.putExtra("need_refresh", 1);
                            startActivity(i);
                        } else {

                            Intent i = new Intent(RecommendedArticleActivity.this, ProductInfoActivity.class);
                            i.putExtra("calling_activity", RecommendedArticleActivity.this.getClass().getName());
                            i.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            i.putExtra("exam_category", ProductCommon.getProductExamCategory(RecommendedArticleActivity.this ,product_id));
                            startActivity(i);
                        }
                    } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {

                        int product_id = notificationInfo.getProductIdFromUrl();
                        DebugHandler.Log("product id "+ product_id);
                        int local_status = ProductCommon.GetProductStatus(RecommendedArticleActivity.this, product_id, 63);

                        if (local_status == 0 || local_status == -1) {
                            Intent i = new Intent(RecommendedArticleActivity.this, StoreActivity.class);
                            i.putExtra("product_type", 63);
                            i.putExtra("exam_category" ,new NotificationsCommon(RecommendedArticleActivity.this).getNotificationExamCategory(notification_id));
                            i.putExtra("need_refresh", 1);
                            // A subscribed ebook opens the store listing for type 63 with the
                            // product's exam category; an unsubscribed one opens the product page.
                            startActivity(i);
                        } else if(MockTestCommon.GetProductSubscribtionStatus(RecommendedArticleActivity.this, product_id)){
                            //ebook is subscribed
                            DebugHandler.Log("product is already subscribed");
                            btn_open_text.setText(Html.fromHtml(getString(R.string.read_ebook)));
                            Intent i = new Intent(RecommendedArticleActivity.this, StoreActivity.class);
                            i.putExtra("product_type", 63);
                            i.putExtra("exam_category" , ProductCommon.getProductExamCategory(RecommendedArticleActivity.this ,product_id));
                            startActivity(i);
                        } else {
                            //ebook is not subscribed
                            DebugHandler.Log("product is not subscribed");
                            btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                            Intent i = new Intent(RecommendedArticleActivity.this, ProductInfoActivity.class);
                            i.putExtra("calling_activity", RecommendedArticleActivity.this.getClass().getName());
                            i.putExtra(IntentConstants.PRODUCT_ID,product_id);
                            i.putExtra("exam_category" ,ProductCommon.getProductExamCategory(RecommendedArticleActivity.this ,product_id));
                            startActivity(i);
                        }
                    } else if(notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION){

                        String appPackageName = getPackageName();
                        DebugHandler.Log(appPackageName);
                        try {
                            btn_open_text.setText(Html.fromHtml(getString(R.string.update_it_now)));
                            // The market scheme opens an installed store app. If no app handles
                            // it, ActivityNotFoundException falls back to the web listing for the
                            // same package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                        } catch (ActivityNotFoundException anfe) {
                            DebugHandler.Log("market not found");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }else{
                        // Any other type hides the button when tapped.
                        btn_open.setVisibility(View.GONE);
                    }
                    // Logged after every branch, including the one that only hides the button.
                    AnalyticsManager.sendAnalyticsEvent(RecommendedArticleActivity.this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.GO_TO_PRODUCT, analyticsAction);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles_detail_menu, menu);
        try {
            // The bookmark item is shown only for job, article and exam notifications, with a
            // filled icon when already liked. For any other type, or while notificationInfo is
            // null, it is hidden.
            if(notificationInfo != null && (notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION)) {
                if (notificationInfo != null && notificationInfo.getIsAlreadyLiked() == 1) {
                    MenuItem item = menu.findItem(R.id.bookmark_articles);

                    item.setIcon(R.drawable.bookmark);

                } else {
                    MenuItem item = menu.findItem(R.id.bookmark_articles);
                    item.setIcon(R.drawable.bookmark_white);
                }
            }
            else {
                MenuItem item = menu.findItem(R.id.bookmark_articles);
                item.setVisible(false);
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on every invalidateOptionsMenu, so the icon follows the like flag flipped in
        // onOptionsItemSelected. Visibility stays as onCreateOptionsMenu set it.
        if(notificationInfo != null && notificationInfo.getIsAlreadyLiked()==1 ) {
            MenuItem item = menu.findItem(R.id.bookmark_articles);

            item.setIcon(R.drawable.bookmark);

        }
        else {
            MenuItem item = menu.findItem(R.id.bookmark_articles);
            item.setIcon(R.drawable.bookmark_white);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The shared action-bar handling runs for every item before the cases below.
        NavigationCommon.CommonActionBarInitialize(this, item);

        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the base back handling directly, so unlike the back key this records no
                // exit method and shows no interstitial.
                super.onBackPressed();

                break;

            case R.id.bookmark_articles:

                // When logged in, the like flag is flipped locally at once, and task 104 receives
                // the current like count with the new status (1 to bookmark, 0 to remove). When
                // logged out, a login dialog opens and nothing changes.
                if(AccountCommon.IsLoggedIn(this)) {
                    if (notificationInfo.getIsAlreadyLiked() == 0) {

                        BackgroundTask backgroundLikeAdapter = new BackgroundTask(104, notificationInfo.getNotificationLikes(), 1);
                        backgroundLikeAdapter.start();
                        notificationInfo.setIsAlreadyLiked(1);
                        AnalyticsManager.sendAnalyticsEvent(RecommendedArticleActivity.this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.BOOKMARK, analyticsAction);
                        if(articlesRecorder != null) {
                            articlesRecorder.setBookmarkedArticles(1);
                            articlesRecorder.addBookMarkedArticle(notification_id);
                        }
                    } else {

                        BackgroundTask backgroundLikeAdapter = new BackgroundTask(104, notificationInfo.getNotificationLikes(), 0);
                        backgroundLikeAdapter.start();
                        notificationInfo.setIsAlreadyLiked(0);
                    }

                    NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
                    if(firstTimeItemSelected){
                        firstTimeItemSelected = false;
                        notificationsSingleton.getBookmarkedStatusItemId().put(notification_id, notificationInfo.getIsAlreadyLiked());
                    }
                    else {
                        firstTimeItemSelected = true;
                        notificationsSingleton.getBookmarkedStatusItemId().remove(notification_id);
                    }
                }
                else
                {
                    UICommon.showLoginDialog(this, notification_group, "", 0, LoginConstants.NotificationListActivityTracking);
                }
                // Redraws the menu so onPrepareOptionsMenu picks up the new icon.
                invalidateOptionsMenu();
                break;

            case R.id.share_articles:

                try {

                    // Product notifications share the product by name with its type code (62
                    // question bank, 61 test series, 63 ebook). Everything else shares the
                    // notification with its title stripped of HTML.
                    if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                        int productId = notificationInfo.getProductIdFromUrl();
                        String productName = ProductCommon.GetProductNameFromProductId(this, productId);
                        NavigationCommon.shareProduct(this, productName, 62, productId);
                    } else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                        int productId = notificationInfo.getProductIdFromUrl();
                        String productName = ProductCommon.GetProductNameFromProductId(this, productId);
                        NavigationCommon.shareProduct(this, productName, 61, productId);

                    } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                        int productId = notificationInfo.getProductIdFromUrl();
                        String productName = ProductCommon.GetProductNameFromProductId(this, productId);
                        NavigationCommon.shareProduct(this, productName, 63, productId);

                    } else {
                        NavigationCommon.shareNotification(RecommendedArticleActivity.this, Html.fromHtml(notificationInfo.getTitle()).toString(), notification_id, notificationInfo.getNotificationType());
                    }


                    AnalyticsManager.sendAnalyticsEvent(RecommendedArticleActivity.this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.BOOKMARK, analyticsAction);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Connects the indexing client and starts a view action for this notification, using the
     * description as plain text plus the web and app deep links. It relies on the notificationInfo
     * read in onCreate, since task 101 may not have finished yet.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            googleApiClient.connect();
            if (notificationInfo != null) {
                Action action = Action.newAction(
                        Action.TYPE_VIEW,
                        String.valueOf(Html.fromHtml(notificationInfo.getDescription())),
                        DeepLinkManager.getNotificationWebUri(getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id),
                        DeepLinkManager.getNotificationAppUri(getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id)
                );
                AppIndex.AppIndexApi.start(googleApiClient, action);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * The analytics task starts after super.onDestroy on its own thread, so it may finish after
     * the activity is gone. It takes account data from the application context.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        try{
            BackgroundTask backgroundTask = new BackgroundTask(SEND_ANALYSIS);
            backgroundTask.start();
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onStop() {
        try {

            // Ends the action started in onStart before the client is disconnected; super.onStop
            // runs after both.
            if (notificationInfo != null) {
            Action action = Action.newAction(
                    Action.TYPE_VIEW,
                    notificationInfo.getTitle(),
                    DeepLinkManager.getNotificationWebUri(getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id),
                    DeepLinkManager.getNotificationAppUri(getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id)
            );
            AppIndex.AppIndexApi.end(googleApiClient, action);
            }
            googleApiClient.disconnect();

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        super.onStop();

    }

    /**
     * Opens the quiz with the current response data. Only the ARTICLE_TO_QUESTION_POST_LOAD event,
     * with asize above 0, makes the quiz layout visible, and task 70 has filled that object before
     * posting it.
     */
    private void quizOnStart(){
        try{
            Intent intent = new Intent(this, ArticleToQuestionActivity.class);
            intent.putExtra("notification_id",notification_id);
            intent.putExtra("ARTICLE_QUESTION_CLASS", articleQuestionResponseData);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(RecommendedArticleActivity.this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.QUIZ_OPEN, analyticsAction);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Client for the first article WebView only. Page start and page finish switch between the
     * spinner and the content.
     */
    class ArticleWebViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
        /**
         * After the first page loads, the spinner goes off and the content on, then the open
         * button, the recommended cards (when there are any) and task 70 for the quiz follow.
         * recommendedArticles is set before EB_POST_DATA_LOAD, which triggers the rendering, so it
         * is non-null here.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            showOpenBtn();
            if(recommendedArticles.size() > 0)
            {
                next_article_ll.setVisibility(View.VISIBLE);
                showRecommendedArticle();
            }
            try{
                BackgroundTask backgroundTask = new BackgroundTask(70);
                backgroundTask.start();
            }
            catch (Exception e){
                DebugHandler.LogException(e);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugHandler.Log("URL load in webview:"+ url);
            // Web links leave the WebView. Returning true stops it from loading the URL, and an
            // ACTION_VIEW intent opens the link outside. Other schemes return false and load in
            // the WebView.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                Bundle extras = new Bundle();
                // Bundle.putBinder exists from API 18, the level above JELLY_BEAN_MR1. Intent has
                // no public putExtra for a binder, so the null session goes in through a Bundle. A
                // session extra, even a null one, is what asks a Custom Tabs browser to open the
                // link as a tab.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
                    intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, ContextCompat.getColor(RecommendedArticleActivity.this, com.artifex.mupdfdemo.R.color.action_bar_color));

                    String closeButtonText = "QuizHub";
                    intent.putExtra(KEY_CUSTOM_TABS_MENU_TITLE, closeButtonText);
                }
                intent.putExtras(extras);
                view.getContext().startActivity(intent);

                return true;
            }

            return false;
        }
    }

    /**
     * An Html.ImageGetter that maps an image URL to a file in the local image folder. URLs under
     * any of the three CDN images paths keep the rest of their path; other URLs keep only the name
     * after the last slash. Example: a non-CDN URL ending in pics/a.png gives a.png.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            String imageViewUrl = "";

            if(source.contains(AppConstants.getOTCdnUrl() + "images") ||source.contains(AppConstants.getCdnSubdomainUrl() + "images") || source.contains(AppConstants.getDownloadCdnUrl() + "images")) {
                imageViewUrl = source.replace(AppConstants.getOTCdnUrl() + "images", "");
                imageViewUrl = imageViewUrl.replace(AppConstants.getCdnSubdomainUrl() + "images", "");
                imageViewUrl = imageViewUrl.replace(AppConstants.getDownloadCdnUrl() + "images", "");


            }
            else {
                imageViewUrl = source.substring(source.lastIndexOf('/') + 1);
            }
            DebugHandler.Log("image source is "+ imageViewUrl);
            try {
                String path = FileManager.getLocalImageUrl(RecommendedArticleActivity.this) + imageViewUrl;
                DebugHandler.Log("Source= "+ path);
                drawable = new BitmapDrawable(getResources(), path);

                File file = new File(path);
                // When the file is missing and the device is online, task 106 downloads it to that
                // path and a loading placeholder is returned meanwhile. Offline, the bitmap
                // drawable built from the missing path is kept.
                if(!file.exists()){
                    DebugHandler.Log("File not exist");
                    if(NetworkCommon.IsConnected(RecommendedArticleActivity.this)){
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("source" ,path);
                        map.put("urlsource" ,source);
                        BackgroundTask backgroundTask = new BackgroundTask(106 ,map);
                        backgroundTask.start();
                        drawable = getResources().getDrawable(R.drawable.load);
                    }

                }
                // Scaling uses the drawable's intrinsic size and the screen width;
                // UICommon.showImageAccordingToDisplaySize also takes the file extension.
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                int screenWidth = display.getWidth();
                DebugHandler.Log("Screen Width= "+screenWidth);

                // The extension runs from the last dot onward, such as ".png". A path with no dot
                // makes substring throw; the catch logs it and the drawable is returned unscaled.
                String ext = path.substring(path.lastIndexOf("."));
                DebugHandler.Log("Extension= "+ ext);
                UICommon.showImageAccordingToDisplaySize(RecommendedArticleActivity.this,screenWidth,width,height, drawable,ext);
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }

            return drawable;
        }

    };



}
