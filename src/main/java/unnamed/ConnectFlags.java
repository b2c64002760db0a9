package unnamed;

/**
 * The limits and requests a client sends in its CONNECT; DEFAULT holds the protocol's values, which
 * are left out of the packet.
 */
public final class ConnectFlags {
    public static final ConnectFlags DEFAULT = new ConnectFlags(65535, 268435460L, 0, false, true);

    public final int receiveMaximum;
    public final long maximumPacketSize;
    public final int topicAliasMaximum;
    public final boolean requestResponseInformation;
    public final boolean requestProblemInformation;

    public ConnectFlags(int receiveMaximum, long maximumPacketSize, int topicAliasMaximum,
                        boolean requestResponseInformation, boolean requestProblemInformation) {
        this.receiveMaximum = receiveMaximum;
        this.maximumPacketSize = maximumPacketSize;
        this.topicAliasMaximum = topicAliasMaximum;
        this.requestResponseInformation = requestResponseInformation;
        this.requestProblemInformation = requestProblemInformation;
    }
}
