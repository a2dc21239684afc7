/*
 * Shows one all india test to a logged-in user and moves its screen through the test's timeline.
 * onCreate reads the ids from the intent and starts a DataLoaderThread. That thread resolves the
 * product, mock test and language ids and loads the test info. It then sets aitsState from the
 * attempt record and the start, end and result dates, and posts action codes on a private
 * EventBus. onEventMainThread takes each code on the UI thread and redraws the base container with
 * the card for that state and a sticky bottom button. CardCountDownTimer ticks switch the card or
 * the button when the start or result time arrives.
 */
package com.ixsano.modules.aitsRevamp;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.MockTestProfile;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.PackageConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.testSeries.LiveTestTopperRowItem;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.mocktests.TrendingMockTestModel;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.listener.OnTimeSelectListener;
import com.ixsano.modules.aitsRevamp.model.AitAlarms;
import com.ixsano.modules.aitsRevamp.model.AitsAttemptedMinimumInfo;
import com.ixsano.modules.aitsRevamp.model.AitsInfoModel;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.aitsRevamp.model.AitsTimeSlots;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.aitsRevamp.utils.AitsBenchmarkingWallActivity;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.TestDashBoardTrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TestDashNextActivityCard;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.dynamiccards.common.DynamicCardCTAPresenter;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualCommon;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.performance.CircularCustomAitsProgressBar;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.packages.PackageCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.livetestseries.SyncLiveTestResultReport;
import com.ixsano.sync.livetestseries.SyncRegistrationData;
import com.ixsano.sync.mocktests.SyncProductInfo;
import com.ixsano.sync.mocktests.TestSeriesRegistrationData;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.PreferenceHelper;
import com.ixsano.utils.ShimmerFrameLayoutLegacy;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import access.AccessCheck;

// deep links to an all india test by id, optionally with a language
@DeepLink({"inapp://exam-portal.example/all-india-tests/{id}", "https://exam-portal.example/all-india-tests/{id}",
        "inapp://exam-portal.example/{language}/all-india-tests/{id}",
        "https://exam-portal.example/{language}/all-india-tests/{id}"})
public class AitsRevampDetailActivity extends CommonBaseActivity implements OnTimeSelectListener
{
    // Action codes for EventBusContext. DataLoaderThread picks its work from the code it was built
    // with, and onEventMainThread picks its branch by comparing the posted code against these. So
    // every value must differ from the others, from MOCK_TEST_DOWNLOAD_THREAD (101), from 1, on
    // which the handler returns early, and from 200, which the skip buttons post. AITS_STATE_CHECK
    // is both a thread action, meaning load everything, and an event, meaning draw the card for
    // the current state.
    private static final int TIME_SLOT_VALIDATION = 1005;
    private static final int REGISTER_FOR_AITS = 1001;
    private static final int TOPPER_LIST = 1003;
    private static final int REGISTER_FOR_AITS_FAILED = 1002;
    private static final int UPDATE_REGISTRATION_DETAIL = 1006;
    private static final int CHANGE_LANGUAGE_DIALOGUE = 1007;
    private static final int AITS_STATE_UPDATE_TRUE = 1008;
    private static final int AITS_STATE_UPDATE_FALSE = 1009;
    private static final int AITS_STATE_CHECK_UPDATE = 1013;
    private static final int LOGIN_FIRST = 1010;
    private static final int SEE_RESULT = 1011;
    private static final int RESET_CARD_AFTER_DOWNLOAD = 1012;
    private static final int AITS_STATE_CHECK = 1000;
    private static final int FETCH_TEST_CARDS = 1014;

    // Static, so the countdown of the timed card on screen can be reached without a view
    // reference. The registered card and the result pending card each store their new timer here,
    // and onDestroy cancels and clears it. Its ticks read and write this activity's fields, such
    // as isTestDownloadStarted, so it must not keep running after the activity is gone.
    private static CardCountDownTimer counterDownTimerClass;

    private MockTestProfile mockTestProfile;
    private UserProfile userProfile;
    // Id of the all india test. initIntent sets it from the intent extra or parses it from the
    // deep link, and it stays 0 when neither gives a value; DataLoaderThread then looks it up from
    // productId. It keys the local attempt record, the saved score preferences, the topper sync
    // and the share link.
    private int liveTestId;
    // Instruction HTML for the start card. calculationByState reads it only in state 2 and only
    // when the mock test is fully downloaded for langId. Null or empty keeps the instruction block
    // hidden.
    private String launcherText;
    // Product behind the test; 0 means not yet known. DataLoaderThread fills it from liveTestId,
    // then from a remote sync when online. langId, testTypeId and mockTestId are all derived from
    // it.
    private int productId;
    public LinearLayout mLLBaseLayout;
    private LinearLayout llContainer;
    // Mock test id resolved from testTypeId and langId. It is the key for every
    // MockTestDownloadStatus call and for loading the multilingual test data.
    private int mockTestId = 0;
    private int testTypeId = 0;
    // State of the test for this user, set by checkAitsStateStatus. 1 means the start is still
    // ahead and 2 means inside the start to end window. 7 means attempted with the result date
    // passed, and 8 attempted with the result date ahead. 9 means not attempted with the result
    // date passed, and 10 not attempted with the result date ahead. onEventMainThread draws one
    // card per value and also handles 4; any other value, including the initial 0, draws no card.
    private int aitsState;
    // Name, sponsor and the start, end and result dates of the test, loaded by liveTestId on the
    // loader thread. Every state decision and countdown reads these dates. Code that runs before
    // the load finishes sees null, and the surrounding catch swallows the exception.
    private AitsInfoModel aitsInfoModel;
    private TextView txtAitsName;
    private TextView txtSponserName;
    private TextView txtStartDate;
    private Button txtStickyBtnBottom;
    private Button txtStickyBtnBottomDisable;
    private TextView txtStickyInfo;
    private TextView txtAitsTextDefault;

    private TextView txtDwnldStatus;
    private LinearLayout llDownloadLayout;
    private ProgressBar prgBarDownload;
    private TextView txtDwnldCancel;


    // Result date as day and short month. It is formatted once on the loader thread and appended
    // to the result-pending countdown text, and stays null when the test info has no result date.
    private String resultDateStringInDDMMM;
    // Container for topper rows. Each card that lists toppers rebinds it to its own inflated view,
    // so drawToppersData fills the rows of the card drawn last.
    private LinearLayout llAllRankers;
    public LinearLayout prgLayout;
    public LinearLayout llPrgContainer;
    public MaterialProgressBar prgbarMaterial;
    public TextView loadingText;
    public LinearLayout llStickyBtn;
    // Trending test card chosen by the FETCH_TEST_CARDS load. It is kept between loads, so a later
    // load overwrites the earlier choice.
    public TestDashBoardTrendingCardTemplate testDashBoardTrendingCardTemplate = null;
    private TestDashNextActivityCard testDashNextActivityCard;
    public DynamicCardsList dynamicCardsList;
    private boolean isDobMandatory;
    private boolean isRollNumMandatory;
    // Language of the test, taken from the product by ProductCommon. With mockTestId it selects
    // the downloaded data and the multilingual sub model.
    private int langId;
    private EditText editCity;
    // Chosen time slot id, written into the stored registration by the UPDATE_REGISTRATION_DETAIL
    // load.
    private int timeSlotId = 0;
    // Tick length for every CardCountDownTimer, so the result-pending text refreshes once a
    // second.
    private final long interval = 1000;// 1 second
    private ArrayList<AitsTimeSlots> aitsTimeSlots;
    private String timeSlotDateStringTemp;
    private LinearLayout dynamicLayout;
    private ShimmerFrameLayoutLegacy mShimmerViewContainer;
    private AlertDialog wallDialog;
    private EventBus eventBus;
    // Progress and topper views of the card that started the last TOPPER_LIST load. The card sets
    // both before starting the thread. drawToppersData uses them later on the UI thread to hide
    // the spinner and show the list.
    private TopperViewHolder holderToHandleView;
    // Per-language data of the mock test for langId. It is picked from the multilingual map in
    // state 2 and again after a download finishes. drawStartTestCard reads the question count,
    // time, marks and sections from it.
    private MockTestMultilingualSubModel mockTestMultilingualSubModel;

    // Language the test was attempted in, read from the local database for states 7 and 8. 0 is
    // treated as no mismatch. A different id triggers the language change dialog and is applied if
    // the user agrees.
    private int attemptedLanguageId;
    private ProgressBar progressHoriz;
    // Set once the countdown or a download has taken over the bottom button. It makes the 15
    // minute check in onTick run once per timer and stops onFinish from redrawing over it. It is
    // cleared when a download fails or finishes, so a later timer can act again.
    private boolean isTestDownloadStarted = false;
    // Local codes for resetBottomStickyLayout(int, ProductDownloadInfo). They share no switch with
    // the event codes, so DOWNLOAD_SUCCESS having the same value as MOCK_TEST_DOWNLOAD_THREAD
    // causes no clash.
    private final int DOWNLOAD_FAILED = 100;
    private final int DOWNLOAD_SUCCESS = 101;
    // Two hours in milliseconds: 7,200,000 / 60,000 = 120 minutes.
    private long testDuration = 7200000L;
    // Event code for a mock test download thread; onEventMainThread treats an error code of 1 on
    // it as a failed download.
    public static final int MOCK_TEST_DOWNLOAD_THREAD = 101;
    // Score summary of the user's attempt for states 7 and 8. It comes from the downloaded test,
    // the saved preferences or the server, in that order. When it is null, fillScoreCard shows
    // empty values with not available remarks.
    private TestSummaryRowItem testSummaryRowItem;
    // Toppers for the test. fetchTopperResult rebuilds it on each TOPPER_LIST load, and
    // drawToppersData reads it on the UI thread after the matching event.
    private ArrayList<LiveTestTopperRowItem> liveTestTopperRowItems;
    // Login status captured in onCreate. onResume compares it with the current status so it can
    // reload after the user logs in from the login screen.
    private boolean isLoggedIn;
    private String attemptedLanguageString = "";

    // Attempted all india tests of the user, loaded at the start of each state check. Its size is
    // compared with the remote config limit to decide whether the user is sent to the wall instead
    // of the result.
    public LinkedList<AitsListRowItemModel> aitsAttemptedExamList;

    // True when the screen was opened from a deep link; back then opens the test listing instead
    // of returning to whatever is below.
    private boolean isFromDeepLink = false;
    // The one open download dialog. Every place that opens one dismisses and clears the old dialog
    // first, and the state handlers close it before redrawing, so dialogs for the same test don't
    // pile up.
    private Dialog testDownloadDV = null;
    // Product description, loaded for states 1 and 2. When it is non-null, the registered card
    // adds an exam detail row that passes it to AitsExamDetailsFragment.
    private String productDescription;
    // Set when the login screen is opened, so onResume can leave this screen if the user comes
    // back still logged out.
    private boolean isLoginDialogShowing = false;

    // Opens the calendar insert screen with the test name, start and end times as an all-day busy
    // event, and the web link to the test as location and description. If no app handles the
    // intent or the test info is missing, the exception is swallowed. The analytics event below is
    // then skipped, because it comes after startActivity.
    private void askUserToAddEvent() {
        try {
            Uri webUrl = DeepLinkManager.getWebUrlLiveTest(this, aitsInfoModel.getLtName(), liveTestId);
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, aitsInfoModel.getLtStartDate().getTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, aitsInfoModel.getLtEndDate().getTime())
                    .putExtra(CalendarContract.Events.TITLE, aitsInfoModel.getLtName() + " by ExamPortal")
                    .putExtra(CalendarContract.Events.ALL_DAY, true)
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, webUrl + "")
                    .putExtra(CalendarContract.Events.DESCRIPTION, "All India Test by ExamPortal. Click here to attempt now ---> " + webUrl)
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            startActivity(intent);

