/*
 * Keeps a recurring background sync job registered with the Firebase JobDispatcher through the
 * Google Play driver. scheduleJobAgain first asks for any job under the same tag to be cancelled,
 * then schedules a fresh recurring job that targets this service. Each time the job runs,
 * onStartJob hands the sync to a new thread and registers the job again. The thread checks whether
 * a sync is due, runs it, records the sync time and reports the job as finished.
 */
package com.ixsano.scheduler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.GooglePlayReceiver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.firebase.jobdispatcher.ValidationEnforcer;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.sync.BackgroundSyncCommon;

public class AppJobScheduler extends JobService {

    /**
     * The cancel broadcast is sent before scheduling, so only one job with this tag stays
     * registered. Any exception, including one from a missing app context, is swallowed and
     * nothing is scheduled.
     */
    public static void scheduleJobAgain() {
        try {
            Context context = IxsaNoApp.getCustomAppContext();
            GooglePlayDriver driver = new GooglePlayDriver(context);

            ValidationEnforcer validator = new ValidationEnforcer(driver.validator);
            Intent intent = driver.createSchedulerIntent("CANCEL_TASK");
            intent.putExtra("tag", "ixsano_firebase_sync");
            intent.putExtra("component", new ComponentName(context, GooglePlayReceiver.class));
            context.sendBroadcast(intent);

            Job.Builder builder = new Job.Builder(validator);

            builder.serviceClassName = AppJobScheduler.class.getName();
            builder.tag = "ixsano_firebase_sync";

            builder.constraints = new int[] {
                    2
            };
            builder.replaceCurrent = true;

            builder.lifetime = 2;
            // The window is in seconds: from 25200 s to 28800 s, that is 7 to 8 hours after
            // scheduling.
            builder.trigger = Trigger.executionWindow(25200, 28800);
            builder.recurring = true;

            builder.retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;

            driver.schedule(builder.build());
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Runnable runnable = null;

        try {
            runnable = new Runnable() {
                @Override
                public void run() {
                    BackgroundSyncCommon backgroundSync = new BackgroundSyncCommon();
                    if(backgroundSync.isSyncNeeded())
                    {
                        backgroundSync.startBackgroundSyncing();
                        backgroundSync.setSyncTime();
                    }
                    // Passing false tells the dispatcher the job needs no retry. This call is made
                    // whether or not a sync ran.
                    jobFinished(jobParameters, false);
                }
            };

            Thread thread = new Thread(runnable);
            thread.start();

            // This runs on the calling thread right after the worker starts, so the job is
            // registered again without waiting for the sync to end.
            scheduleJobAgain();
        } catch (Exception e) {
            return false;
        }

        // Answers whether there is still work ongoing; the thread calls jobFinished when its sync ends.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
