/*
 * Data holder for a notification sync batch: result code, message, last notification id, count
 * left and a string-keyed notification map.
 */
package com.ixsano.model.data.notifications;

import java.util.Map;

public class SyncNotifications 
{
	public int result;
	public String message;
	public int last_notification_id;
	public int notifications_left;
	public Map<String, GcmNotification> notification_info;
	
}
