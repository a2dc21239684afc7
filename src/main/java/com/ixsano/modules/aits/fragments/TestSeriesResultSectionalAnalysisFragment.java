/*
 * Shows a live test's per-section analysis as charts. Creating the view starts a background thread
 * that can sync the result first and then reads the section graph rows and the user's cached
 * per-section results. The thread then posts an event on a private EventBus, which greenrobot
 * delivers to onEventMainThread on the main thread. That handler adds one item per section, with a
 * five-bar distribution chart highlighting the user's range, and puts a horizontal summary chart
 * of the user's net marks above all of them. The loader thread writes rowItems and
 * sectionResultData, and the main-thread handler reads them only after the post.
 */
package com.ixsano.modules.aits.fragments;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.SubjectGroupResultData;
import com.ixsano.model.data.testSeries.LiveTestGraphDataRowItem;
import com.ixsano.model.data.testSeries.LiveTestResultRowItem;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.utils.ChartValueFormatter;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class TestSeriesResultSectionalAnalysisFragment extends Fragment implements OnChartValueSelectedListener {

    private EventBus eventBus;
    private FrameLayout layout_MainMenu;
    private TableLayout tableLayout;
    ArrayList<LiveTestResultRowItem> myDataset;

    private HorizontalBarChart mChart;

    /**
     * The user's net mark per section, kept in the same order as mParties; a section without
     * result data holds null.
     */
    ArrayList<Float> sectionalMarks;
    /**
     * Decrypted section names, one added per section drawn, used as the summary chart's labels.
     */
    ArrayList<String> mParties;
    ArrayList<Integer> pieChartColors;
    Context context;
    LinearLayout noDataLyt, sectional_chart_container;
    ImageView noDataIcon;
    TextView dynamicText;
    Button syncNow;

    /**
     * The user's result per section, keyed by the same section id that graph rows return from
     * getSectionId.
     */
    Map<Integer, SubjectGroupResultData> sectionResultData;
    MockTestRunData mockTestRunData = null;

    int live_test_id;
    /**
     * Number of sections handled in the current event; the summary chart reads only this many
     * entries from mParties and sectionalMarks.
     */
    int model_test_id, sectioncount = 0;
    /**
     * One graph row per section, each carrying the range labels and bar values as text.
     */
    ArrayList<LiveTestGraphDataRowItem> rowItems;
    /**
     * Starts at 25 and is raised to the largest best score parsed in the handler.
     */
    private int maxSectionMarks = 25;

    /**
     * Lint's fragment check is suppressed because the fragment receives its context and ids
     * through constructors, not arguments. The system rebuilds it through the no-argument one,
     * which leaves the ids 0 and context null until onCreateView takes the activity.
     */
    public TestSeriesResultSectionalAnalysisFragment() {
    }

    /**
     * Leaves live_test_id at 0, so any live-test lookups made with it use id 0.
     */
    @SuppressLint("ValidFragment")
    public TestSeriesResultSectionalAnalysisFragment(Context context, int model_test_id) {
        this.model_test_id = model_test_id;
        this.context = context;
    }

    public TestSeriesResultSectionalAnalysisFragment(Context context, int live_test_id, int model_test_id) {
        this.live_test_id = live_test_id;
        this.model_test_id = model_test_id;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // A fragment the system rebuilt through the no-argument constructor has no context yet, so
        // the activity is used.
        if (context == null)
            context = getActivity();
        View view = inflater.inflate(R.layout.testseries_result_sectional_analysis, parent, false);
        tableLayout = (TableLayout) view.findViewById(R.id.analysis_tl);

        sectionResultData = new HashMap<Integer, SubjectGroupResultData>();

        mParties = new ArrayList<String>();
        myDataset = new ArrayList<LiveTestResultRowItem>();
        // The list allocated just above is replaced by the list this call returns.
        myDataset = AITSCommon.getLiveTestCandidateResult(context,live_test_id);

        layout_MainMenu = (FrameLayout) view.findViewById(R.id.mainmenu);
        noDataLyt = (LinearLayout) view.findViewById(R.id.no_internet_layout);
        noDataIcon = (ImageView) view.findViewById(R.id.dynamicIcon);
        syncNow = (Button) view.findViewById(R.id.try_again_btn);
        dynamicText = (TextView) view.findViewById(R.id.no_internet_static_txt);

        noDataIcon.setVisibility(View.GONE);
        layout_MainMenu.setForeground(null);

        rowItems = new ArrayList<>();
        sectionalMarks = new ArrayList<>();

        // A private bus instance, so only this fragment's own loader events reach the handler; it
        // is registered before the loader starts so the loader's post has a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        sectional_chart_container = (LinearLayout) view.findViewById(R.id.section_chart_container);

        // The first load reads local data only, with no sync.
        new SectionDataLoader().start();

        syncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button syncs the result before reloading; each press starts a new
                // loader thread and a new round of section items.
                new SectionDataLoader(true).start();
            }
        });


        dynamicText.setText(getResources().getString(R.string.see_analysis));

        return view;
    }

    // Loads section data in the background (optionally syncing the result first) and posts an event when done.
    class SectionDataLoader extends Thread {

        Boolean syncRequested = false;

        public SectionDataLoader() {
            super();
        }

        public SectionDataLoader(Boolean syncRequested){
           this.syncRequested = syncRequested;
        }

        @Override
        public void run() {
            super.run();
            if(syncRequested){
                // The sync runs on this background thread before the data is read, so the read
                // sees whatever it stored.
                new SendToNewApi(context).syncLiveTestResult(live_test_id);
            }

            initializeColorArray();
            loadExamSectionData();
            // Posted only after rowItems and sectionResultData have been assigned, so the
            // main-thread handler never sees them half loaded.
            eventBus.post(new EventBusContext(1, true));
        }
    }

    public void loadExamSectionData() {

        // The third argument is passed as given; a null or empty result makes the handler show the
        // no-data layout.
        rowItems = AITSCommon.getDataForLiveTestGraph(getActivity(), live_test_id, 1);

        mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(context, model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
        sectionResultData = mockTestRunData.GetSubjectAnalysisData(false, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
    }

    public void initializeColorArray() {
        pieChartColors = new ArrayList<>();
        pieChartColors.add(Color.parseColor("#FF00FF"));
        pieChartColors.add(Color.parseColor("#6495ED"));
        pieChartColors.add(Color.parseColor("#FF0000"));
        pieChartColors.add(Color.parseColor("#00BFFF"));
        pieChartColors.add(Color.parseColor("#800080"));
        pieChartColors.add(Color.parseColor("#00FF00"));
        pieChartColors.add(Color.parseColor("#0000FF"));
        pieChartColors.add(Color.parseColor("#FF8000"));
        pieChartColors.add(Color.parseColor("#ff000000"));
        pieChartColors.add(Color.parseColor("#f85959"));
        pieChartColors.add(Color.parseColor("#9bc648"));
    }

    public void onEventMainThread(EventBusContext eventBusContext){
        try {
            // With no graph rows, only the no-data layout with its retry button is shown, and no
            // charts are built.
            if(rowItems == null || rowItems.size() <= 0){
                noDataLyt.setVisibility(View.VISIBLE);
                return;
            }else{
                noDataLyt.setVisibility(View.GONE);
            }

                sectioncount = 0;

                for(LiveTestGraphDataRowItem row:rowItems){
                    sectioncount = sectioncount + 1;
                    // Set per section: a section without the user's result highlights no bar.
                    int bar_index = -1;

                    int sectionId = row.getSectionId();

                    final View sectionChartView = LayoutInflater.from(getActivity()).inflate(R.layout.section_chart_item,null);

                    TextView sectionNameTV = (TextView) sectionChartView.findViewById(R.id.section_name);
                    TextView averageScoreTV = (TextView) sectionChartView.findViewById(R.id.average_score_tv);
                    TextView sectionMarkView = (TextView) sectionChartView.findViewById(R.id.section_markview);
                    TextView bestScoreTV = (TextView) sectionChartView.findViewById(R.id.best_score_tv);
                    TextView rightTV = (TextView) sectionChartView.findViewById(R.id.green_mark);
                    TextView wrongTV = (TextView) sectionChartView.findViewById(R.id.red_mark);
                    TextView unAttened = (TextView) sectionChartView.findViewById(R.id.gray_mark);

                    final BarChart chart = (BarChart) sectionChartView.findViewById(R.id.sectional_chart);

                    DebugHandler.Log("Section Name: "+ SecurityHandler.DecryptText(row.getSectionName()));

                    mParties.add(SecurityHandler.DecryptText(row.getSectionName()));


                    sectionNameTV.setText(SecurityHandler.DecryptText(row.getSectionName()));

                    try {

                        // Marks data is split on a semicolon into average then best score; for
                        // "7.5;18" the average shows "7.5" and the best "18.0", and
                        // maxSectionMarks stays 25.
                        String marks[] = getAverageandTotalMarks(row.getMarksData());
                        DecimalFormat formatter = new DecimalFormat();
                        DebugHandler.Log("average marks:"+marks[0]);
                        DebugHandler.Log("total marks:"+marks[1]);
                        formatter.setMaximumFractionDigits(2);
                        bestScoreTV.setText(""+Float.parseFloat(marks[1]));
                        if(maxSectionMarks < (int)Float.parseFloat(marks[1])){
                            maxSectionMarks = (int)Float.parseFloat(marks[1]);
                        }
                        // Average text keeps at most two fraction digits, so 3.14159 shows as
                        // "3.14".
                        averageScoreTV.setText(formatter.format(Float.parseFloat(marks[0])));
                    }catch (Exception e){
                        DebugHandler.LogException(e);
                    }

                    try {
                        // If no result data loaded at all, neither branch runs, so the counts keep
                        // the layout's text and no mark is added for this section.
                        if (sectionResultData != null && sectionResultData.size() > 0) {

                            if (sectionResultData.containsKey(sectionId)) {
                                SubjectGroupResultData groupResultData = sectionResultData.get(sectionId);
                                rightTV.setText(groupResultData.getTotalCorrectQuestions()+"");
                                // Wrong is attempted minus correct, and unattempted is total minus
                                // attempted; with 25 total, 20 attempted and 14 correct the views
                                // show 14, 6 and 5.
                                wrongTV.setText((groupResultData.getAttemptedQuestions() - groupResultData.getTotalCorrectQuestions())+"");
                                unAttened.setText((groupResultData.getTotalQuestions() - groupResultData.getAttemptedQuestions())+"");
                                sectionMarkView.setText(""+(float)groupResultData.getNetMarks());

                                // One entry per section, in the order of mParties: the mark
                                // here, null below for a section without result data.
                                sectionalMarks.add((float)groupResultData.getNetMarks());
                                // Picks which of the five distribution bars holds the user's mark,
                                // for the highlight below.
                                bar_index = getCustomerBarIndex(row.getData(), groupResultData.getNetMarks());

                            } else{
                                rightTV.setText(getActivity().getString(R.string.not_available));
                                wrongTV.setText(getActivity().getString(R.string.not_available));
                                unAttened.setText(getActivity().getString(R.string.not_available));
                                sectionMarkView.setText(getActivity().getString(R.string.not_available));
                                sectionalMarks.add(null);
                            }
                        }
                    }catch (Exception e){
                        DebugHandler.LogException(e);
                    }

                    ArrayList<Integer> pieChartColor = new ArrayList<>();
                    DebugHandler.Log("Bar Index Value:"+bar_index);

                    // Five colors, one per bar that getDataSet builds; the bar at bar_index gets
                    // the highlight color, and -1 or 5 leaves every bar plain.
                    for(int i=0;i < 5;i++){
                        if(i == bar_index){
                            pieChartColor.add(getResources().getColor(R.color.right_color));
                        }else{
                            pieChartColor.add(Color.parseColor("#00cbde"));
                        }
                    }

                    // A parse failure in the row data is not caught per section: it reaches the
                    // outer catch, which skips the remaining sections and the summary chart.
                    setChartView(chart,row.getData(),pieChartColor);

                    // Every view in one item gets the section id as its view id.
                    sectionNameTV.setId(sectionId);
                    averageScoreTV.setId(sectionId);
                    bestScoreTV.setId(sectionId);
                    rightTV.setId(sectionId);
                    wrongTV.setId(sectionId);
                    unAttened.setId(sectionId);
                    chart.setId(sectionId);
                    sectional_chart_container.addView(sectionChartView);
                }

            // Built after the loop so that sectioncount and sectionalMarks cover every section
            // drawn.
            ShowPieChart();

        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    private void ShowPieChart(){

        final View chartView = LayoutInflater.from(getActivity()).inflate(R.layout.sectuional_analysis_pie_chart,null);

        mChart = (HorizontalBarChart) chartView.findViewById(R.id.bar_chart_summary);
        setSummaryBarChart();
        // Inserted at index 0 so the summary sits above the per-section items.
        sectional_chart_container.addView(chartView,0);
    }

    private void setSummaryBarChart(){

        ArrayList<String> xVals = new ArrayList<String>();
        // Takes the first sectioncount names, so mParties must hold at least that many entries.
        for(int i=0;i<sectioncount;i++){
            xVals.add(mParties.get(i));
        }

        ArrayList<BarEntry> entries1 = new ArrayList<>();
        try{
            // Negative net marks are drawn as 0; a section without result data gets no bar. With
            // no result data at all the list is empty, and the exception ends the loop at once.
            for(int j=0;j<sectioncount;j++){
                if(sectionalMarks.get(j) == null){
                    continue;
                }
                if(sectionalMarks.get(j) < 0){
                    // Each bar's x index is the section's position, so labels and bars stay
                    // aligned even when null sections are skipped.
                    entries1.add(new BarEntry((float) 0,j));
                }else{
                    entries1.add(new BarEntry(sectionalMarks.get(j),j));
                }
                }
        }catch(Exception e){}

        BarDataSet ds1 = new BarDataSet(entries1, "Marks");
        ds1.setBarSpacePercent(5f);
        ds1.setValueFormatter(new ChartValueFormatter());
        ds1.setBarSpacePercent(5f);
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(ds1);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);

        // The summary is display only; the horizontal chart ignores touches.
        mChart.setTouchEnabled(false);
        data.setValueFormatter(new ChartValueFormatter());
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");

        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.1f);
        leftAxis.setDrawLabels(false);
        leftAxis.setValueFormatter(new ChartValueFormatter());
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setValueFormatter(new ChartValueFormatter());
        mChart.setData(data);
        mChart.invalidate();
    }



    /**
     * Draws the five-bar distribution for one section from its row data, with one color per bar,
     * animated over 2000 ms on both axes.
     */
    private void setChartView(BarChart barChart, String data,List<Integer> colors) {

        BarDataSet dataSet = new BarDataSet(getDataSet(data), " % of Students");
        BarData barData = new BarData(getXAxisValues(data), dataSet);

        barData.setValueFormatter(new ChartValueFormatter());




        // colors must hold one color per entry; the handler always passes five.
        dataSet.setColors(colors);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);


        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawLabels(false);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setValueFormatter(new ChartValueFormatter());
        yAxis.setDrawGridLines(false);

        barChart.setData(barData);
        barChart.animateXY(2000, 2000);

        barChart.setDescriptionColor(Color.parseColor("#151515"));

        barChart.setDescriptionTextSize(30);
        barChart.setDescription("");
        barChart.setTouchEnabled(false);

        barChart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Data is "label text;value text", and the values come from the second part. For
     * "a:0-5,6-10,11-15,16-20,21-25;b:10,20,30,25,15" the text after the first colon gives 10,
     * then 20, 30, 25 and 15 at x 0 to 4.
     */
    private ArrayList<BarEntry> getDataSet(String data) {
        ArrayList<BarEntry> dataSets = new ArrayList<BarEntry>();

        List<String> valueSet1 = new ArrayList<String>();
        String dataIs[] = data.split(";");
        String yAxisData[] = dataIs[1].split(",");

        // Only the first comma-separated item has a prefix before its colon, so only that item is
        // split.
        valueSet1.add(yAxisData[0].split(":")[1]);

        for(int i=1;i < yAxisData.length;i++){
            valueSet1.add(yAxisData[i]);
        }

        // Exactly five bars are read: fewer values throw IndexOutOfBoundsException, a value that
        // is not a number throws NumberFormatException, and extra values are ignored.
        BarEntry v1e1 = new BarEntry(Float.parseFloat(valueSet1.get(0)), 0);
        dataSets.add(v1e1);

        BarEntry v1e2 = new BarEntry(Float.parseFloat(valueSet1.get(1)), 1);
        dataSets.add(v1e2);

        BarEntry v1e3 = new BarEntry(Float.parseFloat(valueSet1.get(2)), 2);
        dataSets.add(v1e3);

        BarEntry v1e4 = new BarEntry(Float.parseFloat(valueSet1.get(3)), 3);
        dataSets.add(v1e4);

        BarEntry v1e5 = new BarEntry(Float.parseFloat(valueSet1.get(4)), 4);
        dataSets.add(v1e5);

        return dataSets;
    }

    /**
     * Reads the range labels from the part before the semicolon in the same way as getDataSet,
     * giving "0-5" through "21-25" for the example there; it also needs at least five labels.
     */
    private ArrayList<String> getXAxisValues(String data) {
        ArrayList<String> xAxis = new ArrayList<>();
        List<String> valueSet1 = new ArrayList<String>();

        String dataIs[] = data.split(";");
        String rangeLabel[] = dataIs[0].split(",");

        valueSet1.add(rangeLabel[0].split(":")[1]);

        for(int i=1;i < rangeLabel.length;i++){
            valueSet1.add(rangeLabel[i]);
        }

        xAxis.add(valueSet1.get(0));
        xAxis.add(valueSet1.get(1));
        xAxis.add(valueSet1.get(2));
        xAxis.add(valueSet1.get(3));
        xAxis.add(valueSet1.get(4));

        return xAxis;
    }

    /**
     * Returns the parts in order; a string with no semicolon yields one part, so reading marks[1]
     * throws and the caller's catch leaves both score views unset.
     */
    private String [] getAverageandTotalMarks(String data){
        return data.split(";");
    }

    // Returns the index of the "min-max" range bar that contains the user's marks.
    private int getCustomerBarIndex(String data,double userMark){

        // The cast truncates toward zero before the absolute value, so 12.7 is matched as 12 and
        // -3.5 as 3.
        int userMarkINT = Math.abs((int)userMark);
        if(userMarkINT < 0){
            userMarkINT = 0;
        }

        DebugHandler.Log("data is "+data);
        List<String> valueSet1 = new ArrayList<String>();
        String dataIs[] = data.split(";");
        String rangeLabel[] = dataIs[0].split(",");

        valueSet1.add(rangeLabel[0].split(":")[1]);
        int size = rangeLabel.length;
        for(int i=1;i < size;i++){
            valueSet1.add(rangeLabel[i]);
        }
        // Stops at the first "min-max" range with both ends inclusive; for 12 and ranges 0-5,
        // 6-10, 11-15 it returns 2. With no match it returns the number of ranges, which for five
        // ranges matches no bar color.
        int i=0;
        for(String xaxis:valueSet1){
            String rangeValues[] = xaxis.split("-");
            // Each label must hold two integers around a hyphen, or parsing throws to the caller.
            if(userMarkINT >= Integer.parseInt(rangeValues[0]) && userMarkINT <= Integer.parseInt(rangeValues[1])){
                break;
            }
            i++;
        }
        DebugHandler.Log("Customer bar is "+i);
        return i;
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

}
