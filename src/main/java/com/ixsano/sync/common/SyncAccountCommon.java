/*
 * Builds upload payloads for pending mock test results and applies server sync responses to the
 * local databases. TestResults and testResultByMockTestId read rows from the sync management
 * database's test_result_upload_manager table. They attach per-section marks from
 * SectionListResults and return the JSON array Base64-encoded, or null when no row matched.
 * UpdateTestResults and UpdateMockTestResults write server data into the local content database's
 * test_result table, deleting the row for a model test, language and customer before inserting its
 * replacement. InsertOrderHistory stores each order and reports progress through the sync log,
 * naming products with getProductName.
 */
package com.ixsano.sync.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.ixsano.api.SendToNewApi;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.OtTestResult;
import com.ixsano.model.data.mocktests.SubjectGroupResultData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.sync.mocktests.SyncTestResultData;
import com.ixsano.sync.mocktests.TestResultData;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields, so each call obtains its database handles
 * afresh through DatabaseCommon.
 */
public class SyncAccountCommon
{
    /**
     * Reads cached run data for one mock test and medium, and emits one object per section with
     * its tag group name, tag group id and net marks. The result is the array as a JSON string,
     * "[]" when the map is empty. If a JSONException occurs, the sections added before it are
     * still returned.
     */
    public static String SectionListResults(Context context, int modelTestId, boolean includeImages, int mediumTypeId)
    {
        JSONArray JSONArray = new JSONArray();
        MockTestRunData mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(context, modelTestId,mediumTypeId);
        // The array's order follows this map's key iteration, and images are only requested when
        // includeImages is true.
        Map<Integer, SubjectGroupResultData> subjectGroupResultData = mockTestRunData.GetSubjectAnalysisData(includeImages, mediumTypeId);

        try
        {
            int objSize = subjectGroupResultData.size();

            for (Integer sectionId : subjectGroupResultData.keySet())
            {
                SubjectGroupResultData subjectGroupResult = subjectGroupResultData.get(sectionId);
                JSONObject sectionObject = new JSONObject();

                // Null map values are skipped, so the array can hold fewer entries than the map
                // has keys.
                if (subjectGroupResult != null)
                {
                    sectionObject.put("tag_group_name", subjectGroupResult.getTagGroupName());
                    String sectionName = subjectGroupResult.getTagGroupName();
                    int tagGroupId = subjectGroupResult.getTagGroupId();
                    sectionObject.put("tag_group_id", subjectGroupResult.getTagGroupId());
                    sectionObject.put("net_marks", subjectGroupResult.getNetMarks());
                    JSONArray.put(sectionObject);
                }
            }
        }
        catch (JSONException e)
        {

        }

        return JSONArray.toString();
    }

    /**
     * Returns the model_test_name of the first matching row in the question bank database, or ""
     * when no row matches or any exception is thrown.
     */
    public static String GetMockTestName(Context context, int modelTestId)
    {
        String mockTestName = "";
        String mockTestQuery = "select model_test_name from test_model_info where model_test_id='" + modelTestId + "'";
        SQLiteDatabase QBDatabase = DatabaseCommon.GetQBDatabase(context);
        Cursor mockTestNameCursor = null;

        try
        {
            mockTestNameCursor = QBDatabase.rawQuery(mockTestQuery, null);

            if(mockTestNameCursor != null && mockTestNameCursor.getCount() > 0)
            {
                mockTestNameCursor.moveToFirst();
                mockTestName = mockTestNameCursor.getString(0);
                mockTestNameCursor.close();
            }

            return mockTestName;
        }
        catch (Exception e)
        {
            return "";
        }
        finally
        {
            // Closing here covers the no-row and exception paths, where the cursor was not closed
            // inside the try block.
            if(mockTestNameCursor!= null)
            {
                mockTestNameCursor.close();
            }
        }
    }

    /**
     * Collects up to 20 pending results for the current language medium and customer into one
     * upload batch, logging each one as pending. The return value is the Base64 text of the JSON
     * array, or null when nothing is pending.
     */
    public static String TestResults(Context context)
    {
        JSONArray jsonArray = new JSONArray();

        SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);
        SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(context);
        Cursor testResultCursor = null;

