package unnamed;

/**
 * The acknowledgement a kiosk publishes for a request or an abort it received over MQTT:
 * statusCode "00000" when it was taken, else the reason ("KA004" invalid, "KA009" device error,
 * "KA022" busy).
 */
public final class AckMessage {
    private String requestId;
    private String statusCode;
    private String statusMessage;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
