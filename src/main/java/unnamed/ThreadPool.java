package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The v1 client's request queue: send() puts a request in line, the lead worker passes it on to
 * the network queue, and one of the workers sends it and completes its holder.
 */
public final class ThreadPool {
    public final BlockingQueue<HttpRequest> pendingQueue = new LinkedBlockingQueue<>();
    public final BlockingQueue<HttpRequest> workQueue = new LinkedBlockingQueue<>();
    public final HolderStore store;
    public final HttpNetwork taskQueue;
    public final Worker[] workers = new Worker[4];
    /**
     * Outcomes are delivered on the worker thread; the holders' callers move to the main thread
     * themselves.
     */
    public final Executor delivery = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };
    public LeadWorker leadWorker;

    public ThreadPool(HolderStore store, HttpNetwork network) {
        this.store = store;
        this.taskQueue = network;
    }

    public final void send(HttpRequest request) {
        pendingQueue.add(request);
    }
}
