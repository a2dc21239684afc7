/*
 * Reads mock-test definitions from the question-bank database and joins them with the current
 * customer's attempt rows from the local content database to build TestRowItem lists, counts and
 * single items for the test screens. It also builds SubscriptionRowItem lists from local orders
 * and main-database product rows. Most methods build a raw SQL string, run it, read the first row
 * or every row, and close their cursors in a finally block; on failure they return 0, null, "" or
 * a possibly partial list. Marathi is handled in a shared way: when the app or the given language
 * is Marathi, many queries widen their lang_id/language_id filter to also match English rows. The
 * rest of the class keeps small shared-preference records for paused tests, per-question time
 * trackers, the player choice and image-overlay counters, and cancels notifications.
 */
package com.ixsano.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.model.PausedTestNotificationModel;
import com.ixsano.model.data.FilterContext;
import com.ixsano.model.data.TestTypeInfo;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.TemplateInfo;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncManagerCommon;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.MapWrapper;
import com.ixsano.view.rowitems.SubscriptionRowItem;
import com.ixsano.view.rowitems.ReviewsRowItem;
import com.ixsano.view.rowitems.TestRowItem;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MockTestCommon {
    /**
     * Value for the sortBy argument of GetSubscribedData; it is the ot_order column the order
     * query sorts by, and it also turns off the status split there.
     */
    public static final String sortByDate = "date_modified";
    /**
     * Also the value GetSubscribedData falls back to when sortBy is null or empty; it selects the
     * success-then-pending grouping.
     */
    public static final String sortByStatus = "order_status_id";

    /**
     * Returns the highest model_test_id in test_model_info regardless of type, language or status,
     * or 0 when the table is empty or the query fails.
     */
    public static int GetLastModelTestId(Context context) {
        int iModelTestId = 0;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        // "where 1" matches every row, and "limit 0,1" keeps one row from offset 0, so only the
        // top id of the descending order comes back.
        String qry = "select model_test_id from test_model_info where 1 order by model_test_id DESC limit 0,1";
        Cursor cursor = db.rawQuery(qry, new String[]{});
        try {
            // The count check stops moveToFirst and getInt from running on an empty result, which
            // leaves the default 0 in place.
            if (cursor.getCount() >= 1) {
                cursor.moveToFirst();
                iModelTestId = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return iModelTestId;
    }

    /**
     * Returns the active trial test (status 1, is_trial 1) with the lowest model_test_id for the
     * product's test type. It merges the customer's saved result, the cached template and the
     * download status into it. Returns null when no such test exists or anything throws.
     */
    public static TestRowItem GetOneFreeTest(Context context, int productId, int languageId) {
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        // A 0 here, when the product has no test type row, makes the query match test_type_id '0'.
        int testTypeId = MockTestCommon.getTestTypeIDFromProductIdAndLangId(context, productId, languageId);
        String qry = null;
        String qryOne = "";
        // The branch depends on the app language, not on languageId: in Marathi the IN list also
        // admits English rows, so an English trial test can be returned when no Marathi one has a
        // lower id.
        if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
            qryOne = "and tmi.lang_id IN(" + languageId + "," + EnglishLangConstants.LANG_ID + ")";

            qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration,tti.test_type_name," +
                    "tmi.test_launch_date,tmi.test_launch_end_date,tmi.template_id,tmi.mock_test_type,tmi.sort_order," +
                    "tmi.is_trial  " +
                    "from  test_model_info as tmi " +
                    "inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id " +
                    "where " +
                    "tmi.test_type_id='"
                    + testTypeId
                    + "' and tmi.status='1' and tmi.is_trial='1' " + qryOne
                    + " ORDER by " + "tmi.model_test_id ASC limit 1";

        } else {
            // In every other language the test must be in exactly languageId.
            qryOne = "and tmi.lang_id='" + languageId + "'";

            qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration,tti.test_type_name," +
                    "tmi.test_launch_date,tmi.test_launch_end_date,tmi.template_id,tmi.mock_test_type,tmi.sort_order," +
                    "tmi.is_trial  " +
                    "from  test_model_info as tmi " +
                    "inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id " +
                    "where " +
                    "tmi.test_type_id='" +
                    testTypeId
                    + "' and tmi.status='1' and tmi.is_trial='1' " + qryOne + " ORDER by " + "tmi.model_test_id ASC limit 1";
        }

        // Stays null if the loop never builds an item, and null is what the caller gets then.
        TestRowItem objTestRowItem = null;

        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cur_Local = null;
        int model_test_id = 0;
        // Both arrays are sized to the row count but only slot 0 is written, because the loop
        // stops after the first row.
        String[] start_date = new String[cursor.getCount()];
        String[] end_date = new String[cursor.getCount()];


        try {
            // Returning from inside the try still runs the finally block, so the question-bank
            // cursor is closed even on this early exit.
            if (cursor.getCount() < 1) {
                return null;
            }
            cursor.moveToFirst();

            // Only the first row is used
            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                // The first seven columns are read by position, so they depend on the SELECT
                // order: 0 id, 1 name, 2 questions, 3 duration, 5 launch date, 6 end date. Column
                // 4, the type name, is not read.
                model_test_id = cursor.getInt(0);
                String model_test_name = cursor.getString(1);

                int num_questions = cursor.getInt(2);
                int time_duration = cursor.getInt(3);
                int start = 0;
                start_date[start] = cursor.getString(5);
                end_date[start] = cursor.getString(6);

                // The later columns are looked up by name, so adding columns to the SELECT does
                // not shift them.
                int mocktest_type = cursor.getInt(cursor.getColumnIndex("mock_test_type"));

                int template_id = cursor.getInt(cursor.getColumnIndex("template_id"));

                int sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));

                int is_trial = cursor.getInt(cursor.getColumnIndex("is_trial"));


                // These defaults describe a test the customer has never opened: no marks, no time
                // used, and last-question status 1.
                double total_marks = 0;
                long timeUsed = 0;
                int lastAttemptedQuestionStatus = 1;

                String query;
                // In Marathi the result lookup uses the two fixed language constants rather than
                // languageId, so an attempt saved in either language is picked up for the row.
                if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                    query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                            "from " +
                            "test_result " +
                            "where " +
                            "model_test_id='" + model_test_id
                            + "' and " + "language_id in(" + MarathiLangConstants.LANG_ID + "," + EnglishLangConstants.LANG_ID + ") " +
                            "and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";
                } else {
                    // Elsewhere the result row must carry exactly languageId.
                    query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                            "from test_result " +
                            "where model_test_id='" + model_test_id
                            + "' and " + "language_id=" + languageId + " " +
                            "and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";
                }
                // Only the first matching result row is read; with several rows, for example one
                // per language in the Marathi branch, which one comes first is up to SQLite
                // because the query has no ORDER BY.
                cur_Local = mSQLiteDB_Local.rawQuery(query, null);
                cur_Local.moveToFirst();

                cur_Local.getCount();

                int finished = 0;
                String resultData = null;
                String markReviewData = null;
                String notVisitedData = null;

                // With no result row, finished stays 0 and the three data strings stay null, which
                // the row item receives as-is.
                if (cur_Local.getCount() > 0) {
                    finished = cur_Local.getInt(cur_Local.getColumnIndex("finished"));

                    resultData = cur_Local.getString(cur_Local.getColumnIndex("result_data"));

                    markReviewData = cur_Local.getString(cur_Local.getColumnIndex("mark_review_data"));

                    notVisitedData = cur_Local.getString(cur_Local.getColumnIndex("not_visited_data"));

                    lastAttemptedQuestionStatus = cur_Local.getInt(cur_Local.getColumnIndex("last_submit_question"));

                    timeUsed = cur_Local.getLong(cur_Local.getColumnIndex("time_used"));
                }
                // A cached template wins over the test_type_info values: it replaces the question
                // count and duration and supplies total marks. Without a template, total marks
                // stay 0.
                TemplateInfo objTemplateInfo = TemplateInfo.GetFromCache(context, template_id);
                if (objTemplateInfo != null) {
                    num_questions = objTemplateInfo.GetNumOfQuestions();
                    time_duration = objTemplateInfo.tTemplateTime;
                    total_marks = objTemplateInfo.total_marks;
                }
                // Get the mocktest download status from sync table
                int mock_test_download_status = MockTestSyncCommon.MockTestDownloadStatus(context,
                        model_test_id, languageId);

                // Launch and end dates are turned into milliseconds here. GetTestList and the
                // detail methods instead pass minute differences from now, so the same TestRowItem
                // fields hold different units depending on the builder.
                objTestRowItem = new TestRowItem(model_test_name, model_test_id, time_duration,
                        num_questions, finished, resultData, lastAttemptedQuestionStatus,
                        DateTimeHelper.getMilliSecondsFromDateTime(start_date[start]),
                        DateTimeHelper.getMilliSecondsFromDateTime(end_date[start]),
                        markReviewData, notVisitedData, timeUsed, mocktest_type, mock_test_download_status,sort_order, (float) total_marks);

                // Product id, test type id and trial flag are not constructor arguments, so they
                // are set afterwards.
                objTestRowItem.setProductId(productId);
                objTestRowItem.setTestTypeId(testTypeId);
                objTestRowItem.setIsTrial(is_trial);

                // The break keeps this to the first row even though the loop is written as a
                // while.
                break;
            }


        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }

        return objTestRowItem;
    }

    /**
     * True when the customer has an ot_order row for this product with order_status_id 17, the
     * same status GetSubscribedData labels "Success"; false when there is none or the query fails.
     */
    public static boolean GetProductSubscribtionStatus(Context context, int productId) {
        boolean returnValue = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseCommon.GetLocalCustomerDatabase(context).getReadableDatabase();
            // The customer id comes from AccountCommon at call time, so the answer follows
            // whichever account is current.
            String selectQuery = "select order_status_id from ot_order where product_id='"
                    + productId + "' and order_status_id='17' and customer_id='"
                    + AccountCommon.GetCustomerId(context) + "'";

            cursor = db.rawQuery(selectQuery, null);

            // moveToFirst on an empty cursor simply returns false; the decision rests on getCount
            // below.
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                returnValue = true;
            }
        } catch (Exception e) {
            returnValue = false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return returnValue;
    }

    /**
     * Finds the test type id and name of a model test by joining test_model_info to test_type_info
     * on the question-bank database from DatabaseCommon. Returns null when the id is unknown or
     * the query fails.
     */
    public static TestTypeInfo GetQuestionTestTypeById(Context context, SQLiteDatabase db, int testModelId) {
        TestTypeInfo testInfo = null;
        // No language filter is applied, so when a model test id has rows in several languages,
        // the first joined row decides.
        String qry = "select tti.test_type_id,tti.test_type_name from test_type_info as tti " +
                "inner join test_model_info as tmi on tmi.test_type_id=tti.test_type_id " +
                "where tmi.model_test_id=" + testModelId;

        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int iTestTypeId = cursor.getInt(0);
                String sTestTypeName = cursor.getString(1);
                // The third TestTypeInfo argument is always 0 here.
                testInfo = new TestTypeInfo(iTestTypeId, sTestTypeName, 0);
            }
        }catch (Exception e){

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return testInfo;
    }

    /**
     * Builds the customer's subscription rows in three passes. First it reads the orders with
     * status 17 or 1 from the local customer database into a map keyed by product. Then it loads
     * the matching product rows from the main database with language, category, exam and search
     * filters. Finally it joins the two in the order the map's keys were first inserted. Products
     * that have an order but no matching product row are dropped. On any exception the rows
     * gathered so far are returned.
     */
    public static ArrayList<SubscriptionRowItem> GetSubscribedData(Context context, int examCatId, FilterContext filterContext, String sortBy, int productId) {
        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalCustomerDatabase(context).getReadableDatabase();

        SQLiteDatabase db_Main = DatabaseCommon.GetMainDatabase(context);

        DatabaseCommon.GetQBDatabase(context);

        Cursor cursor = null;

        ArrayList<SubscriptionRowItem> mySubscribedList = new ArrayList<SubscriptionRowItem>();
        ArrayList<SubscriptionRowItem> myPendingSubscribedList = new ArrayList<SubscriptionRowItem>();

        LinkedHashMap<Integer, OrderHistory> listOrderHistories = new LinkedHashMap<Integer, OrderHistory>();
        LinkedHashMap<Integer, SubscriptionRowItem> listSubscribedRowItems = new LinkedHashMap<Integer, SubscriptionRowItem>();

        try {
            // sortBy is placed directly into the ORDER BY clause below, so it must be an ot_order
            // column name such as sortByDate or sortByStatus.
            if (sortBy == null || sortBy.equalsIgnoreCase(""))
                sortBy = "order_status_id";

            // DISTINCT is over all four columns, so one product can still appear once per order,
            // or once per status or date of the same order.
            String qryGetOrderStatus = "select DISTINCT product_id,order_id,order_status_id,date_modified from ot_order " +
                    "where order_status_id IN (17,1) and customer_id="
                    + AccountCommon.GetCustomerId(context);
            // A positive productId narrows the result to one product; GetSubscribedDataProduct
            // relies on this.
            if (productId > 0) {
                qryGetOrderStatus += " and product_id=" + productId;
            }
            // Rows arrive in descending sortBy order. With the status sort, all status-17 rows
            // come before the status-1 rows.
            qryGetOrderStatus += " order by " + sortBy + " DESC";


            cursor = mSQLiteDB_Local.rawQuery(qryGetOrderStatus, null);
            // Comma-joined list of distinct product ids in first-seen order, used for the IN
            // clause of the product query.
            String productIdList = "";
            int productIds = 0;
            int keyId = 0;

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {

                    int product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                    int order_status_id = cursor.getInt(cursor.getColumnIndex("order_status_id"));
                    String order_id = cursor.getString(cursor.getColumnIndex("order_id"));
                    String date_added = cursor.getString(cursor.getColumnIndex("date_modified"));

                    OrderHistory objOrderHistory = new OrderHistory();
                    objOrderHistory.order_id = order_id;
                    objOrderHistory.order_status_id = order_status_id;
                    objOrderHistory.date_added = DateTimeHelper.dateFormatter(date_added, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy");
                    objOrderHistory.product_id = product_id;

                    // Example with the status sort: rows (product 5, status 17), (product 8,
                    // status 1), (product 5, status 1) give productIdList "5,8". The map keeps key
                    // 5 in first place but ends up holding its status-1 order, because a later put
                    // replaces the value.
                    keyId = product_id;
                    // The id is appended only the first time a product is seen, so the IN list has
                    // no repeats even when a product has several orders.
                    if (listOrderHistories.containsKey(keyId) == false) {
                        if (listOrderHistories.size() == 0) {
                            productIdList = "" + product_id;
                        } else {
                            productIdList = productIdList + "," + product_id;
                        }

                    }

                    // LinkedHashMap keeps the key's original position when the value is replaced,
                    // so the final order follows the first occurrence of each product.
                    listOrderHistories.put(keyId, objOrderHistory);
                    cursor.moveToNext();
                }
                // The first cursor is closed before the variable is reused; the finally block only
                // ever sees the cursor that is assigned last.
                cursor.close();


                //Now fetch the respective product descriptions from productIdList
                if (listOrderHistories.size() > 0) {
                    String selectQuery = "";
                    // With an exam category, the extra join to ot_upcoming_exam_product gives the
                    // WHERE clause below the oep alias it filters on; without it, that alias does
                    // not exist in the query.
                    if (examCatId > 0) {
                        selectQuery = "select DISTINCT op.product_id as product_id,optc.category_id as category_id,opd.name as product_name,om.name as instructor_name" +
                                " , ltp.lt_id as lt_id," +
                                "op.image as image,op.price as price from " +
                                "oc_product as op " +
                                "inner join oc_product_description as opd on opd.product_id=op.product_id " +
                                " inner join ot_upcoming_exam_product as oep on oep.product_id=op.product_id ";
                    } else {
                        selectQuery = "select DISTINCT op.product_id as product_id,optc.category_id as category_id,opd.name as product_name,om.name as instructor_name" +
                                " , ltp.lt_id as lt_id," +
                                "op.image as image,op.price as price from " +
                                "oc_product as op " +
                                "inner join oc_product_description as opd on opd.product_id=op.product_id ";
                    }

                    // A left join keeps products that have no live-test-series row; only products
                    // that have one get a positive lt_id.
                    selectQuery = selectQuery + " left join ot_live_test_series_product as ltp on ltp.product_id=op.product_id ";

                    // The inner joins to manufacturer and category drop any product that lacks an
                    // instructor row or a category row.
                    selectQuery = selectQuery
                            + " inner join oc_manufacturer as om on "
                            + "om.manufacturer_id = op.manufacturer_id "
                            + " inner join oc_product_to_category as optc on "
                            + "optc.product_id = op.product_id "
                            + " where ";

                    // The exam filter is added only when the oep join was added above, which keeps
                    // the alias and the condition together.
                    if (examCatId > 0) {
                        selectQuery = selectQuery + "oep.upcoming_exam_id = '" + examCatId + "' and ";
                    }

                    selectQuery = selectQuery + " op.product_id in ("
                            + productIdList
                            + ") ";

                    selectQuery = selectQuery + "and op.status='1' ";

                    // Product names are matched in the app's current language medium.
                    selectQuery += " and (opd.language_id=" + LanguageManager.getLanguageMediumType(context);

                    // In Marathi, descriptions with language_id 1 are accepted too, and the
                    // bracket closes after that alternative; otherwise it closes right away.
                    if (LanguageManager.isMarathiLanguage(context)) {
                        selectQuery += " or opd.language_id=1) ";
                    } else {
                        selectQuery += ")";
                    }
                    // Only products in category 61 are listed.
                    selectQuery += " and optc.category_id='61'";
                    String[] selectionArgs = new String[]{};
                    // The search text is the one bound argument; the % wrappers make it a
                    // substring match, so "bank" matches "Question Bank Series".
                    if (filterContext != null && filterContext.getSearchQuery() != null) {
                        selectQuery += " and opd.name like ? ";
                        selectionArgs = new String[]{"%" + filterContext.getSearchQuery() + "%"};
                    }


                    // The product query runs against the main database, not the customer database
                    // the orders came from.
                    cursor = db_Main.rawQuery(selectQuery, selectionArgs);

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (cursor.isAfterLast() == false) {
                            productIds = cursor.getInt(cursor.getColumnIndex("product_id"));
                            String instructor_name = cursor.getString(cursor.getColumnIndex("instructor_name"));
                            String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                            int lt_id = cursor.getInt(cursor.getColumnIndex("lt_id"));
                            int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                            String productImage = cursor.getString(cursor.getColumnIndex("image"));
                            // A null image becomes "" so the row item never receives null for it.
                            if (productImage == null) {
                                productImage = "";
                            }
                            // The product id goes both into the constructor and into setProductId
                            // below.
                            SubscriptionRowItem objSubscription_row_item = new SubscriptionRowItem(productIds);

                            // The row is flagged as a live test when it is linked to a live test
                            // series or its category is 64.
                            if (lt_id > 0 || categoryId == 64) {
                                objSubscription_row_item.isLiveTest = true;
                            }

                            objSubscription_row_item.setProductId(productIds);
                            objSubscription_row_item.setInstructorName(instructor_name);
                            objSubscription_row_item.setTestName(product_name);

                            objSubscription_row_item.setImage(productImage);

                            objSubscription_row_item.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                            objSubscription_row_item.setExamCategory(examCatId);
                            // When the joins give several rows for one product, for example more
                            // than one live-series link, only the first is kept.
                            if (!listSubscribedRowItems.containsKey(productIds)) {
                                listSubscribedRowItems.put(productIds, objSubscription_row_item);
                            }
                            cursor.moveToNext();
                        }
                    }
                }

                // Walks the orders in map order, so the output follows the order query's sort and
                // not the product query's.
                for (Map.Entry<Integer, OrderHistory> list : listOrderHistories.entrySet()) {

                    SubscriptionRowItem subscriptionRowItem = listSubscribedRowItems.get(list.getKey());
                    // Orders whose product was filtered out by language, category, exam, status or
                    // search are dropped here.
                    if (subscriptionRowItem == null)
                        continue;

                    // Status 17 is shown as "Success" and marked as a finished order; any other
                    // status, which can only be 1 given the order query, is shown as "Pending".
                    if (list.getValue().order_status_id == 17) {
                        subscriptionRowItem.orderStatus = "Success";
                        subscriptionRowItem.setOrder_status(true);
                    } else {
                        subscriptionRowItem.orderStatus = "Pending";
                        subscriptionRowItem.setOrder_status(false);
                    }
                    subscriptionRowItem.order_date = list.getValue().date_added;
                    subscriptionRowItem.order_id = list.getValue().order_id;
                    subscriptionRowItem.order_status_id = list.getValue().order_status_id;


                    // With the status sort, successful and pending orders go to separate lists so
                    // they can be sorted on their own and joined with successful ones first. Any
                    // other sort keeps a single list.
                    if (sortBy.equalsIgnoreCase("order_status_id")) {
                        if (list.getValue().order_status_id == 17) {
                            mySubscribedList.add(subscriptionRowItem);
                        } else {
                            myPendingSubscribedList.add(subscriptionRowItem);
                        }

                    } else {
                        mySubscribedList.add(subscriptionRowItem);
                    }
                }


                try {
                    // The date sort keeps the query's descending date order. Any other sortBy
                    // value sorts each list with the getByDate comparator and appends the pending
                    // list after the successful one.
                    if (sortBy.equalsIgnoreCase("date_modified") == false) {
                        SubscriptionRowItem objSubscriptionRowItem = null;

                        if (myPendingSubscribedList.size() > 0) {
                            objSubscriptionRowItem = new SubscriptionRowItem();
                            // The comparator is taken from a fresh, empty SubscriptionRowItem; the
                            // item itself is not added to any list.
                            Collections.sort(myPendingSubscribedList, objSubscriptionRowItem.getByDate());
                        }
                        if (mySubscribedList.size() > 0) {
                            objSubscriptionRowItem = new SubscriptionRowItem();
                            Collections.sort(mySubscribedList, objSubscriptionRowItem.getByDate());
                        }

                        // For a sortBy other than the two constants, the pending list is empty
                        // here, so this adds nothing.
                        mySubscribedList.addAll(myPendingSubscribedList);
                    }
                } catch (Exception ef) {

                }

                cursor.close();
            }

        } catch (Exception e) {

        } finally {

            if (cursor != null)
                cursor.close();
        }

        return mySubscribedList;
    }

    /**
     * Returns the cached MockTestData for test_model_id, or null when nothing is cached or an
     * exception occurs. The query on the passed database does not feed into the result.
     */
    public static MockTestData GetTestInfoById(Context context, SQLiteDatabase db_QBank, int test_model_id) {
        MockTestData objMockTestData = null;
        String qry = "select tmi.model_test_name,tti.time_duration " +
                "from test_model_info as tmi " +
                "inner join test_type_info as tti on  tmi.test_type_id=tti.test_type_id " +
                "where tmi.model_test_id=" + test_model_id;

        // A null database is allowed and replaced by the question-bank database, so callers that
        // have none open can pass null.
        if (db_QBank == null) {
            db_QBank = DatabaseCommon.GetQBDatabase(context);
        }
        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});
        try {
            cursor.moveToFirst();

            cursor.moveToNext();

            // Get the mocktest details from cache
            objMockTestData = MockTestData.GetMockTestDataFromCache(context, test_model_id);
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return objMockTestData;
    }

    /**
     * Lists every active test of a test type in exactly languageId, in ascending id order, each
     * merged with the customer's result row. Only the question count is taken from the cached
     * template here. Returns an empty list when there are no tests, and the items built so far if
     * an exception occurs.
     */
    public static ArrayList<TestRowItem> GetTestList(Context context, SQLiteDatabase db_QBank, int test_type_id,
                                                     int languageId) {
        ArrayList<TestRowItem> listTestItems = new ArrayList<TestRowItem>();


        // The launch and end dates are columns 5 and 6 and are read by position below.
        String qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration," +
                "tti.test_type_name,tmi.test_launch_date,tmi.test_launch_end_date,tmi.template_id  from  test_model_info as tmi inner join  " +
                "test_type_info as tti on tti.test_type_id=tmi.test_type_id " +
                "where tmi.test_type_id='" + test_type_id + "' " +
                "and tmi.status='1' " +
                "and tmi.lang_id='" + languageId + "' ORDER by tmi.model_test_id ASC";

        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cur_Local = null;
        int model_test_id = 0;
        // Here every row writes its own slot, indexed by start, so arrays sized to the row count
        // are exactly large enough.
        String[] start_date = new String[cursor.getCount()];
        String[] end_date = new String[cursor.getCount()];

        // First: Let's get the list of items from QB
        try {
            if (cursor.getCount() < 1) {
                return listTestItems;
            }
            cursor.moveToFirst();

            // start counts rows and is advanced after each item is added.
            int start = 0;

            // Loop through the QB data and fill the model list
            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                model_test_id = cursor.getInt(0);
                String model_test_name = cursor.getString(1);

                int num_questions = cursor.getInt(2);
                int time_duration = cursor.getInt(3);
                start_date[start] = cursor.getString(5);
                end_date[start] = cursor.getString(6);
                long start_date_long = 0;
                long end_date_long = 0;

                int template_id = cursor.getInt(cursor.getColumnIndex("template_id"));

                // Get the date difference in minutes from current date time
                start_date_long = DateTimeHelper.GetTimeDifferenceinMinutes(start_date[start]);
                // Both dates are passed on as minute differences from now, not as absolute times.
                end_date_long = DateTimeHelper.GetTimeDifferenceinMinutes(end_date[start]);

                // The cursor is advanced before the result lookup; all needed values have already
                // been copied into locals, so nothing later reads this row again.
                cursor.moveToNext();
                long timeUsed = 0;
                int lastAttemptedQuestionStatus = 1;

                String query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                        "from test_result " +
                        "where model_test_id='" + model_test_id
                        + "' and " + "language_id=" + languageId + " "
                        + "and customer_id='"
                        + AccountCommon.GetCustomerId(context)
                        +"'";

                // The previous result cursor is closed before a new one is opened, so at most one
                // stays open and the finally block closes the last.
                if (cur_Local != null)
                    cur_Local.close();
                cur_Local = mSQLiteDB_Local.rawQuery(query, null);
                cur_Local.moveToFirst();

                cur_Local.getCount();

                int finished = 0;
                String resultData = null;
                String markReviewData = null;
                String notVisitedData = null;

                if (cur_Local.getCount() > 0) {
                    finished = cur_Local.getInt(cur_Local.getColumnIndex("finished"));

                    resultData = cur_Local.getString(cur_Local.getColumnIndex("result_data"));

                    markReviewData = cur_Local.getString(cur_Local.getColumnIndex("mark_review_data"));

                    notVisitedData = cur_Local.getString(cur_Local.getColumnIndex("not_visited_data"));

                    lastAttemptedQuestionStatus = cur_Local.getInt(cur_Local.getColumnIndex("last_submit_question"));

                    timeUsed = cur_Local.getLong(cur_Local.getColumnIndex("time_used"));
                }
                // Unlike the package list, only the question count is taken from the template; the
                // duration stays the test_type_info value.
                TemplateInfo objTemplateInfo = TemplateInfo.GetFromCache(context, template_id);
                if (objTemplateInfo != null) {
                    num_questions = objTemplateInfo.GetNumOfQuestions();
                }

                // The short constructor is used, so these items carry no mock test type, download
                // status, sort order or total marks.
                listTestItems.add(new TestRowItem(model_test_name, model_test_id, time_duration,
                        num_questions, finished, resultData, lastAttemptedQuestionStatus,
                        start_date_long,
                        end_date_long,
                        markReviewData, notVisitedData, timeUsed));
                start++;
            }

            return listTestItems;
        } catch (Exception e) {
            // An exception mid-loop returns whatever items were added before it.
            return listTestItems;
        } finally {
            if (cursor != null)
                cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }
    }

    /**
     * Counts how many active tests of the product's test type the customer has finished, meaning a
     * result row with finished=1. Example: five tests with finished rows for two of them gives 2.
     * Returns 0 when there are no tests or any query fails.
     */
    public static int GetTestListCompletedCount(Context context, int product_id, int languageId) {

        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);

        // The test type is looked up with languageId, while the branch below depends on the app
        // language; both feed the same query.
        int test_type_id = MockTestCommon.getTestTypeIDFromProductIdAndLangId(context, product_id, languageId);
        String qry = null;
        // In Marathi, tests in languageId or English are counted; otherwise only tests in
        // languageId.
        if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
            qry = "select tmi.model_test_id " +
                    "from  test_model_info as tmi " +
                    "where tmi.test_type_id='" + test_type_id
                    + "' and tmi.status='1' and tmi.lang_id IN(" + languageId + "," + EnglishLangConstants.LANG_ID + ")"
                    + " ORDER by tmi.model_test_id ASC";
        } else {
            qry = "select tmi.model_test_id " +
                    "from  test_model_info as tmi " +
                    "where tmi.test_type_id='" + test_type_id
                    + "' and tmi.status='1' and tmi.lang_id='" + languageId + "' ORDER by tmi.model_test_id ASC";
        }

        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cur_Local = null;

        // First: Let's get the list of items from QB
        try {
            // No tests means nothing can be finished, so 0 is returned without touching the local
            // database.
            if (cursor.getCount() < 1) {
                return 0;
            }
            cursor.moveToFirst();

            int countCompleted = 0;

            // Count the tests that have a finished result
            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                int model_test_id = cursor.getInt(0);
                // The variable is reset for each test and the cursor is closed right after
                // counting, so one result cursor is open at a time.
                cur_Local = null;

                String query = null;
                if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                    query = "select finished from test_result " +
                            "where model_test_id='" + model_test_id
                            + "' and finished=1 and " + "language_id in(" + MarathiLangConstants.LANG_ID + "," + EnglishLangConstants.LANG_ID + ")"
                            + " and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";

                } else {
                    query = "select finished from test_result " +
                            "where model_test_id='" + model_test_id
                            + "' and finished=1 and " + "language_id=" + languageId + " "
                            + "and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";
                }

                // One local query runs per test, so the cost grows with the number of tests in the
                // type.
                cur_Local = mSQLiteDB_Local.rawQuery(query, null);

                // A test counts once however many finished rows it has, because only a non-empty
                // result matters.
                if (cur_Local != null && cur_Local.getCount() > 0) {
                    countCompleted++;
                }
                if (cur_Local != null)
                    cur_Local.close();

                cursor.moveToNext();
            }

            return countCompleted;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null)
                cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }
    }


    /**
     * Reports whether the customer has finished any test mapped to the given upcoming exams.
     * upcomingExamIds is a comma-separated id list placed directly into IN(...). When one is
     * found, the upcoming exam of that test is stored as the last attempted one in
     * UserDataWrapper. Returns false when nothing is found or an exception is swallowed.
     */
    public static boolean GetTestListFinishedSatatus(Context context,
                                                     int languageId, String upcomingExamIds) {

        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();

        String qry = null;
        // Mapped tests are found through test_to_upcoming, with no language or status filter.
        qry = "select model_test_id from  test_to_upcoming where upcoming_exam_id IN ("+upcomingExamIds+")";

        Cursor cursor = null;
        Cursor cur_Local = null;

        // First: Let's get the list of items from QB
        try {
            cursor = db_QBank.rawQuery(qry, new String[]{});

            // Joined list of the mapped test ids, used as the IN list of the result query.
            String sModelTestIds = "";
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = 0;
                while (cursor.isAfterLast() == false) {

                    int model_test_id = cursor.getInt(cursor.getColumnIndex("model_test_id"));

                    // A comma follows every id except the last, decided by comparing the running
                    // count with the row count. Example: ids 4, 7, 9 give "4,7,9".
                    sModelTestIds += model_test_id;
                    if(count < cursor.getCount() - 1){
                        sModelTestIds += ",";
                    }
                    count++;

                    cursor.moveToNext();
                }
            }

            String query = null;
            // In Marathi the finished row may be in either fixed language, whatever languageId is.
            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                query = "select model_test_id from " +
                        "test_result " +
                        "where " +
                        "language_id in(" + MarathiLangConstants.LANG_ID + "," + EnglishLangConstants.LANG_ID + ")"
                        + " and model_test_id IN(" + sModelTestIds + ")"
                        + " and customer_id='"
                        + AccountCommon.GetCustomerId(context)
                        +"' and finished=1 limit 1";
            } else {
                query = "select model_test_id from " +
                        "test_result " +
                        "where " +
                        "language_id=" + languageId + " "
                        + "and customer_id='"
                        + AccountCommon.GetCustomerId(context)
                        +"'"
                        + " and model_test_id IN(" + sModelTestIds + ") "
                        + "and finished=1  limit 1";
            }

            // limit 1 is enough because only the existence of one finished row, and its test id,
            // is needed; with several rows, which one is returned is not fixed by the query.
            cur_Local = mSQLiteDB_Local.rawQuery(query, null);

            if (cur_Local != null && cur_Local.getCount() > 0) {
                cur_Local.moveToFirst();
                int model_test_id = cur_Local.getInt(cur_Local.getColumnIndex("model_test_id"));
                UserDataWrapper userDataWrapper = UserDataWrapper.getInstance();
                // The stored value is the first upcoming exam mapped to that test, or 0 when
                // getUpcomingIdFromMockTestId finds none.
                userDataWrapper.setLastAttemptedUpcomingId(getUpcomingIdFromMockTestId(context,model_test_id));
                return true;
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }

        return false;
    }

    /**
     * Same check as GetTestListFinishedSatatus but over the active tests of a comma-separated list
     * of test types. On a hit, it maps the finished test back to a product and stores the matching
     * topic key as the last attempted topic. There is no catch block, so an exception, for example
     * from a missing topic map, reaches the caller after the finally block closes both cursors.
     */
    public static boolean GetTestListFinishedSatatusForProducts(Context context,
                                                     int languageId, String testTypeIds) {

        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();

        String qry = null;

        // The test list uses exactly languageId even in Marathi, while the result query below
        // widens to both languages.
        qry = "select tmi.model_test_id from  test_model_info as tmi where tmi.test_type_id IN(" + testTypeIds
                + ") and tmi.status='1' and tmi.lang_id='" + languageId + "' ORDER by tmi.model_test_id ASC";

        Cursor cursor = null;
        Cursor cur_Local = null;

        // First: Let's get the list of items from QB
        try {
            cursor = db_QBank.rawQuery(qry, new String[]{});

            String sModelTestIds = "";
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = 0;
                while (cursor.isAfterLast() == false) {

                    int model_test_id = cursor.getInt(cursor.getColumnIndex("model_test_id"));

                    sModelTestIds += model_test_id;
                    if(count < cursor.getCount() - 1){
                        sModelTestIds += ",";
                    }
                    count++;

                    cursor.moveToNext();
                }
            }

            String query = null;
            // As in the upcoming-exam variant, Marathi accepts finished rows in either fixed
            // language.
            if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                query = "select model_test_id from " +
                        "test_result " +
                        "where " +
                        "language_id in(" + MarathiLangConstants.LANG_ID + "," + EnglishLangConstants.LANG_ID + ")"
                        + " and model_test_id IN(" + sModelTestIds + ")"
                        + " and customer_id='"
                        + AccountCommon.GetCustomerId(context)
                        +"' and finished=1 limit 1";
            } else {
                query = "select model_test_id from " +
                        "test_result " +
                        "where " +
                        "language_id=" + languageId + " "
                        + "and customer_id='"
                        + AccountCommon.GetCustomerId(context)
                        +"'"
                        + " and model_test_id IN(" + sModelTestIds + ") "
                        + "and finished=1  limit 1";
            }

            // Only one finished row is needed; the test it belongs to decides which topic is
            // stored.
            cur_Local = mSQLiteDB_Local.rawQuery(query, null);

            if (cur_Local != null && cur_Local.getCount() > 0) {
                cur_Local.moveToFirst();
                int model_test_id = cur_Local.getInt(cur_Local.getColumnIndex("model_test_id"));
                Map<String, TopicsItems> map = new LinkedHashMap<String, TopicsItems>();

                CommonDataWrapper.getInstance().getUpcomingExam();
                // The topic package map for the current language medium is fetched from the
                // UpcomingExamsList singleton, keyed by the language id as a string.
                map = UpcomingExamsList.getInstance().getUpcomingExamsData().getTopicPackageData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));

                // The finished test is traced back to its test type in the current language medium
                // and then to the product of that type.
                int testType = getTestTypeIdFromMockTestId(context,model_test_id, LanguageManager.getLanguageMediumType(context));

                // A 0 here, when no product row exists, matches no topic, and the loop below then
                // ends without storing anything.
                int productId = getProductIDFromTestTypeId(context,testType,LanguageManager.getLanguageMediumType(context));

                // The first topic whose product id matches wins, in the map's iteration order.
                for (Map.Entry<String, TopicsItems> list : map.entrySet()){
                    if(list.getValue().getProductId() == productId){
                        UserDataWrapper userDataWrapper = UserDataWrapper.getInstance();
                        userDataWrapper.setLastAttemptedTopicId(list.getKey());
                        return true;
                    }
                }
                // A finished test is reported as true even when no topic matched and nothing was
                // stored.
                return true;
            }

        } finally {
            // Both cursors are closed here on success, on the early returns and when an exception
            // passes through.
            if (cursor != null)
                cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }

        return false;
    }

    /**
     * Lists the active tests of a product's test type, merged with the customer's results,
     * templates and download status. With actitvityID <= 0 it returns every matching test. With a
     * positive actitvityID it keeps only already launched tests and picks at most three of them,
     * as traced where the counters are used. Returns an empty list on no rows, and the items added
     * so far on an exception.
     */
    public static ArrayList<TestRowItem> GetTestListForPackage(Context context, int product_id,
                                                               int languageId, int actitvityID) {
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);

        int test_type_id = MockTestCommon.getTestTypeIDFromProductIdAndLangId(context, product_id, languageId);

        String qry = null;

        ArrayList<TestRowItem> listTestItems = new ArrayList<TestRowItem>();

        ArrayList<Integer> list = new ArrayList<Integer>();

        int paidCount = 0;
        int trialCount = 0;

        // This branch depends on the app's language medium, while the result query below depends
        // on isMarathiLanguage; in Marathi both widen to English rows.
        if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
            qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration," +
                    "tti.test_type_name,tmi.test_launch_date,tmi.test_launch_end_date,tmi.template_id," +
                    "tmi.mock_test_type,tmi.sort_order,tmi.is_trial  from  test_model_info as tmi " +
                    "inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id " +
                    "where tmi.test_type_id='" + test_type_id + "' " +
                    "and tmi.status='1' " +
                    "and tmi.lang_id IN(" +languageId + "," +  EnglishLangConstants.LANG_ID + ")";
        } else {
            qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration," +
                    "tti.test_type_name,tmi.test_launch_date,tmi.test_launch_end_date,tmi.template_id," +
                    "tmi.mock_test_type,tmi.sort_order,tmi.is_trial  from  test_model_info as tmi " +
                    "inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id " +
                    "where tmi.test_type_id='" + test_type_id + "' " +
                    "and tmi.status='1' " +
                    "and tmi.lang_id=" + languageId;
        }

        // For activity lists, tests whose launch date is not yet before the current date-time
        // string are left out.
        if (actitvityID > 0) {
            qry += " and tmi.test_launch_date<'" + DateTimeHelper.getCurrentDateTime() + "'";
        }

        // Rows are ordered by is_trial ascending, so tests with the lower flag, 0, come before
        // trial tests; ties keep no set order.
        qry += " ORDER by tmi.is_trial ASC";

        // Depending on access.AccessCheck.isGranted(), either the trial counter or the paid
        // counter starts at 2 and the other at 0; both branches below add the row, so in practice
        // either way the first two eligible rows are taken.
        if (access.AccessCheck.isGranted()){
            trialCount = 2;
        } else {
            paidCount = 2;
        }

        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cur_Local = null;
        // Only slot 0 of these arrays is used, because start is reset to 0 for every row.
        String[] start_date = new String[cursor.getCount()];
        String[] end_date = new String[cursor.getCount()];


        // First: Let's get the list of items from QB
        try {
            if (cursor.getCount() < 1) {
                return listTestItems;
            }
            cursor.moveToFirst();

            int countRow = 0;

            // Loop through the QB data and fill the model list
            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                int model_test_id = cursor.getInt(0);
                String model_test_name = cursor.getString(1);

                int num_questions = cursor.getInt(2);
                int time_duration = cursor.getInt(3);
                int start = 0;
                start_date[start] = cursor.getString(5);
                end_date[start] = cursor.getString(6);
                int mocktest_type = cursor.getInt(cursor.getColumnIndex("mock_test_type"));
                int template_id = cursor.getInt(cursor.getColumnIndex("template_id"));
                int sort_order = cursor.getInt(cursor.getColumnIndex("sort_order"));

                int is_trial = cursor.getInt(cursor.getColumnIndex("is_trial"));

                double total_marks = 0;

                String query = null;
                // In Marathi, results in either fixed language are read, whatever languageId is.
                if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                    query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                            "from " +
                            "test_result " +
                            "where " +
                            "model_test_id='" + model_test_id
                            + "' and " + "language_id in(" + MarathiLangConstants.LANG_ID + "," + EnglishLangConstants.LANG_ID + ")" +
                            " and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"' ORDER BY finished ASC";
                } else {
                    query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                            "from " +
                            "test_result " +
                            "where " +
                            "model_test_id='" + model_test_id
                            + "' and " + "language_id=" + languageId + " "
                            + "and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"' ORDER BY finished ASC";
                }

                // The previous row's result cursor is closed before the next one is opened.
                if (cur_Local != null)
                    cur_Local.close();
                cur_Local = mSQLiteDB_Local.rawQuery(query, null);
                cur_Local.moveToFirst();

                int finished = 0;
                String resultData = null;
                String markReviewData = null;
                String notVisitedData = null;
                long timeUsed = 0;
                int lastAttemptedQuestionStatus = 1;

                if (cur_Local.getCount() > 0) {
                    finished = cur_Local.getInt(cur_Local.getColumnIndex("finished"));

                    resultData = cur_Local.getString(cur_Local.getColumnIndex("result_data"));

                    markReviewData = cur_Local.getString(cur_Local.getColumnIndex("mark_review_data"));

                    notVisitedData = cur_Local.getString(cur_Local.getColumnIndex("not_visited_data"));

                    lastAttemptedQuestionStatus = cur_Local.getInt(cur_Local.getColumnIndex("last_submit_question"));

                    timeUsed = cur_Local.getLong(cur_Local.getColumnIndex("time_used"));
                }

                // A cached template replaces the question count and duration and supplies total
                // marks; without one, total marks stay 0.
                TemplateInfo objTemplateInfo = TemplateInfo.GetFromCache(context, template_id);
                if (objTemplateInfo != null) {
                    num_questions = objTemplateInfo.GetNumOfQuestions();
                    time_duration = objTemplateInfo.tTemplateTime;
                    total_marks = objTemplateInfo.total_marks;
                }
                // Get the mocktest download status from sync table
                int mock_test_download_status = MockTestSyncCommon.MockTestDownloadStatus(context,
                        model_test_id, languageId);

                // Skip tests that were already added
                if (list.contains(model_test_id))
                {
                    // With widened languages the same model_test_id can come back once per
                    // matching language row. A test that was already added is skipped, but
                    // countRow still advances so it keeps matching the cursor position.
                    countRow++;
                    cursor.moveToNext();
                    continue;
                }

                // Long constructor: unlike GetTestList, dates are milliseconds and the item
                // carries type, download status, sort order and marks.
                TestRowItem objTestRowItem = new TestRowItem(model_test_name, model_test_id, time_duration,
                        num_questions, finished, resultData, lastAttemptedQuestionStatus,
                        DateTimeHelper.getMilliSecondsFromDateTime(start_date[start]),
                        DateTimeHelper.getMilliSecondsFromDateTime(end_date[start]),
                        markReviewData, notVisitedData, timeUsed, mocktest_type, mock_test_download_status,sort_order, (float) total_marks);
                objTestRowItem.setProductId(product_id);
                objTestRowItem.setTestTypeId(test_type_id);
                objTestRowItem.setIsTrial(is_trial);

                // countRow equals the current row's position. Example with ten launched rows and
                // the paid counter at 2: rows 0 and 1 are taken by the counter, rows 2 to 5 fail
                // countRow > 10-5 = 5, row 6 passes and is taken, and the list then holds three
                // items. With four rows the limit is -1, so row 2 passes straight away.
                if (actitvityID > 0) {
                    if(paidCount > 0){
                        listTestItems.add(objTestRowItem);
                        list.add(model_test_id);
                        paidCount--;
                    } else if(trialCount > 0){
                        trialCount--;
                        listTestItems.add(objTestRowItem);
                        list.add(model_test_id);
                    } else if(countRow > (cursor.getCount() - 5)){
                        // Past the two counter picks, a row is taken only when it lies in the last
                        // four rows of the cursor.
                        listTestItems.add(objTestRowItem);
                        list.add(model_test_id);
                    }
                } else {
                    listTestItems.add(objTestRowItem);
                    list.add(model_test_id);
                }


                // now show top three tests
                if (actitvityID > 0 && listTestItems.size() == 3) {
                    // The activity list is capped at three items; without an activity id every row
                    // is added and the loop runs to the end.
                    break;
                } else {
                    countRow++;
                    cursor.moveToNext();
                    continue;
                }
            }
            return listTestItems;
        } catch (Exception e) {
            // Any exception returns the rows gathered so far rather than null.
            return listTestItems;
        } finally {
            if (cursor != null)
                cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }
    }

    /**
     * Counts the active tests of the product's test type that have a result row with finished
     * other than 0, so any saved non-zero status counts as started, finished tests included.
     * Returns 0 on no tests or any failure; the local variable keeps the name countCompleted even
     * though it counts started tests.
     */
    public static int GetTestListStartedCount(Context context, int product_id, int languageId) {
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        int test_type_id = MockTestCommon.getTestTypeIDFromProductIdAndLangId(context, product_id, languageId);
        String qry = null;

        if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
            qry = "select tmi.model_test_id " +
                    "from  test_model_info as tmi " +
                    "where tmi.test_type_id='" + test_type_id
                    + "' and tmi.status='1' and tmi.lang_id IN(" + languageId + "," + EnglishLangConstants.LANG_ID + ")"
                    + " ORDER by tmi.model_test_id ASC";
        } else {
            qry = "select tmi.model_test_id " +
                    "from  test_model_info as tmi " +
                    "where tmi.test_type_id='" + test_type_id
                    + "' and tmi.status='1' and tmi.lang_id='" + languageId + "' ORDER by tmi.model_test_id ASC";
        }

        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cur_Local = null;

        // First: Let's get the list of items from QB
        try {
            if (cursor.getCount() < 1) {
                return 0;
            }
            cursor.moveToFirst();

            int countCompleted = 0;

            // Count the tests that have a started result
            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                int model_test_id = cursor.getInt(0);
                cur_Local = null;

                String query = null;
                if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
                    // The only difference from GetTestListCompletedCount is finished!=0 instead of
                    // finished=1.
                    query = "select finished from test_result " +
                            "where model_test_id='" + model_test_id
                            + "' and finished!=0 and " + "language_id in(" + MarathiLangConstants.LANG_ID + "," + EnglishLangConstants.LANG_ID + ")"
                            + " and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";

                } else {
                    query = "select finished from test_result " +
                            "where model_test_id='" + model_test_id
                            + "' and finished!=0 and " + "language_id=" + languageId + " "
                            + "and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";
                }

                cur_Local = mSQLiteDB_Local.rawQuery(query, null);

                // Each test adds at most one, however many result rows it has.
                if (cur_Local != null && cur_Local.getCount() > 0) {
                    countCompleted++;
                }
                if (cur_Local != null)
                    cur_Local.close();

                cursor.moveToNext();
            }

            // Example: three tests whose result rows have finished values 1, 0 and none give 1
            // here.
            return countCompleted;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null)
                cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }
    }

    /**
     * Returns the given test in exactly languageId, merged with the customer's saved result.
     * reattempt picks the reattempt result table instead of the first-attempt one. Returns the
     * first row that has a result, or null when the test is missing, no row has a result, or an
     * exception occurs.
     */
    public static TestRowItem GetTestResultDetail(Context context,
                                                  int test_model_id, boolean reattempt, int languageId) {
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        // Status 1 is required, so a deactivated test yields null even when a result exists.
        String qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration,tti.test_type_name," +
                "tmi.test_launch_date,tmi.test_launch_end_date  from  test_model_info as tmi " +
                " inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id where tmi.model_test_id='" + test_model_id + "' and tmi.lang_id=" + languageId + " and tmi.status='1' ORDER by model_test_id ASC";

        Cursor cursor = db.rawQuery(qry, new String[]{});

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cur_Local = null;
        String[] start_date = new String[cursor.getCount()];
        String[] end_date = new String[cursor.getCount()];

        try {
            if (cursor.getCount() < 1) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            // Loop through the QB data until a result row is found
            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                int model_test_id = cursor.getInt(0);
                String model_test_name = cursor.getString(1);

                int num_questions = cursor.getInt(2);
                int time_duration = cursor.getInt(3);
                int start = 0;
                start_date[start] = cursor.getString(5);
                end_date[start] = cursor.getString(6);
                long start_date_long = 0;
                long end_date_long = 0;

                // Get the date difference in minutes from current date time
                start_date_long = DateTimeHelper.GetTimeDifferenceinMinutes(start_date[start]);
                end_date_long = DateTimeHelper.GetTimeDifferenceinMinutes(end_date[start]);

                cursor.moveToNext();
                long timeUsed = 0;
                int lastAttemptedQuestionStatus = 1;
                TestRowItem objTestRowItem = null;

                String query = "";
                // First attempts and reattempts are kept in separate tables with the same columns,
                // so the same reading code serves both.
                if (reattempt == false) {
                    query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                            "from test_result " +
                            "where model_test_id='" + model_test_id
                            + "' and " + "language_id=" + languageId + " "
                            + "and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";

                } else {
                    // Reattempt rows are looked up by test, language and customer, as in
                    // test_result.
                    query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                            "from test_reattempt_result " +
                            "where model_test_id='" + model_test_id
                            + "' and " + "language_id=" + languageId + " "
                            + "and customer_id='"
                            + AccountCommon.GetCustomerId(context)
                            +"'";
                }
                if (cur_Local != null)
                    cur_Local.close();
                cur_Local = mSQLiteDB_Local.rawQuery(query, null);
                // Without a result row the loop moves on to the next test row instead of returning
                // an empty item.
                if (cur_Local != null && cur_Local.getCount() > 0) {

                    cur_Local.moveToFirst();
                    cur_Local.getCount();

                    int finished = 0;
                    String resultData = null;
                    String markReviewData = null;
                    String notVisitedData = null;

                    if (cur_Local.getCount() > 0) {
                        finished = cur_Local.getInt(cur_Local.getColumnIndex("finished"));

                        resultData = cur_Local.getString(cur_Local.getColumnIndex("result_data"));

                        markReviewData = cur_Local.getString(cur_Local.getColumnIndex("mark_review_data"));

                        notVisitedData = cur_Local.getString(cur_Local.getColumnIndex("not_visited_data"));

                        lastAttemptedQuestionStatus = cur_Local.getInt(cur_Local.getColumnIndex("last_submit_question"));

                        timeUsed = cur_Local.getLong(cur_Local.getColumnIndex("time_used"));
                    }

                    // Dates are passed as minute differences from now, as in GetTestList.
                    objTestRowItem = new TestRowItem(model_test_name, model_test_id, time_duration,
                            num_questions, finished, resultData, lastAttemptedQuestionStatus,
                            start_date_long,
                            end_date_long,
                            markReviewData, notVisitedData, timeUsed);
                    return objTestRowItem;
                }
            }

        } catch (Exception e) {
            // Exceptions become null, the same as a missing test.
            return null;
        } finally {
            cursor.close();
            if (cur_Local != null) {
                cur_Local.close();
            }

        }

        // Reached when no test row had a result.
        return null;
    }

    /**
     * Cancels the notification with id 78; any failure, including a missing NotificationManager,
     * is ignored.
     */
    public static void clearNotification(Context ctx) {
        try {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling an id that is not showing does nothing, so this is safe to call
            // repeatedly.
            nm.cancel(78);
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the given notification and also id 79 in the same call; failures are ignored.
     */
    public static void clearNotificationById(Context ctx, int notificationId) {
        try {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(notificationId);
            nm.cancel(79);
        } catch (Exception e) {
        }
    }

    /**
     * Removes a paused-test entry for the current language from a JSON map in default preferences
     * and writes the map back. The stored shape is language id, then model test id, then
     * PausedTestNotificationModel.
     */
    public static void deleteFromPrefs(int model_test_id) {
        try {
            // Removes the paused test entry of the current language from preferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            int currLanguageID = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            // When nothing is stored the default "" is returned; Gson turns that into null, the
            // get below throws, the exception is swallowed, and nothing is written.
            String jsonData = prefs.getString("paused_mock_test_details_with_language", "");
            // The anonymous TypeToken subclass keeps the nested generic type so Gson rebuilds
            // Integer keys and model values rather than plain maps.
            Type type = new TypeToken<HashMap<Integer, HashMap<Integer, PausedTestNotificationModel>>>() {}.getType();
            Gson gson = new Gson();
            HashMap<Integer, HashMap<Integer, PausedTestNotificationModel>> gsonMap = gson.fromJson(jsonData, type);
            // Only the current app language is edited; entries of other languages stay as they
            // were.
            HashMap<Integer, PausedTestNotificationModel> languageMap = gsonMap.get(currLanguageID);
            languageMap.remove(Integer.valueOf(model_test_id));
            // The whole map, other languages included, is serialised again and replaces the stored
            // string.
            jsonData = gson.toJson(gsonMap);
            SharedPreferences.Editor editor = prefs.edit();
            // apply() writes asynchronously, so a read straight after sees the new value in memory
            // even before it is on disk.
            editor.putString("paused_mock_test_details_with_language",jsonData).apply();
        } catch (Exception e) {

        }
    }

    /**
     * Deletes the time-tracker JSON that saveProgressTimeTracker stored for this test, so a later
     * loadStackedProgressTimeTracker returns an empty map.
     */
    public static void destroyStackedInstanceIfAny(int testModelId) throws Exception {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
        // The key must match the one used by saveProgressTimeTracker and
        // loadStackedProgressTimeTracker.
        prefs.edit().remove("performance_test_data_instance_" + testModelId).apply();

    }

    /**
     * Returns the finished value of the customer's first result row for this test and language, or
     * 0 when there is none or the query fails.
     */
    public static int getFinishStatus(Context context, int mockTestId, int languageId) {
        Cursor cur_Local = null;
        int finished = 0;

        try {
            SQLiteDatabase mSQLiteDB_Local = DatabaseCommon.GetLocalContentDatabase(context).getReadableDatabase();
            String query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question " +
                    "from test_result " +
                    "where model_test_id='" + mockTestId
                    + "' and " + "language_id=" + languageId + " "
                    + "and customer_id='"
                    + AccountCommon.GetCustomerId(context)
                    +"'";

            // Only the customer of the current account is considered.
            cur_Local = mSQLiteDB_Local.rawQuery(query, null);
            if (cur_Local != null && cur_Local.getCount() > 0) {
                cur_Local.moveToFirst();
                // column 4 of the selection is "finished"
                finished = cur_Local.getInt(4);
            }

        } catch (Exception e) {

        } finally {
            if (cur_Local != null)
                cur_Local.close();
        }

        return finished;
    }

    /**
     * Returns is_trial for the model test in languageId, or 0 when no such row exists or the query
     * fails.
     */
    public static int getIsTrialFromModelTestId(Context context, int modelTestId, int languageId) {
        int isTrial = 0;
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        // Filtering on both id and language picks the right row when a test id has one row per
        // language.
        String qry = "select is_trial from test_model_info where model_test_id="+modelTestId + " and lang_id=" + languageId;
        Cursor cursor = null;

        try {
            cursor = db_QBank.rawQuery(qry, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                isTrial = cursor.getInt(cursor.getColumnIndex("is_trial"));
            }
        }catch (Exception e){

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return isTrial;
    }

    /**
     * Returns the model_test_id of a test of the given type in languageId, or 0 when none exists.
     */
    public static int getMockTestIdFromTestTypeIdForAits(Context context, int testTypeId, int languageId) {
        int modelTestId = 0;
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        // With no ORDER BY, which test comes first among several of the same type is up to SQLite.
        String qry = "select model_test_id from test_model_info where test_type_id="+testTypeId + " and lang_id=" + languageId;
        // rawQuery runs before the try, so an exception from the query itself is not caught here
        // and reaches the caller.
        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});

        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                modelTestId = cursor.getInt(cursor.getColumnIndex("model_test_id"));
            }
        }catch (Exception e){

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return modelTestId;

    }

    /**
     * Returns the name of the first test_model_info row with this id in any language; null when no
     * row exists and "" when an exception occurs.
     */
    public static String getMockTestName(Context context, int model_test_id) {
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        Cursor cursor = null;
        String query = "select model_test_name from  test_model_info where model_test_id ='" + model_test_id + "'";

        cursor = db_QBank.rawQuery(query, new String[]{});
        try {
            // Callers can tell a missing test (null) from a failure ("") by the return value.
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();
            String testName = cursor.getString(0);

            return testName;

        }catch (Exception e){

        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Reached only after an exception was swallowed.
        return "";
    }

    /**
     * Returns the active test with this id in languageId, merged with the customer's result, or an
     * empty TestRowItem when the test is missing or inactive. It never returns null.
     */
    public static TestRowItem getModelTestDetailSingle(Context context,
                                                       int test_model_id, int languageId) {
        // The default-constructed item is what callers get when no row matches or an exception
        // happens before the first row is built.
        TestRowItem rowTest = new TestRowItem();


        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        String qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration,"
                + "tti.test_type_name,tmi.test_launch_date,tmi.test_launch_end_date  "
                + "from  test_model_info as tmi "
                + "inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id "
                + "where tmi.model_test_id='"
                + test_model_id
                + "' "
                + "and tmi.lang_id="
                + languageId
                + " "
                + "and tmi.status='1' ORDER by model_test_id ASC";

        Cursor cursor = db.rawQuery(qry, new String[] {});

        SQLiteDatabase mSQLiteDB_Local = DatabaseCommon
                .GetLocalContentDatabase(context).getReadableDatabase();
        Cursor cur_Local = null;
        String[] start_date = new String[cursor.getCount()];
        String[] end_date = new String[cursor.getCount()];
        try {
            // The early return still runs the finally block, which closes the cursor.
            if (cursor.getCount() < 1) {
                return rowTest;
            }

            // Loop through the QB data; the last row wins
            cursor.moveToFirst();

            int start = 0;
            while (cursor.isAfterLast() == false) {

                new SyncManagerCommon(context);
                int model_test_id = cursor.getInt(0);
                String model_test_name = cursor.getString(1);

                int num_questions = cursor.getInt(2);
                int time_duration = cursor.getInt(3);
                start_date[start] = cursor.getString(5);
                end_date[start] = cursor.getString(6);
                long start_date_long = 0;
                long end_date_long = 0;

                // Get the date difference in minutes from current date time
                start_date_long = DateTimeHelper
                        .GetTimeDifferenceinMinutes(start_date[start]);
                end_date_long = DateTimeHelper
                        .GetTimeDifferenceinMinutes(end_date[start]);

                cursor.moveToNext();
                long timeUsed = 0;
                int lastAttemptedQuestionStatus = 1;

                String query = "select result_data,mark_review_data,not_visited_data,time_used,finished,last_submit_question "
                        + "from test_result "
                        + "where model_test_id='"
                        + model_test_id
                        + "' "
                        + "and "
                        + "language_id="
                        + languageId
                        + " "
                        + "and customer_id='"
                        + AccountCommon.GetCustomerId(context)
                        +"'";

                // Each row opens a new result cursor; with one row per id and language the loop
                // normally runs once.
                cur_Local = mSQLiteDB_Local.rawQuery(query, null);
                cur_Local.moveToFirst();

                cur_Local.getCount();

                int finished = 0;
                String resultData = null;
                String markReviewData = null;
                String notVisitedData = null;

                if (cur_Local.getCount() > 0) {
                    finished = cur_Local
                            .getInt(cur_Local
                                    .getColumnIndex("finished"));

                    resultData = cur_Local
                            .getString(cur_Local
                                    .getColumnIndex("result_data"));

                    markReviewData = cur_Local
                            .getString(cur_Local
                                    .getColumnIndex("mark_review_data"));

                    notVisitedData = cur_Local
                            .getString(cur_Local
                                    .getColumnIndex("not_visited_data"));

                    lastAttemptedQuestionStatus = cur_Local.getInt(cur_Local
                            .getColumnIndex("last_submit_question"));

                    timeUsed = cur_Local
                            .getLong(cur_Local
                                    .getColumnIndex("time_used"));
                }

                // Each row overwrites rowTest, so with several rows the last one is returned.
                rowTest = new TestRowItem(model_test_name, model_test_id,
                        time_duration, num_questions, finished, resultData,
                        lastAttemptedQuestionStatus, start_date_long,
                        end_date_long,
                        markReviewData, notVisitedData, timeUsed);
                start++;
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
            if (cur_Local != null)
                cur_Local.close();
        }
        return rowTest;
    }

    /**
     * Suggests the next test to take for a product: among tests already launched in the app's
     * language medium, in ascending id order, it returns the first with no recorded attempts in
     * the benchmarking user profile. Example: tests 11, 12 and 13, with only 11 attempted, give
     * 12. If every test has attempts, or there are none, null is returned.
     */
    public static TestRowItem getNextActivityTest(Context context, int product_id) {
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);

        // The product's own language decides the test type and the profile lookup, while the test
        // query below filters on the app's language medium.
        int langId = ProductCommon.getLangIdByProductId(product_id);
        int test_type_id = MockTestCommon.getTestTypeIDFromProductIdAndLangId(context, product_id, langId);
        // Only tests whose launch date string is earlier than the current date-time string are
        // considered.
        String qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration," +
                "tti.test_type_name,tmi.test_launch_date,tmi.test_launch_end_date,tmi.template_id," +
                "tmi.mock_test_type  " +
                "from  test_model_info as tmi " +
                "inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id " +
                "where tmi.test_type_id='" + test_type_id + "' " +
                "and tmi.status='1' " +
                "and tmi.lang_id='" + LanguageManager.getLanguageMediumType(context) + "' " +
                "and tmi.test_launch_date<'" + DateTimeHelper.getCurrentDateTime() + "'" +
                " ORDER by tmi.model_test_id ASC ";

        Cursor cursor = db_QBank.rawQuery(qry, new String[]{});

        // Only slot 0 of these arrays is written, because start is never advanced.
        String[] start_date = new String[cursor.getCount()];
        String[] end_date = new String[cursor.getCount()];
        TestRowItem testItem = null;
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            // Find the first test without any attempt
            int model_test_id = 0;
            String model_test_name = null;

            int num_questions = 0;
            int time_duration = 0;
            int start = 0;
            long start_date_long = 0;
            long end_date_long = 0;
            int template_id = 0;

            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                model_test_id = cursor.getInt(0);
                model_test_name = cursor.getString(1);

                num_questions = cursor.getInt(2);
                time_duration = cursor.getInt(3);
                start_date[start] = cursor.getString(5);
                end_date[start] = cursor.getString(6);
                template_id = cursor.getInt(cursor.getColumnIndex("template_id"));

                // Get the date difference in minutes from current date time
                start_date_long = DateTimeHelper.GetTimeDifferenceinMinutes(start_date[start]);
                end_date_long = DateTimeHelper.GetTimeDifferenceinMinutes(end_date[start]);

                cursor.moveToNext();

                // A missing profile or an empty attempt list both count as not attempted, which
                // ends the search on this test.
                UserProfile objUserProfile = new BenchmarkingCommonDB(context).getUserProfile(model_test_id, langId);
                if (objUserProfile == null ||
                        (objUserProfile.getAttempts() == null || objUserProfile.getAttempts().size() == 0)) {
                    break;
                }
                // The cursor was already moved on, so after-last here means the test just checked
                // was the last and it had attempts.
                if (cursor.isAfterLast()) {
                    return null;
                }
            }

            // The template's question count and marks are used only when they are positive;
            // otherwise the row's count and marks 0 stay.
            TemplateInfo objTemplateInfo = TemplateInfo.GetFromCache(context, template_id);
            double total_marks = 0;
            if (objTemplateInfo != null) {
                if (objTemplateInfo.GetNumOfQuestions() > 0)
                    num_questions = objTemplateInfo.GetNumOfQuestions();

                // The check reads the total_marks field but the value taken is from
                // GetTotalMarks().
                if (objTemplateInfo.total_marks > 0)
                    total_marks = objTemplateInfo.GetTotalMarks();
            }

            // The suggested test is built as never attempted: finished 0, no result data,
            // last-question status 1 and no time used.
            testItem = new TestRowItem(model_test_name, model_test_id, time_duration, num_questions, 0,
                    null, 1, start_date_long, end_date_long, null, null, 0);

            // The product id is found again from the test type, using the app's current language
            // medium.
            testItem.setProductId(getProductIDFromTestTypeId(context, test_type_id, langId));
            testItem.setTotalMarks((float)total_marks);
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return testItem;
    }

    /**
     * Like getNextActivityTest, but starting from a known test type and leaving out test_model_id:
     * returns the first launched, unattempted test of that type in the app's language medium, or
     * null when none remains.
     */
    public static TestRowItem getNextMockTestData(Context context, int test_type_id, int test_model_id, int languageId) {
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        // The current test is excluded by id, so finishing one test never suggests that same test
        // again.
        String qry = "select tmi.model_test_id,tmi.model_test_name,tti.num_questions,tti.time_duration,"
                + "tti.test_type_name,tmi.test_launch_date,tmi.test_launch_end_date,tmi.template_id  "
                + "from  test_model_info as tmi "
                + "inner join  test_type_info as tti on tti.test_type_id=tmi.test_type_id "
                + "where tmi.test_type_id='"
                + test_type_id
                + "' "
                + "and tmi.status='1' "
                + "and tmi.model_test_id !='" + test_model_id + "' "
                + "and  tmi.lang_id='"
                + LanguageManager.getLanguageMediumType(context) + "' "
                + "and tmi.test_launch_date<'" + DateTimeHelper.getCurrentDateTime() + "'"
                + " ORDER by tmi.model_test_id ASC";

        Cursor cursor = db_QBank.rawQuery(qry, new String[] {});

        String[] start_date = new String[cursor.getCount()];
        String[] end_date = new String[cursor.getCount()];
        TestRowItem testItem = null;
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            // Find the first test without any attempt
            int model_test_id = 0;
            String model_test_name = null;

            int num_questions = 0;
            int time_duration = 0;
            int start = 0;
            long start_date_long = 0;
            long end_date_long = 0;
            int template_id = 0;

            while (cursor.isAfterLast() == false) {
                new SyncManagerCommon(context);
                model_test_id = cursor.getInt(0);
                model_test_name = cursor.getString(1);

                num_questions = cursor.getInt(2);
                time_duration = cursor.getInt(3);
                start_date[start] = cursor.getString(5);
                end_date[start] = cursor.getString(6);
                template_id = cursor.getInt(cursor.getColumnIndex("template_id"));

                // Get the date difference in minutes from current date time
                start_date_long = DateTimeHelper
                        .GetTimeDifferenceinMinutes(start_date[start]);
                end_date_long = DateTimeHelper
                        .GetTimeDifferenceinMinutes(end_date[start]);

                cursor.moveToNext();

                // Attempts are looked up with languageId, while the test list uses the app's
                // language medium.
                UserProfile objUserProfile = new BenchmarkingCommonDB(context)
                        .getUserProfile(model_test_id, languageId);
                if (objUserProfile == null
                        || (objUserProfile.getAttempts() == null || objUserProfile
                        .getAttempts().size() == 0)) {
                    break;
                }
                // Reached only when the checked test had attempts; after-last means no test in the
                // list is unattempted.
                if(cursor.isAfterLast()){
                    return null;
                }


            }

            // Template values override only when positive, as in getNextActivityTest.
            TemplateInfo objTemplateInfo = TemplateInfo.GetFromCache(context,
                    template_id);
            double total_marks = 0;
            if (objTemplateInfo != null) {
                if (objTemplateInfo.GetNumOfQuestions() > 0)
                    num_questions = objTemplateInfo.GetNumOfQuestions();

                if (objTemplateInfo.total_marks > 0)
                    total_marks = objTemplateInfo.GetTotalMarks();
            }

            // Built as a fresh, unattempted test with no saved progress.
            testItem = new TestRowItem(model_test_name, model_test_id,
                    time_duration, num_questions, 0, null, 1, start_date_long,
                    end_date_long, null, null, 0);

            testItem.setProductId(getProductIDFromTestTypeId(context,
                    test_type_id, languageId));
            testItem.setTotalMarks((float) total_marks);
            return testItem;

        } catch (Exception e) {

        } finally {
            cursor.close();
        }
        // Reached with null only when an exception was swallowed before the item was built.
        return testItem;
    }

    /**
     * Returns the product linked to a test type in test_type_product for the app's current
     * language medium, or 0 when there is none. The first matching row is used.
     */
    public static int getProductIDFromTestTypeId(Context context, int test_type_id, int languageId) {
        int product_id = 0;

        SQLiteDatabase db_QBank = null;
        Cursor cursor = null;
        String query = "";

        db_QBank = DatabaseCommon.GetQBDatabase(context);
        // The language in the filter is read from the application context at call time.
        query = "select product_id from test_type_product where test_type_id='" +
                test_type_id + "'" + " and " + "language_id=" +
                LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());

        cursor = db_QBank.rawQuery(query, null);
        try {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                product_id = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return product_id;
    }

    /**
     * Returns the saved player choice, or -1 when saveDefaultPlayerChoice has never stored one.
     */
    public static int getSavedPlayerType (Context context)
    {
        // Reads the same key that saveDefaultPlayerChoice writes.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("player_preference", -1);
    }

    /**
     * Returns the launcher_text of a test type, or "" when the type is unknown or the query fails.
     */
    public static String getTestLauncherText(Context context, int test_type_id) {

        String launcher = "";
        SQLiteDatabase db_QBank = DatabaseCommon.GetQBDatabase(context);
        String  query = "select launcher_text from test_type_info where test_type_id=" + test_type_id;

        Cursor cursor = db_QBank.rawQuery(query, new String[]{});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                launcher = cursor.getString(cursor.getColumnIndex("launcher_text"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }


        return launcher;
    }

    /**
     * Returns the test type linked to a product in the current language; in Marathi a row in
     * English or Marathi is accepted. Returns 0 when none exists.
     */
    public static int getTestTypeIDFromProductId(Context context, int product_id) {
        int test_type_id = 0;

        SQLiteDatabase db_QBank = null;
        Cursor cursor = null;
        String query = "";

        db_QBank = DatabaseCommon.GetQBDatabase(context);
        query = "select test_type_id from test_type_product where product_id='" + product_id + "'";


        // With both languages allowed and no ORDER BY, which of the two rows is returned first is
        // up to SQLite.
        if (LanguageManager.isMarathiLanguage(context)) {
            query += " and (language_id =" + EnglishLangConstants.LANG_ID + " or language_id=" + MarathiLangConstants.LANG_ID + ")";

        } else {
            query += " and language_id=" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
        }

        cursor = db_QBank.rawQuery(query, null);
        try {

            // Only the first row is read even when the product maps to several test types.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                test_type_id = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return test_type_id;
    }

    /**
     * Returns the test type linked to a product for languageId, or 0 when none exists. Many list
     * and count methods above start from this value. The local named product_id1 holds the test
     * type id.
     */
    public static int getTestTypeIDFromProductIdAndLangId(Context context, int product_id, int languageId) {
        int product_id1 = 0;

        SQLiteDatabase db_QBank = null;
        Cursor cursor = null;
        String query = "";

        db_QBank = DatabaseCommon.GetQBDatabase(context);
        // The widening is keyed on the languageId argument being Marathi, not on the app language,
        // so an English row can answer for a Marathi request.
        if(languageId == MarathiLangConstants.LANG_ID) {
            query = "select test_type_id from test_type_product where product_id='" + product_id
                    + "' and language_id IN(" + languageId + "," + EnglishLangConstants.LANG_ID + ")";
        } else {
            query = "select test_type_id from test_type_product where product_id='" + product_id
                    + "' and language_id =";
            query+=languageId;
        }
        // The first returned row wins when several languages match.
        cursor = db_QBank.rawQuery(query, null);
        try {

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                product_id1 = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return product_id1;
    }

    /**
     * Returns the test type of a model test in languageId, or 0 when no such row exists or the
     * query fails.
     */
    public static int getTestTypeIdFromMockTestId(Context context, int mock_test_id, int languageId) {
        int test_type_id = 0;

        SQLiteDatabase db_QBank = null;
        Cursor cursor = null;
        String query = "";

        db_QBank = DatabaseCommon.GetQBDatabase(context);
        query = "select test_type_id from test_model_info where model_test_id=" +
                mock_test_id + " and lang_id=" + languageId;

        try {
            cursor = db_QBank.rawQuery(query, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                test_type_id = cursor.getInt(cursor.getColumnIndex("test_type_id"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return test_type_id;
    }

    /**
     * Returns the upcoming exam of the first test_to_upcoming row for this test, or 0 when the
     * test is not mapped; no ordering is applied when several exams map to it.
     */
    public static int getUpcomingIdFromMockTestId(Context context,
                                                     int model_test_id) {
        int upcomingId = 0;

        SQLiteDatabase db_QBank = null;
        Cursor cursor = null;
        String query = "";

        db_QBank = DatabaseCommon.GetQBDatabase(context);
        query = "select upcoming_exam_id from test_to_upcoming where model_test_id=" + model_test_id;

        try {
            cursor = db_QBank.rawQuery(query, new String[]{});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                upcomingId = cursor.getInt(cursor.getColumnIndex("upcoming_exam_id"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return upcomingId;
    }

    /**
     * True until savePlayerPrefernace has stored false under the same key.
     */
    public static boolean isNeedToShowPreference(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_player_preference_shown", true);
    }

    /**
     * Decides whether the image overlay should be shown. While fewer than four overlays have been
     * counted by setOverlayCounter, it returns the per-session flag, which defaults to true. After
     * that it returns false.
     */
    public static boolean isShowOverlay(){
        boolean isShowOverlay = false;
        SharedPreferences preferences;
        try {

            preferences = PreferenceManager
                    .getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            preferences.edit();
            // Example: after three calls to setOverlayCounter the total is 3 and the flag is still
            // checked; after the fourth it is 4 and the method returns false.
            int totalShownImagesCount = preferences.getInt("show_image_total_count", 0);
            if (totalShownImagesCount <= 3)
            {
                // The session counter key is only read in this class; it picks which show_image_
                // flag applies, and setOverlayCounter clears the flag for the same session.
                int sessionCount = preferences.getInt("session_count_for_zoom_image_", 0);
                isShowOverlay = preferences.getBoolean(
                        "show_image_" + sessionCount,
                        true);
                // Inside the limit, the flag's value is returned directly, false once this
                // session's overlay has been counted.
                return  isShowOverlay;

            }

        }catch (Exception e){

        }
        return isShowOverlay;

    }

    /**
     * True only when the sync table reports DownloadComplete for this test and language; any other
     * status, including not yet downloaded or in progress, gives false.
     */
    public static boolean isTestDownloaded(Context context, int test_model_id,
                                           int languageId) {
        // Get the mocktest download status from sync table
        int mock_test_download_status = MockTestSyncCommon
                .MockTestDownloadStatus(context, test_model_id, languageId);

        // The comparison is against the SyncApiConstants value, so the status codes of
        // MockTestSyncCommon and SyncApiConstants must agree.
        if (mock_test_download_status == SyncApiConstants.DownloadComplete) {
            return true;
        }

        return false;
    }

    /**
     * Loads the per-question time tracker saved for a test. Returns an empty map when nothing is
     * stored or the JSON cannot be parsed.
     */
    public static LinkedHashMap<Integer, QuestionTimeTracker>
    loadStackedProgressTimeTracker(int iModelTestId)
            throws IOException{

        LinkedHashMap<Integer, QuestionTimeTracker> tracker = new LinkedHashMap<Integer, QuestionTimeTracker>();

        try {
            Gson gson = new Gson();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // Same key as saveProgressTimeTracker and destroyStackedInstanceIfAny, suffixed with
            // the model test id.
            String data = prefs.getString("performance_test_data_instance_" + iModelTestId, "");
            // When the key is absent, the "" default is returned and parsing is skipped, leaving
            // the empty map.
            if(data != "") {
                // The JSON is read as a MapWrapper, the same type saveProgressTimeTracker writes,
                // so the two must change together.
                MapWrapper mapWrapper = gson.fromJson(data, MapWrapper.class) ;
                tracker = mapWrapper.getMyMap();
            }
        }catch(JsonSyntaxException jSyntaxExp){}
        return tracker;

    }

    /**
     * Stores the chosen player type; commit() writes synchronously, so getSavedPlayerType sees it
     * as soon as this returns.
     */
    public static void saveDefaultPlayerChoice(Context context, int playerType)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A value of -1 here would read back the same as "never saved".
        prefs.edit().putInt("player_preference", playerType).commit();
    }

    /**
     * Marks the player-preference prompt as shown, so isNeedToShowPreference returns false from
     * now on.
     */
    public static void savePlayerPrefernace(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("is_player_preference_shown", false).commit();
    }

    /**
     * Saves the per-question time tracker of a test as JSON in default preferences under a key
     * that includes the test id; failures are swallowed, so a save can be lost silently.
     */
    public static void saveProgressTimeTracker(
            LinkedHashMap<Integer, QuestionTimeTracker> tracker, int iModelTestId) {
        try {
            Gson gson = new Gson();
            // The map is stored inside a MapWrapper because loadStackedProgressTimeTracker parses
            // exactly that wrapper type.
            MapWrapper mapWrapper = new MapWrapper();
            mapWrapper.setMyMap(tracker);
            String json = gson.toJson(mapWrapper);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());

            // apply() writes asynchronously; a later save for the same test replaces the whole
            // JSON.
            sharedPreferences.edit().putString("performance_test_data_instance_" + iModelTestId, json).apply();
        }catch (Exception e){

        }

    }

    /**
     * Records one overlay display: it clears the current session's show flag and increments the
     * total, which isShowOverlay compares against 3.
     */
    public static void setOverlayCounter(){
        try{
            SharedPreferences  preferences;
            preferences = PreferenceManager.getDefaultSharedPreferences(
                    IxsaNoApp.getCustomAppContext()
            );
            int currentSessionCounter = preferences.getInt("session_count_for_zoom_image_", 0);
            int totalShownImagesCount = preferences.getInt("show_image_total_count",0);
            totalShownImagesCount++;
            // Both values are written in one synchronous commit, so isShowOverlay sees the flag
            // and the count change together.
            preferences.edit()
                    .putBoolean("show_image_" + currentSessionCounter, false)
                    .putInt("show_image_total_count", totalShownImagesCount)
                    .commit();
        }catch (Exception e){

        }

    }

    /**
     * Same as GetLastModelTestId(Context) but limited to one test type: the highest model_test_id
     * of that type in any language or status, or 0 when none exists.
     */
    public static int GetLastModelTestId(Context context, Integer testTypeId) {
        int iModelTestId = 0;
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);
        // The Integer is concatenated into the SQL text.
        String qry = "select model_test_id from test_model_info where test_type_id=" + testTypeId
                + " order by model_test_id DESC limit 0,1";
        Cursor cursor = db.rawQuery(qry, new String[]{});
        try {
            if (cursor.getCount() >= 1) {
                cursor.moveToFirst();
                iModelTestId = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return iModelTestId;
    }

    /** the approved reviews of the product, newest first */
    public static ArrayList<ReviewsRowItem> GetReviews(Context context, int productId) {
        // The list starts empty, so callers get an empty list rather than null when the product
        // has no approved reviews or the query fails.
        ArrayList<ReviewsRowItem> reviews = new ArrayList<ReviewsRowItem>();
        Cursor cursor = null;
        try {
            // The product id is bound as a query argument rather than concatenated, unlike most
            // queries in this class.
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(
                    "select author, text, rating, date_added, image_path from oc_review where product_id=? and status=1 order by date_added DESC",
                    new String[]{String.valueOf(productId)});
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Constructor arguments follow the SELECT order: author, text, rating (read as
                    // float), date string, image path.
                    reviews.add(new ReviewsRowItem(cursor.getString(0), cursor.getString(1), cursor.getFloat(2),
                            cursor.getString(3), cursor.getString(4)));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Failures are logged and the reviews read so far are returned.
            DebugHandler.LogException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return reviews;
    }

    /** start dates ("yyyy-MM-dd HH:mm:ss") of the free tests shown in a list, by list position */
    public static String[] freeTestStartDates = new String[0];

    /** the mock test type of the product, 0 when it has none */
    public static int GetTestTypeIdFromProductId(Context context, int productId) {
        // Delegates to getTestTypeIDFromProductId, so the same current-language rule, with Marathi
        // also accepting English, applies.
        return getTestTypeIDFromProductId(context, productId);
    }

    /** the name of the test type, "" when it is unknown */
    public static String getTestNameFromTestTypeId(int testTypeId) {
        String name = "";
        Cursor cursor = null;
        try {
            // The application context is used because the method takes no Context.
            cursor = DatabaseCommon.GetQBDatabase(IxsaNoApp.getCustomAppContext()).rawQuery(
                    "select test_type_name from test_type_info where test_type_id=?", new String[]{String.valueOf(testTypeId)});
            // A NULL name is treated like a missing row and "" is kept.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /** the stored description of the product's instructor, "" when there is none */
    public static String GetInstructorInfo(Context context, int productId) {
        String description = "";
        Cursor cursor = null;
        try {
            // The instructor id comes from the product info; an exception in this lookup is caught
            // below and gives "".
            int instructorId = com.ixsano.model.data.product.ProductInfo.getProductInfo(context, productId).getInstructorId();
            // ot_partner_info is looked up by user_id equal to the instructor id, bound as an
            // argument.
            cursor = DatabaseCommon.GetMainDatabase(context).rawQuery(
                    "select description from ot_partner_info where user_id=?", new String[]{String.valueOf(instructorId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                description = cursor.getString(0);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return description;
    }

    /** the subscription row of the one product, or null when it is not subscribed or not found */
    public static SubscriptionRowItem GetSubscribedDataProduct(Context context, int examCatId, FilterContext filterContext, int productId) {
        // A null sortBy selects the status sort, and the productId filter leaves at most one
        // product in GetSubscribedData's map, so the list holds zero or one item.
        ArrayList<SubscriptionRowItem> rowItems = GetSubscribedData(context, examCatId, filterContext, null, productId);
        if (rowItems == null || rowItems.isEmpty()) {
            return null;
        }
        // The single item, if any, is the product's row; it is missing when the product was
        // filtered out by language, category, exam or search.
        return rowItems.get(0);
    }
}
