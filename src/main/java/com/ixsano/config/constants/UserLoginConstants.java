/*
 * Holds one final int, 11, which javac inlines into each class that reads it.
 */
package com.ixsano.config.constants;

public class UserLoginConstants {
    public static final int USER_TRACKING_QUE_LIST_ACTIVITY  = 11;
}
