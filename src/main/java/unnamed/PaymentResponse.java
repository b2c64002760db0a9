/*
 * Builds the kiosk payment result from the host's sale, void or refund reply. Each from-method
 * first fills the shared fields through common, then copies the extra fields its reply type
 * carries. common turns the numeric result code into the five-character status and records an
 * error detail when the host did not approve. The getters read the fields back, and the setters
 * change the message or type afterwards.
 */
package unnamed;

import com.ixnetor.mobey.model.thirdapp.response.ResponseRefund;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseThirdParty;
import com.ixnetor.mobey.model.thirdapp.response.ResponseVoid;

/**
 * The result of a kiosk payment request as published back over MQTT. statusCode (and resultCode)
 * is "00000" when the payment screen finished the request, else "KA" and its result code in three
 * digits ("KA004" failed, "KA005" cancelled or timed out, "KA019" other payment method chosen);
 * respCode is the host's response code ("00" approved).
 */
public final class PaymentResponse {
    private String id;
    private String statusCode;
    private String statusMessage;
    private String resultCode;
    private String respCode;
    private String orgRespCode;
    private String respMessage;
    private String errorDetail;
    private String pmtType;
    private String paymentScheme;
    private String mrn;
    private String stan;
    private String rrn;
    private String authIdResp;
    private String maskedPAN;
    private String txnDTTime;
    private String htr;

    /**
     * Delegates to fromSales, so both give the same result for a sales reply.
     */
    public static PaymentResponse from(ResponseSales sales) {
        return fromSales(sales);
    }

    public static PaymentResponse fromSales(ResponseSales sales) {
        // A sales reply carries the most detail: the advice text, scheme, masked PAN, reference
        // numbers and time are copied on top of the common fields.
        PaymentResponse response = common(sales, sales.txnID);
        response.respMessage = sales.advMsg;
        response.paymentScheme = sales.paymentScheme;
        response.mrn = sales.mrn;
        response.stan = sales.stan;
        response.rrn = sales.rrn;
        response.authIdResp = sales.authIdResp;
        response.maskedPAN = sales.maskedPAN;
        response.txnDTTime = sales.txnDTTime;
        response.htr = sales.htr;
        return response;
    }

    public static PaymentResponse fromVoid(ResponseVoid responseVoid) {
        // A void reply adds nothing beyond the common fields, so respMessage, paymentScheme and
        // the reference fields stay null.
        return common(responseVoid, responseVoid.txnID);
    }

    public static PaymentResponse fromRefund(ResponseRefund refund) {
        // The reply's refundTxnID becomes the id, and only the advice text, authIdResp and htr are
        // copied on top of the common fields.
        PaymentResponse response = common(refund, refund.refundTxnID);
        response.respMessage = refund.advMsg;
        response.authIdResp = refund.authIdResp;
        response.htr = refund.htr;
        return response;
    }

    private static PaymentResponse common(ResponseThirdParty result, String id) {
        PaymentResponse response = new PaymentResponse();
        response.id = id;
        response.respCode = result.respCd;
        response.orgRespCode = result.orgRespCd;
        // With no result code the payment screen gave no answer, and the defaults mark the request
        // as KA004.
        if (result.resultCode == null) {
            response.setDefaultStatusCode();
        } else {
            // parseInt throws NumberFormatException for non-numeric text, and that exception
            // passes out of every from-method.
            int code = Integer.parseInt(result.resultCode);
            // Code 0 gives "00000", and any other code is padded to three digits, so 5 gives
            // "KA005" and 19 gives "KA019".
            response.resultCode = code == 0 ? "00000" : String.format("KA%03d", code);
            response.statusCode = response.resultCode;
            response.statusMessage = "00000".equals(response.statusCode) ? "Success" : "Failed";
        }
        // errorDetail is set only when the host answered with a code other than "00". For example,
        // respCd "05" with orgRespCd "14" gives "05/14". A null respCd leaves errorDetail null.
        if (result.respCd != null && !"00".equals(result.respCd)) {
            response.errorDetail = result.respCd + "/" + result.orgRespCd;
        }
        return response;
    }

    /** No result came back from the payment screen: the request counts as failed. */
    public void setDefaultStatusCode() {
        resultCode = "KA004";
        statusCode = resultCode;
        statusMessage = "No result from the payment screen";
    }

    public void setDefaultResponseCode() {
        respCode = "";
    }

    public String getId() {
        return id;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getPaymentScheme() {
        return paymentScheme;
    }

    public void setPmtType(String pmtType) {
        this.pmtType = pmtType;
    }
}
