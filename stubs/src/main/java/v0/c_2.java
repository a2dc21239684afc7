// Stand-in for the minified default app instance: made once from the application context, hands out the app's components.
package v0;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    private static c_2 instance;

    public final Context c;
    public final a_2 d;
    private boolean deleted;

    private c_2(Context context) {
        this.c = context;
        this.d = new a_2(context);
    }

    /** makes the default instance from the application context */
    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** the default instance; it must have been made first */
    public static synchronized c_2 b() {
        if (instance == null) {
            throw new IllegalStateException("Default app is not initialized in this process.");
        }
        return instance;
    }

    /** checks the instance is still in use */
    public void a() {
        if (deleted) {
            throw new IllegalStateException("App was deleted");
        }
    }

    public void delete() {
        deleted = true;
    }

    /** the components of the app, one of each class */
    public static class a_2 {
        private final Context context;
        private final Map<Class<?>, Object> components = new HashMap<>();

        a_2(Context context) {
            this.context = context;
        }

        public synchronized <T> T a(Class<T> type) {
            Object component = components.get(type);
            if (component == null) {
                if (type == RemoteConfigComponent.class) {
                    component = new RemoteConfigComponent(context);
                } else {
                    throw new IllegalArgumentException("No component of " + type.getName());
                }
                components.put(type, component);
            }
            return type.cast(component);
        }
    }
}
