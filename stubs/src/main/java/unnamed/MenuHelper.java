// Stand-in for a minified menu helper: the action view of a menu item.
package unnamed;

import android.view.MenuItem;
import android.view.View;

public final class MenuHelper {

    private MenuHelper() {
    }

    public static View actionView(MenuItem item) {
        return item.getActionView();
    }
}
