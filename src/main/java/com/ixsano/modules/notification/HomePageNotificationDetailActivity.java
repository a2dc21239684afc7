/*
 * Shows the full text of one notification: a job alert, news article, announcement, product offer
 * or app update notice. The notification is chosen by a deep-link path or by intent extras.
 * onCreate resolves the id, group and type, then starts ActionTask 101 on a worker thread. That
 * task loads the record from local storage or the network and posts EB_POST_DATA_LOAD on the
 * activity's own EventBus, and onEventMainThread then renders the HTML into WebViews split at ad
 * markers. When the first WebView finishes loading, ArticleWebViewClient wires the action button
 * through showOpenBtn, shows recommended cards and, for articles, starts the quiz lookup (task
 * 70). Worker threads write shared fields such as notificationInfo, recommendedArticles, rd and
 * asize, and the main thread reads them only after the matching event arrives.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.airbnb.deeplinkdispatch.DeepLink;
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
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.articletoquestion.ArticleQuestionDetailData;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.modules.articletoquestion.ArticleToQuestionActivity;
import com.ixsano.modules.articletoquestion.ArticleToQuestionCommon;
import com.ixsano.modules.ebooks.fragments.EbookChaptersActivity;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.notification.data.NotificationInfo;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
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
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.AskAnswerListRowItem;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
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
 * Shows the Detail view for each notifications
 */
@DeepLink({"inapp://examprep.example/latest-job-alerts/{id}",
        "inapp://examprep.example/latest-job-alerts/{id}/",
        "https://examprep.example/latest-job-alerts/{id}",
        "https://examprep.example/latest-job-alerts/{id}/",
        "inapp://examprep.example/latest-news-articles/{id}",
        "inapp://examprep.example/latest-news-articles/{id}/",
        "https://examprep.example/latest-news-articles/{id}",
        "https://examprep.example/latest-news-articles/{id}/",
        "inapp://examprep.example/announcements/{id}",
        "inapp://examprep.example/announcements/{id}/",
        "https://examprep.example/announcements/{id}",
        "https://examprep.example/announcements/{id}/",

        "inapp://examprep.example/hindi/latest-job-alerts/{id}",
        "inapp://examprep.example/hindi/latest-job-alerts/{id}/",
        "https://examprep.example/hindi/latest-job-alerts/{id}",
        "https://examprep.example/hindi/latest-job-alerts/{id}/",
        "inapp://examprep.example/hindi/latest-news-articles/{id}",
        "inapp://examprep.example/hindi/latest-news-articles/{id}/",
        "https://examprep.example/hindi/latest-news-articles/{id}",
        "https://examprep.example/hindi/latest-news-articles/{id}/",
        "inapp://examprep.example/hindi/announcements/{id}",
        "inapp://examprep.example/hindi/announcements/{id}/",
        "https://examprep.example/hindi/announcements/{id}",
        "https://examprep.example/hindi/announcements/{id}/",

        "inapp://examprep.example/marathi/latest-job-alerts/{id}",
        "inapp://examprep.example/marathi/latest-job-alerts/{id}/",
        "https://examprep.example/marathi/latest-job-alerts/{id}",
        "https://examprep.example/marathi/latest-job-alerts/{id}/",
        "inapp://examprep.example/marathi/latest-news-articles/{id}",
        "inapp://examprep.example/marathi/latest-news-articles/{id}/",
        "https://examprep.example/marathi/latest-news-articles/{id}",
        "https://examprep.example/marathi/latest-news-articles/{id}/",
        "inapp://examprep.example/marathi/announcements/{id}",
        "inapp://examprep.example/marathi/announcements/{id}/",
        "https://examprep.example/marathi/announcements/{id}",
        "https://examprep.example/marathi/announcements/{id}/"
})

public class HomePageNotificationDetailActivity extends CommonBaseActivity implements View.OnClickListener {
    // Intent extra keys that browsers supporting Custom Tabs recognise. shouldOverrideUrlLoading
    // adds them to outgoing link intents, so such a browser can open the page in a tab with the
    // app's toolbar colour and menu title.
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    public static final String KEY_CUSTOM_TABS_MENU_TITLE = "android.support.customtabs.customaction.MENU_ITEM_TITLE";
    LinearLayout btn_open;
    // Action codes for ActionTask. THREAD_PURPOSE_LOAD_RECOMMENDED is also posted back as the
    // EventBus action code once recommendations are loaded, so onEventMainThread can redraw the
    // cards.
    private static final int THREAD_PURPOSE_LOAD_RECOMMENDED = 204;
    // Task that records a free order for product_id. When it finishes it posts the notification
    // type, not this code, as the event action code.
    private static final int THREAD_PURPOSE_SUBSCRIBE_PRODUCT = 205;
    // Task started from onDestroy that sends the reading-time summary built from ArticlesRecorder.
    private static final int SEND_ANALYSIS = 206;
    // Notification type cached for onPageFinished, which starts the quiz lookup only for articles.
    // It is set in onCreate from the local record, and task 101 sets it again only when it has to
    // fetch a missing record.
    int type;
    TextView btn_open_text;
    // Label sent with detail-screen analytics events. setToolbarTitle replaces it for recognised
    // types, and otherwise it keeps its current value.
    private String analyticsAction = "Notification";
    RelativeLayout articles_layout;
    // Event code posted by task 70 once the question count in asize is known. The handler uses it
    // to show or hide the quiz entry.
    private static final int ARTICLE_TO_QUESTION_POST_LOAD = 71;
    public int exam_category;

    int langId = 0;
    // Compared with event action codes in the data-load branch of onEventMainThread.
    public int DOWNLOAD_IMAGE = 3;
    // Values for next_type. SHOW_NEXT flips the ViewFlipper forward, and any other value except -1
    // flips it back.
    private static final int SHOW_NEXT = 111;
    private static final int SHOW_PREVIOUS = 0;


    WebView webview = null;
    // EventBus action codes. EB_POST_DATA_LOAD drives rendering, EB_POST_SYNC only hides the
    // loader, and EB_POST_DELETE is posted by task 105.
    private static final int EB_POST_DATA_LOAD = 201;
    private static final int EB_POST_SYNC = 202;
    private static final int EB_POST_DELETE = 203;
    MaterialProgressBar progressBar;
    TextView loading_text;
    LinearLayout noInternetLayout;
    TextView no_results;
    ViewFlipper viewFlipper;
    // A private EventBus instance rather than the shared default, so only this activity receives
    // its events. Worker threads read this field at the moment they post, so after onResume
    // replaces it, their events go to the newest instance.
    EventBus eventBus;
    NotificationInfo notificationInfo;
    RelativeLayout without_coment_layout;
    // Id of the shown notification. It is used for the local lookup, for cancelling the status-bar
    // notification, for read and like updates, and for the quiz lookup.
    int notification_id;
    // Stays -1 until a recommended card is tapped. openRecommendedArticle then passes the tapped
    // id to RecommendedArticleActivity.
    int recommendedNotificationId = -1;
    int notification_type;
    // 1 for news articles, 2 for job alerts and 3 for announcements, as the deep-link mapping in
    // onCreate sets them. Group 1 alone triggers fetching of recommended articles.
    int notification_group = 0;
    Button try_again_tv;
    NestedScrollView scrollView;
    LinearLayoutManager mLayoutManager;
    private PublisherAdView publisherAdView;
    GoogleApiClient googleApiClient = null;
    FragmentManager fragmentManager;


    HomePageNotificationDetailActivity recommendedArticleFragment;
    List<NotificationInfo> recommendedArticles;

    LinearLayout quizLinearLayout;

    private LinearLayout social_lyt;
    boolean ifSwipeEnabled = false;
    // Toggles on each bookmark tap while logged in. It decides whether the tap records the new
    // status in NotificationsSingleton's map or removes the entry again.
    boolean firstTimeItemSelected = true;
    private TextView cardType_tv, cardTime_tv, cardQuestion_tv, article_text;
    private CardView cardView;
    LinearLayout next_article_ll;
    ArticlesRecorder articlesRecorder;
    private AdView mAdView;
    private View adView;
    private int nextArticlePosition = 0;
    // -1 means no flip is pending. A pending flip is applied and reset to -1 the next time
    // EB_POST_DATA_LOAD is handled.
    int next_type = -1;
    int isDownloaded = 0;
    // A non-zero source_id extra means the screen was opened from a push notification. Only then
    // does recordCustomEvents report the open, and the recorder source is set to fromNotification.
    private int sourceId;
    private int sourceNotifId;
    AllIndiaTestInfo aitsInfo;
    StudentAITSData studentAITSData;
    private StringBuilder webViewWithBreakOnAd;


    List<ArticleQuestionDetailData> questionData;
    // Created up front, so quizOnStart always has an object to pass. Task 70 replaces or fills it
    // with the question list for this article.
    ArticleQuestionResponseData articleQuestionResponseData = new ArticleQuestionResponseData();
    // Stays null until showOpenBtn looks it up by product_id. The button handlers check for null
    // before reading the price, so a missing record leads to the product page instead of a free
    // subscription.
    ProductInfo productInfo = null;
    private LinearLayout linearLayoutWebView;
    // Product id parsed from the notification's app URL by showOpenBtn. The product-type branches
    // of onEventMainThread and task 205 read it.
    int product_id;
    // Question count written by task 70 on a worker thread. The ARTICLE_TO_QUESTION_POST_LOAD
    // handler reads it after the event is posted.
    int asize;
    // Result of the free-order insert from task 205. order_status 1 or 2 is treated as subscribed
    // and opens the content; anything else, or null, opens the product page.
    ResponseData rd;


