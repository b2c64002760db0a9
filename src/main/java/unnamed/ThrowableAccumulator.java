package unnamed;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects errors without locks. Holding ExceptionHelper.TERMINATED means no more errors are accepted.
 */
public final class ThrowableAccumulator extends AtomicReference<Throwable> {

    public final boolean addThrowable(Throwable throwable) {
        Throwable  terminated;
        Throwable  expected;
        Throwable  next;
        boolean casSucceeded = false;
        terminated = ExceptionHelper.TERMINATED;
        do {
                expected = get();
                casSucceeded = false;
                if (expected == terminated) {
                    return false;
                }

            // The first error is stored as is. Each later one wraps the current value in a
            // CompositeException, so three errors nest two levels deep.
            if (expected == null) {
                next = throwable;
            } else {
                next = new CompositeException((List<Throwable>) Arrays.asList(expected, throwable));
            }

            // Retries the CAS while the value is unchanged. If another thread changed it, the
            // outer loop rebuilds next.
            do {
                if (compareAndSet(expected, next)) {
                    casSucceeded = true;
                    break;
                }

            } while (get() == expected);
        } while (!casSucceeded);

        return true;
    }

    /**
     * Returns the collected error and leaves TERMINATED in place. Later calls return TERMINATED
     * itself, and addThrowable then returns false.
     */
    public final Throwable takeError() {
        Throwable  ex;
        Throwable  terminated;
        terminated = ExceptionHelper.TERMINATED;
        ex = get();

        if (ex != terminated) {
            ex = getAndSet((Throwable )terminated);
        }

        return ex;
    }
}
