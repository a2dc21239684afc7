// Stand-in for a minified notification poster: shows notifications through NotificationManagerCompat.
package unnamed;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPoster {

    private final NotificationManagerCompat manager;

    private NotificationPoster(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public static NotificationPoster getInstance(Context context) {
        return new NotificationPoster(context);
    }

    public void post(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
