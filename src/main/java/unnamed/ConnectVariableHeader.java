package unnamed;

/**
 * The settings of a CONNECT packet: keep alive in seconds, clean start, session expiry interval in
 * seconds (0: the session ends with the connection) and the client's limits.
 */
public final class ConnectVariableHeader extends UserPropertiesMessage {
    public final int keepAlive;
    public final boolean cleanStart;
    public final long sessionExpiryInterval;
    public final ConnectFlags restrictions;

    public ConnectVariableHeader(int keepAlive, boolean cleanStart, long sessionExpiryInterval,
                                 ConnectFlags restrictions, ItemList userProperties) {
        super(userProperties);
        this.keepAlive = keepAlive;
        this.cleanStart = cleanStart;
        this.sessionExpiryInterval = sessionExpiryInterval;
        this.restrictions = restrictions;
    }
}
