/*
 * Static helper that writes debug lines to Logcat, always under the tag Keep.
 */
package logging;

import android.util.Log;

public final class Logger {
    public static void debug(String message) {
        Log.d("Keep", message);
    }
}
