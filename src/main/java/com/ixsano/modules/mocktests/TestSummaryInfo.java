/*
 * Shows the results of a finished mock test: it loads cached run data, a summary and the answer
 * key off the UI thread, then shows a SummaryTabsFragments fragment and a right-side drawer grid
 * of question numbers. onCreate reads intent extras and views, then starts LoadResultsTask. On
 * success it starts FilterGridTask(true) to fill the grid and calls loadBackground to show the
 * fragment at question 1. Tapping a grid cell rebuilds the fragment at that question. Each
 * checkbox change updates question_filter and runs FilterGridTask(false). The tasks fill fields on
 * background threads that the UI thread reads afterwards in onPostExecute.
 */
package com.ixsano.modules.mocktests;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.fragments.SummaryTabsFragments;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestResultData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.view.adapters.GridJumpToListAdapter;
import com.ixsano.view.rowitems.GridListRowItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentTransaction;

public class TestSummaryInfo extends CommonBaseActivity
{

	ActionBarDrawerToggle toggle;
	TextView loading_text;
	ProgressBar progressBar;
	DrawerLayout jumpLayoutRight;
	CheckBox correct_cb, wrong_cb, unattempted_cb;

	/**
	 * Question count, copied from NumQuestions in LoadResultsTask and passed to every fragment.
	 */
	int total_index;
	/**
	 * 1-based question numbers indexed by position. In a filtered run only slots that pass the
	 * filter are filled and the rest stay 0.
	 */
	int[] question_number;
	int finished_status;
	/**
	 * Keys "Correct", "Wrong" and "Not Answered" map to 1 (shown) or 0 (hidden). The map stays
	 * empty until setupFilters fills it.
	 */
	Map<String, Integer> question_filter;
	/**
	 * Backing list for the grid adapter. A full reload clears it in place, while a filtered run
	 * replaces it with a new list.
	 */
	ArrayList<GridListRowItems> gridArray = new ArrayList<GridListRowItems>();
	GridJumpToListAdapter gridAdapter;
	public int model_test_id;
	public int test_type_id;

	/**
	 * 1-based question number the fragment opens on. It starts at 1 and is updated by grid taps.
	 */
	int position_value = 1;
	int customer_id;
	String token_id;
	private boolean reattempt;

	LinearLayout summary_layout;
	LinearLayout jump_list_layout;
	ResponseData rd = null;
	com.ixsano.model.data.mocktests.TestSummaryInfo tsi = null;
	MockTestData ti = null;

