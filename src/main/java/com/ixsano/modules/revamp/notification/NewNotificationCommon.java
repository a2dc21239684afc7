/*
 * Reads notification, article, sub-type and question-id lists from local SQLite databases and maps
 * the rows into view row items. Each query method builds its SQL text by appending joins and WHERE
 * clauses only for the arguments that are present. Every comma separated id list goes through
 * bindList, which keeps placeholders and bind arguments in the same order, and the finished query
 * runs through rawQuery. The cursor loop then skips deleted and already-seen notification ids,
 * clamps odd timestamps to now and fills each row item. A timestamp of 0 asks for an offset page;
 * any other value pages relative to that instant.
 */
package com.ixsano.modules.revamp.notification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.SubFilterData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.ArticlesListRowItem;
import com.ixsano.view.rowitems.NewNotificationRowItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers only, with no fields. Each call opens its own database handle through
 * DatabaseCommon and closes its own cursor in a finally block.
 */
public class NewNotificationCommon
{

    /**
     * Returns one page of notification rows that match the exam, sub-type, type and user filters.
     * The appliedFilterDatas map supplies month ranges and read, unread or sub-type filters; the
     * other string arguments are comma separated lists turned into IN clauses. With timestamp 0,
     * rows are paged by offset type, ten at a time; otherwise rows come after or before the
     * timestamp depending on isTimeStamp. Returns null if anything throws before the list is
     * created, and a partial list if a later row fails.
     */
    public static ArrayList<NewNotificationRowItem> getNotifications(Context context, String upcoming_exam_list, String sub_exam_id, String exam_id, String sub_type_id, String notification_type, String sub_type, long timestamp, String isAfter, boolean isTimeStamp, boolean is_already_liked, int type, Map<Integer, AppliedFilterData> appliedFilterDatas)
    {
        ArrayList<NewNotificationRowItem> newNotications = null;
        boolean filterByUnread = false;
        boolean filterByRead = false;
        Cursor cursor = null;
        // Filled from MONTH filters; each entry is month text in the "MMM yyyy" pattern used to
        // parse it below.
        ArrayList<String> monthList = new ArrayList<String>();
        // Only the last NOTIF_TYPE filter id that is neither -25 nor -28, in the map's iteration
        // order, survives, because each such entry overwrites this value.
        int filterBySubTypeId = 0;
        boolean isSubTypeId = false;
        // Parses the stored notification_added text for the today/yesterday label; Locale.ENGLISH
        // keeps the parse independent of the device locale.
        SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Notification ids already turned into row items; a later row with the same id is dropped,
        // so the first row per id in result order wins.
        ArrayList<Integer> addedIds = new ArrayList<Integer>();
        try
        {
            // Set whenever the map has at least one entry, even if no entry is MONTH or
            // NOTIF_TYPE; in the timestamp branch it removes the LIMIT so all matching rows come
            // back.
            boolean isFiltersApplied = false;
            if (appliedFilterDatas != null && appliedFilterDatas.size() > 0)
            {
                isFiltersApplied = true;
                for (Integer key : appliedFilterDatas.keySet()) {
                    // Filter types are compared case-insensitively; entries of any other type are
                    // ignored.
                    if (appliedFilterDatas.get(key).getFilterType().equalsIgnoreCase("MONTH")) {
                        monthList.add(appliedFilterDatas.get(key).getFilterName());
                    } else if (appliedFilterDatas.get(key).getFilterType().equalsIgnoreCase("NOTIF_TYPE")) {
                        // Id -25 asks for read rows and -28 for unread rows; if both are present,
                        // read wins further down because the is_read clause is chosen with
                        // if/else.
                        if (appliedFilterDatas.get(key).getFilterId() == -25) {
                            filterByRead = true;
                        } else if (appliedFilterDatas.get(key).getFilterId() == -28) {
                            filterByUnread = true;
                        } else {
                            // When set, this sub-type id replaces the sub_type_id and sub_type
                            // arguments in the WHERE clause.
                            filterBySubTypeId = appliedFilterDatas.get(key).getFilterId();
                            isSubTypeId = true;
                        }
                    }
                }
            }

            // Read-only handle; this method does not write.
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();

            String query;
            String articles_list_query;
            // Bind arguments in the exact order their ? placeholders appear in the final SQL.
            // Every bindList call appends here, so clauses must be added to query in the same
            // order the calls run.
            ArrayList<String> queryArgs = new ArrayList<String>();
            // A value counts as present only if it is non-null, non-empty and not the text "null"
            // in any letter case.
            boolean hasSubTypeId = sub_type_id != null && !sub_type_id.equalsIgnoreCase("") && !sub_type_id.equalsIgnoreCase("null");
            boolean hasSubType = sub_type != null && !sub_type.equalsIgnoreCase("") && !sub_type.equalsIgnoreCase("null");
            // Timestamp 0 selects the offset-paged first-load query; any other value builds the
            // time-relative query in the else branch.
            if (timestamp == 0)
            {
                // The upcoming-exam join is added only when that list is present, because only the
                // matching WHERE clause below uses its alias.
                if (upcoming_exam_list != null && !upcoming_exam_list.equalsIgnoreCase("") && !upcoming_exam_list.equalsIgnoreCase("null"))
                {
                    articles_list_query = "select DISTINCT ni.is_playable,ni.notif_display_type,ni.bucket_type,ni.notification_short_logo,ni.notification_id,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type, ni.notification_image from notification_info as ni ";
                    articles_list_query = articles_list_query + " LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id ";
                } else
                {
                    articles_list_query = "select DISTINCT ni.is_playable,ni.notif_display_type,ni.bucket_type,ni.notification_short_logo,ni.notification_id,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type, ni.notification_image from notification_info as ni ";
                }
                // One join to notification_to_exam serves both the sub_exam_id and exam_id
                // conditions, so it is added if either is present.
                if ((sub_exam_id != null && !sub_exam_id.equalsIgnoreCase("") && !sub_exam_id.equalsIgnoreCase("null")) || (exam_id != null && !exam_id.equalsIgnoreCase("") && !exam_id.equalsIgnoreCase("null")))
                {
                    articles_list_query = articles_list_query + " LEFT JOIN notification_to_exam as nte ON nte.notification_id=ni.notification_id ";
                }

                // The subtype join is needed both for the filter id from the map and for the
                // sub_type_id argument.
                if (isSubTypeId || hasSubTypeId)
                {
                    articles_list_query = articles_list_query + " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id ";
                }
                articles_list_query = articles_list_query + " where ";
                // The notification_type IN list is the first text after where, so its bind
                // arguments are the first in queryArgs. The language and deleted conditions follow
                // either way; the else branch simply drops the leading and.
                if (notification_type != null && !notification_type.equalsIgnoreCase(""))
                {
                    articles_list_query = articles_list_query + " ni.notification_type in ( " + bindList(notification_type, queryArgs) + ") ";

                    query = articles_list_query + " and ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and ni.deleted=0";
                } else
                {
                    query = articles_list_query + " ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and ni.deleted=0";
                }

                // A sub-type id from the filters takes precedence: it is appended as a plain
                // integer, and the sub_type_id and sub_type arguments are ignored.
                if (isSubTypeId)
                {
                    query = query + " and nst.subtype_id=" + filterBySubTypeId;
                } else
                {
                    // Builds one parenthesised OR group. Example: sub_type_id "4,5" and sub_type
                    // "news" give and (nst.subtype_id in (?,?) or ni.sub_type in (?)) with args 4,
                    // 5, news. Only sub_type gives and ( ni.sub_type in (?)).
                    if (hasSubTypeId)
                    {
                        query = query + " and (nst.subtype_id in (" + bindList(sub_type_id, queryArgs) + ")";
                    }
                    if (hasSubType)
                    {
                        query = query + (hasSubTypeId ? " or" : " and (") + " ni.sub_type in (" + bindList(sub_type, queryArgs) + ")";
                    }
                    // Closes the group opened by whichever of the two clauses ran first.
                    if (hasSubTypeId || hasSubType)
                        query = query + ") ";
                }


                // In this branch each present exam list must match a joined row, so a notification
                // without a link row for that list is excluded; the timestamp branch also accepts
                // NULL.
                if (upcoming_exam_list != null && !upcoming_exam_list.equalsIgnoreCase("") && !upcoming_exam_list.equalsIgnoreCase("null"))
                {
                    query = query + " and (one.upcoming_exam_id in (" + bindList(upcoming_exam_list, queryArgs) + ")) ";
                }
                if (sub_exam_id != null && !sub_exam_id.equalsIgnoreCase("") && !sub_exam_id.equalsIgnoreCase("null"))
                {
                    query = query + " and (nte.sub_exam_id in (" + bindList(sub_exam_id, queryArgs) + ")) ";
                }
                if (exam_id != null && !exam_id.equalsIgnoreCase("") && !exam_id.equalsIgnoreCase("null"))
                {
                    query = query + " and (nte.exam_id in (" + bindList(exam_id, queryArgs) + ")) ";
                }

                // Each month adds an inclusive BETWEEN range from the first day of that month to
                // the first day of the next, joined with OR inside one parenthesis. If "Mar 2017"
                // parses to 1 March, the range is '2017-03-01' to '2017-04-01'; a second month
                // appends OR ... BETWEEN with its own range.
                if (monthList.size() > 0)
                {

                    boolean isFirst = true;
                    try
                    {
                        for (int jj = 0; jj < monthList.size(); jj++)
                        {
                            // Month text that does not parse with "MMM yyyy" throws into the catch
                            // below, which keeps the clauses built for earlier months.
                            long dateTime = DateTimeHelper.getMilliSecondsFromDateTime(monthList.get(jj), "MMM yyyy");
                            Date d = new Date();
                            d.setTime(dateTime);
                            Calendar c = new GregorianCalendar();

                            c.setTime(d);

                            String startDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");
                            // Calendar.add rolls over the year where needed, so a December range
                            // ends on 1 January of the next year.
                            c.add(Calendar.MONTH, 1);
                            String endDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");
                            if (isFirst)
                            {
                                query = query + " and (ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "' ";
                                isFirst = false;
                            } else
                            {
                                query = query + " OR ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "'";
                            }
                        }
                        // Closes the parenthesis opened by the first month.
                        query = query + ")";
                    } catch (Exception ex)
                    {
                        // the month filter is left as built so far
                    }
                }

                // Added after the month group, so it sits outside the ORed ranges and must hold as
                // well.
                if (filterByRead)
                    query = query + " and ni.is_read=1 ";
                else if (filterByUnread)
                    query = query + " and ni.is_read=0 ";

                // Only liked rows are fetched; the row loop below then also stops skipping rows
                // with a non-zero deleted flag.
                if (is_already_liked)
                    query = query + " and ni.notification_is_already_liked=1 ";

                // LIMIT offset,count: type is the row offset and 10 the page size, so type 20
                // returns rows 21 to 30 of the date-descending list.
                query = query + " order by ni.notification_added desc limit " + type + ",10";


            } else
            {
                articles_list_query = "select DISTINCT ni.is_playable,ni.notif_display_type,ni.bucket_type,ni.notification_short_logo,ni.notification_id,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type,ni.notification_image from notification_info as ni ";
                if ((upcoming_exam_list != null && !upcoming_exam_list.equalsIgnoreCase("") && !upcoming_exam_list.equalsIgnoreCase("null")))
                {

                    articles_list_query = articles_list_query + " LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id ";
                }

                if ((sub_exam_id != null && !sub_exam_id.equalsIgnoreCase("") && !sub_exam_id.equalsIgnoreCase("null")) || (exam_id != null && !exam_id.equalsIgnoreCase("") && !exam_id.equalsIgnoreCase("null")))
                {
                    articles_list_query = articles_list_query + " LEFT JOIN notification_to_exam as nte ON nte.notification_id=ni.notification_id ";
                }

                // In this branch the subtype join is added whether or not any sub-type condition
                // follows.
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id ";
                articles_list_query = articles_list_query + " where ";

                if (notification_type != null && !notification_type.equalsIgnoreCase(""))
                {
                    articles_list_query = articles_list_query + " ni.notification_type in ( " + bindList(notification_type, queryArgs) + ") ";

                    query = articles_list_query + " and ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and ni.deleted=0";
                } else
                {
                    query = articles_list_query + " ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and ni.deleted=0";
                }

                if (isSubTypeId)
                    query = query + " and nst.subtype_id=" + filterBySubTypeId;
                else
                {
                    if (hasSubTypeId)
                    {
                        query = query + " and (nst.subtype_id in (" + bindList(sub_type_id, queryArgs) + ") ";
                    }
                    if (hasSubType)
                    {
                        query = query + (hasSubTypeId ? " or" : " and (") + " ni.sub_type in (" + bindList(sub_type, queryArgs) + ")";
                    }
                    if (hasSubTypeId || hasSubType)
                        query = query + ") ";
                }

                // Here each exam condition also accepts a NULL link column, so a notification with
                // no row in the joined table still passes. For example, with exam_id "3" a
                // notification tied to exam 3 or to no exam at all is kept.
                if (upcoming_exam_list != null && !upcoming_exam_list.equalsIgnoreCase("") && !upcoming_exam_list.equalsIgnoreCase("null"))
                {
                    query = query + " and (one.upcoming_exam_id in (" + bindList(upcoming_exam_list, queryArgs) + ") or one.upcoming_exam_id is NULL) ";
                }
                if (sub_exam_id != null && !sub_exam_id.equalsIgnoreCase("") && !sub_exam_id.equalsIgnoreCase("null"))
                {
                    query = query + " and (nte.sub_exam_id in (" + bindList(sub_exam_id, queryArgs) + ") or nte.sub_exam_id is NULL) ";
                }
                if (exam_id != null && !exam_id.equalsIgnoreCase("") && !exam_id.equalsIgnoreCase("null"))
                {
                    query = query + " and (nte.exam_id in (" + bindList(exam_id, queryArgs) + ") or nte.exam_id is NULL) ";
                }

                // isTimeStamp true fetches rows newer than timestamp and false fetches older ones.
                // The instant is formatted by DateTimeHelper and compared as text, so the stored
                // column format must sort the same way.
                if (isTimeStamp)
                    query = query + " and ni.notification_added>'" + DateTimeHelper.getDateTimeFromMilliSeconds(timestamp) + "'";
                else
                    query = query + " and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(timestamp) + "'";


                // Same month grouping as in the offset branch, added after the time bound so both
                // must hold.
                if (monthList.size() > 0)
                {
                    boolean isFirst = true;
                    try
                    {
                        for (int jj = 0; jj < monthList.size(); jj++)
                        {
                            long dateTime = DateTimeHelper.getMilliSecondsFromDateTime(monthList.get(jj), "MMM yyyy");
                            Date d = new Date();
                            d.setTime(dateTime);
                            Calendar c = new GregorianCalendar();

                            c.setTime(d);

                            String startDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");
                            c.add(Calendar.MONTH, 1);
                            String endDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");
                            if (isFirst)
                            {
                                query = query + " and (ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "' ";
                                isFirst = false;
                            } else
                            {
                                query = query + " OR ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "'";
                            }
                        }
                        query = query + ")";
                    } catch (Exception ex)
                    {
                        // the month filter is left as built so far
                    }
                }

                if (filterByRead)
                    query = query + " and ni.is_read=1 ";
                else if (filterByUnread)
                    query = query + " and ni.is_read=0 ";

                if (is_already_liked)
                    query = query + " and ni.notification_is_already_liked=1 ";

                // With any filter applied, the LIMIT is dropped and every matching row is
                // returned; otherwise the same offset,10 page is used.
                if (isFiltersApplied)
                    query = query + " order by ni.notification_added desc";
                else
                    query = query + " order by ni.notification_added desc limit " + type + ",10";


            }

            long time = System.currentTimeMillis();
            // queryArgs becomes the selectionArgs array; its length must equal the number of ?
            // marks placed by bindList.
            cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));
            time = System.currentTimeMillis();
            newNotications = new ArrayList<NewNotificationRowItem>();
            newNotications.clear();

