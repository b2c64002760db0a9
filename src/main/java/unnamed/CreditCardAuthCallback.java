/*
 * Handles the outcome of one card authorisation request. On success it stores the JSON response on
 * the fragment and fills the shared result with status, response code, auth ID and selected ICC
 * tags. On error it records the exception on the fragment and marks the result failed. Both paths
 * count down the latch as their last step, so a thread waiting on it reads result only after it
 * has been written.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class CreditCardAuthCallback implements SingleCallback {

    public final FragMoreFeatureConnectCreditCard fragment;
    public final CreditCardResult result;
    public final CountDownLatch latch;

    public CreditCardAuthCallback(FragMoreFeatureConnectCreditCard fragment,
                                  CreditCardResult result, CountDownLatch latch) {
        this.fragment = fragment;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject data = (JSONObject) object;
        Objects.toString(data);

        fragment.transactionResponse = data;
        // optString gives an empty string for a missing key, so an absent code leads to status 1
        // below.
        String respCd = data.optString("RespCd");
        String orgRespCd = data.optString("OrgRespCd");

        // resultCode: 0 = approved, 1 = failed
        if ("00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd)) {
            result.status = 0;
            result.orgRespCode = orgRespCd;
            result.authId = data.optString("AuthIDResp");
        } else {
            result.status = 1;
            result.orgRespCode = orgRespCd;
            result.authId = data.optString("AuthIDResp");
        }

        String iccData = data.optString("ICCDat");
        // Blank or missing ICC data skips tag parsing and leaves the tag fields unchanged.
        if (iccData != null && !iccData.trim().isEmpty()) {
            result.iccData = iccData;
            HashMap map = Exceptions.parseTlvMap(result.iccData);
            // Each tag is copied only when present in the parsed map.
            if (map.get("71") != null) {
                result.tag71 = (String) map.get("71");
            }
            if (map.get("72") != null) {
                result.tag72 = (String) map.get("72");
            }
            if (map.get("91") != null) {
                result.tag91 = (String) map.get("91");
            }
        }
        // Released after every field is written, so the waiting thread sees a complete result.
        latch.countDown();
    }

    @Override
    public final void onError(Throwable ex) {
        ex.getMessage();
        fragment.lastError = ex;
        result.status = 1;
        latch.countDown();
    }
}
