/*
 * Starts the stored task and then registers a ConnectionCompletion to run when a fresh future
 * completes. The completion is built from the same task, holder, context and endpoint.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class AidConfigRunnable implements Runnable {
    public final ConnectionTask task;
    public final ConnectionHolder manager;
    public final ResourceContext callback;
    public final ProtocolEndpoint connection;

    public AidConfigRunnable(ConnectionTask task, ConnectionHolder manager, ResourceContext callback, ProtocolEndpoint connection) {
        this.task = task;
        this.manager = manager;
        this.callback = callback;
        this.connection = connection;
    }

    @Override
    public void run() {
        // begin() runs before the completion is registered, so the handler is attached to a task
        // that has already begun.
        task.begin();
        CompletableFuture tracker = FutureUtils.newFuture();
        ResourceContext ctx = callback;
        ProtocolEndpoint conn = connection;
        ConnectionHolder mgr = manager;
        ConnectionTask aidTask = task;
        FutureUtils.onComplete(tracker, new ConnectionCompletion(aidTask, mgr, ctx, conn));
    }
}
