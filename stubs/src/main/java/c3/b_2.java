// Stand-in for the minified remote-config info: the settings in force and the last fetch's status and time.
package c3;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class b_2 {

    private final FirebaseRemoteConfigSettings configSettings;
    private final int lastFetchStatus;
    private final long fetchTimeMillis;

    public b_2(FirebaseRemoteConfigSettings configSettings, int lastFetchStatus, long fetchTimeMillis) {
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
