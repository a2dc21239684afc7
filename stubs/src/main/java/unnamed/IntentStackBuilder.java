// Stand-in for a minified task stack builder: androidx TaskStackBuilder under the names the callers use.
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

public class IntentStackBuilder {

    private final TaskStackBuilder builder;

    private IntentStackBuilder(Context context) {
        builder = TaskStackBuilder.create(context);
    }

    public static IntentStackBuilder create(Context context) {
        return new IntentStackBuilder(context);
    }

    public IntentStackBuilder addParentStack(Class<?> sourceActivityClass) {
        builder.addParentStack(sourceActivityClass);
        return this;
    }

    public IntentStackBuilder addParentStack(Activity sourceActivity) {
        builder.addParentStack(sourceActivity);
        return this;
    }

    public IntentStackBuilder addParentStack(ComponentName sourceActivityName) {
        builder.addParentStack(sourceActivityName);
        return this;
    }

    public IntentStackBuilder addNextIntent(Intent nextIntent) {
        builder.addNextIntent(nextIntent);
        return this;
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        return builder.getPendingIntent(requestCode, flags);
    }
}
