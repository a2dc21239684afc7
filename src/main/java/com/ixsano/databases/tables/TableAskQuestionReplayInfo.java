/*
 * Table and column names for ask_question_reply_info; q_id ties a row to TableAskQuestionInfo.QId.
 */
package com.ixsano.databases.tables;

public class TableAskQuestionReplayInfo
{
    public static String AskQuestionReplayInfo = "ask_question_reply_info";
    public static String QId = "q_id";
    public static String RId = "r_id";
    public static String CustomerId = "customer_id";
    public static String RText = "r_text";
    public static String RDate = "r_date";
    public static String RApproved = "r_approved";
    public static String IS_DELETED = "is_delete";
    public static String NRating = "n_rating";
    public static String PRating = "p_rating";
    public static String DateModified = "date_modified";
    public static String IsMarkedAsAnswer = "is_marked_as_answer";

    /**
     * Unlike the fields above, these two are final, so their values are compile-time constants
     * copied into any class that reads them.
     */
    public static final String IS_PLUS_USER = "is_plus_user";
    public static final String IS_VERIFIED = "is_user_verfied";
}
