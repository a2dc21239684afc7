/*
 * Runs a practice session over a list of question ids: a background worker loads the ids, and the
 * activity then builds a swipeable pager plus a horizontal header strip that highlights the
 * current question and marks answered ones. Workers and the UI talk through a private EventBus.
 * The worker posts an action code, and onEventMainThread reacts to it on the UI thread. Each
 * answer reported through setMarkerForTab starts its own worker to store the attempt. The first
 * back press shows a score summary, and the next one exits and starts a worker that saves session
 * data and uploads time tracking. Users without access may be shown a countdown wall dialog, and
 * dismissing it closes the screen.
 */
package com.ixsano.modules.practice.model.practiceqbank;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.modules.performance.CircularCustomAitsProgressBar;
import com.ixsano.modules.performance.PerformanceCommon;
import com.ixsano.modules.performance.data.DumpPerformanceProgressData;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabSingleTonModel;
import com.ixsano.modules.practice.model.QueHeaderClickInterface;
import com.ixsano.modules.questionbank.database.CARoomDatabase;
import com.ixsano.modules.questionbank.entities.CAAttemptSevenDay;
import com.ixsano.modules.questionbank.model.CASessionAttemptData;
import com.ixsano.modules.questionbank.newqbrun.TransferQuestionId;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.utils.DateTimeHelper;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import access.AccessCheck;

/**
 * Implements QueHeaderClickInterface so the header strip adapter can hand taps back through
 * onItemClick.
 */
public class PracticeQBankDetailActivity extends CommonBaseActivity implements QueHeaderClickInterface {

    /**
     * Action codes shared by QuestionBankWorker and onEventMainThread. UPDATE_TODAY_DAY_IN_ATTEMPT
     * is handled only inside the worker and is never posted back to the UI.
     */
    private static final int LOAD_QUESTION_DETAIL = 100;
    private static final int UPDATE_ATTEMPT = 2;
    private static final int UPDATE_TODAY_DAY_IN_ATTEMPT = 3;
    private static final int LOAD_QUESTION_DETAIL_ERROR = 4;

    private LinearLayoutManager mLayoutManager;
    private PracticeQBankDetailAdapter practiceQBankDetailAdapter;
    private CircularCustomAitsProgressBar circularPrgBar;
    private Toolbar mToolBar;
    private EventBus eventBus;
    private MaterialProgressBar prgBar;
    private RelativeLayout resultAnalysisLayout, questionLayout;
    /**
     * Ordered question ids for the session, assigned by the load worker before it posts
     * LOAD_QUESTION_DETAIL. A pager page index equals the index of its id in this list.
     */
    private ArrayList<Integer> integerArrayList;
    private ViewPager viewPager;
    private TextView txtContinueBtn, txtExitBtn, txtScore, txtScoreTotal, txtCorrectMark, txtWrongMark, txtSkippedMark;
    private ProgressBar prgBarCorrect, prgBarWrong, prgBarSkipped;
    /**
     * Handed to the pager adapter. Its size decides whether back shows the summary card and is the
     * divisor for every percentage there.
     */
    private ArrayList<Integer> attemptedQIdArrayList = new ArrayList<>();
    /**
     * Holds the starting id, added by the load worker, plus ids from setVisitedId. Its size minus
     * the attempted count gives the skipped figure.
     */
    private ArrayList<Integer> visitedQIdArrayList = new ArrayList<>();
    /**
     * Ids answered correctly, each added once by setMarkerForTab.
     */
    private ArrayList<Integer> attemptedCorrectQIdArrayList = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Chooses the list source in the load worker. The value -10 is also one of the conditions for
     * showing the wall.
     */
    public int tagId;
    private int tagGroupId;
    private int qId;
    private int qcId;
    /**
     * Static, so the last opened session's title is visible to other code. If the intent gives no
     * name, it falls back to the generic questions string.
     */
    public static String tagName;
    public boolean isFavouriteLoad;
    private boolean isAnalysisShowing = false;
    private Map<Integer, Integer> qIdAttemptedOptionMap;
    /**
     * After updateHeader it holds exactly one entry, the current page index mapped to true, which
     * the header adapter uses for highlighting.
     */
    private Map<Integer, Boolean> currentQuestionMap;
    /**
     * Maps a question id to whether it was answered correctly. LinkedHashMap keeps first-answer
     * order, and re-answering the same id updates the value in place.
     */
    private LinkedHashMap<Integer, Boolean> qIdAttemptStatus;
    /**
     * Per-question timing, shared with the pager adapter. At exit the worker turns the starting
     * question's stored value into elapsed milliseconds before uploading.
     */
    public LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;
    /**
     * Filter selection passed to the list queries. It is rebuilt by setMapForIndex before each
     * load.
     */
    private Map<Integer, Boolean> integerBooleanMap;
    public int position;
    private TextView tvAlert;
    private AlertDialog wallDialog;
    private int filterClickConstant = 0;
    /**
     * Starts from the intent extra and is raised by the UPDATE_ATTEMPT worker after each
     * successful read. onPageSelected compares it with the remote threshold.
     */
    public int readCountInLimiteddays;
    private boolean firstLoad = true;

