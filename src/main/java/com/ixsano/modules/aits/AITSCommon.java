/*
 * Reads and writes all-India test series (live test) data across the main product database, the
 * question bank database and the local content and customer databases, and schedules the
 * background work tied to it. Lookup helpers turn product ids into test type ids and live series
 * ids (lt_id) and back. List builders query series with their registration, start, end and result
 * dates and classify each row against the current time. Result syncing goes through
 * SyncNewApiCommon and is stored by insertAITSTestResult, and the topper, candidate and graph
 * readers later query those tables. Most methods swallow exceptions and return a default such as
 * an empty string, 0, -1, false or an empty list.
 */
package com.ixsano.modules.aits;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.databases.tables.OtLiveTestSeriesTimeSlot;
import com.ixsano.databases.tables.TableOtExamProduct;
import com.ixsano.databases.tables.TableOtLiveTestSeries;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.livetest.OtAisResultGraph;
import com.ixsano.model.data.livetest.OtAisSectionResultData;
import com.ixsano.model.data.livetest.OtLiveTestSeries;
import com.ixsano.model.data.livetest.OtLiveTestSeriesTimeSlots;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.model.data.mocktests.OtTestResult;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.testSeries.LiveTestGraphDataRowItem;
import com.ixsano.model.data.testSeries.LiveTestResultRowItem;
import com.ixsano.model.data.testSeries.LiveTestSectionRowItem;
import com.ixsano.model.data.testSeries.LiveTestTopperRowItem;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.aitsRevamp.model.AitsInfoModel;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.services.LiveTestSeriesDownloadService;
import com.ixsano.services.LiveTestSeriesResultSubmitService;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncAccountCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.livetestseries.SyncLiveTestResultReport;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;
import com.ixsano.view.rowitems.TestSummaryRowItem;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of all utilities need to calculate topper list and other AITS specific data.
 **/
public class AITSCommon {

    /**
     * Fixed duration of 50,400,000 ms, which is 14 hours. It is public and not final, so any
     * caller can reassign it for the whole process.
     */
    public static long DEFAULT_TIME_DURATION = 50400000L;
    public static String DEFAULT_TIME_SLOT = "8:00 AM";

    /**
     * Returns the name column of the product description row for the product id, or an empty
     * string when there is no row or the query fails. There is no language filter, so when several
     * description rows exist the first one SQLite returns is used.
     */
    public static String GetLiveTestNameById(Context context, int testId) {
        SQLiteDatabase sqLiteDatabase = DatabaseCommon.GetMainDatabase(context);
        Cursor cursor = null;
        String liveTestName = "";

        try {
            String query = "select name from oc_product_description where product_id=" + testId;
            cursor = sqLiteDatabase.rawQuery(query, new String[]{});

            // moveToFirst on an empty cursor just returns false, so calling it before the count
            // check is harmless, and getString is only reached when a row exists.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                liveTestName = cursor.getString(0);
                cursor.close();
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return liveTestName;
    }

    /**
     * Builds a TestRowItem for the first active model test of a test type in a language, with the
     * customer's chosen slot start text attached. It returns null when no model test matches or
     * when any query throws. "First" means the lowest model_test_id among rows with status 1,
     * because of the ascending sort.
     */
    public static TestRowItem getLiveTest(Context mContext, int testTypeId, int languageId) {
        SQLiteDatabase mockDatabase = null;
        Cursor cursor = null;
        TestRowItem testRowItem = null;
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        Cursor cursor3 = null;

        try {
            mockDatabase = DatabaseCommon.GetQBDatabase(mContext);

            String query = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration,tti.test_type_name,tmi.test_launch_date,tmi.test_launch_end_date,tti.result_date,ttp.product_id " +
                    " from  test_model_info as tmi inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id"
                    + " inner join test_type_product as ttp on tti.test_type_id=ttp.test_type_id where "
                    + "tmi.test_type_id='" + testTypeId + "' and tmi.status='" + 1 + "' and ttp.language_id=" + languageId + " ORDER by model_test_id ASC";

            cursor = mockDatabase.rawQuery(query, new String[]{});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    int modelTestId = cursor.getInt(0);
                    String modelTestName = cursor.getString(1);
                    int testNumQuestions = cursor.getInt(2);
                    int testTimeDuration = cursor.getInt(3);
                    String typeTestName = cursor.getString(4);
                    String launchDate = cursor.getString(5);
                    String launchEndDate = cursor.getString(6);
                    // Stays empty when the customer has no registration row for the product, or
                    // when the slot row it points to is missing. TestRowItem is still built with
                    // the empty slot.
                    String timeSlot = "";

                    // Column 8 is the product id from test_type_product, so the registration is
                    // looked up per product for the current customer, not per model test.
                    String query1 = "select time_slot_id from ot_ais_registration where product_id=" + cursor.getInt(8) + " and customer_id=" + AccountCommon.GetCustomerId(mContext);

                    LocalCustomerDatabase customerDatabase = DatabaseCommon.GetLocalCustomerDatabase(mContext);
                    SQLiteDatabase customerDatabase1 = customerDatabase.getReadableDatabase();

                    cursor1 = customerDatabase1.rawQuery(query1, null);
                    if (cursor1 != null) {
                        if (cursor1.getCount() > 0) {
                            cursor1.moveToFirst();
                            // A stored time_slot_id of 0 sends the lookup to temp_time_slots,
                            // keyed by test type, customer and the app's current language medium
                            // rather than the languageId argument. Any other id is resolved to its
                            // ts_start text in test_type_time_slots in the question bank database.
                            if (cursor1.getInt(0) == 0) {
                                cursor3 = customerDatabase.getReadableDatabase().rawQuery("select time_slot from temp_time_slots where test_type_id=" + testTypeId + " and customer_id=" + AccountCommon.GetCustomerId(mContext) + " and lang_id=" + LanguageManager.getLanguageMediumType(mContext), null);

                                if (cursor3 != null) {
                                    if (cursor3.getCount() > 0) {
                                        cursor3.moveToFirst();
                                        timeSlot = cursor3.getString(0);
                                        cursor3.close();
                                    }
                                }

                            } else {

                                String queryslot = "select ts_start from test_type_time_slots where ts_id=" + cursor1.getInt(0);
                                cursor2 = mockDatabase.rawQuery(queryslot, null);
                                if (cursor2 != null) {
                                    if (cursor2.getCount() > 0) {
                                        cursor2.moveToFirst();
                                        timeSlot = cursor2.getString(0);
                                        cursor2.close();
                                    }
                                }
                            }
                        }
                        cursor1.close();
                    }

                    testRowItem = new TestRowItem(modelTestName, modelTestId, testTimeDuration,
                            testNumQuestions, typeTestName, launchDate, launchEndDate, timeSlot);

                    // Closing here and again in finally is harmless, because closing an already
                    // closed Android Cursor does nothing.
                    cursor.close();
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }

            if (cursor2 != null) {
                cursor2.close();
            }

            if (cursor3 != null) {
                cursor3.close();
            }
        }

        return testRowItem;
    }

    /**
     * Returns the display form of the date part of the test's launch date. getLiveTest must find a
     * matching test, because its null result is dereferenced here without a check and the
     * exception reaches the caller.
     */
    public static String GetTestLaunchDateString(Context mContext, int testTypeId, int languageId) {
        TestRowItem testRowItem = AITSCommon.getLiveTest(mContext, testTypeId, languageId);

        String launchDate = testRowItem.launchDate;
        // Keeps only the text before the first space. For a stored "yyyy-MM-dd HH:mm:ss" value
        // this leaves "yyyy-MM-dd", which Utils.DisplayDateFromDb then formats for display.
        String launchDateStartPortion = launchDate.split(" ")[0];

        return Utils.DisplayDateFromDb(mContext, launchDateStartPortion);
    }

