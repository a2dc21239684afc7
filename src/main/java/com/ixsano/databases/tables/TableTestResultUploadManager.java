/*
 * Final names for the test_result_upload_manager table and its columns.
 */
package com.ixsano.databases.tables;

public class TableTestResultUploadManager
{
    public static final String TestResultUploadManager = "test_result_upload_manager";
    public static final String LangId = "lang_id";
    public static final String ModelTestId = "model_test_id";
    public static final String CustomerId = "customer_id";
    public static final String MockTypeId = "mock_type_id";
    public static final String IsLiveTestSeries = "is_live_test_series";
    public static final String TimeSpent = "time_spent";
    /**
     * lt_id is the same text as TableOtLiveTestSeries.LiveTestId and
     * OtLiveTestSeriesTimeSlot.LiveTestId.
     */
    public static final String LiveTestId = "lt_id";
    public static final String ResultData = "result_data";
    /**
     * The constant ModelTestName holds test_name, not the model_test_name text used in
     * TableModelTestInfo.
     */
    public static final String ModelTestName = "test_name";
    public static final String MarksObtained = "marks_obtained";
    public static final String TotalCorrect = "total_correct";
    public static final String Finished = "finished";
}
