/*
 * Shows a countdown to a registered live test, lets the student change the time slot, download the
 * test and then launch it. In onCreate, DataLoadThread loads the test, student and product records
 * and marks each slot as expired or selected. It then posts an EventBusContext on a private
 * EventBus, and onEventMainThread fills the header and calls displayTask. displayTask picks a
 * state from the test stage, the download status and the slot status, sets timerButtonType and
 * restarts the CounterClass countdown. handleTimerButton acts on that type by starting or
 * reattaching a download, or by opening TestLaunchActivity. The timer is cancelled in onStop and
 * rebuilt by displayTask on every resume after the first.
 */
package com.ixsano.modules.aits;

import com.ixsano.presenter.LanguageManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.AllIndiaTestStages;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.livetestseries.SyncRegistrationData;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.fragment.AitsExamDetailsFragment;
import com.ixsano.view.rowitems.TestRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AITSTimeSlotTimerActivity extends AppCompatActivity
{
	/**
	 * Countdown tick length in milliseconds; every CounterClass created here ticks once a second.
	 */
	private final long interval = 1 * 1000;
    CounterClass timer;
	TextView minuteCount;
	TextView hourCount;
	TextView dayCount;
	TextView minutes;
	TextView hours;
	TextView days;
	TextView DisabledStartNow;
	TextView rescheduleText;
	TextView registrationMessage;
	TextView testDate;
	TextView testDateText;
	TextView test_slot;
	TextView cancel;
	TextView startNow;
	EventBus eventBus;
	RelativeLayout progress_layout_tests;
	/**
	 * Not read anywhere in the code shown.
	 */
	private int ResultDownloadThreadCode = 3;
	int productId = -1;
	/**
	 * Index in tempTimeSlots of the slot the student is picking in the reschedule dialog; it
	 * becomes the saved slot only when OK accepts it.
	 */
	int slotId = 1;
	/**
	 * Value 1 makes displayTask show the registered-successfully message before the test starts.
	 */
	int fromRegistrationPage = 0;
	/**
	 * Index in tempTimeSlots of the slot saved before the dialog opened; OK clears its isSelected
	 * flag.
	 */
	int selectedSlotId = 1;
	/**
	 * Passed through unchanged to TestLaunchActivity under the FINISHED extra.
	 */
	int test_finish_status = -1;
	TextView test_download_status;
	AllIndiaTestInfo aitsInfo = null;
	StudentAITSData studentAITSData = null;
	private TextView test_series_exam_name;
	TextView exam_details,aits_publisher;
	long totalTimeUsed = 0;
	List<OtLiveTestSeriesTimeSlots> tempTimeSlots;
	ProgressDialog progressDialog = null;
	ProgressBar progressBar = null;
	/**
	 * Stops onResume from calling displayTask on the first resume, because the data-load event in
	 * onCreate has already done so.
	 */
	boolean isFirstCheck = true;
	boolean isFirstDownloadCheck = true;
	AitsExamDetailsFragment aitsExamDetailsFragment = null;
	ProductInfo pi;
	String testSeriesTimerMessage = "";
	ImageView publisher_image;
	FragmentManager fragmentManager;

	/**
	 * Decides what the action button does: download the test or launch it. It is set by
	 * displayTask, the timer callbacks and nothing else.
	 */
	TimerButtonType timerButtonType = null;
	/**
	 * Only TEST_START exists, so this is either null or TEST_START; CounterClass checks it before
	 * its start-time handling.
	 */
	TimerTargetType timerTargetType = null;
	public static final String FROM_TIMER_ACTIVITY = "from_timer_activity";


    /**
     * Filled from the extras of a launching notification and sent only by recordCustomEvents, and
     * only when sourceId is non-zero.
     */
    private int sourceNotifId;
    private int sourceNotifType;
    private int sourceId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aits_timer_layout);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        minuteCount = (TextView) findViewById(R.id.minutes);
		hourCount = (TextView) findViewById(R.id.hours);
		dayCount = (TextView) findViewById(R.id.days);
		minutes = (TextView)findViewById(R.id.minutes_text);
		hours = (TextView)findViewById(R.id.hours_text);
		days = (TextView)findViewById(R.id.days_text);
		rescheduleText = (TextView) findViewById(R.id.reschedule_aits);
		progress_layout_tests = (RelativeLayout) findViewById(R.id.progress_layout_tests);
		cancel = (TextView) findViewById(R.id.cancel_test);
		test_series_exam_name = (TextView) findViewById(R.id.test_series_exam_name);
		exam_details = (TextView)findViewById(R.id.exam_details);
		aits_publisher = (TextView) findViewById(R.id.aits_publisher);
		publisher_image = (ImageView) findViewById(R.id.publisher_image);



        setSupportActionBar(toolbar);

		fragmentManager = getSupportFragmentManager();

		getSupportActionBar().setTitle(getString(R.string.start_exam));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		registrationMessage = (TextView) findViewById(R.id.test_series_timer_message);

		testDate = (TextView) findViewById(R.id.test_date);
		testDateText = (TextView)findViewById(R.id.test_date_text);
		test_slot = (TextView)findViewById(R.id.test_slot);

		try
		{
			// Two stacked buttons: startNow is clickable, and DisabledStartNow is a look-alike
			// label shown in its place; updateActionButton keeps at most one of them visible.
			startNow = (TextView)findViewById(R.id.start_now_enabled);
			DisabledStartNow = (TextView)findViewById(R.id.start_now_disabled);
			test_download_status = (TextView) findViewById(R.id.test_download_status);
			progressBar = (ProgressBar) findViewById(R.id.pB_tests);

			Intent intent = getIntent();
			productId = intent.getIntExtra(IntentConstants.PRODUCT_ID,-1);
			fromRegistrationPage = intent.getIntExtra(IntentConstants.NEED_REGISTRATION,0);
			test_finish_status = intent.getIntExtra(IntentConstants.FINISHED,-1);
            sourceId = intent.getIntExtra("source_id", 0);
            sourceNotifType = intent.getIntExtra("source_notif_type", 0);
            sourceNotifId = intent.getIntExtra("notificationId", 0);

			startNow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					handleTimerButton();
				}
			});

			// A private bus, not the default one; it is handed to download threads, so their
			// progress and error events reach onEventMainThread on this screen only.
			eventBus = new EventBus();
			eventBus.register(this);

			// Stays up until onEventMainThread dismisses it after the data load.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.show();

			// run() is called directly rather than start(), so the loading runs on the calling UI
			// thread before onCreate goes on.
			DataLoadThread dataLoadThread = new DataLoadThread();
			dataLoadThread.run();

			rescheduleText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showRadioButtonDialog();
				}
			});

			// Opens the exam details fragment over the whole content view and adds it to the back
			// stack; deleteDialogFragment reverses this.
			exam_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aitsExamDetailsFragment = new AitsExamDetailsFragment();
					Bundle b = new Bundle();
					// aitsInfo is filled by the data load earlier in onCreate; if that load failed
					// it is still null here and the click throws.
					b.putString("product_type", aitsInfo.getProductDescription().toString());
					b.putInt(IntentConstants.FragmentId, 3);
					aitsExamDetailsFragment.setArguments(b);
					if (fragmentManager != null) {
						fragmentManager.beginTransaction().replace(android.R.id.content, aitsExamDetailsFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
					}
				}
			});
			// Dismisses notifications 30 and 31 once this screen is open.
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(30);
            mNotificationManager.cancel(31);

            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.REGISTRATION_TIMER_PAGE);
		}
		catch (Exception ex)
		{
			DebugHandler.LogException(ex);
		}

	}

	/**
	 * Removes the exam details fragment if one was created, then pops the back stack entry that
	 * the open transaction added; errors are only logged.
	 */
	public void deleteDialogFragment() {
		try {
			if (aitsExamDetailsFragment != null) {
				if (fragmentManager != null) {
					fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(aitsExamDetailsFragment).commit();
				}
			}
			getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}


    /**
     * Sends one push-notification analytics record with the notification type and id, the customer
     * id and the user token. It does nothing when the activity was not opened with a non-zero
     * source_id.
     */
    private void recordCustomEvents(){
        try{
            if(sourceId != 0) {
                AnalyticsEventsData customEventsData = new AnalyticsEventsData();
                customEventsData.setCustomEvents(true);

                Map<String,Object> valueMap = new HashMap<String, Object>();

                valueMap.put("topic", "summary");
                valueMap.put("action", "PushNotification");
                valueMap.put("priority", String.valueOf(3));
                valueMap.put("niT", String.valueOf(sourceNotifType));
                valueMap.put("notificationId", String.valueOf(sourceNotifId));
                valueMap.put("oP", "true");
                valueMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                valueMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

                customEventsData.setValuesCustomEventMap(valueMap);

                AnalyticsEventsCommon.processOnRecordedData(customEventsData);
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

	/**
	 * Builds the reschedule dialog with one row per time slot. Row and radio taps go through
	 * OnSubjectSelected, which only moves the tick, and nothing is saved until OK passes its
	 * checks.
	 */
	private void showRadioButtonDialog()
	{
		try
		{
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.aits_layout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);

			// Treats tsOrder as a 1-based position in tempTimeSlots; tsOrder 3 gives index 2.
			// Starting slotId here means OK does nothing until a different slot is tapped.
			slotId = studentAITSData.getSelectedTimeSlot().tsOrder - 1;

			// Kept in a field because OnSubjectSelected walks this container's children by index
			// to tick one radio button.
			listview1 = (LinearLayout) dialog.findViewById(R.id.ListLikersList);
			LayoutInflater inflater = LayoutInflater.from(this);

			for (final OtLiveTestSeriesTimeSlots slot : tempTimeSlots)
			{
				View listItem = inflater.inflate(R.layout.aits_time_slot_adapter, null);
				TextView aits_timeslot = (TextView) listItem.findViewById(R.id.sub_name_id);
				aits_timeslot.setText(Html.fromHtml(slot.tsStart));
				final RelativeLayout rl = (RelativeLayout) listItem.findViewById(R.id.select_sub_id);
				final RadioButton rb = (RadioButton) listItem.findViewById(R.id.select_unselect_sub_radiobutton);
				if(slot.isSelected)
				{
					DebugHandler.Log("AITS slot adapter: selected time slot:"+slot.tsStart);
					rb.setChecked(true);
					selectedSlotId = studentAITSData.getSelectedTimeSlot().tsOrder - 1;

				}
				// Expired slots lose their radio button but keep their click listeners;
				// OnSubjectSelected and the OK check both refuse them.
				if(slot.isExpired)
				{
					listItem.setBackgroundResource(R.drawable.home_bg_border_bottom);
					rb.setVisibility(View.GONE);
					DebugHandler.Log("AITS slot adapter: expired time slots:"+slot.tsStart);
					rb.setClickable(false);
				}
				rb.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						OnSubjectSelected(slot);
					}
				});
				rl.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						OnSubjectSelected(slot);
					}
				});
				listview1.addView(listItem);
			}
			dialog.show();
			TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
			TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
			cancel_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			ok_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DebugHandler.Log("catId ok::" + slotId);
					// Acts only when the tapped slot differs from the saved one and has not
					// expired; otherwise the dialog stays open.
					if(selectedSlotId != slotId && !tempTimeSlots.get(slotId).isExpired)
					{
						tempTimeSlots.get(selectedSlotId).isSelected = false;
						tempTimeSlots.get(slotId).isSelected = true;
						test_slot.setText(tempTimeSlots.get(slotId).tsStart);
						studentAITSData.setSelectedTimeSlot(tempTimeSlots.get(slotId));

                        // Rereads the stored registration, swaps in the new slot's tsId and writes
                        // it back through InsertAISRegistration, so the new choice is saved
                        // locally as well as in memory.
                        int tsId = AITSCommon.getLiveTestSeriesIdByProductId(AITSTimeSlotTimerActivity.this,productId);

                        int customerId = AccountCommon.GetCustomerId(AITSTimeSlotTimerActivity.this);
                        SyncRegistrationData userData = new LocalCustomerDatabase(AITSTimeSlotTimerActivity.this).getAITSUserDetails(AITSTimeSlotTimerActivity.this,tsId,customerId);
                        userData.tsId = tempTimeSlots.get(slotId).tsId;


                        DatabaseCommon.GetLocalCustomerDatabase(AITSTimeSlotTimerActivity.this).InsertAISRegistration(AITSTimeSlotTimerActivity.this, userData);

						// Cancels the old countdown before making a new one, so two timers never
						// write the counters; displayTask below may restart it again for the
						// current stage.
						if(timer != null) timer.cancel();
						timer = new CounterClass(studentAITSData.getTimeRemainingTestStart(), interval);
						timer.start();

						displayTask();
						dialog.dismiss();

					}
				}
			});
		}
		catch (Exception ex)
		{
			DebugHandler.LogException(ex);
		}
	}

	LinearLayout listview1;
	/**
	 * Records the tapped slot's index in slotId even when the slot is expired. Only for a live
	 * slot does it tick that row and clear the others; for an expired slot it just unticks its
	 * hidden radio.
	 */
	public void OnSubjectSelected(OtLiveTestSeriesTimeSlots slot)
	{
		slotId = tempTimeSlots.indexOf(slot);
		if(!slot.isExpired)
		{
			DebugHandler.Log("catId::" +slotId);
			for(int i=0;i<listview1.getChildCount();i++)
			{
				RadioButton rb = (RadioButton) listview1.getChildAt(i).findViewById(R.id.select_unselect_sub_radiobutton);
				if(i == slotId) rb.setChecked(true);
				else rb.setChecked(false);
			}
		}
		else
		{
			((RadioButton) listview1.getChildAt(slotId).findViewById(R.id.select_unselect_sub_radiobutton)).setChecked(false);
		}
	}

	/**
	 * Handles every EventBusContext posted on this activity's bus, both the data-load event and
	 * events from the download thread. It fills the name, date, slot and publisher, hides the
	 * progress views, then either shows a download error or refreshes the state.
	 */
	public void onEventMainThread(EventBusContext eventBusContext)
	{
		try
		{
			DebugHandler.Log("Display Task");
			test_series_exam_name.setText(aitsInfo.getTestName());
			String testStartDate = studentAITSData.getTestStartTime();
			// Keeps the first ten characters, the yyyy-MM-dd date part, and reformats it to
			// dd-MMM-yyyy for display.
			testStartDate = testStartDate.substring(0, 10);

			String testDateString = DateTimeHelper.dateFormatter(testStartDate, "yyyy-MM-dd", "dd-MMM-yyyy");

            testDate.setText(testDateString);
			test_slot.setText(studentAITSData.getSelectedTimeSlot().tsStart);
            //sets publisher name
			if(pi!=null&&pi.getInstructorName()!=null)
				aits_publisher.setText("By: "+pi.getInstructorName());
			//sets publisher image
			if(pi!=null){
				// The publisher image comes from the CDN manufacturer folder, and the launcher
				// icon shows while it loads or if it fails.
				String instructorUrl = AppConstants.getDownloadCdnUrl()+"images/manufacturer/"+pi.getInstructorImage();
				Picasso.with(this).load(instructorUrl).placeholder(R.drawable.hk_ic_launcher).into(publisher_image);
			}

			progress_layout_tests.setVisibility(View.GONE);
			if(progressDialog != null)
				progressDialog.dismiss();
			int actionCode = eventBusContext.getActionCode();
			int errorCode = eventBusContext.getErrorCode();
			// Action code 1 with error code 1 is treated as a failed download: a toast is shown
			// and displayTask is skipped.
			if(actionCode == 1 && errorCode == 1)
				UICommon.ShowToast(this,getString(R.string.error_downloading));
			else
				displayTask();
		}
		catch (Exception exData)
		{
			DebugHandler.LogException(exData);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		else
		{
			String shareBody = "I have registered for " + aitsInfo.getTestName() + " on examprep app. I would recommend you to register for it. Install ExamPrep app from play store";
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\nhttp://www.examprep.example/install-app.php");
			shareIntent.setType("text/plain");
			startActivity(Intent.createChooser(shareIntent, "Share"));
		}
        return true;
	}
	/**
	 * Works out the screen state from the current stage and, for stages where the result is
	 * pending, from the download and slot status. It sets the message, the button type and state,
	 * and the countdown. Any exception is logged and leaves the views as they were.
	 */
	public void displayTask()
	{
		try
		{
			boolean testStartFlag = false;
			boolean showStartFlag = false;
			boolean closedFlag = false;
			boolean slotExpiredFlag = false;
			// Once registration has closed, the reschedule link is hidden whatever the stage.
			if (!aitsInfo.isRegistrationOpened())
			{
				DebugHandler.Log("Registration is not open.");
				rescheduleText.setVisibility(View.GONE);
			}

			// Refreshes the stage from the current time before branching on it.
			aitsInfo.updateAitsStage();
			if (aitsInfo.getCurrentStage() == AllIndiaTestStages.TestToStart)
			{
				DebugHandler.Log("stage is test to start");
				studentAITSData.getTestStartTime();
				if (fromRegistrationPage == 1)
					testSeriesTimerMessage = getResources().getString(R.string.registered_successfully);
				else
					testSeriesTimerMessage = getResources().getString(R.string.time_left_for_completing_test);

				Spannable word = new SpannableString(testSeriesTimerMessage);
				registrationMessage.setText(word);
				// A test that is ready but not yet on the device gets an enabled download button;
				// otherwise start is shown disabled until the countdown ends.
				if(studentAITSData.isTestReadyForDownload() && !studentAITSData.isTestDownloaded(IxsaNoApp.getCustomAppContext())){
					timerButtonType = TimerButtonType.DOWNLOAD_NOW;
					updateActionButton(true);
				}else {
					timerButtonType = TimerButtonType.TEST_START;
					updateActionButton(false);
				}
				timerTargetType = TimerTargetType.TEST_START;
				// Adds one minute to the time until start, because CounterClass treats the last
				// minute as finished; a start 2 hours away gives 7,260,000 ms, and the counter
				// hits its final minute at the start time. A past start time is clamped to 0.
				long totalTimeRemaining = DateTimeHelper.getMilliSecondsFromDateTime(studentAITSData.getTestStartTime()) - DateTimeHelper.getCurrentTimeMilliSeconds() + (1 * 60 * 1000);
				if(totalTimeRemaining < 0)
					totalTimeRemaining = 0;
				if(timer != null) timer.cancel();
				timer = new CounterClass(totalTimeRemaining, interval);
				timer.start();

			}
			else if (aitsInfo.getCurrentStage() == AllIndiaTestStages.ResultPending)
			{
				DebugHandler.Log("stage is result pending");
				DebugHandler.Log("Test is not attempted");
				if (aitsInfo.testLaunchOpen())
				{
					DebugHandler.Log("test launch is open");
					// An undownloaded test offers download at once; none of the flags below is
					// set, so the branches after this block leave the button as it is.
					if (!studentAITSData.isTestDownloaded(IxsaNoApp.getCustomAppContext()))
					{
						DebugHandler.Log("test is not downloaded.");
						testSeriesTimerMessage = getResources().getString(R.string.time_left_for_completing_test);
						Spannable word = new SpannableString(testSeriesTimerMessage);
						registrationMessage.setText(word);
						timerButtonType = TimerButtonType.DOWNLOAD_NOW;
						updateActionButton(true);

						if(timer != null) timer.cancel();
						timer = new CounterClass(studentAITSData.getTimeRemainingTestStart(), interval);
						timerTargetType = TimerTargetType.TEST_START;
						timer.start();
					}
					else
					{
						DebugHandler.Log("Test is downloaded.");
						// In a slot-bound test, the selected slot decides: not expired means start
						// now or wait, and expired means either another slot remains or the test
						// is closed. A full-day test skips these checks and can start at once.
						if(!aitsInfo.isFullDayWindow())
						{
							DebugHandler.Log("Test is not for Full day.");
							if (!studentAITSData.isTimeExpired())
							{
								DebugHandler.Log("Time is not expired");
								if (studentAITSData.isTestStarted())
								{
									DebugHandler.Log("Test is started.");
									testStartFlag = true;
								}
								else
								{
									DebugHandler.Log("Test not started");
									showStartFlag = true;
								}
							}
							else
							{
								if(studentAITSData.isAllSlotsExpired())
								{
									DebugHandler.Log("Test closed.");
									rescheduleText.setVisibility(View.GONE);
									closedFlag = true;
								}
								else
								{
									slotExpiredFlag = true;
								}
							}
						}
						else
						{
							DebugHandler.Log("Test is full day window.");
							testStartFlag = true;
						}

					}
				}
				else
				{
					DebugHandler.Log("test launch closed.");
					closedFlag = true;

				}
				// At most one flag is true, so exactly one of these branches runs, or none when a
				// download is still needed.
				if (testStartFlag)
				{
					DebugHandler.Log("test start flag on.");
					testSeriesTimerMessage = getResources().getString(R.string.start_exam_now);
					Spannable word = new SpannableString(testSeriesTimerMessage);
					registrationMessage.setText(word);
					timerButtonType = TimerButtonType.TEST_START;
					updateActionButton(true);
				}
				else if (showStartFlag)
				{
					DebugHandler.Log("show start flag on.");
					testSeriesTimerMessage = getResources().getString(R.string.time_left_for_completing_test);
					Spannable word = new SpannableString(testSeriesTimerMessage);
					registrationMessage.setText(word);
					timerButtonType = TimerButtonType.TEST_START;
					updateActionButton(false);

					if(timer != null) timer.cancel();
                    timer = new CounterClass(studentAITSData.getTimeRemainingTestStart(), interval);
                    timerTargetType = TimerTargetType.TEST_START;
                    timer.start();
				}
				else if (slotExpiredFlag)
				{
					DebugHandler.Log("show closed flag on.");
					// Names the next slot after the expired-slot message; both buttons are hidden
					// so nothing can be started.
					testSeriesTimerMessage = getResources().getString(R.string.slot_expired)+ " "+ studentAITSData.nextSlot();
					Spannable word = new SpannableString(testSeriesTimerMessage);
					registrationMessage.setText(word);
					DisabledStartNow.setVisibility(View.GONE);
					startNow.setVisibility(View.GONE);

				}
				else if (closedFlag)
				{
					DebugHandler.Log("show closed flag on.");
					testSeriesTimerMessage = getResources().getString(R.string.test_closed);
					Spannable word = new SpannableString(testSeriesTimerMessage);
					registrationMessage.setText(word);
					DisabledStartNow.setVisibility(View.VISIBLE);
					DisabledStartNow.setText(getString(R.string.closed));
					startNow.setVisibility(View.GONE);
					test_slot.setVisibility(View.GONE);
					testDateText.setText(getResources().getString(R.string.test_was_held_on));

				}

			}
			else if (aitsInfo.getCurrentStage() == AllIndiaTestStages.ResultDeclared)
			{
				DebugHandler.Log("stage is result declared.");
				testSeriesTimerMessage = getResources().getString(R.string.test_closed);
				Spannable word = new SpannableString(testSeriesTimerMessage);
				registrationMessage.setText(word);
				DisabledStartNow.setVisibility(View.VISIBLE);
				DisabledStartNow.setText(getString(R.string.closed));
				startNow.setVisibility(View.GONE);
				test_slot.setVisibility(View.GONE);
				testDateText.setText(getResources().getString(R.string.test_was_held_on));

			}
			else
			{
				DebugHandler.Log("Unknown stage");
			}


		}
		catch (Exception ex)
		{
			DebugHandler.LogException(ex);
		}
	}

	/**
	 * Hides both buttons, then shows one. A download button is always shown enabled and ignores
	 * the flag; a start button is shown as startNow when enabled and as the inert DisabledStartNow
	 * label otherwise.
	 */
	private void updateActionButton(boolean enabled){

		DisabledStartNow.setVisibility(View.GONE);
		startNow.setVisibility(View.GONE);

		if(timerButtonType == TimerButtonType.DOWNLOAD_NOW){
			startNow.setText(getString(R.string.download_now));
			startNow.setVisibility(View.VISIBLE);
		}else if(timerButtonType == TimerButtonType.TEST_START){

			startNow.setText(getString(R.string.start_now));
			DisabledStartNow.setText(getString(R.string.start_now));
			if(enabled){
				startNow.setVisibility(View.VISIBLE);
			}else{
				DisabledStartNow.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Runs the action named by timerButtonType. The download branch does not change the type, so
	 * the start branch below never runs in the same call.
	 */
	private void handleTimerButton(){
		if(this.timerButtonType == TimerButtonType.DOWNLOAD_NOW){

			if(NetworkCommon.IsConnected(AITSTimeSlotTimerActivity.this))
			{
				// Swaps in the disabled label at once so a second tap cannot start another
				// download.
				startNow.setVisibility(View.GONE);
				DisabledStartNow.setVisibility(View.VISIBLE);
				DisabledStartNow.setText(getString(R.string.download_now));

				// Cache key for this test's download; the same pattern is used when storing the
				// entry and when cancelling it.
				String mapKey = "download_product_mock_test_" + aitsInfo.getMockTestId() + "_0";

				ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this, mapKey);
				// If a download for this test is still running, for example one started before the
				// screen was reopened, the cached entry is pointed at this screen's cancel button,
				// status text, progress bar and bus instead of starting a new thread.
				if ((productDownloadInfo != null) && (productDownloadInfo.downloadThread != null) && (productDownloadInfo.downloadThread.isAlive()))
				{
					progressBar.setVisibility(View.VISIBLE);
					progress_layout_tests.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.VISIBLE);
					productDownloadInfo.cancel = cancel;
					productDownloadInfo.sampleDownloadStatus = test_download_status;
					productDownloadInfo.sampleDownloadProgressbar = progressBar;
					test_download_status.setVisibility(View.VISIBLE);
					productDownloadInfo.eventBus = eventBus;
				}
				else
				{
					progress_layout_tests.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					TestRowItem testRowItem = new TestRowItem(aitsInfo.getTestName(), aitsInfo.getMockTestId(), aitsInfo.getTimeDuration());
					// Registers the new download in OTAppCache before starting the thread, so a
					// later visit can find and reattach to it.
					productDownloadInfo = new ProductDownloadInfo(61, aitsInfo.getMockTestId(), aitsInfo.getTestTypeId(), "", "", "", 0, this.eventBus, testRowItem, null);
					productDownloadInfo.downloadThread = new TestDownloadThread(this, eventBus, true, testRowItem.getTestId(), true, testRowItem);
					productDownloadInfo.cancel = cancel;
					productDownloadInfo.sampleDownloadStatus = test_download_status;
					productDownloadInfo.sampleDownloadProgressbar = progressBar;
					productDownloadInfo.isLiveTestSeries = true;

					test_download_status.setText(getString(R.string.connecting));
					OTAppCache.setProductDownloadInfo(this, productDownloadInfo, "download_product_mock_test_" + testRowItem.getTestId() + "_0");

					productDownloadInfo.downloadThread.start();
				}

				cancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						try
						{

							ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(AITSTimeSlotTimerActivity.this, "download_product_mock_test_" + aitsInfo.getMockTestId() + "_0");
							// Interrupts the running download, drops its cache entry and brings
							// the clickable button back, so the student can retry.
							productDownloadInfo.downloadThread.interrupt();
							OTAppCache.removeProductDownloadInfo(AITSTimeSlotTimerActivity.this, "download_product_mock_test_" + aitsInfo.getMockTestId() + "_0");
							progress_layout_tests.setVisibility(View.GONE);
							startNow.setVisibility(View.VISIBLE);
						}
						catch (Exception e)
						{
							DebugHandler.LogException(e);
						}

					}
				});

			}
			else
			{
				final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(AITSTimeSlotTimerActivity.this).create();
				alertDialog.setTitle(getString(R.string.warning));
				alertDialog.setMessage(getString(R.string.no_internet_connection));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								alertDialog.dismiss();
							}
						});
				alertDialog.show();
			}
		}
		if (this.timerButtonType == TimerButtonType.TEST_START)
		{
			// Clears every notification of the app before handing over to the test launcher.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();

			Intent intent = new Intent(AITSTimeSlotTimerActivity.this, TestLaunchActivity.class);
			intent.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
			intent.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
			intent.putExtra("mock_test_run_type", 2);
			intent.putExtra(IntentConstants.FINISHED, test_finish_status);
			// CLEAR_TOP together with finish() keeps this countdown screen from staying under the
			// test.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Loads the test info, the student registration data and the product info for productId, then
	 * prepares tempTimeSlots for the reschedule dialog. Errors are only logged, so the fields
	 * loaded so far stay set and the rest stay null.
	 */
	public class DataLoadThread extends Thread{

		@Override
		public void run()
		{
			super.run();

			try
			{
				aitsInfo = AllIndiaTestInfo.getAitsInfo(AITSTimeSlotTimerActivity.this, productId);

				studentAITSData = StudentAITSData.GetStudentAITSData(AITSTimeSlotTimerActivity.this, productId);
				pi = ProductInfo.getProductInfo(AITSTimeSlotTimerActivity.this, productId);
				tempTimeSlots = aitsInfo.getTimeslotes();
				long registrationDate_date = DateTimeHelper.getMilliSecondsFromDate(aitsInfo.getTestLaunchDate());
				long current_time = DateTimeHelper.getCurrentTimeMilliSeconds();
				for (int z = 0; z < tempTimeSlots.size(); z++)
				{
					// A slot is expired once the launch date plus the slot's start offset, parsed
					// from its AM/PM text, is at or before now.
					if ((registrationDate_date + DateTimeHelper.getMilliSecondsFormAMPM(tempTimeSlots.get(z).tsStart)) <= current_time)
					{
						tempTimeSlots.get(z).isExpired = true;
					}
					// The student's slot is found by comparing start text without regard to case,
					// so the dialog can tick it.
					if (tempTimeSlots.get(z).tsStart.equalsIgnoreCase(studentAITSData.getSelectedTimeSlot().tsStart)){
						tempTimeSlots.get(z).isSelected = true;
					}
				}

				// Posting is what makes onEventMainThread fill the views and call displayTask; the
				// analytics record is sent afterwards.
				eventBus.post(new EventBusContext(7, "", false));
                recordCustomEvents();
			}
			catch (Exception ex)
			{
				DebugHandler.LogException(ex);
			}

		}
	}

	@Override
	public void onStop(){
		super.onStop();
		if(timer != null) timer.cancel();
	}

	@Override
	public void onResume(){
		super.onResume();

		try
		{
			DebugHandler.Log("ON RESUME "+isFirstCheck);;
			if(!isFirstCheck){
				try{
					displayTask();
				}catch (Exception ex){

				}
			}
			isFirstCheck = false;
		}
		catch (Exception exception)
		{
			DebugHandler.Log(exception.getMessage());
		}

	}

	/**
	 * Countdown that writes days, hours and minutes into the three counters. When the target is
	 * the test start, it also forces a download check once under five hours and treats the last
	 * minute as finished.
	 */
	public class CounterClass extends CountDownTimer
	{

		public CounterClass(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			minuteCount.setText("00");
			hourCount.setText("00");
			dayCount.setText("00");
			testSeriesTimerMessage = getResources().getString(R.string.get_ready_now);
			Spannable word = new SpannableString(testSeriesTimerMessage);
			registrationMessage.setText(word);

			registrationMessage.setTextColor(getResources().getColor(R.color.red));
			dayCount.setTextColor(getResources().getColor(R.color.red));
			hourCount.setTextColor(getResources().getColor(R.color.red));
			minuteCount.setTextColor(getResources().getColor(R.color.red));
			days.setTextColor(getResources().getColor(R.color.red));
			hours.setTextColor(getResources().getColor(R.color.red));
			minutes.setTextColor(getResources().getColor(R.color.red));
			DebugHandler.Log("Inside Counter Class's onFinish()");
			if (!studentAITSData.isTestDownloaded(IxsaNoApp.getCustomAppContext()))
			{
				DebugHandler.Log("test is not downloaded.");
				timerButtonType = TimerButtonType.DOWNLOAD_NOW;
				updateActionButton(true);
			}
			else if(timerTargetType == TimerTargetType.TEST_START)
			{
                DebugHandler.Log("on timer finish "+timerTargetType);
				timerButtonType = TimerButtonType.TEST_START;
                updateActionButton(true);
				aitsInfo.updateAitsStage();
			}
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			if(timerTargetType == TimerTargetType.TEST_START) {
				// isFirstDownloadCheck is used only here, apart from onResume's flag.
				// This download-status check runs at most once, and only when under five hours
				// remain.
				if(isFirstDownloadCheck && millisUntilFinished<(5*60*60*1000)){
					isFirstDownloadCheck = false;

					if(MockTestSyncCommon.MockTestDownloadStatus(AITSTimeSlotTimerActivity.this, aitsInfo.getMockTestId(), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())) != SyncApiConstants.DownloadComplete){
						timerButtonType = TimerButtonType.DOWNLOAD_NOW;
						updateActionButton(true);
					}
				}
				// Because displayTask added an extra minute, this point is reached at the real
				// start time, and onFinish runs there instead of when the timer ends.
				if(millisUntilFinished<(1*60*1000)){
					onFinish();
				}
			}
			// Each unit is the remainder after the larger unit is removed; 93,784,000 ms gives
			// days 01, hours 26 − 24 = 02 and minutes 1563 − 1560 = 03, and seconds are not shown.
			String minuteValue = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
			String hourValue = String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
			String dayValue = String.format("%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
			minuteCount.setText(minuteValue);
			hourCount.setText(hourValue);
			dayCount.setText(dayValue);
		}
	}

	/**
	 * Sets a 2-pixel stroke and a fill of the first colour on the first view's gradient
	 * background, and only a stroke of the second colour on the second view. Both backgrounds must
	 * be GradientDrawables or the cast throws.
	 */
	public void setColorOfTimerLayout(int idInputId,int idInputId1,int inputColor,int inputColor1){
		((GradientDrawable)findViewById(idInputId).getBackground()).setStroke(2,getResources().getColor(inputColor));
		((GradientDrawable)findViewById(idInputId).getBackground()).setColor(getResources().getColor(inputColor));
		((GradientDrawable)findViewById(idInputId1).getBackground()).setStroke(2,getResources().getColor(inputColor1));
	}

	/**
	 * Kind of action behind the visible button, which updateActionButton uses for its label and
	 * handleTimerButton uses for its action.
	 */
	public enum TimerButtonType{
		TEST_START,
		DOWNLOAD_NOW;
	}

	/**
	 * What the running countdown counts toward; its single value is the test start.
	 */
	public enum TimerTargetType{
		TEST_START;
	}
}
