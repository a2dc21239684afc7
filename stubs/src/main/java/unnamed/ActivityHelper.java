// Stand-in for a minified activity helper: the login hook of an outside SDK.
package unnamed;

import android.app.Activity;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    /** login hook of an outside SDK; the app's own next screen is started by the caller */
    public static void onLoginComplete(Activity activity) {
    }
}
