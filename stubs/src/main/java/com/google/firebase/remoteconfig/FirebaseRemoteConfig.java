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

    public final Context a;
    public final Executor c;
    /** fetched, not yet activated */
    public final zzei d;
    /** activated */
    public final zzei e;
    /** defaults */
    public final zzei f;
    public final zzex g;
    public final zzez i;

    public FirebaseRemoteConfig(Context context, String namespace) {
        this.a = context;
        this.c = Executors.newSingleThreadExecutor();
        this.d = new zzei();
        this.e = new zzei();
        this.f = new zzei();
        this.i = new zzez();
        this.g = new zzex(c, new zzag(), d, namespace);
        this.remoteConfig = this;
    }

    /** true when the fetched container is newer than the activated one */
    public static boolean c(zzen fetched, zzen activated) {
        return activated == null || fetched.zzcp() > activated.zzcp();
    }

    /** makes the fetched values the activated ones */
    public boolean activateFetched() {
        zzen fetched = d.zzco();
        if (fetched == null || !c(fetched, e.zzco())) {
            return false;
        }
        e.zzb(fetched);
        d.clear();
        return true;
    }

    private String value(String key) {
        zzen activated = e.zzco();
        if (activated != null && activated.get(key) != null) {
            return activated.get(key);
        }
        zzen defaults = f.zzco();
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
