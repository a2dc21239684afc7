// Stand-in for the job dispatcher's Trigger: a run window in seconds from now.
package com.firebase.jobdispatcher;

public class Trigger {
    public final int windowStartSeconds;
    public final int windowEndSeconds;

    private Trigger(int windowStartSeconds, int windowEndSeconds) {
        this.windowStartSeconds = windowStartSeconds;
        this.windowEndSeconds = windowEndSeconds;
    }

    /** The execution window [start, end] in seconds. */
    public static Trigger executionWindow(int start, int end) {
        return new Trigger(start, end);
    }
}
