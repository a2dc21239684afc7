/*
 * Shows the user's registered all-India test series in a RecyclerView, loading data on background
 * HomeDataLoadThread workers that report back through a private EventBus. onCreate starts a load
 * worker (EVENT_BUS_LOAD_TESTS). It fills a new list of registered tests and posts
 * EVENT_BUS_UPDATE_ADAPTER, which rebuilds the adapter on the main thread. If the first load finds
 * nothing, a sync worker (EVENT_BUS_IS_LIVE_TEST) pulls product and registration data and posts
 * EVENT_AFTER_CHECK_LIVE_TEST, which starts another load. The sync menu item runs the same sync
 * path on demand.
 */
package com.ixsano.modules.aits;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.launch.activities.NewSettingActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.AppRater;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Lets each listed deep link open this list directly; every target is registered both with and
 * without a trailing slash.
 */
@DeepLink({"inapp://testprep.example/all-india-tests",
		"inapp://testprep.example/all-india-tests/", "https://testprep.example/all-india-tests","https://testprep.example/all-india-tests/"})
public class AITListActivity extends AppCompatActivity {

	private Toolbar toolbar;
	// Action codes carried by EventBusContext to onEventMainThread; worker request types reuse the
	// same numbers, so a thread built with EVENT_BUS_IS_LIVE_TEST runs the sync branch and one
	// built with EVENT_BUS_LOAD_TESTS runs the load branch.
	private static final int EVENT_BUS_IS_LIVE_TEST = 4;
	private static final int EVENT_AFTER_CHECK_LIVE_TEST = 5;
	// Static, so one value is shared by every instance of this activity in the process: once set
	// to 1 after an empty first load, later empty loads show the no-data layout instead of syncing
	// again.
	private static int FIRST_TIME_LOAD = 0;
	private static final int EVENT_BUS_SHOW_LIVE_TEST_DIALOG = 8;
	private static final int EVENT_BUS_UPDATE_ADAPTER = 9;
	private static final int EVENT_BUS_LOAD_TESTS = 10;
	private TextView loadingText, noResults;
	private MaterialProgressBar progressBar;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	LinearLayout noDataLyt;
	ProgressDialog progressDialog;
	TextView dynamicText;
	// Current rows; the load worker replaces the whole list and onEventMainThread reads it when it
	// builds the adapter.
	private ArrayList<AllIndiaTestInfo> rowItemAits = new ArrayList<AllIndiaTestInfo>();
	// A bus created for this activity rather than a shared default one, so events posted by these
	// workers reach only this subscriber.
	private EventBus eventBus;
	ArrayList<Integer> selectedExamList = new ArrayList<Integer>();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_aits_recycler_view_activity);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		setTitle(getResources().getString(R.string.all_india_tests));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		recyclerView = (RecyclerView) findViewById(R.id.list_home_category);
		loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
		noResults = (TextView) findViewById(R.id.noResultsTextHomepage);
		progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);


		mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);

		noDataLyt = (LinearLayout) findViewById(R.id.no_questions_layout);
		dynamicText = (TextView) findViewById(R.id.no_internet_static_txt);
		// The empty-state layout reuses a shared view, so its text is replaced with the no-tests
		// message before any load ends.
		dynamicText.setText(getResources().getString(R.string.no_aits));

		try {
			// Registration comes before the worker starts so that the worker's first post already
			// has a subscriber.
			eventBus = new EventBus();
			eventBus.register(this);

			// The loading views stay visible until an EVENT_BUS_UPDATE_ADAPTER event takes the
			// else branch in onEventMainThread.
			showLoading();
			(new HomeDataLoadThread(EVENT_BUS_LOAD_TESTS)).start();

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

		AnalyticsManager.AddTrackEvent(this,"AITS List");
	}

	/**
	 * use to show loading ui
	 */
	private void showLoading() {
		try {
			loadingText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			noResults.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * hide loading ui
	 */
	private void hideLoading() {
		try {
			progressBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			noResults.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * handles the events posted by the loader thread
	 * 
	 * @param context
	 */
	public void onEventMainThread(EventBusContext context) {
		try {
			// The empty-state layout is hidden on every event and shown again only when an adapter
			// update ends with no rows.
			noDataLyt.setVisibility(View.GONE);
			// This event expects an Integer product id stored under IntentConstants.PRODUCT_ID.
			if (context.getActionCode() == EVENT_BUS_SHOW_LIVE_TEST_DIALOG) {
				AppRater.testSeriesLaunched(this, (Integer)context.getParam(IntentConstants.PRODUCT_ID));
			} else if (context.getActionCode() == EVENT_AFTER_CHECK_LIVE_TEST) {
				DebugHandler.Log("Check successful");
				(new HomeDataLoadThread(EVENT_BUS_LOAD_TESTS)).start();
			}

			if(context.getActionCode() == EVENT_BUS_UPDATE_ADAPTER){

				// A fresh adapter is built over the current list on each update, so the
				// RecyclerView shows the list assigned by the most recent load.
				mAdapter = new AITSAdapter(this,rowItemAits);
				recyclerView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

				// Example: the first load returns 0 rows while FIRST_TIME_LOAD is 0, so the flag
				// becomes 1 and a sync starts with the loading views still up; the sync's
				// EVENT_AFTER_CHECK_LIVE_TEST starts a second load, and if that also returns 0
				// rows the else branch clears loading and shows the no-data layout.
				if(FIRST_TIME_LOAD == 0 && (rowItemAits == null || rowItemAits.size() == 0)) {
					FIRST_TIME_LOAD = 1;
					(new HomeDataLoadThread(EVENT_BUS_IS_LIVE_TEST)).start();
				} else {
					// Clears both the inline loading views and any dialog opened by the sync menu
					// item.
					hideLoading();
					hideProgressDialog();

					if(rowItemAits == null || rowItemAits.size() == 0)
						noDataLyt.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	// Starts the sync worker when online; when offline it dismisses the dialog opened by the sync
	// menu item and shows a no-internet message.
	public void SyncNotifications() {
		try {
			if (NetworkCommon.IsConnected(this)) {

				(new HomeDataLoadThread(EVENT_BUS_IS_LIVE_TEST)).start();
			} else {
				// no internet here
				hideProgressDialog();
				UICommon.ShowDialog(this,
						getString(R.string.internet_connection),
						getString(R.string.no_internet_connection));
			}
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	// Each call creates a new dialog and stores it in the field, so hideProgressDialog can dismiss
	// only the one stored last.
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(getString(R.string.loadText));
		progressDialog.show();
	}

	public void hideProgressDialog() {
		// The field stays null until the sync menu item is first used, so the load path can call
		// this safely before then.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.aits_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.actual_home:
				startActivity(new Intent(AITListActivity.this, HomeActivity.class));
				AnalyticsManager.sendAnalyticsEvent(AITListActivity.this,
						AnalyticsConstants.NAVIGATION_DRAWER,
						AnalyticsConstants.HOME_PAGE, "Menu");
				break;
			case R.id.ot_store:
				// The store requires login, otherwise the login dialog opens; the analytics event
				// is sent in both cases.
				if (AccountCommon.IsLoggedIn(AITListActivity.this)) {
					startActivity(new Intent(AITListActivity.this,
							StoreActivity.class)
							.putExtra("product_type", 61)
							.putExtra("exam_category", 11));

				} else {
					UICommon.showLoginDialog(AITListActivity.this, -1, "", 0,
							LoginConstants.HomeActivityTracking);
				}
				AnalyticsManager.sendAnalyticsEvent(AITListActivity.this,
						AnalyticsConstants.NAVIGATION_DRAWER,
						AnalyticsConstants.HOME_PAGE, null);
				break;
			case R.id.action_settings:
				startActivity(new Intent(AITListActivity.this, NewSettingActivity.class));
				AnalyticsManager.sendAnalyticsEvent(AITListActivity.this, AnalyticsConstants.NAVIGATION_DRAWER, AnalyticsConstants.HOME_PAGE, "Menu");
				break;
			// The dialog shown here is dismissed when a later adapter update takes the else branch
			// in onEventMainThread, or at once when offline.
			case R.id.sync_now:
				showProgressDialog();
				SyncNotifications();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	// Runs one of two jobs chosen by requestType; any other value runs neither branch and posts
	// nothing.
	public class HomeDataLoadThread extends Thread {
		int requestType;
		boolean isThreadRunning = false;

		public HomeDataLoadThread(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void run() {
			super.run();
			try {
				if (isThreadRunning)
					return;

				isThreadRunning = true;

				// The network syncs run only when online, but the cache clear and the
				// EVENT_AFTER_CHECK_LIVE_TEST post run either way.
				if (requestType == EVENT_BUS_IS_LIVE_TEST) {

					try {

						if (NetworkCommon.IsConnected(AITListActivity.this)) {

							ArrayList<Integer> interestedExamList = AccountCommon.getExamChoice(AITListActivity.this);

							SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(
									AITListActivity.this, true);

							// A null or empty exam choice skips the product-list sync and goes
							// straight to the registration sync.
							if(interestedExamList != null && interestedExamList.size() > 0) {

								for (int i = 0; i < interestedExamList.size(); i++) {
									syncNewApiCommon
											.syncProductListBG(
													64,
													interestedExamList.get(i),
													100);
								}
							}

							// sync the registered lists
							SyncNewApiCommon syncNewApiCommon1 = new SyncNewApiCommon(
									getApplicationContext());
							syncNewApiCommon1
									.syncRegistraionList(getApplicationContext(), false);

							// Each product id reported as broken has its product info fetched
							// again by id.
							ArrayList<Integer> brokenProducts = AITSCommon
									.getBrokenLiveTestSeries(AITListActivity.this);

							for (int brokenTestId : brokenProducts) {

								DebugHandler.Log("Fixing broken Live test series");
								ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
								productInfoFilterKey.setProductId(brokenTestId);
								new SendToNewApi(AITListActivity.this)
										.syncProductInfoCloudFront(
												productInfoFilterKey);
							}

							// sync results of registered tests not yet attempted
							ArrayList<Integer> liveTestIds = AITSCommon
									.getAllLiveTestSeries(AITListActivity.this);

							// Comma-terminated id lists; for example, ids 7 and 9 with only 9
							// attempted give "7,9," and "9,". In this branch every live test id is
							// appended to registeredIds, whether registered or not.
							String registeredIds = "";
							String resultAttemptedIds = "";

							for (int testId = 0; testId < liveTestIds.size(); testId++) {

								AllIndiaTestInfo aitsInfo = AllIndiaTestInfo
										.getAitsInfo(AITListActivity.this,
												liveTestIds.get(testId));
								DateTimeHelper
										.getCurrentTimeMilliSeconds();

								DateTimeHelper
										.getMilliSecondsFromDateTime(aitsInfo
												.getLastAttemptDateTime());

								StudentAITSData data = StudentAITSData
										.GetStudentAITSData(
												getApplicationContext(),
												liveTestIds.get(testId));

								// Results are synced only for tests that are registered and not
								// yet attempted.
								if (data != null) {
									if (data.isRegistered()) {
										if (!data.isTestAttempted(IxsaNoApp.getCustomAppContext())) {
											DebugHandler
													.Log("syncing live test result");

											SyncNewApiCommon userLiveTest = new SyncNewApiCommon(
													getApplicationContext());
											// sync result
											userLiveTest.syncLiveTestResults(
													aitsInfo.getAitsId());

										}
									}
								}

								// If StudentAITSData is null, the attempted check throws after the
								// id has already been appended; the catch lets the loop go on to
								// the next id.
								try {
									registeredIds = registeredIds + liveTestIds.get(testId) + ",";
									if (data.isTestAttempted(IxsaNoApp.getCustomAppContext()))
										resultAttemptedIds = resultAttemptedIds + liveTestIds.get(testId) + ",";

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}

							// The load branch writes the same two keys with its own lists, so the
							// values saved by the worker that ran last remain.
							UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.AITS_REGISTERED, registeredIds);

							UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.AITS_ATTEMPTED, resultAttemptedIds);

						}

						((IxsaNoApp) getApplicationContext()).CacheMap
								.clear();

					} catch (Exception ex) {
						DebugHandler.LogException(ex);
					}

					// Posted after the try, so a caught exception or an offline device still leads
					// to a reload.
					eventBus.post(new EventBusContext(
							EVENT_AFTER_CHECK_LIVE_TEST));
				}

				// Builds the visible list only from locally stored data for each live test id.
				if (requestType == EVENT_BUS_LOAD_TESTS) {

					// A new list is filled on this worker thread and assigned to the field only when
					// filling ends. The adapter is rebuilt from it on the main thread when
					// EVENT_BUS_UPDATE_ADAPTER arrives.
					ArrayList<AllIndiaTestInfo> loadedItems = new ArrayList<AllIndiaTestInfo>();

					try {

						ArrayList<Integer> liveTestIds = AITSCommon
								.getAllLiveTestSeries(AITListActivity.this);

						String registeredIds = "";
						String resultAttemptedIds = "";

						// load static data

						for (int testId = 0; testId < liveTestIds.size(); testId++) {

							AllIndiaTestInfo aitsInfo = AllIndiaTestInfo
									.getAitsInfo(AITListActivity.this,
											liveTestIds.get(testId));
							DateTimeHelper
									.getCurrentTimeMilliSeconds();

							DateTimeHelper
									.getMilliSecondsFromDateTime(aitsInfo
											.getLastAttemptDateTime());

							StudentAITSData data = StudentAITSData
									.GetStudentAITSData(getApplicationContext(),
											liveTestIds.get(testId));

							// Only tests whose stored data is marked registered are added, with
							// their registered, attempted, downloaded and result-downloaded flags
							// copied onto the AllIndiaTestInfo for the adapter.
							if (data != null) {
								// add if only registered
								if (data.isRegistered()) {
									DebugHandler.Log("Product "
											+ liveTestIds.get(testId)
											+ " adding to aits show list");
									aitsInfo.setIsRegistered(data
											.isRegistered());
									aitsInfo.setIsAttempted(data
											.isTestAttempted(IxsaNoApp.getCustomAppContext()));
									aitsInfo.setIsDownloaded(data
											.isTestDownloaded(IxsaNoApp.getCustomAppContext()));
									aitsInfo.setIsResultDownloaded(data
											.isTestResultDownloaded(IxsaNoApp.getCustomAppContext()));

								// Unlike the sync branch, only registered ids are appended here;
								// for example, ids 7 (registered) and 8 (not) give "7,".
								try {
									registeredIds = registeredIds + liveTestIds.get(testId) + ",";
									if (data.isTestAttempted(IxsaNoApp.getCustomAppContext()))
										resultAttemptedIds = resultAttemptedIds + liveTestIds.get(testId) + ",";

								} catch (Exception ex) {
									ex.printStackTrace();
								}

									// add to list
									loadedItems.add(aitsInfo);
								}
							}
						}

						UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.AITS_REGISTERED, registeredIds);

						UserDataWrapper.getInstance().saveProductCount(AnalyticsConstants.AITS_ATTEMPTED, resultAttemptedIds);

					} catch (Exception ex) {
						DebugHandler.LogException(ex);
					}

					// Assigned even when the loop threw partway, so the screen shows the rows
					// collected before the failure.
					rowItemAits = loadedItems;
					eventBus.post(new EventBusContext(EVENT_BUS_UPDATE_ADAPTER));
				}

			} catch (Exception ex) {
				DebugHandler.LogException(ex);
			} finally {
				// Cleared in finally so that an exception does not leave this instance marked as
				// running.
				isThreadRunning = false;
			}
		}
	}
}
