package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Passes the reply of a refund authorization to the caller, whatever its code; the request map is
 * kept for the log.
 */
public final class PaymentAuthorizationCallback implements SingleCallback {
    public final ApiResultHolder callback;
    public final Map request;

    public PaymentAuthorizationCallback(ApiResultHolder callback, Map request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.setResult((JSONObject) result);
    }

    @Override
    public final void onError(Throwable throwable) {
        callback.setError(throwable);
    }
}
