/*
 * Shows the analysis screen for one attempted test. A CalculateBenchMarkingThread worker loads the
 * user's attempt profile, the profile of all takers of the test, the toppers, the next test and
 * the feedback format, from the local store or the network. It writes them into shared fields
 * (userProfile, attemptData, attemptKey, mockTestProfile, toppersData, testRowItem,
 * productFeedback) and posts action codes on a private EventBus. onEventMainThread receives each
 * code on the main thread and appends the matching card to dynamicLyt, so handleIntent must fill
 * the ids before the first LOAD_DATA thread starts, and the card drawers read only what the worker
 * has already stored. Solution and reattempt actions open another screen only for a downloaded
 * test; otherwise a download dialog reports back through the same EventBus.
 */
package com.ixsano.benchmarking;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import events.EventBusPoster;
import commonutil.FeedbackCardsAccessor;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.aitsRevamp.utils.WrappingViewPager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.mocktestplayer.MockTestPlayerSolutionActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.performance.ResultPieChartSingle;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EngagementCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.TestTopperData;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.ui.CircleTransform;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.MyBounceInterpolator;
import com.ixsano.utils.Utils;
import com.ixsano.utils.indicator.AVLoadingIndicatorView;
import com.ixsano.view.rowitems.TestRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import access.AccessCheck;

/**
 * Four URI patterns route to this screen. The {id} path segment arrives in the intent extras,
 * where handleIntent reads it through DeepLinkConstants.ID and parses it into productId, but only
 * when the is_deep_link_flag extra is true.
 */
@DeepLink({
        "inapp://app.example/result/{id}",
        "https://app.example/result/{id}",
        "inapp://app.example/account/{id}",
        "https://app.example/account/{id}"
})
public class BenchmarkingActivity extends CommonBaseActivity
{
    // Constants
    private static final int LOAD_DATA                      = 100;
    // Codes 100 to 107 and 109 serve two roles. They are the request types given to
    // CalculateBenchMarkingThread, and they are the action codes the worker posts in
    // EventBusContext for onEventMainThread to branch on. They must stay distinct from each other
    // and from 66 and 67, which onEventMainThread reads as download outcomes.
    private static final int DRAW_TOPPERS_DATA              = 101;
    private static final int DRAW_NEXT_ACTIVITY_CARD        = 102;
    private static final int DRAW_MY_PURCHASE_CARD          = 103;
    // Posted when no user profile can be found or when the LOAD_DATA block throws. The main thread
    // then shows the no-data layout, whose retry button starts a fresh LOAD_DATA thread.
    private static final int ERROR                          = 104;
    private static final int REFRESH_RANK                   = 105;
    // Posted only when no stored feedback exists for this test and language and a feedback format
    // with cards for langId was found.
    private static final int DRAW_FEEDBACK_CARD             = 106;
    // Runs only the feedback persist-and-upload branch of the worker and returns before the
    // profile save. It is started from the last feedback page and from onDestroy.
    private static final int SAVE_AND_SEND_FEEDBACK         = 107;
    // Request code for the share chooser. onActivityResult matches it to undo the view changes
    // made for the screenshot.
    private static final int INTENT_SHARE_CARD              = 109;
    // Section id 0 is sent to the solution screen to mean all sections. It differs from the -1 key
    // used for the "All" entry inside an attempt's section map.
    private static final int ALL_SECTION_ID                 = 0;
    // These four values are the filter_type sent to the solution screen and also the tab index
    // kept in currentSelectedTabSectionalAnalysis. The skipped-question bar and label send
    // TIME_SPENT (3) as their filter.
    public static final int TOTAL_MARKS                    = 0;
    public static final int CORRECT_MARKS                  = 1;
    public static final int WRONG_MARKS                    = 2;
    public static final int TIME_SPENT                     = 3;

    // Starts empty. It is filled from the intent extra or looked up by the worker. While it stays
    // empty, the toolbar falls back to the generic test-analysis title.
    public String mockTestName = "";
    // Key of the shown attempt in userProfile's attempt map. drawOverallAnalysisCard and
    // changeAttemptDialog parse keys with Long.parseLong and format them as dates, so the keys are
    // expected to be numeric timestamps.
    public String attemptKey;
    // Index into the attempt map's key order. -1 makes the next LOAD_DATA pick the last key;
    // changeAttemptDialog writes the index of the attempt the user chose.
    public int selectedAttemptPosition = -1;
    // Language id looked up from productId at the start of each LOAD_DATA. Every store and network
    // call on this screen is keyed by it.
    public int langId;
    // Leaderboard holder read by drawTopPerformersCard and checkIfUserIsATopper. It stays null
    // until stored or fetched toppers exist.
    public ResponseData toppersData;
    // Live test attempts counted by the paywall checks. The list is created empty in onCreate, and
    // a failed reload keeps the previous list.
    public LinkedList<AitsListRowItemModel> aitsAttemptedExamList;
    // The attempt being displayed. The worker takes it from userProfile, fills in a missing rank
    // and good/bad sections, and writes it back under attemptKey at the end of run().
    public AttemptData attemptData;

    // Layouts
    private LinearLayout dynamicLyt;
    // The views below are re-bound each time drawOverallAnalysisCard builds a card, so they always
    // point into the latest overall card.
    private RelativeLayout rLHeader;
    // Hidden strips that become visible only while the overall card is captured for sharing.
    // onActivityResult hides them again.
    private LinearLayout llUpper, llLower;
    private LinearLayout llBottomBar;
    private LinearLayout progressLayout;
    private RelativeLayout topLayout;
    private LinearLayout noDataLayout;
    // currentAttempt shows the attempt date, changeAttempt opens the attempt chooser, and
    // refreshBtn starts a REFRESH_RANK thread.
    public TextView currentAttempt, changeAttempt, refreshBtn;
    private TextView cta_header_dynamic_cards_share;
    public TextView noEnoughData;
    // Rank text and its loading indicator. The refresh click swaps them, and drawRank swaps them
    // back.
    public TextView rank;
    public AVLoadingIndicatorView indicatorRank;
    private BenchmarkingDialogFragment benchmarkingDialogFragment;
    // Next test in the same series, set by the worker. When it is non-null, the first back press
    // shows it in a dialog instead of leaving.
    private TestRowItem nextActivityCard;
    private PremiumModel premiumModel;
    private PremiumModelData premiumModelData;
    // These ids come from handleIntent. -1 means absent on the normal path, and a non-positive
    // testTypeId or productId is filled from the store during LOAD_DATA.
    private int mockTestId;
    private int testTypeId;
    private int productId;
    private int liveTestId;

    private EventBus eventBus;
    // Set from an intent extra. Together with isFromFCM and is_from_ca, it makes onBackPressed
    // open the home screen before finishing.
    private boolean isOpenNotificationFromDownload;

    // True when the screen opens straight after a test run. The first LOAD_DATA then recomputes
    // the profile from the run and clears the flag, so later reloads skip that step.
    private boolean isFromTestRun = false;
    private boolean isFromFCM;
    private TestRowItem testRowItem;
    private TextView reattemptTest;
    private Button noDataRefreshBtn;
    private BroadcastReceiver broadcastReceiver;
    // Both a LOAD_DATA event and a DRAW_TOPPERS_DATA event can draw the toppers card. This flag
    // lets only the first of them add it, and each LOAD_DATA run resets it before redrawing.
    private boolean isTopPerformerDrawn = false;
    private boolean isUserATopper = false;
    private TextView tvHead, tvBelowHead, tvLearnMore;
    private ImageView ivClose;
    // The currently highlighted section chip of the sectional card. A click resets these three
    // views to the unselected style and then stores the clicked chip's views.
    public TextView selectedTextView = null;
    public LinearLayout selectedLaoyut = null;
    public ImageView selectedImageView = null;
    // The checked radio button in the attempt chooser. Its listener unchecks this one when another
    // is chosen, which keeps a single choice.
    public RadioButton selectedAttempt;
    private AlertDialog wallDialog;
    // At most one download dialog is open. Any new dialog, a download event or a failure event
    // dismisses the previous one and clears this field.
    private Dialog testDownloadDV = null;

    // coordinator layout for snake bar
    private CoordinatorLayout coordinatorLayout;
    // Feedback format and answers. The pager writes answers into it, and SAVE_AND_SEND_FEEDBACK
    // serialises it.
    private ProductFeedback productFeedback;
    private WrappingViewPager wrappingViewPager;
    // Page the feedback pager returns to when the card is redrawn. onPageSelected updates it.
    private int currentFeedbackCardPosition = 0;
    // False once stored feedback exists for this test. onEventMainThread then skips
    // DRAW_FEEDBACK_CARD.
    private boolean needToShowFeedbackCard = true;
    private View feedbackView;
    // Lets the first onPrepareOptionsMenu call pass without animating the refresh icon.
    private boolean firstLoad = true;
    // Set by the profile-update broadcast. The next onPrepareOptionsMenu bounces the refresh icon
    // and clears it.
    private boolean isMockTestProfileUpdated = false;
    // Selected sectional tab (0 marks, 1 correct, 2 wrong). It persists across section chip
    // changes, so a new section opens on the same tab.
    private int currentSelectedTabSectionalAnalysis = 0;
    // Next-activity dialog. It stays non-null after it is first shown, which makes the following
    // back press leave the screen.
    private Dialog viewDialog = null;
    private NestedScrollView scrollView;
    private MockTestProfile mockTestProfile;
    private ProgressBar progressBarHorizontal,progressBarStartTest;
    private Dialog startTestProgressDialog;
    private UserProfile userProfile;
    // Ad container, set by drawDFPCard. onDestroy uses it to tear down the ad views.
    private LinearLayout adLayout=null;

