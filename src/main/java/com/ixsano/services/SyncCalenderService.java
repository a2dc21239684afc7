/*
 * IntentService that posts an upcoming-event notification when the calendar has an entry for
 * tomorrow. It builds the date map through a new CalendarActivity instance and checks it with
 * drawUpcomingExamCardsOnRequest. On a match, it posts notification 57, which opens
 * CalendarActivity, and records the same event in the notification center. Any exception is
 * ignored, so a failure posts nothing.
 */
package com.ixsano.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.calendar.CalendarActivity;
import com.ixsano.modules.calendar.CalenderDetailData;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import java.util.Date;
import java.util.LinkedHashMap;

public class SyncCalenderService extends IntentService {
    public SyncCalenderService() {
        super("SyncCalenderService");
    }

    /**
     * Returns true as soon as any entry's card time falls on tomorrow's calendar day in the
     * default time zone. Only day, month and year are compared, not the time of day. For example,
     * at 10:00 on day 3, tomorrowDate is 10:00 on day 4. An entry at 08:00 on day 4 then matches,
     * while one at 23:00 on day 3 does not. A null or empty map, or an exception, gives false.
     */
    public boolean drawUpcomingExamCardsOnRequest(LinkedHashMap<String, CalenderDetailData> calenderMap) {
        try {
            Date todayDate = new Date(DateTimeHelper.getCurrentTimeMilliSeconds());
            // One day is 1000*60*60*24 = 86,400,000 ms. This int product stays below
            // Integer.MAX_VALUE, so it does not overflow.
            Date tomorrowDate = new Date(todayDate.getTime() + (1000 * 60 * 60 * 24));

            if (calenderMap != null && calenderMap.size() > 0) {
                for (String key : calenderMap.keySet()) {
                    // The card time is passed to the Date(long) constructor, so it is taken as
                    // epoch milliseconds.
                    Date tempDate = new Date(calenderMap.get(key).getCardDateTime());

                    if (tomorrowDate.getDate() == tempDate.getDate() && tomorrowDate.getMonth() == tempDate.getMonth()
                            && tomorrowDate.getYear() == tempDate.getYear()) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
        }

        return false;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
                CalendarActivity calendarActivity = new CalendarActivity();
                LinkedHashMap<String, CalenderDetailData> calenderMap = calendarActivity.calculateDates();
                if (calenderMap != null) {
                    if (drawUpcomingExamCardsOnRequest(calenderMap)) {
                        long currTime = System.currentTimeMillis();
                        DateTimeHelper.getDateTimeFromMilliSeconds(currTime);
                        NotificationManager mNotificationManager = (NotificationManager) IxsaNoApp.getCustomAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // The same id serves as the PendingIntent request code and the
                        // notification id, so a later run replaces this notification instead of
                        // adding another.
                        int myId = 57;
                        Intent calIntent = new Intent(IxsaNoApp.getCustomAppContext(), CalendarActivity.class);
                        calIntent.putExtra("source_id", IntentConstants.SourceNotification);
                        calIntent.putExtra("calling_activity", "SyncCalenderService");
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(IxsaNoApp.getCustomAppContext());
                        stackBuilder.addNextIntent(calIntent);

                        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
                        // PendingIntent, and FLAG_IMMUTABLE stops the receiving side from altering
                        // the intent.
                        PendingIntent pendingIntent = stackBuilder.getPendingIntent(myId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // The channel id must match a channel created elsewhere for the
                        // notification to be shown on platforms that use notification channels.
                        NotificationCompat.Builder noificationBuilder = new NotificationCompat.Builder(IxsaNoApp.getCustomAppContext(), "ChannelOne");

                        noificationBuilder.setContentIntent(pendingIntent);
                        noificationBuilder.setAutoCancel(true);
                        String notificationMessageTitleStr = getResources().getString(R.string.upcoming_event);
                        noificationBuilder.setContentTitle(notificationMessageTitleStr);
                        noificationBuilder.setColor(Color.parseColor("#3DA0E9"));
                        noificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
                        mNotificationManager.notify(myId, noificationBuilder.build());
                        // Records the same event in the notification center. It passes the
                        // upcoming-event title, the current date-time, a view label and the
                        // current language medium type, along with fixed numeric and empty
                        // arguments.
                        new NotificationCenterCommon(IxsaNoApp.getCustomAppContext()).
                                handleNotificationsForCenter(getResources().getString(R.string.upcoming_event),
                                3,DateTimeHelper.getCurrentDateTime(),"",
                                0,1,"","","",getResources().getString(R.string.view),"https://app.example/my-calender",LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

                    }
                }
        } catch (Exception e) {

        }
    }
}
