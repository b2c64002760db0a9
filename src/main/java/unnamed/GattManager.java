/*
 * Tracks Bluetooth GATT connections to devices and routes their events to a message handler and
 * data listeners. GattManager gets the system BluetoothManager and owns a ConnectionRegistry, a
 * list of connections guarded by one lock object. Each GattConnection opens its GATT link in its
 * constructor and registers itself in place of any earlier entry for the same device. Its callback
 * handles the rest: on connect it re-registers the connection, starts service discovery and posts
 * message 1 with the device; on disconnect it posts message 2 and closes the GATT. Discovery finds
 * the write characteristic and turns on notifications for the read characteristic, and
 * deliverValue stores incoming values on the device and passes them to the data listeners. release
 * closes every registered GATT.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Manage {@link android.bluetooth.BluetoothGatt android.bluetooth.BluetoothGatt} objects for the application
 */
public final class GattManager {

    /**
     * List of data listeners that receive incoming values.
     */
    public ArrayList<BluetoothConnector.ConnectionListener2> listeners;

    /**
     * The handler that {@link unnamed.GattManager GattManager} uses to communicate with
     * its client
     */
    public BluetoothConnector.MessageHandler listener;

    /**
     * The set of all GattConnections open during the current session
     */
    public final ConnectionRegistry registry;

    /**
     * Set in the constructor; GattConnection resolves device addresses through its adapter, so it
     * must be non-null before any connection is opened.
     */
    public BluetoothManager bluetoothManager;

    public GattManager(final Context context, BluetoothConnector.MessageHandler listener) {
        this.listener = listener;
        this.registry = new ConnectionRegistry();
        synchronized (registry.lock) {
            registry.connections.clear();
        }

        if (bluetoothManager == null) {
            // The string "bluetooth" is the value of Context.BLUETOOTH_SERVICE, so this returns
            // the system BluetoothManager.
            bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");

            if (bluetoothManager == null) {
                BluetoothConnector.unexpected();
            }
        }
    }

    /**
     * Close all open connections and drop the listeners
     */
    public final void release() {
        // The lock is held for the whole pass, so no connection is added or removed while GATTs
        // are closed. Setting each gatt to null makes the callbacks' gatt.equals checks fail for
        // any late events from the closed object.
        final ConnectionRegistry registry = this.registry;
        synchronized (registry.lock) {
            for (GattConnection conn : registry.connections) {
                if (null != conn) {
                    if (null != conn.gatt) {
                        conn.gatt.close();
                        conn.gatt = null;
                    }
                }
            }
            registry.connections.clear();
        }
        // Only the manager's own references are dropped; each connection keeps the handler and
        // listener list it was given.
        listener = null;
        listeners = null;
    }

    /**
     * List of connection items, guarded by a lock
     */
    public final class ConnectionRegistry {
        public final ArrayList<GattConnection> connections = new ArrayList<>();
        /**
         * A zero-length array used only as a monitor, so every read or change of connections
         * synchronizes on the same object.
         */
        public final byte[] lock = new byte[0];

