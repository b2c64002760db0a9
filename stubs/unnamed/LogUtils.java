// Stand-in for the terminal SDK's log helper (device SDK).
package unnamed;

import android.util.Log;

public final class LogUtils {
    public static Boolean debugEnabled = Boolean.FALSE;

    public static void debug(String message) {
        Log.d("EmvTransaction", message);
    }
}
