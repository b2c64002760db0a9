/*
 * Interface the card reader side calls during a payment. Most methods are void notifications of
 * events, device info and TLV data. requestSelection hands over a callback for the choice of AID,
 * and sendTransaction alone returns a value to the caller.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Callbacks a payment flow receives from the reader.
 */
public interface ReaderPaymentCallback {

    public interface SelectionCallback {
        public abstract void onSelected(int selectedIndex);
    }


    /**
     * The callback reports the chosen entry through onSelected.
     */
    void requestSelection(List<String> supportedAID, SelectionCallback callback);
    void onEvent(CardEventType card);
    void onReady();
    void onDeviceResponse(ReaderType terminal, Hashtable<String, String> tlvData);
    void onDisconnected();


    void onDataReceived(TerminalErrorCode terminalErrorCode);

    void onDeviceInfo(Map<String, String> value);
    /**
     * The only method here whose return value goes back to the reader side, as a CreditCardResult
     * built from the given map.
     */
    CreditCardResult sendTransaction(Map<String, String> value);

    void onTransactionStarted(TransactionResult result, Map<String, String> data);

    void onCompleted(Map<String, String> data);

}
