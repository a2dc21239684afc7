package com.ixsano.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.ixsano.presenter.DebugHandler;
import com.ixsano.services.GoogleCloudMessagingService;

/**
 * Forwards incoming cloud messages to GoogleCloudMessagingService while holding a wake lock.
 */
public class GoogleCloudMessageBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        DebugHandler.Log("message recived"+intent.toString()+"aa"+intent.getData());

        // Explicitly specify that GoogleCloudMessagingService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GoogleCloudMessagingService.class.getName());

        // Start the service, keeping the device awake while it is launching.
        DebugHandler.Log("starting service");
        // Setting the component targets this app's service explicitly. startWakefulService holds a
        // wake lock until the service calls completeWakefulIntent.
        startWakefulService(context, (intent.setComponent(comp)));
        // Marks the ordered broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }
}
