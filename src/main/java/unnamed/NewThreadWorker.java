/*
 * Scheduler worker backed by its own single-thread scheduled executor. schedule submits each task
 * to it right away and returns a Disposable wrapping the Future, and dispose shuts the executor
 * down. The volatile disposed flag is read by both methods.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A Scheduler worker that runs its tasks on one thread of its own; disposing it shuts that thread's
 * executor down.
 */
public final class NewThreadWorker extends Scheduler.Worker {
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public NewThreadWorker(ThreadFactory threadFactory) {
        executor = Executors.newScheduledThreadPool(1, threadFactory);
    }

    @Override
    public Disposable schedule(Runnable run, TimeUnit unit) {
        if (disposed) {
            // After dispose the task is dropped and an already-disposed handle is returned.
            return EmptyDisposable.INSTANCE;
        }
        // Disposing the returned handle cancels the submitted Future.
        return Disposables.fromFuture(executor.submit(run));
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow interrupts the running task and discards queued ones.
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
