// Stand-in for a minified activity helper: runtime permission requests and closing the app's task.
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** closes every activity of the app's task */
    public static void closeApp(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }

    public static void exitApp(Activity activity) {
        closeApp(activity);
    }

    /** login hook of an outside SDK; the app's own next screen is started by the caller */
    public static void onLoginComplete(Activity activity) {
    }
}
