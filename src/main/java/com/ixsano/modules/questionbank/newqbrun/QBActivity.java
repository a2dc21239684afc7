/*
 * Runs a swipeable pager of questions, from the question bank or current affairs, with a
 * horizontal header strip that mirrors the pages. onCreate reads ids and flags from the launch
 * intent or a deep-link id, then starts a QBLoadThread that builds the id lists, the position map
 * and optional -999 placeholder slots, and posts AFTER_QUESTION_LOAD on the activity's own
 * EventBus. onEventMainThread then builds both adapters and starts a second thread that fills the
 * html field. Fragments and the header share the questionStatus and visited maps. Page changes,
 * back presses and menu items act on the current QBFragment, on the access wall dialog or on an
 * interstitial ad.
 */
package com.ixsano.modules.questionbank.newqbrun;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import events.EventBusPoster;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.help.SuggestCorrectionQB;
import com.ixsano.interfaces.CAQuestionStatusRecoder;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.currentaffairs.QueUpdateDataSingleton;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.modules.practice.model.QueHeaderClickInterface;
import com.ixsano.modules.practice.model.practiceqbank.RecyclerViewTabHeaderAdapter;
import com.ixsano.modules.revamp.notification.CAFragment;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.sync.recommendedcards.SuperchargeModel;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.view.rowitems.QBQueRowItem;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import app.tasks.TypeCaster;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import access.AccessCheck;

/**
 * Each URI pattern routes to this activity. onCreate treats an intent carrying is_deep_link_flag
 * as one of these and reads only the id path parameter from its extras, so the language parameter
 * is not used here.
 */
@DeepLink({"inapp://app.example/current-affairs/{id}", "https://app.example/current-affairs/{id}",
        "inapp://app.example/{language}/current-affairs/{id}",
        "https://app.example/{language}/current-affairs/{id}"})

public class QBActivity extends CommonBaseActivity implements QueHeaderClickInterface, CAQuestionStatusRecoder {
    public static final int FROM_CURRENT_AFFAIRS = 1;
    public static int PROGRESS_TRACK_ID;
    public static boolean isinit = false;
    // Not final: onCreate overwrites it from remote config. Being static, the value is shared by
    // every instance of this activity.
    private static int QUE_AFTER_AD_DISPLAY = 5;
    private static final int PREV_QUE_CLICK = 3;
    private static final int NEXT_QUE_CLICK = 4;
    // Action code that QBLoadThread posts once every id list is ready. onEventMainThread reacts to
    // it by building the adapters.
    private static final int AFTER_QUESTION_LOAD = 2;
    // Task code for the thread that fills html. The load task uses the literal 101 instead of a
    // constant.
    private static final int GET_SUPERCHARGE_HTML = 10;
    public EventBus eventBus;
    public ViewPager mPager;
    // Starts in intent order and is reversed in place at the end of the load task, so pager
    // positions index the reversed order.
    public ArrayList<Integer> qIdList;
    // Copy of qIdList taken before the reversal, so it keeps the original order despite its name.
    public ArrayList<Integer> reverseQIdList;
    // qIdList with -999 placeholder slots when the interleave rule applies, otherwise a plain
    // copy. It is reversed together with qIdList and is what the header adapter shows.
    public ArrayList<Integer> qIdListWithSuperCharge;
    // Unreversed copy of qIdListWithSuperCharge. onItemClick reads ids from it by header position.
    private ArrayList<Integer> reverseQIdListWithSuperCharge;
    // question_number is the 1-based position the screen opens on. currentQueNo takes its value in
    // initializeAdapter.
    public int q_id, qc_id, question_number = 0, activityinfo = -1, totalq = 0, currentQueNo = 1;
    public boolean isCA = false, isnightmode = false;
    public String analyticsScreen = AnalyticsConstants.QUESTION_BANK_QUESTION_PAGE, analyticsCategory = "Question bank";
    public String adUnitID = "YOUR_QB_AD_UNIT_ID";
    public QBAdapter qbAdapter;
    public int tagId;
    private int questionNoCopy;
    public QueUpdateDataSingleton queUpdateDataSingleton;
    private boolean intentDelete = false;
    public long startTime;
    public int readCountInLimiteddays;
    public boolean isSample;
    public int edition;
    public boolean isFromFav;
    private boolean isQueFav;
    public boolean isFromDynamicCards = false;
    private ProgressDialog dialog;
    private ArrayList<QBQueRowItem> favQueRowItems;
    private Menu updatedMenu;
    private TextView tvAlert;
    public int scrollCounter = 0;
    private AlertDialog wallDialog;
    private CountDownTimer cTimer;
    public Boolean temp = true;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private boolean isFromBookMark = false;
    // Maps each question id to its 1-based position in the original order. Filled by the load task
    // and passed to the header adapter.
    public Map<Integer, Integer> positionMap = new HashMap<>();
    private SharedPreferences sharedPreferences;
    // Status per question index. It is written by fragments through setQuestionStatus and read by
    // the header adapter, which holds the same map instance.
    public LinkedHashMap<Integer,Integer> questionStatus;
    // After updateHeader runs it holds only the current page, which is how the header marks the
    // selected tab.
    public Map<Integer, Boolean> visited;
    private SharedPreferences.Editor editor;
    private int unBookMarkQNo;
    private int caQcId;
    private String notifDetailAdUnit;
    public int i = 0;
    // Written from a QBLoadThread rather than the main thread. It stays empty if the fetch or the
    // parse fails.
    public String html = "";
    public AdInterstitialContainer adContainer = null;


