// Stand-in for a Truecaller error: its type code.
package com.truecaller.android.sdk;

public class TrueError {

    public static final int ERROR_TYPE_INTERNAL = 0;
    public static final int ERROR_TYPE_APP_NOT_INSTALLED = 3;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
