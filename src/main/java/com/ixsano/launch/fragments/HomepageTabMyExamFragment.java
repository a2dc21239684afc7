/*
 * Builds the "my exam" home tab. For the user's selected exam it shows study-plan counts, a
 * progress card, an upcoming exam card, live test series cards, recommended products and recent
 * activity, each as its own card that opens the matching screen when tapped. Loading runs on
 * HomeDataLoadThread worker threads: they fill the fragment's fields and then post action codes to
 * a private EventBus. onEventMainThread receives those codes on the UI thread and either draws a
 * card or starts the next thread. The FIRST_TIME_LOAD pass must be drawn (DRAW_MUST_UI) before the
 * REMAINING_DATA_LOAD pass starts, because the second pass reads myExamPageData and
 * selectedExamCategoryId set by the first.
 */
package com.ixsano.launch.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.MyActivityModel;
import com.ixsano.NoSQLDatabase.MyActivityWrapper;
import com.ixsano.NoSQLDatabase.StoreDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.PDConstants;
import com.ixsano.config.constants.ProductConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.interfaces.OnExamsSelectedListener;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.AppRater;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.MyExamPageData;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.AllIndiaTestStages;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.calendar.CalendarActivity;
import com.ixsano.modules.calendar.CalenderUtils;
import com.ixsano.modules.ebooks.fragments.EbookChaptersActivity;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.notification.MyFavouriteArticleActivity;
import com.ixsano.modules.performance.CircularProgressBar;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.modules.performance.PerformanceActivity;
import com.ixsano.modules.performance.PerformanceCommon;
import com.ixsano.modules.performance.data.CoveredProductItems;
import com.ixsano.modules.performance.data.PerformanceProgressItems;
import com.ixsano.modules.performance.data.PerformanceProgressItemsList;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.QBankTagGroupChildNameActivity;
import com.ixsano.modules.questionbank.QBankTagGroupNameListActivity;
import com.ixsano.modules.questionbank.QBankTagsNameActivity;
import com.ixsano.modules.questionbank.model.FavouriteQuestionListActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.upcomingexams.UpcomingExamActivity;
import com.ixsano.modules.upcomingexams.UpcomingExamCommon;
import com.ixsano.modules.upcomingexams.data.FullScheduleData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.ExamSingleton;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.ShowForUpdate;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.adapters.SelectExamSubCategoryDbAdapter;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;
import com.ixsano.view.rowitems.QBTagGroupNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import it.angrydroids.epub3reader.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Acts as the click listener for the four store menu buttons bound in onCreateView. It is also the
 * sub-category listener handed to SelectExamSubCategoryDbAdapter, so checkbox changes in the
 * sub-category dialog land in OnExamSubCategoryChanged. Many fields are written by
 * HomeDataLoadThread on a worker thread and read by the draw methods after the matching event
 * reaches the UI thread.
 */
public class HomepageTabMyExamFragment extends Fragment implements View.OnClickListener, SelectExamSubCategoryDbAdapter.OnExamSubCategorySelectedListener {

    // event bus action codes
    private static final int ALL_DATA_LOAD = 16;
    /**
     * onEventMainThread compares each code with EventBusContext.getActionCode. FIRST_TIME_LOAD,
     * REMAINING_DATA_LOAD and EVENT_BUS_IS_LIVE_TEST also serve as HomeDataLoadThread cases. All
     * the values differ from one another and from the literal 1 that selects the thread's
     * exam-list reload.
     */
    private static final int AFTER_LOAD_ALL_DATA = 17;
    /**
     * Arguments key written by newInstance and read back in onCreateView. Arguments survive
     * fragment re-creation, so the tab position does not depend on newInstance being called again.
     */
    private static final String TAB_POSITION = "tab_position";
    private static final int FIRST_TIME_LOAD = 2;
    private static final int EVENT_BUS_IS_LIVE_TEST = 4;
    private static final int EVENT_BUS_SHOW_LIVE_TEST_DIALOG = 8;
    private static final int REMAINING_DATA_LOAD = 14;
    private static final int EVENT_AFTER_CHECK_LIVE_TEST = 5;
    private static final int EVENT_BUS_LOAD_RECOMMENDED = 10;
    private static final int DRAW_MUST_UI = 11;
    private static final int DRAW_UI_SECOND = 12;
    private static final int DRAW_UI_NO_PERFORMANCE_DATA = 13;
    private static final int DRAW_UI_PERFORMANCE_DATA = 15;
    private static final int DRAW_AITS_CARD = 18;
    private static final int DRAW_RECOMMENDED_CARDS = 19;
    private static final int DRAW_MY_ACTIVITIES_CARD = 20;
    static OnExamsSelectedListener listener;

    // study plan layout types
    private final int MockTestCountLyt = 11;
    /**
     * Row types for myStudyPlanExploreData and drawMyStudyPlanLayout. Their values overlap the
     * event codes above, but the two sets only meet in those two switch statements, not in
     * onEventMainThread.
     */
    private final int EbookCountLyt = 12;
    private final int QBCountLyt = 13;

    /**
     * Unlike the three types above, these two put their rows into myBookmarkedLyt. drawFixedUI
     * passes only the mock test, question bank and ebook types.
     */
    private final int MyArticelsCountLyt = 14;
    private final int MyQuestionsCountLyt = 15;
    /**
     * The first onResume follows onCreateView, which has already started FIRST_TIME_LOAD. So
     * onResume skips reloading once and clears this flag, and every later resume reloads.
     */
    public boolean isFirstLoad = true;
    /**
     * Gates the network refresh in loadRecommendProduct. It starts true, is cleared after that
     * refresh has run, and updateSelectedExam sets it again. Cached recommendations are still read
     * on every pass.
     */
    public boolean needToLoadRecommended = true;
    /**
     * Created and registered in onCreateView. Worker threads post to whichever instance this field
     * holds at the moment they post.
     */
    public EventBus eventBus;
    /**
     * Keyed by product id as text, so two categories that return the same product id end up as a
     * single entry. After loadRecommendProduct it holds at most one product per category (61, 63
     * and 62), and its insertion order is the order of the recommended cards.
     */
    LinkedHashMap<String, ProductData> recommendedProductDataMap;
    TextView pdBtn;
    TextView qbBtn;
    TextView mockTestBtn;
    TextView ebookBtn;
    TextView videosBtn;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    boolean ON_RESUME_FLAG = false;
    /**
     * Set true by userExamDataLoad when a load finishes, and set false right after onResume or
     * updateSelectedExam starts a new load.
     */
    boolean IS_FIRST_LOAD = false;
    /**
     * Kept across loads. userExamDataLoad fetches it again only while it is null or empty, and the
     * callCase 1 reload reuses it as it is.
     */
    private List<ExamInfo> initialExamList = null;
    int tabPosition;
    private String analytics;
    /**
     * Per-category update counts for the selected exam, recomputed by countTotalUpdates.
     * total_update_count feeds the home badge; the other three feed the "new" labels in
     * openStorePage.
     */
    private int total_update_count = 0;
    private int mock_test_update_count = 0;
    private int ebook_update_count = 0;
    private int qb_update_count = 0;
    private TextView noResults;
    TextView storeHeadingTv;
    private TextView loadingText;
    private MaterialProgressBar progressBar;
    private LinearLayout myStudyPlanLayout;
    private LinearLayout myBookmarkedLyt;
    /**
     * Zero means no exam has been chosen yet. userExamDataLoad and the callCase 1 reload set it.
     * It keys the store intents, the recommended product lookups and the new-count totals.
     */
    private int selectedExamCategoryId = 0;
    private LinearLayout zeroDataPlanLyt;
    private RelativeLayout addToPlanRl;
    private TextView changeExam;
    private LinearLayout linearlayoutMain;
    private int productType;
    /**
     * Set when any checkbox in the sub-category dialog changes.
     */
    private boolean isAnySubCategoryChanged;
    private ExamInfo currentSelectedCourse;
    /**
     * The list shown by the open sub-category dialog. OnExamSubCategoryChanged indexes it by
     * adapter position, so it must stay the same list the adapter was built from.
     */
    private List<SubExamInfo> currentSubExamList;
    private CardView mCardCalender;
    private TextView mTxtCalenderText;
    private TextView mTxtCalenderAction;
    private LinearLayout recommendedDataLyt;
    private LinearLayout aitsDataLyt;
    private CardView mProgressCard;
    private TextView otherExam;
    private TextView selectedExam;
    //Context
    private Context mContext;
    /**
     * Built by aitsDataLoad and drawn in the same order by drawAitsCards, so a card's position is
     * also its index here when openLiveTest is called.
     */
    private ArrayList<AllIndiaTestInfo> rowItemAits;
    private LinearLayout myActivityLyt;
    /**
     * Filled by myActivityDataCalculation in reversed natural order of MyActivityModel. The card
     * click handlers index it by the position captured when each card was drawn.
     */
    private ArrayList<MyActivityModel> rowItemMyActivity;
    private LinearLayout upcomingExamCardLyt;
    // Card Performance Variables
    private LinearLayout mLLProgressData;
    private LinearLayout mLLZeroProgressData;
    private RelativeLayout mRLProgressLyt;
    private CircularProgressBar mCirPrgBar;
    private TextView mTxtPrgCardExamName;
    private TextView mTxtViewDetails;
    private TextView mTxtAccuracyPercent;
    private TextView mTxtAccuracyReviewGreen;
    private TextView mTxtAccuracyReviewRed;
    private TextView mTxtAccuracyReviewYellow;
    private TextView mTxtTimeSpent;
    private MaterialProgressBar pBPerformanceLoad;
    /**
     * These three completion texts are not bound in onCreateView. drawMyStudyPlanLayout points
     * them at the completion text of its count rows, and setDataToProgressCard skips any that are
     * still null.
     */
    private TextView mTxtCompleteEbook;
    private TextView mTxtCompleteQb;
    private TextView mTxtCompleteMt;
    /******* Exam Category *********/
    SyncProductListData syncProductListData;
    MyExamPageData myExamPageData;
    /********************************/
    ArrayList<Integer> selectedExamList;

    LocalCustomerDatabase lcd;

    /*******************************/

    ArrayList<ExamInfo> examList;
    String examNames;
    /**
     * Holds only the chosen exams, each with its new product counts per category. examList above
     * holds every known exam together with a chosen flag.
     */
    ArrayList<ExamInfo> customerExamList;

    /**
     * Progress entries keyed by exam id as text, e.g. exam 12 sits under "12". The map starts
     * empty and is replaced from PerformanceProgressItemsList when the performance load finds
     * data.
     */
    LinkedHashMap<String, PerformanceProgressItems> progressDataExams;

    /**
     * Read on the UI thread to switch the calendar icon. FIRST_TIME_LOAD writes it only for
     * logged-in users; otherwise it keeps its last value.
     */
    private int todaysEventCount = 0;
    private boolean isPerformanceData = true;
    private TextView mTxtCountUpdates;

    /**
     * The exam whose sub-categories the dialog shows once showDialog is consumed.
     * updateSelectedExam sets it together with showDialog.
     */
    ExamInfo selectedExamInfoDilaog;

    /**
     * Set by updateSelectedExam, cleared by loadRecommendProduct when sub-exams are already chosen,
     * and consumed in onEventMainThread.
     */
    boolean showDialog = false;

    /**
     * Overwritten for each recommended card drawn, so after drawing it holds the category of the
     * last card.
     */
    String prodcutCategory = "";

    /**
     * Maps an exam id to its sub-exams. loadRecommendProduct fills it during the
     * REMAINING_DATA_LOAD pass, and showSubCategoryDialog looks the exam up here.
     */
    private LinkedHashMap<Integer, List<SubExamInfo>> subExamInfoMap;

    /**
     * The framework needs a public no-argument constructor to re-create fragments; newInstance
     * uses it and passes data through the arguments Bundle.
     */
    public HomepageTabMyExamFragment() {

    }

