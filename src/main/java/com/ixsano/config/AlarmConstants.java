/*
 * Holds one public, non-final int request code that other code can reassign.
 */
package com.ixsano.config;

public class AlarmConstants {
    public static int SyncAdapterOneTimeRequestCode = 29042016;
}
