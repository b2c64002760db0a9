/*
 * Handles the result of a sales-completion request. On success it logs the response codes and
 * passes the JSON to the result holder. On failure it sends a reversal with the stored data and
 * attempt number, then reports the error.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SalesCompletionCallback implements SingleCallback {
    public final PaymentHostClient service;
    public final ApiResultHolder callback;
    public final Map reversalData;
    public final int attempt;

    @Override
    public final void onError(Throwable throwable) {
        service.log.error("[{}] Sales-Completion onFailure: {}. Send reversal", "MobeyClient", throwable.getMessage());
        service.sendReversal(reversalData, attempt);
        callback.setError(throwable);
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        // optString gives an empty string when a code is missing, so logging does not fail on an
        // absent field.
        String respCd = response.optString("RespCd");
        String orgRespCd = response.optString("OrgRespCd");

        service.log.info("[{}] Sales-Completion received response. respCd: {}, orgRespCd: {}",
                "MobeyClient", respCd, orgRespCd);
        callback.setResult(response);
    }

    public SalesCompletionCallback(PaymentHostClient service, ApiResultHolder callback, HashMap reversalData, int attempt) {
        this.service = service;
        this.callback = callback;
        this.reversalData = reversalData;
        this.attempt = attempt;
    }
}
