package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * A future that is already finished. It is always done, never cancelled, and cannot be cancelled.
 */
public abstract class CompleteFuture<V> extends BaseFuture<V> {
    private final EventExecutor executor;

    public CompleteFuture(EventExecutor eventExecutor) {
        this.executor = eventExecutor;
    }

    @Override
    public Future2<V> await() throws InterruptedException {
        // Waiting returns at once, but a pending interrupt is still reported and cleared.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return this;
    }

    @Override
    public boolean await(long j, TimeUnit timeUnit) throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return true;
    }

    @Override
    public Future2<V> addListener(FutureListener<? extends Future2<? super V>> futureListener) {
        // The result is already set, so the listener is notified right away through the executor.
        // A null listener is rejected.
        Notifier.notifyListener(executor(), this, Preconditions.checkNotNull(futureListener, "listener"));
        return this;
    }

    @Override
    public boolean cancel(boolean z) {
        return false;
    }

    public EventExecutor executor() {
        return this.executor;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public Future2<V> removeListener(FutureListener<? extends Future2<? super V>> futureListener) {
        // Listeners are never stored, so there is nothing to remove.
        return this;
    }
}
