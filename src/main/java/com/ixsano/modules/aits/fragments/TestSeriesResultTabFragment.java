/*
 * Shows a candidate's result for one live test: a background thread loads graph data and the
 * cached test run summary, then posts an event that this fragment handles on the main thread to
 * fill its views. The fields grapgrowItems, item, xAxisValues and dataSetvales are written by
 * ResultLoadThread and read by loadBackground only after that event arrives, so the thread
 * finishes its writes before it posts. loadBackground fills the score text and works out correct,
 * wrong and unattempted percentages for a donut pie chart. It also shows rank and score figures
 * fetched for the live test and draws a five-bar chart from a delimited graph string, then wires
 * the share and review buttons.
 */
package com.ixsano.modules.aits.fragments;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.model.data.testSeries.LiveTestGraphDataRowItem;
import com.ixsano.model.data.testSeries.LiveTestResultRowItem;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.sync.OTPResponseData;
import com.ixsano.sync.ResponseData;
import com.ixsano.utils.ChartValueFormatter;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Result tabs fragment will contain result of candidate for a particular
 *  live test. give correct mark,wrong mark, percent and other info in pie chart
 */

@SuppressLint("ValidFragment")
public class TestSeriesResultTabFragment extends Fragment implements OnChartValueSelectedListener {
    /**
     * X-axis labels parsed from the graph string. getXAxisValues appends to this list, so
     * ResultLoadThread replaces it with a new list before each load, and only its first five
     * entries are used.
     */
    List<String> xAxisValues;
    TextView exact_result;
    /**
     * Bar heights kept as strings. getDataSet appends to this list and ResultLoadThread resets it
     * alongside xAxisValues; only the first five entries are parsed.
     */
    List<String> dataSetvales;
    private FrameLayout layout_MainMenu;
    AlertDialog alertDialogMain;
    EventBus eventBus;
    String contactNum = "";
    private PieChart mChart;
    OTPResponseData ord = null;
    public String otp = "";
    int otp_try = 0;
    int live_test_id;
    int model_test_id;
    ResponseData rd;
    int test_type_id;
    boolean reattempt_value;
    Context context;
    TestSummaryInfo tsi;
    MockTestData ti;
    int customer_id;
    String token_id;
    ArrayList<LiveTestResultRowItem> myDataset;
    MockTestRunData mockTestRunData;
    int finished_status;
    ProgressBar progressBar;
    TextView textLoading;
    ScrollView progressLayout;
    RelativeLayout progressLayout2;
    TextView review;
    TextView share;
    /**
     * Summary row that ResultLoadThread builds from the cached run data; loadBackground reads
     * marks and question counts from it.
     */
    TestSummaryRowItem item;
    /**
     * Graph rows for the live test; only the data string of the first row feeds the bar chart.
     */
    ArrayList<LiveTestGraphDataRowItem> grapgrowItems;
    private BarChart chart;
    /**
     * Whole-number percentages computed in loadBackground and read by setData for the three pie
     * slices; unattempted_percent is derived so that the three add up to 100.
     */
    private int correct_percent, unattempted_percent, wrong_percent;
    TextView rank;
    TextView score_tv;
    TextView best_score;
    TextView average_score_tv;
    TextView total_rank;
    TextView correct_mark;
    TextView wrong_mark;
    TextView unattempted_mark;

    /**
     * Used by the system when it rebuilds the fragment: the ids stay 0 and onCreateView takes the
     * activity as context.
     */
    public TestSeriesResultTabFragment() {
    }

    /**
     * Stores the arguments in fields only and puts nothing in the arguments bundle, so a fragment
     * rebuilt by the system goes through the no-argument constructor with zero ids.
     */
    public TestSeriesResultTabFragment(Context context, int live_test_id,
                                       int model_test_id, ResponseData responseData,
                                       boolean reattempt, int test_type_id,
                                       TestSummaryInfo testSummaryInfo,
                                       MockTestData mockTestData, int customer_id,
                                       String token_id, int finished_status,
                                       String countDownTimeFromServer) {
        this.live_test_id = live_test_id;
        this.model_test_id = model_test_id;
        this.rd = responseData;
        this.test_type_id = test_type_id;
        this.reattempt_value = reattempt;
        this.context = context;
        this.tsi = testSummaryInfo;
        this.ti = mockTestData;
        this.customer_id = customer_id;
        this.token_id = token_id;
        this.finished_status = finished_status;
    }

