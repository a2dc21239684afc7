/*
 * Shows one notification's HTML body in a WebView page, with an action button, a test or practice
 * card, a quiz link, an ad and recommended-article cards below it. NotifLoadTask threads read and
 * sync data off the main thread and post action codes to a private EventBus; onEventMainThread
 * receives each code on the main thread and updates the views. The main path is: onCreate reads
 * the arguments, onCreateView binds views and starts the detail load, DETAIL_FETCHED loads the
 * WebView, and WebPageViewClient.onPageFinished sets up the open button and starts the quiz load,
 * while loadRecommendations fills the next-article area. Fields such as notificationInfo,
 * recommendedArticles, asize and articleQuestionResponseData are written by worker threads and
 * read by the handler after the matching event.
 */
package com.ixsano.modules.notification;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.ArticlesRecorder;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.articletoquestion.ArticleQuestionDetailData;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.modules.articletoquestion.ArticleToQuestionActivity;
import com.ixsano.modules.articletoquestion.ArticleToQuestionCommon;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.notification.data.NotificationInfo;
import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.receivers.ChromeCustomReceiver;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.ArticlesListRowItem;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * One instance per pager page, built through newInstance. The host activity must be a
 * NotificationWebViewActivity, because sharing and both card builders cast getActivity() to that
 * type. The fragment is its own OnClickListener only for the share and bookmark text views, which
 * onCreateView wires to it.
 */
public class NotifWebViewFragment extends Fragment implements OnClickListener {

    private LinearLayoutManager mLayoutManager;
    /**
     * Source list for showNextArticle, indexed by nextArticlePosition; its entries supply the
     * title, description, time, id and type of the single next-article card.
     */
    private ArrayList<ArticlesListRowItem> rowitemAllArticles;
    /**
     * ** Constants *****************
     */
    private final static int NOTIFICATION_DETAIL_LOAD = 01;
    /**
     * These codes serve two channels: NotifLoadTask picks its job by actionCode, and
     * onEventMainThread dispatches on the EventBusContext action code.
     * THREAD_PURPOSE_LOAD_RECOMMENDED is used as both a job and an event. The values must stay
     * distinct from each other, from DETAIL_FETCHED (2) and from the 66 and 67 codes the handler
     * also checks.
     */
    private static final int ARTICLE_TO_QUESTION_LOAD = 3;
    private static final int ARTICLE_TO_QUESTION_POST_LOAD = 4;
    private static final int EB_POST_RECOMMENDED_DATA_LOAD = 5;
    private static final int THREAD_PURPOSE_LOAD_RECOMMENDED = 6;
    private static final int THREAD_PRODUCT_SYNC = 7;
    private static final int NO_INTERNET = 8;
    /**
     * A separate range: BTN_OPEN selects the custom key map in recordForAnalyticsEvent, and
     * THREAD_BOOKMARK selects the like-sync branch of NotifLoadTask.
     */
    private static final int BTN_OPEN = 301;
    private static final int THREAD_BOOKMARK = 302;

    private int notifType;

    /**
     * Position in rowitemAllArticles for the next-article card. The recommendation handlers treat
     * -1 as none, and showNextArticle also requires a value above 0, so the default of 0 draws no
     * card.
     */
    private int nextArticlePosition;
    /**
     * Group type of the current notification, set by loadRecommendations. It chooses the fallback
     * unread article and the next-article label, and it is passed to the login dialog and to the
     * recommended-article activity.
     */
    private int notificationGroup;
    /**
     * Product used for test downloads and the test card. showNextActivityCard overwrites it with
     * the default product of the selected exam; the THREAD_PRODUCT_SYNC job uses a local variable
     * of the same name instead.
     */
    private int productId;
    /**
     * Filled by loadRecommendations on a worker thread and read by showRecommendedArticle on the
     * main thread after EB_POST_RECOMMENDED_DATA_LOAD. A non-empty list makes later
     * loadRecommendations calls return at once.
     */
    private ArrayList<NotificationInfo> recommendedArticles;
    private String notificationKeyName;
    private String notificationSubtype;
    private boolean isRecommendationAvailable;
    /**
     * Label sent with each detail-screen analytics event. It holds null until the
     * EB_POST_RECOMMENDED_DATA_LOAD handler copies notificationKeyName into it.
     */
    private String analyticsAction;
    private StudentAITSData studentAITSData;
    private AllIndiaTestInfo aitsInfo;
    private String notifDetailAdUnit;

    /**
     * Extra keys read by browsers that support Custom Tabs. shouldOverrideUrlLoading puts them on
     * a plain ACTION_VIEW intent, so such a browser shows the toolbar colour, close icon and menu
     * entries, and other browsers simply ignore them.
     */
    public static final String EXTRA_CUSTOM_TABS_MENU_ITEMS = "android.support.customtabs.extra.MENU_ITEMS";
    public static final String KEY_CUSTOM_TABS_MENU_TITLE = "android.support.customtabs.customaction.MENU_ITEM_TITLE";
    public static final String KEY_CUSTOM_TABS_PENDING_INTENT = "android.support.customtabs.customaction.PENDING_INTENT";

    private TextView share;
    private TextView bookmark;
    private TextView no_results;
    private LinearLayout next_article_ll;
    private TextView cardQuestion_tv;
    private TextView article_text;
    private TextView cardType_tv;
    private TextView cardTime_tv;
    private CardView cardView;
    private LinearLayout social_lyt;


    /**
     * A private bus created in onCreateView and registered to this fragment. Worker threads and
     * the download dialog post to it, and onEventMainThread receives each event. Because it is a
     * new instance, it carries only this page's events.
     */
    private EventBus eventBus;

    /**
     * Built in onCreateView with the App Indexing API and connected in onStart before any indexing
     * action is started.
     */
    private GoogleApiClient googleApiClient;


    /**
     * A session extra with a null binder marks the intent as a Custom Tabs request; the other two
     * keys carry the close icon and the toolbar colour.
     */
    private static final String KEY_CUSTOM_TABS_CLOSE_BUTTON = "android.support.customtabs.extra.CLOSE_BUTTON_ICON";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";

    /**
     * ********* Views *********
     */
    private View viewFragment;
    private View viewAd;
    public TextView tvTopHeader;
    public TextView tvHeaderDynamicCards;
    public TextView tvActivityInfo;
    public TextView tvStartTest;
    public RelativeLayout rlHeader;
    public TextView tvHeaderDynamicCardsPractice;
    public TextView tvTextContinue;
    public TextView tvStartTestPractice;
    public TextView tvInfo;
    public int total_bookmark;


    public TextView tvStaticText;
    public TextView tvStartPracticing;
    public TextView tvTakeTestNow;
    private RelativeLayout articles_layout;
    private RelativeLayout without_coment_layout;
    private MaterialProgressBar prgBar;
    private TextView txtLoading;
    private NestedScrollView scrollView;
    private LinearLayout linearLayoutShareBookmark;

    /**
     * ********* Variables *********
     */
    private Button btn_open;
    private Button continueNoData;
    /**
     * Id of the shown notification. It is read from the arguments first, then replaced in the
     * detail load by notifIdListForSwipe.get(position). It is used for read marks, likes, quiz
     * questions and cancelling the status-bar notification.
     */
    private int notifId;
    private int position;
    private LinearLayout noDataLayout;
    private WebView webview = null;
    public LinearLayout adsLayout;
    /**
     * Ids of all pages in the pager, indexed by position. A position past the end makes the detail
     * load throw. The exception is reported, no event is posted, and the progress bar stays up.
     */
    private ArrayList<Integer> notifIdListForSwipe;
    private TextView noDataText;
    private TextView noDataText2;
    /**
     * Parity flag for bookmark taps in onClick. It is true before an odd-numbered tap, when the
     * new state is recorded in NotificationsSingleton, and false before an even one, when that
     * record is removed.
     */
    public boolean firstTimeItemSelected = true;

