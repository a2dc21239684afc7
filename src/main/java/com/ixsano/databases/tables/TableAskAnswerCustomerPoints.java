/*
 * Static, non-final strings naming the ask_answer_customer_points table and its columns.
 */
package com.ixsano.databases.tables;

public class TableAskAnswerCustomerPoints
{
    public static String CustomerId = "customer_id";
    public static String CustomerName = "customer_name";
    public static String AskAnswerCustomerPoints = "ask_answer_customer_points";
    public static String Points = "points";
    /**
     * The value is spelled is_user_verfied, the same string as
     * TableAskQuestionReplayInfo.IS_VERIFIED, so the column text differs from the constant name.
     */
    public static String IS_USER_VERIFIED = "is_user_verfied";
    public static String IS_PLUS_USER = "is_plus_user";
    public static String CustomerImageUrl = "customer_image_url";
}
