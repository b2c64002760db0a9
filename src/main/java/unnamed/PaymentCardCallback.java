/*
 * Receives the outcome of a card sale request. Both paths clear the fragment's isProcessing flag,
 * set result.status and count down the latch as their last step, so a thread waiting on the latch
 * sees a finished result. Success also stores the raw response and the ARQC on the fragment and
 * may update the stored card brand.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Handles the card sale response: stores it on the fragment, fills the result and releases the latch.
 */
public final class PaymentCardCallback implements SingleCallback {

    public final FragmentPaymentSaleThirdAppByCard fragment;
    /**
     * TLV values keyed by lowercase tag, read here for 9f26 only.
     */
    public final Map tlvFields;
    public final CreditCardResult result;
    public final CountDownLatch latch;

    public PaymentCardCallback(FragmentPaymentSaleThirdAppByCard fragment, Map tlvFields,
            CreditCardResult result, CountDownLatch latch) {
        this.fragment = fragment;
        this.tlvFields = tlvFields;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onSuccess(Object message) {

        JSONObject response = (JSONObject) message;
        this.fragment.logger5.info("onSuccess: " + response);
        this.fragment.isProcessing = false;

        this.fragment.responseJson = response;

        // The 9f26 value is stored uppercased as the fragment's ARQC; when absent the field keeps
        // its earlier value.
        if (this.tlvFields.get("9f26") != null) {
            this.fragment.arqc = ((String) this.tlvFields.get("9f26")).toUpperCase();
        }

        // optString returns "" for missing keys, so absent codes simply fail the approval test
        // below.
        String respCd = response.optString("RespCd");
        String orgRespCd = response.optString("OrgRespCd");
        String cardBrand = response.optString("CardBrandPref");
        this.fragment.logger5.info("{} cardBrandPref {}", "FragmentPaymentSaleThirdAppByCard", cardBrand);
        // The brand is stored and the changed flag raised only for a non-empty brand that differs
        // ignoring case, and the session is reloaded from the encrypted store after the write; an
        // empty or matching brand sets the flag false.
        if (!cardBrand.isEmpty() && !SessionStore.INSTANCE.getCardBrand().equalsIgnoreCase(cardBrand)) {
            EncryptedPreferences.setCardBrand(cardBrand);
            SessionStore.INSTANCE.setCardBrand(EncryptedPreferences.getCardBrand());
            MobeyUtils.setCardBrandChanged(true);
        } else {
            MobeyUtils.setCardBrandChanged(false);
        }

        // Approval needs both RespCd and OrgRespCd equal to "00" ignoring case and gives status 0;
        // otherwise status is 1 with the codes but no ICC data.
        if ("00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd)) {
            result.status = 0;
            result.orgRespCode = orgRespCd;
            result.authId = response.optString("AuthIDResp");
            String iccData = response.optString("ICCDat");
            result.iccData = iccData;
            HashMap<String, String> tags = Exceptions.parseTlvMap(iccData);
            // Tags 71, 72 and 91 from the ICC data are copied only when present, so absent ones
            // keep their earlier values.
            if (tags.get("71") != null) {
                result.tag71 = tags.get("71");
            }
            if (tags.get("72") != null) {
                result.tag72 = tags.get("72");
            }
            if (tags.get("91") != null) {
                result.tag91 = tags.get("91");
            }
        } else {
            result.status = 1;
            result.orgRespCode = orgRespCd;
            result.authId = response.optString("AuthIDResp");
        }
        latch.countDown();
    }

    @Override
    public void onError(Throwable error) {
        this.fragment.logger5.error("onFailure: " + error.getMessage());
        this.fragment.isProcessing = false;
        // Only status is set on error; orgRespCode and authId keep whatever they held.
        result.status = 1;
        latch.countDown();
    }

}
