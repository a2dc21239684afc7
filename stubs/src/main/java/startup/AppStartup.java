// Stand-in for the app's startup initializer: makes the default app instance that the remote config hangs on.
package startup;

import android.content.Context;

public class AppStartup {

    public static void initialize(Context context) {
        v0.c_2.a(context);
    }
}
