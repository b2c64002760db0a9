package unnamed;

public final class CompositeProvider implements Supplier2 {

    public final Supplier2<ConnectionHolder> first;
    public final Supplier2<SessionHandler> second;

    public CompositeProvider(ConnectionHolderProvider snapshotProvider, Supplier2 loadRef) {
        this.first = snapshotProvider;
        this.second = loadRef;
    }

    /**
     * Resolves both dependencies on every call, first then second, and returns a new pair each
     * time.
     */
    @Override
    public Object get() {
        ConnectionHolder firstDep = first.get();
        SessionHandler secondDep = second.get();
        return new ConnectionSessionPair(firstDep, secondDep);
    }
}
