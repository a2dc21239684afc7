/*
 * Runs a practice question session: it works out the packet, section and chapter from either a
 * deep link or plain intent extras, loads the ordered question ids on a worker thread, and pages
 * through them with a ViewPager while a horizontal index strip and a drawer list follow the
 * current page. Fragments report back through setVisitedId and setMarkerForTab, which fill the
 * visited, attempt-status and correct-answer collections that both index adapters and the summary
 * card read. onCreate must create those collections and run handleIntent before LoadQuestionsTask
 * starts, because the task reads the ids and favourite flags set there. Once attemptedQIdArrayList
 * is non-empty, the first back press shows a summary card and the next one leaves; leaving then
 * starts SaveAttemptTask, which for non-favourite sessions records the day's attempt, stores a
 * resume marker and hands per-question timing to SendToNewApi.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.modules.mocktestplayer.Utils.DrawerClickInterface;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.performance.CircularCustomAitsProgressBar;
import com.ixsano.modules.performance.PerformanceCommon;
import com.ixsano.modules.performance.data.DumpPerformanceProgressData;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.practiceqbank.PracticeQbankDetailFragment;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeAttemptSevenDay;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;
import com.ixsano.modules.practiceV2.m.intface.QueIndexClickInterface;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.model.SaveMarkerModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Registers four deep link forms, with and without a trailing slash, so the link dispatcher can
 * open this screen; handleIntent then reads the link's query parameters from the intent extras.
 */
@DeepLink({"inapp://practiceapp.example/p-run/", "https://practiceapp.example/p-run/", "inapp://practiceapp.example/p-run", "https://practiceapp.example/p-run"})
public class QuestionDetailActivity extends CommonBaseActivity implements QueIndexClickInterface, DrawerClickInterface {
    // Holds one QuestionDetailFragment page per base question id, so its current item index is
    // also an index into baseQIdLists.
    private ViewPager mPager;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerContainer;
    private RecyclerView drawerQueRecyclerView;
    private ImageView closeDrawerIcon;
    private View emptyViewLeft;
    // Shows the packet name above the drawer list, or the all-questions text when no name is
    // known.
    public TextView txtDrawerPacketName;

    // Summary card bars; each takes a percentage worked out in showAnalysisCard.
    private ProgressBar prgBarCorrect, prgBarWrong, prgBarSkipped;
    private TextView txtCorrectMark, txtWrongMark, txtSkippedMark, txtScore, txtScoreTotal;
    private MaterialProgressBar prgBar;
    private CircularCustomAitsProgressBar circularPrgBar;
    private RelativeLayout resultAnalysisLayout, questionLayout;

    // Language id passed to the question id query; onCreate sets it to the user's medium and
    // onLangChange toggles it between that medium and its alternate.
    public int currentLang;
    // Set by whichever page registers itself; stays null until then, and onLangChange skips the
    // refresh while it is null.
    private FragmentRefreshListener fragmentRefreshListener;
    // Per-question timing, shared with the pager adapter and uploaded by SaveAttemptTask; it is
    // looked up by question id, as the START_QUESTION_ID lookup shows, and as a LinkedHashMap it
    // keeps insertion order.
    public LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;

    // Ids answered fully correctly, added by setMarkerForTab at most once each and never removed;
    // its size is the score on the summary card.
    private ArrayList<Integer> attemptedCorrectQIdArrayList = new ArrayList<>();
    // Decides what back does: false means the next back press may show the summary card, true
    // means it leaves; the Continue button resets it to false.
    private boolean isAnalysisShowing = false;
    // Filled through the pager adapter it is handed to; its size is the attempted count, the
    // divisor for every summary percentage, and the test for whether back shows the summary and
    // saves progress.
    private ArrayList<Integer> attemptedQIdArrayList = new ArrayList<>();
    // Starts with the opening question added by LoadQuestionsTask; setVisitedId adds each later
    // question once.
    private ArrayList<Integer> visitedQIdArrayList = new ArrayList<>();

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private Toolbar toolbar;
    // Ordered base question ids, where page i shows baseQIdLists.get(i); assigned on the worker
    // thread in LoadQuestionsTask and used on the main thread only from onPostExecute onward.
    private ArrayList<Integer> baseQIdLists;

