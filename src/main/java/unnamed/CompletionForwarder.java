/*
 * Bridges a future's completion to CompletionManager.complete, passing the request and close cause
 * captured at construction; the future's own outcome is not inspected.
 */
package unnamed;

public final class CompletionForwarder implements FutureListener {
    public final CompletionManager listener;
    public final CompletionRequest req;
    public final ChannelCloseCause task;

    public CompletionForwarder(CompletionManager completionManager, CompletionRequest request, ChannelCloseCause task) {
        this.listener = completionManager;
        this.req = request;
        this.task = task;
    }

    @Override
    public final void operationComplete(Future2 future2) {
        this.listener.complete(this.req, this.task);
    }
}
