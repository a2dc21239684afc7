/*
 * Static helpers behind the practice screens, working over two stores: the Room
 * PracticeRoomDatabase for moving guest progress and weekly attempts, and the SQLite question bank
 * from DatabaseCommon for tags, question lists, single questions and per-user flags. Nearly every
 * query and update is scoped by getCustomerId, which falls back to GUEST_CUSTOMER_ID. Rows written
 * before sign-in therefore live under the guest id until startExchangingData copies them to a
 * customer that has none yet. Question and tag text read from the bank is passed through
 * SecurityHandler.DecryptText before it reaches a model, except where noted. Favourite sync walks
 * the downloaded (tag group, qc) pairs, posting or pulling through SendToNewApi, and keeps a
 * per-qc, per-medium timestamp in default SharedPreferences that bounds the next run; most methods
 * swallow exceptions and return an empty, partial or default value.
 */
package com.ixsano.modules.practice;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.quebankproduct.QBQuestionOptionsInfo;
import com.ixsano.model.data.quebankproduct.QBankQueReadInfo;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.practice.model.DownloadedTagGroupModel;
import com.ixsano.modules.practice.model.PracticeAttemptLastSevenDayModel;
import com.ixsano.modules.practice.model.PracticeTabLocalDataModel;
import com.ixsano.modules.practice.model.PracticeTabLocalDayWiseData;
import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.modules.practice.model.PracticeTabQueListModel;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeAttemptSevenDay;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DownloadManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.sync.question.SyncQBReadResponseData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; every member is static, and the three static arrays feed only the two
 * generator methods.
 */
public class PracticeTabCommon
{
    private static String key = "";
    private static String iv = "";
    /**
     * Pool of 32 Base64-encoded fragments. The two index tables below pick entries from it by
     * position, so every index they hold must stay in the range 0 to 31, and reordering this array
     * changes both generated strings.
     */
    private static String[] KEY_SEGMENTS = { "Rg==", "OA==", "Mw==", "NQ==", "bg==", "Nw==", "VA==", "NA==", "Zg==",
            "Yw==", "Uw==", "cg==", "cw==", "OQ==", "dQ==", "Ug==", "RA==", "dg==", "Qw==", "UQ==", "Rw==", "bw==",
            "MQ==", "TA==", "Yg==", "MA==", "eA==", "ZA==",
            "VQ==", "Sw==", "RQ==", "Ng==" };
    /**
     * 32 positions into KEY_SEGMENTS, read in order by KeyGenerator; the length of this table sets
     * how many fragments the generated string has.
     */
    private static int[] KEY_SPAC_INDEX = { 16, 6, 13, 8, 1, 21, 1, 7, 23, 26, 2, 7, 15, 7, 1, 3, 5, 12, 29, 7, 8, 22,
            13, 23, 11, 27, 2, 20, 3, 10, 4, 9 };
    /**
     * 16 positions into KEY_SEGMENTS, read in order by InitialVectorGenerator, which therefore
     * yields 16 fragments; positions may repeat, as 2 and 17 do here.
     */
    private static int[] IV_SPAC_INDEX = { 13, 2, 17, 0, 19, 25, 6, 31, 2, 24, 28, 22, 30, 17, 14, 18 };
    /**
     * Customer id used whenever the account id is 0 or negative, so progress recorded before
     * sign-in is kept in rows under this id.
     */
    public static final int GUEST_CUSTOMER_ID = -2;

