package unnamed;

/**
 * The client's MQTT session: whether the broker still keeps one for this client. When the session
 * expires after its connection closed, it is gone and the cause is kept, so the operations still
 * waiting on it can be failed with it.
 */
public final class SessionHandler {
    public boolean hasSession;
    public Throwable expiredCause;

    public final void onError(Throwable cause) {
        hasSession = false;
        expiredCause = cause;
    }
}
