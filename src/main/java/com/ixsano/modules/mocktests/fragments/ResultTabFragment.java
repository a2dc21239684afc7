/*
 * Shows the result of a finished mock test: a background task reads the test run from cache,
 * builds a summary row, and fills in the score, the correct, wrong and unattempted counts, and a
 * three-slice pie chart. Only when that load succeeds does a second task get the rank, total ranks
 * and best score. It calls the web service when online and stores the answer in shared
 * preferences, and it reads the stored values back when offline. The steps share state through
 * fields: the first task writes item and loadBackground reads it, and CallApiToSaveResult writes
 * rd and the second task's result step reads it. The two buttons either restart the test as a
 * reattempt or open the review center.
 */
package com.ixsano.modules.mocktests.fragments;

import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.ChartValueFormatter;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ResultTabFragment extends Fragment  implements
        OnChartValueSelectedListener {
	
	/**
	 * View references bound in onCreateView; every task and listener below reads them, so they
	 * must be set before ResultLoadTask starts.
	 */
	TextView correct_mark, wrong_mark, unattempted_mark, rank, total_rank,
			best_score, reattempt, review, score_tv,exact_result;
	TextView loading_text;
	MaterialProgressBar progressBarM;
	ScrollView progressLayout;
	/**
	 * Static, so every instance shares it; onCreateView replaces it with a new empty list each
	 * time, and the load task adds one row.
	 */
	static ArrayList<TestSummaryRowItem> rowItems;
	int finished_status;
	/**
	 * Rank data shown by RankFetchTask; it starts as the constructor value and is replaced by the
	 * web call or, when offline, by values from shared preferences.
	 */
	ResponseData rd;
	int model_test_id, test_type_id;
	/**
	 * Summary given to the constructor and passed on to CallApiToSaveResult; the load task builds
	 * its own local summary and does not change this field.
	 */
	TestSummaryInfo tsi;
	/**
	 * Summary row written by ResultLoadTask on the background thread and read by loadBackground on
	 * the main thread after that task has finished.
	 */
	TestSummaryRowItem item;
	MockTestData ti;
	boolean reattempt_value;
	/**
	 * Set by the constructor and set again in onAttach, so the attached context replaces the one
	 * passed in.
	 */
	Context context;
	MockTestRunData mockTestRunData;
	int customer_id;
	String token_id;

	private PieChart mChart;

	/**
	 * Labels for the chart's x values; setData cycles through them, so three slices get Section A,
	 * Section B, Section A.
	 */
	protected String[] mParties = new String[] {
	    "Section A", "Section B"
	};
	
	public ResultTabFragment() {
	}

	
	/**
	 * State is kept in fields, not in arguments; the primitive and string fields are saved with the
	 * instance state, so an instance the system recreates has null only in the object fields.
	 */
	@SuppressLint("ValidFragment")
	public ResultTabFragment(Context context, int model_test_id, ResponseData rd,boolean reattempt_value, int test_type_id,TestSummaryInfo tsi,MockTestData ti,int customer_id,String token_id,int finished_status) {
		this.model_test_id = model_test_id;
		this.rd = rd;
		this.test_type_id = test_type_id;
		this.reattempt_value=reattempt_value;
		this.context = context;
		this.tsi=tsi;
		this.ti=ti;
		this.customer_id=customer_id;
		this.token_id=token_id;
		this.finished_status=finished_status;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the primitive fields and the token come back here, under the same keys that
		// onSaveInstanceState writes.
		if (savedInstanceState != null) {
			model_test_id = savedInstanceState.getInt("model_test_id");
			test_type_id = savedInstanceState.getInt("test_type_id");
			reattempt_value = savedInstanceState.getBoolean("reattempt_value");
			customer_id = savedInstanceState.getInt("customer_id");
			token_id = savedInstanceState.getString("token_id");
			finished_status = savedInstanceState.getInt("finished_status");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("model_test_id", model_test_id);
		outState.putInt("test_type_id", test_type_id);
		outState.putBoolean("reattempt_value", reattempt_value);
		outState.putInt("customer_id", customer_id);
		outState.putString("token_id", token_id);
		outState.putInt("finished_status", finished_status);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DebugHandler.Log("callingUrl:before alling to send api check 14");
		DebugHandler.Log("callingUrl:check condition finish result5555555555");
		View mView = inflater.inflate(R.layout.result_tab_fragment_new,
				container, false);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // locking this
															// activity in
															// potrait mode.

		rowItems = new ArrayList<TestSummaryRowItem>();
		score_tv = (TextView) mView
				.findViewById(R.id.score_text);
		correct_mark = (TextView) mView
				.findViewById(R.id.green_mark);
		wrong_mark = (TextView) mView
				.findViewById(R.id.red_mark);
		unattempted_mark = (TextView) mView
				.findViewById(R.id.gray_mark);
		rank = (TextView) mView.findViewById(R.id.rank_textview);
		total_rank = (TextView) mView
				.findViewById(R.id.total_rank_tv);
		best_score = (TextView) mView
				.findViewById(R.id.best_score_tv);
		reattempt = (TextView) mView.findViewById(R.id.btnreattempt);
		review = (TextView) mView.findViewById(R.id.btnreview);
		progressBarM = (MaterialProgressBar) mView
				.findViewById(R.id.progressBar);
		loading_text = (TextView) mView.findViewById(R.id.loadingText);
		progressLayout = (ScrollView) mView
				.findViewById(R.id.progress_layout_result_tab);
		exact_result=(TextView) mView.findViewById(R.id.score_text_exact);

		mChart = (PieChart) mView.findViewById(R.id.chart1);
	    
		// Started only after every view is bound, because its onPreExecute runs at once on this
		// thread and toggles the progress views.
		new ResultLoadTask().execute();

		return mView;
	}

	// Loads the test summary from cache and binds it to the views
	class ResultLoadTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set to 1 when doInBackground throws for any reason; onPostExecute then shows a toast and
		 * skips both the rank fetch and the chart.
		 */
		int loadFailed = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarM.setVisibility(View.VISIBLE);
			loading_text.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				DebugHandler.Log("callingUrl:check condition finish result444444");
				// Reads the run from cache by test id and the current language medium; it needs
				// only model_test_id and reattempt_value, which are restored after a recreate.
				mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(context, model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
				DebugHandler.Log("reattempt= "+reattempt_value);
				TestSummaryInfo tsi = mockTestRunData
						.getTestResultData(reattempt_value, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())).prepareTestSummary();
				item = tsi.getTestSummaryRowItem();
				rowItems.add(item);
			} catch (Exception e) {
				DebugHandler.LogException(e);
				loadFailed = 1;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				progressBarM.setVisibility(View.GONE);
				loading_text.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				if (loadFailed == 1) {
					Toast.makeText(
							context,
							getActivity().getString(
									R.string.problem_loading_results_report),
							Toast.LENGTH_LONG).show();
				} else {
					progressLayout.setVisibility(View.VISIBLE);
					// RankFetchTask.onPreExecute runs inside execute, so the rank fields already
					// show the loading text when loadBackground fills in the score and the chart.
					new RankFetchTask().execute();
					loadBackground();
				}
			} catch (Exception e) {
				DebugHandler.LogException(e);
			}

		}

	}

	/**
	 * To show rank and total rank
	 */
	class RankFetchTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			total_rank.setText(android.text.Html.fromHtml(getActivity()
					.getString(R.string.loading)));
			best_score.setText(android.text.Html.fromHtml(getActivity()
					.getString(R.string.loading)));
			rank.setText(android.text.Html.fromHtml(getActivity().getString(
					R.string.loading)));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs the web call or the cache read off the main thread; a failure is logged and
				// leaves rd as it was.
				CallApiToSaveResult(tsi,ti);
			} catch (Exception e) {
				DebugHandler.LogException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// A null rd, after a recreate or when offline with nothing stored, shows not
				// available in all three fields; otherwise the three numbers are shown as text, so
				// a stored -1 appears as -1.
				if (rd != null) {
					if ((rd.user_rank + "").equals("")
							&& (rd.total_ranks + "").equals("")
							&& (rd.best_score + "").equals("")) {
						// show not available, because no data
						total_rank.setText(getActivity().getString(
								R.string.not_available));
						best_score.setText(getActivity().getString(
								R.string.not_available));
						rank.setText(getActivity().getString(
								R.string.not_available));

					} else if (rd != null && ((rd.user_rank + "") != null)
							&& ((rd.total_ranks + "") != null)
							&& ((rd.best_score + "") != null)) {
						total_rank.setText(rd.total_ranks + "");
						best_score.setText(rd.best_score + "");
						rank.setText(rd.user_rank + "");

					}
				} else {
					
					total_rank.setText(getActivity().getString(
							R.string.not_available));
					best_score.setText(getActivity().getString(
							R.string.not_available));
					rank.setText(getActivity().getString(
							R.string.not_available));
				}

				DatabaseCommon
						.GetSyncManagementDatabase(getActivity());
				if(finished_status==1){
					DebugHandler.Log("callingUrl:check condition finish result");
				}
			} catch (Exception e) {
				DebugHandler.LogException(e);
			}

		}

	}


	// post loading the xml

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Upating data in correct, wrong and unattempted box Also updating and
	 * binding data in chart
	 */
	public void loadBackground() {
		// Any exception in this block, such as a zero totalQuestions in the integer divisions, is
		// logged and leaves the views as inflated; the click listeners below are still attached.
		try {

			// Exact result
			String exact_result_str=new DecimalFormat("##.##").format(item
					.getMarksObtained());
			String totalMarksStr=new DecimalFormat("##.##").format(item
					.getTotalMarks());
			score_tv.setText("/"+totalMarksStr);
			exact_result.setText(exact_result_str+ "");
			
			// total questions
			int correctQuestions = item.getCorrectQuestions();
			int totalQuestions = item.getTotalQuestions();
			int attemptedQuestions = item.getAttemptedQuestions();
			// Integer division truncates, and unattempted takes the remainder so the three add up
			// to 100: 7 correct, 10 attempted and 12 total give 58, 25 and 17.
			correct_percent = (correctQuestions * 100) / totalQuestions;
			wrong_percent = ((attemptedQuestions - correctQuestions) * 100)
					/ totalQuestions;
			unattempted_percent = (100 - correct_percent - wrong_percent);
			
		    // update text
			correct_mark
					.setText(String.valueOf(item.getCorrectQuestions()));
			// Wrong is attempted minus correct and unattempted is total minus attempted, the same
			// split the percentages use.
			wrong_mark.setText(String.valueOf(item
					.getAttemptedQuestions()
					- item.getCorrectQuestions()));
			unattempted_mark.setText(String.valueOf(item
					.getTotalQuestions()
					- item.getAttemptedQuestions()));

			// Has to come after the percentage fields are set above, because setData reads them.
			setPieChart();	    

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

		reattempt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView view = (TextView) v;
				// The button's text decides what a tap does: if it equals the share string nothing
				// happens, otherwise a reattempt starts.
				if (view.getText().equals(
						getActivity().getString(R.string.share))) {
					// nothing is done for share

				} else {
					// Relaunches the same test in reattempt mode; CLEAR_TOP drops any activities
					// above an existing TestLaunchActivity, and finish closes the host activity.
					Intent intent = new Intent(context,
							TestLaunchActivity.class);
					intent.putExtra(IntentConstants.MODEL_TEST_ID, model_test_id);
					intent.putExtra(IntentConstants.TEST_TYPE_ID, test_type_id);
					intent.putExtra(IntentConstants.REATTEMPT,true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					getActivity().finish();
					// Runs after finish; it uses the application context and starts its own
					// thread, so it does not need the closing activity.
					recordingCustomEvent();
					
				}
			}
		});
		review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DebugHandler.Log("callingUrl:check condition finish result222222");
				
				// The product id is looked up from the test type and the current language medium.
				NavigationCommon.OpenReviewCenter(getActivity(),customer_id, MockTestCommon.getProductIDFromTestTypeId(IxsaNoApp.getCustomAppContext(),test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())),61, false);

				AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.MOCK_TEST, AnalyticsConstants.FEEDBACK, null);
			}
		});

		// These three listeners have empty bodies, so tapping a count does nothing.
		correct_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		wrong_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		unattempted_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	
	private void recordingCustomEvent()
	{
		try{
			// Builds the reattempt event: one map holds the analytics category and action, the
			// other holds the custom event with product, customer id and token; a new thread sends
			// both.
			AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
			analyticsEventsData.setCustomEvents(true);
            analyticsEventsData.setAnalytics(true);
            Map<String, String> valueAnalytics = new HashMap<String, String>();
            valueAnalytics.put("category_id", AnalyticsConstants.MOCK_TEST);
            valueAnalytics.put("action_id",AnalyticsConstants.REATTEMPT);
            // HashMap accepts null values, so the label is stored as null.
            valueAnalytics.put("label_id", null);

            Map<String, Object> valuesCustomEvent = new HashMap<String, Object>();
            valuesCustomEvent.put("priority", String.valueOf(2));
            valuesCustomEvent.put("topic", "event");
            valuesCustomEvent.put("action", "ReattemptMockTest");
			valuesCustomEvent.put("pid", String.valueOf(MockTestCommon.getProductIDFromTestTypeId(IxsaNoApp.getCustomAppContext(),test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()))));
			valuesCustomEvent.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));

            valuesCustomEvent.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
            analyticsEventsData.setValueAnalyticsMap(valueAnalytics);
            analyticsEventsData.setValuesCustomEventMap(valuesCustomEvent);
            new AnalyticsCustomEventThread(analyticsEventsData).start();
		}catch(Exception e)
		{
			DebugHandler.LogException(e);
		}
	}
	
	/**
	 * Fetches rank data from the web service and caches it, or reads the
	 * cached values when offline
	 */
	public void CallApiToSaveResult(TestSummaryInfo mTestSummaryInfo,MockTestData mTestData) {
		try{
			// Online: fetches the rank data and stores it under keys of the form
			// prefix_type_test_customer, for example rank_3_45_9 for test type 3, test 45 and
			// customer 9.
			if (NetworkCommon.IsConnected(getActivity())){
				// If this call returns null, the first put below throws and the catch logs it,
				// leaving rd null, so the tab shows not available.
				rd=AccountCommon.RankGetMethodWS(getActivity(), test_type_id, model_test_id+"", customer_id+"", token_id);
				
				SharedPreferences settings = context.getSharedPreferences("result_ranks",0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("rank_"+test_type_id+"_"+model_test_id+"_"+customer_id,  rd.user_rank);
				editor.putInt("totalrank_"+test_type_id+"_"+model_test_id+"_"+customer_id,  rd.total_ranks);
				editor.putFloat("bestscore_"+test_type_id+"_"+model_test_id+"_"+customer_id,  rd.best_score);
	    	    // commit writes before it returns; this method runs on the task's background
	    	    // thread.
	    	    editor.commit();   
			}else{
				SharedPreferences settings = context.getSharedPreferences("result_ranks", Context.MODE_PRIVATE);
				// Offline: -1 marks a missing entry; rd is rebuilt only when at least one of the
				// three keys is present, otherwise it keeps its earlier value.
				float best_score=settings.getFloat("bestscore_"+test_type_id+"_"+model_test_id+"_"+customer_id,-1);
		        int user_rank=settings.getInt("totalrank_"+test_type_id+"_"+model_test_id+"_"+customer_id,-1);
		        int total_ranks=settings.getInt("rank_"+test_type_id+"_"+model_test_id+"_"+customer_id,-1);
		        if(best_score!=-1 || user_rank!=-1 || total_ranks!=-1){
		        	  rd=new ResponseData();
		        	  rd.best_score=settings.getFloat("bestscore_"+test_type_id+"_"+model_test_id+"_"+customer_id,-1);
		        	  rd.total_ranks=settings.getInt("totalrank_"+test_type_id+"_"+model_test_id+"_"+customer_id,-1);
		        	  rd.user_rank=settings.getInt("rank_"+test_type_id+"_"+model_test_id+"_"+customer_id,-1);
		        }
			}
		}catch(Exception e){
			DebugHandler.LogException(e);
		}
	}
	
	 
   /**
    * Slice sizes in whole percent, written by loadBackground and read by setData.
    */
   private int correct_percent, wrong_percent, unattempted_percent;
	   
	   private void setPieChart(){ 
		    // Slice labels and values are turned off and the legend is disabled below, so the
		    // chart shows only colored slices around the SCORE text.
		    mChart.setDrawSliceText(false);
		    mChart.setDescription("");

		    mChart.setDragDecelerationFrictionCoef(0.95f);

		    mChart.setDrawHoleEnabled(true);
		    mChart.setHoleColorTransparent(true);

		    mChart.setTransparentCircleColor(Color.WHITE);
		    // The hole and the transparent circle use the same radius, 71 percent, which leaves
		    // only a ring of slices.
		    mChart.setHoleRadius(71f);
		    mChart.setTransparentCircleRadius(71f);

		    mChart.setDrawCenterText(true);
		    mChart.setCenterTextColor(getResources().getColor(R.color.white));

		    mChart.setRotationAngle(0);
		    // enable rotation of the chart by touch
		    mChart.setRotationEnabled(true);

		    // Touch is off, so taps do not reach the value-selected callbacks registered below.
		    mChart.setTouchEnabled(false);
		    
		    
		    mChart.setOnChartValueSelectedListener(this);
		    mChart.setCenterText("SCORE");

		    // Fills the chart before animateY, so the animation has the three slices to grow.
		    setData(3, 100);

		    mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

		    Legend l = mChart.getLegend();
		    l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		    l.setXEntrySpace(7);
		    l.setYEntrySpace(0);
		    l.setYOffset(0);
		    l.setEnabled(false);
	}
	   
	   
	private void setData(int count, float range) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		
		// x indexes 0, 1 and 2 match the order of the three colors added below: correct, wrong,
		// unattempted.
		yVals1.add(new Entry(correct_percent, 0));
		yVals1.add(new Entry(wrong_percent, 1));
		yVals1.add(new Entry(unattempted_percent, 2));

		ArrayList<String> xVals = new ArrayList<String>();

		// setPieChart passes 3 as count, so there is one label per slice.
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

		// correct, wrong and unattempted slice colors
		colors.add(getResources().getColor(R.color.followed_button));
		colors.add(getResources().getColor(R.color.clat_color_code));
		colors.add(getResources().getColor(R.color.rounded_corner_falphabet));

		dataSet.setColors(colors);
		dataSet.setDrawValues(false);

		PieData data = new PieData(xVals, dataSet);
	    
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.BLACK);

		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);

		// Redraws the chart with the new data and no highlighted slice.
		mChart.invalidate();
		
	}
	
	//Never used as of now, pie diagram contains only for fixed value
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		
	}


	@Override
	public void onNothingSelected() {
		
	}
}
