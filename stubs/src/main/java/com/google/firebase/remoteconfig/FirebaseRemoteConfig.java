// Stand-in for the remote-config client: fetched, activated and default values of one namespace; a value is read from the activated set, else the defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.internal.firebase_remote_config.zzag;
import com.google.android.gms.internal.firebase_remote_config.zzei;
import com.google.android.gms.internal.firebase_remote_config.zzen;
import com.google.android.gms.internal.firebase_remote_config.zzex;
import com.google.android.gms.internal.firebase_remote_config.zzez;

import observer.ChapterQuestionCountObserver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig extends ChapterQuestionCountObserver {

    public final Context context;
    public final Executor executor;
    /** fetched, not yet activated */
    public final zzei fetchedConfigsCache;
    /** activated */
    public final zzei activatedConfigsCache;
    /** defaults */
    public final zzei defaultConfigsCache;
    public final zzex fetchHandler;
    public final zzez frcMetadata;

    public FirebaseRemoteConfig(Context context, String namespace) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
        this.fetchedConfigsCache = new zzei();
        this.activatedConfigsCache = new zzei();
        this.defaultConfigsCache = new zzei();
        this.frcMetadata = new zzez();
        // The fetch handler gets a server client whose every fetch throws IOException, so unlike
        // the public client no values ever arrive from the Remote Config backend.
        this.fetchHandler = new zzex(executor, new zzag(), fetchedConfigsCache, namespace);
        this.remoteConfig = this;
    }

    /** true when the fetched container is newer than the activated one */
    public static boolean isFetchedFresh(zzen fetched, zzen activated) {
        return activated == null || fetched.zzcp() > activated.zzcp();
    }

    /** makes the fetched values the activated ones */
    public boolean activateFetched() {
        zzen fetched = fetchedConfigsCache.zzco();
        if (fetched == null || !isFetchedFresh(fetched, activatedConfigsCache.zzco())) {
            return false;
        }
        activatedConfigsCache.zzb(fetched);
        fetchedConfigsCache.clear();
        return true;
    }

    private String value(String key) {
        zzen activated = activatedConfigsCache.zzco();
        if (activated != null && activated.get(key) != null) {
            return activated.get(key);
        }
        zzen defaults = defaultConfigsCache.zzco();
        if (defaults != null) {
            return defaults.get(key);
        }
        return null;
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = value(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        String value = value(key);
        if (value == null) {
            return 0D;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException ex) {
            return 0D;
        }
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase();
        return v.equals("1") || v.equals("true") || v.equals("t") || v.equals("yes") || v.equals("y") || v.equals("on");
    }
}
