// Stand-in for the job dispatcher's Trigger (minified name): a run window in seconds from now.
package com.firebase.jobdispatcher;

public class j_2 {
    public final int windowStartSeconds;
    public final int windowEndSeconds;

    private j_2(int windowStartSeconds, int windowEndSeconds) {
        this.windowStartSeconds = windowStartSeconds;
        this.windowEndSeconds = windowEndSeconds;
    }

    /** The execution window [start, end] in seconds. */
    public static j_2 a(int start, int end) {
        return new j_2(start, end);
    }
}
