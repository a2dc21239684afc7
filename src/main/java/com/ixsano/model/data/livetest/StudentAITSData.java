/*
 * Keeps one cached record per customer and product of a student's registration and timing for an
 * AITS live test, and schedules that test's download, start and result-download alarms.
 * GetStudentAITSData creates an instance and runs Load. Load reads the registration from the local
 * customer database and the chosen slot from the main database, then passes the slot through
 * setSelectedTimeSlot, which turns it into the full start and expiry date-time strings that most
 * time checks parse. Randomised alarm and submit times are saved in the LIVE_TEST_SERIES
 * SharedPreferences under keys suffixed with the AITS id, so later calls and later instances reuse
 * them. Every method that reads aitsInfo depends on Load having set it first.
 */
package com.ixsano.model.data.livetest;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.databases.tables.OtLiveTestSeriesTimeSlot;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.services.LiveTestSeriesDownloadService;
import com.ixsano.services.LiveTestSeriesResultDownloadService;
import com.ixsano.services.LiveTestSeriesStartAlarmService;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Instances come only from GetStudentAITSData, because the constructor is private. Each instance
 * holds mutable state that every caller asking for the same customer and product shares.
 */
public class StudentAITSData
{
    /**
     * Created lazily on the first lookup and keyed by getKey. No shown code removes entries, so a
     * later lookup for the same pair returns the same object without running Load again.
     */
    private static Map<String, StudentAITSData> studentDataMap;
    private int customerId = -1;
    private int productId = -1;
    private boolean isRegistered = false;
    private String rollNumber = "";
    /**
     * Stays null when the student is not registered, when the stored slot id is not positive, or
     * when no matching slot row exists; setSelectedTimeSlot then falls back to the default slot.
     */
    private OtLiveTestSeriesTimeSlots selectedTimeSlot;
    private AllIndiaTestInfo aitsInfo = null;
    /**
     * Holds a slot time string only briefly: setSelectedTimeSlot overwrites it with a full
     * date-time string built by DateTimeHelper.getDateTimeFromMilliSeconds, and the time checks
     * parse that string.
     */
    private String testStartTime = "";
    private String testExpiryTime = ""; // the time, after which the test will become read only
    /**
     * Epoch milliseconds. Load replaces the initial value unless an exception is thrown before the
     * SharedPreferences read.
     */
    private long resultSubmitTime = 3;
    /**
     * In-memory only, so it is lost when the cached object goes away; the no-argument
     * isTestAttempted checks it before the database.
     */
    private boolean testAttempted = false;

    /**
     * Rejects a null context or a negative id with OTException. Otherwise it returns the cached
     * instance or builds, loads and caches a new one. For example, customer 12 and product 7 share
     * the key "12_7".
     */
    public static StudentAITSData GetStudentAITSData(Context context, int productId) throws OTException
    {
        int customerId = AccountCommon.GetCustomerId(context);

        if (context == null || customerId < 0 || productId < 0)
            throw new OTException("Invalid input to student AITS data. customer id==" + customerId +
                    " product id==" + productId);

        if (studentDataMap == null)
            studentDataMap = new HashMap<>();

        StudentAITSData data = null;
        String key = getKey(customerId, productId);

        // A cached hit skips Load, so changes made through the setters stay visible to every
        // caller of this pair.
        if (studentDataMap.containsKey(key))
            data = studentDataMap.get(key);
        else
        {
            // The instance is stored only after Load returns. If Load throws, for example from
            // getAitsInfo, the map is unchanged and the exception reaches the caller.
            data = new StudentAITSData(customerId, productId);
            data.Load(context);

            studentDataMap.put(key, data);
        }

        return data;
    }

    /**
     * Joins the two ids with an underscore. The second parameter receives the product id from
     * GetStudentAITSData.
     */
    private static String getKey(int customerId, int studentId)
    {
        return customerId + "_" + studentId;
    }

    private StudentAITSData(int customerId, int productId)
    {
        this.productId = productId;
        this.customerId = customerId;
    }

