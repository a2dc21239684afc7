/*
 * Shows the topics under one question-bank tag group in a list loaded off the UI thread. onCreate
 * reads the qc and tag group ids from the intent, registers with its own EventBus and starts
 * QuestionBankListLoadThread. The thread puts a copy of the stored list into rowItems and posts an
 * EventBusContext. onEventMainThread receives that event on the main thread, and displayList wraps
 * rowItems in a new adapter. If the load throws, no event is posted and the list never gets an
 * adapter.
 */
package com.ixsano.modules.questionbank;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.adapters.QBankTagGroupChildNameCardViewAdapter;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QBankTagGroupChildNameActivity extends CommonBaseActivity {

    RecyclerView listView;
    RecyclerView.Adapter adapter;
    ArrayList<QBTagGroupChildNameRowItem> rowItems;
    List<QBTagGroupChildNameRowItem> fullRowItems;
    /**
     * A bus made for this activity rather than a shared one, so only its own loader thread posts
     * to it.
     */
    EventBus eventBus;
    Context context = this;
    Bundle savedInstanceState;
    int qc_id;
    int tag_group_id;
    /**
     * True when opened from a download notification; back then also starts HomeActivity.
     */
    boolean IsFromNotificationDownload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qbank_tag_group_name_list_layout);
        setToolBarTitle("Topics");

        try {
            listView = (RecyclerView) findViewById(R.id.list);
            listView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(mLayoutManager);

            // Registered before the thread starts, so the subscriber is in place before the loader
            // can post.
            eventBus = new EventBus();
            eventBus.register(this);

            Intent intent = getIntent();
            // Missing extras give -1 for both ids, and these are passed to the query unchanged.
            qc_id = intent.getIntExtra(IntentConstants.QC_ID, -1);
            IsFromNotificationDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
            tag_group_id = intent.getIntExtra(IntentConstants.TAG_GROUP_ID, -1);

            rowItems = new ArrayList<>();
            new QuestionBankListLoadThread(this, true, eventBus).start();
            AnalyticsManager.AddTrackEvent(this,AnalyticsConstants.QUESTION_BANK_LAUNCH_LIST_PAGE);

            // Cancel the related notifications
            NotificationManager notificationManager =
                    (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears notification 20 and the one posted under qc_id.
            notificationManager.cancel(20);
            notificationManager.cancel(qc_id);

        } catch (Exception e) {
            DebugHandler.LogException(e);
            UICommon.ShowToast(this, getString(R.string.unable_load_que_bank_tag_group_name));
        }
    }

    /**
     * Must run on the main thread because it sets the RecyclerView's adapter; it reads rowItems as
     * the loader thread left them.
     */
    public void displayList() throws IOException {
        DebugHandler.Log("in display");

        adapter = new QBankTagGroupChildNameCardViewAdapter(this, rowItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for each EventBusContext posted to this bus; the
     * event's fields are not read.
     */
    public void onEventMainThread(com.ixsano.presenter.EventBusContext ev) {
        try {
            displayList();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (IsFromNotificationDownload) {
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP removes any activities that sit above an existing HomeActivity in the
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            // Runs after the HomeActivity launch as well, so the superclass handles back in both
            // cases.
            super.onBackPressed();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Fetches the list through QuestionBankCommon on a worker thread and reports completion
     * through the bus.
     */
    public class QuestionBankListLoadThread extends Thread {
        Context con;
        int error = 0;
        EventBus eventBus;
        boolean initial_load = false;

        public QuestionBankListLoadThread() {

        }

        public QuestionBankListLoadThread(Context con, boolean initial_load, EventBus eventBus) {
            this.con = con;
            this.initial_load = initial_load;
            this.eventBus = eventBus;
        }


        @Override
        public void run() {
            super.run();
            try {

                DebugHandler.Log("Getting Name of question bank tag group child name and qc id is:"+qc_id+" and tag_group_id is:"+tag_group_id);
                fullRowItems = QuestionBankCommon.GetQuestionBankTagGroupChildNameList(QBankTagGroupChildNameActivity.this, qc_id, tag_group_id);
                // A new list is assigned to rowItems rather than filling the old one; the posted
                // event then makes the main thread build an adapter around it.
                rowItems = new ArrayList<QBTagGroupChildNameRowItem>();
                for (QBTagGroupChildNameRowItem row : fullRowItems) {
                    rowItems.add(row);
                }

                // error is always 0 here. An exception skips this post and is swallowed, so the
                // screen keeps no list.
                eventBus.post(new EventBusContext(initial_load, error));
            } catch (Exception e) {
            }
        }
    }
}
