package unnamed;

public final class CachePolicy {
    public final HttpRequest networkRequest;
    public final HttpResponse2 cacheResponse;

    public CachePolicy(HttpRequest request, HttpResponse2 response) {
        this.networkRequest = request;
        this.cacheResponse = response;
    }

    public static final class Rules {
        /**
         * Status codes 200, 203, 204, 300, 301, 308, 404, 405, 410 and 414 pass, and so does 501.
         * Codes 302 and 307 need headers, and every other code returns false.
         */
        public static boolean isCacheable(HttpRequest request, HttpResponse2 response) {
            NullChecks.checkNotNull(response, "response");
            NullChecks.checkNotNull(request, "request");
            boolean result = false;
            int code = response.code;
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
                    if (HttpResponse2.header(response, "Expires") == null && response.cacheControl().maxAgeSeconds == -1 && !response.cacheControl().noCache && !response.cacheControl().noStore) {
                        return false;
                    }
                }
            }
            // A private directive on either the response or the request makes the result false.
            if (!response.cacheControl().isPrivate) {
                CacheDirectives requestControl = request.cacheControl;
                if (requestControl == null) {
                    CacheDirectives.Companion.getClass();
                    requestControl = ((CacheDirectives.Builder) null).parse(request.headers);
                    request.cacheControl = requestControl;
                }
                if (!requestControl.isPrivate) {
                    result = true;
                }
            }
            return result;
        }
    }
}
