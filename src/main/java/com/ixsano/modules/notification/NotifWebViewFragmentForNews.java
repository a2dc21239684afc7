/*
 * Shows one news-style notification article from a list of ids the user can swipe through. It
 * reads the article from the local store, or fetches its body from the CDN when it is missing, and
 * renders it as HTML in a WebView. Around the article it adds tags, bookmark and share buttons,
 * text-to-speech, a product button, recommended articles and a follow-up card. Work runs on
 * NotifDetailBackgroundThread objects whose action code picks a case; results come back as
 * EventBusContext posts on a private EventBus, which onEventMainThread handles on the main thread.
 * The worker writes notificationInfo before each post, and the UI reads it afterwards. Audio state
 * is shared with TTSService through local broadcasts and the running news id kept in
 * CommonDataWrapper.
 */
package com.ixsano.modules.notification;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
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
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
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
import com.ixsano.modules.revamp.notification.SeparateNotificationActivityForTags;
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
import com.ixsano.services.TTSService;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.utils.coachmarks.ShowCoachMarks;
import com.ixsano.utils.coachmarks.Tooltip;
import com.ixsano.view.rowitems.ArticlesListRowItem;
import com.ixsano.view.rowitems.TestRowItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that is its own click listener for the play, share and bookmark views. The share and
 * next-article code casts mContext to NotificationWebViewActivity or RecommendedWebViewActivity,
 * so one of those is expected as host. Create it through newInstance so onCreate finds every
 * argument it reads.
 */
public class NotifWebViewFragmentForNews extends Fragment implements View.OnClickListener {

    /**
     * Extras keys spelled as the Custom Tabs protocol expects, so a supporting browser reads the
     * toolbar color, close icon and menu items from the plain VIEW intent built in
     * ContentWebViewClient. The title and pending-intent keys label each menu item bundle; the
     * title key is also put on the intent itself.
     */
    public static final String KEY_CUSTOM_TABS_MENU_TITLE = "android.support.customtabs.customaction.MENU_ITEM_TITLE";
    public static final String KEY_CUSTOM_TABS_PENDING_INTENT = "android.support.customtabs.customaction.PENDING_INTENT";
    /**
     * ContentWebViewClient puts a null binder under this key, in a bundle merged into the intent
     * last; the presence of the session extra is what turns a VIEW intent into a Custom Tabs
     * request.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    public static final String EXTRA_CUSTOM_TABS_MENU_ITEMS = "android.support.customtabs.extra.MENU_ITEMS";
    private static final String KEY_CUSTOM_TABS_CLOSE_BUTTON = "android.support.customtabs.extra.CLOSE_BUTTON_ICON";
    /**
     * Action codes shared by two dispatchers: the switch in NotifDetailBackgroundThread.run and
     * the chain in onEventMainThread. THREAD_PURPOSE_LOAD_RECOMMENDED plays both roles. The
     * handler compares codes with ==, so 1 to 8, DETAIL_FETCHED (2) and the literals 66 and 67 it
     * also tests must stay distinct, or one event would be taken for another.
     */
    private static final int NOTIFICATION_DETAIL_LOAD = 1;
    private static final int ARTICLE_TO_QUESTION_LOAD = 3;
    private static final int ARTICLE_TO_QUESTION_POST_LOAD = 4;
    private static final int EB_POST_RECOMMENDED_DATA_LOAD = 5;
    private static final int THREAD_PURPOSE_LOAD_RECOMMENDED = 6;
    private static final int THREAD_PRODUCT_SYNC = 7;
    /**
     * BTN_OPEN only selects the payload in recordForAnalyticsEvent, and THREAD_BOOKMARK selects
     * the bookmark case of the worker; both lie outside the range of event codes.
     */
    private static final int BTN_OPEN = 301;
    private static final int THREAD_BOOKMARK = 302;
    private static final int NO_INTERNET = 8;
    /**
     * Event code the worker posts once the article lookup has finished, with or without a
     * description; it is the first code onEventMainThread tests.
     */
    private int DETAIL_FETCHED = 2;
    /**
     * Created and registered in onCreateView. Worker threads and the download dialog built in
     * showSnackBarRetryButton post here, and only this fragment is registered on it.
     */
    private EventBus eventBus;
    /**
     * Host activity captured in onAttach; used as the Context throughout and cast to the concrete
     * host types for sharing and inflation.
     */
    private Context mContext;
    private LinearLayout adsLayout;
    private Button continueNoData;
    private LinearLayout noDataLayout;
    private TextView noDataText, noDataText2;
    /**
     * Article being shown. It stays null until the NOTIFICATION_DETAIL_LOAD worker assigns it, so
     * handlers that run earlier either check for null or end in their catch blocks.
     */
    private NotificationInfo notificationInfo;
    private ImageView topImage;
    public TextView recentlyPublishedText;
    private TextView shareBottom;
    private TextView shareTop;
    private TextView bookmarkBottom;
    private TextView bookmarkTop;
    /**
     * Product used by the test card's start button and by the download flow; showNextActivityCard
     * sets it from the selected exam's default product, so it stays 0 until that card has been
     * shown.
     */
    private int productId;
    /**
     * Index into notifIdListForSwipe, read from the "position" argument. The worker loads the id
     * stored at this index, so the list and this index together decide which article appears.
     */
    private int position;
    //Tooltip builder for play audio
    private Tooltip.Builder playButtonBuilder;
    //Tooltip builder for hashtag
    private Tooltip.Builder hashTagBuilder;
    private RelativeLayout articles_layout;
    private View viewFragment;
    private LinearLayout progressCommonLayout;
    private int notificationGroup;
    /**
     * Unread articles to list below this one. loadRecommendations fills it once and returns at
     * once on later calls while it is non-empty.
     */
    private ArrayList<NotificationInfo> recommendedArticles;
    private ArrayList<ArticlesListRowItem> rowitemAllArticles;
    /**
     * Index into rowitemAllArticles for the single next-article card. The event handler treats -1
     * as none; with the default 0 it still shows next_article_ll, but showNextArticle adds a card
     * only for values above 0.
     */
    private int nextArticlePosition;
    private WebView webview = null;
    private String notifDetailAdUnit;
    private View viewAd;
    private Button btn_open;
    /**
     * From the "is_recommendation_available" argument. It gates the server fetch of recommended
     * ids and the next-article card, and is forwarded when a recommended article is opened.
     */
    private boolean isRecommendationAvailable;
    /**
     * Starts as an empty response so quizOnClick has an object to pass even before
     * ARTICLE_TO_QUESTION_LOAD fills it.
     */
    private ArticleQuestionResponseData articleQuestionResponseData = new ArticleQuestionResponseData();
    private List<ArticleQuestionDetailData> questionData;
    /**
     * Question count for the quiz strip; the ARTICLE_TO_QUESTION_POST_LOAD event shows
     * quizLinearLayout only when this is above 0.
     */
    private int asize;
    private LinearLayout quizLinearLayout;
    private LinearLayout next_article_ll;
    private String notificationKeyName;
    private String notificationSubtype;
    // For Next Article UI
    private TextView cardQuestion_tv;
    private TextView cardTime_tv;
    private CardView cardView;
    private TextView topDateView;
    private int notifType;
    /**
     * Download progress dialog. Every handler of a download outcome dismisses it and clears the
     * field, so at most one dialog is held here at a time.
     */
    private Dialog testDownloadDV = null;
    private AllIndiaTestInfo aitsInfo;
    private StudentAITSData studentAITSData;
    // Recommended articles
    public int recommendedNotificationId = -1;
    public int recommendedNotificationType = -1;
    private boolean alreadyDisplayed = false;
    private int tag_id;
    public LinearLayout llCardLayout;
    public RelativeLayout rlHeader;
    public TextView tvTopHeader;
    public TextView tvHeaderDynamicCards;
    public TextView tvActivityInfo;
    public TextView tvStartTest;
    public CardView cvNextActivity;
    public LinearLayout llPracticeCard;
    public TextView tvTextContinue;
    /**
     * Deserialized from the "practiceCardData" argument. Together with testRowItem it decides
     * which follow-up card appears after the article loads: a test card wins, then a practice
     * card, then the default card.
     */
    private PracticeTabLocalTagData practiceTabLocalTagData;
    private TestRowItem testRowItem;
    /**
     * Id from the "notification_id" argument. It is used for bookmarks, sharing, audio, read
     * status and cancelling the system notification, while the worker loads the article by
     * position in notifIdListForSwipe.
     */
    private int notifId;
    private LinearLayout hashTagLayout;
    private HorizontalScrollView hashTagScrollView;
    public TextView tvHeaderDynamicCardsPractice;
    public TextView tvStartTestPractice;
    public TextView tvInfo;
    public LinearLayout llDoubleButtonLayout;
    public TextView tvStaticText;
    public TextView tvStartPracticing;
    public TextView tvTakeTestNow;
    private NestedScrollView scrollView;
    private LinearLayoutManager mLayoutManager;
    private GoogleApiClient googleApiClient;
    private Action viewAction;
    private String analyticsAction;
    private TextView no_results;
    private ArticlesRecorder articlesRecorder;
    public int total_bookmark;
    //Audio service intent
    public Intent audioService;
    //Play Audio button
    public TextView playAudioBtn;
    /**
     * Receiver for the "stop_audio" local broadcast. registerReceiver creates a new one each time
     * play is pressed; the pause path and onDestroyView unregister it.
     */
    public BroadcastReceiver broadcastReceiver;
    /**
     * Flips on each bookmark tap of this article. After an odd number of taps the new state sits
     * in NotificationsSingleton's map with updateRequired true; after an even number the entry is
     * removed and the flag cleared. Example: bookmark then unbookmark leaves the singleton as it
     * was.
     */
    public boolean firstTimeItemSelected = true;
    /**
     * Whether TTSService is reading this article. onCreateView and onResume recompute it by
     * comparing notifId with CommonDataWrapper's running news id.
     */
    public boolean isAudioPlaying = false;
    /**
     * From the "isPlayable" argument. 0 hides the play button; any other value shows it unless the
     * language medium equals MarathiLangConstants.LANG_ID.
     */
    public int isPlayable = 0;
    /**
     * Article ids in swipe order, from the arguments; the worker reads the entry at position to
     * decide which article to load.
     */
    private ArrayList<Integer> notifIdListForSwipe;

