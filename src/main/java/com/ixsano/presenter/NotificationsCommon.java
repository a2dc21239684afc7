/*
 * Stores the app's notifications in the local notification_info table and its link tables, reads
 * them back for the screens, and posts the system notifications the app shows. Server and sync
 * payloads come in through InsertSyncNotifications and InsertNotification, which upsert the main
 * row and then add link rows for tags, base ids, exams, sub exams, sub types and upcoming exams.
 * The read queries filter by the language medium from LanguageManager and by deleted=0, because a
 * delete only sets that flag. Instance methods work through the context given to the constructor,
 * while static ones take a context or use the application context, and the static lists and maps
 * are shared by the whole process. Most methods catch every exception and return their starting
 * default: an empty string, -1, 0, null or an empty list.
 */
package com.ixsano.presenter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.RecommendedItemsWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.PausedTestNotificationModel;
import com.ixsano.model.data.askanswer.GcmAskAnswerNotification;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.notifications.SyncNotificationDescription;
import com.ixsano.model.data.notifications.SyncNotifications;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.notification.data.NotificationInfo;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.receivers.NotificationDismissedReceiver;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.AnouncementsListRowItem;
import com.ixsano.view.rowitems.ArticlesListRowItem;
import com.ixsano.modules.revamp.notification.NewNotificationCommon;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationsCommon {
    /**
     * Kept for the object's lifetime; every instance query, intent and asset read goes through it,
     * so whatever context is passed in stays referenced while this object lives.
     */
    public Context context;
    /**
     * Static, so every instance and thread of the process shares it; clearNotificationLists
     * empties this list along with the other three lists and the two maps below.
     */
    public static List<String> AnnouncementNotificationList = new ArrayList<>();
    public static List<String> ArticleNotificationList = new ArrayList<>();
    public static List<String> ExamAlertNotificationList = new ArrayList<>();
    public static List<String> IndividualNotificationList = new ArrayList<>();
    public static HashMap<Integer, List<String>> notificationMap = new HashMap<Integer, List<String>>();
    public static HashMap<Integer, List<String>> askAnswerMap = new HashMap<Integer, List<String>>();
    private static MockTestData mockTestData;

    /**
     * Holds only the context; instance methods open the database on each call, so there is no
     * other setup and no order of calls to keep.
     */
    public NotificationsCommon(Context context) {
        super();
        this.context = context;
    }

    /**
     * Answers true when at least one row carries the id; a database error also gives false, so
     * false means absent or unreadable. The finally block closes the cursor on every path, the
     * early returns included.
     */
    public static boolean checkIfNotificationExists(Context contextRemote, int notificationId) {
        Cursor c = null;
        try {
            String query = "select notification_id from notification_info where notification_id = " + notificationId;
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(contextRemote).getWritableDatabase();
            c = db.rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Empties the shared static lists and maps in place, so any code holding a reference to one of
     * them sees it empty afterwards.
     */
    public static void clearNotificationLists() {
        ArticleNotificationList.clear();
        AnnouncementNotificationList.clear();
        ExamAlertNotificationList.clear();
        IndividualNotificationList.clear();
        notificationMap.clear();
        askAnswerMap.clear();
    }

    /**
     * Formats a millisecond timestamp as a two-digit day, a three-letter English month name, a
     * comma and a four-digit year, in the device's default time zone.
     */
    public static String convertTime(long time) {
        // drops the sub-second part of the millisecond timestamp
        Date date = new Date(time / 1000L * 1000L);
        Calendar c = Calendar.getInstance();
        TimeZone tz = c.getTimeZone();
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language is;
        // the time zone set below is the one Calendar reports for the device.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        sdf.setTimeZone(tz);

        return sdf.format(date);
    }

    /**
     * Posts the paused-test reminder under notification id 78. Tapping it opens
     * MockTestPlayerActivity with the test's extras, its two action buttons broadcast
     * "resumeLater" and "continueTest" to NotificationDismissedReceiver, and swiping it away
     * broadcasts the delete intent from onDismissedEvent. The test details are saved through
     * saveToPreference before the notification is posted. completeYourTest picks between the
     * "resume" and the "finish what you started" titles, and both format pausedMockTestName into a
     * string resource.
     */
    public static void generateNotification(Context contextt, int testTypeId, int modelTestId, int mockTestRunType, boolean openFromDownload, String pausedMockTestName, boolean completeYourTest, int productId) {
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(contextt, "ChannelOne");

        Intent resultIntent = new Intent(contextt, MockTestPlayerActivity.class);
        resultIntent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
        resultIntent.putExtra("mock_test_run_type", mockTestRunType);
        resultIntent.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
        resultIntent.putExtra(IntentConstants.OpenFromNotificationDownload, openFromDownload);
        resultIntent.putExtra("paused_mock_test_name", pausedMockTestName);
        resultIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
        resultIntent.putExtra(IntentConstants.FINISHED, 2);
        resultIntent.putExtra("notification_setting_group", 77);
        resultIntent.putExtra("notification_size", 1);
        resultIntent.putExtra("mock_test_paused_notification_clicked", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The task stack puts MockTestPlayerActivity's declared parent under it, so pressing back
        // from the opened test leads to that parent and not out of the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(contextt);
        stackBuilder.addParentStack(MockTestPlayerActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // testTypeId is the request code, so each test type gets its own pending intent, and with
        // FLAG_UPDATE_CURRENT a later reminder for the same type replaces the earlier extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(testTypeId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
        notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion() );
        notificationBuilder.setAutoCancel(true);
        // completeYourTest false gives the resume title and true gives the finish title; in both,
        // pausedMockTestName fills the resource's format placeholder.
        if (!completeYourTest)
            notificationBuilder.setContentTitle(String.format(IxsaNoApp.getCustomAppContext().getString(R.string.resume_test), pausedMockTestName));
        else
            notificationBuilder.setContentTitle(String.format(IxsaNoApp.getCustomAppContext().getString(R.string.finish_what_you_started), pausedMockTestName));
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(IxsaNoApp.getCustomAppContext().getString(R.string.you_were_attempting) + pausedMockTestName + ". " + IxsaNoApp.getCustomAppContext().getString(R.string.complete_your_test_notif_text)));
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        // The action given here is replaced by setAction further down; the explicit receiver class
        // is what routes the broadcast.
        Intent resumeLaterIntent = new Intent("com.ixsano.receivers.NotificationDismissedReceiver.resumeLater");
        resumeLaterIntent.setClass(contextt, NotificationDismissedReceiver.class);
        resumeLaterIntent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
        resumeLaterIntent.putExtra("mock_test_run_type", mockTestRunType);
        resumeLaterIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
        resumeLaterIntent.putExtra(IntentConstants.OpenFromNotificationDownload, openFromDownload);
        resumeLaterIntent.putExtra("paused_mock_test_name", pausedMockTestName);
        resumeLaterIntent.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
        // The two broadcasts share testTypeId as request code and the same receiver, so their
        // distinct actions are what keep them apart as two pending intents; with equal actions the
        // second getBroadcast would return the first one's intent.
        resumeLaterIntent.setAction("resumeLater");
        // This broadcast uses the same request code as the content intent, but a broadcast pending
        // intent never matches an activity pending intent, so the two don't replace each other.
        PendingIntent pendingIntentResumeLater = PendingIntent.getBroadcast(contextt, testTypeId, resumeLaterIntent, CommonUtils.getPendingIntentFlag());

        Intent continueTestIntent = new Intent("com.ixsano.receivers.NotificationDismissedReceiver.continueTest");
        continueTestIntent.setClass(contextt, NotificationDismissedReceiver.class);
        continueTestIntent.putExtra(IntentConstants.TEST_TYPE_ID, testTypeId);
        continueTestIntent.putExtra("mock_test_run_type", mockTestRunType);
        continueTestIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
        continueTestIntent.putExtra(IntentConstants.OpenFromNotificationDownload, openFromDownload);
        continueTestIntent.putExtra("paused_mock_test_name", pausedMockTestName);
        continueTestIntent.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
        continueTestIntent.setAction("continueTest");
        PendingIntent pendingIntentContinueTest = PendingIntent.getBroadcast(contextt, testTypeId, continueTestIntent, CommonUtils.getPendingIntentFlag());

        // The icon id 0 shows the actions as text-only buttons; resume later comes first and
        // continue test second.
        notificationBuilder.addAction(0, IxsaNoApp.getCustomAppContext().getString(R.string.resume_later), pendingIntentResumeLater);
        notificationBuilder.addAction(0, IxsaNoApp.getCustomAppContext().getString(R.string.continue_test), pendingIntentContinueTest);
        // setWhen(0) stamps the notification with time zero, not the moment it was posted.
        notificationBuilder.setWhen(0);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // The delete intent goes out with group 77 and size 1 plus the same test extras, so the
        // receiver can tell a swipe-away apart from the two action buttons.
        notificationBuilder.setDeleteIntent(onDismissedEvent(77, 1, testTypeId, mockTestRunType, openFromDownload, contextt, pausedMockTestName, modelTestId, productId));
        try {
            NotificationManager notificationManager =
                    (NotificationManager) contextt.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels any reminder already shown under id 78 before this one is posted; a failure
            // here is ignored so the new reminder still goes out.
            notificationManager.cancel(78);

        } catch (Exception e) {

        }


        // The details are stored before notify, so they are saved even when posting the
        // notification throws.
        saveToPreference(testTypeId, mockTestRunType, openFromDownload, pausedMockTestName, modelTestId, productId);
        NotificationManager notificationManager =
                (NotificationManager) contextt.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 78 is fixed, so only one paused-test reminder is visible at a time and each call
        // replaces the one before.
        notificationManager.notify(78, notificationBuilder.build());
        try {
            // A failing analytics call is swallowed so it can't undo a notification that has
            // already been posted.
            AnalyticsManager.sendAnalyticsEvent(contextt, "Run Test Notifcation", "Notification Received", pausedMockTestName);
        } catch (Exception e) {
        }
    }

    /**
     * Rate limit per type and subtype, kept under the key lastNotifiedTime_<type>_<subtype> as a
     * decimal millisecond string. The first call stores now and returns true. Later calls return
     * true and store now only when at least the remote gap in minutes has passed; otherwise they
     * return false and leave the stamp as it is. Example: a gap of 30 gives 1,800,000 ms, so a
     * stamp from 10 minutes ago (600,000 ms) gives false. Any exception, such as an unparsable
     * stored value, ends in true.
     */
    public static boolean getLastNotifiedDifference(int notificationTypeId, int notificationSubTypeId) {
        try {
            Context context;

            context = IxsaNoApp.getCustomAppContext();

            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            String lastNotifiedTime = defaultSharedPreferences.getString("lastNotifiedTime_" + notificationTypeId + "_" + notificationSubTypeId, "");

            Calendar cal = Calendar
                    .getInstance();
            long currentTime = cal.getTimeInMillis();

            // No stored stamp means this pair has never notified, so it is allowed at once and the
            // stamp starts now.
            if (lastNotifiedTime.equals("")) {
                editor.putString("lastNotifiedTime_" + notificationTypeId + "_" + notificationSubTypeId, "" + currentTime);
                // apply writes in the background, while commit at the later branch writes before
                // returning; both store the same key and format.
                editor.apply();
            } else {
                // Reads the same key again and parses it as a long, so a stored value that is not
                // a number throws and the method falls through to true.
                long timeDiff = currentTime - Long.parseLong(defaultSharedPreferences.getString("lastNotifiedTime_" + notificationTypeId + "_" + notificationSubTypeId, ""));
                RemoteConfigCommon rm = new RemoteConfigCommon();
                // the configured gap is in minutes
                if (timeDiff >= (rm.getNotificationGap() * 60000)) {
                    editor.putString("lastNotifiedTime_" + notificationTypeId + "_" + notificationSubTypeId, "" + currentTime);
                    editor.commit();
                } else {
                    return false;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Builds a NotificationInfo from one notification_info row plus its tags, and returns null
     * when no row has the id or the main query fails. The added time is converted to milliseconds
     * and clamped, the recommended ids come from RecommendedItemsWrapper, and tags are read for
     * the current language medium. A failing tag query leaves the tags unset but still returns the
     * info. Both cursors are closed in finally.
     */
    public static NotificationInfo getNotificationDetail(Context context1, int id) {
        Cursor c = null, c1 = null;
        NotificationInfo info = null;

        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context1).getReadableDatabase();
            // The id is quoted as text in the WHERE clause; SQLite compares it against the stored
            // id value.
            c = db.rawQuery("select notification_is_image,notif_display_type,bucket_type,is_playable,notification_app_url,notification_short_logo,notification_type,notification_description,notification_title,notification_q_id,notification_is_already_liked,notification_summary,is_read,language_id,notification_image,notification_added" +
                    " from notification_info where notification_id='" + id + "'", null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                info = new NotificationInfo(id);
                info.setNotificationIsImage(c.getInt(c.getColumnIndex("notification_is_image")));
                info.setNotificationAppUrl(c.getString(c.getColumnIndex("notification_app_url")));
                info.setDescription(c.getString(c.getColumnIndex("notification_description")));
                info.setTitle(c.getString(c.getColumnIndex("notification_title")));
                info.setImageSummary(c.getString(c.getColumnIndex("notification_summary")));
                info.setNotificationType(c.getInt(c.getColumnIndex("notification_type")));
                info.setNotification_short_logo(c.getString(c.getColumnIndex("notification_short_logo")));
                info.setNotificationTime(DateTimeHelper.getMilliSecondsFromDateTime(c.getString(c.getColumnIndex("notification_added"))));



                // A time before the epoch string, or later than now, is replaced by the current
                // time; for example a row stamped in the future is shown as just now.
                long millisecondsMax = DateTimeHelper.getMilliSecondsFromDateTime("1970-01-01 00:00:00");
                long millisecondsCurrent = DateTimeHelper.getCurrentTimeMilliSeconds();

                if(info.getNotificationTime() < millisecondsMax || info.getNotificationTime() > millisecondsCurrent)
                {
                    info.setNotificationTime(millisecondsCurrent);
                }

                info.setqId(c.getInt(c.getColumnIndex("notification_q_id")));
                info.setIsRead(c.getInt(c.getColumnIndex("is_read")));
                info.setLanguageId(c.getInt(c.getColumnIndex("language_id")));
                info.setNotification_image(c.getString(c.getColumnIndex("notification_image")));
                info.setIsAlreadyLiked(c.getInt(c.getColumnIndex("notification_is_already_liked")));
                // These ids are the comma-joined list that InsertRecommendedSyncNotifications
                // saved for this article id.
                info.setRecommended_ids(RecommendedItemsWrapper.getInstance().getRecommendedArticle(id));

                ArrayList<String> tagsArray = new ArrayList<String>();
                try {
                    // DISTINCT collapses repeated tag rows for the same notification and language
                    // into one entry each.
                    String tagsQuery = "select DISTINCT tag_id from notification_to_tags where notification_id=" + info.getId() + " and language_id = " + LanguageManager.getLanguageMediumType(context1);
                    c1 = db.rawQuery(tagsQuery, null);
                    if (c1 != null && c1.getCount() > 0) {
                        c1.moveToFirst();
                        while (!c1.isAfterLast()) {

                            tagsArray.add(c1.getString(c1.getColumnIndex("tag_id")));
                            c1.moveToNext();
                        }
                    }
                    // Runs even when no tag rows exist, so a found notification always carries a
                    // list, possibly empty, unless this inner query throws.
                    info.setTags(tagsArray);
                } catch (Exception e) {

                }


            }



            return info;
        } catch (Exception e) {
            return info;
        } finally {
            if (c != null) {
                c.close();
            }
            if (c1 != null) {
                c1.close();
            }
        }
    }

    /**
     * Turns a relative expiry in hours into an absolute date-time string counted from now. Null,
     * empty or "0" give the epoch string, which checkAndSetNotificationExpiry treats as never
     * expiring. The value is parsed as a double and cut to whole hours, so "2.9" becomes 2 hours,
     * that is now plus 7,200,000 ms. A value that is not a number throws NumberFormatException to
     * the caller, and inside InsertNotification that stops the whole write.
     */
    private String getNotificationExpiryDate(String notificationExpiry) {
        long currentDateTimeMilliseconds;
        double expireTime;
        String notificationExpiryDate = "1970-01-01 00:00:00";

        if (notificationExpiry == null || notificationExpiry.isEmpty() || notificationExpiry.equals("0"))
            return notificationExpiryDate;

        currentDateTimeMilliseconds = DateTimeHelper.getCurrentTimeMilliSeconds();

        expireTime = Double.parseDouble(notificationExpiry);
        notificationExpiryDate = DateTimeHelper.getDateTimeFromMilliSeconds((currentDateTimeMilliseconds + DateTimeHelper.fromHourToMilliseconds((long) expireTime)));

        if(notificationExpiry.equals("0") || notificationExpiry.equals("")){
            notificationExpiryDate = "1970-01-01 00:00:00";
        }

        return notificationExpiryDate;
    }

    /**
     * Returns the src of the first <img src="..."> tag in the description, or "" when there is
     * none. The lookbehind only matches the exact text <img src=" with double quotes, so an image
     * whose src is not the first attribute is not found. Example: <p><img src="a/b.png"
     * alt=""></p> gives a/b.png. The three known CDN prefixes are then rewritten to the download
     * CDN URL. A null description throws from matcher, so callers pass only descriptions that are
     * not null.
     */
    public static String getNotificationImageHref(String description) {
        String href = "";
        Pattern regex = Pattern.compile("(?<=<img src=\")[^\"]*");
        Matcher pattern = regex.matcher(description);
        if (pattern.find()) {
            href = pattern.group();
        }



        if (href != null) {
            // Each replace swaps every occurrence of one source host prefix for the download CDN
            // prefix, so a URL on any of the three hosts ends up on the same download host.
            href = href.replace(AppConstants.getCdnSubdomainUrl(), AppConstants.getDownloadCdnUrl());
            href = href.replace(AppConstants.getOTCdnUrl(), AppConstants.getDownloadCdnUrl());
            href = href.replace(AppConstants.getAlternateOTCdnUrl(), AppConstants.getDownloadCdnUrl());
        }



        return href;
    }

    /**
     * Finds one unread, undeleted notification of the type in the current language whose id is
     * smaller than notificationId, and returns -1 when there is none or the query fails. A subType
     * of comma-separated ids is placed into IN (...), so only notifications linked to those sub
     * type ids qualify. There is no ORDER BY, so SQLite chooses which qualifying row comes back:
     * with unread ids 5, 7 and 9 and notificationId 8, the result is 5 or 7.
     */
    public static int getUnreadNotificationId(Context context, int notificationId, int notificationType, String subType) {
        Cursor c = null;
        int notifyId = -1;

        String join = "";
        if (subType != "") {
            join = "select DISTINCT ni.notification_id from notification_info as ni INNER JOIN notification_to_subtype_id as nst on nst.notification_id=ni.notification_id and nst.subtype_id in (" + subType + ")";
        } else {
            join = "select DISTINCT ni.notification_id from notification_info as ni ";
        }

        // limit 0,1 means offset 0 and at most one row; the type is compared as a quoted literal.
        String query = join + " where ni.notification_type in ( '" + notificationType + "')  and ni.deleted=0 and ni.notification_id < " + notificationId + " and ni.is_read=0 and ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "' limit 0,1";

        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();

            c = db.rawQuery(query, null);

            if (c != null) {
                if (c.getCount() > 0) {
                    // A new cursor sits before the first row, so one moveToNext lands on the
                    // single result.
                    c.moveToNext();
                    notifyId = c.getInt(0);
                }
                c.close();
            }
        } catch (Exception e) {
            if (c != null)
                c.close();
            return notifyId;
        } finally {
            if (c != null)
                c.close();
        }

        return notifyId;
    }

    /**
     * The request code is the group, so each group's dismiss keeps its own extras. Returns null
     * on failure, which leaves the notification without a delete intent.
     */
    private static PendingIntent onDismissedEvent(Integer setting_notification_response_group,
                                                  int i, int typeId, int testRunType, boolean openFromDownload, Context contextt, String testName, int modelTestId, int productId) {
        try {
            // The broadcast carries the group, the size and every test extra, so the receiver can
            // rebuild the paused test after a swipe-away.
            Intent intent = new Intent(contextt, NotificationDismissedReceiver.class);
            intent.setClass(contextt, NotificationDismissedReceiver.class);
            intent.putExtra("notification_setting_group", setting_notification_response_group);
            intent.putExtra("notification_size", i);
            intent.putExtra(IntentConstants.MODEL_TEST_ID, modelTestId);
            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
            intent.putExtra(IntentConstants.TEST_TYPE_ID, typeId);
            intent.putExtra("mock_test_run_type", testRunType);
            intent.putExtra(IntentConstants.OpenFromNotificationDownload, openFromDownload);
            intent.putExtra("paused_mock_test_name", testName);
            // The application context is used so the pending intent doesn't depend on the calling
            // component still being alive.
            return PendingIntent.getBroadcast(contextt.getApplicationContext(), setting_notification_response_group, intent, CommonUtils.getPendingIntentFlag());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds this test to a map keyed by model test id, nests that map under the current app
     * language, and writes the result as JSON under paused_mock_test_details_with_language. The
     * base map is parsed from the paused_mock_test_details key, and an empty string there makes
     * Gson return null, so a new one-entry map is made. An existing entry for the same modelTestId
     * is kept and not overwritten. Example: {12: A} plus a call for 15 gives {12: A, 15: B},
     * stored as {lang: {12: A, 15: B}}. Any error prints its stack trace and writes nothing.
     */
    private static void saveToPreference(int typeId, int testRunType, boolean openFromDownload, String testName, int modelTestId, int productId) {
        try {
            int currentLanguage = LanguageManager.getLocalAppLanguageType(IxsaNoApp.getCustomAppContext());
            Gson gson = new Gson();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            String json = sharedPreferences.getString("paused_mock_test_details", "");
            String jsonWithLanguage = sharedPreferences.getString("paused_mock_test_details_with_language", "");
            // The anonymous TypeToken subclass keeps the generic map type at runtime.
            // Without it, Gson could not turn the JSON object's string keys back into Integer
            // keys.
            HashMap<Integer, PausedTestNotificationModel> map = gson.fromJson(json, new TypeToken<HashMap<Integer, PausedTestNotificationModel>>() {
            }.getType());
            if (map == null) {
                map = new HashMap<>();
                map.put(modelTestId, new PausedTestNotificationModel(typeId, testRunType, openFromDownload, testName, modelTestId, productId));
            } else {
                // Only an absent id is added, so a repeated pause of the same model test keeps the
                // name and settings first stored for it.
                if (!map.containsKey(modelTestId))
                    map.put(modelTestId, new PausedTestNotificationModel(typeId, testRunType, openFromDownload, testName, modelTestId, productId));
            }

            // The language map is read from the key it is written to, so entries for other
            // languages survive each save.
            HashMap<Integer, HashMap<Integer, PausedTestNotificationModel>> mapWithLanguage = gson.fromJson(jsonWithLanguage, new TypeToken<HashMap<Integer, HashMap<Integer, PausedTestNotificationModel>>>() {
            }.getType());
            // The current language's entry is replaced by the freshly built map in both branches;
            // only the creation of the outer map differs.
            if (mapWithLanguage == null) {
                mapWithLanguage = new HashMap<>();
                mapWithLanguage.put(currentLanguage, map);
            } else {
                mapWithLanguage.put(currentLanguage, map);
            }
            String MapToJson = gson.toJson(mapWithLanguage);
            // apply writes asynchronously; a read right after it still sees the new value, because
            // SharedPreferences updates its in-memory copy at once.
            sharedPreferences.edit().putString("paused_mock_test_details_with_language", MapToJson).apply();
            String check = sharedPreferences.getString("paused_mock_test_details_with_language", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the row read for every language version of the id, since the WHERE clause holds only
     * the id; a database error is ignored.
     */
    public static void setReadStatusForArticle(Context context, int notificationId) {
        ContentValues updateValues = new ContentValues();
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            updateValues.put("is_read", 1);
            // The id is an int pasted into the WHERE clause, so no argument array is needed.
            db.update("notification_info", updateValues, "notification_id=" + notificationId, null);
        } catch (Exception e) {
        }
    }

    /**
     * Soft-deletes each id by setting deleted=1; the rows stay and drop out of every query that
     * filters deleted=0. Each id runs as its own statement, so an error stops the loop there and
     * the earlier ids stay marked.
     */
    public void DeleteNotification(int[] notification_id) {
        try {
            SQLiteDatabase sqLiteDatabase;
            sqLiteDatabase = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            for (int i = 0; i < notification_id.length; i++) {
                String query = "UPDATE notification_info SET deleted=1"
                        + " WHERE notification_id='" + notification_id[i] + "'";
                sqLiteDatabase.execSQL(query);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the newest notification_modified among liked notifications of the current language,
     * formatted back as a date-time string, or "" when none is liked. InsertNotification stores
     * that column in milliseconds, which is why it is read with getLong and converted.
     */
    public String GetLastBookmarkedNotificationDateModified() {
        Cursor c = null;
        String updatedDatetime = "";
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            String queryPersonal = "select notification_modified from notification_info where language_id='" + LanguageManager.getLanguageMediumType(context)
                    + "' and " + " notification_is_already_liked='1' order by notification_modified DESC limit 1";
            c = db.rawQuery(queryPersonal, null);
            // There is no null check on the cursor, so a failed rawQuery ends in the catch and the
            // method returns "".
            if (c.getCount() > 0) {
                c.moveToFirst();
                updatedDatetime = DateTimeHelper.getDateTimeFromMilliSeconds(c.getLong(0));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return updatedDatetime;
    }

    /**
     * order is pasted in as the sort direction, so "DESC" gives the latest modification time and
     * "ASC" the earliest; "" comes back when no row matches. Rows whose modified time equals the
     * epoch are left out; InsertNotification gives that value to rows from a first-time sync, so
     * those rows never set the sync point.
     */
    public String GetLastNotificationDateModified(String order) {
        Cursor c = null;
        String updatedDatetime = "";
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            String queryPersonal = "select notification_modified from notification_info where language_id='" + LanguageManager.getLanguageMediumType(context)
                    + "' and notification_modified!=" + DateTimeHelper.getMilliSecondsFromDate("1970-01-01 00:00:00") + " order by "
                    + "notification_modified " + order + " limit 0,1";

            c = db.rawQuery(queryPersonal, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                updatedDatetime = DateTimeHelper.getDateTimeFromMilliSeconds(c.getLong(0));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return updatedDatetime;
    }

    /**
     * Smallest id among type-22 notifications of any language, or -1 when none exist.
     * insertIndividualNotification subtracts one from it, so with no such rows the first local id
     * is -2.
     */
    public Integer GetMinIndividualNotificationId() {
        Cursor c = null;
        int notificationID = -1;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            String queryPersonal = "select notification_id from notification_info"
                    + " where notification_type=22 " +
                    "order by notification_id asc limit 0,1";

            c = db.rawQuery(queryPersonal, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                notificationID = c.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return notificationID;
    }

    /**
     * Upserts one notification. It checks for a row with the id, normalises notification_modified
     * to yyyy-MM-dd HH:mm:ss, and inserts or updates notification_info. It then adds link rows for
     * tags, the base id, sub exams, exams, the sub type id and upcoming exams. Any exception stops
     * the remaining steps without a trace, so a notification can end up with its main row but only
     * some link rows. The lookup cursor is closed in finally.
     */
    public void InsertNotification(GcmNotification arrivedNotification, boolean isFirstTimeSync, boolean isEmptyFetch) {
        Cursor cursor = null;
        try {
            int sortByAdult;
            ContentValues updateValues;
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            // The lookup runs before any write; its row count later decides between insert and
            // update.
            cursor = db.rawQuery("select notification_id from notification_info where notification_id=" + arrivedNotification.notification_id, null);
            updateValues = new ContentValues();
            // Starts as the current time and stays so when the date handling below fails, so a bad
            // modified string still gets stored with a time.
            long millis = System.currentTimeMillis();
            try {

                // A modified string already in yyyy-MM-dd HH:mm:ss is kept; one in dd-MM-yyyy
                // HH:mm:ss is converted. If conversion returns "", the thrown exception is caught
                // just below, so millis stays at now and the original text is stored.
                if (!DateTimeHelper.isValidFormat("yyyy-MM-dd HH:mm:ss", arrivedNotification.notification_modified)) {
                    String modified = DateTimeHelper.dateFormatter(arrivedNotification.notification_modified,
                            "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                    if ("".equals(modified)) {
                        throw new IllegalArgumentException(arrivedNotification.notification_modified);
                    }
                    arrivedNotification.notification_modified = modified;
                }

                // A first-time sync stamps epoch milliseconds, which
                // GetLastNotificationDateModified filters out, so bulk-loaded rows don't move the
                // last-sync point.
                if (isFirstTimeSync) {
                    millis = DateTimeHelper
                            .getMilliSecondsFromDateTime("1970-01-01 00:00:00");
                } else {
                    millis = DateTimeHelper.getMilliSecondsFromDateTime(arrivedNotification.notification_modified);
                }
            } catch (Exception e) {
            }
            updateValues
                    .put("notification_title", arrivedNotification.notification_title);

            // A null sub_type is stored as "" so that getAllSubtypes' filter on sub_type<>''
            // excludes the row.
            if (arrivedNotification.sub_type == null) {
                updateValues.put("sub_type", "");
            } else {
                updateValues.put("sub_type", arrivedNotification.sub_type);
            }

            updateValues.put("notification_description",
                    arrivedNotification.notification_description);
            updateValues.put("notification_app_url", arrivedNotification.notification_app_url);
            updateValues.put("language_id", arrivedNotification.notification_language_id);
            updateValues.put("notification_type", arrivedNotification.notification_type);
            updateValues.put("notification_status", arrivedNotification.notification_status);
            // A non-numeric expiry throws here, before any write, and the outer catch drops the
            // whole notification.
            String notificationExpiryDate = getNotificationExpiryDate(arrivedNotification.notification_expiry);
            updateValues.put("notification_expiry", notificationExpiryDate);
            updateValues.put("notification_is_image", arrivedNotification.is_image);
            updateValues.put("notification_summary", arrivedNotification.notification_summary);
            updateValues.put("notification_image", arrivedNotification.notification_image);
            // Bucket type and short logo are only put when present, so on the update path a
            // payload without them keeps the stored values.
            if (arrivedNotification.getBucketType() != null) {
                updateValues.put("bucket_type", arrivedNotification.getBucketType());
            }
            updateValues.put("notif_display_type", arrivedNotification.getDisplay_type());
            updateValues.put("is_playable", arrivedNotification.getIsPlayable());

            if (arrivedNotification.getNotification_short_logo() != null) {
                updateValues.put("notification_short_logo", arrivedNotification.getNotification_short_logo());
            }

            // Only the insert path writes the like state and count unconditionally; "save" is the
            // column SQLite fills with NULL if the values were ever empty.
            if (cursor != null && cursor.getCount() == 0) {
                updateValues.put("notification_modified", millis);
                updateValues.put("notification_id",
                        arrivedNotification.notification_id);
                updateValues.put("notification_added",
                        arrivedNotification.notification_modified);
                updateValues.put("notification_is_already_liked",
                        arrivedNotification.is_like);
                updateValues.put("notification_total_likes",
                        arrivedNotification.like_count);
                db.insert("notification_info", "save", updateValues);

            } else {

                // On update, notification_modified and notification_added are refreshed from the
                // payload along with the fields put above.
                updateValues.put("notification_modified", millis);
                updateValues
                        .put("notification_description",
                                arrivedNotification.notification_description);
                sortByAdult = arrivedNotification.is_like;
                // The like fields are written only when the payload says liked, so a sync
                // reporting is_like 0 can't clear a like stored on the device.
                if (sortByAdult == 1) {
                    updateValues.put("notification_is_already_liked", sortByAdult);
                    updateValues.put("notification_total_likes",
                            arrivedNotification.like_count);
                }
                updateValues.put("notification_added", arrivedNotification.notification_modified);
                db.update("notification_info", updateValues,
                        "notification_id="
                                + arrivedNotification.notification_id, null);
            }
            if (arrivedNotification.getTags() != null && arrivedNotification.getTags().size() > 0) {
                // The same ContentValues is reused, so it is cleared first; otherwise the
                // notification_info columns would go into the link-table insert and make it fail.
                updateValues.clear();
                for (String tag : arrivedNotification.getTags()) {
                    // One row per tag, each carrying the notification's language, which
                    // getNotificationDetail filters on when it reads tags back.
                    updateValues.put("tag_id", tag);
                    updateValues.put("notification_id", arrivedNotification.notification_id);
                    updateValues.put("language_id",
                            arrivedNotification.notification_language_id);
                    db.insert("notification_to_tags",
                            "save", updateValues);
                }
            }

            // A base id link is written only for a positive base id.
            if (arrivedNotification.getBase_notification_id() > 0) {
                updateValues.clear();
                updateValues.put("base_id", arrivedNotification.getBase_notification_id());
                updateValues.put("notification_id", arrivedNotification.notification_id);
                updateValues.put("language_id", arrivedNotification.notification_language_id);
                db.insert("notification_to_base_id", "save", updateValues);

            }

            // Each map key is an exam id and its list holds that exam's sub exam ids; an exam with
            // an empty list still gets one row with sub_exam_id -2. CONFLICT_REPLACE lets the same
            // notification, exam and sub exam be resynced without an error.
            if (arrivedNotification.notification_assign_subexams != null
                    && arrivedNotification.notification_assign_subexams.size() > 0) {
                updateValues.clear();
                // The BEGIN and COMMIT around the loop make its inserts one unit of work inside
                // SQLite.
                db.execSQL("BEGIN TRANSACTION");
                for (Map.Entry<String, List<Integer>> entry : arrivedNotification.notification_assign_subexams
                        .entrySet()) {
                    updateValues.clear();
                    if (entry.getValue().size() > 0) {
                        for (Integer subexam : entry.getValue()) {
                            updateValues.clear();
                            updateValues.put("notification_id",
                                    arrivedNotification.notification_id);
                            updateValues.put("exam_id", entry.getKey());
                            updateValues.put("sub_exam_id", subexam);
                            db.insertWithOnConflict("notification_to_exam", null, updateValues,
                                    SQLiteDatabase.CONFLICT_REPLACE);
                        }
                    } else {
                        updateValues.put("notification_id",
                                arrivedNotification.notification_id);
                        updateValues.put("exam_id", entry.getKey());
                        updateValues.put("sub_exam_id", -2);
                        db.insertWithOnConflict("notification_to_exam", null, updateValues,
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                db.execSQL("COMMIT");
            }
            // Plain exam ids go in through insert with only exam and notification id, so
            // sub_exam_id takes the table's default.
            if (arrivedNotification.notification_assign_exams != null
                    && arrivedNotification.notification_assign_exams.length > 0) {

                updateValues.clear();
                db.execSQL("BEGIN TRANSACTION");
                for (int i = 0; i < arrivedNotification.notification_assign_exams.length; i++) {
                    updateValues.clear();
                    int examCategory = arrivedNotification.notification_assign_exams[i];
                    updateValues.put("exam_id",
                            arrivedNotification.notification_assign_exams[i]);
                    updateValues.put("notification_id",
                            arrivedNotification.notification_id);
                    db.insert("notification_to_exam",
                            "save", updateValues);
                }
                db.execSQL("COMMIT");
            }

            // The sub type link is inserted on every call, whatever sub_type_id holds.
            updateValues.clear();
            updateValues.put("notification_id", arrivedNotification.notification_id);
            updateValues.put("subtype_id", arrivedNotification.sub_type_id);
            db.insert("notification_to_subtype_id", "save", updateValues);

            // Each upcoming exam id becomes its own link row; getNotifications and
            // getNotificationCount join on this table.
            List<Integer> listOfUpcomingExams = arrivedNotification.notification_upcoming_exams;
            if(listOfUpcomingExams != null && listOfUpcomingExams.size() > 0) {
                db.execSQL("BEGIN TRANSACTION");
                for (int uExam : arrivedNotification.notification_upcoming_exams) {
                    updateValues.clear();
                    updateValues.put("notification_id", arrivedNotification.notification_id);
                    updateValues.put("upcoming_exam_id", uExam);
                    db.insert("notification_to_upcoming_exam", "save", updateValues);
                }
                db.execSQL("COMMIT");
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores only the description: it updates the existing row, or inserts a row holding just the
     * id and description, so every other column of a new row takes the table default.
     */
    public void InsertNotificationJson(GcmNotification arrivedNotification) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            c = db.rawQuery("select notification_id from notification_info where notification_id=" + arrivedNotification.notification_id, null);
            ContentValues cd = new ContentValues();

            cd.put("notification_description", arrivedNotification.notification_description);
            // There is no null check on the cursor, so a failed lookup ends in the catch and
            // nothing is written.
            if (c.getCount() > 0) {
                db.update("notification_info", cd, "notification_id=" + arrivedNotification.notification_id, null);
            } else {
                cd.put("notification_id", arrivedNotification.notification_id);

                db.insert("notification_info", "save", cd);
            }


        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Stores each recommended notification through InsertNotification as a normal sync, joins
     * their keys with commas in keySet order, and saves that list against articleId. Example: keys
     * 11, 12 and 13 give "11,12,13". A null or empty map returns "" and saves nothing.
     */
    public String InsertRecommendedSyncNotifications(SyncNotificationDescription syncNotification, int articleId) {
        String recommendedID = "";
        if (syncNotification.recommendedNotifications != null && syncNotification.recommendedNotifications.size() > 0) {
            int count = 0;
            for (String key : syncNotification.recommendedNotifications.keySet()) {
                InsertNotification(syncNotification.recommendedNotifications.get(key), false, false);
                recommendedID += key;
                // The comma is added after every key but the last, counted against the map size,
                // so the list has no trailing separator.
                if (count < syncNotification.recommendedNotifications.size() - 1) {
                    recommendedID = recommendedID + ",";
                }
                count++;
            }
            RecommendedItemsWrapper.getInstance().saveRecommendedArticle(recommendedID, articleId);
        }
        return recommendedID;
    }

    /**
     * Stores every notification of a sync batch between one BEGIN and COMMIT. A price-change
     * notification first updates the product price through ProductCommon.changePrice and is then
     * stored like the others. A null or empty batch does nothing. Failures inside
     * InsertNotification are swallowed there, so the COMMIT still runs for the rest of the batch.
     */
    public void InsertSyncNotifications(SyncNotifications syncNotifications, boolean isEmptyFetch) {
        if (syncNotifications.notification_info != null && syncNotifications.notification_info.size() > 0) {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            long start = System.currentTimeMillis();
            db.execSQL("BEGIN TRANSACTION");
            for (String key : syncNotifications.notification_info.keySet()) {
                // The price is changed before the notification row is written, using the price and
                // product id carried by the payload.
                if (syncNotifications.notification_info.get(key).notification_type == NotificationConstants.PRICE_CHANGE_NOTIFICATION) {
                    ProductCommon.changePrice(context, syncNotifications.notification_info.get(key).price, syncNotifications.notification_info.get(key).product_id);
                }
                InsertNotification(syncNotifications.notification_info.get(key), false, isEmptyFetch);

            }
            db.execSQL("COMMIT");
            long end = System.currentTimeMillis() - start;
            end /= 1000;
        }
    }

    /**
     * Soft-deletes the notifications of the current language whose expiry string sorts before the
     * current date-time string. The comparison is on text, which matches time order because
     * getNotificationExpiryDate writes yyyy-MM-dd HH:mm:ss. The query uses the context parameter,
     * while the deletes go through DeleteNotification and the instance context.
     */
    public void checkAndSetNotificationExpiry(Context context) {
        Cursor pCursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            String pQuery = "select notification_id,notification_expiry from "
                    + "notification_info where notification_expiry<'"
                    + DateTimeHelper.getCurrentDateTime() + "' " + "and language_id="
                    + LanguageManager.getLanguageMediumType(context) + " "
                    + "and deleted=0";
            pCursor = db.rawQuery(pQuery, null);
            if (pCursor != null && pCursor.getCount() > 0) {
                pCursor.moveToFirst();
                while (!pCursor.isAfterLast()) {

                    String expiry = pCursor.getString(pCursor.getColumnIndex("notification_expiry"));
                    int notificationId = pCursor.getInt(pCursor.getColumnIndex("notification_id"));

                    // The epoch string sorts before any current time and so comes back from the
                    // query, but it means no expiry, so those rows are skipped here.
                    if (!expiry.equals("1970-01-01 00:00:00")) {
                        DeleteNotification(notificationId);
                    }
                    pCursor.moveToNext();
                }

            }
        } catch (Exception e) {
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
    }

    /**
     * Posts notification id 20 telling the user count current-affairs questions are unread from
     * the last week, and records the same title and text in the notification center. Tapping opens
     * SeparateNotificationActivity once onboarding is complete, otherwise OnboardingActivity, with
     * the current-affairs question centre id and deep-link extras. createNoInternetNotification
     * also posts under id 20 and request code 20, so each replaces the other.
     */
    public void createCurrentAffairNotification(int count) {
        try {
            NotificationManager notificationManager = (NotificationManager) IxsaNoApp.getCustomAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(IxsaNoApp.getCustomAppContext());

            Intent goToQuestionCenterActivityIntent;
            // The activity chosen depends on onboarding state, but the extras are the same for
            // both targets.
            if (AccountCommon.isOnboardingComplete()) {
                goToQuestionCenterActivityIntent = new Intent(context, SeparateNotificationActivity.class);
            } else {
                goToQuestionCenterActivityIntent = new Intent(context, OnboardingActivity.class);
            }
            goToQuestionCenterActivityIntent.putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
            goToQuestionCenterActivityIntent.putExtra("source_id", IntentConstants.SourceNotification);
            goToQuestionCenterActivityIntent.putExtra("key", "1");
            goToQuestionCenterActivityIntent.putExtra("subTypeKey", "2");
            goToQuestionCenterActivityIntent.putExtra("isDeeplink", true);
            goToQuestionCenterActivityIntent.putExtra("is_unread_last_week", true);

            // The parent stack always comes from SeparateNotificationActivity, even when the
            // intent opens OnboardingActivity.
            stackBuilder.addParentStack(SeparateNotificationActivity.class);
            stackBuilder.addNextIntent(goToQuestionCenterActivityIntent);
            // FLAG_ONE_SHOT lets the pending intent fire once; a second tap on a copy of it does
            // nothing.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(20,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(IxsaNoApp.getCustomAppContext(), "ChannelOne");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(IxsaNoApp.getCustomAppContext().getString(R.string.unread_current_affairs));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());

            // Example: count 5 gives the "you have" text, a space, 5, a space and the unread text.
            // The result goes through Html.fromHtml, so markup in the string resources is
            // rendered.
            String content = IxsaNoApp.getCustomAppContext().getString(R.string.you_have) + " " + count + " " + IxsaNoApp.getCustomAppContext().getString(R.string.unread_questions_from_last_week);
            notificationBuilder.setContentText(Html.fromHtml(content));
            notificationManager.notify(20, notificationBuilder.build());

            NotificationCenterCommon notifCenterCommon = new NotificationCenterCommon(context);
            // The notification center entry reuses the title and content of the system
            // notification, stamped with the current date-time and the current language medium.
            notifCenterCommon.handleNotificationsForCenter(IxsaNoApp.getCustomAppContext().getString(R.string.unread_current_affairs), 2, DateTimeHelper.getCurrentDateTime(), content, 0, 1, "", "", "", context.getString(R.string.view), "https://examprep.example/current-affairs/", LanguageManager.getLanguageMediumType(context));
        } catch (Exception e) {
        }
    }

    /**
     * Posts notification id 20 asking the user to turn on the internet so daily data can sync;
     * tapping opens the same screen as createCurrentAffairNotification but with need_refresh set
     * to 1. There is no ONE_SHOT here, so the pending intent stays usable, and its extras replace
     * those of any earlier request-code-20 intent.
     */
    public void createNoInternetNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) IxsaNoApp.getCustomAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            TaskStackBuilder stackBuilder = TaskStackBuilder
                    .create(IxsaNoApp.getCustomAppContext());

            Intent goToQuestionCenterActivityIntent;
            if (AccountCommon.isOnboardingComplete()) {
                goToQuestionCenterActivityIntent = new Intent(context, SeparateNotificationActivity.class);
            } else {
                goToQuestionCenterActivityIntent = new Intent(context, OnboardingActivity.class);
            }

            goToQuestionCenterActivityIntent.putExtra("key", "1");
            goToQuestionCenterActivityIntent.putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
            goToQuestionCenterActivityIntent.putExtra("need_refresh", 1);
            goToQuestionCenterActivityIntent.putExtra("subTypeKey", "2");
            goToQuestionCenterActivityIntent.putExtra("source_id", IntentConstants.SourceNotification);
            stackBuilder.addParentStack(SeparateNotificationActivity.class);
            stackBuilder.addNextIntent(goToQuestionCenterActivityIntent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(20,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(IxsaNoApp.getCustomAppContext(), "ChannelOne");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(IxsaNoApp.getCustomAppContext().getString(R.string.connect_to_internet));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());

            notificationBuilder.setContentText(Html.fromHtml(IxsaNoApp.getCustomAppContext().getString(R.string.turn_on_internet_for_sync_daily_data)));
            notificationManager.notify(20, notificationBuilder.build());

        } catch (Exception e) {
        }
    }

    /**
     * The request code is the group, as in onDismissedEvent.
     */
    public PendingIntent createOnDismissedEvent(Integer notificationSettingInt,
                                                int size) {
        try {
            // Only the group and the size go with this broadcast, unlike onDismissedEvent, which
            // also carries the test extras.
            Intent intent = new Intent(context, NotificationDismissedReceiver.class);
            intent.putExtra("notification_setting_group", notificationSettingInt);
            intent.putExtra("notification_size", size);
            return PendingIntent.getBroadcast(context.getApplicationContext(), notificationSettingInt, intent,
                    CommonUtils.getPendingIntentFlag());
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Delete intent for an ask-answer notification that also carries its subtype, question id and
     * language. The group is the request code, so a later ask notification in the same group
     * replaces these extras. Null details make the getters throw, which is caught and gives null.
     */
    public PendingIntent createOnDismissedEventAsk(Integer notificationSettingInt,
                                                   int size, GcmAskAnswerNotification askAnswerNotificationDetails) {
        try {
            Intent intent = new Intent(context, NotificationDismissedReceiver.class);
            intent.putExtra("notification_setting_group", notificationSettingInt);
            intent.putExtra("notification_size", size);
            intent.putExtra("subtype", askAnswerNotificationDetails.getSubTypeId());
            intent.putExtra("QuestionId", askAnswerNotificationDetails.getQuestionId());
            intent.putExtra("NotificationLanguage", askAnswerNotificationDetails.getNotificationLanguageId());
            return PendingIntent.getBroadcast(context.getApplicationContext(), notificationSettingInt, intent,
                    CommonUtils.getPendingIntentFlag());
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Returns the stored bucket_type, "" when no row has the id or the query fails, and null when
     * the column itself is NULL.
     */
    public String getBucketType(int notificationId) {
        String bucketType = "";

        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "select bucket_type from notification_info where notification_id='" + notificationId + "'";
            c = db.rawQuery(query, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                bucketType = c.getString(0);

            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return bucketType;

    }

    /**
     * Returns up to 10 undeleted INDIVIDUAL_NOTIFICATION rows, newest notification_added first; a
     * non-empty beforeTime keeps only rows added strictly earlier, compared as text. The LEFT JOIN
     * can repeat a notification once per upcoming exam, and DISTINCT over the selected columns
     * collapses those copies. Image notifications get their URL pulled from the description. It
     * returns null when the database or query fails before the list exists, and an empty list when
     * nothing matches.
     */
    public ArrayList<AnouncementsListRowItem> getIndividualNotificationList(
            String beforeTime) {
        Cursor c = null;
        ArrayList<AnouncementsListRowItem> rowItems = null;
        try {


            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "";
            String currentDateTime = DateTimeHelper.getCurrentDateTime();
            String availableExamSubTypeList = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(context), ",");

            if (beforeTime == "") {
                query = "select DISTINCT ni.notification_id,ni.notification_title,ni.notification_status,ni.notification_added," +
                        "ni.notification_modified,ni.notification_type,ni.notification_app_url," +
                        "ni.is_read,ni.notification_is_already_liked," +
                        "ni.notification_total_likes,ni.notification_total_comments,ni.notification_q_id," +
                        "notification_summary,ni.sub_type,ni.notification_description"
                        + ",ni.notification_is_image" +
                        " from notification_info as ni LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id where ni." +
                        "notification_type in ( '" + NotificationConstants.INDIVIDUAL_NOTIFICATION + "')  and ni.deleted=0" +
                        " order by ni.notification_added desc limit 10";
            } else {
                // Pass the last item's notification_added as beforeTime to fetch the next page of
                // 10.
                query = "select DISTINCT ni.notification_id,ni.notification_title,ni.notification_status,ni.notification_modified," +
                        "ni.notification_added,ni.notification_type,ni.notification_app_url," +
                        "ni.is_read,ni.notification_is_already_liked," +
                        "ni.notification_total_likes,ni.notification_total_comments,ni.notification_q_id," +
                        "notification_summary,ni.sub_type,ni.notification_description"
                        + ",ni.notification_is_image" +
                        " from notification_info as ni LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id where ni." +
                        "notification_type in ( '" + NotificationConstants.INDIVIDUAL_NOTIFICATION + "')  and ni.deleted=0 and ni.notification_added"
                        + "<'" + beforeTime + "'" +
                        " order by ni.notification_added desc limit 10";

            }

            c = db.rawQuery(query, null);
            // The list is sized from the row count; clear() right after has nothing to remove on a
            // new list.
            rowItems = new ArrayList<AnouncementsListRowItem>(
                    c.getCount());
            rowItems.clear();
            if (c.getCount() != 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    AnouncementsListRowItem temp = new AnouncementsListRowItem();
                    temp.notification_id = c.getInt(c.getColumnIndex("notification_id"));
                    temp.title = c.getString(c.getColumnIndex("notification_title"));
                    temp.setNotificationAppUrl(c.getString(c.getColumnIndex("notification_app_url")));
                    temp.notification_status = c.getInt(c.getColumnIndex("notification_status"));

                    temp.notification_added = c.getString(c.getColumnIndex("notification_added"));
                    temp.notification_modified = c.getLong(c.getColumnIndex("notification_modified"));
                    temp.notification_type = c.getInt(c.getColumnIndex("notification_type"));
                    temp.setImageSummary(c.getString(c.getColumnIndex("notification_summary")));
                    temp.is_already_liked = c.getInt(c.getColumnIndex("notification_is_already_liked"));
                    temp.total_likes = c.getInt(c.getColumnIndex("notification_total_likes"));
                    temp.total_comments = c.getInt(c.getColumnIndex("notification_total_comments"));

                    temp.q_id = c.getInt(c.getColumnIndex("notification_q_id"));
                    temp.is_read = c.getInt(c.getColumnIndex("is_read"));

                    temp.setSubType(c.getString(c.getColumnIndex("sub_type")));
                    temp.setDescription(c.getString(c.getColumnIndex("notification_description")));
                    temp.setIsImageNotification(c.getInt(c.getColumnIndex("notification_is_image")));
                    // Only image notifications get the URL, so for the others the field keeps
                    // whatever AnouncementsListRowItem sets by default.
                    if (temp.isImageNotification() == 1) {
                        temp.setNotificationImageUrl(NotificationsCommon.getNotificationImageHref(temp.getDescription()));
                    }

                    rowItems.add(temp);
                    c.moveToNext();
                }
            }

            return rowItems;

        } catch (Exception e) {
            return rowItems;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns the stored is_playable value, or 0 when no row has the id or the query fails.
     */
    public int getIsPlayable(int notificationId) {
        int is_playable = 0;

        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "select is_playable from notification_info where notification_id='" + notificationId + "'";
            c = db.rawQuery(query, null);

            if (c.getCount() > 0) {
                c.moveToFirst();
                is_playable = c.getInt(0);

            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return is_playable;
    }

    /**
     * Counts undeleted notifications of the current language linked to one of the user's upcoming
     * exams, or to the catch-all ids -2 and 0. count(*) runs over the join rows, so a notification
     * linked to two matching exams is counted twice. The exam list comes from AccountCommon joined
     * with commas and is placed into IN (...).
     */
    public int getNotificationCount() {
        int count = 0;
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String availableExamSubTypeList = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(context), ",");
            String query = "select count(*) as cnt from notification_info as ni  INNER JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id" +
                    "  where ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'"
                    +
                    " and (one.upcoming_exam_id in (" + availableExamSubTypeList + ") or one.upcoming_exam_id = '-2' or one.upcoming_exam_id = '0' or one.upcoming_exam_id is NULL)  and ni.deleted=0";

            c = db.rawQuery(query, null);
            if (c != null) {
                // An aggregate query always returns exactly one row, so moving to the first row
                // without a count check is enough.
                c.moveToFirst();
                count = c.getInt(0);
            }

        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    public List<String> getNotificationList() {
        List<String> lst = new ArrayList<String>();


        return lst;
    }

    /**
     * Returns the stored notification_type, or -1 when no row has the id or the query fails.
     */
    public int getNotificationTypeFromId(int notificationId) {
        Cursor pCursor = null;
        int notificationType = -1;
        try {
            SQLiteDatabase sqLiteDatabase = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();

            String pQuery = "select notification_type " +
                    "from notification_info " +
                    "where notification_id=" + notificationId;

            pCursor = sqLiteDatabase.rawQuery(pQuery, null);
            if (pCursor != null && pCursor.getCount() > 0) {
                pCursor.moveToFirst();
                if (!pCursor.isAfterLast()) {
                    notificationType = pCursor.getInt(0);
                }
            }
        } catch (Exception e) {
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return notificationType;
    }

    /**
     * Returns a page of notifications for the current language matching the sub type, upcoming
     * exam and type lists, newest notification_added first and at most limit rows. A nonzero
     * lastDate bounds the times: earlier than lastDate when afterBefore is false, later when it is
     * true, and with a month given, between the first of that month and lastDate. With lastDate 0,
     * a month gives a window from the first of that month to the first of the next, both ends
     * exclusive. isBookMarked keeps only liked rows. It returns null when the query fails before
     * the list exists.
     */
    public ArrayList<ArticlesListRowItem> getNotifications(String upcomingExamList, String subTypeList, String notificationTypeList, long lastDate ,
                                                           String monthYearFormat, boolean afterBefore, boolean isBookMarked, int limit) {
        Cursor c = null;

        ArrayList<ArticlesListRowItem> rowItems = null;
        ArrayList<Integer> seenIds = new ArrayList<Integer>();

        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "";

            if (lastDate != 0) {

                // subTypeList and upcomingExamList go into IN (...) as given, while
                // notificationTypeList sits inside one quoted literal, so a value of 3 becomes in
                // ('3').
                query = "select DISTINCT ni.notification_id,nb.is_bookmark,ni.deleted,ni.notification_title," +
                        "ni.notification_status,ni.notification_added,ni.notification_type," +
                        "ni.is_read,ni.notification_description," +
                        "ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked," +
                        "ni.sub_type,ni.notification_image" +
                        "  from notification_info as ni  INNER JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id"
                        + " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id"
                        + " LEFT JOIN notification_bookmark as nb on nb.notification_id=ni.notification_id"
                        + "  where ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'"
                        +
                        "  and nst.subtype_id in (" + subTypeList + ") " +
                        " and (one.upcoming_exam_id in (" + upcomingExamList + ") or one.upcoming_exam_id = '-2' or one.upcoming_exam_id = '0' or one.upcoming_exam_id is NULL) " +
                        " and ni.notification_type in ( '" + notificationTypeList + "') " +
                        " and ni.deleted=0";

                if (afterBefore == false) {
                    if (monthYearFormat.equalsIgnoreCase("")) {
                        query = query + " and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(lastDate) + "'";
                    } else {
                        // The month text in MMM yyyy form is reformatted to MM-yyyy HH:mm:ss and
                        // prefixed with "01-", giving the first day of that month in dd-MM-yyyy
                        // form, which is then turned into yyyy-MM-dd HH:mm:ss for the comparison.
                        String monthName = "01-" + DateTimeHelper.dateFormatter(monthYearFormat, "MMM yyyy", "MM-yyyy HH:mm:ss");
                        query = query + " and ni.notification_added>'" + DateTimeHelper.dateFormatter(monthName, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss") +
                                "' and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(lastDate) + "'";
                    }

                } else {

                    if (monthYearFormat.equalsIgnoreCase("")) {
                        if (afterBefore) {
                            query = query + " and ni.notification_added>'" + DateTimeHelper.getDateTimeFromMilliSeconds(lastDate) + "'";
                        } else {
                            query = query + " and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(lastDate) + "'";
                        }

                    } else {
                        String monthName = "01-" + DateTimeHelper.dateFormatter(monthYearFormat, "MMM yyyy", "MM-yyyy HH:mm:ss");
                        query = query + " and ni.notification_added>'" + DateTimeHelper.dateFormatter(monthName, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss") +
                                "' and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(lastDate) + "'";
                    }
                }
                // Here "bookmarked" means the like flag, not the notification_bookmark table,
                // which only sets isFavourite on each item.
                if (isBookMarked) {
                    query = query + " and ni.notification_is_already_liked=1 ";
                }
                query = query + " order by ni.notification_added desc limit " + limit;
            } else {

                query = "select DISTINCT ni.notification_id,nb.is_bookmark,ni.deleted,ni.notification_title," +
                        "ni.notification_status,ni.notification_added,ni.notification_type," +
                        "ni.is_read,ni.notification_description," +
                        "ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked," +
                        "ni.sub_type, ni.notification_image" +
                        "  from notification_info as ni  INNER JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id " +
                        " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id " +
                        " LEFT JOIN notification_bookmark as nb on nb.notification_id=ni.notification_id"
                        + "  where ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'"
                        +
                        "  and nst.subtype_id in (" + subTypeList + ") " +
                        " and (one.upcoming_exam_id in (" + upcomingExamList + ") or one.upcoming_exam_id = '-2' or one.upcoming_exam_id = '0' or one.upcoming_exam_id is NULL) " +
                        " and ni.notification_type in ( '" + notificationTypeList + "') " +
                        " and ni.deleted=0";
                if (!monthYearFormat.equalsIgnoreCase("")) {
                    String monthName = "01-" + DateTimeHelper.dateFormatter(monthYearFormat, "MMM yyyy", "MM-yyyy HH:mm:ss");
                    // The first day of the following month is used as the upper bound.
                    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Calendar monthEnd = Calendar.getInstance();
                    // The first-of-month string is parsed back into a Calendar so that adding one
                    // month gives the first of the next month, including across a year end.
                    monthEnd.setTime(monthFormat.parse(DateTimeHelper.dateFormatter(monthName, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss")));
                    monthEnd.add(Calendar.MONTH, 1);
                    String monthNameEnd = monthFormat.format(monthEnd.getTime());
                    query = query + " and ni.notification_added>'" + DateTimeHelper.dateFormatter(monthName, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss") +
                            "' and ni.notification_added<'" + monthNameEnd + "'";
                }
                if (isBookMarked) {
                    query = query + " and ni.notification_is_already_liked=1 ";
                }
                query = query + " order by ni.notification_added desc limit " + limit;

            }

            c = db.rawQuery(query, null);
            // The limit applies to SQL rows before the duplicate filter below, so fewer than limit
            // items can come back.
            rowItems = new ArrayList<ArticlesListRowItem>();
            rowItems.clear();
            if (c != null && c.getCount() != 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    ArticlesListRowItem temp = new ArticlesListRowItem();
                    int notification_id = c.getInt(c.getColumnIndex("notification_id"));
                    int notification_delete = c.getInt(c.getColumnIndex("deleted"));
                    // A deleted row is skipped only when not listing bookmarks; the query already
                    // requires deleted=0, so this check only matters if that condition changes.
                    if (!isBookMarked && notification_delete != 0) {
                        c.moveToNext();
                        continue;
                    }
                    // Rows joined to several bookmark or sub type rows can repeat an id with
                    // different column values, so only the first row seen for each id is kept.
                    if (seenIds.contains(notification_id)) {
                        c.moveToNext();
                        continue;
                    } else {
                        seenIds.add(notification_id);
                    }
                    temp.notification_id = c.getInt(c.getColumnIndex("notification_id"));
                    temp.title = c.getString(c.getColumnIndex("notification_title"));
                    temp.notification_status = c.getInt(c.getColumnIndex("notification_status"));
                    temp.notification_dtime = DateTimeHelper.getMilliSecondsFromDate(c.getString(c.getColumnIndex("notification_added")));
                    temp.notification_description = c.getString(c.getColumnIndex("notification_description"));
                    temp.total_likes = c.getInt(c.getColumnIndex("notification_total_likes"));
                    temp.total_comment = c.getInt(c.getColumnIndex("notification_total_comments"));
                    temp.is_already_liked = c.getInt(c.getColumnIndex("notification_is_already_liked"));
                    temp.subType = c.getString(c.getColumnIndex("sub_type"));
                    temp.notificationImage = c.getString(c.getColumnIndex("notification_image"));
                    // The LEFT JOIN gives NULL when no bookmark row exists, which getInt reads as
                    // 0, so such items stay not favourite.
                    if (c.getInt(c.getColumnIndex("is_bookmark")) == 1)
                        temp.isFavourite = true;

                    long millisecondsMax = DateTimeHelper.getMilliSecondsFromDateTime("1970-01-01 00:00:00");
                    long millisecondsCurrent = DateTimeHelper.getCurrentTimeMilliSeconds();

                    // Same clamp as getNotificationDetail: an added time before the epoch or in
                    // the future is shown as now.
                    if (temp.notification_dtime < millisecondsMax || temp.notification_dtime > millisecondsCurrent) {
                        temp.notification_dtime = millisecondsCurrent;
                    }

                    temp.notification_type = c.getInt(c.getColumnIndex("notification_type"));
                    temp.is_read = c.getInt(c.getColumnIndex("is_read"));
                    rowItems.add(temp);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return rowItems;
    }

    /**
     * Returns the linked question id, or 0 when no row of the current language has the id or the
     * query fails.
     */
    public int getQuestionId(int notificationId) {
        Cursor c = null;
        int qId = 0;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "select notification_q_id from notification_info where notification_id='" + notificationId + "'"
                    + " and language_id='" + LanguageManager.getLanguageMediumType(context) + "'";
            c = db.rawQuery(query, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                qId = c.getInt(c.getColumnIndex("notification_q_id"));

            }

        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return qId;
    }

    /**
     * Local notifications get ids counting down below the smallest type-22 id, so they stay clear
     * of each other. Example: smallest -2 gives -3. The description is stored as plain text with
     * its HTML stripped. Returns -1 if the row could not be written.
     */
    public int insertIndividualNotification(GcmNotification arrivedNotification) {
        int notification_id = -1;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();

            ContentValues cd = new ContentValues();

            // notification_added is stored both as given and, converted to milliseconds, as
            // notification_modified; a failed conversion ends in the catch and returns -1.
            long millis = DateTimeHelper.getMilliSecondsFromDateTime(arrivedNotification.notification_added);
            // local notifications take ids below the smallest stored one
            notification_id = (GetMinIndividualNotificationId() - 1);
            cd.put("notification_id", notification_id);
            cd.put("notification_title", arrivedNotification.notification_title);
            cd.put("notification_description", Html.fromHtml(arrivedNotification.notification_description).toString());
            cd.put("notification_app_url", arrivedNotification.notification_app_url);
            cd.put("language_id", arrivedNotification.notification_language_id);
            cd.put("notification_added", arrivedNotification.notification_added);
            cd.put("notification_modified", millis);
            cd.put("notification_type", arrivedNotification.notification_type);
            cd.put("notification_status", arrivedNotification.notification_status);
            String notificationExpiryDate = getNotificationExpiryDate(arrivedNotification.notification_expiry);
            cd.put("notification_expiry", notificationExpiryDate);
            cd.put("notification_is_image", arrivedNotification.is_image);
            cd.put("notification_summary", arrivedNotification.notification_summary);
            cd.put("notification_is_already_liked", arrivedNotification.is_like);
            cd.put("notification_total_likes", arrivedNotification.like_count);
            // Unlike InsertNotification, this writes no link rows, so queries that INNER JOIN the
            // upcoming-exam or sub type tables leave this row out.
            db.insert("notification_info", "save", cd);
        } catch (Exception e) {
            notification_id = -1;

        }
        return notification_id;
    }

    /**
     * Writes one notification_to_exam row per sub exam, with INSERT OR REPLACE so repeats
     * overwrite. The three values are placed by column order: notification id, exam id, sub exam
     * id. An exam whose list is empty gets sub exam -2. The exam key is parsed as a double, so a
     * key that is not a number throws and stops the remaining entries.
     */
    public void insertIntoNotifToExamTableWithSubExam(GcmNotification syncNotification) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            if (syncNotification != null && syncNotification.notification_assign_subexams != null && syncNotification.notification_assign_subexams.size() > 0) {
                SQLiteStatement stmt;
                for (Map.Entry<String, List<Integer>> entry : syncNotification.notification_assign_subexams.entrySet()) {
                    if (entry.getValue().size() > 0) {
                        for (Integer subexam : entry.getValue()) {
                            // A new statement is compiled for each row; the statement objects are
                            // not closed here.
                            stmt = db.compileStatement("INSERT OR REPLACE INTO notification_to_exam VALUES " + "(?,?,?)");
                            stmt.bindDouble(1, syncNotification.notification_id);
                            stmt.bindDouble(2, Double.parseDouble(entry.getKey()));
                            stmt.bindDouble(3, subexam.intValue());
                            stmt.execute();
                        }
                    } else {
                        stmt = db.compileStatement("INSERT OR REPLACE INTO notification_to_exam VALUES " + "(?,?,?)");
                        stmt.bindDouble(1, syncNotification.notification_id);
                        stmt.bindDouble(2, Double.parseDouble(entry.getKey()));
                        stmt.bindDouble(3, -2.0);
                        stmt.execute();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the notification and sub type id pair by column order; INSERT OR REPLACE means a
     * repeat overwrites instead of failing.
     */
    public void insertIntoNotifToSubTypeId(GcmNotification syncNotification) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO notification_to_subtype_id VALUES(?,?)");
            stmt.bindDouble(1, syncNotification.notification_id);
            stmt.bindDouble(2, syncNotification.sub_type_id);
            stmt.execute();

        } catch (Exception e) {

        }
    }

    /**
     * One replace-on-conflict row per upcoming exam id; a null or empty list writes nothing.
     */
    public void insertIntoNotifToUpcomingExam(GcmNotification notification) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            List<Integer> listOfUpcomingExams = notification.notification_upcoming_exams;
            if(listOfUpcomingExams != null && listOfUpcomingExams.size() > 0) {
                for (int uExam : notification.notification_upcoming_exams) {
                    SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO notification_to_upcoming_exam VALUES(?,?)");
                    stmt.bindDouble(1, notification.notification_id);
                    stmt.bindDouble(2, uExam);
                    stmt.execute();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Writes a full notification_info row with INSERT OR REPLACE, so an existing row with the id
     * is replaced and its local read, delete and like state is reset to the bound values. The 20
     * values must follow the table's column order exactly, and the fixed zeros at positions 10,
     * 14, 17 and 18 fill columns the payload doesn't carry. bindString throws on null, so a null
     * title, description, app URL, added time or summary aborts the row; only sub_type and image
     * are turned from null into "".
     */
    public void insertIntoNotificationInfoTable(GcmNotification syncNotification, long millis) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            SQLiteStatement stmt = db
                    .compileStatement("INSERT OR REPLACE INTO notification_info VALUES " +
                            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
            stmt.bindDouble(1, syncNotification.notification_id);
            stmt.bindString(2, syncNotification.notification_title);
            stmt.bindString(3, syncNotification.notification_description);
            stmt.bindString(4, syncNotification.notification_app_url);
            stmt.bindDouble(5, syncNotification.notification_language_id);
            stmt.bindString(6, syncNotification.notification_added);
            stmt.bindDouble(7, millis);
            stmt.bindDouble(8, syncNotification.notification_type);
            stmt.bindDouble(9, syncNotification.notification_status);
            stmt.bindDouble(10, 0);
            stmt.bindString(11, getNotificationExpiryDate(syncNotification.notification_expiry));
            stmt.bindDouble(12, syncNotification.is_image);
            stmt.bindString(13, syncNotification.notification_summary);
            stmt.bindDouble(14, 0);
            stmt.bindDouble(15, syncNotification.is_like);
            stmt.bindDouble(16, syncNotification.like_count);
            stmt.bindDouble(17, 0);
            stmt.bindDouble(18, 0);

            if (syncNotification.sub_type == null) {
                stmt.bindString(19, "");
            } else {
                stmt.bindString(19, syncNotification.sub_type);
            }

            if (syncNotification.notification_image == null) {
                stmt.bindString(20, "");
            } else {
                stmt.bindString(20, syncNotification.notification_image);
            }
            stmt.execute();
        } catch (Exception e) {

        }
    }

    /**
     * Writes one replace-on-conflict row per assigned exam with sub exam -2; a null exam array
     * throws and nothing is written.
     */
    public void insertIntoNotificationToExamTable(GcmNotification syncNotification) {
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(IxsaNoApp.getCustomAppContext()).getWritableDatabase();
            SQLiteStatement stmt;
            for (int i = 0; i < syncNotification.notification_assign_exams.length; i++) {
                stmt = db.compileStatement("INSERT OR REPLACE INTO notification_to_exam VALUES " + "(?,?,?)");
                stmt.bindDouble(1, syncNotification.notification_id);
                stmt.bindDouble(2, syncNotification.notification_assign_exams[i]);
                stmt.bindDouble(3, -2);
                stmt.execute();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the three bundled default-content JSON files for English, Hindi and Marathi from
     * assets and saves each through OTPreferenceManager under "2" with its language id. The files
     * are read in order, so a failure on one skips the ones after it. The bytes are turned into
     * text with the platform default charset, which is UTF-8 on Android.
     */
    @SuppressWarnings("deprecation")
    public void saveNotificationDataContent() {
        try {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open("json/notification/notification_default_content.json");
            // available() gives the buffer size and a single read fills it.
            int length = inputStream.available();
            byte buf[] = new byte[length];
            inputStream.read(buf);
            inputStream.close();
            String json = new String(buf);
            OTPreferenceManager.instance().saveNotificationJson(json, "2", EnglishLangConstants.LANG_ID);
            InputStream inputStreamHindi = am.open("json/notification/notification_default_content_hindi.json");

            int lengthHindi = inputStreamHindi.available();
            byte bufHindi[] = new byte[lengthHindi];
            inputStreamHindi.read(bufHindi);

            inputStreamHindi.close();
            String jsonHindi = new String(bufHindi);
            OTPreferenceManager.instance().saveNotificationJson(jsonHindi, "2", HindiLangConstants.LANG_ID);
            InputStream inputStreamMarathi = am.open("json/notification/notification_default_content_marathi.json");

            int lengthMarathi = inputStreamMarathi.available();
            byte bufMarathi[] = new byte[lengthMarathi];
            inputStreamMarathi.read(bufMarathi);

            inputStreamMarathi.close();
            String jsonMarathi = new String(bufMarathi);
            OTPreferenceManager.instance().saveNotificationJson(jsonMarathi, "2", MarathiLangConstants.LANG_ID);

        } catch (Exception e) {
        }
    }

    /**
     * Likes a notification once: when the current-language row is not yet liked, it sets the flag
     * and adds one to the total, so 0 and 4 become 1 and 5; a second call changes nothing. The
     * update's WHERE clause holds only the id, so every language version of the id gets the new
     * values.
     */
    public void saveNotificationLikes(int notification_id) {
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "select notification_is_already_liked,notification_total_likes from notification_info where notification_id=" + notification_id
                    + " and language_id=" + LanguageManager.getLanguageMediumType(context);
            c = db.rawQuery(query, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                int is_already_likes = c.getInt(c.getColumnIndex("notification_is_already_liked"));
                int total_likes = c.getInt(c.getColumnIndex("notification_total_likes"));
                ContentValues cd = new ContentValues();
                if (is_already_likes == 0) {
                    cd.put("notification_is_already_liked", 1);
                    cd.put("notification_total_likes", total_likes + 1);
                    db.update("notification_info", cd, "notification_id=" + notification_id, null);

                }
                cd.clear();
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Overwrites the like flag and the total with the given values, typically from the server, and
     * does nothing when no row has the id. synchronized serialises calls on the same
     * NotificationsCommon instance only.
     */
    public synchronized void updateNotificationLike(Context context, int total_likes, int isLike, int notificationId) {

        Cursor c = null;

        try {

            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getWritableDatabase();
            String query = "select notification_id from notification_info where notification_id="
                    + notificationId;
            c = db.rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                ContentValues cd = new ContentValues();
                cd.put("notification_is_already_liked", isLike);
                cd.put("notification_total_likes", total_likes);
                db.update("notification_info", cd, "notification_id=" + notificationId, null);
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Single-id form of the soft delete: it sets deleted=1 and keeps the row;
     * checkAndSetNotificationExpiry uses this overload.
     */
    public void DeleteNotification(int notification_id) {
        try {
            SQLiteDatabase sqLiteDatabase;
            sqLiteDatabase = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "UPDATE notification_info SET deleted=1"
                    + " WHERE notification_id='" + notification_id + "'";

            sqLiteDatabase.execSQL(query);
        } catch (Exception e) {
        }
    }



    /** the description of the notification, "" when it is unknown */
    public String NotificationText(int notificationId) {
        String text = "";
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            // The id is bound as a parameter; a missing row or a NULL description leaves the
            // result as "".
            c = db.rawQuery("select notification_description from notification_info where notification_id=?",
                    new String[]{String.valueOf(notificationId)});
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                text = c.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return text;
    }

    /** the first exam the notification is mapped to, 0 when none */
    public int getNotificationExamCategory(int notificationId) {
        int examId = 0;
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            c = db.rawQuery("select exam_id from notification_to_exam where notification_id=? limit 1",
                    new String[]{String.valueOf(notificationId)});
            // The query has no ORDER BY, so with several exam links SQLite decides which exam_id
            // comes back.
            if (c != null && c.moveToFirst()) {
                examId = c.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return examId;
    }

    /** true when a stored notification was added after the given one */
    public boolean CheckNewNotification(int notificationId) {
        boolean isNew = false;
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            // When no row has the given id, the subquery yields NULL, any comparison with NULL is
            // false, and the count is 0, so the answer is false. The count runs over undeleted
            // rows of every language.
            c = db.rawQuery("select count(*) from notification_info where deleted=0 and notification_added > " +
                    "(select notification_added from notification_info where notification_id=?)",
                    new String[]{String.valueOf(notificationId)});
            if (c != null && c.moveToFirst()) {
                isNew = c.getInt(0) > 0;
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return isNew;
    }

    /** true when the notification is already stored with this modification time */
    public boolean IsDuplicateNotification(int notificationId, String notificationModified) {
        boolean duplicate = false;
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            // InsertNotification stores notification_modified in milliseconds, so the value passed
            // here must be in the same milliseconds form to match.
            c = db.rawQuery("select count(*) from notification_info where notification_id=? and notification_modified=?",
                    new String[]{String.valueOf(notificationId), String.valueOf(notificationModified)});
            if (c != null && c.moveToFirst()) {
                duplicate = c.getInt(0) > 0;
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return duplicate;
    }

    /** every sub type name that stored articles (the articles group's type) of the app's language have, as the list's chips show them */
    public ArrayList<String> getAllSubtypes() {
        ArrayList<String> subtypes = new ArrayList<String>();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            // The INNER JOIN drops notifications without a sub type link, and sub_type<>'' drops
            // those stored with an empty name.
            c = db.rawQuery("select DISTINCT ni.sub_type from notification_info as ni INNER JOIN notification_to_subtype_id as nst"
                    + " ON nst.notification_id=ni.notification_id where ni.language_id=? and ni.notification_type=? and ni.sub_type<>''",
                    new String[]{String.valueOf(LanguageManager.getLanguageMediumType(context)),
                            String.valueOf(NotificationConstants.ARTICLES_NOTIFICATION_GROUP)});
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    subtypes.add(c.getString(0));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return subtypes;
    }

    /** unread notifications of the type added in the last seven days */
    public Integer getLastSevenDaysUnreadNotificationsCount(int notificationType) {
        int count = 0;
        Cursor c = null;
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms back from now, formatted in the device time
            // zone in the same yyyy-MM-dd HH:mm:ss form that notification_added uses, so the text
            // comparison follows time order. The count covers every language.
            String sevenDaysAgo = format.format(new java.util.Date(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000));
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            c = db.rawQuery("select count(*) from notification_info where notification_type=? and is_read=0 and deleted=0 and notification_added>=?",
                    new String[]{String.valueOf(notificationType), sevenDaysAgo});
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * A page of the notifications of a group (notification type), newest first, through the same
     * query as the revamped notification screens; a sub type name keeps the ones stored under its ids.
     */
    public ArrayList<ArticlesListRowItem> getArticleList(int notificationGroup, long lastDate, boolean isAlreadyLiked, int limit,
                                                         String subType, boolean isTimestamp, String month) {
        // The group becomes the type string and the sub type name becomes its ids; an unknown name
        // reaches the shared query as "-1".
        return NewNotificationCommon.getArticleList(context, String.valueOf(notificationGroup), lastDate, isAlreadyLiked, limit,
                getSubtypeIds(subType), isTimestamp, month);
    }

    /** the sub type ids stored under the name, comma separated; "" for no name, -1 when none is stored */
    private String getSubtypeIds(String subType) {
        if (subType == null || subType.isEmpty()) {
            return "";
        }
        ArrayList<String> ids = new ArrayList<String>();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            c = db.rawQuery("select DISTINCT nst.subtype_id from notification_to_subtype_id as nst INNER JOIN notification_info as ni"
                    + " ON ni.notification_id=nst.notification_id where ni.sub_type=?", new String[]{subType});
            // A new cursor starts before the first row, so moveToNext visits every row; ids 4 and
            // 9 give "4,9".
            while (c != null && c.moveToNext()) {
                ids.add(c.getString(0));
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ids.isEmpty() ? "-1" : TextUtils.join(",", ids);
    }
    /**
     * Like getIndividualNotificationList, for notifications of every type: the 10 newest, or the
     * 10 added before beforeTime.
     */
    public ArrayList<AnouncementsListRowItem> AccessNotificationsAll(
            String beforeTime) {
        Cursor c = null;
        ArrayList<AnouncementsListRowItem> rowItems = null;
        try {


            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query = "";
            String currentDateTime = DateTimeHelper.getCurrentDateTime();
            String availableExamSubTypeList = Utils.getListSeparatedByLiteral(AccountCommon.getUpcomingExamChoice(context), ",");

            if (beforeTime == "") {
                query = "select DISTINCT ni.notification_id,ni.notification_title,ni.notification_status,ni.notification_added," +
                        "ni.notification_modified,ni.notification_type,ni.notification_app_url," +
                        "ni.is_read,ni.notification_is_already_liked," +
                        "ni.notification_total_likes,ni.notification_total_comments,ni.notification_q_id," +
                        "notification_summary,ni.sub_type,ni.notification_description"
                        + ",ni.notification_is_image" +
                        " from notification_info as ni LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id where ni." +
                        "deleted=0" +
                        " order by ni.notification_added desc limit 10";
            } else {
                query = "select DISTINCT ni.notification_id,ni.notification_title,ni.notification_status,ni.notification_modified," +
                        "ni.notification_added,ni.notification_type,ni.notification_app_url," +
                        "ni.is_read,ni.notification_is_already_liked," +
                        "ni.notification_total_likes,ni.notification_total_comments,ni.notification_q_id," +
                        "notification_summary,ni.sub_type,ni.notification_description"
                        + ",ni.notification_is_image" +
                        " from notification_info as ni LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id where ni." +
                        "deleted=0 and ni.notification_added<?" +
                        " order by ni.notification_added desc limit 10";

            }

            // beforeTime is bound as a parameter here, so only the filtered query gets an argument
            // array.
            c = db.rawQuery(query, beforeTime == "" ? null : new String[]{beforeTime});
            rowItems = new ArrayList<AnouncementsListRowItem>(
                    c.getCount());
            rowItems.clear();
            if (c.getCount() != 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    AnouncementsListRowItem temp = new AnouncementsListRowItem();
                    temp.notification_id = c.getInt(c.getColumnIndex("notification_id"));
                    temp.title = c.getString(c.getColumnIndex("notification_title"));
                    temp.setNotificationAppUrl(c.getString(c.getColumnIndex("notification_app_url")));
                    temp.notification_status = c.getInt(c.getColumnIndex("notification_status"));

                    temp.notification_added = c.getString(c.getColumnIndex("notification_added"));
                    temp.notification_modified = c.getLong(c.getColumnIndex("notification_modified"));
                    temp.notification_type = c.getInt(c.getColumnIndex("notification_type"));
                    temp.setImageSummary(c.getString(c.getColumnIndex("notification_summary")));
                    temp.is_already_liked = c.getInt(c.getColumnIndex("notification_is_already_liked"));
                    temp.total_likes = c.getInt(c.getColumnIndex("notification_total_likes"));
                    temp.total_comments = c.getInt(c.getColumnIndex("notification_total_comments"));

                    temp.q_id = c.getInt(c.getColumnIndex("notification_q_id"));
                    temp.is_read = c.getInt(c.getColumnIndex("is_read"));

                    temp.setSubType(c.getString(c.getColumnIndex("sub_type")));
                    temp.setDescription(c.getString(c.getColumnIndex("notification_description")));
                    temp.setIsImageNotification(c.getInt(c.getColumnIndex("notification_is_image")));
                    if (temp.isImageNotification() == 1) {
                        temp.setNotificationImageUrl(NotificationsCommon.getNotificationImageHref(temp.getDescription()));
                    }

                    rowItems.add(temp);
                    c.moveToNext();
                }
            }

            return rowItems;

        } catch (Exception e) {
            return rowItems;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Shows a notification recommending the product; tapping it opens the product page. The
     * title is the product's name and the text its description.
     */
    public void createRecommendedProductNotification(int productId, int examCategory, String productDescription) {
        try {
            Context appContext = IxsaNoApp.getCustomAppContext();
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent productIntent = new Intent(appContext, com.ixsano.modules.product.ProductInfoActivity.class);
            productIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
            productIntent.putExtra("exam_category", examCategory);
            productIntent.putExtra("source_id", IntentConstants.SourceNotification);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
            stackBuilder.addNextIntent(productIntent);
            // productId is both the request code and the notification id, so there is one
            // notification per product and a repeat call replaces it. There is no parent stack, so
            // back from the product page leaves the app.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(productId, CommonUtils.getPendingIntentFlag());

            String title = ProductCommon.getProductName(appContext, productId);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext, "ChannelOne");
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setColor(Color.parseColor("#3DA0E9"));
            notificationBuilder.setSmallIcon(Utils.getNotificationIconForAndroidVersion());
            // A null description gives a notification with a title only; otherwise its HTML is
            // rendered.
            if (productDescription != null) {
                notificationBuilder.setContentText(Html.fromHtml(productDescription));
            }
            notificationManager.notify(productId, notificationBuilder.build());
        } catch (Exception e) {
        }
    }

    /** the group's notifications whose title or description contains the query, newest first */
    public ArrayList<ArticlesListRowItem> getArticleSearch(Context searchContext, String query, int notificationGroup) {
        ArrayList<ArticlesListRowItem> results = new ArrayList<ArticlesListRowItem>();
        // Loads the whole group with lastDate 0, no sub type, no month and no limit, then filters
        // it in memory.
        ArrayList<ArticlesListRowItem> articles = getArticleList(notificationGroup, 0, false, Integer.MAX_VALUE, "", false, "");
        if (articles == null || query == null) {
            return results;
        }
        // The query is trimmed and lowercased and matched as a substring of the lowercased title
        // or description, so an empty or blank query matches every article.
        String lower = query.trim().toLowerCase();
        for (ArticlesListRowItem article : articles) {
            String title = article.getTitle() == null ? "" : article.getTitle().toLowerCase();
            String description = article.getNotificationDescription() == null ? "" : article.getNotificationDescription().toLowerCase();
            if (title.contains(lower) || description.contains(lower)) {
                results.add(article);
            }
        }
        return results;
    }
}