    private PracticePlayerDrawerQueListAdapter recyclerViewAdapter;
    // After updateHeader it holds a single entry, current position to true; both index adapters
    // get this same map, so they can mark the current question.
    private Map<Integer, Boolean> currentQuestionMap;
    // Question id to whether its attempt was all correct; ids not yet attempted have no entry, and
    // a repeat attempt overwrites the value.
    private LinkedHashMap<Integer, Boolean> qIdAttemptStatus;
    private Map<Integer, Integer> qIdAttemptedOptionMap;
    private LinearLayout listContainerLL;

    private QuestionDetailAdapter questionDetailAdapter;
    // lastBaseQid is the question to open on; the three ids stay 0 unless handleIntent sets them,
    // and become -1 on the non-deep-link path when an extra is absent.
    private int lastBaseQid, packetId, sectionId, chapterId;
    private String packetName;
    // When either favourite flag is set the question list comes from the favourites queries, and
    // SaveAttemptTask records nothing.
    private boolean isFavourite;
    private boolean isFavouriteOld;
    private TextView txtContinueBtn, txtExitBtn;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    // Started in onCreate and stopped in LoadQuestionsTask.onPostExecute, so it spans creation up
    // to the questions being shown or the redirect to the set screen.
    public Trace myTrace;

    @Override
    public void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach is the one attached, so every resource
        // this activity loads resolves against it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // Two stages: with attempts and no card showing, it shows the summary card and stays;
    // otherwise it leaves, saves progress when there are attempts, and opens home for a deep-link
    // launch.
    @Override
    public void onBackPressed() {
        try {
            // With no attempts the summary card is never shown, which also keeps showAnalysisCard
            // from dividing by an empty attempted count.
            if (this.attemptedQIdArrayList != null && this.attemptedQIdArrayList.size() > 0 && !isAnalysisShowing) {
                showAnalysisCard();
                isAnalysisShowing = true;
                AnalyticsManager.AddTrackEvent(QuestionDetailActivity.this, "Question Bank Summary Page");
            } else {
                // The screen is left first; saving then runs in the background with values
                // captured from the fields.
                super.onBackPressed();
                if (this.attemptedQIdArrayList != null && this.attemptedQIdArrayList.size() > 0) {
                    try {
                        // instantiateItem is used to get the page for the current position, so
                        // that page's question becomes the resume point; if the lookup or the cast
                        // throws, no save task starts.
                        QuestionDetailFragment currentFragment = (QuestionDetailFragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
                        PracticeQuestionsInfo practiceQuestionsInfo = currentFragment.practiceQuestionsInfo;
                        new SaveAttemptTask(practiceQuestionsInfo).execute();
                    } catch (Exception e) {
                    }
                }
                // A deep-link launch may have nothing behind it, so home is started as a new task
                // with the stack above it cleared.
                if (isFromDeepLink) {
                    startActivity(new Intent(QuestionDetailActivity.this, NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        } catch (Exception e) {
        }
    }
    // Background save started from onBackPressed; it reads the activity's ids and timing map
    // directly, and any exception stops the remaining steps without a report.
    public class SaveAttemptTask extends AsyncTask {
        /**
         * The question on screen when leaving; may be null, in which case only the marker steps
         * are skipped.
         */
        public PracticeQuestionsInfo practiceQuestionsInfo;

        public SaveAttemptTask(PracticeQuestionsInfo practiceQuestionsInfo) {
            this.practiceQuestionsInfo = practiceQuestionsInfo;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // Favourite sessions, old or new, do not count as practice and skip every write
                // below.
                if (!isFavouriteOld && !isFavourite) {
                    // Pattern "E" with Locale.ENGLISH gives the short English weekday whatever the
                    // device language, for example "Mon" on a Monday, stored as the row's label.
                    SimpleDateFormat format1 = new SimpleDateFormat("E", Locale.ENGLISH);
                    Calendar calendar = Calendar.getInstance();
                    String eventLabel = format1.format(calendar.getTime());
                    // One row per save for this customer, selected exam and current date, inserted
                    // into the attempt-day table.
                    PracticeAttemptSevenDay practiceUserData = new PracticeAttemptSevenDay(PracticeTabCommon.getCustomerId(), AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()), DateTimeHelper.GetCurrentDate(), eventLabel);
                    PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().insertIntoAttemptDay(practiceUserData);



                    if (practiceQuestionsInfo != null) {
                        // The resume marker for this exam, section, chapter, packet and language;
                        // LoadQuestionsTask reads it back through getMarkerInfo to choose where
                        // the next session opens.
                        PracticeSaveMarkerEntity practiceSaveMarkerEntity = new PracticeSaveMarkerEntity(0, PracticeTabCommon.getCustomerId(), LanguageManager.getLanguageMediumType(QuestionDetailActivity.this), AccountCommon.getSelectedExamExamId(QuestionDetailActivity.this), sectionId, chapterId, packetId, practiceQuestionsInfo.getBase_q_id(), DateTimeHelper.getCurrentDateTime());
                        PracticeRoomDatabase.getDataBase(QuestionDetailActivity.this).practiceSaveMarkerDao().insert(practiceSaveMarkerEntity);

                        // The marker is sent to the server only when online and signed in with a
                        // positive customer id; otherwise only the local row is written.
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()) && (PracticeTabCommon.getCustomerId()>0)) {
                            SaveMarkerModel saveMarkerModel = new SaveMarkerModel(PracticeTabCommon.getCustomerId(), AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), sectionId, chapterId, packetId, practiceQuestionsInfo.getBase_q_id());


                            SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                            sendToNewApi.savePracticeMarker(saveMarkerModel);

                        }

                    }

                    // The entry for QuestionDetailFragment.START_QUESTION_ID is treated as
                    // holding a start timestamp, and this turns it into an elapsed time. Example:
                    // a stored 1,000,000 ms with the clock at 1,045,000 ms becomes 45,000 ms.
                    if (QuestionDetailActivity.this.progressTimeTracker != null
                            && QuestionDetailActivity.this.progressTimeTracker.containsKey(QuestionDetailFragment.START_QUESTION_ID)) {
                        QuestionDetailActivity.this.progressTimeTracker.get(QuestionDetailFragment.START_QUESTION_ID)
                                .setTimeSpent((System.currentTimeMillis() - QuestionDetailActivity.this.progressTimeTracker.get(QuestionDetailFragment.START_QUESTION_ID).getTimeSpent()));

                    }
                    // The map returned by removeUnUsefulProgressData, not the raw tracker, is what
                    // gets attached to the upload.
                    LinkedHashMap<Integer, QuestionTimeTracker> finalMap = PerformanceCommon.removeUnUsefulProgressData(QuestionDetailActivity.this.progressTimeTracker);
                    int userId = PracticeTabCommon.getCustomerId();

                    // Customer ids of 0 or less skip the timing upload and the sync flag.
                    if (userId > 0) {
                        DumpPerformanceProgressData dumpPerformanceProgressData = new DumpPerformanceProgressData();
                        dumpPerformanceProgressData.setUserid(String.valueOf(userId));
                        dumpPerformanceProgressData.setPractice_id(-1);
                        dumpPerformanceProgressData.setExam_id(AccountCommon.getSelectedExamExamId(QuestionDetailActivity.this));
                        dumpPerformanceProgressData.setSection_id(sectionId);
                        dumpPerformanceProgressData.setChapter_id(chapterId);
                        dumpPerformanceProgressData.setPacket_id(packetId);
                        dumpPerformanceProgressData.setAttempt(finalMap);
                        dumpPerformanceProgressData.setLangid(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                        SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                        sendToNewApi.dumpProgressPerformanceData(dumpPerformanceProgressData, -1);
                        PerformanceCommon.setEnableToSyncPerformance();
                    }
                }

            } catch (Exception e) {
            }
            // The result is ignored; this task has no onPostExecute.
            return null;
        }
    }

    // Toggles the drawer: closes it when open, opens it when closed.
    private void callDrawer() {
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(drawerContainer);
        }
    }

