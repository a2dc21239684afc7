/*
 * Shows an ebook's chapter list, the share of its pages already read, and a resume button that
 * reopens a chapter in a reader. Launch extras carry the ebook and chapter ids, per-page visited
 * flags and time spent. With a positive chapter id, the flags are stored as a chapter document
 * keyed ebookId_chapterId. Without one, the key and file saved to shared preferences by onResume
 * are read back. getPercentageEbookReaded sums visited flags over all chapter documents of the
 * ebook, and row download events arrive through a private EventBus shared with the list adapter.
 * Progress and time analytics are sent from background threads started in showReviewDialog and
 * onPause.
 */
package com.ixsano.modules.ebooks.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.EbookChaptersModel;
import com.ixsano.NoSQLDatabase.EbookChaptersWrapper;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.ebooks.common.EbookChapterInfo;
import com.ixsano.modules.performance.PerformanceCommon;
import com.ixsano.modules.performance.data.DumpEbookPerformanceData;
import com.ixsano.modules.performance.data.EbookTimeTracker;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.view.adapters.EbookChapterListViewAdapter;

import de.greenrobot.event.EventBus;

import it.angrydroids.epub3reader.MainActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class EbookChaptersActivity extends CommonBaseActivity {
    RecyclerView listView;
    RecyclerView.Adapter adapter;
    ArrayList<EbookChaptersModel> ebookChaptersModels;
    TextView loading_text;
    TextView resume, select_chapter_text;
    int ebookId;
    String ebookName;
    int languageId;
    int ebook_type;
    String file;
    int chapterId;
    int isPaymentWeb = -1;
    /**
     * One entry per page of the current chapter; an entry equal to 1 marks a visited page, which
     * is what getPercentageEbookReaded counts.
     */
    int pages_visited[];
    int last_visited = 0;
    boolean isMyAccount = true;
    boolean isThreadRunning = false;
    SharedPreferences preferences;
    SearchView searchView;
    String docKey;
    SharedPreferences.Editor editor;
    TextView percentage_completed;
    /**
     * Visited-page and total-page counts summed over every chapter document of the ebook; both are
     * reset to 0 at each recomputation.
     */
    int total_visited = 0, total = 0;
    int percent = 0;
    long timeSpent;
    int pages_read;
    String type;
    int examId;
    private long timeSpentProgress;
    EventBus eventBus;
    ArrayList<EbookChapterInfo> mMyObjectList;
    ArrayList<EbookChapterInfo> rowItems;
    /**
     * Maps chapter id to its time and visited flags and is sent whole as the attempt data in
     * ProgressSubmitThread; LinkedHashMap keeps entries in insertion order.
     */
    LinkedHashMap<Integer, EbookTimeTracker> progressTimeTracker = new LinkedHashMap<>();
    boolean ttsStatus = false;
    boolean reflowStatus = false;
    boolean nightModeStatus = false;
    /**
     * Suffixes appended to the ebook id to form preference keys: ebook 12 gives "12chapter_id" and
     * "12file".
     */
    String CHAPTER_ID = "chapter_id";
    String FILE = "file";

    /**
     * Together decide in showReviewDialog whether a review prompt and a progress submission
     * happen; both default to false when the extras are absent.
     */
    private boolean isReview, isSample;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chapter_wise_ebook_adapter);

        listView = (RecyclerView) findViewById(R.id.ebook_chapters_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        resume = (TextView) findViewById(R.id.resume);
        select_chapter_text = (TextView) findViewById(R.id.select_chapter_text);
        percentage_completed = (TextView) findViewById(R.id.percentage_completed);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        resume.setTypeface(OTResourceManager.getRobotoLightFont(this));

        Intent i = getIntent();
        ebookId = i.getIntExtra(IntentConstants.EBOOK_ID, -1);
        ebookName = i.getStringExtra(IntentConstants.EBOOK);
        languageId = i.getIntExtra(IntentConstants.LANG_ID, 0);
        file = i.getStringExtra("ebook_name");
        mMyObjectList = EBookCommon.GetEbookChaptersData(getApplicationContext(), ebookId);
        chapterId = i.getIntExtra(IntentConstants.CHAPTER_ID, -1);

        pages_read = i.getIntExtra(IntentConstants.PAGES_READ, 0);
        ebook_type = i.getIntExtra(IntentConstants.EBOOK_TYPE, 0);
        pages_visited = i.getIntArrayExtra(IntentConstants.PAGES_VISITED);

        // Defaults to -1 when absent; AnalyticsThread converts only positive values, so the
        // reported time is then 0.
        timeSpent = i.getLongExtra(IntentConstants.TIME_SPENT, -1);
        timeSpentProgress = i.getLongExtra("timeSpentProgress", 0);
        type = i.getStringExtra(IntentConstants.TYPE);
        ttsStatus = i.getBooleanExtra(IntentConstants.TTS_CLICK, false);
        nightModeStatus = i.getBooleanExtra(IntentConstants.NIGHT_MODE_CLICK, false);
        reflowStatus = i.getBooleanExtra(IntentConstants.REFLOW_CLICK, false);

        isReview = i.getBooleanExtra("is_review", false);
        isSample = i.getBooleanExtra(IntentConstants.IS_SAMPLE, false);

        setToolBarTitle(ebookName);

        // A positive chapter id from the launch is saved as that chapter's document under key
        // ebookId_chapterId (ebook 12, chapter 5 gives "12_5"). pages_visited must be present for
        // this, otherwise the exception is caught and logged.
        if (chapterId > 0) {
            try {
                docKey = ebookId + "_" + chapterId;
                EbookChaptersWrapper.getInstance().createDocument(ebookId, chapterId, pages_visited.length, pages_visited);
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        } else {
            // Restore the last opened chapter saved in onResume
            docKey = preferences.getString(ebookId + CHAPTER_ID, "");
            file = preferences.getString(ebookId + FILE, "");
        }

        // Run before the list is built so the resume button and percentage show as soon as any
        // page has a visited flag.
        getPercentageEbookReaded();
        // A private bus instance, handed to the adapter, so row events reach onEventMainThread
        // here; registration happens in onResume.
        eventBus = new EventBus();
        LoadItems();

        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the visited flags from the stored chapter document, so the reader gets
                // the stored state rather than the launch extras.
                pages_visited = EbookChaptersWrapper.getInstance().getEbookChaptersDoc(docKey).getPagesVisited();
                /*  When the selected ebook id is hindi and ebook type 1 then it will launch the epub reader
                 *   or otherwise it will launch the pdf reader.
                 */
                Intent intent;
                if (languageId == HindiLangConstants.LANG_ID && ebook_type == 1) {
                    intent = new Intent(EbookChaptersActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(EbookChaptersActivity.this, MuPDFActivity.class);
                }

                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra(IntentConstants.EBOOK_ID, ebookId);
                intent.putExtra(IntentConstants.LANG_ID, languageId);
                intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(EbookChaptersActivity.this));
                intent.putExtra("ebook_name", file);
                intent.putExtra(IntentConstants.LAST_VISITED, true);
                intent.putExtra(IntentConstants.EBOOK, ebookName);
                intent.putExtra(IntentConstants.PAGES_VISITED, pages_visited);
                // Without a launch chapter id, the chapter is parsed from the saved key after the
                // underscore: "12_5" yields 5.
                intent.putExtra(IntentConstants.CHAPTER_ID, chapterId > 0 ? chapterId : Integer.parseInt(docKey.substring(docKey.indexOf('_') + 1)));
                intent.putExtra(IntentConstants.OpenFromSplittedEbook, true);
                // The chapter's page count is taken as the length of its visited-flag array.
                intent.putExtra(IntentConstants.CHAPTER_PAGES, pages_visited.length);

                startActivity(intent);
                recordEvents();
            }
        });

        showReviewDialog();
        AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.EBOOK_LAUNCH_LIST_PAGE);
    }

    /**
     * Sends a custom event and an analytics record for the resume action, labelled with the
     * chapter file; any failure is logged and the reader launch is not affected.
     */
    private void recordEvents() {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setCustomEvents(true);
            analyticsEventsData.setAnalytics(true);
            Map<String, Object> customEventMap = new HashMap<>();
            customEventMap.put("priority", String.valueOf(2));
            customEventMap.put("topic", "event");
            customEventMap.put("action", "ebook_chapter");
            customEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));

            Map<String, String> map = new HashMap<>();
            map.put("category_id", AnalyticsConstants.EBOOK);
            map.put("action_id", "RESUME");
            map.put("label_id", file);

            analyticsEventsData.setValuesCustomEventMap(customEventMap);
            analyticsEventsData.setValueAnalyticsMap(map);
            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    private void showReviewDialog() {
        try {
            // Runs only for reviewable, non-sample books. The review screen opens only when no
            // review was given and ReviewCommon reports ready for the value 48. Progress is then
            // submitted on a background thread whether or not the prompt opened.
            if (isReview && !isSample) {
                int productId = EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), ebookId);
                if ((!ReviewCommon.isReviewAlreadyGiven(productId)) && (ReviewCommon.isReadyToShow(48, productId))) {
                    NavigationCommon.OpenReviewCenter(this, AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), productId, 63, true);
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.EBOOK, AnalyticsConstants.FEEDBACK, null);
                }
                DebugHandler.Log("Submit ebook progress data:" + pages_visited.toString() + " and timeSpent is:" + timeSpent);
                ProgressSubmitThread progressSubmitThread = new ProgressSubmitThread(chapterId, ebookId);
                progressSubmitThread.start();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            getPercentageEbookReaded();
            // Saves the current chapter key and file, so a later launch without a chapter id can
            // resume it; commit writes synchronously.
            if (chapterId > 0) {
                editor.putString(ebookId + CHAPTER_ID, ebookId + "_" + chapterId);
                editor.putString(ebookId + FILE, file);
                editor.commit();
            }
            // The guard keeps a single registration, since onResume runs on every return to the
            // screen; unregistering happens only in onDestroy.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Counts entries equal to 1 across each chapter document's visited array and shows the integer
     * percentage. Chapters of 10 and 30 pages with 8 visited give 8*100/40 = 20%. When no document
     * exists or nothing was visited, the views keep their current state.
     */
    public void getPercentageEbookReaded() {
        ebookChaptersModels = EbookChaptersWrapper.getInstance().getAllChaptersDoc(ebookId);
        if (ebookChaptersModels != null && ebookChaptersModels.size() > 0) {
            total_visited = 0;
            total = 0;
            for (EbookChaptersModel ebookChaptersModel : ebookChaptersModels) {
                if (ebookChaptersModel != null) {
                    if (ebookChaptersModel.getPagesVisited() != null) {
                        int holdValue[] = new int[ebookChaptersModel.getPagesVisited().length];
                        holdValue = ebookChaptersModel.getPagesVisited();
                        total = total + holdValue.length;
                        for (int k = 0; k < holdValue.length; k++) {
                            if (holdValue[k] == 1) {
                                total_visited = total_visited + 1;
                            }

                        }

                    }
                }
            }

            if (total > 0 && total_visited > 0) {
                // Integer division truncates: 1 visited page of 3 gives 33, not 33.3.
                percent = (total_visited * 100) / total;
                percentage_completed.setText(percent + "%" + " Completed");
                resume.setVisibility(View.VISIBLE);
                select_chapter_text.setVisibility(View.GONE);
                percentage_completed.setVisibility(View.VISIBLE);
            }

        }


    }

    private void LoadItems() {
        try {
            displayList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Time analytics are sent off the main thread each time the screen pauses, so reading time
        // is reported even if the activity is later destroyed.
        AnalyticsThread analyticsThread = new AnalyticsThread();
        analyticsThread.start();
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Reports timeSpent as seconds with two decimals in an ebook_read custom event; exceptions are
     * logged and never reach the UI.
     */
    public class AnalyticsThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                // To write analytics data
                if (ebookId > 0) {
                    EBookCommon.GetEbookInfo(EbookChaptersActivity.this, ebookId);
                    EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), ebookId);

                    float tS = 0;
                    try {
                        if (timeSpent > 0) {
                            // Milliseconds become seconds: 12500 gives 12.5, which the "#.00"
                            // pattern formats as "12.50", while 0 formats as ".00".
                            tS = timeSpent / 1000f;
                        }

                        AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                        analyticsEventsData.setCustomEvents(true);

                        // Time Spent
                        DecimalFormat df = new DecimalFormat("#.00");

                        // English symbols keep a dot as the decimal separator whatever the device
                        // locale.
                        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

                        Map<String, Object> customEventMap = new HashMap<String, Object>();
                        customEventMap.put("priority", String.valueOf(2));
                        customEventMap.put("topic", "event");
                        customEventMap.put("action", "ebook_read");
                        customEventMap.put("tS", df.format(tS));
                        customEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));

                        analyticsEventsData.setValuesCustomEventMap(customEventMap);

                        AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Builds a fresh adapter on each call, handing it the shared bus; nothing happens when the
     * chapter data came back null.
     */
    public void displayList() throws Exception {
        if (mMyObjectList != null) {
            adapter = new EbookChapterListViewAdapter(this, mMyObjectList, eventBus, ebookId, ebookName, languageId, ebook_type);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    /**
     * Invoked on the main thread for each EventBusContext posted to this bus. Action code 1
     * rebuilds the list. When the event carries a row holder, a finished download shows the open
     * action and any other status shows the download action; cancel, progress and status views are
     * hidden in both cases.
     */
    public void onEventMainThread(EventBusContext event) {

        try {
            if (event.getActionCode() == 1) {
                displayList();
            }

            if (event.pdi != null) {
                if (event.downloadStatus) {
                    event.pdi.ebookChapterHolder.ebook_action_open.setVisibility(View.VISIBLE);
                    event.pdi.ebookChapterHolder.ebook_action_download.setVisibility(View.GONE);
                    event.pdi.ebookChapterHolder.cancelDownload.setVisibility(View.GONE);
                    event.pdi.ebookChapterHolder.downloadProgress.setVisibility(View.GONE);
                    event.pdi.ebookChapterHolder.ebook_download_status.setVisibility(View.GONE);
                } else {
                    event.pdi.ebookChapterHolder.ebook_action_download.setVisibility(View.VISIBLE);
                    event.pdi.ebookChapterHolder.ebook_action_open.setVisibility(View.GONE);
                    event.pdi.ebookChapterHolder.cancelDownload.setVisibility(View.GONE);
                    event.pdi.ebookChapterHolder.downloadProgress.setVisibility(View.GONE);
                    event.pdi.ebookChapterHolder.ebook_download_status.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }


    }

    @Override
    public boolean isAlwaysExpanded() {
        return false;
    }

    // Overriding MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ebook_chapters_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Handle item selection
            case R.id.ebook_review:
                // Opens the same review screen as the automatic prompt, but with false as the last
                // argument.
                NavigationCommon.OpenReviewCenter(this, AccountCommon.GetCustomerId(this), EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), ebookId), 63, false);
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.EBOOK, AnalyticsConstants.FEEDBACK, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Chapter and ebook ids are fixed at construction, while timeSpentProgress and pages_visited
     * are read from the activity when the thread runs.
     */
    class ProgressSubmitThread extends Thread {
        int chapterId;
        int ebookId;

        public ProgressSubmitThread(int chapterId, int ebookId) {
            this.chapterId = chapterId;
            this.ebookId = ebookId;
        }

        @Override
        public void run() {
            super.run();
            try {
                int customerId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                int productId = EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), this.ebookId);

                // A negative customer id is sent as -2 in the user id field.
                if (customerId < 0) {
                    customerId = -2;
                }

                // Each run adds or replaces this chapter's entry, and the whole map is sent as the
                // attempt.
                progressTimeTracker.put(this.chapterId, new EbookTimeTracker(timeSpentProgress, pages_visited));

                DumpEbookPerformanceData chartPerformanceData = new DumpEbookPerformanceData();
                chartPerformanceData.setEbook_id(this.ebookId);
                chartPerformanceData.setUserid(String.valueOf(customerId));
                chartPerformanceData.setAttempt(progressTimeTracker);
                chartPerformanceData.setLangid(ProductCommon.getLangIdByProductId(productId));
                new SendToNewApi(IxsaNoApp.getCustomAppContext()).dumpProgressPerformanceData(null, chartPerformanceData, productId);
                // Marks performance data for a later sync once the send call has returned.
                PerformanceCommon.setEnableToSyncPerformance();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }
}
