/*
 * Shows the mock tests of one test series as a list, with three pie charts for total tests, share
 * completed and answer accuracy. onResume, onRestart, the sync menu item and the empty-list dialog
 * each start a LoadTestListThread. That thread resolves the test type and product ids, may sync
 * from the network, and rebuilds rowItems and the result counters. It then posts an
 * EventBusContext on the activity's own EventBus, which onEventMainThread turns into UI updates.
 * The loader writes its fields on a background thread, and the main thread reads them only after
 * the final event; loadLock keeps two loaders from running at once.
 */
package com.ixsano.modules.mocktests;

import com.ixsano.presenter.LanguageManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.modules.mocktests.model.MockTestSeriesInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.ChartValueFormatter;
import com.ixsano.view.adapters.FreeTestListViewAdapter;
import com.ixsano.view.rowitems.TestRowItem;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;

public class MockTestLaunchListActivity extends CommonBaseActivity implements
		OnChartValueSelectedListener {

	/**
	 * Counters filled by the loader only when loadType is 1 and reset at the start of every run;
	 * accuracy is a whole-number percentage from 0 to 100.
	 */
	int attempted_questions;
	int accuracy;
	int correct_questions;
	int completedCount;
	/**
	 * Set by each loader run; when it or its name is null, the toolbar falls back to a fixed
	 * title.
	 */
	MockTestSeriesInfo mtsInfo = null;
	/**
	 * Source extras used only by recordAnalyticsEvent; a sourceId of 0 means no event is sent.
	 */
	private int sourceId;
	private int sourceNotifType;
	private int sourceNotifId;
	TextView header_tv = null;

	/**
	 * -1 when the intent has no test type; the loader may then derive it from productId.
	 */
	int test_type_id;
	int mockTestId;
	RecyclerView listView;
	/**
	 * Replaced as a whole by the loader thread and read on the main thread by displayList, setData
	 * and the chart centre texts.
	 */
	ArrayList<TestRowItem> rowItems;
	TestSummaryRowItem item;
	TextView loading_text;
	ProgressBar progressBar;
	TextView no_results;
	EventBus eventBus;
	ProgressDialog progressDialog;
	FreeTestListViewAdapter freeTestListViewAdapter = null;
	/**
	 * Every LoadTestListThread.run holds this lock, so overlapping loads run one after another and
	 * cannot mix their counter resets and sums.
	 */
	private final Object loadLock = new Object();

	/**
	 * Makes the empty-list sync dialog appear at most once for each activity instance, however
	 * many empty loads follow.
	 */
	boolean isDialogShowing = true;

	PieChart mChart1;
	PieChart mChart2;
	PieChart mChart3;

	/**
	 * Slice labels reused in turn: setData asks for three, which gives A, B, A.
	 */
	protected String[] mParties = new String[]{"Party A", "Party B"};
	/**
	 * When true, Back goes to the home screen instead of only closing this screen.
	 */
	boolean IsFromNotificationDownload = false;

	/**
	 * -1 means unknown; the loader tries to derive it from test_type_id.
	 */
	int productId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All setup below is in one try block, so an exception such as missing extras is only
		// logged and the fields after the failing line stay unset.
		super.onCreate(savedInstanceState);

		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.test_list);
			Bundle extras = getIntent().getExtras();

			listView = (RecyclerView) findViewById(R.id.list);
			listView.setHasFixedSize(true);
			RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
			listView.setLayoutManager(mLayoutManager);

			rowItems = new ArrayList<TestRowItem>();
			progressBar = (ProgressBar) findViewById(R.id.progress_test_list);
			loading_text = (TextView) findViewById(R.id.text_loading_test_list);
			no_results = (TextView) findViewById(R.id.no_results_found_test_list);

			// The ids fall back to -1 when an extra is absent, which the loader treats as not yet
			// known.
			test_type_id = extras.getInt(IntentConstants.TEST_TYPE_ID, -1);
			mockTestId = extras.getInt(IntentConstants.DOWNLOAD_MOCK_TEST_ID, -1);

			productId = extras.getInt(IntentConstants.PRODUCT_ID, -1);

			// 0 is the default and means the screen was not opened from a notification source.
			sourceId = extras.getInt("source_id", 0);
			sourceNotifType = extras.getInt("source_notif_type");
			sourceNotifId = extras.getInt("notificationId");

			IsFromNotificationDownload = extras.getBoolean(IntentConstants.OpenFromNotificationDownload, false);

			mChart1 = (PieChart) findViewById(R.id.chart1);

			mChart2 = (PieChart) findViewById(R.id.chart2);

			mChart3 = (PieChart) findViewById(R.id.chart3);

			// Charts stay hidden until a load with loadType 1 has finished and filled the
			// counters.
			mChart1.setVisibility(View.INVISIBLE);
			mChart2.setVisibility(View.INVISIBLE);
			mChart3.setVisibility(View.INVISIBLE);

			DebugHandler.Log("Tracking..ID = " + test_type_id);

			DebugHandler.Log("Mock test series product id is " + productId);

			completedCount = 0;
			correct_questions = 0;
			attempted_questions = 0;
			accuracy = 0;

			// A private bus rather than the default one, so only posts made on this instance (by
			// the loader and the adapter it is passed to) reach this activity.
			eventBus = new EventBus();
			// Registration lets greenrobot EventBus deliver each posted EventBusContext to
			// onEventMainThread on the main thread.
			eventBus.register(MockTestLaunchListActivity.this);

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Removes any notification posted under this test type's id, and also the one with id
			// 0.
			notificationManager.cancel(test_type_id);
			notificationManager.cancel(0);

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

		AnalyticsManager.AddTrackEvent(this, AnalyticsManager.MockTestLaunchListScreen);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// List and empty-state views are hidden until the loader's final event decides which
			// one to show.
			no_results.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			DebugHandler.Log("qazwsxedcte onResume Method.");
			// loadType 1 is the only load that also sums results and draws the charts.
			LoadTestListThread t = new LoadTestListThread(1);
			t.start();
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}


	}

	@Override
	public void onRestart() {
		super.onRestart();
		try {
			no_results.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			DebugHandler.Log("qazwsxedcte onRestart Method.");
			// Default loadType 0 reloads the list without charts; onResume follows onRestart, so a
			// second, chart-drawing load runs after this one under loadLock.
			LoadTestListThread t = new LoadTestListThread();
			t.start();
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mock_test_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnvalue = true;
		switch (item.getItemId()) {
			case R.id.sync_test:
				// A sync-only load: it refreshes from the network but leaves loadType 0, so the
				// charts are not redrawn.
				LoadTestListThread t = new LoadTestListThread(true);
				t.start();
				break;

			case R.id.test_review:
				// This local id shadows the productId field and is worked out again from the test
				// type and the current language medium.
				int productId = MockTestCommon.getProductIDFromTestTypeId(IxsaNoApp.getCustomAppContext(), test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
				NavigationCommon.OpenReviewCenter(MockTestLaunchListActivity.this, AccountCommon.GetCustomerId(MockTestLaunchListActivity.this),
						productId, 61, false);

				AnalyticsManager.sendAnalyticsEvent(MockTestLaunchListActivity.this, AnalyticsConstants.MOCK_TEST,
						AnalyticsConstants.FEEDBACK, null);
				break;

			default:
				returnvalue = super.onOptionsItemSelected(item);

				break;
		}
		return returnvalue;
	}

	// Loads the test list in the background, optionally syncing first, and posts the result on the event bus.
	class LoadTestListThread extends Thread {
		/**
		 * 0 unless set by the int constructor; only 1 adds the results summary.
		 */
		int loadType;
		/**
		 * When true, run pulls product info, test metadata and results from the network before
		 * reading the local list.
		 */
		boolean sync = false;

		public LoadTestListThread() {
		}

		public LoadTestListThread(int loadType) {
			this.loadType = loadType;
		}

		public LoadTestListThread(boolean sync) {
			this.sync = sync;
		}

		@Override
		public void run() {
			// Thread.run without a Runnable does nothing, so the work starts in the locked block
			// below.
			super.run();
			synchronized (loadLock) {
			// Reset inside the lock so every run adds up from zero, even if another load had just
			// finished.
			completedCount = 0;
			correct_questions = 0;
			attempted_questions = 0;
			accuracy = 0;
			try {

				// Only a product was given, so the test type is looked up from it.
				if (test_type_id == -1 && productId != -1) {
					test_type_id = MockTestCommon.GetTestTypeIdFromProductId(MockTestLaunchListActivity.this, productId);
				}

				DebugHandler.Log("Loading test list. Test Type id is " + test_type_id);

				// Reverse case: the product is derived from the test type and the language medium.
				if (productId == -1) {
					productId = MockTestCommon.getProductIDFromTestTypeId(getBaseContext(), test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
				}

				if (productId != -1) {
					// Product info is fetched only when it is missing locally and the device is
					// online.
					if (!ProductCommon.isProductExist(getBaseContext(), productId) && NetworkCommon.IsConnected(getBaseContext())) {
						DebugHandler.Log("syncing product list.");
						ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
						productInfoFilterKey.setProductId(productId);
						SendToNewApi sendToNewApi = new SendToNewApi(getBaseContext());
						sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
					}
					// A test type of 0 is resolved again from the product, through a different
					// lookup than the -1 case above.
					if (test_type_id == 0) {
						test_type_id = MockTestCommon.getTestTypeIDFromProductId(getBaseContext(), productId);
					}

					// If the test type is still not positive, product info is fetched once more
					// while online.
					if (test_type_id <= 0 && NetworkCommon.IsConnected(getBaseContext())) {
						ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
						productInfoFilterKey.setProductId(productId);
						SendToNewApi sendToNewApi = new SendToNewApi(getBaseContext());
						sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);
					}
				}

				// In a sync run, product info is fetched first, then a pre/sync event makes the
				// main thread show a progress dialog, then test metadata and results are synced.
				if (sync) {
					DebugHandler.Log("syinng mock test product " + productId);
					ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
					productInfoFilterKey.setProductId(productId);
					SendToNewApi sendToNewApi = new SendToNewApi(getBaseContext());
					sendToNewApi.syncProductInfoCloudFront(productInfoFilterKey);

					DebugHandler.Log("Loading test meta data for test type id" + test_type_id);
					eventBus.post(new EventBusContext(true, true));
					SyncApiCommon common = new SyncApiCommon(MockTestLaunchListActivity.this, false);
					common.SyncMockTestMetaData(DatabaseCommon.GetSyncManagementDatabase(MockTestLaunchListActivity.this)
							.GetLastSuccessfulSyncInfoForCategory(5), test_type_id);
					common.SyncTestResults();
				}

				// The series info and list are read from the local databases, whether or not a
				// sync ran.
				mtsInfo = MockTestSeriesInfo.getMockTestSeriesInfo(MockTestLaunchListActivity.this, test_type_id);

				SQLiteDatabase database = DatabaseCommon.GetQBDatabase(MockTestLaunchListActivity.this);
				rowItems = MockTestCommon.GetTestList(MockTestLaunchListActivity.this, database, test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

				// An empty local list while online triggers one metadata and results sync and one
				// more read; if it is still empty, the main thread shows the empty state.
				if (rowItems.size() == 0 && NetworkCommon.IsConnected(getBaseContext())) {
					SyncApiCommon common = new SyncApiCommon(MockTestLaunchListActivity.this, false);
					common.SyncMockTestMetaData(DatabaseCommon.GetSyncManagementDatabase(MockTestLaunchListActivity.this)
							.GetLastSuccessfulSyncInfoForCategory(5), test_type_id);
					common.SyncTestResults();
					rowItems = MockTestCommon.GetTestList(MockTestLaunchListActivity.this, database, test_type_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
				}

				// Each row gets its download status, update flag and the resolved product and test
				// type ids before the adapter sees it.
				for (int i = 0; i < rowItems.size(); i++) {
					int download_status = MockTestSyncCommon.MockTestDownloadStatus(MockTestLaunchListActivity.this, rowItems.get(i).getTestId(), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
					rowItems.get(i).downloadStatus = download_status;
					boolean is_update_available = MockTestSyncCommon.IsUpdateAvailable(MockTestLaunchListActivity.this, rowItems.get(i).getTestId());
					rowItems.get(i).isUpdateAvailable = is_update_available;
					rowItems.get(i).setProductId(productId);
					rowItems.get(i).setTestTypeId(test_type_id);
				}
				DebugHandler.Log("qazwsxedcte before loadOnActivity.");

				if (loadType == 1) {
					DebugHandler.Log("qazwsxedcte loadActivity=1.");
					for (int i = 0; i < rowItems.size(); i++) {
						DebugHandler.Log("qazwsxedctd i=" + i);

						// Only tests that are fully downloaded and have finished equal to 1 add to
						// the completed count and the question totals.
						if (rowItems.get(i).downloadStatus == SyncApiConstants.DownloadComplete && rowItems.get(i).getFinished() == 1) {
							MockTestRunData runMocktestData = MockTestRunData.GetMockTestRunDataFromCache(
									MockTestLaunchListActivity.this, rowItems.get(i).getTestId(), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

							com.ixsano.model.data.mocktests.TestSummaryInfo testDetail =
									runMocktestData.getTestResultData(false, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())).prepareTestSummary();
							item = testDetail.getTestSummaryRowItem();

							correct_questions += item.getCorrectQuestions();
							attempted_questions += item.getAttemptedQuestions();

							completedCount++;
						}
					}

					// Integer division, for example 37 correct of 50 attempted gives 3700 / 50 =
					// 74; with nothing attempted, accuracy stays 0 and no division happens.
					if (attempted_questions > 0)
						accuracy = (correct_questions * 100) / attempted_questions;

					// The notification analytics event is sent only on loadType 1 loads.
					recordAnalyticsEvent();
				}


			} catch (Exception e) {
				// A failure anywhere above is only logged; the final event below is still posted,
				// so the screen leaves its loading state.
				DebugHandler.LogException(e);
			}


			// isPre false sends onEventMainThread into its final branch, and loadType tells it
			// whether to draw the charts.
			eventBus.post(new EventBusContext(false, false, loadType));
			}

		}
	}

	/**
	 * Chart selection callbacks do nothing; setPieChart turns off touch on every chart.
	 */
	@Override
	public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Records a push-notification summary event only when a non-zero source id came with the
	 * intent, sending the notification type and id plus the customer id and token.
	 */
	private void recordAnalyticsEvent() {
		try {
			if (sourceId != 0) {
				AnalyticsEventsData eventsData = new AnalyticsEventsData();
				eventsData.setCustomEvents(true);
				Map<String, Object> customEvent = new HashMap<String, Object>();
				customEvent.put("priority", String.valueOf(3));
				customEvent.put("action", "PushNotification");
				customEvent.put("topic", "summary");
				customEvent.put("niT", String.valueOf(sourceNotifType));
				customEvent.put("oP", "true");
				customEvent.put("notificationId", String.valueOf(sourceNotifId));
				customEvent.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
				customEvent.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
				eventsData.setValuesCustomEventMap(customEvent);
				AnalyticsEventsCommon.processOnRecordedData(eventsData);
			}
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(final EventBusContext context) {
		DebugHandler.Log("onEventMainThread.");
		try {
			// Clears the spinner and empty text once rows exist, even for download or progress
			// events.
			if (rowItems != null && rowItems.size() > 0) {
				progressBar.setVisibility(View.GONE);
				no_results.setVisibility(View.GONE);
			}

			// Centre texts show total tests, completed tests and accuracy, for example 8, 3 and
			// 74%.
			if (context.loadOnActivity == 1) {
				mChart1.setVisibility(View.VISIBLE);
				mChart2.setVisibility(View.VISIBLE);
				mChart3.setVisibility(View.VISIBLE);

				setPieChart(mChart1, 1);
				setPieChart(mChart2, 2);
				setPieChart(mChart3, 3);

				mChart1.setCenterText(Integer.toString(rowItems.size()));
				mChart2.setCenterText(Integer.toString(completedCount));
				mChart3.setCenterText(Integer.toString(accuracy)+"%");
			}

			// Runs for every event, so the toolbar title tracks the latest mtsInfo the loader
			// produced.
			if(mtsInfo != null && mtsInfo.getTestTypeName()!=null)
				setToolBarTitle(mtsInfo.getTestTypeName());
			else
				setToolBarTitle("IxsaNo Test");


			if (context.pdi != null) {

				context.pdi.holder.cancel.setVisibility(View.GONE);
				context.pdi.holder.progressBar.setVisibility(View.GONE);
				context.pdi.holder.test_download_status.setVisibility(View.GONE);
				DebugHandler.Log("loadObject.pdi.tri.finished:" + context.pdi.tri.finished);
				DebugHandler.Log("LoadObject.downloadStatus:" + context.downloadStatus);
				// After a successful download the row shows See result when finished is 1,
				// Continue with a paused title when it is 2, and Attempt for any other value.
				if (context.downloadStatus) {
					if(context.pdi.tri.finished == 1) {
						context.pdi.holder.status_result.setVisibility(View.VISIBLE);
						context.pdi.holder.status_result.setText("  " + getString(R.string.see_result) + "  ");
						context.pdi.holder.status_result.setTextColor(getResources().getColor(R.color.black));
					}
					else if(context.pdi.tri.finished == 2) {
						context.pdi.holder.status_continue.setVisibility(View.VISIBLE);
						context.pdi.holder.status_continue.setText("  " + getString(R.string.continue_text) + "  ");
						context.pdi.holder.status_continue.setTextColor(getResources().getColor(R.color.bannerblue_duplicate));
						context.pdi.holder.title2.setText(getString(R.string.test_paused));
					}
					else {
						context.pdi.holder.status_attempt.setVisibility(View.VISIBLE);
						context.pdi.holder.status_attempt.setText("  " + getString(R.string.attempt) + "  ");
						context.pdi.holder.status_attempt.setTextColor(getResources().getColor(R.color.green));
					}

					// Marks the matching rows in the adapter's own list as downloaded, so later
					// rebinding keeps the new state.
					if (freeTestListViewAdapter != null) {
						for (int i = 0; i < freeTestListViewAdapter.rowitem.size(); i++) {
							if (freeTestListViewAdapter.rowitem.get(i).getTestId() == context.pdi.mockTestId) {
								freeTestListViewAdapter.rowitem.get(i).downloadStatus = SyncApiConstants.DownloadComplete;
							}
						}
					}
				} else {
					// A failed download puts a Retry label on the download button.
					context.pdi.holder.status_download.setText("  " + getString(R.string.retry) + "  ");
					context.pdi.holder.status_download.setVisibility(View.VISIBLE);

				}
			} else if (context.isPre) {
				// A sync pre-event shows a blocking progress dialog when online, otherwise a
				// no-internet dialog; a plain pre-event shows the inline spinner.
				if (context.isSync) {
					if (NetworkCommon.IsConnected(MockTestLaunchListActivity.this)) {

						progressDialog = new ProgressDialog(MockTestLaunchListActivity.this);
						progressDialog.setMessage(getString(R.string.syncing));
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);

					} else {
						UICommon.ShowDialog(MockTestLaunchListActivity.this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
					}

				} else {
					progressBar.setVisibility(View.VISIBLE);
					loading_text.setVisibility(View.VISIBLE);
				}


			} else {
				// progressDialog is null unless a sync was shown, so the null check is needed; it
				// closes the dialog left by an earlier sync.
				if (progressDialog != null)
					progressDialog.dismiss();

				progressBar.setVisibility(View.GONE);
				loading_text.setVisibility(View.GONE);


				// An empty or null list shows the no-results text, and the first time also a
				// dialog whose Sync now button starts a sync load only when online.
				if (rowItems == null || rowItems.size() == 0) {
					if (isDialogShowing) {
						isDialogShowing = false;
						AlertDialog.Builder builder = new AlertDialog.Builder(MockTestLaunchListActivity.this);
						AlertDialog alert11 = builder.create();
						alert11.setTitle(getString(R.string.caution));
						alert11.setMessage(getString(R.string.no_test_sync_first_connect_net));
						alert11.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sync_now), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (NetworkCommon.IsConnected(MockTestLaunchListActivity.this)) {
									LoadTestListThread t = new LoadTestListThread(true);
									t.start();
								} else
									UICommon.ShowDialog(MockTestLaunchListActivity.this, getString(R.string.warning), getString(R.string.no_internet_connection));
							}
						});
						alert11.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						alert11.show();
					}

					no_results.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
					// A fresh adapter is built on every completed load, replacing the earlier one.
					displayList();

				}
			}
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Wraps the current rowItems in a new adapter that also gets the test type, the event bus and
	 * mockTestId; the pdi branch of onEventMainThread later searches this adapter's row list.
	 */
	public void displayList() throws IOException {
		freeTestListViewAdapter = new FreeTestListViewAdapter(
				this, rowItems, test_type_id, eventBus, mockTestId
		);

		listView.setAdapter(freeTestListViewAdapter);
	}

	/**
	 * Applies the shared ring styling (70% hole, touch off, legend off) and fills data through
	 * setData; the centre text set here is overwritten by the caller. Only
	 * Resources.NotFoundException is caught here; other exceptions reach the catch in
	 * onEventMainThread.
	 */
	private void setPieChart(final PieChart mChart, final int chartType) {
		try {


			DebugHandler.Log("qazwsxedc Inside setPieChart");
			mChart.setDrawSliceText(false);
			mChart.setDescription("");

			mChart.setDragDecelerationFrictionCoef(0.95f);

			mChart.setDrawHoleEnabled(true);
			mChart.setHoleColorTransparent(true);

			mChart.setTransparentCircleColor(Color.WHITE);

			mChart.setHoleRadius(70f);
			mChart.setTransparentCircleRadius(70f);

			mChart.setDrawCenterText(true);

			mChart.setCenterTextColor(getResources().getColor(R.color.white));

			mChart.setRotationAngle(0);
			mChart.setRotationEnabled(true);
			mChart.setTouchEnabled(false);

			mChart.setCenterText(Integer.toString(completedCount));


			// count 3 gives three x labels for the slices.
			setData(3, (float) (100), mChart, chartType);

			// Animates the slices along the Y axis over 1500 ms with ease-in-out.
			mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

			Legend l = mChart.getLegend();
			l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
			l.setXEntrySpace(7f);
			l.setYEntrySpace(0f);
			l.setYOffset(0f);
			l.setEnabled(false);
		} catch (Resources.NotFoundException e) {
			DebugHandler.LogException(e);
		}

	}

	/**
	 * Builds one chart's slices as percentages: type 1 is a single 100 slice, drawing a full ring;
	 * type 2 is completed against the rest; type 3 is accuracy against the rest.
	 */
	private void setData(int count, float range, PieChart mChart, int chartType) {
		try {


			ArrayList<Entry> yVals1 = new ArrayList<Entry>();

			int total = rowItems.size();

			if (chartType == 1) {
				yVals1.add(new Entry((float) 100, 0));
			} else if (chartType == 2) {
				// Raising total to 1 avoids dividing by zero on an empty list; completedCount is 0
				// then, so the slices are 0 and 100.
				if (total < 1)
					total = 1;

				int temp = completedCount;
				// For example 3 completed of 8 tests gives 300 / 8 = 37, leaving 63 for the second
				// slice.
				temp = temp * 100 / total;
				yVals1.add(new Entry((float) temp, 0));
				temp = 100 - temp;
				yVals1.add(new Entry((float) temp, 0));
			} else if (chartType == 3) {
				yVals1.add(new Entry((float) accuracy, 0));
				int r = 100 - accuracy;
				yVals1.add(new Entry((float) r, 0));
			}


			ArrayList<String> xVals = new ArrayList<String>();

			for (int i = 0; i < count; i++) {
				xVals.add(mParties[i % mParties.length]);
			}

			PieDataSet dataSet = new PieDataSet(yVals1, "");
			dataSet.setHighlightEnabled(false);
			dataSet.setSliceSpace(3f);
			dataSet.setDrawValues(false);
			dataSet.setSelectionShift(5f);
			dataSet.setValueTextColor(getResources().getColor(R.color.transparent));
			dataSet.setValueFormatter(new ChartValueFormatter());

			// The first colour fills the value slice and the shared second colour fills the
			// remainder; type 1 has only one entry, so only its first colour shows.
			ArrayList<Integer> colors = new ArrayList<Integer>();

			if (chartType == 1) {
				colors.add(getResources().getColor(R.color.followed_button));
				colors.add(getResources().getColor(R.color.not_answered_color));
			} else if (chartType == 2) {
				colors.add(getResources().getColor(R.color.asked_button));
				colors.add(getResources().getColor(R.color.not_answered_color));
			} else if (chartType == 3) {
				colors.add(getResources().getColor(R.color.review_btn_color));
				colors.add(getResources().getColor(R.color.not_answered_color));
			}

			dataSet.setColors(colors);

			PieData data = new PieData(xVals, dataSet);
			data.setValueTextSize(11f);
			data.setValueTextColor(Color.BLACK);
			mChart.setData(data);

			// undo all highlights
			mChart.highlightValues(null);

			// Forces a redraw with the new data and with no slice highlighted.
			mChart.invalidate();
		} catch (Resources.NotFoundException e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Runs on every event, so the toolbar is made the action bar each time, with the Up arrow on
	 * and the Roboto span over the whole title when it is not empty.
	 */
	@Override
	public void setToolBarTitle(String title) {
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			SpannableString s = new SpannableString(title);
			if (title.length() > 0)
				s.setSpan(OTResourceManager.getRobotoRegularFont(this), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			getSupportActionBar().setTitle(s);

            // The toolbar's navigation arrow takes the same path as the hardware Back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	@Override
	public void onBackPressed() {
		// Opened from a download notification: starts the home screen with CLEAR_TOP and finishes;
		// super.onBackPressed still runs afterwards in both cases.
		if (IsFromNotificationDownload) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		super.onBackPressed();
	}
}
