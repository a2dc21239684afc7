/*
 * Runs a screen that registers a student for a live test series product, or edits an existing
 * registration. The product id comes from an intent extra or from a deep-link id. onCreate binds
 * the views and starts AITSSyncThread, which loads the test info, the student's registration data
 * and the product info into shared fields, then posts a load event on a private EventBus.
 * onEventMainThread handles every posted result on the main thread: a load event fills the form
 * and builds the time-slot spinner, and a registration result shows a dialog. Tapping submit
 * validates the form, then AitsRegistrationThread sends it to the server, stores an accepted
 * registration locally, sets alarms and posts the response. A progress dialog is shown before each
 * background thread starts and is hidden when its event arrives.
 */
package com.ixsano.modules.aits;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.mocktests.TestSeriesRegistrationData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.fragment.AitsExamDetailsFragment;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.FragmentManager;

/**
 * Each pattern routes a matching URI to this activity and passes its {id} path segment as the "id"
 * extra. When the deep-link flag extra is set, onCreate parses that extra as the product id.
 */
@DeepLink({
        "inapp://testprep.example/live-test/{id}",
        "inapp://testprep.example/live-test/{id}/",
        "https://testprep.example/live-test/{id}",
        "https://testprep.example/live-test/{id}/",
        "inapp://testprep.example/all-india-tests/{id}",
        "inapp://testprep.example/all-india-tests/{id}/",
        "https://testprep.example/all-india-tests/{id}",
        "https://testprep.example/all-india-tests/{id}/"})

public class RegistrationSubmitTestSeries extends AppCompatActivity {

    // Written by AITSSyncThread on a background thread. The UI reads it only after the load event
    // arrives, and it stays null if loading throws.
    AllIndiaTestInfo aitsInfo = null;
    // Holds the student's saved registration state. The registration thread updates it in place
    // after an accepted server reply, and its isRegistered value decides whether submit calls the
    // edit endpoint or the register endpoint.
    StudentAITSData studentAITSData = null;
    ProductInfo pi = null;

    // Stays -1 when a normal launch carries no product id extra. A deep-link id that isn't numeric
    // makes parseInt throw, and onCreate's catch turns that into a toast.
    private int productId = -1;
    private Boolean registered = false;

    ImageView publisher_image;

    TextView aits_name, aits_date, aits_publisher, exam_details, submit_now;
    private EditText mobileEditText;

    private EditText rollno_edittextEditText;

    private String rollNumber;

    FragmentManager fragmentManager;

    AitsExamDetailsFragment aitsExamDetailsFragment = null;

    // Kept parallel to the spinner's label list. Index 0 holds a placeholder slot with id 0, and
    // each later index holds the slot whose start text sits at the same spinner position, so a
    // selected position maps straight to a slot.
    List<OtLiveTestSeriesTimeSlots> testTimeSlots = null;

    // Null until a slot is picked, or set to a placeholder when there are no slots.
    // checkMandatoryFields rejects both null and id 0.
    OtLiveTestSeriesTimeSlots selectedTestTimeSlot = null;

    EventBus eventBus = null;

    // Action code posted by AITSSyncThread when loading succeeds. onEventMainThread compares the
    // event's action code against the literal 1, which has the same value.
    private static final int LOAD_COMPLETE = 1;

