/*
 * Handles the reply to a credit-card transaction request. Success and error both cancel the
 * fragment's countdown. A reply needs both RespCd and OrgRespCd equal to "00" to show the receipt.
 * Otherwise it is reported as declined, or as an NFC online failure for NFC entry modes.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragMoreFeatureConnectCreditCard;

import java.util.Hashtable;

import org.json.JSONObject;

    public final class CreditCardResponseCallback implements SingleCallback {
        public final FragMoreFeatureConnectCreditCard fragment;
        public final Hashtable params;

        public CreditCardResponseCallback(FragMoreFeatureConnectCreditCard fragment, Hashtable params) {
            this.fragment = fragment;
            this.params = params;
        }

        @Override
        public void onSuccess(Object response) {
            JSONObject jsonResponse = (JSONObject) response;
            jsonResponse.toString();
            fragment.cancelCountdown();
            // The reply is stored before the codes are checked, so the fragment keeps it in every
            // outcome.
            fragment.transactionResponse = jsonResponse;

            String responseCode = jsonResponse.optString("RespCd");
            String orgRespCd = jsonResponse.optString("OrgRespCd");

            boolean isValidResponse = "00".equalsIgnoreCase(responseCode) && "00".equalsIgnoreCase(orgRespCd);

            if (isValidResponse) {
                fragment.showReceipt(params);
            } else {
                TransactionResult result = TransactionResult.DECLINED;
                // For example, RespCd "00" with OrgRespCd "05" fails the check; with entry mode
                // NFC_OFFLINE it is reported as NFC_ONLINE_FAIL.
                if (fragment.entryMode == ReaderType.NFC_ONLINE || fragment.entryMode == ReaderType.NFC_OFFLINE) {
                    result = TransactionResult.NFC_ONLINE_FAIL;
                }

                fragment.handleTransactionResult(result, params);
            }
        }

        @Override
        public void onError(Throwable error) {
            error.getMessage();
            fragment.cancelCountdown();
            fragment.showExceptionError(error);
        }
    }
