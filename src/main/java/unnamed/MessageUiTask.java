package unnamed;

import android.content.Intent;

import com.ixnetor.mobey.activity.ActivityKioskModeHttp;
import com.ixnetor.mobey.activity.ActivityKioskModeHttpPayment;
import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.activity.MqttHttpListener;
import com.ixnetor.mobey.activity.MqttIS2Listener;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.request.RequestThirdParty;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * An MQTT message a kiosk handles on the main thread, told apart by kind: 2 a payment request to
 * the HTTP kiosk, 3 an abort to the IS2 kiosk.
 */
public final class MessageUiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String message;

    public MessageUiTask(int kind, Object target, String message) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ActivityKioskModeHttp activity = ((MqttHttpListener) target).activity;
                // One payment at a time: a request arriving meanwhile is dropped.
                if (activity.paymentPending) {
                    ActivityKioskModeHttp.logger.warn("[{}] Payment is pending. Request dropped", "ActivityKioskModeHttp");
                    return;
                }
                try {
                    RequestSales request = new Gson().fromJson(message, RequestSales.class);
                    activity.requestSales = request;
                    activity.paymentPending = true;
                    Intent intent = new Intent(activity, ActivityKioskModeHttpPayment.class);
                    intent.putExtra("data", message);
                    // The caller names the type under "TxnTyp": sale STX, void VOD, refund REF.
                    intent.putExtra("pymtType", ((RequestThirdParty) request).txnType);
                    activity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    activity.paymentPending = false;
                    ActivityKioskModeHttp.logger.error("[{}] Invalid request: {}", "ActivityKioskModeHttp", e.getMessage());
                }
                return;
            }
            case 3: {
                ActivityKioskModeIS2Http activity = ((MqttIS2Listener) target).activity;
                try {
                    Is2PaymentRequest abort = new Gson().fromJson(message, Is2PaymentRequest.class);
                    // Only the sale being paid can be aborted (deviceInfo holds the last request,
                    // refused or not); the payment screen hears of it.
                    RequestSales running = activity.requestSales;
                    if (activity.isActive && running != null && running.txnID != null
                            && running.txnID.equals(abort.getTxnId())) {
                        EventBus.getDefault().post(new GenericEvent());
                        activity.sendAbortAck(abort.getReferenceId(), "00000", "");
                    } else {
                        activity.sendAbortAck(abort.getReferenceId(), "KA004", "No such transaction in progress");
                    }
                } catch (Exception e) {
                    ActivityKioskModeIS2Http.LOG.error("[{}] Invalid abort: {}", "ActivityKioskModeIS2Http", e.getMessage());
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown task " + kind);
        }
    }
}
