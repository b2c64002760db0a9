package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes each request from the pending queue and passes it to the network queue, since the store
 * keeps no reply that could answer it.
 */
public final class LeadWorker extends Thread {
    public final BlockingQueue<HttpRequest> pendingQueue;
    public final BlockingQueue<HttpRequest> workQueue;
    public final HolderStore store;
    public final Executor delivery;
    public volatile boolean quit = false;

    public LeadWorker(BlockingQueue<HttpRequest> pendingQueue, BlockingQueue<HttpRequest> workQueue, HolderStore store, Executor delivery) {
        this.pendingQueue = pendingQueue;
        this.workQueue = workQueue;
        this.store = store;
        this.delivery = delivery;
        setDaemon(true);
    }

    public final void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            try {
                HttpRequest request = pendingQueue.take();
                // The store keeps no reply, so cacheable requests go to the network too.
                workQueue.put(request);
            } catch (InterruptedException e) {
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
