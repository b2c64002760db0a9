/*
 * Turns a report call's result-or-error pair into one outcome on the result holder: an error, a
 * null response or a response that fails parsing into RespCdInfo becomes setError, and only a
 * parsed response becomes setResult.
 */
package unnamed;

import java.util.function.BiConsumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionReportCallback implements BiConsumer {
    public final MerchantSession session;
    public final ApiResultHolder callback;

    @Override
    public final void accept(Object result, Object error) {
        JSONObject response = (JSONObject) result;
        Throwable throwable = (Throwable) error;
        // The error is checked first, so a call that supplies both a response and an error is
        // treated as failed.
        if (throwable == null) {
            if (response != null) {
                try {
                    RespCdInfo respCd = new RespCdInfo(response);
                    callback.setResult(respCd);
                } catch (JSONException e) {
                    callback.setError(e);
                }
            } else {
                session.logger.error("[{}] Report problem... response is null. Check !!!", "Session");
                callback.setError(new Exception("Response is null"));
            }
        } else {
            session.logger.error("[{}] Report problem got exception. {}", "Session", throwable.getMessage());
            callback.setError(throwable);
        }
    }

    public SessionReportCallback(MerchantSession session, ApiResultHolder callback) {
        this.session = session;
        this.callback = callback;
    }
}
