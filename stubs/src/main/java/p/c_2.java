// Stand-in for the minified per-app key registry that LaunchActivity resets at start: a lock, the pending keys, and e(key) that records a key as current.
package p;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    private static c_2 instance;

    /** guards f */
    public final Object e = new Object();
    /** pending keys with the time they were added */
    public final Map<String, Long> f = new HashMap<>();
    private final SharedPreferences store;

    private c_2(Context context) {
        this.store = context.getSharedPreferences("key_registry", Context.MODE_PRIVATE);
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** records the key as current, with the time */
    public void e(String key) {
        long now = System.currentTimeMillis();
        synchronized (e) {
            f.put(key, now);
        }
        store.edit().putLong(key, now).apply();
    }
}
