package unnamed;

import org.json.JSONObject;

/**
 * Passes the system config reply on to holder as its card brand preference.
 */
public final class ForwardingCallback implements SingleCallback {
    public final ApiResultHolder holder;

    public ForwardingCallback(ApiResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object result) {
        holder.setResult(new SystemConfigResult(((JSONObject) result).optString("cardBrandPref")));
    }

    @Override
    public final void onError(Throwable error) {
        holder.setError(error);
    }
}
