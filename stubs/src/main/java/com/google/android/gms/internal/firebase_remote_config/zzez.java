// Stand-in for the minified remote-config metadata: the settings in force and the status of the last fetch.
package com.google.android.gms.internal.firebase_remote_config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class zzez {

    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(new FirebaseRemoteConfigSettings.Builder(), null);
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private long lastFetchTimeMillis = -1;

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings, lastFetchStatus, lastFetchTimeMillis);
    }

    public synchronized boolean isDeveloperModeEnabled() {
        return settings.developerModeEnabled;
    }

    /** puts the settings in force */
    public synchronized void zzb(FirebaseRemoteConfigSettings newSettings) {
        settings = newSettings;
    }

    /** records how the last fetch ended */
    public synchronized void zza(boolean success, long timeMillis) {
        lastFetchStatus = success ? LAST_FETCH_STATUS_SUCCESS : LAST_FETCH_STATUS_FAILURE;
        if (success) {
            lastFetchTimeMillis = timeMillis;
        }
    }
}
