/*
 * Schedules two repeating daily wake-up alarms, each starting a service at a time picked at random
 * within four hours of a fixed start hour on the next day. Both public methods go through
 * setDailyAlarm, which computes the first trigger and registers the alarm; any exception is caught
 * and passed to DebugHandler.LogException. The recommended-product path also writes a flag to its
 * own preferences file, and the unread current affairs path also calls
 * SyncAlarmCommon.setUnreadCAAlarm.
 */
package com.ixsano.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.services.ShowRecommendedProductService;
import com.ixsano.services.ShowUnreadCurrentAffairService;
import com.ixsano.sync.common.SyncAlarmCommon;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Daily reminder alarms set from the home screen: unread current affairs and recommended
 * products. Each fires once a day from tomorrow, at a random time in its own afternoon window,
 * so devices do not all ask the server at once.
 */
public class AlarmCommon {

    /**
     * Separate request codes keep the two alarms' pending intents apart; setting one again
     * replaces its earlier alarm instead of adding a second.
     */
    private static final int UNREAD_CA_REQUEST_CODE = 18;
    private static final int RECOMMENDED_PRODUCT_REQUEST_CODE = 19;
    private static final String RECOMMENDED_PRODUCT_NOTIFICATION = "recommendedProductNotification";

    public static void setAlarmForUnreadCA() {
        try {
            Context context = IxsaNoApp.getCustomAppContext();
            // Start hour 16, so the first alarm falls between 16:00 and 19:59.
            setDailyAlarm(context, new Intent(context, ShowUnreadCurrentAffairService.class), UNREAD_CA_REQUEST_CODE, 16);
            SyncAlarmCommon.setUnreadCAAlarm(context);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    public static void setAlarmForRecommendedProduct() {
        try {
            Context context = IxsaNoApp.getCustomAppContext();
            // Start hour 18, so the first alarm falls between 18:00 and 21:59.
            setDailyAlarm(context, new Intent(context, ShowRecommendedProductService.class), RECOMMENDED_PRODUCT_REQUEST_CODE, 18);
            SharedPreferences preferences = context.getSharedPreferences(RECOMMENDED_PRODUCT_NOTIFICATION, Context.MODE_PRIVATE);
            // commit writes synchronously; the value stored is 1, under the same name as the file.
            preferences.edit().putLong(RECOMMENDED_PRODUCT_NOTIFICATION, 1).commit();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /** repeats daily from tomorrow, at a random minute of the 4 hours from firstHour */
    private static void setDailyAlarm(Context context, Intent serviceIntent, int requestCode, int firstHour) {
        Random random = new Random();
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Always tomorrow, even when today's window has not yet passed; e.g. called at 10:15 with
        // random picks 2 and 37, the alarm with start hour 16 first rings tomorrow at 18:37.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, firstHour + random.nextInt(4));
        calendar.set(Calendar.MINUTE, random.nextInt(60));
        calendar.set(Calendar.SECOND, random.nextInt(60));

        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, serviceIntent,
                CommonUtils.getPendingIntentFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time, and the alarm then repeats every
        // day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
