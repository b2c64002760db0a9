package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The host's details of a QR sale (DuitNow, Alipay+) the IS2 kiosk was paid with; the kiosk then
 * shows the payment result. Without details the result is shown all the same.
 */
public final class SummaryDataCallback implements SingleCallback<JSONObject> {
    public final ActivityKioskModeIS2Http activity;

    public SummaryDataCallback(ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        activity.transactionDetail = new Gson().fromJson(response.toString(), ModelTransactionDetail.class);
        activity.runOnUiThread(new KioskInvoiceTask(activity, 1));
    }

    @Override
    public final void onError(Throwable error) {
        ActivityKioskModeIS2Http.LOG.error("[{}] Transaction details failed: {}", "ActivityKioskModeIS2Http", error.getMessage());
        activity.runOnUiThread(new KioskInvoiceTask(activity, 1));
    }
}
