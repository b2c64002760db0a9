package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The e-invoice part of a payment request ("requestIS2"): who sends it, when, and the invoice. It
 * travels as JSON, Base64-encoded, with the payment or void request.
 */
public final class IS2Request {
    /** "KP" for an invoice raised at payment. */
    @SerializedName("reqType")
    public String requestType;

    /** "01" for this terminal. */
    @SerializedName("callerDeviceType")
    public String callerDeviceType;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("sellerId")
    public String sellerId;

    @SerializedName("version")
    public String version;

    @SerializedName("invoice")
    public InvoiceRequest invoice;

    @SerializedName("paymentInfo")
    public PaymentInfo paymentInfo = new PaymentInfo();

    /** How the invoice was paid: "01" cash, "02" cheque, "03" fund transfer. */
    public static final class PaymentInfo {
        @SerializedName("pmtMode")
        public String paymentMode;
    }
}