    // Resolves an img source to a file in the local image folder. It starts a download when the
    // file is missing and the device is online, and scales the drawable to the screen.
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            String img_url = "";
            // A source under any of the three CDN image roots keeps only the path after "images".
            // For example, a root followed by "images/a/b.png" becomes "/a/b.png", which keeps
            // subfolders. Any other source keeps only its last segment, so ".../x/pic.png" becomes
            // "pic.png".
            if ((source.contains(AppConstants.getOTCdnUrl() + "images")) || (source.contains(AppConstants.getCdnSubdomainUrl() + "images")) || (source.contains(AppConstants.getDownloadCdnUrl() + "images"))) {
                img_url = source.replace(AppConstants.getOTCdnUrl() + "images", "").replace(AppConstants.getCdnSubdomainUrl() + "images", "").replace(AppConstants.getDownloadCdnUrl() + "images", "");
            } else {
                img_url = source.substring(source.lastIndexOf('/') + 1);
            }
            DebugHandler.Log("image source is " + img_url);
            Drawable d = null;
            try {

                String sourcePath = FileManager.getLocalImageUrl(HomePageNotificationDetailActivity.this) + img_url;
                DebugHandler.Log("Source= " + sourcePath);
                // The drawable is built from the local path before the existence check. If the
                // file is missing and there is no connection, this drawable is what gets returned.
                d = new BitmapDrawable(getResources(), sourcePath);
                File f = new File(sourcePath);

                if (!f.exists()) {
                    DebugHandler.Log("File not exist");

                    // When online, task 106 downloads the image into sourcePath in the background.
                    // This call returns the R.drawable.load placeholder instead of the missing
                    // file.
                    if (NetworkCommon.IsConnected(HomePageNotificationDetailActivity.this)) {

                        Map<String, Object> params = new HashMap<>();
                        params.put("source", sourcePath);
                        params.put("urlsource", source);

                        HomePageNotificationDetailActivity.ActionTask ayncTask = new HomePageNotificationDetailActivity.ActionTask(106, params);
                        ayncTask.start();

                        d = getResources().getDrawable(R.drawable.load);
                    }
                }

                int width = d.getIntrinsicWidth();
                int height = d.getIntrinsicHeight();

                int screen_width = getWindowManager().getDefaultDisplay().getWidth();
                DebugHandler.Log("Screen Width= " + screen_width);

                // The extension is taken from the last dot in the path. A path with no dot makes
                // substring(-1) throw, which the catch below logs, and the drawable is then
                // returned unscaled.
                String ext = sourcePath.substring(sourcePath.lastIndexOf("."));
                DebugHandler.Log("Extension= " + ext);

                UICommon.showImageAccordingToDisplaySize(HomePageNotificationDetailActivity.this, screen_width, width, height, d, ext);

            } catch (Exception ex) {
                // Any failure is only logged. d is returned as it stood when the failure happened,
                // and that can be null if the failure came before the drawable was built.
                DebugHandler.LogException(ex);
            }


