package unnamed;

public final class OwnerBoundTask extends AbstractTask {
    public final FramedConnection.WriterHandle owner;
    public final ValueRef resultCallback;

    public OwnerBoundTask(
            String name, FramedConnection.WriterHandle owner, ValueRef resultCallback) {
        super(name, true);
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    /**
     * Hands the ConnectionSettings held in resultCallback to the owning connection's listener, and
     * returns -1 on every run.
     */
    @Override
    public final long nextDelay() {
        FramedConnection connection = owner.connection;
        connection.listener.onSettings(connection, (ConnectionSettings) resultCallback.value);
        return -1L;
    }
}
