/*
 * Callback for one transaction-details request, tied to a fragment and a transaction ID. On
 * success it logs and passes the JSON result to the fragment's detail processing. On failure it
 * sends the error message to MobeyUtils.logCrashlyticsContext, logs it and asks the fragment to
 * schedule another query for the same ID.
 */
package unnamed;

import com.ixnetor.mobey.fragment.BaseThirdPartyQRFragment;

import org.json.JSONObject;

public final class TransactionDetailsCallback implements SingleCallback {
    public final BaseThirdPartyQRFragment fragment;
    public final String transactionId;

    public TransactionDetailsCallback(BaseThirdPartyQRFragment fragment, String transactionId) {
        this.fragment = fragment;
        this.transactionId = transactionId;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result that is not a JSONObject throws ClassCastException here, before anything is
        // logged.
        JSONObject response = (JSONObject) result;
        fragment.logger2.info(
                "[{}] Get transaction details successfully for {}",
                "FragmentPaymentSaleThirdAppMerchantPresentedQRCode",
                transactionId);
        // The second argument is passed as null, and the stored transaction ID goes through
        // unchanged.
        fragment.processTransactionDetail(response, null, transactionId);
    }

    @Override
    public final void onError(Throwable throwable) {
        MobeyUtils.logCrashlyticsContext("FragmentPaymentSaleThirdAppMerchantPresentedQRCode", "THIRD PARTY TRANSACTION ERROR", throwable.getMessage());
        fragment.logger2.error(
                "[{}] Get transaction details failed for {}. Error: {}",
                "FragmentPaymentSaleThirdAppMerchantPresentedQRCode",
                transactionId,
                throwable.getMessage());
        fragment.logger2.info("[{}] Try to send enquiry again for {}", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode", transactionId);
        // Retries reuse the same transaction ID, with 3 passed through to scheduleQueryTransaction
        // as it stands.
        fragment.scheduleQueryTransaction(3, transactionId);
    }
}