            // Yesterday is computed once per call by stepping the current date back one day. It
            // uses the same dd MMM,yy pattern as each row's label, so a plain string comparison
            // detects it.
            Calendar c = new GregorianCalendar();
            c.setTime(new Date());
            c.add(Calendar.DATE, -1);
            String yesterday	=	DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "dd MMM,yy");
            String today = DateTimeHelper.getDateOfToday("dd MMM,yy");

            // An empty cursor leaves the list empty but non-null.
            if (cursor != null && cursor.getCount() != 0)
            {

                cursor.moveToFirst();
                // isAfterLast ends the loop once moveToNext passes the final row, so every path
                // through the body must call moveToNext exactly once.
                while (cursor.isAfterLast() == false)
                {
                    NewNotificationRowItem newNotification = new NewNotificationRowItem();
                    String temp = "";

                    // Rows with a non-zero deleted flag are skipped unless liked rows were
                    // requested. The cursor is advanced before each continue; without that the
                    // loop would never end.
                    int deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    if (!is_already_liked && deleted != 0)
                    {
                        cursor.moveToNext();
                        continue;
                    }

                    // Read before the duplicate check, which needs the id.
                    newNotification.notification_id = cursor.getInt(cursor.getColumnIndex("notification_id"));

                    /**
                     *  Check if there are no same items.
                     */
                    if (addedIds.contains(newNotification.notification_id))
                    {
                        cursor.moveToNext();
                        continue;
                    }

                    addedIds.add(newNotification.notification_id);

                    newNotification.title = cursor.getString(cursor.getColumnIndex("notification_title"));

                    temp = cursor.getString(cursor.getColumnIndex("notification_added"));
                    // Parsed by DateTimeHelper from the same text read just above; this text is
                    // parsed again for the label further down.
                    newNotification.notification_time = DateTimeHelper.getMilliSecondsFromDateTime(temp);

                    newNotification.total_likes = cursor.getInt(cursor.getColumnIndex("notification_total_likes"));
                    // isBookmarked is taken from the liked column, not from a bookmark table.
                    newNotification.isBookmarked = cursor.getInt(cursor.getColumnIndex("notification_is_already_liked"));
                    newNotification.notificationImage = cursor.getString(cursor.getColumnIndex("notification_image"));
                    // Logo, bucket type, playable flag and display type are copied straight from
                    // the row with no conversion.
                    newNotification.setNotification_short_logo(cursor.getString(cursor.getColumnIndex("notification_short_logo")));
                    newNotification.setBucketType(cursor.getString(cursor.getColumnIndex("bucket_type")));

                    newNotification.setIsPlayable(cursor.getInt(cursor.getColumnIndex("is_playable")));
                    newNotification.setDisplay_type(cursor.getInt(cursor.getColumnIndex("notif_display_type")));

                    // Times before the parsed 1970-01-01 value or later than now are replaced by
                    // the current time; for example, a row dated a year ahead gets the current
                    // time.
                    long earlierLimit = DateTimeHelper.getMilliSecondsFromDateTime("1970-01-01 00:00:00");
                    long upperLimit = DateTimeHelper.getCurrentTimeMilliSeconds();
                    if (newNotification.notification_time < earlierLimit || newNotification.notification_time > upperLimit)
                        newNotification.notification_time = upperLimit;

                    newNotification.notification_type = cursor.getInt(cursor.getColumnIndex("notification_type"));

                    newNotification.is_read = cursor.getInt(cursor.getColumnIndex("is_read"));
                    // The same text is parsed again with smp, which throws if it does not match
                    // yyyy-MM-dd HH:mm:ss. That ends the whole loop through the outer catch and
                    // returns only the rows added so far.
                    Date date_time = smp.parse(temp);
                    long ite = date_time.getTime();
                    temp = DateTimeHelper.getFormattedDateFromTimestamp(ite, "dd MMM,yy");
                    // Both sides use dd MMM,yy, so only day, month and two-digit year are
                    // compared. A match becomes the localized today or yesterday string; anything
                    // else keeps its formatted date.
                    if(temp.equalsIgnoreCase(today))
                    {
                        temp = IxsaNoApp.getCustomAppContext().getString(R.string.today);
                    }
                    else if(temp.equalsIgnoreCase(yesterday))
                    {
                        temp = IxsaNoApp.getCustomAppContext().getString(R.string.yesterday);
                    }
                    newNotification.setDateModified(temp);
                    // The parsed milliseconds are stored apart from the label, so the instant
                    // survives after the label replaces the date text.
                    newNotification.setDateForSync(ite);
                    newNotications.add(newNotification);
                    cursor.moveToNext();

                }
            }
        } catch (Exception ex)
        {

        } finally
        {
            // Runs whether or not the query failed, so the cursor is released on every path.
            if (cursor != null)
                cursor.close();
        }
        // Null when the failure came before the list was created.
        return newNotications;
    }

    /**
     * Returns article rows for the user's stored upcoming-exam choices, optionally narrowed by
     * sub-type ids, notification types, a single month and liked state. Unlike the notification
     * methods, it joins notification_bookmark to set isFavourite, and its LIMIT uses type as the
     * row count rather than as an offset. month must be non-null; a null month throws inside the
     * try and the method returns null. An empty month means no month filter.
     */
    public static ArrayList<ArticlesListRowItem> getArticleList(Context context, String notification_type, long timestamp, boolean is_already_liked, int type, String sub_type_id, boolean isTimestamp, String month)
    {
        ArrayList<ArticlesListRowItem> categoryResults = null;

        Cursor cursor = null;

        // The exam choices are read once and joined into a comma separated string, so bindList can
        // split them back into IN placeholders.
        ArrayList<String> upcoming_exam_id_list = AccountCommon.getUpcomingExamChoice(context);
        String upcoming_exam_list = Utils.getListSeparatedByLiteral(upcoming_exam_id_list, ",");

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String query;
            String articles_list_query;
            ArrayList<String> queryArgs = new ArrayList<String>();
            // Timestamp 0 builds the first-load query; any other value bounds rows by the
            // timestamp.
            if (timestamp == 0)
            {
                articles_list_query = "select DISTINCT ni.notification_id,nb.is_bookmark,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type, ni.notification_image  from notification_info as ni ";
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id ";
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id ";
                // The bookmark table is joined so each row can report is_bookmark; unlike the
                // other joins, it adds no WHERE condition.
                articles_list_query = articles_list_query + " LEFT JOIN notification_bookmark as nb on nb.notification_id=ni.notification_id ";
                articles_list_query = articles_list_query + " where";
                // The exam condition also accepts a NULL join column, so articles with no
                // upcoming-exam link are kept. The bind arguments for this list come first in
                // queryArgs.
                query = articles_list_query + " ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and (one.upcoming_exam_id in (" + bindList(upcoming_exam_list, queryArgs) + ") or one.upcoming_exam_id is NULL)  and ni.deleted=0";

                if (sub_type_id != null && !sub_type_id.equalsIgnoreCase("") && !sub_type_id.equalsIgnoreCase("null"))
                    query = query + " and nst.subtype_id in (" + bindList(sub_type_id, queryArgs) + ") ";

                if (notification_type != null && !notification_type.equalsIgnoreCase(""))
                    query = query + " and ni.notification_type in ( " + bindList(notification_type, queryArgs) + ") ";

                if (!month.equalsIgnoreCase(""))
                {
                    // Example: "Mar 2017" becomes '01-03-2017 00:00:00' and '01-04-2017 00:00:00',
                    // which are then rewritten as '2017-03-01 00:00:00' and '2017-04-01 00:00:00'.
                    // Both bounds are strict.
                    String monthStart = "01-"+DateTimeHelper.dateFormatter(month, "MMM yyyy", "MM-yyyy HH:mm:ss");
                    // The end bound is computed on a calendar in the Asia/Calcutta zone, one month
                    // after the parsed month, and formatted as midnight of that day.
                    Calendar monthCal = new GregorianCalendar(TimeZone.getTimeZone("Asia/Calcutta"));
                    monthCal.setTimeInMillis(DateTimeHelper.getMilliSecondsFromDateTime(month, "MMM yyyy"));
                    monthCal.add(Calendar.MONTH, 1);
                    String monthEnd = DateTimeHelper.getFormattedDateFromTimestamp(monthCal.getTimeInMillis(), "dd-MM-yyyy") + " 00:00:00";
                    // Both month bounds are bind parameters; monthStart is added before monthEnd
                    // to match the order of the two ? marks.
                    query = query + " and ni.notification_added>?" + " and ni.notification_added<?";
                    queryArgs.add(DateTimeHelper.dateFormatter(monthStart, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                    queryArgs.add(DateTimeHelper.dateFormatter(monthEnd, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                }
                if (is_already_liked)
                {
                    query = query + " and ni.notification_is_already_liked=1 ";
                }
                // Here type is the row count: type 10 returns at most the ten newest rows.
                query = query + " order by ni.notification_added desc limit " + type;
            } else
            {
                articles_list_query = "select DISTINCT ni.notification_id,nb.is_bookmark,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type,ni.notification_image  from notification_info as ni ";
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id";
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id ";
                articles_list_query = articles_list_query + " LEFT JOIN notification_bookmark as nb on nb.notification_id=ni.notification_id ";
                articles_list_query = articles_list_query + " where";
                // Same base conditions as the first-load query; only the time and limit parts
                // differ.
                query = articles_list_query + " ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and (one.upcoming_exam_id in (" + bindList(upcoming_exam_list, queryArgs) + ") or one.upcoming_exam_id is NULL)  and ni.deleted=0";
                if (sub_type_id != null && !sub_type_id.equalsIgnoreCase("") && !sub_type_id.equalsIgnoreCase("null"))
                    query = query + " and nst.subtype_id in (" + bindList(sub_type_id, queryArgs) + ") ";
                if (notification_type != null && !notification_type.equalsIgnoreCase(""))
                    query = query + " and ni.notification_type in ( " + bindList(notification_type, queryArgs) + ") ";

                // With a month in this branch, the lower bound is the month's first day and the
                // upper bound is the timestamp, and isTimestamp is not read. For example, "Mar
                // 2017" with a mid-March timestamp keeps rows from 1 March up to that instant.
                if (!month.equalsIgnoreCase(""))
                {
                    query = query + " and ni.notification_added>?" + " and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(timestamp) + "'";
                    // Only the month start is a bind argument here; the timestamp is written into
                    // the SQL text.
                    queryArgs.add(DateTimeHelper.dateFormatter("01-"+DateTimeHelper.dateFormatter(month, "MMM yyyy", "MM-yyyy HH:mm:ss"), "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                }
                else if (isTimestamp)
                    query = query + " and ni.notification_added>'" + DateTimeHelper.getDateTimeFromMilliSeconds(timestamp) + "'";
                else
                    query = query + " and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(timestamp) + "'";
                if (is_already_liked)
                {
                    query = query + " and ni.notification_is_already_liked=1 ";
                }
                query = query + " order by ni.notification_added desc limit " + type;
            }
            // The argument array matches the ? marks in order: exam ids, sub-type ids,
            // notification types, then the month bound or bounds.
            cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));

            categoryResults = new ArrayList<ArticlesListRowItem>();
            categoryResults.clear();
            ArrayList<Integer> addedIds = new ArrayList<>();

            addedIds.clear();

            if (cursor != null && cursor.getCount() != 0)
            {

                cursor.moveToFirst();
                while (cursor.isAfterLast() == false)
                {
                    ArticlesListRowItem newNotification = new ArticlesListRowItem();
                    String temp = "";
                    int notification_id = cursor.getInt(cursor.getColumnIndex("notification_id"));
                    int deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    // Rows with a non-zero deleted flag are skipped unless liked rows were
                    // requested; the cursor is advanced before each continue.
                    if (!is_already_liked && deleted != 0)
                    {
                        cursor.moveToNext();
                        continue;
                    }
                    newNotification.notification_id = cursor.getInt(cursor.getColumnIndex("notification_id"));
                    // Repeated ids from the joins are dropped, keeping the first row in the
                    // date-descending order.
                    if (addedIds.contains(newNotification.notification_id))
                    {
                        cursor.moveToNext();
                        continue;
                    }
                    addedIds.add(newNotification.notification_id);
                    newNotification.title = cursor.getString(cursor.getColumnIndex("notification_title"));
                    newNotification.notification_status = cursor.getInt(cursor.getColumnIndex("notification_status"));
                    temp = cursor.getString(cursor.getColumnIndex("notification_added"));
                    // Parsed with getMilliSecondsFromDate, then clamped below in the same way as
                    // in the notification methods.
                    newNotification.notification_dtime = DateTimeHelper.getMilliSecondsFromDate(temp);
                    newNotification.notification_description = cursor.getString(cursor.getColumnIndex("notification_description"));
                    newNotification.total_likes = cursor.getInt(cursor.getColumnIndex("notification_total_likes"));
                    newNotification.total_comment = cursor.getInt(cursor.getColumnIndex("notification_total_comments"));
                    newNotification.is_already_liked = cursor.getInt(cursor.getColumnIndex("notification_is_already_liked"));
                    newNotification.subType = cursor.getString(cursor.getColumnIndex("sub_type"));
                    newNotification.notificationImage = cursor.getString(cursor.getColumnIndex("notification_image"));
                    // is_bookmark comes from a LEFT JOIN; only the value 1 sets isFavourite, and
                    // any other value leaves the field at its default.
                    int bookmark = cursor.getInt(cursor.getColumnIndex("is_bookmark"));
                    if (bookmark == 1)
                        newNotification.isFavourite = true;
                    // Times before the parsed 1970-01-01 value or after now are replaced by the
                    // current time.
                    long earlierLimit = DateTimeHelper.getMilliSecondsFromDateTime("1970-01-01 00:00:00");
                    long upperLimit = DateTimeHelper.getCurrentTimeMilliSeconds();
                    if (newNotification.notification_dtime < earlierLimit || newNotification.notification_dtime > upperLimit)
                        newNotification.notification_dtime = upperLimit;
                    newNotification.notification_type = cursor.getInt(cursor.getColumnIndex("notification_type"));

                    newNotification.is_read = cursor.getInt(cursor.getColumnIndex("is_read"));
                    categoryResults.add(newNotification);
                    cursor.moveToNext();

                }
            }
        } catch (Exception ex)
        {

        } finally
        {
            // Closed on every path; categoryResults stays null if the failure came before it was
            // created.
            if (cursor != null)
                cursor.close();
        }
        return categoryResults;
    }

    /**
     * Returns notification rows for one tag. It handles the filter map, paging and row mapping
     * like getNotifications, but takes no exam or sub-type arguments. A null or empty tag_id drops
     * the tag join and condition, so the query covers all notifications in the current language.
     * isAfter chooses rows newer or older than a non-zero timestamp.
     */
    public static ArrayList<NewNotificationRowItem> getNotificationsForTags(Context context, long timestamp, boolean isAfter, boolean is_already_liked, int type, Map<Integer, AppliedFilterData> appliedFilterDatas, String tag_id)
    {
        ArrayList<NewNotificationRowItem> newNotications = null;
        boolean filterByUnread = false;
        boolean filterByRead = false;
        Cursor cursor = null;
        ArrayList<String> monthList = new ArrayList<>();
        SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        ArrayList<Integer> addedIds = new ArrayList<>();
        try
        {
            // Any entry in the map removes the LIMIT in the timestamp branch, as in
            // getNotifications.
            boolean isFiltersApplied = false;
            if (appliedFilterDatas != null && appliedFilterDatas.size() > 0)
            {
                isFiltersApplied = true;
                for (Integer key : appliedFilterDatas.keySet()) {
                    if (appliedFilterDatas.get(key).getFilterType().equalsIgnoreCase("MONTH")) {
                        monthList.add(appliedFilterDatas.get(key).getFilterName());
                    } else if (appliedFilterDatas.get(key).getFilterType().equalsIgnoreCase("NOTIF_TYPE")) {
                        // Ids -25 and -28 request read and unread rows; other NOTIF_TYPE entries
                        // do not change the query in this method.
                        if (appliedFilterDatas.get(key).getFilterId() == -25) {
                            filterByRead = true;
                        } else if (appliedFilterDatas.get(key).getFilterId() == -28) {
                            filterByUnread = true;
                        } else {
                            appliedFilterDatas.get(key).getFilterId();
                        }
                    }
                }
            }
            // Read-only handle to the local content database.
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();

            String query;
            String articles_list_query;
            // Stays null when no tag is given; rawQuery accepts a null argument array when the SQL
            // has no ? marks.
            String[] queryArgs = null;
            if (timestamp == 0)
            {
                articles_list_query = "select DISTINCT ni.is_playable,ni.notif_display_type,ni.bucket_type,ni.notification_short_logo,ni.notification_id,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type, ni.notification_image from notification_info as ni ";
                // The tag table is joined only when a tag id is given, because only the tag
                // condition uses its alias.
                if(tag_id!=null && tag_id.length()>0)
                    articles_list_query =  "select DISTINCT ni.is_playable,ni.notif_display_type,ni.bucket_type,ni.notification_short_logo,ni.notification_id,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type, ni.notification_image from notification_info as ni " + " Left JOIN notification_to_tags as ntt ON ntt.notification_id=ni.notification_id";

                articles_list_query = articles_list_query + " where ";


                // Without a tag, the WHERE clause holds just the language and deleted conditions
                // plus any user filters.
                query = articles_list_query + " ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and ni.deleted=0";

                if(tag_id!=null && tag_id.length()>0)
                {
                    // The tag id is the only bind argument, so the array is assigned rather than
                    // appended to.
                    query = query + " and ntt.tag_id=? ";
                    queryArgs = new String[]{tag_id};
                }

                // Each selected month adds an inclusive BETWEEN range from its first day to the
                // next month's first day, ORed together in one group; a month that fails to parse
                // keeps the earlier ranges.
                if (monthList.size() > 0)
                {
                    boolean isFirst = true;
                    try
                    {
                        for (int jj = 0; jj < monthList.size(); jj++)
                        {
                            long dateTime = DateTimeHelper.getMilliSecondsFromDateTime(monthList.get(jj), "MMM yyyy");
                            Date d = new Date();
                            d.setTime(dateTime);
                            Calendar c = new GregorianCalendar();

                            c.setTime(d);

                            String startDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");


                            c.add(Calendar.MONTH, 1);

                            String endDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");


                            if (isFirst)
                            {
                                query = query + " and (ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "' ";
                                isFirst = false;
                            } else
                            {
                                query = query + " OR ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "'";
                            }
                        }
                        query = query + ")";
                    } catch (Exception ex)
                    {
                        // the month filter is left as built so far
                    }
                }

                // Read wins over unread when both were chosen, because of the if/else.
                if (filterByRead)
                    query = query + " and ni.is_read=1 ";
                else if (filterByUnread)
                    query = query + " and ni.is_read=0 ";

                if (is_already_liked)
                    query = query + " and ni.notification_is_already_liked=1 ";

                // type is the row offset and 10 the page size, so type 0 gives the ten newest
                // rows.
                query = query + " order by ni.notification_added desc limit " + type + ",10";
            } else
            {
                articles_list_query = "select DISTINCT ni.is_playable,ni.notif_display_type,ni.bucket_type,ni.notification_short_logo,ni.notification_id,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type,ni.notification_image from notification_info as ni ";
                if(tag_id!=null && tag_id.length()>0)
                    articles_list_query = "select DISTINCT ni.is_playable,ni.notif_display_type,ni.bucket_type,ni.notification_short_logo,ni.notification_id,ni.deleted,ni.notification_title,ni.notification_status,ni.notification_added,ni.notification_type,ni.is_read,ni.notification_description,ni.notification_total_likes,ni.notification_total_comments,ni.notification_is_already_liked,ni.sub_type,ni.notification_image from notification_info as ni " + " Left JOIN notification_to_tags as ntt ON ntt.notification_id=ni.notification_id";
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id ";
                articles_list_query = articles_list_query + " where ";

                query = articles_list_query + " ni.language_id='" + LanguageManager.getLanguageMediumType(context) + "'  and ni.deleted=0";

                if(tag_id!=null && tag_id.length()>0)
                {
                    query = query + " and ntt.tag_id=? ";
                    queryArgs = new String[]{tag_id};
                }

                // isAfter true keeps rows newer than timestamp and false keeps older rows; the
                // formatted instant is compared as text.
                if (isAfter)
                    query = query + " and ni.notification_added>'" + DateTimeHelper.getDateTimeFromMilliSeconds(timestamp) + "'";
                else
                    query = query + " and ni.notification_added<'" + DateTimeHelper.getDateTimeFromMilliSeconds(timestamp) + "'";

                if (monthList.size() > 0)
                {
                    boolean isFirst = true;
                    try
                    {
                        for (int jj = 0; jj < monthList.size(); jj++)
                        {
                            long dateTime = DateTimeHelper.getMilliSecondsFromDateTime(monthList.get(jj), "MMM yyyy");
                            Date d = new Date();
                            d.setTime(dateTime);
                            Calendar c = new GregorianCalendar();

                            c.setTime(d);

                            String startDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");


                            c.add(Calendar.MONTH, 1);

                            String endDate = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "yyyy-MM-dd");


                            if (isFirst)
                            {
                                query = query + " and (ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "' ";
                                isFirst = false;
                            } else
                            {
                                query = query + " OR ni.notification_added BETWEEN '" + startDate + "' and '" + endDate + "'";
                            }
                        }
                        query = query + ")";
                    } catch (Exception ex)
                    {
                        // the month filter is left as built so far
                    }
                }

                if (filterByRead)
                    query = query + " and ni.is_read=1 ";
                else if (filterByUnread)
                    query = query + " and ni.is_read=0 ";

                if (is_already_liked)
                    query = query + " and ni.notification_is_already_liked=1 ";

                // With filters applied, every matching row is returned; otherwise the offset page
                // of ten is used.
                if (isFiltersApplied)
                    query = query + " order by ni.notification_added desc";
                else
                    query = query + " order by ni.notification_added desc limit " + type + ",10";

            }

            cursor = db.rawQuery(query, queryArgs);
            newNotications = new ArrayList<>();
            newNotications.clear();

            // The yesterday and today labels are formatted once, in the row label pattern, before
            // the loop.
            Calendar c = new GregorianCalendar();
            c.setTime(new Date());
            c.add(Calendar.DATE, -1);
            String yesterday = DateTimeHelper.getFormattedDateFromTimestamp(c.getTimeInMillis(), "dd MMM,yy");
            String today = DateTimeHelper.getDateOfToday("dd MMM,yy");

            if (cursor != null && cursor.getCount() != 0)
            {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false)
                {
                    NewNotificationRowItem newNotification = new NewNotificationRowItem();
                    String temp = "";
                    // Deleted rows are skipped unless liked rows were requested; the cursor is
                    // advanced before each continue.
                    int deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
                    if (!is_already_liked && deleted != 0)
                    {
                        cursor.moveToNext();
                        continue;
                    }
                    newNotification.notification_id = cursor.getInt(cursor.getColumnIndex("notification_id"));

                    // Check if there are no same items.
                    if (addedIds.contains(newNotification.notification_id))
                    {
                        cursor.moveToNext();
                        continue;
                    }
                    addedIds.add(newNotification.notification_id);
                    newNotification.title = cursor.getString(cursor.getColumnIndex("notification_title"));
                    // The stored text is parsed twice: once by DateTimeHelper for
                    // notification_time and once by smp below for the label.
                    temp = cursor.getString(cursor.getColumnIndex("notification_added"));
                    newNotification.notification_time = DateTimeHelper.getMilliSecondsFromDateTime(temp);
                    newNotification.total_likes = cursor.getInt(cursor.getColumnIndex("notification_total_likes"));
                    newNotification.isBookmarked = cursor.getInt(cursor.getColumnIndex("notification_is_already_liked"));
                    newNotification.notificationImage = cursor.getString(cursor.getColumnIndex("notification_image"));

                    newNotification.setNotification_short_logo(cursor.getString(cursor.getColumnIndex("notification_short_logo")));
                    newNotification.setBucketType(cursor.getString(cursor.getColumnIndex("bucket_type")));

                    newNotification.setIsPlayable(cursor.getInt(cursor.getColumnIndex("is_playable")));
                    newNotification.setDisplay_type(cursor.getInt(cursor.getColumnIndex("notif_display_type")));



                    // Out-of-range times, before the parsed 1970-01-01 value or after now, become
                    // the current time.
                    long earlierLimit = DateTimeHelper.getMilliSecondsFromDateTime("1970-01-01 00:00:00");
                    long upperLimit = DateTimeHelper.getCurrentTimeMilliSeconds();
                    if (newNotification.notification_time < earlierLimit || newNotification.notification_time > upperLimit)
                        newNotification.notification_time = upperLimit;
                    newNotification.notification_type = cursor.getInt(cursor.getColumnIndex("notification_type"));

                    newNotification.is_read = cursor.getInt(cursor.getColumnIndex("is_read"));
                    // A parse failure here ends the loop through the outer catch and returns the
                    // rows added so far.
                    Date date_time = smp.parse(temp);
                    long ite = date_time.getTime();
                    temp = DateTimeHelper.getFormattedDateFromTimestamp(ite, "dd MMM,yy");
                    if (temp.equalsIgnoreCase(today))
                    {
                        temp = IxsaNoApp.getCustomAppContext().getString(R.string.today);
                    } else if (temp.equalsIgnoreCase(yesterday))
                    {
                        temp = IxsaNoApp.getCustomAppContext().getString(R.string.yesterday);
                    }
                    newNotification.setDateModified(temp);
                    newNotification.setDateForSync(ite);
                    newNotications.add(newNotification);
                    cursor.moveToNext();

                }
            }
        } catch (Exception ex)
        {

        } finally
        {
            // Closed on every path; newNotications stays null if the failure came before it was
            // created.
            if (cursor != null)
                cursor.close();
        }
        return newNotications;
    }

    /**
     * Lists the distinct sub-type ids and names found on current-language notifications,
     * optionally narrowed by upcoming-exam, sub-exam, exam, sub-type id and notification-type
     * lists. subTypeName is bound into the upcoming-exam IN list and languageId into the
     * notification_type IN list. Returns an empty list, never null, when nothing matches or a step
     * throws.
     */
    public static ArrayList<SubFilterData> getAllSubTypes(Context context, String subTypeName, String subExamId, String examId, String subTypeId, String languageId)
    {

        ArrayList<SubFilterData> subTypeDatas = new ArrayList<SubFilterData>();
        Cursor cursor = null;

        try
        {
            SQLiteDatabase db = DatabaseCommon.GetLocalContentCommonDatabase(context).getReadableDatabase();
            String articles_list_query = "select DISTINCT nst.subtype_id,ni.sub_type,ni.language_id  from notification_info as ni ";
            // The upcoming-exam join is added only when subTypeName is present, matching the only
            // clause below that reads it.
            if ((subTypeName != null && !subTypeName.equalsIgnoreCase("") && !subTypeName.equalsIgnoreCase("null")))
            {
                articles_list_query = "select DISTINCT nst.subtype_id,ni.sub_type,ni.language_id  from notification_info as ni ";
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_upcoming_exam as one ON one.notification_id=ni.notification_id ";
            }

            // One exam join serves both the sub-exam and exam conditions.
            if ((subExamId != null && !subExamId.equalsIgnoreCase("") && !subExamId.equalsIgnoreCase("null")) || (examId != null && !examId.equalsIgnoreCase("") && !examId.equalsIgnoreCase("null")))
            {
                articles_list_query = articles_list_query + " LEFT JOIN notification_to_exam as nte ON nte.notification_id=ni.notification_id ";
            }
            // The subtype join is always present because subtype_id is a selected column.
            articles_list_query = articles_list_query + " LEFT JOIN notification_to_subtype_id as nst ON nst.notification_id=ni.notification_id ";

            ArrayList<String> queryArgs = new ArrayList<String>();
            articles_list_query = articles_list_query + " where";
            // queryArgs collects bind values in the order the following IN clauses are added.
            articles_list_query = articles_list_query + " ni.language_id=" + LanguageManager.getLanguageMediumType(context) + " and ni.deleted=0";
            if (subTypeId != null && !subTypeId.equalsIgnoreCase("") && !subTypeId.equalsIgnoreCase("null"))
            {
                articles_list_query = articles_list_query + " and nst.subtype_id in (" + bindList(subTypeId, queryArgs) + ") ";
            }
            if (subTypeName != null && !subTypeName.equalsIgnoreCase("") && !subTypeName.equalsIgnoreCase("null"))
            {
                articles_list_query = articles_list_query + " and one.upcoming_exam_id in (" + bindList(subTypeName, queryArgs) + ") ";
            }
            if (subExamId != null && !subExamId.equalsIgnoreCase("") && !subExamId.equalsIgnoreCase("null"))
            {
                articles_list_query = articles_list_query + " and nte.sub_exam_id in (" + bindList(subExamId, queryArgs) + ") ";
            }
            if (examId != null && !examId.equalsIgnoreCase("") && !examId.equalsIgnoreCase("null"))
            {
                articles_list_query = articles_list_query + " and nte.exam_id in (" + bindList(examId, queryArgs) + ") ";
            }

            String query;
            if (languageId != null && !languageId.equalsIgnoreCase(""))
            {
                // The notification_type arguments are appended after every id list, so they come
                // last in queryArgs.
                query = articles_list_query + " and ni.notification_type in (" + bindList(languageId, queryArgs) + ") " + " order by ni.notification_added desc";
            } else
            {
                query = articles_list_query + " order by ni.notification_added desc";
            }
            cursor = db.rawQuery(query, queryArgs.toArray(new String[queryArgs.size()]));

            if (cursor != null && cursor.getCount() != 0)
            {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false)
                {
                    int examIdTemp = 0;
                    String examName = "";
                    // A row is kept only if its language matches the current medium, its subtype
                    // id is non-zero and its name is non-empty.
                    int language_id = cursor.getInt(cursor.getColumnIndex("language_id"));
                    if (language_id == LanguageManager.getLanguageMediumType(context))
                    {
                        examIdTemp = cursor.getInt(cursor.getColumnIndex("subtype_id"));
                        examName = cursor.getString(cursor.getColumnIndex("sub_type"));
                        if (examIdTemp != 0 && examName != null && !examName.equalsIgnoreCase("") && !examName.isEmpty())
                        {
                            // Repeats are not filtered in Java; because DISTINCT covers
                            // subtype_id, sub_type and language_id and the language is fixed, each
                            // pair is already unique.
                            SubFilterData subFilterData = new SubFilterData(examIdTemp, examName);
                            subTypeDatas.add(subFilterData);
                        }
                    }

                    cursor.moveToNext();
                }
            }
        } catch (Exception ex)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return subTypeDatas;
    }

    /**
     * Returns question ids linked to the qc id from LanguageManager.getCurrentAffairsQCID, limited
     * to status 1 and ordered by the relation's date_modified, descending. It reads the question
     * bank database through the application context, not a caller's context.
     */
    public static ArrayList<Integer> getTotalQIdList()
    {
        Context context = IxsaNoApp.getCustomAppContext();
        Cursor cursor = null;
        SQLiteDatabase questionBankDatabase = null;
        // A different database from the one the notification queries use.
        questionBankDatabase = DatabaseCommon.GetQBDatabase(context);
        ArrayList<Integer> questionIds = new ArrayList<Integer>();
        ArrayList<Integer> qIdsTemp = new ArrayList<Integer>();

        // DISTINCT covers q_id and sort_order together, so a question related with two sort orders
        // can appear twice; the loop below removes such repeats.
        String query2 = "SELECT DISTINCT ql.q_id,qqr.sort_order FROM question_list AS ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id and qqr.qc_id=" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()) + " and ql.status=1  ORDER BY qqr.date_modified DESC ";


        try
        {

            // An empty selectionArgs array is passed because the qc id is written into the SQL
            // text.
            cursor = questionBankDatabase.rawQuery(query2, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                int count = cursor.getCount();
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    int ids = cursor.getInt(cursor.getColumnIndex("q_id"));
                    qIdsTemp.add(ids);

                    cursor.moveToNext();
                }
            }
            // Keeps the first occurrence of each id in query order; for example, 5, 3, 5, 7
            // becomes 5, 3, 7.
            for (int i : qIdsTemp)
            {
                if (!questionIds.contains(i))
                {
                    questionIds.add(i);

                }

            }

        } catch (Exception ex)
        {

        } finally
        {
            // Closed on every path; the caller gets an empty list if reading the rows fails.
            if (cursor != null)
                cursor.close();
        }

        return questionIds;
    }

    /**
     * Splits a comma separated list of values (plain or single-quoted) into
     * bind arguments and returns the matching placeholders for an IN clause.
     */
    private static String bindList(String list, ArrayList<String> args)
    {
        // A null list yields the SQL literal NULL with no bind argument, so x in (NULL) matches no
        // row.
        if (list == null)
            return "NULL";
        // Example: "12, 'a''b' ,x" yields ?,?,? with arguments 12, a'b and x. An empty or
        // all-comma string yields an empty placeholder string and no arguments.
        StringBuilder placeholders = new StringBuilder();
        int i = 0;
        int n = list.length();
        while (i < n)
        {
            // Commas and whitespace before an item are skipped, so an empty item, as in the middle
            // of "1,,2", produces no placeholder.
            while (i < n && (list.charAt(i) == ',' || Character.isWhitespace(list.charAt(i))))
                i++;
            if (i >= n)
                break;
            StringBuilder value = new StringBuilder();
            // Quoted item: two quotes in a row stand for one literal quote and a single quote ends
            // the value. Text after the closing quote, up to the next comma, is discarded, so
            // "'ab'cd,3" gives ab and 3. An unclosed quote takes the rest of the string.
            if (list.charAt(i) == '\'')
            {
                i++;
                while (i < n)
                {
                    char ch = list.charAt(i++);
                    if (ch == '\'')
                    {
                        if (i < n && list.charAt(i) == '\'')
                        {
                            value.append('\'');
                            i++;
                        } else
                            break;
                    } else
                        value.append(ch);
                }
                while (i < n && list.charAt(i) != ',')
                    i++;
            } else
            {
                // Unquoted item: everything up to the next comma, trimmed at both ends; inner
                // spaces stay, so "a b" is one value.
                int start = i;
                while (i < n && list.charAt(i) != ',')
                    i++;
                value.append(list.substring(start, i).trim());
            }
            // Commas go only between placeholders, and each pass adds one ? and one argument, so
            // the placeholder count always equals the number of values added to args.
            if (placeholders.length() > 0)
                placeholders.append(',');
            placeholders.append('?');
            args.add(value.toString());
        }
        return placeholders.toString();
    }

}
