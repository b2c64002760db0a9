package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens the serial (SPP) socket to the card reader and reports the outcome through
 * BluetoothState.connectState; the open socket is left in socket for the port to read from.
 */
public final class ConnectThread extends Thread {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static volatile BluetoothSocket socket;

    public final BluetoothDevice device;
    /** 0 opens a secure socket, any other value an insecure one. */
    public final int mode;

    public ConnectThread(BluetoothDevice device) {
        this(device, 0);
    }

    public ConnectThread(BluetoothDevice device, int mode) {
        this.device = device;
        this.mode = mode;
    }

    @Override
    public void run() {
        BluetoothSocket opened = null;
        try {
            opened = mode == 0 ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                    : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            opened.connect();
            socket = opened;
            BluetoothState.connectState = BluetoothState.ConnectState.CONNECTED;
        } catch (IOException | SecurityException e) {
            DebugLog.logInfo("ConnectThread: " + e);
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
            }
            BluetoothState.connectState = BluetoothState.ConnectState.CONNECTED_FAIL;
        }
    }
}
