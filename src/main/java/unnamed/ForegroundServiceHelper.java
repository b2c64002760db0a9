package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a service as a foreground service.
 */
public final class ForegroundServiceHelper {

    /**
     * Context.startForegroundService exists only on API 26 and later; older platforms lack it.
     */
    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
