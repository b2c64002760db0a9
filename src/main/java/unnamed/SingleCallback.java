package unnamed;

import com.google.gson.Gson;

/**
 * Outcome callback. onSuccess gets the result and onError gets the failure.
 */
public interface SingleCallback<T> {
    void onError(Throwable t);
    void onSuccess(T result);

    /** Reads a JSON reply; a malformed or empty one goes to the callback's onError and gives null. */
    static <R> R parse(SingleCallback<?> callback, String json, Class<R> type) {
        R parsed;
        try {
            parsed = new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            callback.onError(e);
            return null;
        }
        if (parsed == null) {
            callback.onError(new IllegalStateException("Empty " + type.getSimpleName()));
        }
        return parsed;
    }
}
