/*
 * Stores the codeIndexOf index of RespCd when present; otherwise respCode stays 0.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class RespCdInfo {
    public int respCode;

    public RespCdInfo(JSONObject object) throws JSONException {
        if (object.has("RespCd")) {
            this.respCode = MeasurementUtils.codeIndexOf(object.getString("RespCd"));
        }
    }
}
