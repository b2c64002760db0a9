package unnamed;

import java.util.Map;

/**
 * The fields every v1 request carries besides its own: the message type first, and the MAC last.
 */
public final class RequestParams {

    public static void putDefaults(RequestType type, Map<String, String> fields) {
        fields.put("MsgTyp", type.msgType);
    }

    /**
     * MAC is the digest of every field value in send order followed by the shared secret, so the
     * host can tell a request that was changed on the way.
     */
    public static void complete(Map<String, String> fields) {
        StringBuilder values = new StringBuilder();
        for (String value : fields.values()) {
            values.append(value);
        }
        fields.put("MAC", HashUtils.digest(values.append("SECRET").toString()));
    }
}
