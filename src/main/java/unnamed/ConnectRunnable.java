package unnamed;

import android.bluetooth.BluetoothSocket;

import com.ixnetor.mobey.activity.ActivityKiosModeBluetooth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the caller's requests, one per line, from the live link and hands each to the activity.
 * When the link closes, it is dropped and reported as down.
 */
public final class ConnectRunnable implements Runnable {
    public final ActivityHost host;

    public ConnectRunnable(ActivityHost host) {
        this.host = host;
    }

    @Override
    public final void run() {
        BluetoothSocket socket = host.connection;
        if (socket == null) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                ActivityKiosModeBluetooth.BluetoothCallback callback = (ActivityKiosModeBluetooth.BluetoothCallback) host.callback;
                if (callback != null && !line.isEmpty()) {
                    callback.onDataReceived(line);
                }
            }
        } catch (IOException e) {
            ActivityKiosModeBluetooth.logger.info("[{}] Link closed: {}", "ActivityKiosModeBluetooth", e.getMessage());
        }
        // A link that has already been replaced is not reported.
        if (host.connection == socket) {
            host.close();
            ActivityKiosModeBluetooth.BluetoothCallback callback = (ActivityKiosModeBluetooth.BluetoothCallback) host.callback;
            if (callback != null) {
                callback.onDisconnected();
            }
        }
    }
}