    /**
     * Same as the constructor above but without a live test id, so live_test_id stays 0 and the
     * rank and graph lookups in this fragment run with id 0.
     */
    public TestSeriesResultTabFragment(Context context, int model_test_id,
                                       ResponseData responseData, boolean reattempt, int test_type_id,
                                       TestSummaryInfo testSummaryInfo,
                                       MockTestData mockTestData, int customer_id,
                                       String token_id, int finished_status, String countDownTimeFromServer) {
        this.model_test_id = model_test_id;
        this.rd = responseData;
        this.test_type_id = test_type_id;
        this.reattempt_value = reattempt;
        this.context = context;
        this.tsi = testSummaryInfo;
        this.ti = mockTestData;
        this.customer_id = customer_id;
        this.token_id = token_id;
        this.finished_status = finished_status;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the hosting activity when the no-argument constructor was used or a null
        // context was passed.
        if (context == null)
            context = getActivity();
        final View view = inflater.inflate(R.layout.test_series_result_tab_fragment, container, false);
        // Locks the hosting activity to portrait while this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        layout_MainMenu = (FrameLayout) view.findViewById(R.id.mainmenu);
        // Clears any foreground drawable the layout sets on the main frame.
        layout_MainMenu.setForeground(null);
        score_tv = (TextView) view.findViewById(R.id.score_text);
        correct_mark = (TextView) view.findViewById(R.id.green_mark);
        wrong_mark = (TextView) view.findViewById(R.id.red_mark);
        unattempted_mark = (TextView) view.findViewById(R.id.gray_mark);
        rank = (TextView) view.findViewById(R.id.rank_textview);
        total_rank = (TextView) view.findViewById(R.id.total_rank_tv);
        average_score_tv = (TextView) view.findViewById(R.id.average_score_tv);
        best_score = (TextView) view.findViewById(R.id.best_score_tv);
        share = (TextView) view.findViewById(R.id.btnshare);
        review = (TextView) view.findViewById(R.id.btnreview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_result_tab);
        textLoading = (TextView) view.findViewById(R.id.text_loading_result);
        progressLayout = (ScrollView) view.findViewById(R.id.progress_layout_result_tab);
        progressLayout2 = (RelativeLayout) view.findViewById(R.id.progress_relative);
        mChart = (PieChart) view.findViewById(R.id.chart1);
        exact_result = (TextView) view.findViewById(R.id.score_text_exact);

        // A private EventBus rather than the default one, so only ResultLoadThread's post reaches
        // this fragment; registering makes onEventMainThread a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);
        chart = (BarChart) view.findViewById(R.id.chart);

        // The loading indicators stay visible until onEventMainThread hides them when the thread's
        // event arrives.
        progressBar.setVisibility(View.VISIBLE);
        textLoading.setVisibility(View.VISIBLE);
        progressLayout2.setVisibility(View.VISIBLE);
        // The thread gets the activity as its context and uses it for the cache read.
        ResultLoadThread mainthread = new ResultLoadThread(getActivity(), eventBus);
        mainthread.start();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * EventBus calls this on the main thread for each EventBusContext posted on this fragment's
     * bus. Type 1 matches ResultLoadThread's call_case; any other type is ignored, and the loading
     * views then stay on screen.
     */
    public void onEventMainThread(EventBusContext event) {
        if (event.type == 1) {
            try {
                progressBar.setVisibility(View.GONE);
                textLoading.setVisibility(View.GONE);
                progressLayout2.setVisibility(View.GONE);
                // error is 1 when a step of the background load threw; the results area then stays
                // hidden and only a toast is shown.
                if (event.error == 1) {
                    Toast.makeText(context, getActivity().getString(R.string.problem_loading_results_report), Toast.LENGTH_LONG).show();
                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                    DebugHandler.Log("calling loadbackground");

                    loadBackground();
                }

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

        }
    }

    public void loadBackground() {
        try {
            DebugHandler.Log("Filling background UI");
            // Loads the Roboto font from the app assets on every call and applies it to the score
            // and count views.
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.ttf");
            score_tv.setTypeface(type);
            exact_result.setTypeface(type);
            correct_mark.setTypeface(type);
            wrong_mark.setTypeface(type);
            unattempted_mark.setTypeface(type);

            // These defaults stay in place when item is null or formatting throws, because the
            // inner catch keeps them.
            String marksObtainedString = "0";
            String totalMarksString = "0";
            // set obtained marks and total marks in result tab on top
            try {
                marksObtainedString = Utils.getDisplayDouble(item.getMarksObtained());
                totalMarksString = Utils.getDisplayDouble(item.getTotalMarks());

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            // The score shows as two views, e.g. exact_result showing "42" next to score_tv
            // showing "/100".
            score_tv.setText("/" + totalMarksString);
            exact_result.setText("" + marksObtainedString);
            // calculate and set percentage  of Correct ,Wrong,unattempted marks
            int correct = item.getCorrectQuestions();
            DebugHandler.Log("Value of Correct question:" + correct);
            int total = item.getTotalQuestions();
            DebugHandler.Log("Value of Total Question:" + total);
            int attempted = item.getAttemptedQuestions();
            DebugHandler.Log("Value of attempted Question:" + attempted);
            // Integer division truncates. For example, correct 7, attempted 10 and total 30 give
            // 700/30 = 23 and 300/30 = 10, so unattempted becomes 100 - 23 - 10 = 67 and takes up
            // the rounding. A total of 0 throws ArithmeticException; the outer catch logs it and
            // the rest of the fill is skipped, though the button listeners below are still set.
            correct_percent = (correct * 100) / total;
            wrong_percent = ((attempted - correct) * 100) / total;
            unattempted_percent = 100 - correct_percent - wrong_percent;

            correct_mark.setText(String.valueOf(item.getCorrectQuestions()));
            DebugHandler.Log("Value of correct_mark:" + correct_mark);
            // Wrong is attempted minus correct and unattempted is total minus attempted, the same
            // split the percentages above use.
            wrong_mark.setText(String.valueOf(item.getAttemptedQuestions() - item.getCorrectQuestions()));
            DebugHandler.Log("Value of wrong_mark:" + wrong_mark);

            unattempted_mark.setText(String.valueOf(item.getTotalQuestions() - item.getAttemptedQuestions()));
            DebugHandler.Log("Value of unattempted_mark:" + unattempted_mark);

            // call funcito set value in pie chart
            setPieChart();
            // get rank,total rank,best score ,average score of the user in particular live test.
            myDataset = new ArrayList<LiveTestResultRowItem>();
            // Replaces the empty list created just above; only the first row returned is read
            // below.
            myDataset = AITSCommon.getLiveTestCandidateResult(context, live_test_id);
            DebugHandler.Log("Value of myDataSet for set rank and all:" + myDataset.size());
            // When no row comes back, all four rank and score views show the not_available string,
            // parsed as HTML.
            if (myDataset == null || myDataset.size() == 0) {
                String message = getActivity().getString(R.string.not_available);
                rank.setVisibility(View.VISIBLE);
                rank.setText(Html.fromHtml(message));

                best_score.setVisibility(View.VISIBLE);
                total_rank.setText(Html.fromHtml(message));
                total_rank.setVisibility(View.VISIBLE);
                best_score.setText(Html.fromHtml(message));
                average_score_tv.setText(Html.fromHtml(message));

            } else {
                DebugHandler.Log("Value of rank:" + myDataset.get(0).rank);
                DebugHandler.Log("Value of best score:" + myDataset.get(0).best_score);
                DebugHandler.Log("Value of total rank:" + myDataset.get(0).total_candidate);
                rank.setVisibility(View.VISIBLE);
                rank.setText("" + myDataset.get(0).rank);

                best_score.setVisibility(View.VISIBLE);
                best_score.setText(Utils.getDisplayDouble(myDataset.get(0).best_score));
                total_rank.setVisibility(View.VISIBLE);
                total_rank.setText("" + myDataset.get(0).total_candidate);

                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(2);
                String result = df.format(myDataset.get(0).avg_score);
                DebugHandler.Log(result);
                average_score_tv.setText(Utils.getDisplayDouble(myDataset.get(0).avg_score));
            }


            // The bar chart stays hidden unless the graph call returned at least one row.
            if (grapgrowItems != null) {
                if (grapgrowItems.size() > 0) {
                    setChartView(chart, grapgrowItems.get(0).getData());
                    chart.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e)

        {
            DebugHandler.LogException(e);
        }

        // on click of share button share
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND carrying the sharing message and store link;
                // startActivity lets the user pick the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, LoginConstants.SHARING_MESSAGE + "\n" + LoginConstants.GOOGLE_PLAY_URL);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        // Like the share listener, this one is set outside the try, so it is active even if
        // filling the views threw.
        review.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DebugHandler.Log("callingUrl:check condition finish result222222");

                // Opens the review center for this customer, with the product id resolved from
                // test_type_id and the current language medium.
                NavigationCommon.OpenReviewCenter(getActivity(), customer_id, MockTestCommon.getProductIDFromTestTypeId(context, test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())), 61, false);

            }
        });

    }

    /**
     * Turns an axis value given in percent points into a percent string: 25 becomes 0.25, which
     * NumberFormat's percent instance shows as 25% in the default locale.
     */
    class PercentValueFormatter implements ValueFormatter {

        private NumberFormat percentFormat;

        public PercentValueFormatter() {
            percentFormat = NumberFormat.getPercentInstance();

        }

        @Override
        public String getFormattedValue(float value) {
            return percentFormat.format(value / 100);
        }
    }


    /**
     * setData cycles through these as slice labels; slice text and the legend are both turned off
     * in setPieChart, so they are not drawn.
     */
    protected String[] mParties = new String[]{
            "Party A", "Party B"
    };

    // to set pie chart
    private void setPieChart() {
        // Slice labels are hidden, so the slices are told apart only by the colours set in
        // setData.
        mChart.setDrawSliceText(false);
        mChart.setDescription("");

        mChart.setDragDecelerationFrictionCoef(0.95f);

        // A transparent hole of 55% radius inside a 61% white ring makes the donut shape; the
        // centre text is drawn in that hole.
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(55f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);
        mChart.setCenterTextColor(getResources().getColor(R.color.white));
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setTouchEnabled(false);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setCenterText("SCORE");
        // Has to run after loadBackground sets the three percentage fields; count 3 gives one x
        // label per slice.
        setData(3, 100);

        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // The legend settings above have no visible effect once the legend is disabled.
        l.setEnabled(false);
    }


    /**
     * fills the pie chart with the correct, wrong and unattempted percentages
     */
    private void setData(int count, float range) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        // The x indexes 0, 1 and 2 tie each percentage to the label and colour at the same
        // position.
        yVals1.add(new Entry(correct_percent, 0));
        yVals1.add(new Entry(wrong_percent, 1));
        yVals1.add(new Entry(unattempted_percent, 2));


        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count; i++) {
            xVals.add(mParties[i % mParties.length]);
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");

        dataSet.setHighlightEnabled(false);
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setValueTextColor(getResources().getColor(R.color.black));
        dataSet.setValueFormatter(new ChartValueFormatter());

        ArrayList<Integer> colors = new ArrayList<Integer>();

            // Colour order has to follow entry order: correct, wrong, not answered.
            colors.add(getResources().getColor(R.color.right_color));
            colors.add(getResources().getColor(R.color.wrong_color));
            colors.add(getResources().getColor(R.color.not_answered_color));
            dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }
    // to form bar chart from data get from graph api and form xValue, yvalue array

