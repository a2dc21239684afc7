/*
 * Shows the user's favourite questions in a list, opens a tapped one in QBActivity, and imports
 * favourites from or exports them to the server. Each load, import or export runs on a
 * FavouriteQuestionListLoad thread that replaces rowItems and qIdList. The thread then posts an
 * EventBusContext code on the activity's own EventBus, and onEventMainThread handles that code on
 * the main thread by switching between the list and the empty-state views. The shared lists are
 * written by the worker and read on the main thread when its event arrives and on item clicks.
 * onCreate starts the first load, and onResume starts another on each later resume.
 */
package com.ixsano.modules.questionbank.model;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.QuestionCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.view.adapters.FavQuetionListViewAdapter;
import com.ixsano.view.rowitems.QBQueRowItem;
import com.ixsano.view.rowitems.QcInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class FavouriteQuestionListActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, Serializable {

    /**
     * Rows shown in the list, in display order. The worker replaces this whole list rather than
     * editing it, and displayList builds a fresh adapter over whatever list is current.
     */
    public ArrayList<QBQueRowItem> rowItems;
    public ArrayList<QBQueRowItem> newRowItems;
    /**
     * Rows from the legacy saved-question table. Each one is copied into rowItems with an empty
     * string as the fourth constructor argument.
     */
    public ArrayList<QBQueRowItem> savedLegacyQuerowItems;
    public int qc_id, q_id;
    /**
     * Question ids in the same order as rowItems, index for index, handed to QBActivity as
     * que_ids.
     */
    public ArrayList<Integer> qIdList;
    public int totalIndex;
    public QcInfo qcInfo = null;
    /**
     * Lets onResume skip a reload on the first resume after onCreate, because onCreate has already
     * started a load.
     */
    public boolean isFirstTime = true, isFromCurrentAffairsList;
    /**
     * Page offset used in questionListing's question number; at its initial 0 the number equals
     * the clicked one-based position.
     */
    public int startIndex = 0;
    public String qc_name = "";
    /**
     * Codes 1, 7 and 8 are passed to FavouriteQuestionListLoad to choose its work. Codes 2, 9 and
     * 10 travel in EventBusContext to tell onEventMainThread which result arrived.
     */
    private static final int FAVOURITE_QUE_LOAD = 1;
    private static final int AFTER_FAV_QUESTION_EVENT_THREAD = 2;

    public FavQuetionListViewAdapter adapter;
    public ListView listView;

    private static final int FAVOURITE_QUE_BACK_UP = 3;
    private static final int AFTER_FAV_QUE_BACK_UP_EVENT_THREAD = 4;

    private static final int FAVOURITE_QUE_IMPORT = 5;
    private static final int AFTER_FAV_QUE_DOWNLOAD_THREAD = 6;

    private static final int IMPORT_FAV_QUESTION = 7;
    private static final int EXPORT_FAV_QUESTION = 8;

    private static final int AFTER_FAV_QUE_IMPORT_EVENT_THREAD = 9;
    private static final int AFTER_FAV_QUE_EXPORT_EVENT_THREAD = 10;

    public boolean isFromTagToFav = false;

    /**
     * A separate EventBus instance rather than the shared default, so onEventMainThread receives
     * only events posted on this instance by this activity's worker threads.
     */
    public EventBus eventBus;
    public ProgressDialog dialog;
    public RelativeLayout header_layout;

    public ProgressBar progress_bar;
    public TextView btnExploreQue;

    public TextView txt_restore,txt_back_up;
    public TextView txtOops;
    public ImageView imgFavImage;
    public TextView txt_no_favourite_question;

    public int upcomingExamId;
    /**
     * Used by the worker thread for the server side of importing and exporting favourites.
     */
    public SyncNewApiCommon syncNewApiCommon;

    /**
     * Rebuilds the adapter from the current rowItems each time it is called, so the list always
     * shows the latest list object assigned by the worker. Any failure is caught here and shown as
     * a toast instead of being thrown.
     */
    public void displayList()throws  IOException
    {
       try
       {
          adapter = new FavQuetionListViewAdapter(this, R.layout.fav_question_list_adapter_layout, rowItems);
          listView.setAdapter(adapter);
          listView.setOnItemClickListener(this);
       }
       catch (Exception ex)
       {
          Toast.makeText(this, this.getString(R.string.Error_loading_questions), Toast.LENGTH_LONG).show();
       }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_question_list_layout);

        // lock the orientation to portrait
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Any exception during setup shows a single toast and skips the remaining setup steps,
        // including the initial load if it has not started yet.
        try
        {
            listView = (ListView) findViewById(R.id.list);
            header_layout = (RelativeLayout) findViewById(R.id.header_layout);
            progress_bar = (ProgressBar) findViewById(com.facebook.login.R.id.progress_bar);
            txt_no_favourite_question = (TextView)findViewById(R.id.txt_no_favourite_question) ;
            header_layout.setVisibility(View.VISIBLE);

            Intent intent = getIntent();
            // is_current_affairs_list chooses the toolbar title and makes the worker skip legacy
            // saved questions. qc_id and exam_id filter the database query, and missing extras
            // default to false and 0.
            this.isFromCurrentAffairsList = intent.getBooleanExtra("is_current_affairs_list",false);
            this.isFromTagToFav = intent.getBooleanExtra("from_tag_to_fav", false);
            this.qc_id = intent.getIntExtra(IntentConstants.QC_ID, 0);
            this.upcomingExamId = intent.getIntExtra("exam_id", 0);
            btnExploreQue = (TextView)findViewById(R.id.btn_exp_question);

            imgFavImage = (ImageView)findViewById(R.id.un_fav_image);
            txtOops = (TextView)findViewById(R.id.txt_oops);

            // Created but not shown here; the import and export handlers replace it with a new,
            // shown dialog before starting their thread.
            dialog = new ProgressDialog(this);

            if (isFromCurrentAffairsList) {
                this.setCustomToolBarTitle(getString(R.string.current_affairs_fav_question_activity));
            }
            else {
                this.setCustomToolBarTitle(getString(R.string.fav_question_activity));
            }

            eventBus = new EventBus();
            // Registration happens before any worker starts, so the first
            // AFTER_FAV_QUESTION_EVENT_THREAD post already has a subscriber to reach.
            eventBus.register(this);
            progress_bar.setVisibility(View.VISIBLE);

            newRowItems = new ArrayList<QBQueRowItem>();

            qIdList = new ArrayList<Integer>();
            syncNewApiCommon = new SyncNewApiCommon(FavouriteQuestionListActivity.this);

            //Adding Ads
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_include);
            // Creating banner ad view with the ad unit ids.
            AdShowCommon adShowCommon = new AdShowCommon();
            adShowCommon.showBannerAd(linearLayout,FavouriteQuestionListActivity.this, "ca-app-pub-0000000000000000/0000000000","/00000000/AD_UNIT_ID_PLACEHOLDER");

            // Hides the explore/import button unless this is the current-affairs category. The
            // empty-list branch of onEventMainThread makes it visible again for any category.
            if(qc_id!=LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())){

                btnExploreQue.setVisibility(View.GONE);
            }

            // When online, shows an indeterminate, cancelable progress dialog and starts an import
            // thread; when offline, only shows a toast. The dialog is dismissed in
            // onEventMainThread when AFTER_FAV_QUE_IMPORT_EVENT_THREAD arrives.
            btnExploreQue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            dialog = new ProgressDialog(FavouriteQuestionListActivity.this);
                            dialog.setIndeterminate(true);
                            dialog.setCancelable(true);
                            dialog.setMessage(getString(R.string.importing_question));
                            dialog.show();
                            FavouriteQuestionListLoad load = new FavouriteQuestionListLoad(IMPORT_FAV_QUESTION);
                            load.start();
                        } else {
                            Toast.makeText(FavouriteQuestionListActivity.this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {

                    }
                }
            });

            // The first load runs off the main thread. The progress bar shown above stays visible
            // until its AFTER_FAV_QUESTION_EVENT_THREAD event is handled.
            FavouriteQuestionListLoad load = new FavouriteQuestionListLoad(FAVOURITE_QUE_LOAD);
            load.start();

            // Setup QBDatabase
            DatabaseCommon.SetupQBDatabase(FavouriteQuestionListActivity.this);
        }
        catch (Exception ex)
        {
            Toast.makeText(this, this.getString(R.string.problem_loading_question_list), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.fav_qbank_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Handle item selection
            switch(item.getItemId())
            {
                // Export follows the same pattern as import: an online check, then a progress
                // dialog, then a worker thread, with the dialog dismissed when
                // AFTER_FAV_QUE_EXPORT_EVENT_THREAD arrives.
                case R.id.export_fav_que:
                    try {
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                            dialog = new ProgressDialog(FavouriteQuestionListActivity.this);
                            dialog.setIndeterminate(true);
                            dialog.setCancelable(true);
                            dialog.setMessage(getString(R.string.exporting_question));
                            dialog.show();

                            FavouriteQuestionListLoad load = new FavouriteQuestionListLoad(EXPORT_FAV_QUESTION);
                            load.start();
                        } else {
                            Toast.makeText(FavouriteQuestionListActivity.this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {

                    }
                    break;

                // Does the same thing as the explore/import button: it starts an
                // IMPORT_FAV_QUESTION thread when the device is connected.
                case R.id.sync_now_questions:
                    try
                    {
                        boolean networkConnected = false;

                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                        {
                            networkConnected = true;
                        }

                        if (networkConnected)
                        {
                            dialog = new ProgressDialog(this);
                            dialog.setIndeterminate(true);
                            dialog.setCancelable(true);
                            dialog.setMessage(this.getString(R.string.importing_question));
                            dialog.show();
                            FavouriteQuestionListLoad load = new FavouriteQuestionListLoad(IMPORT_FAV_QUESTION);
                            load.start();
                        }
                        else
                        {
                            Toast.makeText(FavouriteQuestionListActivity.this, this.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex)
                    {

                    }
                    break;
            }
        }
        catch (Exception ex)
        {

        }
        // Returns the superclass result even for the two items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * positon is one-based because onItemClick adds 1. The bounds check allows 1..size, and
     * mPosition converts back to an index. For example, tapping the first row gives position 0,
     * positon 1, mPosition 0, and currentIndex 0*Question_Limit+1 = 1.
     */
    private void questionListing(int positon)
    {
        try
        {
            if(rowItems != null && positon <= rowItems.size()) {

                int mPosition = positon - 1;
                if(mPosition>= 0) {
                    int currentIndex = (startIndex * AppConstants.Question_Limit) + positon;
                    int pId = rowItems.get(mPosition).getQuestionId();
                    int questionQcId = rowItems.get(mPosition).getQc_id();
                    Intent intent = new Intent(FavouriteQuestionListActivity.this, QBActivity.class);
                    intent.putExtra(IntentConstants.Q_ID, pId);
                    intent.putExtra(IntentConstants.QC_ID, questionQcId);
                    // The whole id list and row list are passed so QBActivity can move between
                    // favourites. TOTAL_QUESTION is the full row count, including any legacy rows.
                    intent.putExtra("que_ids", qIdList);
                    intent.putExtra(IntentConstants.QUESTION_NO, currentIndex);
                    intent.putExtra("qb_que_row_item", rowItems);
                    intent.putExtra(IntentConstants.TOTAL_QUESTION, rowItems.size());
                    intent.putExtra(IntentConstants.ACTIVITY_INFO, 1);
                    intent.putExtra(IntentConstants.QC_NAME, qc_name);
                    intent.putExtra("is_favourite", true);
                    startActivity(intent);
                }
            }
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    // respond to the results posted by the loader thread
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try
        {
            // Show the list after the favourite questions have been loaded
            if (eventBusContext.getActionCode() == AFTER_FAV_QUESTION_EVENT_THREAD)
            {
                progress_bar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                if(rowItems != null && rowItems.size() > 0)
                {
                    txt_no_favourite_question.setVisibility(View.GONE);
                    imgFavImage.setVisibility(View.GONE);
                    btnExploreQue.setVisibility(View.GONE);
                    txtOops.setVisibility(View.GONE);
                    displayList();
                }else{

                    listView.setVisibility(View.GONE);
                    txt_no_favourite_question.setVisibility(View.VISIBLE);

                    imgFavImage.setVisibility(View.VISIBLE);
                    btnExploreQue.setVisibility(View.VISIBLE);
                    btnExploreQue.setText(getString(R.string.import_que));
                    txtOops.setVisibility(View.VISIBLE);
                }
            }
            else if (eventBusContext.getActionCode() == AFTER_FAV_QUE_EXPORT_EVENT_THREAD)
            {
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                UICommon.ShowDialog(FavouriteQuestionListActivity.this, this.getString(R.string.backup), this.getString(R.string.backup_successfull));
            }

            else if (eventBusContext.getActionCode() == AFTER_FAV_QUE_IMPORT_EVENT_THREAD)
            {
                int totalImportedCount = rowItems.size();

                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if(rowItems != null && rowItems.size() > 0)
                {
                    listView.setVisibility(View.VISIBLE);
                    txt_no_favourite_question.setVisibility(View.GONE);
                    imgFavImage.setVisibility(View.GONE);
                    btnExploreQue.setVisibility(View.GONE);
                    txtOops.setVisibility(View.GONE);
                    displayList();
                }else{

                    listView.setVisibility(View.GONE);
                    txt_no_favourite_question.setVisibility(View.VISIBLE);
                    imgFavImage.setVisibility(View.VISIBLE);
                    btnExploreQue.setVisibility(View.VISIBLE);
                    txtOops.setVisibility(View.VISIBLE);

                }
            }

        }
        catch (Exception ex)
        {

        }

    }


    /**
     * Thread to load, import or export the favourite questions
     */
    public class FavouriteQuestionListLoad extends Thread
    {
        /**
         * Selects the branch in run(). A code other than FAVOURITE_QUE_LOAD, EXPORT_FAV_QUESTION
         * or IMPORT_FAV_QUESTION does nothing and posts no event.
         */
        public int threadPurpose;

        public FavouriteQuestionListLoad(int tPurpose)
        {
            this.threadPurpose = tPurpose;
        }

        @Override
        public void run()
        {
            super.run();

            try
            {
                // Load the favourite question list
                if (this.threadPurpose == FAVOURITE_QUE_LOAD)
                {
                    try
                    {
                        // Fresh lists are assigned first, so if the query throws, rowItems stays
                        // empty and onEventMainThread shows the empty state.
                        rowItems = new ArrayList<QBQueRowItem>();
                        qIdList = new ArrayList<Integer>();
                        // Read from the database
                        rowItems = QcInfo.GetFavouriteQuestionListByExamCategory(FavouriteQuestionListActivity.this, isFromCurrentAffairsList, qc_id, upcomingExamId);

                        int totalRecord = rowItems.size();

                        // Legacy saved questions are merged in only for the general favourites
                        // screen. They go after the database rows, so their positions follow the
                        // categorised favourites.
                        if (!isFromCurrentAffairsList)
                        {
                            // Fetching Legacy Saved Question List from Saved Question Table
                            savedLegacyQuerowItems = QuestionCommon.getLegacySavedQueList(FavouriteQuestionListActivity.this);

                            if(savedLegacyQuerowItems != null && savedLegacyQuerowItems.size() > 0)
                            {
                                for (QBQueRowItem item : savedLegacyQuerowItems)
                                {
                                    QBQueRowItem qbQueRowItem = new QBQueRowItem(item.getQuestionId(), item.getQ_text(), item.getQc_id(), "");
                                    rowItems.add(qbQueRowItem);
                                }
                            }
                        }

                        // Built after the legacy rows are appended, so each qIdList index matches
                        // the same rowItems index that questionListing reads.
                        for (QBQueRowItem qbQueRowItem : rowItems)
                        {
                            qIdList.add(qbQueRowItem.getQuestionId());
                        }

                    }
                    catch (Exception ex)
                    {

                    }
                    // Posted outside the inner try, so the main thread gets a result event even
                    // when loading failed; in that case it shows whatever rowItems holds, possibly
                    // an empty list.
                    eventBus.post(new EventBusContext(AFTER_FAV_QUESTION_EVENT_THREAD));
                }

                // Export the favourite questions
                else if (this.threadPurpose == EXPORT_FAV_QUESTION)
                {
                    try
                    {
                        // The two export calls run in order. If the first throws, the second is
                        // skipped and the event below is still posted.
                        syncNewApiCommon.exportFavouriteQuestion();
                        AccountCommon.ExportQuestions(FavouriteQuestionListActivity.this);
                    }
                    catch (Exception ex)
                    {

                    }
                    eventBus.post(new EventBusContext(AFTER_FAV_QUE_EXPORT_EVENT_THREAD));

                }
                else if (this.threadPurpose == IMPORT_FAV_QUESTION)
                {
                    // A new list replaces the rows before the sync so rows shown earlier are not
                    // kept alongside the imported result; the list the shown adapter holds stays
                    // as it is until the main thread shows the new rows.
                    rowItems = new ArrayList<QBQueRowItem>();
                    // If importFavouriteQuestion throws, the re-query is skipped and rowItems
                    // stays the empty list assigned above, so the import result shows the empty
                    // state.
                    try
                    {
                        // The database is queried only after the import call returns.
                        syncNewApiCommon.importFavouriteQuestion();
                        // The database rows come first and the legacy saved questions are
                        // appended after them, as in the first load (outside current affairs).
                        rowItems = QcInfo.GetFavouriteQuestionListByExamCategory(FavouriteQuestionListActivity.this, isFromCurrentAffairsList, qc_id, upcomingExamId);
                        // Legacy saved questions
                        savedLegacyQuerowItems = QuestionCommon.getLegacySavedQueList(FavouriteQuestionListActivity.this);
                        if(savedLegacyQuerowItems!=null) {
                            int itemCount = savedLegacyQuerowItems.size();
                        }
                        // Combines the current-affairs check with the null and empty checks that
                        // the load branch does in two steps.
                        if(!isFromCurrentAffairsList && savedLegacyQuerowItems != null && savedLegacyQuerowItems.size() > 0)
                        {
                            for (QBQueRowItem item : savedLegacyQuerowItems)
                            {
                                QBQueRowItem qbQueRowItem = new QBQueRowItem(item.getQuestionId(), item.getQ_text(), item.getQc_id(), "");
                                rowItems.add(qbQueRowItem);
                            }
                        }
                        // qIdList follows the new rows, index for index, for QBActivity.
                        qIdList = new ArrayList<Integer>();
                        for (QBQueRowItem qbQueRowItem : rowItems)
                        {
                            qIdList.add(qbQueRowItem.getQuestionId());
                        }

                    }
                    catch (Exception ex)
                    {

                    }
                    // Posted whether or not the import threw, so the progress dialog is dismissed
                    // either way.
                    eventBus.post(new EventBusContext(AFTER_FAV_QUE_IMPORT_EVENT_THREAD));
                }
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * The ListView position is zero-based; adding 1 matches the one-based convention
     * questionListing expects.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        questionListing(position+1);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // reload the list when returning to the screen
            if (!isFirstTime)
            {
                // Every resume after the first starts a new load, so returning from QBActivity or
                // any other screen refreshes the list.
                FavouriteQuestionListLoad load = new FavouriteQuestionListLoad(FAVOURITE_QUE_LOAD);
                load.start();
            }
            else
            {
                isFirstTime = false;
            }
        }
        catch (Exception ex)
        {

        }
    }


}
