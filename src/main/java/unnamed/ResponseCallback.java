/*
 * Links a pending request to a separate ApiResultHolder<RespCdInfo>: the caller creates the holder
 * and returns it, as verifyAccount does, while this callback settles it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Turns a JSON reply into a RespCdInfo and settles the holder either way.
 */
public final class ResponseCallback implements SingleCallback {
  public final ApiResultHolder holder;
   @Override
   public final void onSuccess(Object value) {
    JSONObject result = (JSONObject)value;
    ApiResultHolder<RespCdInfo> target = holder;
      try {

              // A failed cast or RespCdInfo construction rejects the holder instead of escaping to
              // the caller.
              RespCdInfo the = new RespCdInfo(result);
              target.resolve(the);
              return;

          }

      catch (Exception e) {
        ApiResultHolder<RespCdInfo> responseCode = target;

          responseCode.reject(e);
          return;
      }
}

    public ResponseCallback(ApiResultHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onError(Throwable error) {
      holder.reject(error);
   }
}