    /**
     * Creates the tab and records its listener in the static listener field. Each call
     * overwrites it.
     */
    public static HomepageTabMyExamFragment newInstance(Context context, int tabPosition, OnExamsSelectedListener listener) {
        HomepageTabMyExamFragment storePageFragment = new HomepageTabMyExamFragment();
        HomepageTabMyExamFragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION, tabPosition);
        storePageFragment.setArguments(args);
        return storePageFragment;
    }

    /**
     * Binds all views, wires the menu and calendar clicks, creates the event bus and starts the
     * first load. Drawing happens later, once the worker posts DRAW_MUST_UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // get context
        mContext = getContext();

        // get argument
        Bundle args = getArguments();

        // set position
        tabPosition = args.getInt(TAB_POSITION);

        // inflate my exam view
        View view = inflater.inflate(R.layout.myexam_fragment_homepage, container, false);

        /**
         * Progress card fixed data Initialization
         */

        mTxtAccuracyPercent = (TextView) view.findViewById(R.id.card_accuracy_rate);
        mTxtAccuracyReviewGreen = (TextView) view.findViewById(R.id.card_accuracy_rate_type);
        mTxtAccuracyReviewRed = (TextView) view.findViewById(R.id.card_accuracy_rate_type_bad);
        mTxtAccuracyReviewYellow = (TextView) view.findViewById(R.id.card_accuracy_rate_type_average);
        mTxtTimeSpent = (TextView) view.findViewById(R.id.card_time_spent_value);
        mLLProgressData = (LinearLayout) view.findViewById(R.id.ll_progress_data);
        pBPerformanceLoad = (MaterialProgressBar) view.findViewById(R.id.pb_performance);
        mTxtViewDetails = (TextView) view.findViewById(R.id.view_details);

        mCirPrgBar = (CircularProgressBar) view.findViewById(R.id.progress_bar_circular);
        mLLZeroProgressData = (LinearLayout) view.findViewById(R.id.zero_progress_data);
        mRLProgressLyt = (RelativeLayout) view.findViewById(R.id.rl_progress_data);

        mTxtCalenderText = (TextView) view.findViewById(R.id.calender_text);
        ebookBtn = (TextView) view.findViewById(R.id.ebooksMenu);
        qbBtn = (TextView) view.findViewById(R.id.questionBankMenu);
        pdBtn = (TextView) view.findViewById(R.id.pdMenu);
        mockTestBtn = (TextView) view.findViewById(R.id.mockTestMenu);

        mTxtCalenderAction = (TextView) view.findViewById(R.id.view_calender);
        mCardCalender = (CardView) view.findViewById(R.id.calender_home_card);
        storeHeadingTv = (TextView) view.findViewById(R.id.dynamicHeaderPd);
        ebookBtn.setOnClickListener(this);
        qbBtn.setOnClickListener(this);
        pdBtn.setOnClickListener(this);
        mockTestBtn.setOnClickListener(this);
        storeHeadingTv.setVisibility(View.VISIBLE);

        mTxtPrgCardExamName = (TextView) view.findViewById(R.id.card_exam_name);

        loadingText = (TextView) view.findViewById(R.id.loadingTextHomepage);
        noResults = (TextView) view.findViewById(R.id.noResultsTextHomepage);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
        linearlayoutMain = (LinearLayout) view.findViewById(R.id.linearlayoutmain);

        zeroDataPlanLyt = (LinearLayout) view.findViewById(R.id.zero_data_plan_lyt);
        mProgressCard = (CardView) view.findViewById(R.id.card_view_progress_);

        recommendedDataLyt = (LinearLayout) view.findViewById(R.id.recommend_data_plan_lyt);
        aitsDataLyt = (LinearLayout) view.findViewById(R.id.aits_data_plan_lyt);
        myActivityLyt = (LinearLayout) view.findViewById(R.id.my_activity_plan_lyt);
        myStudyPlanLayout = (LinearLayout) view.findViewById(R.id.ll_card_product);
        myBookmarkedLyt = (LinearLayout) view.findViewById(R.id.my_bookmarked_lyt);
        upcomingExamCardLyt = (LinearLayout) view.findViewById(R.id.upcoming_data_plan_lyt);

        // One shared editor serves OnExamSubCategoryChanged, openQBank and openMockTest. Each of
        // them commits or applies its own edits.
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();

        // Starts empty, so drawPerformanceCard's size check sees no data until the performance
        // load replaces the map.
        progressDataExams = new LinkedHashMap<>();

        lcd = DatabaseCommon.GetLocalCustomerDatabase(mContext);

        // A bus private to this fragment rather than the library's default bus, so
        // onEventMainThread receives only posts made through this field. Registering lets EventBus
        // find onEventMainThread by its name and call it on the UI thread.
        eventBus = new EventBus();

        eventBus.register(this);

        // The card opens the calendar and records the click. openCalendarActivity logs a failed
        // start instead of letting it crash the tab.
        mCardCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendarActivity();
                AnalyticsManager.sendAnalyticsEvent(mContext, "calendar", "Calender Button", "View Calender");
            }
        });

        String allYourStr = getString(R.string.all_your);
        String importanDateStr = getString(R.string.important_dates);

        // Only the second part of the text is bold. The span covers the whole "important dates"
        // string (from 0 to its length), while the plain "all your" prefix and a space are
        // appended before it.
        SpannableString importanDate = new SpannableString(importanDateStr);
        importanDate.setSpan(new StyleSpan(Typeface.BOLD), 0, importanDate.length(), 0);

        mTxtCalenderText.append(allYourStr + " ");
        mTxtCalenderText.append(importanDate);

        // The indicator stays visible until drawFixedUI calls hideLoading. The FIRST_TIME_LOAD
        // thread started next uses the one-argument constructor and posts to the eventBus field,
        // so the bus must be registered above before it starts.
        showLoading();

        // first load
        new HomeDataLoadThread(FIRST_TIME_LOAD).start();

        return view;
    }

    private void openCalendarActivity() {
        try {
            startActivity(new Intent(mContext, CalendarActivity.class));
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Both this method and hideLoading hide the no-results text; initializeExamList may show it
     * again afterwards.
     */
    private void showLoading() {
        try {
            loadingText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            noResults.setVisibility(View.GONE);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    private void hideLoading() {
        try {
            progressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            noResults.setVisibility(View.GONE);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Each later resume repeats the full first-load chain. That redraws the fixed cards and then,
     * through DRAW_MUST_UI, every remaining card.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isFirstLoad) {
                HomeDataLoadThread loadData = new HomeDataLoadThread(mContext, eventBus, FIRST_TIME_LOAD);
                loadData.start();
                ON_RESUME_FLAG = true;
                IS_FIRST_LOAD = false;
            }
            isFirstLoad = false;
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Makes the given exam the selected one and reloads the tab. userExamDataLoad then reads the
     * id saved here, so the new exam becomes selectedExamCategoryId as long as the user has chosen
     * at least one exam. showDialog and needToLoadRecommended tell the later steps to show the
     * sub-category dialog and to refresh recommendations.
     */
    public void updateSelectedExam(ExamInfo examInfo) {
        try {
            showDialog = true;
            selectedExamInfoDilaog = examInfo;
            needToLoadRecommended = true;
            AccountCommon.SetSelectedExamId(getActivity(), examInfo.ExamId);
            AccountCommon.setSelectedExamName(examInfo.ExamName);
            new HomeDataLoadThread(mContext, eventBus, FIRST_TIME_LOAD).start();
            IS_FIRST_LOAD = false;
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows the sub-categories of the given exam. Item changes arrive through
     * OnExamSubCategoryChanged on this fragment, not through the dialog's item listener.
     */
    private void showSubCategoryDialog(ExamInfo examInfo) {
        try {

            // The exam's sub-exams are kept in currentSubExamList because OnExamSubCategoryChanged
            // later indexes that same list by position.
            currentSubExamList = subExamInfoMap.get(examInfo.ExamId);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setTitle(Utils.setLatoRegularFontAndColorOfString(mContext,
                    R.color.dialog_title_color, examInfo.ExamName +
                            LoginConstants.SUB_CATEGORIES));

            builder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(mContext, R.color.dialog_positive__btncolor, R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // The adapter gets this fragment as its listener, so each checkbox change calls
            // OnExamSubCategoryChanged with the item's position and the exam id.
            SelectExamSubCategoryDbAdapter subExamAdapter = new SelectExamSubCategoryDbAdapter(mContext, currentSubExamList, examInfo.ExamId, this);

            builder.setAdapter(subExamAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // Back presses and outside taps do not close the dialog; only the OK button does.
            builder.setCancelable(false);

            builder.show();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Each menu button opens the store for the selected exam with its own product type: 61 for
     * mock tests, 63 for ebooks, 62 for the question bank and 68 for pdMenu. An unmatched view id
     * still opens the store, just without a product_type extra.
     */
    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(mContext, StoreActivity.class);
            intent.putExtra("exam_category", selectedExamCategoryId);
            switch (v.getId()) {
                case R.id.pdMenu:
                    intent.putExtra("product_type", 68);
                    break;
                case R.id.mockTestMenu:
                    intent.putExtra("product_type", 61);
                    break;
                case R.id.videosMenu:
                    intent.putExtra("product_type", 68);
                    break;
                case R.id.ebooksMenu:
                    intent.putExtra("product_type", 63);
                    break;
                case R.id.questionBankMenu:
                    intent.putExtra("product_type", 62);
                    break;
            }
            // FLAG_ACTIVITY_CLEAR_TOP reuses a StoreActivity already in the task and closes the
            // activities above it, instead of stacking another store screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Keeps the local database, selectedExamList and a per-exam preference in step with one
     * checkbox change. The position indexes currentSubExamList, and the item there is updated in
     * memory so the dialog's adapter shows the new checked state.
     */
    @Override
    public void OnExamSubCategoryChanged(final Context context, final int position, SubExamInfo current, final boolean isChecked, final int examId) {
        try {

            DebugHandler.Log("On exam Sub category called Add course activity:" + isChecked);

            isAnySubCategoryChanged = true;

            int examTypeID = currentSubExamList.get(position).getExamTypeID();
            int subExamId = currentSubExamList.get(position).getSubexamTypeId();
            String subExamName = currentSubExamList.get(position).getSubExamName();

            currentSubExamList.get(position).setIsSelected(isChecked);

            if (isChecked == true) {
                // The contains check keeps the exam type id from being added twice when several
                // sub-categories of the same exam type are checked.
                if (!selectedExamList.contains(examTypeID)) {
                    selectedExamList.add(examTypeID);
                }
                // insert into Local Customer DataBase
                lcd.insertSubExamInLocalDatabase(context, subExamId, subExamName, examId);

                // Stores 1 under the pop-up key followed by "_" and the exam id, e.g. the suffix
                // "_7" for exam 7. commit() writes synchronously, while the removal below uses
                // apply(), which writes in the background.
                editor.putInt(SharedPreferenceConstants.SUB_EXAM_POP_UP_TIME + "_" + examId, 1);
                editor.commit();

            } else {
                // The exam type and its pop-up flag are dropped only once none of the exam's
                // sub-categories remain selected.
                boolean isOtherSubExamSelected = lcd.checkRemainingSelectedSubExam(context, examId);
                // The remaining-selection check above runs before this row is removed from the
                // database.
                lcd.removeSubExamFromLocalDatabase(context, subExamId, examId);

                if (!isOtherSubExamSelected) {
                    if (selectedExamList != null && selectedExamList.contains(examTypeID)) {
                        selectedExamList.remove(Integer.valueOf(examTypeID));
                    }

                    editor.remove(SharedPreferenceConstants.SUB_EXAM_POP_UP_TIME + "_" + examId);
                    editor.apply();
                }
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Returns 0 when CalenderUtils fails, so a failed lookup just leaves the calendar icon
     * unchanged.
     */
    private int calendarEventCountForToday() {
        int count = 0;
        try {
            count = CalenderUtils.getCountForTodaysEvent();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return count;
    }

    /**
     * EventBus delivers methods named onEventMainThread on the UI thread, so every view change
     * triggered by a worker happens here. The action code picks one branch. DRAW_MUST_UI also
     * starts the REMAINING_DATA_LOAD thread, and the final else handles the live test check and
     * the exam list follow-up.
     */
    public void onEventMainThread(EventBusContext events) {
        try {
            if (events.getActionCode() == DRAW_MUST_UI) {
                // Draw Fixed UI
                drawFixedUI();
                // calendar card only for logged in users
                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    // The calendar card is shown only for logged-in users.
                    mCardCalender.setVisibility(View.VISIBLE);
                    // The HomeActivity casts in this method require the fragment to be hosted by
                    // HomeActivity. Under any other host the cast throws, and the catch logs it,
                    // which ends the handling of this event.
                    if (todaysEventCount > 0) {
                        ((HomeActivity) mContext).changeCalendarIcon();
                    }
                } else {
                    mCardCalender.setVisibility(View.GONE);
                }

                // The action bar exam name and the upcoming exam card appear only once an exam is
                // selected (id above 0). drawUpcomingExamCard uses that same id to find the exam.
                if (myExamPageData != null && myExamPageData.getSelectedExamId() > 0) {
                    ((HomeActivity) getActivity()).pbActionBarExamName.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).examNameActionBar.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).examNameActionBar.setText(myExamPageData.getSelectedExam());
                    // Draw Upcoming Exam Card UI
                    drawUpcomingExamCard();
                }

                // The three card containers are emptied before the second pass starts, so cards
                // drawn by an earlier load are not doubled when the new results arrive.
                if (aitsDataLyt != null && aitsDataLyt.getChildCount() > 0) {
                    aitsDataLyt.removeAllViews();
                }
                if (recommendedDataLyt != null && recommendedDataLyt.getChildCount() > 0) {
                    recommendedDataLyt.removeAllViews();
                }
                if (myActivityLyt != null && myActivityLyt.getChildCount() > 0) {
                    myActivityLyt.removeAllViews();
                }
                // RE_LOAD EVENT BUS
                HomeDataLoadThread loadDataEventBus = new HomeDataLoadThread(REMAINING_DATA_LOAD);
                // Started from here, not from the first thread, so the fixed UI is already on
                // screen and myExamPageData is set before the performance, live test, recommended
                // and activity loads read it.
                loadDataEventBus.start();

            }
            // Re Draw performance Card
            else if (events.getActionCode() == DRAW_UI_PERFORMANCE_DATA) {

                // Draw Card Data, if no performance data, Set Invisible layouts
                if (myExamPageData != null && myExamPageData.getSelectedExamId() > 0) {
                    // When there are no mock tests, ebooks or question banks, the progress area is
                    // hidden instead of drawn; drawFixedUI has already shown the zero-data layout
                    // in that case.
                    if (myExamPageData.getMyMocktestCount() == 0 && myExamPageData.getMyEbookCount() == 0 && myExamPageData.getMyQbCount() == 0) {
                        mLLProgressData.setVisibility(View.GONE);
                        pBPerformanceLoad.setEnabled(false);
                        pBPerformanceLoad.setVisibility(View.GONE);
                        mTxtViewDetails.setVisibility(View.GONE);
                    } else {
                        drawPerformanceCard();
                    }
                }
            } else if (events.getActionCode() == DRAW_UI_NO_PERFORMANCE_DATA) {
                // No Performance Data present, Set Invisible Layouts

                mLLProgressData.setVisibility(View.GONE);
                // The progress area and its spinner go away, and the heading falls back to the
                // study plan title, prefixed by the exam name when page data exists.
                pBPerformanceLoad.setEnabled(false);
                pBPerformanceLoad.setVisibility(View.GONE);
                mTxtViewDetails.setVisibility(View.GONE);

                if (myExamPageData != null) {
                    mTxtPrgCardExamName.setText(Html.fromHtml(myExamPageData.getSelectedExam() + " " + mContext.getString(R.string.my_study_plan)));
                } else {
                    mTxtPrgCardExamName.setText(mContext.getString(R.string.my_study_plan));
                }

            } else if (events.getActionCode() == DRAW_AITS_CARD) {
                // Draw Aits UI
                if (rowItemAits != null && rowItemAits.size() > 0) {
                    // Each list section hides its container when its list is null or empty, so an
                    // empty section does not stay visible.
                    drawAitsCards();
                } else {
                    aitsDataLyt.setVisibility(View.GONE);
                }
            } else if (events.getActionCode() == DRAW_RECOMMENDED_CARDS) {
                // Draw Recommended Product List
                if (recommendedProductDataMap != null && recommendedProductDataMap.size() > 0) {
                    drawRecommendedProductCards();
                } else {
                    recommendedDataLyt.setVisibility(View.GONE);
                }
            } else if (events.getActionCode() == DRAW_MY_ACTIVITIES_CARD) {
                // Draw my activities List
                if (rowItemMyActivity != null && rowItemMyActivity.size() > 0) {
                    drawMyActivityPlans();
                } else {
                    myActivityLyt.setVisibility(View.GONE);
                }

            }
            else if (events.getActionCode() == EVENT_BUS_SHOW_LIVE_TEST_DIALOG) {
                // The product id comes from checkIfLiveTest. The cast unboxes it, so the param
                // must be present and must be an Integer.
                AppRater.testSeriesLaunched(mContext, (Integer) events.getParam(IntentConstants.PRODUCT_ID));
            }
            else {
                // EVENT_AFTER_CHECK_LIVE_TEST is only logged here. It then also runs the inner
                // else below, because its code is not EVENT_BUS_LOAD_RECOMMENDED.
                if (events.getActionCode() == EVENT_AFTER_CHECK_LIVE_TEST) {
                    DebugHandler.Log("Check successful");
                }

                if (events.getActionCode() == EVENT_BUS_LOAD_RECOMMENDED) {
                    // reload customer exam list
                    HomeDataLoadThread loadDataEventBus = new HomeDataLoadThread(mContext, eventBus, 1);
                    // Case 1 matches none of the main branches of HomeDataLoadThread.run, so this
                    // thread only rebuilds customerExamList and the selected exam id in its
                    // trailing block.
                    loadDataEventBus.start();
                } else {
                    // Check for Pop UP Dialog if last exam category non zero
                    if (showDialog) {
                        // Cleared before showing, so the dialog opens at most once per
                        // updateSelectedExam call. loadRecommendProduct may already have cleared
                        // it when the exam has chosen sub-exams. The badge update that follows
                        // shows the total from the last countTotalUpdates run.
                        showDialog = false;
                        showSubCategoryDialog(selectedExamInfoDilaog);
                    }
                    ((HomeActivity) mContext).updateMyExamBadge(total_update_count);
                    initializeExamList();

                    // An event whose error flag is 1 starts a worker that checks whether a live
                    // test is open; that worker may post EVENT_BUS_SHOW_LIVE_TEST_DIALOG.
                    if (events.error == 1) {
                        HomeDataLoadThread loadData = new HomeDataLoadThread(mContext, eventBus, EVENT_BUS_IS_LIVE_TEST);
                        loadData.start();
                    }
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    private void updateAdapter(int examId) {
    }



    /**
     * checkIfLiveTest tests this flag for every exam; while it is false, no exam is checked.
     */
    boolean flag = true;

    /**
     * Runs on the worker thread. When online, each product id that AITSCommon reports as broken is
     * wrapped in a ProductInfoFilterKey and its product info is synced again; offline it does
     * nothing. An OTException reaches the REMAINING_DATA_LOAD try block and skips the loads that
     * follow it in that block.
     */
    private void syncBrokenLiveTestSeries() throws OTException {
        if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
            ArrayList<Integer> listBrokenAits = AITSCommon.getBrokenLiveTestSeries(mContext);
            for (int temp : listBrokenAits) {
                int test_id = temp;

                ProductInfoFilterKey obj = new ProductInfoFilterKey();
                obj.setProductId(test_id);

                new SendToNewApi(mContext).syncProductInfoCloudFront(obj);
            }
        }
    }

    /**
     * rowItemMyActivity is replaced by every stored activity document, then sorted by the reverse
     * of MyActivityModel's natural order. If getAllDoc returns null, the sort throws, the field
     * stays null, and DRAW_MY_ACTIVITIES_CARD hides the section.
     */
    private void myActivityDataCalculation() throws Exception {
        try {

            rowItemMyActivity = new ArrayList<MyActivityModel>();
            rowItemMyActivity = MyActivityWrapper.getInstance().getAllDoc();
            Comparator comparator = Collections.reverseOrder();
            Collections.sort(rowItemMyActivity, comparator);
        } catch (Exception e) {

            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds rowItemAits from the active live test series. Old series are kept only for registered
     * students, and the student's registered, attempted, downloaded and result-downloaded flags
     * are copied onto each kept card.
     */
    private void aitsDataLoad() throws Exception {
        try {
            ArrayList<Integer> listCurrentLiveTest = AITSCommon.getActiveLiveTestSeries(mContext);

            rowItemAits = new ArrayList<AllIndiaTestInfo>();

            for (int i = 0; i < listCurrentLiveTest.size(); i++) {

                AllIndiaTestInfo tempACard = AllIndiaTestInfo.getAitsInfo(mContext, listCurrentLiveTest.get(i));

                // a test series is old once an hour has passed after the start of its last time slot
                String testLaunchDateTime = tempACard.getTestLaunchDate();
                long currentTime = DateTimeHelper.getCurrentTimeMilliSeconds();
                long timestampLaunchDate = DateTimeHelper.getMilliSecondsFromDateTime(testLaunchDateTime);

                long maxTime = 0;
                List<OtLiveTestSeriesTimeSlots> timeSlots = tempACard.getTimeslotes();
                // The last slot is taken as the latest one. A series with no slots throws here,
                // and the outer catch ends the loop with only the cards added so far.
                OtLiveTestSeriesTimeSlots lastTime = timeSlots.get(timeSlots.size()-1);
                long lastTimeMillis = DateTimeHelper.getMilliSecondsFormAMPM( lastTime.tsStart);
                // The cutoff adds the launch date in milliseconds (L) to the start of the last
                // time slot as returned by getMilliSecondsFormAMPM (S).
                maxTime = maxTime + timestampLaunchDate + lastTimeMillis;

                boolean isOldRegisteredItem = false;
                // With L and S as above, the series counts as old once the current time passes L +
                // S + 3,600,000 ms, i.e. one hour after the last slot starts.
                if (currentTime > maxTime + 60 * 60 * 1000) {
                    isOldRegisteredItem = true;
                }

                // old items are shown only when registered
                if (!isOldRegisteredItem || StudentAITSData.GetStudentAITSData(mContext, listCurrentLiveTest.get(i)).isRegistered()) {
                    // Reaching here means the series is still current or the student is
                    // registered. The student data is read again for each of the four flags.
                    rowItemAits.add(tempACard);

                    tempACard.setIsRegistered(StudentAITSData.GetStudentAITSData(mContext, listCurrentLiveTest.get(i)).isRegistered());
                    tempACard.setIsAttempted(StudentAITSData.GetStudentAITSData(mContext, listCurrentLiveTest.get(i)).isTestAttempted());
                    tempACard.setIsDownloaded(StudentAITSData.GetStudentAITSData(mContext, listCurrentLiveTest.get(i)).isTestDownloaded());
                    tempACard.setIsResultDownloaded(StudentAITSData.GetStudentAITSData(mContext, listCurrentLiveTest.get(i)).isTestResultDownloaded());
                }
            }
        }
        catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Rebuilds the exam lists, picks the selected exam and loads the page data for it. Runs on the
     * worker thread during FIRST_TIME_LOAD.
     */
    private void userExamDataLoad() throws Exception {
        try {
            // INITIAL EXAM LIST
            if (initialExamList == null || initialExamList.size() == 0) {
                initialExamList = SyncProductCommon.GetExamListFromDataBase(mContext);
                // The exam group list is the fallback only when the database returns an empty
                // list. A null result leaves initialExamList null, and the loop below then adds
                // nothing.
                if (initialExamList != null && (initialExamList.size() == 0 || initialExamList.isEmpty())) {
                    initialExamList = AccountCommon.GetExamGroupList(mContext);
                }
            }

            // SELECTED EXAM LIST
            selectedExamList = new ArrayList<Integer>();
            selectedExamList = AccountCommon.getExamChoice(mContext);

            // MAIN EXAMLIST
            examList = new ArrayList<ExamInfo>();

            // FILTERED EXAM LIST
            customerExamList = new ArrayList<ExamInfo>();

            if (initialExamList != null) {
                for (ExamInfo obj : initialExamList) {
                    // Each known exam goes into examList with its chosen flag. Chosen exams also
                    // go into customerExamList with their new product counts for categories 61, 62
                    // and 63, which countTotalUpdates sums later.
                    if (selectedExamList.contains(obj.ExamId)) {
                        examList.add(new ExamInfo(obj.ExamId, obj.ExamName, true));

                        customerExamList.add(new ExamInfo(obj.ExamId, obj.ExamName, SyncAlarmCommon.getNewProductCount(mContext, 61, obj.ExamId), SyncAlarmCommon.getNewProductCount(mContext, 62, obj.ExamId), SyncAlarmCommon.getNewProductCount(mContext, 63, obj.ExamId)));

                    } else {
                        examList.add(new ExamInfo(obj.ExamId, obj.ExamName, false));
                    }
                }
            }

            // With no chosen exams, selectedExamCategoryId keeps its previous value (0 on the
            // first load). Otherwise the saved selection wins, falling back to the first chosen
            // exam in initialExamList order. For example, chosen exams 4 then 9 with no saved id
            // select 4.
            if (customerExamList != null && customerExamList.size() > 0) {
                if (AccountCommon.getSelectedExamId(mContext) != 0) {
                    selectedExamCategoryId = AccountCommon.getSelectedExamId(mContext);
                } else {
                    selectedExamCategoryId = customerExamList.get(0).ExamId;
                }
            }


            // The page data holds the counts and exam name that the draw methods read. With an id
            // of 0 it is requested for exam 0.
            myExamPageData = new ProductCommon().GetExamPageData(mContext, selectedExamCategoryId);

            // The singleton records the choice so the callCase 1 reload reuses it instead of
            // picking again.
            ExamSingleton instance = ExamSingleton.getInstance();
            instance.setIsSelected(true);
            instance.setSelectedItemId(selectedExamCategoryId);

            IS_FIRST_LOAD = true;
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }




    /**
     * Runs on the worker thread in REMAINING_DATA_LOAD. It first takes the first cached
     * recommended product for mock tests (61), ebooks (63) and question banks (62), in that order.
     * It then loads the sub-exam map and settles showDialog and the update counts. When
     * needToLoadRecommended is set and the device is online, it syncs each category whose refresh
     * is due or whose cache was empty, and swaps in the refreshed product.
     */
    private void loadRecommendProduct() throws Exception {
        try {

            // RECOMMENDED LOAD


            recommendedProductDataMap = new LinkedHashMap<>();
            LinkedHashMap<String, ProductData> questionBankProductResp = new LinkedHashMap<>();
            LinkedHashMap<String, ProductData> ebookProductResp = new LinkedHashMap<>();
            LinkedHashMap<String, ProductData> mockTestProductResp = new LinkedHashMap<>();

            try {
                mockTestProductResp = new LinkedHashMap<>();
                // The NoSQL key combines "store_recommended", the selected exam and the category.
                // The first key of the returned LinkedHashMap is its first inserted product, which
                // becomes that category's card.
                mockTestProductResp = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 61));

                if (mockTestProductResp != null && mockTestProductResp.size() > 0)
                    recommendedProductDataMap.put(String.valueOf(mockTestProductResp.get(mockTestProductResp.keySet().toArray()[0]).getProductId()), mockTestProductResp.get(mockTestProductResp.keySet().toArray()[0]));
            } catch (Exception e) {
                DebugHandler.ReportException(mContext, e);
            }

            // Each category sits in its own try, so a failure in one category leaves the products
            // already added from the others in the map.
            try {
                ebookProductResp = new LinkedHashMap<>();
                ebookProductResp = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 63));

                if (ebookProductResp != null && ebookProductResp.size() > 0)
                    recommendedProductDataMap.put(String.valueOf(ebookProductResp.get(ebookProductResp.keySet().toArray()[0]).getProductId()), ebookProductResp.get(ebookProductResp.keySet().toArray()[0]));
            } catch (Exception e) {
                DebugHandler.ReportException(mContext, e);
            }

            try {
                questionBankProductResp = new LinkedHashMap<>();
                questionBankProductResp = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 62));

                if (questionBankProductResp != null && questionBankProductResp.size() > 0)
                    recommendedProductDataMap.put(String.valueOf(questionBankProductResp.get(questionBankProductResp.keySet().toArray()[0]).getProductId()), questionBankProductResp.get(questionBankProductResp.keySet().toArray()[0]));
            } catch (Exception e) {
                DebugHandler.ReportException(mContext, e);
            }

            // Filled here on the worker thread, so showSubCategoryDialog can look up the exam's
            // sub-exams when a later event arrives.
            subExamInfoMap = SubExamInfo.getExamAndSubExamMapFromDatabase(mContext);

            String subExamIds = new AccountCommon(mContext).getSelectedSubExamIdsString(selectedExamCategoryId);

            // A non-empty id string means the user already picked sub-exams for this exam, so the
            // pop-up requested by updateSelectedExam is cancelled. An empty string leaves
            // showDialog as it was.
            if (!subExamIds.equalsIgnoreCase("")) {
                showDialog = false;
            }


            // The id is saved and the counts recomputed only for a real exam; with an id of 0, the
            // counts from the previous run stay.
            if (selectedExamCategoryId != 0) {
                AccountCommon.SetSelectedExamId(mContext, selectedExamCategoryId);
                countTotalUpdates();
            }

            if (needToLoadRecommended) {
                try {
                    if (NetworkCommon.IsConnected(mContext)) {
                        // A category is synced when the preference check for its home key returns
                        // true, or when the cached read above produced nothing; with an empty
                        // store cache, all three categories sync. The cache is read again after
                        // the sync, and the key is stamped afterwards whether or not the sync
                        // returned any products.
                        if(OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(selectedExamCategoryId, PDConstants.RecommendedProductKeyType, 61))||mockTestProductResp == null || mockTestProductResp.size() == 0) {
                            new SyncNewApiCommon(mContext).syncPdProductListDisplay(61, selectedExamCategoryId, "DESC", 22, "");
                            mockTestProductResp = new LinkedHashMap<>();
                            mockTestProductResp = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 61));
                            // The refreshed first product replaces any cached mock test entry and
                            // stays first in the LinkedHashMap, so the category shows one card.
                            if (mockTestProductResp != null && mockTestProductResp.size() > 0) {
                                ProductData firstMockTest = mockTestProductResp.get(mockTestProductResp.keySet().toArray()[0]);
                                LinkedHashMap<String, ProductData> refreshedMap = new LinkedHashMap<>();
                                refreshedMap.put(String.valueOf(firstMockTest.getProductId()), firstMockTest);
                                // Entries of the other categories are copied after the new mock
                                // test and keep their order. For example, {A(61), B(63), C(62)}
                                // with a refreshed mock test M becomes {M, B, C}.
                                for (Map.Entry<String, ProductData> entry : recommendedProductDataMap.entrySet()) {
                                    if (entry.getValue().getCategoryId() != 61 && !refreshedMap.containsKey(entry.getKey())) {
                                        refreshedMap.put(entry.getKey(), entry.getValue());
                                    }
                                }
                                recommendedProductDataMap = refreshedMap;
                            }
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(selectedExamCategoryId, PDConstants.RecommendedProductKeyType, 61));
                        }
                    }
                } catch (Exception e) {
                    DebugHandler.ReportException(mContext, e);
                }
                try {
                    if (NetworkCommon.IsConnected(mContext)) {
                        if(OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(selectedExamCategoryId, PDConstants.RecommendedProductKeyType, 63))||ebookProductResp == null || ebookProductResp.size() == 0) {
                            new SyncNewApiCommon(mContext).syncPdProductListDisplay(63, selectedExamCategoryId, "DESC", 22, "");
                            ebookProductResp = new LinkedHashMap<>();
                            ebookProductResp = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 63));
                            if (ebookProductResp != null && ebookProductResp.size() > 0) {
                                // The entries are copied into a list first, so removing from the
                                // map inside the loop does not throw
                                // ConcurrentModificationException. The new ebook is added at the
                                // end: {A(61), B(63), C(62)} with a refreshed ebook D becomes {A,
                                // C, D}, which moves the ebook card last.
                                for (Map.Entry<String, ProductData> entry : new ArrayList<>(recommendedProductDataMap.entrySet()))
                                    if (entry.getValue().getCategoryId() == 63) recommendedProductDataMap.remove(entry.getKey());
                                recommendedProductDataMap.put(String.valueOf(ebookProductResp.get(ebookProductResp.keySet().toArray()[0]).getProductId()), ebookProductResp.get(ebookProductResp.keySet().toArray()[0]));
                            }
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(selectedExamCategoryId, PDConstants.RecommendedProductKeyType, 63));
                        }
                    }
                } catch (Exception e) {
                    DebugHandler.ReportException(mContext, e);
                }
                try {
                    if (NetworkCommon.IsConnected(mContext)) {
                        if(OTPreferenceManager.instance().getLastUpdatedTimePdHome(PDConstants.getHomeKey(selectedExamCategoryId, PDConstants.RecommendedProductKeyType, 62))||questionBankProductResp == null || questionBankProductResp.size() == 0) {
                            new SyncNewApiCommon(mContext).syncPdProductListDisplay(62, selectedExamCategoryId, "DESC", 22, "");
                            questionBankProductResp = new LinkedHashMap<>();
                            questionBankProductResp = StoreDataWrapper.getInstance().getCategoryHomepageProductData(ProductConstants.createProductKeyForNoSQL("store_recommended", selectedExamCategoryId, 62));
                            if (questionBankProductResp != null && questionBankProductResp.size() > 0) {
                                // Same replacement as for ebooks, applied to category 62: the old
                                // question bank entry is dropped and the refreshed one appended
                                // last.
                                for (Map.Entry<String, ProductData> entry : new ArrayList<>(recommendedProductDataMap.entrySet()))
                                    if (entry.getValue().getCategoryId() == 62) recommendedProductDataMap.remove(entry.getKey());
                                recommendedProductDataMap.put(String.valueOf(questionBankProductResp.get(questionBankProductResp.keySet().toArray()[0]).getProductId()), questionBankProductResp.get(questionBankProductResp.keySet().toArray()[0]));
                            }
                            OTPreferenceManager.instance().setLastUpdatedTimePdHome(PDConstants.getHomeKey(selectedExamCategoryId, PDConstants.RecommendedProductKeyType, 62));
                        }
                    }
                } catch (Exception e) {
                    DebugHandler.ReportException(mContext, e);
                }

                // Recommendations are fetched from the network once per request;
                // updateSelectedExam sets the flag again when the exam changes.
                needToLoadRecommended = false;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Does nothing for a null obj. Otherwise it stores the synced product list under the selected
     * exam and logs any failure.
     */
    private void InsertingDataInDB(SyncProductListData obj, int value) {
        if (obj != null) {
            try {
                DebugHandler.Log("load more testing 7");
                try {
                    SyncProductCommon.InsertProductSyncData(getContext(), obj, selectedExamCategoryId, value);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Counts the new updates of each store item (Ebooks, Mocktests, Topicwise Question Bank) for the current exam
     */
    public void countTotalUpdates() {
        try {
            total_update_count = 0;
            mock_test_update_count = 0;
            ebook_update_count = 0;
            qb_update_count = 0;
            int count = 0;
            // Sums the counts of every customerExamList entry whose id equals the selected exam.
            // For example, exam 5 with 2 new mock tests, 1 new ebook and 0 new question banks
            // gives a total_update_count of 3. With an empty list, or no entry for the selected
            // exam, all four counts end at 0.
            if (customerExamList != null && customerExamList.size() > 0) {
                for (ExamInfo obj : customerExamList) {
                    if (obj.ExamId == selectedExamCategoryId) {
                        mock_test_update_count = mock_test_update_count + obj.newMockTestCount;
                        ebook_update_count = ebook_update_count + obj.newEBookCount;
                        qb_update_count = qb_update_count + obj.newQuestionBankCount;
                        count++;
                    }
                }
            }
            total_update_count = total_update_count + mock_test_update_count + ebook_update_count + qb_update_count;


        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }



    /**
     * mContext is set here, before onCreateView runs; onCreateView then sets it again from
     * getContext().
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Runs on the worker thread in the EVENT_BUS_IS_LIVE_TEST case. It rereads the chosen exams
     * and finds the first one for which AITSCommon reports an open live test (a non-zero product
     * id). It posts EVENT_BUS_SHOW_LIVE_TEST_DIALOG with that id and returns, so at most one test
     * is reported per check.
     */
    private void checkIfLiveTest() {
        try {
            selectedExamList = AccountCommon.getExamChoice(mContext);
            if (selectedExamList != null && selectedExamList.size() > 0) {
                for (int j = 0; j < selectedExamList.size(); j++) {
                    if (flag) {
                        int pId = AITSCommon.IsLiveTestOpened(mContext, selectedExamList.get(j));
                        if (pId != 0) {
                            EventBusContext events = new EventBusContext(EVENT_BUS_SHOW_LIVE_TEST_DIALOG);
                            events.setParam(IntentConstants.PRODUCT_ID,pId);
                            eventBus.post(events);

                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Moves the item to the front of customerExamList. remove relies on ExamInfo's equals; if
     * nothing matches, the item is still inserted at index 0 and the list grows by one.
     */
    public void updateExamListOrder(ExamInfo item) {
        try {
            customerExamList.remove(item);
            customerExamList.add(0, item);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Redraws the study plan rows from myExamPageData and hides the loading indicator. With no
     * mock tests, ebooks or question banks, only the zero-data layout is shown. Otherwise each of
     * the three types gets either a count row or an explore row, appended in the order mock test,
     * question bank, ebook.
     */
    private void drawFixedUI() throws Exception {
        try {
            // Rows are appended, so the old ones are removed first to avoid duplicates on a
            // reload.
            if (myStudyPlanLayout != null && myStudyPlanLayout.getChildCount() > 0) {
                myStudyPlanLayout.removeAllViews();
            }

            hideLoading();


            if (myExamPageData != null) {

                if (myExamPageData.getMyEbookCount() == 0 && myExamPageData.getMyMocktestCount() == 0 && myExamPageData.getMyQbCount() == 0) {
                    // ZERO DATA LAYOUT
                    zeroDataLayout(zeroDataPlanLyt);

                } else {
                    zeroDataPlanLyt.setVisibility(View.GONE);
                    mProgressCard.setVisibility(View.VISIBLE);
                    mTxtPrgCardExamName.setVisibility(View.VISIBLE);
                    // A type gets a count row when the user has products of it, and an explore row
                    // inviting a first try when the count is 0.
                    if (myExamPageData.getMyMocktestCount() == 0) {
                        // EXPLORE DATA
                        myStudyPlanExploreData(MockTestCountLyt);
                    } else {
                        // STUDY PLAN LAYOUT
                        drawMyStudyPlanLayout(MockTestCountLyt);
                    }
                    if (myExamPageData.getMyQbCount() == 0) {
                        // EXPLORE DATA
                        myStudyPlanExploreData(QBCountLyt);
                    } else {
                        // STUDY PLAN LAYOUT
                        drawMyStudyPlanLayout(QBCountLyt);
                    }
                    if (myExamPageData.getMyEbookCount() == 0) {
                        // EXPLORE DATA
                        myStudyPlanExploreData(EbookCountLyt);
                    } else {
                        // STUDY PLAN LAYOUT
                        drawMyStudyPlanLayout(EbookCountLyt);

                    }

                }

                // Logged-out and guest users get the study plan heading with the exam name here.
                // The performance events set the heading again when they arrive.
                if (!AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()) || AccountCommon.IsGuestLogin(IxsaNoApp.getCustomAppContext())) {
                    mTxtPrgCardExamName.setText(Html.fromHtml(myExamPageData.getSelectedExam() + " " + mContext.getString(R.string.my_study_plan)));
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows the progress card when progressDataExams has an entry under the selected exam's id as
     * text, e.g. "12" for exam 12. Otherwise it hides the progress area and shows the study plan
     * heading.
     */
    private void drawPerformanceCard() throws Exception {
        try {

            if (progressDataExams != null && progressDataExams.size() > 0) {
                PerformanceProgressItems obj = progressDataExams.get(String.valueOf(myExamPageData.getSelectedExamId()));
                if (obj != null) {
                    // Progress Card
                    pBPerformanceLoad.setEnabled(false);
                    pBPerformanceLoad.setVisibility(View.GONE);
                    mLLProgressData.setVisibility(View.VISIBLE);
                    setDataToProgressCard(obj);
                } else {
                    mLLProgressData.setVisibility(View.GONE);
                    pBPerformanceLoad.setEnabled(false);
                    pBPerformanceLoad.setVisibility(View.GONE);
                    mTxtPrgCardExamName.setText(Html.fromHtml(myExamPageData.getSelectedExam() + " " + mContext.getString(R.string.my_study_plan)));
                }
            } else {
                mLLProgressData.setVisibility(View.GONE);
                pBPerformanceLoad.setEnabled(false);
                pBPerformanceLoad.setVisibility(View.GONE);
                mTxtViewDetails.setVisibility(View.GONE);

                if (myExamPageData != null) {
                    mTxtPrgCardExamName.setText(Html.fromHtml(myExamPageData.getSelectedExam() + " " + mContext.getString(R.string.my_study_plan)));
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Fills upcomingExamCardLyt with at most one upcoming exam card for the selected exam. When
     * the user is logged in and has exam instances matching upcoming exams, the highest-priority
     * match is shown. Otherwise every upcoming exam of the selected exam is tried in priority
     * order until one card is visible. A date string that fails to parse ends the method through
     * the ParseException catch.
     */
    public void drawUpcomingExamCard() throws Exception {


        try {

            // Clearing the container also hides it; it is shown again only when a card passes the
            // visibility checks below.
            if (upcomingExamCardLyt != null && upcomingExamCardLyt.getChildCount() > 0) {
                upcomingExamCardLyt.removeAllViews();
                upcomingExamCardLyt.setVisibility(View.GONE);
            }

            Map<String, UpcomingExamItems> upcomingExamItemsLinkedHashMap;
            LinkedHashMap<String, UpcomingExamItems> tempNoSMap = new LinkedHashMap<>();

            upcomingExamItemsLinkedHashMap = UpcomingExamCommon.getUpcomingExamBySelectedExam(UpcomingExamsList.getInstance(), myExamPageData.getSelectedExamId());

            // When the selected exam has no upcoming exams, the section stays as cleared above and
            // only a log line is written.
            if (upcomingExamItemsLinkedHashMap != null && upcomingExamItemsLinkedHashMap.size() > 0) {

                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Inflating with a non-null root attaches the layout to upcomingExamCardLyt and
                // returns that root. So upcomingExamCardView is the container itself: its
                // findViewById searches the new card, and hiding it hides the whole section.
                View upcomingExamCardView = layoutInflater.inflate(R.layout.home_page_upcoming_exam_card, upcomingExamCardLyt);

                // This pattern must match both the string returned by
                // DateTimeHelper.getCurrentDateTime and the exam start date strings, because both
                // are parsed with it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String currentDateTime = DateTimeHelper.getCurrentDateTime();

                Date currentDate = sdf.parse(currentDateTime);
                Date todayExamDates;
                int exId = 0;
                int dateTypeid = 0;
                boolean isVisible = true;

                List<FullScheduleData> fullScheduleList;

                UserData customerData = new UserData();
                customerData = UserProfileData.getInstance().getUserData();

                // Without user data or exam instances, tempNoSMap stays empty and the else branch
                // below tries every upcoming exam of the selected exam.
                if (customerData != null) {

                    // Customer Exam List
                    Map<String, ExamInstanceData> customerExamList = customerData.getExamInstanceData();

                    if (customerExamList != null) {

                        // UpComingExamCard List
                        for (String upcomingExamId : upcomingExamItemsLinkedHashMap.keySet()) {

                            // Only upcoming exams the customer has an exam instance for are
                            // copied into tempNoSMap.
                            if (customerExamList.containsKey(upcomingExamId))
                                tempNoSMap.put(upcomingExamId, upcomingExamItemsLinkedHashMap.get(upcomingExamId));
                        }
                        // Sort by Given Priority
                        LinkedHashMap<String, UpcomingExamItems> tempSortedMap = UpcomingExamCommon.sortUpcomingExamHomePage(tempNoSMap);

                        // An empty sort result leaves the filtered map unsorted.
                        if (tempSortedMap != null && tempSortedMap.size() > 0) {
                            tempNoSMap = tempSortedMap;
                        }
                    }
                }

                if (tempNoSMap != null && tempNoSMap.size() > 0 && AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {

                    // Only the first entry, the highest priority after sorting, is considered in
                    // this branch.
                    String item = (String) tempNoSMap.keySet().toArray()[0];

                    // The exam's date-type keys are visited in their text order.
                    SortedSet<String> keys = new TreeSet<>(tempNoSMap.get(item).getImportantDates().keySet());
                    String key = "";
                    boolean flag = true;
                    fullScheduleList = new ArrayList<>();

                    for (String key1 : keys) {
                        FullScheduleData schedule = new FullScheduleData();
                        String value = tempNoSMap.get(item).getImportantDates().get(key1).getStartDateType();
                        // Dates without a start value are skipped and add nothing to the schedule.
                        if (value == null || value.isEmpty()) {
                            continue;
                        } else {
                            todayExamDates = sdf.parse(value);
                            // A date counts as past when now is at or after it. Trace for key "1"
                            // past and keys "2" and "3" upcoming: "1" sets key 1; "2", the first
                            // upcoming date, sets key 2 and dateTypeid 2; "3" changes nothing, so
                            // the card shows date type 2. A later past key numbered higher than
                            // dateTypeid would take over again.
                            if (currentDate.compareTo(todayExamDates) >= 0) {
                                // Past date: keep the latest date type
                                int currentInt = Integer.valueOf(key1);
                                schedule.setDateActive(false);
                                schedule.setDateTypeId(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeId());
                                schedule.setDateString(DateTimeHelper.dateFormatter(tempNoSMap.get(item).getImportantDates().get(key1).getStartDateType(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                schedule.setDateTypeName(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeName());
                                fullScheduleList.add(schedule);
                                // A past entry with date type id 5 keeps the section from being
                                // made visible.
                                if (schedule.getDateTypeId() == 5) {
                                    isVisible = false;
                                }
                                if (currentInt > dateTypeid) {
                                    key = key1;
                                    dateTypeid = currentInt;
                                    exId = Integer.valueOf(tempNoSMap.get(item).getExamInstanceId());
                                    currentDateTime = value;
                                }
                            } else {
                                schedule.setDateActive(true);
                                schedule.setDateTypeId(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeId());
                                schedule.setDateString(DateTimeHelper.dateFormatter(tempNoSMap.get(item).getImportantDates().get(key1).getStartDateType(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                schedule.setDateTypeName(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeName());
                                fullScheduleList.add(schedule);
                                // The schedule is re-sorted by FullScheduleData's natural order
                                // after each upcoming entry is added.
                                fullScheduleList = sortAscending(fullScheduleList);
                                // first upcoming date
                                if (flag) {
                                    dateTypeid = Integer.valueOf(key1);
                                    exId = Integer.valueOf(tempNoSMap.get(item).getExamInstanceId());
                                    flag = false;
                                    key = key1;
                                    currentDateTime = value;
                                }

                            }

                        }
                    }
                    // exId stays 0 when no dated entry was found or when the instance id is 0; in
                    // that case the section is hidden.
                    if (exId != 0) {
                        ((TextView) upcomingExamCardView.findViewById(R.id.card_upcoming_exam_name)).setText(tempNoSMap.get(item).getExamInstanceName());

                        // An empty key means no date was picked, so the date type label is hidden
                        // instead of being looked up.
                        if (key != "") {
                            ((TextView) upcomingExamCardView.findViewById(R.id.upcoming_exam_date_name)).setText(tempNoSMap.get(item).getImportantDates().get(key).getExamDateTypeName());
                        } else {
                            ((TextView) upcomingExamCardView.findViewById(R.id.upcoming_exam_date_name)).setVisibility(View.INVISIBLE);
                        }

                        ((TextView) upcomingExamCardView.findViewById(R.id.txt_viewall)).setText(mContext.getString(R.string.view_all));

                        ((TextView) upcomingExamCardView.findViewById(R.id.card_time_aits)).setText(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(currentDateTime), "dd"));
                        ((TextView) upcomingExamCardView.findViewById(R.id.card_time_aits_month)).setText(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(currentDateTime), "MMM"));

                        // The day and month above come from currentDateTime, which by now holds
                        // the chosen date string rather than the current time.
                        LinearLayout linear = (LinearLayout) upcomingExamCardView.findViewById(R.id.linear_layout_circle_view_home);

                        // Adds three circle buttons (full schedule, study material, exam info),
                        // each built by addInCircleViews from the same schedule list.
                        for (int i = 0; i < 3; i++) {
                            addInCircleViews(linear, layoutInflater, i, String.valueOf(tempNoSMap.get(item).getExamInstanceId()), fullScheduleList, tempNoSMap);
                        }

                        // The section is made visible only when no past date of type 5 was seen;
                        // the click listener below is attached either way.
                        if (isVisible) {
                            upcomingExamCardLyt.setVisibility(View.VISIBLE);
                        }

                        upcomingExamCardView.findViewById(R.id.upcomingExamCard).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(mContext, UpcomingExamActivity.class);
                                // Pager index 0 opens the upcoming exam screen on its first page;
                                // the fallback branch below uses 1.
                                intent.putExtra("pager_index", 0);
                                mContext.startActivity(intent);
                                AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                                analyticsEventsData.setAnalytics(true);
                                Map<String, String> valueAnalyticsMap = new HashMap<>();
                                valueAnalyticsMap.put("category_id", AnalyticsConstants.MY_EXAM);
                                valueAnalyticsMap.put("action_id", "My Upcoming Exam");
                                valueAnalyticsMap.put("label_id", "See All");
                                analyticsEventsData.setValueAnalyticsMap(valueAnalyticsMap);

                                new AnalyticsCustomEventThread(analyticsEventsData).start();
                            }
                        });


                    } else {
                        // Hides the card and the section together, since they are the same view.
                        upcomingExamCardView.setVisibility(View.GONE);
                        upcomingExamCardLyt.setVisibility(View.GONE);
                    }

                } else {

                    // Sort UpComing Exam Card
                    LinkedHashMap<String, UpcomingExamItems> tempSortedMap = UpcomingExamCommon.sortUpcomingExamHomePage(upcomingExamItemsLinkedHashMap);

                    // An empty sort result keeps the upcoming exams map as it was received.
                    if (tempSortedMap != null && tempSortedMap.size() > 0) {
                        tempNoSMap = tempSortedMap;
                    }

                    if (tempNoSMap != null && tempNoSMap.size() > 0) {
                        // try the next exam until one card is shown
                        boolean moveToNextCard = true;
                        // Exams are tried in sorted priority order until one produces a visible
                        // card. Every attempt writes into the same inflated card, so the texts of
                        // the last exam tried are the ones that remain. isVisible, exId and
                        // dateTypeid are reset for each exam, but currentDateTime carries over
                        // from the previous exam.
                        for (int m = 0; m < tempNoSMap.size(); m++) {
                            if (moveToNextCard) {
                                String item = (String) tempNoSMap.keySet().toArray()[m];

                                SortedSet<String> keys = new TreeSet<>(tempNoSMap.get(item).getImportantDates().keySet());
                                boolean flag = true;
                                fullScheduleList = new ArrayList<>();
                                String key = "";
                                isVisible = true;
                                exId = 0;
                                // Per-exam state is reset here, so one exam's dates do not decide
                                // the next exam's visibility.
                                dateTypeid = 0;

                                for (String key1 : keys) {
                                    FullScheduleData schedule = new FullScheduleData();
                                    String value = tempNoSMap.get(item).getImportantDates().get(key1).getStartDateType();
                                    if (value == null || value.isEmpty()) {
                                        continue;
                                    } else {
                                        todayExamDates = sdf.parse(value);
                                        // Same past and upcoming rules as in the logged-in branch
                                        // above, applied to the m-th exam.
                                        if (currentDate.compareTo(todayExamDates) >= 0) {
                                            // Past date: keep the latest date type
                                            schedule.setDateActive(false);
                                            schedule.setDateTypeId(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeId());
                                            schedule.setDateString(DateTimeHelper.dateFormatter(tempNoSMap.get(item).getImportantDates().get(key1).getStartDateType(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                            schedule.setDateTypeName(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeName());
                                            fullScheduleList.add(schedule);
                                            if (schedule.getDateTypeId() == 5) {
                                                isVisible = false;
                                            }
                                            int currentInt = Integer.valueOf(key1);
                                            if (currentInt > dateTypeid) {
                                                key = key1;
                                                dateTypeid = currentInt;
                                                exId = Integer.valueOf(tempNoSMap.get(item).getExamInstanceId());
                                                currentDateTime = value;
                                            }
                                        } else {
                                            schedule.setDateActive(true);
                                            schedule.setDateTypeId(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeId());
                                            schedule.setDateString(DateTimeHelper.dateFormatter(tempNoSMap.get(item).getImportantDates().get(key1).getStartDateType(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
                                            schedule.setDateTypeName(tempNoSMap.get(item).getImportantDates().get(key1).getExamDateTypeName());
                                            fullScheduleList.add(schedule);
                                            fullScheduleList = sortAscending(fullScheduleList);
                                            // first upcoming date
                                            if (flag) {
                                                dateTypeid = Integer.valueOf(key1);
                                                exId = Integer.valueOf(tempNoSMap.get(item).getExamInstanceId());
                                                flag = false;
                                                key = key1;
                                                currentDateTime = value;
                                            }
                                        }
                                    }
                                }

                                if (exId != 0) {
                                    ((TextView) upcomingExamCardView.findViewById(R.id.card_upcoming_exam_name)).setText(tempNoSMap.get(item).getExamInstanceName());
                                    ((TextView) upcomingExamCardView.findViewById(R.id.txt_viewall)).setText(mContext.getString(R.string.view_all));
                                    if (key != "") {
                                        ((TextView) upcomingExamCardView.findViewById(R.id.upcoming_exam_date_name)).setText(tempNoSMap.get(item).getImportantDates().get(key).getExamDateTypeName());
                                    } else {
                                        ((TextView) upcomingExamCardView.findViewById(R.id.upcoming_exam_date_name)).setVisibility(View.INVISIBLE);
                                    }

                                    ((TextView) upcomingExamCardView.findViewById(R.id.card_time_aits)).setText(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(currentDateTime), "dd"));
                                    ((TextView) upcomingExamCardView.findViewById(R.id.card_time_aits_month)).setText(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(currentDateTime), "MMM"));

                                    LinearLayout linear = (LinearLayout) upcomingExamCardView.findViewById(R.id.linear_layout_circle_view_home);

                                    // A visible exam gets its circle buttons and ends the search.
                                    // An exam with a past type-5 date sets moveToNextCard, so the
                                    // next exam overwrites the card texts.
                                    if (isVisible) {
                                        upcomingExamCardLyt.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < 3; i++) {
                                            addInCircleViews(linear, layoutInflater, i, String.valueOf(tempNoSMap.get(item).getExamInstanceId()), fullScheduleList, tempNoSMap);
                                        }
                                        moveToNextCard = false;
                                    } else {
                                        moveToNextCard = true;
                                    }

                                    upcomingExamCardView.findViewById(R.id.upcomingExamCard).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, UpcomingExamActivity.class);
                                            // Pager index 1 here, against 0 in the
                                            // matched-instance branch.
                                            intent.putExtra("pager_index", 1);
                                            mContext.startActivity(intent);
                                            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                                            analyticsEventsData.setAnalytics(true);
                                            Map<String, String> valueAnalyticsMap = new HashMap<>();
                                            valueAnalyticsMap.put("category_id", AnalyticsConstants.MY_EXAM);
                                            valueAnalyticsMap.put("action_id", "All Upcoming Exam");
                                            valueAnalyticsMap.put("label_id", "See All");
                                            analyticsEventsData.setValueAnalyticsMap(valueAnalyticsMap);

                                            new AnalyticsCustomEventThread(analyticsEventsData).start();


                                        }
                                    });

                                } else {
                                    // An exam with no usable date hides the section.
                                    // moveToNextCard is still true, so the next exam is tried.
                                    upcomingExamCardView.setVisibility(View.GONE);
                                    upcomingExamCardLyt.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            } else {
                DebugHandler.Log("No upcoming exam found in home");
            }

        } catch (ParseException e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Sorts the list in place by its elements' natural order and returns the same list, so the
     * elements must be Comparable.
     */
    public List sortAscending(List items) {
        Collections.sort(items);
        return items;
    }


    /**
     * Draws one card per rowItemAits entry, in list order. Each card shows the test name, the day
     * and month of the test date, a time text and a status button, and a tap calls openLiveTest
     * with the card's position. Afterwards the product ids of the listed and attempted tests are
     * saved as comma-terminated strings.
     */
    private void drawAitsCards() throws Exception {
        try {


            if (aitsDataLyt != null && aitsDataLyt.getChildCount() > 0) {
                aitsDataLyt.removeAllViews();
            }

            String tempStringRegistered = "";
            String tempStringAttempted = "";

            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);


            for (int i = 0; i < rowItemAits.size(); i++) {
                // With a null root, the inflated card is returned detached, ready for addView
                // below.
                final View aitsCardView1 = layoutInflater.inflate(R.layout.aits_home_card, null);

                final AllIndiaTestInfo item = rowItemAits.get(i);
                final StudentAITSData studentAITSData = StudentAITSData.GetStudentAITSData(mContext, item.getProductId());

                // A registered student sees their own start time; everyone else sees the series'
                // first attempt time.
                String testDateTime = item.getFirstAttemptDateTime();
                if (studentAITSData.isRegistered()) {
                    testDateTime = studentAITSData.getTestStartTime();
                }

                ((TextView) aitsCardView1.findViewById(R.id.cardQuestionAITS)).setText(item.getTestName());
                ((TextView) aitsCardView1.findViewById(R.id.card_time_aits_month)).setText(Html.fromHtml(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(testDateTime), "MMM")));
                ((TextView) aitsCardView1.findViewById(R.id.card_time_aits)).setText(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(testDateTime), "dd"));
                ((TextView) aitsCardView1.findViewById(R.id.card_aits_timer)).setText(DateTimeHelper.DisplayDateTimeCardViewFuture(mContext, testDateTime));

                CardView cardItem = (CardView) aitsCardView1.findViewById(R.id.homepageAITSListItemCardView);
                TextView btnTextTimer = (TextView) aitsCardView1.findViewById(R.id.card_read_now);

                String testDateTime1 = item.getTestLaunchDate();
                long currentTimestamp = DateTimeHelper.getCurrentTimeMilliSeconds();
                long testLaunchTimeStamp = DateTimeHelper.getMilliSecondsFromDateTime(testDateTime1);
                long testResultTimeStamp = DateTimeHelper.getMilliSecondsFromDateTime(item.getResultDate());

                // Same cutoff as in aitsDataLoad, but using the last attempt slot: the test counts
                // as inactive one hour (3,600,000 ms) after the launch date plus that slot.
                if (currentTimestamp > testLaunchTimeStamp + DateTimeHelper.getMilliSecondsFormAMPM(item.getLastAttemptTimeSlot()) + 60 * 60 * 1000) { //if test is not active
                    if (rowItemAits.get(i).isRegistered()) {
                        if (rowItemAits.get(i).getCurrentStage() == AllIndiaTestStages.ResultDeclared) { // if Test Not Active and Result declared
                            btnTextTimer.setText(mContext.getString(R.string.see_result)); // see result
                        } else if (testResultTimeStamp < currentTimestamp && item.isAttempted()) { // if result date has passed and test is attempted
                            btnTextTimer.setText(mContext.getString(R.string.see_result)); // see result
                        } else if (!item.isAttempted() && !item.isResultDownloaded()) {
                            btnTextTimer.setText(mContext.getString(R.string.closed)); // Closed
                        } else {
                            btnTextTimer.setText(mContext.getString(R.string.result_pending)); // Result pending
                        }
                    } else {
                        // An unregistered, inactive test hides its inner card, although its view
                        // is still added to the layout below.
                        cardItem.setVisibility(View.GONE);
                    }
                    ((TextView) aitsCardView1.findViewById(R.id.card_aits_timer)).setVisibility(View.GONE);
                } else { // if test is active

                    // For an active test the button moves through download, attempt, see result,
                    // closed and result pending as the student's flags change; before the start
                    // time it reads yet to start.
                    if (rowItemAits.get(i).isRegistered()) { // if registered

                        if (DateTimeHelper.GetTimeDifferenceNegative(testDateTime) < 0) {
                            // TEST STARTED

                            if (!rowItemAits.get(i).isDownloaded()) {   // if test is not downloaded
                                btnTextTimer.setText(mContext.getString(R.string.download_now)); // download Now
                            } else if (!rowItemAits.get(i).isAttempted()) { // test is downloaded but not attempted
                                btnTextTimer.setText(mContext.getString(R.string.attempt)); // attempt
                            } else if (testResultTimeStamp < currentTimestamp && item.isAttempted()) { // if result date has passed and test is attempted
                                btnTextTimer.setText(mContext.getString(R.string.see_result)); // see result
                            }
                            else if (!item.isAttempted() && !item.isResultDownloaded()) {
                                btnTextTimer.setText(mContext.getString(R.string.closed)); // Closed
                            } else { // test is attempted
                                btnTextTimer.setText(mContext.getString(R.string.result_pending)); // Result pending
                            }
                        } else {
                            btnTextTimer.setText(mContext.getString(R.string.yet_to_start));
                        }

                    } else {
                        btnTextTimer.setText(mContext.getString(R.string.register_now));
                    }
                }

                // Copies the loop index for the click listener, because i itself is not
                // effectively final.
                final int j = i;

                cardItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openLiveTest(j, studentAITSData);
                    }
                });
                aitsDataLyt.addView(aitsCardView1);
                try {
                    // Every listed card's product id is appended with a trailing comma, and
                    // attempted ones also go into the second string. For example, cards 101 and
                    // 102 with 102 attempted give "101,102," and "102,".
                    tempStringRegistered = tempStringRegistered + item.getProductId() + ",";
                    if (rowItemAits.get(i).isAttempted()) {
                        tempStringAttempted = tempStringAttempted + item.getProductId() + ",";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            aitsDataLyt.setVisibility(View.VISIBLE);
            // Both strings are saved through UserDataWrapper under the registered and attempted
            // keys after all cards are built.
            UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.AITS_REGISTERED, tempStringRegistered);
            UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.AITS_ATTEMPTED, tempStringAttempted);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Draws one card per recommendedProductDataMap entry, in the map's order, labelled by
     * category: 61 mock test, 63 ebook, 62 question bank; any other category gets no label text.
     * Both the card body and the subscribe button open ProductInfoActivity for the product and the
     * selected exam; only the body click sends analytics.
     */
    public void drawRecommendedProductCards() throws Exception {
        try {

            if (recommendedDataLyt != null && recommendedDataLyt.getChildCount() > 0) {
                recommendedDataLyt.removeAllViews();
            }
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View productCardView = null;
            ImageView storeProductImage;
            LinearLayout cardItemLl;

            CardView cardItem;
            int k = 0;
            for (final Map.Entry<String, ProductData> entry : recommendedProductDataMap.entrySet()) {

                productCardView = layoutInflater.inflate(R.layout.activity_home_recommend_prod_list_item, null);


                cardItem = (CardView) productCardView.findViewById(R.id.homepageListItemCardView);
                cardItemLl = (LinearLayout) productCardView.findViewById(R.id.card_item_ll);
                TextView subscribeTv = (TextView) productCardView.findViewById(R.id.subscribe_btn);
                TextView type = (TextView) productCardView.findViewById(R.id.card_type);

                TextView recommendedName = (TextView) productCardView.findViewById(R.id.card_product_name);
                TextView recommendedPublisher = (TextView) productCardView.findViewById(R.id.card_publisher_name);
                storeProductImage = (ImageView) productCardView.findViewById(R.id.card_product_image);

                switch (entry.getValue().getCategoryId()) {
                    case 61:
                        type.setText(Html.fromHtml(mContext.getString(R.string.recommended) + " " + mContext.getString(R.string.mock_tests)));
                        prodcutCategory = AnalyticsConstants.MOCK_TEST;
                        break;
                    case 63:
                        type.setText(Html.fromHtml(mContext.getString(R.string.recommended) + " " + mContext.getString(R.string.ebook)));
                        prodcutCategory = AnalyticsConstants.EBOOK;
                        break;
                    case 62:
                        type.setText(Html.fromHtml(mContext.getString(R.string.recommended) + " " + mContext.getString(R.string.question_bank)));
                        prodcutCategory = AnalyticsConstants.QUESTION_BANK;
                        break;
                    default:
                        break;

                }

                type.setVisibility(View.VISIBLE);
                recommendedName.setText(Html.fromHtml(entry.getValue().getName()));
                recommendedPublisher.setText(Html.fromHtml("By:" + entry.getValue().getManufacturerName()));

                cardItemLl.setId(productCardView.getId());
                subscribeTv.setId(productCardView.getId());

                // Picasso loads the product image asynchronously and shows the placeholder until
                // it arrives.
                Picasso.with(mContext).load((new ProductCommon().getProductImagePath(entry.getValue().getImage()))).placeholder(R.drawable.product_page_placeholder_with_text).into(storeProductImage);

                // The card's zero-based position, captured for the click listener.
                final int nextValue = k;
                cardItemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, ProductInfoActivity.class);
                        i.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());

                        //putting selected exam category id to ProductInfoActivity
                        i.putExtra("exam_category", myExamPageData.getSelectedExamId());
                        mContext.startActivity(i);
                        String category_type = "";
                        switch (entry.getValue().getCategoryId()) {
                            case 61:
                                category_type = AnalyticsConstants.MOCK_TEST;
                                break;
                            case 63:
                                category_type = AnalyticsConstants.EBOOK;
                                break;
                            case 62:
                                category_type = AnalyticsConstants.QUESTION_BANK;
                                break;
                            default:
                                break;

                        }
                        // The product click goes under the exam category name plus "-Study
                        // Material", with nextValue + 1 as the one-based position, so the first
                        // card reports 1.
                        AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN, entry.getValue().getName());
                        AnalyticsManager.sendProductClick(getContext(), ProductCommon.getExamCategoryName(getContext(), selectedExamCategoryId) + "-Study Material", entry.getValue().getProductId(), entry.getValue().getName(), entry.getValue().getManufacturerName(), category_type, entry.getValue().getMrp(), nextValue + 1, AnalyticsConstants.MY_EXAM);
                    }
                });


                subscribeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, ProductInfoActivity.class);
                        i.putExtra("calling_activity", this.getClass().getName());
                        i.putExtra(IntentConstants.PRODUCT_ID, entry.getValue().getProductId());

                        //putting selected exam category id to ProductInfoActivity
                        i.putExtra("exam_category", myExamPageData.getSelectedExamId());

                        mContext.startActivity(i);

                    }
                });

                recommendedDataLyt.addView(productCardView);
                k++;

            }
            recommendedDataLyt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Draws one card per recorded activity, in list order. Activity type "1" reads as an ebook
     * read, "2" and "3" as attempts, "5" as a subscribe-or-try and "4" as a subscription; any
     * other type leaves the text empty. Taps route by the same type to the ebook, question bank or
     * mock test opener.
     */
    private void drawMyActivityPlans() throws Exception {
        try {
            if (myActivityLyt != null && myActivityLyt.getChildCount() > 0) {
                myActivityLyt.removeAllViews();
            }
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);


            for (int i = 0; i < rowItemMyActivity.size(); i++) {
                final View myActivityView1 = layoutInflater.inflate(R.layout.my_activities_list_item, null);

                CardView cardItem = (CardView) myActivityView1.findViewById(R.id.homepageMyActivitiesListItemCardView);
                TextView cardTypeMyActivity = (TextView) myActivityView1.findViewById(R.id.card_type_activity);
                TextView cardTimeMyActivity = (TextView) myActivityView1.findViewById(R.id.card_time_activity);
                TextView cardQuestionMyActivity = (TextView) myActivityView1.findViewById(R.id.cardQuestionActivity);

                if (rowItemMyActivity.get(i).getActivity_type().equalsIgnoreCase("1")) {

                    cardQuestionMyActivity.setText(Html.fromHtml(mContext.getString(R.string.my_activity_read_ebook) + " " + rowItemMyActivity.get(i).getProduct_name()));
                } else if (rowItemMyActivity.get(i).getActivity_type().equalsIgnoreCase("2")) {

                    cardQuestionMyActivity.setText(Html.fromHtml(mContext.getString(R.string.my_activity_attempt) + " " + rowItemMyActivity.get(i).getProduct_name()));
                } else if (rowItemMyActivity.get(i).getActivity_type().equalsIgnoreCase("3")) {

                    cardQuestionMyActivity.setText(Html.fromHtml(mContext.getString(R.string.my_activity_attempt) + " " + rowItemMyActivity.get(i).getProduct_name()));
                } else if (rowItemMyActivity.get(i).getActivity_type().equalsIgnoreCase("5")) {

                    cardQuestionMyActivity.setText(Html.fromHtml(mContext.getString(R.string.my_activity_subscribe_try) + " " + rowItemMyActivity.get(i).getProduct_name()));
                } else if (rowItemMyActivity.get(i).getActivity_type().equalsIgnoreCase("4")) {

                    cardQuestionMyActivity.setText(Html.fromHtml(mContext.getString(R.string.my_activity_subscribed_to) + " " + rowItemMyActivity.get(i).getProduct_name()));
                }
                long currentTimestamp = System.currentTimeMillis();

                String itemTimerTimeStamp = rowItemMyActivity.get(i).getTime_stamp();
                // The stored time stamp must be milliseconds written as decimal text. A value that
                // Long.parseLong rejects ends the loop through the outer catch, so later cards are
                // not drawn and the section is not made visible.
                cardTimeMyActivity.setText((DateTimeHelper.getRelativeTimeSpanString(mContext, Long.parseLong(itemTimerTimeStamp), currentTimestamp)));


                final int j = i;

                cardItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {

                        if (rowItemMyActivity.get(j).getActivity_type().equalsIgnoreCase("1")) {

                            openEbook(j);
                        } else if (rowItemMyActivity.get(j).getActivity_type().equalsIgnoreCase("2")) {

                            openQBank(j);
                        } else if (rowItemMyActivity.get(j).getActivity_type().equalsIgnoreCase("3")) {

                            openMockTest(j);
                        } else if (rowItemMyActivity.get(j).getActivity_type().equalsIgnoreCase("5")) {
                            // For subscription activities the product category type picks the
                            // screen: 7 opens a mock test, 6 a question bank, anything else an
                            // ebook.
                            if (rowItemMyActivity.get(j).getProduct_category_type() == 7) {

                                openMockTest(j);
                            } else if (rowItemMyActivity.get(j).getProduct_category_type() == 6) {

                                openQBank(j);
                            } else openEbook(j);

                        } else if (rowItemMyActivity.get(j).getActivity_type().equalsIgnoreCase("4")) {
                            if (rowItemMyActivity.get(j).getProduct_category_type() == 7) {

                                openMockTest(j);
                            } else if (rowItemMyActivity.get(j).getProduct_category_type() == 6) {

                                openQBank(j);
                            } else openEbook(j);

                        }

                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }
                });
                myActivityLyt.addView(myActivityView1);

            }
            myActivityLyt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Chooses the screen for a tapped live test card. If neither the card nor the student data
     * shows a registration, registration opens. Otherwise the stage is refreshed and the first
     * matching rule wins: result pending or later with an attempt opens the result timer; result
     * declared opens performance; result pending or earlier without an attempt opens the time slot
     * timer. The product id is added to whichever intent was made.
     */
    public void openLiveTest(int position, StudentAITSData studentAITSData) {
        try {
            Intent intent = null;
            if (!rowItemAits.get(position).isRegistered() && !studentAITSData.isRegistered()) {
                intent = new Intent(mContext, RegistrationSubmitTestSeries.class);
                intent.putExtra("source_id", IntentConstants.SourceHome);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                rowItemAits.get(position).updateAitsStage();

                if (rowItemAits.get(position).getCurrentStage() >= AllIndiaTestStages.ResultPending && (studentAITSData.isTestAttempted() || rowItemAits.get(position).isAttempted())) {
                    intent = new Intent(mContext, ResultAITSTimer.class);
                    // Both result screens receive the mock test id, test type and live test id,
                    // plus flags marking a finished, non-sample live test.
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, rowItemAits.get(position).getMockTestId());
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, rowItemAits.get(position).getTestTypeId());
                    intent.putExtra(IntentConstants.LIVE_TEST_ID, rowItemAits.get(position).getAitsId());
                    intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                    intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                    intent.putExtra(IntentConstants.FINISHED,1);

                    // Clear back activities
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (rowItemAits.get(position).getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                    intent = new Intent(mContext, MockTestPerformanceActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, rowItemAits.get(position).getMockTestId());
                    intent.putExtra(IntentConstants.PRODUCT_ID, rowItemAits.get(position).getProductId());
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, rowItemAits.get(position).getTestTypeId());
                    intent.putExtra(IntentConstants.LIVE_TEST_ID, rowItemAits.get(position).getAitsId());
                    intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                    intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                    intent.putExtra(IntentConstants.FINISHED,1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (rowItemAits.get(position).getCurrentStage() <= AllIndiaTestStages.ResultPending && !studentAITSData.isTestAttempted()) {
                    intent = new Intent(mContext, AITSTimeSlotTimerActivity.class);
                }
            }
            if (intent != null) {
                intent.putExtra(IntentConstants.PRODUCT_ID, rowItemAits.get(position).getProductId());
            }
            // When no rule matched, intent is null and nothing opens; the exception that follows
            // is logged by the catch.
            mContext.startActivity(intent);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }




    /**
     * Opens the shallowest question bank screen that still needs a choice. It looks up tag groups,
     * then child groups and tags, and jumps straight to the question list whenever a level has no
     * entries or exactly one. For example, one tag group with no child groups and one tag opens
     * QBProductQueListActivity with that tag's bank and tag id. The open time is saved under the
     * product id before the screen starts.
     */
    public void openQBank(int position) {
        try {
            Intent intent;
            ArrayList<QBTagGroupNameRowItem> qbankTagGroupNameList = new ArrayList<QBTagGroupNameRowItem>();
            qbankTagGroupNameList = QuestionBankCommon.GetQuestionBankTagGroupNameList(mContext, rowItemMyActivity.get(position).getProduct_id());
            if (qbankTagGroupNameList != null && qbankTagGroupNameList.size() == 0) {
                qbankTagGroupNameList = new ArrayList<>();
                // GetQuestionBankTagGroupNameList1 is the second source, tried when the first tag
                // group lookup returns an empty list.
                qbankTagGroupNameList = QuestionBankCommon.GetQuestionBankTagGroupNameList1(mContext, rowItemMyActivity.get(position).getProduct_id());
                if (qbankTagGroupNameList != null && qbankTagGroupNameList.size() == 0) {
                    intent = new Intent(mContext, QBProductQueListActivity.class);
                    intent.putExtra(IntentConstants.QC_ID, rowItemMyActivity.get(position).getProduct_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (qbankTagGroupNameList.size() == 1) {
                    ArrayList<QBTagNameRowItem> qbankTagsList = new ArrayList<QBTagNameRowItem>();
                    qbankTagsList = QuestionBankCommon.GetQuestionBankTagsList(mContext, qbankTagGroupNameList.get(0).getQuestionBankId(), qbankTagGroupNameList.get(0).getTag_group_id());
                    if (qbankTagsList != null && qbankTagsList.size() == 0) {
                        intent = new Intent(mContext, QBProductQueListActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagGroupNameList.get(0).getQuestionBankId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (qbankTagsList.size() == 1) {
                        intent = new Intent(mContext, QBProductQueListActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagsList.get(0).getQuestionBankId());
                        intent.putExtra(IntentConstants.TAG_ID, qbankTagsList.get(0).getTag_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(mContext, QBankTagsNameActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagGroupNameList.get(0).getQuestionBankId());
                        intent.putExtra(IntentConstants.TAG_GROUP_ID, qbankTagGroupNameList.get(0).getTag_group_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                } else {
                    intent = new Intent(mContext, QBankTagGroupChildNameActivity.class);
                    intent.putExtra(IntentConstants.QC_ID, qbankTagGroupNameList.get(0).getQuestionBankId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else if (qbankTagGroupNameList.size() == 1) {
                ArrayList<QBTagGroupChildNameRowItem> qbankTagGroupChildNameList = new ArrayList<QBTagGroupChildNameRowItem>();
                qbankTagGroupChildNameList = QuestionBankCommon.GetQuestionBankTagGroupChildNameList(mContext, qbankTagGroupNameList.get(0).getQuestionBankId(), qbankTagGroupNameList.get(0).getTag_group_id());
                if (qbankTagGroupChildNameList != null && qbankTagGroupChildNameList.size() == 0) {
                    ArrayList<QBTagNameRowItem> qbankTagsList = new ArrayList<QBTagNameRowItem>();
                    qbankTagsList = QuestionBankCommon.GetQuestionBankTagsList(mContext, qbankTagGroupNameList.get(0).getQuestionBankId(), qbankTagGroupNameList.get(0).getTag_group_id());
                    if (qbankTagsList != null && qbankTagsList.size() == 0) {
                        intent = new Intent(mContext, QBProductQueListActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagGroupNameList.get(0).getQuestionBankId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (qbankTagsList.size() == 1) {
                        intent = new Intent(mContext, QBProductQueListActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagsList.get(0).getQuestionBankId());
                        intent.putExtra(IntentConstants.TAG_ID, qbankTagsList.get(0).getTag_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(mContext, QBankTagsNameActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagGroupNameList.get(0).getQuestionBankId());
                        intent.putExtra(IntentConstants.TAG_GROUP_ID, qbankTagGroupNameList.get(0).getTag_group_id());
                    }
                } else if (qbankTagGroupChildNameList.size() == 1) {
                    ArrayList<QBTagNameRowItem> qbankTagsList = new ArrayList<QBTagNameRowItem>();
                    qbankTagsList = QuestionBankCommon.GetQuestionBankTagsList(mContext, qbankTagGroupChildNameList.get(0).getQuestionBankId(), qbankTagGroupChildNameList.get(0).getTag_group_id());
                    if (qbankTagsList != null && qbankTagsList.size() == 0) {
                        intent = new Intent(mContext, QBProductQueListActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagGroupChildNameList.get(0).getQuestionBankId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else if (qbankTagsList.size() == 1) {
                        intent = new Intent(mContext, QBProductQueListActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagsList.get(0).getQuestionBankId());
                        intent.putExtra(IntentConstants.TAG_ID, qbankTagsList.get(0).getTag_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(mContext, QBankTagsNameActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbankTagGroupChildNameList.get(0).getQuestionBankId());
                        intent.putExtra(IntentConstants.TAG_GROUP_ID, qbankTagGroupChildNameList.get(0).getTag_group_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                } else {
                    intent = new Intent(mContext, QBankTagGroupChildNameActivity.class);
                    intent.putExtra(IntentConstants.QC_ID, qbankTagGroupNameList.get(0).getQuestionBankId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } else {
                intent = new Intent(mContext, QBankTagGroupNameListActivity.class);
                intent.putExtra(IntentConstants.QC_ID, rowItemMyActivity.get(position).getProduct_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // Saved per product id with the current time in milliseconds; commit writes it
            // synchronously before the new screen starts.
            editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_QBANK_STORE + "_" + rowItemMyActivity.get(position).getProduct_id(), System.currentTimeMillis());
            editor.commit();
            mContext.startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.MY_ACTIVITY_OPEN, AnalyticsConstants.QUESTION_BANK);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens the reader for an ebook activity. Product category types 1, 2 and 3 are handled:
     * chapter data opens the chapter list; otherwise a Hindi-language type 1 book opens the EPUB
     * reader, and every other book opens the PDF reader. Other types show ShowForUpdate's prompt
     * instead of a reader.
     */
    public void openEbook(int position) {
        try {
            Intent intent = null;
            if (rowItemMyActivity.get(position).getProduct_category_type() == 2 || rowItemMyActivity.get(position).getProduct_category_type() == 1 || rowItemMyActivity.get(position).getProduct_category_type() == 3) {
                // The activity's product id is treated as an ebook id here and mapped to the store
                // product id. That product id then gives the language, and the ebook id used for
                // the chapter lookup.
                int productId = EBookCommon.GetProductIdFromEbookId(mContext, rowItemMyActivity.get(position).getProduct_id());
                int langId = 0;

                // If the product info lookup fails, langId stays 0 and the book opens with that
                // language id.
                try {
                    ProductInfo productInfo = ProductInfo.getProductInfo(mContext, productId);
                    langId = productInfo.getLanguageId();
                } catch (OTException e) {
                    DebugHandler.LogException(e);
                }
                int ebookId = EBookCommon.GetEbokIdFromProductId(mContext, productId);
                List ebookEPubChapters = EBookCommon.GetEbookChaptersData(mContext, ebookId);
                if (ebookEPubChapters != null && !ebookEPubChapters.isEmpty()) {
                    intent = new Intent(mContext, EbookChaptersActivity.class);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.putExtra("list", (ArrayList) ebookEPubChapters);
                    intent.putExtra(IntentConstants.EBOOK_ID, ebookId);
                    intent.putExtra(IntentConstants.EBOOK, rowItemMyActivity.get(position).getProduct_name());
                    intent.putExtra(IntentConstants.LANG_ID, langId);
                    intent.putExtra(IntentConstants.EBOOK_TYPE, rowItemMyActivity.get(position).getProduct_category_type());
                } else { // OPEN PDFS / FLIPBOOK
                    if (langId == HindiLangConstants.LANG_ID && rowItemMyActivity.get(position).getProduct_category_type() == 1) {
                        intent = new Intent(mContext, MainActivity.class);
                    } else {
                        intent = new Intent(mContext, MuPDFActivity.class);
                    }
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra(IntentConstants.OpenFromHomePageNotification, true);
                    intent.putExtra(IntentConstants.EBOOK_ID, rowItemMyActivity.get(position).getProduct_id());
                    intent.putExtra(IntentConstants.LANG_ID, langId);
                    intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(mContext));
                    intent.putExtra("sample", false);
                    intent.putExtra("product_name", rowItemMyActivity.get(position).getProduct_name());
                    // The file path is the ebook directory followed by the book's stored relative
                    // path.
                    intent.putExtra("ebook_name", FileManager.GetEbookDir(mContext, false) + EBookCommon.GetEbookStoragePath(mContext, rowItemMyActivity.get(position).getProduct_id(), false));
                }

                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.MY_ACTIVITY_OPEN, AnalyticsConstants.EBOOK);
            } else {
                ShowForUpdate instance = new ShowForUpdate(mContext);
                instance.DisplayUpdate();
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Records the open time per product id, then opens the mock test list, passing the product id
     * both as the product id and as the download id.
     */
    public void openMockTest(int position) {
        try {
            editor.putLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST + "_" + rowItemMyActivity.get(position).getProduct_id(), System.currentTimeMillis());
            editor.commit();
            Intent intent = new Intent(mContext, MockTestLaunchListActivity.class);
            intent.putExtra(IntentConstants.PRODUCT_ID, rowItemMyActivity.get(position).getProduct_id());
            intent.putExtra("mock_test_name", rowItemMyActivity.get(position).getProduct_name());
            intent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, rowItemMyActivity.get(position).getProduct_id());
            mContext.startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.MY_ACTIVITY_OPEN, AnalyticsConstants.MOCK_TEST);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Adds one of three circle buttons to the row, chosen by i: 0 opens the full schedule, 1
     * searches study material by the exam instance name, 2 opens the exam info link. previousItem
     * is the key looked up in tempNoSMap to get the name and the link. A failure is logged per
     * button, so the other buttons are still added.
     */
    private void addInCircleViews(LinearLayout linear, LayoutInflater layoutInflater, int i, String previousItem, List<FullScheduleData> items, LinkedHashMap<String, UpcomingExamItems> tempNoSMap) {
        try {

            View circleViews = layoutInflater.inflate(R.layout.circle_view_upcoming_exam_home, null);

            ImageView circleImage = (ImageView) circleViews.findViewById(R.id.img_inside_circle);
            TextView circleTextView = (TextView) circleViews.findViewById(R.id.txt_circle);
            RelativeLayout circleTextL = (RelativeLayout) circleViews.findViewById(R.id.relative_circle_text);
            circleTextL.setGravity(Gravity.CENTER_HORIZONTAL);

            if (i == 0) {
                circleTextView.setText(mContext.getString(R.string.full_schedule));
                circleImage.setImageResource(R.drawable.full_schedule);
                circleTextL.setOnClickListener(new UpcomingExamClickListener(1, tempNoSMap.get(previousItem).getExamInstanceName(), items, ""));
            } else if (i == 1) {
                circleTextView.setText(mContext.getString(R.string.study_material_upcoming));
                circleImage.setImageResource(R.drawable.study_material);
                circleTextL.setOnClickListener(new UpcomingExamClickListener(2, tempNoSMap.get(previousItem).getExamInstanceName(), items, ""));
            } else if (i == 2) {
                circleTextView.setText(mContext.getString(R.string.see_exam_info));
                circleImage.setImageResource(R.drawable.exam_info);
                circleTextL.setOnClickListener(new UpcomingExamClickListener(3, tempNoSMap.get(previousItem).getExamInstanceName(), items, tempNoSMap.get(previousItem).getSeeExamInfo()));
            }

            // TableLayout.LayoutParams is a LinearLayout.LayoutParams, so the weight of 1 applies
            // inside the LinearLayout row and the three buttons share its spare width equally.
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f);
            layoutParams.setMargins(0, 1, 0, 1);
            circleViews.setLayoutParams(layoutParams);
            linear.addView(circleViews);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Shows the no-results text only when there are neither chosen exams nor activities. With
     * chosen exams, it hides loading and puts the exam name in the action bar. With no exams but
     * some activities, the views are left as they are.
     */
    public void initializeExamList() {
        try {

            if (customerExamList.isEmpty() == true && rowItemMyActivity.isEmpty()) {
                noResults.setText(mContext.getString(R.string.my_exam_no_results));
                noResults.setVisibility(View.VISIBLE);
            } else if (customerExamList.isEmpty() != true) {
                noResults.setVisibility(View.GONE);
                hideLoading();
                ((HomeActivity) getActivity()).examNameActionBar.setText(myExamPageData.getSelectedExam());
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Runs whenever the pager changes the tab's visibility, and records a My Exam screen view when
     * the tab becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                AnalyticsManager.AddTrackEvent(mContext, AnalyticsConstants.MY_EXAM);
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Shows the zero-data layout and hides the progress card only when all three counts are zero;
     * any other case leaves both as they are.
     */
    public void zeroDataLayout(LinearLayout zeroDataLyt) throws Exception {
        try {
            if (myExamPageData.getMyEbookCount() == 0 && myExamPageData.getMyMocktestCount() == 0 && myExamPageData.getMyQbCount() == 0) {
                zeroDataLyt.setVisibility(View.VISIBLE);
                mProgressCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows a dialog for picking mock tests, ebooks or question banks. Each choice carries its
     * "new" count from the last countTotalUpdates run when that count is above zero. A pick stores
     * the product type and analytics label in fields and hands over to handleOnClick; the cancel
     * and OK buttons are hidden, so an outside tap is the other way out.
     */
    public void openStorePage() {
        try {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);
            TextView dialogHeader = (TextView) dialog.findViewById(R.id.header_dialog);
            LinearLayout addLayout = (LinearLayout) dialog.findViewById(R.id.addLyt);
            TextView dialogCancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView dialogOkBtn = (TextView) dialog.findViewById(R.id.ok_btn);

            dialogHeader.setText(Html.fromHtml(getActivity().getString(R.string.select_product_type)));
            dialogCancelBtn.setText(Html.fromHtml(getActivity().getString(R.string.cancel)));
            dialogOkBtn.setText(Html.fromHtml(getActivity().getString(R.string.open_caps)));

            View view = null;

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            view = layoutInflater.inflate(R.layout.product_type_radio_group, null);

            RelativeLayout mockTestBtnLyt = (RelativeLayout) view.findViewById(R.id.mocktest_btn_lyt);
            RelativeLayout ebookBtnLyt = (RelativeLayout) view.findViewById(R.id.ebook_btn_lyt);
            RelativeLayout qbBtnLyt = (RelativeLayout) view.findViewById(R.id.qb_btn_lyt);
            TextView mockTestUpdateCount = (TextView) view.findViewById(R.id.mocktest_count);
            TextView ebookUpdateCount = (TextView) view.findViewById(R.id.ebook_count);
            TextView qbUpdateCount = (TextView) view.findViewById(R.id.qb_count);


            if (mock_test_update_count > 0) {
                mockTestUpdateCount.setVisibility(View.VISIBLE);
                // The label is the count followed by the localized "new" text, e.g. 3 and then
                // that text.
                mockTestUpdateCount.setText(mock_test_update_count + " " + getActivity().getString(R.string.new_text));
            } else {
                mockTestUpdateCount.setVisibility(View.GONE);
            }

            if (qb_update_count > 0) {
                qbUpdateCount.setVisibility(View.VISIBLE);
                qbUpdateCount.setText(qb_update_count + " " + getActivity().getString(R.string.new_text));
            } else {
                qbUpdateCount.setVisibility(View.GONE);
            }
            if (ebook_update_count > 0) {
                ebookUpdateCount.setVisibility(View.VISIBLE);
                ebookUpdateCount.setText(ebook_update_count + " " + getActivity().getString(R.string.new_text));
            } else {
                ebookUpdateCount.setVisibility(View.GONE);
            }


            mockTestBtnLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These fields carry the pick into handleOnClick, which reads productType and
                    // analytics after closing the dialog.
                    analytics = AnalyticsConstants.MOCK_TEST;
                    productType = 61;
                    handleOnClick(dialog);
                }
            });
            ebookBtnLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics = AnalyticsConstants.EBOOK;
                    productType = 63;
                    handleOnClick(dialog);
                }
            });
            qbBtnLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics = AnalyticsConstants.QUESTION_BANK;
                    productType = 62;
                    handleOnClick(dialog);
                }
            });


            view.setId(view.getId());

            addLayout.addView(view);

            dialogCancelBtn.setVisibility(View.GONE);
            dialogOkBtn.setVisibility(View.GONE);
            dialog.show();

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Closes the dialog, opens the store for the picked type and the selected exam, records the
     * choice in analytics, and resets that type's new product count for the exam.
     */
    public void handleOnClick(Dialog dialog) {
        try {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            intent.putExtra("product_type", productType);
            intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
            getActivity().startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_STORE, analytics);
            SyncAlarmCommon.resetNewProductCount(getActivity(), productType, myExamPageData.getSelectedExamId());
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Handles the three circle buttons of the upcoming exam card. The action type given by
     * addInCircleViews decides what a tap does.
     */
    class UpcomingExamClickListener implements View.OnClickListener {
        private final int actionType;
        private final String examName;
        private final List<FullScheduleData> fullScheduleDataList;
        private final String seeExamInfo;

        public UpcomingExamClickListener(int actionType, String examName, List<FullScheduleData> schedule, String seeExamInfo) {
            this.actionType = actionType;
            this.examName = examName;
            this.fullScheduleDataList = schedule;
            this.seeExamInfo = seeExamInfo;
        }

        @Override
        public void onClick(View v) {
            try {
                // Type 1 asks HomeActivity for the full schedule dialog, type 2 searches for the
                // exam name, and type 3 loads the exam info link in a web view.
                if (actionType == 1) {
                    ((HomeActivity) mContext).showDialogueForFullScreen(fullScheduleDataList);
                } else if (actionType == 2) {
                    Intent i = new Intent(mContext, SearchResultActivity.class);
                    i.putExtra(IntentConstants.SEARCH_QUERY, examName);
                    i.putExtra("search_location", 51);
                    i.putExtra("search_category", 100);
                    mContext.startActivity(i);
                } else if (actionType == 3) {
                    Intent i = new Intent(mContext, CustomWebViewActivity.class);
                    i.putExtra(IntentConstants.LinkToLoad, seeExamInfo);
                    i.putExtra("from_upcoming_exams", true);
                    mContext.startActivity(i);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Fills the progress card from one exam's progress item. Zero or negative completion shows the
     * zero-progress layout. Otherwise it sets the completion ring, the accuracy badge, the time
     * spent, the details link and the per-type completion lines. A null item shows the no-data
     * state.
     */
    private void setDataToProgressCard(PerformanceProgressItems obj) throws Exception {
        try {
            if (obj != null) {
                mTxtPrgCardExamName.setText(mContext.getString(R.string.progress_card).concat(" - ").concat(myExamPageData.getSelectedExam()));

                if (obj.getCmplt() <= 0) {
                    // Set Zero Progress Data
                    mLLZeroProgressData.setVisibility(View.VISIBLE);
                    mRLProgressLyt.setVisibility(View.GONE);
                    mTxtViewDetails.setVisibility(View.INVISIBLE);
                } else {
                    mLLZeroProgressData.setVisibility(View.GONE);
                    mRLProgressLyt.setVisibility(View.VISIBLE);

                    // Set progress bar
                    mCirPrgBar.setSubTitle(mContext.getString(R.string.completed));
                    // Completion above 100 is shown as 100%. The ring is red below 50, yellow from
                    // 50 to 69 and green from 70 upward, so 65 gives a yellow 65%.
                    if (obj.getCmplt() >= 100) {
                        mCirPrgBar.setTitle("100%");
                        mCirPrgBar.setProgress(100);
                    } else {
                        mCirPrgBar.setTitle(obj.getCmplt() + "%");
                        mCirPrgBar.setProgress(obj.getCmplt());
                    }

                    if (obj.getCmplt() < 50) {
                        mCirPrgBar.setProgressBarColor(ContextCompat.getColor(mContext, R.color.red_shade));
                    } else if (obj.getCmplt() >= 50 && obj.getCmplt() < 70) {
                        mCirPrgBar.setProgressBarColor(ContextCompat.getColor(mContext, R.color.yellow_shade));
                    } else {
                        mCirPrgBar.setProgressBarColor(ContextCompat.getColor(mContext, R.color.green_shade));
                    }


                    // Negative accuracy is raised to 0 before colouring. A value of 100 or more
                    // shows 100% and then falls into the green branch, which caps the text at 100.
                    // Examples: -5 shows a red 0%, 60 a yellow 60%, 135 a green 100%.
                    int accuracy = obj.getAcc();

                    if (accuracy >= 100) {
                        mTxtAccuracyPercent.setText("100%");
                    } else {
                        if (accuracy < 0) {
                            mTxtAccuracyPercent.setText(0 + "%");
                            accuracy = 0;
                        }
                    }
                    if (accuracy < 50) {
                        // RED
                        mTxtAccuracyPercent.setText(accuracy + "%");
                        mTxtAccuracyPercent.setTextColor(ContextCompat.getColor(mContext, R.color.red_shade));
                        mTxtAccuracyReviewRed.setVisibility(View.VISIBLE);
                        mTxtAccuracyReviewYellow.setVisibility(View.GONE);
                        mTxtAccuracyReviewGreen.setVisibility(View.GONE);
                    } else if (accuracy >= 50 && accuracy < 70) {
                        // YELLOW
                        mTxtAccuracyPercent.setText(obj.getAcc() + "%");
                        mTxtAccuracyPercent.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_shade));
                        mTxtAccuracyReviewYellow.setVisibility(View.VISIBLE);
                        mTxtAccuracyReviewRed.setVisibility(View.GONE);
                        mTxtAccuracyReviewGreen.setVisibility(View.GONE);
                    } else {
                        // GREEN
                        mTxtAccuracyPercent.setText(Math.min(accuracy, 100) + "%");
                        mTxtAccuracyPercent.setTextColor(ContextCompat.getColor(mContext, R.color.green_shade));
                        mTxtAccuracyReviewGreen.setVisibility(View.VISIBLE  );
                        mTxtAccuracyReviewYellow.setVisibility(View.GONE);
                        mTxtAccuracyReviewRed.setVisibility(View.GONE);
                    }

                    long time_spent = obj.getT_spent();
                    // Under a minute (60,000 ms) still shows 1 minute; otherwise whole minutes are
                    // rounded down, so 150,000 ms shows 2.
                    if (time_spent < 60 * 1000) {
                        mTxtTimeSpent.setText("1" + " " + mContext.getString(R.string.minutes));
                    } else {
                        String minutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(time_spent));
                        mTxtTimeSpent.setText(minutes + " " + mContext.getString(R.string.minutes));
                    }

                    // The details link gets a click handler and becomes visible only when the item
                    // has topic data.
                    if (obj.getTopic() != null && obj.getTopic().size() > 0) {
                        mTxtViewDetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, PerformanceActivity.class);
                                intent.putExtra("selected_exam_id", myExamPageData.getSelectedExamId());
                                intent.putExtra("selected_exam_name", myExamPageData.getSelectedExam());
                                mContext.startActivity(intent);
                                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, " view performance", myExamPageData.getSelectedExam());
                            }
                        });
                        mTxtViewDetails.setVisibility(View.VISIBLE);
                    } else {
                        mTxtViewDetails.setVisibility(View.INVISIBLE);
                    }

                    // My completion accuracy Report
                    if(mTxtCompleteMt != null) {
                        // Product entries are keyed by category as text: "61" mock tests, "63"
                        // ebooks, "62" question banks. Remaining mock tests are the total minus
                        // the attempted ones; 10 total with 4 attempted shows the plural text for
                        // 6, filled with 6 and 10. The line is hidden when none are attempted or
                        // when attempted exceeds the total.
                        int total = obj.getProducts().get(String.valueOf(61)).getTot_mock_tests();
                        int attempt = (int) obj.getProducts().get(String.valueOf(61)).getUnits_cmplt();

                        if (attempt > 0) {
                            if ((total - attempt) >= 0) {
                                mTxtCompleteMt.setText(String.format(getResources().getQuantityString(R.plurals.remaining_mocktests_out_of, (total-attempt)), (total - attempt), total));
                                mTxtCompleteMt.setVisibility(View.VISIBLE);
                            } else
                                mTxtCompleteMt.setVisibility(View.GONE);
                        } else
                            mTxtCompleteMt.setVisibility(View.GONE);
                    }
                    if(mTxtCompleteEbook != null) {
                        int read = (int) obj.getProducts().get(String.valueOf(63)).getCmplt();
                        if (read > 0) {
                            mTxtCompleteEbook.setText(read + "% " + getString(R.string.read));
                            mTxtCompleteEbook.setVisibility(View.VISIBLE);
                        } else
                            mTxtCompleteEbook.setVisibility(View.GONE);
                    }
                    if(mTxtCompleteQb != null) {
                        int attempted = (int) obj.getProducts().get(String.valueOf(62)).getCmplt();
                        if (attempted > 0) {
                            mTxtCompleteQb.setText(attempted + "% " + getString(R.string.question_attempted));
                            mTxtCompleteQb.setVisibility(View.VISIBLE);
                        } else
                            mTxtCompleteQb.setVisibility(View.GONE);
                    }
                }
            } else {
                // Set no data state
                mTxtPrgCardExamName.setText(mContext.getString(R.string.progress_card).concat(" - ").concat(myExamPageData.getSelectedExam()));
                // The no-data state replaces the ring texts and hides the accuracy and time spent
                // values.
                mCirPrgBar.setTitle(mContext.getString(R.string.no_data));
                mCirPrgBar.setTitleTextSize(20);
                mCirPrgBar.setSubTitle(mContext.getString(R.string.no_data));
                mCirPrgBar.setProgress(0);
                mTxtAccuracyPercent.setVisibility(View.GONE);
                mTxtTimeSpent.setVisibility(View.GONE);
                mTxtViewDetails.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Adds an explore row inviting the user to try a product type. Mock test, ebook and question
     * bank rows open the store for that type and the selected exam, from both the text and the
     * row. Article and question rows open articles or current affairs and go into myBookmarkedLyt.
     */
    public void myStudyPlanExploreData(int pdWorkCount) throws Exception {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View myStudyPlanExploreLyt = layoutInflater.inflate(R.layout.home_page_progress_explore_product, null);
            TextView exploreDataTxt = (TextView) myStudyPlanExploreLyt.findViewById(R.id.explore_data);
            TextView myProgressType = (TextView) myStudyPlanExploreLyt.findViewById(R.id.type_text);
            ImageView myProgressImage = (ImageView) myStudyPlanExploreLyt.findViewById(R.id.icon_img);
            RelativeLayout countLayout = (RelativeLayout) myStudyPlanExploreLyt.findViewById(R.id.countLyt);

            myStudyPlanExploreLyt.setId(myStudyPlanExploreLyt.getId());

            switch (pdWorkCount) {
                case MockTestCountLyt:
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.mocktest_icon));
                    myProgressType.setText(getActivity().getString(R.string.try_mock_test));

                    exploreDataTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), StoreActivity.class);
                            intent.putExtra("product_type", 61);
                            intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                            getActivity().startActivity(intent);
                        }
                    });
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), StoreActivity.class);
                            intent.putExtra("product_type", 61);
                            intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                            getActivity().startActivity(intent);
                        }
                    });

                    // The mock test explore row hides its divider, as the mock test count row in
                    // drawMyStudyPlanLayout does.
                    myStudyPlanExploreLyt.findViewById(R.id.divider).setVisibility(View.GONE);
                    myStudyPlanLayout.addView(myStudyPlanExploreLyt);
                    break;
                case EbookCountLyt:
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ebook_icon));
                    myProgressType.setText(mContext.getString(R.string.try_ebook));
                    exploreDataTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, StoreActivity.class);
                            intent.putExtra("product_type", 63);
                            intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                            mContext.startActivity(intent);
                        }
                    });
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, StoreActivity.class);
                            intent.putExtra("product_type", 63);
                            intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                            mContext.startActivity(intent);
                        }
                    });
                    myStudyPlanLayout.addView(myStudyPlanExploreLyt);
                    break;
                case QBCountLyt:
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.qbank_icon));
                    myProgressType.setText(mContext.getString(R.string.try_qb));
                    exploreDataTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, StoreActivity.class);
                            intent.putExtra("product_type", 62);
                            intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                            mContext.startActivity(intent);
                        }
                    });
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, StoreActivity.class);
                            intent.putExtra("product_type", 62);
                            intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                            mContext.startActivity(intent);
                        }
                    });
                    myStudyPlanLayout.addView(myStudyPlanExploreLyt);
                    break;
               case MyArticelsCountLyt:
                   myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.my_articles_my_exam));
                   myProgressType.setText(mContext.getString(R.string.start_exploring_articles));
                   exploreDataTxt.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           NavigationCommon.openArticles(mContext, 1);
                       }
                   });
                   countLayout.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           NavigationCommon.openArticles(mContext, 1);
                       }
                   });
                   myBookmarkedLyt.addView(myStudyPlanExploreLyt);

                   break;
                case MyQuestionsCountLyt:
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.qb_my_exam));
                    myProgressType.setText(mContext.getString(R.string.start_exploring_questions));
                    exploreDataTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationCommon.openCurrentAffairs(mContext);
                        }
                    });
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationCommon.openCurrentAffairs(mContext);
                        }
                    });
                    myBookmarkedLyt.addView(myStudyPlanExploreLyt);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Adds a count row for a type the user owns products of. Tapping it opens HostActivity on that
     * type's screen for logged-in users, or the login dialog otherwise. Drawing a mock test, ebook
     * or question bank row also resets that type's new product count for the exam. It also points
     * the matching completion TextView field at the row's completion text for
     * setDataToProgressCard.
     */
    public void drawMyStudyPlanLayout(int pdWorkCount) throws Exception {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View myStudyPlanLyt = layoutInflater.inflate(R.layout.home_page_progress_my_product, null);
            TextView myProgressTypeCount = (TextView) myStudyPlanLyt.findViewById(R.id.type_count);
            TextView myProgressType = (TextView) myStudyPlanLyt.findViewById(R.id.type_text);
            ImageView myProgressImage = (ImageView) myStudyPlanLyt.findViewById(R.id.icon_img);
            TextView myProgressAction = (TextView) myStudyPlanLyt.findViewById(R.id.action_text);
            TextView completeProgressAction = (TextView) myStudyPlanLyt.findViewById(R.id.complete_txt);
            RelativeLayout countLayout = (RelativeLayout) myStudyPlanLyt.findViewById(R.id.countLyt);
            View divider = myStudyPlanLyt.findViewById(R.id.divider);
            countLayout.setId(myStudyPlanLyt.getId());
            myStudyPlanLyt.setId(myStudyPlanLyt.getId());

            switch (pdWorkCount) {
                case MockTestCountLyt:
                    divider.setVisibility(View.GONE);
                    myProgressTypeCount.setText(String.valueOf(myExamPageData.getMyMocktestCount()).concat(" "));
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mocktest_icon));
                    myProgressType.setText(mContext.getString(R.string.mock_test_series));
                    myProgressAction.setText(mContext.getString(R.string.take_test));
                    mTxtCompleteMt = completeProgressAction;
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AccountCommon.IsLoggedIn(mContext)) {
                                Intent intent = new Intent(mContext, HostActivity.class);
                                intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                                intent.putExtra("screen_name", "my_mock_test_screen");
                                mContext.startActivity(intent);

                                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.MY_MOCK_TESTS, String.valueOf(myExamPageData.getMyMocktestCount()));
                            } else {
                                UICommon.showLoginDialog(mContext, -1, "", 0, -1);
                            }
                        }
                    });
                    myStudyPlanLayout.addView(myStudyPlanLyt);
                    // The count is reset when the row is drawn, not when it is tapped.
                    SyncAlarmCommon.resetNewProductCount(mContext, 61, myExamPageData.getSelectedExamId());
                    break;
                case EbookCountLyt:
                    myProgressTypeCount.setText(String.valueOf(myExamPageData.getMyEbookCount()).concat(" "));
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ebook_icon));
                    myProgressType.setText(mContext.getString(R.string.e_book));
                    myProgressAction.setText(mContext.getString(R.string.read_now));
                    mTxtCompleteEbook = completeProgressAction;
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AccountCommon.IsLoggedIn(mContext)) {
                                Intent intent = new Intent(mContext, HostActivity.class);
                                intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                                intent.putExtra("screen_name", "my_ebook_screen");
                                mContext.startActivity(intent);
                                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.MY_EBOOKS, String.valueOf(myExamPageData.getMyEbookCount()));

                            } else {
                                UICommon.showLoginDialog(mContext, -1, "", 0, -1);
                            }
                        }
                    });
                    myStudyPlanLayout.addView(myStudyPlanLyt);
                    SyncAlarmCommon.resetNewProductCount(mContext, 63, myExamPageData.getSelectedExamId());
                    break;
                case QBCountLyt:
                    divider.setVisibility(View.VISIBLE);
                    myProgressTypeCount.setText(String.valueOf(myExamPageData.getMyQbCount()).concat(" "));
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.qbank_icon));
                    myProgressType.setText(mContext.getString(R.string.question_bank));
                    mTxtCompleteQb = completeProgressAction;
                    myProgressAction.setText(mContext.getString(R.string.attempt_more));
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AccountCommon.IsLoggedIn(mContext)) {
                                Intent intent = new Intent(mContext, HostActivity.class);
                                intent.putExtra("exam_category", myExamPageData.getSelectedExamId());
                                intent.putExtra("screen_name", "my_question_bank");
                                mContext.startActivity(intent);
                                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.MY_QUESTION_BANKS, String.valueOf(myExamPageData.getMyQbCount()));
                            } else {
                                UICommon.showLoginDialog(mContext, -1, "", 0, -1);
                            }
                        }
                    });
                    SyncAlarmCommon.resetNewProductCount(mContext, 62, myExamPageData.getSelectedExamId());
                    myStudyPlanLayout.addView(myStudyPlanLyt);
                    break;
                case MyArticelsCountLyt:
                    myProgressTypeCount.setText("" + myExamPageData.getMyFavArticlesCount());
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.my_articles_my_exam));
                    myProgressType.setText(mContext.getString(R.string.my_articles));

                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AccountCommon.IsLoggedIn(mContext)) {
                                Intent intent = new Intent(mContext, MyFavouriteArticleActivity.class);
                                mContext.startActivity(intent);
                                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.FAVOURITE_ARTICLES, String.valueOf(myExamPageData.getMyFavArticlesCount()));

                            } else {
                                UICommon.showLoginDialog(mContext, -1, "", 0, -1);
                            }
                        }
                    });
                    myBookmarkedLyt.addView(myStudyPlanLyt);
                    break;
                case MyQuestionsCountLyt:
                    myProgressTypeCount.setText("" + myExamPageData.getMyFavQuestionCount());
                    myProgressImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.qb_my_exam));
                    myProgressType.setText(mContext.getString(R.string.my_questions));
                    countLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AccountCommon.IsLoggedIn(mContext)) {
                                Intent intent = new Intent(mContext, FavouriteQuestionListActivity.class);
                                mContext.startActivity(intent);
                                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.FAVORITE_Q, String.valueOf(myExamPageData.getMyFavQuestionCount()));
                            } else {
                                UICommon.showLoginDialog(mContext, -1, "", 0, -1);
                            }
                        }
                    });
                    countLayout.setBackgroundResource(R.drawable.gray_effect_without_border);
                    myBookmarkedLyt.addView(myStudyPlanLyt);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Worker thread for one load step, chosen by callCase. Both constructors keep only callCase;
     * results go into the fragment's fields and are announced through the fragment's eventBus.
     * After the main branch, a trailing block rebuilds customerExamList when callCase is 1.
     */
    public class HomeDataLoadThread extends Thread {
        int callCase;

        public HomeDataLoadThread(Context con, EventBus eventBus, int callCase) {
            this.callCase = callCase;
        }

        public HomeDataLoadThread(int callCase) {
            this.callCase = callCase;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (callCase == FIRST_TIME_LOAD) {
                    try {
                        // Reset to an empty list rather than null, so initializeExamList and the
                        // activity card can read it before myActivityDataCalculation refills it.
                        // DRAW_MUST_UI is posted only after the fields below are set, so the UI
                        // thread reads finished first-pass data.
                        rowItemMyActivity = new ArrayList<MyActivityModel>();

                        // USER DETAILS / SELECTED EXAM ITEM
                        userExamDataLoad();


                        // Only logged-in users get a calendar count; otherwise todaysEventCount
                        // keeps its earlier value.
                        if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                            todaysEventCount = calendarEventCountForToday();
                        }

                        // Draw UI
                        eventBus.post(new EventBusContext(DRAW_MUST_UI));

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                } else if (callCase == REMAINING_DATA_LOAD) {
                    // PERFORMANCE LOAD
                    try {
                        // When a sync is due, performance data for the selected exam is first
                        // fetched through SendToNewApi. Both paths then load the stored progress
                        // into PerformanceProgressItemsList and post whether data was found.
                        if(PerformanceCommon.needToSyncPerformance())
                        {
                            // sync performance data first when required
                                new SendToNewApi(getActivity()).syncUserPerformanceAndProgressData(myExamPageData.getSelectedExamId());
                                UserDataWrapper.getInstance().getProgressPerformance(myExamPageData.getSelectedExamId());
                            // Progress changed, update UI
                                PerformanceProgressItemsList progressitemListInstance = PerformanceProgressItemsList.getInstance();
                                if (progressitemListInstance.getPerformanceProgressData() != null && progressitemListInstance.getPerformanceProgressData().getData() != null ) {
                                    // Progress Card Data available
                                    progressDataExams = progressitemListInstance.getPerformanceProgressData().getData();
                                    // Draw UI
                                    eventBus.post(new EventBusContext(DRAW_UI_PERFORMANCE_DATA));
                                } else {
                                // CASE : No Progress Card Data available
                                // Draw UI
                                eventBus.post(new EventBusContext(DRAW_UI_NO_PERFORMANCE_DATA));
                            }

                        }
                        else
                        {
                            UserDataWrapper.getInstance().getProgressPerformance(myExamPageData.getSelectedExamId());
                            // Progress changed, update UI
                            PerformanceProgressItemsList progressitemListInstance = PerformanceProgressItemsList.getInstance();
                            if (progressitemListInstance.getPerformanceProgressData() != null && progressitemListInstance.getPerformanceProgressData().getData() != null ) {
                                // Progress Card Data available
                                progressDataExams = progressitemListInstance.getPerformanceProgressData().getData();
                                // Draw UI
                                eventBus.post(new EventBusContext(DRAW_UI_PERFORMANCE_DATA));
                            } else {
                                // CASE : No Progress Card Data available
                                // Draw UI
                                eventBus.post(new EventBusContext(DRAW_UI_NO_PERFORMANCE_DATA));
                            }
                        }
                    } catch (Exception e) {
                        // A failure still posts DRAW_UI_NO_PERFORMANCE_DATA, so the card does not
                        // stay on its spinner. The thread returns before the loads below only if
                        // that post itself fails.
                        try {
                            // CASE : Error Draw UI without performance
                            eventBus.post(new EventBusContext(DRAW_UI_NO_PERFORMANCE_DATA));
                            DebugHandler.LogException(e);
                        } catch (Exception e1) {
                            DebugHandler.LogException(e1);
                            return;
                        }
                    }
                    // Each load is followed by its own post, so the live test, recommended and
                    // activity cards appear one after another. An exception stops the chain at
                    // that point.
                    try {
                        // CASE NORMAL, LOAD REMAINING DATA
                        syncBrokenLiveTestSeries();
                        aitsDataLoad();
                        eventBus.post(new EventBusContext(DRAW_AITS_CARD));
                        loadRecommendProduct();
                        eventBus.post(new EventBusContext(DRAW_RECOMMENDED_CARDS));
                        myActivityDataCalculation();
                        eventBus.post(new EventBusContext(DRAW_MY_ACTIVITIES_CARD));
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                } else if (callCase == EVENT_BUS_IS_LIVE_TEST) {
                    // EVENT_AFTER_CHECK_LIVE_TEST is posted whether or not a live test was found.
                    checkIfLiveTest();
                    eventBus.post(new EventBusContext(EVENT_AFTER_CHECK_LIVE_TEST));
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            // RELOAD CUSTOMER EXAM LIST
            try {
                // Rebuilds customerExamList from the cached initialExamList and the current
                // choices, then picks the exam. It uses the singleton's choice if one is set, else
                // the saved id, else the first chosen exam, which is then stored in the singleton.
                // With no chosen exams and no saved id, get(0) throws and the catch logs it.
                if (callCase == 1) {
                    customerExamList = new ArrayList<>();
                    selectedExamList = AccountCommon.getExamChoice(mContext);
                    for (ExamInfo obj : initialExamList) {
                        if (selectedExamList.contains(obj.ExamId)) {
                            customerExamList.add(new ExamInfo(obj.ExamId, obj.ExamName, SyncAlarmCommon.getNewProductCount(mContext, 61, obj.ExamId), SyncAlarmCommon.getNewProductCount(mContext, 62, obj.ExamId), SyncAlarmCommon.getNewProductCount(mContext, 63, obj.ExamId)));
                        }
                    }

                    ExamSingleton instance = ExamSingleton.getInstance();
                    if (instance.isSelected()) {
                        selectedExamCategoryId = instance.getSelectedItemId();
                    } else {
                        if (AccountCommon.getSelectedExamId(mContext) != 0) {
                            selectedExamCategoryId = AccountCommon.getSelectedExamId(mContext);
                        } else {
                            selectedExamCategoryId = customerExamList.get(0).ExamId;
                        }

                        instance.setIsSelected(true);
                        instance.setSelectedItemId(selectedExamCategoryId);

                    }
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }


        }
    }
}
