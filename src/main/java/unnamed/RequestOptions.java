package unnamed;

/**
 * Timeout and retry count of one host request: a request that times out is sent again up to
 * maxRetries times.
 */
public final class RequestOptions {
    public final int timeoutMs;
    public final int maxRetries;

    public RequestOptions(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }
}
