/*
 * Integer result codes for event bus messages, where zero signals no error.
 */
package com.ixsano.config.constants;

public class EventBusConstants {

    public static final int NO_ERROR = 0;
    public static final int ERROR = 1;

    public static final int ERROR_REPORT_TASK = -3;

}
