/*
 * Port listener holding the MessageHandler given at construction as its delegate.
 */
package unnamed;

public final class DelegatingCallback implements UsbOtgPort.PortListener {
    
    public final MessageHandler delegate;

    public DelegatingCallback(MessageHandler mHandler) {
        delegate = mHandler;
    }
    
}
