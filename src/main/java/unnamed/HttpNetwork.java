/*
 * One loop in perform drives every try. Only a socket timeout starts another try, up to the
 * request's maxRetries; any other I/O failure or a non-2xx status ends the call at once.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Runs a request through the HTTP stack with its timeout and retries, and turns the outcome into
 * a 2xx reply or an ApiException.
 */
public final class HttpNetwork {
    public final TaskStore stack;

    public HttpNetwork(TaskStore stack) {
        this.stack = stack;
    }

    public final HttpResponse perform(HttpRequest request) throws ApiException {
        RequestOptions options = request.options;
        for (int attempt = 0; ; attempt++) {
            HttpResponse response;
            try {
                response = stack.execute(request, options.timeoutMs);
            } catch (SocketTimeoutException e) {
                // With the request's default of one retry, attempt 0 times out and loops, then
                // attempt 1 times out and throws, so two tries in all.
                if (attempt < options.maxRetries) {
                    continue;
                }
                throw new RequestTimeoutException();
            } catch (IOException e) {
                throw new IoWrapperException(e);
            }
            int status = response.statusCode;
            if (status >= 200 && status < 300) {
                return response;
            }
            if (status == 401 || status == 403) {
                throw new AuthFailureException(status);
            }
            throw new ApiException(status);
        }
    }
}
