// Stand-in for a minified notification helper: androidx NotificationCompat (its Builder and styles).
package unnamed;

import androidx.core.app.NotificationCompat;

public class NotificationHelper extends NotificationCompat {

    public NotificationHelper() {
        super();
    }
}
