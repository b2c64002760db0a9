/*
 * Finishes a card sale authorization request for the fragment. Both outcomes first clear the
 * processing flag and close the progress dialog, and an error is then passed to the fragment's
 * failure handler. A success is stored on the fragment and, when the fragment's void flag is set,
 * answered by sending the void. Otherwise the card brand preference is synced and the reply's
 * codes pick the transaction result, which goes to handlePaymentResult together with the card data
 * table given at construction.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;

import java.util.Hashtable;
import java.util.Objects;

import org.json.JSONObject;
import org.slf4j.Logger;

public final class PaymentAuthCallback implements SingleCallback {
    public final FragmentPaymentSaleThirdAppByCard fragment;
    /**
     * Card data keyed by tag strings, passed on unchanged with whichever result is reported.
     */
    public final Hashtable tlvData;

    @Override
    public final void onError(Throwable error) {

        final FragmentPaymentSaleThirdAppByCard fragmentPaymentSaleThirdAppByCard = fragment;
        fragmentPaymentSaleThirdAppByCard.logger.error("[{}] Failed to send payment authorization request. Error: {}", "FragmentPaymentSaleThirdAppByCard", error.getMessage());
        fragmentPaymentSaleThirdAppByCard.isProcessing = false;
        fragmentPaymentSaleThirdAppByCard.dismissProgress();
        FragmentPaymentSaleThirdAppByCard.handleFailedRequest(fragmentPaymentSaleThirdAppByCard, error);
    }

    @Override
    public final void onSuccess(Object value) {
        final JSONObject response = (JSONObject) value;

        final FragmentPaymentSaleThirdAppByCard fragmentPaymentSaleThirdAppByCard = fragment;
        fragmentPaymentSaleThirdAppByCard.logger.info("[{}] paymentAuthorization returned Successful", "FragmentPaymentSaleThirdAppByCard");
        fragmentPaymentSaleThirdAppByCard.isProcessing = false;
        fragmentPaymentSaleThirdAppByCard.dismissProgress();
        if (fragmentPaymentSaleThirdAppByCard.voidRequested) {
            fragmentPaymentSaleThirdAppByCard.responseJson = response;
            // The void path skips card brand syncing and result handling entirely.
            fragmentPaymentSaleThirdAppByCard.sendVoid();
        } else {
            Logger logger = fragmentPaymentSaleThirdAppByCard.logger;
            logger.info("[{}] Handle contactless response", "FragmentPaymentSaleThirdAppByCard");
            fragmentPaymentSaleThirdAppByCard.responseJson = response;
            // optString yields an empty string for a missing key, so an absent code is treated
            // like any non-"00" code below.
            String respCode = response.optString("RespCd");
            String orgRespCode = response.optString("OrgRespCd");
            String cardBrandPref = response.optString("CardBrandPref");
            logger.info("[{}] cardBrandPref {}", "FragmentPaymentSaleThirdAppByCard", cardBrandPref);
            SessionStore sessionStore = SessionStore.INSTANCE;
            // The response's card brand preference is saved only when it differs from the
            // session's. The changed flag records which case happened. An absent preference
            // keeps the saved brand.
            if (cardBrandPref.isEmpty() || sessionStore.getCardBrand().equalsIgnoreCase(cardBrandPref)) {
                MobeyUtils.setCardBrandChanged(false);
            } else {
                EncryptedPreferences.setCardBrand(cardBrandPref);
                // The session takes the brand read back from encrypted preferences rather than the
                // raw reply value, so both stores agree.
                sessionStore.setCardBrand(EncryptedPreferences.getCardBrand());
                MobeyUtils.setCardBrandChanged(true);
            }
            Hashtable tlvData = this.tlvData;
            // Approval needs both codes to be "00", ignoring case; for example, RespCd "00" with
            // OrgRespCd "05" or missing is declined.
            if (!"00".equalsIgnoreCase(respCode) || !"00".equalsIgnoreCase(orgRespCode)) {
                TransactionResult resultCode = TransactionResult.DECLINED;
                TransactionResult nfcOnlineFail = TransactionResult.NFC_ONLINE_FAIL;
                ReaderType processingType = fragmentPaymentSaleThirdAppByCard.processingType;
                // Both contactless processing types, online and offline, report NFC_ONLINE_FAIL
                // instead of DECLINED.
                if (processingType == ReaderType.NFC_ONLINE || processingType == ReaderType.NFC_OFFLINE) {
                    resultCode = nfcOnlineFail;
                }
                fragmentPaymentSaleThirdAppByCard.handlePaymentResult(resultCode, tlvData);
            } else {
                // When present, the value under this tag is stored upper-cased on the fragment
                // before approval is reported.
                if (tlvData.get("9f26") != null) {
                    String arqc = (String) tlvData.get("9f26");
                    Objects.requireNonNull(arqc);
                    fragmentPaymentSaleThirdAppByCard.arqc = arqc.toUpperCase();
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