    /**
     * Copies every guest question row to the current customer, keeping the read, correct and
     * favourite flags and both dates, then writes the guest's rows again with those three flags
     * set to 0. The user batch is inserted before the guest batch, so a failure in the second
     * insert leaves the copy in place with the guest flags unchanged. A null or empty guest list
     * does nothing, and any exception is swallowed.
     */
    public static void configureQuesForNewUser()
    {
        try
        {
            List<PracticeQuestionUserDetailEntity> practiceQuestionUserDetailEntityArrayList =
                    PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().
                    getQuestionsByUserId(GUEST_CUSTOMER_ID);
            if (practiceQuestionUserDetailEntityArrayList != null && practiceQuestionUserDetailEntityArrayList.size() > 0)
            {
                ArrayList<PracticeQuestionUserDetailEntity> newUserArrayList = new ArrayList<>();
                ArrayList<PracticeQuestionUserDetailEntity> tempguestCustomerEntity = new ArrayList<>();
                for (PracticeQuestionUserDetailEntity practiceQuestionUserDetailEntity : practiceQuestionUserDetailEntityArrayList)
                {
                    // getCustomerId is evaluated again for each row, so the target id follows the
                    // account state at the moment each copy is built.
                    PracticeQuestionUserDetailEntity practiceQuestionUserDetailEntity1 = new PracticeQuestionUserDetailEntity(getCustomerId(), practiceQuestionUserDetailEntity.getBaseQId(),
                            practiceQuestionUserDetailEntity.getLangId(), practiceQuestionUserDetailEntity.getQueId(),
                            practiceQuestionUserDetailEntity.getIsRead(), practiceQuestionUserDetailEntity.getIsCorrect(),
                            practiceQuestionUserDetailEntity.getIsFavourite(), practiceQuestionUserDetailEntity.getDateAdded(), practiceQuestionUserDetailEntity.getDateModified());
                    newUserArrayList.add(practiceQuestionUserDetailEntity1);
                    // Built from the copy just made, so it carries the same base question,
                    // language, question id and dates, but the guest id and zeroed flags.
                    practiceQuestionUserDetailEntity1 = new PracticeQuestionUserDetailEntity(GUEST_CUSTOMER_ID, practiceQuestionUserDetailEntity1.getBaseQId(),
                            practiceQuestionUserDetailEntity1.getLangId(), practiceQuestionUserDetailEntity1.getQueId(),
                            0, 0,
                            0, practiceQuestionUserDetailEntity1.getDateAdded(), practiceQuestionUserDetailEntity1.getDateModified());
                    tempguestCustomerEntity.add(practiceQuestionUserDetailEntity1);
                }
                // Both batches go through the same DAO insert; the user batch must come first so
                // the copied flags are taken before the guest batch is written.
                PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().insertAllData(newUserArrayList);
                PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().insertAllData(tempguestCustomerEntity);
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * Copies each of the guest's seven-day attempt entries to the current customer with the same
     * exam id, date and day code. The guest entries are only read, not changed, and nothing
     * happens when the guest has none.
     */
    public static void configureLastSevenDayAttemptStatus()
    {
        try
        {
            List<PracticeAttemptSevenDay> practiceAttemptSevenDayList = PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext())
                    .practiceQuestionUserDetailDao().getLastSevenDayTableEntries(GUEST_CUSTOMER_ID);
            if (practiceAttemptSevenDayList != null && practiceAttemptSevenDayList.size() > 0)
            {
                ArrayList<PracticeAttemptSevenDay> newUserAttemptArrayList = new ArrayList<>();
                for (PracticeAttemptSevenDay practiceQuestionUserDetailEntity : practiceAttemptSevenDayList)
                {
                    PracticeAttemptSevenDay practiceAttemptSevenDay = new PracticeAttemptSevenDay(getCustomerId(), practiceQuestionUserDetailEntity.getExamId(),
                            practiceQuestionUserDetailEntity.getDateAdded(), practiceQuestionUserDetailEntity.getDayCode());
                    newUserAttemptArrayList.add(practiceAttemptSevenDay);
                }
                PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().insertAllAttemptInfo(newUserAttemptArrayList);
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * Fills the caller's map with seven entries, Monday to Sunday of the current week, each keyed
     * by its date as yyyy-MM-dd. Every value holds the day name, the Monday date as the week
     * marker, false for attempted, and day-wise data whose code runs 1 to 7 in the same scheme as
     * getDayCodeForDay. The map is not cleared first, so existing keys for these dates are
     * overwritten and other keys remain.
     */
    public static void getDateNameAttemptMap(Map<String, PracticeAttemptLastSevenDayModel> dateNameMap)
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            // The first day of the week must be set before moving to Monday: with Monday first, a
            // Sunday belongs to the week that began six days earlier, so today always falls inside
            // the seven keys.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Locale.ENGLISH keeps the keys in ASCII yyyy-MM-dd form on any device locale.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String mondayDate = dateFormat.format(calendar.getTime());
            dateNameMap.put(mondayDate, new PracticeAttemptLastSevenDayModel("Mon", mondayDate,
                    false, new PracticeTabLocalDayWiseData("Mon", false, 1)));
            // Each one-day add moves to the next weekday; Calendar rolls the month and year over
            // itself, so a week spanning two months still gets seven consecutive dates.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateNameMap.put(dateFormat.format(calendar.getTime()), new PracticeAttemptLastSevenDayModel("Tue", mondayDate,
                    false, new PracticeTabLocalDayWiseData("Tue", false, 2)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateNameMap.put(dateFormat.format(calendar.getTime()), new PracticeAttemptLastSevenDayModel("Wed", mondayDate,
                    false, new PracticeTabLocalDayWiseData("Wed", false, 3)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateNameMap.put(dateFormat.format(calendar.getTime()), new PracticeAttemptLastSevenDayModel("Thu", mondayDate,
                    false, new PracticeTabLocalDayWiseData("Thu", false, 4)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateNameMap.put(dateFormat.format(calendar.getTime()), new PracticeAttemptLastSevenDayModel("Fri", mondayDate,
                    false, new PracticeTabLocalDayWiseData("Fri", false, 5)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateNameMap.put(dateFormat.format(calendar.getTime()), new PracticeAttemptLastSevenDayModel("Sat", mondayDate,
                    false, new PracticeTabLocalDayWiseData("Sat", false, 6)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dateNameMap.put(dateFormat.format(calendar.getTime()), new PracticeAttemptLastSevenDayModel("Sun", mondayDate,
                    false, new PracticeTabLocalDayWiseData("Sun", false, 7)));
        } catch (Exception e)
        {

        }
    }

    /**
     * Maps an English three-letter weekday abbreviation, ignoring case, to 1 for Monday through 7
     * for Sunday; for example "sat" gives 6. Null or any other text falls through to 1, the same
     * as Monday, so a caller cannot tell an unknown day from Monday.
     */
    public static int getDayCodeForDay(String day)
    {
        try
        {
            if (day != null)
            {
                if (day.equalsIgnoreCase("Mon"))
                    return 1;
                else if (day.equalsIgnoreCase("Tue"))
                    return 2;
                else if (day.equalsIgnoreCase("Wed"))
                    return 3;
                else if (day.equalsIgnoreCase("Thu"))
                    return 4;
                else if (day.equalsIgnoreCase("Fri"))
                    return 5;
                else if (day.equalsIgnoreCase("Sat"))
                    return 6;
                else if (day.equalsIgnoreCase("Sun"))
                    return 7;
            }
        } catch (Exception e)
        {

        }
        return 1;
    }

    /**
     * Sorts the given list in place by weekday code, ascending, and returns the same list object;
     * null or empty input is returned unchanged. Collections.sort is stable, so entries sharing a
     * code keep their relative order.
     */
    public static List<PracticeTabLocalDayWiseData> sortList(List<PracticeTabLocalDayWiseData> practiceTabLocalDayWiseDataList)
    {
        try
        {
            if (practiceTabLocalDayWiseDataList != null && practiceTabLocalDayWiseDataList.size() > 0)
            {
                // Raw Comparator with casts: a list holding anything other than
                // PracticeTabLocalDayWiseData throws ClassCastException inside sort, and the outer
                // catch swallows it.
                Collections.sort(practiceTabLocalDayWiseDataList, new Comparator()
                {
                    public int compare(Object o1, Object o2)
                    {
                        PracticeTabLocalDayWiseData p1 = (PracticeTabLocalDayWiseData) o1;
                        PracticeTabLocalDayWiseData p2 = (PracticeTabLocalDayWiseData) o2;
                        try
                        {
                            // For example codes 3 and 1 compare as 1, so Wed sorts after Mon;
                            // equal codes fall through to 0.
                            if (p1.getWeekDayCode() < p2.getWeekDayCode())
                                return -1;
                            else if (p1.getWeekDayCode() > p2.getWeekDayCode())
                                return 1;
                        } catch (Exception e)
                        {

                        }
                        return 0;
                    }
                });
            }
        } catch (Exception e)
        {

        }
        return practiceTabLocalDayWiseDataList;
    }

    /**
     * Runs the guest-to-customer copy only when the current customer has no question rows. For a
     * signed-in customer with none, guest questions and then guest seven-day attempts are copied,
     * and once the copy exists later calls do nothing. For the guest itself, existing rows make
     * isUserExistAlready true, and with no rows the copy finds nothing to move.
     */
    public static void startExchangingData()
    {
        try
        {
            if (!isUserExistAlready())
            {
                // Questions are copied before attempts. The check above counts only question rows,
                // so if the attempt copy fails after the question copy succeeded, it is not tried
                // again on a later call.
                configureQuesForNewUser();
                configureLastSevenDayAttemptStatus();
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * True when the Room table holds at least one question row for the current customer id. A zero
     * count or any exception gives false, which lets startExchangingData attempt the copy.
     */
    public static boolean isUserExistAlready()
    {
        try
        {
            int userCount = PracticeRoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext()).practiceQuestionUserDetailDao().getQuestionCountForCustomer(getCustomerId());
            if (userCount > 0)
                return true;
        } catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Builds a string by recursion from position count to the end of KEY_SPAC_INDEX. Each level
     * Base64-decodes the segment its index points at and puts it in front of the next level's
     * result, so KeyGenerator(0) joins all 32 fragments in table order. For example
     * KeyGenerator(30) returns the fragment at KEY_SEGMENTS[4] followed by the one at
     * KEY_SEGMENTS[9]. A count of 32 or more fails the lookup and returns an empty string. A
     * negative count recurses up to position 0 before its own lookup fails, so it returns the same
     * as KeyGenerator(0).
     */
    public static String KeyGenerator(int count)
    {
        String key = "";
        try
        {
            // Recursion stops at the last position, so the call depth is the table length minus
            // count, 32 levels for a count of 0.
            if (count < (KEY_SPAC_INDEX.length - 1))
                key = KeyGenerator(count + 1);
            // Flag 0 is Base64.DEFAULT, and new String decodes the bytes with the platform default
            // charset.
            key = new String(Base64.decode(KEY_SEGMENTS[KEY_SPAC_INDEX[count]], 0)) + key;
        } catch (Exception e)
        {

        }
        return key;
    }

    /**
     * Same recursion as KeyGenerator, over IV_SPAC_INDEX: InitialVectorGenerator(0) joins 16
     * fragments, a count of 16 or more gives an empty string, and a negative count gives the full
     * result.
     */
    public static String InitialVectorGenerator(int count)
    {
        String key = "";
        try
        {
            if (count < (IV_SPAC_INDEX.length - 1))
                key = InitialVectorGenerator(count + 1);
            key = new String(Base64.decode(KEY_SEGMENTS[IV_SPAC_INDEX[count]], 0)) + key;
        } catch (Exception e)
        {

        }
        return key;
    }

    /**
     * Collects the tags for a tag group into the model. The group lookup returns the group itself
     * plus its direct children, and the tags of each listed group are appended in turn, so a tag
     * linked to several of those groups appears once per group. If no group row matches, tags are
     * looked up directly under the given id. The list is set on the model in finally, so a failure
     * part way still returns whatever was gathered; the context argument is not read.
     */
    public static PracticeTabLocalDataModel tagDetailsByTagGroupId(Context context, int tagGroupId)
    {
        PracticeTabLocalDataModel practiceTabLocalDataModel = new PracticeTabLocalDataModel();
        ArrayList<QBTagNameRowItem> qbTagNameRowItemArrayList = new ArrayList<>();
        try
        {
            // getQuestionBankTagGroupChildNameList creates its list before doing any work and
            // returns it even after a failure, so this value is not null.
            ArrayList<QBTagGroupChildNameRowItem> qbTagGroupChildNameRowItemArrayList = getQuestionBankTagGroupChildNameList(tagGroupId);
            if (qbTagGroupChildNameRowItemArrayList != null)
            {
                if (qbTagGroupChildNameRowItemArrayList.size() > 0)
                {
                    for (QBTagGroupChildNameRowItem qbTagGroupChildNameRowItem : qbTagGroupChildNameRowItemArrayList)
                    {
                        qbTagNameRowItemArrayList.addAll(getQuestionBankTagsList(qbTagGroupChildNameRowItem.tag_group_id));
                    }
                } else
                {
                    // Fallback for an id with no tag_group row: its tags are read from
                    // ot_tag_group_to_tags under the id itself.
                    qbTagNameRowItemArrayList.addAll(getQuestionBankTagsList(tagGroupId));
                }
            }
        } catch (Exception e)
        {

        } finally
        {
            practiceTabLocalDataModel.setQbTagNameRowItems(qbTagNameRowItemArrayList);
        }
        return practiceTabLocalDataModel;
    }

    /**
     * Returns the read, correct and total counts for one tag's active practice-tab questions of
     * the current customer, with the tag name as stored, not passed through DecryptText. Returns
     * null when tag_info has no row for the id, but a default-constructed object when a later
     * query throws, so callers must handle both. The early null return still runs the finally
     * block, which closes the cursor.
     */
    public static PracticeTabLocalTagData getLocalDataByTagId(int tagId)
    {
        PracticeTabLocalTagData practiceTabLocalTagData = new PracticeTabLocalTagData();
        Cursor cursor = null;
        String taagName = null;
        int correctCount = 0;
        int totalQuestionCount = 0;
        int totalReadCount = 0;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            String getTagNameQuery = "select tag_name from tag_info where tag_id=" + tagId;
            cursor = db.rawQuery(getTagNameQuery, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                taagName = cursor.getString(cursor.getColumnIndex("tag_name"));
            }
            if (taagName == null)
                return null;
            String getTotalReadCount = "select DISTINCT count(qud.is_read) from question_list as ql " +
                    " INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id  INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id" +
                    " INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id " +
                    " where ql.is_practice_tab=1 and qud.is_read=1 and qltr.tag_id=" + tagId + " and ql.status=1 and qud.customer_id=" + getCustomerId();
            // Each cursor is closed before the variable is reassigned, since finally only closes
            // the last one.
            if (cursor != null)
                cursor.close();
            cursor = db.rawQuery(getTotalReadCount, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                // A count query returns exactly one row, so column 0 of the first row is the
                // number; no matches give 0.
                totalReadCount = cursor.getInt(0);
            }
            // Same joins and filters as the read count, with is_correct=1 in place of is_read=1.
            String getTotalCorrectCount = "select DISTINCT count(qud.is_read) from question_list as ql " +
                    " INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id  INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id" +
                    " INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id " +
                    " where ql.is_practice_tab=1 and qud.is_correct=1 and qltr.tag_id=" + tagId + " and ql.status=1 and qud.customer_id=" + getCustomerId();
            if (cursor != null)
                cursor.close();
            cursor = db.rawQuery(getTotalCorrectCount, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                correctCount = cursor.getInt(0);
            }
            // The total count has no read or correct condition but still requires a
            // question_user_detail row for this customer, so questions without one are not
            // counted.
            String getAllQuestionCount = "select DISTINCT count(ql.q_id) from question_list as ql " +
                    " INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id  INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id" +
                    " INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id " +
                    " where ql.is_practice_tab=1 and qltr.tag_id=" + tagId + " and ql.status=1 and qud.customer_id=" + getCustomerId();
            if (cursor != null)
                cursor.close();
            cursor = db.rawQuery(getAllQuestionCount, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                totalQuestionCount = cursor.getInt(0);
            }
            // Constructor order is read, correct, total, name; for example 12 read with 9 correct
            // out of 40 questions gives (12, 9, 40, name).
            practiceTabLocalTagData = new PracticeTabLocalTagData(totalReadCount, correctCount, totalQuestionCount, taagName);
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return practiceTabLocalTagData;
    }

    /**
     * Lists each tag that holds at least one favourite question of the current customer, with that
     * tag's favourite row count and how many of those rows are read. A second query runs per tag,
     * so the cost grows with the number of such tags. Tag names are used as stored, without
     * DecryptText.
     */
    public static ArrayList<QBTagNameRowItem> getMyQuestionsTagName()
    {
        ArrayList<QBTagNameRowItem> myQuestionTagNameList = new ArrayList<>();
        Cursor myTaagCursor = null;
        Cursor myQuestionCursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            String getQuestionTagNameQuery = "SELECT DISTINCT ti.tag_id,ti.tag_name from tag_info as ti" +
                    " INNER JOIN question_list_tag_relation as qltr ON qltr.tag_id=ti.tag_id" +
                    " INNER JOIN question_user_detail as qud ON qud.q_id=qltr.q_id where qud.is_favourite=1 and qud.customer_id=" + getCustomerId();
            myTaagCursor = db.rawQuery(getQuestionTagNameQuery, new String[]{});
            if (myTaagCursor != null && myTaagCursor.getCount() > 0)
            {
                String tagName;
                int tagId;
                myTaagCursor.moveToFirst();
                while (!myTaagCursor.isAfterLast())
                {
                    tagId = myTaagCursor.getInt(myTaagCursor.getColumnIndex("tag_id"));
                    String getQuestionQuery = "SELECT qud.is_favourite,qud.is_read from question_list as ql" +
                            " INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id" +
                            " INNER JOIN question_user_detail as qud ON qud.q_id=qltr.q_id where qud.is_favourite=1 and qltr.tag_id=" + tagId + " and qud.customer_id=" + getCustomerId();
                    // The previous tag's cursor is closed before the variable is reused; the new
                    // one is read after the inner loop, so it must stay open until the row item is
                    // built.
                    if (myQuestionCursor != null)
                        myQuestionCursor.close();
                    myQuestionCursor = db.rawQuery(getQuestionQuery, new String[]{});
                    int readQueCount = 0;
                    if (myQuestionCursor != null && myQuestionCursor.getCount() > 0)
                    {
                        myQuestionCursor.moveToFirst();
                        while (!myQuestionCursor.isAfterLast())
                        {
                            // Only is_read equal to 1 counts as read; every other value counts as
                            // unread.
                            if (myQuestionCursor.getInt(myQuestionCursor.getColumnIndex("is_read")) == 1)
                            {
                                readQueCount += 1;
                            }
                            myQuestionCursor.moveToNext();
                        }
                    }
                    tagName = myTaagCursor.getString(myTaagCursor.getColumnIndex("tag_name"));
                    // getCount is the number of favourite rows for this tag and customer, read or
                    // not; for example five rows with two read give (name, id, 5, 2).
                    QBTagNameRowItem qbTagNameRowItem = new QBTagNameRowItem(tagName, tagId, myQuestionCursor.getCount(), readQueCount);
                    myQuestionTagNameList.add(qbTagNameRowItem);
                    myTaagCursor.moveToNext();
                }
            }
        } catch (Exception e)
        {

        } finally
        {
            if (myTaagCursor != null)
                myTaagCursor.close();

            if (myQuestionCursor != null)
                myQuestionCursor.close();
        }
        return myQuestionTagNameList;
    }

    /**
     * Returns each tag linked to the group through ot_tag_group_to_tags that has at least one
     * active practice-tab question, with its name decrypted. DISTINCT on id and name keeps one
     * entry per tag even when many questions match. The database is fetched before the try, so a
     * failure there reaches the caller instead of giving an empty list.
     */
    public static ArrayList<QBTagNameRowItem> getQuestionBankTagsList(int tagGroupId)
    {
        ArrayList<QBTagNameRowItem> practiceTabLocalTagDataArrayList = new ArrayList<>();
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
        Cursor cursor = null;
        try
        {
            String questionBankTagNameQuery = "SELECT DISTINCT ti.tag_id,ti.tag_name from tag_info as ti" +
                    " INNER JOIN ot_tag_group_to_tags as otgtt ON otgtt.tag_id=ti.tag_id " +
                    " INNER JOIN question_list_tag_relation as qltr ON qltr.tag_id=otgtt.tag_id " +
                    " INNER JOIN question_list as ql ON ql.q_id=qltr.q_id" +
                    " where ql.status=1 and ql.is_practice_tab=1 and otgtt.tag_group_id=" + tagGroupId;
            cursor = db.rawQuery(questionBankTagNameQuery, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                String tagName;
                int tagId;
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    // Columns are read by position and depend on the select order: 0 is tag_id, 1
                    // is tag_name.
                    tagName = cursor.getString(1);
                    tagId = cursor.getInt(0);
                    tagName = SecurityHandler.DecryptText(tagName);
                    QBTagNameRowItem qbTagNameRowItem = new QBTagNameRowItem(tagName, tagId);

                    practiceTabLocalTagDataArrayList.add(qbTagNameRowItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return practiceTabLocalTagDataArrayList;
    }

    /**
     * Returns the group itself and its direct children, one level deep, each with its decrypted
     * name; for group 10 with children 11 and 12 that is three entries, in whatever order SQLite
     * returns them. Grandchildren are not included. An id with no tag_group row gives an empty
     * list, which tagDetailsByTagGroupId takes as the signal to look up tags under the id
     * directly.
     */
    public static ArrayList<QBTagGroupChildNameRowItem> getQuestionBankTagGroupChildNameList(int tagGroupId)
    {
        ArrayList<QBTagGroupChildNameRowItem> practiceTabLocalTagDataChildNameArrayList = new ArrayList<>();
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
        Cursor cursor = null;
        try
        {
            String questionBankTagGroupNameQuery = "select DISTINCT tg.tag_group_name,tg.tag_group_id from tag_group as tg " +
                    "where tg.parent_tag_group_id=" + tagGroupId + " OR tg.tag_group_id=" + tagGroupId;
            cursor = db.rawQuery(questionBankTagGroupNameQuery, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                String tagGroupName;
                int tagGrouId;
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    // Here column 0 is the name and column 1 the id, the reverse of
                    // getQuestionBankTagsList.
                    tagGroupName = cursor.getString(0);
                    tagGroupName = SecurityHandler.DecryptText(tagGroupName);
                    tagGrouId = cursor.getInt(1);
                    QBTagGroupChildNameRowItem qbTagGroupChildNameRowItem = new QBTagGroupChildNameRowItem(tagGroupName, tagGrouId);

                    practiceTabLocalTagDataChildNameArrayList.add(qbTagGroupChildNameRowItem);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return practiceTabLocalTagDataChildNameArrayList;
    }

    /**
     * Reads the last saved tag id for the selected exam and language medium, or 0 when none is
     * stored or reading fails. The key must match the one setLastReadStateTagId builds; exam 5
     * with medium 2 gives "5_last_read_state_tag_id_2".
     */
    public static int getLastReadStateTagId()
    {
        int tagId = 0;
        try
        {
            int currentAffairMediumId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            int examId = AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            SharedPreferences shareprefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            String lastUpdateKey = examId + "_last_read_state_tag_id_" + currentAffairMediumId;
            tagId = shareprefs.getInt(lastUpdateKey, 0);
        } catch (Exception e)
        {

        }
        return tagId;
    }

    /**
     * Stores the tag id under the same per-exam, per-medium key that getLastReadStateTagId reads,
     * so each exam and medium pair keeps its own value.
     */
    public static void setLastReadStateTagId(int tagId)
    {
        try
        {
            int currentAffairMediumId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            int examId = AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            SharedPreferences shareprefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            String lastUpdateKey = examId + "_last_read_state_tag_id_" + currentAffairMediumId;
            SharedPreferences.Editor editor = shareprefs.edit();
            editor.putInt(lastUpdateKey, tagId);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        } catch (Exception e)
        {

        }
    }

    /**
     * Builds the export payload for one qc and tag group: favourite rows of the current customer
     * whose date_modified is later than LastExportTime. The comparison is between text values,
     * which orders by time only while both sides use the fixed-width yyyy-MM-dd HH:mm:ss form that
     * the setters in this class write. Each row becomes a JSON object with q_id, is_read,
     * is_favourite, last_updated and qc_id. The map's data entry holds the array as a string, or
     * an empty string when nothing matches; rows whose favourite flag is 0 are not selected.
     */
    private static Map<String, String> getExportData(String LastExportTime, int qcId, int tagGroupId)
    {
        Cursor cursor = null;
        Map<String, String> cData = null;
        try
        {
            cData = new HashMap<>();
            JSONObject tempObj;
            JSONArray tempArr = new JSONArray();
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            String getExportDataQuery = "select qud.is_read,qud.is_favourite,qud.date_modified,qud.q_id from question_list as ql " +
                    "INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id " +
                    "INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
                    " where qud.date_modified>'" + LastExportTime + "' and qud.is_favourite=1 and qqr.qc_id=" + qcId
                    + " and ql.tag_group_id=" + tagGroupId + " and qud.customer_id=?";
            // Only the customer id is bound as a parameter; the other values are written into the
            // query text.
            cursor = db.rawQuery(getExportDataQuery, new String[]{String.valueOf(getCustomerId())});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.getCount();
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    tempObj = new JSONObject();
                    tempObj.put("q_id", cursor.getInt(cursor.getColumnIndex("q_id")));
                    tempObj.put("is_read", cursor.getInt(cursor.getColumnIndex("is_read")));
                    tempObj.put("is_favourite", cursor.getInt(cursor.getColumnIndex("is_favourite")));
                    tempObj.put("last_updated", cursor.getString(cursor.getColumnIndex("date_modified")));
                    tempObj.put("qc_id", qcId);
                    tempArr.put(tempObj);

                    String LastExportTime1 = cursor.getString(cursor.getColumnIndex("date_modified"));
                    cursor.moveToNext();
                }
            }
            // If the loop throws, this step is skipped and the map has no data entry;
            // exportFavouriteQuestion then reads null and posts nothing.
            cData.put("data", (tempArr.length() > 0 ? tempArr.toString() : ""));
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return cData;
    }

    /**
     * Pushes local favourite changes for each downloaded (tag group, qc) pair. The watermark key
     * is per qc and medium, not per tag group, so pairs sharing a qc share one timestamp: a
     * successful post for one advances it before the next pair with that qc is exported. On result
     * 1, sync manager entry 66 is set to 1 and the watermark becomes the newest favourite
     * date_modified for the qc from getLastRefreshTime. A failed or empty post leaves the
     * watermark as it was, so the same rows are sent again next time.
     */
    public static void exportFavouriteQuestion()
    {
        SharedPreferences shareprefs;
        SharedPreferences.Editor editor;
        // The API client is created before the try, so a failure while constructing it reaches the
        // caller.
        SendToNewApi api = new SendToNewApi(IxsaNoApp.getCustomAppContext());

        try
        {
            SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext());
            shareprefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            ArrayList<DownloadedTagGroupModel> downloadedTagGroupModelList = getDownloadedTagGroupIdModel();
            int currentMediumId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            if (downloadedTagGroupModelList != null && downloadedTagGroupModelList.size() > 0)
            {
                for (DownloadedTagGroupModel downloadedTagGroupModel : downloadedTagGroupModelList)
                {
                    int qcId = downloadedTagGroupModel.getQcId();
                    int tagGroupId = downloadedTagGroupModel.getTagGroupId();
                    String lastUpdateKey = qcId + "_last_export_date_for_practice_fav_" + currentMediumId;
                    // The epoch-start default makes the first export for a qc include every
                    // favourite row.
                    String LastExportTime = shareprefs.getString(lastUpdateKey, "1970-01-01 00:00:00");
                    Map<String, String> contentData = getExportData(LastExportTime, qcId, tagGroupId);
                    String postData = (contentData != null ? contentData.get("data") : "");
                    SyncQBReadResponseData syncResponseData = null;
                    // An empty payload skips the network call, so syncResponseData stays null and
                    // the watermark does not move.
                    if (postData != null && postData != "")
                        syncResponseData = api.exportFavouriteQueData(postData, LastExportTime, qcId, 0);

                    if (syncResponseData != null)
                    {
                        if (syncResponseData.result == 1)
                        {
                            syncManagementDatabase.UpdateSyncManagerStatus(66, 1, "");
                            editor = shareprefs.edit();
                            lastUpdateKey = qcId + "_last_export_date_for_practice_fav_" + currentMediumId;
                            // The new watermark is read from the local database, not from the
                            // server response.
                            editor.putString(lastUpdateKey, getLastRefreshTime(IxsaNoApp.getCustomAppContext(), qcId));
                            editor.commit();
                        }
                    }
                }
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * Returns the distinct (tag group, qc) pairs whose practice zip has download status 1; both
     * favourite sync methods loop over these, and a qc that appears with several tag groups gives
     * several entries.
     */
    public static ArrayList<DownloadedTagGroupModel> getDownloadedTagGroupIdModel()
    {
        ArrayList<DownloadedTagGroupModel> downloadedTagGroupModelArrayList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            String getDownloadedTagGroupId = "select DISTINCT tag_group_id,qc_id from practice_question_zip where zip_download_status=1";
            cursor = db.rawQuery(getDownloadedTagGroupId, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                int tagGroupId;
                int qcId;
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    tagGroupId = cursor.getInt(cursor.getColumnIndex("tag_group_id"));
                    qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));
                    DownloadedTagGroupModel downloadedTagGroupModel = new DownloadedTagGroupModel(tagGroupId, qcId);
                    downloadedTagGroupModelArrayList.add(downloadedTagGroupModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return downloadedTagGroupModelArrayList;
    }

    /**
     * Returns the newest date_modified among favourite rows linked to the qc, which the sync
     * methods store as their next watermark, or the epoch-start string when there is none or the
     * query fails. The query has no customer_id condition, so favourite rows of every customer are
     * considered.
     */
    public static String getLastRefreshTime(Context context, int qcId)
    {
        String updateTime = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = com.ixsano.presenter.DatabaseCommon.GetQBDatabase(context);
            String sql = "select qud.date_modified from question_user_detail as qud " +
                    " INNER JOIN qc_question_relation as qqr ON qqr.q_id=qud.q_id where qqr.qc_id=" + qcId
                    + " and qud.is_favourite=1 ORDER BY last_updated DESC LIMIT 0,1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                updateTime = cursor.getString(0);
            }

        } catch (Exception e)
        {
            if (cursor != null)
                cursor.close();
        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        // This default matches the preferences default used by both sync methods, so a qc with no
        // favourites keeps syncing from the start.
        if (updateTime == null || updateTime == "")
        {
            updateTime = "1970-01-01 00:00:00";
        }
        return updateTime;
    }

    /**
     * Pulls favourite data for each downloaded pair's qc, page by page from page 0, starting at
     * the per-qc, per-medium import timestamp. A response with result 1 sets sync manager entry 65
     * to 1; while total_results_left is above 0 the next page is requested, and after the last
     * page the timestamp is replaced by getLastRefreshTime. A null response or any other result
     * ends the loop for that qc without moving the timestamp. A qc listed with several tag groups
     * is imported once per listing.
     */
    public static void importFavouriteQuestions()
    {
        try
        {
            SharedPreferences shareprefs;
            SharedPreferences.Editor editor;
            SyncManagementDatabase syncManagementDatabase;
            shareprefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            int currentMediumId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            ArrayList<DownloadedTagGroupModel> downloadedTagGroupModelArrayList = getDownloadedTagGroupIdModel();
            SendToNewApi api = new SendToNewApi(IxsaNoApp.getCustomAppContext());
            syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext());

            if (downloadedTagGroupModelArrayList != null && downloadedTagGroupModelArrayList.size() > 0)
            {
                for (DownloadedTagGroupModel downloadedTagGroupModel : downloadedTagGroupModelArrayList)
                {
                    int qcId = downloadedTagGroupModel.getQcId();
                    String lastUpdateKey = qcId + "_last_import_date_for_practice_fav_" + currentMediumId;
                    String dateModified = shareprefs.getString(lastUpdateKey, "1970-01-01 00:00:00");
                    int curPage = 0;
                    boolean isImport = true;
                    // A qcId of 0 or less skips the requests entirely; otherwise the loop runs
                    // while isImport stays true.
                    while (isImport && qcId > 0)
                    {
                        SyncQBReadResponseData responseData = null;
                        responseData = api.importFavouriteQuestion(qcId, curPage, dateModified, true);
                        if (responseData != null)
                        {
                            if (responseData.result == 1)
                            {
                                syncManagementDatabase.UpdateSyncManagerStatus(65, 1, "");
                                if (responseData.total_results_left > 0)
                                {
                                    curPage++;
                                    // continue jumps back to the loop test before isImport is
                                    // cleared; for example a first reply with 40 results left and
                                    // a second with 0 requests pages 0 and 1, then saves the
                                    // timestamp.
                                    continue;
                                } else
                                {
                                    editor = shareprefs.edit();
                                    lastUpdateKey = qcId + "_last_import_date_for_practice_fav_" + currentMediumId;
                                    // The saved value comes from the local database after all
                                    // pages were requested.
                                    editor.putString(lastUpdateKey, getLastRefreshTime(IxsaNoApp.getCustomAppContext(), qcId));
                                    editor.commit();
                                }
                            }
                        }
                        // Reached after the last page, after a null response, or after a result
                        // other than 1, so each of those ends paging for this qc.
                        isImport = false;
                    }
                }
            }

        } catch (Exception e)
        {
        }
    }

    /**
     * Loads one practice question for the current customer and returns its decrypted text,
     * options, explanation, composite and direction texts, correct option, option count, qc id and
     * favourite flag. Returns null when no row matches the id, status 1 and the customer's
     * question_user_detail row; with several qc relations, the first row is used. All fields are
     * copied into the result only at the end, so an exception while decrypting or parsing returns
     * an info object with none of these fields assigned. The query runs before the try, so a
     * failure there reaches the caller.
     */
    public static QBQuestionOptionsInfo GetPracticeQueOptionsById(Context context, int qId, boolean fromHistory)
    {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        String sqliteQuery = "select ql.q_text,ql.q_option_1,ql.q_option_2,ql.q_option_3,ql.q_option_4,ql.q_option_5,ql.q_exp_ans," +
                "ql.q_correct_option,ql.composite_q_id,ql.direction_id,ql.q_no_option,qud.is_favourite,qqr.qc_id from question_list as ql " +
                "INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id where ql.q_id=" + qId + " and ql.status=1" +
                " and qud.customer_id=" + getCustomerId();
        Cursor cursor = db.rawQuery(sqliteQuery, new String[]{});
        QBQuestionOptionsInfo qbQuestionOptionsInfo = new QBQuestionOptionsInfo();
        String q_text = "";
        String oText1 = "";
        String oText2 = "";
        String oText3 = "";
        String oText4 = "";
        String oText5 = "";
        String q_expl = "";

        String correctOption = "";
        String compositQuesText = "";
        int direcId = 0;
        int compositeQId = 0;
        String directionText = "";
        int qcId = 1;
        boolean favFlag;
        int totalOption = 4;
        try
        {
            // A cursor with no rows returns null; the finally block still closes it.
            if (cursor != null && cursor.getCount() < 1)
            {
                return null;
            }
            cursor.moveToFirst();
            // Columns 0 to 9 are read by position and rely on the order of the select list;
            // q_correct_option, qc_id, q_no_option and is_favourite are read by name.
            oText1 = cursor.getString(1);
            oText2 = cursor.getString(2);
            oText3 = cursor.getString(3);
            oText4 = cursor.getString(4);
            oText5 = cursor.getString(5);
            q_expl = cursor.getString(6);
            correctOption = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_correct_option")));
            q_text = cursor.getString(0);
            q_text = SecurityHandler.DecryptText(q_text);
            oText1 = SecurityHandler.DecryptText(oText1);
            oText2 = SecurityHandler.DecryptText(oText2);
            oText3 = SecurityHandler.DecryptText(oText3);
            oText4 = SecurityHandler.DecryptText(oText4);
            oText5 = SecurityHandler.DecryptText(oText5);
            q_expl = SecurityHandler.DecryptText(q_expl);
            compositeQId = cursor.getInt(8);
            direcId = cursor.getInt(9);
            qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));
            // The stored option count is decrypted and then parsed; a non-numeric result throws,
            // which skips every assignment to the result.
            totalOption = Integer.parseInt(SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_no_option"))));
            // A question opened from history always shows as not favourite, whatever is stored.
            if (fromHistory)
            {
                favFlag = false;
            } else
            {
                favFlag = cursor.getInt(cursor.getColumnIndex("is_favourite")) == 1 ? true : false;
            }

            // A composite id of 0 means no shared passage; otherwise its text is loaded and
            // decrypted into CommonQText.
            if (compositeQId != 0)
            {
                String squli = "select composite_q_text from qc_composite_question where composite_q_id=" + compositeQId;
                Cursor cursor1 = db.rawQuery(squli, new String[]{});
                if (cursor1 != null)
                {
                    if (cursor1.getCount() > 0)
                    {
                        cursor1.moveToFirst();
                        compositQuesText = cursor1.getString(0);
                        compositQuesText = SecurityHandler.DecryptText(compositQuesText);
                        cursor1.close();
                    }
                }
            }

            // A direction id of 0 means none; otherwise the direction text is decrypted, and the
            // inner finally closes this cursor even if decryption throws.
            if (direcId != 0)
            {
                String squli = "select direction_text from ot_direction where direction_id=" + direcId;
                Cursor cursor1 = db.rawQuery(squli, new String[]{});
                try
                {
                    int result = cursor1.getCount();
                    if (cursor1.getCount() > 0)
                    {
                        cursor1.moveToFirst();
                        String result1 = SecurityHandler.DecryptText(cursor1.getString(0));
                        directionText = SecurityHandler.DecryptText(cursor1.getString(0));
                    }
                } finally
                {
                    cursor1.close();
                }
            }

            cursor.moveToNext();
            qbQuestionOptionsInfo.QOption1 = oText1;
            qbQuestionOptionsInfo.QOption2 = oText2;
            qbQuestionOptionsInfo.QOption3 = oText3;
            qbQuestionOptionsInfo.QOption4 = oText4;
            qbQuestionOptionsInfo.QOption5 = oText5;
            qbQuestionOptionsInfo.direction_text = directionText;
            qbQuestionOptionsInfo.q_text = q_text;
            qbQuestionOptionsInfo.q_exp = q_expl;
            qbQuestionOptionsInfo.qcId = qcId;
            // correct_ans is the decrypted option text parsed as an integer; a stored value that
            // decrypts to "3" gives 3.
            qbQuestionOptionsInfo.correct_ans = Integer.parseInt(correctOption);
            qbQuestionOptionsInfo.CommonQText = compositQuesText;
            qbQuestionOptionsInfo.TotalOption = totalOption;
            qbQuestionOptionsInfo.favouriteFlag = favFlag;
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return qbQuestionOptionsInfo;
    }

    /**
     * Loads one current-affairs question, with the qc id from
     * LanguageManager.getCurrentAffairsQCID and no customer condition; the favourite flag, sort
     * order and modification date come from qc_question_relation, not question_user_detail.
     * Besides the fields GetPracticeQueOptionsById fills, it sets sortOrder, qId and
     * showWallForDayDifference. Returns null when no row matches, and an info object with these
     * fields unassigned when decryption or parsing throws.
     */
    public static QBQuestionOptionsInfo GetQBQuestionOptionsById(Context context, int qId, boolean fromHistory)
    {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        String sqliteQuery = "select ql.q_text,ql.q_option_1,ql.q_option_2,ql.q_option_3,ql.q_option_4,ql.q_option_5,ql.q_exp_ans," +
                "ql.q_correct_option,ql.composite_q_id,ql.direction_id,ql.q_no_option,qqr.is_favourite,qqr.sort_order,qqr.qc_id,qqr.date_modified from question_list as ql " +
                "INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id where ql.q_id=" + qId + " and ql.status=1" +
                " and qqr.qc_id=" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
        Cursor cursor = db.rawQuery(sqliteQuery, new String[]{});
        QBQuestionOptionsInfo qbQuestionOptionsInfo = new QBQuestionOptionsInfo();
        String q_text = "";
        String oText1 = "";
        String oText2 = "";
        String oText3 = "";
        String oText4 = "";
        String oText5 = "";
        String q_expl = "";

        String correctOption = "";
        String compositQuesText = "";
        int direcId = 0;
        int compositeQId = 0;
        String directionText = "";
        boolean favFlag;
        boolean isAllowForWall;
        int totalOption = 4;
        try
        {
            if (cursor != null && cursor.getCount() < 1)
            {
                return null;
            }
            cursor.moveToFirst();
            oText1 = cursor.getString(1);
            oText2 = cursor.getString(2);
            oText3 = cursor.getString(3);
            oText4 = cursor.getString(4);
            oText5 = cursor.getString(5);
            q_expl = cursor.getString(6);
            correctOption = SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_correct_option")));
            q_text = cursor.getString(0);
            q_text = SecurityHandler.DecryptText(q_text);
            oText1 = SecurityHandler.DecryptText(oText1);
            oText2 = SecurityHandler.DecryptText(oText2);
            oText3 = SecurityHandler.DecryptText(oText3);
            oText4 = SecurityHandler.DecryptText(oText4);
            oText5 = SecurityHandler.DecryptText(oText5);
            q_expl = SecurityHandler.DecryptText(q_expl);
            compositeQId = cursor.getInt(8);
            direcId = cursor.getInt(9);
            totalOption = Integer.parseInt(SecurityHandler.DecryptText(cursor.getString(cursor.getColumnIndex("q_no_option"))));

            // date_modified is parsed with the pattern yyyy-MM-dd HH:mm:ss; a value that does not
            // match throws and skips every assignment below.
            long mills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(cursor.getString(cursor.getColumnIndex("date_modified"))).getTime();
            long mills1 = System.currentTimeMillis() - mills;
            // toDays truncates, so 6 days 23 hours counts as 6. With a threshold of 7, a question
            // modified 10 days ago gets the wall for a non-plus user, while one modified exactly 7
            // days ago does not.
            long diffInDays = TimeUnit.MILLISECONDS.toDays(mills1);
            // Non-plus users see a wall on questions older than the configured number of days
            isAllowForWall = !new IxsaNoPlus().isUserPlus() && diffInDays > new RemoteConfigCommon().getDaysDiffForCAWall();

            if (fromHistory)
            {
                favFlag = false;
            } else
            {
                favFlag = cursor.getInt(cursor.getColumnIndex("is_favourite")) == 1 ? true : false;
            }

            if (compositeQId != 0)
            {
                String squli = "select composite_q_text from qc_composite_question where composite_q_id=" + compositeQId;
                Cursor cursor1 = db.rawQuery(squli, new String[]{});
                if (cursor1 != null)
                {
                    if (cursor1.getCount() > 0)
                    {
                        cursor1.moveToFirst();
                        compositQuesText = cursor1.getString(0);
                        compositQuesText = SecurityHandler.DecryptText(compositQuesText);
                        cursor1.close();
                    }
                }
            }

            if (direcId != 0)
            {
                String squli = "select direction_text from ot_direction where direction_id=" + direcId;
                Cursor cursor1 = db.rawQuery(squli, new String[]{});
                try
                {
                    int result = cursor1.getCount();
                    if (cursor1.getCount() > 0)
                    {
                        cursor1.moveToFirst();
                        String result1 = SecurityHandler.DecryptText(cursor1.getString(0));
                        directionText = SecurityHandler.DecryptText(cursor1.getString(0));
                    }
                } finally
                {
                    cursor1.close();
                }
            }

            qbQuestionOptionsInfo.QOption1 = oText1;
            qbQuestionOptionsInfo.QOption2 = oText2;
            qbQuestionOptionsInfo.QOption3 = oText3;
            qbQuestionOptionsInfo.QOption4 = oText4;
            qbQuestionOptionsInfo.QOption5 = oText5;
            qbQuestionOptionsInfo.direction_text = directionText;
            qbQuestionOptionsInfo.q_text = q_text;
            qbQuestionOptionsInfo.q_exp = q_expl;
            qbQuestionOptionsInfo.correct_ans = Integer.parseInt(correctOption);
            qbQuestionOptionsInfo.CommonQText = compositQuesText;
            qbQuestionOptionsInfo.TotalOption = totalOption;
            qbQuestionOptionsInfo.favouriteFlag = favFlag;
            // qc_id and sort_order are read here, after the sub-queries, while the cursor is still
            // on the first row.
            qbQuestionOptionsInfo.qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));
            qbQuestionOptionsInfo.sortOrder = cursor.getInt(cursor.getColumnIndex("sort_order"));
            qbQuestionOptionsInfo.showWallForDayDifference = isAllowForWall;
            qbQuestionOptionsInfo.qId = qId;
            cursor.moveToNext();
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return qbQuestionOptionsInfo;
    }

    /**
     * Returns the distinct ids of active practice-tab questions, highest id first, either for one
     * tag or, when tagId is -1, for the whole tag group through ql.tag_group_id. With favFilter,
     * the query also joins question_user_detail and keeps only favourites of the current customer;
     * without it no per-user table is joined, so every customer gets the same list. The text is
     * assembled in order: joins, then the where clause, then conditions and ordering, so a new
     * join must be appended before the where.
     */
    public static ArrayList<Integer> getQuestionIdListCachedByTag(int tagId, boolean favFilter, int tagGroupId)
    {
        ArrayList<Integer> questionIds = new ArrayList<>();
        String sqliteQuery;
        Cursor cursor = null;
        try
        {
            questionIds = new ArrayList<>();
            SQLiteDatabase db = com.ixsano.presenter.DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            sqliteQuery = "select DISTINCT ql.q_id from question_list as ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id";

            if (tagId != -1)
            {
                sqliteQuery = "select DISTINCT ql.q_id from question_list as ql " +
                        "INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
                        "INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id ";
            }

            if (favFilter)
                sqliteQuery += " INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id";

            sqliteQuery += " where ql.is_practice_tab=1 ";

            if (favFilter)
                sqliteQuery += " and qud.is_favourite=1";

            // For example tagId -1, group 7 and no favourite filter give: select DISTINCT ql.q_id
            // ... where ql.is_practice_tab=1 and ql.tag_group_id=7 and ql.status=1 ORDER BY
            // ql.q_id DESC.
            if (tagId == -1)
                sqliteQuery += " and ql.tag_group_id=" + tagGroupId;
            else
                sqliteQuery += " and qltr.tag_id=" + tagId;


            if (favFilter)
            {
                sqliteQuery += " and qud.customer_id=" + getCustomerId();
            }

            sqliteQuery += " and ql.status=1  ORDER BY ql.q_id DESC";
            cursor = db.rawQuery(sqliteQuery, new String[]{});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    questionIds.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }

        }
        catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return questionIds;
    }

    /**
     * Returns the distinct ids of every active practice-tab question the current customer has
     * marked favourite, across all tags and groups, highest id first; the list is empty when there
     * are none or the query fails.
     */
    public static ArrayList<Integer> getQuestionIdListFavCached()
    {
        ArrayList<Integer> questionIds = new ArrayList<>();
        String sqliteQuery;
        Cursor cursor = null;
        try
        {
            questionIds = new ArrayList<>();
            SQLiteDatabase db = com.ixsano.presenter.DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            sqliteQuery = "select DISTINCT ql.q_id from question_list as ql";

            sqliteQuery += " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id";
            sqliteQuery += " INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id";

            sqliteQuery += " where ql.is_practice_tab=1 ";

            sqliteQuery += " and qud.is_favourite=1";

            sqliteQuery += " and qud.customer_id=" + getCustomerId();

            sqliteQuery += " and ql.status=1  ORDER BY ql.q_id DESC";
            cursor = db.rawQuery(sqliteQuery, new String[]{});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    questionIds.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }

        }
        catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return questionIds;
    }

    /**
     * Works like getQuestionIdListByTag's cached counterpart but adds a read-state filter. Only
     * the filter's keys are checked, never its values: 4 adds the favourite condition, 1 keeps
     * correctly answered questions, 2 keeps read but not correct, 3 keeps unread. Only one of 1, 2
     * and 3 applies, with 1 taking precedence over 2 and 2 over 3, while 4 combines with any of
     * them. The select has no DISTINCT, so each matching joined row adds its id.
     */
    public static ArrayList<Integer> getQuestionIdListByTag(int tagId, boolean favFilter, Map<Integer, Boolean> readStateFilter, int tagGroupId)
    {
        ArrayList<Integer> questionIds = new ArrayList<>();
        String sqliteQuery;
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = com.ixsano.presenter.DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            sqliteQuery = "select ql.q_id from question_list as ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id";

            if (tagId != -1)
            {
                sqliteQuery = "select ql.q_id from question_list as ql " +
                        "INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id " +
                        "INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id ";
            }

            // Any non-empty filter or favFilter joins question_user_detail, since every filter
            // condition reads a qud column.
            if (favFilter || ((readStateFilter != null) && (readStateFilter.size() > 0)))
                sqliteQuery += " INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id";

            sqliteQuery += " where ql.is_practice_tab=1 ";

            if (favFilter || (readStateFilter != null && readStateFilter.containsKey(4)))
                sqliteQuery += " and qud.is_favourite=1";

            if (readStateFilter != null && readStateFilter.size() > 0)
            {
                // For example a filter with keys 2 and 4 yields and qud.is_favourite=1 and
                // qud.is_read=1 and qud.is_correct=0; with keys 1 and 3, only the correct
                // condition is added.
                if (readStateFilter.containsKey(1))
                    sqliteQuery += " and qud.is_correct=1 ";
                else if (readStateFilter.containsKey(2))
                    sqliteQuery += " and qud.is_read=1 and qud.is_correct=0";
                else if (readStateFilter.containsKey(3))
                    sqliteQuery += " and qud.is_read=0 ";
            }
            if (tagId == -1)
                sqliteQuery += " and ql.tag_group_id=" + tagGroupId;
            else
                sqliteQuery += " and qltr.tag_id=" + tagId;


            // The customer condition uses the same test as the join above; the two must stay in
            // step, or qud is either not joined or covers every customer.
            if (favFilter || (readStateFilter != null && readStateFilter.size() > 0))
            {
                sqliteQuery += " and qud.customer_id=" + getCustomerId();
            }

            sqliteQuery += " and ql.status=1  ORDER BY ql.q_id DESC";
            cursor = db.rawQuery(sqliteQuery, new String[]{});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    questionIds.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }

        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return questionIds;
    }

    /**
     * Returns the signed-in account id, or GUEST_CUSTOMER_ID (-2) when the account id is 0 or
     * negative; an account id of 0 maps to -2. Each per-user query here calls it when the query is
     * built, so signing in or out switches which rows are read and written.
     */
    public static int getCustomerId()
    {
        int userProfileId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
        if (userProfileId <= 0)
        {
            userProfileId = GUEST_CUSTOMER_ID;
        }
        return userProfileId;
    }

    /**
     * Returns the distinct ids of active questions in any qc other than the current-affairs qc,
     * highest id first. Filters use the same keys as getQuestionIdListByTag but read is_favourite,
     * is_correct and is_read from qc_question_relation, so the result does not depend on the
     * customer. With favFilter false and an empty filter, every such question is returned.
     */
    public static ArrayList<Integer> getFavQueIdList(boolean favFilter, Map<Integer, Boolean> readStateFilter)
    {
        ArrayList<Integer> questionIds = new ArrayList<>();
        Cursor cursor = null;
        String sqliteQuery;

        try
        {
            SQLiteDatabase db = com.ixsano.presenter.DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            sqliteQuery = new StringBuilder()
                    .append("select DISTINCT ql.q_id from question_list as ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id")

                    .append(" where qqr.qc_id!=" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())).toString();

            if (favFilter || ((readStateFilter != null) && (readStateFilter.containsKey(4))))
            {
                sqliteQuery += " and qqr.is_favourite=1 ";
            }

            if (readStateFilter != null && readStateFilter.size() > 0)
            {
                if (readStateFilter.containsKey(1))
                    sqliteQuery += " and qqr.is_correct=1 ";
                else if (readStateFilter.containsKey(2))
                    sqliteQuery += " and qqr.is_read=1 and qqr.is_correct=0";
                else if (readStateFilter.containsKey(3))
                    sqliteQuery += " and qqr.is_read=0 ";

            }
            // status and ordering are appended last because every earlier condition starts with
            // and after the where.
            sqliteQuery += " and ql.status=1  ORDER BY ql.q_id DESC";
            cursor = db.rawQuery(sqliteQuery, new String[]{});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    questionIds.add(cursor.getInt(cursor.getColumnIndex("q_id")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return questionIds;
    }

    /**
     * Same as getFavQueIdList with the qc condition inverted: only questions of the
     * current-affairs qc, with flags from qc_question_relation.
     */
    public static ArrayList<Integer> getCurrentAffairQueIdList(boolean favFilter, Map<Integer, Boolean> readStateFilter)
    {
        ArrayList<Integer> questionIds = new ArrayList<>();
        Cursor cursor = null;
        String sqliteQuery;

        try
        {
            SQLiteDatabase db = com.ixsano.presenter.DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            sqliteQuery = new StringBuilder()
                    .append("select DISTINCT ql.q_id from question_list as ql INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id")
                    .append(" where qqr.qc_id=" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())).toString();

            if (favFilter || ((readStateFilter != null) && (readStateFilter.containsKey(4))))
            {
                sqliteQuery += " and qqr.is_favourite=1 ";
            }

            if (readStateFilter != null && readStateFilter.size() > 0)
            {
                if (readStateFilter.containsKey(1))
                    sqliteQuery += " and qqr.is_correct=1 ";
                else if (readStateFilter.containsKey(2))
                    sqliteQuery += " and qqr.is_read=1 and qqr.is_correct=0";
                else if (readStateFilter.containsKey(3))
                    sqliteQuery += " and qqr.is_read=0 ";

            }
            sqliteQuery += " and ql.status=1  ORDER BY ql.q_id DESC";
            cursor = db.rawQuery(sqliteQuery, new String[]{});

            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    questionIds.add(cursor.getInt(cursor.getColumnIndex("q_id")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return questionIds;
    }

    /**
     * Returns one page of up to 20 question rows for a tag, or for the whole tag group when tagId
     * is -1, always joined to the current customer's question_user_detail. Paging is by id: rows
     * come highest id first, and a positive startId keeps only ids below it, so the caller passes
     * the smallest id of the previous page; a page ending at id 101 leads to ids below 101 next.
     * Filters follow the same key rules as getQuestionIdListByTag, and each row's text is
     * decrypted and its wall flag computed as in GetQBQuestionOptionsById.
     */
    public static ArrayList<PracticeTabQueListModel> getQuestionsByTagId(int tagId, int startId, boolean favFilter,
                                                                         Map<Integer, Boolean> readStateFilter, int tagGroupId)
    {
        ArrayList<PracticeTabQueListModel> practiceTabQueListModelArrayList = new ArrayList<>();
        Cursor cursor = null;
        String quesName = null;
        String sqliteQuery = null;
        int queId;
        boolean is_read;
        boolean is_correct;
        boolean is_favourite;
        int qcId = 1;
        int sort_order;
        boolean isAllowForWall = false;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            if (tagId != -1)
                sqliteQuery = "select DISTINCT ql.q_id,ql.q_text,qud.is_read,qud.is_correct,qud.is_favourite,qqr.qc_id,qqr.sort_order,qqr.date_modified" +
                        " from question_list as ql " +
                        " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id";
            else
                sqliteQuery = "select DISTINCT ql.q_id,ql.q_text,qud.is_read,qud.is_correct,qud.is_favourite,qqr.qc_id,qqr.sort_order,qqr.date_modified" +
                        " from question_list as ql " +
                        " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id";
            sqliteQuery += " INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id where ql.is_practice_tab=1 ";

            // A startId of 0 or less returns the first page.
            if (startId > 0)
                sqliteQuery += " and ql.q_id<" + startId;
            // favFilter and key 4 both lead to the same condition, which is added once even when
            // both are set.
            if ((favFilter || (readStateFilter != null && readStateFilter.containsKey(4))))
                sqliteQuery += " and qud.is_favourite=1 ";

            if (readStateFilter != null && readStateFilter.size() > 0)
            {
                if (readStateFilter.containsKey(1))
                    sqliteQuery += " and qud.is_correct=1 ";
                else if (readStateFilter.containsKey(2))
                    sqliteQuery += " and qud.is_read=1 and qud.is_correct=0";
                else if (readStateFilter.containsKey(3))
                    sqliteQuery += " and qud.is_read=0 ";

            }

            if (tagId == -1)
                sqliteQuery += " and ql.tag_group_id=" + tagGroupId;
            else
                sqliteQuery += " and qltr.tag_id=" + tagId;

            sqliteQuery += " and qud.customer_id=" + getCustomerId();

            // limit 0,20 always takes the first 20 matches; moving to later pages depends only on
            // startId.
            sqliteQuery += " and ql.status=1 ORDER BY ql.q_id DESC limit 0,20";

            cursor = db.rawQuery(sqliteQuery, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                long startTime = System.currentTimeMillis();
                while (!cursor.isAfterLast())
                {
                    is_correct = false;
                    is_read = false;
                    is_favourite = false;
                    isAllowForWall = false;
                    int isCorrect = cursor.getInt(cursor.getColumnIndex("is_correct"));

                    // A correct answer implies read, so is_read is set true without reading that
                    // column; otherwise it comes from the row.
                    if (isCorrect == 1)
                    {
                        is_correct = true;
                        is_read = true;
                    } else
                    {
                        int isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
                        is_read = isRead == 1 ? true : false;
                    }
                    int isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite"));
                    is_favourite = isFavourite == 1 ? true : false;
                    queId = cursor.getInt(cursor.getColumnIndex("q_id"));
                    quesName = cursor.getString(cursor.getColumnIndex("q_text"));
                    qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));
                    sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));

                    quesName = SecurityHandler.DecryptText(quesName);
                    // A row whose date_modified does not parse throws out of the loop; the rows
                    // already built are still returned.
                    long mills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(cursor.getString(cursor.getColumnIndex("date_modified"))).getTime();
                    long mills1 = System.currentTimeMillis() - mills;
                    // For example a row modified 10 days ago with a remote threshold of 7 gets the
                    // wall for a non-plus user; a plus user never does, since isAllowForWall keeps
                    // the false set at the start of the row.
                    int diffInDays = (int) TimeUnit.MILLISECONDS.toDays(mills1);

                    // IxsaNoPlus and RemoteConfigCommon are constructed again for every row.
                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                    if (!ixsaNoPlus.isUserPlus())
                    {
                        RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
                        long daysDiffForCAWall = remoteConfigCommon.getDaysDiffForCAWall();
                        if(diffInDays > daysDiffForCAWall) {
                            isAllowForWall = true;
                        } else {
                            isAllowForWall = false;
                        }
                    }

                    PracticeTabQueListModel practiceTabQueListModel = new PracticeTabQueListModel(queId, quesName, is_read, is_correct, is_favourite,qcId,sort_order,isAllowForWall);
                    practiceTabQueListModelArrayList.add(practiceTabQueListModel);
                    cursor.moveToNext();
                }
                long endTime = System.currentTimeMillis();
            }

        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return practiceTabQueListModelArrayList;
    }

    /**
     * Returns one page of up to 20 favourite questions of the current customer across all tags and
     * groups, with the same id-based paging, state flags and wall rule as getQuestionsByTagId.
     */
    public static ArrayList<PracticeTabQueListModel> getFavQuestionsForAllTagId(int startId)
    {
        ArrayList<PracticeTabQueListModel> practiceTabQueListModelArrayList = new ArrayList<>();
        Cursor cursor = null;
        String quesName = null;
        String sqliteQuery = null;
        int queId;
        boolean is_read;
        boolean is_correct;
        boolean is_favourite;
        int qcId;
        int sort_order;
        boolean isAllowForWall = false;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            sqliteQuery = "select DISTINCT ql.q_id,ql.q_text,qud.is_read,qud.is_correct,qud.is_favourite,qqr.qc_id,qqr.sort_order,qqr.date_modified" +
                    " from question_list as ql " +
                    " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id INNER JOIN question_user_detail as qud ON qud.q_id=ql.q_id where ql.is_practice_tab=1 ";

            if (startId > 0)
                sqliteQuery += " and ql.q_id<" + startId;
            // The favourite condition is added on every call; there is no filter parameter here.
            sqliteQuery += " and qud.is_favourite=1 ";

            sqliteQuery += " and qud.customer_id=" + getCustomerId();

            sqliteQuery += " and ql.status=1 ORDER BY ql.q_id DESC limit 0,20";

            cursor = db.rawQuery(sqliteQuery, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                long startTime = System.currentTimeMillis();
                while (!cursor.isAfterLast())
                {
                    is_correct = false;
                    is_read = false;
                    is_favourite = false;
                    isAllowForWall = false;
                    int isCorrect = cursor.getInt(cursor.getColumnIndex("is_correct"));

                    if (isCorrect == 1)
                    {
                        is_correct = true;
                        is_read = true;
                    } else
                    {
                        int isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
                        is_read = isRead == 1 ? true : false;
                    }
                    int isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite"));
                    is_favourite = isFavourite == 1 ? true : false;
                    queId = cursor.getInt(cursor.getColumnIndex("q_id"));
                    quesName = cursor.getString(cursor.getColumnIndex("q_text"));
                    qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));
                    sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));

                    quesName = SecurityHandler.DecryptText(quesName);
                    long mills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(cursor.getString(cursor.getColumnIndex("date_modified"))).getTime();
                    long mills1 = System.currentTimeMillis() - mills;
                    int diffInDays = (int) TimeUnit.MILLISECONDS.toDays(mills1);

                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                    if (!ixsaNoPlus.isUserPlus())
                    {
                        RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
                        long daysDiffForCAWall = remoteConfigCommon.getDaysDiffForCAWall();
                        if(diffInDays > daysDiffForCAWall) {
                            isAllowForWall = true;
                        } else {
                            isAllowForWall = false;
                        }
                    }

                    PracticeTabQueListModel practiceTabQueListModel = new PracticeTabQueListModel(queId, quesName, is_read, is_correct, is_favourite,qcId,sort_order,isAllowForWall);
                    practiceTabQueListModelArrayList.add(practiceTabQueListModel);
                    cursor.moveToNext();
                }
                long endTime = System.currentTimeMillis();
            }

        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return practiceTabQueListModelArrayList;
    }

    /**
     * Returns one page of up to 20 current-affairs questions whose read, correct and favourite
     * flags come from qc_question_relation, so they are not scoped to a customer. The inner join
     * to question_list_tag_relation drops questions without a tag, and DISTINCT merges the
     * identical rows of questions with several tags. There is no is_practice_tab condition here.
     * Paging, filter keys and the wall flag follow getQuestionsByTagId.
     */
    public static ArrayList<PracticeTabQueListModel> getCurrentAffairQue(int startId, boolean favFilter,
                                                                         Map<Integer, Boolean> readStateFilter)
    {
        ArrayList<PracticeTabQueListModel> practiceTabQueListModelArrayList = new ArrayList<>();
        Cursor cursor = null;
        String quesName = null;
        String sqliteQuery = null;
        int queId;
        boolean is_read;
        boolean is_correct;
        boolean is_favourite;
        int qcId;
        int sort_order;
        boolean isAllowForWall = false;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
                sqliteQuery = "select DISTINCT ql.q_id,ql.q_text,qqr.is_read,qqr.is_correct,qqr.is_favourite,qqr.qc_id,qqr.sort_order," +
                        "qqr.date_modified from question_list as ql " +
                        " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id" +
                        " INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id";

            // Every condition below is appended with and, so this where must come first.
            sqliteQuery +=" where qqr.qc_id=" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());

            if (startId > 0)
                sqliteQuery += " and ql.q_id<" + startId;
            if ((favFilter || (readStateFilter != null && readStateFilter.containsKey(4))))
                sqliteQuery += " and qqr.is_favourite=1 ";

            if (readStateFilter != null && readStateFilter.size() > 0)
            {
                if (readStateFilter.containsKey(1))
                    sqliteQuery += " and qqr.is_correct=1 ";
                else if (readStateFilter.containsKey(2))
                    sqliteQuery += " and qqr.is_read=1 and qqr.is_correct=0";
                else if (readStateFilter.containsKey(3))
                    sqliteQuery += " and qqr.is_read=0 ";

            }

            sqliteQuery += " and ql.status=1 ORDER BY ql.q_id DESC limit 0,20";

            cursor = db.rawQuery(sqliteQuery, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {

                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {

                    is_correct = false;
                    is_read = false;
                    is_favourite = false;
                    isAllowForWall = false;
                    int isCorrect = cursor.getInt(cursor.getColumnIndex("is_correct"));

                    if (isCorrect == 1)
                    {
                        is_correct = true;
                        is_read = true;
                    } else
                    {
                        int isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
                        is_read = isRead == 1 ? true : false;
                    }
                    int isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite"));
                    is_favourite = isFavourite == 1 ? true : false;
                    queId = cursor.getInt(cursor.getColumnIndex("q_id"));
                    quesName = cursor.getString(cursor.getColumnIndex("q_text"));
                    qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));
                    sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));

                    quesName = SecurityHandler.DecryptText(quesName);
                    long mills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(cursor.getString(cursor.getColumnIndex("date_modified"))).getTime();
                    long mills1 = System.currentTimeMillis() - mills;
                    int diffInDays = (int) TimeUnit.MILLISECONDS.toDays(mills1);

                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                    if (!ixsaNoPlus.isUserPlus())
                    {
                        RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
                        long daysDiffForCAWall = remoteConfigCommon.getDaysDiffForCAWall();
                        if(diffInDays > daysDiffForCAWall) {
                            isAllowForWall = true;
                        } else {
                            isAllowForWall = false;
                        }
                    }

                    PracticeTabQueListModel practiceTabQueListModel = new PracticeTabQueListModel(queId, quesName, is_read, is_correct, is_favourite,qcId,sort_order,isAllowForWall);
                    practiceTabQueListModelArrayList.add(practiceTabQueListModel);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return practiceTabQueListModelArrayList;
    }

    /**
     * Same as getCurrentAffairQue but for every qc other than the current-affairs qc; favourites
     * are required only when favFilter is true or the filter holds key 4.
     */
    public static ArrayList<PracticeTabQueListModel> getFavQue(int startId, boolean favFilter,
                                                               Map<Integer, Boolean> readStateFilter)
    {
        ArrayList<PracticeTabQueListModel> practiceTabQueListModelArrayList = new ArrayList<>();
        Cursor cursor = null;
        String quesName = null;
        String sqliteQuery = null;
        int queId;
        boolean is_read;
        boolean is_correct;
        boolean is_favourite;
        int qcId;
        int sort_order;
        boolean isAllowForWall = false;
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            sqliteQuery = "select DISTINCT ql.q_id,ql.q_text,qqr.is_read,qqr.is_correct,qqr.is_favourite,qqr.qc_id,qqr.sort_order," +
                    "qqr.date_modified from question_list as ql " +
                    " INNER JOIN qc_question_relation as qqr ON qqr.q_id=ql.q_id" +
                    " INNER JOIN question_list_tag_relation as qltr ON qltr.q_id=ql.q_id" +
                    " where qqr.qc_id!=" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());

            if (startId > 0)
                sqliteQuery += " and ql.q_id<" + startId;
            if ((favFilter || (readStateFilter != null && readStateFilter.containsKey(4))))
                sqliteQuery += " and qqr.is_favourite=1 ";

            if (readStateFilter != null && readStateFilter.size() > 0)
            {
                if (readStateFilter.containsKey(1))
                    sqliteQuery += " and qqr.is_correct=1 ";
                else if (readStateFilter.containsKey(2))
                    sqliteQuery += " and qqr.is_read=1 and qqr.is_correct=0";
                else if (readStateFilter.containsKey(3))
                    sqliteQuery += " and qqr.is_read=0 ";

            }

            sqliteQuery += " and ql.status=1 ORDER BY ql.q_id DESC limit 0,20";

            cursor = db.rawQuery(sqliteQuery, new String[]{});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    is_correct = false;
                    is_read = false;
                    is_favourite = false;
                    isAllowForWall = false;
                    int isCorrect = cursor.getInt(cursor.getColumnIndex("is_correct"));
                    if (isCorrect == 1)
                    {
                        is_correct = true;
                        is_read = true;
                    } else
                    {
                        int isRead = cursor.getInt(cursor.getColumnIndex("is_read"));
                        is_read = isRead == 1 ? true : false;
                    }
                    int isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite"));
                    is_favourite = isFavourite == 1 ? true : false;
                    queId = cursor.getInt(cursor.getColumnIndex("q_id"));
                    quesName = cursor.getString(cursor.getColumnIndex("q_text"));
                    qcId = cursor.getInt(cursor.getColumnIndex("qc_id"));
                    sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));

                    quesName = SecurityHandler.DecryptText(quesName);
                    long mills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(cursor.getString(cursor.getColumnIndex("date_modified"))).getTime();
                    long mills1 = System.currentTimeMillis() - mills;
                    int diffInDays = (int) TimeUnit.MILLISECONDS.toDays(mills1);

                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                    if (!ixsaNoPlus.isUserPlus())
                    {
                        RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
                        long daysDiffForCAWall = remoteConfigCommon.getDaysDiffForCAWall();
                        if(diffInDays > daysDiffForCAWall) {
                            isAllowForWall = true;
                        } else {
                            isAllowForWall = false;
                        }
                    }

                    PracticeTabQueListModel practiceTabQueListModel = new PracticeTabQueListModel(queId, quesName, is_read, is_correct, is_favourite,qcId,sort_order,isAllowForWall);
                    practiceTabQueListModelArrayList.add(practiceTabQueListModel);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e)
        {

        } finally
        {
            if (cursor != null)
                cursor.close();
        }

        return practiceTabQueListModelArrayList;
    }

    public static ArrayList<PracticeTabQueListModel> getFavQueForAllTagIds()
    {
        return null;
    }

    /**
     * Updates, rather than inserts, the current customer's row for the question with the given
     * read and favourite values and the current time from DateTimeHelper; when no such row exists
     * nothing changes. is_correct keeps its value.
     */
    public static void insertPracticeQBankFavQue(Context context, QBankQueReadInfo qBankQueReadInfo)
    {
        try
        {
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
            ContentValues cv = new ContentValues();
            cv.put("is_read", Integer.valueOf(qBankQueReadInfo.is_read));
            cv.put("is_favourite", Integer.valueOf(qBankQueReadInfo.is_favourite));
            cv.put("date_modified", DateTimeHelper.getCurrentDateTime());
            db.update("question_user_detail", cv, "customer_id=" + getCustomerId()
                    + " and q_id=" + qBankQueReadInfo.q_id, null);
        } catch (Exception e)
        {

        }
    }

    /**
     * Sets or clears the favourite flag on the current customer's row and stamps date_modified,
     * which makes the change visible to getExportData on the next export. Returns true whether or
     * not a row was updated and even when the update threw.
     */
    public static boolean setFavouriteFlagForQId(int queId, boolean favouriteFlag)
    {
        int flag = favouriteFlag ? 1 : 0;

        SQLiteDatabase db = null;

        try
        {
            db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            ContentValues cv = new ContentValues();
            cv.put("is_favourite", flag);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The timestamp is written as yyyy-MM-dd HH:mm:ss in the Asia/Calcutta zone, the
            // fixed-width text that the export query compares against its watermark.
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            cv.put("date_modified", formatter.format(new Date()));
            db.update("question_user_detail", cv, "q_id=" + queId + " and customer_id=" + getCustomerId(), null);
        } catch (Exception e)
        {

        }
        return true;
    }



    /**
     * Records an attempt on the current customer's row: is_read becomes 1 and exactly one of
     * is_correct and is_wrong is 1. A later wrong attempt clears an earlier correct one, so the
     * flags reflect the latest answer only. date_modified uses the same format and zone as
     * setFavouriteFlagForQId.
     */
    public static void setUpdateAttempt(int queId, boolean correct)
    {
        SQLiteDatabase db = null;
        try
        {
            db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());

            ContentValues cv = new ContentValues();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            String formattedDate = formatter.format(new Date());
            cv.put("is_read", 1);
            cv.put("date_modified", formattedDate);
            if (correct)
            {
                cv.put("is_correct", 1);
                cv.put("is_wrong", 0);
            } else
            {
                cv.put("is_correct", 0);
                cv.put("is_wrong", 1);
            }

            db.update("question_user_detail", cv, "q_id=" + queId + " and customer_id=" + getCustomerId(), null);

        } catch (Exception e)
        {

        }
    }

    /**
     * Records that the current customer practised today for the selected exam, with today's
     * weekday code from the English short day name; Thursday formats as "Thu" and gives 4. INSERT
     * OR REPLACE replaces an existing row only when the new one conflicts with a unique or primary
     * key of practice_attempt_seven_days; otherwise each call adds a row.
     */
    public static void setUpdateTodayDayForAttempt()
    {
        try
        {
            int examId = AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            int customerId = getCustomerId();
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext());
            // Locale.ENGLISH makes the E pattern give Mon to Sun, the only strings
            // getDayCodeForDay maps; day names in another language would all fall back to 1.
            int dayCode = getDayCodeForDay(new SimpleDateFormat("E", Locale.ENGLISH).format(Calendar.getInstance().getTime()));
            db.execSQL("INSERT OR REPLACE INTO practice_attempt_seven_days(customer_id,exam_id,date_added,week_code) VALUES ('"
                    + customerId + "'," + examId + ",'" + DateTimeHelper.GetCurrentDate() + "'," + dayCode + ")");
        } catch (Exception e)
        {

        }
    }

    /**
     * Returns the four circle drawables in a fixed order: purple light, red light, cyan light,
     * echo blue. A failure part way returns only the drawables added before it.
     */
    public static ArrayList<Drawable> getColorDrawableIndicatorForInitialText(Context context)
    {
        ArrayList<Drawable> colorIndicatorDrawable = new ArrayList<>();
        try
        {
            colorIndicatorDrawable.add(context.getResources().getDrawable(R.drawable.circle_shape_purple_light));
            colorIndicatorDrawable.add(context.getResources().getDrawable(R.drawable.circle_shape_red_light));
            colorIndicatorDrawable.add(context.getResources().getDrawable(R.drawable.circle_shape_cyan_light));
            colorIndicatorDrawable.add(context.getResources().getDrawable(R.drawable.circle_shape_echo_blue));
        } catch (Exception e)
        {

        }
        return colorIndicatorDrawable;
    }

    /**
     * Downloads the practice JSON archive from the configured URL, unzips it and inserts its
     * contents; each step runs only when the previous one reports success. Any exception is
     * swallowed, so a caller cannot tell whether new data arrived.
     */
    public static void fetchUrlData()
    {
        try {
            String practiceURL = AppConstants.getPracticeJsonDownloadURL();
            DownloadManager downloadManager = new DownloadManager(IxsaNoApp.getCustomAppContext());
            if (downloadManager.downLoadByUrl(practiceURL)) {
                //Unzip the downloaded json
                if (downloadManager.unzipPracticeJson(practiceURL)) {
                    downloadManager.insertIntoPracticeJson();
                }
            }
        } catch (Exception e){

        }
    }

}
