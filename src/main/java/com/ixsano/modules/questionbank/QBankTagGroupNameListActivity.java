/*
 * Shows the chapters of one question bank in a list loaded off the UI thread. onCreate reads qc_id
 * from the intent, registers with its own EventBus and starts QuestionBankListLoadThread. The
 * thread fetches the tag group names, copies them into a new rowItems list and posts an
 * EventBusContext. onEventMainThread then rebuilds the adapter from rowItems through displayList.
 * The chart selection callbacks that OnChartValueSelectedListener requires do nothing.
 */
package com.ixsano.modules.questionbank;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.widget.ScrollView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.adapters.QBankTagGroupNameCardViewAdapter;
import com.ixsano.view.rowitems.QBTagGroupNameRowItem;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class QBankTagGroupNameListActivity extends CommonBaseActivity implements OnChartValueSelectedListener
{

    RecyclerView listView;
    RecyclerView.Adapter adapter;
    ArrayList<QBTagGroupNameRowItem> rowItems;
    List<QBTagGroupNameRowItem> fullRowItems;
    /**
     * Created and registered in onCreate for this activity alone; the loader thread posts its
     * single completion event here.
     */
    EventBus eventBus;
    Bundle savedInstanceState;
    int qc_id;
    ActionBarDrawerToggle toggle;
    Context context = this;
    DrawerLayout filterLayoutRight;
    ScrollView filter_scroll_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qbank_tag_group_name_list_layout);
        setToolBarTitle("Chapters");
        filterLayoutRight = (DrawerLayout) findViewById(R.id.drawer_layout);

        try {
            listView = (RecyclerView) findViewById(R.id.list);
            listView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(mLayoutManager);

            eventBus = new EventBus();
            // Registration comes before the thread starts so the completion event has a subscriber
            // when it is posted.
            eventBus.register(this);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            Intent intent = getIntent();
            // A missing extra gives -1, which goes to the query and to the notification cancel
            // unchanged.
            qc_id = intent.getIntExtra(IntentConstants.QC_ID, -1);

            DebugHandler.Log("QBankTagGroupNameListActivity: and qc_id is:"+qc_id);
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
     * Runs on the main thread via the event handler and wraps whatever list the loader last
     * assigned to rowItems.
     */
    public void displayList() throws IOException {
        DebugHandler.Log("in display");
        adapter = new QBankTagGroupNameCardViewAdapter(this, rowItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread by EventBus after the loader posts; the event's contents are
     * ignored.
     */
    public void onEventMainThread(com.ixsano.presenter.EventBusContext ev) {
        try {
            displayList();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Required by OnChartValueSelectedListener; selections are not acted on.
     */
    @Override
    public void onValueSelected(Entry e, int i, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Worker thread that queries the tag group names for qc_id and signals the activity through
     * the bus when done.
     */
    public class QuestionBankListLoadThread extends Thread {
        Context con;
        boolean isSync = false;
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
                DebugHandler.Log("Just Before getQuestionBankTagGrouupList and qc_id is:"+qc_id);
                fullRowItems = QuestionBankCommon.GetQuestionBankTagGroupNameList(QBankTagGroupNameListActivity.this, qc_id);
                // A fresh list replaces rowItems instead of filling the one that may already be
                // set, and the adapter is only built after the event below.
                rowItems = new ArrayList<QBTagGroupNameRowItem>();
                for (QBTagGroupNameRowItem row : fullRowItems) {
                    rowItems.add(row);
                }

                // error stays 0. If the query throws, the exception is swallowed and no event is
                // posted, so no adapter is ever set.
                eventBus.post(new EventBusContext(initial_load, error));
            } catch (Exception e) {
            }
        }
    }
}
