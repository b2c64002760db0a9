package unnamed;

/**
 * Told the host client's progress text (for example that it is rerouting to the backup server).
 * It may be called off the UI thread.
 */
public interface StatusCallback {
    void onStatusText(String text);
}
