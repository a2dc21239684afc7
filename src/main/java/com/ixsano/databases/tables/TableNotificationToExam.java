/*
 * Names for notification_to_exam, which links notification_id to both an exam_id and a sub_exam_id
 * column.
 */
package com.ixsano.databases.tables;

public class TableNotificationToExam
{
    public static final String NotificationToExam = "notification_to_exam";
    public static final String NotificationId = "notification_id";
    public static final String ExamId = "exam_id";
    public static final String SubExamId = "sub_exam_id";
}
