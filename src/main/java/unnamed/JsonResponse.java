package unnamed;

import org.json.JSONObject;

/**
 * A host reply read for its response code and the host's message.
 */
public final class JsonResponse {
    public final JSONObject json;
    public final String respCd;
    public final String advMsg;

    public JsonResponse(JSONObject json) {
        this.json = json;
        this.respCd = json.optString("RespCd");
        this.advMsg = json.optString("AdvMsg");
    }
}
