package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Entry point of the card reader's Bluetooth connection library: the connection service and the
 * handler that hears of connected and dropped devices.
 */
public final class BluetoothConnector {
    /** Receives the bytes a connected reader sends. */
    public interface ConnectionListener2 {
        void onDataReceived(byte[] data, int len);
    }

    /** Hears of the link's events. */
    public interface ConnectionListener {
        void onOpen();

        void onPrepare();

        void onConnected();

        void onClose();

        void onConnectFail();

        void onWriteFailed();
    }

    /**
     * Keeps the devices' state in step with the connection events (1 connected, 2 dropped, 32 write
     * failed) and tells the registered listeners.
     */
    public static final class MessageHandler extends Handler {
        public final CallbackRegistry registry;

        public MessageHandler(Looper looper, CallbackRegistry registry) {
            super(looper);
            this.registry = registry;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.obj instanceof BtDeviceInfo) {
                BtDeviceInfo device = (BtDeviceInfo) message.obj;
                if (message.what == 1) {
                    device.connected = true;
                    device.connectStatus = 2;
                } else if (message.what == 2 || message.what == 32) {
                    device.connected = false;
                    device.connectStatus = 1;
                }
            }
            for (ConnectionListener listener : registry.snapshot()) {
                if (message.what == 1) {
                    listener.onConnected();
                } else if (message.what == 2) {
                    listener.onClose();
                } else if (message.what == 32) {
                    listener.onWriteFailed();
                }
            }
        }
    }

    public final Context context;
    public final ConnectionService service;
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public boolean enabled;
    public ArrayList<ConnectionListener2> listeners;

    public BluetoothConnector(Context context) {
        this.context = context;
        CallbackRegistry registry = new CallbackRegistry();
        MessageHandler handler = new MessageHandler(Looper.getMainLooper(), registry);
        BluetoothConnectionManager manager = new BluetoothConnectionManager(handler);
        manager.connectListeners = new ArrayList<>();
        this.service = new ConnectionService(manager);
        service.context = context;
        service.callbackRegistry = registry;
        service.gattManager = new GattManager(context, handler);
        service.gattManager.listeners = new ArrayList<>();
    }

    public static void logDebug() {
        DebugLog.logDebug("BluetoothConnector");
    }

    /** Logs the adapter state ahead of a link operation. */
    public static void logState() {
        DebugLog.logDebug("BluetoothConnector state");
    }

    /** Logs a link event that came at the wrong time. */
    public static void unexpected() {
        DebugLog.logDebug("BluetoothConnector unexpected event");
    }

    public static boolean isDebugEnabled() {
        return DebugLog.DEBUG;
    }

    public boolean isAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Stops a running device discovery, which slows connecting down. */
    public void release() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException ignored) {
            }
        }
    }

    public void removeListener(ConnectionListener2 listener) {
        if (service.manager.connectListeners != null) {
            service.manager.connectListeners.remove(listener);
        }
    }
}
