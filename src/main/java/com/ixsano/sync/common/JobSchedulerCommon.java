/*
 * Records whether the current-affairs sync job has been set up. It does this with one long flag in
 * a private SharedPreferences file whose name is the same string as its key.
 */
package com.ixsano.sync.common;

import android.content.Context;
import android.content.SharedPreferences;

public class JobSchedulerCommon {

    private final static String JobSchedulerKey = "jobSchedulerKey";

    //store the job schduler
    public static  void setCurrentAffairSyncJob(Context context) {
        SharedPreferences sharedPref= context.getSharedPreferences(JobSchedulerKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Only the value 1 is written. commit() writes it synchronously before returning.
        editor.putLong(JobSchedulerKey , 1);
        editor.commit();
    }


    // check if the job scheduler is set
    public static Boolean isCurrentAffairSyncJobSet(Context context){
        SharedPreferences sharedPref= context.getSharedPreferences(JobSchedulerKey, Context.MODE_PRIVATE);
        Long jobSchedulerFlag = sharedPref.getLong(JobSchedulerKey,-1);

        // -1 is the default when the key is absent, so any stored value other than -1 counts as
        // set.
        return (jobSchedulerFlag != -1) ? true: false;
    }

}
