package unnamed;

/** Provides the one connection holder it was given. */
public final class ConnectionHolderProvider implements InstanceProvider<ConnectionHolder> {
    public final ConnectionHolder holder;

    public ConnectionHolderProvider(ConnectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public ConnectionHolder get() {
        return holder;
    }
}
