/*
 * Declares an empty class with no fields or methods, so it adds no behaviour.
 */
package com.ixsano.modules.notification;

public class NotificationCommonUtils
{
}
