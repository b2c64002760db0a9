package unnamed;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.ixnetor.mobey.activity.ActivityKiosModeBluetooth;

import java.io.IOException;

/**
 * Waits (on its own thread) for the caller to connect over the serial port profile, then reads its
 * requests. A failed wait reports the link as down, which starts waiting again.
 */
public final class ScanRunnable implements Runnable {
    /** How long the screen counts down while it waits for the caller. */
    public static final long WAIT_MS = 120000L;

    public final ActivityHost host;

    public ScanRunnable(ActivityHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.activity.runOnUiThread(new DelayedTask(host.activity, WAIT_MS, 0));
        BluetoothSocket socket;
        try {
            BluetoothServerSocket server = host.bluetoothAdapter.listenUsingRfcommWithServiceRecord(ActivityHost.SERVICE_NAME, ActivityHost.SERIAL_PORT_PROFILE);
            try {
                socket = server.accept();
            } finally {
                server.close();
            }
        } catch (IOException e) {
            ActivityKiosModeBluetooth.logger.error("[{}] Waiting for the caller failed: {}", "ActivityKiosModeBluetooth", e.getMessage());
            if (host.connectionCallback != null) {
                host.connectionCallback.onConnectionStateChanged(false);
            }
            return;
        }
        host.connection = socket;
        if (host.connectionCallback != null) {
            host.connectionCallback.onConnectionStateChanged(true);
        }
        new ConnectRunnable(host).run();
    }
}
