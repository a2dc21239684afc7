/*
 * Shows the chapters of one practice section as a list of cards, with live question counts and
 * attempt progress for each chapter. onCreate sets up the views and reads the section from either
 * deep-link extras or normal intent extras. It then starts LoadTopicDataTask, which loads the
 * chapter list and section name from the Room database off the main thread. When that task
 * finishes, drawTopicNameCards inflates one row per chapter and attaches LiveData observers: each
 * chapter's packet list feeds a running section question total, and a section-wide read count
 * starts the accuracy observer for the header card.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.performance.CircularCustomAitsProgressBar;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.utils.PracticeTabUtils;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionUserDetailDao;
import com.ixsano.modules.practiceV2.m.model.PracticeChapterListModel;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.model.ViewHolderChapterDataModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Registered for four deep-link forms: the custom scheme and https, each with and without a
 * trailing slash. handleIntent tells such a launch apart by the is_deep_link_flag extra.
 */
@DeepLink({
        "inapp://quizapp.example/p-topic/",
        "https://quizapp.example/p-topic/",
        "inapp://quizapp.example/p-topic",
        "https://quizapp.example/p-topic"})
public class PracticeTabDetailActivity extends CommonBaseActivity {

    private Toolbar mToolBar;
    private ProgressBar prgbarHoriz;
    private MaterialProgressBar progressBar;
    private TextView loadingText;
    private LinearLayout progressLayout, llTopCard;
    private LinearLayout llTagNameCardParent;

    private String tagGroupName = null;
    private String sectionName;
    // Stays 0 when a deep link carries no sId, and is -1 when the normal SECTION_ID extra is
    // absent. Every database lookup on this screen is keyed by it.
    private int sectionId;
    ViewHolderChapterDataModel viewHolderChapterDataModelParent;
    // Written on the background thread by LoadTopicDataTask and read on the main thread in
    // onPostExecute and drawTopicNameCards.
    private List<PracticeChapterListModel> practiceChapterListModelList;
    private Map<Integer, Object> integerTextViewMap;
    // Drawables cycled by row index to colour each chapter's initial letter.
    private ArrayList<Drawable> drawableArrayList;
    private boolean IsFromNotificationDownload;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught and ignored, and every step after the failing one
        // is skipped, including the data load.
        try {
            setContentView(R.layout.activity_practice_tab_detail);
            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            llTopCard = (LinearLayout) findViewById(R.id.ll_top_card);
            llTagNameCardParent = findViewById(R.id.tag_name_ll);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);

            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            prgbarHoriz = (ProgressBar) findViewById(R.id.horiz_prg_bar);
            // All four loading indicators start visible, and onPostExecute hides them once the
            // chapter query returns.
            prgbarHoriz.setVisibility(View.VISIBLE);
            prgbarHoriz.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            integerTextViewMap = new HashMap<Integer, Object>();

