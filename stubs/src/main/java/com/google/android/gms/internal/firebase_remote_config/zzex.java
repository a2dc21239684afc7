// Stand-in for the minified remote-config fetch handler: asks the server client and stores what it returns as fetched.
package com.google.android.gms.internal.firebase_remote_config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public class zzex {

    private final Executor executor;
    private final zzag client;
    private final zzei fetched;
    private final String namespace;
    private long lastFetchTimeMillis;
    private zzen lastFetched;

    public zzex(Executor executor, zzag client, zzei fetched, String namespace) {
        this.executor = executor;
        this.client = client;
        this.fetched = fetched;
        this.namespace = namespace;
    }

    /**
     * fetches unless the last fetch is younger than cacheExpirationSeconds (developer mode always
     * fetches); the task ends with the fetched container
     */
    public Task<zzen> zza(boolean developerMode, long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            if (!developerMode && lastFetched != null
                    && now - lastFetchTimeMillis < cacheExpirationSeconds * 1000L) {
                return Tasks.forResult(lastFetched);
            }
        }
        return Tasks.call(executor, () -> {
            zzen container = client.zza(namespace);
            fetched.zzb(container);
            synchronized (zzex.this) {
                lastFetched = container;
                lastFetchTimeMillis = System.currentTimeMillis();
            }
            return container;
        });
    }
}