    // These three are filled on the load thread and handed to QBFragment.showAnalysis when back is
    // pressed. They can still be null if back comes before the thread has set them.
    private int tag_id;
    private PracticeTabLocalTagData practiceTabLocalTagData;
    private TestRowItem testRowItem;

    // Reads the last-read tag id, then the local data stored for that tag. Any exception leaves
    // both fields at their previous values.
    private void getPracticeData() {
        try {
            tag_id = PracticeTabCommon.getLastReadStateTagId();
            practiceTabLocalTagData = PracticeTabCommon.getLocalDataByTagId(tag_id);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(int pos, RecyclerViewTabHeaderAdapter.ViewHolder h) {
        try {
            // The pager moves first, so the fragment fetched next is the one at the tapped
            // position. It then receives the id found at that same index of
            // reverseQIdListWithSuperCharge.
            mPager.setCurrentItem(pos);
            if (qbAdapter != null && mPager != null) {
                Fragment fragment = qbAdapter.getItem(mPager.getCurrentItem());
                if (fragment instanceof TransferQuestionId) {
                    ((TransferQuestionId) fragment).transferQuestionId(reverseQIdListWithSuperCharge.get(pos));
                }
            }
            // The selection marker is shown only on the tapped holder. Clearing the previous one
            // is left to the header adapter's refresh from visited.
            h.imgSelection.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the locale chosen through LocaleHelper
        // rather than the device default.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public int getQuestionStatus(Integer index) {
        // The map holds Integer values, so asking for an index with no entry unboxes null and
        // throws NullPointerException. Callers may only ask for indices that have been set.
        return questionStatus.get(index);
    }

    // Background worker that runs one of two jobs, picked by taskCode: 101 builds the id lists,
    // GET_SUPERCHARGE_HTML fills html. It writes the activity's fields directly and reports back
    // only through the EventBus post at the end of the load job.
    public class QBLoadThread extends Thread {
        public int taskCode = -1;
        public Context context;

        public QBLoadThread(Context context, int taskCode) {
            this.taskCode = taskCode;
            this.context = context;
        }

        @Override
        public void run() {
            super.run();

            if (taskCode == 101) {
                try {
                    // The copy is taken before the reversal below, which keeps the original order
                    // in reverseQIdList.
                    for (int i = 0; i < qIdList.size(); ++i) {
                        reverseQIdList.add(qIdList.get(i));
                    }
                } catch (Exception e) {

                }
                // nextInt(2) + 1 yields 1 or 2, which picks the data source to try first. The
                // second source is tried only when the first left its field null, so at most one
                // source is usually fetched.
                Random random = new Random();
                int list = random.nextInt(2) + 1;
                if (list == 1) {
                    getPracticeData();
                    if (practiceTabLocalTagData == null)
                        loadNextTest();
                } else if (list == 2) {
                    loadNextTest();
                    if (testRowItem == null)
                        getPracticeData();
                }

                int i;

                // Placeholders are inserted only when AccessCheck denies access and the list is
                // current affairs not opened from favourites. Every other case copies qIdList
                // unchanged.
                if (!AccessCheck.isAllowed()) {
                    if (!isFromFav && isCA) {
                        // insert a supercharge placeholder (-999) after every N questions
                        i = 1;
                        int j = 0;
                        try {
                            // The interleave rule, with n as the remote count: with 7 ids and n =
                            // 3, the integer division gives 2, so i runs from 1 to 9. i % 4 == 0
                            // at i = 4 and 8, which gives q0 q1 q2 -999 q3 q4 q5 -999 q6. If n is
                            // 0, the division throws, the catch runs, and the list stays empty.
                            while (i <= qIdList.size() + Math.floor(qIdList.size() / new RemoteConfigCommon().getCANumberBeforeSupercharge())) {
                                if ((i % (new RemoteConfigCommon().getCANumberBeforeSupercharge() + 1)) == 0) {
                                    qIdListWithSuperCharge.add((i - 1), -999);
                                } else {
                                    qIdListWithSuperCharge.add((i - 1), qIdList.get(j));
                                    ++j;
                                }
                                ++i;
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        qIdListWithSuperCharge.clear();
                        qIdListWithSuperCharge.addAll(qIdList);
                    }
                } else {
                    qIdListWithSuperCharge.clear();
                    qIdListWithSuperCharge.addAll(qIdList);
                }

                try {
                    // Unreversed copy of the final list, which onItemClick relies on.
                    for (int j = 0; j < qIdListWithSuperCharge.size(); ++j) {
                        reverseQIdListWithSuperCharge.add(qIdListWithSuperCharge.get(j));
                    }
                } catch (Exception e) {

                }

                try {
                    // Positions are 1-based. If an id appears twice, its later position overwrites
                    // the earlier one.
                    for (i = 0; i < qIdList.size(); ++i) {
                        positionMap.put(qIdList.get(i), i + 1);
                    }
                } catch (Exception e) {

                }

                // Both lists are reversed in place, and only after the copies and the position map
                // are built, so those keep the original order.
                Collections.reverse(qIdList);
                Collections.reverse(qIdListWithSuperCharge);
                // Posted last, so the main-thread handler sees every list complete.
                EventBusPoster.post(AFTER_QUESTION_LOAD, eventBus);
            } else if (taskCode == GET_SUPERCHARGE_HTML) {
                // Cached JSON for the model. When it is null or blank, content is fetched only
                // when online.
                String html = CommonDataWrapper.getInstance().getSuperchargeHTML(context);
                if (html == null || html.trim().equalsIgnoreCase("")) {
                    try {
                        if (NetworkCommon.IsConnected(context)) {
                            SendToNewApi sendToNewApi = new SendToNewApi(context);
                            SuperchargeModel courseInfo = sendToNewApi.getSuperChargeHTML();
                            QBActivity.this.html = courseInfo.contentData;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Gson gson = null;
                        gson = new Gson();
                        // Cached JSON is parsed, and its expiry is compared with the current time.
                        // Fresh content is fetched only if the cache has expired and the device is
                        // online. Otherwise the cached content is used, so offline users still see
                        // expired content.
                        Object model = gson.fromJson(html, SuperchargeModel.class);
                        SuperchargeModel courseInfo = (SuperchargeModel) TypeCaster.typeOf(SuperchargeModel.class).cast(model);
                        long millis = DateTimeHelper.getMilliSecondsFromDateTime(courseInfo.expiry);
                        Calendar ca = Calendar.getInstance();
                        if (ca.getTimeInMillis() > millis) {
                            if (NetworkCommon.IsConnected(context)) {
                                SendToNewApi sendToNewApi = new SendToNewApi(context);
                                SuperchargeModel new_courseInfo = sendToNewApi.getSuperChargeHTML();
                                QBActivity.this.html = new_courseInfo.contentData;
                            } else
                                QBActivity.this.html = courseInfo.contentData;
                        } else {
                            QBActivity.this.html = courseInfo.contentData;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        /**
         * Looks up the default product for the selected exam and asks for the next test only when
         * that product id is positive. Any failure leaves testRowItem as it was.
         */
        private void loadNextTest() {
            try {
                int productId = CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(context));
                if (productId > 0) {
                    testRowItem = MockTestCommon.getNextActivityTest(context, productId);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // The whole setup sits in one try block, so an exception stops the remaining steps
            // without any message.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_question_layout);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setTitle(getString(R.string.all_questions));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mPager = (ViewPager) findViewById(R.id.pager);
            // A private bus, not the default one. Only holders of this reference post to
            // onEventMainThread, and register must come before the load thread posts.
            eventBus = new EventBus();
            eventBus.register(this);
            // Empty lists are created first so the thread can always add to them. qIdList itself
            // is replaced by the intent's list below.
            qIdList = new ArrayList<>();
            reverseQIdList = new ArrayList<>();
            reverseQIdListWithSuperCharge = new ArrayList<>();
            qIdListWithSuperCharge = new ArrayList<>();
            visited = new HashMap<>();
            questionStatus = new LinkedHashMap<>();
            // Remote value for how many swipes pass between interstitial ads.
            QUE_AFTER_AD_DISPLAY = new RemoteConfigCommon().getCASwipeNValue();

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            editor = sharedPreferences.edit();

            recyclerView = (RecyclerView) findViewById(R.id.recy_community);
            mLayoutManager = new LinearLayoutManager(QBActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);

            Intent intent = getIntent();
            if (intent != null) {
                isFromBookMark = intent.getBooleanExtra("is_from_bookmark", false);
            }

            caQcId = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());

            // A normal launch reads every field from extras. A deep link or a call-to-action
            // launch opens a single current-affairs question built from the id extra instead.
            if (!intent.getBooleanExtra("is_deep_link_flag", false) && !intent.getBooleanExtra(IntentConstants.IsFromDcCTAs, false)) {
                q_id = intent.getIntExtra(IntentConstants.Q_ID, -1);
                qc_id = intent.getIntExtra(IntentConstants.QC_ID, -1);
                totalq = intent.getIntExtra(IntentConstants.TOTAL_QUESTION, -1);
                isCA = intent.getBooleanExtra("is_current_affair", false);
                isQueFav = intent.getBooleanExtra("is_que_favourite", false);
                isFromFav = intent.getBooleanExtra("is_favourite", false);
                isSample = intent.getBooleanExtra(IntentConstants.IS_SAMPLE, false);
                // The list comes straight from the caller and may be null. In that case the load
                // thread's copy loop throws into its catch.
                qIdList = intent.getIntegerArrayListExtra("que_ids");
                tagId = intent.getIntExtra(IntentConstants.TAG_ID, -1);
                question_number = intent.getIntExtra(IntentConstants.QUESTION_NO, -1);
                edition = intent.getIntExtra("edition", -1);
                readCountInLimiteddays = intent.getIntExtra("read_count_in_lower_limit_days", 0);
                activityinfo = intent.getIntExtra(IntentConstants.ACTIVITY_INFO, -1);
                notifDetailAdUnit = intent.getStringExtra("notifDetailAdUnitId");

                // Current affairs switches analytics labels and the ad unit before anything is
                // sent.
                if (isCA) {
                    analyticsCategory = AnalyticsConstants.CURRENT_AFFAIRS;
                    analyticsScreen = AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_PAGE;
                    adUnitID = "YOUR_CA_AD_UNIT_ID";
                }
            } else {
                // Deep-link path: the single id becomes a one-item list at position 1, with the
                // current-affairs category id, so the pager shows exactly one question.
                String id = intent.getExtras().getString("id");
                q_id = DeepLinkConstants.parseID(id);
                qc_id = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
                totalq = 1;
                isCA = true;
                isQueFav = false;
                isFromFav = false;
                isSample = false;
                qIdList = new ArrayList<>();
                qIdList.add(q_id);
                tagId = intent.getIntExtra(IntentConstants.TAG_ID, -1);
                question_number = 1;
                edition = 1;
                activityinfo = 1;
            }

            // Serialized rows for favourite questions. This is null unless the caller supplied
            // them.
            favQueRowItems = (ArrayList<QBQueRowItem>) getIntent().getSerializableExtra("qb_que_row_item");
            // questionNoCopy tracks the position used by the delete logic. It starts from the same
            // position as question_number.
            questionNoCopy = unBookMarkQNo = question_number;
            // The adapter is not built here. It waits for the thread's AFTER_QUESTION_LOAD event,
            // so the pager is empty until loading ends.
            new QBLoadThread(this, 101).start();

            LinearLayout adInclude = (LinearLayout) findViewById(R.id.ad_include);

            AnalyticsManager.AddTrackEvent(this, analyticsScreen);
            // The interstitial starts loading now, so it is ready by the time the swipe counter
            // asks for it.
            adContainer = new AdInterstitialContainer();
            adContainer.getmInterstitialAd(getApplicationContext());

        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Reset on every start. recordCustomEvents measures time spent from this point.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.qa_actionbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // The EventBus naming convention delivers this on the main thread, which lets it touch views.
    // Action code 1 shows a retry toast. AFTER_QUESTION_LOAD builds the adapters and, when online,
    // starts the html fetch.
    public void onEventMainThread(EventBusContext ev) {
        if (ev.getActionCode() == 1) {
            int message = R.string.please_try_again;
            ev.error_message = getString(message);
            Toast.makeText(this, ev.error_message, Toast.LENGTH_LONG).show();
        } else if (ev.getActionCode() == AFTER_QUESTION_LOAD) {
            initializeAdapter();
            if (NetworkCommon.IsConnected(QBActivity.this))
                new QBLoadThread(QBActivity.this, GET_SUPERCHARGE_HTML).start();
        }
    }

    // Rebuilds the pager and header from the current lists. It runs after loading and again after
    // each delete.
    private void initializeAdapter() {
        currentQueNo = question_number;
        qbAdapter = new QBAdapter(getSupportFragmentManager(), qIdList, isCA, isFromFav, favQueRowItems, isSample, q_id, qIdListWithSuperCharge);
        mPager.setAdapter(qbAdapter);
        // ViewPager raises values below 1 to 1, so neighbouring pages are still kept alive.
        mPager.setOffscreenPageLimit(0);
        mPager.setBackgroundColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.white));

        // The pager works on the reversed list. With 5 ids and question_number 2, current affairs
        // opens at index 3, which holds the second id in original order. Other lists open at index
        // 1.
        if (isCA)
            mPager.setCurrentItem(qIdList.size() - currentQueNo);
        else
            mPager.setCurrentItem(currentQueNo - 1);

        // The maps and list are passed by reference, so later status and visited changes appear on
        // the next notify.
        RecyclerViewTabHeaderAdapter mAdapter = new RecyclerViewTabHeaderAdapter(this, questionStatus, visited, qIdListWithSuperCharge, positionMap);
        recyclerView.setAdapter(mAdapter);

        updateHeader(mPager.getCurrentItem());

        // Listeners are cleared first because this method can run more than once. Without it, each
        // delete would add another listener, and every swipe would count and report several times.
        mPager.clearOnPageChangeListeners();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The wall appears only when access is denied, the read count has reached the
                // remote attempt limit, the master key is 1 or 3, fewer whole days than the remote
                // day count have passed since the first attempt, and the list is current affairs.
                // Example: limit 10, read 12, key 3, day count 7, first attempt 2 days ago gives
                // the wall.
                if (!AccessCheck.isAllowed()) {
                    long firstCaAttemptTime = CommonDataWrapper.getFirstCAAttemptTime(QBActivity.this);
                    long currTime = System.currentTimeMillis();
                    long timeDiff = currTime - firstCaAttemptTime;
                    // toDays truncates, so 47 hours counts as 1 day.
                    long timeDiffDays = TimeUnit.MILLISECONDS.toDays(timeDiff);
                    if ((readCountInLimiteddays >= new RemoteConfigCommon().getAttemptCountForCAWall()) &&
                       ((new RemoteConfigCommon().getMasterKeyForCaWall() == 1)|| (new RemoteConfigCommon().getMasterKeyForCaWall() == 3)) &&
                            (timeDiffDays < new RemoteConfigCommon().getDayCountForCAWall())) {
                        if (isCA) {
                            showWall(true);
                        }
                    }
                }
                updateHeader(position);

                if (position > 0)
                {
                    if (qIdList != null) {
                        qIdList.size();
                    }
                } else {
                    if (qIdList != null) {
                        qIdList.size();
                    }
                }
                int currentQueNo = QBActivity.this.currentQueNo;
                // Forces the adapter to refresh pages on every swipe.
                mPager.getAdapter().notifyDataSetChanged();
                // Ads apply only to the current-affairs category. With N = 5, the fifth swipe
                // shows an ad and resets the counter. A remote value of 0 or below is never
                // matched, because the counter is at least 1 when compared.
                scrollCounter++;
                if ((qc_id == caQcId) && (scrollCounter == QUE_AFTER_AD_DISPLAY)) {
                    scrollCounter = 0;
                    try {
                        adContainer.showInterstitialAd(getApplicationContext());
                    } catch (Exception e) {

                    }
                }

                // The fragment may not exist yet. instanceof is false for null, so nothing is
                // marked in that case.
                Fragment fragment = qbAdapter.getRegisteredFragment(position);
                if (fragment instanceof QBFragment) {
                    QBFragment page = (QBFragment) fragment;
                    page.markCorrectAnswer();
                }


                try {
                    if (isCA) {
                        AnalyticsManager.sendAnalyticsEvent(QBActivity.this, AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_PAGE,
                                "Swipe", "TRUE");
                    } else {
                        AnalyticsManager.sendAnalyticsEvent(QBActivity.this, "Question Bank Run Page",
                                "Swipe", "TRUE");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // visited is cleared so it only ever holds the current page. The header then redraws and
    // scrolls to that position. Any failure is ignored.
    public void updateHeader(int pos) {
        try {
            visited.clear();
            visited.put(pos, true);
            recyclerView.getAdapter().notifyDataSetChanged();
            RecyclerView.State state = new RecyclerView.State();
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, state, pos);
        } catch (Exception e) {

        }
    }

    @Override
    public void setQuestionStatus(Integer key, Integer value) {
        // Fragment callback. The header shows the new value only after its next notify, which
        // updateHeader triggers on the next page change.
        this.questionStatus.put(key,value);
    }

    @Override
    public void onBackPressed() {
        try {
            // Outside sample mode, back on a question page does not leave; that page shows the
            // analysis instead, and any other page leaves. A sample leaves at once and sends the
            // timing event. Any exception falls back to leaving.
            if (!isSample) {
                Fragment frgmnt = qbAdapter.getRegisteredFragment(mPager.getCurrentItem());
                if (frgmnt instanceof QBFragment) {
                    QBFragment fragment = (QBFragment) frgmnt;
                    // The analysis gets whatever the load thread stored, so any of the three
                    // values can be null or stale.
                    fragment.showAnalysis(practiceTabLocalTagData, tag_id, testRowItem);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
                recordCustomEvents();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    // Sends the sample-session timing as a custom analytics event on its own thread.
    private void recordCustomEvents() {
        try {
            AnalyticsEventsData eventsData = new AnalyticsEventsData();
            long endTime = System.currentTimeMillis();
            long diff = endTime - startTime;
            // A non-positive difference stays 0. With "#.00" that formats as ".00", and 12,340 ms
            // formats as "12.34".
            float totalSeconds = 0;
            if (diff > 0)
                totalSeconds = (diff / 1000.0f);
            DecimalFormat df = new DecimalFormat("#.00");
            // English symbols keep the decimal separator a period, whatever the device locale.
            df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
            eventsData.setCustomEvents(true);
            HashMap<String, Object> valuesMap = new HashMap<>();
            valuesMap.put("topic", "event");
            valuesMap.put("priority", String.valueOf(2));
            valuesMap.put("action", "Sample");
            int productId = QuestionBankCommon.GetProductIdFromQcId(IxsaNoApp.getCustomAppContext(), qc_id);
            valuesMap.put("pid", String.valueOf(productId));
            valuesMap.put("tS", df.format(totalSeconds));
            valuesMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            valuesMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
            eventsData.setValuesCustomEventMap(valuesMap);
            // Sending runs off the main thread, and the back press does not wait for it.
            AnalyticsCustomEventThread eventThread = new AnalyticsCustomEventThread(eventsData);
            eventThread.start();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {

            // Runs for every item before the switch, including ones handled below.
            NavigationCommon.CommonActionBarInitialize(this, item);
            Fragment frgmnt = qbAdapter.getRegisteredFragment(mPager.getCurrentItem());
            switch (item.getItemId()) {
                case R.id.suggest_corrections:

                    // Sample mode blocks corrections and deletes with a toast.
                    if (!isSample) {
                        SuggestCorrectionQB suggestCorrection = new SuggestCorrectionQB(QBActivity.this);
                        suggestCorrection.showSuggestCorrectionWindow(q_id, qc_id, 62);
                        AnalyticsManager.sendAnalyticsEvent(QBActivity.this, analyticsCategory, AnalyticsConstants.MENU_BAR, "Correction");
                    } else {
                        Toast.makeText(QBActivity.this, QBActivity.this.getString(R.string.not_available_in_sample), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.action_delete:
                    if (!isSample) {
                        try {
                            if (frgmnt instanceof QBFragment) {
                                // The id to delete comes from a static field on QBFragment. A
                                // value of 0 means none was set, so the current q_id is used
                                // instead.
                                int tempQId = QBFragment.mQIdToDelete;
                                if (tempQId == 0) {
                                    tempQId = q_id;
                                }

                                // Deleting at the last tracked position: a one-item list simply
                                // finishes the activity. Otherwise the neighbour before the
                                // deleted id becomes current. Example: [a, b, c] with
                                // questionNoCopy 3, deleting c makes b current and lowers
                                // question_number by 1.
                                if (questionNoCopy == qIdList.size()) {

                                    if (qIdList.size() == 1) {
                                        finish();
                                    } else {
                                        questionNoCopy = questionNoCopy - 1;
                                        if (qIdList.indexOf(tempQId) == 0) {
                                            q_id = qIdList.get(1);
                                            question_number = 1;
                                        } else {
                                            q_id = qIdList.get(qIdList.indexOf(tempQId) - 1);

                                            question_number = question_number - 1;
                                        }

                                        // indexOf returns an int, so this calls remove(int index)
                                        // rather than removing an Integer by value. An id that is
                                        // not in the list gives -1, throws, and lands in the error
                                        // toast.
                                        qIdList.remove(qIdList.indexOf(tempQId));
                                    }

                                } else {

                                    // For any other position, deleting the first id moves to the
                                    // next one at position 1. Otherwise the id before the deleted
                                    // one becomes current.
                                    if (qIdList.indexOf(tempQId) == 0) {
                                        q_id = qIdList.get(1);
                                        qIdList.remove(0);
                                        question_number = 1;
                                    } else if (qIdList.indexOf(tempQId) == 0) {
                                        q_id = qIdList.get(1);
                                        question_number = 1;
                                        qIdList.remove(qIdList.indexOf(tempQId));
                                    } else {
                                        q_id = qIdList.get(qIdList.indexOf(tempQId) - 1);

                                        question_number = question_number - 1;
                                        qIdList.remove(qIdList.indexOf(tempQId));
                                    }
                                }
                                int size = qIdList.size();
                                // Storage is updated after the list has changed, and then the
                                // pager is rebuilt around the new q_id and question_number.
                                QuestionBankCommon.DeleteQuestion(IxsaNoApp.getCustomAppContext(), tempQId);
                                initializeAdapter();
                                intentDelete = true;

                                Toast.makeText(QBActivity.this, QBActivity.this.getString(R.string.question_deleted), Toast.LENGTH_LONG).show();

                                CAFragment.RELOAD_QUESTION = true;

                            }

                        } catch (Exception e) {

                            Toast.makeText(QBActivity.this, QBActivity.this.getString(R.string.error), Toast.LENGTH_LONG).show();

                        } finally {
                            // Set in finally, so the current-affairs screen reloads even after a
                            // failed delete.
                            CAFragment.RELOAD_QUESTION = true;


                        }

                    } else {
                        Toast.makeText(QBActivity.this, QBActivity.this.getString(R.string.not_available_in_sample), Toast.LENGTH_LONG).show();

                    }
                    break;
                case android.R.id.home:
                    onBackPressed();
                    break;

            }
        } catch (Exception e) {

        }
        // Returns the superclass result whatever the switch handled.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Keeps a reference to the menu as prepared here.
        updatedMenu = menu;

        //hide Suggest Corrections menu item if the user is not logged in.
        try {
            // Suggest Corrections is hidden for users who are not logged in. A missing item is
            // absorbed by the catch.
            if (!AccountCommon.IsLoggedIn(this)) {
                MenuItem suggestCorrectionsMenu = menu.findItem(R.id.suggest_corrections);
                suggestCorrectionsMenu.setVisible(false);
            }
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops any progress dialog left showing when the activity comes back.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //region Wall CA
    public void showWall(boolean isAttemptsWall) {
        // Builds and shows the access wall. isAttemptsWall picks the alert and heading text. A
        // countdown updates the alert each second, Join Now opens the premium screen, and any
        // dismissal finishes the activity. The wall-viewed analytics event is sent in its own try,
        // so it goes out even if building the dialog fails.
        try {
            AlertDialog.Builder builder;
            final View wallLayout = getLayoutInflater().inflate(R.layout.non_plus_user_wall_layout, null);

            tvAlert = (TextView) wallLayout.findViewById(R.id.tv_alert);
            TextView tvHeading = (TextView) wallLayout.findViewById(R.id.tv_heading);
            TextView tvSubHeading = (TextView) wallLayout.findViewById(R.id.tv_sub_heading);

            TextView tvPointOne = (TextView) wallLayout.findViewById(R.id.tv_point_one);
            TextView tvPointTwo = (TextView) wallLayout.findViewById(R.id.tv_point_two);
            TextView tvPointThree = (TextView) wallLayout.findViewById(R.id.tv_point_three);


            TextView tvAboveButton = (TextView) wallLayout.findViewById(R.id.tv_above_button);
            TextView tvJoinNow = (TextView) wallLayout.findViewById(R.id.tv_join_now);

            if (isAttemptsWall) {
                // The placeholder is filled with an empty string until the first tick writes the
                // time left.
                tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), ""));
                tvHeading.setText(getString(R.string.cant_wait));
            } else {
                tvAlert.setText(getString(R.string.ca_history_wall_alert));
                tvHeading.setText(getString(R.string.want_unlimted_access));
            }

            try {
                long firstCaAttemptTime = CommonDataWrapper.getFirstCAAttemptTime(QBActivity.this);
                // Example: with a day count of 7, the end time is the first attempt plus
                // 604,800,000 ms.
                long endTime = firstCaAttemptTime + TimeUnit.DAYS.toMillis(new RemoteConfigCommon().getDayCountForCAWall());
                long currTime = System.currentTimeMillis();
                long timeLeft = endTime - currTime;
                // timeLeft is the first attempt plus the remote day count in days, minus now, so
                // the timer runs until that window ends or the wall is dismissed. onFinish
                // dismisses the wall, and the dismiss listener then finishes the activity.
                cTimer = new CountDownTimer(timeLeft, 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Each plural form is chosen from the remainder in that unit, matching the
                        // numbers shown. For 90,061,000 ms the text shows 1 day 1 hour, with both
                        // the day and hour plurals picked for 1.
                        String strHours = getResources().getQuantityString(R.plurals.hours, (int) (TimeUnit.MILLISECONDS.toHours(millis) % 24));
                        String strDays = getResources().getQuantityString(R.plurals.days, (int) (TimeUnit.MILLISECONDS.toDays(millis)));
                        String strMinute = getResources().getQuantityString(R.plurals.minutes, (int) (TimeUnit.MILLISECONDS.toMinutes(millis) % 60));
                        String strSeconds = getResources().getQuantityString(R.plurals.seconds, (int) (TimeUnit.MILLISECONDS.toSeconds(millis) % 60));
                        // The parts are split by subtracting each unit in turn. 3,723,000 ms gives
                        // 0 days, 1 hour, 2 minutes and 3 seconds.
                        long days = millis / (1000 * 60 * 60 * 24);
                        millis -= days * (1000 * 60 * 60 * 24);
                        long hours = millis / (1000 * 60 * 60);
                        millis -= hours * (1000 * 60 * 60);
                        long minutes = millis / (1000 * 60);
                        millis -= minutes * (1000 * 60);
                        long seconds = millis / (1000);
                        // Under an hour, minutes and seconds are shown. Under a day, hours and
                        // minutes. Otherwise days and hours.
                        if (days == 0 && hours == 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), minutes + strMinute + " " + seconds + " " + strSeconds));
                        } else if (days == 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), hours + strHours + " " + minutes + " " + strMinute));
                        } else {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), days + " " + strDays + " " + hours + " " + strHours));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismissing fires the dismiss listener, which finishes the activity.
                        wallDialog.dismiss();
                    }
                }.start();
            } catch (Exception e) {

            }

            tvSubHeading.setText(getString(R.string.get_access_to));

            tvPointOne.setText(getString(R.string.unlimted_current_affairs_questions));
            tvPointTwo.setText(getString(R.string.monthly_current_affair_digest));
            tvPointThree.setText(getString(R.string.unlimted_test_and_lot_more));

            tvAboveButton.setText(getString(R.string.join_tyariplus_));
            tvJoinNow.setText(new RemoteConfigCommon().getPlusWallsCTAText());

            builder = new AlertDialog.Builder(this);
            wallDialog = builder.create();
            wallDialog.setView(wallLayout);
            // Touching outside does not close the wall. A back press can still cancel it, and that
            // also goes through the dismiss listener.
            wallDialog.setCanceledOnTouchOutside(false);

            tvJoinNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the premium screen on top. The wall and its timer stay in place
                    // underneath.
                    Intent premiumLandingActivity = new Intent(QBActivity.this, PremiumLandingActivity.class);
                    premiumLandingActivity.putExtra(IntentConstants.ExamIdNew, 5);
                    QBActivity.this.startActivity(premiumLandingActivity);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(QBActivity.this, "Plus Access Wall", "View Plus Details", "Current Affairs Solutions");

                    } catch (Exception e) {

                    }
                }
            });


            // Every path that closes the wall ends here. It stops the timer so no tick touches the
            // views afterwards, then finishes the activity.
            wallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (wallDialog != null) {
                        if (wallDialog.isShowing()) {
                            wallDialog.dismiss();
                        }
                    }
                    if (cTimer != null) {
                        cTimer.cancel();
                    }
                    finish();
                }
            });
            // Shown only if this dialog is not already visible.
            if (!wallDialog.isShowing())
                wallDialog.show();
        } catch (Exception e) {

        }
        try {
            AnalyticsManager.sendAnalyticsEvent(QBActivity.this, "Plus Access Wall", "Wall Viewed", "Current Affairs Solutions");
        } catch (Exception e) {

        }
    }
    //endregion


}
