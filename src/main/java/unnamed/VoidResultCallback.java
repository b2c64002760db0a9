package unnamed;

import android.os.Handler;

import com.ixnetor.mobey.activity.ActivityKioskMode;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The host's answer to a void, for the screen that sent it (told apart by kind): 1 is a kiosk
 * screen taking back a payment whose item was not delivered.
 */
public final class VoidResultCallback implements SingleCallback<JSONObject> {
    public final Object owner;
    public final int kind;

    public VoidResultCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        switch (kind) {
            case 1: {
                ActivityKioskMode activity = (ActivityKioskMode) owner;
                activity.isCancelling = false;
                ActivityKioskMode.logger.info("[{}] Received Void response: {}", "ActivityKioskMode", response);
                ModelPaymentResult result = new Gson().fromJson(response.toString(), ModelPaymentResult.class);
                // Only an approval by both host and acquirer shows as done; anything else as failed.
                if (result != null && "00".equalsIgnoreCase(result.respCd) && "00".equalsIgnoreCase(result.orgRespCd)) {
                    activity.progressDialog.changeAlertType(2);
                    activity.progressDialog.setTitle("");
                } else {
                    activity.progressDialog.changeAlertType(1);
                    activity.progressDialog.setTitle(R.string.txn_result_failed);
                }
                new Handler().postDelayed(new KioskDismissTask(activity), 2000L);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }

    @Override
    public final void onError(Throwable error) {
        switch (kind) {
            case 1: {
                ActivityKioskMode activity = (ActivityKioskMode) owner;
                activity.isCancelling = false;
                ActivityKioskMode.logger.error("[{}] Void failed: {}", "ActivityKioskMode", error.getMessage());
                activity.progressDialog.changeAlertType(1);
                activity.progressDialog.setTitle(R.string.txn_result_failed);
                new Handler().postDelayed(new KioskDismissTask(activity), 2000L);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
