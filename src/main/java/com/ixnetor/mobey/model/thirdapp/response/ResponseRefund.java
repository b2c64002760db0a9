/*
 * Refund result sent back to the third-party app: it adds the refund transaction id, HTR,
 * AuthIdResp and advMsg fields to the shared response fields.
 */
package com.ixnetor.mobey.model.thirdapp.response;

import com.google.gson.annotations.SerializedName;

public class ResponseRefund extends ResponseThirdParty {
    @SerializedName("RefundTxnID")
    public String refundTxnID;
    @SerializedName("HTR")
    public String htr;
    @SerializedName("AuthIdResp")
    public String authIdResp;
    @SerializedName("advMsg")
    public String advMsg;
}
