package unnamed;

/** A connection holder and the session handler that goes with it. */
public final class ConnectionSessionPair {
    public final ConnectionHolder connection;
    public final SessionHandler session;

    public ConnectionSessionPair(ConnectionHolder connection, SessionHandler session) {
        this.connection = connection;
        this.session = session;
    }
}