    // These three values are read from the launching intent and default to 0. A non-zero source id
    // makes recordCustomEvents send a push-notification analytics event after a registration
    // attempt.
    private int sourceNotifType;
    private int sourceId;
    private int sourceNotifId;
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aits_registration);

        try
        {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.registration));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // A bus created only for this screen, not a shared one. Events reach onEventMainThread
            // only from the threads that are handed this instance.
            eventBus = new EventBus();
            eventBus.register(this);

            submit_now = (TextView) findViewById(R.id.submit_now);
            aits_name = (TextView) findViewById(R.id.aits_name);
            aits_date = (TextView) findViewById(R.id.aits_date);

            aits_publisher = (TextView) findViewById(R.id.aits_publisher);

            exam_details = (TextView) findViewById(R.id.exam_details);

            mobileEditText = (EditText) findViewById(R.id.mobile_number);

            rollno_edittextEditText = (EditText) findViewById(R.id.rollno_edittext);

            publisher_image = (ImageView) findViewById(R.id.publisher_image);

            // Keeps the keyboard hidden when the form first opens, even though the layout has edit
            // fields.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            Intent intent = getIntent();
            // A deep-link launch carries the id as a string extra. Any other launch passes the
            // product id as an int extra.
            if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                Bundle extras = intent.getExtras();
                String test_id = extras.getString("id");
                assert test_id != null;
                // A missing id reaches parseInt as null, which throws NumberFormatException; the
                // catch below then shows the page-not-opened toast.
                productId = Integer.parseInt(test_id);
            } else {
                productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            }


            sourceId = intent.getIntExtra("source_id",0);
            sourceNotifType = intent.getIntExtra("source_notif_type",0);
            sourceNotifId = intent.getIntExtra("notificationId",0);

            startTime = System.currentTimeMillis();

            DebugHandler.Log("Inside onCreate View.");

            fragmentManager = getSupportFragmentManager();

            submit_now.setOnClickListener(onClickListener);

            exam_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aitsExamDetailsFragment = new AitsExamDetailsFragment();
                    Bundle bundle = new Bundle();

                    // A tap that comes before loading finishes, or after loading failed, returns
                    // here without showing anything.
                    if (aitsInfo == null || aitsInfo.getProductDescription() == null)
                        return;
                    bundle.putString("product_type", aitsInfo.getProductDescription().toString());

                    bundle.putInt(IntentConstants.FragmentId, 2);
                    aitsExamDetailsFragment.setArguments(bundle);

                    if (fragmentManager != null) {
                        // add the details fragment with an open transition and keep it on the back stack
                        fragmentManager.beginTransaction()
                                .add(android.R.id.content, aitsExamDetailsFragment)
                                .setTransition(4097)
                                .addToBackStack((String) null)
                                .commit();
                    }
                }
            });

            // The dialog stays up until onEventMainThread receives an event. If AITSSyncThread
            // hits an OTException, it posts a non-load event so the dialog is still dismissed.
            showProgressDialog(getString(R.string.loading));
            // start() runs the load on a background thread. The result reaches
            // onEventMainThread through the event bus.
            new AITSSyncThread(RegistrationSubmitTestSeries.this, eventBus).start();

            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.REGISTRATION_PAGE);
        }
        catch(Exception e)
        {
            UICommon.ShowToast(this,getResources().getString(R.string.register_page_not_opened));
            DebugHandler.ReportException(this,e);
        }
    }

    // Removes the exam-details fragment added by the exam_details click, then calls the fragment
    // manager's popBackStack() on the current manager. Any failure is only logged.
    public void deleteDialogFragment() {

        try {
            // Skips the explicit remove if the details were never opened. popBackStack still runs
            // and pops the top back-stack entry, if there is one.
            if (aitsExamDetailsFragment != null && fragmentManager != null) {
                // remove the details fragment with a close transition
                fragmentManager.beginTransaction()
                        .setTransition(8194)
                        .remove(aitsExamDetailsFragment)
                        .commit();
            }


            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Called from onEventMainThread only after loading completes, because it dereferences aitsInfo
    // and studentAITSData. It fills the spinner labels and testTimeSlots in step, keeping only
    // slots that can still be chosen now. It preselects the student's saved slot if its label
    // survived the filter and copies each selection into selectedTestTimeSlot. When there are no
    // slots at all, it hides the spinner and picks a placeholder slot with id 1, which passes
    // validation.
    public void setTimeSlotSpinner() {
        Spinner time_slotsSpinner = (Spinner) findViewById(R.id.time_slot_spinner);

        List<OtLiveTestSeriesTimeSlots> time_slots = aitsInfo.getTimeslotes();

        DebugHandler.Log("time slots have been initialized.");

        testTimeSlots = new ArrayList<>();
        long sumTestLaunchDuration;
        long currentDateTimeMilliSecond;
        long startTimeSlotMillisecond;

        if (!time_slots.isEmpty() && time_slots.size() != 0) {

            DebugHandler.Log("If time slots are not empty. Size = " + time_slots.size());
            time_slotsSpinner.setVisibility(View.VISIBLE);
            ArrayList<String> spinnerArray = new ArrayList<String>();
            String testLaunchDate = aitsInfo.getTestLaunchDate();
            // The current time is read once before the loop, so every slot is judged against the
            // same instant.
            currentDateTimeMilliSecond = DateTimeHelper.getCurrentTimeMilliSeconds();
            long testLaunchDateTimeInMilliSecond = DateTimeHelper.getMilliSecondsFromDateTime(testLaunchDate);
            // Index 0 of both lists is the prompt. Its slot has id 0, so submitting without a real
            // choice fails validation.
            spinnerArray.add("Select A Time Slot");
            //Adding default select time slot value
            testTimeSlots.add(new OtLiveTestSeriesTimeSlots(0,""));
            for (int i = 0; i < time_slots.size(); i++) {

                DebugHandler.Log("time slot " + time_slots.get(i).tsStart);
                startTimeSlotMillisecond = DateTimeHelper.getMilliSecondsFormAMPM(time_slots.get(i).tsStart);
                DebugHandler.Log("startTimeSlotMillisecond " + startTimeSlotMillisecond);
                // The slot's start value is added to the launch date value to give the slot's
                // absolute start. Example: a slot that began 30 minutes ago gives start +
                // 3,600,000 = now + 1,800,000, which is later than now, so it is kept. A slot that
                // began 90 minutes ago gives now − 1,800,000 and is dropped.
                sumTestLaunchDuration = startTimeSlotMillisecond + testLaunchDateTimeInMilliSecond;
                DebugHandler.Log("sumTestLaunchDuration" + sumTestLaunchDuration + ">" + "<" + "currentDateTimeMilliSecond" + currentDateTimeMilliSecond);

                // a slot stays selectable until one hour after its start
                if (sumTestLaunchDuration + 3600000L > currentDateTimeMilliSecond) {

                    DebugHandler.Log("time slot added " + time_slots.get(i).tsStart);

                    testTimeSlots.add(time_slots.get(i));

                    DebugHandler.Log("time slote name:" + time_slots.get(i).tsStart);
                    spinnerArray.add(time_slots.get(i).tsStart);

                }
            }

            ArrayAdapter timeSlotArrayAdapter = new ArrayAdapter<String>(
                    this, R.layout.spinner_layout, spinnerArray);
            timeSlotArrayAdapter.setDropDownViewResource(R.layout.spinner_layout);
            time_slotsSpinner.setAdapter(timeSlotArrayAdapter);

            //Setting default selected Time slot
            if (studentAITSData.getSelectedTimeSlot() != null) {
                // getPosition matches labels by equals and returns -1 when the saved slot's start
                // text was filtered out. In that case the prompt at position 0 stays selected.
                int itemPosition = timeSlotArrayAdapter.getPosition(studentAITSData.getSelectedTimeSlot().tsStart);
                if (itemPosition >= 0)
                    time_slotsSpinner.setSelection(itemPosition);
            }

            time_slotsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes straight into testTimeSlots because both lists were
                    // filled in step. Choosing the prompt sets a slot with id 0.
                    selectedTestTimeSlot = testTimeSlots.get(position);
                    DebugHandler.Log("Time slote id" + selectedTestTimeSlot.tsId);
                    DebugHandler.Log("Time slote start" + selectedTestTimeSlot.tsStart);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            DebugHandler.Log("If time slots are empty.");
            selectedTestTimeSlot = new OtLiveTestSeriesTimeSlots(1, "");
            time_slotsSpinner.setVisibility(View.GONE);
        }
    }

    // On Click listener for all.
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // submit_now is the only view given this listener. Any other id falls through to default
        // and does nothing.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.submit_now:
                    // verify input,
                    String errorMessage = checkMandatoryFields();

                    // An empty string means validation passed. Any other value is shown as a
                    // toast, and nothing is sent.
                    if (errorMessage.equals("")) {
                        // Register hitting API.
                        List<Pair<String, String>> data = new ArrayList<Pair<String, String>>();

                        String userName = AccountCommon.GetName(RegistrationSubmitTestSeries.this);
                        AccountCommon.SetName(RegistrationSubmitTestSeries.this, userName);

                        String mobileNumber = mobileEditText.getText().toString();
                        AccountCommon.SetContactNum(RegistrationSubmitTestSeries.this, mobileNumber);

                        rollNumber = rollno_edittextEditText.getText().toString();

                        // Not null here, because checkMandatoryFields returns an empty string only
                        // after a slot with a non-zero id was chosen.
                        int timeSlot = selectedTestTimeSlot.tsId;

                        DebugHandler.Log("Time slote  submit id" + selectedTestTimeSlot.tsId);

                        DebugHandler.Log("timeSlot:" + timeSlot);
                        // Every value is sent as a name/value string pair. Concatenating with an
                        // empty string turns numbers into text, so customer id 42 is sent as "42".
                        data.add(new Pair<String, String>("customer_id", "" + AccountCommon.GetCustomerId(RegistrationSubmitTestSeries.this)));
                        data.add(new Pair<String, String>("time_slot_id", "" + timeSlot));
                        data.add(new Pair<String, String>("aits_roll_number", "" + rollNumber));
                        data.add(new Pair<String, String>("aits_user_name", userName));
                        data.add(new Pair<String, String>("mobile_number", "" + mobileNumber));
                        data.add(new Pair<String, String>("token_id", "" + AccountCommon.GetUserToken(RegistrationSubmitTestSeries.this)));
                        data.add(new Pair<String, String>("lt_id", "" + aitsInfo.getAitsId()));
                        data.add(new Pair<String, String>("product_id", "" + productId));

                        showProgressDialog(getString(R.string.please_wait));
                        // A registered user's "update now" edits the registration. The response arrives on the
                        // event bus as an EventBusContext carrying the server data.
                        new AitsRegistrationThread(RegistrationSubmitTestSeries.this, eventBus, data, studentAITSData.isRegistered()).start();

                    } else {

                        Toast.makeText(RegistrationSubmitTestSeries.this, errorMessage, Toast.LENGTH_LONG).show();
                    }

                    // Sent on every tap of submit, whether or not validation passed.
                    AnalyticsManager.sendAnalyticsEvent(v.getContext(),"Rank Tests","Registration",String.valueOf(productId));

                    break;
                default:
                    break;
            }
        }
    };

    // Checks the mobile number first, so when both fields are missing only the mobile message
    // comes back. The roll number isn't checked and may be sent empty. Example: mobile text "98"
    // with a slot of id 3 passes and returns "".
    public String checkMandatoryFields() {

        // mobile number field
        if (mobileEditText.getText().toString().equals(""))
            return getString(R.string.mobile_no_field_empty);

        // time slot
        if (selectedTestTimeSlot == null || selectedTestTimeSlot.tsId == 0) {
            return getString(R.string.time_slot_field_empty);
        }

        return "";
    }

    // Runs on the registration thread after the response has been posted. It sends a custom
    // analytics event only when the screen was opened with a non-zero source_id extra. Any
    // exception is logged rather than thrown, so the thread still ends normally.
    private void recordCustomEvents()
    {
        try
        {
            if(sourceId!=0) {
                AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                analyticsEventsData.setCustomEvents(true);

                Map<String, Object> valuesMap = new HashMap<>();
                //Add your parameters
                valuesMap.put("topic","summary");
                valuesMap.put("action","PushNotification");
                valuesMap.put("priority",String.valueOf(3));
                valuesMap.put("niT", String.valueOf(sourceNotifType));
                valuesMap.put("notificationId",String.valueOf(sourceNotifId));
                valuesMap.put("oP", "true");
                valuesMap.put("uid",String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                valuesMap.put("sid",AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

                //Set the map
                analyticsEventsData.setValuesCustomEventMap(valuesMap);

                //Process the data
                AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
            }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    // An inner class, so it reads and writes the activity's studentAITSData, selectedTestTimeSlot,
    // roll-number field and productId directly. is_update picks the edit endpoint for an already
    // registered student, and the register endpoint otherwise. On an accepted response code it
    // updates studentAITSData, stores the response in the local database and sets the download and
    // start alarms. Every run that ends without an exception posts the response to the bus, even
    // when the response is null.
    public class AitsRegistrationThread extends Thread {
        Context con;
        List<Pair<String, String>> data;
        EventBus eventBus;
        TestSeriesRegistrationData tsrd = null;

        // if it is for editing registation data;;
        boolean is_update = false;

        public AitsRegistrationThread() {

        }

        public AitsRegistrationThread(Context con, EventBus eventBus, List<Pair<String, String>> data, boolean is_update) {
            this.con = con;
            this.eventBus = eventBus;
            this.data = data;

            this.is_update = is_update;
        }


        @Override
        public void run() {
            super.run();
            try {
                if (is_update) {
                    tsrd = SendToNewApi.liveTestSeriesEditData(data, con);
                    if (tsrd != null && tsrd.responseCode != null) {
                        // The edit path accepts OTAITS104 and OTAITS000. The UI shows its
                        // time-slot-updated dialog only for OTAITS104, and OTAITS000 shows the
                        // server's message.
                        if (tsrd.responseCode.equals("OTAITS104") || tsrd.responseCode.equals("OTAITS000")) {
                            // Overwrites the response's modified timestamp with a fixed value
                            // before the response is stored.
                            tsrd.responseData.dateModified = "1970-01-01 00:00:00";
                            //Basic Registration has been done
                            studentAITSData.Load(IxsaNoApp.getCustomAppContext());
                            studentAITSData.setRegistered();
                            studentAITSData.setRollNumber(rollno_edittextEditText.getText().toString());
                            studentAITSData.setSelectedTimeSlot(selectedTestTimeSlot);
                            DatabaseCommon.GetLocalCustomerDatabase(con).InsertAISRegistration(con, tsrd.responseData);
                            studentAITSData.setLiveTestSeriesDownloadAlarm(IxsaNoApp.getCustomAppContext());
                            studentAITSData.setLiveTestSeriesStartAlarm(IxsaNoApp.getCustomAppContext());
                        }
                    }
                    // Ui handler.
                    eventBus.post(new EventBusContext(true, tsrd));
                } else {
                    tsrd = SendToNewApi.liveTestSerieRegisterData(data, con);
                    if (tsrd != null && tsrd.responseCode != null) {
                        // The register path accepts OT000 and OTAITS101, which the UI treats as
                        // successfully registered and already registered. Unlike the edit path, it
                        // also records a free order for this product.
                        if (tsrd.responseCode.equals("OT000") || tsrd.responseCode.equals("OTAITS101")) {
                            // Self registration has been done.
                            tsrd.responseData.dateModified = "1970-01-01 00:00:00";
                            studentAITSData.Load(IxsaNoApp.getCustomAppContext());
                            studentAITSData.setRegistered();
                            studentAITSData.setRollNumber(rollno_edittextEditText.getText().toString());
                            studentAITSData.setSelectedTimeSlot(selectedTestTimeSlot);
                            DatabaseCommon.GetLocalCustomerDatabase(con).InsertAISRegistration(con, tsrd.responseData);

                            //Order insertion of free live test series add to database
                            ProductCommon.insertFreeProductOrderHistory(RegistrationSubmitTestSeries.this, productId, null);

                            studentAITSData.setLiveTestSeriesDownloadAlarm(IxsaNoApp.getCustomAppContext());
                            studentAITSData.setLiveTestSeriesStartAlarm(IxsaNoApp.getCustomAppContext());
                        }
                    }
                    // Ui handler.
                    eventBus.post(new EventBusContext(true, tsrd));
                }
                recordCustomEvents();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    // Loads the three shared fields in order and then posts LOAD_COMPLETE. An OTException instead
    // posts action code 0, which onEventMainThread answers with the failure dialog.
    public class AITSSyncThread extends Thread {
        private Context context;
        EventBus eventBus;

        public AITSSyncThread(Context context, EventBus eventBus) {
            this.context = context;
            this.eventBus = eventBus;
        }


        @Override
        public void run() {
            super.run();
            try {

                aitsInfo = AllIndiaTestInfo.getAitsInfo(context, productId);
                studentAITSData = StudentAITSData.GetStudentAITSData(context, productId);
                // get Product Info
                pi = ProductInfo.getProductInfo(context, productId);

                eventBus.post(new EventBusContext(LOAD_COMPLETE));
            } catch (OTException e) {
                DebugHandler.LogException(e);
                eventBus.post(new EventBusContext(0));
            }
        }
    }

    // greenrobot EventBus calls methods named onEventMainThread on the main thread, so this method
    // can touch views. An event that carries a response object is a registration result.
    // Otherwise, action code 1 means loading finished, and any other code, such as 0 from a failed
    // load, shows a generic failure dialog.
    public void onEventMainThread(EventBusContext result) {
        // Dismissed first for every event, because each event ends one background task.
        hideProgressDialog();

        try {
            if (result != null && result.tsrd != null) {

                if (result.tsrd.responseCode != null) {
                    // The three codes that open AITSTimeSlotTimerActivity differ only in their
                    // message. Each passes the product id and NEED_REGISTRATION 1, then finishes
                    // this screen so back doesn't return to the form.
                    if (result.tsrd.responseCode.equals("OT000")) {
                        registered = true;
                        // successfully registered.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(getString(R.string.registration_successful));

                        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(RegistrationSubmitTestSeries.this, AITSTimeSlotTimerActivity.class);
                                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                intent.putExtra(IntentConstants.NEED_REGISTRATION, 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.show();
                    } else if (result.tsrd.responseCode.equals("OTAITS101")) {
                        registered = true;
                        // already registered.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(getString(R.string.registered_already));

                        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(RegistrationSubmitTestSeries.this, AITSTimeSlotTimerActivity.class);
                                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                intent.putExtra(IntentConstants.NEED_REGISTRATION, 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.show();
                    } else if (result.tsrd.responseCode.equals("OTAITS104")) {
                        registered = true;
                        // time slot updated.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(getString(R.string.time_slot_updated));

                        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(RegistrationSubmitTestSeries.this, AITSTimeSlotTimerActivity.class);
                                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                intent.putExtra(IntentConstants.NEED_REGISTRATION, 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.show();
                    } else {

                        // Any other code shows the server's message and leaves the form open for
                        // another try.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage(result.tsrd.responseMessage);

                        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichamount) {

                            }
                        });
                        dialog.show();
                    }
                } else {
                    // A response without a code shows its error message instead.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage(result.tsrd.errorMessage);

                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichamount) {

                        }
                    });
                    dialog.show();

                }
            } else {
                if (result != null && result.getActionCode() == 1) {
                    mobileEditText.setText(AccountCommon.GetContactNum(this));
                    aits_name.setText(aitsInfo.getTestName());

                    // here setting date :
                    String date = aitsInfo.getTestLaunchDate();
                    // Keeps the first 10 characters, the yyyy-MM-dd part, which the next line
                    // reformats to dd-MMM-yyyy. A launch date shorter than 10 characters throws,
                    // and the catch only logs it.
                    date = date.substring(0, 10);
                    date = DateTimeHelper.dateFormatter(date, "yyyy-MM-dd", "dd-MMM-yyyy");
                    aits_date.setText(date);
                    rollno_edittextEditText.setText(studentAITSData.getRpllNumber());

                    // A registered student sees "update now", and the next submit goes to the edit
                    // endpoint through isRegistered.
                    if (studentAITSData.isRegistered()) {
                        submit_now.setText(getResources().getString(R.string.update_now));
                        rollno_edittextEditText.setText(studentAITSData.getRpllNumber());
                    }

                    // here setting title by
                    if (pi != null) {
                        String publisherName = pi.getInstructorName();
                        if (publisherName != null)
                            aits_publisher.setText("By: " + publisherName);
                    }

                    if (pi != null && pi.getInstructorImage() != null) {
                        // The image address is the download CDN base, then the manufacturer images
                        // path, then the instructor image name. The launcher icon shows until the
                        // image loads.
                        Picasso.with(this)
                                .load(AppConstants.getDownloadCdnUrl() + "images/manufacturer/" + pi.getInstructorImage())
                                .placeholder(R.drawable.hk_ic_launcher)
                                .into(publisher_image);
                    } else {
                        publisher_image.setVisibility(View.GONE);
                    }

                    // Built last because it needs both aitsInfo and studentAITSData to be loaded.
                    setTimeSlotSpinner();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("Sorry,couldn't registered,please try again later");

                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichamount) {

                        }
                    });
                    dialog.show();
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts like back, so it also pops the details fragment when that
        // fragment is on the back stack.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    ProgressDialog progressDialog;

    public void showProgressDialog(String message) {
        // Each call replaces the reference, so hideProgressDialog dismisses only the latest
        // dialog. Touches outside the dialog don't close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog has been shown yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
