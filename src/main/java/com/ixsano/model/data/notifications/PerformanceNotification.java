/*
 * String constants naming the keys used for performance notification data.
 */
package com.ixsano.model.data.notifications;

public class PerformanceNotification {
    public static final String customer_id = "customer_id",upcoming_exam_id = "upcoming_exam_id",
    notificationTitle = "notificationTitle",performanceDetailDeepLink="performanceDetailDeepLink",isPerformanceReady = "isPerformanceReady";
}