            AnalyticsManager.sendAnalyticsEvent(this, "All India Test", "Add To Calender", aitsInfoModel.getLtName());

        } catch (Exception ex) {
        }
    }

    // Loads what the card for the current state needs before the first draw, on the loader thread.
    // It returns false only when an attempted test (state 7 or 8) was taken in a language other
    // than the current medium. It then posts CHANGE_LANGUAGE_DIALOGUE, and the caller skips both
    // the draw and the server state check. Any exception is swallowed and true is returned.
    private boolean calculationByState() {
        try {
            if (aitsState == 2) {
                // The launcher text is read only from a completed download. While the test is not
                // downloaded, launcherText keeps its value and the start card may show no
                // instructions.
                int resultMockTestDownloadStatus = MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId);
                if (resultMockTestDownloadStatus == SyncApiConstants.DownloadComplete) {
                    launcherText = MockTestCommon.getTestLauncherText(AitsRevampDetailActivity.this, mockTestId);
                }
                // The live state can fall back to the registered card in onEventMainThread, and
                // that card shows the exam detail row only when this is non-null.
                productDescription = ProductCommon.getProductDescription(IxsaNoApp.getCustomAppContext(), productId);
            } else {
                // The score is shown in the language the test was taken in. Example: an attempted
                // id of 0, or one equal to the current medium, loads the score. An attempted id of
                // 3 with medium 1 stores the language name and asks the user to switch instead.
                if (aitsState == 8) {
                    // the result is shown in the language the test was attempted in
                    LocalContentDatabase db = new LocalContentDatabase(IxsaNoApp.getCustomAppContext());
                    attemptedLanguageId = db.getAitsAttemptedLangauge(liveTestId);
                    if (attemptedLanguageId == 0 || attemptedLanguageId == LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())) {
                        fetchScoreFromLocalDb();
                    } else {
                        attemptedLanguageString = LanguageManager.getLanguageStringById(IxsaNoApp.getCustomAppContext(), attemptedLanguageId);
                        eventBus.post(new EventBusContext(CHANGE_LANGUAGE_DIALOGUE));
                        return false;
                    }
                } else if (aitsState == 7) {
                    LocalContentDatabase db = new LocalContentDatabase(IxsaNoApp.getCustomAppContext());
                    attemptedLanguageId = db.getAitsAttemptedLangauge(liveTestId);
                    if (attemptedLanguageId == 0 || attemptedLanguageId == LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())) {
                        fetchScoreFromLocalDb();
                    } else {
                        attemptedLanguageString = LanguageManager.getLanguageStringById(IxsaNoApp.getCustomAppContext(), attemptedLanguageId);
                        eventBus.post(new EventBusContext(CHANGE_LANGUAGE_DIALOGUE));
                        return false;
                    }
                } else if (aitsState == 1) {
                    productDescription = ProductCommon.getProductDescription(IxsaNoApp.getCustomAppContext(), productId);
                }
            }
        } catch (Exception ex) {
        }

        return true;
    }

    // Works out aitsState from the local attempt record and the device clock. An attempt wins over
    // the dates: an attempted test becomes 8 or 7 by the result date. Otherwise the start decides:
    // a start ahead gives 1, a time within start to end inclusive gives 2, and a time past the end
    // gives 10 or 9 by the result date. Example: start 10:00, end 12:00, result tomorrow, not
    // attempted; at 11:00 the state is 2 and at 13:00 it is 10. With no test info the exception is
    // swallowed and aitsState keeps its value.
    private void checkAitsStateStatus() {
        try {

            // 1st Priority - Attempted
            if (new LocalContentDatabase(IxsaNoApp.getCustomAppContext()).isAitsAttempted(liveTestId)) {
                // Result Pending
                if (aitsInfoModel.getLtResultDate().getTime() > System.currentTimeMillis()) {
                    aitsState = 8;
                } else {
                    aitsState = 7;
                }
            } else if (aitsInfoModel.getLtStartDate().getTime() > System.currentTimeMillis()) {
                aitsState = 1;
            } else if (System.currentTimeMillis() >= aitsInfoModel.getLtStartDate().getTime() &&
                    System.currentTimeMillis() <= aitsInfoModel.getLtEndDate().getTime()) {
                aitsState = 2;
                MockTestMultilingualParentModel mockTestMultilingualParentModel;
                // Only the live state loads the test data. The sub model for langId stays unset
                // when the map is empty, and drawStartTestCard needs it to fill its rows.
                mockTestMultilingualParentModel = new MockTestMultilingualCommon().fetchMultilingualData(mockTestId, productId);
                if (mockTestMultilingualParentModel != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() != null &&
                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().size() > 0) {
                    mockTestMultilingualSubModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(langId);
                }
            } else if (System.currentTimeMillis() > aitsInfoModel.getLtEndDate().getTime()) {
                if (aitsInfoModel.getLtResultDate().getTime() > System.currentTimeMillis()) {
                    aitsState = 10;
                } else {
                    aitsState = 9;
                }
            }

        } catch (Exception ex) {
        }

    }

    // Card for a test the user missed whose result is out; it shows the declaration date and the
    // top performers. The holder gets this card's progress and topper views before the TOPPER_LIST
    // thread starts, so the later UI event updates this card. That event runs on the main thread,
    // so it cannot arrive before this method has added the view. The bottom button becomes try
    // another test.
    private void drawNotAttemptButResultDeclaredCard() {
        try {

            if (mLLBaseLayout != null) {
                // Each draw method clears the base container first, so a redraw on a new state
                // replaces the old card instead of stacking under it.
                mLLBaseLayout.removeAllViews();
            }

            // Inflated without a parent; the view is added to the base container at the end, after
            // its fields are filled.
            View detailView = LayoutInflater.from(AitsRevampDetailActivity.this).inflate(R.layout.aits_not_attempt_but_result_declared, null);
            llAllRankers = (LinearLayout) detailView.findViewById(R.id.ll_all_rankers);
            TextView txt_info = (TextView) detailView.findViewById(R.id.txt_info);
            TextView warning_first_line = (TextView) detailView.findViewById(R.id.missed_warning_first_line);
            TextView warning_second_line = (TextView) detailView.findViewById(R.id.missed_warning_second_line);

            LinearLayout topperContainer = (LinearLayout)detailView.findViewById(R.id.top_performer_container);
            TextView headerDynamicCards = (TextView) detailView.findViewById(R.id.header_dynamic_cards);

            LinearLayout progressLayout =(LinearLayout)detailView.findViewById(R.id.progressLayout);
            MaterialProgressBar progressBar = (MaterialProgressBar) detailView.findViewById(R.id.progressBarHomepage);
            TextView loadingText = (TextView) detailView.findViewById(R.id.loadingTextHomepage);
            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.fetching_topper_list));


            // The result date is formatted as two-digit day, short month and four-digit year and
            // appended to the localized prefix.
            txt_info.setText(getString(R.string.all_india_result_was_declared_on).concat(DateTimeHelper.getFormattedDateFromTimestamp(aitsInfoModel.getLtResultDate().getTime(),
                    "dd MMM yyyy")));

            headerDynamicCards.setText(getString(R.string.top_performer));
            holderToHandleView.progressLayout = progressLayout;
            holderToHandleView.topperContainer = topperContainer;
            new DataLoaderThread(TOPPER_LIST).start();

            handleCountDownWithState(9);
            mLLBaseLayout.addView(detailView);
        } catch (Exception ex) {
        }
    }

    // Card for a missed test whose result is still ahead; it shows when the result will be
    // declared. It has no topper list and no countdown, and uses the same try another test button
    // (code 9) as the declared variant.
    private void drawNotAttemptButResultPendingCard() {
        try {

            if (mLLBaseLayout != null) {
                mLLBaseLayout.removeAllViews();
            }

            View detailView = LayoutInflater.from(AitsRevampDetailActivity.this).inflate(R.layout.aits_not_attempt_but_result_pending, null);
            TextView txt_info = (TextView) detailView.findViewById(R.id.txt_info);
            TextView warning_first_line = (TextView) detailView.findViewById(R.id.missed_warning_first_line);
            TextView warning_second_line = (TextView) detailView.findViewById(R.id.missed_warning_second_line);


            txt_info.setText(getString(R.string.all_india_result_will_declared_in).concat(DateTimeHelper.getFormattedDateFromTimestamp(aitsInfoModel.getLtResultDate().getTime(),
                    "dd MMM yyyy")));

            mLLBaseLayout.addView(detailView);

            handleCountDownWithState(9);

        } catch (Exception ex) {
        }
    }

    // Card drawn for state 4. It clears the container and adds the closed-registration layout as
    // it is, without touching the bottom button.
    private void drawNotRegisteredButClosedCard() {
        try {

            if (mLLBaseLayout != null) {
                mLLBaseLayout.removeAllViews();
            }

            View detailView = LayoutInflater.from(AitsRevampDetailActivity.this).inflate(R.layout.aits_registration_closed, null);
            llAllRankers = (LinearLayout) detailView.findViewById(R.id.ll_all_rankers);
            TextView txtInfo = (TextView) detailView.findViewById(R.id.txt_info);
            TextView warning_first_line = (TextView) detailView.findViewById(R.id.missed_warning_first_line);
            TextView warning_second_line = (TextView) detailView.findViewById(R.id.missed_warning_second_line);

            mLLBaseLayout.addView(detailView);


        } catch (Exception ex) {
        }
    }

    // Card for a test whose start is still ahead, also used in the live window when the test is
    // not yet downloaded. It adds next-step rows and sets a disabled download button through code
    // 1. It also starts a days, hours and minutes countdown to the start time, whose ticks take
    // over the button in the last 15 minutes.
    private void drawRegisteredCard() {
        try {

            if (mLLBaseLayout != null) {
                mLLBaseLayout.removeAllViews();
            }

            LayoutInflater layoutInflater = LayoutInflater.from(AitsRevampDetailActivity.this);
            View detailView = layoutInflater.inflate(R.layout.aits_register_successful, null);
            LinearLayout llRegisterDone = (LinearLayout) detailView.findViewById(R.id.ll_register_done);
            LinearLayout llCountDown = (LinearLayout) detailView.findViewById(R.id.ll_count_down);
            LinearLayout llWithoutTimeslot = (LinearLayout) detailView.findViewById(R.id.ll_without_timeslot);

            LinearLayout innerContentll = (LinearLayout) detailView.findViewById(R.id.inside_content);

            TextView txtDays = (TextView) detailView.findViewById(R.id.txt_days_value);
            TextView txtHours = (TextView) detailView.findViewById(R.id.txt_hours_value);
            TextView txtMins = (TextView) detailView.findViewById(R.id.txt_mins_value);
            TextView txtAttempt = (TextView) detailView.findViewById(R.id.txt_invite_now);

            TextView attemptTestInfo = (TextView) detailView.findViewById(R.id.attempt_test_info);


            // Only the countdown block of this layout is shown; the registered and no-time-slot
            // blocks stay hidden.
            llRegisterDone.setVisibility(View.GONE);
            llCountDown.setVisibility(View.VISIBLE);
            llWithoutTimeslot.setVisibility(View.GONE);


            View layoutNextSteps;
            // One row (add to calendar) by default, and two when a product description is loaded;
            // the second row opens the exam details fragment.
            int temp = 1;
            if (productDescription != null) {
                temp = 2;
            }
            for (int i = 0; i < temp; i++) {
                TextView primaryText, actionBtn;
                layoutNextSteps = layoutInflater.inflate(R.layout.aits_register_successful_next_steps, null);
                primaryText = (TextView) layoutNextSteps.findViewById(R.id.primaryText);
                actionBtn = (TextView) layoutNextSteps.findViewById(R.id.actionBtn);

                if (i == 0) {
                    primaryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dates, 0, 0, 0);
                    primaryText.setText(getString(R.string.add_to_calendar));
                    actionBtn.setText(getString(R.string.add_reminder));
                    actionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            askUserToAddEvent();
                        }
                    });
                } else if (i == 1) {
                    primaryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_grey, 0, 0, 0);
                    primaryText = (TextView) layoutNextSteps.findViewById(R.id.primaryText);
                    actionBtn = (TextView) layoutNextSteps.findViewById(R.id.actionBtn);
                    actionBtn.setVisibility(View.GONE);
                    primaryText.setText(getString(R.string.exam_detail));
                    primaryText.setTextColor(getResources().getColor(R.color.accentColor));
                    primaryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            openExamDetailsFragment();

                        }
                    });
                }

                innerContentll.addView(layoutNextSteps);
            }


            // bottom layout for the upcoming state
            handleCountDownWithState(1);

            // The invite button shares a plain-text invite; openShareIntent uses the invite
            // wording for code 1.
            txtAttempt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShareIntent(1);
                }
            });

            mLLBaseLayout.addView(detailView);

            // Time left to the start, clamped at 0 so that a start already passed runs the timer
            // straight to onFinish. onFinish then shows the start card if the test is downloaded,
            // or the download button otherwise. Example: a start 90 minutes ahead gives 5,400,000
            // ms.
            long currentTimeMillis = DateTimeHelper.getCurrentTimeMilliSeconds();
            long timeInMils = (aitsInfoModel.getLtStartDate().getTime() - currentTimeMillis);
            if (timeInMils < 0) {
                timeInMils = 0;
            }
            // Type 1 timer fed with the three digit views. It is stored in the static field so
            // onDestroy can cancel it.
            counterDownTimerClass = new CardCountDownTimer(timeInMils, interval, txtDays, txtHours, txtMins, 1);
            counterDownTimerClass.start();

        } catch (Exception ex) {
        }
    }

    // Card for an attempted test whose result is out. It shows score circles for total marks,
    // correct answers and wrong answers from testSummaryRowItem, a share button, and the top
    // performers loaded on a separate thread. The holder is pointed at this card before the
    // TOPPER_LIST thread starts. The bottom button becomes see result (code 7).
    private void drawResultDeclaredCard() {
        try {

            if (mLLBaseLayout != null) {
                mLLBaseLayout.removeAllViews();
            }

            View detailView = LayoutInflater.from(AitsRevampDetailActivity.this).inflate(R.layout.aits_result_declared, null);

            LinearLayout ll_total = (LinearLayout) detailView.findViewById(R.id.ll_total_score);
            LinearLayout ll_correct = (LinearLayout) detailView.findViewById(R.id.ll_correct_score);
            LinearLayout ll_wrong = (LinearLayout) detailView.findViewById(R.id.ll_wrong_score);
            LinearLayout mainLayout=(LinearLayout)detailView.findViewById(R.id.llScreenShot);

            final CircularCustomAitsProgressBar totalProgress = (CircularCustomAitsProgressBar) ll_total.findViewById(R.id.progress_bar_circular);
            final CircularCustomAitsProgressBar correctProgress = (CircularCustomAitsProgressBar) ll_correct.findViewById(R.id.progress_bar_circular);
            final CircularCustomAitsProgressBar wrongProgress = (CircularCustomAitsProgressBar) ll_wrong.findViewById(R.id.progress_bar_circular);

            final TextView txtTotalScoreTitle = (TextView) ll_total.findViewById(R.id.txt_your_score);
            final TextView txtTotalScoreRemark = (TextView) ll_total.findViewById(R.id.txt_remark);
            final TextView txtTotalScore = (TextView) ll_total.findViewById(R.id.txt_user_score);

            final TextView txtCorrectTitle = (TextView) ll_correct.findViewById(R.id.txt_your_score);
            final TextView txtCorrectRemark = (TextView) ll_correct.findViewById(R.id.txt_remark);
            final TextView txtCorrectScore = (TextView) ll_correct.findViewById(R.id.txt_user_score);

            final TextView txtWrongTitle = (TextView) ll_wrong.findViewById(R.id.txt_your_score);
            final TextView txtWrongRemark = (TextView) ll_wrong.findViewById(R.id.txt_remark);
            final TextView txtWrongScore = (TextView) ll_wrong.findViewById(R.id.txt_user_score);

            final TextView txtShare = (TextView) detailView.findViewById(R.id.txt_share_result);
            llAllRankers = (LinearLayout) detailView.findViewById(R.id.ll_all_rankers);

            LinearLayout topperContainer = (LinearLayout)detailView.findViewById(R.id.top_performer_container);
            TextView headerDynamicCards = (TextView) detailView.findViewById(R.id.header_dynamic_cards);

            LinearLayout progressLayout =(LinearLayout)detailView.findViewById(R.id.progressLayout);
            MaterialProgressBar progressBar = (MaterialProgressBar) detailView.findViewById(R.id.progressBarHomepage);
            TextView loadingText = (TextView) detailView.findViewById(R.id.loadingTextHomepage);
            final TextView bottomCTA = (TextView) detailView.findViewById(R.id.cta_header_dynamic_cards);

            progressLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.fetching_topper_list));
            headerDynamicCards.setText(getString(R.string.top_performer));

            holderToHandleView.progressLayout = progressLayout;
            holderToHandleView.topperContainer = topperContainer;

            // Fills the three circles from testSummaryRowItem, which calculationByState loaded on
            // the loader thread before the draw event was posted.
            fillScoreCard(totalProgress, correctProgress, txtCorrectRemark, txtCorrectTitle, txtTotalScoreTitle,
                    txtTotalScoreRemark, txtTotalScore, txtCorrectScore, txtWrongTitle, txtWrongRemark, txtWrongScore,
                    wrongProgress);
            new DataLoaderThread(TOPPER_LIST).start();
            txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The score area is captured to a fixed PNG in the external cache,
                        // overwritten on each share, and sent with the web link text through a
                        // chooser. A failure, such as a missing cache dir or a view not yet laid
                        // out, is swallowed and nothing is shared.
                        File f = new File(getExternalCacheDir(), "score.png");
                        FileOutputStream fout = new FileOutputStream(f);
                        Bitmap bitmaps=getBitmapFromView(mainLayout);
                        bitmaps.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        fout.flush();
                        fout.close();

                        // Makes the file readable by every app so the receiving app can open it;
                        // the returned flag is not checked.
                        boolean b = f.setReadable(true, false);
                        Intent intent2 = new Intent(android.content.Intent.ACTION_SEND);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

                        Uri webUrl= DeepLinkManager.getWebUrlLiveTest(AitsRevampDetailActivity.this,aitsInfoModel.getLtName(),liveTestId);
                        intent2.putExtra(Intent.EXTRA_TEXT,"Hey! I just attempted a Live All India Test (AIT) for " + aitsInfoModel.getLtName() + " on ExamPortal.Know your all India rank by taking this free test now. "+webUrl);
                        intent2.setType("image/*");

                        startActivity(Intent.createChooser(intent2, "My Profile ..."));

                        AnalyticsManager.sendAnalyticsEvent(AitsRevampDetailActivity.this, "All India Test", "Share Result", aitsInfoModel.getLtName());

                    } catch (Exception e) {

                    }

                }
            });

            handleCountDownWithState(7);
            mLLBaseLayout.addView(detailView);

        } catch (Exception ex) {
        }
    }

    // Card for an attempted test whose result is still ahead. It shows the score circles, two
    // fixed fact rows, a share button, and a line counting down to the result date. When the
    // countdown ends, the timer draws the result declared card in its place. The bottom button
    // shows a disabled result pending (code 8).
    private void drawResultPendingCard() {
        try {

            if (mLLBaseLayout != null) {
                mLLBaseLayout.removeAllViews();
            }

            LayoutInflater layoutInflater = LayoutInflater.from(AitsRevampDetailActivity.this);
            View detailView = layoutInflater.inflate(R.layout.aits_result_pending, null);

            LinearLayout ll_total = (LinearLayout) detailView.findViewById(R.id.ll_total_score);
            LinearLayout ll_correct = (LinearLayout) detailView.findViewById(R.id.ll_correct_score);
            LinearLayout ll_wrong = (LinearLayout) detailView.findViewById(R.id.ll_wrong_score);
            LinearLayout mainLayout=(LinearLayout)detailView.findViewById(R.id.llScreenShot);

            final CircularCustomAitsProgressBar totalProgress = (CircularCustomAitsProgressBar) ll_total.findViewById(R.id.progress_bar_circular);
            final CircularCustomAitsProgressBar correctProgress = (CircularCustomAitsProgressBar) ll_correct.findViewById(R.id.progress_bar_circular);
            final CircularCustomAitsProgressBar wrongProgress = (CircularCustomAitsProgressBar) ll_wrong.findViewById(R.id.progress_bar_circular);

            final TextView txtTotalScoreTitle = (TextView) ll_total.findViewById(R.id.txt_your_score);
            final TextView txtTotalScoreRemark = (TextView) ll_total.findViewById(R.id.txt_remark);
            final TextView txtTotalScore = (TextView) ll_total.findViewById(R.id.txt_user_score);

            final TextView txtCorrectTitle = (TextView) ll_correct.findViewById(R.id.txt_your_score);
            final TextView txtCorrectRemark = (TextView) ll_correct.findViewById(R.id.txt_remark);
            final TextView txtCorrectScore = (TextView) ll_correct.findViewById(R.id.txt_user_score);

            final TextView txtWrongTitle = (TextView) ll_wrong.findViewById(R.id.txt_your_score);
            final TextView txtWrongRemark = (TextView) ll_wrong.findViewById(R.id.txt_remark);
            final TextView txtWrongScore = (TextView) ll_wrong.findViewById(R.id.txt_user_score);

            final TextView resultDateIn = (TextView) detailView.findViewById(R.id.result_declare_date);

            TextView txtNextSteps = (TextView) detailView.findViewById(R.id.txtNextSteps);
            final TextView txtShare = (TextView) detailView.findViewById(R.id.txt_share_result);
            LinearLayout innerContentll = (LinearLayout) detailView.findViewById(R.id.inside_content);

            txtNextSteps.setText(getString(R.string.facts));
            fillScoreCard(totalProgress, correctProgress, txtCorrectRemark, txtCorrectTitle, txtTotalScoreTitle,
                    txtTotalScoreRemark, txtTotalScore, txtCorrectScore, txtWrongTitle, txtWrongRemark, txtWrongScore,
                    wrongProgress);

            View layoutNextSteps;
            // Two fixed rows without action buttons: the rank fact and the sectional analysis
            // fact.
            for (int i = 0; i < 2; i++) {
                TextView primaryText, actionBtn;
                layoutNextSteps = layoutInflater.inflate(R.layout.aits_register_successful_next_steps, null);
                primaryText = (TextView) layoutNextSteps.findViewById(R.id.primaryText);
                actionBtn = (TextView) layoutNextSteps.findViewById(R.id.actionBtn);

                if (i == 0) {
                    primaryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rank_2, 0, 0, 0);
                    primaryText.setText(getString(R.string.know_your_rank_amongest_thousands_of_students_who_gave_ait));

                    actionBtn.setVisibility(View.GONE);
                } else if (i == 1) {
                    primaryText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.graph, 0, 0, 0);
                    primaryText.setText(getString(R.string.get_detailed_sectional_analysis_to_help_you_improve_your_performance));
                    actionBtn.setVisibility(View.GONE);

                }

                innerContentll.addView(layoutNextSteps);
            }

            mLLBaseLayout.addView(detailView);
            // Time left to the result date, clamped at 0 so that a date already passed finishes
            // the timer at once and switches to the declared card.
            long currentTimeMillis = DateTimeHelper.getCurrentTimeMilliSeconds();
            long timeInMils = (aitsInfoModel.getLtResultDate().getTime() - currentTimeMillis);
            if (timeInMils < 0) {
                timeInMils = 0;
            }
            // Type 8 timer; it writes its whole message into the single result date TextView on
            // each tick.
            counterDownTimerClass = new CardCountDownTimer(timeInMils, interval, resultDateIn, 8);
            counterDownTimerClass.start();

            txtShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        File f = new File(getExternalCacheDir(), "score.png");
                        FileOutputStream fout = new FileOutputStream(f);
                        Bitmap bitmaps=getBitmapFromView(mainLayout);
                        bitmaps.compress(Bitmap.CompressFormat.PNG, 100, fout);
                        fout.flush();
                        fout.close();

                        boolean b = f.setReadable(true, false);
                        Intent intent2 = new Intent(android.content.Intent.ACTION_SEND);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));

                        Uri webUrl=DeepLinkManager.getWebUrlLiveTest(AitsRevampDetailActivity.this,aitsInfoModel.getLtName(),liveTestId);
                        intent2.putExtra(Intent.EXTRA_TEXT,"Hey! I just attempted a Live All India Test (AIT) for " + aitsInfoModel.getLtName() + " on ExamPortal.Know your all India rank by taking this free test now. "+webUrl);
                        intent2.setType("image/*");

                        startActivity(Intent.createChooser(intent2, "My Profile ..."));

                        AnalyticsManager.sendAnalyticsEvent(AitsRevampDetailActivity.this, "All India Test", "Share Result", aitsInfoModel.getLtName());

                    } catch (Exception e) {

                    }

                }
            });
            handleCountDownWithState(8);
        } catch (Exception ex) {
        }
    }

    // Card for the live window when the test is downloaded. It shows rows for question count, time
    // in minutes, total marks and marking, then the instruction text when present, and a start
    // button through sticky code 2. The rows read mockTestMultilingualSubModel, so it must be
    // loaded; if it is null, the exception ends the draw before the card is added.
    private void drawStartTestCard() {
        try {

            if (mLLBaseLayout != null) {
                mLLBaseLayout.removeAllViews();
            }

            LayoutInflater layoutInflater = LayoutInflater.from(AitsRevampDetailActivity.this);
            View detailView = layoutInflater.inflate(R.layout.aits_start_test, null);

            LinearLayout llFirstPart = (LinearLayout) detailView.findViewById(R.id.ll_start_test);

            // Five rows by default: questions, time, total marks, correct-answer marks and
            // wrong-answer marks.
            int totalLines = 5;

            // Sectional marking is shown when there are several sections, or one section whose id
            // is not negative. An empty or missing section list, or a single section with a
            // negative id, keeps the plain correct and wrong rows. Example: 3 sections give 4
            // rows, the last a view all link; one section with id -1 gives the 5 plain rows.
            boolean shouldShowSectional = false;

            if(mockTestMultilingualSubModel != null && mockTestMultilingualSubModel.getMockTestTemplateData() != null
                    && mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo() != null && mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().size() > 0) {
                if(mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().size()==1){
                    if(mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().get(0).section_id >= 0) {
                        shouldShowSectional = true;
                    }
                }else{
                    shouldShowSectional = true;
                }
            }

            // sectional marking replaces the correct and wrong answer lines
            if(shouldShowSectional){
                totalLines-=1;
            }
            for (int i = 0; i < totalLines; i++) {
                View llSecondPart = layoutInflater.inflate(R.layout.aits_start_test_detail_line, null);
                ImageView imgIcon = (ImageView) llSecondPart.findViewById(R.id.img_icon);
                TextView txtMain = (TextView) llSecondPart.findViewById(R.id.txtMain);
                TextView txtValue = (TextView) llSecondPart.findViewById(R.id.txtValue);
                View seperator = llSecondPart.findViewById(R.id.separator);


                if (i == 0) {
                    imgIcon.setBackgroundResource(R.drawable.questions);
                    txtMain.setText(getString(R.string.no_of_qs));
                    txtValue.setText(String.valueOf(mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().getTestTypeInfo().num_questions));
                } else if (i == 1) {
                    imgIcon.setBackgroundResource(R.drawable.time);
                    txtMain.setText(getString(R.string.time_in_minns));
                    txtValue.setText(String.valueOf(mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().getTestTypeInfo().time_duration));
                } else if (i == 2) {
                    imgIcon.setBackgroundResource(R.drawable.marks);
                    txtMain.setText(getString(R.string.total_marks));
                    try {
                        // Total marks arrive as a string. A value that does not parse leaves the
                        // value blank without stopping the loop.
                        txtValue.setText(Utils.displayRoundPretty(Double.parseDouble(mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().getTestTypeInfo().totalMarks)));
                    }catch(Exception ex){

                    }
                } else if (i == 3) {
                    // Index 3 is the last row only when totalLines was cut to 4, and then it
                    // becomes the sectional marks link. With 5 rows it shows the correct-answer
                    // mark.
                    if (i == totalLines - 1) {
                        //its the last element, so show sectional marking
                        txtMain.setText(getString(R.string.sectional_marks));
                        imgIcon.setBackgroundResource(R.drawable.correct_tick);
                        txtValue.setText(getString(R.string.view_all));
                        txtValue.setTypeface(Typeface.DEFAULT_BOLD);
                        txtValue.setTextColor(getResources().getColor(R.color.blueShade1));
                        txtValue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                drawSectionMarkingDialog(mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo());
                            }
                        });
                    } else {

                        imgIcon.setBackgroundResource(R.drawable.correct_tick);
                        txtMain.setText(getString(R.string.correct_answer));
                        // The mark for a right answer is stored as text and parsed here. This
                        // parse has no inner catch, so a failure aborts the whole card.
                        txtValue.setText(Utils.displayRound(Double.parseDouble(mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().getTestTypeInfo().mark_right)));
                    }
                } else if (i == 4) {
                    //wrong answer
                    imgIcon.setBackgroundResource(R.drawable.wrong_tick);
                    txtMain.setText(getString(R.string.wrong_answer));
                    txtValue.setText(Utils.displayRound(Double.parseDouble(mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().getTestTypeInfo().mark_wrong)));
                    // The wrong-answer row is the last row in the 5-row layout, so its separator
                    // is hidden.
                    seperator.setVisibility(View.INVISIBLE);
                }

                llFirstPart.addView(llSecondPart);
            }

            LinearLayout llinst = (LinearLayout) detailView.findViewById(R.id.ll_instructions);
            TextView txIns = (TextView) detailView.findViewById(R.id.generalInstruction);
            // Instructions appear only for non-empty launcher text. The loop runs once and renders
            // the text as HTML.
            if (launcherText != null && !launcherText.equals("")) {
                for (int i = 0; i < 1; i++) {
                    View llSecondPart = layoutInflater.inflate(R.layout.aits_start_test_instruction_line, null);
                    TextView txt = (TextView) llSecondPart.findViewById(R.id.txt_instruction);
                    txt.setText(Html.fromHtml(launcherText));
                    llinst.addView(llSecondPart);
                }

                txIns.setVisibility(View.VISIBLE);
                llinst.setVisibility(View.VISIBLE);
            }

            mLLBaseLayout.addView(detailView);

            // Code 2 checks the download again and shows either the start button or a download
            // button.
            showStickyBottomLayout(2);

        } catch (Exception ex) {
        }

    }

    // Dialog listing the correct and wrong marks per section; entries with section id -1 are
    // skipped. Each row gets an 8 pixel top margin. The window width is set to match the screen
    // using a copy of its current attributes, applied after show.
    public void drawSectionMarkingDialog(LinkedList<MockTestSectionInfo> sectionInfo){
        try {
            final Dialog dialog = new Dialog(AitsRevampDetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.test_launch_sectional_dialog_layout);
            dialog.setCanceledOnTouchOutside(true);

            TextView headerText = (TextView)dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout dynamicLayout = (LinearLayout)dialog.findViewById(R.id.dynamicLayout);
            TextView closeBtn = (TextView)dialog.findViewById(R.id.closeBtn);
            headerText.setText(getString(R.string.sectional_marks));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            for(MockTestSectionInfo sectionInfo1 : sectionInfo){
                if(sectionInfo1.getSection_id() != -1) {
                    View sectionView = getLayoutInflater().inflate(R.layout.test_launch_section_dialog_item_layout, null);
                    TextView sectionName = (TextView) sectionView.findViewById(R.id.sectionName);
                    TextView sectionCorrectMarks = (TextView) sectionView.findViewById(R.id.correctMarks);
                    TextView sectionWrongMarks = (TextView) sectionView.findViewById(R.id.wrongMarks);

                    sectionName.setText(sectionInfo1.getSection_name());

                    sectionCorrectMarks.setText(String.valueOf(Utils.displayRoundPretty(sectionInfo1.getMarks_right())));
                    sectionWrongMarks.setText(String.valueOf(Utils.displayRoundPretty(sectionInfo1.getMarks_wrong())));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, not density-independent units.
                    layoutParams.setMargins(0, 8, 0, 0);
                    sectionView.setLayoutParams(layoutParams);

                    dynamicLayout.addView(sectionView);
                }
            }

            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
            lWindowParams.copyFrom(dialog.getWindow().getAttributes());
            lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();

            dialog.getWindow().setAttributes(lWindowParams);
        }catch(Exception ex){

        }
    }

    // Fills the header with the test name, sponsor and start date. It runs on the UI thread when
    // AITS_STATE_CHECK arrives; with no test info, the exception leaves the header as it was.
    private void setAitsMinimumInfo() {
        try {
            txtAitsName.setText(aitsInfoModel.getLtName());
            txtSponserName.setText("".concat(aitsInfoModel.getManufacturerName()));
            txtAitsTextDefault.setText(getString(R.string.all_india_test_for));
            // The start date is formatted as two-digit day, short month and two-digit year. The
            // combined string is parsed as HTML, so markup in the localized prefix is rendered.
            String text = getString(R.string.date_of_exam).concat(""+DateTimeHelper.getFormattedDateFromTimestamp(aitsInfoModel.getLtStartDate().getTime(), "dd MMM yy")+"");
            txtStartDate.setText(CommonUtils.fromHtml(text));
        } catch (Exception ex) {

        }

    }

    // Builds testSummaryRowItem from the downloaded test when one is available, running on the
    // loader thread. The local result counts as missing when the summary is null, has 0 attempted
    // questions or has 0 total questions. In that case, or when the test is not fully downloaded,
    // it falls back to saved preferences and the server.
    private void fetchScoreFromLocalDb() {
        try {
            MockTestMultilingualParentModel mockTestMultilingualParentModel;
            if (MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId) == SyncApiConstants.DownloadComplete) {
                mockTestMultilingualParentModel = new MockTestMultilingualCommon().
                        fetchMultilingualData(mockTestId, productId);
                // Question data for langId is attached to the parent model before the result is
                // computed from it.
                mockTestMultilingualParentModel.setTestRunQuestionData(mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(langId).
                        getSyncMockTestData().questions_info);
                testSummaryRowItem = mockTestMultilingualParentModel.getTestResultData(false, mockTestId, langId).prepareTestSummary().
                        getTestSummaryRowItem();

                if (testSummaryRowItem == null || testSummaryRowItem.getAttemptedQuestions() == 0 || testSummaryRowItem.total_questions == 0) {
                    fetchFromSharedPreference();
                }
            } else {
                fetchFromSharedPreference();
            }
        } catch (Exception ex) {
        }
    }
    // Second and third source for the score. Saved preferences are read when AITSCommon reports
    // them present, with keys built from the test id; for test 42 one key is
    // ait_result_42_correct, and missing keys read as 0. Otherwise, if online, the server summary
    // is fetched and saved for next time. With neither source, testSummaryRowItem keeps its
    // previous value.
    private void fetchFromSharedPreference() {
        try {
            if (AITSCommon.checkInSharedPreference(liveTestId)) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
                testSummaryRowItem = new TestSummaryRowItem();
                testSummaryRowItem.marks_obtained = sharedPreferences.getFloat("ait_result_" + liveTestId + "_totalUserMarks", 0);
                testSummaryRowItem.correct_questions = sharedPreferences.getInt("ait_result_" + liveTestId + "_correct", 0);
                testSummaryRowItem.total_marks = sharedPreferences.getFloat("ait_result_" + liveTestId + "_maxMarks", 0);
                testSummaryRowItem.total_questions = sharedPreferences.getInt("ait_result_" + liveTestId + "_totalQuestion", 0);
                testSummaryRowItem.attempted_questions = sharedPreferences.getInt("ait_result_" + liveTestId + "_attempted", 0);
            } else if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                AitsAttemptedMinimumInfo aitsAttemptedMinimumInfo = sendToNewApi.getAitsUserMarks(liveTestId, langId);
                if (aitsAttemptedMinimumInfo != null) {
                    testSummaryRowItem = new TestSummaryRowItem();
                    // Net marks are correct marks minus wrong marks, and attempted questions are
                    // correct plus wrong. Example: 62 correct marks and 7 wrong marks give 55; 31
                    // correct and 14 wrong questions give 45 attempted.
                    testSummaryRowItem.marks_obtained = aitsAttemptedMinimumInfo.getCorrectMarks() - aitsAttemptedMinimumInfo.getWrongMarks();
                    testSummaryRowItem.correct_questions = aitsAttemptedMinimumInfo.getCorrectQuestions();
                    testSummaryRowItem.total_marks = aitsAttemptedMinimumInfo.getTotalMockeTestMarks();
                    testSummaryRowItem.total_questions = aitsAttemptedMinimumInfo.getTotalMockeTestQuestions();
                    testSummaryRowItem.attempted_questions = aitsAttemptedMinimumInfo.getCorrectQuestions() + aitsAttemptedMinimumInfo.getWrongQuestions();
                    // Saving with the wrong-question count lets the next open read the score from
                    // preferences without a network call.
                    AITSCommon.saveDataInSharedPreference(testSummaryRowItem, liveTestId, aitsAttemptedMinimumInfo.getWrongQuestions());
                }
            }
        } catch (Exception ex) {

        }
    }


    // Shows the full-screen loading layout. It is paired with hideLoading, which the
    // AITS_STATE_CHECK event calls before drawing.
    private void showLoading() {
        try {
            prgbarMaterial.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.wait_a_second));
            prgLayout.setVisibility(View.VISIBLE);

        } catch (Exception ex) {

        }
    }

    private void hideLoading() {
        try {
            prgbarMaterial.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            prgLayout.setVisibility(View.GONE);
            // The outer progress container is hidden too, so after the first draw neither loading
            // view remains.
            llPrgContainer.setVisibility(View.GONE);
        } catch (Exception ex) {

        }
    }

    // Reads the test id from the launching intent. With the deep link flag set, it parses the id
    // path segment, or the product_id extra as a number when that segment is absent, and marks the
    // screen as opened from a deep link; productId then stays 0 for the loader to resolve. Without
    // the flag, it takes the live test and product ids from the extras, defaulting to 0. A
    // non-numeric value throws and is swallowed, leaving the id 0.
    private void initIntent() {
        try {
            // for deep linking
            Intent intent = getIntent();
            boolean isDeepLinkFlag = intent.getBooleanExtra("is_deep_link_flag", false);
            if (isDeepLinkFlag) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String deepLink = bundle.getString(DeepLinkConstants.ID);
                    if (deepLink == null) {
                        String _liveTestId = bundle.getString("product_id");
                        liveTestId = Integer.valueOf(_liveTestId);
                    } else {
                        liveTestId = DeepLinkConstants.parseID(deepLink);
                    }

                }
                isFromDeepLink = true;
            } else {
                liveTestId = getIntent().getIntExtra(IntentConstants.LIVE_TEST_ID, 0);
                productId = getIntent().getIntExtra(IntentConstants.PRODUCT_ID, 0);

                boolean deepLinkIntent = getIntent().getBooleanExtra("is_deep_link_flag", false);

                if (deepLinkIntent) {
                    productId = DeepLinkConstants.parseID(getIntent().getExtras().getString(""));
                }
            }
        } catch (Exception ex) {
        }
    }

    // Binds the views, shows the loader, reads the intent and then starts the AITS_STATE_CHECK
    // load. The order matters: initIntent must set the ids before the thread reads them. The
    // private EventBus must also be registered before the thread posts, or its first event would
    // have no subscriber.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aits_revamp_detail);

        setToolBarTitle(getString(R.string.all_india_test_series));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLLBaseLayout = findViewById(R.id.base_container);
        dynamicLayout = findViewById(R.id.dynamicLayout);
        prgLayout = findViewById(R.id.progressLayout);
        llPrgContainer = findViewById(R.id.ll_prg_container);
        prgbarMaterial = findViewById(R.id.progressBarHomepage);
        loadingText = findViewById(R.id.loadingTextHomepage);

        llStickyBtn = findViewById(R.id.sticky_btn);
        txtStickyInfo = findViewById(R.id.txtDwnldWarning);
        txtStickyBtnBottom = findViewById(R.id.txt_submit_btn);
        txtStickyBtnBottomDisable = findViewById(R.id.txt_submit_btn_disable);

        llDownloadLayout = findViewById(R.id.ll_download);
        prgBarDownload = findViewById(R.id.pB_download);
        txtDwnldCancel = findViewById(R.id.cancel_test);
        txtDwnldStatus = findViewById(R.id.test_download_status);

        txtAitsName = findViewById(R.id.txtAitsName);
        txtSponserName = findViewById(R.id.txtAitsSponser);
        txtStartDate = findViewById(R.id.txt_aits_start_date);
        txtAitsTextDefault = findViewById(R.id.header_type);
        progressHoriz = findViewById(R.id.progressHoriz);

        mShimmerViewContainer = (ShimmerFrameLayoutLegacy) findViewById(R.id.shimmer_view_container);

        // Taken before any load so onResume can tell whether the user logged in while away.
        isLoggedIn = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());
        aitsAttemptedExamList = new LinkedList<>();
        showLoading();
        initIntent();
        eventBus = new EventBus();
        eventBus.register(this);
        // Created before the first load so any card draw can store its topper views in it.
        holderToHandleView = new TopperViewHolder();
        new DataLoaderThread(AITS_STATE_CHECK).start();
    }

    // Holds the progress layout and topper container of the card that requested toppers, so
    // drawToppersData can reach them after the card method has returned.
    public class TopperViewHolder {
        public LinearLayout topperContainer;
        public LinearLayout progressLayout;
    }

    //EventBus
    public void onEventMainThread(EventBusContext context) {
        // Runs on the UI thread for every event posted on this activity's bus, mostly from
        // DataLoaderThread and the download dialogs, and branches by action code in the order
        // written. An event whose code matched none of the earlier checks, but which carries a
        // completed download and a ProductDownloadInfo, starts the post-download reload. This
        // check comes ahead of the last two codes. Every exception is swallowed.
        try {
            // action code 1 is not handled on this screen
            if (context.getActionCode() == 1) {
                return;
            }
            // The server state differed from the local one and stateCheckWithLive already stored
            // it, so reposting AITS_STATE_CHECK redraws the card.
            if (context.getActionCode() == AITS_STATE_UPDATE_TRUE) {
                eventBus.post(new EventBusContext(AITS_STATE_CHECK));
                progressHoriz.setVisibility(View.GONE);
            } else if (context.getActionCode() == AITS_STATE_UPDATE_FALSE) {
                progressHoriz.setVisibility(View.GONE);
            } else if (context.getActionCode() == FETCH_TEST_CARDS) {
                LinearLayout ll = findViewById(R.id.ll_container);
                llContainer = ll;
                if (llContainer != null) {
                    llContainer.removeAllViews();
                }
                if (aitsState == 8) {
                    if (testDashBoardTrendingCardTemplate != null) {
                        llContainer.addView(drawTestDashboardTrendingCard(testDashBoardTrendingCardTemplate));
                        llContainer.setVisibility(View.VISIBLE);
                    }
                    if (testDashNextActivityCard != null) {
                        llContainer.addView(drawTestDashboardNextActivityCard(testDashNextActivityCard));
                        llContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else if (context.getActionCode() == AITS_STATE_CHECK) {
                // Draws the card for aitsState after filling the header and hiding the loader.
                // State 2 falls back to state 1 and the registered card when the test is not
                // downloaded or the start time is still ahead; that card's timer then takes over.
                // Each draw also starts a FETCH_TEST_CARDS load, so two state checks mean two
                // loads.
                setAitsMinimumInfo();

                hideLoading();
                if (aitsState == 1) {
                    drawRegisteredCard();
                } else if (aitsState == 2) {
                    if (testDownloadDV != null) {
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }

                    int resultMockTestDownloadStatus = MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId);
                    // A compareTo result of at most 0 means the start time has been reached.
                    if (resultMockTestDownloadStatus == SyncApiConstants.DownloadComplete && aitsInfoModel.getLtStartDate().compareTo(new Date()) <= 0) {
                        drawStartTestCard();
                    } else {
                        aitsState = 1;
                        drawRegisteredCard();
                    }
                } else if (aitsState == 8) {
                    drawResultPendingCard();
                } else if (aitsState == 7) {
                    drawResultDeclaredCard();
                } else if (aitsState == 9) {
                    drawNotAttemptButResultDeclaredCard();
                } else if (aitsState == 10) {
                    drawNotAttemptButResultPendingCard();
                } else if (aitsState == 4) {
                    drawNotRegisteredButClosedCard();
                }

                new DataLoaderThread(FETCH_TEST_CARDS).start();

            } else if (context.getActionCode() == AITS_STATE_CHECK_UPDATE) {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }

                if (aitsState == 2) {
                    if (testDownloadDV != null) {
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }

                    int resultMockTestDownloadStatus = MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId);
                    if (resultMockTestDownloadStatus == SyncApiConstants.DownloadComplete && aitsInfoModel.getLtStartDate().compareTo(new Date()) <= 0) {
                        drawStartTestCard();
                    } else {
                        aitsState = 1;
                        drawRegisteredCard();
                    }
                } else if (aitsState == 7) {
                    if (!new IxsaNoPlus().isUserPlus()) {
                        // The wall applies when the attempted list is longer than the remote limit
                        // and the master key is 1 or 3. With a limit of 3, a user with 4 attempted
                        // tests sees the wall and one with 3 sees the result.
                        if (aitsAttemptedExamList != null && aitsAttemptedExamList.size() > new RemoteConfigCommon().getMaxAITAttemptForWall()) {
                            if(new RemoteConfigCommon().getMasterKeyForAITSWall() == 1 || new RemoteConfigCommon().getMasterKeyForAITSWall() == 3){
                                showWall();
                                return;
                            }
                        }
                    }

                    int resultMockTestDownloadStatus = MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId);
                    if (resultMockTestDownloadStatus == SyncApiConstants.DownloadComplete && aitsInfoModel.getLtStartDate().compareTo(new Date()) <= 0) {
                        openResultActivity();
                    }
                } else {
                    eventBus.post(new EventBusContext(AITS_STATE_CHECK));
                }
            } else if (context.getActionCode() == REGISTER_FOR_AITS) {
                // nothing to update after a successful registration
            } else if (context.getActionCode() == REGISTER_FOR_AITS_FAILED) {
                // A failed registration shows a toast and restores the register button text.
                Toast.makeText(this, getString(R.string.registration_failed), Toast.LENGTH_SHORT).show();
                resetBottomStickyLayout();
            } else if (context.getActionCode() == TOPPER_LIST) {
                // The topper list was filled on the loader thread; the rows are drawn now on the
                // UI thread.
                drawToppersData();
            } else if (context.getActionCode() == LOGIN_FIRST) {
                // Every DataLoaderThread posts this when the user is logged out, so any load opens
                // the login screen instead.
                openLoginActivity();
            } else if (context.getActionCode() == MOCK_TEST_DOWNLOAD_THREAD) {
                // Error code 1 is a failed download. The dialog closes, the button goes back to
                // download, the state's button is reapplied, and the 15 minute step in the
                // countdown may run again.
                if (context.getErrorCode() == 1) {

                    if (testDownloadDV != null) {
                        testDownloadDV.cancel();
                        testDownloadDV = null;
                    }


                    resetBottomStickyLayout(DOWNLOAD_FAILED, null);
                    handleCountDownWithState(aitsState);
                    isTestDownloadStarted = false;
                }
            } else if (context.downloadStatus && context.pdi != null) {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                isTestDownloadStarted = false;
                new DataLoaderThread(RESET_CARD_AFTER_DOWNLOAD).start();
            } else if (context.getActionCode() == UPDATE_REGISTRATION_DETAIL) {
                showTimerLayoutInHeader();
            } else if (context.getActionCode() == CHANGE_LANGUAGE_DIALOGUE) {
                // The spinner is hidden and the user is asked to switch to the attempted language;
                // every way out of that dialog finishes this screen.
                prgbarMaterial.setVisibility(View.INVISIBLE);
                showChangeDialogue();
            }
        } catch (Exception e) {
        }
    }

    private void showTimerLayoutInHeader() {
    }

    // Opens AitsExamDetailsFragment over the whole content area with the product description. It
    // is added to the back stack, so back removes it and shows this card again.
    private void openExamDetailsFragment() {
        try {
            Fragment fragment = new AitsExamDetailsFragment();
            FragmentManager fm = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putString("product_type", productDescription);
            bundle.putInt(IntentConstants.FragmentId, 3);
            fragment.setArguments(bundle);

            if (fm != null) {
                fm.beginTransaction().add(android.R.id.content, fragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(null)
                        .commit();
            }
        } catch (Exception e) {
        }
    }

    // Opens login and records that it did, so onResume can leave this screen if the user comes
    // back without logging in.
    private void openLoginActivity() {
        try {
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
            isLoginDialogShowing = true;
        } catch (Exception e) {
        }
    }

    // Opens BenchmarkingActivity for the finished live attempt with the mock test, test type, live
    // test and product ids. The analytics event has its own try, so a failure to start the
    // activity does not stop it, though missing test info does.
    private void openResultActivity() {
        try {
            Intent attemptedResultActivityIntent = new Intent(this, BenchmarkingActivity.class);
            attemptedResultActivityIntent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
            attemptedResultActivityIntent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
            attemptedResultActivityIntent.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
            attemptedResultActivityIntent.putExtra(IntentConstants.PRODUCT_ID, productId);

            // Run type 2, live flag 1, sample 0 and finished 1 are passed here. The player launch
            // in StickyButtonClickListener uses the same run type with finished 0.
            attemptedResultActivityIntent.putExtra("mock_test_run_type", 2);
            attemptedResultActivityIntent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
            attemptedResultActivityIntent.putExtra(IntentConstants.IS_SAMPLE, 0);
            attemptedResultActivityIntent.putExtra(IntentConstants.FINISHED, 1);

            startActivity(attemptedResultActivityIntent);
        } catch (Exception e) {
        }

        try {
            AnalyticsManager.sendAnalyticsEvent(this, "All India Test", "See Result Info", aitsInfoModel.getLtName());
        } catch (Exception e) {
        }
    }

    // Builds a next-activity card from the test chosen by the FETCH_TEST_CARDS load. The student
    // count shows only above 100; a count of 80 leaves the field invisible but keeps its space.
    // Skip saves the test, type and product ids as skipped and posts code 200 with the card's row
    // index. Start opens the test list for that test. Margins are in pixels, and null is returned
    // if building fails.
    public View drawTestDashboardNextActivityCard(final TestDashNextActivityCard card) {
        View nextTestCardLayout = null;
        try {
            nextTestCardLayout = getLayoutInflater().inflate(R.layout.test_dash_trending_card, null);
            TextView tv_trendingTestName = (TextView) nextTestCardLayout.findViewById(R.id.tv_test_name);
            TextView tvHeader = (TextView) nextTestCardLayout.findViewById(R.id.tv_header_text);
            ImageView ivRightHeaderImg = (ImageView) nextTestCardLayout.findViewById(R.id.iv_right_header_img);
            tvHeader.setText(getString(R.string.next_activity));
            ivRightHeaderImg.setImageResource(R.drawable.next_activity);
            tv_trendingTestName.setText(card.getNextActivityCardItem().getTestName());
            TextView tv_noOfStudents = (TextView) nextTestCardLayout.findViewById(R.id.tv_attempt_count);
            if (card.getNextActivityCardItem().getStudentCount() > 100) {
                tv_noOfStudents.setText(getString(R.string.n_students, card.getNextActivityCardItem().getStudentCount()));
            } else {
                tv_noOfStudents.setVisibility(View.INVISIBLE);
            }
            TextView tv_skip = (TextView) nextTestCardLayout.findViewById(R.id.tv_skip);
            TextView tv_startTest = (TextView) nextTestCardLayout.findViewById(R.id.tv_start_test);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.saveSkippedTestData(card.getNextActivityCardItem().getTestId(),
                            card.getNextActivityCardItem().getTestTypeId(),
                            card.getNextActivityCardItem().getProductId());
                    eventBus.post(new EventBusContext(200, card.getRowIndex(), null));
                }
            });
            tv_startTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(AitsRevampDetailActivity.this, NewTestListActivity.class);
                    i.putExtra(IntentConstants.MODEL_TEST_ID, card.getNextActivityCardItem().getTestId());
                    i.putExtra(IntentConstants.TEST_TYPE_ID, card.getNextActivityCardItem().getTestTypeId());
                    i.putExtra(IntentConstants.PRODUCT_ID, card.getNextActivityCardItem().getProductId());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lparams.setMargins(16,4,16,4);
            nextTestCardLayout.setLayoutParams(lparams);

        } catch (Exception ex) {

        }
        return nextTestCardLayout;
    }

    // Same layout as the next-activity card, but for the chosen trending test. Skip stores the
    // test as skipped and posts code 200, and start hands the test's CTA to
    // DynamicCardCTAPresenter.
    public View drawTestDashboardTrendingCard(final TestDashBoardTrendingCardTemplate template) {
        View trendingCardLayout = null;
        try {
            trendingCardLayout = getLayoutInflater().inflate(R.layout.test_dash_trending_card, null);
            TextView tv_trendingTestName = (TextView) trendingCardLayout.findViewById(R.id.tv_test_name);
            tv_trendingTestName.setText(template.getTrendingMockTestModel().getName());
            TextView tv_noOfStudents = (TextView) trendingCardLayout.findViewById(R.id.tv_attempt_count);
            if (template.getTrendingMockTestModel().getCount() > 100) {
                tv_noOfStudents.setText(getString(R.string.n_students, template.getTrendingMockTestModel().getCount()));
            } else {
                tv_noOfStudents.setVisibility(View.INVISIBLE);
            }
            TextView tv_skip = (TextView) trendingCardLayout.findViewById(R.id.tv_skip);
            TextView tv_startTest = (TextView) trendingCardLayout.findViewById(R.id.tv_start_test);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored as id, language and product strings. The loader later checks the
                    // skipped list for the key id_language_product, for example 55_1_9, so the
                    // order here must match.
                    PreferenceHelper.saveSkippedTrendingTestData(String.valueOf(template.getTrendingMockTestModel().getId()),
                            String.valueOf(LanguageManager.getLanguageMediumType(AitsRevampDetailActivity.this)),
                            String.valueOf(template.getTrendingMockTestModel().getProduct_id()));
                    eventBus.post(new EventBusContext(200, template.getRowIndex(), null));
                }
            });
            tv_startTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(AitsRevampDetailActivity.this);
                    dynamicCardCTAPresenter.handleCTAClick(template.getTrendingMockTestModel().getCta());
                }
            });
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lparams.setMargins(16,4,16,4);

            trendingCardLayout.setLayoutParams(lparams);

        } catch (Exception ex) {

        }
        return trendingCardLayout;
    }

    // setting sticky bottom view according to aits state
    private void showStickyBottomLayout(int code) {
        try {
            // Each case sets the visibility of both buttons so only one shows. 1 is a disabled
            // download button before the window, and 2 is start or download depending on the
            // download. 13 is a disabled start button once the test is downloaded in the last 15
            // minutes, and 11 is download with the dialog opened at once if needed. 7 is see
            // result, 8 is a disabled result pending, and 9 and 10 are try another test. Codes
            // without a case change nothing.
            switch (code) {

                case 1:
                    txtStickyBtnBottomDisable.setText(getString(R.string.download_now));
                    txtStickyInfo.setText(getString(R.string.download_later_info));
                    txtStickyInfo.setVisibility(View.VISIBLE);
                    llStickyBtn.setVisibility(View.VISIBLE);
                    txtStickyBtnBottom.setVisibility(View.GONE);
                    txtStickyBtnBottomDisable.setVisibility(View.VISIBLE);
                    txtStickyBtnBottomDisable.setEnabled(false);
                    break;

                case 2:
                    // Start is enabled only for a completed download. Otherwise a download button
                    // with listener code 12 downloads the test and then shows the start card.
                    if (MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId) == SyncApiConstants.DownloadComplete) {
                        llStickyBtn.setVisibility(View.VISIBLE);
                        txtStickyBtnBottom.setText(getString(R.string.start_attempting));
                        txtStickyBtnBottom.setVisibility(View.VISIBLE);

                        // shake the start button after a second to draw attention
                        Handler handler = new Handler();
                        // The Handler is created on the UI thread that runs this method, so the
                        // delayed animation runs there too.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation shake = AnimationUtils.loadAnimation(AitsRevampDetailActivity.this, R.anim.shake);
                                txtStickyBtnBottom.startAnimation(shake);
                            }
                        }, 1000);


                        txtStickyInfo.setVisibility(View.GONE);
                        txtStickyBtnBottom.setEnabled(true);
                        txtStickyBtnBottomDisable.setVisibility(View.GONE);
                        txtStickyBtnBottom.setOnClickListener(new StickyButtonClickListener(2));

                    } else {
                        txtStickyBtnBottom.setText(getString(R.string.download_now));
                        txtStickyInfo.setText(getString(R.string.download_later_info));
                        txtStickyInfo.setVisibility(View.VISIBLE);
                        llStickyBtn.setVisibility(View.VISIBLE);
                        txtStickyBtnBottom.setVisibility(View.GONE);
                        txtStickyBtnBottom.setVisibility(View.VISIBLE);
                        txtStickyBtnBottomDisable.setVisibility(View.GONE);
                        txtStickyBtnBottom.setEnabled(true);
                        txtStickyBtnBottom.setOnClickListener(new StickyButtonClickListener(12));
                    }
                    break;


                // The test is already downloaded but the start hasn't come, so the start button is
                // shown disabled and gets no listener.
                case 13:

                    llStickyBtn.setVisibility(View.VISIBLE);
                    txtStickyBtnBottomDisable.setText(getString(R.string.start_attempting));
                    txtStickyBtnBottomDisable.setVisibility(View.VISIBLE);
                    txtStickyInfo.setVisibility(View.GONE);
                    txtStickyBtnBottom.setVisibility(View.GONE);

                    break;

                case 11:
                    txtStickyBtnBottom.setText(getString(R.string.download_now));
                    txtStickyBtnBottom.setVisibility(View.VISIBLE);

                    txtStickyInfo.setText(getString(R.string.download_later_info));
                    txtStickyInfo.setVisibility(View.VISIBLE);

                    llStickyBtn.setVisibility(View.VISIBLE);
                    txtStickyBtnBottom.setEnabled(true);
                    txtStickyBtnBottomDisable.setVisibility(View.GONE);
                    txtStickyBtnBottom.setOnClickListener(new StickyButtonClickListener(11));

                    // Opens the download dialog right away instead of waiting for a tap, replacing
                    // any open one.
                    if (MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId) != SyncApiConstants.DownloadComplete) {

                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV = AITsUtils.downloadDialog(this, mockTestId, eventBus, liveTestId, productId, false);

                    }

                    break;

                // Result is out; the enabled button opens the result or the wall through listener
                // code 7.
                case 7:
                    llStickyBtn.setVisibility(View.VISIBLE);
                    txtStickyBtnBottom.setText(getString(R.string.see_result));
                    txtStickyBtnBottom.setVisibility(View.VISIBLE);
                    txtStickyInfo.setVisibility(View.GONE);
                    txtStickyBtnBottom.setEnabled(true);
                    txtStickyBtnBottomDisable.setVisibility(View.GONE);
                    txtStickyBtnBottom.setOnClickListener(new StickyButtonClickListener(7));

                    break;

                // Result not yet out; only the disabled button is shown.
                case 8:
                    llStickyBtn.setVisibility(View.VISIBLE);
                    txtStickyBtnBottomDisable.setText(getString(R.string.result_pending));
                    txtStickyBtnBottomDisable.setVisibility(View.VISIBLE);
                    txtStickyInfo.setText(getString(R.string.detailed_analysis_wait));

                    txtStickyBtnBottom.setEnabled(false);
                    txtStickyBtnBottom.setVisibility(View.GONE);
                    txtStickyBtnBottomDisable.setEnabled(false);
                    break;

                // 9 and 10 look the same. Both of their listeners open the home screen with tag_id
                // 6 and send the try another test event.
                case 9:
                    llStickyBtn.setVisibility(View.VISIBLE);
                    txtStickyBtnBottom.setText(getString(R.string.try_another_test));
                    txtStickyBtnBottom.setVisibility(View.VISIBLE);
                    txtStickyInfo.setVisibility(View.GONE);
                    txtStickyBtnBottom.setEnabled(true);
                    txtStickyBtnBottomDisable.setVisibility(View.GONE);
                    txtStickyBtnBottom.setOnClickListener(new StickyButtonClickListener(9));

                    break;

                case 10:
                    llStickyBtn.setVisibility(View.VISIBLE);
                    txtStickyBtnBottom.setText(getString(R.string.try_another_test));
                    txtStickyBtnBottom.setVisibility(View.VISIBLE);
                    txtStickyInfo.setVisibility(View.GONE);
                    txtStickyBtnBottom.setEnabled(true);
                    txtStickyBtnBottomDisable.setVisibility(View.GONE);
                    txtStickyBtnBottom.setOnClickListener(new StickyButtonClickListener(10));
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    // forwards only the codes that have a sticky bottom layout
    private void handleCountDownWithState(int code) {
        try {
            // Example: 4, from the closed card, or any code not listed here, does nothing; the
            // listed codes are passed on unchanged to showStickyBottomLayout.
            switch (code) {
                case 1:
                case 2:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 13:
                    showStickyBottomLayout(code);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }


    // Click handler for the sticky bottom button; the code given by showStickyBottomLayout decides
    // the action. 11 and 12 download the test, 2 starts it, 7 shows the result, and 8, 9 and 10
    // open the home screen.
    public class StickyButtonClickListener implements View.OnClickListener {
        public int actionCode;

        public StickyButtonClickListener(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onClick(View v) {
            switch (actionCode) {

                // Replaces any open download dialog with a new one for this test.
                case 11:
                    if (testDownloadDV != null) {
                        testDownloadDV.dismiss();
                        testDownloadDV = null;
                    }
                    testDownloadDV = AITsUtils.downloadDialog(AitsRevampDetailActivity.this, mockTestId, eventBus, liveTestId, productId, false);
                break;

                case 7:
                    // The wall check is skipped when AccessCheck reports a block; otherwise the
                    // same limit and master key rule as in AITS_STATE_CHECK_UPDATE applies.
                    // Without the wall, a downloaded test opens the result and a test not
                    // downloaded opens the download dialog.
                    if (!AccessCheck.isBlocked()) {
                        if (aitsAttemptedExamList != null && aitsAttemptedExamList.size() > new RemoteConfigCommon().getMaxAITAttemptForWall()) {
                            if(new RemoteConfigCommon().getMasterKeyForAITSWall() == 1 || new RemoteConfigCommon().getMasterKeyForAITSWall() == 3) {
                                showWall();
                                return;
                            }
                        }
                    }

                    int resultMockTestDownloadStatus3 = MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId);
                    if (resultMockTestDownloadStatus3 == SyncApiConstants.DownloadComplete) {
                        openResultActivity();
                    } else {
                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV = AITsUtils.downloadDialog(AitsRevampDetailActivity.this, mockTestId, eventBus, liveTestId, productId, false);
                    }
                    break;

                case 8:
                    // Needs a login; a logged-out user gets a toast and stays on this screen.
                    if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                        Intent intentHome = new Intent(AitsRevampDetailActivity.this, NewHomeActivity.class);
                        intentHome.putExtra("tag_id", 6);
                        startActivity(intentHome);
                        break;
                    }
                    Toast.makeText(AitsRevampDetailActivity.this, getString(R.string.login_first), Toast.LENGTH_SHORT).show();
                    break;

                case 9:
                    //Move to AitsList for registrations
                    Intent intentAitsList = new Intent(AitsRevampDetailActivity.this, NewHomeActivity.class);
                    intentAitsList.putExtra("tag_id", 6);
                    startActivity(intentAitsList);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(AitsRevampDetailActivity.this, "All India Test", "Try Another Test", aitsInfoModel.getLtName());
                    } catch (Exception ex) {
                    }
                    break;

                case 10:
                    Intent intent = new Intent(AitsRevampDetailActivity.this, NewHomeActivity.class);
                    intent.putExtra("tag_id", 6);
                    startActivity(intent);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(AitsRevampDetailActivity.this, "All India Test", "Try Another Test", aitsInfoModel.getLtName());
                    } catch (Exception ex) {
                    }
                    break;

                // After a tap on download in the live window, the start card is drawn if the test
                // is already downloaded. Otherwise the download dialog opens, and the finish event
                // redraws later.
                case 12:
                    int resultMockTestDownloadStatus4 = MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId);
                    if (resultMockTestDownloadStatus4 == SyncApiConstants.DownloadComplete) {
                        drawStartTestCard();
                    } else {
                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV = AITsUtils.downloadDialog(AitsRevampDetailActivity.this, mockTestId, eventBus, liveTestId, productId, false);
                    }
                    break;
                // Starts the live attempt. It clears all of the app's notifications and opens the
                // player with run type 2, FINISHED 0 and the ids. It then finishes this screen so
                // back from the player does not land on the start card. If the test is not
                // downloaded, the dialog opens instead; the analytics event is sent in both cases.
                case 2:
                    if (MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId) == SyncApiConstants.DownloadComplete) {

                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        Intent testLaunchActivity = new Intent(AitsRevampDetailActivity.this, MockTestPlayerActivity.class);
                        testLaunchActivity.putExtra(IntentConstants.MODEL_TEST_ID, mockTestId);
                        testLaunchActivity.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
                        testLaunchActivity.putExtra("mock_test_run_type", 2);
                        testLaunchActivity.putExtra(IntentConstants.FINISHED, 0);
                        testLaunchActivity.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
                        testLaunchActivity.putExtra(IntentConstants.PRODUCT_ID, productId);
                        testLaunchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(testLaunchActivity);
                        finish();
                    } else {
                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }
                        testDownloadDV = AITsUtils.downloadDialog(AitsRevampDetailActivity.this, mockTestId, eventBus, liveTestId, productId, false);
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(AitsRevampDetailActivity.this, "All India Test", "Start Attempting", aitsInfoModel.getLtName());
                    } catch (Exception ex) {
                    }

                    break;
                default:
                    break;
            }
        }
    }

    // Countdown that drives the timed cards. Type 1 updates three digit views and, in the last 15
    // minutes, hands the bottom button to the download or start step. Type 8 writes a result
    // countdown sentence into one view and draws the declared card at the end. Type 2 only adjusts
    // the button.
    public class CardCountDownTimer extends CountDownTimer {
        public TextView daysValue, hoursValue, minsValue, txtView;
        public int cardType;

        public CardCountDownTimer(long millisInFuture, long countDownInterval,
                                  TextView txtDays, TextView txtHours, TextView txtMins, int type) {
            super(millisInFuture, countDownInterval);
            this.daysValue = txtDays;
            this.hoursValue = txtHours;
            this.minsValue = txtMins;
            this.cardType = type;
        }

        /**
         * Single-view form used by the result-pending card; the digit views stay null.
         */
        public CardCountDownTimer(long millisInFuture, long countDownInterval, TextView txtView, int type) {
            super(millisInFuture, countDownInterval);
            this.txtView = txtView;
            this.cardType = type;

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the time left into days, hours, minutes and seconds by subtracting each unit
            // in turn. Example: 93,784,000 ms is 1 day, leaving 7,384,000; then 2 hours, leaving
            // 184,000; then 3 minutes and 4 seconds.
            long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
            String daysString = String.format(Locale.ENGLISH, "", days);
            long remaining = millisUntilFinished - TimeUnit.DAYS.toMillis(days);
            long hours = TimeUnit.MILLISECONDS.toHours(remaining);
            String hoursString = String.format(Locale.ENGLISH, "", hours);

            remaining -= TimeUnit.HOURS.toMillis(hours);
            long mins = TimeUnit.MILLISECONDS.toMinutes(remaining);
            String minsString = String.format(Locale.ENGLISH, "", mins);
            remaining -= TimeUnit.MINUTES.toMillis(mins);
            long sec = TimeUnit.MILLISECONDS.toSeconds(remaining);
            String seconds = String.format(Locale.ENGLISH, "", sec);

            if (cardType == 1) {
                // 900,000 ms is 15 minutes. On the first tick below it, the button becomes
                // download if the test is not downloaded (code 11, which also opens the dialog),
                // or a disabled start if it is (code 13). The flag keeps this to once per timer.
                if(millisUntilFinished < 900000){
                    //if test is going to start in 15 min, start download

                    if (!isTestDownloadStarted) {
                        isTestDownloadStarted = true;
                        if (MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId) != SyncApiConstants.DownloadComplete) {
                            handleCountDownWithState(11);
                        } else {
                            handleCountDownWithState(13);
                        }
                    }
                }
                // The digit views are null in the single-view form, so they are written only when
                // all three are present.
                if (minsValue != null && hoursValue != null && daysValue != null) {
                    minsValue.setText("" + minsString + "");
                    hoursValue.setText("" + hoursString + "");
                    daysValue.setText("" + daysString + "");
                }
            } else if (cardType == 2) {
                handleCountDownWithState(13);
            } else if (cardType == 8) {
                // With more than a day left, whole days are shown rounded up: 1 day 5 hours left
                // gives days = 1 and prints 2. With less than a day left, hours, minutes and
                // seconds are printed, and everything from one character past the prefix length is
                // coloured red.
                if (days > 0) {
                    String text = getString(R.string.all_india_rank_and_result_will_be_declared_in);
                    text = text.concat(new StringBuilder("").append(days + 1).append("").toString());
                    text = text.concat(getString(R.string.days_result_date).concat(new StringBuilder("").append(resultDateStringInDDMMM).append(")").toString()));
                    SpannableString formattedText = new SpannableString(CommonUtils.fromHtml(text));
                    txtView.setText(formattedText);
                } else {
                    String prefix = getString(R.string.all_india_rank_and_result_will_be_declared_in);
                    String text = prefix.concat("" + hoursString + " : " + minsString + " : " + seconds + "");
                    text = text.concat(new StringBuilder("").append(resultDateStringInDDMMM).append(")").toString());
                    SpannableString formattedText = new SpannableString(CommonUtils.fromHtml(text));
                    formattedText.setSpan(new ForegroundColorSpan(Color.RED), prefix.length() + 1, formattedText.length(), 33);
                    txtView.setText(formattedText);
                }
            }

        }

        @Override
        public void onFinish() {

            // At zero the digits show 00. If the 15 minute step never ran, for example because the
            // timer started with 0 ms left, the start card is drawn when the test is downloaded,
            // or the download button is shown otherwise.
            if (cardType == 1) {
                minsValue.setText("00");
                hoursValue.setText("00");
                daysValue.setText("00");
                if (!isTestDownloadStarted) {
                    if (MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId) == SyncApiConstants.DownloadComplete) {
                        drawStartTestCard();
                    } else {
                        handleCountDownWithState(11);
                    }
                }

            } else if (cardType == 2) {
                // Type 2 shows the start button if the test is downloaded, else the download
                // button.
                if (!isTestDownloadStarted) {
                    if (MockTestSyncCommon.MockTestDownloadStatus(AitsRevampDetailActivity.this, mockTestId, langId) == SyncApiConstants.DownloadComplete) {
                        handleCountDownWithState(2);
                    } else {
                        handleCountDownWithState(11);
                    }
                }

            } else if (cardType == 8) {
                // The result date has come, so the declared card is drawn from the score already
                // loaded for state 8, and it reloads the toppers; aitsState itself is not changed
                // here.
                drawResultDeclaredCard();
            }

        }
    }

    // Restores the register label and enables the button after a failed registration.
    private void resetBottomStickyLayout() {
        txtStickyBtnBottom.setText(getString(R.string.register_now));
        txtStickyBtnBottom.setEnabled(true);
    }

    // Sorts toppers by marks, highest first, parsing each marks string as a double. Equal marks
    // put the longer name first, and a null name on either side sorts the left item first.
    // Example: marks of 80 and 72.5 sort as 80 then 72.5. Unparseable marks throw
    // NumberFormatException, which fetchTopperResult catches.
    private void sortTopperData(ArrayList<LiveTestTopperRowItem> liveTestTopperRowItems) {
        if (liveTestTopperRowItems == null || liveTestTopperRowItems.size() <= 0) return;

        Collections.sort(liveTestTopperRowItems, new Comparator<LiveTestTopperRowItem>() {
            @Override
            public int compare(LiveTestTopperRowItem lhr, LiveTestTopperRowItem rhr) {

                if (Double.parseDouble(lhr.marks) > Double.parseDouble(rhr.marks)) {
                    return -1;
                }
                if (Double.parseDouble(lhr.marks) == Double.parseDouble(rhr.marks)) {
                    if (lhr.name == null || rhr.name == null) return -1;

                    return lhr.name.length() < rhr.name.length() ? 1 : -1;
                }
                return 1;
            }
        });
    }
    // Asks the server for the user's state of this test on the loader thread, after the
    // local-state card has already been requested. A different state is stored, and
    // AITS_STATE_UPDATE_TRUE triggers a redraw; otherwise AITS_STATE_UPDATE_FALSE just hides the
    // horizontal progress. Server attempt data is saved locally so isAitsAttempted sees it on
    // later checks.
    private void stateCheckWithLive() {
        try {
            SendToNewApi apiMethodType = new SendToNewApi(this);
            AitsStateModel aitsStateModel = apiMethodType.getAitsStateStatus(String.valueOf(liveTestId));
            if (aitsStateModel != null) {
                int newAitsState = checkAitsStateStatus(aitsStateModel);
                if (newAitsState != aitsState) {
                    aitsState = newAitsState;
                    eventBus.post(new EventBusContext(AITS_STATE_UPDATE_TRUE));
                } else {
                    eventBus.post(new EventBusContext(AITS_STATE_UPDATE_FALSE));
                }
                if(aitsStateModel.getUserAttemptData() != null){
                    for (Map.Entry<String, OtAisResultData> entry : aitsStateModel.getUserAttemptData().entrySet()) {
                        new LocalContentDatabase(this).insertOtAisResultData(entry.getValue());
                    }
                }

            } else {
                eventBus.post(new EventBusContext(AITS_STATE_UPDATE_FALSE));
            }
        } catch (Exception ex) {
        }
    }
    // Same ladder as the local check, but a server result also counts as an attempt. The current
    // time comes from DateTimeHelper, parsed with an English yyyy-MM-dd HH:mm:ss format. Here the
    // live window ends before the end time, and a time exactly equal to the end matches no branch,
    // so the current state is returned. A parse failure also returns the current state.
    private int checkAitsStateStatus(AitsStateModel aitsStateModel) {
        int _aitsState = aitsState;
        try {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            date = dateFormat.parse(DateTimeHelper.getCurrentDateTime());
            if (aitsStateModel.getTestResult() != null || (aitsStateModel.getTestResult() == null && new LocalContentDatabase(IxsaNoApp.getCustomAppContext()).isAitsAttempted(liveTestId))) {
                if (aitsInfoModel.getLtResultDate().compareTo(date) > 0) {
                    _aitsState = 8;
                } else {
                    _aitsState = 7;
                }
            } else if (aitsInfoModel.getLtStartDate().compareTo(date) > 0) {
                _aitsState = 1;
            } else if (date.compareTo(aitsInfoModel.getLtStartDate()) >= 0 && date.compareTo(aitsInfoModel.getLtEndDate()) < 0) {
                _aitsState = 2;
            } else if (date.compareTo(aitsInfoModel.getLtEndDate()) > 0) {
                if (aitsInfoModel.getLtResultDate().compareTo(date) > 0) {
                    _aitsState = 10;
                } else {
                    _aitsState = 9;
                }
            }
        } catch (Exception ex) {

        }
        return _aitsState;
    }

    // Draws up to 11 topper rows into llAllRankers, each with a rank number and suffix, name and
    // marks, after hiding the spinner and showing the container. With no toppers, only the spinner
    // is hidden. Only number parsing errors are caught here.
    private void drawToppersData() {
        try {

            if (liveTestTopperRowItems != null && liveTestTopperRowItems.size() > 0) {
                if (llAllRankers != null && llAllRankers.getChildCount() > 0) {
                    llAllRankers.removeAllViews();
                }

                holderToHandleView.progressLayout.setVisibility(View.GONE);
                holderToHandleView.topperContainer.setVisibility(View.VISIBLE);

                LayoutInflater layoutInflater = LayoutInflater.from(AitsRevampDetailActivity.this);
                int ranker = 1;
                for (LiveTestTopperRowItem liveTestTopperRowItem : liveTestTopperRowItems) {
                    // The loop returns once ranker passes 11, so ranks 1 through 11 are drawn.
                    if (ranker > 11) {
                        return;
                    }
                    View mTopperList = layoutInflater.inflate(R.layout.aits_top_performer_row, null);

                    TextView mRankCount = (TextView) mTopperList.findViewById(R.id.txt_rank_value);
                    TextView mRankCountSuffix = (TextView) mTopperList.findViewById(R.id.suffix_in_rank);
                    TextView mRankText = (TextView) mTopperList.findViewById(R.id.txt_rank_key);
                    TextView mStudentState = (TextView) mTopperList.findViewById(R.id.topper_name);
                    TextView mStudentString = (TextView) mTopperList.findViewById(R.id.topper_location);
                    TextView mStudentMarks = (TextView) mTopperList.findViewById(R.id.topper_marks);
                    View divider = mTopperList.findViewById(R.id.divider);

                    mRankCount.setText(String.valueOf(ranker));

                    mStudentState.setText(liveTestTopperRowItem.getTopperName());
                    mRankCountSuffix.setText(com.ixsano.ui.charts.Utils.getSuffixByInt(ranker));
                    // The divider is hidden on the row whose rank equals the list size, which is
                    // the last row when there are 11 or fewer toppers.
                    if (ranker == liveTestTopperRowItems.size()) {
                        divider.setVisibility(View.INVISIBLE);
                    }

                    mStudentMarks.setText(Utils.displayRoundPretty(Double.parseDouble(liveTestTopperRowItem.getTopperMarks())));
                    ranker++;
                    llAllRankers.addView(mTopperList);
                }

            } else {
                holderToHandleView.progressLayout.setVisibility(View.GONE);
            }
        } catch (NumberFormatException ne) {

        }
    }

    // Fills three score circles and their texts from testSummaryRowItem as whole percents,
    // truncating both operands to int. Example: 45.6 of 120 marks gives 45*100/120 = 37, and 30
    // correct of 50 gives 60. 40 attempted with 30 correct gives 10 wrong, which is 20. Zero or
    // negative marks, zero totals or no wrong answers give 0. With no summary, all circles are 0
    // and the remarks read not available.
    private void fillScoreCard(CircularCustomAitsProgressBar totalProgress, CircularCustomAitsProgressBar correctProgress,
                               TextView txtCorrectRemark, TextView txtCorrectTitle, TextView txtTotalScoreTitle,
                               TextView txtTotalScoreRemark, TextView txtTotalScore, TextView txtCorrectScore,
                               TextView txtWrongTitle, TextView txtWrongRemark, TextView txtWrongScore,
                               final CircularCustomAitsProgressBar wrongProgress) {
        try {

            if (testSummaryRowItem != null) {
                int totalMarks = 0;
                int correctMarks = 0;
                int wrongMarks = 0;
                if ((int) testSummaryRowItem.getMarksObtained() <= 0 || (int) testSummaryRowItem.getTotalMarks() == 0) {
                    totalMarks = 0;
                } else {
                    totalMarks = ((int) testSummaryRowItem.getMarksObtained() * 100) / (int) testSummaryRowItem.getTotalMarks();
                }

                if (testSummaryRowItem.correct_questions <= 0 || testSummaryRowItem.getTotalQuestions() == 0) {
                    correctMarks = 0;
                } else {
                    correctMarks = (testSummaryRowItem.correct_questions * 100) / testSummaryRowItem.getTotalQuestions();
                }

                if (testSummaryRowItem.getAttemptedQuestions() - testSummaryRowItem.correct_questions <= 0 || testSummaryRowItem.getTotalQuestions() == 0) {
                    wrongMarks = 0;
                } else {
                    wrongMarks = ((testSummaryRowItem.getAttemptedQuestions() - testSummaryRowItem.correct_questions) * 100) / testSummaryRowItem.getTotalQuestions();
                }

                totalProgress.setStrokeWidth(2);
                totalProgress.setProgressBarColor(ContextCompat.getColor(this, R.color.blue_prg_color));
                totalProgress.setProgress(totalMarks);
                totalProgress.setTitle("");


                txtTotalScore.setText(String.format(Locale.ENGLISH, "", testSummaryRowItem.getMarksObtained()));
                txtTotalScoreTitle.setText(getString(R.string.your_score));
                txtTotalScoreRemark.setText("out of " + String.format(Locale.ENGLISH, "", testSummaryRowItem.getTotalMarks()));
                correctProgress.setStrokeWidth(2);
                correctProgress.setProgressBarColor(ContextCompat.getColor(this, R.color.green_shade));
                correctProgress.setProgress(correctMarks);
                correctProgress.setTitle("");

                txtCorrectScore.setText("" + testSummaryRowItem.correct_questions);
                txtCorrectRemark.setText("out of " + testSummaryRowItem.getTotalQuestions());
                txtCorrectTitle.setText(getString(R.string.correct_attempts));
                wrongProgress.setStrokeWidth(2);
                wrongProgress.setProgressBarColor(ContextCompat.getColor(this, R.color.red_shade));
                wrongProgress.setProgress(wrongMarks);
                wrongProgress.setTitle("");

                txtWrongScore.setText("" + (testSummaryRowItem.getAttemptedQuestions() - testSummaryRowItem.correct_questions));
                txtWrongTitle.setText(getString(R.string.wrong_attempts));
                txtWrongRemark.setText("out of " + testSummaryRowItem.getTotalQuestions());

            } else {
                totalProgress.setProgress(0);
                totalProgress.setTitle("");

                correctProgress.setProgress(0);
                correctProgress.setTitle("");

                wrongProgress.setProgress(0);
                wrongProgress.setTitle("");


                txtCorrectRemark.setText(getString(R.string.not_available));
                txtCorrectTitle.setText(getString(R.string.correct_attempts));
                txtTotalScoreTitle.setText(getString(R.string.your_score));
                txtTotalScoreRemark.setText(getString(R.string.not_available));

                txtWrongTitle.setText(getString(R.string.wrong_attempts));
                txtWrongRemark.setText(getString(R.string.not_available));
                txtCorrectScore.setText("");
                txtTotalScore.setText("");
                txtWrongScore.setText("");
            }

        } catch (Exception ex) {

        }
    }

    // Draws a view into a new ARGB bitmap of its current size. It draws the view's background
    // first, or white when there is none so the PNG isn't transparent, then the view itself. The
    // view must be laid out, since a width or height of 0 makes createBitmap throw.
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        Drawable bgDrawable =view.getBackground();

        if (bgDrawable!=null)

            bgDrawable.draw(canvas);

        else
            canvas.drawColor(Color.WHITE);

        view.draw(canvas);

        return returnedBitmap;
    }

    // Shares a plain-text message with the test's web link straight through the send intent,
    // without a chooser. A value of 3 for from selects the attempted wording; the registered card
    // passes 1, which gives the invite wording.
    private void openShareIntent(int from) {
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            Uri webUrl = DeepLinkManager.getWebUrlLiveTest(this, aitsInfoModel.getLtName(), liveTestId);
            if (from != 3)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Lets Compete for " + aitsInfoModel.getLtName() + " Take this FREE test with me. " + webUrl);
            else
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I just attempted a Live All India Test (AIT) for " + aitsInfoModel.getLtName() + " on ExamPortal.Know your all India rank by taking this free test now. "+webUrl);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
            AnalyticsManager.sendAnalyticsEvent(AitsRevampDetailActivity.this, "All India Test", "Share Ait", aitsInfoModel.getLtName());
        } catch (Exception e) {
        }
    }


    // Loads the toppers on the loader thread. When AITSCommon says a sync is needed and the device
    // is online, it fetches the server report; for a success code it adds each topper and caches
    // it locally. Offline, it only shows a toast on the UI thread and leaves the list empty. When
    // no sync is needed, it reads the cached toppers. The list is then sorted by marks.
    private void fetchTopperResult() {
        try {

            liveTestTopperRowItems = new ArrayList<>();

            if (AITSCommon.checkLiveTestResultSyncNeeded(AitsRevampDetailActivity.this, liveTestId)) {
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    SendToNewApi apiMethodType = new SendToNewApi(AitsRevampDetailActivity.this);
                    SyncLiveTestResultReport syncLiveTestResultReport = apiMethodType.getLiveTestResult(liveTestId, langId);
                    if (syncLiveTestResultReport != null && syncLiveTestResultReport.errorCode != null && syncLiveTestResultReport.errorCode.equals(SyncApiConstants.OT000)) {
                        if (syncLiveTestResultReport.toppersList != null) {
                            for (OtAisResultData otAisResultData : syncLiveTestResultReport.toppersList) {

                                // Marks are stored as text here; sortTopperData and
                                // drawToppersData parse them back.
                                liveTestTopperRowItems.add(new LiveTestTopperRowItem(otAisResultData.guid, otAisResultData.name, otAisResultData.institute, otAisResultData.fromOt
                                        , otAisResultData.profileUrl, String.valueOf(otAisResultData.marks)));

                                LocalContentDatabase localContentDatabase = new LocalContentDatabase(IxsaNoApp.getCustomAppContext());
                                localContentDatabase.insertOtAisResultData(otAisResultData);
                            }
                        }
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AitsRevampDetailActivity.this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } else {
                liveTestTopperRowItems = AITSCommon.getLiveTestToppersDetail(AitsRevampDetailActivity.this, liveTestId);
            }
            sortTopperData(liveTestTopperRowItems);
        } catch (Exception ex) {
        }
    }

    // Resets the bottom area after a download ends. A failure shows an error toast, brings back a
    // download button and hides the progress views. A success hides the progress views of the
    // given ProductDownloadInfo and the area's own progress views.
    private void resetBottomStickyLayout(int code, ProductDownloadInfo pdi) {
        try {
            switch (code) {
                case DOWNLOAD_FAILED:
                    Toast.makeText(AitsRevampDetailActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    txtStickyBtnBottomDisable.setVisibility(View.GONE);
                    txtStickyBtnBottom.setVisibility(View.VISIBLE);
                    txtStickyBtnBottom.setText(getString(R.string.download));
                    llStickyBtn.setVisibility(View.VISIBLE);
                    llDownloadLayout.setVisibility(View.GONE);
                    txtStickyInfo.setVisibility(View.VISIBLE);
                    prgBarDownload.setVisibility(View.GONE);
                    txtDwnldCancel.setVisibility(View.GONE);
                    txtDwnldStatus.setVisibility(View.GONE);
                    break;

                case DOWNLOAD_SUCCESS:
                    if (pdi != null) {
                        pdi.sampleDownloadProgressbar.setVisibility(View.GONE);
                        pdi.cancel.setVisibility(View.GONE);
                        pdi.sampleDownloadStatus.setVisibility(View.GONE);
                    }

                    llDownloadLayout.setVisibility(View.GONE);
                    txtStickyInfo.setVisibility(View.VISIBLE);
                    prgBarDownload.setVisibility(View.GONE);
                    txtDwnldCancel.setVisibility(View.GONE);
                    txtDwnldStatus.setVisibility(View.GONE);

                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
        }
    }

    // Background worker that runs one action code per instance. Each run first checks the login
    // and posts LOGIN_FIRST instead when the user is logged out. Results go into this activity's
    // fields and are announced on the event bus, so the UI work runs afterwards on the main
    // thread. Exceptions end the run silently.
    public class DataLoaderThread extends Thread {
        public int actionCode;

        public DataLoaderThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();
            try {

                if (!AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    eventBus.post(new EventBusContext(LOGIN_FIRST));
                    return;
                }

                if (actionCode == AITS_STATE_CHECK) {

                    try {
                        // Refreshed on each state check so the wall limit counts the latest
                        // attempts; a failure leaves the previous list.
                        aitsAttemptedExamList = AITSCommon.getAllLiveTestSeries(AitsRevampDetailActivity.this, -1, 3);
                    } catch (Exception ex) {
                    }
                    // Product resolution for deep links and bare live test ids. It uses the local
                    // live test record first, then, when still 0 and online, the remote test info
                    // sync.
                    if (productId == 0) {
                        productId = AITSCommon.getProductIdByLiveTestSeriesId(IxsaNoApp.getCustomAppContext(), liveTestId);
                    }
                    // langId comes from the product known at this point and is passed to the sync
                    // request below.
                    langId = ProductCommon.getLangIdByProductId(productId);

                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()) && productId == 0) {
                        SendToNewApi apiMethodType = new SendToNewApi(AitsRevampDetailActivity.this);
                        SyncProductInfo syncProductInfo = apiMethodType.syncAitsInfo(liveTestId, langId);
                        if (syncProductInfo != null && syncProductInfo.productInfo != null) {
                            productId = syncProductInfo.productInfo.productId;
                        }
                    }

                    // The test type and mock test ids depend on productId and langId, so they are
                    // resolved after both.
                    testTypeId = MockTestCommon.getTestTypeIDFromProductId(IxsaNoApp.getCustomAppContext(), productId);

                    mockTestId = MockTestCommon.getMockTestIdFromTestTypeIdForAits(IxsaNoApp.getCustomAppContext(), testTypeId, langId);
                    // Product info is synced again when online and either id is missing, or
                    // whenever liveTestId is still 0, and then both ids are read again. A missing
                    // live test id is then looked up by product.
                    if ((NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()) && (testTypeId == 0 || mockTestId == 0)) || liveTestId == 0) {
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(productId);
                        SendToNewApi apiMethodType3 = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                        apiMethodType3.syncProductInfoCloudFront(productInfoFilterKey);

                        testTypeId = MockTestCommon.getTestTypeIDFromProductId(IxsaNoApp.getCustomAppContext(), productId);

                        mockTestId = MockTestCommon.getMockTestIdFromTestTypeIdForAits(IxsaNoApp.getCustomAppContext(), testTypeId, langId);
                        if (liveTestId == 0) {
                            liveTestId = AITSCommon.getLiveTestSeriesIdByProductId(AitsRevampDetailActivity.this, productId);
                        }
                    }

                    // Covers the offline case where the sync above was skipped but the product is
                    // known.
                    if (productId != 0 && liveTestId == 0) {
                        liveTestId = AITSCommon.getLiveTestSeriesIdByProductId(AitsRevampDetailActivity.this, productId);
                    }

                    // Test info is loaded by live test id, and the result date string is prepared
                    // here for the result countdown.
                    aitsInfoModel = AITSCommon.getAitsInfo(liveTestId);

                    if (aitsInfoModel != null) {
                        if (aitsInfoModel.getLtResultDate() != null) {
                            resultDateStringInDDMMM = DateTimeHelper.getFormattedDateFromTimestamp(aitsInfoModel.getLtResultDate().getTime(), "dd MMM");
                        }
                    }
                    // Order matters here. The local state is set first and calculationByState
                    // loads what that state's card needs. The draw is then posted, and only after
                    // that does the slower server check run, which may post a redraw.
                    checkAitsStateStatus();
                    if (calculationByState()) {
                        eventBus.post(new EventBusContext(AITS_STATE_CHECK));
                        stateCheckWithLive();

                    }
                } else if (actionCode == FETCH_TEST_CARDS) {
                    // Dynamic cards come from the cached store first, and from the server only
                    // when the cache is empty and the device is online.
                    dynamicCardsList = MyTyariDataWrapper.getInstance().getDynamicCards(AccountCommon.getSelectedStateId(AitsRevampDetailActivity.this), 12);
                    if ((dynamicCardsList == null || dynamicCardsList.getDataHash() == null || dynamicCardsList.getDataHash().size() == 0) && NetworkCommon.IsConnected(AitsRevampDetailActivity.this)) {
                        dynamicCardsList = (new SendToNewApi(AitsRevampDetailActivity.this)).getDynamicCards(AccountCommon.getSelectedExamExamId(AitsRevampDetailActivity.this), 12);
                    }

                    /*
                    * Picks the cards to show: the trending test card and the next activity card,
                    * skipping cards the user skipped and tests already attempted.
                    */
                    if (dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0) {
                        for (Map.Entry<String, DynamicCardsRow> entry : dynamicCardsList.getDataHash().entrySet()) {
                            // The trending card is used only for logged-in users. Its model
                            // becomes the first trending test that has no attempts in the user's
                            // benchmarking profile for the current language and is not in the
                            // skipped list, keyed id_language_product.
                            if (entry.getValue().getType().equalsIgnoreCase("TEST_DASH_TRENDING_CARD") && AccountCommon.IsLoggedIn(AitsRevampDetailActivity.this)) {
                                testDashBoardTrendingCardTemplate = ((TestDashBoardTrendingCardTemplate) entry.getValue().getData().get(0));
                                if (testDashBoardTrendingCardTemplate != null && testDashBoardTrendingCardTemplate.getTrendingData() != null && testDashBoardTrendingCardTemplate.getTrendingData().size() > 0) {
                                    for (TrendingMockTestModel test : testDashBoardTrendingCardTemplate.getTrendingData()) {
                                        UserProfile userProfile = new BenchmarkingCommonDB(AitsRevampDetailActivity.this).getUserProfile(test.getId(), LanguageManager.getLanguageMediumType(AitsRevampDetailActivity.this));
                                        if ((userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() != 0) ||
                                                (PreferenceHelper.getSkippedTrendingCardData().contains(test.getId() + "_" + LanguageManager.getLanguageMediumType(AitsRevampDetailActivity.this) + "_" + test.getProduct_id()))) {
                                            continue;
                                        }
                                        testDashBoardTrendingCardTemplate.setTrendingMockTestModel(test);
                                        break;
                                    }
                                }
                            }
                            // The next-activity card is built from the upcoming exams of the
                            // selected exam, minus the one last attempted.
                            if (entry.getValue().getType().equalsIgnoreCase("TEST_DASH_NEXT_ACTIVITY_CARD")) {
                                testDashNextActivityCard = new TestDashNextActivityCard();

                                if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                                    CommonDataWrapper.getInstance().getUpcomingExam();
                                }

                                //Fetching upcoming exams of the selected exam and skipping the recently attempted upcoming exam id.
                                LinkedHashMap<String, UpcomingExamItems> upcomingExamsMap = new LinkedHashMap<>();
                                // The upcoming exam store is loaded before it is read. The map
                                // below keeps insertion order, so the first matching exam that
                                // yields a test gets the card.
                                CommonDataWrapper.getInstance().getUpcomingExam();
                                for (Map.Entry<String, UpcomingExamItems> entry1 : UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().entrySet()) {
                                    if (entry1.getValue().getExamTypeId() == AccountCommon.getSelectedExamExamId(AitsRevampDetailActivity.this)) {
                                        upcomingExamsMap.put(entry1.getKey(), entry1.getValue());
                                    }
                                }
                                if (UserDataWrapper.getInstance().getLastAttemptedUpcomingId() > 0) {
                                    upcomingExamsMap.remove(String.valueOf(UserDataWrapper.getInstance().getLastAttemptedUpcomingId()));
                                }
                                testDashNextActivityCard.setUpcomingExams(upcomingExamsMap);
                                for (Map.Entry<String, UpcomingExamItems> upcomingExaminstance : upcomingExamsMap.entrySet()) {
                                    if (testDashNextActivityCard.getNextActivityCardItem() != null) {
                                        break;
                                    }
                                    // This local productId shadows the field, so the field keeps
                                    // the product of the all india test. Upcoming entries without
                                    // a product (below 1) are skipped. A missing product, or fewer
                                    // than 3 free tests, triggers a package sync and a second
                                    // lookup.
                                    int productId = new PackageCommon(AitsRevampDetailActivity.this).getUltimateProductIdFromUpcoming(Integer.parseInt(upcomingExaminstance.getKey()));
                                    if (productId < 1) continue;
                                    if (!ProductCommon.isProductExist(AitsRevampDetailActivity.this, productId)) {
                                        new SendToNewApi(AitsRevampDetailActivity.this).syncPackageListCloudFront(new PackageConstants().getPackageListKey(Integer.parseInt(upcomingExaminstance.getKey())));
                                    }
                                    ArrayList<TestRowItem> testList = new PackageCommon(AitsRevampDetailActivity.this).getTestListFreeOrBoth(productId, 0);
                                    if ((testList == null || testList.size() < 3) && NetworkCommon.IsConnected(AitsRevampDetailActivity.this)) {
                                        new SendToNewApi(AitsRevampDetailActivity.this).syncPackageListCloudFront(new PackageConstants().getPackageListKey(Integer.parseInt(upcomingExaminstance.getKey())));
                                        productId = new PackageCommon(AitsRevampDetailActivity.this).getUltimateProductIdFromUpcoming(Integer.parseInt(upcomingExaminstance.getKey()));
                                        testList = new PackageCommon(AitsRevampDetailActivity.this).getTestListFreeOrBoth(productId, 0);
                                    }
                                    // Guests get no next-activity test. For other users, the first
                                    // test is picked that the attempt map does not mark as
                                    // attempted and that is not in the skipped list, keyed
                                    // test_type_product.
                                    if (!AccountCommon.IsGuestLogin(getApplicationContext())) {
                                        MockTestAttemptsResponse productAttemptStatusMap = UserDataWrapper.getInstance().getProductAttemptData(productId);
                                        if ((productAttemptStatusMap == null || productAttemptStatusMap.getData() == null) && NetworkCommon.IsConnected(getApplicationContext())) {
                                            productAttemptStatusMap = new SendToNewApi(AitsRevampDetailActivity.this).checkProductAttemptStatus(productId, ProductCommon.getLangIdByProductId(productId));
                                        }
                                        if (productAttemptStatusMap != null && productAttemptStatusMap.getData() != null && testList != null) {
                                            for (TestRowItem testRowItem : testList) {
                                                if ((productAttemptStatusMap.getData().containsKey(String.valueOf(testRowItem.getTestId())) && productAttemptStatusMap.getData().get(String.valueOf(testRowItem.getTestId())))
                                                        || PreferenceHelper.getSkippedNextActivityData().contains(testRowItem.getTestId() + "_" + testRowItem.getTestTypeId() + "_" + testRowItem.getProductId())) {
                                                    continue;
                                                }
                                                testDashNextActivityCard.setNextActivityCard(testRowItem);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The UI is told only when at least one card has something to show.
                        if ((testDashBoardTrendingCardTemplate != null && testDashBoardTrendingCardTemplate.getTrendingMockTestModel() != null) || testDashNextActivityCard != null) {
                            eventBus.post(new EventBusContext(FETCH_TEST_CARDS));
                        }
                    }
                }else if (actionCode == RESET_CARD_AFTER_DOWNLOAD) {
                    // Reloads the sub model after a download so the start card reads the fresh
                    // data, then posts AITS_STATE_CHECK_UPDATE; without a multilingual map nothing
                    // is posted.
                    MockTestMultilingualParentModel mockTestMultilingualParentModel;
                    mockTestMultilingualParentModel = new MockTestMultilingualCommon().fetchMultilingualData(mockTestId, productId);
                    if (mockTestMultilingualParentModel != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() != null &&
                            mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().size() > 0) {
                        mockTestMultilingualSubModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(langId);
                        eventBus.post(new EventBusContext(AITS_STATE_CHECK_UPDATE));
                    }

                } else if (actionCode == REGISTER_FOR_AITS) {
                    // Registration succeeds only when the response code is empty or OTAITS101 and
                    // response data is present; anything else posts REGISTER_FOR_AITS_FAILED. On
                    // success, the registration and a free product order are stored locally, and
                    // then the auto-download alarm is set for productId.
                    try {
                        TestSeriesRegistrationData syncRegistrationData = SendToNewApi.liveTestSerieRegisterData(null, AitsRevampDetailActivity.this);

                        if (syncRegistrationData == null || syncRegistrationData.responseCode == null ||
                                !(syncRegistrationData.responseCode.equals("") || syncRegistrationData.responseCode.equals("OTAITS101")) ||
                                syncRegistrationData.responseData == null) {
                            eventBus.post(new EventBusContext(REGISTER_FOR_AITS_FAILED));
                            return;
                        }

                        DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).
                                InsertAISRegistration(AitsRevampDetailActivity.this, syncRegistrationData.responseData);

                        ProductCommon.insertFreeProductOrderHistory(AitsRevampDetailActivity.this, productId, null);
                        eventBus.post(new EventBusContext(REGISTER_FOR_AITS));

                        AitAlarms.setAlarmForAutoDownload(productId);
                    } catch (OTException oe) {

                    }
                } else if (actionCode == TOPPER_LIST) {
                    // Fetch first, then post, so drawToppersData on the UI thread finds the list
                    // filled.
                    fetchTopperResult();
                    eventBus.post(new EventBusContext(TOPPER_LIST));
                } else if (actionCode == UPDATE_REGISTRATION_DETAIL) {
                    // Rewrites the stored registration with the selected time slot id and
                    // announces the update.
                    LocalCustomerDatabase localCustomerDatabase = new LocalCustomerDatabase(AitsRevampDetailActivity.this);
                    SyncRegistrationData syncRegistrationData = localCustomerDatabase.getAITSUserDetails(AitsRevampDetailActivity.this, liveTestId, AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
                    syncRegistrationData.tsId = timeSlotId;
                    DatabaseCommon.GetLocalCustomerDatabase(AitsRevampDetailActivity.this).
                            InsertAISRegistration(AitsRevampDetailActivity.this, syncRegistrationData);
                    eventBus.post(new EventBusContext(UPDATE_REGISTRATION_DETAIL));
                }
            } catch (Exception ex) {
            }

        }
    }

    // Asks the user to switch the app to the language the test was attempted in. OK stores that
    // language, also on the guest profile, and applies it. It then finishes this screen, cancels
    // one notification and restarts the home screen in a new cleared task. Cancel and any other
    // dismissal also finish this screen, so it is not left open in the other language.
    private void showChangeDialogue() {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(AitsRevampDetailActivity.this).create();
            dialog.setTitle(getString(R.string.warning));
            dialog.setMessage(getString(R.string.language_change_alert));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                if (AccountCommon.IsGuestLogin(AitsRevampDetailActivity.this)) {
                                    if (UserProfileData.getInstance().getUserData() != null) {
                                        UserProfileData.getInstance().getUserData().getCustomer().setLanguage(String.valueOf(attemptedLanguageId));
                                    }
                                }
                                LanguageManager.setLanguageType(AitsRevampDetailActivity.this, attemptedLanguageId);
                                LanguageManager.setLocalAppLanguageType(AitsRevampDetailActivity.this, attemptedLanguageId);
                                LanguageManager.changeAppLanguage(AitsRevampDetailActivity.this);

                                Intent intent = new Intent(AitsRevampDetailActivity.this, NewHomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                finish();

                                try {

                                    NotificationManager mNotificationManager = (NotificationManager) IxsaNoApp.getCustomAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                    mNotificationManager.cancel(78);
                                } catch (Exception ex) {
                                }

                                startActivity(intent);

                            } catch (Exception ex) {
                            }
                        }
                    });
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

            // Dismissal through either button also reaches this listener, so finish runs here as
            // well.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
            dialog.show();
        } catch (Exception ex) {

        }

    }

    // Screens opened from a deep link go to the test listing with a cleared top instead of the
    // caller; the flag is cleared before finishing.
    @Override
    public void onBackPressed() {
        if (isFromDeepLink) {
            Intent homeIntent = new Intent(this, AitsListingActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            isFromDeepLink = false;
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // Cancels the static countdown so its ticks stop touching this screen's views and fields after
    // destruction, and releases the click singleton.
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            ClicksSingleton.destroyInstance();
            if (counterDownTimerClass != null) {
                counterDownTimerClass.cancel();
                counterDownTimerClass = null;
            }
        } catch (Exception ex) {
        }
    }

    // Opens the benchmarking wall shown instead of the result for users past the attempt limit.
    private void showWall() {
        try{
            Intent intent=new Intent(this, AitsBenchmarkingWallActivity.class);
            startActivity(intent);
        }catch(Exception ex){

        }
    }

    // Applies when the user was logged out at creation. A login since then restarts the state
    // load. If the login screen was opened and the user is still logged out, onBackPressed leaves
    // this screen. The shimmer is configured and started on every resume.
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isLoggedIn) {
                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    new DataLoaderThread(AITS_STATE_CHECK).start();
                } else if (isLoginDialogShowing) {
                    onBackPressed();
                }
            }
        } catch(Exception ex){

        }
        try {
            mShimmerViewContainer.setBaseAlpha(0.8f);
            mShimmerViewContainer.setDropoff(0.1f);
            mShimmerViewContainer.setIntensity(0.35f);
            mShimmerViewContainer.startShimmerAnimation();
        }catch(Exception ex){

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Aits Detail Page");
        } catch (Exception e) {
        }
    }

    // Routes to the attempted-test screen when the benchmarking profile for the test has attempts
    // in its product language. Otherwise it opens the test launch screen with the test's name and
    // finished flag. Both routes set the new task and clear top flags.
    private void nextActivityAfterDownload(TestRowItem testRowItem) {
        try {
            UserProfile userProfile = new BenchmarkingCommonDB(this).getUserProfile(testRowItem.getTestId(), ProductCommon.getLangIdByProductId(testRowItem.productId));
            if (userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0) {
                Intent intent = new Intent(this, TestAttemptedActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, testRowItem.getTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, testRowItem.getTestTypeId());
                intent.putExtra(IntentConstants.PRODUCT_ID, testRowItem.getProductId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, testRowItem.getTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, testRowItem.getTestTypeId());
                intent.putExtra("mock_test_name", testRowItem.getTestName());
                intent.putExtra(IntentConstants.FINISHED, testRowItem.getFinished());
                intent.putExtra(IntentConstants.PRODUCT_ID, testRowItem.getProductId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } catch (Exception ex) {
        }
    }

    // Stores the picked slot's date as year-month-day text. An index outside the slot list throws
    // and is swallowed, leaving the previous date.
    @Override
    public void OnTimeSlotSelect(int position) {
        try {
            aitsTimeSlots.get(position).getTimeSlotString();
            timeSlotDateStringTemp = DateTimeHelper.getFormattedDateFromTimestamp(aitsTimeSlots.get(position).getTimeSlotDateTime(), "yyyy-MM-dd");
        } catch (Exception ex) {
        }
    }
}
