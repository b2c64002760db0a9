package unnamed;

import java.util.ArrayList;

/** The connection library's listeners for link events (open, connected, closed, failures). */
public final class CallbackRegistry {
    public ArrayList<BluetoothConnector.ConnectionListener> listeners;

    /** A copy, so a listener may unregister while being told. */
    public ArrayList<BluetoothConnector.ConnectionListener> snapshot() {
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }
}
