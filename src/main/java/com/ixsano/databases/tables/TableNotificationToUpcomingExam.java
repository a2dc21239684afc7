/*
 * Names for notification_to_upcoming_exam; upcoming_exam_id is the same text used in
 * TableAskQuestionInfo and TableOtUpcomingExamProduct.
 */
package com.ixsano.databases.tables;

public class TableNotificationToUpcomingExam
{
    public static final String NotificationToUpcomingExam = "notification_to_upcoming_exam";
    public static final String NotificationId = "notification_id";
    public static final String UpcomingExamId = "upcoming_exam_id";
}
