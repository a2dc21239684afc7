/*
 * Shows a mock test's result screen. onCreate reads the test identifiers from the intent, binds
 * the views and starts DataLoaderTask, which fills mockTestRunData, tsi, ti, qiList and
 * total_index off the UI thread. If that load succeeds, GridLoaderTask builds the numbered
 * question grid in the right drawer and loadBackground builds the tabbed ViewPager from the loaded
 * fields. The three checkboxes write into the shared question_filter map, and each change reruns
 * GridLoaderTask to rebuild the grid. Tapping a grid cell rebuilds the pager adapter so that it
 * starts at that question's number.
 */
package com.ixsano.modules.mocktests;

import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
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

import com.google.android.gms.ads.InterstitialAd;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialSingleton;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.TestPaperInfo;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestResultData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.ui.slidingtabscommon.SlidingTabLayoutCommonForProfile;
import com.ixsano.view.adapters.GridJumpToListAdapter;
import com.ixsano.view.adapters.ViewPagerAdapter;
import com.ixsano.view.rowitems.GridListRowItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SummaryActivity extends CommonBaseActivity {
    ViewPager viewPager;
    public int model_test_id;
    public int test_type_id;
    private boolean reattempt;
    /**
     * Set from NumQuestions by DataLoaderTask and passed to every ViewPagerAdapter this activity
     * creates.
     */
    int total_index;
    LinearLayout jump_list_layout;
	GridView jump_list;
	GridJumpToListAdapter gridAdapter;
    CheckBox correct_cb, unattempted_cb, wrong_cb;
	ArrayList<GridListRowItems> gridArray = new ArrayList<GridListRowItems>();
	/**
	 * Question number picked in the jump grid, starting at 1; the pager adapter only receives it
	 * when it is constructed, so changing it needs a new adapter.
	 */
	int position_value = 1;
	DrawerLayout jumpLayoutRight;
	/**
	 * Recreated on every grid load with one slot per counted question; in a filtered load, slots
	 * for questions that were left out stay 0.
	 */
	int question_number[];
	ProgressBar progressBar;
    TextView loading_text;
    ResponseData rd = null;
    com.ixsano.model.data.mocktests.TestSummaryInfo tsi=null;
    MockTestData ti=null;
    ArrayList<TestPaperInfo> qiList;
    LinearLayout summary_layout;
    TextView static_filter;
    /**
     * Maps "Correct", "Wrong" and "Not Answered" to 1 when that category is shown in the grid and
     * 0 when it is hidden; setupFilters fills it after the first grid load.
     */
    Map<String,Integer> question_filter=null;
    /**
     * Incremented only during the initial grid load, and shown in the filter header text on every
     * grid bind.
     */
    int count_correct=0;
	int customer_id;
	int finished_status;
	String token_id;
    boolean IsFromNotificationDownload = false;
    /**
     * Loaded from cache by DataLoaderTask; while it is null the grid load counts zero questions.
     */
    MockTestRunData mockTestRunData;
    InterstitialAd mInterstitialAd;

    @SuppressLint("InlinedApi")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DebugHandler.Log("Result page check 1:");
        setContentView(R.layout.summary_layout);
        Intent intent = getIntent();

        //Setup toolbar
        String mock_test_name = intent.getStringExtra("mock_test_name");
        // Falls back to a fixed title when the caller passed no test name.
        if(mock_test_name == null)
            mock_test_name = "Test Result";
        setCustomToolBarTitle(mock_test_name);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Missing extras default to -1 for the ids and the finished status, and to false for the
        // flags.
        model_test_id = intent.getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
        test_type_id = intent.getIntExtra(IntentConstants.TEST_TYPE_ID, -1);
        reattempt = intent.getBooleanExtra(IntentConstants.REATTEMPT, false);
        finished_status = intent.getIntExtra(IntentConstants.FINISHED, -1);
        IsFromNotificationDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
        jumpLayoutRight = (DrawerLayout) findViewById(R.id.drawer_layout);
        jump_list = (GridView)findViewById(R.id.grid_list);
	    jump_list_layout = (LinearLayout)findViewById(R.id.layout_jump_list);
        correct_cb = (CheckBox)findViewById(R.id.correct_checkbox);
        wrong_cb = (CheckBox)findViewById(R.id.wrong_checkbox);
        unattempted_cb = (CheckBox)findViewById(R.id.unattemped_checkbox);
        progressBar = (ProgressBar) findViewById(R.id.progress_test_summary);
        loading_text = (TextView) findViewById(R.id.text_loading_summary);
        summary_layout = (LinearLayout)findViewById(R.id.summary_layout);
        static_filter = (TextView) findViewById(R.id.static_txt_filter);
        // All three boxes start checked to match the all-shown filter; their listeners are
        // attached only later in setupFilters, so these calls start no reload.
        correct_cb.setChecked(true);
        wrong_cb.setChecked(true);
        unattempted_cb.setChecked(true);
		customer_id = AccountCommon.GetCustomerId(this);
		token_id = AccountCommon.GetUserToken(this);

        // Locking the drawer closed stops the user from swiping it open, but the code can still
        // open it from the filter menu icon in onOptionsItemSelected.
        jumpLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        // Starts empty so the map exists before the async load; the filter keys are added only in
        // setupFilters.
        question_filter = new HashMap<String, Integer>();
        // Test data is read off the UI thread; the grid and the pager are built only after it
        // finishes, in onDataLoaded.
        new DataLoaderTask().execute();
        AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PRACTICE_TEST_RESULT_PAGE);
    }

    /**
     * Must run after DataLoaderTask has filled tsi, ti, total_index and the other fields, because
     * ViewPagerAdapter receives their values when it is constructed. It also wires up the jump
     * grid, may open the review screen, and sets the tab colours.
     */
    public void loadBackground()
    {
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        final SlidingTabLayoutCommonForProfile slidingTabLayout = (SlidingTabLayoutCommonForProfile) findViewById(R.id.pagertabstrip);
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this,
                model_test_id, position_value, total_index, rd, reattempt, test_type_id, tsi, ti, customer_id, token_id,finished_status);
        jump_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The question number is read from the cell's text rather than taken from
                // position, because a filtered grid skips questions. For example, with only wrong
                // answers shown, position 0 may be question 7.
                TextView tv1 = (TextView) view.findViewById(R.id.grid_item_question_number); //question value
                String question_val = tv1.getText().toString();
                int questionNumber = Integer.parseInt(question_val);
                position_value = (questionNumber);

                // Tells the old adapter that its data changed just before the pager moves to the
                // new one.
                adapter.notifyDataSetChanged();
                // A fresh adapter is needed because position_value only reaches the adapter
                // through its constructor; tapping question 7 builds one with position_value 7.
                ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), SummaryActivity.this,
                        model_test_id, position_value, total_index, rd, reattempt, test_type_id, tsi, ti, customer_id, token_id,finished_status);
                viewPager.setAdapter(pagerAdapter);
                // After the swap, shows page index 2 without animation and then closes the drawer.
                viewPager.setCurrentItem(2, false);
                jumpLayoutRight.closeDrawer(jump_list_layout);
            }

        });
        // Binding the ViewPager with the ViewPagerAdapter
        viewPager.setAdapter(adapter);
        // Setting the ViewPager with SlidingTabsLayout
        slidingTabLayout.setViewPager(viewPager);
        // The product id depends on the test type and the current language medium. The review
        // screen opens only if no review was given for that product and ReviewCommon reports it
        // ready for the argument 48.
        int productId = MockTestCommon.getProductIDFromTestTypeId(this,test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
        if(!ReviewCommon.isReviewAlreadyGiven(productId) && ReviewCommon.isReadyToShow(48,productId))
        {
            // Computes the same product id again, this time with the application context.
            NavigationCommon.OpenReviewCenter(this, AccountCommon.GetCustomerId(this),MockTestCommon.getProductIDFromTestTypeId(IxsaNoApp.getCustomAppContext(),test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())), 61, true);
            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.MOCK_TEST, AnalyticsConstants.FEEDBACK, null);
        }
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayoutCommonForProfile.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {

                // The tab indicator is always white.
                return Color.parseColor("#FFFFFF");
            }

            @Override
            public int getDividerColor(int position) {
                // 0 is a fully transparent colour int, so no divider shows.
                return 0;
            }
        });
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret_val = true;

        // The filter icon toggles the jump drawer and reports the item as handled; every other
        // item goes to the base class.
        switch(item.getItemId())
        {
            case R.id.result_filter_icon_filter:
                if (jumpLayoutRight.isDrawerOpen(jump_list_layout))
                {
                    // close
                    jumpLayoutRight.closeDrawer(jump_list_layout);
                }
                else
                {
                    // open
		            jumpLayoutRight.openDrawer(jump_list_layout);
                }
                break;


            default:
                ret_val = super.onOptionsItemSelected(item);
                break;
        }

        return ret_val;
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onResume(){
        super.onResume();
        // Asks for the interstitial ad on each resume, so that a back press has one ready to show.
        AdInterstitialSingleton.getInstance().getmInterstitialAd(this);
    }

    @Override
    public void onBackPressed() {
        // Any exception raised while showing the ad or navigating is logged rather than crashing
        // the back press.
        try{
            AdInterstitialSingleton.getInstance().showInterstitialAd(this);
            // When opened from a download notification, this starts the home screen with CLEAR_TOP
            // and finishes; super.onBackPressed still runs afterwards.
            if(IsFromNotificationDownload)
            {
                Intent i = new Intent(this, HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
            super.onBackPressed();
        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

	/**
	 * Builds the grid rows in the background and binds them on the UI thread. With initialLoad
	 * true it lists every question and counts the correct ones; with false it keeps only the
	 * categories enabled in question_filter.
	 */
	class GridLoaderTask extends AsyncTask<Void, Void, Void>
	{
        boolean initialLoad = false;
        /**
         * Set to 1 in the background when loading throws, and read on the UI thread by bindGrid.
         */
        int hasError = 0;
        ArrayList<GridListRowItems> loadedItems = new ArrayList<GridListRowItems>();

		protected GridLoaderTask(boolean loadItems)
		{
			this.initialLoad = loadItems;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			DebugHandler.Log("IN Pre Execute");
		}

		@Override
	    protected Void doInBackground(Void... params)
	    {
			return loadGridItems(params);
	    }
		
		@Override
	    protected void onPostExecute(Void result)
	    {
			bindGrid(result);
	    }

		protected Void loadGridItems(Void... params)
		{
            try
            {
                DebugHandler.Log("Loading items again");
                int number_of_items = 0;

                // Without run data, number_of_items stays 0 and the grid comes out empty.
                if (mockTestRunData!=null)
                    number_of_items=mockTestRunData.NumQuestions;

                // Limits the count to the size of the answer key; for example, 50 questions with
                // 45 answer entries gives 45 rows.
                if(number_of_items>qiList.size())
                {
                    number_of_items = qiList.size();
                }

                question_number = new int[number_of_items];
                if(initialLoad)
                {
                    loadedItems.clear();
                    for(int i=0;i<number_of_items;i++)
                    {
                        TestPaperInfo rd = qiList.get(i);
                        question_number[i]=i+1;
                        loadedItems.add( new GridListRowItems(question_number[i],rd.q_checked_options, rd.q_options) );
                        // An answer counts as correct when the chosen option equals the right
                        // option and is not -1, the value for an unanswered question.
                        if(rd.q_checked_options== rd.q_options && rd.q_checked_options != -1)
                        {
                            count_correct++;
                        }
                    }
                }
                if(!initialLoad)
                {
                    loadedItems.clear();
                    for(int i=0;i<number_of_items;i++)
                    {
                        TestPaperInfo rd = qiList.get(i);
                        // A category is included when its map value is 1. The three tests do not
                        // overlap, so each question is added at most once and the rows stay in
                        // question order.
                        if(question_filter.get("Correct") == 1)
                        {
                            if(rd.q_checked_options == rd.q_options && rd.q_checked_options != -1)
                            {
                                question_number[i]=i+1;
                                loadedItems.add(new GridListRowItems(question_number[i], rd.q_checked_options, rd.q_options));
                            }
                        }
                        if(question_filter.get("Wrong") == 1)
                        {
                            if(rd.q_checked_options != rd.q_options && rd.q_checked_options != -1)
                            {
                                question_number[i]=i+1;
                                loadedItems.add(new GridListRowItems(question_number[i], rd.q_checked_options, rd.q_options));
                            }
                        }
                        if(question_filter.get("Not Answered") == 1)
                        {
                            if(rd.q_checked_options == -1)
                            {
                                question_number[i]=i+1;
                                loadedItems.add(new GridListRowItems(question_number[i], rd.q_checked_options, rd.q_options));
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);

                hasError = 1;
            }
			
			return null;
		}
		
		protected void bindGrid(Void result)
		{
            // Runs on the UI thread; on failure it shows a toast and leaves the grid as it was.
            if(hasError == 1)
            {
                Toast.makeText(SummaryActivity.this, getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
            }
            else
            {
                // The rows are replaced as a whole and a new adapter is set, so the grid reflects
                // only this run.
                gridArray = loadedItems;
                gridAdapter = new GridJumpToListAdapter(SummaryActivity.this, R.layout.grid_jump_list_item, gridArray);

                gridAdapter.notifyDataSetChanged();

                jump_list.setAdapter(gridAdapter);
                static_filter.setText(count_correct + " " + getString(R.string.correct_answers));
                // Listeners are attached only after the first successful bind, so filter changes
                // cannot start a load before the data is ready.
                if(initialLoad)
                {
                    setupFilters();
                }
            }
		}

        protected void setupFilters()
        {
            try
            {
                // Resets every category to shown (1), to match the checked boxes set just below.
                question_filter = new HashMap<String, Integer>();
                question_filter.clear();
                question_filter.put("Correct",1);
                question_filter.put("Not Answered",1);
                question_filter.put("Wrong", 1);
                unattempted_cb.setChecked(true);
                correct_cb.setChecked(true);
                wrong_cb.setChecked(true);

                // Each checkbox change writes its category into question_filter and starts a
                // filtered reload.
                correct_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onFilterChanged("Correct", isChecked);
                    }
                });

                unattempted_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onFilterChanged("Not Answered", isChecked);
                    }
                });

                wrong_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onFilterChanged("Wrong", isChecked);
                    }
                });
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);

                UICommon.ShowToast(SummaryActivity.this, SummaryActivity.this.getString(R.string.Unable_to_load_filter_settings));
            }
        }

        protected void onFilterChanged(String filterName, boolean isChecked)
        {
            // Only keys already in the map are updated; removing then putting the key amounts to
            // overwriting its value with 1 or 0.
            if(question_filter.containsKey(filterName))
            {
                question_filter.remove(filterName);
                if (isChecked)
                {
                    question_filter.put(filterName, 1);
                }
                else
                {
                    question_filter.put(filterName, 0);
                }
            }

            // Each change uses a new task because an AsyncTask instance can be executed only once.
            GridLoaderTask task = new GridLoaderTask(false);
            task.execute();
        }
	}

    /**
     * Loads the test's run data, summary, test info and answer key off the UI thread and stores
     * them in the activity's fields for the grid and the pager.
     */
    class DataLoaderTask extends AsyncTask<Void, Void, Void> {
        int hasError = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadTestData(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onDataLoaded(result);
        }

        /**
         * Any exception, such as missing cached run data, sets hasError and stops the remaining
         * assignments.
         */
        protected Void loadTestData(Void... params) {
            try {

                DebugHandler.Log("Value=MockTestId= " + model_test_id);
                mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(SummaryActivity.this, model_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                // The reattempt flag decides which result data is read; the same flag picks the
                // answer key below.
                TestResultData trd = mockTestRunData.getTestResultData(reattempt, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                tsi = trd.prepareTestSummary();
                ti = MockTestCommon.GetTestInfoById(SummaryActivity.this, DatabaseCommon.GetQBDatabase(SummaryActivity.this), model_test_id);
                qiList = mockTestRunData.GetAnswerKey(reattempt);
                total_index = mockTestRunData.NumQuestions;
            } catch (Exception ex) {
                DebugHandler.LogException(ex);

                hasError = 1;
            }

            return null;
        }

        /**
         * Hides the loading indicators in either case. On success it starts the grid load and then
         * builds the pager, both of which read the fields set in loadTestData.
         */
        protected void onDataLoaded(Void result) {
            progressBar.setVisibility(View.GONE);
            loading_text.setVisibility(View.GONE);
            if (hasError == 1) {
                Toast.makeText(SummaryActivity.this, getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
            } else {
                summary_layout.setVisibility(View.VISIBLE);
                GridLoaderTask task = new GridLoaderTask(true);
                task.execute();
                loadBackground();
            }
        }
    }
}
