/*
 * Abstract linked-list node that keeps the handler it came from in a final field, plus a mutable
 * pending count.
 */
package unnamed;

public abstract class BaseRequest extends LinkedNodes.Node<BaseRequest> {

    /**
     * Pending count.
     */
    public int pendingCount;

    /**
     * Source handler.
     */
    public final BaseRequestHandler source;

    public BaseRequest(final BaseRequestHandler source) {
        this.source = source;
    }
}
