package unnamed;

import com.ixnetor.mobey.activity.ActivityRheApiMode;

import org.json.JSONObject;

/**
 * The host's answer to the vending screen's acknowledgement of a product update; it is only logged.
 */
public final class ProductUpdateAckCallback implements SingleCallback<JSONObject> {
    @Override
    public final void onSuccess(JSONObject result) {
        ActivityRheApiMode.LOG.info("[{}] Update product ack response: {}", "ActivityRheApiMode", result.optString("RespCd"));
    }

    @Override
    public final void onError(Throwable error) {
        ActivityRheApiMode.LOG.error("[{}] Update product ack failed: {}", "ActivityRheApiMode", error.getMessage());
    }
}
