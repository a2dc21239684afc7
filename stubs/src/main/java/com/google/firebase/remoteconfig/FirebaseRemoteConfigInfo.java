// Stand-in for the remote-config info: the settings in force and the last fetch's status and time.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;
    private final int lastFetchStatus;
    private final long fetchTimeMillis;

    public FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings, int lastFetchStatus, long fetchTimeMillis) {
        this.configSettings = configSettings;
        this.lastFetchStatus = lastFetchStatus;
        this.fetchTimeMillis = fetchTimeMillis;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }
}