    // Fills packetId, sectionId, chapterId and the favourite flags; onCreate calls it before
    // starting LoadQuestionsTask, and it may finish the activity first.
    private void handleIntent() {
        // The deep link dispatcher library marks its launches with this boolean extra and copies
        // the link's query parameters into the extras read below.
        if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
            isFromDeepLink = true;
            getIntent().getStringExtra("deep_link_uri");
            Bundle args = getIntent().getExtras();
            // A short-link id; when present it is handed to DeepLinkManager, or onboarding opens
            // first if it is not complete.
            String id2 = null;
            if (args != null) {
                id2 = args.getString("id2");
                try {
                    String selectedExaminationId = args.getString("eid");
                    if (selectedExaminationId != null) {
                        // An eid, cId, pId or sId that is not a numeric string stops the reading
                        // here, so the ids not yet read stay 0 and the link opens home below.
                        // Only a positive exam id replaces the selected exam.
                        int oId = Integer.parseInt(selectedExaminationId);
                        if (oId > 0) {
                            AccountCommon.SetSelectedExamId(this, oId);
                        }
                    }

                    String selChapterId = args.getString("cId");
                    if (selChapterId != null) {
                        chapterId = Integer.parseInt(selChapterId);
                    }

                    String slPId = args.getString("pId");
                    if (slPId != null) {
                        packetId = Integer.parseInt(slPId);
                    }
                    String selSId = args.getString("sId");
                    if (selSId != null) {
                        sectionId = Integer.parseInt(selSId);
                    }
                } catch (NumberFormatException e) {
                }
            }
            // This redirect does not end the method, so the missing-id check below can still open
            // home and finish as well.
            if (id2 != null) {
                if (AccountCommon.isOnboardingComplete()) {
                    DeepLinkManager.redirectFromShortLinks(QuestionDetailActivity.this, id2);
                } else {
                    startActivity(new Intent(QuestionDetailActivity.this, OnboardingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
            // Any id still at 0 because its parameter was absent or not a number counts as
            // missing: home is opened and this screen closes without loading.
            if (chapterId <= 0 || sectionId <= 0 || packetId <= 0) {
                // finish() here makes isFinishing() true back in onCreate, so LoadQuestionsTask
                // never starts for an incomplete link.
                startActivity(new Intent(QuestionDetailActivity.this, NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } else {
            // Plain launch: each missing id extra becomes -1, which the packet query and the
            // set-screen redirect then receive.
            chapterId = getIntent().getIntExtra(IntentConstants.CHAPTER_ID, -1);
            packetId = getIntent().getIntExtra("packet_id", -1);
            sectionId = getIntent().getIntExtra(IntentConstants.SECTION_ID, -1);
            packetName = getIntent().getStringExtra("packet_name");
            isFavourite = getIntent().getBooleanExtra("is_favourite", false);
            isFavouriteOld = getIntent().getBooleanExtra("is_favpurite_old", false);
            if (isFavouriteOld) {
                // Old favourites get their own toolbar title; the other paths keep the title set
                // in onCreate.
                getSupportActionBar().setTitle(getString(R.string.my_favourite));
            }
        }
    }

    // Picks which question id list to load, then the opening question, on a worker thread;
    // onPostExecute either redirects on an empty list or wires the pager and both index lists.
    public class LoadQuestionsTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            try {

                // New favourites are limited to one section when a positive section id is known,
                // otherwise all of the customer's favourites in this language.
                if (isFavourite) {
                    if (sectionId > 0) {
                        List<Integer> baseQIdLists1 = PracticeRoomDatabase.getDataBase(QuestionDetailActivity.this).practiceQuestionUserDetailDao().getFavQuestionsIdListSection(PracticeTabCommon.getCustomerId(), LanguageManager.getLanguageMediumType(QuestionDetailActivity.this), sectionId);
                        baseQIdLists = (ArrayList<Integer>) baseQIdLists1;
                    } else {
                        List<Integer> baseQIdLists2 = PracticeRoomDatabase.getDataBase(QuestionDetailActivity.this).practiceQuestionUserDetailDao().getFavQuestionsIdList(PracticeTabCommon.getCustomerId(), LanguageManager.getLanguageMediumType(QuestionDetailActivity.this));
                        baseQIdLists = (ArrayList<Integer>) baseQIdLists2;
                    }
                    // Favourite sessions always open on the first id; an empty list throws here,
                    // the catch ends the method, and onPostExecute then sees size 0 and redirects.
                    lastBaseQid = baseQIdLists.get(0);
                } else if (isFavouriteOld) {
                    List<Integer> baseQIdLists3 = PracticeRoomDatabase.getDataBase(QuestionDetailActivity.this).practiceQuestionUserDetailDao().getOldFavQueIdList(PracticeTabCommon.getCustomerId(), LanguageManager.getLanguageMediumType(QuestionDetailActivity.this));
                    baseQIdLists = (ArrayList<Integer>) baseQIdLists3;
                    lastBaseQid = baseQIdLists.get(0);
                } else {
                    // The packet's ids in currentLang for this customer.
                    List<Integer> baseQIdLists4 = PracticeRoomDatabase.getDataBase(QuestionDetailActivity.this).practiceQuestionsListDao().getListOfBaseQuesIds(packetId, currentLang, PracticeTabCommon.getCustomerId());
                    baseQIdLists = (ArrayList<Integer>) baseQIdLists4;
                    if (baseQIdLists != null && baseQIdLists.size() > 0) {
                        PracticeSaveMarkerEntity practiceSaveMarkerEntity = PracticeRoomDatabase.getDataBase(QuestionDetailActivity.this).practiceSaveMarkerDao().getMarkerInfo(AccountCommon.getSelectedExamExamId(QuestionDetailActivity.this), packetId, PracticeTabCommon.getCustomerId(), LanguageManager.getLanguageMediumType(QuestionDetailActivity.this));
                        if (practiceSaveMarkerEntity != null) {
                            // A marker on the packet's last question restarts at the first, else
                            // it resumes at the marker; for ids [11, 12, 13], marker 13 opens 11
                            // and marker 12 opens 12.
                            if (practiceSaveMarkerEntity.getBaseQId() == baseQIdLists.get(baseQIdLists.size() - 1)) {
                                lastBaseQid = baseQIdLists.get(0);

                            } else {
                                lastBaseQid = practiceSaveMarkerEntity.getBaseQId();

                            }
                        } else {
                            lastBaseQid = baseQIdLists.get(0);
                        }

                        // Deep links never supply a packet name, so it is read from the packet
                        // table when the intent gave none.
                        if (packetName == null || packetName.trim().isEmpty()) {
                            packetName = PracticeRoomDatabase.getDataBase(QuestionDetailActivity.this).packetInfoEntityDao().getPacketName(packetId);
                        }
                    }
                }

                if (baseQIdLists != null) {

                    // START_QUESTION_ID is a static field on the fragment class; a remembered
                    // question no longer in the list falls back to the first id.
                    if (baseQIdLists.contains(lastBaseQid)) {
                        QuestionDetailFragment.START_QUESTION_ID = lastBaseQid;
                    } else {
                        QuestionDetailFragment.START_QUESTION_ID = baseQIdLists.get(0);
                    }
                }
                // The opening question counts as visited, so the skipped count on the summary card
                // includes it when left unanswered.
                visitedQIdArrayList.add(QuestionDetailFragment.START_QUESTION_ID);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Nothing to practise: the set screen for the same chapter, section and packet opens
            // and this one closes.
            if (baseQIdLists == null || baseQIdLists.size() == 0) {

                Intent intent = new Intent(QuestionDetailActivity.this, PracticeSetActivity.class);
                intent.putExtra(IntentConstants.CHAPTER_ID, chapterId);
                intent.putExtra(IntentConstants.SECTION_ID, sectionId);
                intent.putExtra("packet_id", packetId);
                startActivity(intent);
                QuestionDetailActivity.this.finish();

            } else {
                QuestionIndexRecyclerViewAdapter recyclerViewOrigAdapter = new QuestionIndexRecyclerViewAdapter(QuestionDetailActivity.this, qIdAttemptStatus, baseQIdLists, currentQuestionMap);
                recyclerView.setAdapter(recyclerViewOrigAdapter);
                // The pager adapter gets the same status maps, attempted list and timing map that
                // this activity reads, plus the ids and favourite flags.
                questionDetailAdapter = new QuestionDetailAdapter(getSupportFragmentManager(), baseQIdLists, qIdAttemptStatus, attemptedQIdArrayList, qIdAttemptedOptionMap, progressTimeTracker, isFavouriteOld,packetId,sectionId,isFavourite);

                // Needs baseQIdLists, so it can only run once the list has loaded.
                setRecyclerViewDrawerList();

                mPager.setAdapter(questionDetailAdapter);
                mPager.setOffscreenPageLimit(0);
                mPager.setCurrentItem(baseQIdLists.indexOf(lastBaseQid));
                // The page listener is only added below, so the opening position is highlighted
                // here by hand.
                updateHeader(mPager.getCurrentItem());
                prgBar.setVisibility(View.GONE);
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each swipe moves the highlight and scroll position of the strip and the
                        // drawer list.
                        updateHeader(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

            try {
                // In a try because myTrace stays null when starting it in onCreate failed.
                myTrace.stop();
            } catch (Exception e) {
            }

        }

    }

    // Builds the drawer's question list on the shared ids and maps; updateHeader checks for this
    // adapter because any failure here leaves it unset.
    private void setRecyclerViewDrawerList() {
        try {
            recyclerViewAdapter = new PracticePlayerDrawerQueListAdapter(QuestionDetailActivity.this, R.layout.grid_jump_list_item, baseQIdLists, currentQuestionMap, qIdAttemptStatus, isFavouriteOld);
            drawerQueRecyclerView.setAdapter(recyclerViewAdapter);
            drawerQueRecyclerView.setVisibility(View.VISIBLE);

            if (packetName != null && !packetName.trim().isEmpty()) {
                txtDrawerPacketName.setText(packetName);
            } else {
                txtDrawerPacketName.setText(getString(R.string.all_questions));
            }

        } catch (Exception e) {

        }
    }

    // Counts are derived from three lists: wrong is attempted minus correct, skipped is visited
    // minus attempted. Example: 10 ids, 6 visited, 4 attempted, 3 correct gives wrong 1, skipped
    // 2, and percentages 75, 25 and 50.
    private void showAnalysisCard() {
        try {
            resultAnalysisLayout.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.GONE);
            int correctCount = attemptedCorrectQIdArrayList.size();
            int wrongCount = attemptedQIdArrayList.size() - attemptedCorrectQIdArrayList.size();
            int skippedCount = visitedQIdArrayList.size() - attemptedQIdArrayList.size();
            // When every question was attempted, nothing is skipped, whatever the visited list
            // holds.
            if (baseQIdLists.size() == attemptedQIdArrayList.size())
                skippedCount = 0;
            // Every percentage divides by the attempted count with integer division, so 1 correct
            // of 3 attempted shows 33, and skipped can exceed 100 when more were visited than
            // attempted.
            int correctCountPercent = correctCount * 100 / attemptedQIdArrayList.size();
            int wrongCountPercent = wrongCount * 100 / attemptedQIdArrayList.size();
            int skippedPercent = skippedCount * 100 / attemptedQIdArrayList.size();


            txtCorrectMark.setText(String.valueOf(correctCount));
            txtWrongMark.setText(String.valueOf(wrongCount));
            txtSkippedMark.setText(String.valueOf(skippedCount));

            prgBarCorrect.setProgress(correctCountPercent);
            prgBarWrong.setProgress(wrongCountPercent);
            prgBarSkipped.setProgress(skippedPercent);
            circularPrgBar.setStrokeWidth(2);
            circularPrgBar.setProgressBarColor(ContextCompat.getColor(QuestionDetailActivity.this, R.color.green_shade));
            circularPrgBar.setProgress(correctCountPercent);
            circularPrgBar.setTitle("");

            txtScore.setText(String.valueOf(attemptedCorrectQIdArrayList.size()));
            // The score reads correct over attempted, for example 3/4, not over the packet size.
            txtScoreTotal.setText("/" + String.valueOf(attemptedQIdArrayList.size()));

        } catch (Exception e) {
            // If any step throws, the screen is left directly instead of showing a partly filled
            // card.
            super.onBackPressed();
        }
    }

    // Clearing the map before the put means only one position is ever marked current; both lists
    // are then redrawn and scrolled to it.
    private void updateHeader(int position) {
        try {
            currentQuestionMap.clear();
            currentQuestionMap.put(position, true);
            recyclerView.getAdapter().notifyDataSetChanged();
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);


            // The drawer adapter may be missing when setRecyclerViewDrawerList failed, so it is
            // checked before use.
            if (drawerQueRecyclerView != null && drawerQueRecyclerView.getAdapter() != null) {
                drawerQueRecyclerView.getAdapter().notifyDataSetChanged();
                drawerQueRecyclerView.getLayoutManager().smoothScrollToPosition(drawerQueRecyclerView, new RecyclerView.State(), position);
            }
        } catch (Exception e) {
        }
    }

    public FragmentRefreshListener getFragmentRefreshListener() {
        return fragmentRefreshListener;
    }

    // Implemented by a page that must reload its content when the language changes; onRefresh
    // receives the new language id.
    public interface FragmentRefreshListener {
        void onRefresh(int position);
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        this.fragmentRefreshListener = fragmentRefreshListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.all_questions));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.all_questions));

        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by swiping; it opens only through callDrawer,
        // from the menu item or a drawer item click.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerContainer = findViewById(R.id.drawer_container);
        emptyViewLeft = drawerContainer.findViewById(R.id.empty_view);
        // These collections must exist before handleIntent and LoadQuestionsTask, since the
        // adapters built from them keep these same instances.
        currentQuestionMap = new HashMap<>();
        qIdAttemptStatus = new LinkedHashMap<>();
        qIdAttemptedOptionMap = new HashMap<>();
        progressTimeTracker = new LinkedHashMap<>();
        resultAnalysisLayout = findViewById(R.id.result_analysis_ll);
        questionLayout = findViewById(R.id.question_ll);
        resultAnalysisLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);
        closeDrawerIcon = drawerContainer.findViewById(R.id.close_drawer);
        drawerQueRecyclerView = findViewById(R.id.recycler_view);
        prgBar = findViewById(R.id.progressLoad);
        circularPrgBar = findViewById(R.id.progress_bar_circular);
        txtScore = findViewById(R.id.score_txt);
        txtScoreTotal = findViewById(R.id.score_txt_total);
        txtCorrectMark = findViewById(R.id.correctMarks);
        txtWrongMark = findViewById(R.id.wrongMarks);
        txtSkippedMark = findViewById(R.id.skippedCount);
        prgBarCorrect = findViewById(R.id.correctProgress);
        prgBarWrong = findViewById(R.id.wrongProgress);
        prgBarSkipped = findViewById(R.id.skippedProgress);
        txtContinueBtn = findViewById(R.id.continue_btn);
        txtExitBtn = findViewById(R.id.exit_btn);
        try {
            // In a try so a failing performance SDK cannot stop the screen from opening.
            myTrace = FirebasePerformance.getInstance().newTrace("question_detail_trace");
            myTrace.start();
        } catch (Exception e) {
        }
        // Both the close icon and the empty area beside the list go to onClick, which toggles the
        // drawer.
        closeDrawerIcon.setOnClickListener(this);
        emptyViewLeft.setOnClickListener(this);
        currentLang = LanguageManager.getLanguageMediumType(QuestionDetailActivity.this);
        mLayoutManager = new LinearLayoutManager(QuestionDetailActivity.this);
        drawerQueRecyclerView.setLayoutManager(mLayoutManager);
        drawerQueRecyclerView.setHasFixedSize(true);

        mPager = (ViewPager) findViewById(R.id.pager);
        recyclerView = (RecyclerView) findViewById(R.id.rec_que_index);
        // mLayoutManager is reassigned here; the drawer list keeps the vertical manager it got
        // above and the field ends up holding the horizontal one for the index strip.
        mLayoutManager = new LinearLayoutManager(QuestionDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        txtDrawerPacketName = findViewById(R.id.packet_name);


        // Runs after the views and collections exist and before the load task, which reads the ids
        // it sets.
        handleIntent();
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Invalidating the menu on each open and close makes onPrepareOptionsMenu run
                // again.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
                // inform omr opened - GA tracking
                try {
                    AnalyticsManager.sendAnalyticsEvent(QuestionDetailActivity.this, "Question Bank Run Page", "Open Question Pallete", "Intent");
                } catch (Exception e) {
                }
            }
        };
        txtContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Hides the card and clears the flag, so a later back press shows the summary
                    // card again.
                    isAnalysisShowing = false;
                    resultAnalysisLayout.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.VISIBLE);
                    AnalyticsManager.sendAnalyticsEvent(QuestionDetailActivity.this, "Question Bank Run Page", AnalyticsConstants.ContinueTopic, packetName);
                } catch (Exception e) {
                }

            }
        });

        txtExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // isAnalysisShowing is true while the card is visible, so this call takes the
                    // leaving branch and saves progress.
                    onBackPressed();
                    AnalyticsManager.sendAnalyticsEvent(QuestionDetailActivity.this, "Question Bank Run Page", AnalyticsConstants.ExitPracticing, packetName);
                } catch (Exception e) {
                }

            }
        });

        // handleIntent may already have finished the activity for an incomplete deep link, in
        // which case nothing is loaded.
        if (!isFinishing()) {
            new LoadQuestionsTask().execute();
        }

        try {
            AnalyticsManager.AddTrackEvent(QuestionDetailActivity.this, "Question Bank Run Page");
        } catch (Exception e) {}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.practice_question_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    // Toggles between the user's medium and its alternate: with Hindi as medium, Hindi becomes
    // English and English becomes Hindi; with English as medium the alternate is Hindi, with
    // Marathi it is English.
    public void onLangChange() {
        if (LanguageManager.isEnglishLanguage(QuestionDetailActivity.this)) {
            currentLang = currentLang == EnglishLangConstants.LANG_ID ? HindiLangConstants.LANG_ID : EnglishLangConstants.LANG_ID;
        } else if (LanguageManager.isHindiLanguage(QuestionDetailActivity.this)) {
            currentLang = currentLang == HindiLangConstants.LANG_ID ? EnglishLangConstants.LANG_ID : HindiLangConstants.LANG_ID;
        } else if (LanguageManager.isMarathiLanguage(QuestionDetailActivity.this)) {
            currentLang = currentLang == MarathiLangConstants.LANG_ID ? EnglishLangConstants.LANG_ID : MarathiLangConstants.LANG_ID;
        }
        // The registered page is told to refresh only when the current pager item is a
        // QuestionDetailFragment and a listener is set.
        if ((questionDetailAdapter.getItem(mPager.getCurrentItem()) instanceof QuestionDetailFragment) && (getFragmentRefreshListener() != null)) {
            getFragmentRefreshListener().onRefresh(currentLang);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Returning false leaves the item unhandled here, so other menu handlers such as
            // fragments can act on it.
            case R.id.lang_change:
                return false;
            case R.id.omr:
                try {
                    callDrawer();
                } catch (Exception e) {
                }
                break;
            // The toolbar arrow behaves exactly like back, summary card included.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Index strip tap: moves the pager, whose listener then moves the highlight, and shows the
    // tapped item's selection mark at once.
    @Override
    public void onIndexClick(int position, QuestionIndexRecyclerViewAdapter.ViewHolder holder) {
        try {
            mPager.setCurrentItem(position);
            holder.imgSelection.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    // Each id is added at most once, so the visited count equals the number of distinct questions
    // opened.
    public void setVisitedId(int baseQID) {
        try {
            if (!visitedQIdArrayList.contains(baseQID)) {
                visitedQIdArrayList.add(baseQID);
            }
        } catch (Exception e) {
        }
    }

    // Maps the page position to its question id, for example position 2 in [11, 12, 13] is 13; the
    // status is overwritten each time, while the correct list is only ever added to.
    public void setMarkerForTab(int position, boolean isAttemptedAllCorrect) {
        if (qIdAttemptStatus != null) {
            qIdAttemptStatus.put(baseQIdLists.get(position), isAttemptedAllCorrect);
        }
        if (isAttemptedAllCorrect && !attemptedCorrectQIdArrayList.contains(baseQIdLists.get(position))) {
            attemptedCorrectQIdArrayList.add(baseQIdLists.get(position));
        }
        try {
            recyclerView.getAdapter().notifyDataSetChanged();
            drawerQueRecyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    // Both the close icon and the empty area toggle the drawer; as they are only visible when it
    // is open, the toggle closes it.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            switch (id) {
                case R.id.close_drawer:
                    callDrawer();
                    break;
                case R.id.empty_view:
                    callDrawer();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    // Drawer item tap: jumps the pager to that question, then toggles the drawer, which closes it
    // since the tap came from the open drawer.
    @Override
    public void onItemClick(int position) {
        mPager.setCurrentItem(position);
        try {
            if (drawerLayout.isDrawerOpen(drawerContainer)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(drawerContainer);
            }
        } catch (Exception e) {
        }
    }

}
