/*
 * Logs a warning under tag whose text is string followed by data.
 */
package dispatch;

import com.google.android.exoplayer2.util.Log;

public final class LogWrapper {
  public static void warn(String string, int data, String tag) {
    Log.w(tag, string + data);
  }
}
