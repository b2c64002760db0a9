/*
 * Tracks one live socket connection per Bluetooth device in a shared list that is guarded by a
 * single lock. onConnected wraps a socket in a SocketConnection and starts it. It then replaces
 * any earlier entry for the same device, marks the device connected and posts message 1 carrying
 * the device to the handler. disconnect and disconnectAll flag connections closed and close the
 * input stream, the output stream and then the socket, ignoring IOException at each step.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class BluetoothConnectionManager {

    public final ConnectionList connections;
    /**
     * Not set in this class; the current value, which may be null, is handed to each new
     * SocketConnection.
     */
    public ArrayList<BluetoothConnector.ConnectionListener2> connectListeners;
    /**
     * Receives message 1 with the BtDeviceInfo as obj after each successful onConnected.
     */
    public final BluetoothConnector.MessageHandler handler;

    public BluetoothConnectionManager(BluetoothConnector.MessageHandler handler) {
        this.handler = handler;
        this.connections = new ConnectionList();
        synchronized (this.connections.lock) {
            this.connections.connections.clear();
        }
    }

    public final void disconnect(BtDeviceInfo deviceInfo) {
        final ConnectionList connections = this.connections;
        // The lookup takes and releases the list lock on its own, so the entry is not held locked
        // while it is closed below.
        final SocketConnection socketConnection = connections.findConnection(deviceInfo);
        Objects.toString(socketConnection);
        BluetoothConnector.logDebug();
        if (socketConnection == null) {
            deviceInfo.toString();
            BluetoothConnector.logDebug();
        } else {
            // Status 3 is written before any stream is closed; onConnected writes 2 on success.
            deviceInfo.connectStatus = 3;
            // The flag is set before the socket is touched, so it holds even when the socket is
            // null and nothing gets closed.
            socketConnection.closed = true;
            final BluetoothSocket bluetoothSocket = socketConnection.socket;
            if (bluetoothSocket != null) {
                InputStream inputStream = null;
                // The input stream, output stream and socket each close in their own try block, so
                // a failure closing one still lets the others close.
                try {
                    inputStream = bluetoothSocket.getInputStream();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                }
                OutputStream outputStream = null;
                try {
                    outputStream = bluetoothSocket.getOutputStream();
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e2) {
                }
                try {
                    bluetoothSocket.close();
                } catch (IOException ef) {
                }
            }
        }
    }

    public final void onConnected(BluetoothSocket bluetoothSocket, BtDeviceInfo deviceInfo) {
        Objects.toString(deviceInfo);
        Objects.toString(bluetoothSocket);
        BluetoothConnector.logDebug();

        // The connection is started before it is registered, so it is already running when it
        // joins the list.
        final SocketConnection createdSocketConnection = new SocketConnection(bluetoothSocket, deviceInfo, this.handler, this.connectListeners);
        createdSocketConnection.start();

        final ConnectionList connectionList = this.connections;
        // An older entry for an equal device is only removed from the list here, not closed; after
        // this step each device has at most the one new entry.
        SocketConnection previousConnection = connectionList.findConnection(createdSocketConnection.device);
        if (previousConnection != null) {
            synchronized (connectionList.lock) {
                connectionList.connections.remove(previousConnection);
            }
        }

        synchronized (connectionList.lock) {
            connectionList.connections.add(createdSocketConnection);
        }

        deviceInfo.connected = true;
        deviceInfo.connectStatus = 2;

        // what = 1 with the device as obj tells the handler a connection was set up.
        final Message message = this.handler.obtainMessage(1);
        message.obj = deviceInfo;
        this.handler.sendMessage(message);
        BluetoothConnector.logDebug();
    }

    public final void disconnectAll() {
        final ConnectionList connections = this.connections;
        synchronized (connections.lock) {
            // Every entry is closed while the lock is held, so no connection can be added or found
            // until all sockets are shut.
            for (SocketConnection connection : (ArrayList<SocketConnection>) connections.connections) {
                if (connection != null) {
                    connection.closed = true;
                    final BluetoothSocket socket = connection.socket;
                    if (socket == null) {
                        continue;
                    }
                    InputStream inputStream = null;
                    try {
                        inputStream = socket.getInputStream();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException ex1) {
                    }
                    OutputStream outputStream = null;
                    try {
                        outputStream = socket.getOutputStream();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException ex2) {
                    }
                    try {
                        socket.close();
                    } catch (IOException ex3) {
                    }
                }
            }
        }
        // The list is cleared after the lock is released, so an onConnected that runs between the
        // two steps can lose its new entry.
        connections.connections.clear();
    }

    public final class ConnectionList {

        /**
         * A zero-length array used only as the monitor for every access to connections.
         */
        public final byte[] lock;
        public final ArrayList connections;

        public ConnectionList() {
            super();
            this.connections = new ArrayList();
            this.lock = new byte[0];
        }

        /**
         * Linear search for the first entry whose device equals the argument, returning null when
         * none matches; device must be non-null because its equals is called.
         */
        public final SocketConnection findConnection(BtDeviceInfo device) {
            synchronized (this.lock) {
                Iterator iterator =this.connections.iterator();
                SocketConnection socketConnection;
                while (true) {
                    if (!iterator.hasNext()) {
                        socketConnection = null;
                        break;
                    }

                    socketConnection = (SocketConnection)iterator.next();
                    if (device.equals(socketConnection.device)) {
                        break;
                    }
                }
                return socketConnection;
            }
        }
    }

}
