/*
 * Routes the host's JSON reply to a void request, or its failure, back to the screen that asked;
 * the owner is cast by the kind number fixed at construction. For the kiosk activity, kind 1, it
 * clears the cancelling flag, sets the progress dialog to done or failed and posts a
 * KioskDismissTask two seconds later. For the two third-party sale fragments, kinds 4 and 5,
 * success and failure differ only in the log: processing ends, the progress goes away and the
 * fragment refreshes. An unknown kind, or an owner of another class, fails when a result arrives.
 */
package unnamed;

import android.os.Handler;

import com.ixnetor.mobey.activity.ActivityKioskMode;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The host's answer to a void, for the screen that sent it (told apart by kind): 1 is a kiosk
 * screen taking back a payment whose item was not delivered; 4 and 5 are the third-party
 * all-payment and card screens taking back a sale the user cancelled while it was at the host,
 * which then leave as cancelled.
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
        // The kind must match the owner's class, or the cast throws ClassCastException; kinds
        // other than 1, 4 and 5 reach the default.
        switch (kind) {
            case 1: {
                ActivityKioskMode activity = (ActivityKioskMode) owner;
                // Cleared before the reply is parsed, so the flag is reset even if Gson throws on
                // the reply.
                activity.isCancelling = false;
                ActivityKioskMode.logger.info("[{}] Received Void response: {}", "ActivityKioskMode", response);
                // Gson fills ModelPaymentResult from the JSON text; fields missing from the reply
                // stay null, and a null code fails the check below because
                // "00".equalsIgnoreCase(null) is false.
                ModelPaymentResult result = new Gson().fromJson(response.toString(), ModelPaymentResult.class);
                // Only an approval by both host and acquirer shows as done; anything else as failed.
                if (result != null && "00".equalsIgnoreCase(result.respCd) && "00".equalsIgnoreCase(result.orgRespCd)) {
                    activity.progressDialog.changeAlertType(2);
                    activity.progressDialog.setTitle("");
                } else {
                    activity.progressDialog.changeAlertType(1);
                    activity.progressDialog.setTitle(R.string.txn_result_failed);
                }
                // new Handler() binds to the calling thread's looper, so this callback must run on
                // a thread that has one. The result stays on screen for 2000 ms before
                // KioskDismissTask runs.
                new Handler().postDelayed(new KioskDismissTask(activity), 2000L);
                return;
            }
            case 4: {
                FragmentPaymentSaleThirdAppAllPayment fragment = (FragmentPaymentSaleThirdAppAllPayment) owner;
                fragment.logger4.info("[{}] Received Void response: {}", "FragmentPaymentSaleThirdAppAllPayment", response);
                // Unlike the kiosk case, the fragment never looks inside the reply; it only leaves
                // the processing state, drops the progress and refreshes.
                fragment.isProcessing = false;
                fragment.dismissProgress();
                fragment.requestRefresh();
                return;
            }
            case 5: {
                FragmentPaymentSaleThirdAppByCard fragment = (FragmentPaymentSaleThirdAppByCard) owner;
                fragment.logger5.info("[{}] Received Void response: {}", "FragmentPaymentSaleThirdAppByCard", response);
                fragment.isProcessing = false;
                fragment.dismissProgress();
                fragment.requestRefresh();
                return;
            }
            default:
                // Reached only when the object was built with a kind this switch does not know;
                // the exception is thrown on whichever thread delivers the result.
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }

    @Override
    public final void onError(Throwable error) {
        switch (kind) {
            case 1: {
                ActivityKioskMode activity = (ActivityKioskMode) owner;
                activity.isCancelling = false;
                // Only the error's message goes into the log, not its stack trace.
                ActivityKioskMode.logger.error("[{}] Void failed: {}", "ActivityKioskMode", error.getMessage());
                // A failed request looks the same as a declined void: alert type 1 with the
                // failure title, then the same delayed dismiss.
                activity.progressDialog.changeAlertType(1);
                activity.progressDialog.setTitle(R.string.txn_result_failed);
                new Handler().postDelayed(new KioskDismissTask(activity), 2000L);
                return;
            }
            case 4: {
                FragmentPaymentSaleThirdAppAllPayment fragment = (FragmentPaymentSaleThirdAppAllPayment) owner;
                fragment.logger4.error("[{}] Void failed: {}", "FragmentPaymentSaleThirdAppAllPayment", error.getMessage());
                fragment.isProcessing = false;
                fragment.dismissProgress();
                // The same steps as the success path, so the outcome of the void is recorded only
                // in the log line above.
                fragment.requestRefresh();
                return;
            }
            case 5: {
                FragmentPaymentSaleThirdAppByCard fragment = (FragmentPaymentSaleThirdAppByCard) owner;
                fragment.logger5.error("[{}] Void failed: {}", "FragmentPaymentSaleThirdAppByCard", error.getMessage());
                fragment.isProcessing = false;
                fragment.dismissProgress();
                fragment.requestRefresh();
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