        try
        {
            // "limit 0,20" means offset 0 and at most 20 rows. With 25 pending rows, the 20 lowest
            // model_test_id values go into this batch and the other 5 are not sent by this call.
            String testResultQuery = "select * from test_result_upload_manager where lang_id="+ LanguageManager.getLanguageMediumType(context)+ " and customer_id="+AccountCommon.GetCustomerId(context)+" order by model_test_id limit 0,20";
            SQLiteDatabase dbRead = syncManagementDatabase.getReadableDatabase();
            testResultCursor = dbRead.rawQuery(testResultQuery, null);

            if(testResultCursor != null && testResultCursor.getCount() > 0)
            {
                testResultCursor.moveToFirst();

                do
                {
                    JSONObject testResultJsonObject = new JSONObject();
                    String logText = "Test result of mock test " + testResultCursor.getString(1) + " pending to submit";
                    syncManagerCommon.UpdateSyncLog(logText);
                    // Columns 0 to 4 are read by position, so the table's column order must be
                    // model_test_id, a value used only in the log text, result_data, total_correct
                    // and marks_obtained. The timing columns are looked up by name instead.
                    testResultJsonObject.put("model_test_id", testResultCursor.getInt(0));
                    testResultJsonObject.put("result_data", testResultCursor.getString(2));
                    testResultJsonObject.put("total_correct", testResultCursor.getInt(3));
                    testResultJsonObject.put("marks_obtained", testResultCursor.getDouble(4));
                    // Every uploaded result is marked finished as 1, whatever the stored row
                    // holds.
                    testResultJsonObject.put("finished", 1);
                    testResultJsonObject.put("time_spent", testResultCursor.getString(testResultCursor.getColumnIndex("time_spent")));
                    testResultJsonObject.put("submit_time", testResultCursor.getString(testResultCursor.getColumnIndex("submit_datetime")));

                    int lt_id = AITSCommon.getLiveTestIdIDfromMockTypeId(context, testResultCursor.getInt(0));

                    // A positive live test id gives mock_type_id 4 and anything else gives 0. For
                    // example, lt_id 12 sends 4 while lt_id 0 sends 0; lt_id itself is sent either
                    // way.
                    if(lt_id > 0)
                    {
                        testResultJsonObject.put("mock_type_id", 4);
                    }
                    else
                    {
                        testResultJsonObject.put("mock_type_id", 0);
                    }

                    testResultJsonObject.put("lt_id", lt_id);
                    // The section list is already a JSON string, so org.json stores it as an
                    // escaped string value rather than a nested array.
                    String sectionList = SyncAccountCommon.SectionListResults(context, testResultCursor.getInt(0), false, LanguageManager.getLanguageMediumType(context));
                    testResultJsonObject.put("section_result", sectionList);
                    testResultJsonObject.put("lang_id", LanguageManager.getLanguageMediumType(context));
                    jsonArray.put(testResultJsonObject);
                    // Advancing before the isAfterLast check ends the loop just after the last
                    // row; the getCount check above guarantees at least one pass.
                    testResultCursor.moveToNext();
                }
                while (!testResultCursor.isAfterLast());
            }
        }
        catch (JSONException exception)
        {

        }
        finally
        {
            testResultCursor.close();
        }

        String dataToSend = jsonArray.toString();

