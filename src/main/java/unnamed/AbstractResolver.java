/*
 * Base class for resolvers that report results through a promise. The one-argument resolve makes a
 * new promise from the stored executor, and the two-argument resolve passes the key and that
 * promise to doResolve, then returns the same promise.
 */
package unnamed;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.EventExecutor;
import io.netty.util.concurrent.Promise;
import io.netty.resolver.NameResolver;
import io.netty.util.internal.ObjectUtil;

public abstract class AbstractResolver<T> implements NameResolver<T> {

    private final EventExecutor executor;

    public AbstractResolver(EventExecutor eventExecutor) {
        executor = ObjectUtil.checkNotNull(eventExecutor, "executor");
    }

    @Override
    public void close() {
        // NOOP
    }

    public final Future<T> resolve(String key) {
        return resolve(key, executor().newPromise());
    }

    public Future<T> resolve(String key, Promise<T> val) {
        ObjectUtil.checkNotNull(val, "promise");
        // An exception thrown by doResolve fails the promise instead of propagating to the caller.
        // Otherwise doResolve must complete the promise itself, or the returned future never
        // finishes.
        try {
            doResolve(key, val);
            return val;
        } catch (Exception e) {
            return val.setFailure(e);
        }
    }

    public EventExecutor executor() {
        return executor;
    }

    public abstract void doResolve(String key, Promise<T> promise);
}
