package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * Joins Future2 with ScheduledFuture so one object can be used as either type.
 */
public interface ScheduledPromise<V> extends Future2<V>, ScheduledFuture<V> {
}
