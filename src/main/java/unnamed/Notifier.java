package unnamed;

import io.netty.util.concurrent.DefaultPromise;
import io.netty.util.concurrent.EventExecutor;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

/**
 * netty's default promise, whose listener notification (at once when already on the future's
 * executor, else queued to it) the other futures here share.
 */
public class Notifier<V> extends DefaultPromise<V> {
    public static void notifyListener(EventExecutor executor, Future<?> future, GenericFutureListener<?> listener) {
        DefaultPromise.notifyListener(executor, future, listener);
    }
}
