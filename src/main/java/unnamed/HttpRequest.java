package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One form POST to the payment host: the fields go out URL-encoded in their map order, and the
 * host's JSON reply completes the holder (an error completes it with an ApiException).
 */
public final class HttpRequest {
    public final String url;
    public final Map<String, String> params;
    public final ApiResultHolder holder;
    /**
     * The request's own default: 2.5 s and one retry after a timeout.
     */
    public RequestOptions options = new RequestOptions(2500, 1);

    public HttpRequest(String url, Map params, ApiResultHolder holder) {
        this.url = url;
        this.params = params;
        this.holder = holder;
    }

    /**
     * The reply body as a JSON object; anything else is a WrappedException.
     */
    public final JSONObject parse(HttpResponse response) throws ApiException {
        try {
            return new JSONObject(new String(response.body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new WrappedException(e);
        }
    }
}
