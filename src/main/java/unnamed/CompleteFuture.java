/*
 * Base for a future that is already finished when it is created. Waits return at once, it reports
 * done and never cancelled, and cancel has no effect. Listeners are never stored: each one added
 * is handed straight to Notifier along with the executor given at construction, which is why
 * removing listeners does nothing. Whether it succeeded, and its value, are left to subclasses.
 */
package unnamed;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.util.concurrent.EventExecutor;
import io.netty.util.concurrent.AbstractFuture;
import io.netty.util.internal.ObjectUtil;

import java.util.concurrent.TimeUnit;

public abstract class CompleteFuture<V> extends AbstractFuture<V> {
    private final EventExecutor executor;

    public CompleteFuture(EventExecutor eventExecutor) {
        this.executor = eventExecutor;
    }

    @Override
    public Future<V> await() throws InterruptedException {
        // The interruptible waits only check the interrupt flag. Thread.interrupted also clears
        // that flag. If the flag was not set, the wait ends at once because the result already
        // exists.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return this;
    }

    @Override
    public boolean await(long timeout, TimeUnit timeUnit) throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // Always true, whatever the timeout, since there is nothing to wait for.
        return true;
    }

    @Override
    public Future<V> addListener(GenericFutureListener<? extends Future<? super V>> futureListener) {
        // A null listener is rejected by checkNotNull before any notification happens.
        Notifier.notifyListener(executor(), this, ObjectUtil.checkNotNull(futureListener, "listener"));
        return this;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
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
    public Future<V> removeListener(GenericFutureListener<? extends Future<? super V>> futureListener) {
        return this;
    }

    @Override
    public Future<V> addListeners(GenericFutureListener<? extends Future<? super V>>... futureListeners) {
        // A null array is rejected. A null element, however, ends the loop, so listeners after it
        // are not notified.
        for (GenericFutureListener<? extends Future<? super V>> futureListener : ObjectUtil.checkNotNull(futureListeners, "listeners")) {
            if (futureListener == null) {
                break;
            }
            Notifier.notifyListener(executor(), this, futureListener);
        }
        return this;
    }

    @Override
    public Future<V> removeListeners(GenericFutureListener<? extends Future<? super V>>... futureListeners) {
        return this;
    }

    @Override
    public Future<V> sync() throws InterruptedException {
        // Unlike await, sync does not look at the interrupt flag.
        return this;
    }

    @Override
    public Future<V> syncUninterruptibly() {
        return this;
    }

    @Override
    public boolean await(long timeoutMillis) throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        return true;
    }

    @Override
    public Future<V> awaitUninterruptibly() {
        return this;
    }

    @Override
    public boolean awaitUninterruptibly(long timeout, TimeUnit unit) {
        return true;
    }

    @Override
    public boolean awaitUninterruptibly(long timeoutMillis) {
        return true;
    }

    @Override
    public boolean isCancellable() {
        return false;
    }
}
