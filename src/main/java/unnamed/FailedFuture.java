/*
 * An already completed future whose cause() returns the throwable given at construction. getNow()
 * always returns null and isSuccess() always returns false.
 */
package unnamed;

import io.netty.util.concurrent.EventExecutor;
import io.netty.util.internal.ObjectUtil;

/**
 * A future which is already completed with a failure.
 */
public final class FailedFuture<V> extends CompleteFuture<V> {
    private final Throwable cause;

    public FailedFuture(EventExecutor executor, Throwable cause) {
        super(executor);
        // A null cause is rejected here, so cause() never returns null.
        this.cause = ObjectUtil.checkNotNull(cause, "cause");
    }


    @Override
    public Throwable cause() {
        return cause;
    }

    @Override
    public V getNow() {
        return null;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }
}
