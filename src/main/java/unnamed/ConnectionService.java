package unnamed;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;

/**
 * Opens serial sockets to card readers for the connection library and hands each open socket to
 * the connection manager.
 */
public final class ConnectionService {
    public final BluetoothConnectionManager manager;
    /** Whether a failed connect is tried once more. */
    public boolean retryEnabled;
    public Context context;
    /** The Bluetooth LE side: GATT links of LE readers. */
    public GattManager gattManager;
    public CallbackRegistry callbackRegistry;

    public ConnectionService(BluetoothConnectionManager manager) {
        this.manager = manager;
    }

    /** Connects in the background; the device's connectStatus tells the outcome. */
    public synchronized void connect(final BtDeviceInfo device, final int timeoutSeconds) {
        device.connectStatus = 4;
        new Thread() {
            @Override
            public void run() {
                int attempts = retryEnabled ? 2 : 1;
                for (int i = 0; i < attempts; i++) {
                    BluetoothSocket socket = null;
                    try {
                        socket = device.device.createRfcommSocketToServiceRecord(BtDeviceInfo.DEFAULT_UUID);
                        socket.connect();
                        manager.onConnected(socket, device);
                        return;
                    } catch (IOException | SecurityException e) {
                        DebugLog.logInfo("ConnectionService: " + e);
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                device.connected = false;
                device.connectStatus = 5;
            }
        }.start();
    }
}
