/*
 * Callback for the host request that a contact card sale waits on. onSuccess copies the host's
 * JSON reply into the shared CreditCardResult, and onError marks that result failed. Both clear
 * the fragment's isProcessing flag and count the latch down as their last step. The thread waiting
 * on the latch therefore reads the result only after it has been written.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Handles the host's answer to the all-payment screen's contact card sale: stores it on the
 * fragment, fills the result the reader waits for and releases the latch.
 */
public final class OnlineRequestCallback implements SingleCallback {

    public final FragmentPaymentSaleThirdAppAllPayment fragment;
    public final CreditCardResult result;
    public final CountDownLatch latch;

    public OnlineRequestCallback(FragmentPaymentSaleThirdAppAllPayment fragment, CreditCardResult result, CountDownLatch latch) {
        this.fragment = fragment;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onSuccess(Object message) {
        JSONObject response = (JSONObject) message;
        this.fragment.logger4.info("onSuccess: " + response);
        this.fragment.isProcessing = false;
        this.fragment.responseJson = response;

        String respCd = response.optString("RespCd");
        String orgRespCd = response.optString("OrgRespCd");
        // resultCode: 0 = approved, 1 = failed
        result.status = "00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd) ? 0 : 1;
        result.orgRespCode = orgRespCd;
        result.authId = response.optString("AuthIDResp");
        String iccData = response.optString("ICCDat");
        // optString returns "" for a missing key, so trim needs no null check; ICC data is kept
        // only for approvals.
        if (result.status == 0 && !iccData.trim().isEmpty()) {
            result.iccData = iccData;
            // Tags 71, 72 and 91 are copied only when present; otherwise those fields of result
            // keep their earlier values.
            HashMap<String, String> tags = Exceptions.parseTlvMap(iccData);
            if (tags.get("71") != null) {
                result.tag71 = tags.get("71");
            }
            if (tags.get("72") != null) {
                result.tag72 = tags.get("72");
            }
            if (tags.get("91") != null) {
                result.tag91 = tags.get("91");
            }
        }
        // Counting down after every write lets the waiting thread read a complete result.
        latch.countDown();
    }

    @Override
    public void onError(Throwable error) {
        this.fragment.logger4.error("onFailure: " + error.getMessage());
        this.fragment.isProcessing = false;
        // Only status changes here; authId, orgRespCode and the ICC fields keep what they held.
        result.status = 1;
        latch.countDown();
    }
}
