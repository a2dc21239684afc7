/*
 * Non-final static strings naming two tables, ot_live_test_series and ot_live_test_series_product,
 * and their columns, all in one class that any code can reassign.
 */
package com.ixsano.databases.tables;

public class TableOtLiveTestSeries
{
    public static String OtLiveTestSeriesTable = "ot_live_test_series";
    public static String OtLiveTestSeriesProductTable = "ot_live_test_series_product";
    public static String LiveTestName = "lt_name";
    public static String LiveTestRegOpenDate = "lt_reg_open";
    public static String LiveTestRegCloseDate = "lt_reg_close";
    public static String LiveTestId = "lt_id";
    /**
     * Named LiveTestResultDate, but the text is lt_reg_result.
     */
    public static String LiveTestResultDate = "lt_reg_result";
    public static String Status = "status";
    public static String LiveTestProductId = "product_id";
    public static String IsRollNumber = "is_roll_number";
    public static String LastDateModified = "last_modified_date";
    public static String LiveTestSeriesDate = "live_test_series_date";
    /**
     * The value mixes upper and lower case: is_DOB_Mendatory.
     */
    public static String IsDOBMendatory = "is_DOB_Mendatory";
    /**
     * ltStartDate and ltEndDate start in lowercase and are separate from LiveTestSeriesDate.
     */
    public static String ltStartDate = "lt_start_date";
    public static String ltEndDate = "lt_end_date";
    public static String LangId = "lang_id";
}
