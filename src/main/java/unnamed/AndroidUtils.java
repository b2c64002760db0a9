/*
 * Static wrappers for two platform calls: registering a broadcast receiver that other apps cannot
 * reach, and setting how a view is treated by autofill.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

public final class AndroidUtils {
    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // 4 = Context.RECEIVER_NOT_EXPORTED
        context.registerReceiver(broadcastReceiver, filter, 4);
    }

    /**
     * Takes the value first and the view second, the reverse of the order used by the view method
     * it forwards to.
     */
    public static void setImportantForAutofill(int importantForAutofill, View view) {
        view.setImportantForAutofill(importantForAutofill);
    }
}
