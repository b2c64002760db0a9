package unnamed;

import com.ixnetor.mobey.fragment.FragPaymentConnectCreditCard;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * The host's answer to a chip card's online request, handed back to the reader: status 0 only when
 * RespCd and OrgRespCd are both "00", with the approval code and the issuer's data (ICCDat, tags
 * 71, 72 and 91) for the card. The reply is kept on the screen; the latch releases the reader
 * either way.
 */
public final class CreditCardOnlineCallback implements SingleCallback {
    public final FragPaymentConnectCreditCard fragment;
    public final Map<String, String> cardData;
    public final CreditCardResult result;
    public final CountDownLatch latch;

    public CreditCardOnlineCallback(FragPaymentConnectCreditCard fragment, Map<String, String> cardData,
                                    CreditCardResult result, CountDownLatch latch) {
        this.fragment = fragment;
        this.cardData = cardData;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final void onError(Throwable error) {
        fragment.lastError = error;
        result.status = 1;
        latch.countDown();
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        fragment.responseJson = response;
        String arqc = cardData.get("9f26");
        if (arqc != null) {
            fragment.arqc = arqc.toUpperCase();
        }
        String responseCode = response.optString("RespCd");
        String orgRespCode = response.optString("OrgRespCd");
        result.status = "00".equalsIgnoreCase(responseCode) && "00".equalsIgnoreCase(orgRespCode) ? 0 : 1;
        result.orgRespCode = orgRespCode;
        result.authId = response.optString("AuthIDResp");
        String iccData = response.optString("ICCDat");
        if (!iccData.trim().isEmpty()) {
            result.iccData = iccData;
            HashMap<String, String> iccMap = Exceptions.parseTlvMap(iccData);
            if (iccMap.get("71") != null) {
                result.tag71 = iccMap.get("71");
            }
            if (iccMap.get("72") != null) {
                result.tag72 = iccMap.get("72");
            }
            if (iccMap.get("91") != null) {
                result.tag91 = iccMap.get("91");
            }
        }
        latch.countDown();
    }
}
