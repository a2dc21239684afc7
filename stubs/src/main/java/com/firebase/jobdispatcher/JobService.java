// Stand-in for the job dispatcher's JobService: a Service that runs onStartJob when the dispatcher starts it.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public static final String EXTRA_TAG = "tag";

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        if (!onStartJob(new JobParameters(tag))) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /** Ends a job that onStartJob left running; this stand-in schedules no retry. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