        if(jsonArray.length() > 0)
        {
            // Base64.DEFAULT wraps the output into lines and ends it with a newline. The JSON
            // bytes use the platform default charset.
            return Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);
        }

        // Null tells the caller there is nothing to upload, as opposed to an empty array.
        return null;
    }

    /**
     * Builds the same payload as TestResults for one model test and an explicit language id,
     * returning Base64 of an array with at most one element, or null when no row matches. Only the
     * first matching row is used.
     */
    public static String testResultByMockTestId(Context context,int mockTestId,int languageId)
    {
        JSONArray jsonArray = new JSONArray();
        SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);
        SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(context);
        Cursor testResultCursor = null;

        try
        {
            String testResultQuery = "select * from test_result_upload_manager where lang_id="+languageId+" and customer_id="+AccountCommon.GetCustomerId(context)+" and model_test_id="+mockTestId;
            SQLiteDatabase dbRead = syncManagementDatabase.getReadableDatabase();
            testResultCursor = dbRead.rawQuery(testResultQuery, null);

            if(testResultCursor != null && testResultCursor.getCount() > 0)
            {
                testResultCursor.moveToFirst();
                JSONObject testResultJsonObject = new JSONObject();
                String logText = "Test result of mock test " + testResultCursor.getString(1) + " pending to submit";
                syncManagerCommon.UpdateSyncLog(logText);
                testResultJsonObject.put("model_test_id", testResultCursor.getInt(0));
                testResultJsonObject.put("result_data", testResultCursor.getString(2));
                testResultJsonObject.put("total_correct", testResultCursor.getInt(3));
                testResultJsonObject.put("marks_obtained", testResultCursor.getDouble(4));
                testResultJsonObject.put("finished", 1);
                testResultJsonObject.put("time_spent",testResultCursor.getString(testResultCursor.getColumnIndex("time_spent")));
                testResultJsonObject.put("submit_time", testResultCursor.getString(testResultCursor.getColumnIndex("submit_datetime")));
                int lt_id = AITSCommon.getLiveTestIdIDfromMockTypeId(context, testResultCursor.getInt(0));

                if(lt_id > 0)
                {
                    testResultJsonObject.put("mock_type_id", 4);
                }
                else
                {
                    testResultJsonObject.put("mock_type_id", 0);
                }

                testResultJsonObject.put("lt_id", lt_id);
                // Unlike TestResults, the section marks and lang_id come from the languageId
                // argument rather than the current language medium.
                String sectionList =  SyncAccountCommon.SectionListResults(context, testResultCursor.getInt(0), false, languageId);
                testResultJsonObject.put("section_result", sectionList);
                testResultJsonObject.put("lang_id", languageId);
                jsonArray.put(testResultJsonObject);
            }
        }
        catch (JSONException exception)
        {

        }
        finally
        {
            if(testResultCursor!=null) {
                testResultCursor.close();
            }
        }

        String dataToSend = jsonArray.toString();

        if(jsonArray.length() > 0)
        {
            return Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);
        }

        return null;
    }





    /**
     * Insert order history into OtOrder database
     *
     * @param context
     * @param OrderHistoryObject SyncOrderHistory model data
     */
    public static void InsertOrderHistory(Context context, SyncOrderHistory OrderHistoryObject)
    {
        LocalCustomerDatabase localCustomerDatabase = DatabaseCommon.GetLocalCustomerDatabase(context);

        // A null or empty order list does nothing, including writing no log line.
        if (OrderHistoryObject.order_data != null && OrderHistoryObject.order_data.size() > 0)
        {
            for (OrderHistory orderHistory : OrderHistoryObject.order_data)
            {
                // product sync
                try
                {

                    // A product info sync is requested for each order's product before the order
                    // is stored. Any exception from it is swallowed, so a failed fetch does not
                    // stop the order from being inserted.
                    ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                    productInfoFilterKey.setProductId(orderHistory.product_id);

                    SendToNewApi sendApi = new SendToNewApi(context);
                    sendApi.syncProductInfoCloudFront(productInfoFilterKey);


                } catch (Exception exp)
                {

                }
                // product sync done


                localCustomerDatabase.InsertOtOrder(orderHistory);
                // The name is looked up after the insert and product sync. When the product has no
                // description row, the log line ends with an empty name.
                String productName = getProductName(context, orderHistory.product_id);

                SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);
                syncManagerCommon.UpdateSyncLog("Updating your order status for " + productName);
            }
        }
    }

    /**
     * Returns the name of the first oc_product_description row for the product in the main
     * database, or "" when no row exists or the query throws.
     */
    private static String getProductName(Context context, int productId)
    {
        String productName = "";
        SQLiteDatabase mainDatabase = DatabaseCommon.GetMainDatabase(context);
        Cursor productCursor = null;
        String productNameQuery = "select name from oc_product_description where product_id=" + productId;

        try
        {
            productCursor = mainDatabase.rawQuery(productNameQuery, null);

            if (productCursor.getCount() > 0)
            {
                productCursor.moveToFirst();
                productName = productCursor.getString(0);
            }
        }
        catch (Exception exception)
        {

        }
        finally
        {
            if (productCursor != null)
            {
                productCursor.close();
            }
        }

        return productName;
    }


    /**
     * Update current mock test with supplied test result data
     *
     * @param context
     * @param otTestResult model data for model test result
     * @param languageId
     */
    public static void UpdateMockTestResults(Context context, final OtTestResult otTestResult, final int languageId)
    {
        // A null result leaves the database untouched.
        if (otTestResult == null)
        {
            return;
        }

        String deleteTestResultQuery;

        try
        {
            SQLiteDatabase localContentDatabase = DatabaseCommon.GetLocalContentDatabase(context).getWritableDatabase();

            // Deleting first means re-importing the same model test for this language and customer
            // replaces the earlier row instead of adding a second one.
            deleteTestResultQuery = "delete from test_result where " +
                    "model_test_id='" + otTestResult.modelTestId +
                    "' and language_id=" + languageId +
                    " and customer_id='" + AccountCommon.GetCustomerId(context) + "'";
            localContentDatabase.execSQL(deleteTestResultQuery);

            String insertTestResultQuery = "insert into test_result (model_test_id,result_data,finished,submit_time,customer_id,language_id) values (?,?,?,?,?,?)";
            // All six values are bound as strings through placeholders. The customer id comes from
            // AccountCommon at the time of the call.
            localContentDatabase.execSQL(insertTestResultQuery, new Object[]{
                    String.valueOf(otTestResult.modelTestId),
                    String.valueOf(otTestResult.resultData),
                    String.valueOf(otTestResult.finished),
                    String.valueOf(otTestResult.submitTime),
                    String.valueOf(AccountCommon.GetCustomerId(context)),
                    String.valueOf(languageId)});
        }
        catch (Exception exception)
        {

        }

    }

    /**
     * Method to update test results
     *
     * @param context
     */
    public static void UpdateTestResults(Context context, SyncTestResultData testResultData)
    {
        // Handles two parts of the server response in order: acknowledged uploads are removed from
        // the upload queue, then server-held results are copied into the local test_result table.
        // Each part runs only when its result flag is 1.
        SyncManagerCommon syncManagerCommon = new SyncManagerCommon(context);
        SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(context);
        String syncMessage;
        int modelTestId;
        SQLiteDatabase localContentDatabase;

        // updating status of test results
        try
        {
            if (testResultData.response_data_result == 1)
            {
                syncManagerCommon.UpdateSyncLog(testResultData.response_data_message);

                // The loop trusts response_data_count, so it must not exceed the length of
                // response_data.
                for (int index = 0; index < testResultData.response_data_count; index++)
                {
                    // Each acknowledged id is removed from the upload queue before its success
                    // message is logged, so later TestResults calls stop resending it.
                    syncManagementDatabase.DeleteTestResult(testResultData.response_data[index]);
                    syncMessage = "Test result of model test " + GetMockTestName(context, testResultData.response_data[index]) + " saved and report card sent on your registered email id";
                    syncManagerCommon.UpdateSyncLog(syncMessage);
                }
            }

            // The writable database is opened even when neither result flag is 1.
            localContentDatabase = DatabaseCommon.GetLocalContentDatabase(context).getWritableDatabase();

            //updating ot test result history details
            if (testResultData.ot_test_result_result == 1)
            {
                syncManagerCommon.UpdateSyncLog(testResultData.ot_test_result_message);

                /*
                 * update test result in local database
                 * delete previous result of same model test id
                 * insert result in 'test_result' table
                 */
                Map<String, TestResultData> ot_test_result = testResultData.ot_test_result;
                // A null or empty map skips the import while the message above is still logged.
                if (ot_test_result != null && ot_test_result.size() > 0)
                {
                    for (String modelTestIndex : testResultData.ot_test_result.keySet())
                    {
                        // The map key is only used for lookup; the model test id comes from the
                        // value itself.
                        modelTestId = testResultData.ot_test_result.get(modelTestIndex).model_test_id;
                        // Rows are keyed to the current language medium, not to a language given
                        // by the server.
                        String deleteQuery = "delete from test_result where " +
                                "model_test_id='" + modelTestId + "'" +
                                " and language_id=" + LanguageManager.getLanguageMediumType(context) +
                                " and customer_id='" + AccountCommon.GetCustomerId(context) + "'";
                        localContentDatabase.execSQL(deleteQuery);

                        String insertQuery = "insert into test_result (model_test_id,result_data,finished,submit_time,customer_id,language_id) values (?,?,?,?,?,?)";
                        localContentDatabase.execSQL(insertQuery, new Object[]{
                                String.valueOf(testResultData.ot_test_result.get(modelTestIndex).model_test_id),
                                String.valueOf(testResultData.ot_test_result.get(modelTestIndex).result_data),
                                String.valueOf(testResultData.ot_test_result.get(modelTestIndex).finished),
                                String.valueOf(testResultData.ot_test_result.get(modelTestIndex).submit_time),
                                String.valueOf(AccountCommon.GetCustomerId(context)),
                                String.valueOf(LanguageManager.getLanguageMediumType(context))});

                        // The name lookup returns "" when the model test is missing from the
                        // question bank database, which leaves a blank name in the log.
                        String mockTestName = GetMockTestName(context, testResultData.ot_test_result.get(modelTestIndex).model_test_id);
                        syncMessage = "Test result of mock test " + mockTestName + " imported";
                        syncManagerCommon.UpdateSyncLog(syncMessage);
                    }
                }
            }
        } catch (Exception exp)
        {

        }
    }
}