    /**
     * Setting webView configurations
     */
    private void initWebView(WebView webView) {
        // The default font size comes from Utils.GetFontSize, the value the font menu in
        // onOptionsItemSelected stores with Utils.SetFontSize (16, 24 or 32). Every reload calls
        // this method again before loading, so the user's choice takes effect at once. JavaScript
        // is enabled for the article HTML.
        WebSettings webSettings = webView.getSettings();
        int fontSize = (int) Utils.GetFontSize(mContext);
        webSettings.setDefaultFontSize(fontSize);
        webSettings.setSupportZoom(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * loads recommended articles from local DB and server
     */
    private void loadRecommendations() {
        /*Handling NumberFormatException while parsing notification id*/
        try {
            // Recommendations are built only once per fragment. A non-empty list means an earlier
            // call, such as the one on first load before a font-size reload, already filled it; in
            // that case no EB_POST_RECOMMENDED_DATA_LOAD is posted again.
            if (recommendedArticles != null && recommendedArticles.size() > 0) {
                return;
            }

            // Getting notification group to fetch unread recommended articles of same group
            notificationGroup = new NotificationsCommon(mContext).getNotificationTypeFromId(notifId);

            // The list is replaced here, after the early return. Only NumberFormatException is
            // caught in this method; any other exception goes up to the worker that called it.
            recommendedArticles = new ArrayList<>();
            // this is for recommended articles present in localDB
            List<String> articleIds = Utils.convertStringIntoList(notificationInfo.getRecommended_ids());

            // This logic will fetch unread recommended articles present locally
            for (String articleId : articleIds) {
                // This loop variable shadows the field notificationInfo; the field is read again
                // only after the loop. A non-numeric id throws NumberFormatException here, which
                // ends the method at the outer catch with no EB_POST_RECOMMENDED_DATA_LOAD posted,
                // so no recommendation card is drawn.
                NotificationInfo notificationInfo = NotificationsCommon.getNotificationDetail(mContext,
                        Integer.parseInt(articleId));

                if (notificationInfo != null) {
                    // Getting only unread articles from localDB
                    if (notificationInfo.getIsRead() == 0) {
                        // An article is kept only if it is unread (isRead 0) and in the user's
                        // current language medium. For example, two recommended ids where the
                        // second is already read yield a list with one entry.
                        if (notificationInfo.getLanguageId() ==
                                LanguageManager.getLanguageMediumType(mContext)) {
                            recommendedArticles.add(notificationInfo);
                        }
                    }
                }
            }

            // Fall back to another unread notification of the same group
            if (recommendedArticles.size() == 0) {
                // This local notifId shadows the field; the field's value is passed as
                // this.notifId, together with the group and subtype. A result of 0 or below means
                // no candidate, and the list stays empty.
                int notifId = NotificationsCommon.getUnreadNotificationId(mContext, this.notifId,
                        notificationGroup, notificationSubtype);

                if (notifId > 0) {
                    recommendedArticles.add(NotificationsCommon.getNotificationDetail(mContext,
                            notifId));
                }
            }

            // Logic to fetch recommended articles from web server
            if (notificationInfo != null) {
                // The server is asked only when the article had no recommended ids,
                // recommendations are enabled and a network is available. The returned ids are
                // stored on notificationInfo; this call's list was already built above from local
                // data.
                if (notificationInfo.getRecommended_ids() == null ||
                        notificationInfo.getRecommended_ids().equalsIgnoreCase("")) {
                    if (isRecommendationAvailable) {
                        if (NetworkCommon.IsConnected(mContext)) {
                            // A failed sync throws OTException, which is dropped: the ids stay as
                            // they were and the method still posts its event below.
                            try {
                                SendToNewApi sendToNewApi =
                                        new SendToNewApi(mContext);

                                notificationInfo.setRecommended_ids(
                                        sendToNewApi.SyncNotificationDescriptionRecommended(notifId, 22));
                            } catch (OTException e) {
                            }
                        }
                    }
                }
            }

            // Posted from whichever thread ran this method, normally the worker. onEventMainThread
            // handles it on the main thread, draws the recommended cards or the next-article card,
            // and tracks that the article was opened.
            eventBus.post(new EventBusContext(EB_POST_RECOMMENDED_DATA_LOAD));
        } catch (NumberFormatException ignored) {

        }
    }

    /**
     * Opens the test once its download has completed. With no recorded attempts for this mock test
     * it starts TestLaunchActivity; otherwise it starts TestAttemptedActivity. Attempts are looked
     * up with the language of the fragment's productId field, while the intents carry
     * pdi.productId. Any exception is dropped, and then nothing opens.
     */
    private void nextActivityAfterDownload(ProductDownloadInfo pdi,TestRowItem item) {
        try {
            BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(getActivity());
            UserProfile attempts = benchmarkingCommonDB.getUserProfile(pdi.mockTestId,ProductCommon.getLangIdByProductId(productId));
            // A null profile, a null attempt list and an empty list all count as never attempted.
            if (attempts == null || attempts.getAttempts() == null || attempts.getAttempts().size() <=0) {
                Intent intent = new Intent(getActivity(), TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                intent.putExtra("mock_test_name",item.getTestName());
                intent.putExtra(IntentConstants.FINISHED, item.getFinished());
                intent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(getActivity(), TestAttemptedActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                intent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Asks the platform text-to-speech engine to check its voice data with ACTION_CHECK_TTS_DATA.
     * The answer comes back to onActivityResult under request code 1001, and that is where
     * TTSService actually starts.
     */
    private void promptSpeechInput()
    {
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, 1001);
    }

    /**
     * Builds the fragment with every argument onCreate reads back. "position" and
     * "notification_position" both receive notif_position, and only "position" is read in
     * onCreate. The two card objects travel as Gson JSON; a null object becomes the JSON "null",
     * which deserializes back to null, so an absent card stays absent and the handler falls back
     * to the next card type.
     */
    public static Fragment newInstance(int notif_position, int notification_id,ArrayList<Integer> notificationIdListForSwiping, String notif_detail_ad_unit,
                                       String notificationSubtype, boolean isRecommendationAvailable,String notificationKeyName,
                                       int tagId, PracticeTabLocalTagData practiceTabLocalTagData, TestRowItem testRowItem, int isPlayable) {

        Fragment notif_detail_fragment = new NotifWebViewFragmentForNews();
        Bundle args = new Bundle();
        args.putInt("notification_id", notification_id);
        args.putInt("position", notif_position);
        args.putInt("notification_position", notif_position);
        args.putString("subtype", notificationSubtype);
        args.putBoolean("is_recommendation_available", isRecommendationAvailable);
        args.putString("notifDetailAdUnitId", notif_detail_ad_unit);
        args.putString("notification_key_name",notificationKeyName);
        args.putInt("isPlayable", isPlayable);
        Gson gson = new Gson();
        args.putString("practiceCardData", gson.toJson(practiceTabLocalTagData));
        args.putString("testCardData", gson.toJson(testRowItem));
        args.putInt("tagId", tagId);
        args.putIntegerArrayList("notifIdListForSwipe",notificationIdListForSwiping);
        notif_detail_fragment.setArguments(args);
        return notif_detail_fragment;
    }



    /**
     * Handles the TTS data check started by promptSpeechInput. The check's resultCode is not
     * evaluated here; it is forwarded to TTSService as "result_code". From Android O on the
     * service is started with startForegroundService, earlier with startService. The button then
     * shows pause, and CommonDataWrapper records notifId as the running news item, which
     * onCreateView and onResume compare against.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1001)
        {
            try {
            audioService =   new Intent(getContext(), TTSService.class);
            // Without a loaded article the intent carries no article extras, yet the service is
            // still started below.
            if(notificationInfo!=null){
                audioService.putExtra("notification_title",notificationInfo.getTitle());
                audioService.putExtra("notification_id",notificationInfo.getId());
                audioService.putExtra("notification_desc",notificationInfo.getDescription());
                audioService.putExtra("result_code", resultCode);
                audioService.putExtra("notification_short_logo", notificationInfo.getNotification_short_logo());
            }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    if(getContext()!=null)
                        getContext().startForegroundService(audioService);
                } else {
                    if(getContext()!=null)
                        getContext().startService(audioService);
                }

            isAudioPlaying = true;
            playAudioBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pause_btn_blue), null, null, null);
                playAudioBtn.setText(getString(R.string.pause_audio));
            CommonDataWrapper.getInstance().setCurrentRunningNewsId(notifId);
            }
            catch (Exception e){
            }
        }
    }

    /**
     * onAttach runs before onCreate, so mContext is already set when onCreate and onCreateView use
     * it.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Dispatches on the identity of the clicked view: the play button toggles text-to-speech,
     * either share button shares, and either bookmark button toggles the bookmark. The top and
     * bottom variants differ only in the analytics category they report.
     */
    @Override
    public void onClick(View v)
    {
        if (v == playAudioBtn) {
            try
            {
            // Play path: first a "stop_service" local broadcast goes out with the id
            // CommonDataWrapper holds as running. Then this fragment registers for "stop_audio"
            // before the TTS data check starts, so the end of reading can reset its button.
            if (!isAudioPlaying) {
                //Set TTS
                LocalBroadcastManager.getInstance(OTMainAPI.context).sendBroadcast(new Intent("stop_service").putExtra("notification_id",CommonDataWrapper.getInstance().getCurrentRunningNewsId()));
                registerReceiver();
                promptSpeechInput();

                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail_FOOTER_BAR, AnalyticsConstants.PLAY_AUDIO, analyticsAction);
            } else {
                //Handle pause action
                isAudioPlaying = false;
                // Pause path: the button switches back to play at once, TTSService receives an
                // "action_pause" intent for this article's id, and the stop_audio receiver is
                // unregistered. CommonDataWrapper's running id is left unchanged here.
                playAudioBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_btn), null, null, null);
                playAudioBtn.setText(getString(R.string.play_audio));

                Intent i= new Intent(getContext(), TTSService.class);
                i.setAction("action_pause");
                i.putExtra("notification_id", notificationInfo.getId());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    getContext().startForegroundService(i);
                } else {
                    getContext().startService(i);
                }
                LocalBroadcastManager.getInstance(OTMainAPI.context).unregisterReceiver(broadcastReceiver);
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail_FOOTER_BAR, AnalyticsConstants.STOP_AUDIO, analyticsAction);
            }
            }
            catch (Exception e){
            }
        }
        else if (v == shareBottom || v == shareTop)
		//SHARE BUTTON HANDLING---------------------------------
        {
            try
            {
                // Sharing needs a CommonBaseActivity. The host is cast to
                // NotificationWebViewActivity when it is one, otherwise to
                // RecommendedWebViewActivity; any other host throws ClassCastException, which the
                // catch below drops, and nothing is shared.
                CommonBaseActivity commonBase =
                        (mContext instanceof NotificationWebViewActivity) ? (NotificationWebViewActivity) mContext :
                                (RecommendedWebViewActivity) mContext;



                // Product notifications share the product named by the id parsed from the
                // notification URL, each product kind with its own numeric code. Any other type
                // shares the plain-text title with an image URL built as the CDN base, plus
                // "images/notification/", plus the image file name.
                if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION)
                {
                    NavigationCommon.shareProduct(commonBase,
                            ProductCommon.GetProductNameFromProductId(mContext,notificationInfo.getProductIdFromUrl() ),
                            62,notificationInfo.getProductIdFromUrl());
                }
                else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION)
                {
                    NavigationCommon.shareProduct(commonBase,
                            ProductCommon.GetProductNameFromProductId(mContext,notificationInfo.getProductIdFromUrl() ),
                            61,notificationInfo.getProductIdFromUrl());
                }
                else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION)
                {
                    NavigationCommon.shareProduct(commonBase,
                            ProductCommon.GetProductNameFromProductId(mContext,notificationInfo.getProductIdFromUrl() ),
                            63,notificationInfo.getProductIdFromUrl());
                }

                else
                {
                    NavigationCommon.shareNotificationWithImage(commonBase,Html.fromHtml(notificationInfo.getTitle()).toString(),notifId,
                            notificationInfo.getNotificationType(),
                            AppConstants.getDownloadCdnUrl() + "images/notification/" + notificationInfo.getNotification_image());
                }

                // The top and bottom share buttons are told apart only by the analytics category
                // sent.
                if(v == shareBottom){
                    AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail_FOOTER_BAR, AnalyticsConstants.SHARE, analyticsAction);
                }else{
                    AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.SHARE, analyticsAction);
                }

            } catch (Exception e) {
            }
        }


        else if (v == bookmarkBottom || v == bookmarkTop)
		//BOOKMARK BUTTON HANDLING ------------------------------------------
        {
            // Bookmarking requires a logged-in user; otherwise a login dialog opens with the
            // notification group and the list-activity tracking constant.
            if (AccountCommon.IsLoggedIn(mContext))
            {
                if (notificationInfo != null)
                {
                    // if not already liked
                    // try to update the value to 1 into notification localDB and send activity to server
                    int likeStatus;
                    // isAlreadyLiked is the bookmark flag: 0 becomes 1 and the saved bookmark
                    // count goes up by one, while 1 becomes 0 and the count goes down by one. The
                    // flag on the object flips at once, while a THREAD_BOOKMARK worker writes the
                    // new status with the current like count to the local DB and the server in the
                    // background.
                    if (notificationInfo.getIsAlreadyLiked() == 0) {

                        likeStatus = 1;
                        NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_BOOKMARK,
                                notificationInfo.getNotificationLikes(), likeStatus, notifId);
                        notificationThread.start();
                        notificationInfo.setIsAlreadyLiked(1);

                        // Analytics and ArticlesRecorder are updated only when adding a bookmark,
                        // never when removing one.
                        OTPreferenceManager.instance().setBookmarkItemCount(true, 1,getActivity().getApplicationContext());
                        if(v == bookmarkBottom){
                            AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail_FOOTER_BAR, AnalyticsConstants.BOOKMARK, analyticsAction);
                        }else{
                            AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.BOOKMARK, analyticsAction);
                        }

                        if(articlesRecorder!=null) {
                            articlesRecorder.setBookmarkedArticles(1);
                            articlesRecorder.addBookMarkedArticle(notifId);
                        }
                    }
                    // if already liked
                    // try to update the value to 0 into notification localDB and send activity to server
                    else {
                        likeStatus = 0;
                        NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_BOOKMARK,
                                notificationInfo.getNotificationLikes(), likeStatus, notifId);
                        notificationThread.start();
                        notificationInfo.setIsAlreadyLiked(0);

                        OTPreferenceManager.instance().setBookmarkItemCount(true, -1,getActivity().getApplicationContext());

                    }

                    NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();


                    // See firstTimeItemSelected: the map entry and update flag are set on odd taps
                    // and cleared on even ones, so a tap followed by its undo leaves
                    // NotificationsSingleton unchanged.
                    if(firstTimeItemSelected){
                        firstTimeItemSelected = false;
                        //Insert item into the bookmarked status map
                        notificationsSingleton.getBookmarkedStatusItemId().put(notifId,notificationInfo.getIsAlreadyLiked());
                        notificationsSingleton.setUpdateRequired(true);
                    }else{
                        //Remove item from the bookmarked status map
                        firstTimeItemSelected = true;
                        notificationsSingleton.getBookmarkedStatusItemId().remove(notifId);
                        notificationsSingleton.setUpdateRequired(false);
                    }

                    // The new status is also saved in preferences under notifId.
                    // showRecommendedArticle prefers that saved value over an article's own flag
                    // whenever it is not -1, which keeps recommendation cards for the same article
                    // in step.
                    OTPreferenceManager.instance().setNotificationBookmark(notifId,likeStatus);
                    //handle the tv bookmark change
                    ClicksSingleton.getInstance().handleBookmarkTV(notifId,bookmarkBottom);
                    ClicksSingleton.getInstance().handleBookmarkTV(notifId,bookmarkTop);

                    new DynamicCardsUtils(mContext).changeBookmarkStatus(notificationInfo.getIsAlreadyLiked(),bookmarkBottom);
                    new DynamicCardsUtils(mContext).changeBookmarkStatus(notificationInfo.getIsAlreadyLiked(),bookmarkTop);

                } else {
                    // A null article means no article has been loaded yet or the lookup found
                    // none, so the tap only shows a toast.
                    Toast.makeText(mContext, mContext.getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                }
            } else {
                UICommon.showLoginDialog(mContext, notificationGroup,"",0,LoginConstants.NotificationListActivityTracking);
            }
        }

    }

    /**
     * Restores the arguments written by newInstance. Missing int arguments read as 0 and position
     * defaults to 0 as well. Any exception, such as malformed card JSON rejected by Gson, is
     * ignored, and the fields not yet read keep their defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            // Without this call onCreateOptionsMenu is never called and the font-size item never
            // appears.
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
                isPlayable = getArguments().getInt("isPlayable",0);

                tag_id = getArguments().getInt("tagId");
                Gson gson = new Gson();
                // data for card
                String testRowItemString = getArguments().getString("testCardData");
                testRowItem = gson.fromJson(testRowItemString, TestRowItem.class);

                String practiceTabLocalDataString = getArguments().getString("practiceCardData");
                practiceTabLocalTagData = gson.fromJson(practiceTabLocalDataString, PracticeTabLocalTagData.class);

            }
        }
        catch (Exception ignored){}
    }

    /**
     * Adds the detail menu; its changeFontSize item is handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notif_detail_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Binds the views, decides whether the play button appears, registers this fragment on a new
     * EventBus and starts the NOTIFICATION_DETAIL_LOAD worker. It then cancels the system
     * notification whose id is notifId and builds the App Indexing client used in onStart. The
     * progress layout stays visible and the scroll content hidden until onPageFinished swaps them.
     * Any exception is reported through DebugHandler, and the partly bound view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.viewFragment = inflater.inflate(R.layout.notification_detail_layout_new, container, false);

        try {

            viewAd = viewFragment.findViewById(R.id.native_ad);

            btn_open = (Button) viewFragment.findViewById(R.id.get_it_notif);

            topImage = (ImageView) viewFragment.findViewById(R.id.topImage);
            playAudioBtn = (TextView) viewFragment.findViewById(R.id.playAudioBtn);
            topDateView = (TextView) viewFragment.findViewById(R.id.topDateView);
            recentlyPublishedText = (TextView) viewFragment.findViewById(R.id.recentlyPublishedText);
            hashTagScrollView = (HorizontalScrollView) viewFragment.findViewById(R.id.hashTagScrollView);
            hashTagLayout = (LinearLayout) viewFragment.findViewById(R.id.hashTagLayout);
            // The tooltip's key is marked as shown before the tooltip is built, so the coach mark
            // appears once even if showing it fails.
            if(LanguageManager.getLanguageMediumType(mContext)==MarathiLangConstants.LANG_ID || isPlayable == 0){
                playAudioBtn.setVisibility(View.GONE);
            }else{
                playAudioBtn.setVisibility(View.VISIBLE);
                if(!CommonDataWrapper.getInstance().isCoachMarksShown("play_audio_button")){
                    CommonDataWrapper.getInstance().setCoachMarksShownTrue("play_audio_button");
                    ShowCoachMarks showCoachMarks = new ShowCoachMarks(getActivity());
                    playButtonBuilder = showCoachMarks.showToolTip(playAudioBtn, getString(R.string.play_audio_tooltip));
                    Tooltip.make(getActivity(),playButtonBuilder).show();
                }
                playAudioBtn.setOnClickListener(this);
                // If this article is the one TTSService is reading, the button starts in the pause
                // state; onResume reverses that when another article has taken over.
                if(CommonDataWrapper.getInstance().getCurrentRunningNewsId()==notifId) {
                    isAudioPlaying = true;
                    playAudioBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pause_btn_blue), null, null, null);
                    playAudioBtn.setText(getString(R.string.pause_audio));
                }
            }

            progressCommonLayout = (LinearLayout) viewFragment.findViewById(R.id.progressLayout);

            // The bus must exist before the worker below starts, because every worker case that
            // reports back posts to it.
            eventBus = new EventBus();
            eventBus.register(this);


            cvNextActivity = (CardView) viewFragment.findViewById(R.id.cv_next_activity);
            llCardLayout = (LinearLayout) viewFragment.findViewById(R.id.cardLayout);
            tvTopHeader = (TextView) viewFragment.findViewById(R.id.topHeader);
            tvHeaderDynamicCards = (TextView) viewFragment.findViewById(R.id.header_dynamic_cards);
            tvActivityInfo = (TextView) viewFragment.findViewById(R.id.activity_info);
            tvStartTest = (TextView) viewFragment.findViewById(R.id.startTest);
            llPracticeCard = (LinearLayout) viewFragment.findViewById(R.id.ll_practice_card);
            tvTextContinue = (TextView) viewFragment.findViewById(R.id.txt_continue);
            rlHeader = (RelativeLayout) viewFragment.findViewById(R.id.header_rl);
            tvHeaderDynamicCardsPractice = (TextView) viewFragment.findViewById(R.id.header_dynamic_cards_practice);
            tvStartTestPractice = (TextView) viewFragment.findViewById(R.id.start_test_practice);
            tvInfo = (TextView) viewFragment.findViewById(R.id.info);
            llDoubleButtonLayout = (LinearLayout) viewFragment.findViewById(R.id.doubleButtonLayout);
            tvStaticText = (TextView) viewFragment.findViewById(R.id.staticText);
            tvStartPracticing = (TextView) viewFragment.findViewById(R.id.startPracticing);
            tvTakeTestNow = (TextView) viewFragment.findViewById(R.id.takeTestNow);

            articles_layout = (RelativeLayout) viewFragment.findViewById(R.id.question_detail_layout_ask_answer);

            shareBottom = (TextView) viewFragment.findViewById(R.id.bottomShareBtn);
            shareTop = (TextView) viewFragment.findViewById(R.id.topShareBtn);
            shareBottom.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.whatsapp_ic_small), null, null, null);
            shareTop.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.whatsapp_ic_small), null, null, null);

            bookmarkBottom = (TextView) viewFragment.findViewById(R.id.bottomBookamrkBtn);
            bookmarkTop = (TextView) viewFragment.findViewById(R.id.topBookamrkBtn);

            no_results = (TextView) viewFragment.findViewById(R.id.noResultsTextHomepage);
            webview = (WebView) viewFragment.findViewById(R.id.notif_webview);

            // Night mode only changes the WebView background; the HTML itself is passed through
            // Utils.getTextColor when it is loaded.
            if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                webview.setBackgroundColor(mContext.getResources().getColor(R.color.bgNightMode));
            } else {
                webview.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            continueNoData = (Button) viewFragment.findViewById(R.id.continue_btn);
            noDataLayout = (LinearLayout) viewFragment.findViewById(R.id.no_data_layout);
            noDataText = (TextView) viewFragment.findViewById(R.id.dynamicTextNoData);
            noDataText2 = (TextView) viewFragment.findViewById(R.id.dynamicText2NoData);

            continueNoData.setVisibility(View.VISIBLE);
            continueNoData.setText(Html.fromHtml(getActivity().getApplicationContext().getString(R.string.refresh)));

            mLayoutManager = new LinearLayoutManager(mContext);

            // Refresh on the no-data screen hides both content and no-data views, shows progress
            // and starts a fresh NOTIFICATION_DETAIL_LOAD worker, whose result arrives again as
            // DETAIL_FETCHED or NO_INTERNET. scrollView is assigned further down, but the listener
            // only runs after all binding has finished.
            continueNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        scrollView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);

                        progressCommonLayout.setVisibility(View.VISIBLE);
                        NotifDetailBackgroundThread mNetworkThread = new NotifDetailBackgroundThread(NOTIFICATION_DETAIL_LOAD);
                        mNetworkThread.start();
                    } catch (Exception e) {
                    }

                }
            });

            // Content container that stays hidden until onPageFinished; the snackbars are also
            // anchored on it.
            scrollView = (NestedScrollView) viewFragment.findViewById(R.id.scroll_ll_card);

            next_article_ll = (LinearLayout) viewFragment.findViewById(R.id.next_article_ll);

            quizLinearLayout = (LinearLayout) viewFragment.findViewById(R.id.quizLinearLayout);
            quizLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quizOnClick();
                }
            });

            // All four share and bookmark buttons go to onClick in this fragment, which tells them
            // apart by identity.
            shareBottom.setOnClickListener(this);
            shareTop.setOnClickListener(this);
            bookmarkTop.setOnClickListener(this);
            bookmarkBottom.setOnClickListener(this);


            // Both buttons are registered with ClicksSingleton under notifId so that
            // handleBookmarkTV can update them when the bookmark changes.
            ClicksSingleton.getInstance().setBookmarkTV(notifId,bookmarkTop);
            ClicksSingleton.getInstance().setBookmarkTV(notifId,bookmarkBottom);

            progressCommonLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);


            adsLayout = (LinearLayout) viewFragment.findViewById(R.id.dfp_ad);

            // First load; the worker reads the article by position in notifIdListForSwipe and
            // posts DETAIL_FETCHED or NO_INTERNET.
            NotifDetailBackgroundThread mNetworkThread = new NotifDetailBackgroundThread(NOTIFICATION_DETAIL_LOAD);
            mNetworkThread.start();

            // On open of notification dismissing the notification which was shown in App.
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifId);
            googleApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(AppIndex.API).build();

            // The hashtag coach mark appears once: the first time the reader scrolls past the
            // WebView's height on an article that has tags. For example, with a WebView 1200 px
            // tall it triggers at scrollY 1201.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(scrollY>webview.getHeight() && !CommonDataWrapper.getInstance().isCoachMarksShown("hash_tag_button")
                            && notificationInfo!=null && notificationInfo.getTags()!=null && notificationInfo.getTags().size()>0) {
                        CommonDataWrapper.getInstance().setCoachMarksShownTrue("hash_tag_button");
                        ShowCoachMarks showCoachMarks = new ShowCoachMarks(getActivity());
                        hashTagBuilder = showCoachMarks.showToolTip(hashTagLayout, getString(R.string.hash_tag_tooltip));
                        Tooltip.make(getActivity(), hashTagBuilder).show();
                    }
                }
            });

        }catch (Exception e) {
            DebugHandler.ReportException(getActivity().getApplicationContext(), e);
        }
        return viewFragment;
    }

    /**
     * Unregisters the stop_audio receiver if one was ever created, so later broadcasts no longer
     * reach this fragment's old views, and clears the ad container. Failures, such as adsLayout
     * never having been bound, are ignored.
     */
    @Override
    public void onDestroyView()
    {
        try
        {
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(OTMainAPI.context).unregisterReceiver(broadcastReceiver);
            }
            adsLayout.removeAllViews();
        }

        catch (Exception ignored){}

        super.onDestroyView();
    }

    /**
     * Receives every EventBusContext posted on this fragment's bus, on the main thread (greenrobot
     * EventBus calls methods named onEventMainThread there). Nothing happens once the fragment is
     * detached. Two branches return early; DETAIL_FETCHED, EB_POST_RECOMMENDED_DATA_LOAD and
     * NO_INTERNET fall through to the download-outcome checks below, which look at
     * ebc.downloadStatus and the codes 66 and 67.
     */
    public void onEventMainThread(EventBusContext ebc)
    {
        try {
            int eventBusAction = ebc.getActionCode();


            if (isAdded()) {
                if (ebc.getActionCode() == DETAIL_FETCHED) {

                    // The condition amounts to: an article was loaded and its description is
                    // non-empty. Otherwise the no-data layout appears with the no-internet text
                    // and its Refresh button.
                    if (notificationInfo != null && (notificationInfo == null || (notificationInfo.getDescription() != null &&
                            !notificationInfo.getDescription().isEmpty()))) {
                        //set webpage
                        setInWebView();
                    } else {
                        webview.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);

                        noDataText.setText(getString(R.string.no_internet_connection));
                        noDataText2.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    // Exactly one follow-up card is chosen: a test card when testRowItem came in
                    // the arguments, else a practice card, else the default two-button card.
                    progressCommonLayout.setVisibility(View.GONE);
                    try {
                        if(testRowItem!=null)
                            showNextActivityCard(testRowItem);
                        else if (practiceTabLocalTagData!=null)
                            showpracticeCard(practiceTabLocalTagData,tag_id);
                        else
                            showDefaultCard();
                    } catch (Exception ignored){
                    }

                    try {
                        // The ad is requested into adsLayout after the content decision;
                        // onDestroyView removes its views.
                        AdShowCommon.showDFPAd(adsLayout, getContext().getApplicationContext(), "/00000000/YOUR_AD_UNIT_ID");
                    } catch (Exception ignored) {
                    }

                } else if (eventBusAction == ARTICLE_TO_QUESTION_POST_LOAD) {
                    // The quiz strip is shown only when the worker found at least one question for
                    // this article.
                    if (asize > 0) {
                        quizLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        quizLinearLayout.setVisibility(View.GONE);
                    }
                    return;
                } else if (eventBusAction == EB_POST_RECOMMENDED_DATA_LOAD) {
                    // Recommended articles take precedence over the single next-article card. This
                    // is also where the article's opening is tracked: notificationKeyName becomes
                    // analyticsAction, the label later analytics events send, so events sent
                    // before this point carry a null label.
                    if (recommendedArticles != null && recommendedArticles.size() > 0) {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showRecommendedArticle();
                    } else if (nextArticlePosition != -1) {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showNextArticle();
                    }

                // fire the notification open signal
                    if (notificationInfo != null) {
                        analyticsAction = notificationKeyName;
                        AnalyticsManager.AddTrackEvent(mContext, notificationKeyName);
                    }
                } else if (eventBusAction == THREAD_PURPOSE_LOAD_RECOMMENDED) {
                    // Same choice as above, for a worker started with
                    // THREAD_PURPOSE_LOAD_RECOMMENDED, but without tracking. recommendedArticles
                    // is non-null here because that worker runs loadRecommendations before
                    // posting.
                    if (recommendedArticles.size() > 0) {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showRecommendedArticle();
                    } else if (nextArticlePosition != -1) {
                        next_article_ll.setVisibility(View.VISIBLE);
                        showNextArticle();
                    }
                    return;
                }
                else if (eventBusAction == NO_INTERNET)
                {
                    webview.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);

                    noDataText.setText(getString(R.string.no_internet_connection));
                    noDataText2.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                // A finished download dismisses the dialog and reads the test's row and its
                // download status for the product's language. Only a completed download continues
                // to nextActivityAfterDownload; otherwise the status on the freshly read row is
                // set back to 0.
                if (ebc.downloadStatus && ebc.pdi!=null) {
                    //remove progress dialog
                    if (testDownloadDV != null) {
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }
                    TestRowItem testRowItem =
                            MockTestCommon.getModelTestDetailSingle(getActivity(),
                                    ebc.pdi.mockTestId,ProductCommon.getLangIdByProductId(ebc.pdi.productId));
                    testRowItem.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(getActivity(),ebc.pdi.mockTestId,ProductCommon.getLangIdByProductId(ebc.pdi.productId));
                    if (testRowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                        nextActivityAfterDownload(ebc.pdi,testRowItem);
                    } else {
                        testRowItem.downloadStatus = 0;
                    }
                }
                // test not available
                else if (ebc.getActionCode() == 66) {
                    // remove progress dialog
                    if (testDownloadDV != null) {
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }

                    // When the event carries the view that started the download, that view is
                    // relabelled "not available" and disabled so it can't be tapped again.
                    if(ebc.getView() !=null) {
                        ((TextView) ebc.getView()).setText(getString(R.string.not_available));
                        ebc.getView().setEnabled(false);
                    }

                    showSnackBarCustom("" + getString(R.string.test_not_available_please_try_later));
                }
                // download failed
                else if (ebc.getActionCode() == 67) {
                    // remove progress dialog
                    if (testDownloadDV != null) {
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }
                    // A failed download offers a retry snackbar that carries the same
                    // ProductDownloadInfo.
                    showSnackBarRetryButton("" + getString(R.string.something_not_right_please_retry), ebc.pdi);
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Rebuilds the hashtag strip from notificationInfo's tags. Earlier chips are removed first, so
     * a reload after a font change does not duplicate them. Each tag becomes a chip whose tap
     * opens SeparateNotificationActivityForTags with the tag text as TAG_ID. setMargins takes
     * pixels, so chips are spaced 5 px on each side.
     */
    public void loadTags() {
        try {
            hashTagScrollView.setVisibility(View.VISIBLE);
            if(hashTagLayout.getChildCount()>0){
                hashTagLayout.removeAllViews();
            }
            for (final String tag:notificationInfo.getTags()) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.hash_tag_layout,null);
                TextView tagName = (TextView)view.findViewById(R.id.tagName);
                LinearLayout tag_layout = (LinearLayout)view.findViewById(R.id.tag_layout);
                tagName.setText(tag);
                tag_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OTMainAPI.context, SeparateNotificationActivityForTags.class);
                        intent.putExtra(IntentConstants.TAG_ID, tag);
                        startActivity(intent);
                        AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.OPEN_TOPIC_NEWS, tag);
                    }
                });
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(5, 0, 5, 0);
                view.setLayoutParams(layoutParams);
                hashTagLayout.addView(view);
            }
        }
        catch (Exception e){
        }
    }

    /**
     * Opens ArticleToQuestionActivity for notifId with articleQuestionResponseData as the
     * ARTICLE_QUESTION_CLASS extra. Questions the worker has already loaded are handed over this
     * way; before that the extra is the empty initial object.
     */
    private void quizOnClick() {

        try {
            Intent intent = new Intent(mContext, ArticleToQuestionActivity.class);
            intent.putExtra("notification_id", notifId);
            intent.putExtra("ARTICLE_QUESTION_CLASS", articleQuestionResponseData);
            startActivity(intent);

            AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.QUIZ_OPEN, analyticsAction);

        } catch (Exception ignored) {}

    }

    /**
     * Sends one custom analytics event on its own thread. Only BTN_OPEN fills the payload, with
     * the product id from the notification URL, the customer id and the user token; any other
     * purpose sends the event object with its defaults. Nothing is sent while the fragment is
     * detached.
     */
    private void recordForAnalyticsEvent(int threadPurpose)
    {
        try {
            if (isAdded()) {
                AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();

                if (threadPurpose == BTN_OPEN) {
                    analyticsEventsData.setCustomEvents(true);
                    HashMap<String, Object> valuesCustomEventMap = new HashMap<>();
                    valuesCustomEventMap.put("topic", "event");
                    valuesCustomEventMap.put("priority", String.valueOf(2));
                    valuesCustomEventMap.put("pid", String.valueOf(notificationInfo.getProductIdFromUrl()));

                    valuesCustomEventMap.put("action", "GoToProduct");
                    valuesCustomEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                    valuesCustomEventMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                    analyticsEventsData.setValuesCustomEventMap(valuesCustomEventMap);

                }

                (new AnalyticsCustomEventThread(analyticsEventsData)).start();
            }
        }
        catch (Exception ignored){

        }
    }

    /**
     * Fills the header and body: tags, top image, relative date, then the HTML. For image
     * notifications the body is title, line separator, description, line separator, image summary;
     * other articles use the description alone. The text is decoded with UICommon.decodeHtmlText
     * before loading, and the WebView then gets wrap-content height so it takes the height of its
     * content inside the scroll layout.
     */
    private void setInWebView() {
        try {
            if (notificationInfo != null && notificationInfo.getTags() != null && notificationInfo.getTags().size() > 0) {
                loadTags();
            }
            // The image URL is the CDN base plus "images/notification/" plus the stored file name.
            // The news placeholder shows while loading and also on error, and the callbacks are
            // empty, so a failed load simply keeps the placeholder.
            if (notificationInfo.getNotification_image() != null && !notificationInfo.getNotification_image().equalsIgnoreCase("")) {
                Picasso.with(getContext())
                        .load(AppConstants.getDownloadCdnUrl()+"images/notification/"+notificationInfo.getNotification_image())
                        .placeholder(R.drawable.placeholder_news)
                        .error(R.drawable.placeholder_news)
                        .into(topImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
            // The relative date is computed against the clock once, at render time, and is not
            // updated while the page stays open.
            topDateView.setText(DateTimeHelper.getRelativeTimeSpanString(getContext(), notificationInfo.getNotificationTime(), System.currentTimeMillis()));

            // image notifications show the title and image summary around the description
            StringBuilder htmlText = new StringBuilder();
            if (notificationInfo.getNotificationIsImage()) {
                htmlText.append(notificationInfo.getTitle() + System.getProperty("line.separator"));
            }
            htmlText.append(notificationInfo.getDescription());
            if (notificationInfo.getNotificationIsImage()) {
                htmlText.append(System.getProperty("line.separator") + notificationInfo.getImageSummary());
            }
            setWebViewWithBreakOnAd(UICommon.decodeHtmlText(htmlText.toString()));
            webview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } catch (Exception ignored) {}
    }

    /**
     * Applies the settings, including the stored font size, and ContentWebViewClient before
     * loading, so link taps and onPageFinished come back to this fragment. The HTML passes through
     * Utils.getTextColor and is loaded as UTF-8 text/html; onPageFinished is what reveals the
     * content.
     */
    private void setWebViewWithBreakOnAd(String htmlText) {
        try {
            initWebView(webview);
            webview.setWebViewClient(new ContentWebViewClient());
            webview.loadDataWithBaseURL("", Utils.getTextColor(htmlText), "text/html", "UTF-8", null);
            webview.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {}
    }

    /**
     * Only changeFontSize has an effect: a popup anchored on that toolbar item offers three sizes,
     * stored as 16, 24 or 32 through Utils.SetFontSize, and a new NOTIFICATION_DETAIL_LOAD then
     * reloads the article so initWebView applies the size. Every item returns true and so counts
     * as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        try{

            if (item.getItemId() == R.id.changeFontSize)
            {
                View view = getActivity().findViewById(R.id.changeFontSize);
                PopupMenu popup =new PopupMenu(getContext(),view);
                popup.inflate(R.menu.change_font_menu);
                Menu menu = popup.getMenu();
                menu.getItem(0);
                menu.getItem(1);
                menu.getItem(2);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String fontSizeLabel = "";

                        switch (item.getItemId()) {
                            case R.id.defaultSize:
                                Utils.SetFontSize(getContext(), 16);
                                fontSizeLabel = "Default";
                                break;
                            case R.id.mediumSize:
                                Utils.SetFontSize(getContext(), 24);
                                fontSizeLabel = "Medium";

                                break;
                            case R.id.largeSize:
                                Utils.SetFontSize(getContext(), 32);
                                fontSizeLabel = "Large";
                                break;
                        }

                        // Reloading the detail with the new font size
                        progressCommonLayout.setVisibility(View.VISIBLE);
                        NotifDetailBackgroundThread mNetworkThread = new NotifDetailBackgroundThread(NOTIFICATION_DETAIL_LOAD);
                        mNetworkThread.start();

                        AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.CHANGE_FONT, fontSizeLabel);
                        return false;
                    }
                });
                popup.show();

            }

        } catch (Exception ignored){}
        return true;
    }

    /**
     * When another article has become the running TTS item, for example after play was pressed on
     * a different article, this page's button goes back to play.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{

            if(CommonDataWrapper.getInstance().getCurrentRunningNewsId()!=notifId) {
                isAudioPlaying = false;
                playAudioBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_btn), null, null, null);
                playAudioBtn.setText(getString(R.string.play_audio));
            }
        }
        catch (Exception ignored){}
    }

    /**
     * Connects the App Indexing client and, once the article is loaded, starts a view action using
     * the description as text plus the web and app deep links from DeepLinkManager. If the article
     * has not loaded yet, no action starts until a later onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        try{
            googleApiClient.connect();
            if(notificationInfo!=null) {
                viewAction = Action.newAction(
                        Action.TYPE_VIEW,
                        String.valueOf(Html.fromHtml(notificationInfo.getDescription())),
                        DeepLinkManager.getNotificationWebUri(mContext, notificationInfo.getTitle(), notificationInfo.getNotificationType(), notifId),
                        DeepLinkManager.getNotificationAppUri(mContext, notificationInfo.getTitle(), notificationInfo.getNotificationType(), notifId));
                AppIndex.AppIndexApi.start(googleApiClient, viewAction);
            }
        }
        catch (Exception ignored){}
    }

    /**
     * Ends the view action started in onStart, if any, and clears it so the next onStart begins a
     * fresh one, then disconnects the client.
     */
    @Override
    public void onStop() {
        try{
            if(viewAction!=null) {
                AppIndex.AppIndexApi.end(googleApiClient, viewAction);
                viewAction = null;
            }
            googleApiClient.disconnect();
        }
        catch (Exception ignored){}
        super.onStop();
    }

    /**
     * Opens RecommendedWebViewActivity, clearing activities above it, for the article in
     * recommendedNotificationId and recommendedNotificationType. Group, key name, the
     * recommendation flag, isPlayable and a source marking the detail screen are forwarded. Card
     * listeners set the two ids immediately before calling this.
     */
    public void openRecommendedArticle()
    {

        try {
            Intent openNotification = new Intent(mContext, RecommendedWebViewActivity.class);
            openNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openNotification.putExtra("notification_id", recommendedNotificationId);
            openNotification.putExtra("notification_group", notificationGroup);
            openNotification.putExtra("notification_type", recommendedNotificationType);
            openNotification.putExtra("notification_key_name", notificationKeyName);
            openNotification.putExtra("is_recommendation_available", isRecommendationAvailable);
            openNotification.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATION_DETAIL);
            openNotification.putExtra("bucketType", "template_v2");
            openNotification.putExtra("isPlayable", isPlayable);
            startActivity(openNotification);
            AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.RECOMMENDED, analyticsAction);

        }
        catch (Exception ignored){}

    }

    /**
     * Creates a receiver and registers it with the local broadcast manager for "stop_audio". On
     * that action the button returns to play and the running news id becomes -1, which differs
     * from notifId, so onResume and onCreateView also show play.
     */
    public void registerReceiver(){
        try {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("stop_audio")) {
                        try {
                            isAudioPlaying = false;
                            playAudioBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_btn), null, null, null);
                            playAudioBtn.setText(getString(R.string.play_audio));
                            CommonDataWrapper.getInstance().setCurrentRunningNewsId(-1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(OTMainAPI.context).registerReceiver(broadcastReceiver, new IntentFilter("stop_audio"));

        }
        catch (Exception ignored){

        }
    }

    /**
     * Every call, whether the page becomes visible or hidden, starts a thread that marks notifId
     * as read through NotificationsCommon.setReadStatusForArticle, keeping that work off the main
     * thread.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                NotificationsCommon.setReadStatusForArticle(mContext,notifId);
            }
        });
        thread.start();
    }

    /**
     * Keeps the article itself inside the WebView, sends web links out to a browser tab, and
     * reveals the page once it has rendered.
     */
    public class ContentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlData) {

            // Only absolute http and https links leave the WebView; anything else, such as a
            // mailto: link, returns false so the WebView handles it itself.
            if (urlData != null && (urlData.startsWith("http://") || urlData.startsWith("https://"))) {
                // handling url parsing exceptions
                try {
                    URI uri = new URI(urlData);

                    // A tracking parameter is appended to the raw query: a query of b=1 becomes
                    // b=1&utm_source=android_app, and no query becomes utm_source=android_app. An
                    // existing utm_source parameter is not replaced, so it then appears twice.
                    String query = uri.getRawQuery();
                    if (query != null)
                        query = query + "&" + "utm_source=android_app";
                    else
                        query = "utm_source=android_app";

                    // Rebuilt through android.net.Uri so the encoded query replaces the old one
                    // while scheme, host, path and fragment stay. Malformed input makes
                    // java.net.URI throw URISyntaxException, and the catch turns that into a
                    // consumed tap with nothing opened.
                    uri = new URI(Uri.parse(urlData).buildUpon().encodedQuery(query).build().toString());

                    urlData = String.valueOf(uri);

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(urlData)));
                    Bundle extras = new Bundle();
                    extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
                    //Adding color to custom tab
                    intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, ContextCompat.getColor(mContext, R.color.toolbarPrimary));
                    intent.putExtra(KEY_CUSTOM_TABS_MENU_TITLE, "StudyApp");
                    intent.putExtra(KEY_CUSTOM_TABS_CLOSE_BUTTON,
                            BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_left));

                    //Adding share button to customTabs
                    ArrayList<Bundle> menuItems = new ArrayList<>();
                    // Share item: a broadcast PendingIntent to ChromeCustomReceiver with request
                    // code 0 and the flags from CommonUtils.getPendingIntentFlag.
                    Intent shareIntent = new Intent(mContext, ChromeCustomReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(IxsaNoApp.getCustomAppContext(),
                            0, shareIntent, CommonUtils.getPendingIntentFlag());
                    Bundle shareBundle = new Bundle();
                    shareBundle.putString(KEY_CUSTOM_TABS_MENU_TITLE,
                            mContext.getResources().getString(R.string.share));
                    shareBundle.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, pendingIntent);
                    menuItems.add(shareBundle);
                    try {
                        intent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);
                    } catch (Exception ignored) {

                    }

                    //Adding home button to customTabs
                    Intent homeIntent = new Intent(mContext, NewHomeActivity.class);
                    // Home item: an activity PendingIntent opening NewHomeActivity with the same
                    // request code and flags.
                    PendingIntent homePendingIntent = PendingIntent.getActivity(IxsaNoApp.getCustomAppContext(),
                            0, homeIntent, CommonUtils.getPendingIntentFlag());
                    Bundle homeBundle = new Bundle();
                    homeBundle.putString(KEY_CUSTOM_TABS_MENU_TITLE,
                            mContext.getResources().getString(R.string.home));
                    try {
                        homeBundle.putParcelable(KEY_CUSTOM_TABS_PENDING_INTENT, homePendingIntent);
                    } catch (Exception ignored) {

                    }
                    menuItems.add(homeBundle);
                    // The list is put again after the home item is added; the later put replaces
                    // the earlier one, so the browser receives share followed by home.
                    intent.putParcelableArrayListExtra(EXTRA_CUSTOM_TABS_MENU_ITEMS, menuItems);

                    intent.putExtras(extras);

                    // Begin the intent activity
                    mContext.startActivity(intent);
                } catch (URISyntaxException e) {
                    return true;
                }
                return true;

                // otherwise let the WebView handle it
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }

        /**
         * Swaps the progress layout for the scroll content once the HTML has rendered, refreshes
         * both bookmark icons from the article's flag while attached, and configures the product
         * button. It runs after every load, including font-size reloads.
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {

            int position = NotifWebViewFragmentForNews.this.position;

            progressCommonLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);


            if (isAdded())
            {
                new DynamicCardsUtils(mContext).changeBookmarkStatus(notificationInfo.getIsAlreadyLiked(), bookmarkTop);
                new DynamicCardsUtils(mContext).changeBookmarkStatus(notificationInfo.getIsAlreadyLiked(), bookmarkBottom);

            }

            showOpenBtn();


            try {
                notificationInfo.getNotificationType();
            } catch (Exception ignored) {}

        }
    }

    /**
     * Configures the button under the article from its type and the product id in its URL.
     * Articles without an app URL hide it and return before any click listener is attached. For
     * test series, live test series, question bank and ebook types the label depends on state:
     * online with the product missing locally shows get-it-now and starts a THREAD_PRODUCT_SYNC
     * worker; otherwise a subscribed user (for live tests, a registered one) sees a type-specific
     * open label, and others see get-it-now.
     */
    public void showOpenBtn(){

        if (notificationInfo.getNotificationAppUrl() == null || notificationInfo.getNotificationAppUrl().isEmpty())
        {

            btn_open.setVisibility(View.GONE);
            return;
        }
        if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION)
        {

            btn_open.setVisibility(View.VISIBLE);


            int productId = notificationInfo.getProductIdFromUrl();
            if (NetworkCommon.IsConnected(mContext) && !ProductCommon.isProductExist(mContext, productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_it_now)));
                NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_PRODUCT_SYNC);
                notificationThread.start();
            } else if (MockTestCommon.GetProductSubscribtionStatus(mContext, productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.see_mock_tests)));

            } else {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_it_now)));
            }

        }
        else if (notificationInfo.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {

            btn_open.setVisibility(View.VISIBLE);


            int productId = notificationInfo.getProductIdFromUrl();

            if (NetworkCommon.IsConnected(mContext) && !ProductCommon.isProductExist(mContext, productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_it_now)));
                NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_PRODUCT_SYNC);
                notificationThread.start();
            } else if (AITSCommon.isRegisterForAITS(AccountCommon.GetCustomerId(mContext), productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.see_live_test)));
            } else {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.register_for_test_series)));

            }

            try {
                // Live test details for the product are read here on the main thread; an
                // OTException leaves aitsInfo and studentAITSData unchanged.
                aitsInfo = AllIndiaTestInfo.getAitsInfo(mContext, productId);
                studentAITSData = StudentAITSData.GetStudentAITSData(mContext, productId);

            } catch (OTException e) {

            }

        } else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {

            btn_open.setVisibility(View.VISIBLE);


            int productId = notificationInfo.getProductIdFromUrl();

            if (NetworkCommon.IsConnected(mContext) && !ProductCommon.isProductExist(mContext, productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_it_now)));
                NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_PRODUCT_SYNC);
                notificationThread.start();
            } else if (MockTestCommon.GetProductSubscribtionStatus(mContext, productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.read_question_bank)));

            } else {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_it_now)));
            }

        }
        else if (notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION)
        {

            btn_open.setVisibility(View.VISIBLE);


            int productId = notificationInfo.getProductIdFromUrl();

            if (NetworkCommon.IsConnected(mContext) && !ProductCommon.isProductExist(mContext, productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_it_now)));
                NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_PRODUCT_SYNC);
                notificationThread.start();
            } else if (MockTestCommon.GetProductSubscribtionStatus(mContext, productId)) {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.read_ebook)));

            } else {
                btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_it_now)));
            }

        }

        else if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION)
        {
            btn_open.setVisibility(View.VISIBLE);
            btn_open.setText(Html.fromHtml(mContext.getResources().getString(R.string.update_it_now)));

        }
        else if (notificationInfo.getNotificationType() == 0 ||
                notificationInfo.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
            // Type 0, individual notifications and every type not handled above hide the button,
            // though the listener below is still attached.
            btn_open.setVisibility(View.GONE);
        } else {
            btn_open.setVisibility(View.GONE);
        }

        // Offline, a tap only shows the no-internet snackbar. Online, an update notification opens
        // this app's store listing through the market: scheme and falls back to the web store page
        // when no app handles that scheme; every other type only hides the button. Both online
        // paths record the BTN_OPEN custom event and a GO_TO_PRODUCT event.
        btn_open.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try {
                    if (NetworkCommon.IsConnected(mContext)) {
                        if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                            final String appName = mContext.getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + appName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id="
                                                + appName)));
                            }
                        } else {
                            btn_open.setVisibility(View.GONE);
                        }
                        recordForAnalyticsEvent(BTN_OPEN);

                        AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.NOTIFICATION_Detail, AnalyticsConstants.GO_TO_PRODUCT, analyticsAction);

                    } else {
                        UICommon.showSnackBarForNoInternet(mContext, viewFragment);
                    }
                }
                catch (Exception ignored){

                }
            }
        });

    }

    /**
     * Draws one card for rowitemAllArticles at nextArticlePosition, only when recommendations are
     * enabled and the index is above 0. The card is inflated from whichever concrete host mContext
     * is. A tap re-checks the list and hides the area if the row is missing; otherwise it stores
     * that row's id and type and opens the row as a recommended article.
     */
    public void showNextArticle() {

        try {
            next_article_ll.removeAllViews();

            if (isRecommendationAvailable) {
                if (nextArticlePosition > 0) {

                    recentlyPublishedText.setVisibility(View.VISIBLE);

                    View view = null;
                    if (mContext instanceof NotificationWebViewActivity) {
                        view = ((NotificationWebViewActivity) mContext).getLayoutInflater().inflate(R.layout.next_article_card_new, null);
                    } else {
                        view = ((RecommendedWebViewActivity) mContext).getLayoutInflater().inflate(R.layout.next_article_card_new, null);
                    }

                    cardQuestion_tv = (TextView) view.findViewById(R.id.cardQuestion);
                    cardTime_tv = (TextView) view.findViewById(R.id.card_time);
                    cardView = (CardView) view.findViewById(R.id.homepageListItemCardView);
                    String spanned = rowitemAllArticles.get(nextArticlePosition).getTitle();

                    cardQuestion_tv.setText(Html.fromHtml(spanned));
                    cardTime_tv.setText(NotificationsCommon.convertTime(rowitemAllArticles.get(nextArticlePosition).getNotificationDtime()));

                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (rowitemAllArticles == null || rowitemAllArticles.size() <= 0 || rowitemAllArticles.get(nextArticlePosition) == null) {
                                next_article_ll.setVisibility(View.GONE);
                                return;
                            } else {
                                int notifId = rowitemAllArticles.get(nextArticlePosition).getNotificationId();
                                recommendedNotificationId = notifId;
                                recommendedNotificationType = rowitemAllArticles.get(nextArticlePosition).getNotificationType();
                            }

                            openRecommendedArticle();

                        }
                    });
                    next_article_ll.addView(view);
                }
            }
        }
        catch (Exception ignored){

        }

    }

    /**
     * Rebuilds next_article_ll with one card per recommended article, each with its own bookmark
     * and share buttons, image, relative time and title; tapping a card opens that article through
     * openRecommendedArticle. Each card's bookmark button is registered with ClicksSingleton under
     * its article's id.
     */
    public void showRecommendedArticle() {

        try {
            if(next_article_ll.getChildCount()>0){
                next_article_ll.removeAllViews();
            }

            recentlyPublishedText.setVisibility(View.VISIBLE);

            for (final NotificationInfo article : recommendedArticles) {

                View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.next_article_card_new, null);

                cardQuestion_tv = (TextView) view.findViewById(R.id.cardQuestion);
                cardTime_tv = (TextView) view.findViewById(R.id.card_time);
                cardView = (CardView) view.findViewById(R.id.homepageListItemCardView);
                TextView recomShareBtn = (TextView) view.findViewById(R.id.recomShareBtn);
                final TextView recomBookamrkBtn = (TextView) view.findViewById(R.id.recomBookamrkBtn);
                ImageView image_recom_article = (ImageView)view.findViewById(R.id.imageRecomArticle);
                ClicksSingleton.getInstance().setBookmarkTV(article.getId(),recomBookamrkBtn);

                // The value saved in preferences for this id wins whenever it is not -1 and is
                // copied onto the article. For example, an article whose own flag is 0 but whose
                // saved value is 1 shows as bookmarked; without a saved value the article's own
                // flag is used.
                if (OTPreferenceManager.instance().isNotificationBookmarked(article.getId()) != -1) {
                    new DynamicCardsUtils(mContext).changeBookmarkStatus(OTPreferenceManager.instance().isNotificationBookmarked(article.getId()), recomBookamrkBtn);
                    article.setIsAlreadyLiked(OTPreferenceManager.instance().isNotificationBookmarked(article.getId()));
                } else {
                    new DynamicCardsUtils(mContext).changeBookmarkStatus(article.getIsAlreadyLiked(), recomBookamrkBtn);
                }

                recomBookamrkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same toggle as the main bookmark buttons, keyed by the article's id, but
                        // without analytics, ArticlesRecorder or NotificationsSingleton updates.
                        if (AccountCommon.IsLoggedIn(mContext)) {
                            // if not already liked
                            // try to update the value to 1 into notification localDB and send activity to server
                            int likeStatus;
                            if (article.getIsAlreadyLiked() == 0) {
                                likeStatus = 1;
                                NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_BOOKMARK,
                                        article.getNotificationLikes(), likeStatus, article.getId());
                                notificationThread.start();

                                article.setIsAlreadyLiked(1);

                                OTPreferenceManager.instance().setBookmarkItemCount(true, 1, getActivity().getApplicationContext());

                            }
                            // if already liked
                            // try to update the value to 0 into notification localDB and send activity to server
                            else {
                                likeStatus = 0;
                                NotifDetailBackgroundThread notificationThread = new NotifDetailBackgroundThread(THREAD_BOOKMARK,
                                        article.getNotificationLikes(), likeStatus, article.getId());
                                notificationThread.start();

                                article.setIsAlreadyLiked(0);

                                OTPreferenceManager.instance().setBookmarkItemCount(true, -1, getActivity().getApplicationContext());

                            }

                            OTPreferenceManager.instance().setNotificationBookmark(article.getId(),likeStatus);
                            //handle the tv bookmark change
                            ClicksSingleton.getInstance().handleBookmarkTV(article.getId(),recomBookamrkBtn);

                            new DynamicCardsUtils(mContext).changeBookmarkStatus(article.getIsAlreadyLiked(), recomBookamrkBtn);



                        } else {
                            UICommon.showLoginDialog(mContext, notificationGroup,"",0,LoginConstants.NotificationListActivityTracking);
                        }
                    }
                });

                recomShareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Product types share the product; any other type shares the title and id
                        // through shareNotification, without the image URL the main share buttons
                        // attach.
                        if (article.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                            NavigationCommon.shareProduct((NotificationWebViewActivity) mContext,
                                    ProductCommon.GetProductNameFromProductId(mContext,article.getProductIdFromUrl() ),
                                    62,article.getProductIdFromUrl());
                        }
                        else if (article.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION)
                        {
                            NavigationCommon.shareProduct((NotificationWebViewActivity) mContext,
                                    ProductCommon.GetProductNameFromProductId(mContext,article.getProductIdFromUrl() ),
                                    61,article.getProductIdFromUrl());
                        }
                        else if (article.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION)
                        {
                            NavigationCommon.shareProduct((NotificationWebViewActivity) mContext,
                                    ProductCommon.GetProductNameFromProductId(mContext,article.getProductIdFromUrl() ),
                                    63,article.getProductIdFromUrl());
                        }

                        else
                        {
                            NavigationCommon.shareNotification((NotificationWebViewActivity) mContext, Html.fromHtml(article.getTitle()).toString(), article.getId(), article.getNotificationType());

                        }
                    }
                });

                // Recommendation images use the product-page placeholder while loading and on
                // error; an article without an image file keeps whatever the layout shows.
                if (article.getNotification_image() != null && !article.getNotification_image().equalsIgnoreCase("")) {
                    Picasso.with(getContext())
                            .load(AppConstants.getDownloadCdnUrl()+"images/notification/"+article.getNotification_image())
                            .placeholder(R.drawable.product_page_placeholder)
                            .error(R.drawable.product_page_placeholder)
                            .into(image_recom_article, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
                cardTime_tv.setText(DateTimeHelper.getRelativeTimeSpanString(getContext(), article.getNotificationTime(), System.currentTimeMillis()));
                String spanned = article.getTitle();

                cardQuestion_tv.setText(Html.fromHtml(spanned));

                view.setId(view.getId());
                cardView.setId(view.getId());

                // Captures this card's article, so each card opens its own article rather than the
                // last one drawn.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recommendedNotificationId = article.getId();
                        recommendedNotificationType = article.getNotificationType();
                        openRecommendedArticle();
                    }
                });

                next_article_ll.addView(view);

            }
        }
        catch (Exception ignored){

        }
    }

    /**
     * Shows the two-button card. Each button restarts NewHomeActivity as a new task with
     * everything above it cleared, flagged is_from_ca with a tag_id of 5 or 6, and then finishes
     * the host activity.
     */
    private void showDefaultCard() {

        llDoubleButtonLayout.setVisibility(View.VISIBLE);
        llPracticeCard.setVisibility(View.GONE);
        cvNextActivity.setVisibility(View.GONE);

        tvStartPracticing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NewHomeActivity.class);
                i.putExtra("is_from_ca", true);
                i.putExtra("tag_id", 5);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getActivity().finish();
            }
        });

        tvTakeTestNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), NewHomeActivity.class);
                i.putExtra("is_from_ca", true);
                i.putExtra("tag_id", 6);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getActivity().finish();
            }
        });
    }

    /**
     * Shows the card for the test passed in the arguments. productId comes from the default
     * product of the user's selected exam, not from the test row, and the start button opens
     * NewTestListActivity for that product. The info line reads, for 25 questions and 30 minutes,
     * "25 <questions> | 30 Mins", with " | 50 " appended only when total marks is above 0, as for
     * 50 marks.
     */
    private void showNextActivityCard(TestRowItem item) {

        llDoubleButtonLayout.setVisibility(View.GONE);
        llPracticeCard.setVisibility(View.GONE);
        cvNextActivity.setVisibility(View.VISIBLE);

        productId = CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(getActivity()));

        tvHeaderDynamicCards.setTextColor(getResources().getColor(R.color.white));
        tvHeaderDynamicCards.setText(item.getTestName());


        String time = item.getNum_questions() + " " + getString(R.string.questions) + " | " + item.getTime_duration() + " Mins";
        if(item.getTotalMarks() > 0){
            time = time + " | " + item.getTotalMarks()+" ";
        }
        tvActivityInfo.setText(time);

        tvStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(),NewTestListActivity.class);
                i.putExtra(IntentConstants.PRODUCT_ID, productId);
                startActivity(i);

            }
        });


    }

    /**
     * Long red snackbar on scrollView with a close action that dismisses it if it is still
     * showing.
     */
    private void showSnackBarCustom(String message) {
        final Snackbar snackbar = Snackbar.make(scrollView, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightred));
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
     * Same style with a retry action. With a ProductDownloadInfo it replaces any open download
     * dialog with a new one from AITsUtils.downloadDialog, handing over this fragment's bus, the
     * mock test id and productId, so the outcome can arrive through onEventMainThread; without one
     * the action only dismisses the snackbar.
     */
    private void showSnackBarRetryButton(String message, final ProductDownloadInfo pdi) {
        final Snackbar snackbar = Snackbar.make(scrollView, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(pdi!=null) {
                        //remove progress dialog
                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV= AITsUtils.downloadDialog(getActivity(),pdi.mockTestId,eventBus,0,productId,false);
                    }
                    else {
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                }
                catch (Exception ignored){

                }

            }
        });
        snackbar.show();
    }

    /**
     * Shows the practice card for a tag: the header is the tag name, start opens
     * PracticeQBankListActivity with tag_id, and the info line joins the counts with two string
     * resources. For 12 read of 40 it reads "12 <of> 40 <question_attempted>". Any exception
     * leaves the card partly filled.
     */
    private void showpracticeCard(final PracticeTabLocalTagData practiceTabLocalTagData, final int tag_id) {

        try {
            llPracticeCard.setVisibility(View.VISIBLE);
            llDoubleButtonLayout.setVisibility(View.GONE);
            cvNextActivity.setVisibility(View.GONE);

            tvHeaderDynamicCardsPractice.setText(practiceTabLocalTagData.getTagName());

            tvStartTestPractice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), PracticeQBankListActivity.class);
                    i.putExtra(IntentConstants.TAG_ID, tag_id);

                    getActivity().startActivity(i);

                }
            });

            String s = getActivity().getString(R.string.of);

            tvInfo.setText(practiceTabLocalTagData.getTotalReadQuestion() + " " + s + " " + practiceTabLocalTagData.getTotalQuestion() + " " + getActivity().getString(R.string.question_attempted));
        }
        catch (Exception ignored){

        }

    }


    // Background thread for local DB and server requests

    public class NotifDetailBackgroundThread extends Thread {

        /**
         * Bookmark data used only by THREAD_BOOKMARK, which receives it from the four-argument
         * constructor. NOTIFICATION_DETAIL_LOAD overwrites notificationId with the id it loads,
         * and ARTICLE_TO_QUESTION_LOAD reads notificationId.
         */
        public int actionCode;
        public int notificationLikes;
        public int likeStatus;
        public int notificationId;

        /**
         * Single-argument form for actions that need no bookmark data.
         */
        public NotifDetailBackgroundThread(int actionCode) {
            this.actionCode = actionCode;
        }

        public NotifDetailBackgroundThread(
                int actionCode,
                int notificationLikes,
                int likeStatus,
                int notificationId
        ) {
            this.actionCode = actionCode;
            this.notificationLikes = notificationLikes;
            this.likeStatus = likeStatus;
            this.notificationId = notificationId;
        }

        /**
         * Runs one action per thread object, chosen by actionCode. Each case reads and writes the
         * fragment's fields directly and, where it reports back, does so by posting to the
         * fragment's bus. Exceptions outside the load case's own catch are dropped, and that
         * action then ends without posting anything.
         */
        @Override
        public void run() {
            super.run();
            try {
                switch (actionCode) {

                    case NOTIFICATION_DETAIL_LOAD: {

                        try {
                            // The article comes from the swipe list at position, not from notifId.
                            // It is assigned to the fragment field before any post, so the
                            // main-thread handler sees it. A missing list or an index out of range
                            // throws into the catch below, which reports it; nothing is posted and
                            // the progress layout stays.
                            notificationId = notifIdListForSwipe.get(position);
                            notificationInfo = NotificationsCommon.getNotificationDetail(mContext, notificationId);

                            //If description is available
                            if (notificationInfo != null && notificationInfo.getDescription() != null &&
                                    !notificationInfo.getDescription().equals("")) {

                                // DETAIL_FETCHED goes out before recommendations are gathered, so
                                // the article renders without waiting for them;
                                // loadRecommendations then runs on this worker and posts its own
                                // event.
                                eventBus.post(new EventBusContext(DETAIL_FETCHED));
                                loadRecommendations();

                            } else {
                                //If data is not available then fetch it from cdn
                                if (NetworkCommon.IsConnected(mContext)) {
                                    // When the body is missing and a network is available, the
                                    // description is synced from the CDN into the local store and
                                    // read again. DETAIL_FETCHED and loadRecommendations follow
                                    // whether or not that produced a description, and the handler
                                    // shows the no-data screen for an empty one. Offline, only
                                    // NO_INTERNET is posted and no recommendations are loaded.
                                    new SendToNewApi(mContext).SyncNotificationDescriptionFromCDN(notificationId);
                                    notificationInfo = NotificationsCommon.getNotificationDetail(mContext, notificationId);

                                    if (notificationInfo != null && notificationInfo.getDescription() != null &&
                                            !notificationInfo.getDescription().equals("")) {

                                        eventBus.post(new EventBusContext(DETAIL_FETCHED));
                                        loadRecommendations();
                                    } else {

                                        //load the webpage now + flow to call recommendation
                                        eventBus.post(new EventBusContext(DETAIL_FETCHED));
                                        loadRecommendations();
                                    }
                                } else {
                                    eventBus.post(new EventBusContext(NO_INTERNET));
                                }
                            }
                        } catch (Exception e) {
                            try
                            {
                                DebugHandler.ReportException(mContext, e);
                            }
                            catch (Exception ignored) {
                            }
                        }

                        break;
                    }

                    // Uses questions stored locally for the article when there are some. An empty
                    // local list triggers a server fetch when online, stores the count in asize,
                    // posts the UI event and then saves the response locally. A null local list
                    // posts nothing.
                    case ARTICLE_TO_QUESTION_LOAD: {

                        // responsible to get the Questions for a Notification
                        questionData = ArticleToQuestionCommon.getQuestionForArticle(notificationId);
                        // fetching data from server
                        if (questionData != null && questionData.size() == 0) {
                            if (NetworkCommon.IsConnected(mContext)) {
                                SendToNewApi sendToNewApi = new SendToNewApi(
                                        mContext);
                                articleQuestionResponseData = sendToNewApi
                                        .syncArticleToQuestion(notificationId);
                                asize = articleQuestionResponseData.getListSize();
                            }
                            eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                            // DB Insertion Process for Article Question
                            ArticleToQuestionCommon.insertArticleQuestionsInDb(
                                    articleQuestionResponseData, notificationId);
                        }
                        else if (questionData != null) {
                            asize = questionData.size();
                            articleQuestionResponseData.setQuestions(questionData);
                            articleQuestionResponseData.setListSize(asize);
                            eventBus.post(new EventBusContext(ARTICLE_TO_QUESTION_POST_LOAD));
                        }

                        break;

                    }

                    // Loads recommendations and then posts THREAD_PURPOSE_LOAD_RECOMMENDED.
                    // loadRecommendations itself also posts EB_POST_RECOMMENDED_DATA_LOAD, unless
                    // it returned early on an already filled list.
                    case THREAD_PURPOSE_LOAD_RECOMMENDED: {
                        loadRecommendations();
                        eventBus.post(new EventBusContext(THREAD_PURPOSE_LOAD_RECOMMENDED));
                        break;
                    }

                    // Refreshes product info for the id in the article's URL; showOpenBtn starts
                    // this when that product is missing locally. Nothing is posted, so the button
                    // label is not redrawn when the sync finishes.
                    case THREAD_PRODUCT_SYNC: {
                        int currentProductId = notificationInfo.getProductIdFromUrl();
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(currentProductId);
                        SendToNewApi sendToNewApi = new SendToNewApi(mContext);
                        sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
                        break;
                    }

                    // The new bookmark status is written to the local DB before it is sent to the
                    // server, so the local state is already in place if the server request then
                    // throws.
                    case THREAD_BOOKMARK: {
                        NotificationsCommon notificationsCommon = new NotificationsCommon(mContext);
                        // updating the like value in local DB
                        notificationsCommon.updateNotificationLike(mContext, notificationLikes, likeStatus, notificationId);

                        // Sending the bookmark status to the server
                        SendToNewApi sendToNewApi = new SendToNewApi(mContext);
                        sendToNewApi.ChangeLikeStatusNotification(notificationId, 7, likeStatus, notificationLikes);
                        break;
                    }

                }

            } catch (Exception ignored) {
            }
        }

    }

}
