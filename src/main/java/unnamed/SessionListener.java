package unnamed;

/**
 * Told by MerchantSession when the session has timed out.
 */
public interface SessionListener {
    void showSessionTimeout();
}
