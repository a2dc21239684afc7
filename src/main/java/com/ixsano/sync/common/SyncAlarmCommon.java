/*
 * Keeps one-time flags and counters in SharedPreferences, decides whether a sync is due, and posts
 * the new current affairs notification. Each flag has a setter that writes 1 and a check that
 * reports true once any value other than -1 is stored; nothing in this class clears them. Product
 * and announcement counts live in preference files suffixed with the current language medium id,
 * so each medium keeps separate counts. notifyNewCurrentAffairs reads a product count for its
 * text, posts a system notification and records the same entry in the notification center.
 * needSync and needDumpUserActivityData decide by time elapsed since a stored timestamp.
 */
package com.ixsano.sync.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

/**
 * All members are static, and all state lives in SharedPreferences or the sync management
 * database.
 */
public class SyncAlarmCommon
{
    /**
     * Each of these strings serves both as a preferences file name and as the key inside that
     * file.
     */
    private static final String SyncAlarmKey = "syncAdapterAlarm";
    private static final String DailyCANotificationCall = "dailyNotificationCall";
    private static final String ArticlesNotificationCall = "articleNotificationCall";
    private static final String DailyCalenderSyncCall = "dailyCalenderSyncCall";
    private static final String DailyDataSyncCall = "dailyDataSyncCall";
    private static final String SyncAdapterCall = "syncAdapterCall";
    private static final String RecommendedProductNotification = "recommendedProductNotification";

