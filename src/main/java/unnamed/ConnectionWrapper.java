package unnamed;

/** Wraps the connection holder that ProviderWrapper resolved when it was built. */
public final class ConnectionWrapper {
    public final ConnectionHolder holder;

    public ConnectionWrapper(ConnectionHolder holder) {
        this.holder = holder;
    }
}
