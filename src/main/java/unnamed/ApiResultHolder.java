package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.BiConsumer;

/**
 * The outcome of a host request or device call that finishes later: it is completed once, with a
 * result or an error, and every callback added before or after that point is told the outcome in
 * the order it was added. A callback added after completion runs at once on the adding thread;
 * otherwise the callbacks run on the thread that completes the holder. Threads waiting on the
 * holder's monitor are woken when it completes.
 */
public class ApiResultHolder<T> {

    /**
     * Stored in result for a completion with null, so that a null result can be told apart from a
     * holder that is not yet complete.
     */
    public static final Object NULL_RESULT = new Object();

    public volatile Object result;
    public volatile Throwable error;

    public final List<Object> callbacks = new ArrayList<>();

    public final boolean isDone() {
        return result != null || error != null;
    }

    /**
     * Completes with a result. Only the first completion counts; later ones are ignored.
     */
    public final void setResult(T value) {
        complete(value == null ? NULL_RESULT : value, null);
    }

    public final void setError(Throwable throwable) {
        complete(null, throwable == null ? new NullPointerException("error") : throwable);
    }

    public final void complete(T value) {
        setResult(value);
    }

    public final void resolve(T value) {
        setResult(value);
    }

    public final void setValue(T value) {
        setResult(value);
    }

    public final void reject(Throwable throwable) {
        setError(throwable);
    }

    public final void fail(Throwable throwable) {
        setError(throwable);
    }

    public final void setException(Throwable throwable) {
        setError(throwable);
    }

    /** The device layer's names for the same completions (a reader's answer or failure). */
    public final void onResult(T value) {
        setResult(value);
    }

    public final void onError(Throwable throwable) {
        setError(throwable);
    }

    public final void onIdResult(T value) {
        setResult(value);
    }

    @SuppressWarnings("unchecked")
    public final void onBooleanResult(boolean value) {
        setResult((T) Boolean.valueOf(value));
    }

    private void complete(Object value, Throwable throwable) {
        Object[] pending;
        synchronized (this) {
            if (isDone()) {
                return;
            }
            if (throwable != null) {
                error = throwable;
            } else {
                result = value;
            }
            pending = callbacks.toArray();
            callbacks.clear();
            notifyAll();
        }
        for (Object callback : pending) {
            deliver(callback);
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object callback) {
        Object value = result == NULL_RESULT ? null : result;
        if (callback instanceof SingleCallback) {
            if (error != null) {
                ((SingleCallback<T>) callback).onError(error);
            } else {
                ((SingleCallback<T>) callback).onSuccess((T) value);
            }
        } else {
            ((BiConsumer) callback).accept(value, error);
        }
    }

    private void add(Object callback) {
        synchronized (this) {
            if (!isDone()) {
                callbacks.add(callback);
                return;
            }
        }
        deliver(callback);
    }

    public final void addCallback(SingleCallback<? super T> callback) {
        add(callback);
    }

    public final void subscribe(SingleCallback<? super T> callback) {
        add(callback);
    }

    /**
     * The callback gets (result, null) on success and (null, error) on failure.
     */
    public final void subscribe(BiConsumer callback) {
        add(callback);
    }

    public final void setCallback(SingleCallback<? super T> callback) {
        add(callback);
    }

    public final void observe(SingleCallback<? super T> callback) {
        add(callback);
    }

    public final void then(SingleCallback<? super T> callback) {
        add(callback);
    }

    /**
     * A new holder completed with function's value for this holder's result, or with this
     * holder's error. An exception thrown by the function becomes the new holder's error.
     */
    public final <R> ApiResultHolder<R> transform(final ValueFunction function) {
        final ApiResultHolder<R> mapped = new ApiResultHolder<>();
        add(new SingleCallback<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(T value) {
                R out;
                try {
                    out = (R) function.apply(value);
                } catch (Exception e) {
                    mapped.setError(e);
                    return;
                }
                mapped.setResult(out);
            }

            @Override
            public void onError(Throwable t) {
                mapped.setError(t);
            }
        });
        return mapped;
    }

    public final <R> ApiResultHolder<R> then(ValueFunction function) {
        return transform(function);
    }

    /**
     * A callback that completes this holder with the outcome it is told.
     */
    public final SingleCallback<T> forwarder() {
        return new SingleCallback<T>() {
            @Override
            public void onSuccess(T value) {
                setResult(value);
            }

            @Override
            public void onError(Throwable t) {
                setError(t);
            }
        };
    }

    /**
     * Blocks until the holder completes; an error is thrown wrapped in an ExecutionException.
     */
    @SuppressWarnings("unchecked")
    public final T get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (!isDone()) {
                wait();
            }
        }
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result == NULL_RESULT ? null : (T) result;
    }

    /**
     * Passes a result through next and completes target with what it gives: a holder that next
     * returns is waited for, any other value completes target at once. Errors go to target.
     */
    public static final class Chain<T> implements SingleCallback<Object> {
        public final ApiResultHolder<T> target;
        public final ValueFunction next;

        public Chain(ApiResultHolder<T> target, ValueFunction next) {
            this.target = target;
            this.next = next;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object value) {
            Object out;
            try {
                out = next.apply(value);
            } catch (Exception e) {
                target.setError(e);
                return;
            }
            if (out instanceof ApiResultHolder) {
                ((ApiResultHolder<T>) out).addCallback(target.forwarder());
            } else {
                target.setResult((T) out);
            }
        }

        @Override
        public void onError(Throwable t) {
            target.setError(t);
        }
    }
}
