/*
 * An RxJava Scheduler in which direct tasks and all workers share the executor made in the
 * constructor. Each Worker tracks its own tasks in a CompositeDisposable, so disposing one worker
 * cancels only that worker's work. When a submit is rejected, the error goes to
 * RxJavaPlugins.onError and an empty disposable is returned in place of a task.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleThreadScheduler extends Scheduler {

    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);

    /** Defines how to create a single thread. */
    public static final RxThreadFactory SINGLE_THREAD_FACTORY;

    /** Holds the running single thread executor. */
    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    public SingleThreadScheduler() {
        // Each scheduler instance owns exactly one thread. The executor is registered for purging
        // only when purging is enabled and it is a ScheduledThreadPoolExecutor.
        ScheduledExecutorService ses = SchedulerPoolFactory.create(SINGLE_THREAD_FACTORY);
        // lazySet stores the executor without a full memory fence; later calls read it back with
        // get().
        executor.lazySet(ses);
    }

    @Override
    public final Disposable schedule(Runnable run, TimeUnit unit) {
        // onSchedule lets a registered RxJavaPlugins hook wrap or replace the runnable before it
        // is put in a task.
        run = RxJavaPlugins.onSchedule(run);
        ScheduledDirectTask task = new ScheduledDirectTask(run);
        Future f;
        try {
            // The Future is handed to the task so that disposing the returned task can cancel the
            // submitted work.
            f = executor.get().submit(task);
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public final Scheduler.Worker createWorker() {
        // Every worker wraps the same single executor, so work from all workers and from direct
        // scheduling runs one task at a time.
        return new ScheduledWorker(executor.get());
    }

    public static final class ScheduledWorker extends Scheduler.Worker {
        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        public volatile boolean disposed;

        public ScheduledWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public final Disposable schedule(Runnable run, TimeUnit unit) {
            // After dispose, new work is refused with an empty disposable instead of being
            // submitted.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            run = RxJavaPlugins.onSchedule(run);
            ScheduledRunnable task = new ScheduledRunnable(run, tasks);
            // The task joins tasks before it is submitted, so a dispose that happens during
            // submission still reaches it.
            tasks.add(task);

            Future f;
            try {
                f = executor.submit((Callable) task);
                task.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // A rejected submit disposes the whole worker, so its other pending tasks are
                // cancelled and later schedule calls return an empty disposable.
                dispose();
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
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
        // SHUTDOWN_EXECUTOR is shut down as soon as the class loads, so any later submit to it is
        // rejected.
        SHUTDOWN_EXECUTOR.shutdown();

        // Priority comes from the system property rx2.single-priority, defaults to 5, and is
        // clamped to 1..10; for example, 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx2.single-priority", 5)));
        SINGLE_THREAD_FACTORY = new RxThreadFactory("RxSingleScheduler", priority, true);
    }

}
