/*
 * Handles the answer to one reversal request sent by PaymentHostClient. On success the request's
 * MRN is removed from the static pendingReversals map. On failure the error is logged, and a
 * ReversalRetryTask is posted one second later that calls sendReversal again with the same params
 * and timeout.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class ReversalCallback implements SingleCallback {
    public final PaymentHostClient client;
    public final String mrn;
    public final Map params;
    public final int timeout;

    public ReversalCallback(PaymentHostClient client, String mrn, Map params, int timeout) {
        this.client = client;
        this.mrn = mrn;
        this.params = params;
        this.timeout = timeout;
    }

    @Override
    public final void onError(Throwable error) {
        error.toString();
        PaymentHostClient c = this.client;
        Logger log = c.log;
        log.error(" ========== sendReversal onFailure =========== ");
        c.log.error("sendReversal::onFailure::throwable: " + error);
        // The Handler is bound to the main looper, so the retry runs on the UI thread whichever
        // thread reported the error.
        new Handler(Looper.getMainLooper()).postDelayed(
                new ReversalRetryTask(this), 1000L);
    }

    @Override
    public final void onSuccess(Object value) {
        JSONObject json = (JSONObject) value;
        PaymentHostClient c = this.client;
        HashMap pending = PaymentHostClient.pendingReversals;

        if (!pending.isEmpty()) {
            // pendingReversals is keyed by MRN, so only this request's entry is removed.
            pending.remove(this.mrn);
        }
        c.log.info("sendReversal::onSuccess");
    }
}
