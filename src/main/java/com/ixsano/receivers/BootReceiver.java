package com.ixsano.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.services.LiveTestSeriesResultSubmitService;
import com.ixsano.services.SyncAdapterCallService;
import com.ixsano.services.SyncDailyDataService;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Receives that boot completed, and fires the alarms for background services
 */
public class BootReceiver extends BroadcastReceiver
{
    /**
     * This method gets called on Boot Completion
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // call the methods that scheduled the various jobs
            // eg. schedule the services that need to be run
            scheduleAlarms(context);

            try
            {
                // fetch active subscribed mock tests
                // for each exam names
                // calculate the date time for start and download
                List<Integer> mockTestExamIdsList = AITSCommon.getActiveSubscribedLiveTestSeries(context);

                // Fetch student aits data
                for (Integer liveTestSeriesId : mockTestExamIdsList)
                {
                    StudentAITSData studentAITSData = StudentAITSData.GetStudentAITSData(context, liveTestSeriesId);

                    // test is not expired
                    if((DateTimeHelper.getMilliSecondsFromDateTime(studentAITSData.getTestExpiryDate())) > DateTimeHelper.getCurrentTimeMilliSeconds())
                    {
                        // set live test series start alarm
                        studentAITSData.setLiveTestSeriesStartAlarm(context);

                        // test is not downloaded yet AND test is not expired
                        if(!studentAITSData.isTestDownloaded(context) && !studentAITSData.isTimeExpired())
                        {
                            // set the live test series download alarm
                            studentAITSData.setLiveTestSeriesDownloadAlarm(context);
                        }
                    }

                    // check if test is attempted and check result submit alarm
                    if(studentAITSData.isTestAttempted(context) && !studentAITSData.isResultSubmitted(context))
                    {
                        this.setAlarmForResultSubmit(studentAITSData, context, liveTestSeriesId);
                    }

                    // check if result is not downloaded and set the result download alarm
                    if(!studentAITSData.isTestResultDownloaded(context))
                    {
                        studentAITSData.setLivetestResultDownloadAlarm(context);
                    }
                }

            }
            catch (Exception ex)
            {
                DebugHandler.ReportException(context, ex);
            }
        }
        catch (Exception ex)
        {
            DebugHandler.ReportException(context, ex);
        }
    }

    /**
     * Method that handles the scheduling of various services
     */
    public void scheduleAlarms(Context context)
    {
        // schedule alarm for daily data sync
        this.setAlarmForDailySync(context);

        // schedule alarm for sync adapter
        this.setSyncAdapterAlarm(context);
    }

    /**
     * Method that schedules the alarm for daily sync
     */
    public void setAlarmForDailySync(Context context)
    {
        try
        {
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(System.currentTimeMillis());

            // set the timezone to IST
            TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
            currentDate.setTimeZone(tz);

            // set the time to 8:00 AM in the morning
            currentDate.set(Calendar.HOUR_OF_DAY, 8);

            // set the minute of this sync to a random number
            Random randomizer = new Random(System.currentTimeMillis());
            int randomMinute = randomizer.nextInt(59);
            currentDate.set(Calendar.MINUTE, randomMinute);

            DateTimeHelper.getFormattedDateFromTimestamp(currentDate.getTimeInMillis(), "dd-MM-yyyy HH:mm:ss");

            // prepare the intents
            Intent intentNew = new Intent(context, SyncDailyDataService.class);

            int flag = CommonUtils.getPendingIntentFlag();

            int alarmId = 117;

            PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, intentNew, flag);

            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // sync once every 24 hours

            alarms.setRepeating(AlarmManager.RTC_WAKEUP,
                    currentDate.getTimeInMillis(), 86400000, pendingIntent);

            // set the alarm
            SyncAlarmCommon.setDailySyncAlarm(context);
        }
        catch (Exception ex)
        {
        }
    }

    public void setAlarmForResultSubmit(StudentAITSData studentAITSData, Context context, Integer liveTestSeriesId)
    {
        // reset live test result submit time
        studentAITSData.resetResultSubmitTime(context);

        // set the result submit alarm
        if(studentAITSData.getResultSubmitTime() > 0)
        {
            Calendar alarmTime = Calendar.getInstance();
            long startTime = DateTimeHelper.getCurrentTimeMilliSeconds();

            int timerInSecs = 10;

            if(studentAITSData.getResultSubmitTime() > startTime)
            {
                long newStartTime = startTime / 1000L;  // convert to seconds
                timerInSecs = (int)(studentAITSData.getResultSubmitTime() / 1000L - newStartTime);
            }

            // 10 seconds margin to submit the test result
            alarmTime.add(Calendar.SECOND, timerInSecs);

            Intent intent = new Intent(context.getApplicationContext(), LiveTestSeriesResultSubmitService.class);
            intent.putExtra("product_id",liveTestSeriesId);

            // need to convert the longer value of milliSeconds to integer
            int alarmId = (int)(startTime / 1000L) + liveTestSeriesId;

            int flag = CommonUtils.getPendingIntentFlag();

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmId, intent, flag);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Method that schedules the alarm for sync adapter
     */
    public void setSyncAdapterAlarm(Context context)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);


            // initiate the standard
            Calendar currentDate = new GregorianCalendar();

            // set the timezone to IST
            TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
            currentDate.setTimeZone(tz);

            // set time to 1 hour after BootReceiver receives the trigger
            currentDate.add(Calendar.HOUR_OF_DAY, 1);

            // prepare the intents
            Intent intentNew = new Intent(context, SyncAdapterCallService.class);
            int flag = CommonUtils.getPendingIntentFlag();

            int alarmId = 1111;

            PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, intentNew, flag);

            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // the alarm has to be scheduled every 6 hours, sync only once every 6 hours

            alarms.setRepeating(AlarmManager.RTC_WAKEUP,
                    currentDate.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 6, pendingIntent);

            sdf.format(currentDate.getTime());

            // set the alarm
            SyncAlarmCommon.setSyncAdapterApiAlarm(context);
        }
        catch (Exception ex)
        {
        }
    }

}
