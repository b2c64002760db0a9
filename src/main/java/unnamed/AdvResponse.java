/*
 * Builds a response from a JSON object, turning the RespCd string into respCode through
 * MeasurementUtils.codeIndexOf.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdvResponse {
    /**
     * Left at 0 when the JSON has no RespCd key.
     */
    public int respCode;

    public AdvResponse(JSONObject json) throws JSONException {
        if (json.has("RespCd")) {
            this.respCode = MeasurementUtils.codeIndexOf(json.getString("RespCd"));
        }
        if (json.has("Email")) {
            json.getString("Email");
        }
        if (json.has("AdvMsg")) {
            json.getString("AdvMsg");
        }
    }
}
