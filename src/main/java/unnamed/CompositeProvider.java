/*
 * Builds a ConnectionSessionPair on each get call by fetching one ConnectionHolder and one
 * SessionHandler from its two providers.
 */
package unnamed;

public final class CompositeProvider implements InstanceProvider {

    public final InstanceProvider<ConnectionHolder> first;
    public final InstanceProvider<SessionHandler> second;

    public CompositeProvider(ConnectionHolderProvider snapshotProvider, InstanceProvider loadRef) {
        this.first = snapshotProvider;
        this.second = loadRef;
    }

    @Override
    public Object get() {
        // The first provider is queried before the second.
        ConnectionHolder firstDep = first.get();
        SessionHandler secondDep = second.get();
        return new ConnectionSessionPair(firstDep, secondDep);
    }
}
