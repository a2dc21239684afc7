/*
 * Shows the user's saved and favourite questions as rows, and imports, exports or refreshes
 * favourites against the server. Loading and syncing run on TagLoaderThread, which fills the
 * shared list, map and drawable fields and then posts an EventBusContext on the activity's own
 * EventBus. onEventMainThread then reads those fields on the main thread and rebuilds the adapter
 * from the map. onResume starts a load each time the screen resumes, and the menu items start
 * import, export or both after a network check. Export sends favourites for a per-language stored
 * date and moves that date forward on success, while import stops running once its preference flag
 * is set.
 */
package com.ixsano.modules.practice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.practiceV2.m.model.FavQuestionWithSectionModel;
import com.ixsano.modules.practiceV2.m.model.PracticeFavQueModel;
import com.ixsano.modules.practiceV2.m.model.PracticeImportResponseData;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.question.SyncQBReadResponseData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.view.rowitems.QBTagNameRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyQuestionsActivity extends AppCompatActivity {

    private Toolbar mToolBar;

    private ArrayList<Drawable> drawableArrayList;
    private RecyclerView recyclerView;
    private MyQuestionsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private MaterialProgressBar materialProgressBar;
    private TextView loadingText; // used for showing message when we load data

    /**
     * Both are filled by TagLoaderThread. The list holds only the synthetic Old Saved, Current
     * Affair and Other rows and decides between adapter and empty view. The map, keyed by
     * synthetic or section id, is what the adapter shows, in insertion order.
     */
    public ArrayList<QBTagNameRowItem> qbTagGroupNameRowItems;
    public LinkedHashMap<Integer, QBTagNameRowItem> integerQBTagNameRowItemMap;

    private LinearLayout progressLL;
    private TextView txtNoResultData;
    private ProgressBar prgBarHoriz; // used for loading progress horizontal bar

    private boolean isShowQuestionUsingSection = true;

    /**
     * A private bus instance, so only this activity's thread posts reach onEventMainThread; it is
     * registered in onCreate.
     */
    public EventBus eventBus;

    /**
     * Action codes are passed to TagLoaderThread and carried back in EventBusContext. The handler
     * reacts only to 100 and 200, because export and refresh also report with IMPORT_QUESTION.
     */
    private static final int LOAD_TAG_LIST_DATA = 100;

    private static final int IMPORT_QUESTION = 200;
    private static final int EXPORT_QUESTION = 201;
    private static final int IMPORT_EXPORT_QUESTION = 202;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No adapter is attached here; the list first appears when the load started in onResume
        // posts LOAD_TAG_LIST_DATA.
        try {
            setContentView(R.layout.activity_my_questions);

            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle(getString(R.string.my_questions)); // manually set title
            }

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            materialProgressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            txtNoResultData = (TextView) findViewById(R.id.noResultsTextHomepage);
            progressLL = (LinearLayout) findViewById(R.id.progressLayout);
            prgBarHoriz = (ProgressBar) findViewById(R.id.horiz_prg_bar);
            prgBarHoriz.setVisibility(View.GONE);
            prgBarHoriz.setIndeterminate(true);

            eventBus = new EventBus();
            eventBus.register(this);

            // One layout manager is created here and reused by every setDataInAdapter call.
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            qbTagGroupNameRowItems = new ArrayList<QBTagNameRowItem>();

            // The loading layout stays up until the first load event hides it or turns it into the
            // empty-results view.
            progressLL.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);

            integerQBTagNameRowItemMap = new LinkedHashMap<>();

            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.MY_QUESTION_BANKS);
        } catch (Exception e) {
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The activity is built on the context LocaleHelper.onAttach returns rather than on the
        // one passed in.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_fav_question_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * greenrobot EventBus delivers to onEventMainThread methods on the main thread, so this
     * handler can touch views using data the background thread prepared.
     */
    public void onEventMainThread(EventBusContext eventContext) {
        try {
            if (eventContext.getActionCode() == LOAD_TAG_LIST_DATA) {
                // After a load that completes, the list holds at least the Old Saved row, so the
                // adapter is shown. A null or empty list shows the no-favourites text instead.
                if (qbTagGroupNameRowItems != null && qbTagGroupNameRowItems.size() > 0) {
                    setDataInAdapter();
                    progressLL.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // The empty view reuses progressLL: the spinner and loading text are hidden
                    // and the no-results text is shown inside the same layout.
                    materialProgressBar.setVisibility(View.GONE);
                    txtNoResultData.setVisibility(View.VISIBLE);
                    txtNoResultData.setText(getString(R.string.no_fav_que_found));
                    recyclerView.setVisibility(View.GONE);
                    progressLL.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (eventContext.getActionCode() == IMPORT_QUESTION) {
                // Export does not rebuild the list or map; import and refresh load them again
                // first. The rows shown are those from the last LOAD_TAG_LIST_DATA.
                if (qbTagGroupNameRowItems != null && qbTagGroupNameRowItems.size() > 0) {
                    setDataInAdapter();
                    progressLL.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    materialProgressBar.setVisibility(View.GONE);
                    txtNoResultData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    progressLL.setVisibility(View.VISIBLE);
                    txtNoResultData.setText(getString(R.string.no_fav_que_found));

                    loadingText.setVisibility(View.GONE);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Import, export and refresh all post IMPORT_QUESTION, including from their catch
                // blocks, so the bar started in onOptionsItemSelected is hidden after success or
                // failure.
                prgBarHoriz.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh adapter from the current map and drawables on every call instead of updating
     * the old one, so each load's new map instance is what gets shown.
     */
    private void setDataInAdapter() {
        try {
            mAdapter = new MyQuestionsAdapter(this, integerQBTagNameRowItemMap, drawableArrayList);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Called for every selected item before the id checks.
        NavigationCommon.CommonActionBarInitialize(MyQuestionsActivity.this, item);
        int id = item.getItemId();

        // Each of the three sync items needs a connection. When offline, a snackbar is shown and
        // false is returned without starting a thread.
        if (id == R.id.import_fav) {
            if (!NetworkCommon.IsConnected(this)) {
                UICommon.showSnakeBar(recyclerView, this);
                return false;
            }

            prgBarHoriz.setVisibility(View.VISIBLE);
            prgBarHoriz.setIndeterminate(true);

            TagLoaderThread tagLoaderThread = new TagLoaderThread(IMPORT_QUESTION);
            tagLoaderThread.start();
            return true;
        } else if (id == R.id.export_fav) {
            if (!NetworkCommon.IsConnected(this)) {
                UICommon.showSnakeBar(recyclerView, this);
                return false;
            }

            prgBarHoriz.setVisibility(View.VISIBLE);
            prgBarHoriz.setIndeterminate(true);

            TagLoaderThread tagLoaderThread = new TagLoaderThread(EXPORT_QUESTION);
            // This branch does not return true, so it ends with the superclass result.
            tagLoaderThread.start();
        } else if (id == R.id.refresh_icon) {
            if (!NetworkCommon.IsConnected(this)) {
                UICommon.showSnakeBar(recyclerView, this);
                return false;
            }

            prgBarHoriz.setVisibility(View.VISIBLE);
            prgBarHoriz.setIndeterminate(true);

            TagLoaderThread tagLoaderThread = new TagLoaderThread(IMPORT_EXPORT_QUESTION);
            tagLoaderThread.start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Result code 12 with an empty Intent goes to the caller before finishing.
        setResult(12, new Intent());
        finish();

        return true;
    }

    @Override
    public void onResume() {
        // A load starts on every resume, so the rows are rebuilt each time the activity returns to
        // the foreground.
        super.onResume();
        try {
            TagLoaderThread tagLoaderThread = new TagLoaderThread(LOAD_TAG_LIST_DATA);
            tagLoaderThread.start();
        } catch (Exception ed) {

        }
    }

    /**
     * Runs one action code off the main thread and reports back through eventBus. It writes the
     * activity's list, map and drawable fields directly.
     */
    public class TagLoaderThread extends Thread {

        public int actionCode;

        public TagLoaderThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();
            try {
                switch (this.actionCode) {
                    case LOAD_TAG_LIST_DATA:

                        try {
                            isShowQuestionUsingSection = true;
                            qbTagGroupNameRowItems = new ArrayList<QBTagNameRowItem>();
                            // The tag rows from PracticeTabCommon are used here only for their
                            // totals.
                            qbTagGroupNameRowItems = PracticeTabCommon.getMyQuestionsTagName();

                            // A fresh map per load, so rows from a previous load do not carry
                            // over.
                            integerQBTagNameRowItemMap = new LinkedHashMap<>();

                            if (qbTagGroupNameRowItems != null && qbTagGroupNameRowItems.size() > 0) {
                                int totalFavQueCount = 0;
                                int totalReadFavQueCount = 0;

                                // Sums every tag's counts into one Old Saved row. For example,
                                // tags with 3 and 5 favourites and 1 and 2 read give a row keyed
                                // -13 with 8 favourites and 3 read.
                                for (QBTagNameRowItem item : qbTagGroupNameRowItems) {
                                    totalFavQueCount += item.totalFavQue;
                                    totalReadFavQueCount += item.totalReadFavCount;
                                }

                                // The per-tag rows are dropped, leaving the list with only the
                                // synthetic rows built below.
                                qbTagGroupNameRowItems.clear();

                                QBTagNameRowItem qbTagName = new QBTagNameRowItem("Old Saved", -13, totalFavQueCount, totalReadFavQueCount);
                                integerQBTagNameRowItemMap.put(-13, qbTagName);
                                qbTagGroupNameRowItems.add(qbTagName);
                            } else {
                                // With no tags, a zero-count Old Saved row keyed -14 is still
                                // added, so the list is not empty.
                                QBTagNameRowItem qbTagName = new QBTagNameRowItem("Old Saved", -14, 0, 0);
                                integerQBTagNameRowItemMap.put(-14, qbTagName);
                                qbTagGroupNameRowItems.add(qbTagName);
                            }

                            // total saved que counts
                            int totalCurrentAffairTitleCount = QuestionBankCommon.getTotalSavedQueCurrentAffair(IxsaNoApp.getCustomAppContext());

                            // Current Affair and Other rows appear only for a count above zero,
                            // with a read count of 0, keyed -10 and -11.
                            if (totalCurrentAffairTitleCount > 0) {
                                QBTagNameRowItem qbTagName = new QBTagNameRowItem("Current Affair", -10, totalCurrentAffairTitleCount, 0);
                                integerQBTagNameRowItemMap.put(-10, qbTagName);
                                qbTagGroupNameRowItems.add(qbTagName);
                            }

                            // The same variable is reused for the count of saved questions outside
                            // current affairs.
                            totalCurrentAffairTitleCount = QuestionBankCommon.getTotalSavedQueExceptCurrentAffair(IxsaNoApp.getCustomAppContext());

                            if (totalCurrentAffairTitleCount > 0) {
                                QBTagNameRowItem qbTagName = new QBTagNameRowItem("Other", -11, totalCurrentAffairTitleCount, 0);
                                integerQBTagNameRowItemMap.put(-11, qbTagName);
                                qbTagGroupNameRowItems.add(qbTagName);
                            }

                            // update with fav question section
                            updateFavQuestionTag();

                            // Drawables are loaded before the event below is posted, so
                            // setDataInAdapter gets both map and drawables from the same load.
                            drawableArrayList = PracticeTabCommon.getColorDrawableIndicatorForInitialText(MyQuestionsActivity.this);
                        } catch (Exception e) {
                        }

                        // This is posted even when the load above threw, so the UI leaves its
                        // loading state; its own try keeps a posting failure inside this case.
                        try {
                            eventBus.post(new EventBusContext(LOAD_TAG_LIST_DATA));
                        } catch (Exception edc) {

                        }

                        break;
                    case IMPORT_QUESTION:
                        try {
                            // importFavouriteQuestion checks the connection and its done flag
                            // again on this thread.
                            importFavouriteQuestion();
                            // Loads the rows again, so the adapter rebuilt on the event shows the
                            // imported favourites and their counts.
                            new TagLoaderThread(LOAD_TAG_LIST_DATA).run();
                            // Posted after the inline reload, so the handler sees the reloaded
                            // list and hides the horizontal bar.
                            eventBus.post(new EventBusContext(IMPORT_QUESTION));
                        } catch (Exception ed) {
                            eventBus.post(new EventBusContext(IMPORT_QUESTION));
                        }
                        break;
                    case EXPORT_QUESTION:
                        try {
                            exportFavQuestion();
                            eventBus.post(new EventBusContext(IMPORT_QUESTION));
                        } catch (Exception ed) {
                            eventBus.post(new EventBusContext(IMPORT_QUESTION));
                        }
                        break;

                    case IMPORT_EXPORT_QUESTION:
                        try {
                            // Refresh imports first, then reloads inline with run() so the reload
                            // finishes on this thread before the export. The inline load also
                            // posts its own LOAD_TAG_LIST_DATA event before the final
                            // IMPORT_QUESTION.
                            importFavouriteQuestion();
                            new TagLoaderThread(LOAD_TAG_LIST_DATA).run();
                            exportFavQuestion();
                            eventBus.post(new EventBusContext(IMPORT_QUESTION));
                        } catch (Exception ed) {
                            eventBus.post(new EventBusContext(IMPORT_QUESTION));
                        }
                        break;
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Uploads the favourite rows the DAO returns for the stored export date, current customer and
     * language, and moves that date forward only after the server reports success.
     */
    private void exportFavQuestion() {
        try {
            SharedPreferences shPrefForFav = PreferenceManager.getDefaultSharedPreferences(MyQuestionsActivity.this);
            // The key carries the language medium type, so each language keeps its own export
            // point. The epoch default applies before the first successful export.
            String lastExportDateString = shPrefForFav.getString("last_export_date_for_practice_v2_fav_" +
                    LanguageManager.getLanguageMediumType(MyQuestionsActivity.this), "1970-01-01 00:00:00");

            PracticeRoomDatabase practiceRoomDatabase = PracticeRoomDatabase.getDataBase(this);
            List<PracticeFavQueModel> dataList = practiceRoomDatabase.practiceQuestionUserDetailDao().getFavQueDataForExport(lastExportDateString, PracticeTabCommon.getCustomerId(),
                    LanguageManager.getLanguageMediumType(this));

            if (dataList != null && dataList.size() > 0) {

                JSONArray jSONArray = new JSONArray();
                JSONObject jSONObject = null;
                // Each row becomes one object with q_id, is_read, is_favourite, last_updated taken
                // from date_modified, and base_question_id.
                for (PracticeFavQueModel model : dataList) {
                    jSONObject = new JSONObject();
                    jSONObject.put("q_id", model.getQ_id());
                    jSONObject.put("is_read", model.getIs_read());
                    jSONObject.put("is_favourite", model.getIs_favourite());
                    jSONObject.put("last_updated", model.getDate_modified());
                    jSONObject.put("base_question_id", model.getBase_q_id());

                    jSONArray.put(jSONObject);
                }

                if (jSONArray.length() > 0) {
                    String userDataJsonString = jSONArray.toString();
                    if (userDataJsonString != null && userDataJsonString != "") {

                        SendToNewApi sendToNewApi = new SendToNewApi(this);
                        SyncQBReadResponseData responseData = sendToNewApi.exportFavouriteQueData(userDataJsonString, lastExportDateString, 0, 0);

                        // Only a result of 1 counts as success. A null reply or any other result
                        // leaves the stored date unchanged, so the same rows are sent again next
                        // time.
                        if (responseData != null && responseData.result == 1) {
                            SyncManagementDatabase syncManagementDatabase = new SyncManagementDatabase(this);
                            syncManagementDatabase.UpdateSyncManagerStatus(66, 1, "");

                            SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(this);
                            SharedPreferences.Editor editor = shPref.edit();
                            // A full batch of 100 leaves later rows, so the next export starts after
                            // the last row sent; otherwise the timestamp is taken after the upload
                            // ends. commit() blocks, which is acceptable on this background thread.
                            editor.putString(
                                    "last_export_date_for_practice_v2_fav_" + LanguageManager.getLanguageMediumType(this),
                                    dataList.size() < 100 ? DateTimeHelper.getCurrentDateTime() : dataList.get(dataList.size() - 1).getDate_modified()
                            ).commit();

                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches favourites from the server only when online and practice_import_status is false,
     * marks them saved and sets that flag.
     */
    private void importFavouriteQuestion() {
        try {
            // check if already sync then don't do import
            if (NetworkCommon.IsConnected(MyQuestionsActivity.this)
                    && !PreferenceManager.getDefaultSharedPreferences(MyQuestionsActivity.this).getBoolean("practice_import_status", false)) {
                SharedPreferences shPrefForFav = PreferenceManager.getDefaultSharedPreferences(MyQuestionsActivity.this);
                // The date is read from the key without a language suffix, while export writes
                // only the suffixed keys.
                String customerLastUpdate = shPrefForFav.getString("last_export_date_for_practice_v2_fav", "1970-01-01 00:00:00");
                SendToNewApi sendToNewApi = new SendToNewApi(MyQuestionsActivity.this);
                Object reply = sendToNewApi.fetchFavQueBaseIds(customerLastUpdate);
                // fetchFavQueBaseIds returns an Object, and only a PracticeImportResponseData with
                // a bookmark list is applied. Any other reply leaves the flag false, so the next
                // import asks again.
                if (reply instanceof PracticeImportResponseData && ((PracticeImportResponseData) reply).getBookmarks() != null) {
                    // Each bookmarked base question id is marked favourite (1) for this customer
                    // and language, with the current time as its date.
                    for (int baseQId : ((PracticeImportResponseData) reply).getBookmarks()) {
                        PracticeRoomDatabase.getDataBase(this).practiceQuestionUserDetailDao().updateFavStatusForUser(baseQId,
                                LanguageManager.getLanguageMediumType(this), PracticeTabCommon.getCustomerId(), 1, DateTimeHelper.getCurrentDateTime());
                    }
                    // Set after the loop, so an exception during the updates skips it and the
                    // import runs again later. An empty but non-null bookmark list still sets it.
                    shPrefForFav.edit().putBoolean("practice_import_status", true).apply();
                }
            }
        } catch (Exception ed) {
        }
    }

    /**
     * Puts the screen into the same no-favourites state as the empty branch of onEventMainThread.
     * It touches views, so it must run on the main thread.
     */
    public void updateNoQueFound() {
        try {
            materialProgressBar.setVisibility(View.GONE);
            txtNoResultData.setVisibility(View.VISIBLE);
            txtNoResultData.setText(getString(R.string.no_fav_que_found));
            recyclerView.setVisibility(View.GONE);
            progressLL.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        } catch (Exception ed) {

        }
    }

    /**
     * Adds one map row per section that has favourites, keyed by section id. These rows follow the
     * synthetic rows in the LinkedHashMap, in the DAO's section order.
     */
    private void updateFavQuestionTag() {
        try {
            // get customer id
            int customerId = PracticeTabCommon.getCustomerId();

            // fetch user selected language details
            int languageMedium = LanguageManager.getLanguageMediumType(this);

            PracticeRoomDatabase practiceRoomDatabase = PracticeRoomDatabase.getDataBase(this);
            List<FavQuestionWithSectionModel> favQueSectionList = practiceRoomDatabase.practiceQuestionUserDetailDao().getSectionsForFavQues(PracticeTabCommon.getCustomerId(),
                    LanguageManager.getLanguageMediumType(this));

            if (favQueSectionList != null && favQueSectionList.size() > 0) {
                for (FavQuestionWithSectionModel model : favQueSectionList) {

                    PracticeRoomDatabase practiceRoomDatabase1 = PracticeRoomDatabase.getDataBase(this);
                    // check total fav que counts
                    int sectionWiseFavQueCount = practiceRoomDatabase1.practiceQuestionUserDetailDao().getFavQueCountBySectionId
                            (model.getSectionId(), languageMedium, customerId);

                    // Sections with zero favourites are skipped, and the read count is fetched
                    // only for the sections kept.
                    if (sectionWiseFavQueCount > 0) {
                        int sectionWiseReadFavQueCount = PracticeRoomDatabase.getDataBase(this).practiceQuestionUserDetailDao().getReadFavQueCountBySectionId
                                (model.getSectionId(), languageMedium, customerId);

                        // Section rows use -12 as their second id argument. They go only into the
                        // map, not the list, so they do not affect the empty check in
                        // onEventMainThread.
                        QBTagNameRowItem qbTagName = new QBTagNameRowItem(model.getSectionId(), model.getSection_name(),
                                -12, sectionWiseFavQueCount, sectionWiseReadFavQueCount);
                        // A section id equal to an existing key replaces that row's value but
                        // keeps its original position in the LinkedHashMap.
                        integerQBTagNameRowItemMap.put(model.getSectionId(), qbTagName);
                    }
                }
            }
        } catch (Exception ed) {
        }
    }

}
