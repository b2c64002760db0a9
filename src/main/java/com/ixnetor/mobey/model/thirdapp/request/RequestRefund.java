/*
 * Builds the refund request sent to a third-party payment app from an Is2PaymentRequest.
 * createRefund copies the caller's ids, amount and device details into this type and its
 * RequestThirdParty base, and fixes the opt-in flags. The refund's own id goes to refundTxnID and
 * the transaction being refunded to oriTxnID, so the inherited txnID and amtTxn are left unset.
 */
package com.ixnetor.mobey.model.thirdapp.request;

import com.google.gson.annotations.SerializedName;

import unnamed.Is2PaymentRequest;

public class RequestRefund extends RequestThirdParty {
    //region Field
    @SerializedName("OriTxnID")
    public String oriTxnID;
    @SerializedName("Description")
    public String description;
    @SerializedName("RefundAmt")
    public String refundAmt;
    @SerializedName("paymentType")
    public String pmtType;
    @SerializedName("RefundTxnID")
    public String refundTxnID;
    /**
     * This field has no annotation, so Gson keys it as "isAutoPrintReceipt".
     */
    public String isAutoPrintReceipt;
    //endregion

    //region Public Method
    public static RequestRefund createRefund(Is2PaymentRequest request) {
        RequestRefund result = new RequestRefund();

        result.refundTxnID = request.getTxnId();
        result.refundAmt = request.getAmount();
        result.crcyTxn = request.getCurrency();
        result.email = request.getEmail();
        result.description = request.getDescription();
        // The payment type here comes from getTxnType(), and is written under the key
        // "paymentType".
        result.pmtType = request.getTxnType();
        result.callerDeviceType = request.getCallerDeviceType();
        result.callerDeviceVer = request.getCallerDeviceVer();
        // Refunds use fixed flags: no payment acknowledgement, e-receipt on, printed receipt on.
        // The inherited optInSendEReceipt stays null.
        result.optInPmtAckmnt = "N";
        result.optInEReceipt = "Y";
        result.optInPrintReceipt = "Y";
        result.isAutoPrintReceipt = request.getIsAutoPrintReceipt();
        result.isInvoicePmt = request.getIsInvoicePmt();
        result.oriTxnID = request.getOriginalTxnId();

        return result;
    }
    //endregion
}
