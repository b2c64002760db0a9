/*
 * Receives the host's answer to a card sale authorization and writes it into a shared
 * CreditCardResult and the reader fragment. Both onError and onSuccess finish by counting down the
 * latch, so a thread waiting on it reads result only after one of them has run. onSuccess copies
 * the response and the uppercased tag 9f26 value from the card data map to the reader, sets status
 * 0 or 1 from the response codes, and stores tags 71, 72 and 91 from the returned ICC data.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionCardReader;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class CardReaderCallback implements SingleCallback {

    public final FragmentSaleCompletionCardReader reader;
    public final CreditCardResult result;
    public final Map map;
    public final CountDownLatch latch;


    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage();
        // The error is kept on the reader and status 1 marks the result as failed.
        reader.lastError = e;
        result.status = 1;
        latch.countDown();
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        String json = Objects.toString(response);
        reader.responseJson = response;
        // The card data map is keyed by lowercase hex tag names; this value is required here, as
        // it is uppercased without a null check.
        String arqc = (String) map.get("9f26");
        arqc = arqc.toUpperCase();
        String validTrx = "00";
        this.reader.arqc = arqc;
        String responseCode = response.optString("RespCd");
        String orgRespCode = response.optString("OrgRespCd");
        // Success needs both RespCd and OrgRespCd to be "00", compared ignoring case; for example
        // RespCd "00" with OrgRespCd "05" gives status 1.
        if (validTrx.equalsIgnoreCase(responseCode) && validTrx.equalsIgnoreCase(orgRespCode)) {
            result.status = 0;
            result.orgRespCode = orgRespCode;
            result.authId = response.optString("AuthIDResp");
        } else {
            result.status = 1;
            result.orgRespCode = orgRespCode;
            result.authId = response.optString("AuthIDResp");
        }

        String iccData = response.optString("ICCDat");

        // A blank or absent ICCDat leaves iccData and the three tag fields unset.
        if (iccData != null && !iccData.trim().isEmpty()) {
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
        // Counted down last so the waiting thread sees every field written above.
        latch.countDown();
    }

    public CardReaderCallback(FragmentSaleCompletionCardReader reader, Map map, CreditCardResult result, CountDownLatch latch) {
        this.reader = reader;
        this.map = map;
        this.result = result;
        this.latch = latch;
    }
}
