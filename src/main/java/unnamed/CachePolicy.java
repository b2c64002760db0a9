/*
 * Holds a request to send over the network alongside a cached response, and through
 * Rules.isCacheable decides whether a response may be stored for a request. The decision first
 * screens the status code, then requires that neither the response nor the request carries a
 * no-store Cache-Control directive.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

public final class CachePolicy {
    public final Request networkRequest;
    public final Response cacheResponse;

    public CachePolicy(Request request, Response response) {
        this.networkRequest = request;
        this.cacheResponse = response;
    }

    public static final class Rules {
        /**
         * Codes 200, 203, 204, 300, 301, 308, 404, 405, 410, 414 and 501 pass the status screen
         * outright, 302 and 307 pass only with caching headers, and any other code returns false
         * at once. For example, a 302 with max-age=60 reaches the no-store check, while a bare 302
         * or a 500 does not.
         */
        public static boolean isCacheable(Request request, Response response) {
            Intrinsics.checkNotNullParameter(response, "response");
            Intrinsics.checkNotNullParameter(request, "request");
            boolean result = false;
            int code = response.code();
            // Breaking out of this labelled block jumps straight to the no-store check and skips
            // the header test.
            statusCheck: {
                if (code != 200 && code != 410 && code != 414 && code != 501 && code != 203 && code != 204) {
                    if (code != 307) {
                        if (code == 308 || code == 404 || code == 405) {
                            break statusCheck;
                        }
                        switch (code) {
                            case 300:
                            case 301:
                                break statusCheck;
                            case 302:
                                break;
                            default:
                                return false;
                        }
                    }
                    // 302 and 307 responses are only cacheable with explicit caching headers
                    if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds() == -1 && !response.cacheControl().isPublic() && !response.cacheControl().isPrivate()) {
                        return false;
                    }
                }
            }
            // A no-store directive on either the response or the request makes the result false.
            if (!response.cacheControl().noStore()) {
                // The request parses its Cache-Control headers on first use and keeps the result.
                CacheControl requestControl = request.cacheControl();
                if (!requestControl.noStore()) {
                    result = true;
                }
            }
            return result;
        }
    }
}
