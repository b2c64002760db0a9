package unnamed;

import org.json.JSONObject;

/**
 * A reply of the OTP services: status is the response code's entry in MeasurementUtils (2 is
 * "00"), msgRefNum the reference of the OTP sent, timer its lifetime in minutes, token what allows
 * the password change after a verified OTP, and message the host's text.
 */
public final class OtpResponse {
    public final int status;
    public final String msgRefNum;
    public final String timer;
    public final String token;
    public final String message;

    public OtpResponse(JSONObject reply) {
        this.status = MeasurementUtils.codeIndexOf(reply.optString("RespCd"));
        this.msgRefNum = reply.optString("MsgRefNo");
        this.timer = reply.optString("OTPExp");
        this.token = reply.optString("Token");
        this.message = reply.optString("AdvMsg");
    }
}
