package unnamed;

/**
 * The signed e-invoice as it travels with a void or a refund: Gson writes it as JSON, and the
 * caller sends that JSON as single-line Base64 in the request's Invoice field. type "KP", subType
 * "01" and version "1.0" are what every caller sets; timestamp is MobeyUtils.getDateTimeStamp().
 */
public final class InvoiceEnvelope {
    public String type;
    public String subType;
    public String timestamp;
    public String sellerId;
    public String version;
    public InvoiceRequest invoice;
}
