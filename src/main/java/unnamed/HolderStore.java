package unnamed;

/**
 * The request queue's response store. Host requests are form POSTs, whose replies are never kept,
 * so every request passes on to the network; the store only knows where it would live.
 */
public final class HolderStore {
    public final ContextHolder root;

    public HolderStore(ContextHolder root) {
        this.root = root;
    }

    public final boolean isCacheable(HttpRequest request) {
        return false;
    }
}
