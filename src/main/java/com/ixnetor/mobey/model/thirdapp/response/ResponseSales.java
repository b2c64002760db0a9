/*
 * Sale result for the third-party app. Before the result is serialized by Gson under the given
 * keys, it is filled from either a payment result or a stored transaction detail. The two fill
 * methods copy the same core fields but build maskedPAN and paymentScheme differently: the first
 * takes the scheme from the card brand, and the second derives it from the service code and builds
 * its own mask.
 */
package com.ixnetor.mobey.model.thirdapp.response;

import android.text.TextUtils;

import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentScheme;
import com.google.gson.annotations.SerializedName;

public class ResponseSales extends ResponseThirdParty {
    @SerializedName("RRN")
    public String rrn;
    @SerializedName("STAN")
    public String stan;
    @SerializedName("AuthIdResp")
    public String authIdResp;
    @SerializedName("MaskedPAN")
    public String maskedPAN;
    @SerializedName("PaymentScheme")
    public String paymentScheme;
    @SerializedName("TxnDTTime")
    public String txnDTTime;
    @SerializedName("advMsg")
    public String advMsg;
    @SerializedName("MRN")
    public String mrn;
    @SerializedName("HTR")
    public String htr;

    /**
     * Copies identifiers and codes straight across and renames txnDT to txnDTTime and cardBrand to
     * paymentScheme.
     */
    public final void fillFromPaymentResult(ModelPaymentResult response) {
        this.respCd = response.respCd;
        this.orgRespCd = response.orgRespCd;
        this.rrn = response.rrn;
        this.stan = response.stan;
        this.authIdResp = response.authIdResp;
        this.mrn = response.mrn;
        this.txnDTTime = response.txnDT;
        // The first non-blank source wins, in this order: pan, then fullPAN, then encPAN. If all
        // three are null or blank, maskedPAN keeps whatever value it already had.
        if (response.pan != null && !response.pan.trim().isEmpty()) {
            this.maskedPAN = response.pan;
        } else if (response.fullPAN != null && !response.fullPAN.trim().isEmpty()) {
            // This expects fullPAN to be at least four characters long. "4111111111111111" gives
            // "1111". The blank check trims the value, but the slice does not, so trailing spaces
            // would fall inside the last four.
            this.maskedPAN = response.fullPAN.substring(response.fullPAN.length() - 4);
        } else if (response.encPAN != null && !response.encPAN.trim().isEmpty()) {
            // The encrypted value is sliced the same way and needs the same length of four or
            // more.
            this.maskedPAN = response.encPAN.substring(response.encPAN.length() - 4);
        }
        this.paymentScheme = response.cardBrand;
        this.htr = response.htr;
    }

    /**
     * Both maskedPAN and paymentScheme are reset to "" first, so no value from an earlier fill
     * carries over.
     */
    public final void fillFromTransactionDetail(ModelTransactionDetail transactionDetail) {
        this.respCd = transactionDetail.respCd;
        this.orgRespCd = transactionDetail.orgRespCd;
        this.rrn = transactionDetail.rrn;
        this.stan = transactionDetail.stan;
        this.authIdResp = transactionDetail.authIDResp;
        this.mrn = transactionDetail.mrn;
        this.txnDTTime = transactionDetail.txnDT;
        this.maskedPAN = "";
        this.paymentScheme = "";
        this.htr = transactionDetail.htr;
        // Putting the literal first keeps a null servCde safe. For "DQ" and "AP" only the scheme
        // is set, and maskedPAN stays "".
        if ("DQ".equalsIgnoreCase(transactionDetail.servCde)) {
            this.paymentScheme = ThirdAppPaymentScheme.DUITNOW.paymentScheme;
        } else if ("AP".equalsIgnoreCase(transactionDetail.servCde)) {
            this.paymentScheme = ThirdAppPaymentScheme.ALIPAYPLUS.paymentScheme;
        } else {
            String pan = transactionDetail.pan;
            // Builds the "XXXX" middle group that is used both as the placeholder and inside the
            // mask.
            int xCount = 4;
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < xCount; i++) {
                stringBuilder.append("X");
            }
            String space = " ";
            // A null or empty pan becomes "XXXX".
            if (TextUtils.isEmpty(pan)) {
                pan = stringBuilder.toString();
            } else {
                // A non-empty pan shorter than four characters is left as it is.
                if (pan.length() >= xCount) {
                    String first = pan.substring(0, xCount);
                    StringBuilder firstStr = new StringBuilder(first);
                    String last = "";
                    if (pan.length() >= xCount) {
                        last = pan.substring(pan.length() - xCount);
                    }
                    // When the pan is only four characters long, the leading group is dropped.
                    // "1234" then gives " XXXX 1234", which starts with a space.
                    if (pan.length() == xCount && firstStr.toString().equals(last)) {
                        firstStr.setLength(0);
                    }
                    // Keeps the first and last four characters around the X group, so
                    // "1234567890123456" becomes "1234 XXXX 3456".
                    pan = firstStr.append(space).append(stringBuilder).append(space).append(last).toString();
                }
            }
            this.maskedPAN = pan;
        }
    }
}
