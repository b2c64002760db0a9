package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdvResponse {
    public int respCode;

    public AdvResponse(JSONObject jSONObject) throws JSONException {
        if (jSONObject.has("RespCd")) {
            this.respCode = MeasurementUtils.codeIndexOf(jSONObject.getString("RespCd"));
        }
        if (jSONObject.has("Email")) {
            jSONObject.getString("Email");
        }
        if (jSONObject.has("AdvMsg")) {
            jSONObject.getString("AdvMsg");
        }
    }
}