    public static boolean isManualSyncAdapterAlarmSet(Context context)
    {
        SharedPreferences syncApiPreferences = context.getSharedPreferences(SyncAdapterCall, Context.MODE_PRIVATE);
        // The default of -1 means "never set", so any stored value, including the 1 written by the
        // setter, reads as set.
        Long alarmTime = syncApiPreferences.getLong(SyncAdapterCall, -1);


        if (alarmTime != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void setSyncAdapterApiAlarm(Context context)
    {
        SharedPreferences syncApiPreferences = context.getSharedPreferences(SyncAdapterCall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = syncApiPreferences.edit();
        editor.putLong(SyncAdapterCall, 1);
        // commit writes synchronously, so a check made right after this call already sees the
        // flag.
        editor.commit();

    }

    public static boolean isManualDailySyncAlarmSet(Context context)
    {
        SharedPreferences syncApiPreferences = context.getSharedPreferences(DailyDataSyncCall, Context.MODE_PRIVATE);
        Long alarmTime = syncApiPreferences.getLong(DailyDataSyncCall, -1);

        if (alarmTime != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void setDailySyncAlarm(Context context)
    {
        SharedPreferences syncApiPreferences = context.getSharedPreferences(DailyDataSyncCall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = syncApiPreferences.edit();
        editor.putLong(DailyDataSyncCall, 1);
        editor.commit();


    }

    /**
     * Returns true when the last successful sync for the category is at least syncInterval hours
     * old. If reading the record or computing the difference throws, it returns false.
     */
    public static boolean needSync(Context context, long syncInterval,int isManualSync)
    {
        SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(context);
        String lastSyncDateTime;
        long timeDiff;

        try
        {
            lastSyncDateTime = syncManagementDatabase.GetLastSuccessfulSyncInfoForCategory(isManualSync)
                    .getLastSuccessfullSyncDateTime();
            timeDiff = DateTimeHelper.GetTimeDifferenceinMinutes(lastSyncDateTime);
            // Integer division truncates to whole hours. For example, 359 minutes gives 5 hours
            // and fails a 6-hour interval, while 360 minutes gives 6 and passes it.
            timeDiff = timeDiff / 60L;
        }
        catch (Exception e)
        {
            return false;
        }

        // A null timestamp only reaches this check if the difference call above did not throw for
        // it; in that case a sync is reported as due.
        if ((lastSyncDateTime == null) || ((timeDiff >= syncInterval)))
            return true;
        else
            return false;

    }

    public static Boolean isSyncApiAlarmSet(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(SyncAlarmKey, Context.MODE_PRIVATE);
        Long alarmTime = alarmPreferences.getLong(SyncAlarmKey, -1);

        if (alarmTime != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void setSyncApiAlarm(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(SyncAlarmKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        editor.putLong(SyncAlarmKey, 1);
        editor.commit();

    }

    /**
     * Reads the count from file "product_notifications_<medium>" under key
     * "product_type_<key>_exam_<subType>". For example, medium 2, key 71 and subType 0 read
     * product_type_71_exam_0 in product_notifications_2. It returns 0 when nothing is stored or
     * any exception occurs.
     */
    public static int getNewProductCount(Context context, int key, int subType)
    {
        int count;
        try
        {
            int mediumId = LanguageManager.getLanguageMediumType(context);
            SharedPreferences alarmPreferences = context.getSharedPreferences("product_notifications" + "_" + mediumId, Context.MODE_PRIVATE);
            count = alarmPreferences.getInt("product_type_" + key + "_exam_" + subType, 0);
        }
        catch (Exception ex)
        {
            count = 0;
        }

        return count;
    }

    /**
     * Sets the same per-medium counter to 0, with failures ignored.
     */
    public static void resetNewProductCount(Context context, int key, int subType)
    {
        try
        {
            int mediumId = LanguageManager.getLanguageMediumType(context);
            SharedPreferences articlePreferences = context.getSharedPreferences("product_notifications" + "_" + mediumId, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = articlePreferences.edit();
            editor.putInt("product_type_" + key + "_exam_" + subType, 0);
            editor.commit();
        }
        catch (Exception exp)
        {

        }
    }

    /**
     * Adds count to the stored value. For example, a stored 3 plus a count of 2 gives 5, and a
     * negative count lowers it.
     */
    public static void updateNewProductCount(Context context, int key, int subType, int count)
    {
        try
        {
            int mediumId = LanguageManager.getLanguageMediumType(context);
            SharedPreferences productNotificationPreffrence = context.getSharedPreferences("product_notifications" + "_" + mediumId, Context.MODE_PRIVATE);
            int productPreviousCount = productNotificationPreffrence.getInt("product_type_" + key + "_exam_" + subType, 0);
            SharedPreferences.Editor editor = productNotificationPreffrence.edit();
            editor.putInt("product_type_" + key + "_exam_" + subType, productPreviousCount + count);
            editor.commit();
        }
        catch (Exception exception)
        {

        }
    }

    /**
     * Adds one to the current medium's announcement counter, starting from 0 when no value is
     * stored. Failures are ignored.
     */
    public static void updateNewAnnouncementCount(Context context)
    {
        try
        {
            int mediumId = LanguageManager.getLanguageMediumType(context);
            SharedPreferences newAnnouncementPreffrence = context.getSharedPreferences("Announcement_Count" + "_" + mediumId, Context.MODE_PRIVATE);
            int previousCount = newAnnouncementPreffrence.getInt("new_announcement_count", 0);
            SharedPreferences.Editor editor = newAnnouncementPreffrence.edit();
            editor.putInt("new_announcement_count", previousCount + 1);
            editor.commit();
        }
        catch (Exception exp)
        {

        }

    }

    /**
     * The number of announcements that arrived since the count was last reset; 0 when none or
     * when it cannot be read.
     */
    public static int getNewAnnouncementCount(Context context)
    {
        try
        {
            int mediumId = LanguageManager.getLanguageMediumType(context);
            SharedPreferences newAnnouncementPreffrence = context.getSharedPreferences("Announcement_Count" + "_" + mediumId, Context.MODE_PRIVATE);
            return newAnnouncementPreffrence.getInt("new_announcement_count", 0);
        }
        catch (Exception exp)
        {
            return 0;
        }
    }

    public static boolean isManualArticleAlarmSet(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(ArticlesNotificationCall, Context.MODE_PRIVATE);
        Long alarmTime = alarmPreferences.getLong(ArticlesNotificationCall, -1);

        // Returns true only when something other than -1 is stored under the article key.
        return alarmTime != -1;
    }

    public static void setArticleAlarm(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(ArticlesNotificationCall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        editor.putLong(ArticlesNotificationCall, 1);
        editor.commit();
    }

    public static boolean isRecommendedProductAlarmSet(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(RecommendedProductNotification, Context.MODE_PRIVATE);
        Long alarmTime = alarmPreferences.getLong(RecommendedProductNotification, -1);

        // Uses the same stored-versus--1 test as the other flag checks, under the recommended
        // product key.
        return alarmTime != -1;
    }

    public static boolean isManualCalenderAlarmSet(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(DailyCalenderSyncCall, Context.MODE_PRIVATE);
        Long alarmTime = alarmPreferences.getLong(DailyCalenderSyncCall, -1);

        if (alarmTime != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void setSyncCalenderAlarm(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(DailyCalenderSyncCall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        editor.putLong(DailyCalenderSyncCall, 1);
        // apply writes asynchronously, unlike the commit used by the other setters, but the
        // in-memory preferences reflect the value at once.
        editor.apply();
    }

    public static boolean isManualCAAlarmSet(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(DailyCANotificationCall, Context.MODE_PRIVATE);
        Long alarmTime = alarmPreferences.getLong(DailyCANotificationCall, -1);

        if (alarmTime != -1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void setUnreadCAAlarm(Context context)
    {
        SharedPreferences alarmPreferences = context.getSharedPreferences(DailyCANotificationCall, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        editor.putLong(DailyCANotificationCall, 1);
        editor.commit();
    }

    /**
     * Notifies user about new current affairs question available
     *
     * @param context
     */
    public static void notifyNewCurrentAffairs(Context context)
    {
        try
        {
            // The same id is used for the pending intent's request code and the notification id. A
            // later call therefore replaces the shown notification, and FLAG_UPDATE_CURRENT
            // refreshes its extras.
            int itemId = 20;
            // The text starts with the count stored under key 71 and sub type 0. With a count of 5
            // it reads "5 " followed by the new questions string.
            String message = getNewProductCount(context, 71, 0) + " " + context.getString(R.string.new_questions_text);
            String title = context.getString(R.string.new_current_affairs_notification);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent goToNotificationActivity;

            // Users who have not finished onboarding are sent to onboarding instead of the
            // notification screen.
            if (AccountCommon.isOnboardingComplete()) {
                goToNotificationActivity = new Intent(context, SeparateNotificationActivity.class);
            } else {
                goToNotificationActivity = new Intent(context, OnboardingActivity.class);
            }

            int qcId = LanguageManager.getCurrentAffairsQCID(context);
            goToNotificationActivity.putExtra(IntentConstants.QC_ID, qcId);
            goToNotificationActivity.putExtra("source_id", IntentConstants.SourceNotification);
            goToNotificationActivity.putExtra("key","1");
            goToNotificationActivity.putExtra("subTypeKey","2");
            goToNotificationActivity.putExtra("isDeeplink", true);

            // The parent chain declared for the home activity goes on the back stack ahead of the
            // target intent.
            stackBuilder.addParentStack(NewHomeActivity.class);
            stackBuilder.addNextIntent(goToNotificationActivity);

            PendingIntent goToNotificationPendingIntent = stackBuilder
                    .getPendingIntent(itemId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // On Android 8.0 and later, the notification only appears if a channel with this id
            // exists.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ChannelOne");

            builder.setContentIntent(goToNotificationPendingIntent);
            builder.setContentTitle(title);
            builder.setColor(Color.parseColor("#3DA0E9"));
            builder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            builder.setAutoCancel(true);
            // The message is parsed as HTML, so markup inside the string resource is rendered.
            builder.setContentText(Html.fromHtml(message));
            Notification notification = builder.build();
            notificationManager.notify(itemId, notification);
            String notificationTitle = title;
            String notificationText = message;
            int notificationType = 2;
            // product fields stay empty for the current affairs notification
            String productId = "";
            String productName = "";
            String productImageUrl = "";

            int notificationReaded = 0;

            String actionName = context.getString(R.string.open_small);

            String url = "https://news.example/current-affairs/";
            int actionType = 1;
            int langId = LanguageManager.getLanguageMediumType(context);

            NotificationCenterCommon notificationCenterCommon = new NotificationCenterCommon(context);
            // The center entry is stored unread, with the current date and time and the current
            // language medium.
            notificationCenterCommon.handleNotificationsForCenter(notificationTitle, notificationType, DateTimeHelper.getCurrentDateTime(),
                    notificationText, notificationReaded, actionType, productId, productName, productImageUrl, actionName, url, langId);

        }
        catch (Exception exception)
        {

        }
    }
    /**
     * Returns true at most once per 24 hours, that is 86400000 ms. A positive answer immediately
     * stores the current time, so the caller must perform the dump when true is returned. With no
     * stored time the default 0 makes the first call return true. If the clock moves back, the
     * difference is negative and the call returns false until a full day past the stored time has
     * elapsed.
     */
    public static boolean needDumpUserActivityData(Context context) {
        boolean needDump = false;
        SharedPreferences valuesCache = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor valueCacheEditor = valuesCache.edit();

        long timeNow = System.currentTimeMillis();

        long lastTimeDumped = valuesCache.getLong("last_time_when_activity_data_dumped", 0L);

        // dump at most once a day
        if (timeNow - lastTimeDumped >= 86400000L) {
            needDump = true;

            valueCacheEditor.putLong("last_time_when_activity_data_dumped", timeNow);
            valueCacheEditor.commit();
        }

        return needDump;
    }




}