    /**
     * Fills the registration, slot and timing fields for this customer's AITS. Exceptions inside
     * the try are swallowed, so the object is still returned and cached with whatever fields were
     * set before the failure.
     */
    public void Load(Context context) throws OTException
    {
        Cursor cursor = null;
        // Must come first: the AITS id used by both queries and every later method comes from
        // aitsInfo.
        aitsInfo = AllIndiaTestInfo.getAitsInfo(context, productId);
        int aitsId = aitsInfo.getAitsId();

        SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getReadableDatabase();

        try
        {
            // Only checks that a registration row exists for this AITS and customer. The row's
            // contents are read by the second query.
            cursor = db.rawQuery("select ais_id from ot_ais_registration where lt_id=" + aitsId + " and customer_id=" + customerId, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                isRegistered = true;
            }

            cursor.close();

            if (isRegistered)
            {
                // Reads the roll number and chosen slot id from the same registration row.
                cursor = db.rawQuery("select roll_number,time_slot_id from ot_ais_registration where lt_id=" + aitsId + " and customer_id=" + customerId, null);

                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    rollNumber = cursor.getString(cursor.getColumnIndex("roll_number"));
                    int timeSlotId = cursor.getInt(cursor.getColumnIndex("time_slot_id"));

                    // A slot id of zero or less leaves selectedTimeSlot null, so the default slot
                    // is used below.
                    if (timeSlotId > 0)
                    {
                        cursor.close();

                        String strQuery = "select * from ot_live_test_series_time_slots where ts_id=" + timeSlotId
                                + " and lt_id=" + aitsId;
                        // Slot definitions are read from the main database, not from the
                        // per-customer database used above.
                        SQLiteDatabase liveTestDatabase = DatabaseCommon.GetMainDatabase(context);
                        cursor = liveTestDatabase.rawQuery(strQuery, null);

                        if (cursor != null && cursor.getCount() > 0)
                        {
                            cursor.moveToFirst();
                            String startTime = cursor.getString(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.TimeSlotStartTime));
                            int timeSlotOrder = cursor.getInt(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.TimeSlotOrder));
                            String timeSlotAdded = cursor.getString(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.TimeSlotAdded));
                            selectedTimeSlot = new OtLiveTestSeriesTimeSlots(timeSlotId, startTime, aitsId, timeSlotOrder, timeSlotAdded);
                            cursor.close();
                        }
                    }
                }
            }

            // Runs even when no slot was found, so testStartTime and testExpiryTime are always
            // computed, using the default slot and duration when the slot is null.
            setSelectedTimeSlot(selectedTimeSlot);

            SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
            // Reads the previously saved submit time for this AITS id; 0 when none was saved.
            resultSubmitTime = sharedPreferences.getLong(SharedPreferenceConstants.RESULT_SUBMIT + "_" + aitsId, 0);
            long testExpiryTimeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testExpiryTime);

            // A saved time earlier than the current expiry is discarded, for example one computed
            // from an earlier slot, so a new time is drawn below.
            if(resultSubmitTime < testExpiryTimeMilliSeconds)
            {
                resultSubmitTime = 0l;
            }

            // Draws 1 to 6 hours after expiry and saves it. For example, an expiry at 10:00 with a
            // draw of 3 gives 13:00. The value is kept for later loads as long as it is not
            // earlier than the expiry.
            if (resultSubmitTime == 0)
            {
                Random random = new Random(new Date().getTime());
                int noOfHour = 1 + random.nextInt(6);
                long timeForSubmit = DateTimeHelper.fromHourToMilliseconds(noOfHour);

                resultSubmitTime = testExpiryTimeMilliSeconds + timeForSubmit;

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(SharedPreferenceConstants.RESULT_SUBMIT + "_" + aitsId, resultSubmitTime);
                // apply writes asynchronously, unlike the commit calls in the other methods.
                editor.apply();
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            // Closes whichever cursor was opened last, including when an exception skipped the
            // explicit closes.
            if (cursor != null)
                cursor.close();
        }
    }

    public long getResultSubmitTime()
    {
        return resultSubmitTime;
    }

    /**
     * Returns the roll number read by Load or set by setRollNumber; "" when neither has happened.
     */
    public String getRpllNumber()
    {
        return rollNumber;
    }

    public OtLiveTestSeriesTimeSlots getSelectedTimeSlot()
    {
        return selectedTimeSlot;
    }

    /**
     * Returns the saved auto-download time for this AITS. On the first call it draws 3 to 14 hours
     * (3 + nextInt(12)) before testStartTime and commits it. For example, a start at 10:00 with a
     * draw of 5 gives 05:00 the same day.
     */
    public String getTestDownloadAlarmDateTime(Context context)
    {
        Random random = new Random(new Date().getTime());
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES,Context.MODE_PRIVATE);

        long testDownloadAlarmTimeMilliSeconds = sharedPreferences.getLong("live_test_series_auto_download_"+aitsInfo.getAitsId(), 0);

        if (testDownloadAlarmTimeMilliSeconds == 0)
        {
            int noOfHour = 3 + random.nextInt(12);
            long timeForTestDownload = DateTimeHelper.fromHourToMilliseconds(noOfHour);
            testDownloadAlarmTimeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testStartTime) - timeForTestDownload;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("live_test_series_auto_download_"+aitsInfo.getAitsId(), testDownloadAlarmTimeMilliSeconds);
            editor.commit();
        }
        return DateTimeHelper.getDateTimeFromMilliSeconds(testDownloadAlarmTimeMilliSeconds);
    }
    public String getTestExpiryDate()
    {
        return testExpiryTime;
    }

    /**
     * Same pattern as getTestDownloadAlarmDateTime, but it draws 2 to 7 hours before the AITS
     * result date and saves under its own key. setLivetestResultDownloadAlarm computes its own
     * offset and does not call this method.
     */
    public String getTestResultDownloadAlarmDateTime(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
        long testDownloadAlarmTimeMilliSeconds = sharedPreferences.getLong("test_series_auto_download_"+aitsInfo.getAitsId(), 0);

        if (testDownloadAlarmTimeMilliSeconds == 0)
        {
            Random random = new Random(new Date().getTime());
            int noOfHour = 2 + random.nextInt(6);
            long timeForTestDownload = DateTimeHelper.fromHourToMilliseconds(noOfHour);
            long resultDateMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(aitsInfo.getResultDate());

            testDownloadAlarmTimeMilliSeconds = resultDateMilliSeconds - timeForTestDownload;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("test_series_auto_download_"+aitsInfo.getAitsId(),testDownloadAlarmTimeMilliSeconds);
            editor.commit();
        }
        return DateTimeHelper.getDateTimeFromMilliSeconds(testDownloadAlarmTimeMilliSeconds);
    }

    public String getTestStartTime()
    {
        return testStartTime;
    }

    /**
     * Milliseconds until testStartTime, clamped to 0 once the start has passed.
     */
    public long getTimeRemainingTestStart()
    {
        long testMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testStartTime);

        long currentTimeMilliSeconds = DateTimeHelper.getCurrentTimeMilliSeconds();

        if (testMilliSeconds > currentTimeMilliSeconds)
            return testMilliSeconds - currentTimeMilliSeconds;

        return 0;
    }

    /**
     * Treats the last entry of the slot list as the final slot: the test launch date plus that
     * slot's time offset plus 15 minutes. For example, a last slot 16 hours after the launch date
     * gives a cut-off 16:15 after it. An empty slot list makes get(-1) throw.
     */
    public boolean isAllSlotsExpired()
    {
        Long testLaunchDate = DateTimeHelper.getMilliSecondsFromDate(aitsInfo.getTestLaunchDate());
        List<OtLiveTestSeriesTimeSlots> timeSlots = aitsInfo.getTimeslotes();
        OtLiveTestSeriesTimeSlots otLiveTestSeriesTimeSlots = timeSlots.get(timeSlots.size() - 1);
        Long expiryTimeOfAITS = testLaunchDate + DateTimeHelper.getMilliSecondsFormAMPM(otLiveTestSeriesTimeSlots.tsStart)+ 15*60*1000l;

        if (DateTimeHelper.getCurrentTimeMilliSeconds() > expiryTimeOfAITS)
            return true;

        return false;
    }

    public boolean isRegistered()
    {
        return this.isRegistered;
    }

    /**
     * Compares the clock only against resultSubmitTime. If resetResultSubmitTime has set that
     * field to 0, this returns false.
     */
    public boolean isResultSubmitAlarmPending(Context context)
    {
        long currentTime = DateTimeHelper.getCurrentTimeMilliSeconds();
        if (currentTime <= resultSubmitTime)
            return true;

        return false;
    }

    /**
     * Checks the submit flag set by updateTestResultSubmitSuccess first. Otherwise a row still
     * queued in test_result_upload_manager for this language, customer and mock test means the
     * result is not yet submitted. No row, or any exception, yields true.
     */
    public boolean isResultSubmitted(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
        boolean isUploaded = sharedPreferences.getBoolean("live_test_result_submit_status_" + aitsInfo.getAitsId(), false);

        if (isUploaded)
            return true;

        SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);

        Cursor syncCursor = null;

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetSyncManagementDatabase(context).getReadableDatabase();
            String query = "select * from test_result_upload_manager where lang_id=" + LanguageManager.getLanguageMediumType(context) + " and " +
                    "customer_id=" + AccountCommon.GetCustomerId(context) + " and " +
                    "model_test_id='" + aitsInfo.getMockTestId() + "'";
            syncCursor = db.rawQuery(query, null);

            if (syncCursor != null && syncCursor.getCount() > 0)
                return false;

            return true;
        }
        catch (Exception e)
        {}
        finally
        {
            if (syncCursor != null)
                syncCursor.close();
        }

        return true;
    }

    /**
     * Same as isTestAttempted(Context), with the application context.
     */
    public boolean isTestAttempted()
    {
        // The in-memory flag short-circuits, so the database is queried only while it is false.
        return testAttempted || isTestAttempted(IxsaNoApp.getCustomAppContext());
    }

    /**
     * Marks the test attempted for this object, before its result row is stored.
     */
    public void setTestAttempted()
    {
        this.testAttempted = true;
    }

    public boolean isTestDownloaded()
    {
        return isTestDownloaded(IxsaNoApp.getCustomAppContext());
    }

    public boolean isTestResultDownloaded()
    {
        return isTestResultDownloaded(IxsaNoApp.getCustomAppContext());
    }

    /**
     * Records that the result of this test was downloaded; isTestResultDownloaded reads it.
     */
    public void updateTestResultDownloadSuccess()
    {
        SharedPreferences sharedPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SharedPreferenceConstants.RESULT_DOWNLOAD + "_" + aitsInfo.getAitsId(), true);
        editor.commit();
    }

    /**
     * The start time of the first slot that has not started yet, or "" when none is left.
     */
    public String nextSlot()
    {
        try
        {
            long testLaunchDate = DateTimeHelper.getMilliSecondsFromDate(aitsInfo.getTestLaunchDate());
            long now = DateTimeHelper.getCurrentTimeMilliSeconds();
            for (OtLiveTestSeriesTimeSlots slot : aitsInfo.getTimeslotes())
            {
                // Compares each slot's absolute start, the launch date plus the slot offset, with
                // now, in list order. With slots 10 and 14 hours after the launch date and now 11
                // hours after, the second slot's string is returned.
                if (testLaunchDate + DateTimeHelper.getMilliSecondsFormAMPM(slot.tsStart) > now)
                    return slot.tsStart;
            }
        }
        catch (Exception e)
        {

        }
        return "";
    }

    /**
     * True when a finished test_result row exists for this AITS mock test, customer and language.
     * The language comes from the application context, not from the argument. Exceptions
     * propagate, because only the cursor cleanup is guarded.
     */
    public boolean isTestAttempted(Context context)
    {
        Cursor cursor = null;
        String query;
        SQLiteDatabase db = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();

        try
        {
            query = "select result_data from test_result where " +
                    "finished='1' and " +
                    "model_test_id='" + aitsInfo.getMockTestId() + "' and " +
                    "language_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + " and " +
                    "customer_id='" + customerId + "'";

            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                return true;
            }
            return false;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
    }

    public boolean isTestDownloaded(Context context)
    {
        // Delegates to MockTestCommon with the mock test id and the current language medium from
        // the given context.
        return MockTestCommon.isTestDownloaded(context, this.aitsInfo.getMockTestId(), LanguageManager.getLanguageMediumType(context));
    }

    public boolean isTestPaused()
    {
        return false;
    }

    /**
     * True when the start is within 12 hours (43,200,000 ms) or already past, because a negative
     * difference also passes. For example, a start at 20:00 checked at 09:00 is 11 hours away and
     * returns true.
     */
    public boolean isTestReadyForDownload()
    {
        long currentMilliSeconds = DateTimeHelper.getCurrentTimeMilliSeconds();

        long testStartMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testStartTime);

        if ((testStartMilliSeconds - currentMilliSeconds) <= 12 * 60 * 60 * 1000)
            return true;

        return false;
    }

    /**
     * Reads the flag written by updateTestResultDownloadSuccess; false until that runs.
     */
    public boolean isTestResultDownloaded(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES,Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(SharedPreferenceConstants.RESULT_DOWNLOAD + "_" + aitsInfo.getAitsId(), false);
    }

    /**
     * True from the start instant onward, including equality.
     */
    public boolean isTestStarted()
    {
        long testStartMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testStartTime);

        if (testStartMilliSeconds <= DateTimeHelper.getCurrentTimeMilliSeconds())
            return true;

        return false;
    }

    /**
     * The end is the start plus the AITS duration in minutes. For example, 180 minutes adds
     * 10,800,000 ms, and the test is expired only after that instant.
     */
    public boolean isTimeExpired()
    {
        long testStartMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testStartTime);
        long testEndTime = testStartMilliSeconds + ( aitsInfo.getTimeDuration() * 60 * 1000 );

        if (DateTimeHelper.getCurrentTimeMilliSeconds() > testEndTime)
            return true;

        return false;
    }

    /**
     * If now is within 12 hours of the result date, or later, the field is set to 0 and nothing is
     * stored. Otherwise a new submit time 1 or 2 hours from now is drawn and committed. For
     * example, a result date three days away at 10:00, reset at 10:00 today, gives 11:00 or 12:00
     * today.
     */
    public void resetResultSubmitTime(Context context)
    {
        int minusHours = 12;

        long resultSubmitMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(aitsInfo.getResultDate());
        long hoursToMilliseconds = DateTimeHelper.fromHourToMilliseconds(minusHours);
        long resultSubMilliSeconds = resultSubmitMilliSeconds - hoursToMilliseconds ;
        long currentTimeMilliSeconds = DateTimeHelper.getCurrentTimeMilliSeconds();

        if(currentTimeMilliSeconds >= resultSubMilliSeconds)
        {
            resultSubmitTime = 0l;
            return;
        }

        long testExpiryTimeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testExpiryTime);

        // The branch below therefore runs on every call that gets past the 12-hour check.
        resultSubmitTime = 0;

        if (resultSubmitTime == 0)
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
            Random random = new Random(new Date().getTime());
            int noOfHour = 1 + random.nextInt(2);
            long timeForSubmit = DateTimeHelper.fromHourToMilliseconds(noOfHour);

            resultSubmitTime = timeForSubmit+currentTimeMilliSeconds;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(SharedPreferenceConstants.RESULT_SUBMIT + "_" + aitsInfo.getAitsId(), resultSubmitTime);
            editor.commit();
        }
    }

    /**
     * Schedules the download broadcast once per AITS id. The flag is committed only after
     * alarmManager.set succeeds. Any exception is swallowed and leaves the flag false, so a later
     * call tries again.
     */
    public void setLiveTestSeriesDownloadAlarm(Context context)
    {
        try
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
            boolean isAlarmSet = sharedPreferences.getBoolean(SharedPreferenceConstants.LIVE_TEST_SERIES_DOWNLOAD_ALARM+"_"+aitsInfo.getAitsId(), false);

            if (!isAlarmSet)
            {
                Calendar calendar = Calendar.getInstance();
                // getTestDownloadAlarmDateTime saves its random time on the first call, so a retry
                // aims at the same moment.
                long alarmDateMillis = DateTimeHelper.getMilliSecondsFromDateTime(getTestDownloadAlarmDateTime(context)); // alarm date
                long currentTimeMillis = DateTimeHelper.getCurrentTimeMilliSeconds();
                int waitingTime = 10;

                // Converts the gap to whole seconds; 2 hours ahead gives 7200. If the alarm time
                // has passed, the 10-second default fires almost at once.
                if (alarmDateMillis > currentTimeMillis)
                    waitingTime = (int)((alarmDateMillis - currentTimeMillis)/1000);

                calendar.add(Calendar.SECOND,waitingTime);

                Intent alarmIntent = new Intent(context.getApplicationContext(), LiveTestSeriesDownloadService.class);
                alarmIntent.putExtra("product_id",productId);

                // The request code is the current epoch second cast to int, so alarms built in
                // different seconds get distinct PendingIntents.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int)((currentTimeMillis/1000)), alarmIntent,
                        CommonUtils.getPendingIntentFlag());

                context.getApplicationContext();
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(SharedPreferenceConstants.LIVE_TEST_SERIES_DOWNLOAD_ALARM+"_"+aitsInfo.getAitsId(), true);
                editor.commit();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Schedules the start broadcast once per AITS id under its own flag key. If the start is ten
     * minutes away or less, the alarm fires 60 seconds from now. For example, a start 15 minutes
     * away gives 300 seconds, and a start 5 minutes away gives 60.
     */
    public void setLiveTestSeriesStartAlarm(Context context)
    {
        try
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
            boolean isAlarmSet = sharedPreferences.getBoolean("test_series_start_alarm_" + aitsInfo.getAitsId(), false);

            if (!isAlarmSet)
            {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                long startTimeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testStartTime);
                long currentTimeMilliSeconds = DateTimeHelper.getCurrentTimeMilliSeconds();
                int waitingTime = 60;

                // fire ten minutes before the test starts
                if (startTimeMilliSeconds > (currentTimeMilliSeconds+10*60*1000))
                    waitingTime = (int)((startTimeMilliSeconds - currentTimeMilliSeconds - (10*60*1000))/1000);

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND,waitingTime);

                Intent alarmIntent = new Intent(context.getApplicationContext(), LiveTestSeriesStartAlarmService.class);
                alarmIntent.putExtra("product_id",productId);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int)currentTimeMilliSeconds/1000, alarmIntent,
                         CommonUtils.getPendingIntentFlag());

                context.getApplicationContext();
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                editor.putBoolean("test_series_start_alarm_" + aitsInfo.getAitsId(), true);
                editor.commit();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Schedules the result-download broadcast once per AITS id, between 120 and 479 minutes (120 +
     * nextInt(360)) before the result date. For example, a result date at 18:00 with a draw of 180
     * gives 15:00. A time already past falls back to 10 seconds. Unlike the download alarm, the
     * draw is not saved, so a retry after a failure draws again.
     */
    public void setLivetestResultDownloadAlarm(Context context)
    {
        try
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
            boolean isAlarmSet = sharedPreferences.getBoolean("test_series_result_download_alarm_" + aitsInfo.getAitsId(), false);

            if (!isAlarmSet)
            {
                Calendar calendar = Calendar.getInstance();
                long resultDateMillis = DateTimeHelper.getMilliSecondsFromDateTime(aitsInfo.getResultDate());

                Random random = new Random(new Date().getTime());
                long noOfMinutes = 120 + random.nextInt(360);

                long currentTimeMillis = DateTimeHelper.getCurrentTimeMilliSeconds();
                long minutesToMillis = DateTimeHelper.fromMinutesToMilliseconds(noOfMinutes);
                long alarmDateMillis = (resultDateMillis - minutesToMillis);

                int waitingTime = 10;
                if (alarmDateMillis > currentTimeMillis)
                    waitingTime = (int)((alarmDateMillis - currentTimeMillis)/1000);

                calendar.add(Calendar.SECOND,waitingTime);

                Intent alarmIntent = new Intent(context.getApplicationContext(), LiveTestSeriesResultDownloadService.class);
                alarmIntent.putExtra("product_id",productId);
 
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int)((currentTimeMillis/1000)), alarmIntent,
                        CommonUtils.getPendingIntentFlag());

                context.getApplicationContext();
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("test_series_result_download_alarm_" + aitsInfo.getAitsId(), true);
                editor.commit();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Changes only this cached object; nothing is written to the registration table.
     */
    public void setRegistered()
    {
        this.isRegistered = true;
    }

    /**
     * Like setRegistered, updates only the in-memory roll number returned by getRpllNumber.
     */
    public void setRollNumber(String rollnumber)
    {
        this.rollNumber = rollnumber;
    }

    /**
     * Chooses a time-of-day and duration: the defaults when the slot is null or its start is "",
     * otherwise the slot start with the AITS duration converted from minutes. It then anchors both
     * to the launch date. For example, a slot 14 hours after the launch date with a 180-minute
     * duration gives a start at 14:00 and an expiry at 17:00 that day. Requires aitsInfo to be
     * set.
     */
    public void setSelectedTimeSlot(OtLiveTestSeriesTimeSlots selectedTimeSlot)
    {
        this.selectedTimeSlot = selectedTimeSlot;

        long durationInMilliSeconds;

        if (selectedTimeSlot != null)
        {
            if ("".equals(selectedTimeSlot.tsStart))
            {
                testStartTime = AITSCommon.DEFAULT_TIME_SLOT;
                durationInMilliSeconds = AITSCommon.DEFAULT_TIME_DURATION;
            }
            else
            {
                testStartTime = selectedTimeSlot.tsStart;
                durationInMilliSeconds = aitsInfo.getTimeDuration() * 60 * 1000;
            }
        }
        else
        {
            testStartTime = AITSCommon.DEFAULT_TIME_SLOT;
            durationInMilliSeconds = AITSCommon.DEFAULT_TIME_DURATION;
        }

        long testLaunchTimeMilliSeconds = DateTimeHelper.getMilliSecondsFromDate(this.aitsInfo.getTestLaunchDate());

        // The launch date's milliseconds plus the chosen time-of-day offset gives the absolute
        // start instant.
        long taperDate = testLaunchTimeMilliSeconds + DateTimeHelper.getMilliSecondsFormAMPM(this.testStartTime);
        // Overwrites the time-of-day string with a full date-time. A later call re-reads
        // selectedTimeSlot.tsStart, or the default, and never this field.
        testStartTime = DateTimeHelper.getDateTimeFromMilliSeconds(taperDate);
        testExpiryTime = DateTimeHelper.getDateTimeFromMilliSeconds(taperDate + durationInMilliSeconds);
    }

    @Override
    public String toString()
    {
        // Dereferences aitsInfo, so it needs a loaded instance.
        return "Student data: customer_id==" + customerId + " product id=" + productId + " aits id==" + this.aitsInfo.getAitsId();
    }

    /**
     * Writes the flag that isResultSubmitted checks before querying the upload queue.
     */
    public void updateTestResultSubmitSuccess(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("live_test_result_submit_status_" + aitsInfo.getAitsId(), true);
        editor.commit();
    }
}