    private int tag_id;
    /**
     * The card objects are decoded from JSON in onCreate. A non-null testRowItem shows the test
     * card, otherwise non-null practice data shows the practice card, and with both null the
     * default card appears.
     */
    private PracticeTabLocalTagData practiceTabLocalTagData;
    private TestRowItem testRowItem;
    public CardView cvNextActivity;
    public LinearLayout llCardLayout;
    public LinearLayout llDoubleButtonLayout;
    public LinearLayout llPracticeCard;
    private boolean alreadyDisplayed = false;

    /**
     * ********* Articles Variables *********
     */
    private NotificationInfo notificationInfo;
    /**
     * Event code 2, kept as an instance field rather than a static constant. onEventMainThread
     * compares against it like the other codes.
     */
    private int DETAIL_FETCHED = 02;

    private LinearLayout quizLinearLayout;
    private List<ArticleQuestionDetailData> questionData;
    /**
     * Question count for the current article, set by the ARTICLE_TO_QUESTION_LOAD job. The quiz
     * row is shown only when it is above 0.
     */
    private int asize;

    /**
     * Starts as an empty response, so quizOnClick always has an object to pass. The question job
     * replaces it with the server reply or fills it from local questions.
     */
    private ArticleQuestionResponseData articleQuestionResponseData = new ArticleQuestionResponseData();

    /*********************Recommended Article*********************/
    public int recommendedNotificationId = -1;
    /**
     * Set together with recommendedNotificationId by a card click, just before
     * openRecommendedArticle reads both; -1 means no card has been clicked yet.
     */
    public int recommendedNotificationType = -1;
    private ArticlesRecorder articlesRecorder;

    /**
     * At most one download dialog is held. Each path that opens a new dialog, or finishes or fails
     * a download, first dismisses and clears the previous one.
     */
    private Dialog testDownloadDV = null;
    /**
     * Opens the test download dialog for testId, using this fragment's bus and productId, and
     * replaces any dialog still open. Results come back to onEventMainThread either as a pdi with
     * downloadStatus set or as codes 66 and 67.
     */
    private void freeStartTest(int testId, int testTypeId, int exam) {
        if(testDownloadDV != null) {
            testDownloadDV.dismiss();
            testDownloadDV = null;
        }
        testDownloadDV = AITsUtils.downloadDialog(getContext(), testId, eventBus, 0, productId,false);

    }

    /**
     * Packs the page inputs into arguments, which onCreate reads back. Both card objects travel as
     * Gson JSON strings. A null object becomes the text null, and Gson turns that back into null,
     * so a card that was not passed stays null after the round trip and selects a different card
     * later.
     */
    public static Fragment newInstance(int position, int notificationId, ArrayList<Integer> notifIdList, String notifDetailAdUnitId, String subtype, boolean isRecommendationAvailable, String notificationKeyName, int tagId, PracticeTabLocalTagData practiceTabLocalTagData, TestRowItem testRowItem) {
        Fragment newArticleFragment = new NotifWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("notification_id", notificationId);
        bundle.putInt("position", position);
        bundle.putInt("notification_position", position);
        bundle.putString("subtype", subtype);
        bundle.putBoolean("is_recommendation_available", isRecommendationAvailable);
        bundle.putString("notifDetailAdUnitId", notifDetailAdUnitId);
        bundle.putString("notification_key_name", notificationKeyName);
        Gson gson = new Gson();
        bundle.putString("practiceCardData",gson.toJson(practiceTabLocalTagData));
        bundle.putString("testCardData",gson.toJson(testRowItem));
        bundle.putInt("tagId", tagId);
        bundle.putIntegerArrayList("notifIdListForSwipe", notifIdList);

        newArticleFragment.setArguments(bundle);
        return newArticleFragment;
    }

