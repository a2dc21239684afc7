/*
 * Unbound service that acts when the app's task is removed from recents. It saves the mock test
 * player's recorded destroy time to default shared preferences, under a key built from the model
 * test id, and then stops itself. START_NOT_STICKY means it is not restarted after being killed.
 */
package com.ixsano.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;

public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try
        {
            // Saving data to shared preference
            if(MockTestPlayerActivity.timeWhenDestroyed != 0)
            {
                PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext())
                        .edit()
                        .putLong("destroyed_aits_model_test_" + MockTestPlayerActivity.modelTestIdClone, MockTestPlayerActivity.timeWhenDestroyed)
                        .commit();
            }
        }
        catch (Exception e){}

        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
