/*
 * Three column name strings with no table name; result_data matches
 * TableTestResultUploadManager.ResultData.
 */
package com.ixsano.databases.tables;

public class TableTestResult
{
    public static final String NotVisitedData = "not_visited_data";
    public static final String ResultData = "result_data";
    public static final String MarkedReviewData = "mark_review_data";
}
