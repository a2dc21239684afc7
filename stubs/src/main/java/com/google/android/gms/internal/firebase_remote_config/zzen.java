// Stand-in for the minified remote-config value container: one set of key/value strings and the time it was made.
package com.google.android.gms.internal.firebase_remote_config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class zzen {

    private final Map<String, String> values;
    private final long fetchTimeMillis;

    private zzen(Map<String, String> values, long fetchTimeMillis) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
        this.fetchTimeMillis = fetchTimeMillis;
    }

    /** starts a builder for a new container */
    public static zzep zzct() {
        return new zzep();
    }

    /** the container's values */
    public Map<String, String> zzcq() {
        return values;
    }

    /** when the container was made */
    public long zzcp() {
        return fetchTimeMillis;
    }

    public String get(String key) {
        return values.get(key);
    }

    public static class zzep {
        private final Map<String, String> values = new HashMap<>();
        private long fetchTimeMillis = System.currentTimeMillis();

        /** takes the given values */
        public zzep zzd(Map<String, String> map) {
            values.clear();
            if (map != null) {
                values.putAll(map);
            }
            return this;
        }

        public zzep zza(long timeMillis) {
            fetchTimeMillis = timeMillis;
            return this;
        }

        /** builds the container; the values must form a JSON object */
        public zzen zzcv() throws JSONException {
            new JSONObject(values);
            return new zzen(values, fetchTimeMillis);
        }
    }
}