    // Handles the no-data retry button and the change-attempt link. Both are registered in
    // onCreate.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_btn: {
                // Without a connection the retry shows a snackbar and does not start a thread, so
                // the no-data layout stays up.
                if (NetworkCommon.IsConnected(this) == false) {
                    UICommon.showSnakeBar(coordinatorLayout, this);
                    break;
                }
                // Swaps the no-data layout for the full-screen loader. The loader is removed when
                // the worker's next event reaches onEventMainThread.
                showHideNoDataLayout(false);
                showHideLoading(true);
                CalculateBenchMarkingThread themeLoadThread = new CalculateBenchMarkingThread(LOAD_DATA);
                themeLoadThread.start();
                break;
            }

            // Analytics is sent after the dialog opens and inside its own try, so a tracking
            // failure cannot stop the chooser.
            case R.id.changeAttempt:
                changeAttemptDialog();
                try {
                    AnalyticsManager.sendAnalyticsEvent(this, "Benchmarking", "Change Benchmarking Analysis", "Intent");
                } catch(Exception e){
                    //do nothing
                }
                break;

            default:
                break;
        }
    }

    // Inflates the menu that holds the refresh icon, which onPrepareOptionsMenu animates and
    // onOptionsItemSelected handles.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.benchamrking_menu_common, menu);

        return super.onCreateOptionsMenu(menu);
    }

    // Binds views, reads the intent, starts the first LOAD_DATA worker and listens for profile
    // updates. Because everything runs inside one try, a failure in handleIntent skips every later
    // setup step.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_benchmarking);
        try {

            // These lookups must run before the worker starts, because the posted events draw into
            // dynamicLyt and toggle these layouts.
            this.dynamicLyt = (LinearLayout) findViewById(R.id.dynamicLyt);
            this.progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            this.currentAttempt = (TextView) findViewById(R.id.currentAttempt);
            this.changeAttempt = (TextView) findViewById(R.id.changeAttempt);
            this.progressBarHorizontal = (ProgressBar)findViewById(R.id.progressHoriz);
            this.noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
            this.topLayout = (RelativeLayout) findViewById(R.id.topLayout);
            this.noDataRefreshBtn = (Button) findViewById(R.id.continue_btn);
            this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
            this.scrollView = (NestedScrollView) findViewById(com.razorpay.R.id.scrollView);
            // The same no-data button serves as the retry button. onClick matches its id,
            // continue_btn.
            this.noDataRefreshBtn.setText(getString(R.string.try_again));
            this.noDataRefreshBtn.setOnClickListener(this);
            this.changeAttempt.setOnClickListener(this);
            this.reattemptTest = (TextView) findViewById(R.id.backup_action);
            this.reattemptTest.setText(getString(R.string.take_test));
            // Adds the underline flag to the existing paint flags rather than replacing them.
            this.reattemptTest.setPaintFlags(reattemptTest.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // A private EventBus instance means only this activity receives the worker's events
            // and the download dialog's results, which are given this bus in downloadedTest. Under
            // greenrobot EventBus's naming convention, onEventMainThread is delivered on the main
            // thread.
            this.eventBus = new EventBus();
            eventBus.register(this);

            // Get input parameters
            handleIntent();

            // The intent has been read just above, before the worker starts, because every
            // LOAD_DATA lookup is keyed by mockTestId and productId. The attempt bar stays hidden
            // until a profile with more than one attempt is known.
            showHideTopLayout(false);
            showHideLoading(true);

            // Created before the worker runs, so the paywall checks meet an empty list rather than
            // null when the live-test lookup fails.
            this.aitsAttemptedExamList = new LinkedList<>();

            // The first load runs off the main thread, and its results arrive as EventBus events.
            CalculateBenchMarkingThread themeLoadThread = new CalculateBenchMarkingThread(LOAD_DATA);
            themeLoadThread.start();

            // An intent-supplied name is shown at once; otherwise the worker looks it up and posts
            // the title itself.
            if (mockTestName != null && !mockTestName.isEmpty()) {
                setToolBarTitle(mockTestName);
            }

            // The mock_test_profile_update broadcast only raises a flag and invalidates the menu.
            // onPrepareOptionsMenu then animates the refresh icon so the user can reload.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Extract data included in the Intent
                    if (intent != null && intent.getAction() != null) {

                        if (intent.getAction().equalsIgnoreCase("mock_test_profile_update")) {
                            isMockTestProfileUpdated = true;
                            invalidateOptionsMenu();
                        }

                    }
                }
            };
            // Registered on the local broadcast manager only, and unregistered first thing in
            // onDestroy's try.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("mock_test_profile_update"));

            // Clears any result notification that may have led the user here.
            NotificationManager notificationmanager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationmanager.cancel(NotificationConstants.RESULT_PUSH_NOTIFICATION);
        }
        catch(Exception ex) {
            //do nothing
        }
    }

    // Unregisters the receiver, saves pending feedback on a new worker thread and tears down the
    // ad.
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Feedback counts as given only after a smiley pick or a positive rating. The save
            // thread then runs the SAVE_AND_SEND_FEEDBACK branch after the activity is gone.
            if (productFeedback != null && productFeedback.isFeedbackGiven()) {
                CalculateBenchMarkingThread calculateBenchMarkingThreadFeedbackThread = new CalculateBenchMarkingThread(SAVE_AND_SEND_FEEDBACK);
                calculateBenchMarkingThreadFeedbackThread.start();
            }
            if(adLayout!=null)
            {
                AdShowCommon.removeAndDestroyAdViews(adLayout);
                adLayout.removeAllViews();

            }
        } catch (Exception ex) {

        }
    }

    private void freeStartTest() {
        try {
            startTestProgressDialog = new Dialog(this);
            startTestProgressDialog.setContentView(R.layout.download_aits_dialog_layout);
            progressBarStartTest = (ProgressBar) startTestProgressDialog.findViewById(R.id.download_prg_bar);
            startTestProgressDialog.setCanceledOnTouchOutside(false);
            startTestProgressDialog.show();
            TextView textView = (TextView) startTestProgressDialog.findViewById(R.id.tv_preparing_your_test);
            textView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
    }

    // Fills the test, type, live-test and product ids from either a deep link or a normal launch.
    // It must run before any CalculateBenchMarkingThread.
    public void handleIntent() throws Exception {
        // Get input parameters
        Intent intent = getIntent();
        // The deep-link dispatcher marks its launches with this boolean. All deep-link values
        // arrive as strings and are parsed here.
        boolean isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLinkFlag) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The URI's {id} segment takes priority. Only without it is the product_id extra
                // used, and a missing or non-numeric value throws out to onCreate's catch.
                String pathSegment = bundle.getString(DeepLinkConstants.ID);
                if (pathSegment != null) {
                    productId = DeepLinkConstants.parseID(pathSegment);
                } else {
                    String productIdStr = bundle.getString("product_id");
                    productId = Integer.valueOf(productIdStr);
                }
                // Ids missing from a deep link stay at the field default 0, not -1, so the
                // LOAD_DATA guard on mockTestId still passes.
                if (bundle.getString("mock_test_id") != null) {
                    mockTestId = Integer.parseInt(bundle.getString("mock_test_id"));
                }
                if (bundle.getString("test_type_id") != null) {
                    testTypeId = Integer.parseInt(bundle.getString("test_type_id"));
                }
                if (bundle.getString("live_test_id") != null) {
                    liveTestId = Integer.parseInt(bundle.getString("live_test_id"));
                }
                // modelpaper and testtype are read after mock_test_id and test_type_id, so when
                // both names are present these values win.
                if (bundle.getString("modelpaper") != null) {
                    mockTestId = Integer.parseInt(bundle.getString("modelpaper"));
                }
                if (bundle.getString("testtype") != null) {
                    testTypeId = Integer.parseInt(bundle.getString("testtype"));
                }
            }
            // Records the deep-link origin in a flag held by the base activity.
            isFromDeepLink = true;
        } else {
            // On a normal launch, -1 marks an absent test or product id, and 0 marks a non-live
            // test.
            this.mockTestId = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
            this.liveTestId = intent.getIntExtra(IntentConstants.LIVE_TEST_ID, 0);
            this.testTypeId = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, -1);

            // True only when coming straight from a test run. It triggers a one-time profile
            // recomputation in the worker.
            this.isFromTestRun = intent.getBooleanExtra(IntentConstants.IS_FROM_TEST_RUN, false);
            this.mockTestName = intent.getStringExtra("mock_test_name");
            this.productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            this.isFromFCM = intent.getBooleanExtra("", false);
            isOpenNotificationFromDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload,false);

        }
    }

    /**
     * This function is used for initialize attempt key and load necessary layout
     * according to user selection on attempt data
     */
    public class CalculateBenchMarkingThread extends Thread {
        /**
         * One of LOAD_DATA, REFRESH_RANK or SAVE_AND_SEND_FEEDBACK. It selects the branch in run()
         * and is also posted back as the action code.
         */
        private int requestType;
        /**
         * Only the toolbar refresh passes true, which fetches the test-wide profile from the
         * network first.
         */
        private boolean refreshProfile = false;

        /**
         * Used by the initial load, the retry, the attempt change, the rank refresh and the
         * feedback save.
         */
        public CalculateBenchMarkingThread(int requestType) {
            this.requestType=requestType;
        }

        /**
         * Constructor used only by the toolbar refresh to force the network profile fetch.
         */
        public CalculateBenchMarkingThread(int requestType, boolean refreshProfile) {
            this.requestType=requestType;
            this.refreshProfile = refreshProfile;
        }

        /**
         * Works through the chosen request. Results go into the activity's fields and UI work is
         * posted as events. Any LOAD_DATA or REFRESH_RANK path that falls through saves the
         * attempt back to the store at the end.
         */
        @Override
        public void run() {
            super.run();

            try {

                // Load all data
                if (this.requestType == LOAD_DATA) {
                    // With no test id (-1), nothing is loaded or posted, so the full-screen loader
                    // stays visible.
                    if(mockTestId != -1) {
                        try {
                            // Live test attempts are fetched for the paywall checks. A failure
                            // keeps the list from onCreate or from the last load.
                            aitsAttemptedExamList = AITSCommon.getAllLiveTestSeries(BenchmarkingActivity.this, -1, 3);
                        } catch (Exception e) {
                        }
                        try {
                            // langId must be known before every keyed lookup below, and it is
                            // derived from productId as it stands at this point.
                            langId = ProductCommon.getLangIdByProductId(productId);
                            // Reset so that a reload, for example after an attempt change, draws
                            // the toppers card again into the cleared layout.
                            isTopPerformerDrawn = false;
                            if (mockTestName == null || mockTestName.isEmpty()) {
                                // The name lookup runs here on the worker, but setToolBarTitle
                                // touches views, so the title is set through a Handler on the main
                                // looper.
                                mockTestName = MockTestCommon.getMockTestName(BenchmarkingActivity.this, mockTestId);
                                Handler mainHandler = new Handler(getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mockTestName != null && !mockTestName.isEmpty()) {
                                            setToolBarTitle(mockTestName);
                                        } else {
                                            setToolBarTitle(getString(R.string.test_analysis));
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            setToolBarTitle(getString(R.string.test_analysis));
                        }
                        // testTypeId is resolved before productId because productId is derived
                        // from it when missing.
                        if(testTypeId <= 0) {
                            testTypeId = MockTestCommon.getTestTypeIdFromMockTestId(BenchmarkingActivity.this, mockTestId, langId);
                        }
                        if(productId <= 0) {
                            productId = MockTestCommon.getProductIDFromTestTypeId(BenchmarkingActivity.this, testTypeId, langId);
                        }

                        // Runs only for the toolbar refresh. The local read further down assigns
                        // mockTestProfile again.
                        if (refreshProfile == true) {
                            SendToNewApi sendToNewApi = new SendToNewApi(BenchmarkingActivity.this);
                            mockTestProfile = sendToNewApi.getMockTestProfile(mockTestId, langId);
                        }

                        BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(BenchmarkingActivity.this);
                        // The stored attempt profile is preferred, with the network as a fallback.
                        // The screen cannot be built without it.
                        userProfile = benchmarkingCommonDB.getUserProfile(mockTestId, langId);
                        if (userProfile == null) {
                            SendToNewApi sendToNewApi = new SendToNewApi(BenchmarkingActivity.this);
                            userProfile = sendToNewApi.getUserProfile(mockTestId, langId);
                        }
                        if (userProfile == null) {
                            // Returning here also skips the final save, so nothing is written for
                            // a missing profile.
                            eventBus.post(new EventBusContext(ERROR));
                            return;
                        }
                        // Test details, download status and trial flag are cached on testRowItem.
                        // The solution, reattempt and paywall checks read them later on the main
                        // thread.
                        testRowItem = MockTestCommon.getModelTestDetailSingle(BenchmarkingActivity.this, mockTestId, langId);
                        testRowItem.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(BenchmarkingActivity.this, mockTestId, langId);
                        testRowItem.setIsTrial(MockTestCommon.getIsTrialFromModelTestId(BenchmarkingActivity.this, mockTestId, langId));
                        if (isFromTestRun == true) {
                            // Rebuilds the profile from the just-finished run, once. Clearing the
                            // flag stops a later reload from recomputing it.
                            CalculateBenchmarking calculateBenchmarking = new CalculateBenchmarking(mockTestId);
                            userProfile = calculateBenchmarking.calculateCompleteData(userProfile, langId);
                            isFromTestRun = false;
                        }

                        mockTestProfile = benchmarkingCommonDB.getMockTestProfile(mockTestId, langId);
                        if (mockTestProfile == null) { // a live or a mock test's profile, fetched and stored
                            SendToNewApi sendToNewApi = new SendToNewApi(BenchmarkingActivity.this);
                            mockTestProfile = sendToNewApi.getMockTestProfile(mockTestId, langId);
                        }

                        // By default the last key in the attempt map's insertion order is shown.
                        // For example, three attempts give position 2.
                        if (selectedAttemptPosition == -1) {
                            selectedAttemptPosition = userProfile.getAttempts().size() - 1;
                        }
                        // The key is picked by index through the key array, because the chooser
                        // stores positions, not keys.
                        attemptKey = String.valueOf(userProfile.getAttempts().keySet().toArray()[selectedAttemptPosition]);

                        // Both section helpers look up the attempt by attemptKey, so they run
                        // after it is set. attemptData is taken between them and is the same
                        // object, so the "All" entry added next is visible through it.
                        removeNoSection();
                        attemptData = userProfile.getAttempts().get(attemptKey);
                        // Make sure the "All" section entry is present
                        checkIfAllSectionAvailableOrNot();

                        // A stored rank of 0 means not yet computed. It is derived here from the
                        // attempt and the test-wide profile when the profile is available.
                        if (mockTestProfile != null && attemptData.getOverall().getRank() == 0) {
                            attemptData.getOverall().setRank(new CalculateBenchmarking(mockTestId).calculateRank(attemptData, mockTestProfile));
                        }

                        // Good and bad section ids of 0 mean they are missing. Both are computed
                        // together, and the sectional performance card is drawn only when both are
                        // positive.
                        if (attemptData.getOverall().getGoodSectionId() == 0 || attemptData.getOverall().getBadSectionId() == 0) {
                            attemptData = new CalculateBenchmarking(mockTestId).calculateGoodBadSection(attemptData);
                        }

                        // Stored toppers are used first, so the card can appear with the LOAD_DATA
                        // event even offline.
                        List<TestTopperData> topperDataList = benchmarkingCommonDB.getToppersData(mockTestId, langId);
                        if (topperDataList != null && topperDataList.size() > 0) {
                            toppersData = new ResponseData();
                            toppersData.leaderboard = topperDataList;
                            checkIfUserIsATopper();
                        }

                        // The analysis cards are drawn from the state above when this event
                        // arrives. The steps that follow post their own codes as their data
                        // becomes ready.
                        eventBus.post(new EventBusContext(this.requestType));

                        try {
                            if(NetworkCommon.IsConnected(BenchmarkingActivity.this)) {
                                // The network is asked only when the leaderboard has at most one
                                // entry. The fetched list is stored before it is checked, and a
                                // throw anywhere here only skips the toppers refresh.
                                if (toppersData == null || toppersData.leaderboard == null || toppersData.leaderboard.size() <= 1) {
                                    SendToNewApi sendToNewApi = new SendToNewApi(BenchmarkingActivity.this);
                                    toppersData = sendToNewApi.getToppers(liveTestId, mockTestId, langId);
                                    benchmarkingCommonDB.insertToppersData(mockTestId, toppersData.leaderboard, langId);
                                    if (toppersData != null && toppersData.leaderboard != null && toppersData.leaderboard.size() > 0) {
                                        checkIfUserIsATopper();
                                        // DRAW_TOPPERS_DATA draws the card only if LOAD_DATA has
                                        // not drawn it already.
                                        eventBus.post(new EventBusContext(DRAW_TOPPERS_DATA));
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                        try {
                            // A next test in the series gives the next-activity card plus the ad.
                            // Without one, the generic practice card is posted instead.
                            nextActivityCard = MockTestCommon.getNextMockTestData(BenchmarkingActivity.this, testTypeId, mockTestId, langId);
                            if (nextActivityCard != null) {
                                eventBus.post(new EventBusContext(DRAW_NEXT_ACTIVITY_CARD));
                            } else {
                                eventBus.post(new EventBusContext(DRAW_MY_PURCHASE_CARD));
                            }
                        } catch (Exception e) {
                        }

                        try {
                            if(NetworkCommon.IsConnected(getApplicationContext())) {
                                SendToNewApi sendToNewApi = new SendToNewApi(getApplicationContext());
                                // Reports the product's attempt status when online. Its result is
                                // not used on this screen, and failures are ignored.
                                sendToNewApi.checkProductAttemptStatus(productId, ProductCommon.getLangIdByProductId(productId));
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // A non-empty stored feedback JSON means the user already answered for
                            // this test and language, so no card is shown.
                            String jsonString = benchmarkingCommonDB.getMockTestFeedback(mockTestId, langId);
                            if (jsonString == null || jsonString.isEmpty()) {
                                // The card is posted only when the format holds cards keyed by the
                                // current langId as a string.
                                productFeedback = benchmarkingCommonDB.getMockTestFeedbackFormat();

                                if (productFeedback != null && productFeedback.getFeedbackCards() != null &&
                                        productFeedback.getFeedbackCards().get(String.valueOf(langId)) != null) {
                                    needToShowFeedbackCard = true;
                                    eventBus.post(new EventBusContext(DRAW_FEEDBACK_CARD));
                                }
                            } else {
                                // feedback already given
                                needToShowFeedbackCard = false;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // Called only from the refresh button on the overall card, so attemptData is
                // already set by a LOAD_DATA run. The rank is recomputed only while it is still 0.
                if (this.requestType == REFRESH_RANK) {
                    try {
                        SendToNewApi sendToNewApi = new SendToNewApi(BenchmarkingActivity.this);
                        mockTestProfile = sendToNewApi.getMockTestProfile(mockTestId, langId);
                        if (mockTestProfile != null && attemptData.getOverall().getRank() == 0) {
                            attemptData.getOverall().setRank(new CalculateBenchmarking(mockTestId).calculateRank(attemptData, mockTestProfile));
                        }
                        // Posted even when no new rank could be computed. drawRank then hides the
                        // indicator and shows the no-data text again.
                        eventBus.post(new EventBusContext(this.requestType));
                    } catch (Exception e) {
                    }
                }
            } catch (Exception ex) {
                // Any throw not caught inside the blocks above turns into the ERROR screen and
                // skips the save below.
                EventBusPoster.postEvent(ERROR,eventBus);
                return;
            }

            // Feedback is persisted only when an answer was given. A clone gets just the current
            // language's cards, moved into the feedbacks field with feedbackCards cleared, and the
            // same JSON is stored locally and uploaded. Storing it makes the next LOAD_DATA find
            // non-empty feedback and hide the card.
            if (this.requestType == SAVE_AND_SEND_FEEDBACK) {
               try {
                    if (productFeedback.isFeedbackGiven()) {
                        productFeedback.setMockTestId(mockTestId);
                        productFeedback.setLanguage(langId);
                        ProductFeedback prodFeedback = (ProductFeedback) productFeedback.clone();
                        prodFeedback.setFeedbacks(productFeedback.getFeedbackCards().get(String.valueOf(langId)));
                        prodFeedback.setFeedbackCards(null);
                        Gson gson = new Gson();
                        String prodFeedbackJson = gson.toJson(prodFeedback);
                        BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(BenchmarkingActivity.this);
                        benchmarkingCommonDB.setMockTestFeedback(mockTestId, prodFeedbackJson, langId);

                        SendToNewApi sendToNewApi = new SendToNewApi(BenchmarkingActivity.this);
                        sendToNewApi.saveFeedbackJson(prodFeedbackJson, mockTestId);
                    }
                } catch (Exception ex) {
                    
                }
                // Returns so that a feedback save never rewrites the user profile.
                return;
            }

            // Writes the possibly enriched attemptData (rank, good/bad sections, "All" entry) back
            // under attemptKey and stores the profile as JSON. Later loads then find these values
            // and skip recomputing them.
            try {
                LinkedHashMap<String, AttemptData> dbAttempts = userProfile.getAttempts();
                dbAttempts.put(attemptKey, attemptData);
                userProfile.setAttempts(dbAttempts);
                BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(BenchmarkingActivity.this);
                benchmarkingCommonDB.setUserProfileProfile(mockTestId, new Gson().toJson(userProfile), langId);
            } catch (Exception ex) {

            }
        }
    }

    // An attempt whose only section is keyed "-1" gets an empty section map.
    // checkIfAllSectionAvailableOrNot then rebuilds it with just the "All" entry.
    public void removeNoSection() {
        try {
        if (userProfile.getAttempts().get(attemptKey).getSections() != null) {
            if (userProfile.getAttempts().get(attemptKey).getSections().size() == 1 && userProfile.getAttempts().get(attemptKey).getSections().get("-1") != null) {
                LinkedHashMap<String, SectionData> sectionData = new LinkedHashMap<>();
                userProfile.getAttempts().get(attemptKey).setSections(sectionData);
            }
        }
    } catch (Exception ex) {

    }
    }

    // Makes sure the attempt's section map has a "-1" entry named with the localised "All" string.
    // An existing entry is renamed in place. Otherwise a new map is built with "-1" first, for
    // example {"5":A,"7":B} becomes {"-1":All,"5":A,"7":B}, which puts the "All" chip first in the
    // sectional card.
    public void checkIfAllSectionAvailableOrNot() {
        try {
            if (userProfile.getAttempts().get(attemptKey).getSections() != null && userProfile.getAttempts().get(attemptKey).getSections().size() > 0) {
                boolean valueFound = false;
                for (Map.Entry<String, SectionData> entry : userProfile.getAttempts().get(attemptKey).getSections().entrySet()) {
                    if (entry.getValue().getSectionId() == -1) {
                        valueFound = true;
                        entry.getValue().setSectionName(getString(R.string.all));
                        break;
                    }
                }
                if (valueFound == false) {
                    LinkedHashMap<String, SectionData> sectionLinkedHashMap = new LinkedHashMap<>();
                    SectionData sectionData = new SectionData();
                    sectionData.setSectionId(-1);
                    sectionData.setSectionName(getString(R.string.all));
                    sectionLinkedHashMap.put("-1", sectionData);
                    sectionLinkedHashMap.putAll(userProfile.getAttempts().get(attemptKey).getSections());
                    userProfile.getAttempts().get(attemptKey).setSections(sectionLinkedHashMap);
                }

            } else {

                // For an empty map the result is only the "All" entry. A null map makes putAll
                // throw, which the catch absorbs, so sections stays null.
                LinkedHashMap<String, SectionData> sectionLinkedHashMap = new LinkedHashMap<>();
                SectionData sectionData = new SectionData();
                sectionData.setSectionId(-1);
                sectionData.setSectionName(getString(R.string.all));
                sectionLinkedHashMap.put("-1", sectionData);
                sectionLinkedHashMap.putAll(userProfile.getAttempts().get(attemptKey).getSections());
                userProfile.getAttempts().get(attemptKey).setSections(sectionLinkedHashMap);

            }
        } catch (Exception ex) {

        }
    }

    // Handles two kinds of event. One kind is download outcomes from the dialog: a finished
    // download, code 66 for not available, code 67 for a failure. The other kind is the worker's
    // codes, each of which first reveals the content and hides every loader.
    public void onEventMainThread(final EventBusContext eventBusContext) {
        try {
            // After a download, the status is read again from the store. The next screen opens
            // only when it reports DownloadComplete.
            if(eventBusContext.downloadStatus && eventBusContext.pdi!=null){
                if(testDownloadDV!=null){
                    testDownloadDV.dismiss();
                    testDownloadDV=null;
                }
                TestRowItem rowItem = MockTestCommon.getModelTestDetailSingle(this, eventBusContext.pdi.mockTestId, langId);
                rowItem.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(this, eventBusContext.pdi.mockTestId, langId);
                if (rowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                    nextActivityAfterDownload(eventBusContext.pdi,rowItem);
                } else {
                    rowItem.downloadStatus = 0;

                }
            } else if (eventBusContext.getActionCode() == 66) {
                // Code 66 means the test cannot be fetched. If the event carries the triggering
                // button, that button is relabelled and disabled.
                if(testDownloadDV!=null){
                    testDownloadDV.dismiss();
                    testDownloadDV=null;
                }
                if(eventBusContext.getView()!=null){
                    ((TextView)eventBusContext.getView()).setText(getString(R.string.not_available));
                    eventBusContext.getView().setEnabled(false);

                }
                showSnackBarCustom(getString(R.string.test_not_available_please_try_later));
            } else if (eventBusContext.getActionCode() == 67) {
                if(testDownloadDV!=null){
                    testDownloadDV.dismiss();
                    testDownloadDV=null;
                }
                // Code 67 offers a retry that reopens the download dialog for the same download
                // info.
                showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), eventBusContext.pdi);
            } else {

                // Every worker event ends loading, including the horizontal bar shown for an
                // attempt change or a refresh.
                showHideTopLayout(true);
                showHideLoading(false);
                showHideNoDataLayout(false);
                showHideLoadingHorizontal(false);

                // If we are unable to calculate the data
                if (eventBusContext.getActionCode() == ERROR) {
                    // ERROR keeps only the no-data layout with its retry and take-test actions. It
                    // returns before any card is drawn.
                    showHideNoDataLayout(true);
                    // check for internet connection
                    if (NetworkCommon.IsConnected(BenchmarkingActivity.this) == false) {
                        UICommon.showSnakeBar(coordinatorLayout, BenchmarkingActivity.this);
                    }
                    return;
                }

                // if we are loading data
                if(eventBusContext.getActionCode() == LOAD_DATA) {
                    // Tells other screens through a local broadcast that test data may have
                    // changed.
                    updateTestTab();

                    // A reload, such as an attempt change or a refresh, redraws everything, so the
                    // old cards are removed first.
                    if (dynamicLyt.getChildCount() > 0) {
                        dynamicLyt.removeAllViews();
                    }
                    if (attemptData.getOverall() != null) {
                        drawOverallAnalysisCard();
                    }
                    // The performance card needs sections and both good and bad section ids above
                    // 0. The ids are looked up in the section map by their string keys.
                    if (attemptData.getOverall() != null && attemptData.getSections() != null && attemptData.getSections().size() > 0 && attemptData.getOverall().getGoodSectionId() > 0 && attemptData.getOverall().getBadSectionId() > 0) {
                        drawSectionalPerformanceCard();
                    }
                    if (attemptData.getSections() != null && attemptData.getSections().size() > 0) {
                        drawSectionalAnalysisCard();


                    }

                    // Toppers that are already stored are drawn with the first batch. Otherwise
                    // DRAW_TOPPERS_DATA may add the card later.
                    if (toppersData != null && toppersData.leaderboard != null && toppersData.leaderboard.size() > 0 && !isTopPerformerDrawn) {
                        drawTopPerformersCard();
                        isTopPerformerDrawn = true;
                    }
                }


                if (eventBusContext.getActionCode() == DRAW_TOPPERS_DATA) {
                    if (toppersData != null && toppersData.leaderboard != null && toppersData.leaderboard.size() > 0 && !isTopPerformerDrawn) {
                        drawTopPerformersCard();
                        isTopPerformerDrawn = true;
                    }
                }

                if (eventBusContext.getActionCode() == DRAW_FEEDBACK_CARD && needToShowFeedbackCard == true) {
                    drawFeedbackCards();
                }

                // The ad sits directly after the next-test card. Cards are appended in the order
                // their events arrive.
                if (eventBusContext.getActionCode() == DRAW_NEXT_ACTIVITY_CARD) {
                    drawNextActivityCard();
                    drawDFPCard();
                }

                if (eventBusContext.getActionCode() == DRAW_MY_PURCHASE_CARD) {
                    drawMyPurchaseCard();
                }
                if (eventBusContext.getActionCode() == REFRESH_RANK) {
                    drawRank();
                }

                // check for internet connection
                if (NetworkCommon.IsConnected(this) == false) {
                    UICommon.showSnakeBar(coordinatorLayout, this);
                }
            }
        }
        catch(Exception ex) {
        }
    }

    // Builds the overall card: attempt date, marks, score pie, cut-off, rank,
    // correct/wrong/skipped bars and the share, refresh, reattempt and solution actions. It stores
    // several of its views in fields that drawRank and onActivityResult use afterwards.
    public void drawOverallAnalysisCard() {
        try {
            // The attempt date line appears only when more than one attempt exists, matching
            // showHideTopLayout.
            if(userProfile.getAttempts().size() >1){
                topLayout.setVisibility(View.VISIBLE);
                currentAttempt.setText(Html.fromHtml(getString(R.string.based_on_your_attempt)+""+ DateTimeHelper.getFormattedDateFromTimestamp(Long.parseLong(attemptKey),"dd/MM/yyyy, HH:mm ")+""));
            }else{
                topLayout.setVisibility(View.GONE);
            }
            View overallLayout = getLayoutInflater().inflate(R.layout.benchmarking_overall_analysis_card, null);
            llUpper = (LinearLayout) overallLayout.findViewById(R.id.upper_share_ll);
            llLower = (LinearLayout) overallLayout.findViewById(R.id.lower_share_ll);
            // Card layout
            TextView mockTestNameV = (TextView)overallLayout.findViewById(R.id.mock_test_name);
            mockTestNameV.setText(mockTestName);

            TextView header = (TextView) overallLayout.findViewById(R.id.header_dynamic_cards);
            cta_header_dynamic_cards_share = (TextView) overallLayout.findViewById(R.id.cta_header_dynamic_cards);
            LinearLayout resultchartlyt = (LinearLayout) overallLayout.findViewById(R.id.resultCardLyt);
            header.setText(getString(R.string.overall_analysis));

            cta_header_dynamic_cards_share.setVisibility(View.VISIBLE);
            cta_header_dynamic_cards_share.setText(getString(R.string.share_your_result));
            llBottomBar = (LinearLayout)overallLayout.findViewById(R.id.lower_button_ll);
            rLHeader = (RelativeLayout)overallLayout.findViewById(R.id.headerDynamicCardsLyt);
            // Sharing is allowed only once a rank, a test profile and a cut-off are all known. The
            // screenshot strips are shown and the buttons hidden before capture, and
            // onActivityResult reverses this after the chooser returns.
            cta_header_dynamic_cards_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(attemptData.getOverall().getRank()!=0&&mockTestProfile!=null&&mockTestProfile.getCuttoff()!=0){
                        llUpper.setVisibility(View.VISIBLE);
                        llLower.setVisibility(View.VISIBLE);
                        llBottomBar.setVisibility(View.GONE);
                        refreshBtn.setVisibility(View.GONE);
                        cta_header_dynamic_cards_share.setVisibility(View.GONE);

                        shareViewAsCard(overallLayout);
                    }else{
                        UICommon.showSnakeBarCustom(BenchmarkingActivity.this.coordinatorLayout,BenchmarkingActivity.this, getString(R.string.please_wait_for_results));
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "Share Result", mockTestName);
                    }catch (Exception e){

                    }

                }
            });
            rank = (TextView) overallLayout.findViewById(R.id.rankTv);
            noEnoughData = (TextView) overallLayout.findViewById(R.id.no_data_for_rank);
            refreshBtn = (TextView) overallLayout.findViewById(R.id.refreshRank);
            indicatorRank = (AVLoadingIndicatorView) overallLayout.findViewById(R.id.indicatorRank);

            // The refresh click shows the pulse indicator in place of the rank. drawRank reverses
            // this when the REFRESH_RANK event arrives. If the thread throws before posting, the
            // indicator stays.
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!NetworkCommon.IsConnected(BenchmarkingActivity.this)){
                        UICommon.showSnakeBar(BenchmarkingActivity.this.coordinatorLayout,BenchmarkingActivity.this);
                        return;
                    }
                    indicatorRank.setVisibility(View.VISIBLE);
                    indicatorRank.setIndicator("BallPulseIndicator");
                    rank.setVisibility(View.GONE);
                    BenchmarkingActivity.CalculateBenchMarkingThread refreshRankThread = new BenchmarkingActivity.CalculateBenchMarkingThread(REFRESH_RANK);
                    refreshRankThread.start();

                }
            });
            // Called only after rank, noEnoughData, refreshBtn and indicatorRank have been bound
            // above.
            drawRank();
            TextView cutOffTv = (TextView) overallLayout.findViewById(R.id.cutOffTv);
            TextView cutOffMax = (TextView) overallLayout.findViewById(R.id.cutOffMax);
            // The figure in brackets is score minus cut-off: green with an up arrow when the score
            // reaches the cut-off, red with a down arrow otherwise. For example, 62 against 55
            // shows 7 up, and 40 against 55 shows -15 down. getPrimaryTextColorMode supplies the
            // colour value together with the closing '>' and the opening big tag.
            if (mockTestProfile != null && mockTestProfile.getCuttoff() > 0) {
                cutOffMax.setText(getString(R.string.cut_off) + " " + Utils.displayRound(mockTestProfile.getCuttoff()));
                if (attemptData.getOverall().getTot_marks_scored() >= mockTestProfile.getCuttoff()) {
                    cutOffTv.setText(Html.fromHtml("<font color=" + getPrimaryTextColorMode() + "" + attemptData.getOverall().getTot_marks_scored() + "</big>" + "</font>" + "<font color=#1fa463><small>" + "(" + Utils.displayRound(attemptData.getOverall().getTot_marks_scored() - mockTestProfile.getCuttoff()) + "&uarr;)" + "</small></font>"));
                } else {
                    cutOffTv.setText(Html.fromHtml("<font color=" + getPrimaryTextColorMode() + "" + attemptData.getOverall().getTot_marks_scored() + "</big>" + "</font>" + " <font color=#e16359><small>" + "(" + Utils.displayRound(attemptData.getOverall().getTot_marks_scored() - mockTestProfile.getCuttoff()) + "&darr;)" + "</small></font>"));
                }
            } else {
                cutOffTv.setText(Html.fromHtml(""));
            }

            TextView reAttemptTestBtn = (TextView) overallLayout.findViewById(R.id.reattemptBtn);
            TextView solutionKeyBtn = (TextView) overallLayout.findViewById(R.id.solutionKeyBtn);

            // Live tests cannot be reattempted from here, so the button is hidden when liveTestId
            // is positive.
            if (liveTestId > 0) {
                reAttemptTestBtn.setVisibility(View.GONE);
            } else {
                reAttemptTestBtn.setVisibility(View.VISIBLE);
            }

            reAttemptTestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A downloaded test relaunches directly in reattempt mode and this screen
                        // finishes. Otherwise the download dialog opens first.
                        if (testRowItem != null && testRowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                            Intent intent = new Intent(BenchmarkingActivity.this, TestLaunchActivity.class);
                            intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
                            intent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
                            intent.putExtra(IntentConstants.REATTEMPT, true);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            BenchmarkingActivity.this.finish();
                        } else {

                            downloadedTest(mockTestId, true, false);
                        }
                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", AnalyticsConstants.REATTEMPT, mockTestName);
                    } catch (Exception ex) {

                    }
                }
            });

            solutionKeyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paywall for users without access: on a live test, once their live attempts
                    // exceed the remote limit and the remote switch is 2 or 3, the wall replaces
                    // the solutions.
                    if(!AccessCheck.hasAccess()&&aitsAttemptedExamList!=null){
                        if (aitsAttemptedExamList.size() > new RemoteConfigCommon().getMaxAITAttemptForWall() && liveTestId != 0) {
                            if (new RemoteConfigCommon().getMasterKeyForAITSWall() == 2L||new RemoteConfigCommon().getMasterKeyForAITSWall() == 3L) {
                                showWall();
                                return;
                            }
                        }
                    }
                    // The && binds tighter than ||, so solutions open for a trial test or for any
                    // user with access. Everyone else sees the wall.
                    if(testRowItem!=null&&testRowItem.getIsTrial()==1||AccessCheck.hasAccess() )
                        openSolutionKeyPage(TOTAL_MARKS);
                    else
                        showWall();
                    try {
                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "View Answer Keys", mockTestName);
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            });

            TextView marksScored = (TextView) overallLayout.findViewById(R.id.marksScored);
            // Scored and total marks share one HTML string: the score large and green, the total
            // small and grey.
            marksScored.setText(Html.fromHtml("<font color=#1fa463><big>" + Utils.displayRound(attemptData.getOverall().getTot_marks_scored()) + "</big></font>" + "<font color=#b7b7b7><small>" + "/" + Utils.displayRound(attemptData.getOverall().getTotalMarksTest()) + "</small></font>"));

            ResultPieChartSingle chart = (ResultPieChartSingle) overallLayout.findViewById(R.id.resultChart);
            // Negative scores count as 0. Scaling by 360 before the integer division turns the
            // score into degrees, for example 45 of 90 gives 16200 / 90 = 180. A total that casts
            // to 0 throws, and the outer catch then skips the whole card.
            int progress = (int) Math.abs(Math.max(0, attemptData.getOverall().getTot_marks_scored()) * 360.00);

            chart.setProgress((progress / (int) attemptData.getOverall().getTotalMarksTest()), (int) attemptData.getOverall().getTotalMarksTest());

            ProgressBar correctProgress = (ProgressBar) overallLayout.findViewById(R.id.correctProgress);
            ProgressBar wrongProgress = (ProgressBar) overallLayout.findViewById(R.id.wrongProgress);
            ProgressBar skippedProgress = (ProgressBar) overallLayout.findViewById(R.id.skippedProgress);
            TextView correctMarks = (TextView) overallLayout.findViewById(R.id.correctMarks);
            TextView wrongMarks = (TextView) overallLayout.findViewById(R.id.wrongMarks);
            TextView skippedCount = (TextView) overallLayout.findViewById(R.id.skippedCount);
            correctMarks.setText(String.valueOf(attemptData.getOverall().getTot_ques_corr_attempts()));
            wrongMarks.setText(String.valueOf(attemptData.getOverall().getTot_ques_wrong_attempts()));
            skippedCount.setText(String.valueOf(attemptData.getOverall().getTot_ques_unattempted()));

            // The three bars share the total question count as their maximum, attempted plus
            // unattempted. For example, 30 correct, 10 wrong and 10 skipped give a maximum of 50
            // and bar heights of 30, 10 and 10.
            correctProgress.setMax(attemptData.getOverall().getTot_ques_attempts() + attemptData.getOverall().getTot_ques_unattempted());
            wrongProgress.setMax(attemptData.getOverall().getTot_ques_attempts() + attemptData.getOverall().getTot_ques_unattempted());
            skippedProgress.setMax(attemptData.getOverall().getTot_ques_attempts() + attemptData.getOverall().getTot_ques_unattempted());
            correctProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_vertical));
            progressAnimator(correctProgress, attemptData.getOverall().getTot_ques_corr_attempts());
            wrongProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_red_vertical));
            progressAnimator(wrongProgress, attemptData.getOverall().getTot_ques_wrong_attempts());
            skippedProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_gray_vertical));
            progressAnimator(skippedProgress, attemptData.getOverall().getTot_ques_unattempted());
            // The margins are raw pixel values, not density-scaled.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(16, 0, 16, 0);
            overallLayout.setLayoutParams(lparams);
            // A bar opens the filtered solutions only when its count is above zero; otherwise a
            // snackbar explains. The text labels below open the filter without this check.
            correctProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attemptData.getOverall().getTot_ques_corr_attempts() > 0) {
                        openSolutionKeyPageFilter(CORRECT_MARKS);
                    } else {
                        UICommon.showSnakeBarCustom(BenchmarkingActivity.this.coordinatorLayout, BenchmarkingActivity.this, getString(R.string.no_correct_attempt));
                    }
                }
            });
            wrongProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attemptData.getOverall().getTot_ques_wrong_attempts() > 0) {
                        openSolutionKeyPageFilter(WRONG_MARKS);
                    } else {
                        UICommon.showSnakeBarCustom(BenchmarkingActivity.this.coordinatorLayout, BenchmarkingActivity.this, getString(R.string.no_wrong_attempt));
                    }
                }
            });
            skippedProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attemptData.getOverall().getTot_ques_unattempted() > 0) {
                        // The skipped bar sends the TIME_SPENT code as its filter.
                        openSolutionKeyPageFilter(TIME_SPENT);
                    } else {
                        UICommon.showSnakeBarCustom(BenchmarkingActivity.this.coordinatorLayout, BenchmarkingActivity.this, getString(R.string.no_skipped_attempt));
                    }
                }
            });

            overallLayout.findViewById(R.id.staticTextCorrect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSolutionKeyPageFilter(CORRECT_MARKS);
                }
            });
            overallLayout.findViewById(R.id.staticTextWrongMarks).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSolutionKeyPageFilter(WRONG_MARKS);
                }
            });
            overallLayout.findViewById(R.id.staticTextSkipped).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSolutionKeyPageFilter(TIME_SPENT);
                }
            });
            dynamicLyt.addView(overallLayout);
        }
        catch(Exception ex){
        }
    }

    // Refreshes the rank area of the most recent overall card. A positive rank shows "rank/users
    // attempted" with the refresh button. Otherwise the not-enough-data text appears and refresh
    // is hidden.
    public void drawRank() {
        try {
            indicatorRank.setVisibility(View.GONE);
            indicatorRank.setIndicator("BallPulseIndicator");
            rank.setVisibility(View.VISIBLE);
            if (attemptData.getOverall().getRank() > 0) {

                rank.setText(Html.fromHtml("<font color=" + getPrimaryTextColorMode() + "" + attemptData.getOverall().getRank() + "</big>" + "</font>" + "<font color=#b7b7b7><small>" + "/" + mockTestProfile.getTot_users_attempted() + "</small></font>"));
                noEnoughData.setVisibility(View.GONE);
                refreshBtn.setVisibility(View.VISIBLE);
            } else {
                rank.setText(Html.fromHtml(""));
                noEnoughData.setVisibility(View.VISIBLE);
                refreshBtn.setVisibility(View.GONE);
            }
        }
        catch(Exception ex){
        }
    }

    // Builds the side-by-side "did well" and "could have done better" cards. Their section names
    // come from attemptData's section map, keyed by the good and bad section ids as strings. A
    // clicked card opens that section's solutions under the same paywall rules as the overall
    // card.
    public void drawSectionalPerformanceCard() {
        try {
            View twoCardLayout = getLayoutInflater().inflate(R.layout.dynamic_layout_horizontal, null);
            LinearLayout goodSection = (LinearLayout) twoCardLayout.findViewById(R.id.goodSection);
            LinearLayout badSection = (LinearLayout) twoCardLayout.findViewById(R.id.badSection);

            View goodCard = getLayoutInflater().inflate(R.layout.sectional_performance_card, null);
            // Card layout
            TextView header = (TextView) goodCard.findViewById(R.id.heading);

            ImageView information = (ImageView) goodCard.findViewById(R.id.infoBtn);

            header.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.well),null,null,null);
            header.setText(getString(R.string.where_you_did_well));
            TextView sectionName = (TextView) goodCard.findViewById(R.id.sectionName);
            sectionName.setText(attemptData.getSections().get(String.valueOf(attemptData.getOverall().getGoodSectionId())).getSectionName());
            sectionName.setTextColor(getResources().getColor(R.color.green_shade));
            TextView sectionQuestionsCount = (TextView) goodCard.findViewById(R.id.sectionQuestions);
            // Same gating as the overall solution button, except that it opens the solutions
            // filtered to the good section's id.
            sectionQuestionsCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AccessCheck.hasAccess()&&aitsAttemptedExamList!=null) {
                        if (aitsAttemptedExamList.size() > new RemoteConfigCommon().getMaxAITAttemptForWall() && liveTestId != 0) {
                            if (new RemoteConfigCommon().getMasterKeyForAITSWall() == 2L || new RemoteConfigCommon().getMasterKeyForAITSWall() == 3L) {
                                showWall();
                                return;
                            }
                        }
                    }

                    if (testRowItem != null && testRowItem.getIsTrial()== 1||AccessCheck.hasAccess())
                        BenchmarkingActivity.this.openSolutionKeyPage(attemptData.getOverall().getGoodSectionId());
                    else
                        showWall();

                }

            });

            goodSection.addView(goodCard);
            // Both info icons open the same dialog, which explains how the sections are chosen.
            information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sectionAlgoDialog();
                }
            });
            // The second card reuses the same layout, with the bad section's name, red colour and
            // its own section id.
            View notWellCard = getLayoutInflater().inflate(R.layout.sectional_performance_card, null);
            // Card layout
            TextView header2 = (TextView) notWellCard.findViewById(R.id.heading);
            ImageView information2 = (ImageView) notWellCard.findViewById(R.id.infoBtn);
            header2.setText(getString(R.string.where_you_could_have_done_well));
            header2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.not_well),null,null,null);
            TextView sectionName2 = (TextView) notWellCard.findViewById(R.id.sectionName);
            sectionName2.setText(attemptData.getSections().get(String.valueOf(attemptData.getOverall().getBadSectionId())).getSectionName());
            sectionName2.setTextColor(getResources().getColor(R.color.red_shade));
            TextView sectionQuestionsCount2 = (TextView) notWellCard.findViewById(R.id.sectionQuestions);
            sectionQuestionsCount2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AccessCheck.hasAccess()&&aitsAttemptedExamList!=null) {
                        if (aitsAttemptedExamList.size() > new RemoteConfigCommon().getMaxAITAttemptForWall() && liveTestId != 0) {
                            if (new RemoteConfigCommon().getMasterKeyForAITSWall() == 2L || new RemoteConfigCommon().getMasterKeyForAITSWall() == 3L) {
                                showWall();
                                return;
                            }
                        }
                    }
                    if (testRowItem != null && testRowItem.getIsTrial() == 1||AccessCheck.hasAccess())
                        BenchmarkingActivity.this.openSolutionKeyPage(attemptData.getOverall().getBadSectionId());
                    else
                        showWall();

                }
            });
            badSection.addView(notWellCard);
            information2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sectionAlgoDialog();
                }
            });

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(16, 0, 16, 0);
            twoCardLayout.setLayoutParams(lparams);
            dynamicLyt.addView(twoCardLayout);
        }
        catch(Exception ex){

        }
    }

    // Shows the upgrade wall as a dialog that cannot be dismissed by an outside touch. Its
    // call-to-action text comes from remote config, and its button opens a single-product checkout
    // for the premium plan of the current language medium.
    private void showWall() {
        try {
            View wallView = getLayoutInflater().inflate(R.layout.non_plus_user_wall_layout, null);
            TextView tvAlert = (TextView) wallView.findViewById(R.id.tv_alert);
            TextView tvHeading = (TextView) wallView.findViewById(R.id.tv_heading);
            TextView tvSubHeading = (TextView) wallView.findViewById(R.id.tv_sub_heading);
            TextView tvPointOne = (TextView) wallView.findViewById(R.id.tv_point_one);
            TextView tvPointTwo = (TextView) wallView.findViewById(R.id.tv_point_two);
            TextView tvPointThree = (TextView) wallView.findViewById(R.id.tv_point_three);
            TextView tvAboveButton = (TextView) wallView.findViewById(R.id.tv_above_button);
            TextView tvJoinNow = (TextView) wallView.findViewById(R.id.tv_join_now);
            tvAlert.setText(getString(R.string.ait_solutions_wall_alert));
            tvHeading.setText(getString(R.string.unclock_solutions));
            tvSubHeading.setText(getString(R.string.get_access_to));
            tvPointOne.setText(getString(R.string.solutions_with_explanations));
            tvPointTwo.setText(getString(R.string.monthly_current_affair_digest));
            tvPointThree.setText(getString(R.string.unlimted_test_and_lot_more));
            tvAboveButton.setText(getString(R.string.join_tyariplus_));
            tvJoinNow.setText(new RemoteConfigCommon().getPlusWallsCTAText());
            wallDialog = new AlertDialog.Builder(this).create();
            wallDialog.setView(wallView);
            wallDialog.setCanceledOnTouchOutside(false);
            tvJoinNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user gets the login screen, and the checkout screen is still
                    // started right after it.
                    if (!AccountCommon.IsLoggedIn(BenchmarkingActivity.this)) {
                        Intent loginIntent = new Intent(BenchmarkingActivity.this, NewLoginActivity.class);
                        startActivity(loginIntent);
                    }
                    try {
                        // The premium plan is chosen by the language medium type, used as a string
                        // key into the premium data.
                        premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                        if (premiumModel != null) {
                            premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(BenchmarkingActivity.this)));
                        }
                    } catch (Exception e) {
                    }
                    Intent intent = new Intent(BenchmarkingActivity.this, PurchaseSummaryActivity.class);
                    intent.putExtra("product_type", premiumModelData.getCategoryId());
                    intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                    intent.putExtra("price", (int) premiumModelData.getPrice());
                    intent.putExtra("is_single_product_checkout", true);
                    intent.putExtra("is_premium_product", true);
                    intent.putExtra("is_from_cart_drop_card", true);
                    startActivity(intent);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Plus Access Wall", "View Plus Details", "Ait Solutions");
                    } catch (Exception e) {
                    }
                }
            });
            wallDialog.show();
        } catch (Exception ex) {
        }
        // The wall view is tracked even when building the dialog failed, because this call sits
        // outside the first try.
        try {
            AnalyticsManager.sendAnalyticsEvent(this, "Plus Access Wall", "Wall Viewed", "Ait Solutions");
        } catch (Exception e) {
        }
    }

    // Builds the sectional card with one chip per entry of the attempt's section map, in map
    // order. The first chip, "All" after checkIfAllSectionAvailableOrNot, starts selected and
    // draws the whole-test figures. Other chips draw their own section's figures.
    public void drawSectionalAnalysisCard(){


        try {

            View sectionalLayout = getLayoutInflater().inflate(R.layout.sectional_analysis_card, null);
            // Card layout
            TextView header = (TextView) sectionalLayout.findViewById(R.id.header_dynamic_cards);

            header.setText(getString(R.string.sectional_analysis_tab));
            LinearLayout sectionToggleLayout = (LinearLayout) sectionalLayout.findViewById(R.id.sectionToggleLayoutDynamic);
            final HorizontalScrollView currentAffairsFilterScrollView = (HorizontalScrollView)sectionalLayout.findViewById(com.razorpay.R.id.scrollView);
            int position=0;
            for (Map.Entry<String, SectionData> entry : attemptData.getSections().entrySet()) {
                final View filterV = getLayoutInflater().inflate(R.layout.current_affair_filter_tags, null);
                final TextView filterName = (TextView) filterV.findViewById(R.id.dynamicTextView);
                final LinearLayout selectedExamLyt = (LinearLayout) filterV.findViewById(R.id.selectedExamLyt);
                final ImageView imageView = (ImageView) filterV.findViewById(R.id.img_remove_filter);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(5, 2, 10, 5);
                filterV.setLayoutParams(lparams);
                // Position 0 draws the data with null, the whole-test case, and becomes the
                // selected chip in the shared selected* fields.
                if (position == 0) {
                    filterName.setTextColor(ContextCompat.getColor(BenchmarkingActivity.this, R.color.white));
                    selectedExamLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                    imageView.setVisibility(View.VISIBLE);
                    drawSectionalDataLeft(sectionalLayout, null);
                    selectedImageView = imageView;
                    selectedLaoyut = selectedExamLyt;
                    selectedTextView = filterName;
                } else {
                    filterName.setTextColor(ContextCompat.getColor(BenchmarkingActivity.this, R.color.primaryTextColor));
                    selectedExamLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                    imageView.setVisibility(View.GONE);
                }

                filterName.setText(entry.getValue().getSectionName());
                selectedExamLyt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicking the chip that is already selected does nothing. Otherwise the
                        // old chip is restyled before the new one is highlighted.
                        if (selectedTextView != filterName) {
                            if (selectedTextView != null) {
                                selectedTextView.setTextColor(getResources().getColor(R.color.primaryTextColor));
                                selectedLaoyut.setBackgroundResource(R.drawable.exams_background_unselected);

                                selectedImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                                selectedImageView.setVisibility(View.GONE);
                            }
                            filterName.setTextColor(getResources().getColor(R.color.white));
                            selectedExamLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            imageView.setVisibility(View.VISIBLE);
                            // The "All" entry (id -1) maps back to the whole-test view by passing
                            // null instead of its placeholder SectionData.
                            if (entry.getValue().getSectionId() == -1) {
                                drawSectionalDataLeft(sectionalLayout, null);
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "Apply Sectional Marks Filter", "TRUE | All");

                                } catch (Exception e) {
                                    //do nothing
                                }
                            } else {
                                drawSectionalDataLeft(sectionalLayout, entry.getValue());
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "Apply Sectional Marks Filter", "TRUE | "+entry.getValue().getSectionName());

                                } catch (Exception e) {
                                    //do nothing
                                }
                            }
                            selectedImageView = imageView;
                            selectedLaoyut = selectedExamLyt;
                            selectedTextView = filterName;

                        }

                    }
                });
                sectionToggleLayout.addView(filterV);
                position++;

            }

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(16, 0, 16, 0);
            sectionalLayout.setLayoutParams(lparams);

            dynamicLyt.addView(sectionalLayout);
        }
        catch(Exception ex){
        }
    }

    // Restores the remembered tab (0 marks, 1 correct, 2 wrong), draws its bars, labels the three
    // tabs with this section's or the whole test's totals, and installs a listener that redraws
    // and remembers the tab.
    public void drawSectionalDataLeft(View sectionalLayout, final SectionData sectionData){
        try {

            RadioGroup publicPrivateGroup = (RadioGroup) sectionalLayout.findViewById(R.id.radioGroupSection);
            RadioButton totalMarks = (RadioButton) sectionalLayout.findViewById(R.id.totalMarks);
            RadioButton correctMarks = (RadioButton) sectionalLayout.findViewById(R.id.correctMarks);
            RadioButton wrongMarks = (RadioButton) sectionalLayout.findViewById(R.id.wrongMarks);
            switch (currentSelectedTabSectionalAnalysis) {
                //total marks
                case 0:
                    totalMarks.setChecked(true);
                    drawSectionalData(sectionalLayout, 0, sectionData);
                    break;
                //correct marks
                case 1:
                    correctMarks.setChecked(true);
                    drawSectionalData(sectionalLayout, 1, sectionData);
                    break;
                //wrong chart
                case 2:
                    wrongMarks.setChecked(true);
                    drawSectionalData(sectionalLayout, 2, sectionData);
                    break;
            }
            // Null means the whole test, so the labels use attemptData's overall totals.
            if (sectionData == null) {
                totalMarks.setText(Html.fromHtml("<font color=#3da0e9><big>" + attemptData.getOverall().getTot_marks_scored() + "" + getString(R.string.count_marks)));
                correctMarks.setText(Html.fromHtml("<font color=#1fa463><big>" + attemptData.getOverall().getTot_ques_corr_attempts() + "" + getString(R.string.count_correct)));
                wrongMarks.setText(Html.fromHtml("<font color=#dd5045><big>" + attemptData.getOverall().getTot_ques_wrong_attempts() + "" + getString(R.string.count_wrong)));

            } else {
                totalMarks.setText(Html.fromHtml("<font color=#3da0e9><big>" + sectionData.getTot_marks_scored() + "" + getString(R.string.count_marks)));
                correctMarks.setText(Html.fromHtml("<font color=#1fa463><big>" + sectionData.getTot_ques_corr_attempts() + "" + getString(R.string.count_correct)));
                wrongMarks.setText(Html.fromHtml("<font color=#dd5045><big>" + sectionData.getTot_ques_wrong_attempts() + "" + getString(R.string.count_wrong)));

            }
            // The listener captures this call's sectionData. A chip change installs a new
            // listener, so the tabs always redraw the section currently shown.
            publicPrivateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.correctMarks:
                            currentSelectedTabSectionalAnalysis = CORRECT_MARKS;
                            drawSectionalData(sectionalLayout, 1, sectionData);
                            break;
                        case R.id.totalMarks:
                            currentSelectedTabSectionalAnalysis = TOTAL_MARKS;
                            drawSectionalData(sectionalLayout, 0, sectionData);
                            break;
                        case R.id.wrongMarks:
                            currentSelectedTabSectionalAnalysis = WRONG_MARKS;
                            drawSectionalData(sectionalLayout, 2, sectionData);
                            break;
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    // Fills the You, Topper and Average bars for one tab (0 marks, 1 correct, 2 wrong). A null
    // sectionData uses whole-test values and maxima; otherwise the values are per section.
    // Comparison values of -1 in the test profile hide that bar, a missing profile shows the
    // no-data text, and all bar lengths are absolute values.
    public void drawSectionalData(View sectionConstantView,int constant, final SectionData sectionData){
        try {
            ProgressBar youMarks = (ProgressBar) sectionConstantView.findViewById(R.id.youProgress);
            ProgressBar topperMarks = (ProgressBar) sectionConstantView.findViewById(R.id.topperProgress);
            ProgressBar avgMarks = (ProgressBar) sectionConstantView.findViewById(R.id.avgProgress);
            TextView youCount = (TextView) sectionConstantView.findViewById(R.id.youCount);
            TextView topperCount = (TextView) sectionConstantView.findViewById(R.id.topperCount);
            TextView avgCount = (TextView) sectionConstantView.findViewById(R.id.avgCount);
            LinearLayout you = (LinearLayout) sectionConstantView.findViewById(R.id.youLayout);
            LinearLayout topperLayout = (LinearLayout) sectionConstantView.findViewById(R.id.topperLayout);
            LinearLayout average = (LinearLayout) sectionConstantView.findViewById(R.id.avgLayout);
            TextView noDataSection = (TextView) sectionConstantView.findViewById(R.id.noDataSection);
            TextView seeQuestionSec = (TextView) sectionConstantView.findViewById(R.id.seeQuestions);
            switch (constant) {
                //Total Marks
                case 0:
                    if (sectionData == null) {
                        youCount.setText(Utils.displayRound(attemptData.getOverall().getTot_marks_scored()));
                        // In the whole-test marks tab the maximum is the test's total marks. A
                        // score of -3 shows as a bar of length 3, because of Math.abs.
                        youMarks.setMax((int) attemptData.getOverall().getTotalMarksTest());
                        progressAnimator(youMarks, (int) Math.abs(attemptData.getOverall().getTot_marks_scored()));
                        youMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue_vertical));

                        if (mockTestProfile != null) {
                            noDataSection.setVisibility(View.GONE);
                            if (mockTestProfile.getTopper_tot_marks_scored() == -1)
                                topperLayout.setVisibility(View.GONE);
                            else
                                topperLayout.setVisibility(View.VISIBLE);
                            if(mockTestProfile.getAvg_marks() == -1)
                                average.setVisibility(View.GONE);
                            else
                                average.setVisibility(View.VISIBLE);
                            topperCount.setText(Utils.displayRound(mockTestProfile.getTopper_tot_marks_scored()));
                            avgCount.setText(Utils.displayRound(mockTestProfile.getAvg_marks()));
                            topperMarks.setMax((int) attemptData.getOverall().getTotalMarksTest());
                            avgMarks.setMax((int) attemptData.getOverall().getTotalMarksTest());
                            progressAnimator(topperMarks, (int) Math.abs(mockTestProfile.getTopper_tot_marks_scored()));
                            topperMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_light_blue_vertical));
                            progressAnimator(avgMarks, (int) Math.abs(mockTestProfile.getAvg_marks()));
                            avgMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_lighter_blue_vertical));
                        }
                        else{
                            noDataSection.setVisibility(View.VISIBLE);
                        }


                    } else {
                        youCount.setText(Utils.displayRound(sectionData.getTot_marks_scored()));
                        // Section marks use the section's total marks as the maximum.
                        youMarks.setMax((int) Math.abs(sectionData.getTotalSectionMarks()));
                        progressAnimator(youMarks, (int) Math.abs( sectionData.getTot_marks_scored()));
                        youMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue_vertical));

                        if (mockTestProfile != null) {
                            // no profile data for this section: hide topper and average bars
                            if (mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())) == null) {
                                topperLayout.setVisibility(View.GONE);
                                average.setVisibility(View.GONE);
                                // A section the test profile does not cover hides both comparison
                                // bars and returns early.
                                return;
                            }
                            noDataSection.setVisibility(View.GONE);
                            if (mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_tot_marks_scored() == -1)
                                topperLayout.setVisibility(View.GONE);
                            else
                                topperLayout.setVisibility(View.VISIBLE);
                            if(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_marks()==-1)
                                average.setVisibility(View.GONE);
                            else
                                average.setVisibility(View.VISIBLE);
                            topperCount.setText(Utils.displayRound(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_tot_marks_scored()));
                            avgCount.setText(Utils.displayRound(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_marks()));
                            topperMarks.setMax((int) Math.abs( sectionData.getTotalSectionMarks()));
                            avgMarks.setMax((int) Math.abs( sectionData.getTotalSectionMarks()));
                            progressAnimator(topperMarks, (int) Math.abs( mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_tot_marks_scored()));
                            topperMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_light_blue_vertical));
                            progressAnimator(avgMarks, (int) Math.abs( mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_marks()));
                            avgMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_lighter_blue_vertical));
                        }
                        else{
                            noDataSection.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                //Correct Marks
                case 1:
                    if (sectionData == null) {
                        youCount.setText(Utils.displayRound(attemptData.getOverall().getTot_ques_corr_attempts()));
                        // Count tabs for the whole test use the question total, attempted plus
                        // unattempted, as the maximum.
                        youMarks.setMax(attemptData.getOverall().getTot_ques_attempts()+attemptData.getOverall().getTot_ques_unattempted());
                        progressAnimator(youMarks, Math.abs(attemptData.getOverall().getTot_ques_corr_attempts()));
                        youMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_vertical));

                        if (mockTestProfile  != null) {
                            noDataSection.setVisibility(View.GONE);
                            if (mockTestProfile.getTopper_corr_attempt() == -1)
                                topperLayout.setVisibility(View.GONE);
                            else
                                topperLayout.setVisibility(View.VISIBLE);
                            if(mockTestProfile.getAvg_ques_corr_attempts()==-1)
                                average.setVisibility(View.GONE);
                            else
                                average.setVisibility(View.VISIBLE);
                            topperCount.setText(Utils.displayRound(mockTestProfile.getTopper_corr_attempt()));
                            avgCount.setText(Utils.displayRound(mockTestProfile.getAvg_ques_corr_attempts()));
                            topperMarks.setMax(attemptData.getOverall().getTot_ques_attempts()+attemptData.getOverall().getTot_ques_unattempted());
                            avgMarks.setMax(attemptData.getOverall().getTot_ques_attempts()+attemptData.getOverall().getTot_ques_unattempted());
                            progressAnimator(topperMarks, Math.abs(mockTestProfile.getTopper_corr_attempt()));
                            topperMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_light_vertical));
                            progressAnimator(avgMarks, Math.abs(mockTestProfile.getAvg_ques_corr_attempts()));
                            avgMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_lighter_vertical));
                        }
                        else
                            noDataSection.setVisibility(View.VISIBLE);

                    } else {
                        youCount.setText(Utils.displayRound(sectionData.getTot_ques_corr_attempts()));
                        // A section's question count is its inclusive range, for example questions
                        // 26 to 50 give 50 - 26 + 1 = 25.
                        youMarks.setMax(Math.abs( (sectionData.getQuestionEnd()-sectionData.getQuestionStart())+1));
                        progressAnimator(youMarks, Math.abs(sectionData.getTot_ques_corr_attempts()));
                        youMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_vertical));
                        if (mockTestProfile != null) {
                            // no profile data for this section: hide topper and average bars
                            if (mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())) == null) {
                                topperLayout.setVisibility(View.GONE);
                                average.setVisibility(View.GONE);
                                return;
                            }
                            noDataSection.setVisibility(View.GONE);
                            if (mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_corr_attempt() == -1)
                                topperLayout.setVisibility(View.GONE);
                            else
                                topperLayout.setVisibility(View.VISIBLE);
                            if(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_ques_corr_attempts()==-1)
                                average.setVisibility(View.GONE);
                            else
                                average.setVisibility(View.VISIBLE);
                            topperCount.setText(Utils.displayRound(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_corr_attempt()));
                            avgCount.setText(Utils.displayRound(Math.abs(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_ques_corr_attempts())));

                            topperMarks.setMax(Math.abs( (sectionData.getQuestionEnd()-sectionData.getQuestionStart())+1));
                            avgMarks.setMax(Math.abs((sectionData.getQuestionEnd()-sectionData.getQuestionStart())+1));
                            progressAnimator(topperMarks, Math.abs(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_corr_attempt()));
                            topperMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_light_vertical));
                            progressAnimator(avgMarks, Math.abs(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_ques_corr_attempts()));
                            avgMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green_lighter_vertical));
                        }else{
                            noDataSection.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
                //Wrong Marks
                case 2:
                    if (sectionData == null) {
                        youCount.setText(Utils.displayRound(attemptData.getOverall().getTot_ques_wrong_attempts()));
                        youMarks.setMax(attemptData.getOverall().getTot_ques_attempts()+attemptData.getOverall().getTot_ques_unattempted());
                        progressAnimator(youMarks, Math.abs(attemptData.getOverall().getTot_ques_wrong_attempts()));
                        youMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_red_vertical));

                        if (mockTestProfile  != null) {
                            noDataSection.setVisibility(View.GONE);
                            if (mockTestProfile.getTopper_wrong_attempt() == -1)
                                topperLayout.setVisibility(View.GONE);
                            else
                                topperLayout.setVisibility(View.VISIBLE);
                            if(mockTestProfile.getAvg_ques_wrong_attempts()==-1)
                                average.setVisibility(View.GONE);
                            else
                                average.setVisibility(View.VISIBLE);
                            topperCount.setText(Utils.displayRound(mockTestProfile.getTopper_wrong_attempt()));
                            avgCount.setText(Utils.displayRound(mockTestProfile.getAvg_ques_wrong_attempts()));
                            topperMarks.setMax(attemptData.getOverall().getTot_ques_attempts()+attemptData.getOverall().getTot_ques_unattempted());
                            avgMarks.setMax(attemptData.getOverall().getTot_ques_attempts()+attemptData.getOverall().getTot_ques_unattempted());
                            progressAnimator(topperMarks, Math.abs(mockTestProfile.getTopper_wrong_attempt()));
                            topperMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_light_red_vertical));
                            progressAnimator(avgMarks, Math.abs(mockTestProfile.getAvg_ques_wrong_attempts()));
                            avgMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_lighter_red_vertical));
                        }
                        else{
                            noDataSection.setVisibility(View.VISIBLE);
                        }

                    } else {
                        youCount.setText(Utils.displayRound(sectionData.getTot_ques_wrong_attempts()));
                        youMarks.setMax(Math.abs((sectionData.getQuestionEnd()-sectionData.getQuestionStart())+1));
                        progressAnimator(youMarks, Math.abs(sectionData.getTot_ques_wrong_attempts()));
                        youMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_red_vertical));
                        if (mockTestProfile != null) {
                            // no profile data for this section: hide topper and average bars
                            if (mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())) == null) {
                                topperLayout.setVisibility(View.GONE);
                                average.setVisibility(View.GONE);
                                return;
                            }
                            noDataSection.setVisibility(View.GONE);
                            if (mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_wrong_attempt() == -1)
                                topperLayout.setVisibility(View.GONE);
                            else
                                topperLayout.setVisibility(View.VISIBLE);
                            if(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_ques_wrong_attempts()==-1)
                                average.setVisibility(View.GONE);
                            else
                                average.setVisibility(View.VISIBLE);
                            topperCount.setText(Utils.displayRound(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_wrong_attempt()));
                            avgCount.setText(Utils.displayRound(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_ques_wrong_attempts()));

                            topperMarks.setMax(Math.abs( (sectionData.getQuestionEnd()-sectionData.getQuestionStart())+1));
                            avgMarks.setMax(Math.abs((sectionData.getQuestionEnd()-sectionData.getQuestionStart())+1));
                            progressAnimator(topperMarks, Math.abs(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getTopper_wrong_attempt()));
                            topperMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_light_red_vertical));
                            progressAnimator(avgMarks, Math.abs(mockTestProfile.getSections().get(String.valueOf(sectionData.getSectionId())).getAvg_ques_wrong_attempts()));
                            avgMarks.setProgressDrawable(getResources().getDrawable(R.drawable.progress_lighter_red_vertical));
                        }else{
                            noDataSection.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

            // "See questions": trial tests open at once. Otherwise the live-test paywall check
            // runs first, and then users with access open the solutions. On the correct or wrong
            // tab this happens only when that count is above zero. Trial users have already
            // returned above, so below, access alone decides.
            seeQuestionSec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (testRowItem != null&&testRowItem.getIsTrial()==1) {
                        if(sectionData==null){
                            openSolutionKeyPage(ALL_SECTION_ID);
                            try{
                                AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", "All | "+mockTestName);
                            }catch(Exception e){

                            }
                        }
                        else {
                            openSolutionKeyPage(sectionData.getSectionId());
                            try{
                                AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", sectionData.getSectionName()+" | "+mockTestName);
                            }catch(Exception e){

                            }
                        }

                        return;
                    }
                    if(!AccessCheck.hasAccess()&&aitsAttemptedExamList!=null) {
                        if (aitsAttemptedExamList.size() > new RemoteConfigCommon().getMaxAITAttemptForWall() && liveTestId != 0) {
                            if (new RemoteConfigCommon().getMasterKeyForAITSWall() == 2L || new RemoteConfigCommon().getMasterKeyForAITSWall() == 3L) {
                                showWall();
                                return;
                            }
                        }
                    }
                    if(AccessCheck.hasAccess()||(testRowItem != null&&testRowItem.getIsTrial()==1))
                        switch (constant) {
                            case TOTAL_MARKS:
                                if(sectionData==null) {
                                    openSolutionKeyPage(ALL_SECTION_ID);
                                    try{
                                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", "All | "+mockTestName);
                                    }catch(Exception e){

                                    }
                                }
                                else {
                                    openSolutionKeyPage(sectionData.getSectionId());
                                    try{
                                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", sectionData.getSectionName()+" | "+mockTestName);
                                    }catch(Exception e){

                                    }
                                }
                                break;
                            case CORRECT_MARKS:
                                if ((sectionData==null&&attemptData.getOverall().getTot_ques_corr_attempts() > 0)||(sectionData!=null&&sectionData.getTot_ques_corr_attempts()>0)) {
                                    if(sectionData==null) {
                                        openSolutionKeyPage(ALL_SECTION_ID);
                                        try{
                                            AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", "All | "+mockTestName);
                                        }catch(Exception e){

                                        }
                                    }
                                    else {
                                        openSolutionKeyPage(sectionData.getSectionId());
                                        try{
                                            AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", sectionData.getSectionName()+" | "+mockTestName);
                                        }catch(Exception e){

                                        }
                                    }
                                } else
                                    UICommon.showSnakeBarCustom(BenchmarkingActivity.this.coordinatorLayout, BenchmarkingActivity.this, getString(R.string.no_correct_attempt));
                                break;
                            case WRONG_MARKS:
                                if ((sectionData==null&&attemptData.getOverall().getTot_ques_wrong_attempts() > 0)||(sectionData!=null&&sectionData.getTot_ques_wrong_attempts()>0)) {
                                    if(sectionData==null) {
                                        openSolutionKeyPage(ALL_SECTION_ID);
                                        try{
                                            AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", "All | "+mockTestName);
                                        }catch(Exception e){

                                        }
                                    }
                                    else {
                                        openSolutionKeyPage(sectionData.getSectionId());
                                        try{
                                            AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Sectional Questions", sectionData.getSectionName()+" | "+mockTestName);
                                        }catch(Exception e){

                                        }
                                    }
                                } else
                                    UICommon.showSnakeBarCustom(BenchmarkingActivity.this.coordinatorLayout, BenchmarkingActivity.this, getString(R.string.no_wrong_attempt));
                                break;
                        }
                    else
                        showWall();

                }
            });
        }
        catch(Exception ex){
        }
    }

    // Explains the section algorithm in the shared dialog layout, with the header and cancel
    // button hidden and the OK button relabelled to close.
    public void sectionAlgoDialog() {
        try {
            final Dialog bottomSheetDialog = new Dialog(this);
            bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bottomSheetDialog.setContentView(R.layout.common_dialog);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            RelativeLayout headLyt = (RelativeLayout) bottomSheetDialog.findViewById(R.id.headerDynamicCardsLyt);
            headLyt.setVisibility(View.GONE);

            TextView dynamicText = (TextView) bottomSheetDialog.findViewById(R.id.dynamicText);
            dynamicText.setVisibility(View.VISIBLE);
            dynamicText.setText(getString(R.string.section_algo_string));
            TextView cancel = (TextView) bottomSheetDialog.findViewById(R.id.cancel_btn);
            TextView ok = (TextView) bottomSheetDialog.findViewById(R.id.ok_btn);
            ok.setText(getString(R.string.close));
            cancel.setVisibility(View.GONE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
            bottomSheetDialog.show();
            bottomSheetDialog.show();
        }
        catch(Exception ex){
        }
    }

    // Builds the top performers card when the test profile has sections. It lists at most three
    // leaderboard entries, and "view all" appears only when there are more than three. Without
    // sections it shows a placeholder and hides "view all".
    public void drawTopPerformersCard(){
        try {
            View topPerformersLayout = getLayoutInflater().inflate(R.layout.top_performer_benchmarking_card, null);
            TextView header = (TextView) topPerformersLayout.findViewById(R.id.header_dynamic_cards);
            LinearLayout topPerformerDynamicLyt = (LinearLayout) topPerformersLayout.findViewById(R.id.topPerformerDynamicLyt);
            LinearLayout noDataLayout = (LinearLayout) topPerformersLayout.findViewById(R.id.no_data_layout);
            ImageView noDataIcon = (ImageView) topPerformersLayout.findViewById(R.id.noDataIcon);
            TextView tvHead = (TextView) topPerformersLayout.findViewById(R.id.dynamicTextNoData);
            TextView tvBelowhead = (TextView) topPerformersLayout.findViewById(R.id.dynamicText2NoData);
            header.setText(getString(R.string.top_performers));
            TextView viewAll = (TextView) topPerformersLayout.findViewById(R.id.cta_header_dynamic_cards);
            viewAll.setVisibility(View.VISIBLE);
            viewAll.setText(getString(R.string.view_all));
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                         // "View all" adds a new BenchmarkingDialogFragment over the activity
                         // content on the back stack, so back closes it first.
                         benchmarkingDialogFragment = BenchmarkingDialogFragment.newInstance();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        if (fragmentManager != null) {

                            fragmentManager.beginTransaction()
                                    .add(android.R.id.content, benchmarkingDialogFragment)
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null)
                                    .commit();
                        }
                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "See Top Performers", "See Top Performers");

                    }catch (Exception e){

                    }
                }
            });

            if(mockTestProfile!=null&&mockTestProfile.getSections()!=null&&mockTestProfile.getSections().size()>0) {
                noDataLayout.setVisibility(View.GONE);
                if (toppersData.leaderboard.size() > 3) {
                    viewAll.setVisibility(View.VISIBLE);
                } else
                    viewAll.setVisibility(View.GONE);
                // Shows the smaller of the leaderboard size and 3, for example 5 entries show 3
                // and 2 show 2.
                for (int i = 0; i < ((toppersData.leaderboard.size() < 3) ? toppersData.leaderboard.size() : 3); i++) {
                    View topPerformerItem = getLayoutInflater().inflate(R.layout.top_performer_benchmarking_card_item, null);
                    TextView userName = (TextView) topPerformerItem.findViewById(R.id.userName);
                    ImageView userImage = (ImageView) topPerformerItem.findViewById(R.id.userImage);

                    TextView userMarks = (TextView) topPerformerItem.findViewById(R.id.marks);
                    // A blank leaderboard name falls back to the user's own name when the entry is
                    // the current user: the account name, then the profile's customer name, then
                    // the part of the email before "@".
                    if(toppersData.leaderboard.get(i).getUser_name()!=null&&!toppersData.leaderboard.get(i).getUser_name().isEmpty()) {
                        userName.setText(Utils.wordFirstCap(toppersData.leaderboard.get(i).getUser_name()));

                    } else if(toppersData.leaderboard.get(i).getUser_id() == AccountCommon.GetCustomerId(this)){
                        if(AccountCommon.GetName(this)!=null&&!AccountCommon.GetName(this).isEmpty()) {
                            userName.setText(Utils.wordFirstCap(AccountCommon.GetName(this)));
                        }
                        else if (UserProfileData.getInstance().getUserData() != null &&
                                UserProfileData.getInstance().getUserData().getCustomer() != null &&
                                UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().isEmpty()) {
                            userName.setText(Utils.wordFirstCap(UserProfileData.getInstance().getUserData().getCustomer().getName()));
                        } else {
                            userName.setText(Utils.wordFirstCap(AccountCommon.GetEmailId(this).split("@")[0]));
                        }
                    }
                    // A leaderboard image is preferred. The current user's own profile image is
                    // the fallback, loaded through Picasso with a placeholder and a circle crop.
                    if(toppersData.leaderboard.get(i).getCustomer_image()!=null&&!toppersData.leaderboard.get(i).getCustomer_image().isEmpty()) {
                        Picasso
                                .with(this)
                                .load(AppConstants.getDownloadCdnUrl() + "images/upload/" + toppersData.leaderboard.get(i).getCustomer_image())
                                .placeholder(R.drawable.person_drawer_1)
                                .transform(new CircleTransform())
                                .into((userImage));
                    }else  if((toppersData.leaderboard.get(i).getUser_id() == AccountCommon.GetCustomerId(this)&&UserProfileData.getInstance().getUserData()!=null&&UserProfileData.getInstance().getUserData().getCustomer()!=null&&UserProfileData.getInstance().getUserData().getCustomer().getProfile_image()!=null&&!UserProfileData.getInstance().getUserData().getCustomer().getProfile_image().isEmpty()))
                    {
                        Picasso
                                .with(this)
                                .load(AppConstants.getDownloadCdnUrl() + "images/upload/" + UserProfileData.getInstance().getUserData().getCustomer().getProfile_image())
                                .placeholder(R.drawable.person_drawer_1)
                                .transform(new CircleTransform())
                                .into((userImage));
                    }

                    // Each topper's marks are shown out of this test's total marks.
                    userMarks.setText(Html.fromHtml(Utils.displayRound(toppersData.leaderboard.get(i).getMarks()) + "/" + Utils.displayRound(attemptData.getOverall().getTotalMarksTest())));
                    topPerformerDynamicLyt.addView(topPerformerItem);
                }
            }
            else
            {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setBackgroundColor(getResources().getColor(R.color.cardBackground));
                noDataIcon.setImageResource(R.drawable.no_data_top_performer);
                tvHead.setVisibility(View.GONE);
                tvBelowhead.setText(getString(R.string.you_will_see_the_top_performers));
                tvBelowhead.setTextColor(getResources().getColor(R.color.primaryTextColor));
                viewAll.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(16, 0, 16, 0);
            topPerformersLayout.setLayoutParams(lparams);
            dynamicLyt.addView(topPerformersLayout);
        }
        catch(Exception ex){
        }
    }

    // Adds the feedback card as a pager with one page per question and a final thank-you page.
    // Reaching the thank-you page locks paging, removes the card after one second and starts the
    // SAVE_AND_SEND_FEEDBACK thread.
    public void drawFeedbackCards(){
        try {
            feedbackView = getLayoutInflater().inflate(R.layout.feedback_benchmarking_card, null);
            // Card layout
            wrappingViewPager = (WrappingViewPager) feedbackView.findViewById(R.id.view_pager);

            FeedbackPagerAdapter feedbackPagerAdapter = new FeedbackPagerAdapter();
            wrappingViewPager.setAdapter(feedbackPagerAdapter);
            wrappingViewPager.setClipToPadding(false);
            wrappingViewPager.setPageMargin(2);

            wrappingViewPager.setPadding(25, 0, 25, 0);

            wrappingViewPager.setCurrentItem(currentFeedbackCardPosition);
            // The off-screen limit equals the number of cards for this language, so built pages
            // stay alive while the user moves between them.
            wrappingViewPager.setOffscreenPageLimit(productFeedback.getFeedbackCards().get(String.valueOf(langId)).size());

            wrappingViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentFeedbackCardPosition = position;
                    // Index equal to the list size is the extra thank-you page that the adapter
                    // appends.
                    if (position == FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).size()) {
                        wrappingViewPager.setPagingEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable(){
                            @Override
                            public void run(){
                                dynamicLyt.removeView(feedbackView);
                            }
                        }, 1000);

                        CalculateBenchMarkingThread calculateBenchMarkingThread = new CalculateBenchMarkingThread(SAVE_AND_SEND_FEEDBACK);
                        calculateBenchMarkingThread.start();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            dynamicLyt.addView(feedbackView);
        }
        catch(Exception ex){
        }

    }


    // Supplies the feedback pages: the card list from FeedbackCardsAccessor plus one thank-you
    // page. Answers are written straight into the card objects that SAVE_AND_SEND_FEEDBACK later
    // serialises.
    public class FeedbackPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With no feedback or no cards the pager is empty. Otherwise the count is cards + 1,
            // for example 3 questions give 4 pages.
            if (productFeedback == null || productFeedback.getFeedbackCards() == null || productFeedback.getFeedbackCards().size() <= 0) {
                return 0;
            } else {
                return FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).size() + 1;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            int layoutId = -1;
            // the page after the last feedback card is the thank-you card
            if (position == FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).size()) {
                layoutId = R.layout.feedback_thanks_benchmarking_card;
            } else {
                // The card's templateType chooses the layout: "feedback" gives a comment box,
                // "smiley" gives three faces and "rating" gives stars.
                switch (FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getTemplateType()) {
                    case "feedback":
                        layoutId = R.layout.feedback_comment_benchmarking_card;
                        break;
                    case "smiley":
                        layoutId = R.layout.feedback_expression_benchmarking_card;
                        break;
                    case "rating":
                        layoutId = R.layout.feedback_rating_benchmarking_card;
                        break;
                    default:
                        break;
                }
            }
            view = getLayoutInflater().inflate(layoutId, container, false);
            switch (layoutId) {
                case R.layout.feedback_comment_benchmarking_card:
                    TextView question = (TextView) view.findViewById(R.id.question);
                    question.setText(Html.fromHtml(new StringBuilder("")
                            .append(FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getQuestion())
                            .append("")
                            .toString()));
                    final EditText commentBox = (EditText) view.findViewById(R.id.commentBenchmarking);

                    // setting visibility alternative prev & next button
                    TextView prevButton = (TextView) view.findViewById(R.id.prevBtn);
                    TextView nextButton = (TextView) view.findViewById(R.id.nextBtn);
                    // The first page hides "previous". The last question page renames "next" to
                    // the send-feedback label.
                    if (position == 0) {
                        prevButton.setVisibility(View.GONE);
                    } else {
                        prevButton.setVisibility(View.VISIBLE);
                    }
                    commentBox.setFocusable(true);
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() - 1);
                        }
                    });

                    if (position == FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).size() - 1) {
                        nextButton.setText(getString(R.string.send_feedback_text));
                    }
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment is saved only when "next" is pressed. A comment alone
                            // does not mark the feedback as given, so it is not saved on destroy.
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).setComment(commentBox.getText().toString());
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() + 1);
                        }
                    });
                    break;
                case R.layout.feedback_expression_benchmarking_card:
                    TextView questionEx = (TextView) view.findViewById(R.id.question);
                    questionEx.setText(Html.fromHtml(new StringBuilder("")
                            .append(FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getQuestion())
                            .append("")
                            .toString()));
                    LinearLayout sadLyt = (LinearLayout) view.findViewById(R.id.sadLyt);
                    LinearLayout notSureLayout = (LinearLayout) view.findViewById(R.id.notSureLyt);
                    LinearLayout happyLayout = (LinearLayout) view.findViewById(R.id.happyLyt);
                    ImageView sadImage = (ImageView) view.findViewById(R.id.sadImg);
                    ImageView notSureImage = (ImageView) view.findViewById(R.id.notSureImg);
                    ImageView loveItImage = (ImageView) view.findViewById(R.id.loveItImg);
                    TextView sadText = (TextView) view.findViewById(R.id.sadTv);
                    TextView notSureText = (TextView) view.findViewById(R.id.notSureTv);
                    TextView loveItText = (TextView) view.findViewById(R.id.loveItTv);
                    // The three choices are read from the smiley map under the keys "1", "2" and
                    // "3".
                    sadText.setText(FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("1").getName());
                    notSureText.setText(FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("2").getName());
                    loveItText.setText(FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("3").getName());
                    sadLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sadImage.setImageResource(R.drawable.sad_dark);
                            notSureImage.setImageResource(R.drawable.notsure_light);
                            loveItImage.setImageResource(R.drawable.love_light);
                            sadText.setBackgroundResource(R.drawable.rounded_rectangle);
                            notSureText.setBackgroundResource(R.drawable.rounded_rectangle_light);
                            loveItText.setBackgroundResource(R.drawable.rounded_rectangle_light);
                            // A pick sets its own status to 1 and the other two to 0, marks the
                            // feedback as given and moves to the next page.
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("1").setStatus(1);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("2").setStatus(0);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("3").setStatus(0);
                            productFeedback.setFeedbackGiven(true);
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() + 1);
                        }
                    });
                    notSureLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sadImage.setImageResource(R.drawable.sad_light);
                            notSureImage.setImageResource(R.drawable.notsure_dark);
                            loveItImage.setImageResource(R.drawable.love_light);
                            sadText.setBackgroundResource(R.drawable.rounded_rectangle_light);
                            notSureText.setBackgroundResource(R.drawable.rounded_rectangle);
                            loveItText.setBackgroundResource(R.drawable.rounded_rectangle_light);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("1").setStatus(0);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("2").setStatus(1);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("3").setStatus(0);
                            productFeedback.setFeedbackGiven(true);
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() + 1);
                        }
                    });
                    happyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sadImage.setImageResource(R.drawable.sad_light);
                            notSureImage.setImageResource(R.drawable.notsure_light);
                            loveItImage.setImageResource(R.drawable.love_dark);
                            sadText.setBackgroundResource(R.drawable.rounded_rectangle_light);
                            notSureText.setBackgroundResource(R.drawable.rounded_rectangle_light);
                            loveItText.setBackgroundResource(R.drawable.rounded_rectangle);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("1").setStatus(0);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("2").setStatus(0);
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getSmiley().get("3").setStatus(1);
                            productFeedback.setFeedbackGiven(true);
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() + 1);
                        }
                    });
                    TextView prevButtonEx = (TextView) view.findViewById(R.id.prevBtn);
                    TextView nextButtonEx = (TextView) view.findViewById(R.id.nextBtn);
                    if (position == 0) {
                        prevButtonEx.setVisibility(View.GONE);
                    } else {
                        prevButtonEx.setVisibility(View.VISIBLE);
                    }
                    nextButtonEx.setVisibility(View.VISIBLE);
                    prevButtonEx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() - 1);
                        }
                    });

                    if (position == FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).size() - 1) {
                        nextButtonEx.setText(getString(R.string.send_feedback_text));
                    }
                    nextButtonEx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() + 1);
                        }
                    });
                    break;
                case R.layout.feedback_rating_benchmarking_card:
                    TextView questionRating = (TextView) view.findViewById(R.id.question);
                    final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBenchmarking);
                    questionRating.setText(Html.fromHtml(new StringBuilder("")
                            .append(FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).getQuestion())
                            .append("")
                            .toString()));
                    TextView prevButtonRating = (TextView) view.findViewById(R.id.prevBtn);
                    final TextView nextButtonRating = (TextView) view.findViewById(R.id.nextBtn);

                    // Only on API level 24, a private AbsSeekBar field is set by reflection before
                    // the listener is attached. A missing or inaccessible field is only logged.
                    if (Build.VERSION.SDK_INT == 24) {
                        try {
                            Field mTouchProgressOffset = AbsSeekBar.class.getDeclaredField("mTouchProgressOffset");
                            mTouchProgressOffset.setAccessible(true);
                            mTouchProgressOffset.set(ratingBar,0.6f);
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    // Swiping is locked when this page is built and unlocked by a rating above
                    // zero. The lock applies to the whole pager, not only this page.
                    wrappingViewPager.setPagingEnabled(false);
                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // A zero rating hides "next", clears the feedback-given flag and locks
                            // paging again, even if an earlier smiley had set the flag.
                            if (rating > 0) {
                                nextButtonRating.setVisibility(View.VISIBLE);
                                productFeedback.setFeedbackGiven(true);
                                wrappingViewPager.setPagingEnabled(true);
                            } else {
                                nextButtonRating.setVisibility(View.GONE);
                                productFeedback.setFeedbackGiven(false);
                                wrappingViewPager.setPagingEnabled(false);
                            }
                            FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).get(position).setRating((int) rating);
                        }
                    });
                    if (position == 0) {
                        prevButtonRating.setVisibility(View.GONE);
                    } else {
                        prevButtonRating.setVisibility(View.VISIBLE);
                    }
                    nextButtonRating.setVisibility(View.GONE);
                    prevButtonRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() - 1);
                        }
                    });
                    if (position == FeedbackCardsAccessor.getFeedbackList(BenchmarkingActivity.this, productFeedback.getFeedbackCards()).size() - 1) {
                        nextButtonRating.setText(getString(R.string.send_feedback_text));
                    }
                    nextButtonRating.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (productFeedback.isFeedbackGiven()) {
                                wrappingViewPager.setCurrentItem(wrappingViewPager.getCurrentItem() + 1);
                            }
                        }
                    });
                    break;
            }

            // The page is added to the container and returned as its own key, which
            // isViewFromObject compares by identity.
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    // Adds the ad container card and keeps its inner layout in adLayout so onDestroy can destroy
    // the ad views.
    public void drawDFPCard(){
        try {
            View adViewLayout = getLayoutInflater().inflate(R.layout.adview_dynamic_container, null);
            adLayout = (LinearLayout) adViewLayout.findViewById(R
                    .id.ad_include);
            dynamicLyt.addView(adViewLayout);
            AdShowCommon.showDFPAd(adLayout, getApplicationContext(), "/000000000/AD_UNIT_PLACEHOLDER",false);
        }
        catch (Exception e){}
    }



    // Shows the next test's name, a "questions | minutes | marks" line and a start button that
    // opens the test list for that test's product and finishes this screen. The marks part is
    // added only when the total is above 0, for example 100 questions, 60 mins, 200 marks.
    public void drawNextActivityCard(){
        try {
            View nextActivityLayout = getLayoutInflater().inflate(R.layout.next_activity_benchmarking_card, null);
            // Card layout
            TextView header = (TextView) nextActivityLayout.findViewById(R.id.header_dynamic_cards);
            TextView dynamicInfo = (TextView) nextActivityLayout.findViewById(R.id.activity_info);
            TextView startNextTest = (TextView) nextActivityLayout.findViewById(R.id.startTest);
            TextView addReminder = (TextView) nextActivityLayout.findViewById(R.id.addReminderNA);

            header.setTextColor(getResources().getColor(R.color.white));
            header.setText(nextActivityCard.getTestName());
            String nextActivityInfo = nextActivityCard.getNum_questions() + " " + getString(R.string.questions) + " | " +
                    nextActivityCard.getTime_duration() + " Mins";
            if (nextActivityCard.getTotalMarks() > 0.0f) {
                nextActivityInfo += " | " + Utils.displayRound(nextActivityCard.getTotalMarks()) + " Marks";
            }
            dynamicInfo.setText(nextActivityInfo);
            startNextTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BenchmarkingActivity.this, NewTestListActivity.class);
                    intent.putExtra(IntentConstants.PRODUCT_ID, nextActivityCard.productId);
                    startActivity(intent);
                    try {

                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "Start Next Test", nextActivityCard.getTestName());


                    } catch (Exception e) {

                        //do nothing
                    }
                    finish();
                }
            });

            // When the shared store says reminders apply for this product, the underlined reminder
            // link appears and an engagement reminder is also scheduled right away.
            if(CommonDataWrapper.getInstance().needToShowNextActivityReminders(nextActivityCard.getProductId())){
                addReminder.setPaintFlags(addReminder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                addReminder.setVisibility(View.VISIBLE);
                addReminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UICommon.setReminderNextActivity(BenchmarkingActivity.this,nextActivityCard);
                    }
                });

                EngagementCommon.remindForNextTestActivity(this,nextActivityCard.getTestName(), nextActivityCard.getProductId());
            }else{
                addReminder.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lparams.setMargins(16, 0, 16, 0);
            nextActivityLayout.setLayoutParams(lparams);
            dynamicLyt.addView(nextActivityLayout);
        }
        catch(Exception ex){
        }
    }

    // Shows the next-test card in a dialog on the first back press. If building it fails, the
    // screen falls back to the normal back action and finishes.
    private void showNextActivityDialog() {
        try {
            // Assigned before anything can fail, so a second back press takes the normal exit even
            // when the dialog never appeared.
            viewDialog = new Dialog(this);
            viewDialog.setCanceledOnTouchOutside(false);
            View dialogView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.next_activity_dialog, null);
            View nextActivityLayout = getLayoutInflater().inflate(R.layout.next_activity_benchmarking_card, null);
            ScrollView dialogLyt = (ScrollView) dialogView.findViewById(R.id.next_activity_dialog_lyt);
            dialogLyt.removeAllViews();
            TextView header = (TextView) nextActivityLayout.findViewById(R.id.header_dynamic_cards);
            TextView dynamicInfo = (TextView) nextActivityLayout.findViewById(R.id.activity_info);
            TextView startNextTest = (TextView) nextActivityLayout.findViewById(R.id.startTest);
            header.setTextColor(getResources().getColor(R.color.white));
            header.setText(nextActivityCard.getTestName());
            String nextActivityInfo = nextActivityCard.getNum_questions() + " " + getString(R.string.questions) + " | " +
                    nextActivityCard.getTime_duration() + " Mins";
            if (nextActivityCard.getTotalMarks() > 0.0f) {
                nextActivityInfo += " | " + Utils.displayRound(nextActivityCard.getTotalMarks()) + " Marks";
            }
            dynamicInfo.setText(nextActivityInfo);
            startNextTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BenchmarkingActivity.this, NewTestListActivity.class);
                    intent.putExtra(IntentConstants.PRODUCT_ID, nextActivityCard.productId);
                    startActivity(intent);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "Start Next Test", nextActivityCard.getTestName());
                    } catch (Exception e) {
                        //do nothing
                    }
                    finish();
                }
            });
            TextView addReminder = (TextView) nextActivityLayout.findViewById(R.id.addReminderNA);
            if(CommonDataWrapper.getInstance().needToShowNextActivityReminders(nextActivityCard.getProductId())){
                addReminder.setPaintFlags(addReminder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                addReminder.setVisibility(View.VISIBLE);
                addReminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UICommon.setReminderNextActivity(BenchmarkingActivity.this,nextActivityCard);
                    }
                });
            }else{
                addReminder.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lparams.setMargins(16, 0, 16, 0);
            nextActivityLayout.setLayoutParams(lparams);
            dialogLyt.addView(nextActivityLayout);
            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            viewDialog.setContentView(dialogView);
            viewDialog.show();
        }
        catch(Exception ex){
            super.onBackPressed();
            finish();
        }
    }

    // Fallback card shown when no next test exists. It reuses the next-activity layout with
    // generic text and opens the test list for the current product.
    public void drawMyPurchaseCard(){
        try {
            View nextActivityLayout = getLayoutInflater().inflate(R.layout.next_activity_benchmarking_card, null);
            // Card layout
            TextView header = (TextView) nextActivityLayout.findViewById(R.id.header_dynamic_cards);
            TextView topHeader = (TextView) nextActivityLayout.findViewById(R.id.topHeader);
            topHeader.setVisibility(View.GONE);
            TextView dynamicInfo = (TextView) nextActivityLayout.findViewById(R.id.activity_info);
            TextView startNextTest = (TextView) nextActivityLayout.findViewById(R.id.startTest);
            header.setTextColor(getResources().getColor(R.color.white));
            header.setText(getString(R.string.lets_keep_practicing));
            dynamicInfo.setText(getString(R.string.attempt_another_mock_test));
            startNextTest.setText(getString(R.string.view_tests));
            startNextTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BenchmarkingActivity.this, NewTestListActivity.class);
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    startActivity(intent);
                    finish();
                }
            });
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(16, 0, 16, 0);
            nextActivityLayout.setLayoutParams(lparams);
            dynamicLyt.addView(nextActivityLayout);
        }
        catch(Exception ex){
        }
    }

    public void drawVideoCard(){
        try {
            View videoCard = getLayoutInflater().inflate(R.layout.video_benchmarking_card, null);
            WebView videoLink = (WebView) videoCard.findViewById(R.id.videoLink);
            TextView videoName = (TextView) videoCard.findViewById(R.id.videoName);
            TextView views = (TextView) videoCard.findViewById(R.id.views);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(16, 0, 16, 0);
            videoCard.setLayoutParams(lparams);
            dynamicLyt.addView(videoCard);
        }
        catch(Exception e){
        }

    }

    // Opens the solution screen at one section (ALL_SECTION_ID for all) when the test is
    // downloaded. Otherwise it starts the download dialog with directOpen set.
    public void openSolutionKeyPage(int sectionId) {
        try {
            if (testRowItem != null && testRowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                Intent intent = new Intent(BenchmarkingActivity.this, MockTestPlayerSolutionActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
                intent.putExtra(IntentConstants.SECTION_ID, sectionId);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra(IntentConstants.ATTEMPT_KEY, attemptKey);
                intent.putExtra("mock_test_name", mockTestName);
                intent.putExtra("", isFromFCM);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                downloadedTest(mockTestId, false, true);
            }
        }
        catch(Exception e){
        }
    }

    // Public variant of the reattempt button's action that takes a View, with the same
    // downloaded-or-download choice and the same analytics event.
    public void reattemptTest(View view) {
        try {
            if (testRowItem != null && testRowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                Intent intent = new Intent(BenchmarkingActivity.this, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
                intent.putExtra(IntentConstants.REATTEMPT, true);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                downloadedTest(mockTestId, true, false);
            }
            AnalyticsManager.sendAnalyticsEvent(this, "Benchmarking", AnalyticsConstants.REATTEMPT, mockTestName);
        }
        catch(Exception ex){
        }
    }

    // Opens the download dialog only when online. Any open dialog is replaced, and this activity's
    // EventBus is handed over so the outcome arrives in onEventMainThread.
    private void downloadedTest(int pmtId, final boolean reattempt, boolean directOpen) {
        try {

            if (NetworkCommon.IsConnected(this)) {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                testDownloadDV = AITsUtils.downloadDialog(this, pmtId, eventBus, 0, productId, directOpen);
            } else {
                UICommon.showSnackBarForNoInternet(this, coordinatorLayout);
            }
        } catch (Exception e) {
        }

    }

    // Animates the bar's "progress" property from 0 to the value over 100 ms at linear speed.
    // ProgressBar clamps values above its maximum.
    public void progressAnimator(ProgressBar progressBarr, int progress){
        try {
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBarr, "progress", 0, progress);
            progressAnimator.setDuration(100);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        }
        catch(Exception ex){
        }
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    // Decides where to go after a finished download. Downloads started for solutions open the
    // solution screen. Otherwise a test with stored attempts opens the attempted screen, and an
    // unattempted one opens the test launch screen.
    private void nextActivityAfterDownload(ProductDownloadInfo pdi,TestRowItem testRowItem) {
        try {
            if (pdi != null && pdi.isOpenSolution) {
                Intent intent = new Intent(BenchmarkingActivity.this, MockTestPlayerSolutionActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
                intent.putExtra(IntentConstants.ATTEMPT_KEY, attemptKey);
                intent.putExtra("mock_test_name", mockTestName);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra("", isFromFCM);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(this);
                UserProfile userProfile = benchmarkingCommonDB.getUserProfile(pdi.mockTestId, langId);
                if (userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0) {
                    Intent intent = new Intent(BenchmarkingActivity.this, TestAttemptedActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    intent.putExtra("mock_test_name", testRowItem.getTestName());
                    intent.putExtra("", isFromFCM);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(BenchmarkingActivity.this, TestLaunchActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                    intent.putExtra("mock_test_name", testRowItem.getTestName());
                    intent.putExtra(IntentConstants.FINISHED, testRowItem.getFinished());
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    intent.putExtra("", isFromFCM);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            }
        }
        catch(Exception ex){
        }
    }

    // Lists the attempts newest first by walking the key order backwards and pre-checks the
    // current one. Done reloads only when the position changed, and cancel restores the position
    // that was saved when the dialog opened.
    public void changeAttemptDialog(){
        try {
            final Dialog choscolDialog = new Dialog(this);
            choscolDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            choscolDialog.setContentView(R.layout.choose_attempt_dialog_benchmarking_card);
            choscolDialog.setCanceledOnTouchOutside(true);

            TextView header = (TextView) choscolDialog.findViewById(R.id.header_dynamic_cards);
            header.setText(getString(R.string.change_test_attempt));
            final LinearLayout chooseAttemptLayout = (LinearLayout) choscolDialog.findViewById(R.id.dynamicLyt);
            // Remembered because the radio listener writes selectedAttemptPosition immediately,
            // before Done or Cancel is pressed.
            final int backupPosition = selectedAttemptPosition;
            if(userProfile.getAttempts()!=null&&userProfile.getAttempts().size()>0) {
                for(int i=userProfile.getAttempts().size()-1;i>=0;i--){
                    View layoutForAttempts = getLayoutInflater().inflate(R.layout.choose_attempt_item, null);
                    final RadioButton attemptSelect = (RadioButton) layoutForAttempts.findViewById(R.id.dynamicText);
                    // Each key is formatted as a date for its radio label, the same way the
                    // overall card shows the current attempt.
                    String dateName = DateTimeHelper.getFormattedDateFromTimestamp(Long.parseLong(String.valueOf(userProfile.getAttempts().keySet().toArray()[i])), "dd/MM/yyyy, HH:mm ");
                    attemptSelect.setText(getString(R.string.attempted_on)+" " + dateName);
                    final int position = i;
                    if(selectedAttemptPosition==i){
                        attemptSelect.setChecked(true);
                        attemptSelect.setTextColor(getResources().getColor(R.color.white));
                        selectedAttempt = attemptSelect;
                    }else {
                        attemptSelect.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    }
                    attemptSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (selectedAttempt != attemptSelect) {
                                // changing color
                                selectedAttempt.setChecked(false);
                                selectedAttempt.setTextColor(getResources().getColor(R.color.primaryTextColor));
                                attemptSelect.setTextColor(getResources().getColor(R.color.white));
                                selectedAttemptPosition = position;
                                selectedAttempt = attemptSelect;
                            }
                        }
                    });
                    chooseAttemptLayout.addView(layoutForAttempts);
                }


            }
            // Managing buttons
            TextView cancel = (TextView) choscolDialog.findViewById(R.id.cancelBtn);
            TextView done = (TextView) choscolDialog.findViewById(R.id.doneBtn);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choscolDialog.dismiss();
                    selectedAttemptPosition = backupPosition;
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choscolDialog.dismiss();
                    // A different position starts LOAD_DATA with the horizontal loader. The worker
                    // then reads the new position to choose attemptKey.
                    if(backupPosition!=selectedAttemptPosition){
                        showHideLoadingHorizontal(true);
                        CalculateBenchMarkingThread calculateBenchMarkingThread = new CalculateBenchMarkingThread(LOAD_DATA);
                        calculateBenchMarkingThread.start();
                        try{
                            AnalyticsManager.sendAnalyticsEvent(BenchmarkingActivity.this, "Benchmarking", "Change Benchmarking Analysis", DateTimeHelper.getFormattedDateFromTimestamp(Long.parseLong(String.valueOf(userProfile.getAttempts().keySet().toArray()[selectedAttemptPosition])), "dd/MM/yyyy, HH:mm ")+" | TRUE" );
                        }catch(Exception e){

                        }
                    }
                }
            });

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(choscolDialog.getWindow().getAttributes());
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            choscolDialog.show();
            choscolDialog.getWindow().setAttributes(layoutParams);
            choscolDialog.show();
        }
        catch(Exception e){
        }
    }

    public Bitmap mergingTwoImages(Bitmap bitmap, Bitmap secondImage) {
        int width, height = 0;
        width = bitmap.getWidth() +50;
        height = bitmap.getHeight();
        Bitmap cs = Bitmap.createBitmap(width, height + secondImage.getHeight(), bitmap.getConfig());


        try {
            Canvas comboImage = new Canvas(cs);
            comboImage.drawColor(getResources().getColor(R.color.nightWhite));
            comboImage.drawBitmap(bitmap, 50, 0f, null);
            width = bitmap.getWidth();
            secondImage = Bitmap.createScaledBitmap(secondImage,width+50,secondImage.getHeight(),false);
            comboImage.drawBitmap(secondImage, 0,bitmap.getHeight(), null);
        } catch (Exception ex) {
            //handle exception
        }
        return cs;
    }

    // Draws the view's background, or white when it has none, and then the view itself onto an
    // ARGB_8888 bitmap of the view's current size. The view must already be laid out with a
    // non-zero size.
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    // Posted to the view so that the visibility changes made by the share click are laid out
    // before capture. The PNG goes to the external cache as score_<mockTestId>.png, replacing
    // earlier shares of the same test, and is sent with a message linking to the live or mock
    // test.
    public void shareViewAsCard(final View cardView) {
        try {
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(getExternalCacheDir(), "score_" + mockTestId + ".png");
                        FileOutputStream outputStream = new FileOutputStream(file);
                        getBitmapFromView(cardView).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        file.setReadable(true, false);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        Uri webUrl;
                        if (liveTestId > 0) {
                            webUrl = DeepLinkManager.getWebUrlLiveTest(BenchmarkingActivity.this, mockTestName, liveTestId);
                        } else {
                            webUrl = DeepLinkManager.getWebUrlMockTest(BenchmarkingActivity.this, mockTestName, mockTestId, productId);
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, "\ud83d\udd25 Check out my Score! I just attempted " + mockTestName + ". Take this test now- " + webUrl);
                        intent.setType("image/*");
                        // Started for a result with INTENT_SHARE_CARD, so onActivityResult
                        // restores the card after the chooser closes.
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.share_your_result)), INTENT_SHARE_CARD);
                    } catch (IOException e) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    // Long light-red snackbar on the coordinator layout whose close action dismisses it.
    private void showSnackBarCustom(String messageString) {
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator), messageString, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(BenchmarkingActivity.this, R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(BenchmarkingActivity.this, R.color.white));
        snackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snackbar != null && snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        });
        snackbar.show();
    }

    // The retry action reopens the download dialog for the same test, replacing any open one.
    // Without download info, it only dismisses the snackbar.
    private void showSnackBarRetryButton(String messageString, final ProductDownloadInfo pdi) {
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator), messageString, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(BenchmarkingActivity.this, R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(BenchmarkingActivity.this, R.color.white));
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (pdi != null) {
                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV = AITsUtils.downloadDialog(BenchmarkingActivity.this, pdi.mockTestId, eventBus, 0, productId,false);

                    } else {
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }

                } catch (Exception e) {
                    //do nothing
                }
            }
        });
        snackbar.show();

    }

    // The attempt bar appears only when asked for and when the profile holds more than one
    // attempt.
    public void showHideTopLayout(boolean showHide) {
        try {
            if (showHide == true && userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() >1) {
                topLayout.setVisibility(View.VISIBLE);
            } else {
                topLayout.setVisibility(View.GONE);
            }
        }
        catch(Exception ex) {
        }
    }

    public void showHideLoading(boolean showHide) {
        try {
            if (showHide == true) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        }
        catch(Exception ex) {
        }
    }

    public void showHideLoadingHorizontal(boolean showHide) {
        try {
            if (showHide == true) {
                progressBarHorizontal.setVisibility(View.VISIBLE);
            } else {
                progressBarHorizontal.setVisibility(View.GONE);
            }
        }
        catch(Exception ex) {
        }
    }


    // Showing the no-data layout also hides the attempt bar and shows the retry and take-test
    // actions. Hiding it asks for the attempt bar again, under the rule above.
    public void showHideNoDataLayout(boolean showHide) {
        try {
            if (showHide == true) {
                noDataLayout.setVisibility(View.VISIBLE);
                showHideTopLayout(false);
                noDataRefreshBtn.setVisibility(View.VISIBLE);
                reattemptTest.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                showHideTopLayout(true);
            }
        } catch(Exception ex) {
        }
    }

    // Opens the solution screen filtered by one of the mark codes sent as filter_type. An
    // undownloaded test opens the download dialog instead.
    private void openSolutionKeyPageFilter(int correctMarks) {
        try {
            if (testRowItem != null && testRowItem.downloadStatus == SyncApiConstants.DownloadComplete) {
                Intent intent = new Intent(BenchmarkingActivity.this, MockTestPlayerSolutionActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
                intent.putExtra("filter_type", correctMarks);
                intent.putExtra(IntentConstants.ATTEMPT_KEY, attemptKey);
                intent.putExtra("mock_test_name", mockTestName);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                downloadedTest(mockTestId, false, true);
            }
        }
        catch(Exception ex) {
        }
    }

    // After the share chooser, reverses what the share click did on the last overall card: strips
    // hidden, bottom bar, refresh and share link shown.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_SHARE_CARD) {
            llLower.setVisibility(View.GONE);
            llUpper.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.VISIBLE);
            cta_header_dynamic_cards_share.setVisibility(View.VISIBLE);
        }
    }

    // The first back press shows the next-test dialog when a next test exists. Launches from a
    // notification, a download notification or is_from_ca also open the home screen before
    // finishing.
    @Override
    public void onBackPressed() {
        try {
            if (viewDialog != null && viewDialog.isShowing()) {
                viewDialog.dismiss();
            }
            if (nextActivityCard != null && viewDialog == null) {
                showNextActivityDialog();
            } else {
                super.onBackPressed();
                if (getIntent().getBooleanExtra("is_from_ca", false) || isFromFCM || isOpenNotificationFromDownload) {
                    Intent intent = new Intent(this, NewHomeActivity.class);
                    intent.putExtra("is_from_ca", getIntent().getBooleanExtra("is_from_ca", false));
                    // The home screen is opened with tag_id 6 and with is_from_ca passed through.
                    intent.putExtra("tag_id", 6);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                finish();
            }
        } catch (Exception ex) {
            super.onBackPressed();
        }
    }

    // Lets the shared action bar helper handle the item first. The refresh icon then starts a
    // LOAD_DATA run that also fetches the test profile from the network.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavigationCommon.CommonActionBarInitialize(BenchmarkingActivity.this, item);
        switch (item.getItemId()) {
            case R.id.refresh_icon: {
                if (NetworkCommon.IsConnected(this) == false) {
                    UICommon.showSnakeBar(coordinatorLayout, this);
                    return false;
                }
                // The icon goes back to its plain version once the user acts on the update hint.
                item.setIcon(R.drawable.refresh_no_dot);
                showHideLoadingHorizontal(true);
                CalculateBenchMarkingThread themeLoadThread = new CalculateBenchMarkingThread(LOAD_DATA,true);
                themeLoadThread.start();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // The first call only clears firstLoad. Later calls swap in the highlighted refresh icon and
    // bounce it for one second when a profile update was broadcast, then clear the flag.
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (!firstLoad && isMockTestProfileUpdated) {
                menu.findItem(R.id.refresh_icon).setIcon(R.drawable.refresh);
                Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce_in);
                bounceAnimation.setInterpolator(new MyBounceInterpolator(0.2, 20.0));
                bounceAnimation.setDuration(1000);
                findViewById(R.id.toolbar).findViewById(R.id.refresh_icon).startAnimation(bounceAnimation);
                isMockTestProfileUpdated = false;
            } else {
                firstLoad = false;
            }
        } catch (Exception ex) {
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();
        try {
            // Records a view of this screen each time it starts; failures are ignored.
            AnalyticsManager.AddTrackEvent(BenchmarkingActivity.this,"Benchmark");
        }catch (Exception e){

        }

    }
    @Override
    public void onStop()
    {
        super.onStop();
    }

    // Returns the colour for the current theme together with the closing '>' of the font tag and
    // an opening big tag. Callers write "<font color=" + this + value + "</big></font>", for
    // example <font color=#212121><big>12</big></font>.
    public String getPrimaryTextColorMode(){
        return CommonDataWrapper.getInstance().isNightModeEnabled()?"#E0E0E0><big>":"#212121><big>"; // nightWhite, primaryTextColor
    }

    // Leaderboard for other components; null until toppers have been stored or fetched.
    public ResponseData getToppersData() {
        return toppersData;
    }

    public void updateTestTab() {

        try {
            // Sent on each LOAD_DATA so listeners can refresh their test lists.
            Intent intent = new Intent("test_tab_update");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } catch (Exception e) {
            //do nothing
        }
    }

    // When the current user is not on the leaderboard but scored above its last entry's marks, an
    // entry built from the user's score, id and name is appended and the list is sorted with
    // TestTopperData.getByMarks. For example, a last entry of 70 and a user score of 75 adds one
    // entry, so the list grows by one.
    public void checkIfUserIsATopper() {
        try {
            boolean isNormalUser = true;
            for(TestTopperData toppersData : this.toppersData.leaderboard){
                if(toppersData.getUser_id()==AccountCommon.GetCustomerId(BenchmarkingActivity.this)){
                    isNormalUser=false;
                }
            }
            if (attemptData.getOverall().getTot_marks_scored() > this.toppersData.leaderboard.get(toppersData.leaderboard.size()-1).getMarks() && isNormalUser) {
                TestTopperData topperData = new TestTopperData(String.valueOf(attemptData.getOverall().getTot_marks_scored()), AccountCommon.GetCustomerId(BenchmarkingActivity.this), AccountCommon.getCustomerName(BenchmarkingActivity.this));
                this.toppersData.leaderboard.add(topperData);
                Collections.sort(this.toppersData.leaderboard, TestTopperData.getByMarks());
            }
        } catch (Exception e) {
            //do nothing
        }

    }
}