    /**
     * Returns true when the current customer has a row in ot_ais_registration. The argument is
     * matched against lt_id, not product_id, so callers must pass a live test series id. Any query
     * failure reports false.
     */
    public static boolean isRegistred(Context mContext, int productId) {
        LocalCustomerDatabase localCustomerDatabase = DatabaseCommon.GetLocalCustomerDatabase(mContext);
        SQLiteDatabase localCustomerReadableDatabase = localCustomerDatabase.getReadableDatabase();

        String query = "select ais_id from ot_ais_registration where lt_id=" + productId + " and customer_id=" + AccountCommon.GetCustomerId(mContext);
        Cursor cursor = null;
        try {
            cursor = localCustomerReadableDatabase.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int id = cursor.getInt(0);
                    return true;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns false when a stored final result exists for this customer. It also returns false
     * when the query throws, because isSyncNeeded is only set inside the try.
     */
    public static boolean checkLiveTestResultSyncNeeded(Context context, int mockTestId) {
        SQLiteDatabase localContentReadableDatabase = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        boolean isSyncNeeded = false;
        Cursor cursor = null;
        try {
            String query = "SELECT mock_test_id from ot_ais_final_result_data where mock_test_id=" + mockTestId + " and customer_id=" + AccountCommon.GetCustomerId(context);
            cursor = localContentReadableDatabase.rawQuery(query, new String[]{});
            // No stored final result for this customer means the result still has to be synced
            if (cursor == null || cursor.getCount() <= 0) {
                isSyncNeeded = true;
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isSyncNeeded;
    }

    /**
     * Resolves the AITS id for the product through AllIndiaTestInfo and asks the sync layer to
     * fetch results for that AITS id and mock test. Failures from the sync call reach the caller
     * as OTException.
     */
    public static void downloadLiveTestResult(Context context, int productId, int mockTestId) throws OTException {
        AllIndiaTestInfo testInfo = AllIndiaTestInfo.getAitsInfo(context, productId);
        new SyncNewApiCommon(context).syncLiveTestResults(testInfo.getAitsId(), mockTestId);
    }

    /**
     * Returns product ids of enabled AITS products in the current language medium that are still
     * relevant to the customer, in descending result-date order with no duplicates. The joins can
     * return several rows per product, so the contains check keeps only the first occurrence.
     */
    public static ArrayList<Integer> getActiveLiveTestSeries(Context context) {
        SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(context);
        Cursor cursor = null;
        ArrayList<Integer> activeLiveTestIdList = new ArrayList<>();
        try {
            String query = "select op.product_id,lts."
                    + TableOtLiveTestSeries.LiveTestResultDate + ","
                    + TableOtLiveTestSeries.LiveTestRegCloseDate
                    + " from " + "oc_product" +
                    " as op " + "INNER JOIN" +
                    " oc_product_to_category as opc " + "ON" +
                    " opc.product_id=op.product_id inner join " + TableOtLiveTestSeries.OtLiveTestSeriesProductTable +
                    " as tsp on tsp." + TableOtLiveTestSeries.LiveTestProductId +
                    "=op.product_id inner join " +
                    TableOtLiveTestSeries.OtLiveTestSeriesTable +
                    " as lts on lts." + TableOtLiveTestSeries.LiveTestId + "=tsp." +
                    TableOtLiveTestSeries.LiveTestId +
                    " inner join " + "oc_product_description as" + " opd on opd.product_id" +
                    "=op.product_id" +
                    "  where lts." + TableOtLiveTestSeries.LangId + "=" + LanguageManager.getLanguageMediumType(context) +
                    " and opd.language_id=" + LanguageManager.getLanguageMediumType(context) +
                    " and op.app_enabled=1 and opc.category_id=64" +
                    " order by lts." + TableOtLiveTestSeries.LiveTestResultDate + " DESC";

            cursor = mainDatabase.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (cursor.isAfterLast() == false) {
                        int testId = cursor.getInt(cursor.getColumnIndex("product_id"));
                        long liveTestResultDate = DateTimeHelper.getMilliSecondsFromDateTime(cursor.getString(cursor.getColumnIndex(TableOtLiveTestSeries.LiveTestResultDate)));
                        long liveRegCloseDate = DateTimeHelper.getMilliSecondsFromDateTime(cursor.getString(cursor.getColumnIndex(TableOtLiveTestSeries.LiveTestRegCloseDate)));
                        long nowDate = System.currentTimeMillis();

                        // Registration and attempt state are read per product, so each row costs
                        // extra local queries on top of the main query.
                        StudentAITSData info = StudentAITSData.GetStudentAITSData(context, testId);

                        // Attempted tests stay active for two days after the result date
                        if ((!info.isRegistered() && nowDate <= liveRegCloseDate) || (info.isRegistered() && !info.isTestAttempted(context) && nowDate <= liveTestResultDate) || (nowDate <= (liveTestResultDate + 172800000L) && info.isTestAttempted(context))) {
                            if (!activeLiveTestIdList.contains(testId)) {
                                activeLiveTestIdList.add(testId);
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return activeLiveTestIdList;
    }

    /**
     * Returns the product id of the first registered live test of the given exam whose slot has
     * started and not yet ended, or 0 when none is open.
     */
    public static int IsLiveTestOpened(Context context, Integer examId) {
        Cursor cursor = null;
        try {
            // Candidates come from getActiveLiveTestSeries in its descending result-date order, so
            // when several match, the product with the latest result date is returned.
            for (int productId : getActiveLiveTestSeries(context)) {
                cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(
                        "select 1 from " + TableOtExamProduct.OtExamProduct + " where " + TableOtExamProduct.ProductId + "=? and " + TableOtExamProduct.ExamId + "=?",
                        new String[]{String.valueOf(productId), String.valueOf(examId)});
                // moveToFirst returns true only when the product is mapped to the exam in the
                // exam-product table, so no column needs to be read.
                boolean ofExam = cursor.moveToFirst();
                cursor.close();
                // Clearing the reference after each close means the finally block only closes a
                // cursor left open when an exception stops the loop.
                cursor = null;
                if (!ofExam) {
                    continue;
                }
                StudentAITSData info = StudentAITSData.GetStudentAITSData(context, productId);
                // All four conditions must hold: the customer is registered, has not attempted the
                // test, the test has started, and its time has not run out.
                if (info.isRegistered() && !info.isTestAttempted(context) && info.isTestStarted() && !info.isTimeExpired()) {
                    return productId;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns product ids of enabled AITS products with status 1, checked in descending
     * result-date order, for which the current customer has a registration row for the product's
     * lt_id. There is no language filter and no duplicate check, so a product can appear once for
     * each joined row that passes.
     */
    public static ArrayList<Integer> getActiveSubscribedLiveTestSeries(Context context) {
        ArrayList<Integer> subscribedLiveTestIdList = new ArrayList<>();
        Cursor registrationCursor = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase customerDatabase = DatabaseCommon.GetLocalCustomerDatabase(context).getWritableDatabase();
            String query = "select op.product_id,op.image,lts.lt_reg_result,lts.lt_id from oc_product as op inner join oc_product_to_category as opc on op.product_id=opc.product_id inner join ot_live_test_series_product as tsp on tsp.product_id=op.product_id inner join ot_live_test_series as lts on lts.lt_id=tsp.lt_id  where op.status=1 and op.app_enabled=1 and opc.category_id=64"
                    + " order by lts.lt_reg_result DESC";
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int productId = cursor.getInt(cursor.getColumnIndex("product_id"));
                    int ltId = cursor.getInt(cursor.getColumnIndex(TableOtLiveTestSeries.LiveTestId));
                    long liveTestResultDate = DateTimeHelper.getMilliSecondsFromDateTime(cursor.getString(cursor.getColumnIndex(TableOtLiveTestSeries.LiveTestResultDate)));
                    // Only series whose result date is at most two days past
                    if (DateTimeHelper.getCurrentTimeMilliSeconds() <= liveTestResultDate + 172800000L) {
                        // Only the row count matters here. The selected time_slot_id is never
                        // read, so a registration with any slot value counts.
                        registrationCursor = customerDatabase.rawQuery("select time_slot_id from ot_ais_registration where  customer_id='"
                                + AccountCommon.GetCustomerId(context) + "' and lt_id=" + ltId, null);
                        if (registrationCursor.getCount() > 0) {
                            subscribedLiveTestIdList.add(productId);
                        }
                        registrationCursor.close();
                    }
                    cursor.moveToNext();
                }
            }
            // This close runs even when the cursor had no rows. The finally block closes it again
            // harmlessly, and also closes it when the loop throws.
            cursor.close();
        } catch (Exception ex) {

        } finally {
            if (registrationCursor != null) {
                registrationCursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return subscribedLiveTestIdList;
    }

    /**
     * Returns every enabled AITS product id in the current language medium, with no date or
     * registration filter. Ids are ordered by registration result date (lt_reg_result) descending
     * and deduplicated, so each product keeps the position of its first row.
     */
    public static ArrayList<Integer> getAllLiveTestSeries(Context context) {
        SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(context);
        Cursor cursor = null;
        ArrayList<Integer> allLiveTestIdList = new ArrayList<>();
        try {
            String query = "select op.product_id,lts."
                    + TableOtLiveTestSeries.LiveTestResultDate + ","
                    + TableOtLiveTestSeries.LiveTestRegCloseDate
                    + " from " + "oc_product" +
                    " as op " + "INNER JOIN" +
                    " oc_product_to_category as opc " + "ON" +
                    " opc.product_id=op.product_id inner join " + TableOtLiveTestSeries.OtLiveTestSeriesProductTable +
                    " as tsp on tsp." + TableOtLiveTestSeries.LiveTestProductId +
                    "=op.product_id inner join " +
                    TableOtLiveTestSeries.OtLiveTestSeriesTable +
                    " as lts on lts." + TableOtLiveTestSeries.LiveTestId + "=tsp." +
                    TableOtLiveTestSeries.LiveTestId +
                    " inner join " + "oc_product_description as" + " opd on opd.product_id" +
                    "=op.product_id" +
                    "  where lts." + TableOtLiveTestSeries.LangId + "=" + LanguageManager.getLanguageMediumType(context) +
                    " and opd.language_id=" + LanguageManager.getLanguageMediumType(context) +
                    " and op.app_enabled=1 and opc.category_id=64" +
                    " order by lts.lt_reg_result DESC";

            cursor = mainDatabase.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (cursor.isAfterLast() == false) {
                        int testId = cursor.getInt(cursor.getColumnIndex("product_id"));
                        if (!allLiveTestIdList.contains(testId))
                            allLiveTestIdList.add(testId);
                        cursor.moveToNext();
                    }
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return allLiveTestIdList;
    }

    /**
     * @param context
     * @param testId  AITS testId interested.
     * @return topperList on the basis of their marks
     */
    public static ArrayList<LiveTestTopperRowItem> getLiveTestToppersDetail(Context context, int testId) {
        SQLiteDatabase localContentDatabase = null;
        SQLiteDatabase mainDatabase = null;
        SQLiteDatabase qbDatabase = null;
        Cursor cursor = null;
        Cursor cursor1 = null;
        Cursor cursor2 = null;

        ArrayList<LiveTestTopperRowItem> topperList = new ArrayList<>();
        try {
            qbDatabase = DatabaseCommon.GetQBDatabase(context);
            mainDatabase = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            LocalContentDatabase localContentDatabase1 = DatabaseCommon.GetLocalContentDatabase(context);

            localContentDatabase = localContentDatabase1.getReadableDatabase();

            LocalContentDatabase database = new LocalContentDatabase(IxsaNoApp.getCustomAppContext());
            // rankNeed sets the LIMIT of the topper query. When it is 0, SQLite's "limit 0,0"
            // returns no rows and the method returns an empty list.
            int rankNeed = database.getTotalAttemptedInOtAisRank(context, testId);
            String query = "SELECT oar.guid,oar.name,oar.marks,oar.institute,oar.from_ot,oar.profile_url from ot_ais_result_data_main as oar" +
                    " where oar.mock_test_id=" + testId + " order by oar.marks DESC limit 0," + (rankNeed);

            cursor = mainDatabase.rawQuery(query, new String[]{});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (cursor.isAfterLast() == false) {
                        // The guid is read as an int and quoted back into the section query, so a
                        // guid stored as text that is not numeric would be read as 0.
                        int guid = cursor.getInt(0);
                        ArrayList<LiveTestSectionRowItem> sectionRowItemList = new ArrayList<>();

                        String query1 = "SELECT oasrd.marks,oasrd.section_id from ot_ais_section_result_data as oasrd  where oasrd.guid='" + guid + "' and oasrd.mock_test_id=" + testId;

                        cursor1 = localContentDatabase.rawQuery(query1, new String[]{});
                        if (cursor1 != null) {
                            if (cursor1.getCount() > 0) {
                                int count = cursor1.getCount();
                                cursor1.moveToFirst();
                                while (cursor1.isAfterLast() == false) {
                                    int tagId = cursor1.getInt(1);
                                    String query2 = "SELECT tag_group_name from tag_group where tag_group_id=" + tagId;
                                    cursor2 = qbDatabase.rawQuery(query2, new String[]{});
                                    if (cursor2 != null) {
                                        // A failing section is skipped, the remaining sections are still read
                                        try {
                                            if (cursor2.getCount() > 0) {
                                                cursor2.moveToFirst();
                                                String tagName = SecurityHandler.DecryptText(cursor2.getString(0));
                                                double marks = cursor1.getDouble(0);
                                                sectionRowItemList.add(new LiveTestSectionRowItem(marks, tagName));
                                            }
                                        } catch (Exception ex) {

                                        } finally {
                                            cursor2.close();
                                        }
                                    }

                                    cursor1.moveToNext();
                                }
                                cursor1.close();
                            }
                        }
                        // Marks are passed as the stored string, which sortRowItemsByMarks later
                        // parses as a double.
                        topperList.add(new LiveTestTopperRowItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5), sectionRowItemList));
                        cursor.moveToNext();
                    }

                    cursor.close();
                }
            }

        } catch (Exception ex) {

        } finally {

            if (cursor != null)
                cursor.close();

            if (cursor1 != null)
                cursor1.close();

            if (cursor2 != null) {
                cursor2.close();
            }
        }

        // The sort also runs after a swallowed exception, so a partly read topper list is still
        // returned in marks order.
        sortRowItemsByMarks(topperList);

        return topperList;
    }

    /**
     * Returns only the description column of the product's description row, or an empty string
     * when there is no row or the query fails. There is no language filter, so the first matching
     * row wins.
     */
    public static String getAitsProductDescription(Context context, int productId) {
        String query = "select description,how_works from oc_product_description where product_id='" + productId + "'";
        SQLiteDatabase mainDatabase = null;
        Cursor cursor = null;
        String aitsProductDescription = "";

        try {
            mainDatabase = DatabaseCommon.GetMainDatabase(context);
            cursor = mainDatabase.rawQuery(query, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    aitsProductDescription = cursor.getString(cursor.getColumnIndex("description"));
                } else {
                    return "";
                }
            }
        } catch (Exception ex) {

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return aitsProductDescription;
    }

    /**
     * Finds the test type id for the product in the question bank database, using the language
     * that ProductCommon derives from the product id. It returns 0 when there is no mapping or the
     * query fails.
     */
    public static int getTestTypeIdByProductId(Context context, int productId) {
        SQLiteDatabase mainDatabase = DatabaseCommon.GetQBDatabase(context);
        Cursor cursor = null;
        int testTypeID = 0;
        try {
            String query1 = "select test_type_id from test_type_product where product_id=" + productId + " and language_id=" + ProductCommon.getLangIdByProductId(productId);
            cursor = mainDatabase.rawQuery(query1, new String[]{});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    testTypeID = cursor.getInt(0);
                    cursor.close();
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testTypeID;
    }

    /**
     * Returns true when a positive question total is stored under "ait_result_<id>_totalQuestion".
     * saveDataInSharedPreference writes that key with the product id, so the argument must be the
     * same product id for the check to match.
     */
    public static boolean checkInSharedPreference(int testId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
        int mockTestId = 0;
        try {
            mockTestId = prefs.getInt("ait_result_" + testId + "_" + "totalQuestion", 0);
            if (mockTestId > 0)
                return true;
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Keeps a product-to-attempt-count map as JSON in default preferences under
     * "attemptedNoOfAitUser" and overwrites the count for the product. With no stored value, Gson
     * parses the empty string to null and a new map is started. For example, stored {"12":3}
     * followed by a save of (12, 5) leaves {"12":5}.
     */
    public static void saveAttemptedNumberLocal(int productId, int attempNumber) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            String strToGet = prefs.getString("attemptedNoOfAitUser", "");

            Type type = new TypeToken<HashMap<Integer, Integer>>() {
            }.getType();
            Gson gson = new Gson();

            HashMap<Integer, Integer> prodByDishIds = gson.fromJson(strToGet, type);
            if (prodByDishIds != null) {
                if (!prodByDishIds.containsKey(productId)) {
                    prodByDishIds.put(productId, attempNumber);
                } else {
                    // Removing before putting gives the same result as a plain put, because put
                    // already replaces an existing key.
                    prodByDishIds.remove(productId);
                    prodByDishIds.put(productId, attempNumber);
                }
            } else {
                prodByDishIds = new HashMap<Integer, Integer>();
                prodByDishIds.put(productId, attempNumber);
            }
            String str = gson.toJson(prodByDishIds);
            prefs.edit().putString("attemptedNoOfAitUser", str).apply();
        } catch (Exception ex) {

        }
    }

    /**
     * Reads the map written by saveAttemptedNumberLocal and returns the product's stored count. It
     * returns 0 when nothing is stored, the product is absent, or the JSON fails to parse.
     */
    public static int getCountOfAttemptedUser(int productId) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            String str = prefs.getString("attemptedNoOfAitUser", "");
            Type type = new TypeToken<HashMap<Integer, Integer>>() {
            }.getType();

            Gson gson = new Gson();
            HashMap<Integer, Integer> attemptedAitData = gson.fromJson(str, type);
            if (attemptedAitData != null) {
                if (attemptedAitData.containsKey(productId))
                    return attemptedAitData.get(productId);
            }
        } catch (Exception ex) {

        }

        return 0;

    }

    /**
     * Stores the summary counts and marks under keys "ait_result_<productId>_<field>" and marks
     * them as synced. Marks are narrowed from double to float because SharedPreferences has no
     * double type. The writes are applied asynchronously with apply.
     */
    public static void saveDataInSharedPreference(TestSummaryRowItem summaryRowItem, int productId, int mockTestId) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            prefs.edit()
                    .putInt("ait_result_" + productId + "_" + "attempted", summaryRowItem.attempted_questions)
                    .putInt("ait_result_" + productId + "_" + "correct", summaryRowItem.correct_questions)
                    .putInt("ait_result_" + productId + "_" + "totalQuestion", summaryRowItem.total_questions)
                    .putFloat("ait_result_" + productId + "_" + "maxMarks", (float) summaryRowItem.total_marks)
                    .putFloat("ait_result_" + productId + "_" + "totalUserMarks", (float) summaryRowItem.marks_obtained)
                    .putBoolean("ait_result_" + productId + "_" + "isSynced", true).apply();
        } catch (Exception ex) {

        }
    }

    /**
     * Maps a mock test to its live series id in three steps: mock test to test type in the
     * question bank database, test type to product id in the current language medium, then product
     * id to lt_id. It returns -1 when the mock test is unknown, the product id is not positive, or
     * a query fails. It returns 0 when the product has no series mapping.
     */
    public static int getLiveTestIdIDfromMockTypeId(Context context, int mockTestId) {
        SQLiteDatabase mockDatabase = null;
        Cursor cursor = null;

        try {
            mockDatabase = DatabaseCommon.GetQBDatabase(context);

            String query = "select tmi.model_test_id,tmi.model_test_name,tti.test_type_id from test_model_info as tmi "
                    + " INNER JOIN test_type_info as tti ON tmi.test_type_id= tti.test_type_id where tmi.model_test_id="
                    + mockTestId;

            cursor = mockDatabase.rawQuery(query, new String[]{});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int productId = MockTestCommon.getProductIDFromTestTypeId(context, cursor.getInt(cursor.getColumnIndex("test_type_id")), LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                    int liveTestId = productId > 0 ? getLiveTestSeriesIdByProductId(context, productId) : -1;
                    cursor.close();
                    return liveTestId;
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return -1;
    }

    public static boolean isRegisterForAITS(int customerId, int productId) {

        try {
            String getPurchasedProductQuery = "select ais_id,customer_id,product_id from ot_ais_registration where customer_id=" + customerId +
                    "and product_id=" + productId;
            // No registration database is consulted, so this always reports not registered
            throw null;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Schedules one delayed result submission per product. The stored SYNC_RESULT_PRODUCT holds
     * only the last scheduled product id, so scheduling a different product replaces it and a
     * later call for the first product schedules again.
     */
    public static void setResultSyncService(Context context, int productId) {
        try {
            SharedPreferences manager = context.getSharedPreferences(SharedPreferenceConstants.LIVE_TEST_SERIES, Context.MODE_PRIVATE);
            int savedProduct = manager.getInt(SharedPreferenceConstants.SYNC_RESULT_PRODUCT, 0);
            if (savedProduct == productId) return;

            Random r = new Random();
            Calendar cal = Calendar.getInstance();
            // nextInt(3300) yields 0 to 3299, so the alarm fires between 300 and 3599 seconds from
            // now. For example, a draw of 1000 gives a delay of 1300 seconds.
            int randNumber = r.nextInt(3300) + 300;

            cal.add(Calendar.SECOND, randNumber);

            Intent intent = new Intent(context.getApplicationContext(), LiveTestSeriesResultSubmitService.class);
            intent.putExtra("product_id", productId);

            // The request code is the alarm time in milliseconds cast to int, so calls made at
            // different moments get different PendingIntents and do not replace one another.
            PendingIntent pintent = PendingIntent.getBroadcast(context.getApplicationContext(), ((int) (cal.getTimeInMillis())),
                    intent, CommonUtils.getPendingIntentFlag());
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);

            SharedPreferences.Editor editor = manager.edit();
            editor.putInt(SharedPreferenceConstants.SYNC_RESULT_PRODUCT, productId);
            // commit writes synchronously, so the guard value is on disk before this method
            // returns.
            editor.commit();

        } catch (Exception exp) {

        }
    }

    /**
     * Uploads pending live test results when the device is online and marks the submission
     * successful on success. Otherwise it resets the submit time and sets an alarm to call the
     * submit service again, which retries until an upload succeeds or the reset submit time is no
     * longer positive.
     */
    public static void submitResults(Context context, int productId) {
        try {
            StudentAITSData info = StudentAITSData.GetStudentAITSData(context, productId);

            boolean reset = true;
            if (NetworkCommon.IsConnected(context)) {
                SyncNewApiCommon syncNewApi = new SyncNewApiCommon(context);
                boolean result = syncNewApi.uploadLiveTestResults();
                if (result) {
                    info.updateTestResultSubmitSuccess(context);
                    reset = false;
                }
            }

            if (reset) {
                info.resetResultSubmitTime(context);

                // A non-positive submit time after the reset stops the retry chain, and no further
                // alarm is set.
                if (info.getResultSubmitTime() <= 0) return;

                Calendar cal = Calendar.getInstance();
                long current = DateTimeHelper.getCurrentTimeMilliSeconds();
                // The delay defaults to 10 seconds when the submit time has already passed.
                // Otherwise it is the remaining whole seconds. For example, a submit time 90,500
                // ms ahead gives 90 seconds.
                int time = 10;
                if (info.getResultSubmitTime() > current) {
                    time = (int) ((info.getResultSubmitTime() - current) / 1000);
                }

                cal.add(Calendar.SECOND, time);

                Intent intent = new Intent(context.getApplicationContext(), LiveTestSeriesResultSubmitService.class);

                intent.putExtra("product_id", productId);

                // The request code is the current time in seconds, cast to int, so each retry gets
                // its own PendingIntent.
                PendingIntent pintent = PendingIntent.getBroadcast(context.getApplicationContext(), ((int) (current / 1000)), intent,
                        CommonUtils.getPendingIntentFlag());
                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Sets a wakeup alarm that sends the download service intent for the product after the given
     * number of seconds. The request code comes from the current date-time in seconds.
     */
    public static void setLiveTestSeriesDownloadAlarm(Context context, int productId, int time) {
        try {
            SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);

            Calendar cal = Calendar.getInstance();

            cal.add(Calendar.SECOND, time);

            Intent intent = new Intent(context.getApplicationContext(), LiveTestSeriesDownloadService.class);

            intent.putExtra("product_id", productId);
            long current = DateTimeHelper.getMilliSecondsFromDateTime(DateTimeHelper.getCurrentDateTime());
            PendingIntent pintent = PendingIntent.getBroadcast(context.getApplicationContext(), ((int) (current / 1000)), intent,
                    CommonUtils.getPendingIntentFlag());
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pintent);
        } catch (Exception e) {

        }
    }

    /**
     * Drives the paper download for a registered live test. Nothing is scheduled when the paper is
     * already downloaded, the test time has expired, or the mock test download is complete.
     * Otherwise, within six hours of the start it starts a download thread when none is running
     * and the device is online, then checks again in an hour. Further out it checks again in four
     * hours. For example, a start 10 hours away gives a check in 4 hours, and then hourly checks
     * once 6 hours remain.
     */
    public static void startLiveTestSeriesDownload(Context context, int productId) {
        try {
            StudentAITSData info = StudentAITSData.GetStudentAITSData(context, productId);
            AllIndiaTestInfo testInfo = AllIndiaTestInfo.getAitsInfo(context, productId);

            long time = 3600;
            boolean isNeedAlarm = true;
            if (info.isTestDownloaded(context) || info.isTimeExpired()) {
                isNeedAlarm = false;
            } else {
                int downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(context, testInfo.getMockTestId(),
                        ProductCommon.getLangIdByProductId(productId));
                if (downloadStatus != SyncApiConstants.DownloadComplete) {
                    long remainingTime = info.getTimeRemainingTestStart();
                    if (remainingTime <= 21600000) { //6 Hours

                        // The cache key "download_product_mock_test_<mockTestId>_0" must match the
                        // key used to store the thread below. Otherwise a running download would
                        // not be seen and a second thread would start.
                        ProductDownloadInfo downloadInfo = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + testInfo.getMockTestId() + "_0");
                        if ((downloadInfo == null || downloadInfo.downloadThread == null || !downloadInfo.downloadThread.isAlive()) && NetworkCommon.IsConnected(context)) {
                            TestRowItem testRowItem = new TestRowItem(testInfo.getTestName(), testInfo.getMockTestId(), testInfo.getTimeDuration());

                            downloadInfo = new ProductDownloadInfo(61, testInfo.getMockTestId(),
                                    testInfo.getTestTypeId(), "", "", "", "", 0, null, testRowItem, productId);

                            TestDownloadThread downloadThread = new TestDownloadThread(context, null, true, testRowItem.getTestId(),
                                    true, testRowItem, productId);
                            downloadInfo.downloadThread = downloadThread;
                            downloadInfo.isLiveTestSeries = true;
                            OTAppCache.setProductDownloadInfo(context, downloadInfo, "download_product_mock_test_" + testRowItem.getTestId() + "_0");
                            downloadThread.start();
                        }

                        // Within 30 minutes (1,800,000 ms) of the start, each check while the
                        // download is still incomplete also posts the download notification.
                        if (remainingTime <= 1800000) {
                            AITSCommon.displayDownloadNotification(context, productId, "All india test series download.", "All india test series paper downloaded.");
                        }

                    } else {
                        time = 4 * 3600; // Four hours interval
                    }
                } else {
                    isNeedAlarm = false;
                }
            }

            if (isNeedAlarm) {
                setLiveTestSeriesDownloadAlarm(context, productId, (int) time);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Posts a notification that opens the AITS detail screen for the product and records the same
     * message in the notification center with its expiry. The notification id is fixed at 30, so
     * each new download notification replaces the previous one. The request code is the product
     * id, which keeps the PendingIntents of different products apart.
     */
    private static void displayDownloadNotification(Context context, int productId, String title, String msg) {
        try {
            final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder note = new NotificationCompat.Builder(context, "ChannelOne");

            Intent resultIntent = new Intent(context, AitsRevampDetailActivity.class);
            resultIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(AitsRevampDetailActivity.class);
            stackBuilder.addNextIntent(resultIntent);

            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            productId,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );

            note.setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(Utils.getNotificationIconForAndroidVersion());

            note.setContentIntent(resultPendingIntent);

            mgr.notify(30, note.build());

            NotificationCenterCommon notificationCenterCommon = new NotificationCenterCommon(context);

            notificationCenterCommon.handleNotificationsForCenter(title,
                    3, DateTimeHelper.getCurrentDateTime(), msg, 0, 1, "", "",
                    new NotificationCenterCommon(context).getExpiry(DateTimeHelper.getCurrentDateTime()), context.getString(R.string.attempt), "https://testseries.example/all-india-tests/-i" + productId + ".html", LanguageManager.getLanguageMediumType(context));

        } catch (Exception e) {

        }
    }

    /**
     * Posts the "about to start" notification only when the test start time is still in the
     * future, then records the same text in the notification center. Notification id and request
     * code are both 31, so a newer reminder replaces the older one.
     */
    public static void showLiveTestSeriesStartNotification(Context context, int productId) {
        try {
            StudentAITSData info = StudentAITSData.GetStudentAITSData(context, productId);

            if (info == null) return;

            long startTimeMilli = DateTimeHelper.getMilliSecondsFromDateTime(info.getTestStartTime());
            long currentTimeMilli = DateTimeHelper.getCurrentTimeMilliSeconds();

            if (startTimeMilli <= currentTimeMilli) return;

            final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder note = new NotificationCompat.Builder(context, "ChannelOne");

            Intent resultIntent = new Intent(context, AitsRevampDetailActivity.class);
            resultIntent.putExtra(IntentConstants.PRODUCT_ID, productId);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(AitsRevampDetailActivity.class);
            stackBuilder.addNextIntent(resultIntent);

            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            31,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );

            note.setContentTitle(context.getString(R.string.all_india_test_series))
                    .setContentText(context.getString(R.string.exam_about_to_start) + " " + TimeUnit.MILLISECONDS.toMinutes(startTimeMilli - currentTimeMilli) + " minutes")
                    .setSmallIcon(Utils.getNotificationIconForAndroidVersion());

            note.setContentIntent(resultPendingIntent);

            mgr.notify(31, note.build());

            NotificationCenterCommon notificationCenterCommon = new NotificationCenterCommon(context);

            notificationCenterCommon.handleNotificationsForCenter(context.getString(R.string.all_india_test_series),
                    3, DateTimeHelper.getCurrentDateTime(), context.getString(R.string.exam_about_to_start) + " " + TimeUnit.MILLISECONDS.toMinutes(startTimeMilli - currentTimeMilli) + " minutes", 0, 1, "", "",
                    new NotificationCenterCommon(context).getExpiry(DateTimeHelper.getCurrentDateTime()), context.getString(R.string.attempt), "https://testseries.example/all-india-tests/-i" + productId + ".html", LanguageManager.getLanguageMediumType(context));

        } catch (Exception e) {

        }
    }

    /**
     * @param productId to check whether it is AITS or not.
     * @return AITS exist or not.
     **/
    public static boolean isAitsExist
    (Context context, int
            productId) {
        // Returns true when a row exists in ot_live_test_series whose lt_id equals the argument,
        // so callers must pass a live series id even though the parameter is named productId. Any
        // failure reports false.
        Cursor cursor = null;
        try {
            SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(context);

            cursor = mainDatabase.rawQuery("select lt_id from ot_live_test_series where lt_id=" + productId, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static LinkedList<AitsListRowItemModel> getAllLiveTestSeries
            (Context
                     context, int lastTestId, int type) {
        /*either all, Upcoming, Attempted or past,Live*/

        Cursor c = null;
        // Type 2 returns live series, type 1 upcoming series, type 3 only past attempted series,
        // and other values return all classified rows. Paging is by lt_id: -1 asks for the first
        // page, and any other value returns series with a smaller lt_id and no limit.
        LinkedList<AitsListRowItemModel> activeTestSeriesList = new LinkedList<AitsListRowItemModel>();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SQLiteDatabase liveTestDatabase = DatabaseCommon.GetMainDatabase(context);

            LocalContentDatabase database = new LocalContentDatabase(context);
            String currentGmtDateTime = DateTimeHelper.getCurrentDateTime();

            String query = "select DISTINCT olts.lt_id,olts.lt_name,olts.lt_reg_open,olts.lt_reg_close,olts.lt_reg_result," +
                    "olts.last_modified_date,olts.status,oltsp.product_id,olts.live_test_series_date,olts.lt_start_date," +
                    "olts.lt_end_date,olts.is_DOB_Mendatory,olts.is_roll_number,om.name from ot_live_test_series as olts " + "INNER JOIN ot_live_test_series_product as oltsp ON olts.lt_id=oltsp.lt_id " + "INNER JOIN oc_product" +
                    " as op ON" + " op.product_id=oltsp.product_id INNER JOIN " + "oc_manufacturer as om" + " ON" + " om.manufacturer_id=op" +
                    ".manufacturer_id INNER JOIN "
                    + "oc_product_description as opd on oltsp.product_id=opd.product_id " + " where " +
                    "opd.language_id" + "="
                    + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());

            if (type == 2) {
                // Dates are compared as strings against the current GMT date-time, which orders
                // correctly only when both sides share one fixed-width layout such as yyyy-MM-dd
                // HH:mm:ss.
                query = query + " and olts.lt_start_date<'" + currentGmtDateTime + "' and olts.lt_end_date>'" + currentGmtDateTime + "'";
            } else if (type == 1) {
                query = query + " and olts.lt_start_date>='" + currentGmtDateTime + "'";
            }

            if (lastTestId != -1) {
                query = query + " and olts.lt_id<" + lastTestId + " order by olts.lt_id DESC";
            } else if (type != 2 && type != 1) {
                // Only first pages outside types 1 and 2 are capped at 30 rows. Live and upcoming
                // pages, and every page after the first, return all matching rows.
                query = query + " order by olts.lt_id DESC limit 0," + 30 + ";";
            } else {
                query = query + " order by olts.lt_id DESC;";
            }

            c = liveTestDatabase.rawQuery(query, new String[]{});

            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        Date date = format.parse(c.getString(c.getColumnIndex("lt_reg_result")));
                        String startTime = c.getString(c.getColumnIndex("lt_start_date"));
                        String endTime = c.getString(c.getColumnIndex("lt_end_date"));
                        // Series with an empty start or end date are skipped.
                        // insertOtLiveTestSeries stores an empty string when the server sent no
                        // date. A date that fails to parse throws, which ends the loop and returns
                        // only the rows built before it.
                        if (!"".equals(startTime) && !"".equals(endTime)) {
                            Date startDate = format.parse(c.getString(c.getColumnIndex("lt_start_date")));
                            Date endDate = format.parse(c.getString(c.getColumnIndex("lt_end_date")));
                            int ltId = c.getInt(c.getColumnIndex("lt_id"));
                            int productId = c.getInt(c.getColumnIndex("product_id"));

                            // Classification runs in order. A future start gives an upcoming item
                            // (1, 1). A running window gives an item with an attempted flag (true,
                            // 2, 3 or false, 2, 2). A past end gives an item only when attempted,
                            // with (3, 6) while the result date is still ahead and (3, 5) after
                            // it. Ended series that were not attempted are never listed.
                            if (type != 3 && startDate.getTime() > System.currentTimeMillis()) {
                                AitsListRowItemModel testSeriesListObj = new
                                        AitsListRowItemModel(startDate.getTime(), endDate.getTime(), c.getString(c.getColumnIndex("lt_name")), c.getString(c.getColumnIndex("name")), ltId, productId, 1, 1);
                                activeTestSeriesList.add(testSeriesListObj);
                            } else if (type != 3 && startDate.getTime() <= System.currentTimeMillis() && endDate.getTime() >= System.currentTimeMillis()) {
                                if (database.isAitsAttempted(ltId)) {
                                    AitsListRowItemModel testSeriesListObj = new
                                            AitsListRowItemModel(startDate.getTime(), endDate.getTime(), c.getString(c.getColumnIndex("lt_name")), c.getString(c.getColumnIndex("name")), ltId, productId, true, 2, 3);
                                    activeTestSeriesList.add(testSeriesListObj);
                                } else if (type != 3) {
                                    AitsListRowItemModel testSeriesListObj = new
                                            AitsListRowItemModel(startDate.getTime(), endDate.getTime(), c.getString(c.getColumnIndex("lt_name")), c.getString(c.getColumnIndex("name")), ltId, productId, false, 2, 2);
                                    activeTestSeriesList.add(testSeriesListObj);
                                }
                            } else if (endDate.getTime() < System.currentTimeMillis() && database.isAitsAttempted(ltId)) {
                                if (date.getTime() >= System.currentTimeMillis()) {
                                    AitsListRowItemModel testSeriesListObj = new
                                            AitsListRowItemModel(startDate.getTime(), endDate.getTime(), c.getString(c.getColumnIndex("lt_name")), c.getString(c.getColumnIndex("name")), ltId, productId, 3, 6);
                                    activeTestSeriesList.add(testSeriesListObj);
                                } else {
                                    AitsListRowItemModel testSeriesListObj = new
                                            AitsListRowItemModel(startDate.getTime(), endDate.getTime(), c.getString(c.getColumnIndex("lt_name")), c.getString(c.getColumnIndex("name")), ltId, productId, 3, 5);
                                    activeTestSeriesList.add(testSeriesListObj);
                                }
                            }
                        }
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return activeTestSeriesList;
    }

    /**
     * Lists only series whose end date has passed: type 3 keeps the attempted ones and type 4 the
     * unattempted ones, and any other type returns an empty list. The 30-row cap is applied before
     * this filtering, so a first page can hold fewer than 30 items while older series remain.
     */
    public static LinkedList<AitsListRowItemModel> getAllLiveTestSeriesSpecific(Context context, int lastTestId, int type) {

        Cursor c = null;
        LinkedList<AitsListRowItemModel> activeTestSeriesList = new LinkedList<AitsListRowItemModel>();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SQLiteDatabase liveTestDatabase = DatabaseCommon.GetMainDatabase(context);

            LocalContentDatabase database = new LocalContentDatabase(context);

            LocalCustomerDatabase customerDatabase = new LocalCustomerDatabase(context);
            String query = "select DISTINCT olts.lt_id,olts.lt_name,olts.lt_reg_open,olts.lt_reg_close,olts.lt_reg_result," +
                    "olts.last_modified_date,olts.status,oltsp.product_id,olts.live_test_series_date,olts.lt_start_date," +
                    "olts.lt_end_date,olts.is_DOB_Mendatory,olts.is_roll_number,om.name from ot_live_test_series as olts " + "INNER JOIN ot_live_test_series_product as oltsp ON olts.lt_id=oltsp.lt_id " + "INNER JOIN oc_product" +
                    " as op ON" + " op.product_id=oltsp.product_id INNER JOIN " + "oc_manufacturer as om" + " ON" + " om.manufacturer_id=op" +
                    ".manufacturer_id INNER JOIN "
                    + "oc_product_description as opd on oltsp.product_id=opd.product_id " + " where " +
                    "opd.language_id" + "="
                    + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());

            if (lastTestId != -1) {
                query = query + " and olts.lt_id<" + lastTestId + " order by olts.lt_id DESC";
            } else {
                query = query + " order by olts.lt_id DESC limit 0," + 30 + ";";
            }

            c = liveTestDatabase.rawQuery(query, new String[]{});

            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        String startTime = c.getString(c.getColumnIndex("lt_start_date"));
                        String endTime = c.getString(c.getColumnIndex("lt_end_date"));
                        if (!"".equals(startTime) && !"".equals(endTime)) {
                            Date startDate = format.parse(c.getString(c.getColumnIndex("lt_start_date")));
                            Date endDate = format.parse(c.getString(c.getColumnIndex("lt_end_date")));
                            int ltId = c.getInt(c.getColumnIndex("lt_id"));
                            int productId = c.getInt(c.getColumnIndex("product_id"));

                            if (endDate.getTime() < System.currentTimeMillis()) {
                                boolean isAttempted = database.isAitsAttempted(ltId);
                                if (isAttempted && type == 3) {
                                    AitsListRowItemModel testSeriesListObj = new
                                            AitsListRowItemModel(startDate.getTime(), endDate.getTime(), c.getString(c.getColumnIndex("lt_name")), c.getString(c.getColumnIndex("name")), ltId, productId, 3);
                                    activeTestSeriesList.add(testSeriesListObj);
                                } else if (!isAttempted && type == 4) {
                                    AitsListRowItemModel testSeriesListObj = new
                                            AitsListRowItemModel(startDate.getTime(), endDate.getTime(), c.getString(c.getColumnIndex("lt_name")), c.getString(c.getColumnIndex("name")), ltId, productId, 4);
                                    activeTestSeriesList.add(testSeriesListObj);
                                }
                            }
                        }
                        c.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return activeTestSeriesList;
    }


    /**
     * Upserts a live series row for the app's current language medium. Null dates are stored as
     * empty strings and the boolean flags as 1 or 0. The existence check is filtered by lt_id and
     * language, but the update matches lt_id alone, so every row with that lt_id receives these
     * values, including lang_id.
     */
    public static void insertOtLiveTestSeries
            (Context context, OtLiveTestSeries
                    series) {
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put(TableOtLiveTestSeries.LiveTestName, series.ltName);
            values.put(TableOtLiveTestSeries.LiveTestRegOpenDate, series.ltRegOpen);
            values.put(TableOtLiveTestSeries.LiveTestRegCloseDate, series.ltRegClose);
            values.put(TableOtLiveTestSeries.LiveTestResultDate, series.ltRegResult);
            values.put(TableOtLiveTestSeries.Status, series.status);
            values.put(TableOtLiveTestSeries.LastDateModified, series.lastDateModified);
            values.put(TableOtLiveTestSeries.LangId, LanguageManager.getLanguageMediumType(context));

            if (series.liveTestStartDate != null) {
                values.put(TableOtLiveTestSeries.LiveTestSeriesDate, series.liveTestStartDate);
            } else
                values.put(TableOtLiveTestSeries.LiveTestSeriesDate, "");

            if (series.isDOBMendatory)
                values.put(TableOtLiveTestSeries.IsDOBMendatory, 1);
            else
                values.put(TableOtLiveTestSeries.IsDOBMendatory, 0);

            if (series.ltStartDate != null) {
                values.put(TableOtLiveTestSeries.ltStartDate, series.ltStartDate);
            } else
                values.put(TableOtLiveTestSeries.ltStartDate, "");

            if (series.ltEndDate != null) {
                values.put(TableOtLiveTestSeries.ltEndDate, series.ltEndDate);
            } else
                values.put(TableOtLiveTestSeries.ltEndDate, "");

            if (series.isRollNumberMendatory)
                values.put(TableOtLiveTestSeries.IsRollNumber, 1);
            else
                values.put(TableOtLiveTestSeries.IsRollNumber, 0);


            SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(context);
            cursor = mainDatabase.rawQuery("select lt_id from ot_live_test_series where lang_id=" + LanguageManager.getLanguageMediumType(context) + " and lt_id=" + series.ltId, null);

            if (cursor != null && cursor.getCount() > 0) {
                mainDatabase.update(TableOtLiveTestSeries.OtLiveTestSeriesTable, values, TableOtLiveTestSeries.LiveTestId + "=" + series.ltId, null);
            } else {
                values.put("lt_id", series.ltId);
                // lt_id is added only on insert, because on update it already identifies the row.
                // The "save" null-column hack only matters for empty values, which cannot happen
                // here.
                mainDatabase.insert(TableOtLiveTestSeries.OtLiveTestSeriesTable, "save", values);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the product id mapped to a live series id in the current language medium, or 0 when
     * there is none. The argument is matched against lt_id. The column is found through
     * LiveTestProductId, which must name the selected product_id column, or the read fails and 0
     * is returned.
     */
    public static int getProductIdByLiveTestSeriesId(Context context, int mTestTypeId) {

        Cursor cursor = null;
        int productId = 0;

        try {
            String query = "select product_id from ot_live_test_series_product as ltsp " +
                    "INNER JOIN ot_live_test_series as lts on lts.lt_id=ltsp.lt_id  " +
                    "where lts.lang_id=" + LanguageManager.getLanguageMediumType(context) + " and ltsp.lt_id=" + mTestTypeId;
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                productId = cursor.getInt(cursor.getColumnIndex(TableOtLiveTestSeries.LiveTestProductId));
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return productId;
    }

    /**
     * Returns the lt_id of the first series mapping for the product, with no language filter. It
     * returns 0 when unmapped or on failure, a value that getLiveTestIdIDfromMockTypeId passes
     * through unchanged.
     */
    public static int getLiveTestSeriesIdByProductId(Context context, int productId) {

        Cursor cursor = null;
        int testTypeId = 0;

        try {
            String query = "select lt_id from ot_live_test_series_product where product_id=" + productId;
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                testTypeId = cursor.getInt(cursor.getColumnIndex(TableOtLiveTestSeries.LiveTestId));
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return testTypeId;
    }


    /**
     * Upserts the product mapping of a live series. The existence check joins to the series row in
     * the current language, so a mapping whose series row is missing in that language is inserted
     * again. An update rewrites product_id for every mapping row of that lt_id.
     */
    public static void insertOtLiveTestSeriesProduct
            (Context context, int ltId, int
                    productId) {
        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put(TableOtLiveTestSeries.LiveTestProductId, productId);

            SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(context);

            cursor = mainDatabase.rawQuery("select product_id from ot_live_test_series_product as ltsp "
                    + "INNER JOIN " + "ot_live_test_series as lts on lts." + "lt_id=ltsp.lt_id " +
                    " where lts.lang_id" +
                    "=" + LanguageManager.getLanguageMediumType
                    (context) + " and ltsp." + "lt_id" + "=" + ltId, null);

            if (cursor != null && cursor.getCount() > 0) {
                mainDatabase.update(TableOtLiveTestSeries.OtLiveTestSeriesProductTable, values, TableOtLiveTestSeries.LiveTestId + "=" + ltId, null);
            } else {
                values.put(TableOtLiveTestSeries.LiveTestId, ltId);
                mainDatabase.insert(TableOtLiveTestSeries.OtLiveTestSeriesProductTable, "save", values);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores a synced result report in a fixed order: topper rows, graph rows, sectional topper
     * marks, the customer's own test result into the mock test results, and then rank and other
     * data for the product. An exception stops the remaining steps, and rows already inserted stay
     * stored.
     */
    public static void insertAITSTestResult(Context context, SyncLiveTestResultReport syncResult, int productId, int mockTestId) {
        LocalContentDatabase localContentDatabase = null;

        try {
            localContentDatabase = DatabaseCommon.GetLocalContentDatabase(context);

            if (syncResult.toppersList != null && syncResult.toppersList.size() > 0) {
                for (int i = 0; i < syncResult.toppersList.size(); i++) {
                    OtAisResultData resultData = syncResult.toppersList.get(i);
                    localContentDatabase.insertOtAisResultData(resultData);
                }
            }

            if (syncResult.resultGraph != null && syncResult.resultGraph.size() > 0) {
                for (int i = 0; i < syncResult.resultGraph.size(); i++) {
                    OtAisResultGraph resultGraph = syncResult.resultGraph.get(i);
                    localContentDatabase.insertOtAisResultGraph(resultGraph);
                }
            }

            if (syncResult.toppersSectionalList != null && syncResult.toppersSectionalList.size() > 0) {
                for (int i = 0; i < syncResult.toppersSectionalList.size(); i++) {
                    OtAisSectionResultData resultData = syncResult.toppersSectionalList.get(i);
                    localContentDatabase.insertOtAisSectionResultData(resultData);
                }
            }

            if (syncResult.testResult != null) {
                OtTestResult result = syncResult.testResult;
                int mock_test_id = result.modelTestId;

                OtTestResult testResult = result;
                SyncAccountCommon.UpdateMockTestResults(context, testResult, mockTestId);
            }

            localContentDatabase.insertOtAisRankAndOtherData(context, syncResult, productId);


        } catch (Exception ex) {

        }
    }

    /**
     * Orders toppers by numeric marks, highest first. Equal marks put the longer name first, and a
     * null name counts as length 0. For example, marks "9.5" and "10" give 10 first, and two
     * toppers on 10 named "Ana" and "Maria" give "Maria" first. A marks value that cannot be
     * parsed throws inside the comparator, and because the exception is swallowed the list order
     * is then not guaranteed.
     */
    private static void sortRowItemsByMarks
            (ArrayList<LiveTestTopperRowItem> data) {
        try {
            Collections.sort(data, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    LiveTestTopperRowItem m1 = (LiveTestTopperRowItem) o1;
                    LiveTestTopperRowItem m2 = (LiveTestTopperRowItem) o2;

                    if (Double.parseDouble(m1.marks) > Double.parseDouble(m2.marks))
                        return -1;
                    else if (Double.parseDouble(m1.marks) == Double.parseDouble(m2.marks)) {
                        int l1 = m1.name == null ? 0 : m1.name.length();
                        int l2 = m2.name == null ? 0 : m2.name.length();
                        return Integer.compare(l2, l1);
                    } else {
                        return 1;
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the time slots of a live series ordered by ts_order ascending, or an empty list when
     * none exist or the query fails.
     */
    public static List<OtLiveTestSeriesTimeSlots> getLiveTestSeriesTimeslotes
            (Context
                     context, int ltId) {
        Cursor cursor = null;
        List<OtLiveTestSeriesTimeSlots> timeSlotList = new ArrayList<>();
        try {
            String query = "select * from ot_live_test_series_time_slots where lt_id=" + ltId + " order by ts_order ASC";

            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (cursor.isAfterLast() == false) {
                    int tsId = cursor.getInt(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.TimeSlotId));
                    int mlTestId = cursor.getInt(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.LiveTestId));
                    String startTimeSlot = cursor.getString(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.TimeSlotStartTime));
                    int order = cursor.getInt(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.TimeSlotOrder));
                    String added = cursor.getString(cursor.getColumnIndex(OtLiveTestSeriesTimeSlot.TimeSlotAdded));

                    OtLiveTestSeriesTimeSlots ojbSlots = new OtLiveTestSeriesTimeSlots(tsId, startTimeSlot, mlTestId, order, added);

                    timeSlotList.add(ojbSlots);
                    cursor.moveToNext();

                }

                cursor.close();
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timeSlotList;
    }

    /**
     * Upserts one time slot keyed by the pair ts_id and lt_id, and does nothing for null input.
     * Both keys are added to the values only on insert, because on update they select the row.
     */
    public static void insertOtLiveTestSeriesTimeSlotes(Context
                                                                context, OtLiveTestSeriesTimeSlots otLiveTestSeriesTimeSlots) {

        if (otLiveTestSeriesTimeSlots == null)
            return;

        Cursor cursor = null;
        try {
            ContentValues values = new ContentValues();
            values.put(OtLiveTestSeriesTimeSlot.TimeSlotStartTime, otLiveTestSeriesTimeSlots.tsStart);
            values.put(OtLiveTestSeriesTimeSlot.TimeSlotOrder, otLiveTestSeriesTimeSlots.tsOrder);
            values.put(OtLiveTestSeriesTimeSlot.TimeSlotAdded, otLiveTestSeriesTimeSlots.tsAdded);

            SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(context);

            cursor = mainDatabase.rawQuery("select ts_id from ot_live_test_series_time_slots where ts_id=" + otLiveTestSeriesTimeSlots.tsId + " and lt_id=" + otLiveTestSeriesTimeSlots.ltId, null);
            if (cursor != null && cursor.getCount() > 0) {
                mainDatabase.update(OtLiveTestSeriesTimeSlot.OtLiveTestSeriesTimeSlotTable, values, OtLiveTestSeriesTimeSlot.TimeSlotId + "=" + otLiveTestSeriesTimeSlots.tsId + " and " + OtLiveTestSeriesTimeSlot.LiveTestId + "=" + otLiveTestSeriesTimeSlots.ltId, null);
            } else {
                values.put(OtLiveTestSeriesTimeSlot.LiveTestId, otLiveTestSeriesTimeSlots.ltId);
                values.put(OtLiveTestSeriesTimeSlot.TimeSlotId, otLiveTestSeriesTimeSlots.tsId);
                mainDatabase.insert(OtLiveTestSeriesTimeSlot.OtLiveTestSeriesTimeSlotTable, "save", values);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a model of the series' name, organiser name and three parsed dates. When the series
     * is not found or any date fails to parse, the default AitsInfoModel is returned, because the
     * model is only replaced after all three parses succeed. lt_reg_result supplies the first of
     * the three dates.
     */
    public static AitsInfoModel getAitsInfo
            (int
                     liveTestId) {
        Cursor cursor = null;
        AitsInfoModel aitsInfoModel = new AitsInfoModel();

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext());
            String query = "select olts.lt_name,olts.lt_reg_result,olts.lt_start_date,olts" +
                    ".lt_end_date,om.name from ot_live_test_series olts  INNER JOIN ot_live_test_series_product as oltsp ON olts.lt_id=oltsp.lt_id " +
                    "INNER JOIN oc_product as op ON op.product_id=oltsp.product_id INNER JOIN oc_manufacturer as om ON om" +
                    ".manufacturer_id=op.manufacturer_id where olts.lt_id=" + liveTestId;

            cursor = mainDatabase.rawQuery(query, new String[]{});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor.getColumnIndex("lt_name"));
                    String registrationDate = cursor.getString(cursor.getColumnIndex("lt_reg_result"));
                    String startDate = cursor.getString(cursor.getColumnIndex("lt_start_date"));
                    String endDate = cursor.getString(cursor.getColumnIndex("lt_end_date"));
                    String organiserName = cursor.getString(cursor.getColumnIndex("name"));

                    aitsInfoModel = new AitsInfoModel(liveTestId, name, simpleDateFormat.parse(registrationDate), simpleDateFormat.parse(startDate), simpleDateFormat.parse(endDate), organiserName);
                }
            }

        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return aitsInfoModel;
    }

    /**
     * Returns the AITS product ids (category 64) whose live test series rows are missing locally,
     * so their product info can be fetched again.
     */
    public static ArrayList<Integer> getBrokenLiveTestSeries(Context context) {
        ArrayList<Integer> brokenLiveTestIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The left joins keep products that have no series mapping, or whose mapping points to
            // a missing series row. The null tests then select exactly those products. No language
            // filter is applied.
            String query = "select op.product_id from oc_product as op inner join oc_product_to_category as opc on opc.product_id=op.product_id"
                    + " left join " + TableOtLiveTestSeries.OtLiveTestSeriesProductTable + " as tsp on tsp." + TableOtLiveTestSeries.LiveTestProductId + "=op.product_id"
                    + " left join " + TableOtLiveTestSeries.OtLiveTestSeriesTable + " as lts on lts." + TableOtLiveTestSeries.LiveTestId + "=tsp." + TableOtLiveTestSeries.LiveTestId
                    + " where opc.category_id=? and op.app_enabled=? and (tsp." + TableOtLiveTestSeries.LiveTestProductId + " is null or lts." + TableOtLiveTestSeries.LiveTestId + " is null)";
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(query, new String[]{"64", "1"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int productId = cursor.getInt(0);
                    if (!brokenLiveTestIdList.contains(productId)) {
                        brokenLiveTestIdList.add(productId);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return brokenLiveTestIdList;
    }

    /**
     * Returns the current customer's rank, average marks, best score and candidate count stored
     * for the live test in the current language medium; empty when no result has been saved.
     */
    public static ArrayList<LiveTestResultRowItem> getLiveTestCandidateResult(Context context, int mockTestId) {
        ArrayList<LiveTestResultRowItem> resultList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase localContentDatabase = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
            String query = "select rank,avg_marks,best_score,total_candidates from ot_ais_final_result_data where mock_test_id=? and lang_id=? and customer_id=?";
            // Every value is bound as a parameter. The language and customer come from the current
            // app state, so results saved under another medium or account are not returned.
            cursor = localContentDatabase.rawQuery(query, new String[]{String.valueOf(mockTestId),
                    String.valueOf(LanguageManager.getLanguageMediumType(context)), String.valueOf(AccountCommon.GetCustomerId(context))});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    resultList.add(new LiveTestResultRowItem(cursor.getInt(0), cursor.getDouble(1), cursor.getDouble(2), cursor.getInt(3)));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Returns the stored graph rows of the live test in the current language medium for the given
     * type (0 the overall graph, 1 one row a section). A section row carries its stored
     * (encrypted) tag group name and its marks as "average;best" over the stored section results.
     */
    public static ArrayList<LiveTestGraphDataRowItem> getDataForLiveTestGraph(Context context, int mockTestId, int type) {
        ArrayList<LiveTestGraphDataRowItem> graphRowItems = new ArrayList<>();
        Cursor cursor = null;
        Cursor sectionCursor = null;
        try {
            SQLiteDatabase localContentDatabase = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
            String query = "select section_id,data from ot_ais_result_graph where mock_test_id=? and lang_id=? and type=?";
            cursor = localContentDatabase.rawQuery(query, new String[]{String.valueOf(mockTestId),
                    String.valueOf(LanguageManager.getLanguageMediumType(context)), String.valueOf(type)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int sectionId = cursor.getInt(0);
                    String data = cursor.getString(1);
                    String sectionName = "";
                    String marksData = "";
                    // Section id 0 marks the overall row, which skips both lookups and keeps an
                    // empty section name and marks text.
                    if (sectionId > 0) {
                        sectionCursor = DatabaseCommon.GetQBDatabase(context).rawQuery("select tag_group_name from tag_group where tag_group_id=?", new String[]{String.valueOf(sectionId)});
                        if (sectionCursor != null && sectionCursor.moveToFirst()) {
                            sectionName = sectionCursor.getString(0);
                        }
                        if (sectionCursor != null) {
                            sectionCursor.close();
                        }
                        sectionCursor = localContentDatabase.rawQuery("select avg(marks),max(marks) from ot_ais_section_result_data where mock_test_id=? and section_id=?",
                                new String[]{String.valueOf(mockTestId), String.valueOf(sectionId)});
                        // avg returns NULL when the section has no stored results, which leaves
                        // marksData empty. For example, stored marks 10, 20 and 30 give
                        // "20.0;30.0".
                        if (sectionCursor != null && sectionCursor.moveToFirst() && !sectionCursor.isNull(0)) {
                            marksData = sectionCursor.getDouble(0) + ";" + sectionCursor.getDouble(1);
                        }
                        if (sectionCursor != null) {
                            sectionCursor.close();
                            // Clearing the reference after each close leaves the finally block to
                            // close only a cursor left open when an exception interrupts a section
                            // lookup.
                            sectionCursor = null;
                        }
                    }
                    graphRowItems.add(new LiveTestGraphDataRowItem(mockTestId, type, sectionId, data, sectionName, marksData));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sectionCursor != null) {
                sectionCursor.close();
            }
        }
        return graphRowItems;
    }
}
