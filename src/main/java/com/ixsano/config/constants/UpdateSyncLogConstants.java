/*
 * Holds fixed status messages about sync outcomes; the fields are public static but not final, so
 * any code can replace a message at run time and later readers see the new text.
 */
package com.ixsano.config.constants;

public class UpdateSyncLogConstants
{
    public static String SYNCING_SUCCESSFULL = "Syncing successfull, already upto date";
    public static String PURCHASE_HISTORY_UP_TO_DATE = "Syncing successfull, purchase history already upto date";
    public static String INVALID_USER_TOKEN = "Invalid user token, syncing failed";
    public static String INVALID_API_VERSION = "Invalid api version, syncing failed";
    public static String NETWORK_ERROR = "network error, syncing failed";
}
