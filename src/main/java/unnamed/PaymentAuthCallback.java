package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;

import java.util.Hashtable;
import java.util.Objects;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class PaymentAuthCallback implements SingleCallback {
    public final FragmentPaymentSaleThirdAppByCard fragment;
    public final Hashtable tlvData;

    @Override
    public final void onError(Throwable th) {

        final FragmentPaymentSaleThirdAppByCard fragmentPaymentSaleThirdAppByCard = fragment;
        fragmentPaymentSaleThirdAppByCard.logger.error("[{}] Failed to send payment authorization request. Error: {}", "FragmentPaymentSaleThirdAppByCard", th.getMessage());
        // Processing is cleared before reporting the error, so the UI leaves its busy state.
        fragmentPaymentSaleThirdAppByCard.isProcessing = false;
        fragmentPaymentSaleThirdAppByCard.dismissProgress();
        FragmentPaymentSaleThirdAppByCard.handleFailedRequest(fragmentPaymentSaleThirdAppByCard, th);
    }

    @Override
    public final void onSuccess(Object obj) {
        final JSONObject jSONObject = (JSONObject) obj;

        final FragmentPaymentSaleThirdAppByCard fragmentPaymentSaleThirdAppByCard = fragment;
        fragmentPaymentSaleThirdAppByCard.logger.info("[{}] paymentAuthorization returned Successful", "FragmentPaymentSaleThirdAppByCard");
        // Processing is cleared before branching, so both the void path and the result path leave
        // the busy state.
        fragmentPaymentSaleThirdAppByCard.isProcessing = false;
        fragmentPaymentSaleThirdAppByCard.dismissProgress();
        // A pending void takes precedence: the response is kept for sendVoid and no payment result
        // is reported.
        if (fragmentPaymentSaleThirdAppByCard.voidRequested) {
            fragmentPaymentSaleThirdAppByCard.responseJson = jSONObject;
            fragmentPaymentSaleThirdAppByCard.sendVoid();
        } else {
            Logger logger = fragmentPaymentSaleThirdAppByCard.logger;
            logger.info("[{}] Handle contactless response", "FragmentPaymentSaleThirdAppByCard");
            fragmentPaymentSaleThirdAppByCard.responseJson = jSONObject;
            // optString returns "" for absent keys, so a missing code counts as not approved
            // below.
            String optString = jSONObject.optString("RespCd");
            String optString2 = jSONObject.optString("OrgRespCd");
            String optString3 = jSONObject.optString("CardBrandPref");
            logger.info("[{}] cardBrandPref {}", "FragmentPaymentSaleThirdAppByCard", optString3);
            SessionStore sessionStore = SessionStore.INSTANCE;
            // The response's card brand preference is saved only when it differs from the
            // session's. The changed flag records which case happened. An absent preference is
            // saved as "".
            if (sessionStore.getCardBrand().equalsIgnoreCase(optString3)) {
                MobeyUtils.setCardBrandChanged(false);
            } else {
                EncryptedPreferences.setCardBrand(optString3);
                sessionStore.setCardBrand(EncryptedPreferences.getCardBrand());
                MobeyUtils.setCardBrandChanged(true);
            }
            Hashtable tlvData = this.tlvData;
            // Approval needs both RespCd and OrgRespCd to equal "00", ignoring case; anything else
            // declines.
            if (!"00".equalsIgnoreCase(optString) || !"00".equalsIgnoreCase(optString2)) {
                TransactionResult resultCode = TransactionResult.DECLINED;
                TransactionResult nfcOnlineFail = TransactionResult.NFC_ONLINE_FAIL;
                ReaderType processingType = fragmentPaymentSaleThirdAppByCard.processingType;
                // NFC readers report NFC_ONLINE_FAIL instead of DECLINED.
                if (processingType == ReaderType.NFC_ONLINE || processingType == ReaderType.NFC_OFFLINE) {
                    resultCode = nfcOnlineFail;
                }
                fragmentPaymentSaleThirdAppByCard.handlePaymentResult(resultCode, tlvData);
            } else {
                // The tag 9f26 value, when present, is kept uppercased as arqc before approval is
                // reported.
                if (tlvData.get("9f26") != null) {
                    String str4 = (String) tlvData.get("9f26");
                    Objects.requireNonNull(str4);
                    fragmentPaymentSaleThirdAppByCard.arqc = str4.toUpperCase();
                }
                fragmentPaymentSaleThirdAppByCard.handlePaymentResult(TransactionResult.APPROVED, tlvData);
            }
        }
    }

    public PaymentAuthCallback(FragmentPaymentSaleThirdAppByCard fragment, Hashtable hashtable) {
        this.fragment = fragment;
        tlvData = hashtable;
    }
}
