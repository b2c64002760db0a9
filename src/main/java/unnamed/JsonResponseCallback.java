package unnamed;

import org.json.JSONObject;

public final class JsonResponseCallback implements SingleCallback<JSONObject> {
    public final ApiResultHolder callback;

    public JsonResponseCallback(ApiResultHolder apiResultHolder) {
        this.callback = apiResultHolder;
    }

    @Override
    public final void onError(Throwable th) {
        this.callback.setError(th);
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        // An exception thrown while building or delivering the JsonResponse is reported through
        // setError instead of propagating.
        try {
            this.callback.setResult(new JsonResponse(jSONObject));
        } catch (Exception e) {
            this.callback.setError(e);
        }
    }
}
