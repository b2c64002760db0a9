package unnamed;

/**
 * Receives what a USB serial link reads, on its read thread, and the error that ended the link.
 */
public interface SerialDataListener {
    void onNewData(byte[] data);

    void onRunError(Exception e);
}
