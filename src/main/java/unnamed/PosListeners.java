/*
 * Shared logger plus two do-nothing listener instances, one for connection events and one for card
 * reader and payment events. Interface fields are implicitly public, static and final, so each
 * listener is a single instance shared by every user. The connection listener's onConnected is the
 * only method that acts, logging an error.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface PosListeners {

    Logger LOG = LoggerFactory.getLogger(PosListeners.class);

    /**
     * Every method is empty except onConnected, which logs an error when a connection event
     * reaches this listener.
     */
    ConnectionCloser EMPTY_CONNECTION_LISTENER = new ConnectionCloser() {

                @Override
                public final void onConnected() {
                    LOG.error("[{}] onConnected. Errr. Wrongggg", "EmptyListeners");
                }

                @Override
                public final void onDisconnected() {
                }

                @Override
                public final void onParams(Hashtable<String, String> it) {

                }

                @Override
                public final void onError() {
                }

                @Override
                public final void onOpen() {
                }

                @Override
                public final void onClosed() {
                }
                

            };

    /**
     * Every callback is empty and sendTransaction returns null, so callers using this listener
     * must handle a null result.
     */
    CardReaderDelegate EMPTY_PAYMENT_LISTENER = new CardReaderDelegate() {

        @Override
        public final CreditCardResult sendTransaction(Map<String,String> map) {
            return null;
        }

        @Override
        public void onDeviceInfo(Map<String, String> value) {
            
        }

        @Override
        public final void onNoReaderDetected() {
        }

        @Override
        public void requestSelection(List<String> list, ReaderPaymentCallback.SelectionCallback cb) {

        }

        @Override
        public final void onDisconnected() {
        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public void onStatusUpdate() {

        }

        @Override
        public final void onReady() {
        }

        @Override
        public final void onEvent(CardEventType status) {
        }

        @Override
        public final void onDeviceResponse(ReaderType terminal, Hashtable<String, String> data) {
        }

        @Override
        public void onDataReceived(TerminalErrorCode terminalErrorCode) {

        }

        @Override
        public void onTransactionStarted(TransactionResult result, Map<String, String> data) {

        }

        @Override
        public void onCompleted(Map<String, String> data) {

        }
    };
    
}
