package unnamed;

/**
 * What a card reader reports to the card screens while it takes a card: the payment callbacks
 * plus the reader's own state. Calls may come from a reader thread; sendTransaction blocks the
 * reader until the host has answered. onReady means the reader waits for a card and onDisconnected
 * that a card was detected; onDeviceDisconnected means the reader itself went away.
 */
public interface CardReaderDelegate extends ReaderPaymentCallback {
    void onNoReaderDetected();

    void onDeviceDisconnected();

    void onStatusUpdate();
}