            return d;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.recommended_notification_detail_layout);
        try {
            articlesRecorder = ArticlesRecorder.getInstance();
            setToolBarTitle("");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            Intent intent = getIntent();

            // DeepLinkDispatch sets the is_deep_link_flag and deep_link_uri extras when it routes
            // one of the annotated URIs here. It also puts the {id} path value under the "id" key.
            boolean isDeepLinkOpening = intent.getBooleanExtra("is_deep_link_flag", false);
            if (isDeepLinkOpening) {
                Bundle bundle = intent.getExtras();

                String deepId = bundle.getString("id");
                assert deepId != null;
                notification_id = DeepLinkConstants.parseID(deepId);

                String uri = intent.getStringExtra("deep_link_uri");
                String[] uriData = uri.split("/");
                String detailURL = uriData[3];
                if (detailURL.equals(HindiLangConstants.HINDI_LANGUAGE_DEEP_LINK) || detailURL.equals(MarathiLangConstants.MARATHI_LANGUAGE_DEEP_LINK)) {
                    detailURL = uriData[4];
                }

                // Maps the section to a group and a type. An unrecognised section leaves the group
                // at 0 and the type at its field default of 0, so no list is cleared and no
                // recorder location is set.
                if (detailURL.equals("latest-job-alerts")) {

                    notification_group = 2;
                    notification_type = NotificationConstants.JOB_NOTIFICATION;

                } else if (detailURL.equals("latest-news-articles")) {
                    notification_group = 1;
                    notification_type = NotificationConstants.ARTICLE_NOTIFICATION;
                } else if (detailURL.equals("announcements")) {
                    notification_group = 3;
                    notification_type = NotificationConstants.ANNOUNCEMENT_NOTIFICATION;
                }
            } else {
                // Defaults for a plain launch: the id and type become -1 and the group becomes 0
                // when the extras are absent.
                notification_id = intent.getIntExtra("notification_id", -1);
                notification_group = intent.getIntExtra("notification_group", 0);
                notification_type = intent.getIntExtra("notification_type", -1);
                DebugHandler.Log("notification_id ::" + notification_id + "notification_group::" + notification_group);
            }

            // Clears the static notification list that NotificationsCommon holds for this group.
            // Group 0 clears nothing.
            if (notification_group == 2) {
                NotificationsCommon.ExamAlertNotificationList.clear();
            } else if (notification_group == 3) {
                NotificationsCommon.AnnouncementNotificationList.clear();
            } else if (notification_group == 1) {
                NotificationsCommon.ArticleNotificationList.clear();
            }

            ifSwipeEnabled = intent.getBooleanExtra("notification_swipe_enabled", false);

            // Starts the reading session. The start time stored through setTotalTimeSpent is what
            // SEND_ANALYSIS later subtracts from the current time. The article count starts at 1,
            // and the location is set only for groups 1 and 2.
            if (articlesRecorder != null) {
                articlesRecorder.setSource(intent.getStringExtra("notification_source"));
                if (notification_group == 1) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_NEWS_ALERT);
                } else if (notification_group == 2) {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_JOB_ALERT);
                }
                articlesRecorder.setTotalTimeSpent(DateTimeHelper.getCurrentTimeMilliSeconds());
                articlesRecorder.setLangId(LanguageManager.getLanguageMediumType(this));
                articlesRecorder.setTotalArticlesRead(1);
                articlesRecorder.addArticleInReadList(notification_id);
                // The source taken from the intent extra is overwritten here with home_page_click.
                // It is overwritten again with fromNotification when source_id is non-zero.
                articlesRecorder.setSource("home_page_click");
            }

            sourceId = intent.getIntExtra("source_id", 0);
            sourceNotifId = intent.getIntExtra("source_notif_type", 0);

            if (sourceId != 0) {
                articlesRecorder.setSource("fromNotification");
            }
            btn_open = (LinearLayout) findViewById(R.id.get_it_notif);
            btn_open_text = (TextView) findViewById(R.id.get_it_notif_text);
            articles_layout = (RelativeLayout) findViewById(R.id.question_detail_layout_ask_answer);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);

            viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
            without_coment_layout = (RelativeLayout) findViewById(R.id.without_comment_card);
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);
            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);
            try_again_tv = (Button) findViewById(R.id.try_again_btn);
            noInternetLayout = (LinearLayout) findViewById(R.id.no_internet_layout);
            linearLayoutWebView = (LinearLayout) findViewById(R.id.ll_notif_view);

            // Quiz Linear Layout
            try {
                quizLinearLayout = (LinearLayout) findViewById(R.id.quizLinearLayout);
                // Tapping the quiz entry opens the question screen with whatever task 70 has
                // loaded so far.
                quizLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        quizOnStart();
                    }
                });
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            mLayoutManager = new LinearLayoutManager(this);
            // A synchronous local read gives the type early, for the ad choice and the menu. Task
            // 101 reads the record again and may fetch it from the network.
            notificationInfo = NotificationsCommon.getNotificationDetail(this, notification_id);
            if (notificationInfo != null) {
                type = notificationInfo.getNotificationType();

            }

            try_again_tv.setOnClickListener(this);
            scrollView = (NestedScrollView) findViewById(R.id.scroll_ll_card);

            next_article_ll = (LinearLayout) findViewById(R.id.next_article_ll);
            social_lyt = (LinearLayout) findViewById(R.id.social_lyt_card);
            LinearLayout adInclude = (LinearLayout) findViewById(R.id.ad_include);

            // The bus must be registered before task 101 starts, or the first EB_POST_DATA_LOAD
            // could be posted with no subscriber.
            eventBus = new EventBus();
            eventBus.register(this);

            langId = LanguageManager.getLanguageMediumType(getBaseContext());

            rowItems = new ArrayList<>();
            // Hides the scroll view behind the loader until the data-load, error or sync event
            // calls hideLoading.
            showLoading();
            fragmentManager = getSupportFragmentManager();
            recommendedArticleFragment = new HomePageNotificationDetailActivity();

            new ActionTask(101).start();
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the status-bar notification that was posted with this notification id.
            nm.cancel(notification_id);
            NotificationsCommon.IndividualNotificationList.clear();

            // Client for app indexing. onStart connects it and starts a view action, and onStop
            // ends that action and disconnects.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

            try {
                // Banner ads appear only for content notifications, never for product types. If
                // notificationInfo is still null, the call throws and is caught here, so no banner
                // is shown and adView stays null.
                if (notificationInfo.getNotificationType() != NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION &&
                        notificationInfo.getNotificationType() != NotificationConstants.QUESTION_BANK_NOTIFICATION
                        && notificationInfo.getNotificationType() != NotificationConstants.TEST_SERIES_NOTIFICATION
                        && notificationInfo.getNotificationType() != NotificationConstants.HOME_DELIVERY_NOTIFICATION && notificationInfo.getNotificationType() != NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                    adView = findViewById(R.id.native_ad);
                    new AdShowCommon().showBannerAd(adInclude, this, "YOUR_ADMOB_AD_UNIT_ID", "YOUR_DFP_AD_UNIT_ID");
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            // Preloads the interstitial that onBackPressed shows.
            AdInterstitialSingleton.getInstance().getmInterstitialAd(this);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onResume() {
        // Each resume registers a fresh bus. Worker threads post through the field, so their
        // events are delivered to this newest instance.
        eventBus = new EventBus();
        eventBus.register(this);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The retry button on the no-internet layout hides that layout and runs the full load
        // (task 101) again.
        switch (v.getId()) {
            case R.id.try_again_btn:
                showLoading();
                noInternetLayout.setVisibility(View.GONE);
                new ActionTask(101).start();
                break;
        }
    }

    // The loading state hides the content. hideLoading restores the scroll view but does not touch
    // no_results or noInternetLayout.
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

    ArrayList<AskAnswerListRowItem> rowItems;

    // Splits the article HTML at "<!--ads-->" markers into one WebView per piece, with a native ad
    // slot between pieces. For example, "A<!--ads-->B<!--ads-->C" gives three WebViews with ads
    // after A and B but not after C. Because split drops trailing empty strings, "A<!--ads-->"
    // gives a single piece and takes the single-view path.
    private void setWebViewWithBreakOnAd(String data) {
        try {
            String split[] = data.split("<!--ads-->");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutInflater inflater = (LayoutInflater) linearLayoutWebView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // if multiple web views need to be inserted
            if (split != null && split.length > 1) {
                for (int i = 0; i < split.length; i++) {
                    // Empty pieces are skipped, such as the one produced by a leading marker.
                    // Their index still counts in the last-piece test for ads.
                    if (split[i].length() == 0) continue;
                    View v = inflater.inflate(R.layout.webview_notification_with_ad, null);
                    WebView wv = (WebView) v.findViewById(R.id.notif_webview);
                    View adContainer = v.findViewById(R.id.native_ad);
                    WebSettings wvSettings = wv.getSettings();
                    wvSettings.setDefaultFontSize((int) Utils.GetFontSize(this));
                    wvSettings.setSupportZoom(true);
                    wv.setVerticalScrollBarEnabled(true);
                    wv.setHorizontalScrollBarEnabled(true);
                    wvSettings.setJavaScriptEnabled(true);
                    // Only the first piece gets ArticleWebViewClient. Its onPageFinished then runs
                    // once per render, wiring the button, recommendations and quiz, and only its
                    // links get the utm tag and external opening.
                    if (i == 0)
                        wv.setWebViewClient(new ArticleWebViewClient());

                    DebugHandler.Log("Web view data:" + split[i]);
                    wv.loadDataWithBaseURL("", split[i], "text/html", "UTF-8", "");
                    // Each piece's view id is its split index. The same layoutParams object, with
                    // 1px top and bottom margins, is reused for every piece.
                    v.setId(i);
                    layoutParams.setMargins(0, 1, 0, 1);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, v.getId());
                    // No ad follows the last piece, so ads appear only between pieces.
                    if (i != split.length - 1)
                        new AdShowCommon().showNativeAd(adContainer, this, "YOUR_FACEBOOK_PLACEMENT_ID".toString());
                    linearLayoutWebView.addView(v, layoutParams);
                }
            } else {
                try {
                    // Without markers, a single WebView shows the whole text. The native ad goes
                    // into the activity's own native_ad view, which onCreate set only for
                    // non-product types.
                    View v = inflater.inflate(R.layout.webview_notification, null);
                    WebView wv = (WebView) v.findViewById(R.id.notif_webview);
                    WebSettings wvSettings = wv.getSettings();
                    wvSettings.setDefaultFontSize((int) Utils.GetFontSize(this));
                    wvSettings.setSupportZoom(true);
                    wv.setVerticalScrollBarEnabled(true);
                    wv.setHorizontalScrollBarEnabled(true);
                    wvSettings.setJavaScriptEnabled(true);
                    wv.setWebViewClient(new ArticleWebViewClient());
                    wv.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                    if (adView != null)
                        new AdShowCommon().showNativeAd(adView, this, "YOUR_FACEBOOK_PLACEMENT_ID".toString());
                    linearLayoutWebView.addView(v);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Tracks the load of the first article WebView. It hides the content while the page loads, and
    // when it finishes it builds the action button, the recommended cards and the quiz lookup.
    class ArticleWebViewClient extends WebViewClient {

        private ArticleWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            showOpenBtn();

            // Task 101 assigns recommendedArticles before posting EB_POST_DATA_LOAD, and this
            // WebView is created only in that event's handler. The list is therefore set by the
            // time the page finishes.
            if (recommendedArticles.size() > 0) {
                next_article_ll.setVisibility(View.VISIBLE);
                showRecommendedArticle();
            }
            try {
                // Only news articles look for linked questions. Task 70 runs on a worker thread
                // and reports back through ARTICLE_TO_QUESTION_POST_LOAD.
                if (type == NotificationConstants.ARTICLE_NOTIFICATION) {
                    DebugHandler.Log("Calling Article to Question");
                    new ActionTask(70).start();
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links other than http or https return false, so the WebView loads them itself. Web
            // links return true, which stops the in-view load even when building the tagged URI
            // fails and nothing is opened.
            boolean returnVal = false;

            // Web links open outside the WebView, tagged with the app's utm source
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    String utm_source = "utm_source=android_app";

                    URI uri = new URI(url);
                    // Appends utm_source=android_app to any existing raw query. For example, path
                    // /p with query a=1 becomes /p?a=1&utm_source=android_app, and path /p with no
                    // query becomes /p?utm_source=android_app.
                    String query = uri.getRawQuery();
                    if (query != null) {
                        query = query + "&" + utm_source;
                    } else {
                        query = utm_source;
                    }

                    // The raw query keeps its escapes, so an encoded & or = stays inside its value.
                    URI updateUri = new URI(Uri.parse(url).buildUpon().encodedQuery(query).build().toString());
                    url = String.valueOf(updateUri);
                    DebugHandler.Log("URL is with utm source:" + url);

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    Bundle extras = new Bundle();
                    // Bundle.putBinder exists only from API 18, the first level above
                    // JELLY_BEAN_MR1. The session key with a null binder marks the intent as a
                    // Custom Tabs request without a bound session.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
                        intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, ContextCompat.getColor(HomePageNotificationDetailActivity.this, com.artifex.mupdfdemo.R.color.action_bar_color));
                        intent.putExtra(KEY_CUSTOM_TABS_MENU_TITLE, "ExamPrep");
                    }
                    intent.putExtras(extras);

                    // Starts the viewer from the WebView's context with ACTION_VIEW, so the page
                    // opens outside this activity.
                    view.getContext().startActivity(
                            intent);
                } catch (URISyntaxException exception) {
                    DebugHandler.LogException(exception);
                }
                returnVal = true;
            }
            return returnVal;
        }
    }

    // Rebuilds the "next article" list with one card per recommended article. The card view
    // fields, including social_lyt, are reassigned on every pass and end up pointing at the last
    // card.
    public void showRecommendedArticle() {
        try {
            if (next_article_ll.getChildCount() > 0)
                next_article_ll.removeAllViews();

            for (final NotificationInfo article : recommendedArticles) {
                View notificationDetailView = getLayoutInflater().inflate(R.layout.next_article_card, null);
                cardQuestion_tv = (TextView) notificationDetailView.findViewById(R.id.cardQuestion);
                article_text = (TextView) notificationDetailView.findViewById(R.id.article_text);
                cardType_tv = (TextView) notificationDetailView.findViewById(R.id.card_type);
                cardTime_tv = (TextView) notificationDetailView.findViewById(R.id.card_time);
                cardView = (CardView) notificationDetailView.findViewById(R.id.homepageListItemCardView);
                social_lyt = (LinearLayout) notificationDetailView.findViewById(R.id.social_lyt_card);

                // Titles are HTML and are rendered with Html.fromHtml. A card shows the
                // description text only when the description is non-null.
                String data = article.getTitle();
                cardQuestion_tv.setText(Html.fromHtml(data));
                if (article.getDescription() != null) {
                    article_text.setVisibility(View.VISIBLE);
                    // The description is parsed twice. The first pass turns entity-escaped markup
                    // into markup text, and the second renders it; for example
                    // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then bold "Hi".
                    Spanned html = Html.fromHtml(article.getDescription());
                    article_text.setText(Html.fromHtml(html.toString()));
                } else
                    article_text.setVisibility(View.GONE);

                // The social bar is hidden on every recommended card, and the card type label
                // always reads recommended_articles.
                social_lyt.setVisibility(View.GONE);
                cardType_tv.setText(getString(R.string.recommended_articles));
                cardTime_tv.setText(article.getLastModifiedDate());

                notificationDetailView.setId(notificationDetailView.getId());
                cardView.setId(notificationDetailView.getId());

                // Each listener captures its own article. A tap stores that article's id, adds it
                // to the session's read list and then opens it.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendedNotificationId = article.getId();
                        articlesRecorder.addArticleInReadList(article.getId());
                        openRecommendedArticle();
                    }
                });
                next_article_ll.addView(notificationDetailView);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Opens the tapped recommendation in RecommendedArticleActivity, passing this screen's group
    // and a source marking the detail page. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of
    // that activity if one is in the task.
    public void openRecommendedArticle() {
        try {
            Intent intent = new Intent(this, RecommendedArticleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("recommeded_article_id", recommendedNotificationId);
            intent.putExtra("notification_group", notification_group);
            intent.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATION_DETAIL);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.RECOMMENDED, analyticsAction);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    // Reports the open of a push notification with the push type (niT), notification id, user id
    // and token. Task 101 calls it on its worker thread after posting the data-load event, so it
    // processes the data inline.
    private void recordCustomEvents() {
        try {
            if (sourceId != 0) {
                AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                analyticsEventsData.setCustomEvents(true);
                Map<String, Object> customEventMap = new HashMap<String, Object>();

                customEventMap.put("action", "PushNotification");
                customEventMap.put("topic", "summary");
                customEventMap.put("priority", String.valueOf(3));
                customEventMap.put("niT", String.valueOf(sourceNotifId));
                customEventMap.put("notificationId", String.valueOf(notification_id));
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

    // greenrobot EventBus delivers methods named onEventMainThread on the UI thread, so worker
    // results are drawn here. Error and sync events only end the loading state. All other codes
    // pass through a chain of independent checks on the action code.
    public void onEventMainThread(EventBusContext event) {
        try {
            if (event.isError()) {
                hideLoading();
            } else if (event.getActionCode() == EB_POST_SYNC) {
                hideLoading();
            } else {
                if (event.getActionCode() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {

                    // This branch handles the event from task 205 for an ebook. A completed free
                    // order (status 1 or 2) opens the ebook, and otherwise the product page opens.
                    if (rd != null && (rd.order_status == 1 || rd.order_status == 2)) {
                        DebugHandler.Log("product is already subscribed");
                        NotificationsCommon n = new NotificationsCommon(this);
                        int exam_category = n.getNotificationExamCategory(notification_id);
                        EbookSubscriptionRowItem ebookSubscriptionRowItem = EBookCommon.GetSubscribedData(this, exam_category, null, product_id);
                        // When no chapters are available, the host's my-ebook screen opens.
                        // Otherwise the chapter list opens directly with the ebook's id, name and
                        // type.
                        if (ebookSubscriptionRowItem.chapterAvailable == 0) {

                            Intent ebookIntent = new Intent(this, HostActivity.class);
                            ebookIntent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            ebookIntent.putExtra("exam_category", exam_category);
                            ebookIntent.putExtra("screen_name", "my_ebook_screen");
                            startActivity(ebookIntent);
                        } else {
                            Intent intent = new Intent(this, EbookChaptersActivity.class);
                            intent.putExtra("list", (ArrayList) ebookSubscriptionRowItem.ebookChapterInfo);
                            intent.putExtra(IntentConstants.EBOOK_ID, ebookSubscriptionRowItem.getEbook_id());
                            intent.putExtra(IntentConstants.EBOOK, ebookSubscriptionRowItem.getEbookName());
                            intent.putExtra(IntentConstants.EBOOK_TYPE, ebookSubscriptionRowItem.getEbookType());
                            startActivity(intent);
                        }

                    } else {
                        Intent intent_product = new Intent(this, ProductInfoActivity.class);
                        intent_product.putExtra("calling_activity", getClass().getName());
                        intent_product.putExtra(IntentConstants.PRODUCT_ID, product_id);
                        intent_product.putExtra("exam_category", ProductCommon.getProductExamCategory(this, product_id));
                        startActivity(intent_product);
                    }

                }
                // A home-delivery event always opens the physical product page, whatever rd holds.
                if (event.getActionCode() == NotificationConstants.HOME_DELIVERY_NOTIFICATION) {
                    Intent intent_product = new Intent(this, PdProductInfoActivity.class);
                    intent_product.putExtra("calling_activity", getClass().getName());
                    intent_product.putExtra(IntentConstants.PRODUCT_ID, product_id);
                    intent_product.putExtra("exam_category", ProductCommon.getProductExamCategory(this, product_id));
                    startActivity(intent_product);
                }
                // For test series, a completed order opens the test launch list for the product's
                // test type. Otherwise the product page opens.
                if (event.getActionCode() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                    if (rd != null && (rd.order_status == 1 || rd.order_status == 2)) {
                        Intent intent_tests = new Intent(this, MockTestLaunchListActivity.class);
                        intent_tests.putExtra(IntentConstants.TEST_TYPE_ID, MockTestCommon.getTestTypeIDFromProductId(this, product_id));
                        intent_tests.putExtra(IntentConstants.PRODUCT_ID, product_id);
                        startActivity(intent_tests);
                    } else {
                        Intent intent_product = new Intent(this, ProductInfoActivity.class);
                        intent_product.putExtra("calling_activity", getClass().getName());
                        intent_product.putExtra(IntentConstants.PRODUCT_ID, product_id);
                        intent_product.putExtra("exam_category", ProductCommon.getProductExamCategory(this, product_id));
                        startActivity(intent_product);
                    }
                }

                // For a question bank, a completed order opens the host's my_question_bank screen
                // with CLEAR_TOP. Otherwise the product page opens.
                if (event.getActionCode() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {

                    if (rd != null && (rd.order_status == 1 || rd.order_status == 2)) {
                        Intent intent = new Intent(this, HostActivity.class);
                        intent.putExtra("screen_name", "my_question_bank");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("exam_category", ProductCommon.getProductExamCategory(this, product_id));
                        intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                        startActivity(intent);
                    } else {
                        Intent intent_product = new Intent(this, ProductInfoActivity.class);
                        intent_product.putExtra("calling_activity", getClass().getName());
                        intent_product.putExtra(IntentConstants.PRODUCT_ID, product_id);
                        intent_product.putExtra("exam_category", ProductCommon.getProductExamCategory(this, product_id));
                        startActivity(intent_product);
                    }
                }

                // Recommendations fetched by task 204 replace the cards. An empty list leaves the
                // section as it was.
                if (event.getActionCode() == THREAD_PURPOSE_LOAD_RECOMMENDED) {
                    if (recommendedArticles.size() > 0) {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showRecommendedArticle();
                    }
                }
                if (event.getActionCode() == EB_POST_DELETE) {
                    hideLoading();
                } else if (event.getActionCode() == EB_POST_DATA_LOAD) {
                    // Main render step. When the description is missing or empty, the no-internet
                    // layout with its retry button is shown in place of the content.
                    setToolbarTitle();
                    hideLoading();
                    if ((notificationInfo == null) || ((notificationInfo != null) && ((notificationInfo.getDescription() == null) || (notificationInfo.getDescription().isEmpty())))) {
                        linearLayoutWebView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        no_results.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutWebView.setVisibility(View.VISIBLE);
                        noInternetLayout.setVisibility(View.GONE);
                        // Marks the article read locally before its HTML is drawn.
                        NotificationsCommon.setReadStatusForArticle(this, notification_id);
                        without_coment_layout.setVisibility(View.VISIBLE);

                        if (notificationInfo != null && notificationInfo.getDescription() != null) {
                            StringBuilder html = new StringBuilder();

                            // Image notifications wrap the description with the title before it
                            // and the image summary after it. The parts are joined with the
                            // platform line separator, then decoded by UICommon and split at ad
                            // markers.
                            if (notificationInfo.getNotificationIsImage())
                                html.append(notificationInfo.getTitle() + System.getProperty("line.separator"));

                            html.append(notificationInfo.getDescription());
                            try {
                                if (notificationInfo.getNotificationIsImage()) {
                                    html.append(System.getProperty("line.separator") + notificationInfo.getImageSummary());
                                }
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                            setWebViewWithBreakOnAd(UICommon.decodeHtmlText(html.toString()));
                        }
                        // Applies a pending ViewFlipper move once, then clears it so later
                        // data-load events do not flip again.
                        if (next_type != -1) {
                            if (next_type == SHOW_NEXT) {
                                viewFlipper.showNext();

                            } else {
                                viewFlipper.showPrevious();
                            }
                            next_type = -1;
                        }
                        scrollView.fullScroll(View.FOCUS_UP);
                        // A news article loaded without recommendations fetches them with task
                        // 204. The cards then arrive through THREAD_PURPOSE_LOAD_RECOMMENDED.
                        if ((recommendedArticles == null || recommendedArticles.size() == 0) && notification_group == 1) {
                            new ActionTask(204).start();
                        }
                    }

                    if (event.getActionCode() == DOWNLOAD_IMAGE && new File(event.source).exists()) {
                    }

                    // Records a page-view event chosen by type: articles, job or exam alerts,
                    // individual messages, product offers, and announcements for everything else.
                    if(notificationInfo != null)
                    {
                        if(notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION)
                        {
                            AnalyticsManager.AddTrackEvent(this,AnalyticsManager.ArticleReadPage);
                        }else if(notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION)
                        {
                            AnalyticsManager.AddTrackEvent(this,AnalyticsManager.JobReadPage);
                        }else if(notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION)
                        {
                            AnalyticsManager.AddTrackEvent(this,AnalyticsManager.IndividualMessgeReadPage);
                        }else if(notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.HOME_DELIVERY_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION)
                        {
                            AnalyticsManager.AddTrackEvent(this,AnalyticsManager.ProductNotificationPage);
                        }
                        else
                        {
                            AnalyticsManager.AddTrackEvent(this,AnalyticsManager.AnnouncementReadPage);
                        }
                    }

                }
                else if (event.getActionCode() == ARTICLE_TO_QUESTION_POST_LOAD)
                {
                    // Shows the quiz entry only when task 70 reported at least one question.
                    if(asize>0)
                    {
                        quizLinearLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        quizLinearLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Sets the toolbar title and analytics label from the notification type. Unknown types and a
    // null record get the generic notification title and leave analyticsAction unchanged.
    public void setToolbarTitle() {
        if (notificationInfo != null) {
            if (notificationInfo.getNotificationType() == NotificationConstants.ANNOUNCEMENT_NOTIFICATION) {
                setToolBarTitle(getString(R.string.my_announcement));
                analyticsAction = getString(R.string.my_announcement);
            } else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                setToolBarTitle(getString(R.string.mock_tests));
                analyticsAction = getString(R.string.mock_tests);
            } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                setToolBarTitle(getString(R.string.question_bank));
                analyticsAction = getString(R.string.question_bank);
            } else if (notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION) {
                setToolBarTitle(getString(R.string.notif_job));
                analyticsAction = getString(R.string.notif_job);
            } else if (notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION) {
                setToolBarTitle(getString(R.string.notif_exam));
                analyticsAction = getString(R.string.notif_exam);
            } else if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                setToolBarTitle(getString(R.string.update));
                analyticsAction = getString(R.string.update);
            } else if (notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                setToolBarTitle(getString(R.string.news_articles));
                analyticsAction = getString(R.string.news_articles);
            } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                setToolBarTitle(getString(R.string.notif_ebook));
                analyticsAction = getString(R.string.notif_ebook);
            } else {
                setToolBarTitle(getString(R.string.notification_title));
            }
        } else {
            setToolBarTitle(getString(R.string.notification_title));
        }
    }


    // Stores the back exit method before the activity can finish, so the summary sent from
    // onDestroy carries it. A fragment on the back stack is popped first, and the preloaded
    // interstitial is shown in either case.
    @Override
    public void onBackPressed() {
        try {
            if(articlesRecorder != null) {
                articlesRecorder.setExitMethod(AnalyticsConstants.EXIT_METHOD_BACK);
            }
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else
                getSupportFragmentManager().popBackStack();
            AdInterstitialSingleton.getInstance().showInterstitialAd(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // Needs notificationInfo to be non-null; it is called from onPageFinished, which runs only
    // after a record has loaded. The button appears only when the notification has an app URL, and
    // its label depends on the type and the product's local status.
    public void showOpenBtn() {

        if (notificationInfo.getNotificationAppUrl() != null && !notificationInfo.getNotificationAppUrl().isEmpty()) {
            if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                DebugHandler.Log("test series type notification");
                btn_open.setVisibility(View.VISIBLE);

                product_id = notificationInfo.getProductIdFromUrl();

                // A status of 0 or -1 means the series is not known locally. Task 102 then fetches
                // the product info and the label stays "get it now"; otherwise the label reflects
                // the subscription.
                int status = MockTestSyncCommon.GetMockTestSeriesStatus(this, product_id);
                if (status != 0 && status != -1) {
                    if (MockTestCommon.GetProductSubscribtionStatus(this, product_id)) {
                        btn_open_text.setText(Html.fromHtml(getString(R.string.see_mock_tests)));
                    } else {
                        btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                    }
                } else {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    ActionTask ayncTask = new ActionTask(102);
                    ayncTask.start();
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {
                DebugHandler.Log(" live test series type notification");
                btn_open.setVisibility(View.VISIBLE);

                product_id = notificationInfo.getProductIdFromUrl();
                DebugHandler.Log("product id " + product_id);
                // For live tests, a known series shows "see" or "register" depending on whether
                // the customer is registered. The local test info and the student's record are
                // loaded for the click handler's choice of screen.
                int status = MockTestSyncCommon.GetMockTestSeriesStatus(this, product_id);
                if (status != 0 && status != -1) {
                    if (AITSCommon.isRegisterForAITS(AccountCommon.GetCustomerId(this), product_id)) {
                        btn_open_text.setText(Html.fromHtml(getString(R.string.see_live_test)));
                    } else {
                        btn_open_text.setText(Html.fromHtml(getString(R.string.register_for_test_series)));
                    }
                } else {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    ActionTask ayncTask = new ActionTask(102);
                    ayncTask.start();
                }
                try {
                    aitsInfo = AllIndiaTestInfo.getAitsInfo(this, product_id);
                    studentAITSData = StudentAITSData.GetStudentAITSData(this, product_id);
                } catch (OTException e) {
                    e.printStackTrace();
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                DebugHandler.Log("question bank type notification");
                btn_open.setVisibility(View.VISIBLE);

                product_id = notificationInfo.getProductIdFromUrl();
                DebugHandler.Log("product id " + product_id);
                int status = ProductCommon.GetProductStatus(this, product_id, 62);
                if (status != 0 && status != -1) {
                    if (MockTestCommon.GetProductSubscribtionStatus(this, product_id)) {
                        DebugHandler.Log("question bank subscribed ");
                        btn_open_text.setText(Html.fromHtml(getString(R.string.read_question_bank)));
                    } else {
                        DebugHandler.Log("question bank not subscribed ");
                        btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                    }
                } else {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    new ActionTask(102).start();
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                DebugHandler.Log("ebook type notification");
                btn_open.setVisibility(View.VISIBLE);

                product_id = notificationInfo.getProductIdFromUrl();
                DebugHandler.Log("product id " + product_id);
                int status = ProductCommon.GetProductStatus(this, product_id, 63);
                if (status != 0 && status != -1) {
                    if (MockTestCommon.GetProductSubscribtionStatus(this, product_id)) {
                        btn_open_text.setText(Html.fromHtml(getString(R.string.read_ebook)));
                    } else {
                        btn_open_text.setText(Html.fromHtml(getString(R.string.subscribe_it_now)));
                    }
                } else {
                    btn_open_text.setText(Html.fromHtml(getString(R.string.get_it_now)));
                    new ActionTask(102).start();
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.HOME_DELIVERY_NOTIFICATION) {
                DebugHandler.Log("home delivery type notification");
                btn_open.setVisibility(View.VISIBLE);

                product_id = notificationInfo.getProductIdFromUrl();
                DebugHandler.Log("product id " + product_id);
                int status = ProductCommon.GetProductStatus(this, product_id, 68);

                // Home delivery fetches product info only when the status is 0, not -1. The label
                // is always "buy now".
                if (status == 0) {
                    new ActionTask(102).start();
                }

                btn_open_text.setText(Html.fromHtml(getString(R.string.buy_now)));
            } else if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                btn_open.setVisibility(View.VISIBLE);
                btn_open_text.setText(Html.fromHtml(getString(R.string.update_it_now)));
            }

            // Type 0 and individual messages never show the button, whatever the branches above
            // set.
            if (notificationInfo.getNotificationType() == 0 || notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                btn_open.setVisibility(View.GONE);
            }
            try {
               // The product record is looked up for every type. Impression events are sent only
               // for ebook, question bank and test series, and a null record only produces a
               // logged exception.
               productInfo = ProductInfo.getProductInfo(getApplicationContext(), product_id);

                // PRODUCT IMPRESSION EVENTS
                if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION
                        || notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION
                        || notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {

                    AnalyticsManager.sendProductImpression(this,
                            "Product Notification",
                            productInfo.getProduct_id(),
                            productInfo.getProductName(),
                            productInfo.getInstructorName(),
                            analyticsAction, productInfo.getPrice(), -1, "Home Page");
                }

            }
            catch (Exception ex){
                DebugHandler.LogException(ex);
            }

            // The product id is read again from the URL on each tap. An unsubscribed product with
            // price 0 is subscribed at once through task 205, whose event opens the content; any
            // other unsubscribed product opens its product page.
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("product id " + product_id);
                            if (!MockTestCommon.GetProductSubscribtionStatus(HomePageNotificationDetailActivity.this, product_id)) {
                                if(productInfo != null && productInfo.getPrice() == 0)
                                {
                                    new ActionTask(THREAD_PURPOSE_SUBSCRIBE_PRODUCT).start();
                                }else {
                                    Intent intent = new Intent(getApplicationContext(), ProductInfoActivity.class);
                                    intent.putExtra("calling_activity", HomePageNotificationDetailActivity.this.getClass().getName());
                                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                    intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getApplicationContext(), product_id));
                                    intent.putExtra("list_attribute", "Product Notification");
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(HomePageNotificationDetailActivity.this, MockTestLaunchListActivity.class);
                                intent.putExtra(IntentConstants.TEST_TYPE_ID, MockTestCommon.getTestTypeIDFromProductId(HomePageNotificationDetailActivity.this, product_id));
                                intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                startActivity(intent);
                            }
                            try {
                                AnalyticsManager.sendAnalyticsEvent(HomePageNotificationDetailActivity.this, "Product Notification", AnalyticsConstants.PRODUCT_NOTFIICATION_OPEN, productInfo.getProductName());
                            }
                            catch (Exception ex)
                            {
                                DebugHandler.LogException(ex);
                            }
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("product id " + product_id);
                            int status = MockTestSyncCommon.GetMockTestSeriesStatus(HomePageNotificationDetailActivity.this, product_id);
                            // For a live test that is known locally: an unregistered student goes
                            // to registration, a registered but unattempted one goes to the
                            // time-slot screen, and one who has attempted it goes to results. An
                            // unknown product or a non-positive id opens the store with
                            // need_refresh set.
                            if (product_id > 0 && status != 0 && status != -1) {
                                if (!studentAITSData.isRegistered()) {
                                    Intent i = new Intent(HomePageNotificationDetailActivity.this, RegistrationSubmitTestSeries.class);
                                    i.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                    i.putExtra(IntentConstants.NEED_REGISTRATION, 0);
                                    i.putExtra("source_id", IntentConstants.SourceNotifications);
                                    startActivity(i);
                                } else if (!studentAITSData.isTestAttempted()) {
                                    Intent i = new Intent(HomePageNotificationDetailActivity.this, AITSTimeSlotTimerActivity.class);
                                    i.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                    startActivity(i);
                                } else {

                                    {
                                        Intent intentResult = new Intent(HomePageNotificationDetailActivity.this, ResultAITSTimer.class);
                                        intentResult.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
                                        intentResult.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
                                        intentResult.putExtra(IntentConstants.LIVE_TEST_ID, aitsInfo.getAitsId());
                                        intentResult.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                        intentResult.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                                        intentResult.putExtra(IntentConstants.IS_SAMPLE, 0);
                                        intentResult.putExtra(IntentConstants.FINISHED, 1);
                                        intentResult.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intentResult);
                                    }
                                }
                            } else {
                                Intent storeIntent = new Intent(HomePageNotificationDetailActivity.this, StoreActivity.class);
                                storeIntent.putExtra("product_type", 61);
                                NotificationsCommon n = new NotificationsCommon(HomePageNotificationDetailActivity.this);
                                int exam_category = n.getNotificationExamCategory(notification_id);

                                storeIntent.putExtra("exam_category", exam_category);
                                storeIntent.putExtra("need_refresh", 1);
                                startActivity(storeIntent);
                            }

                        } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("product id " + product_id);
                            if (!MockTestCommon.GetProductSubscribtionStatus(HomePageNotificationDetailActivity.this, product_id)) {
                                if(productInfo != null && productInfo.getPrice() == 0)
                                {
                                    new ActionTask(THREAD_PURPOSE_SUBSCRIBE_PRODUCT).start();
                                }else {
                                    Intent intent = new Intent(getApplicationContext(), ProductInfoActivity.class);
                                    intent.putExtra("calling_activity", HomePageNotificationDetailActivity.this.getClass().getName());
                                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                    intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getApplicationContext(), product_id));
                                    intent.putExtra("list_attribute", "Product Notification");
                                    startActivity(intent);
                                }
                            } else {

                                Intent intent = new Intent(HomePageNotificationDetailActivity.this, HostActivity.class);
                                intent.putExtra("screen_name", "my_question_bank");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("exam_category", ProductCommon.getProductExamCategory(HomePageNotificationDetailActivity.this, product_id));
                                intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                startActivity(intent);
                            }

                            try {
                                AnalyticsManager.sendProductClick(HomePageNotificationDetailActivity.this, "Product Notification", product_id, productInfo.getProductName(), productInfo.getInstructorName(), AnalyticsConstants.QUESTION_BANK, productInfo.getPrice(), -1, "Home Page");
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }

                        } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("product id " + product_id);
                            if (!MockTestCommon.GetProductSubscribtionStatus(HomePageNotificationDetailActivity.this, product_id)) {
                                if(productInfo != null && productInfo.getPrice() == 0)
                                {
                                    new ActionTask(THREAD_PURPOSE_SUBSCRIBE_PRODUCT).start();
                                }else {
                                    Intent intent = new Intent(getApplicationContext(), ProductInfoActivity.class);
                                    intent.putExtra("calling_activity", HomePageNotificationDetailActivity.this.getClass().getName());
                                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                    intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getApplicationContext(), product_id));
                                    intent.putExtra("list_attribute", "Product Notification");
                                    startActivity(intent);
                                }
                            } else {
                                DebugHandler.Log("product is already subscribed");
                                NotificationsCommon n = new NotificationsCommon(HomePageNotificationDetailActivity.this);
                                int exam_category = n.getNotificationExamCategory(notification_id);
                                EbookSubscriptionRowItem ebookSubscriptionRowItem = EBookCommon.GetSubscribedData(HomePageNotificationDetailActivity.this, exam_category, null, product_id);
                                if (ebookSubscriptionRowItem.chapterAvailable == 0) {


                                    Intent ebookIntent = new Intent(HomePageNotificationDetailActivity.this, HostActivity.class);
                                    ebookIntent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                                    ebookIntent.putExtra("exam_category", exam_category);
                                    ebookIntent.putExtra("screen_name", "my_ebook_screen");

                                    startActivity(ebookIntent);

                                } else {
                                    Intent intent = new Intent(HomePageNotificationDetailActivity.this, EbookChaptersActivity.class);
                                    intent.putExtra("list", (ArrayList) ebookSubscriptionRowItem.ebookChapterInfo);
                                    intent.putExtra(IntentConstants.EBOOK_ID, ebookSubscriptionRowItem.getEbook_id());
                                    intent.putExtra(IntentConstants.EBOOK, ebookSubscriptionRowItem.getEbookName());
                                    intent.putExtra(IntentConstants.EBOOK_TYPE, ebookSubscriptionRowItem.getEbookType());
                                    startActivity(intent);
                                }

                            }
                            try {
                                AnalyticsManager.sendProductClick(HomePageNotificationDetailActivity.this, "Product Notification", product_id, productInfo.getProductName(), productInfo.getInstructorName(), AnalyticsConstants.EBOOK, productInfo.getPrice(), -1, "Home Page");
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.HOME_DELIVERY_NOTIFICATION) {

                            int product_id = notificationInfo.getProductIdFromUrl();
                            DebugHandler.Log("Home delivery product id " + product_id);
                            Intent intent = new Intent(getApplicationContext(), PdProductInfoActivity.class);
                            intent.putExtra("calling_activity", HomePageNotificationDetailActivity.this.getClass().getName());
                            intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            intent.putExtra("exam_category", ProductCommon.getProductExamCategory(getApplicationContext(), product_id));
                            startActivity(intent);

                            try {
                                AnalyticsManager.sendProductClick(HomePageNotificationDetailActivity.this, "Product Notification", product_id, productInfo.getProductName(), productInfo.getInstructorName(), AnalyticsConstants.PHYSICAL_BOOKS, productInfo.getPrice(), -1, "Home Page");
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        } else if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                            // Opens the app's store listing through the market: scheme. When no
                            // app handles that scheme, it falls back to the Google Play web page
                            // for the same package.
                            final String appName = getPackageName();
                            DebugHandler.Log(appName);
                            try {
                                btn_open_text.setText(Html.fromHtml(getString(R.string.update_it_now)));
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                            } catch (ActivityNotFoundException anfe) {
                                DebugHandler.Log("market not found");
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                            }
                        } else {
                            btn_open.setVisibility(View.GONE);
                        }
                        // These run after every branch, including the one that hides the button.
                        // The event is sent and the click is recorded even for types without an
                        // action.
                        AnalyticsManager.sendAnalyticsEvent(HomePageNotificationDetailActivity.this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.GO_TO_PRODUCT, analyticsAction);
                        recordingCustomEvents();
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }
                }
            });

        } else {
            btn_open.setVisibility(View.GONE);
        }
    }

    // Records a GoToProduct click with the product id and notification type. Unlike
    // recordCustomEvents, it is called on the UI thread, so it hands the data to
    // AnalyticsCustomEventThread.
    private void recordingCustomEvents() {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setCustomEvents(true);
            Map<String, Object> customEventMap = new HashMap<String, Object>();

            customEventMap.put("topic", "event");
            customEventMap.put("priority", String.valueOf(2));

            customEventMap.put("pid", String.valueOf(notificationInfo.getProductIdFromUrl()));
            customEventMap.put("action", "GoToProduct");
            customEventMap.put("niT", String.valueOf(notificationInfo.getNotificationType()));

            customEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            customEventMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
            analyticsEventsData.setValuesCustomEventMap(customEventMap);
            new AnalyticsCustomEventThread(analyticsEventsData).start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.articles_detail_menu, menu);
        // Bookmarking is offered only for job, article and exam notifications, with a filled icon
        // when the item is already liked. For every other type the item is hidden.
        try {
            if ((notificationInfo != null) && (notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION || notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION)) {

                if (notificationInfo != null && (notificationInfo.getIsAlreadyLiked() == 1)) {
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
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu and refreshes only the icon, so an item
        // hidden in onCreateOptionsMenu stays hidden.
        if ((notificationInfo != null) && (notificationInfo.getIsAlreadyLiked() == 1)) {
            menu.findItem(R.id.bookmark_articles).setIcon(R.drawable.bookmark);
        } else {
            menu.findItem(R.id.bookmark_articles).setIcon(R.drawable.bookmark_white);
        }
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemHandled = true;
        // The shared action-bar handler sees every item before this switch handles it.
        NavigationCommon.CommonActionBarInitialize(this, item);
        switch (item.getItemId()) {
            case R.id.home:

                super.onBackPressed();
                break;
            case R.id.share_articles:
                try {
                    // Product notifications share the product by name and id. All others share the
                    // title with its HTML stripped, together with the notification id and type.
                    if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                        String product_name = ProductCommon.GetProductNameFromProductId(this, notificationInfo.getProductIdFromUrl());
                        NavigationCommon.shareProduct(this, product_name, 62, notificationInfo.getProductIdFromUrl());
                    } else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                        String product_name = ProductCommon.GetProductNameFromProductId(this, notificationInfo.getProductIdFromUrl());
                        NavigationCommon.shareProduct(this, product_name, 61, notificationInfo.getProductIdFromUrl());
                    } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                        String product_name = ProductCommon.GetProductNameFromProductId(this, notificationInfo.getProductIdFromUrl());
                        NavigationCommon.shareProduct(this, product_name, 63, notificationInfo.getProductIdFromUrl());
                    } else {
                        NavigationCommon.shareNotification(this, Html.fromHtml(notificationInfo.getTitle()).toString(), notification_id, notificationInfo.getNotificationType());
                    }
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.BOOKMARK, analyticsAction);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.bookmark_articles:
                try {
                    if (AccountCommon.IsLoggedIn(this)) {

                        // The liked flag is flipped locally at once. Task 104 then writes the new
                        // status and like count to the database and, when online, to the server.
                        if (notificationInfo.getIsAlreadyLiked() == 0) {
                            ActionTask ayncTask = new ActionTask(104, notificationInfo.getNotificationLikes(), 1);
                            ayncTask.start();
                            notificationInfo.setIsAlreadyLiked(1);

                            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.BOOKMARK, analyticsAction);
                            articlesRecorder.addBookMarkedArticle(notification_id);
                        } else {
                            ActionTask ayncTask = new ActionTask(104, notificationInfo.getNotificationLikes(), 0);
                            ayncTask.start();
                            notificationInfo.setIsAlreadyLiked(0);
                        }
                        /*
                         * handel in case of bookmarked (if first time item selected) set
						 * status in array else (if again selected because bookmarked but
						 * not saved in db so remove id)
						 */
                        NotificationsSingleton instance = NotificationsSingleton.getInstance();
                        // A first tap stores the new status in the singleton map, keyed by
                        // notification id. A second tap removes the entry, so tapping like and
                        // then unlike leaves no entry behind.
                        if (firstTimeItemSelected) {
                            firstTimeItemSelected = false;
                            instance.getBookmarkedStatusItemId().put(notification_id, notificationInfo.getIsAlreadyLiked());
                        } else {
                            firstTimeItemSelected = true;
                            instance.getBookmarkedStatusItemId().remove(notification_id);
                        }
                    } else
                        UICommon.showLoginDialog(this, notification_group, "", 0, LoginConstants.NotificationListActivityTracking);
                    // Asks for onPrepareOptionsMenu to run again so the bookmark icon matches the
                    // new flag, including after the login dialog.
                    invalidateOptionsMenu(); // to call onPrepareOptionsMenu(Menu menu)
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
            default:
                isItemHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isItemHandled;

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The view action is started only when a record was already found locally in onCreate.
            // It pairs the web and app URIs built from the title, type and id.
            googleApiClient.connect();
            if (notificationInfo != null) {
                Action viewAction = Action.newAction(
                        Action.TYPE_VIEW,
                        notificationInfo.getTitle(),
                        DeepLinkManager.getNotificationWebUri(this.getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id),
                        DeepLinkManager.getNotificationAppUri(this.getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id));
                AppIndex.AppIndexApi.start(googleApiClient, viewAction);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }


    }

    // Ends the same indexing view before super.onStop. The client is disconnected whether or not
    // a view was started.
    @Override
    public void onStop() {


        // Builds a view action equal to the one from onStart, since the end call has to name the
        // same action.
        try {
            if (notificationInfo != null) {
                Action viewAction = Action.newAction(
                        Action.TYPE_VIEW,
                        notificationInfo.getTitle(),
                        DeepLinkManager.getNotificationWebUri(this.getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id),
                        DeepLinkManager.getNotificationAppUri(this.getBaseContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notification_id));
                AppIndex.AppIndexApi.end(googleApiClient, viewAction);
            }
            googleApiClient.disconnect();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The summary thread starts after super.onDestroy and reads the recorder and session state
        // from this activity's fields.
        super.onDestroy();
        try {

            try {
                ActionTask ayncTask = new ActionTask(SEND_ANALYSIS);
                ayncTask.start();
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    // Worker thread that runs one job chosen by actionCode. Most checks are independent ifs, so
    // each code reaches exactly one branch. Any exception that reaches the outer catch is reported
    // and posts an error event, which ends the loading state.
    class ActionTask extends Thread {

        /**
         * Used only by the like task (104): the like count and the new status, 1 for liked and 0
         * for not liked.
         */
        int likeCount;
        int likeStatus;
        int actionCode = -1;
        /**
         * Used by the image download (106) and holds the local target path and the original URL.
         */
        Map<String, Object> params = new HashMap<>();

        public ActionTask(int actionCode) {
            this.actionCode = actionCode;
        }

        public ActionTask(int actionCode, int likeCount, int likeStatus) {
            this.actionCode = actionCode;
            this.likeCount = likeCount;
            this.likeStatus = likeStatus;
        }

        public ActionTask(int actionCode, Map<String, Object> params) {
            this.actionCode = actionCode;
            this.params = params;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (actionCode == SEND_ANALYSIS) {
                    try {
                        // Times are in seconds. For example, a start at T, now T+45000 ms and 3
                        // articles read give total 45.00 and average 15.00. With the "#.00"
                        // pattern and English symbols, 0.5 prints as ".50" and 0 as ".00".
                        DecimalFormat df = new DecimalFormat("#.00");
                        float totalTimeSpentinSeconds = 0;
                        float averageTimeSpentPerArticleinSecond = 0;
                        if(articlesRecorder != null) {
                            long timeSpent = System.currentTimeMillis() - articlesRecorder.getTotalTimeSpent();
                            if (timeSpent > 0) {
                                totalTimeSpentinSeconds = timeSpent / 1000.0F;
                                averageTimeSpentPerArticleinSecond = totalTimeSpentinSeconds / articlesRecorder.getTotalArticlesRead();
                            }
                            df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
                        }
                        AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                        analyticsEventsData.setCustomEvents(true);
                        Map<String, Object> customEventMap = new HashMap<String, Object>();

                        customEventMap.put("priority", String.valueOf(2));
                        customEventMap.put("action", "HomePageNotificationDetailActivity");
                        customEventMap.put("topic", "summary");
                        customEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                        customEventMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

                        customEventMap.put("nIL", articlesRecorder.getArticleIdList());
                        customEventMap.put("aTSOA", df.format(averageTimeSpentPerArticleinSecond));
                        customEventMap.put("tTS", df.format(totalTimeSpentinSeconds));
                        customEventMap.put("sO", articlesRecorder.getSource());
                        customEventMap.put("bAL", articlesRecorder.getBookMarkedArticleIdList());
                        customEventMap.put("eM", articlesRecorder.getExitMethod());
                        analyticsEventsData.setValuesCustomEventMap(customEventMap);
                        AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
                        // The recorder is discarded after sending, so the next detail screen
                        // starts a new session.
                        ArticlesRecorder.destroyInstance();

                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                }
                if(actionCode == THREAD_PURPOSE_LOAD_RECOMMENDED) {
                    // Recommended ids are fetched from the server (call 22) only for news articles
                    // that have none and only when online. The result is stored on
                    // notificationInfo.
                    if (notificationInfo != null && (notificationInfo.getRecommended_ids() == null || notificationInfo.getRecommended_ids().equalsIgnoreCase(""))
                            && notification_group == 1) {
                        if (NetworkCommon.IsConnected(HomePageNotificationDetailActivity.this)) {
                            SendToNewApi send = new SendToNewApi(HomePageNotificationDetailActivity.this);
                            String res = send.SyncNotificationDescriptionRecommended(notification_id, notification_group, 22);
                            notificationInfo.setRecommended_ids(res);
                        }
                    }

                    // The list is built separately and assigned in one step, so the main thread
                    // never reads a half-filled list. An id that fails Integer.parseInt throws to
                    // the outer catch and posts an error event.
                    List<NotificationInfo> loadedArticles = new ArrayList<>();
                    for (String recommended_id : Utils.convertStringIntoList(notificationInfo.getRecommended_ids())) {
                        NotificationsCommon notificationsCommon = new NotificationsCommon(HomePageNotificationDetailActivity.this);

                        NotificationInfo info = NotificationsCommon.getNotificationDetail(HomePageNotificationDetailActivity.this, Integer.parseInt(recommended_id));
                        if (info == null)
                            continue;
                        // A recommended article without a description is synced from the CDN
                        // first. Only if it is still empty is it requested with call 21. Each
                        // attempt re-reads the local text.
                        if ((info.getDescription() == null) || (info.getDescription().equalsIgnoreCase(""))) {
                            if (NetworkCommon.IsConnected(HomePageNotificationDetailActivity.this)) {

                                DebugHandler.Log("Called new function");
                                new SendToNewApi(getBaseContext()).SyncNotificationDescriptionFromCDN(Integer.parseInt(recommended_id), notification_group);
                                info.setDescription(notificationsCommon.NotificationText(Integer.parseInt(recommended_id)));
                                if ((info.getDescription() == null) || (info.getDescription().equalsIgnoreCase(""))) {
                                    SendToNewApi send = new SendToNewApi(HomePageNotificationDetailActivity.this);
                                    send.SyncNotificationDescriptionRecommended(Integer.parseInt(recommended_id), notification_group, 21);
                                    info.setDescription(notificationsCommon.NotificationText(Integer.parseInt(recommended_id)));
                                }
                            }
                        }
                        loadedArticles.add(info);
                    }
                    recommendedArticles = loadedArticles;
                    eventBus.post(new EventBusContext(THREAD_PURPOSE_LOAD_RECOMMENDED));
                }
                if (actionCode == 101) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(HomePageNotificationDetailActivity.this);
                    notificationInfo = NotificationsCommon.getNotificationDetail(HomePageNotificationDetailActivity.this, notification_id);
                    // A record missing locally is fetched when online. Group 1 first runs call 22
                    // and then call 21, and the record and type are re-read afterwards. Offline,
                    // notificationInfo stays null and the handler shows the no-internet layout.
                    if ((notificationInfo == null) && (NetworkCommon.IsConnected(getBaseContext()))) {
                        if (notification_group == 1) {
                            SendToNewApi send = new SendToNewApi(getBaseContext());
                            send.SyncNotificationDescriptionRecommended(notification_id, notification_group, 22);
                        }
                        SendToNewApi send = new SendToNewApi(getBaseContext());
                        send.SyncNotificationDescriptionRecommended(notification_id, notification_group, 21);
                        notificationInfo = NotificationsCommon.getNotificationDetail(HomePageNotificationDetailActivity.this, notification_id);
                        if (notificationInfo != null)
                            type = notificationInfo.getNotificationType();
                    }
                    // A record without a description tries the CDN first and then call 21. Each
                    // time the text is read back from local storage.
                    if ((notificationInfo != null) && ((notificationInfo.getDescription() == null) || (notificationInfo.getDescription().equals("")))) {
                        DebugHandler.Log("Empty notification");
                        if (NetworkCommon.IsConnected(HomePageNotificationDetailActivity.this)) {

                            DebugHandler.Log("Called new function");
                            new SendToNewApi(getBaseContext()).SyncNotificationDescriptionFromCDN(notification_id, notification_group);
                            notificationInfo.setDescription(notificationsCommon.NotificationText(notification_id));
                            if ((notificationInfo.getDescription() == null) || (notificationInfo.getDescription().equalsIgnoreCase(""))) {
                                SendToNewApi send = new SendToNewApi(HomePageNotificationDetailActivity.this);
                                send.SyncNotificationDescriptionRecommended(notification_id, notification_group, 21);
                                notificationInfo.setDescription(notificationsCommon.NotificationText(notification_id));
                            }
                        }
                    }

                    // Recommendations here come only from local storage, without network calls.
                    // The data-load handler starts task 204 if this list is empty for a news
                    // article.
                    recommendedArticles = new ArrayList<>();
                    if (notificationInfo != null) {
                        for (String recommended_id : Utils.convertStringIntoList(notificationInfo.getRecommended_ids())) {
                            NotificationInfo info = NotificationsCommon.getNotificationDetail(HomePageNotificationDetailActivity.this, Integer.parseInt(recommended_id));
                            if (info != null)
                                recommendedArticles.add(info);
                        }
                    }
                    eventBus.post(new EventBusContext(EB_POST_DATA_LOAD));
                    recordCustomEvents();
                } else if (actionCode == 102) {
                    // Fetches the product info for the id in the app URL, so showOpenBtn can find
                    // it locally later.
                    int mock_test_series_id = notificationInfo.getProductIdFromUrl();
                    ProductInfoFilterKey product_filter_info = new ProductInfoFilterKey();
                    product_filter_info.setProductId(mock_test_series_id);
                    SendToNewApi send = new SendToNewApi(getBaseContext());
                    send.syncProductInfoCloudFront(product_filter_info);
                }

                if (actionCode == THREAD_PURPOSE_SUBSCRIBE_PRODUCT) {
                    // Records a free order for product_id. The notification type is posted as the
                    // action code, so onEventMainThread's matching product branch reads rd and
                    // opens the content.
                    rd = ProductCommon.insertFreeProductOrderHistory(HomePageNotificationDetailActivity.this, product_id, null);
                    eventBus.post(new EventBusContext(notificationInfo.getNotificationType()));
                } else if (actionCode == 104) {
                    NotificationsCommon n = new NotificationsCommon(HomePageNotificationDetailActivity.this);
                    // The local like update always runs. The server is told only when online.
                    n.updateNotificationLike(HomePageNotificationDetailActivity.this, likeCount, likeStatus, notification_id);

                    if (NetworkCommon.IsConnected(HomePageNotificationDetailActivity.this)) {
                        SendToNewApi send = new SendToNewApi(HomePageNotificationDetailActivity.this);
                        send.ChangeLikeStatusNotification(notification_id, 7, likeStatus, likeCount);
                    }

                } else if (actionCode == 105) {
                    // Deletes the notification locally. The EB_POST_DELETE event then hides the
                    // loader.
                    NotificationsCommon n = new NotificationsCommon(HomePageNotificationDetailActivity.this);
                    n.DeleteNotification(notification_id);
                    EventBusContext eventBusContext = new EventBusContext(EB_POST_DELETE);
                    eventBus.post(eventBusContext);
                } else if (actionCode == 106) {
                    SyncImageDownload sd = new SyncImageDownload(HomePageNotificationDetailActivity.this);
                    // Downloads an inline image from the original URL into the local path that
                    // imgGetter checks.
                    sd.RunTimeImageDownload((String) params.get("source"), (String) params.get("urlsource"));
                }
                if (actionCode == 70) {
                    try {
                        // Questions come from the local store first. An empty local list fetches
                        // them from the API, posts the count at once and only then saves them to
                        // the database. A null local result posts nothing, so the quiz entry keeps
                        // its layout state.
                        questionData = ArticleToQuestionCommon.getQuestionForArticle(notification_id);
                        if ((questionData != null) && (questionData.size() == 0)) {
                            try {

                                SendToNewApi api = new SendToNewApi(HomePageNotificationDetailActivity.this);
                                articleQuestionResponseData = api.syncArticleToQuestion(notification_id);
                                DebugHandler.Log("Resulting class calling url Article toQuestion:" + articleQuestionResponseData.getQuestions().toString());
                                asize = articleQuestionResponseData.getListSize();
                                DebugHandler.Log("No of Questions api" + asize);
                                eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                                ArticleToQuestionCommon.insertArticleQuestionsInDb(articleQuestionResponseData, notification_id);
                            }
                            catch (Exception ex)
                            {
                                DebugHandler.LogException(ex);
                            }
                        } else {
                            if (questionData != null) {
                                asize = questionData.size();
                                DebugHandler.Log("No of Questions Db" + asize);
                                articleQuestionResponseData.setQuestions(questionData);
                                articleQuestionResponseData.setListSize(asize);
                                try {
                                    eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));

                                } catch (Exception e) {
                                    DebugHandler.LogException(e);
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }
                }
            } catch (Exception e) {
                DebugHandler.ReportException(getBaseContext(), e);
                eventBus.post(EventBusContext.getErrorEventBusContext());
            }
        }
    }

    // Opens the question screen for this article with the response object filled by task 70, then
    // sends the quiz-open event.
    private void quizOnStart() {
        try {
            Intent intent = new Intent(this, ArticleToQuestionActivity.class);
            intent.putExtra("notification_id", notification_id);
            intent.putExtra("ARTICLE_QUESTION_CLASS", articleQuestionResponseData);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(HomePageNotificationDetailActivity.this,
                    AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.QUIZ_OPEN, analyticsAction);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
