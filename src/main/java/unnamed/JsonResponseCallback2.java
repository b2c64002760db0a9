/*
 * Bridges a single-value callback to an ApiResultHolder, wrapping a successful JSONObject in a
 * JsonResponse and passing errors straight through.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonResponseCallback2 implements SingleCallback {
    public final ApiResultHolder callback;

    public JsonResponseCallback2(ApiResultHolder apiResultHolder) {
        this.callback = apiResultHolder;
    }

    @Override
    public final void onSuccess(Object result) {
        final JSONObject response = (JSONObject) result;

        ApiResultHolder callback = this.callback;
        // If building the JsonResponse throws, the error goes to setError instead of escaping
        // onSuccess.
        try {
           callback.setResult(new JsonResponse(response));
        } catch (Exception e) {
           callback.setError(e);
        }
    }

    @Override
    public final void onError(Throwable exception) {
        this.callback.setError(exception);
    }
}
