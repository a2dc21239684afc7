// Stand-in for a minified helper: the keys of the notification screen's categories, in tab order.
package cards;

import com.ixsano.modules.revamp.notification.NewNotificationActivity;

public class NotificationCategoryKeys {

    /**
     * Keys of the activity's categories map in its iteration order, so position i is the key of
     * the i-th tab.
     */
    public static String[] getKeys(NewNotificationActivity activity) {
        return activity.categories.keySet().toArray(new String[0]);
    }
}
