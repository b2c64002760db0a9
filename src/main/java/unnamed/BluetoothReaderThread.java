/*
 * Reads raw bytes from a Bluetooth socket on its own thread and hands each chunk to a Listener
 * until it is stopped or a read fails. A failed read sets the global connect state to
 * CONNECTED_FAIL and calls onDisconnected. A stop through the running flag closes the streams and
 * the socket and makes no callback.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BluetoothReaderThread extends Thread {
    /**
     * Volatile so that a false written by another thread is seen, but only between reads; a read
     * that is blocked goes on blocking.
     */
    public volatile boolean running = true;
    public final Listener listener;
    public BluetoothSocket socket;
    public InputStream inStream;
    public OutputStream outStream;

    public BluetoothReaderThread(BluetoothSocket socket, Listener listener) {
        this.socket = socket;
        this.listener = listener;

        try {
            this.outStream = socket.getOutputStream();
            this.inStream = socket.getInputStream();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException closeError) {
            }

            BluetoothState.connectState = BluetoothState.ConnectState.CONNECTED_FAIL;
        }
    }

    /**
     * Each resource is closed and then nulled, so a second call does nothing.
     */
    public final void closeResources() {
        if (this.inStream != null) {
            try {
                this.inStream.close();
            } catch (IOException e) {
            }

            this.inStream = null;
        }

        if (this.outStream != null) {
            try {
                this.outStream.close();
            } catch (IOException e) {
            }

            this.outStream = null;
        }

        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
            }

            this.socket = null;
        }

    }

    @Override
    public final void run() {
        while(true) {
            // A fresh buffer on every pass means the listener may keep the array it was given
            // without it being overwritten.
            byte[] buffer = new byte[1024];
            if (!this.running) {
                this.closeResources();
                return;
            }

            try {
                // read returns -1 at end of stream, and that count goes to onData unchanged; only
                // an exception ends the loop.
                int count = this.inStream.read(buffer);
                this.listener.onData(count, buffer);
            } catch (Exception e) {
                BluetoothState.connectState = BluetoothState.ConnectState.CONNECTED_FAIL;
                this.listener.onDisconnected();
                return;
            }
        }
    }

    public interface Listener {
        void onDisconnected();

        void onData(int count, byte[] buffer);
    }
}
