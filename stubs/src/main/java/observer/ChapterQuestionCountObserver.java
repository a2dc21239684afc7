// Shared helper: the small builders (URLs on the write host, SQL, keys, calendar shifts) and row holder its callers use.
package observer;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixsano.config.constants.AppConstants;

import java.util.Calendar;

public class ChapterQuestionCountObserver {

    /** count set by the network setup */
    public int count;

    /** the remote-config values this holder was made for */
    public com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    /** views of one search suggestion row */
    public TextView searchText;
    public ImageView searchIcon;

    /** appends the write-API base URL and then the path */
    public static String buildUrl(StringBuilder builder, String path) {
        return builder.append(AppConstants.getWritePHPApiUrl()).append(path).toString();
    }

    public static String appendPath(StringBuilder builder, String path) {
        return buildUrl(builder, path);
    }

    public static String appendAndBuild(StringBuilder builder, String path) {
        return buildUrl(builder, path);
    }

    public static String buildString(StringBuilder builder, String path) {
        return buildUrl(builder, path);
    }

    public static String join(String text, String separator) {
        return text + separator;
    }

    public static String prefixedKey(String key, String suffix) {
        return key + suffix;
    }

    /** concatenates the query parts in order */
    public static String buildQuery(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** adds amount to addField, then sets setField to value */
    public static void shiftCalendar(Calendar calendar, int addField, int amount, int setField, int value) {
        calendar.add(addField, amount);
        calendar.set(setField, value);
    }
}