        /**
         * Cycle to retrieve an existing connection
         *
         * @param target GATT server to fetch an connection for
         *
         * @return null if no GattConnection found
         */
        public final GattConnection findConnection(final BtDeviceInfo target) {
            // Returns the first entry whose device equals target by BtDeviceInfo.equals. A null
            // target throws NullPointerException. The returned entry may be removed by another
            // thread as soon as the lock is released.
            synchronized (lock) {
                for (GattConnection conn : connections) {
                    if (target.equals(conn.device)) {
                        return conn;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Bluetooth GATT connection (unique)
     */
    @SuppressLint("NewApi")
    public final class GattConnection {
        /**
         * Assigned from connectGatt in the constructor and reset to null once closed; the
         * callbacks ignore any event whose gatt argument is not this object.
         */
        public BluetoothGatt gatt = null;

        public final BluetoothConnector.MessageHandler listener;

        public final BtDeviceInfo device;

        /**
         * The write control characteristic found during service discovery
         */
        public BluetoothGattCharacteristic writeCharacteristic;

        /**
         * The list passed in by the creator; deliverValue copies it before each delivery.
         */
        public final ArrayList<BluetoothConnector.ConnectionListener2> listeners;

        /**
         * Opens a GATT connection to the given device
         */
        public GattConnection(
                final Context context,
                final BtDeviceInfo device,
                final BluetoothConnector.MessageHandler listener,
                final ArrayList<BluetoothConnector.ConnectionListener2> listeners) {
            this.listener = listener;
            this.listeners = listeners;

            // The callback methods are called by the Bluetooth stack, and each reaches this
            // connection through GattConnection.this.
            final BluetoothGattCallback callback = new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(
                        BluetoothGatt gatt, int status, int newState) {
                    BluetoothConnector.unexpected();

                    // Events are handled only for this connection's current GATT. Message 1
                    // signals a connection and message 2 a disconnection; either way msg.obj is
                    // the device.
                    if (gatt.equals(GattConnection.this.gatt) && BluetoothProfile.STATE_CONNECTED == newState) {
                        final GattConnection conn = GattConnection.this;

                        // Reached through outerManager because the callback is an anonymous class
                        // nested two levels deep.
                        final ConnectionRegistry registry = (outerManager().registry);

                        // Replacing any earlier entry for the same device before adding this one
                        // keeps at most one registry entry per device, as the constructor does.
                        final GattConnection foundConnection = registry.findConnection(selfRef.device);
                        if (null != foundConnection) {
                            synchronized (registry.lock) {
                                registry.connections.remove(foundConnection);
                            }
                        }
                        synchronized (registry.lock) {
                            registry.connections.add(selfRef);
                        }

                        // Discovery is started only once the link is up; its result arrives in
                        // onServicesDiscovered.
                        if (null != conn.gatt) {
                            conn.gatt.discoverServices();
                        }

                        if (null != conn.listener) {
                            Message msg;
                            msg = conn.listener.obtainMessage(1);
                            msg.obj = conn.device;
                            // The flag is set before sendMessage, so the handler already sees
                            // connected as true when it processes message 1.
                            conn.device.connected = true;
                            conn.listener.sendMessage(msg);
                        }
                    } else if (gatt.equals(GattConnection.this.gatt) && BluetoothProfile.STATE_DISCONNECTED == newState) {
                        if (null != listener) {
                            Message msg;
                            msg = listener.obtainMessage(2);
                            msg.obj = GattConnection.this.device;
                            GattConnection.this.device.connected = false;
                            listener.sendMessage(msg);
                        }

                        final GattConnection connection = GattConnection.this;

                        // The registry entry is left in place; release later finds its gatt null
                        // and skips it.
                        if (null != connection.gatt) {
                            connection.gatt.close();
                            connection.gatt = null;
                        }
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (gatt.equals(GattConnection.this.gatt) && BluetoothGatt.GATT_SUCCESS == status) {
                        final GattConnection conn = GattConnection.this;

                        // Only the first service with the expected UUID is examined, because of
                        // the break after its characteristics.
                        for (BluetoothGattService service : null == conn.gatt ? null :
                                conn.gatt.getServices()) {
                            final String uuid = service.getUuid().toString();

                            if (null != uuid
                                    && uuid.equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {

                                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                                    final String chUuid = c.getUuid().toString();

                                    // If several characteristics share this UUID, the last one
                                    // seen is kept.
                                    if (chUuid.equals("0000ff02-0000-1000-8000-00805f9b34fb")) {
                                        conn.writeCharacteristic = c;
                                    }

                                    if (chUuid.equals("0000ff01-0000-1000-8000-00805f9b34fb")) {
                                        if (null != conn.gatt) {
                                            // Notifications are enabled locally, and the
                                            // descriptor is written with
                                            // ENABLE_NOTIFICATION_VALUE, so that the device starts
                                            // sending changes; these arrive in
                                            // onCharacteristicChanged.
                                            conn.gatt.setCharacteristicNotification(c, true);

                                            if ("0000ff01-0000-1000-8000-00805f9b34fb"
                                                    .equals(c.getUuid().toString())
                                                    ) {
                                                final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
                                                BluetoothGattDescriptor descriptor = c.getDescriptor(descriptorUuid);

                                                if (null != descriptor) {
                                                    descriptor
                                                            .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                }
                                                conn.gatt.writeDescriptor(descriptor);
                                            }
                                        }
                                    }
                                }

                                break;
                            }
                        }
                    } else {
                        BluetoothConnector.unexpected();
                    }
                }

                @Override
                public void onCharacteristicChanged(
                        final BluetoothGatt gatt, final BluetoothGattCharacteristic ch) {
                    final GattConnection conn = GattConnection.this;

                    // Notified values and values from successful reads take the same path through
                    // deliverValue.
                    if (gatt.equals(conn.gatt)) {
                        conn.deliverValue(ch);
                    }
                }

                @Override
                public void onCharacteristicRead(
                        final BluetoothGatt gatt, final BluetoothGattCharacteristic ch,
                        final int status) {
                    final GattConnection conn = GattConnection.this;

                    if (gatt.equals(conn.gatt) && BluetoothGatt.GATT_SUCCESS == status) {
                        conn.deliverValue(ch);
                    }
                }
            };

            this.device = device;

            // With autoConnect false this makes a direct connection attempt. The outcome arrives
            // asynchronously in the callback, which compares its gatt argument with this field.
            this.gatt = bluetoothManager.getAdapter().getRemoteDevice(device.address)
                    .connectGatt(context, false, callback);

            // Registered while still pending, in place of any earlier entry for the device, so
            // release also closes a connection that has not connected yet.
            final GattConnection earlier = registry.findConnection(device);
            synchronized (registry.lock) {
                if (null != earlier) {
                    registry.connections.remove(earlier);
                }
                registry.connections.add(this);
            }
        }

        /**
         * Stores a received value on the device and passes it to the data listeners
         *
         * @param ch the characteristic carrying the value
         */
        public final void deliverValue(final BluetoothGattCharacteristic ch) {
            // Only values from the notify characteristic are kept; null or empty values are
            // dropped and leave device unchanged.
            if ("0000ff01-0000-1000-8000-00805f9b34fb".equals(ch.getUuid().toString())) {
                final byte[] buffer = ch.getValue();

                if (null != buffer && buffer.length > 0) {
                    device.value = buffer;
                    device.valueLength = buffer.length;

                    if (null != listeners) {
                        @SuppressWarnings("unchecked")
                        ArrayList<BluetoothConnector.ConnectionListener2> others =
                                (ArrayList<BluetoothConnector.ConnectionListener2>) listeners.clone();
                        for (BluetoothConnector.ConnectionListener2 listener : others) {
                            // isReady is checked again before each listener, so a device that
                            // stops being ready partway through the loop skips the remaining
                            // listeners.
                            if (device.isReady()) {
                                listener.onDataReceived(device.value, device.valueLength);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean equals(final Object obj) {
            // Connections are equal when their devices are equal, so connections.remove(found)
            // removes the first entry for that device.
            if (null == obj) {
                return false;
            }

            if (!(obj instanceof GattConnection)) {
                return false;
            }

            final GattConnection that = (GattConnection) obj;
            return that.device.equals(device);
        }

        /**
         * Gives the callback the owning GattManager, whose registry is shared by all its
         * connections.
         */
        final GattManager outerManager() {
            return GattManager.this;
        }

        /**
         * Another reference to this instance, which the callback uses when it re-registers the
         * connection.
         */
        public final GattConnection selfRef = this;
    }
}