	GridView jump_list;
	/**
	 * Answer key holding one entry per question, where index i is question i + 1.
	 */
	ArrayList<TestPaperInfo> qiList;
	MockTestRunData mockTestRunData;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.test_summary_info);

		try
		{

			super.initDrawer(savedInstanceState,"Mock Test Results","");

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			 Intent intent = getIntent();

			 // Each int extra falls back to -1 when the intent lacks it.
			 this.model_test_id= intent.getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
			 
			 this.test_type_id = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, -1);
			 this.reattempt = intent.getBooleanExtra(IntentConstants.REATTEMPT, false);
			 this.finished_status = intent.getIntExtra(IntentConstants.FINISHED, -1);

			 this.jumpLayoutRight = (DrawerLayout) findViewById(R.id.drawer_layout);
			 this.jump_list = (GridView) findViewById(R.id.grid_list);
			 this.jump_list_layout = (LinearLayout) findViewById(R.id.layout_jump_list);
			 this.correct_cb = (CheckBox) findViewById(R.id.correct_checkbox);
			 this.wrong_cb = (CheckBox) findViewById(R.id.wrong_checkbox);
			 this.unattempted_cb = (CheckBox) findViewById(R.id.unattemped_checkbox);
			 this.progressBar = (ProgressBar) findViewById(R.id.progress_test_summary);
			 this.loading_text = (TextView) findViewById(R.id.text_loading_summary);
			 this.summary_layout = (LinearLayout) findViewById(R.id.summary_layout);

			 // All three boxes start checked, matching the defaults setupFilters stores later. No
			 // listeners are attached yet, so these calls trigger no filtering.
			 this.correct_cb.setChecked(true);
			 this.wrong_cb.setChecked(true);
			 this.unattempted_cb.setChecked(true);

			 this.customer_id = AccountCommon.GetCustomerId(this);
			 this.token_id = AccountCommon.GetUserToken(this);

			 // Locking the end drawer closed stops it being swiped open. The filter menu item
			 // still opens it from code.
			 this.jumpLayoutRight.setDrawerLockMode(
					 DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

			 question_filter = new HashMap<String, Integer>();

			jumpLayoutRight.setDrawerListener(toggle);
			
			// The task fills the fields the grid and fragment need. If any step above throws, the
			// catch only logs and the task never starts.
			new LoadResultsTask().execute();

    	}   
    	catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Replaces the content container with a fresh SummaryTabsFragments whose arguments carry the
	 * loaded results and position_value. It must run only after LoadResultsTask has set tsi, ti
	 * and total_index. It also attaches the grid tap listener.
	 */
	public void loadBackground(){

		FragmentTransaction bc = getSupportFragmentManager().beginTransaction();
		SummaryTabsFragments acf = new SummaryTabsFragments();
		Bundle args = new Bundle();
		args.putSerializable(IntentConstants.RESULT_FILTER_RESPONSE_DATA, rd);
		args.putSerializable(IntentConstants.RESULT_FILTER_SUMMARY_INFO, tsi);
		args.putSerializable(IntentConstants.RESULT_FILTER_MOCK_TEST_DATA, ti);
		
		args.putInt(IntentConstants.MODEL_TEST_ID, model_test_id);
		args.putInt(IntentConstants.RESULT_FILTER_POSITION, position_value);
		args.putInt(IntentConstants.TOTAL_INDEX, total_index);
		args.putInt(IntentConstants.TEST_TYPE_ID, test_type_id);
		args.putBoolean(IntentConstants.REATTEMPT, reattempt);
		args.putInt(IntentConstants.FINISHED, finished_status);
		args.putInt(IntentConstants.RESULT_FILTER_CUSTOMER_ID, customer_id);
		args.putString(IntentConstants.RESULT_FILTER_TOKEN_ID, token_id);
		acf.setArguments(args);
		bc.replace(R.id.profile_fragment_content, acf);
		bc.commit();

		// The question number is read from the cell's text rather than from the position. In a
		// filtered grid the two differ: with only wrong answers shown, position 0 might be
		// question 7.
		this.jump_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				TextView ques_number = (TextView) v.findViewById(R.id.grid_item_question_number);
				int ques_number_integer = Integer.parseInt(ques_number.getText().toString());

				position_value = ques_number_integer;
				FragmentTransaction bc = getSupportFragmentManager().beginTransaction();
				SummaryTabsFragments acf = new SummaryTabsFragments();
				Bundle args = new Bundle();
				args.putSerializable(IntentConstants.RESULT_FILTER_RESPONSE_DATA, rd);
				args.putSerializable(IntentConstants.RESULT_FILTER_SUMMARY_INFO, tsi);
				args.putSerializable(IntentConstants.RESULT_FILTER_MOCK_TEST_DATA, ti);
				
				args.putInt(IntentConstants.MODEL_TEST_ID, model_test_id);
				args.putInt(IntentConstants.RESULT_FILTER_POSITION, position_value);
				args.putInt(IntentConstants.TOTAL_INDEX, total_index);
				args.putInt(IntentConstants.TEST_TYPE_ID, test_type_id);
				args.putBoolean(IntentConstants.REATTEMPT, reattempt);
				args.putInt(IntentConstants.FINISHED, finished_status);
				args.putInt(IntentConstants.RESULT_FILTER_CUSTOMER_ID, customer_id);
				args.putString(IntentConstants.RESULT_FILTER_TOKEN_ID, token_id);
				acf.setArguments(args);
				bc.replace(R.id.profile_fragment_content, acf);
				bc.commit();

				// Closes the jump drawer once the fragment has been swapped to the chosen
				// question.
				jumpLayoutRight.closeDrawer(jump_list_layout);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		// Runs for every selected item before any item-specific handling below.
		NavigationCommon.CommonActionBarInitialize(this, item);

		if (toggle != null && toggle.onOptionsItemSelected(item)) {
			if (jumpLayoutRight.isDrawerVisible(GravityCompat.END)) {
				jumpLayoutRight.closeDrawer(GravityCompat.END);
			}
			return true;
		}
		switch (item.getItemId()) {
		// The filter icon first closes the start drawer, then toggles the end drawer that holds
		// the grid.
		case R.id.result_filter_icon:
			jumpLayoutRight.closeDrawer(GravityCompat.START);
			if (jumpLayoutRight.isDrawerOpen(jump_list_layout)) {
				jumpLayoutRight.closeDrawer(jump_list_layout);
			} else {
				jumpLayoutRight.openDrawer(jump_list_layout);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * hasError is set to 1 on the background thread and read in onPostExecute, where it chooses
	 * between the error toast and showing results.
	 */
	class LoadResultsTask extends AsyncTask<Void, Void, Void> {
		int hasError = 0;
		@Override
		protected void onPreExecute(){
	
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			loading_text.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try
			{
				DebugHandler.Log("Value=MockTestId= "+ model_test_id);

				// Run data is looked up by test id and the current language medium. A null result
				// makes the next line throw, and the catch turns that into hasError = 1.
				mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(TestSummaryInfo.this, model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
				total_index = mockTestRunData.NumQuestions;
				
				
				// reattempt picks which attempt's results and answer key are used, here and in
				// GetAnswerKey.
				TestResultData testResultData = mockTestRunData.getTestResultData(reattempt, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
				tsi = testResultData.prepareTestSummary();
				ti = MockTestCommon.GetTestInfoById(TestSummaryInfo.this, DatabaseCommon.GetQBDatabase(TestSummaryInfo.this), model_test_id);
				qiList = mockTestRunData.GetAnswerKey(reattempt);
			}
			catch (Exception e){

				DebugHandler.LogException(e);
				hasError = 1;

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
				progressBar.setVisibility(View.GONE);
				loading_text.setVisibility(View.GONE);
			
			
			// On error only a toast appears: summary_layout stays hidden and the grid stays empty.
			if (hasError == 1) {
				Toast.makeText(TestSummaryInfo.this,
						getString(R.string.problem_loading_results_report), Toast.LENGTH_LONG).show();
			}
			else {
				summary_layout.setVisibility(View.VISIBLE);
				// Both the grid task and loadBackground read fields that doInBackground has just
				// set.
				new FilterGridTask(true).execute();
				loadBackground();
			}
		}
	}
	

	/**
	 * With reloadAll true it lists every question and then sets up the filters. With false it
	 * lists only questions whose category has filter value 1.
	 */
	class FilterGridTask extends AsyncTask<Void, Void, Void> {
		
		boolean reloadAll = false;
		int hasError = 0;

		protected FilterGridTask(boolean reloadAll) {
			this.reloadAll = reloadAll;
		}

		@Override
		protected void onPreExecute(){
	
			super.onPreExecute();
			DebugHandler.Log("IN Pre Execute");
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				DebugHandler.Log("Loading items again");

				int lengthOfAnswerArray = mockTestRunData.NumQuestions;
				question_number = new int[lengthOfAnswerArray];

				// A full reload clears the shared list in place and numbers every question 1..N.
				if (reloadAll) {
					gridArray.clear();
					for(int i = 0; i < lengthOfAnswerArray; i ++) {
						TestPaperInfo questionInfo = qiList.get(i);
						question_number[i] = i + 1;
						gridArray.add(new GridListRowItems(question_number[i],
								questionInfo.q_checked_options, questionInfo.q_options));
					}
				}

				if (!reloadAll) {
					// A fresh list is built, so the adapter still showing the old list is not
					// changed while this thread runs. onPostExecute binds the new list.
					gridArray = new ArrayList<GridListRowItems>();
					for (int i = 0; i < lengthOfAnswerArray; i++) {
						TestPaperInfo questionInfo = qiList.get(i);
						// Categories use q_checked_options, where -1 means unanswered. Example:
						// chosen 2 with correct 2 is Correct, chosen 3 with correct 2 is Wrong,
						// and chosen -1 is Not Answered. The three tests exclude each other, so
						// each question is added at most once. A missing filter key would throw on
						// unboxing and be caught as an error.
						if (question_filter.get("Correct") == 1 && questionInfo.q_checked_options == questionInfo.q_options && questionInfo.q_checked_options != -1){
							question_number[i] = i + 1;
							gridArray.add(new GridListRowItems(question_number[i],
									questionInfo.q_checked_options, questionInfo.q_options));
						}
						if (question_filter.get("Wrong") == 1 && questionInfo.q_checked_options != questionInfo.q_options && questionInfo.q_checked_options != -1){
							question_number[i] = i + 1;
							gridArray.add(new GridListRowItems(question_number[i],
									questionInfo.q_checked_options, questionInfo.q_options));
						}
						if (question_filter.get("Not Answered") == 1 && questionInfo.q_checked_options == -1){
							question_number[i] = i + 1;
							gridArray.add(new GridListRowItems(question_number[i],
									questionInfo.q_checked_options, questionInfo.q_options));
						}
					}
				}
			} catch (Exception e) {

				DebugHandler.LogException(e);
				hasError = 1;

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){

			// On error the grid keeps its previous adapter and contents.
			if (hasError == 1) {
				Toast.makeText(TestSummaryInfo.this,
						getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
			}
			else {
				// Each run binds a new adapter over the list it just built.
				gridAdapter = new GridJumpToListAdapter(TestSummaryInfo.this, R.layout.grid_jump_list_item, gridArray);
				gridAdapter.notifyDataSetChanged();
				jump_list.setAdapter(gridAdapter);

				if (reloadAll) {
					// Filters are set up only after the first full load, so the checkboxes can
					// start filtering only once data exists.
					setupFilters();
				}

			}
		}
		
		/**
		 * Resets all three categories to shown and re-checks the boxes before attaching listeners,
		 * so these setChecked calls start no filter tasks.
		 */
		protected void setupFilters() {
			try {
				// Replaces the empty map created in onCreate.
				question_filter = new HashMap<String, Integer>();
				question_filter.clear();

				question_filter.put("Correct", 1);
				question_filter.put("Not Answered", 1);
				question_filter.put("Wrong", 1);

				unattempted_cb.setChecked(true);
				correct_cb.setChecked(true);
				wrong_cb.setChecked(true);

				correct_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						applyFilter("Correct", isChecked);
					}
				});

				unattempted_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						applyFilter("Not Answered", isChecked);
					}
				});

				wrong_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						applyFilter("Wrong", isChecked);
					}
				});

			} catch (Exception e) {
				DebugHandler.LogException(e);

				UICommon.ShowToast(TestSummaryInfo.this, getString(R.string.Unable_to_load_filter_settings));
			}
		}

		// Stores the checkbox state for the filter type and rebuilds the grid
		protected void applyFilter(String type_filter, boolean isChecked) {
			// Only keys already in the map are updated, and an unknown type leaves it unchanged
			// but still triggers a rebuild.
			if (question_filter.containsKey(type_filter)) {
				question_filter.remove(type_filter);
				if (isChecked) {
					question_filter.put(type_filter, 1);
				} else {
					question_filter.put(type_filter, 0);
				}
			}

			// Each checkbox change starts a new task. With execute(), AsyncTask runs them one
			// after another, and each reads question_filter when it runs.
			FilterGridTask task = new FilterGridTask(false);
			task.execute();
		}

	}
}
