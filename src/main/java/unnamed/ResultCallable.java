package unnamed;

import java.util.concurrent.Callable;

/**
 * Callers of call() through this type need no catch for Exception.
 */
public interface ResultCallable<T> extends Callable<T> {

    // Same as Callable.call, but declares no checked exception.
    @Override
    public T call();
}
