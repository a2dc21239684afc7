// Stand-in for a minified ContextCompat helper: colours, drawables and permission checks of a context.
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorResources extends ContextCompat {

    protected ColorResources() {
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
