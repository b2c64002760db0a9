/*
 * Builds a ThreadPool over an application-context store and an HttpNetwork task queue. It then
 * starts one LeadWorker and one Worker per slot in workers, and all of them share the pool's
 * queues, store and delivery.
 */
package unnamed;

import android.content.Context;

public final class ThreadPoolFactory {
    public static ThreadPool create(Context context) {
        HttpNetwork taskQueue = new HttpNetwork(new TaskStore());
        // Only the application context goes into the holder, so the pool holds no reference to the
        // context passed in.
        ContextHolder contextHolder = new ContextHolder(context.getApplicationContext());
        ThreadPool pool = new ThreadPool(new HolderStore(contextHolder), taskQueue);
        // Stop any running workers before starting a fresh set.
        LeadWorker leadWorker = pool.leadWorker;
        if (leadWorker != null) {
            leadWorker.quit();
        }
        for (Worker worker : pool.workers) {
            if (worker != null) {
                // quit is set before interrupt, so a worker woken by the interrupt already sees
                // the flag.
                worker.quit = true;
                worker.interrupt();
            }
        }
        (pool.leadWorker = new LeadWorker(pool.pendingQueue, pool.workQueue, pool.store, pool.delivery)).start();
        for (int i = 0; i < pool.workers.length; i++) {
            Worker worker = new Worker(pool.workQueue, pool.taskQueue, pool.store, pool.delivery);
            pool.workers[i] = worker;
            worker.start();
        }
        return pool;
    }
}
