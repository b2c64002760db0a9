package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleThreadScheduler extends TaskScheduler {

    /**
     * This pool has zero core threads and is shut down in the static block. Every task submitted
     * to it is rejected.
     */
    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);

    /** Defines how to create a single thread. */
    public static final NamedThreadFactory SINGLE_THREAD_FACTORY;

    /** Holds the running single thread executor. */
    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    public SingleThreadScheduler() {
        boolean purgeEnabled = ExecutorPools.purgeEnabled;
        // Each scheduler instance owns exactly one thread.
        ScheduledExecutorService ses = Executors.newScheduledThreadPool(1, SINGLE_THREAD_FACTORY);
        // The executor is registered for purging only when purging is enabled and it is a
        // ScheduledThreadPoolExecutor.
        if (ExecutorPools.purgeEnabled && (ses instanceof ScheduledThreadPoolExecutor)) {
            ScheduledThreadPoolExecutor stpe = (ScheduledThreadPoolExecutor) ses;
            ExecutorPools.pools.put(stpe, ses);
        }
        executor.lazySet(ses);
    }

    @Override
    public final TaskHandle schedule(Runnable run, TimeUnit unit) {
        Object finished = DirectTask.FINISHED;

        SchedulerHooks.onSchedule(run);
        DirectTask task = new DirectTask(run);
        Future f;
        try {
            // unit is not applied. The task runs as soon as the single thread is free.
            f = executor.get().submit(task);
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            SchedulerHooks.onError(ex);
            // A rejection, for example after shutdown, goes to the hooks and returns a no-op
            // handle instead of throwing.
            return NoOpHandle.INSTANCE;
        }
    }

    @Override
    public final TaskScheduler.Worker createWorker() {
        // All workers share the one executor thread, so tasks from different workers run one after
        // another.
        return new ScheduledWorker(executor.get());
    }

    public static final class ScheduledWorker extends TaskScheduler.Worker {
        public final ScheduledExecutorService executor;

        public final TaskGroup tasks;

        public volatile boolean disposed;

        public ScheduledWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new TaskGroup();
        }

        @Override
        public final TaskHandle schedule(Runnable run, TimeUnit unit) {
            // A disposed worker accepts no new tasks.
            if (disposed) {
                return NoOpHandle.INSTANCE;
            }

            SchedulerHooks.onSchedule(run);
            WorkerTask task = new WorkerTask(run, tasks);
            // The task joins the group before submission, so dispose can reach it even if it
            // starts at once.
            tasks.add(task);

            Future f;
            try {
                f = executor.submit((Callable) task);
                task.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // One rejected submission disposes the whole worker and its pending tasks.
                dispose();
                SchedulerHooks.onError(ex);
                return NoOpHandle.INSTANCE;
            }

            return task;
        }

        @Override
        public final void dispose() {
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

        @Override
        public final boolean isDisposed() {
            return disposed;
        }

    }

    static {
        SHUTDOWN_EXECUTOR.shutdown();

        // Priority comes from rx2.single-priority and is clamped to 1 to 10. For example, 15
        // becomes 10, 0 becomes 1, and an absent property gives 5.
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5)));
        SINGLE_THREAD_FACTORY = new NamedThreadFactory("RxSingleScheduler", priority, true);
    }

}
