/*
 * Holds the codes and details of an approved refund. When the refund dialog calls onRefund, it
 * packs the four response fields into a new ResponseRefund and passes it, with the transaction
 * detail and payment result, to the refund fragment's listener. If that listener is null at that
 * moment, nothing is reported.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.dialog.DialogRefundResult;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.response.ResponseRefund;

public final class RefundResultCallback implements DialogRefundResult.RefundResultListener {
    public final FragmentPaymentRefundThirdApp refundFragment;
    public final String responseCode;
    public final String originalResponseCode;
    public final String htr;
    public final String authId;
    public final String transactionDetail;
    public final ModelPaymentResult paymentResult;

    @Override
    public final void onRefund() {
        FragmentPaymentRefundThirdApp fragment = refundFragment;
        // The listener is looked up when the dialog fires, not at construction, so one cleared in
        // between means the approval is not passed on.
        if (fragment.listener != null) {
            ResponseRefund response = new ResponseRefund();
            response.respCd = responseCode;
            response.orgRespCd = originalResponseCode;
            response.htr = htr;
            response.authIdResp = authId;
            fragment.listener.onRefundApproved(response, transactionDetail, paymentResult);
        }
    }

    /**
     * All values are captured here as final fields, so onRefund reports exactly what was known
     * when the callback was built.
     */
    public RefundResultCallback(FragmentPaymentRefundThirdApp fragment, String responseCode, String originalResponseCode, String htr, String authId, String transactionDetail, ModelPaymentResult paymentResult) {
        this.refundFragment = fragment;
        this.responseCode = responseCode;
        this.originalResponseCode = originalResponseCode;
        this.htr = htr;
        this.authId = authId;
        this.transactionDetail = transactionDetail;
        this.paymentResult = paymentResult;
    }
}