    /**
     * Called once a test download is complete. If the benchmarking profile records attempts, the
     * user goes to the attempted-test screen. If there is no profile or the attempt list is empty,
     * the test launch screen opens with the test name and finished flag from item. Both intents
     * add NEW_TASK and CLEAR_TOP. Any exception, for example from a detached fragment, is dropped
     * and nothing opens.
     */
    private void nextActivityAfterDownload(ProductDownloadInfo pdi,TestRowItem item) {
        try {
            BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(getActivity());
            UserProfile up = benchmarkingCommonDB.getUserProfile(pdi.mockTestId, ProductCommon.getLangIdByProductId(productId));
            if(up != null && up.getAttempts() != null && up.getAttempts().size() > 0) {
                Intent in = new Intent(getActivity(), TestAttemptedActivity.class);
                in.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                in.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                in.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            } else{
                Intent in = new Intent(getActivity(), TestLaunchActivity.class);
                in.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                in.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                in.putExtra("mock_test_name", item.getTestName());
                in.putExtra(IntentConstants.FINISHED, item.getFinished());
                in.putExtra(IntentConstants.PRODUCT_ID,pdi.productId);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }

        } catch (Exception ex) {
        }
    }
    /**
     * Opens the article quiz with the current notifId and the question data gathered by the
     * ARTICLE_TO_QUESTION_LOAD job, then records a quiz-open event. Any failure is dropped.
     */
    private void quizOnClick() {
        try {
            Intent intent = new Intent(getContext(),ArticleToQuestionActivity.class);
            intent.putExtra("notification_id", notifId);
            intent.putExtra("ARTICLE_QUESTION_CLASS",articleQuestionResponseData);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.NOTIFICATION_Detail,AnalyticsConstants.QUIZ_OPEN, analyticsAction);
        } catch (Exception e) {
        }
    }

    /**
     * Sends one custom analytics event on its own AnalyticsCustomEventThread. Only BTN_OPEN fills
     * the key map, with the product id from the notification URL, the GoToProduct action and the
     * account's customer id and token. Any other action sends an event object with nothing set,
     * and a detached fragment sends nothing.
     */
    private void recordForAnalyticsEvent(int action) {

        try {

            if ((!isAdded())){
                return;
            }

            AnalyticsEventsData eventsData = new AnalyticsEventsData();

            if (action == NotifWebViewFragment.BTN_OPEN) {

                eventsData.setCustomEvents(true);
                HashMap<String,Object> keyValueMap = new HashMap<String,Object>();
                keyValueMap.put("topic","event");
                keyValueMap.put("priority",String.valueOf(2));
                keyValueMap.put("pid",String.valueOf(notificationInfo.getProductIdFromUrl()));
                keyValueMap.put("action","GoToProduct");
                keyValueMap.put("uid",String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                keyValueMap.put("sid",AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                eventsData.setValuesCustomEventMap(keyValueMap);
            }

            AnalyticsCustomEventThread eventsThread;
            eventsThread = new AnalyticsCustomEventThread(eventsData);
            eventsThread.start();

        } catch (Exception e) {
        }
    }

    /**
     * Client for the article WebView. It sends http and https link taps out to a browser tab and,
     * when the page has rendered, reveals the content and starts the follow-up work.
     */
    public class WebPageViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only http and https links leave the WebView; returning true stops the WebView from
            // loading them itself. A null url or any other scheme returns false, and the WebView
            // handles it.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                try {
                    String uriName = "utm_source=android_app";
                    URI uri = new URI(url);
                    if (uri.getRawQuery() != null) {
                        uriName = uri.getRawQuery() + "&" + uriName;
                    }
                    // If either URI constructor throws URISyntaxException, the launch is skipped
                    // but the method still returns true, so the tap opens nothing.
                    uri = new URI(Uri.parse(url).buildUpon().encodedQuery(uriName).build().toString());
                    String newUrl = uri + "";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl+""));
                    Bundle extras = new Bundle();
                    extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
                    intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, ContextCompat.getColor(getContext(), R.color.toolbarPrimary));

                    // Menu title for the tab itself; the share and home entries below use the same
                    // key inside their own bundles.
                    intent.putExtra(KEY_CUSTOM_TABS_MENU_TITLE, "StudyApp");

                    // The close icon is decoded from a drawable on each tap, so its bitmap is
                    // built fresh for every launch.
                    intent.putExtra(KEY_CUSTOM_TABS_CLOSE_BUTTON, BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_left));

                    // Add share button to the custom tabs
                    ArrayList<Bundle> menuItems = new ArrayList<>();

                    // Both menu entries use request code 0. They stay distinct because one is a
                    // broadcast PendingIntent and the other an activity PendingIntent.
                    Intent actionIntent = new Intent(getContext(), ChromeCustomReceiver.class);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(IxsaNoApp.getCustomAppContext(), 00,
                            actionIntent, CommonUtils.getPendingIntentFlag());

                    Bundle shareBundle = new Bundle();
                    shareBundle.putString(KEY_CUSTOM_TABS_MENU_TITLE, getContext().getResources().getString(R.string.share));
                    shareBundle.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingIntent);

                    menuItems.add(shareBundle);

                    try {
                        // This first put holds only the share entry. The later put, made after the
                        // home entry is added, replaces it with the two-entry list.
                        intent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);
                    } catch (Exception err) {
                    }

                    // The home entry reopens NewHomeActivity through an activity PendingIntent.
                    Intent homeIntent = new Intent(getContext(), NewHomeActivity.class);

                    PendingIntent pendingHomeIntent = PendingIntent.getActivity(IxsaNoApp.getCustomAppContext(), 00,
                            homeIntent, CommonUtils.getPendingIntentFlag());
                    Bundle homeBundle = new Bundle();
                    homeBundle.putString(KEY_CUSTOM_TABS_MENU_TITLE, getContext().getResources().getString(R.string.home));
                    try {
                        homeBundle.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingHomeIntent);

                    } catch (Exception err) {
                    }
                    menuItems.add(homeBundle);
                    intent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);

                    // putExtras merges in the session bundle. getContext() must be non-null here,
                    // which holds while the fragment is attached.
                    intent.putExtras(extras);
                    getContext().startActivity(intent);

                } catch (URISyntaxException e) {
                }

                return true;
            } else
                return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(position > 0) {
            } else {
            }
            prgBar.setVisibility(View.GONE);
            txtLoading.setVisibility(View.GONE);
            // The share and bookmark row stays hidden until the page has rendered.
            linearLayoutShareBookmark.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            // The bookmark view is restyled only while the fragment is attached, because
            // getActivity() would be null otherwise.
            if(isAdded()) {
                DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getActivity().getApplicationContext());
                dynamicCardsUtils.changeBookmarkStatus(notificationInfo.getIsAlreadyLiked(), bookmark);
            }
            // showOpenBtn reads notificationInfo directly. The page is loaded only after
            // DETAIL_FETCHED with a non-empty description, so notificationInfo is set by the time
            // this runs.
            showOpenBtn();
            try {
                if (notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                    NotifLoadTask thread = new NotifLoadTask(ARTICLE_TO_QUESTION_LOAD);
                    thread.start();
                }
            }catch (Exception ex){

            }
        }
    }

    /**
     * Builds the page text. Image notifications get the title, a line separator, the description,
     * another separator and the image summary. Other notifications get only the description. The
     * result goes through UICommon.decodeHtmlText before loading, and any failure leaves the
     * WebView empty.
     */
    private void setInWebView() {
        try {
            StringBuilder sb = new StringBuilder();
            if(notificationInfo.getNotificationIsImage())
                sb.append(notificationInfo.getTitle() + System.getProperty("line.separator"));
            sb.append(notificationInfo.getDescription());
            if(notificationInfo.getNotificationIsImage())
                sb.append(System.getProperty("line.separator") + notificationInfo.getImageSummary());
            String html = UICommon.decodeHtmlText(sb.toString());
            setWebViewWithBreakOnAd(html);
        } catch (Exception ex) {
        }
    }

    /**
     * The pager calls this when the page becomes current or stops being current. Becoming visible
     * with a positive notifId marks the notification read on a new thread, which keeps the
     * database write off the main thread. If the detail load has not yet run, notifId may still
     * hold the value from the arguments.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && notifId > 0) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    NotificationsCommon.setReadStatusForArticle(IxsaNoApp.getCustomAppContext(), notifId);
                }
            });
            thread.start();
        }
    }

    /**
     * Minimal settings applied before each load: font size from the user's setting, zoom, both
     * scroll bars and JavaScript.
     */
    private void initWebView(WebView webview) {
        WebSettings settings = webview.getSettings();
        // The font size is read as a float and cast to int, so any fraction is dropped.
        settings.setDefaultFontSize((int) Utils.GetFontSize(getActivity().getApplicationContext()));
        settings.setSupportZoom(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Fuller setup: software layer rendering, content access, the default cache mode, DOM storage,
     * JavaScript windows, single-window mode, a plain WebChromeClient and a background colour that
     * follows night mode. Any exception is dropped.
     */
    private void setUpWebView() {
        try {
            WebSettings settings = webview.getSettings();
            settings.setDefaultFontSize((int) Utils.GetFontSize(getContext()));
            settings.setSupportZoom(true);
            webview.setVerticalScrollBarEnabled(true);
            webview.setHorizontalScrollBarEnabled(true);
            webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            settings.setJavaScriptEnabled(true);
            settings.setAllowContentAccess(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setSupportMultipleWindows(false);
            if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                webview.setBackgroundColor(getContext().getResources().getColor(R.color.bgNightMode));
            } else {
                webview.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
            webview.setWebChromeClient(new WebChromeClient());
        }catch (Exception ex) {
        }
    }

    /**
     * Loads the HTML into the WebView. WebPageViewClient must be set before the load so that its
     * onPageFinished runs for this page. The markup goes through Utils.getTextColor and is loaded
     * with an empty base URL. The view becomes visible at once, while the progress views remain
     * until onPageFinished.
     */
    private void setWebViewWithBreakOnAd(String desc) {
        try {
            initWebView(webview);
            webview.setWebViewClient(new NotifWebViewFragment.WebPageViewClient());

            webview.loadDataWithBaseURL("", Utils.getTextColor(desc), "text/html", "UTF-8", null);
            webview.setVisibility(View.VISIBLE);

        }catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setHasOptionsMenu(true);
            articlesRecorder = ArticlesRecorder.getInstance();
            if (getArguments() != null) {
                notifId = getArguments().getInt("notification_id");
                position = getArguments().getInt("position", 0);
                notificationSubtype = getArguments().getString("subtype");
                isRecommendationAvailable = getArguments().getBoolean("is_recommendation_available");
                notifDetailAdUnit = getArguments().getString("notifDetailAdUnitId");
                notificationKeyName = getArguments().getString("notification_key_name");
                notifIdListForSwipe = getArguments().getIntegerArrayList("notifIdListForSwipe");
                tag_id = getArguments().getInt("tagId");
                Gson gson = new Gson();
                testRowItem = gson.fromJson(getArguments().getString("testCardData"), TestRowItem.class);
                practiceTabLocalTagData = gson.fromJson(getArguments().getString("practiceCardData"), PracticeTabLocalTagData.class);
            }
        } catch (Exception ex) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewFragment = inflater.inflate(R.layout.notification_detail_layout, container, false);
        try {

            viewAd = viewFragment.findViewById(R.id.native_ad);
            btn_open = (Button) viewFragment.findViewById(R.id.get_it_notif);
            prgBar = (MaterialProgressBar) viewFragment.findViewById(R.id.progressLoad);
            txtLoading = (TextView) viewFragment.findViewById(R.id.loadingtext);

            eventBus = new EventBus();
            eventBus.register(NotifWebViewFragment.this);

            cvNextActivity = viewFragment.findViewById(R.id.cv_next_activity);
            llCardLayout = viewFragment.findViewById(R.id.cardLayout);
            tvTopHeader = viewFragment.findViewById(R.id.topHeader);
            tvHeaderDynamicCards = viewFragment.findViewById(R.id.header_dynamic_cards);
            tvActivityInfo = viewFragment.findViewById(R.id.activity_info);
            tvStartTest = viewFragment.findViewById(R.id.startTest);
            llPracticeCard = viewFragment.findViewById(R.id.ll_practice_card);
            tvTextContinue = viewFragment.findViewById(R.id.txt_continue);
            rlHeader = viewFragment.findViewById(R.id.header_rl);
            tvHeaderDynamicCardsPractice = viewFragment.findViewById(R.id.header_dynamic_cards_practice);
            tvStartTestPractice = viewFragment.findViewById(R.id.start_test_practice);
            tvInfo = viewFragment.findViewById(R.id.info);
            llDoubleButtonLayout = viewFragment.findViewById(R.id.doubleButtonLayout);
            tvStaticText = viewFragment.findViewById(R.id.staticText);
            tvStartPracticing = viewFragment.findViewById(R.id.startPracticing);
            tvTakeTestNow = viewFragment.findViewById(R.id.takeTestNow);

            articles_layout = (RelativeLayout) viewFragment.findViewById(R.id.question_detail_layout_ask_answer);

            without_coment_layout = (RelativeLayout) viewFragment.findViewById(R.id.without_comment_card);

            share = (TextView) viewFragment.findViewById(R.id.txt_question_share);
            bookmark = (TextView) viewFragment.findViewById(R.id.txt_bookmark);
            no_results = (TextView) viewFragment.findViewById(R.id.noResultsTextHomepage);
            linearLayoutShareBookmark = (LinearLayout) viewFragment.findViewById(R.id.ll_share_bookmark);
            webview = (WebView) viewFragment.findViewById(R.id.notif_webview);
            // The background is set here so the WebView matches night mode before any HTML is
            // loaded.
            if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                webview.setBackgroundColor(getContext().getResources().getColor(R.color.bgNightMode));
            } else {
                webview.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            continueNoData = (Button) viewFragment.findViewById(R.id.continue_btn);
            noDataLayout = (LinearLayout) viewFragment.findViewById(R.id.no_data_layout);
            noDataText = (TextView) viewFragment.findViewById(R.id.dynamicTextNoData);
            noDataText2 = (TextView) viewFragment.findViewById(R.id.dynamicText2NoData);
            // The no-data layout reuses this button as a refresh control, and its label comes from
            // an HTML string resource.
            continueNoData.setVisibility(View.VISIBLE);
            continueNoData.setText(Html.fromHtml(getContext().getString(R.string.refresh)));

            mLayoutManager = new LinearLayoutManager(getContext());
            // set retry option on continue button
            continueNoData.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        scrollView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        prgBar.setVisibility(View.VISIBLE);
                        NotifLoadTask detailThread = new NotifLoadTask(NOTIFICATION_DETAIL_LOAD);
                        detailThread.start();
                    } catch (Exception e) {
                    }

                }
            });

            scrollView = (NestedScrollView) viewFragment.findViewById(R.id.scroll_ll_card);
            next_article_ll = (LinearLayout) viewFragment.findViewById(R.id.next_article_ll);
            social_lyt = (LinearLayout) viewFragment.findViewById(R.id.social_lyt_card);


            quizLinearLayout = (LinearLayout) viewFragment.findViewById(R.id.quizLinearLayout);
            quizLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    quizOnClick();
                }
            });

            // Both views route to this fragment's onClick, which tells them apart by reference.
            share.setOnClickListener(this);
            bookmark.setOnClickListener(this);

            adsLayout = (LinearLayout) viewFragment.findViewById(R.id.dfp_ad);
            // Started only after every view that the handler touches is bound, including adsLayout
            // and the card views.
            NotifLoadTask detailThread = new NotifLoadTask(NOTIFICATION_DETAIL_LOAD);
            detailThread.start();

            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the status-bar notification with the same id, so opening the page clears it.
            notificationManager.cancel(notifId);
            // Built here and connected in onStart.
            googleApiClient = new GoogleApiClient.Builder(getContext()).addApi(AppIndex.API).build();

        } catch (Exception ex) {
            DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
        }

        return viewFragment;
    }

    @Override
    public void onDestroyView() {
        try {
            adsLayout.removeAllViews();
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    /**
     * Shows only the test card. For example, 25 questions, 30 minutes and total marks of 100.0
     * give the text 25, the questions label, | 30 Mins | 100.0 followed by a space; with total
     * marks of 0 the last part is left out. No try block wraps this method, so the caller's catch
     * absorbs any failure.
     */
    private void showNextActivityCard(TestRowItem testRowItem){
        llDoubleButtonLayout.setVisibility(View.GONE);
        llPracticeCard.setVisibility(View.GONE);
        cvNextActivity.setVisibility(View.VISIBLE);
        productId = CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(getActivity()));
        tvHeaderDynamicCards.setTextColor(getResources().getColor(R.color.white));
        tvHeaderDynamicCards.setText(testRowItem.getTestName());
        String activityInfoStr = testRowItem.getNum_questions()+" "+getString(R.string.questions)+" | "+testRowItem.getTime_duration()+" Mins";
        if(testRowItem.getTotalMarks()> 0.0f)
            activityInfoStr += " | " + testRowItem.getTotalMarks() + " ";
        tvActivityInfo.setText(activityInfoStr);
        tvStartTest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button opens the test list for the default product of the user's
                // selected exam, not for the test named on the card.
                Intent productListIntent = new Intent(getContext(), NewTestListActivity.class);
                productListIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
                startActivity(productListIntent);
            }
        });

    }

    /**
     * Shows only the practice card for tagData, and its start button opens the question-bank list
     * for tagId. The info line joins the read count, the of resource, the total count and the
     * attempted label, for example 12 of 40 followed by that label. Any failure is dropped and can
     * leave the card half filled.
     */
    private void showpracticeCard(final PracticeTabLocalTagData tagData, final int tagId){

        try {
            llPracticeCard.setVisibility(View.VISIBLE);
            llDoubleButtonLayout.setVisibility(View.GONE);
            cvNextActivity.setVisibility(View.GONE);
            tvHeaderDynamicCardsPractice.setText(tagData.getTagName());

            tvStartTestPractice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent productListIntent = new Intent(getActivity(), PracticeQBankListActivity.class);
                    productListIntent.putExtra(IntentConstants.TAG_ID, tagId);
                    getActivity().startActivity(productListIntent);
                }
            });
            tvInfo.setText(tagData.getTotalReadQuestion() + " " + getActivity().getString(R.string.of) + " " + tagData.getTotalQuestion() + " " + getActivity().getString(R.string.question_attempted));
        }catch (Exception ex){

        }


    }


    /**
     * Shown when neither card object was passed in. Both buttons restart NewHomeActivity in a
     * cleared task with is_from_ca and a tag_id of 5 or 6, then finish the current activity.
     */
    private void showDefaultCard(){
        llDoubleButtonLayout.setVisibility(View.VISIBLE);
        llPracticeCard.setVisibility(View.GONE);
        cvNextActivity.setVisibility(View.GONE);

        tvStartPracticing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent productListIntent = new Intent(getActivity(), NewHomeActivity.class);
                productListIntent.putExtra("is_from_ca",true);
                productListIntent.putExtra("tag_id",5);
                productListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(productListIntent);
                getActivity().finish();
            }
        });

        tvTakeTestNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent productListIntent = new Intent(getActivity(), NewHomeActivity.class);
                productListIntent.putExtra("is_from_ca",true);
                productListIntent.putExtra("tag_id", 6);
                productListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(productListIntent);
                getActivity().finish();
            }
        });
    }

    /**
     * greenrobot EventBus calls this on the main thread for each EventBusContext posted on this
     * fragment's bus. The action code picks one branch. The quiz branch and the
     * THREAD_PURPOSE_LOAD_RECOMMENDED branch return, while the detail, recommendation and
     * no-internet branches fall through to the download checks below. Nothing runs once the
     * fragment has no activity or is detached, and any exception is dropped.
     */
    public void onEventMainThread(EventBusContext context) {
        try {
            if (context.getActionCode() == NO_INTERNET ){

            }
            if(getActivity() == null){
                return;
            }
            if (isAdded()) {

                if (context.getActionCode() == DETAIL_FETCHED) {
                    // The page is loaded only when a description is present. Otherwise the no-data
                    // layout with its retry button appears.
                    if (notificationInfo != null && (notificationInfo == null || (notificationInfo.getDescription() != null && !notificationInfo.getDescription().isEmpty()))) {
                        setInWebView();
                    } else {
                        webview.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        noDataText.setText(getString(R.string.no_internet_connection));
                        noDataText2.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // The progress bar is hidden here in both cases; the loading text and the
                    // share row change only in onPageFinished.
                    prgBar.setVisibility(View.GONE);
                    try {
                        // The arguments decide the card: a test card wins over a practice card,
                        // and the default card appears when both are null.
                        if(testRowItem != null){
                            showNextActivityCard(testRowItem);
                        } else if(practiceTabLocalTagData != null){
                            showpracticeCard(practiceTabLocalTagData,tag_id);
                        } else {
                            showDefaultCard();
                        }
                    } catch (Exception e) {

                    }


                    try {
                        // The ad is requested after each DETAIL_FETCHED event, including the
                        // no-data case.
                        AdShowCommon.showDFPAd(adsLayout, IxsaNoApp.getCustomAppContext(), "/0000000000/AD_UNIT_ID_PLACEHOLDER");
                    } catch (Exception e) {
                    }
                } else if(context.getActionCode() == ARTICLE_TO_QUESTION_POST_LOAD){
                    // asize comes from the question job; a value of 0 keeps the quiz row hidden.
                    if (asize > 0) {
                        quizLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        quizLinearLayout.setVisibility(View.GONE);
                    }
                    return;
                } else if(context.getActionCode() == EB_POST_RECOMMENDED_DATA_LOAD){
                    // Recommended articles take priority. Otherwise the single next-article card
                    // is tried, and it appears only if showNextArticle's own conditions also hold.
                    if(recommendedArticles != null && recommendedArticles.size()>0){
                        next_article_ll.setVisibility(View.VISIBLE);
                        showRecommendedArticle();
                    } else if(nextArticlePosition != -1){
                        next_article_ll.setVisibility(View.VISIBLE);
                        showNextArticle();
                    }
                    // analyticsAction holds null until this point, so analytics events sent
                    // earlier carry no label.
                    if(null != notificationInfo) {
                        analyticsAction = notificationKeyName;
                        AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), analyticsAction);
                    }
                } else if(context.getActionCode() == THREAD_PURPOSE_LOAD_RECOMMENDED){
                    // Applies the same display rule as the branch above after an explicit
                    // recommendation job, then returns so the download checks are skipped.
                    if(recommendedArticles.size()>0){
                        next_article_ll.setVisibility(View.VISIBLE);
                        showRecommendedArticle();
                    } else if(nextArticlePosition != -1){
                        next_article_ll.setVisibility(View.VISIBLE);
                        showNextArticle();
                    }
                    return;
                } else if(context.getActionCode() == NO_INTERNET){
                    // Posted when the local detail is empty and the device is offline. It shows
                    // the no-data layout, whose button retries the load.
                    webview.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    noDataText.setText(getString(R.string.no_internet_connection));
                    noDataText2.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                // A finished download carries its ProductDownloadInfo. The dialog is closed, and
                // the test row and its stored download status are read. Only a DownloadComplete
                // status moves on to the next screen; any other status is reset to 0 on this local
                // copy.
                if(context.downloadStatus && context.pdi != null){
                    if(testDownloadDV != null){
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }
                    // The language id for both lookups comes from the product in pdi, not from
                    // this fragment's productId.
                    TestRowItem testsModel = MockTestCommon.getModelTestDetailSingle(getActivity(), context.pdi.mockTestId, ProductCommon.getLangIdByProductId(context.pdi.productId));
                    testsModel.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(getActivity(), context.pdi.mockTestId, ProductCommon.getLangIdByProductId(context.pdi.productId));
                    if (testsModel.downloadStatus == SyncApiConstants.DownloadComplete) {
                        nextActivityAfterDownload(context.pdi,testsModel);
                    } else {
                        testsModel.downloadStatus = 0;
                    }
                } else if (context.getActionCode() == 66) {
                    if(testDownloadDV != null){
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }
                    if (context.getView() != null) {
                        ((TextView) context.getView()).setText(getString(R.string.not_available));
                        ((TextView) context.getView()).setEnabled(false);
                    }
                    showSnackBarCustom(getString(R.string.test_not_available_please_try_later));
                } else if (context.getActionCode() == 67) {
                    if(testDownloadDV != null){
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }
                    showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), context.pdi);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * A long red snackbar anchored on scrollView, with a close action that dismisses it only while
     * it is shown.
     */
    private void showSnackBarCustom(String str) {
        final Snackbar snackbar = Snackbar.make(scrollView, str, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        snackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        });
        snackbar.show();
    }

    /**
     * Retry closes any open dialog and reopens the download dialog for pdi.mockTestId with this
     * fragment's productId. With no pdi, the action only dismisses the bar.
     */
    private void showSnackBarRetryButton(String str,final ProductDownloadInfo pdi) {
        final Snackbar snackbar = Snackbar.make(scrollView, str, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (pdi != null) {
                        if(testDownloadDV != null){
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV = AITsUtils.downloadDialog(getActivity(), pdi.mockTestId,eventBus,0,NotifWebViewFragment.this.productId,false);
                    } else if (snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
        snackbar.show();
    }


    /**
     * Worker thread that runs one job chosen by actionCode and reports through the fragment's bus.
     * Each job gets a new instance, so jobs can overlap and write the shared fields in any order.
     */
    public class NotifLoadTask extends Thread {
        public int actionCode;
        public int likeCount;
        public int likeStatus;


        public NotifLoadTask(int actionCode) {
            this.actionCode = actionCode;
        }

        /**
         * Used only for THREAD_BOOKMARK, which passes the current like count and the new like
         * status (1 to add, 0 to remove).
         */
        public NotifLoadTask(int actionCode, int likeCount, int likeStatus) {
            this.actionCode = actionCode;
            this.likeCount = likeCount;
            this.likeStatus = likeStatus;
        }

        @Override
        public void run() {
            super.run();
            try {
                // A detached fragment has no activity, so the job is skipped.
                if(getActivity() == null){
                    return;
                }
                if (actionCode == NOTIFICATION_DETAIL_LOAD) {
                    try {
                        // The id from the arguments is replaced by the pager-list entry at this
                        // page's position.
                        notifId = notifIdListForSwipe.get(position);
                        int nid = notifId;
                        // The local copy is tried first. A non-empty description posts
                        // DETAIL_FETCHED and then loads recommendations on this same thread.
                        notificationInfo = NotificationsCommon.getNotificationDetail(IxsaNoApp.getCustomAppContext(), notifId);
                        int adul = notifId;
                        if (notificationInfo != null && notificationInfo.getDescription() != null && !notificationInfo.getDescription().equals("")) {
                            eventBus.post(new EventBusContext(DETAIL_FETCHED));
                            loadRecommendations();
                        } else if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            sendToNewApi.SyncNotificationDescriptionFromCDN(notifId);
                            notificationInfo = NotificationsCommon.getNotificationDetail(IxsaNoApp.getCustomAppContext(), notifId);
                            // Both outcomes post DETAIL_FETCHED and leave the handler to choose
                            // between the WebView and the no-data layout. Recommendations are
                            // loaded here only when the re-read has a description.
                            if (notificationInfo != null && notificationInfo.getDescription() != null && !notificationInfo.getDescription().equals("")) {
                                eventBus.post(new EventBusContext(DETAIL_FETCHED));
                                loadRecommendations();
                            } else {
                                eventBus.post(new EventBusContext(DETAIL_FETCHED));
                            }
                        } else{
                            eventBus.post(new EventBusContext(NO_INTERNET));
                        }
                    } catch (Exception ex) {
                        DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), ex);
                    }
                } else if (actionCode == ARTICLE_TO_QUESTION_LOAD) {
                    // Local questions for the article come first. An empty list triggers a server
                    // fetch when online; the result event is posted either way and the response is
                    // written to the database. A null list posts nothing, so the quiz row keeps
                    // its layout default.
                    questionData = ArticleToQuestionCommon.getQuestionForArticle(notifId);
                    if (questionData != null && questionData.size() == 0) {

                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            // fetch the questions from the server
                            SendToNewApi sendToNew = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            articleQuestionResponseData = sendToNew.syncArticleToQuestion(notifId);
                            asize = articleQuestionResponseData.getListSize();
                        }
                        eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                        ArticleToQuestionCommon.insertArticleQuestionsInDb(articleQuestionResponseData, notifId);

                    } else if (questionData != null) {
                        // Local questions are wrapped in articleQuestionResponseData so the quiz
                        // activity gets the same type whether the data came from the server or
                        // from the database.
                        asize = questionData.size();
                        articleQuestionResponseData.setQuestions(questionData);
                        articleQuestionResponseData.setListSize(asize);
                        eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                    }
                } else if(actionCode == THREAD_PURPOSE_LOAD_RECOMMENDED){
                    // loadRecommendations posts EB_POST_RECOMMENDED_DATA_LOAD unless it returns
                    // early, so the handler may draw the cards twice. Each draw clears the
                    // container first.
                    loadRecommendations();
                    eventBus.post(new EventBusContext(THREAD_PURPOSE_LOAD_RECOMMENDED));
                } else{
                    try {
                        if(actionCode == THREAD_PRODUCT_SYNC){
                            // This local productId, taken from the notification URL, shadows the
                            // field of the same name.
                            int productId = notificationInfo.getProductIdFromUrl();
                            ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                            productInfoFilterKey.setProductId(productId);
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
                        } else if(actionCode == THREAD_BOOKMARK) {
                            NotificationsCommon notificationsCommon = new NotificationsCommon(IxsaNoApp.getCustomAppContext());
                            // The local like record is updated before the server call, so the
                            // stored state changes even when the server call throws an
                            // OTException, which is dropped.
                            notificationsCommon.updateNotificationLike(IxsaNoApp.getCustomAppContext(), likeCount, likeStatus, notifId);
                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            sendToNewApi.ChangeLikeStatusNotification(notifId, 7, likeStatus, likeCount);

                        }
                    } catch (OTException e){

                    }
                }
            } catch (NumberFormatException e) {
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds recommendedArticles on the calling worker thread. A list that is already filled is
     * kept as it is, and nothing is posted.
     */
    private void loadRecommendations(){
        try {
            if(recommendedArticles != null && recommendedArticles.size() > 0){
                return;
            }
            NotificationsCommon notificationsCommon = new NotificationsCommon(IxsaNoApp.getCustomAppContext());
            // notificationGroup is set here before it is used for the fallback lookup and, later,
            // for the label and the login dialog.
            notificationGroup = notificationsCommon.getNotificationTypeFromId(notifId);
            NotificationInfo recommmendedNotificationInfo = null;
            recommendedArticles = new ArrayList<>();
            // Each recommended id is loaded locally and kept only if it is unread and in the
            // user's current language medium. A non-numeric id throws NumberFormatException, which
            // ends the method before the event is posted.
            List<String> recommendedIdsList = Utils.convertStringIntoList(notificationInfo.getRecommended_ids());
            for (String ids : recommendedIdsList) {
                recommmendedNotificationInfo = NotificationsCommon.getNotificationDetail(IxsaNoApp.getCustomAppContext(), Integer.parseInt(ids));
                if (recommmendedNotificationInfo != null && recommmendedNotificationInfo.getIsRead() == 0 && (recommmendedNotificationInfo.getLanguageId() == LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())))
                    recommendedArticles.add(recommmendedNotificationInfo);
            }
            // If nothing was kept, one unread notification of the same group and subtype is used
            // instead, provided the lookup returns an id above 0.
            if(recommendedArticles.size() == 0) {
                int notificationId = NotificationsCommon.getUnreadNotificationId(IxsaNoApp.getCustomAppContext(), notifId, notificationGroup, notificationSubtype);
                if (notificationId > 0)
                    recommendedArticles.add(NotificationsCommon.getNotificationDetail(IxsaNoApp.getCustomAppContext(), notificationId));
            }
            // When no recommended ids are stored, recommendations are enabled and the device is
            // online, ids are fetched with the argument 22 and stored on notificationInfo. They do
            // not affect this call's list; only a later call that finds the list empty uses them.
            if(notificationInfo!= null && (notificationInfo.getRecommended_ids() == null || notificationInfo.getRecommended_ids().equalsIgnoreCase("")) && isRecommendationAvailable && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                try {
                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    String recommendedIds = sendToNewApi.SyncNotificationDescriptionRecommended(notifId, 22);
                    notificationInfo.setRecommended_ids(recommendedIds);
                } catch (OTException e){

                }
            }
            // Posted even when the list is empty, so the handler can fall back to the next-article
            // card.
            eventBus.post(new EventBusContext(EB_POST_RECOMMENDED_DATA_LOAD));
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Rebuilds the recommended-card area from recommendedArticles on the main thread. The
     * container is cleared, then one next_article_card is inflated for each article.
     */
    public void showRecommendedArticle() {
        try {
            String title;
            if (next_article_ll.getChildCount() > 0) {
                next_article_ll.removeAllViews();
            }

            for (final NotificationInfo article : recommendedArticles) {
                // The cast requires NotificationWebViewActivity as the host. With another host the
                // cast throws, and the catch leaves the area empty.
                View inflatedView = ((NotificationWebViewActivity) getActivity()).getLayoutInflater().inflate(R.layout.next_article_card, null);
                cardQuestion_tv = (TextView) inflatedView.findViewById(R.id.cardQuestion);
                article_text = (TextView) inflatedView.findViewById(R.id.article_text);
                cardType_tv = (TextView) inflatedView.findViewById(R.id.card_type);
                cardTime_tv = (TextView) inflatedView.findViewById(R.id.card_time);
                cardView = (CardView) inflatedView.findViewById(R.id.homepageListItemCardView);
                social_lyt = (LinearLayout) inflatedView.findViewById(R.id.social_lyt_card);

                // The title is rendered from HTML. The description is turned into plain text by
                // one Html.fromHtml pass and then parsed again for display. A null description
                // hides its text view.
                title = article.getTitle();
                cardQuestion_tv.setText(Html.fromHtml(title));
                String description = null;
                if (article.getDescription() != null) {
                    article_text.setVisibility(View.VISIBLE);
                    Spanned s = Html.fromHtml(article.getDescription());
                    description = s.toString();
                    article_text.setText(Html.fromHtml(description));
                } else {
                    article_text.setVisibility(View.GONE);
                }
                // The inflated card's own social row is hidden, and the social_lyt field now
                // points at this card rather than the page layout.
                social_lyt.setVisibility(View.GONE);
                cardType_tv.setText(getContext().getResources().getString(R.string.recommended_articles));
                cardTime_tv.setText(article.getLastModifiedDate());
                inflatedView.setId(inflatedView.getId());
                cardView.setId(inflatedView.getId());
                // Each listener captures its own article, so a click opens that article even
                // though the shared card fields end up pointing at the last card inflated.
                cardView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendedNotificationId = article.getId();
                        recommendedNotificationType = article.getNotificationType();
                        openRecommendedArticle();

                    }
                });

                next_article_ll.addView(inflatedView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Connects the indexing client each time the fragment starts. The view action is started only
     * when the detail is already in memory. If the load thread has not finished yet, no action is
     * started on this start.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            googleApiClient.connect();
            if (notificationInfo != null) {
                // The action pairs the description as plain text with a web URI and an app URI,
                // both built from the title, type and notifId.
                final Action action = Action.newAction(
                        Action.TYPE_VIEW,
                        String.valueOf(Html.fromHtml(notificationInfo.getDescription())),
                        DeepLinkManager.getNotificationWebUri(IxsaNoApp.getCustomAppContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notifId),
                        DeepLinkManager.getNotificationAppUri(IxsaNoApp.getCustomAppContext(), notificationInfo.getTitle(), notificationInfo.getNotificationType(), notifId)
                );
                AppIndex.AppIndexApi.start(googleApiClient, action);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets the open button's label and visibility from the notification type; a missing or empty
     * app URL hides it. For the product types, an online device without the product stored locally
     * gets the get-it-now label and a product sync. Otherwise a subscribed or registered product
     * gets its viewing label, and the rest get a purchase or register label.
     */
    public void showOpenBtn() {
        if (notificationInfo.getNotificationAppUrl() != null && !notificationInfo.getNotificationAppUrl().isEmpty()) {
            if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                btn_open.setVisibility(View.VISIBLE);
                // Product id parsed from the notification URL; share and analytics use the same
                // call.
                int prodId = notificationInfo.getProductIdFromUrl();
                if (NetworkCommon.IsConnected(getActivity().getApplicationContext()) && !ProductCommon.isProductExist(getActivity().getApplicationContext(), prodId)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.get_it_now)));
                    // For a product not yet held while online, a THREAD_PRODUCT_SYNC task is
                    // started. That task fetches the product's info and stores it locally.
                    NotifLoadTask detailThread = new NotifLoadTask(THREAD_PRODUCT_SYNC);
                    detailThread.start();
                } else if (MockTestCommon.GetProductSubscribtionStatus(getActivity().getApplicationContext(), prodId)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.see_mock_tests)));
                } else {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.get_it_now)));
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {
                btn_open.setVisibility(View.VISIBLE);
                int productLive = notificationInfo.getProductIdFromUrl();
                if (NetworkCommon.IsConnected(getActivity().getApplicationContext()) && !ProductCommon.isProductExist(getActivity().getApplicationContext(), productLive)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.get_it_now)));
                    NotifLoadTask detailThread = new NotifLoadTask(THREAD_PRODUCT_SYNC);
                    detailThread.start();
                } else if (AITSCommon.isRegisterForAITS(AccountCommon.GetCustomerId(getActivity().getApplicationContext()), productLive)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.see_live_test)));

                } else {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.register_for_test_series)));
                }
                try {
                    // Cached live-test info and the student's record for this product are loaded
                    // into fields. An OTException leaves the earlier values in place.
                    aitsInfo = AllIndiaTestInfo.getAitsInfo(getActivity().getApplicationContext(), productLive);
                    studentAITSData = StudentAITSData.GetStudentAITSData(getActivity().getApplicationContext(), productLive);
                } catch (OTException e) {
                }


            } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                btn_open.setVisibility(View.VISIBLE);
                int prodId = notificationInfo.getProductIdFromUrl();
                if (NetworkCommon.IsConnected(getActivity().getApplicationContext()) && !ProductCommon.isProductExist(getActivity().getApplicationContext(), prodId)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.get_it_now)));
                    NotifLoadTask detailThread = new NotifLoadTask(THREAD_PRODUCT_SYNC);
                    detailThread.start();
                } else if (MockTestCommon.GetProductSubscribtionStatus(getActivity().getApplicationContext(), prodId)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.read_question_bank)));
                } else {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.get_it_now)));
                }
            } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                btn_open.setVisibility(View.VISIBLE);
                int prodId = notificationInfo.getProductIdFromUrl();
                if (NetworkCommon.IsConnected(getActivity().getApplicationContext()) && !ProductCommon.isProductExist(getActivity().getApplicationContext(), prodId)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.get_it_now)));
                    NotifLoadTask detailThread = new NotifLoadTask(THREAD_PRODUCT_SYNC);
                    detailThread.start();
                } else if (MockTestCommon.GetProductSubscribtionStatus(getActivity().getApplicationContext(), prodId)) {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.read_ebook)));
                } else {
                    btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.get_it_now)));
                }
            }
            //for updating the app
            else if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                // Update notifications always show the button with the update label, whatever the
                // network state.
                btn_open.setVisibility(View.VISIBLE);
                btn_open.setText(Html.fromHtml(getContext().getResources().getString(R.string.update_it_now)));
            } else if (notificationInfo.getNotificationType() == 0 || notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                btn_open.setVisibility(View.GONE);
            } else {
                btn_open.setVisibility(View.GONE);
            }
            // The listener is set for each type, even when the button is hidden.
            btn_open.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An offline tap only shows the no-internet snackbar and sends no
                        // analytics.
                        if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                            if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                                // Update notifications open this app's store page through the
                                // market scheme. If no app handles that scheme, the same page
                                // opens over http. Other types only hide the button.
                                final String appPackageName = getActivity().getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            } else {
                                btn_open.setVisibility(View.GONE);
                            }

                            // Each online tap sends both the custom event and the standard
                            // analytics event.
                            recordForAnalyticsEvent(NotifWebViewFragment.BTN_OPEN);
                            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.GO_TO_PRODUCT, analyticsAction);
                        } else {
                            UICommon.showSnackBarForNoInternet(getActivity().getApplicationContext(), viewFragment);
                            return;
                        }
                    } catch (Exception e) {
                    }

                }
            });

        } else{
            btn_open.setVisibility(View.GONE);
        }
    }

    /**
     * Handles share and bookmark taps. Share uses product sharing for the three product types,
     * each with its own fixed code (62, 61 or 63), and notification sharing with a plain-text
     * title for every other type.
     */
    @Override
    public void onClick(View v) {
        if (v == share) {
            try {

                if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                    NavigationCommon.shareProduct(((NotificationWebViewActivity) getActivity()), ProductCommon.GetProductNameFromProductId(getActivity().getApplicationContext(), notificationInfo.getProductIdFromUrl()), 62, notificationInfo.getProductIdFromUrl());
                } else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                    NavigationCommon.shareProduct(((NotificationWebViewActivity) getActivity()), ProductCommon.GetProductNameFromProductId(getActivity().getApplicationContext(), notificationInfo.getProductIdFromUrl()), 61, notificationInfo.getProductIdFromUrl());
                } else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                    NavigationCommon.shareProduct(((NotificationWebViewActivity) getActivity()), ProductCommon.GetProductNameFromProductId(getActivity().getApplicationContext(), notificationInfo.getProductIdFromUrl()), 63, notificationInfo.getProductIdFromUrl());
                } else {
                    NavigationCommon.shareNotification(((NotificationWebViewActivity) getActivity()), Html.fromHtml(notificationInfo.getTitle()).toString(), notifId, notificationInfo.getNotificationType());
                }

                AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.NOTIFICATION_Detail,AnalyticsConstants.SHARE, analyticsAction);
            } catch (Exception e) {

            }
        } else if (v == bookmark) {
            // Bookmarking requires a login; otherwise the login dialog opens with the notification
            // group.
            if (AccountCommon.IsLoggedIn(getActivity().getApplicationContext())) {

                // check whether article is already liked or not
                int like_dislike_value = 0;
                // Each tap toggles the like state. The background job gets the current like count
                // and the new status, the in-memory flag flips at once, and the saved bookmark
                // count moves by +1 or -1. Only adding a bookmark sends analytics and updates the
                // article recorder.
                if (notificationInfo.getIsAlreadyLiked() == 0) {
                    // add like since article is not like
                    NotifLoadTask detailThread = new NotifLoadTask(THREAD_BOOKMARK, notificationInfo.getNotificationLikes(), 1);
                    detailThread.start();
                    notificationInfo.setIsAlreadyLiked(1);
                    like_dislike_value = 1;
                    OTPreferenceManager.instance().setBookmarkItemCount(true, 1, getActivity().getApplicationContext());
                    AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.BOOKMARK,analyticsAction);

                    if(articlesRecorder != null) {
                        articlesRecorder.setBookmarkedArticles(1);
                        articlesRecorder.addBookMarkedArticle(notifId);
                    }
                } else {
                    like_dislike_value = 0;
                    NotifLoadTask detailThread = new NotifLoadTask(THREAD_BOOKMARK, notificationInfo.getNotificationLikes(), 0);
                    detailThread.start();
                    notificationInfo.setIsAlreadyLiked(0);
                    OTPreferenceManager.instance().setBookmarkItemCount(true, -1, getActivity().getApplicationContext());
                }
                NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
                // Tracks whether this page has a net change for NotificationsSingleton. For
                // example, a first tap maps notifId to 1 and marks an update as needed; a second
                // tap removes the entry and clears the flag, so two taps leave nothing pending.
                if(firstTimeItemSelected) {
                    firstTimeItemSelected = false;
                    notificationsSingleton.getBookmarkedStatusItemId().put(notifId, notificationInfo.getIsAlreadyLiked());
                    notificationsSingleton.setUpdateRequired(true);
                }
                else{
                    firstTimeItemSelected = true;
                    notificationsSingleton.getBookmarkedStatusItemId().remove(Integer.valueOf(notifId));
                    notificationsSingleton.setUpdateRequired(false);
                }
                // The new state is also saved in preferences and passed to ClicksSingleton, and
                // then the bookmark view is restyled from the flipped flag.
                OTPreferenceManager.instance().setNotificationBookmark(notifId, like_dislike_value);
                ClicksSingleton.getInstance().handleBookmarkTV(notifId,bookmark);
                DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getActivity().getApplicationContext());
                dynamicCardsUtils.changeBookmarkStatus(notificationInfo.getIsAlreadyLiked(), bookmark);
            } else {
                UICommon.showLoginDialog(getContext(), notificationGroup, "", 0, LoginConstants.NotificationListActivityTracking);
            }
        }
    }

    /**
     * Opens the clicked card in RecommendedWebViewActivity with CLEAR_TOP. It passes the id and
     * type set by the click, this page's group and key name, the recommendation flag and the
     * detail-screen source, then records a recommended-click event.
     */
    public void openRecommendedArticle() {
        try {
            Intent intent = new Intent(getContext(), RecommendedWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("notification_id", recommendedNotificationId);
            intent.putExtra("notification_group", notificationGroup);
            intent.putExtra("notification_type", recommendedNotificationType);
            intent.putExtra("notification_key_name", notificationKeyName);
            intent.putExtra("is_recommendation_available", isRecommendationAvailable);
            intent.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATION_DETAIL);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.NOTIFICATION_Detail,AnalyticsConstants.RECOMMENDED,analyticsAction);
        } catch (Exception e){

        }
    }
    /**
     * Draws a single card for rowitemAllArticles at nextArticlePosition. The container is always
     * cleared first, and the card is added only when recommendations are enabled and the position
     * is above 0. Any failure, including an out-of-range position, is dropped and leaves the
     * container empty.
     */
    public void showNextArticle() {
        try{
            next_article_ll.removeAllViews();
            if(isRecommendationAvailable && nextArticlePosition > 0) {

                View inflatedView = ((NotificationWebViewActivity) getActivity()).getLayoutInflater().inflate(R.layout.next_article_card, null);

                cardQuestion_tv = (TextView) inflatedView.findViewById(R.id.cardQuestion);
                article_text = (TextView) inflatedView.findViewById(R.id.article_text);
                cardType_tv = (TextView) inflatedView.findViewById(R.id.card_type);
                cardTime_tv = (TextView) inflatedView.findViewById(R.id.card_time);
                cardView = (CardView) inflatedView.findViewById(R.id.homepageListItemCardView);
                social_lyt = (LinearLayout) inflatedView.findViewById(R.id.social_lyt_card);

                String title = rowitemAllArticles.get(nextArticlePosition).getTitle();
                cardQuestion_tv.setText(Html.fromHtml(title));
                String description = null;
                if(rowitemAllArticles.get(nextArticlePosition).getNotificationDescription() != null) {
                    article_text.setVisibility(View.VISIBLE);
                    Spanned s = Html.fromHtml(rowitemAllArticles.get(nextArticlePosition).getNotificationDescription());
                    description = s.toString();
                    article_text.setText(Html.fromHtml(description));
                } else {
                    article_text.setVisibility(View.GONE);
                }
                social_lyt.setVisibility(View.GONE);
                // Group value 2 gets the R.string.recommended_job_alerts label, and every other
                // group gets R.string.recommended_articles.
                if (notificationGroup == 2) {
                    cardType_tv.setText(getContext().getResources().getString(R.string.recommended_job_alerts));

                } else {
                    cardType_tv.setText(getContext().getResources().getString(R.string.recommended_articles));
                }
                // The card time is the entry's stored time, formatted by
                // NotificationsCommon.convertTime.
                cardTime_tv.setText(NotificationsCommon.convertTime(rowitemAllArticles.get(nextArticlePosition).getNotificationDtime()));
                cardView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click checks the list again; if the entry is gone, the area is
                        // hidden instead of opening an article.
                        if(rowitemAllArticles != null && rowitemAllArticles.size()>0 && rowitemAllArticles.get(nextArticlePosition) != null) {
                            recommendedNotificationId = rowitemAllArticles.get(nextArticlePosition).getNotificationId();
                            recommendedNotificationType = rowitemAllArticles.get(nextArticlePosition).getNotificationType();
                            openRecommendedArticle();
                        } else {
                            next_article_ll.setVisibility(View.GONE);
                        }
                    }
                });
                next_article_ll.addView(inflatedView);

            }
        }catch (Exception ex){

        }
    }
}
