package unnamed;

import android.os.CountDownTimer;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppAllPayment;

import java.util.Hashtable;

import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Handles the reply to a payment authorization request.
 */
public final class AllPaymentAuthCallback implements SingleCallback {
    public final FragmentPaymentSaleThirdAppAllPayment fragment;
    public final Hashtable requestParams;

    public AllPaymentAuthCallback(FragmentPaymentSaleThirdAppAllPayment fragment, Hashtable requestParams) {
        this.fragment = fragment;
        this.requestParams = requestParams;
    }

    @Override
    public final void onError(Throwable error) {
        FragmentPaymentSaleThirdAppAllPayment fragment = this.fragment;
        fragment.logger4.error("[{}] Failed to send payment authorization request. Error: {}", "FragmentPaymentSaleThirdAppAllPayment", error.getMessage());
        // On both paths the processing flag is cleared and progress is dismissed before any
        // further handling.
        fragment.isProcessing = false;
        fragment.dismissProgress();
        FragmentPaymentSaleThirdAppAllPayment.handleFailedRequest(fragment, error);
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject jsonResp = (JSONObject) response;
        FragmentPaymentSaleThirdAppAllPayment fragment = this.fragment;
        Logger logger = fragment.logger4;
        logger.info("[{}] onSuccess", "FragmentPaymentSaleThirdAppAllPayment");
        fragment.isProcessing = false;
        fragment.dismissProgress();
        // Cancelled so the countdown cannot fire after a reply has arrived. It is null when no
        // countdown was started.
        CountDownTimer timer = fragment.countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // If a cancel was requested while waiting, the response is stored and a void is sent
        // instead of handling the result.
        if (fragment.cancelPending) {
            fragment.responseJson = jsonResp;
            fragment.sendVoid();
        } else {
            logger = fragment.logger4;
            logger.info("[{}] handleContaclessResponse", "FragmentPaymentSaleThirdAppAllPayment");
            fragment.responseJson = jsonResp;
            String respCd = jsonResp.optString("RespCd");
            String orgRespCd = jsonResp.optString("OrgRespCd");
            String cardBrandPref = jsonResp.optString("CardBrandPref");
            logger.info("{} cardBrandPref {}", "FragmentPaymentSaleThirdAppAllPayment", cardBrandPref);
            // The brand is stored first and then read back, so the session holds what the
            // preferences hold. A reply without one keeps the saved brand.
            if (!cardBrandPref.isEmpty()) {
                EncryptedPreferences.setCardBrand(cardBrandPref);
                SessionStore instance = SessionStore.INSTANCE;
                instance.setCardBrand(EncryptedPreferences.getCardBrand());
            }

            TransactionResult result;
            // Approved only when both codes are "00", with case ignored. Missing fields read as ""
            // and decline.
            if ("00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd)) {
                result = TransactionResult.APPROVED;
            } else {
                result = TransactionResult.DECLINED;
                ReaderType mode = fragment.processingType;
                ReaderType processingType = ReaderType.NFC_ONLINE;
                // Declines during NFC online or NFC offline processing are both reported as
                // NFC_ONLINE_FAIL.
                if (mode == processingType || mode == ReaderType.NFC_OFFLINE) {
                    result = TransactionResult.NFC_ONLINE_FAIL;
                }
            }

            fragment.handlePaymentResult(result, requestParams);
        }
    }
}