    /**
     * Called only from the LOAD_QUESTION_DETAIL event, once integerArrayList exists. The adapters
     * receive the activity's own lists and maps, so fragment updates and header markers work on
     * the same objects.
     */
    private void setUpViewPager() {
        try {
            practiceQBankDetailAdapter = new PracticeQBankDetailAdapter(getSupportFragmentManager(), PracticeQBankDetailActivity.this, qId, tagId, integerArrayList, attemptedQIdArrayList, qIdAttemptedOptionMap, progressTimeTracker);
            viewPager.setAdapter(practiceQBankDetailAdapter);
            // ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
            // kept alive.
            viewPager.setOffscreenPageLimit(0);
            // If qId is not in the list, indexOf returns -1 and ViewPager clamps that to the first
            // page.
            viewPager.setCurrentItem(integerArrayList.indexOf(qId));
            RecyclerViewTabHeaderAdapter recyclerViewTabHeaderAdapter = new RecyclerViewTabHeaderAdapter(PracticeQBankDetailActivity.this, integerArrayList, qIdAttemptStatus, currentQuestionMap);
            recyclerView.setAdapter(recyclerViewTabHeaderAdapter);
            // The page listener is attached only afterwards, so the initial page is highlighted by
            // hand here.
            updateHeader(viewPager.getCurrentItem());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The wall needs all of these at once: no access, a read count at or above the
                    // remote threshold, a master key of 1 or 3, a favourite load with tagId -10,
                    // and fewer whole days since the first attempt than the remote day count. For
                    // example, 2.5 days elapsed truncates to 2, which is below a count of 3, so
                    // the wall shows.
                    if (!AccessCheck.isAccessGranted()) {
                        long firstTime = CommonDataWrapper.getFirstCAAttemptTime(PracticeQBankDetailActivity.this);
                        long timeDiffInMs = System.currentTimeMillis() - firstTime;
                        long trialStarted = TimeUnit.MILLISECONDS.toDays(timeDiffInMs);
                        if (readCountInLimiteddays >= new RemoteConfigCommon().getAttemptCountForCAWall()) {
                            if (new RemoteConfigCommon().getMasterKeyForCaWall() == 1 ||
                                    new RemoteConfigCommon().getMasterKeyForCaWall() == 3) {
                                if (isFavouriteLoad && tagId == -10 && trialStarted < new RemoteConfigCommon().getDayCountForCAWall()) {
                                    showWall(true);
                                }
                            }
                        }
                    }
                    // Analytics has its own try block so that a failure there still lets the
                    // header update.
                    try {
                        AnalyticsManager.sendAnalyticsEvent(PracticeQBankDetailActivity.this, "Question Bank Run Page", "Swipe", tagName);
                    } catch (Exception ignore) {
                    }
                    updateHeader(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Example: 10 attempted, 7 correct and 12 visited give 7 correct, 3 wrong and 2 skipped. The
     * percentages are 70, 30 and 20 by integer division, with skipped also measured against the
     * attempted count. The only caller checks that the attempted list is not empty first.
     */
    private void showAnalysisCard() {
        try {
            resultAnalysisLayout.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.GONE);
            int correctPercent, wrongPercent, skippedPercent;


            int correctCount, wrongCount, skippedCount;
            correctCount = attemptedCorrectQIdArrayList.size();
            wrongCount = attemptedQIdArrayList.size() - attemptedCorrectQIdArrayList.size();
            skippedCount = visitedQIdArrayList.size() - attemptedQIdArrayList.size();

            correctPercent = (correctCount * 100) / attemptedQIdArrayList.size();
            wrongPercent = (wrongCount * 100) / attemptedQIdArrayList.size();
            skippedPercent = (skippedCount * 100) / attemptedQIdArrayList.size();

            txtCorrectMark.setText(String.valueOf(correctCount));
            txtWrongMark.setText(String.valueOf(wrongCount));
            txtSkippedMark.setText(String.valueOf(skippedCount));

            prgBarCorrect.setProgress(correctPercent);
            prgBarWrong.setProgress(wrongPercent);
            prgBarSkipped.setProgress(skippedPercent);

            // The ring shows the correct percentage. The score reads as correct over attempted,
            // for example "7" and "/10".
            circularPrgBar.setStrokeWidth(2);
            circularPrgBar.setProgressBarColor(ContextCompat.getColor(this, R.color.green_shade));
            circularPrgBar.setProgress(correctPercent);
            circularPrgBar.setTitle("");
            txtScore.setText(String.valueOf(attemptedCorrectQIdArrayList.size()));
            txtScoreTotal.setText("/" + attemptedQIdArrayList.size());
        } catch (Exception ignore) {
        }
    }

    /**
     * Clearing first keeps exactly one highlighted entry. The smooth scroll brings the chip for
     * the current page into view in the strip.
     */
    private void updateHeader(int pos) {
        try {
            currentQuestionMap.clear();
            currentQuestionMap.put(pos, true);
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);
        } catch (Exception ignore) {
        }
    }

    /**
     * Back works in two stages. If anything was attempted and the summary is not showing, it shows
     * the summary and sets the flag. Otherwise the activity finishes. The Continue button resets
     * the flag, so the summary can appear again.
     */
    @Override
    public void onBackPressed() {
        try {
            if (attemptedQIdArrayList != null && attemptedQIdArrayList.size() > 0 && !isAnalysisShowing) {
                showAnalysisCard();
                isAnalysisShowing = true;
                AnalyticsManager.sendAnalyticsEvent(PracticeQBankDetailActivity.this, "Question Bank Run Page", "Exit", tagName);
            } else {
                super.onBackPressed();
                // The exit worker starts only when the singleton's attempt map has entries. It
                // keeps running after finishing begins and reads this activity's fields.
                if (PracticeTabSingleTonModel.getInstance().getAttemptQIdMap() != null && PracticeTabSingleTonModel.getInstance().getAttemptQIdMap().size() > 0) {
                    PracticeQBankDetailActivity.QuestionBankWorker qBankWorker = new PracticeQBankDetailActivity.QuestionBankWorker(UPDATE_TODAY_DAY_IN_ATTEMPT);
                    qBankWorker.start();
                }
                // Sent on each exit, whether or not the exit worker was started.
                AnalyticsManager.sendAnalyticsEvent(this, "Question Bank Summary Page", AnalyticsConstants.ExitPracticing, tagName);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Views are bound and the intent is read, and every map is created before the load worker
     * starts, because the worker and later the adapters use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_practice_qbank_detail);
            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            prgBar = (MaterialProgressBar) findViewById(R.id.progressLoad);
            resultAnalysisLayout = (RelativeLayout) findViewById(R.id.result_analysis_ll);
            questionLayout = (RelativeLayout) findViewById(R.id.question_ll);
            resultAnalysisLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) findViewById(R.id.recy_community);
            mLayoutManager = new LinearLayoutManager(PracticeQBankDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            circularPrgBar = (CircularCustomAitsProgressBar) findViewById(R.id.progress_bar_circular);
            txtScore = (TextView) findViewById(R.id.score_txt);
            txtScoreTotal = (TextView) findViewById(R.id.score_txt_total);
            txtCorrectMark = (TextView) findViewById(R.id.correctMarks);
            txtWrongMark = (TextView) findViewById(R.id.wrongMarks);
            txtSkippedMark = (TextView) findViewById(R.id.skippedCount);
            prgBarCorrect = (ProgressBar) findViewById(R.id.correctProgress);
            prgBarWrong = (ProgressBar) findViewById(R.id.wrongProgress);
            prgBarSkipped = (ProgressBar) findViewById(R.id.skippedProgress);
            txtContinueBtn = (TextView) findViewById(R.id.continue_btn);
            txtExitBtn = (TextView) findViewById(R.id.exit_btn);
            Intent intent = getIntent();

            // Missing extras default to -1 for the ids and 0 for the count and filter.
            tagId = intent.getIntExtra(IntentConstants.TAG_ID, -1);
            tagGroupId = intent.getIntExtra(IntentConstants.TAG_GROUP_ID, -1);
            qId = intent.getIntExtra(IntentConstants.Q_ID, -1);
            readCountInLimiteddays = intent.getIntExtra("read_count_in_lower_limit_days", 0);
            tagName = intent.getStringExtra(IntentConstants.TAG_NAME);
            isFavouriteLoad = intent.getBooleanExtra("my_question_flag", false);
            filterClickConstant = intent.getIntExtra("filter_click_constant", 0);
            if (tagName == null || tagName.equalsIgnoreCase("") || tagName.isEmpty()) {
                tagName = getString(R.string.questions);
            }
            getSupportActionBar().setTitle(tagName);
            qIdAttemptedOptionMap = new HashMap<>();
            currentQuestionMap = new HashMap<>();
            // A private bus instance, so only this activity's workers post to it. Under greenrobot
            // EventBus naming, onEventMainThread is delivered on the UI thread.
            eventBus = new EventBus();
            eventBus.register(this);
            // The spinner stays up until a load success or error event arrives.
            prgBar.setVisibility(View.VISIBLE);
            progressTimeTracker = new LinkedHashMap<>();
            qIdAttemptStatus = new LinkedHashMap<>();

            // Goes back to the questions and clears the flag, so the next back press shows the
            // summary again.
            txtContinueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        isAnalysisShowing = false;
                        resultAnalysisLayout.setVisibility(View.GONE);
                        questionLayout.setVisibility(View.VISIBLE);
                        AnalyticsManager.sendAnalyticsEvent(PracticeQBankDetailActivity.this, "Question Bank Run Page", AnalyticsConstants.ContinueTopic, tagName);
                    } catch (Exception ignore) {
                    }
                }
            });
            // The summary is showing at this point, so onBackPressed takes its finishing branch.
            txtExitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        onBackPressed();
                    } catch (Exception ignore) {
                    }
                }
            });
            // Loading starts last, after all shared state exists.
            PracticeQBankDetailActivity.QuestionBankWorker qBankWorker = new PracticeQBankDetailActivity.QuestionBankWorker(LOAD_QUESTION_DETAIL);
            qBankWorker.start();
            AnalyticsManager.AddTrackEvent(this, "Question Bank Run Page");
        } catch (Exception ignore) {
        }
    }

    /**
     * Handles worker results on the UI thread. A load builds the pager and hides the spinner, an
     * attempt update redraws header markers, and a load error shows a toast and closes the screen.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {
            if (eventBusContext.getActionCode() == LOAD_QUESTION_DETAIL) {
                setUpViewPager();
                viewPager.setVisibility(View.VISIBLE);
                prgBar.setVisibility(View.GONE);
            } else if (eventBusContext.getActionCode() == UPDATE_ATTEMPT) {
                recyclerView.getAdapter().notifyDataSetChanged();
            } else if (eventBusContext.getActionCode() == LOAD_QUESTION_DETAIL_ERROR) {
                prgBar.setVisibility(View.GONE);
                Toast.makeText(PracticeQBankDetailActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Moves the pager to the tapped header position. It then passes that position's question id to
     * the page fragment if it implements TransferQuestionId, and shows the tapped chip's selection
     * mark.
     */
    @Override
    public void onItemClick(int position, RecyclerViewTabHeaderAdapter.ViewHolder viewHolder) {
        try {
            viewPager.setCurrentItem(position);
            Fragment fragment = practiceQBankDetailAdapter.getItem(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof TransferQuestionId) {
                ((TransferQuestionId) fragment).transferQuestionId(integerArrayList.get(position));
            }
            viewHolder.imgSelection.setVisibility(View.VISIBLE);

        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow follows the same two-stage back rules.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the filter map with a single key equal to filterClickConstant for values 0 to 4.
     * Any other value leaves it empty. The load worker calls this just before fetching the list.
     */
    public void setMapForIndex() {
        try {
            if (integerBooleanMap != null) {
                integerBooleanMap.clear();
            } else {
                integerBooleanMap = new HashMap<>();
            }
            switch (filterClickConstant) {

                case 0:
                    integerBooleanMap.put(0, true);
                    break;

                case 1:
                    integerBooleanMap.put(1, true);
                    break;

                case 2:
                    integerBooleanMap.put(2, true);
                    break;

                case 3:
                    integerBooleanMap.put(3, true);
                    break;

                case 4:
                    integerBooleanMap.put(4, true);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called for each answer. It records the result under the question id at position, adds
     * correct ids once, and starts an UPDATE_ATTEMPT worker. That worker's constructor also stores
     * qbank_id into qcId, which the exit worker later uses.
     */
    public void setMarkerForTab(int position, boolean isCorrect, int qbank_id, int attemptMode) {
        try {
            if (qIdAttemptStatus != null) {
                qIdAttemptStatus.put(integerArrayList.get(position), isCorrect);
            }

            if (isCorrect) {
                if (!attemptedCorrectQIdArrayList.contains(integerArrayList.get(position))) {
                    attemptedCorrectQIdArrayList.add(integerArrayList.get(position));
                }
                PracticeQBankDetailActivity.QuestionBankWorker qBankWorker = new PracticeQBankDetailActivity.QuestionBankWorker(UPDATE_ATTEMPT, true, position, qbank_id, attemptMode);
                qBankWorker.start();
            } else {
                PracticeQBankDetailActivity.QuestionBankWorker qBankWorker = new PracticeQBankDetailActivity.QuestionBankWorker(UPDATE_ATTEMPT, false, position, qbank_id, attemptMode);
                qBankWorker.start();
            }
        } catch (Exception e) {
        }
    }

    public void setQcId(int qId) {
        qcId = qId;
    }

    /**
     * The contains check keeps the visited list free of duplicates.
     */
    public void setVisitedId(int qId) {
        try {
            if (!visitedQIdArrayList.contains(qId)) {
                visitedQIdArrayList.add(qId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With isCARead the alert carries a live countdown and the "can't wait" heading. Otherwise it
     * shows a fixed history message. The alert first gets an empty placeholder until the timer's
     * first tick.
     */
    public void showWall(boolean isCARead) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.non_plus_user_wall_layout, null);
            TextView heading, subHeading, pointOne, pointTwo, pointThree, aboveBtn, joinBtn;

            tvAlert = view.findViewById(R.id.tv_alert);
            heading = view.findViewById(R.id.tv_heading);
            subHeading = view.findViewById(R.id.tv_sub_heading);
            pointOne = view.findViewById(R.id.tv_point_one);
            pointTwo = view.findViewById(R.id.tv_point_two);
            pointThree = view.findViewById(R.id.tv_point_three);
            aboveBtn = view.findViewById(R.id.tv_above_button);
            joinBtn = view.findViewById(R.id.tv_join_now);

            if (isCARead) {
                tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), ""));
                heading.setText(getString(R.string.cant_wait));
            } else {
                tvAlert.setText(getString(R.string.ca_history_wall_alert));
                heading.setText(getString(R.string.want_unlimted_access));
            }

            try {
                long firstTime = CommonDataWrapper.getFirstCAAttemptTime(PracticeQBankDetailActivity.this);
                // The countdown ends at the first attempt time plus the remote day count in days.
                // For example, a first attempt at T with a count of 3 ends at T plus 3 days, and
                // it ticks every second.
                long futureStartTime = firstTime + TimeUnit.DAYS.toMillis(new RemoteConfigCommon().getDayCountForCAWall());
                CountDownTimer ctTimer = new CountDownTimer(futureStartTime - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long l) {
                        // The history wall keeps its fixed message.
                        if (!isCARead) {
                            return;
                        }
                        // Plural forms are chosen from the total remaining hours, days, minutes
                        // and seconds, not from the split components below.
                        String hours = getResources().getQuantityString(R.plurals.hours, (int) TimeUnit.MILLISECONDS.toHours(l));
                        String days = getResources().getQuantityString(R.plurals.days, (int) TimeUnit.MILLISECONDS.toDays(l));
                        String minutes = getResources().getQuantityString(R.plurals.minutes, (int) TimeUnit.MILLISECONDS.toMinutes(l));
                        String seconds = getResources().getQuantityString(R.plurals.seconds, (int) TimeUnit.MILLISECONDS.toSeconds(l));
                        // Splits the remaining time into parts. For example, 90,061,000 ms gives 1
                        // day, 1 hour, 1 minute and 1 second.
                        long days1 = l / (24 * 60 * 60 * 1000);
                        long hours1 = (l % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                        long minutes1 = ((l % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
                        long seconds1 = (((l % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
                        // Under one hour it shows minutes and seconds, under one day hours and
                        // minutes, and otherwise days and hours.
                        if (days1 == 0 && hours1 == 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert),
                                    minutes1 + minutes + " " + seconds1 + " " + seconds));
                        } else if (days1 == 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert),
                                    hours1 + hours + " " + minutes1 + " " + minutes));
                        } else {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert),
                                    days1 + " " + days + " " + hours1 + " " + hours));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismissing triggers the dismiss listener, so the activity finishes when
                        // the countdown runs out.
                        wallDialog.dismiss();
                    }
                }.start();
            } catch (Exception ignore) {
            }

            subHeading.setText(getString(R.string.get_access_to));
            pointOne.setText(getString(R.string.unlimted_current_affairs_questions));
            pointTwo.setText(getString(R.string.monthly_current_affair_digest));
            pointThree.setText(getString(R.string.unlimted_test_and_lot_more));
            aboveBtn.setText(getString(R.string.join_tyariplus_));
            // The join button text comes from remote config.
            joinBtn.setText(new RemoteConfigCommon().getPlusWallsCTAText());

            wallDialog = new AlertDialog.Builder(PracticeQBankDetailActivity.this).create();
            wallDialog.setView(view);
            wallDialog.setCanceledOnTouchOutside(false);
            // Opens the premium landing screen with ExamIdNew set to 5. The wall stays open behind
            // it.
            joinBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PracticeQBankDetailActivity.this, PremiumLandingActivity.class);
                    intent.putExtra(IntentConstants.ExamIdNew, 5);
                    startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(PracticeQBankDetailActivity.this, "Plus Access Wall", "View Plus Details", "Current Affairs Solutions");
                    } catch (Exception ignore) {
                    }
                }
            });
            // Any way of closing the wall also finishes this activity, so the user cannot go back
            // to the questions past it.
            wallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (wallDialog != null && wallDialog.isShowing()) {
                        wallDialog.dismiss();
                    }
                    finish();
                }
            });
            if (!wallDialog.isShowing()) {
                wallDialog.show();
            }
        } catch (Exception ignore) {
        }

        // The wall-viewed event is sent even if building the dialog threw.
        try {
            AnalyticsManager.sendAnalyticsEvent(PracticeQBankDetailActivity.this, "Plus Access Wall", "Wall Viewed", "Current Affairs Solutions");
        } catch (Exception ex) {
        }
    }

    /**
     * A stored time of 0 means no window has started, so the first read sets it to now. A stored
     * time that is at least the remote day count old starts a fresh window. For example, with a
     * count of 3, a first attempt 4 days ago is reset.
     */
    public void updateFirstAttemptTime() {
        try {
            long firstTIme = CommonDataWrapper.getFirstCAAttemptTime(PracticeQBankDetailActivity.this);
            if (firstTIme == 0) {
                CommonDataWrapper.setFirstCAAttemptTime(PracticeQBankDetailActivity.this);
            } else {
                long timeDiffInMs = System.currentTimeMillis() - firstTIme;
                long trialStarted = TimeUnit.MILLISECONDS.toDays(timeDiffInMs);
                if (trialStarted >= new RemoteConfigCommon().getDayCountForCAWall()) {
                    CommonDataWrapper.setFirstCAAttemptTime(PracticeQBankDetailActivity.this);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * One thread per task, chosen by actionCode. It reads and writes the outer activity's fields
     * and reports back through eventBus.
     */
    public class QuestionBankWorker extends Thread {

        public int actionCode;
        public boolean isCorrectAttempt;
        public int questionPosition;
        public int attemptMode;

        /**
         * Used for attempt updates. subjectId goes into the activity's qcId, not into a worker
         * field.
         */
        public QuestionBankWorker(int actionCode, boolean isCorrectAttempt, int questionPosition, int subjectId, int mode) {
            this.actionCode = actionCode;
            this.isCorrectAttempt = isCorrectAttempt;
            this.questionPosition = questionPosition;
            qcId = subjectId;
            attemptMode = mode;
        }

        /**
         * Used for loading and for exit, which need only the action code.
         */
        public QuestionBankWorker(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();

            try {
                // -10, -11 and -13 each pick a dedicated list source, and any other tagId is
                // queried by tag and group. Any exception posts the error code so the UI closes.
                if (actionCode == LOAD_QUESTION_DETAIL) {
                    try {
                        setMapForIndex();
                        if (tagId == -10) {
                            integerArrayList = PracticeTabCommon.getCurrentAffairQueIdList(isFavouriteLoad, integerBooleanMap);
                        } else if (tagId == -11) {
                            integerArrayList = PracticeTabCommon.getFavQueIdList(isFavouriteLoad, integerBooleanMap);
                        } else if (tagId == -13) {
                            integerArrayList = PracticeTabCommon.getQuestionIdListFavCached();
                        } else {
                            integerArrayList = PracticeTabCommon.getQuestionIdListByTag(tagId, isFavouriteLoad, integerBooleanMap, tagGroupId);
                        }
                        questionPosition = integerArrayList.indexOf(qId);
                        visitedQIdArrayList.add(qId);
                        // Static start id, read later by the exit branch to find the timing entry
                        // it finalizes.
                        PracticeQbankDetailFragment.START_QUESTION_ID = qId;
                        eventBus.post(new EventBusContext(LOAD_QUESTION_DETAIL));
                    } catch (Exception ignore) {
                        eventBus.post(new EventBusContext(LOAD_QUESTION_DETAIL_ERROR));
                    }
                } else if (actionCode == UPDATE_ATTEMPT) {
                    boolean success;
                    // Lists with a positive tag or group id store the attempt through
                    // PracticeTabCommon. Others record a read, then a correct or wrong mark,
                    // through QuestionBankCommon with qcId and the mode. A successful read raises
                    // the count and maintains the first-attempt window.
                    if (tagId > 0 || tagGroupId > 0) {
                        PracticeTabCommon.setUpdateAttempt(integerArrayList.get(questionPosition), isCorrectAttempt);

                    } else {
                        success = QuestionBankCommon.setReadDataForQues(IxsaNoApp.getCustomAppContext(), integerArrayList.get(questionPosition), qcId, attemptMode);
                        if (success) {
                            readCountInLimiteddays++;
                            updateFirstAttemptTime();
                        }
                        if (isCorrectAttempt) {
                            QuestionBankCommon.setCorrectAnsweredDataForQue(IxsaNoApp.getCustomAppContext(), integerArrayList.get(questionPosition), qcId, attemptMode); //mark ques correct
                        } else {
                            QuestionBankCommon.setWrongAnsweredDataForQue(IxsaNoApp.getCustomAppContext(), integerArrayList.get(questionPosition), qcId, attemptMode); //mark ques wrong
                        }
                    }
                    // Posted after storage so the header can redraw answer markers.
                    eventBus.post(new EventBusContext(UPDATE_ATTEMPT));
                } else if (actionCode == UPDATE_TODAY_DAY_IN_ATTEMPT) {
                    // Runs only when qcId matches LanguageManager.getCurrentAffairsQCID. It saves
                    // a JSON snapshot of read and correct counts with a "dd MMM, yyyy" date, and
                    // inserts a Room row with today's date and the English short weekday name,
                    // such as "Mon".
                    if (qcId == LanguageManager.getCurrentAffairsQCID(PracticeQBankDetailActivity.this)) {
                        try {
                            CASessionAttemptData casad = new CASessionAttemptData();
                            casad.setTotalAttempts(CurrentAffairCommon.getReadQueCount(0));
                            casad.setCorrectAttempts(CurrentAffairCommon.getCorrectQueCount(0));
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
                            String date = dateFormat.format(new Date());
                            casad.setAttemptDate(date);
                            Gson gson = new Gson();
                            String attemptData = gson.toJson(casad);
                            AccountCommon.saveLastCAAttemptData(PracticeQBankDetailActivity.this, attemptData);
                        } catch (Exception ignore) {
                        }
                        SimpleDateFormat sdf2 = new SimpleDateFormat("E", Locale.ENGLISH);
                        String day = sdf2.format(Calendar.getInstance().getTime());
                        CAAttemptSevenDay qcMedium = new CAAttemptSevenDay(qcId, DateTimeHelper.GetCurrentDate(), day, LanguageManager.getLanguageMediumType(PracticeQBankDetailActivity.this));
                        CARoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).caDao().insert(qcMedium);
                    }
                    // Runs for every exit, whatever the qcId.
                    PracticeTabCommon.setUpdateTodayDayForAttempt();
                    PracticeTabCommon.setLastReadStateTagId(tagId);
                    if (progressTimeTracker != null && progressTimeTracker.containsKey(PracticeQbankDetailFragment.START_QUESTION_ID)) {
                        // The stored value is treated as a start timestamp and replaced by elapsed
                        // time. For example, a stored 1,000,000 with now at 1,045,000 becomes
                        // 45,000.
                        progressTimeTracker.get(PracticeQbankDetailFragment.START_QUESTION_ID).setTimeSpent(
                                System.currentTimeMillis() - progressTimeTracker.get(PracticeQbankDetailFragment.START_QUESTION_ID).getTimeSpent()
                        );
                    }
                    LinkedHashMap<Integer, QuestionTimeTracker> mCleanMap = PerformanceCommon.removeUnUsefulProgressData(progressTimeTracker);
                    int customerId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                    // A negative customer id stops before the upload, after the local updates are
                    // done.
                    if (customerId < 0) {
                        return;
                    }
                    DumpPerformanceProgressData dumpPerformanceProgressData = new DumpPerformanceProgressData();
                    dumpPerformanceProgressData.setUserid(String.valueOf(customerId));
                    dumpPerformanceProgressData.setQbank_id(qcId);
                    dumpPerformanceProgressData.setAttempt(mCleanMap);
                    dumpPerformanceProgressData.setLangid(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    // The cleaned timing map is uploaded with the user, qcId and language, and
                    // then performance sync is enabled.
                    sendToNewApi.dumpProgressPerformanceData(dumpPerformanceProgressData, -1);
                    PerformanceCommon.setEnableToSyncPerformance();
                }
            } catch (Exception ignore) {
            }
        }
    }

}
