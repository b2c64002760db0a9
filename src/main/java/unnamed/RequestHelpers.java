package unnamed;

/**
 * What a session request gives when the session has already expired.
 */
public final class RequestHelpers {

    /**
     * A holder that has already failed, so the caller's usual error handling runs without a host
     * request being sent.
     */
    public static ApiResultHolder expiredResult(MerchantSession session) {
        session.logger.error("Session timed out");
        ApiResultHolder result = new ApiResultHolder();
        result.setError(new Exception("Session timed out"));
        return result;
    }
}
