package unnamed;

/**
 * Key exchange while the session works offline: new reader keys come only from the host, so the
 * exchange fails until the session is online again.
 */
public final class LocalKeyExchange {
    private LocalKeyExchange() {
    }

    public static ApiResultHolder<Boolean> request(MerchantSession session) {
        ApiResultHolder<Boolean> result = new ApiResultHolder<>();
        result.setError(new IllegalStateException("Key exchange needs the host; the session is offline"));
        return result;
    }
}