    private void setChartView(BarChart chart, String data) {

        // Both parsers read the same graph string, taking labels from the part before ';' and bar
        // heights from the part after, five of each, matched by index.
        BarDataSet barDataSet = new BarDataSet(getDataSet(data), " % of Students");
        BarData barData = new BarData(getXAxisValues(data), barDataSet);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        YAxis yaxis = chart.getAxisLeft();
        // Left axis labels go through PercentValueFormatter, so a bar height of 40 shows as 40%.
        yaxis.setValueFormatter(new PercentValueFormatter());
        yaxis.setDrawGridLines(false);

        chart.setData(barData);
        chart.animateXY(2000, 2000);
        chart.invalidate();
    }

    // to get  yAxis  value from graph api data and store in an arraty.
    private ArrayList<BarEntry> getDataSet(String data) {
        ArrayList<BarEntry> dataSets = null;
        // Expects data such as "A:L1,L2,L3,L4,L5;B:10,20,30,25,15". After the ';' the text up to
        // the first ':' is dropped, which leaves 10, 20, 30, 25 and 15 as bar heights at x 0 to 4.
        String[] bigDayarray = data.split(";");
        String[] valuearray = bigDayarray[1].split(",");
        String[] value = valuearray[0].split(":");
        // set YAxis value in chart
        try {
            // If the first value has no ':', this throws ArrayIndexOutOfBoundsException and the
            // catch logs it. The first bar then takes the next value, so every bar shifts down by
            // one.
            dataSetvales.add(value[1]);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        int k;
        for (k = 1; k < valuearray.length; k++) {
            dataSetvales.add(valuearray[k]);
        }
        dataSets = new ArrayList<BarEntry>();
        // Exactly five bars are built. Fewer than five values makes get throw, and
        // Float.parseFloat throws on text that is not a number; either one goes out through
        // setChartView to loadBackground's catch.
        BarEntry v1e1 = new BarEntry(Float.parseFloat(dataSetvales.get(0)), 0);
        dataSets.add(v1e1);
        BarEntry v1e2 = new BarEntry(Float.parseFloat(dataSetvales.get(1)), 1);
        dataSets.add(v1e2);
        BarEntry v1e3 = new BarEntry(Float.parseFloat(dataSetvales.get(2)), 2);
        dataSets.add(v1e3);
        BarEntry v1e4 = new BarEntry(Float.parseFloat(dataSetvales.get(3)), 3);
        dataSets.add(v1e4);
        BarEntry v1e5 = new BarEntry(Float.parseFloat(dataSetvales.get(4)), 4);
        dataSets.add(v1e5);

        return dataSets;
    }

    // to get  Xaxis  value from graph api data and store in an arraty.
    private ArrayList<String> getXAxisValues(String data) {
        // Reads the part before ';' the same way. It needs at least five values once the prefix is
        // dropped.
        ArrayList<String> xAxis = new ArrayList<>();
        // For the example string, the labels come out as L1 to L5. There is no catch around
        // value[1] here, so a missing ':' throws out to loadBackground's catch; this method runs
        // only after getDataSet has succeeded.
        String[] bigDayarray = data.split(";");
        String[] valuearray = bigDayarray[0].split(",");
        String[] value = valuearray[0].split(":");

        xAxisValues.add(value[1]);
        int k;
        for (k = 1; k < valuearray.length; k++) {
            xAxisValues.add(valuearray[k]);
        }
        xAxis.add(xAxisValues.get(0));
        xAxis.add(xAxisValues.get(1));
        xAxis.add(xAxisValues.get(2));
        xAxis.add(xAxisValues.get(3));
        xAxis.add(xAxisValues.get(4));

        return xAxis;
    }

    // loads the graph data and the cached test summary in the background, then posts the result event
    public class ResultLoadThread extends Thread {
        /**
         * The fragment's private bus, so the event reaches onEventMainThread.
         */
        EventBus eventBus;
        /**
         * Set to 1 only when loading the graph data, the cache or the summary throws; it is copied
         * into the posted event.
         */
        int error = 0;
        Context context;
        /**
         * Event type 1, the only type onEventMainThread acts on.
         */
        int call_case = 1;

        public ResultLoadThread(Context context, EventBus eventBus) {
            this.eventBus = eventBus;
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            try {


                try {

                    DebugHandler.Log("trying to get main result");

                    try {
                        int serverStatusCode = 0;
                        // Fresh lists are made before parsing, so values from an earlier load are
                        // not appended to.
                        grapgrowItems = new ArrayList<>();
                        xAxisValues = new ArrayList<String>();
                        dataSetvales = new ArrayList<String>();
                        // get graph data for the live test
                        grapgrowItems = AITSCommon.getDataForLiveTestGraph(getActivity(), live_test_id, serverStatusCode);
                        DebugHandler.Log("callingUrl:check condition finish result444444");

                        // Reads the run data for model_test_id in the current language medium from
                        // the cache; a null result makes the next statement throw, which sets
                        // error.
                        mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(context, model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                        DebugHandler.Log("reattempt= " + reattempt_value);
                        // get result summary info from the cached run data
                        TestSummaryInfo testSummaryInfo = mockTestRunData.getTestResultData(reattempt_value, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())).prepareTestSummary();
                        // item reaches the main thread only through the event posted after this
                        // block.
                        item = testSummaryInfo.getTestSummaryRowItem();
                        DebugHandler.Log("Value of Rowitem with name item is:" + item);

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                        error = 1;
                    }

                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            // Posted whether loading worked or failed, so the main thread hides the loading views
            // in both cases.
            EventBusContext resultEvent = new EventBusContext(call_case, true);
            resultEvent.error = error;
            eventBus.post(resultEvent);
        }
    }

}
