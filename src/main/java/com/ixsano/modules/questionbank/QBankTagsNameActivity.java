/*
 * Shows the tag list of one question-bank collection, identified by the qc_id intent extra, with
 * three donut charts for total questions, attempted questions and accuracy. A background
 * QuestionBankListLoadThread reads favourites, tags and counts into activity fields and then posts
 * AFTER_THREAD_EVENT on a private EventBus. onEventMainThread reads those same fields on the UI
 * thread to draw the charts, the counts and the list. onCreate and onResume each start a load, and
 * onDestroy starts one more thread. setPieChart and setData read total_attempted_percent and
 * accuracy_level, so they depend on a load having finished.
 */
package com.ixsano.modules.questionbank;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.api.DumpApi;
import com.ixsano.analytics.api.DumpApiCommon;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.modules.questionbank.model.FavouriteQuestionListActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.ChartValueFormatter;
import com.ixsano.view.adapters.QBankTagsNameCardViewAdapter;
import com.ixsano.view.rowitems.QBQueRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;
import com.ixsano.view.rowitems.QcInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.ActionBarDrawerToggle;

/**
 * The chart-selection callbacks required by OnChartValueSelectedListener are empty, and
 * setPieChart turns touch off on every chart.
 */
public class QBankTagsNameActivity extends CommonBaseActivity implements OnChartValueSelectedListener {

