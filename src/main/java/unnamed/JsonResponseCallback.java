/*
 * Turns a single-result callback carrying a JSONObject into calls on an ApiResultHolder: success
 * wraps the object in a JsonResponse and stores it, and error stores the throwable.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonResponseCallback implements SingleCallback<JSONObject> {
    public final ApiResultHolder callback;

    public JsonResponseCallback(ApiResultHolder apiResultHolder) {
        this.callback = apiResultHolder;
    }

    @Override
    public final void onError(Throwable error) {
        this.callback.setError(error);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // If building the JsonResponse or setResult throws, the exception goes to setError, so a
        // wrapping failure reaches the holder as an error instead of escaping onSuccess.
        try {
            this.callback.setResult(new JsonResponse(response));
        } catch (Exception e) {
            this.callback.setError(e);
        }
    }
}
