package unnamed;

import org.json.JSONObject;

/**
 * Passes an OTP service reply on to holder as an OtpResponse.
 */
public final class ResultForwarder implements SingleCallback {
    public final ApiResultHolder holder;

    public ResultForwarder(ApiResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object result) {
        holder.setResult(new OtpResponse((JSONObject) result));
    }

    @Override
    public final void onError(Throwable error) {
        holder.setError(error);
    }
}
