// Stand-in for the job dispatcher's GooglePlayDriver: schedules jobs on AlarmManager to start their service.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    /**
     * What a ValidationEnforcer wraps; the stand-in's enforcer checks jobs by itself, so this is
     * only the context the jobs are scheduled in.
     */
    public final Context validator;

    public GooglePlayDriver(Context context) {
        this.validator = context;
    }

    /** An intent for one of the driver's actions (e.g. "CANCEL_TASK"); extras name the job. */
    public Intent createSchedulerIntent(String action) {
        return new Intent(action);
    }

    /**
     * Schedules the job: its service is started at the start of the trigger window. A job of the
     * same tag replaces the earlier one when the job asks for it. Returns 0 on success.
     */
    public int schedule(Job job) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(validator, job.service));
        intent.putExtra(JobService.EXTRA_TAG, job.tag);
        int flags = PendingIntent.FLAG_IMMUTABLE | (job.replaceCurrent ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getService(validator, job.tag.hashCode(), intent, flags);
        AlarmManager alarmManager = (AlarmManager) validator.getSystemService(Context.ALARM_SERVICE);
        long startAt = System.currentTimeMillis() + job.trigger.windowStartSeconds * 1000L;
        alarmManager.set(AlarmManager.RTC_WAKEUP, startAt, pendingIntent);
        return 0;
    }
}
