/*
 * Daemon thread that takes HTTP requests from a blocking queue one after another. It performs each
 * on the network, parses the body with the request's own parse, and hands the reply or the
 * exception to the request's holder through the delivery executor, so holders are updated on that
 * executor's thread. Setting quit and then interrupting the thread stops it; an interrupt without
 * quit is ignored and the loop waits again.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Sends the requests of the network queue one at a time and delivers each outcome to the
 * request's holder.
 */
public final class Worker extends Thread {
    public final BlockingQueue<HttpRequest> workQueue;
    public final HttpNetwork network;
    public final HolderStore store;
    public final Executor delivery;
    public volatile boolean quit = false;

    public Worker(BlockingQueue<HttpRequest> workQueue, HttpNetwork network, HolderStore store, Executor delivery) {
        this.workQueue = workQueue;
        this.network = network;
        this.store = store;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            final HttpRequest request;
            try {
                request = workQueue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
                continue;
            }
            try {
                // Any exception from perform or parse, unchecked ones included, goes to setError,
                // and the loop moves on to the next request.
                final JSONObject reply = request.parse(network.perform(request));
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        request.holder.setResult(reply);
                    }
                });
            } catch (final Exception e) {
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        request.holder.setError(e);
                    }
                });
            }
        }
    }
}