    RecyclerView listView;
    RelativeLayout favourite_question_layout;
    ArrayList<QBTagNameRowItem> rowItems;
    List<QBTagNameRowItem> fullRowItems;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ActionBarDrawerToggle toggle;
    ScrollView filter_scroll_view;
    TextView totalFavQuestion;
    Bundle savedInstanceState;
    int qc_id;
    /**
     * Set when the instance is created, so it always refers to this activity; it is used to reach
     * the default shared preferences.
     */
    Context context = this;
    PieChart mChart1, mChart2, mChart3;
    float accuracy_level;
    int total_attempted_percent;
    int total_questions;
    /**
     * Each load replaces this starting value before it posts AFTER_THREAD_EVENT, which is the only
     * point where the value is drawn.
     */
    int total_attempted=1;
    RecyclerView.Adapter adapter;
    ArrayList<QBQueRowItem> favQueRowItem;
    EventBus eventBus;
    /**
     * setData cycles through these labels to build x-values for its count of three slices (A, B,
     * A). Slice text and the legend are both off, so the labels never appear.
     */
    protected String[] mParties = new String[] {
            "Party A", "Party B"
    };
    /**
     * Action codes for the private bus and request types for the load thread. onEventMainThread
     * handles only AFTER_THREAD_EVENT, so any other posted code is ignored.
     */
    private final static int FAVOURITE_QUESTION_TOUCH = 1;
    private final static int AFTER_FAV_QUE_EVENT_THREAD = 2;
    private final static int AFTER_THREAD_EVENT = 3;
    private final static int DUMP_QUE_BANK_DATA_THREAD = 4;
    private final static int AFTER_THREAD_DUMP_QUE_BANK_THREAD = 5;
    private final static int RECORD_ANALYSIS_DATA = 6;
    /**
     * Set from the "from_notif_to_activity" extra. When true, each load records a timestamp in
     * preferences.
     */
    private boolean isFromNotificaton = false;
    private TextView txtTotalQuestion;
    /**
     * Set from a different extra. onBackPressed reads it to decide whether to return to
     * HomeActivity.
     */
    boolean IsFromNotificationDownload = false;
    private ArrayList<QBQueRowItem> q_rowItems;
    int tag_group_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.qbank_chapter_list_layout);
        try {
            listView = (RecyclerView) findViewById(R.id.list);
            listView.setHasFixedSize(true);
            mChart1 = (PieChart) findViewById(R.id.chart1);
            mChart2 = (PieChart) findViewById(R.id.chart2);
            mChart3 = (PieChart) findViewById(R.id.chart3);
            favourite_question_layout = (RelativeLayout) findViewById(R.id.fav_layout_qbank);
            totalFavQuestion = (TextView) findViewById(R.id.txt_qbank_fav_total_question);
            txtTotalQuestion = (TextView) findViewById(R.id.txt_total_question);
            txtTotalQuestion.setVisibility(View.INVISIBLE);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            listView.setLayoutManager(linearLayoutManager);
            // A private EventBus instance, not the shared default one, so only the threads started
            // here post to it. register wires up onEventMainThread by its name, and posts to that
            // method are delivered on the UI thread.
            eventBus = new EventBus();
            eventBus.register(this);

            // Both click listeners read the qc_id field when clicked, not when created, so they
            // get the value read from the intent further down.
            favourite_question_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent fav_intent = new Intent(QBankTagsNameActivity.this, FavouriteQuestionListActivity.class);
                    fav_intent.putExtra(IntentConstants.QC_ID, qc_id);
                    fav_intent.putExtra("from_tag_to_fav", true);
                    startActivity(fav_intent);
                }
            });

            RelativeLayout layout = (RelativeLayout) findViewById(R.id.totalq_layout_qbank);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QBankTagsNameActivity.this, QBProductQueListActivity.class);
                    intent.putExtra(IntentConstants.QC_ID, qc_id);
                    startActivity(intent);
                }
            });

            final Intent intent = getIntent();
            // The value is -1 when the extra is missing. That -1 is then used for the title, the
            // queries and the notification cancel.
            qc_id = intent.getIntExtra(IntentConstants.QC_ID, -1);
            IsFromNotificationDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
            isFromNotificaton =  intent.getBooleanExtra("from_notif_to_activity", false);
            DebugHandler.Log("Question bank collection id qbank tags name activity q_id:" + qc_id);
            setToolBarTitle(QuestionBankCommon.GetQcName(this, qc_id));

            // get tag_group_id
            tag_group_id = intent.getIntExtra(IntentConstants.TAG_GROUP_ID, -1);

            rowItems = new ArrayList<>();
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = preferences.edit();
            // This constructor leaves requestType at 0, so run takes the data-loading branch
            // rather than the dump branch.
            QuestionBankListLoadThread questionBankListLoadThread = new QuestionBankListLoadThread(this ,true);
            questionBankListLoadThread.start();
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.QUESTION_BANK_LAUNCH_LIST_PAGE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification with the fixed id 20 and the one whose id equals qc_id.
            notificationManager.cancel(20);
            notificationManager.cancel(qc_id);
        } catch (Exception e) {
            DebugHandler.LogException(e);
            UICommon.ShowToast(this, getString(R.string.unable_load_que_bank_tags_name));
        }

    }

    /**
     * Builds a new adapter on every call from the current rowItems and replaces the previous
     * adapter, so each completed load redraws the whole list.
     */
    public void displayList() throws IOException {

            DebugHandler.Log("in display");

            adapter = new QBankTagsNameCardViewAdapter(this, rowItems);
            listView.setAdapter(adapter);
    }

    /**
     * Worker that either uploads question-bank data, when requestType is
     * DUMP_QUE_BANK_DATA_THREAD, or runs the load. It writes results straight into the outer
     * activity's fields and signals the UI thread only through eventBus.
     */
    public class QuestionBankListLoadThread extends Thread {
        int error = 0;
        Context con;
        boolean initial_load = false;
        boolean isSync = false;
        int requestType = 0;

        /**
         * Used by onDestroy. con is the enclosing activity, and initial_load keeps its false
         * default.
         */
        public QuestionBankListLoadThread(int requestType) {
            this.requestType = requestType;
            con = QBankTagsNameActivity.this;
        }

        /**
         * Used by onCreate and onResume. requestType stays 0, which selects the load branch.
         */
        public QuestionBankListLoadThread(Context con, boolean initial_load) {
            this.con = con;
            this.initial_load = initial_load;
        }

        public void run() {
            super.run();
            try {
                // Only the value 4 selects this branch. Any other request type, including
                // RECORD_ANALYSIS_DATA (6) from onDestroy, runs the full load below.
                if (requestType == DUMP_QUE_BANK_DATA_THREAD) {
                    new DumpApi(con).dumpQuestionBankData(new DumpApiCommon(con).dumpQuestionBankUserDetails(QBankTagsNameActivity.this, qc_id));
                    eventBus.post(new EventBusContext(AFTER_THREAD_DUMP_QUE_BANK_THREAD));

                } else {
                    if (isFromNotificaton) {
                        // The key carries the collection id as a suffix; with qc_id 12 it is the
                        // constant followed by "_12". commit writes synchronously, which is
                        // acceptable here because this runs off the UI thread.
                        editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_QBANK_STORE + "_" + qc_id, System.currentTimeMillis());
                        editor.commit();
                    }
                    // Read on the UI thread later only for its size, which is shown as the
                    // favourite count.
                    favQueRowItem = QcInfo.GetFavouriteQuestionList(QBankTagsNameActivity.this, false, qc_id);
                    fullRowItems = QuestionBankCommon.GetQuestionBankTagsList(QBankTagsNameActivity.this, qc_id, tag_group_id);
                    // A fresh list is filled locally and only then assigned from the background
                    // thread. displayList() builds its adapter from whatever rowItems holds when
                    // the event arrives.
                    ArrayList<QBTagNameRowItem> loadedRowItems = new ArrayList<QBTagNameRowItem>();
                    for (QBTagNameRowItem qbTagNameRowItem : fullRowItems) {

                        loadedRowItems.add(qbTagNameRowItem);

                    }
                    rowItems = loadedRowItems;

                    // The two boolean flags select which count is returned. The three calls fill
                    // the total, the attempted count and the correct count used in the percentages
                    // below.
                    total_questions = QcInfo.GetTotalQueCountByQcId(QBankTagsNameActivity.this, qc_id, false, false);
                    total_attempted = QcInfo.GetTotalQueCountByQcId(QBankTagsNameActivity.this, qc_id, true, false);

                    /**********************************To calculate total correct answer attempted*********************************/
                    int total_correct_Ques = QcInfo.GetTotalQueCountByQcId(QBankTagsNameActivity.this, qc_id, false, true);
                    /******************************************************************************************************************************/
                    try {
                        /*************To calculate accuracy*/
                        if(total_attempted!=0){
                            // The division is done in integers before the result is stored in the
                            // float, so any fraction is dropped. For example, 7 correct out of 9
                            // attempted gives 700/9 = 77, stored as 77.0.
                            accuracy_level = (total_correct_Ques*100)/total_attempted;
                        }else {
                            accuracy_level = 0;
                        }

                    } catch (Exception e) {
                        accuracy_level = 0;
                        DebugHandler.LogException(e);
                    }

                    try {
                        if(total_questions!=0){
                            // Integer percentage, rounded down. For example, 9 attempted out of 40
                            // gives 900/40 = 22. The zero check keeps a collection with no
                            // questions at 0 instead of dividing by zero.
                            total_attempted_percent = (total_attempted * 100) / total_questions;
                        }else {
                            total_attempted_percent = 0;
                        }

                    } catch (Exception e) {
                        total_attempted_percent = 0;
                        DebugHandler.LogException(e);
                    }
                    // Posted only after every field above is assigned, so the handler on the UI
                    // thread sees a complete set of values.
                    eventBus.post(new EventBusContext(AFTER_THREAD_EVENT));

                }
            } catch (Exception e) {
                // If anything fails before the post, no event is sent and the screen keeps
                // whatever it last showed.
                DebugHandler.LogException(e);
            }

        }
    }

    @Override
    public void onResume() {
        // onResume also runs after onCreate, so the first display triggers two loads. Each one
        // posts AFTER_THREAD_EVENT and rebuilds the charts and the list.
        super.onResume();

        try {
            QuestionBankListLoadThread questionBankListLoadThread = new QuestionBankListLoadThread(this, true);
            questionBankListLoadThread.start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Runs on the UI thread for every post to eventBus. An exception from the charts or the list
     * is logged, and any later UI steps in the sequence are skipped.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == AFTER_THREAD_EVENT) {

                mChart1.setVisibility(View.VISIBLE);
                mChart2.setVisibility(View.VISIBLE);
                mChart3.setVisibility(View.VISIBLE);

                setPieChart(mChart1, total_questions , 1);
                // The centre of this chart shows the raw attempted count, while setData splits its
                // ring by total_attempted_percent instead.
                setPieChart(mChart2,total_attempted, 2);
                setPieChart(mChart3,(int) accuracy_level, 3);

                totalFavQuestion.setVisibility(View.VISIBLE);
                // favQueRowItem is assigned by the load before this event is posted, so it is
                // available by the time this runs.
                totalFavQuestion.setText(favQueRowItem.size() +" "+ getString(R.string.questions));
                txtTotalQuestion.setVisibility(View.VISIBLE);
                txtTotalQuestion.setText(String.valueOf(total_questions) + " " + getString(R.string.questions));
                displayList();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Applies the shared donut style to one chart and sets its centre text, then fills its slices
     * through setData according to type: 1 for total, 2 for attempted, 3 for accuracy. Only a
     * missing resource is caught here; other exceptions go up to onEventMainThread.
     */
    private void setPieChart(PieChart pieChart, int total_val, int type) {
        try {
            pieChart.setDrawSliceText(false);
            pieChart.setDescription("");
            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setHoleColorTransparent(true);
            pieChart.setTransparentCircleColor(Color.WHITE);
            pieChart.setHoleRadius(70f);
            pieChart.setTransparentCircleRadius(70f);
            pieChart.setDrawCenterText(true);
            pieChart.setCenterTextColor(getResources().getColor(R.color.white));

            pieChart.setRotationAngle(0);
            // enable rotation of the chart by touch
            pieChart.setRotationEnabled(true);
            // Touch is turned off after rotation is enabled, so the chart does not react to drags
            // or taps and the selection listener receives nothing.
            pieChart.setTouchEnabled(false);
            pieChart.setOnChartValueSelectedListener(this);
            // Only the accuracy chart gets a "%" suffix. For example, an accuracy of 77 shows as
            // "77%", while the other two show plain counts.
            if(type==3){
                pieChart.setCenterText(String.valueOf(total_val)+"%");
            }else{
                pieChart.setCenterText(String.valueOf(total_val));
            }

            // The range argument of 100 is not read by setData, because the slice values come from
            // the type and the computed fields.
            setData(3, 100, pieChart, type);

            // Animates the slices in over 1500 ms.
            pieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
            Legend l = pieChart.getLegend();
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            l.setXEntrySpace(7f);
            l.setYEntrySpace(0f);
            l.setYOffset(0f);
            // The legend is positioned and then turned off, so none of the preceding legend
            // settings have a visible effect.
            l.setEnabled(false);
        }catch (Resources.NotFoundException e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Builds the slice values for one chart. Types 2 and 3 each produce a value and its remainder
     * to 100, and type 1 produces one full slice. Any other type leaves the entry list empty.
     */
    private void setData(int count, float range, PieChart pieChart, int type) {
        try {

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            // IMPORTANT: In a PieChart, no values (Entry) should have the same
            // xIndex (even if from different DataSets), since no values can be
            // drawn above each other.
            if(type==1){
                // A single slice of 100 fills the whole ring, so the total chart is always a full
                // circle and its number appears only in the centre text.
                yVals1.add(new Entry(100, 0));
            }else if(type==2){
                // For example, a total_attempted_percent of 22 produces slices of 22 and 78.
                yVals1.add(new Entry(total_attempted_percent, 0));
                yVals1.add(new Entry(100 - total_attempted_percent, 1));
            }else if(type == 3){
                yVals1.add(new Entry(accuracy_level, 0));
                yVals1.add(new Entry(100 - accuracy_level, 1));
            }


            ArrayList<String> xVals = new ArrayList<String>();

            // Three labels are made for at most two entries; PieData pairs each entry with its
            // xIndex label.
            for (int i = 0; i < count; i++)
                xVals.add(mParties[i % mParties.length]);

            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setHighlightEnabled(false);
            dataSet.setDrawValues(false);
            dataSet.setSelectionShift(5f);
            dataSet.setValueFormatter(new ChartValueFormatter());

            ArrayList<Integer> colors = new ArrayList<Integer>();
            // The first colour depends on the type, and the second is always not_answered_color
            // for the remainder slice. Type 1 has only one entry, so only its first colour is
            // used.
            if(type==1){
                colors.add(getResources().getColor(R.color.pie_chart_bg_correct_answer));
            }else if(type==2){
                colors.add(getResources().getColor(R.color.pie_chart_attempted_answer));
            }else if(type==3){
                colors.add(getResources().getColor(R.color.pie_chart_unattempted));
            }

            colors.add(getResources().getColor(R.color.not_answered_color));
            dataSet.setColors(colors);

            PieData data = new PieData(xVals, dataSet);

            pieChart.setData(data);

            // undo all highlights
            pieChart.highlightValues(null);
            pieChart.invalidate();
        }catch (Resources.NotFoundException e){
            DebugHandler.LogException(e);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.qbank_tags_action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        // Runs for every selected item before the switch, including review and share.
        NavigationCommon.CommonActionBarInitialize(this, item);

        switch (item.getItemId()) {
            case R.id.review:
                try {
                    // The product id comes from the collection. The last two arguments are passed
                    // through as fixed values.
                    NavigationCommon.OpenReviewCenter(this, AccountCommon.GetCustomerId(this), QuestionBankCommon.GetProductIdFromQcId(IxsaNoApp.getCustomAppContext(), qc_id), 62, false);
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
            case R.id.share:
                try {
                    ShowShareWindow();

                    DebugHandler.Log("Pressed for sharing the question");
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
            default:
                // Unhandled items use the superclass result. Review and share always return true.
                b = super.onOptionsItemSelected(item);
                break;

        }
        return b;
    }
    private void ShowShareWindow()
    {
        try
        {
            // Plain-text share sheet: the subject is the collection name, and the body embeds the
            // product's web link built from its name and id.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, QuestionBankCommon.GetQcName(this, qc_id));
            int product_id = QuestionBankCommon.GetProductIdFromQcId(this, qc_id);
            intent.putExtra(Intent.EXTRA_TEXT, "I am reading this Question Bank on ExamPrep App.I suggest you to also try out with this link " + "\n" + Uri.parse(String.valueOf(DeepLinkManager.getWebUrlProduct(this, ProductCommon.GetProductNameFromProductId(this, product_id), product_id))));
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
        catch(Exception e)
        {
            // Any failure while building or launching the share (lookups, link or chooser) shows
            // this toast instead.
            Toast.makeText(this, getString(R.string.error_while_sharing), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        try {
            DebugHandler.Log("Qbank tag name list Activity on back pressed:" + qc_id);
            // When opened from a download notification, HomeActivity is brought up with CLEAR_TOP
            // and this activity finishes. super.onBackPressed still runs afterwards in both cases.
            if (IsFromNotificationDownload) {
                Intent in = new Intent(this, HomeActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
            super.onBackPressed();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the requestType constructor with RECORD_ANALYSIS_DATA. Since that value is not
        // DUMP_QUE_BANK_DATA_THREAD, the thread runs the load branch and posts AFTER_THREAD_EVENT
        // to this activity's bus.
        QuestionBankListLoadThread obj = new QuestionBankListLoadThread(RECORD_ANALYSIS_DATA);
        obj.start();
    }
}
