// Stand-in for a minified helper that builds a Bundle from one key and value.
package bundles;

import android.os.Bundle;

public final class BundleFactory {

    private BundleFactory() {
    }

    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
