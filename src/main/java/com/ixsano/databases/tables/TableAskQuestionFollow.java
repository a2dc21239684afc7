/*
 * Names for the ask_question_follow table, which pairs q_id with customer_id, in fields any code
 * can reassign.
 */
package com.ixsano.databases.tables;

public class TableAskQuestionFollow
{
    public static String QId = "q_id";
    public static String CustomerId = "customer_id";
    public static String AskQuestionFollow = "ask_question_follow";
}
