package unnamed;

/**
 * The state of the card reader's Bluetooth link, shared by the reader's Bluetooth ports and the
 * thread that opens the socket.
 */
public final class BluetoothState {
    public enum ConnectState {
        NOCONNECT, CONNECTING, CONNECTED, CONNECTED_FAIL, DISCONNECTED
    }

    public static volatile ConnectState connectState = ConnectState.NOCONNECT;

    private BluetoothState() {
    }

    /** A new port starts with no link. */
    public static void init() {
        connectState = ConnectState.NOCONNECT;
    }
}
