package unnamed;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Outcome of a payment authorization. A failed request may still have been approved at the host,
 * so it is reversed with the same data before the error reaches the caller; a reply is passed on
 * whatever its code.
 */
public final class PaymentResultCallback implements SingleCallback {
    public final PaymentHostClient client;
    public final ApiResultHolder callback;
    public final HashMap params;
    public final int timeout;

    public PaymentResultCallback(PaymentHostClient client, ApiResultHolder callback, HashMap params, int timeout) {
        this.client = client;
        this.callback = callback;
        this.params = params;
        this.timeout = timeout;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        client.log.info("[{}] paymentAuthorization received response. respCd: {}", "MobeyClient", response.optString("RespCd"));
        callback.setResult(response);
    }

    @Override
    public final void onError(Throwable throwable) {
        client.log.error("[{}] paymentAuthorization onFailure: {}. Send reversal", "MobeyClient", throwable.getMessage());
        client.sendReversal(params, timeout);
        callback.setError(throwable);
    }
}
