package unnamed;

import org.json.JSONObject;

/**
 * Turns the login reply into the merchant session. Codes 00, 46 (logged in, the password must be
 * changed first) and 73 (logged in, a newer version is recommended) give the session; any other
 * code is a PaymentException with the host's message.
 */
public final class LoginResultHandler implements ValueFunction {
    public final PaymentHostClient client;

    public LoginResultHandler(PaymentHostClient client) {
        this.client = client;
    }

    @Override
    public final Object apply(Object value) throws PaymentException {
        JSONObject reply = (JSONObject) value;
        String respCd = reply.optString("RespCd");
        if ("00".equals(respCd) || "46".equals(respCd) || "73".equals(respCd)) {
            return new MerchantSession(reply, client);
        }
        throw new PaymentException(respCd, reply.optString("AdvMsg"));
    }
}
