package unnamed;

/**
 * Outcome callback. onSuccess gets the result and onError gets the failure.
 */
public interface SingleCallback<T> {
    void onError(Throwable t);
    void onSuccess(T result);
}
