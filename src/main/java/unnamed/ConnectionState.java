/*
 * Connection lifecycle states; connectedStates groups CONNECTED with the two reconnect states and
 * leaves out DISCONNECTED and CONNECTING.
 */
package unnamed;

import java.util.EnumSet;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTED_RECONNECT,
    CONNECTING_RECONNECT;

    public static final EnumSet<ConnectionState> connectedStates = EnumSet.of(ConnectionState.CONNECTED, new ConnectionState[] { ConnectionState.DISCONNECTED_RECONNECT, ConnectionState.CONNECTING_RECONNECT });
}
