/*
 * A Netty progressive promise that checks progress values before passing them on. Its listener,
 * await and completion methods return the promise typed as ProgressFuture so calls can be chained.
 * tryProgress accepts a report only while the promise is not done and progress is not negative. A
 * negative total becomes -1, meaning unknown; otherwise progress must not exceed the total.
 */
package unnamed;

import io.netty.util.concurrent.DefaultProgressivePromise;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

public class ProgressivePromise<V> extends DefaultProgressivePromise<V> implements ProgressFuture<V> {

    @Override
    public boolean tryProgress(long progress, long total) {
        boolean accepted;

        // Examples: (5, -7) is passed on as (5, -1), while (11, 10), (-1, 10) and any call after
        // completion are refused.
        if (total < 0) {
            if (progress < 0 || isDone()) {
                accepted = false;
            } else {
                total = -1;
                accepted = true;
            }
        } else if (progress < 0 || progress > total || isDone()) {
            accepted = false;
        } else {
            accepted = true;
        }

        if (accepted) {
            super.tryProgress(progress, total);
        }
        // The result is this check alone, not the value returned by the parent's tryProgress.
        return accepted;
    }

    public ProgressFuture<V> addListener(GenericFutureListener<? extends Future<? super V>> listener) {
        super.addListener(listener);
        return this;
    }

    public ProgressFuture<V> await() throws InterruptedException {
        super.await();
        return this;
    }

    public ProgressFuture<V> removeListener(GenericFutureListener<? extends Future<? super V>> listener) {
        super.removeListener(listener);
        return this;
    }

    public ProgressFuture<V> setFailure(Throwable cause) {
        super.setFailure(cause);
        return this;
    }

    public ProgressFuture<V> setSuccess(V result) {
        super.setSuccess(result);
        return this;
    }
}
