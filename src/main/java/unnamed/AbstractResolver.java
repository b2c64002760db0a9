package unnamed;

public abstract class AbstractResolver<T> implements Resolver2<T> {

    private final EventExecutor executor;

    public AbstractResolver(EventExecutor eventExecutor) {
        // A null executor fails here at construction rather than at the first resolve.
        executor = Preconditions.checkNotNull(eventExecutor, "executor");
    }

    @Override
    public void close() {
        // NOOP
    }

    public final Future2<T> resolve(String key) {
        return resolve(key, executor().newPromise());
    }

    /**
     * A null promise throws before the try. Exceptions thrown by doResolve become a failure of the
     * returned promise instead of propagating.
     */
    public Future2<T> resolve(String key, Promise<T> val) {
        Preconditions.checkNotNull(val, "promise");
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
