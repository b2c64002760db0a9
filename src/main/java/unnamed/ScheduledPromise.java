package unnamed;

import io.netty.util.concurrent.Future;

import java.util.concurrent.ScheduledFuture;

/**
 * Joins Future with ScheduledFuture so one object can be used as either type.
 */
public interface ScheduledPromise<V> extends Future<V>, ScheduledFuture<V> {
}
