/*
 * String names for the ask_question_info table and its columns, in non-final static fields that
 * any code can overwrite at run time, so they cannot serve as switch case labels.
 */
package com.ixsano.databases.tables;

public class TableAskQuestionInfo
{
    public static String AskQuestionInfo = "ask_question_info";
    public static String QId = "q_id";
    public static String CustomerId = "customer_id";
    public static String QCategoryId = "q_category_id";
    public static String QText = "q_text";
    public static String QDate = "q_date";
    public static String QApproved = "q_approved";
    /**
     * The constant is named IsDeleted, but the column text is is_delete, the same as
     * TableAskQuestionReplayInfo.IS_DELETED.
     */
    public static String IsDeleted = "is_delete";
    public static String NRating = "n_rating";
    public static String PRating = "p_rating";
    public static String DateModified = "date_modified";
    public static String LanguageId = "language_id";
    public static String UpcomingExamId = "upcoming_exam_id";
    public static String Bookmarked = "bookmarked";
    public static String IsLiked = "is_liked";
    public static String NoViewed = "no_viewed";
}
