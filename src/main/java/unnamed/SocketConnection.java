package unnamed;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * One open socket of the connection library: reads it until it is closed and hands every chunk to
 * the data listeners. When the socket fails while not closed on purpose, the device is marked
 * disconnected and the handler gets message 2 with the device.
 */
public final class SocketConnection extends Thread {
    public final BluetoothSocket socket;
    public final BtDeviceInfo device;
    public final Handler handler;
    public final ArrayList<BluetoothConnector.ConnectionListener2> listeners;
    public final byte[] writeBuffer = new byte[1024];
    public OutputStream outputStream;
    public volatile boolean closed;

    public SocketConnection(BluetoothSocket socket, BtDeviceInfo device, Handler handler,
                            ArrayList<BluetoothConnector.ConnectionListener2> listeners) {
        this.socket = socket;
        this.device = device;
        this.handler = handler;
        this.listeners = listeners;
        try {
            this.outputStream = socket.getOutputStream();
        } catch (IOException e) {
            this.outputStream = null;
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            while (!closed) {
                int n = in.read(buffer);
                if (n < 0) {
                    break;
                }
                if (listeners != null) {
                    for (BluetoothConnector.ConnectionListener2 listener : new ArrayList<>(listeners)) {
                        listener.onDataReceived(buffer, n);
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.logInfo("SocketConnection: " + e);
        }
        device.connected = false;
        device.connectStatus = 1;
        if (!closed && handler != null) {
            handler.sendMessage(handler.obtainMessage(2, device));
        }
    }
}
