/*
 * Runnable that writes one newline-terminated message to the host's Bluetooth connection and, when
 * the write fails, posts a stop action for the kiosk activity to its UI thread.
 */
package unnamed;

import android.text.TextUtils;

import com.ixnetor.mobey.activity.ActivityKiosModeBluetooth;
import com.ixnetor.mobey.activity.BluetoothStopRunnable;

import java.io.IOException;

public final class BluetoothWriteTask implements Runnable {
    public final ActivityHost host;
    public final String message;

    @Override // java.lang.Runnable
    public final void run() {
        ActivityHost activityHost = this.host;
        String errorMessage = "";
        try {
            // getBytes uses the platform default charset, and the trailing newline marks where the
            // message ends on the stream.
            activityHost.connection.getOutputStream().write((this.message + "\n").getBytes());
            errorMessage = "";
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        // An IOException with a null or empty message is not reported, because TextUtils.isEmpty
        // treats null as empty.
        if (activityHost.callback != null && !TextUtils.isEmpty(errorMessage)) {
            // The callback must be a BluetoothCallback, or this cast throws ClassCastException. A
            // failed write means the link is gone.
            ActivityKiosModeBluetooth.BluetoothCallback connectionCallback = (ActivityKiosModeBluetooth.BluetoothCallback) activityHost.callback;
            connectionCallback.outer.runOnUiThread(new BluetoothStopRunnable(connectionCallback));
        }
    }

    public BluetoothWriteTask(ActivityHost activityHost, String message) {
        this.host = activityHost;
        this.message = message;
    }
}
