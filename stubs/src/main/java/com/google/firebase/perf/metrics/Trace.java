// Stand-in for the performance trace: a named span with its start and stop times, kept on the device only.
package com.google.firebase.perf.metrics;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

public class Trace implements Parcelable {

    private final String name;
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    protected Trace(Parcel in) {
        name = in.readString();
        startMillis = in.readLong();
        stopMillis = in.readLong();
    }

    public String getName() {
        return name;
    }

    public void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Unlike the public Trace, which uploads to Firebase Performance Monitoring, stop only logs
     * the span; getDurationMillis has no public counterpart.
     */
    public void stop() {
        if (startMillis >= 0 && stopMillis < 0) {
            stopMillis = SystemClock.elapsedRealtime();
            Log.d("Trace", name + " took " + (stopMillis - startMillis) + " ms");
        }
    }

    /** the span in milliseconds, or -1 while not stopped */
    public long getDurationMillis() {
        return stopMillis < 0 ? -1 : stopMillis - startMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(startMillis);
        dest.writeLong(stopMillis);
    }

    public static final Creator<Trace> CREATOR = new Creator<Trace>() {
        @Override
        public Trace createFromParcel(Parcel in) {
            return new Trace(in);
        }

        @Override
        public Trace[] newArray(int size) {
            return new Trace[size];
        }
    };
}
