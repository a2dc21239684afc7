/*
 * Data holder for a synced notification: result code, message, one notification and a string-keyed
 * map of recommended ones.
 */
package com.ixsano.model.data.notifications;

import java.util.Map;

public class SyncNotificationDescription 
{
	public int result;
	public String message;
	public GcmNotification notification_info;
	public Map<String, GcmNotification> recommendedNotifications;
}