            // handleIntent must run before the task starts, because the task queries by sectionId
            // and may reuse sectionName.
            handleIntent();
            new LoadTopicDataTask().execute();
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.Question_bank_topic_list_page);
        } catch (Exception e) {}
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    // Fills sectionId from the launching intent, and also sectionName and the notification flag
    // for normal launches. A deep-link launch carries string extras. A positive eid becomes the
    // selected exam before any query uses it, and sId is parsed as the section. If id2 is present,
    // it is handed to DeepLinkManager, or the user is sent to onboarding when onboarding is not
    // complete. A non-numeric eid or sId makes Integer.parseInt throw, and onCreate's catch then
    // skips the data load.
    private void handleIntent() {
        boolean isDeepLink = getIntent().getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            // onBackPressed reads this flag to send the user to the home screen.
            isFromDeepLink = true;
            String deep_link_url = getIntent().getStringExtra("deep_link_uri");
            Bundle bundle = getIntent().getExtras();
            String link = null;
            if (bundle != null) {
                String id = bundle.getString("id");
                link = bundle.getString("id2");
                String idd = bundle.getString("default_id");
                if (bundle.getString("eid") != null) {
                    int exam_id = Integer.parseInt(bundle.getString("eid"));
                    if (exam_id > 0) {
                        AccountCommon.SetSelectedExamId(this, exam_id);
                    }
                }
                if (bundle.getString("sId") != null) {
                    sectionId = Integer.parseInt(bundle.getString("sId"));
                }
            }
            if (link != null) {
                if (AccountCommon.isOnboardingComplete()) {
                    DeepLinkManager.redirectFromShortLinks(this, link);
                } else {
                    Intent intent = new Intent(this, OnboardingActivity.class);
                    startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
            // A deep link without a positive sId also starts the home screen with CLEAR_TOP and
            // NEW_TASK.
            if (sectionId <= 0) {
                Intent intent = new Intent(this, NewHomeActivity.class);
                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else {
            sectionId = getIntent().getIntExtra(IntentConstants.SECTION_ID, -1);
            // May be null; LoadTopicDataTask then falls back to the database name.
            sectionName = getIntent().getStringExtra("section_name");
            IsFromNotificationDownload = getIntent().getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
        }
    }


    // Runs the Room queries off the main thread and writes the results straight into the
    // activity's fields instead of returning them. onPostExecute then updates the UI on the main
    // thread.
    public class LoadTopicDataTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            // Chapters are filtered by section, the currently selected exam and the language
            // medium, so a deep link's eid must be stored before this runs.
            practiceChapterListModelList = PracticeRoomDatabase.getDataBase(PracticeTabDetailActivity.this).
                    practiceTaggingInfo().
                    getChaptersBySectionId(sectionId, AccountCommon.getSelectedExamExamId(PracticeTabDetailActivity.this), LanguageManager.getLanguageMediumType(PracticeTabDetailActivity.this));
            drawableArrayList = PracticeTabCommon.getColorDrawableIndicatorForInitialText(PracticeTabDetailActivity.this);
            // The name falls back in order: the intent extra, then the database section name for
            // the current medium, then the generic section string resource.
            if (sectionName == null || sectionName.trim().isEmpty()) {
                sectionName = PracticeRoomDatabase.getDataBase(PracticeTabDetailActivity.this).practiceTaggingInfo().getSectionName(sectionId, LanguageManager.getLanguageMediumType(PracticeTabDetailActivity.this));
            }
            if (sectionName == null || sectionName.trim().isEmpty()) {
                sectionName = getString(R.string.section);
            }
            // The return value is unused; all outputs travel through fields.
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            getSupportActionBar().setTitle(sectionName);
            // With no chapters, the spinners are hidden but loadingText stays visible with the
            // not-available message, so the empty state reuses the loading label.
            if (practiceChapterListModelList != null && practiceChapterListModelList.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                prgbarHoriz.setVisibility(View.GONE);
                drawTopicNameCards();
            } else {
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadingText.setText(getString(R.string.not_available));
                prgbarHoriz.setVisibility(View.GONE);
            }
        }
    }

    // Rebuilds the chapter rows from practiceChapterListModelList and wires three layers of
    // LiveData observers, all bound to this activity's lifecycle. Each chapter's packet observer
    // keeps that chapter's question count and adds it to sectionTotal. Every packet change then
    // replaces the chapter's read-count observer with a new AttemptProgressObserver holding that
    // row's views. After the loop, the section read-count observer starts an AccuracyObserver on
    // the correct count.
    private void drawTopicNameCards() {
        try {
            // Clearing first keeps rows from duplicating when the list is drawn again.
            if (llTagNameCardParent != null && llTagNameCardParent.getChildCount() > 0) {
                llTagNameCardParent.removeAllViews();
            }
            // Rows are inflated with no parent, so the root element's layout attributes in the XML
            // are not applied; addView then gives each row the parent's default layout params.
            final LayoutInflater inflater = LayoutInflater.from(IxsaNoApp.getCustomAppContext());
            int j = 0;
            // These one-element arrays let the anonymous observers change the counts. sectionTotal
            // is the single running question total for the section, shared by every chapter's
            // observer and by PerformanceHolder.
            final int[] sectionTotal = {0};
            int examId = AccountCommon.getSelectedExamExamId(this), mediumType = LanguageManager.getLanguageMediumType(this), customerId = PracticeTabCommon.getCustomerId();
            for (final PracticeChapterListModel pojo : practiceChapterListModelList) {
                final View row = inflater.inflate(R.layout.practice_tab_exam_topic_row, null);
                ProgressBar progressBar = row.findViewById(R.id.progressBar);
                final LinearLayout progLayout = (LinearLayout) row.findViewById(R.id.progress_dots_layout);
                final RelativeLayout progLayoutRl = (RelativeLayout) row.findViewById(R.id.progress_dots_layout_rl);
                RelativeLayout rlAccuracy = (RelativeLayout) row.findViewById(R.id.rl_weight_first);
                RelativeLayout rlMyPerformance = (RelativeLayout) row.findViewById(R.id.rl_weight_second);
                TextView txtTopicName = (TextView) row.findViewById(R.id.topic_name);
                final TextView txtQuestionCount = (TextView) row.findViewById(R.id.sub_heading);
                TextView txtTopicInitial = (TextView) row.findViewById(R.id.topic_initial_txt);
                View view1 = row.findViewById(R.id.view_1);
                View view2 = row.findViewById(R.id.view_2);
                final ImageView actionImg = row.findViewById(R.id.action_img);
                final TextView actionButton = row.findViewById(R.id.action_button);
                if (drawableArrayList != null && drawableArrayList.size() > 0) {
                    // Colours cycle by row index. For example, with 5 drawables, row 7 gets index
                    // 7 % 5 = 2.
                    txtTopicInitial.setBackground(drawableArrayList.get(j % drawableArrayList.size()));
                }
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                txtTopicName.setText(toTitleCase(pojo.getChapter_name()));
                // substring(0, 1) needs a non-empty chapter name. An empty or null name throws,
                // and the catch ends the whole draw, keeping the rows added so far and skipping
                // the section observer.
                txtTopicInitial.setText(pojo.getChapter_name().substring(0, 1).toUpperCase());
                // This chapter's current question total. The same array goes into
                // SectionProgressHolder, so its observer sees later updates.
                final int[] chapterCount = {0};
                // Holds the chapter's current read-count LiveData so it can be detached before a
                // replacement is attached.
                final LiveData<?>[] readCountData = {null};
                PracticeRoomDatabase.getDataBase(this).
                        practiceDatabaseDao().
                        getPacketList(sectionId, examId, mediumType, pojo.getChapter_id()).
                        observe(this, new Observer<List<PacketInfoEntity>>() {
                            @Override
                            public void onChanged(@Nullable List<PacketInfoEntity> packetInfoList) {
                                // The chapter's previous contribution is backed out before
                                // re-adding, so repeated emissions do not double-count. For
                                // example, a first emission of 30 questions gives sectionTotal 30;
                                // a later emission of 35 subtracts 30 and adds 35, giving 35, not
                                // 65.
                                sectionTotal[0] -= chapterCount[0];
                                chapterCount[0] = 0;
                                if (packetInfoList != null && packetInfoList.size() > 0) {
                                    // Inside this loop, pojo is the packet and shadows the
                                    // chapter; after the loop, pojo refers to the chapter again.
                                    for (PacketInfoEntity pojo : packetInfoList) {
                                        chapterCount[0] += pojo.getQuestion_count();
                                        sectionTotal[0] += pojo.getQuestion_count();
                                    }
                                    // With no packets or a zero total, the count text keeps what
                                    // it showed before.
                                    if (chapterCount[0] > 0) {
                                        txtQuestionCount.setText(String.valueOf(chapterCount[0]).concat(" ").concat(getString(R.string.questions)));
                                    }
                                }
                                // Removing the old read-count observer keeps one per chapter;
                                // otherwise every packet change would add another.
                                if (readCountData[0] != null) {
                                    readCountData[0].removeObservers(PracticeTabDetailActivity.this);
                                }
                                // observeHere attaches the observer and returns the LiveData, so
                                // it can be stored for the next removal.
                                readCountData[0] = observeHere(PracticeRoomDatabase.getDataBase(PracticeTabDetailActivity.this).practiceQuestionUserDetailDao().getChapterReadQuestionCount(pojo.getChapter_id(), examId, mediumType, sectionId, customerId), new AttemptProgressObserver(new SectionProgressHolder(PracticeTabDetailActivity.this, chapterCount, txtQuestionCount, progressBar, rlAccuracy, rlMyPerformance, progLayout, actionImg, actionButton)));
                            }
                        });
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPracticeSet(pojo.getChapter_id(), pojo.getChapter_name(), sectionId, sectionName);
                        try {
                            // The analytics label is whatever text the row's action button shows
                            // at click time.
                            AnalyticsManager.sendAnalyticsEvent(PracticeTabDetailActivity.this, AnalyticsConstants.Question_bank_topic_list_page, actionButton.getText().toString(), pojo.getChapter_name());
                        } catch (Exception e) {}
                    }
                });
                llTagNameCardParent.addView(row);
                j++;
            }
            // The section-wide read count. It passes medium before exam, unlike the chapter-level
            // read-count call above.
            PracticeQuestionUserDetailDao dao = PracticeRoomDatabase.getDataBase(this).practiceQuestionUserDetailDao();
            final int secId = this.sectionId;
            final int customer = customerId;
            final LiveData<?>[] correctCountData = {null};
            dao.getReadQuestionCount(secId, mediumType, examId, customer).observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    // A null or zero read count starts no accuracy observer.
                    if (null != integer && integer > 0) {
                        if (correctCountData[0] != null) {
                            correctCountData[0].removeObservers(PracticeTabDetailActivity.this);
                        }
                        correctCountData[0] = observeHere(PracticeRoomDatabase.getDataBase(PracticeTabDetailActivity.this).
                                practiceQuestionUserDetailDao().
                                getCorrectQueCount(sectionId, mediumType, examId, customer),
                                new AccuracyObserver(new PerformanceHolder(PracticeTabDetailActivity.this, sectionTotal), integer));
                    }
                }
            });
        } catch (Exception e) {}
    }

    // Fills the header card's two circular gauges: attempts out of the section total, and correct
    // answers as a share of attempts. It then shows the top card and returns a holder of the
    // views. Percentages use integer division and are raised to 1 when a positive count rounds to
    // 0. For example, 3 attempted of 400 gives 300/400 = 0, shown as 1; 45 correct of 60 gives
    // 75%. Any exception, including a zero totalQuestion or attemptcount in the divisions, returns
    // null and does not show the top card.
    final ViewHolderChapterDataModel initHeaderPerformanceCard(int correctCount, int attemptcount, int totalQuestion) {
        ViewHolderChapterDataModel mViewHolder = null;
        try {
            final CardView shareCard = (CardView) findViewById(R.id.card_share);

            CircularCustomAitsProgressBar attemptProgress = (CircularCustomAitsProgressBar) ((LinearLayout) findViewById(R.id.first_circle_ll)).findViewById(R.id.progress_bar_circular);
            TextView yourAttemptPrimary = (TextView) ((LinearLayout) findViewById(R.id.first_circle_ll)).findViewById(R.id.primary_text);
            TextView yourAttemptSecondary = (TextView) ((LinearLayout) findViewById(R.id.first_circle_ll)).findViewById(R.id.secondary_text);
            TextView yourAttemptTextHeader = (TextView) findViewById(R.id.first_circle_ll).findViewById(R.id.header_progress);

            CircularCustomAitsProgressBar accuracyProgress = (CircularCustomAitsProgressBar) ((LinearLayout) findViewById(R.id.second_circle_ll)).findViewById(R.id.progress_bar_circular);
            TextView accuracyTextPrimary = (TextView) ((LinearLayout) findViewById(R.id.second_circle_ll)).findViewById(R.id.primary_text);
            TextView accuracyTextSecondary = (TextView) ((LinearLayout) findViewById(R.id.second_circle_ll)).findViewById(R.id.secondary_text);
            TextView accuracyTextHeader = (TextView) findViewById(R.id.second_circle_ll).findViewById(R.id.header_progress);

            int totalAttemptedPer = (attemptcount * 100) / totalQuestion;
            int totalCorrectPer = (correctCount * 100) / attemptcount;

            attemptProgress.setStrokeWidth(2);
            attemptProgress.setProgressBarColor(ContextCompat.getColor(this, R.color.red_shade));
            if (attemptcount > 0 && totalAttemptedPer < 1) {
                totalAttemptedPer = 1;
            }
            if (correctCount > 0 && totalCorrectPer < 1) {
                totalCorrectPer = 1;
            }
            attemptProgress.setProgress(totalAttemptedPer);
            attemptProgress.setTitle("");
            yourAttemptTextHeader.setText(getString(R.string.total_attempt));
            yourAttemptPrimary.setText(String.valueOf(attemptcount));
            // Shows the out_of string followed by the section total.
            yourAttemptSecondary.setText(getString(R.string.out_of) + " " + totalQuestion);

            accuracyProgress.setStrokeWidth(2);
            accuracyProgress.setProgressBarColor(ContextCompat.getColor(this, R.color.green_shade));
            accuracyProgress.setProgress(totalCorrectPer);
            accuracyProgress.setTitle("");
            accuracyTextHeader.setText(getString(R.string.your_accuracy));
            accuracyTextPrimary.setText(String.valueOf(totalCorrectPer) + "%");
            accuracyTextSecondary.setText(getString(R.string.accurate));

            View txtshare = findViewById(R.id.txt_share_result);
            txtshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ---------------------- Paper card Share functionality---------------------- //
                    PracticeTabUtils pracTabUtil = new PracticeTabUtils();
                    // Passes the whole share card view to PracticeTabUtils for sharing.
                    pracTabUtil.shareViewAsCard(PracticeTabDetailActivity.this, shareCard); //this->activity instance
                    try {
                        AnalyticsManager.sendAnalyticsEvent(PracticeTabDetailActivity.this, AnalyticsConstants.Question_bank_topic_list_page, "Share Practice Result", sectionName);
                    } catch (Exception e) {}
                }
            });
            // The holder is built only after every lookup and update above succeeded.
            mViewHolder = new ViewHolderChapterDataModel(yourAttemptPrimary, yourAttemptSecondary, accuracyTextPrimary, accuracyTextSecondary, attemptProgress, accuracyProgress);
        } catch (Exception e) {
            return mViewHolder;
        }
        // A separate try means a failure here still returns the built holder.
        try {
            llTopCard.setVisibility(View.VISIBLE);
        } catch (Exception e) {}
        return mViewHolder;
    }

    // What AccuracyObserver updates: the activity's header card, and the section's question total,
    // read from the shared array each time so later counts are seen.
    static class PerformanceHolder {
        final PracticeTabDetailActivity activity;
        /**
         * The same array object as sectionTotal in drawTopicNameCards.
         */
        final int[] totalQuestions;

        PerformanceHolder(PracticeTabDetailActivity activity, int[] totalQuestions) {
            this.activity = activity;
            this.totalQuestions = totalQuestions;
        }
    }

    // The views of one chapter row that AttemptProgressObserver updates, with the chapter's
    // question total in a shared array.
    static class SectionProgressHolder {
        final PracticeTabDetailActivity activity;
        final int[] totalQuestions;
        final TextView countText;
        final ProgressBar progressBar;
        /**
         * Receives the row's rl_weight_first layout, named rlAccuracy in drawTopicNameCards.
         */
        final View answeredSegment;
        /**
         * Receives the row's rl_weight_second layout, named rlMyPerformance in drawTopicNameCards.
         */
        final View remainingSegment;
        /**
         * Receives the row's progress_dots_layout.
         */
        final View barContainer;
        final ImageView actionIcon;
        final TextView actionText;

        /**
         * Argument order must match the call in drawTopicNameCards: the count text, progress bar
         * and three layouts are positional and share types, so a swap still compiles.
         */
        SectionProgressHolder(PracticeTabDetailActivity activity, int[] totalQuestions, TextView countText, ProgressBar progressBar,
                              View answeredSegment, View remainingSegment, View barContainer, ImageView actionIcon, TextView actionText) {
            this.activity = activity;
            this.totalQuestions = totalQuestions;
            this.countText = countText;
            this.progressBar = progressBar;
            this.answeredSegment = answeredSegment;
            this.remainingSegment = remainingSegment;
            this.barContainer = barContainer;
            this.actionIcon = actionIcon;
            this.actionText = actionText;
        }
    }

    // Attaches the observer under this activity's lifecycle and returns the same LiveData, so
    // callers can keep it and later call removeObservers on it.
    private <T> LiveData<T> observeHere(LiveData<T> data, Observer<? super T> observer) {
        data.observe(this, observer);
        return data;
    }

    // Rows exist only after LoadTopicDataTask, so sName has already passed through its fallbacks.
    private void openPracticeSet(int chapterId, String chapterName, int sectionId, String sName) {
        Intent intent = new Intent(this, PracticeSetActivity.class);
        intent.putExtra(IntentConstants.CHAPTER_ID, chapterId).putExtra("chapter_name", chapterName).putExtra(IntentConstants.SECTION_ID, sectionId).putExtra("section_name", sName);
        startActivity(intent);
    }


    // Upper-cases the first non-whitespace character of each word with Character.toTitleCase,
    // lower-cases the rest, and keeps whitespace as it is. Words split only on whitespace. For
    // example, "  mOTION in ONE-dimension" becomes "  Motion In One-dimension". Null returns null.
    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder titleCase = new StringBuilder(input);
        boolean nextTitleCase = true;
        for (int i = 0, len = titleCase.length(); i < len; i++) {
            char c = titleCase.charAt(i);
            if (nextTitleCase) {
                if (!Character.isWhitespace(c)) {
                    titleCase.setCharAt(i, Character.toTitleCase(c));
                    nextTitleCase = false;
                }
            } else {
                if (Character.isWhitespace(c)) {
                    nextTitleCase = true;
                } else {
                    titleCase.setCharAt(i, Character.toLowerCase(c));
                }
            }
        }
        return titleCase.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so deep-link launches get the home
        // redirect as well.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // For deep-link launches, starts the home screen with CLEAR_TOP and finishes this activity
        // before the default back handling runs.
        if (isFromDeepLink) {
            Intent intent = new Intent(this, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            this.finish();
        }
        super.onBackPressed();
    }

}
