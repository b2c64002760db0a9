package unnamed;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * Most queries return an ApiResultHolder that carries either a value or an error.
 */
public interface PosDevice {
    void setConnectionType(ConnectionType type);

    void connect();

    /** Goes on with a chip card's transaction once its data was read (online request and completion). */
    void disconnect();

    void reset();

    void close();

    void setPassword(String password);

    void setVolume(int level);

    void clear();

    /** Cancels what the reader is doing and releases it; the card screens call it on back. */
    int getBatteryLevel();

    ApiResultHolder<String> getVersion();

    /** Starts the terminal; resolves once it is ready ("0" on the built-in terminals). */
    ApiResultHolder<String> getSerialNumber();

    /** The reader's POS id, which key exchange and the host know it by. */
    ApiResultHolder<String> getStatus();

    ApiResultHolder<JSONObject> getDeviceInfo();

    /** Loads the AID configuration file into the kernel; resolves to the kernel's result, "0" when loaded. */
    ApiResultHolder<String> loadKeys(InputStream data);

    /** Loads the CAPK (public key) configuration file into the kernel; resolves like loadKeys. */
    ApiResultHolder<String> loadFirmware(InputStream data);

    ApiResultHolder<String> sendFile(InputStream data);

    ApiResultHolder<String> sendFileWithHeaders(InputStream data, List<CvmLimit> limits);

    boolean startPayment(BigDecimal amount, BigDecimal otherAmount, String currencyCode, FragmentActivity activity, int transactionType);

    boolean startPaymentWithDetails(BigDecimal amount, BigDecimal otherAmount,
                                    String currencyCode, TransactionType transactionType,
                                    FragmentActivity activity, boolean withReceipt);

    /**
     * KeyInjectionTask claims the device only from READY, moving it to BUSY.
     */
    ConnectionState getState();

    boolean isConnected();

    boolean isReady();

    int getMode();

    void setCallback(ConnectionCloser callback);

    boolean acceptsUsbDevice(UsbDevice device);

    boolean acceptsBluetoothDevice(BluetoothDevice device);

    /**
     * Asks the reader for a PIN block ("pinBlock", "pinKsn") for the card it read last, to retry a
     * contactless payment the host answered with 50. Readers that take the PIN inside the card
     * transaction have none to give.
     */
    default ApiResultHolder<JSONObject> requestPinBlock() {
        ApiResultHolder<JSONObject> holder = new ApiResultHolder<>();
        holder.setError(new UnsupportedOperationException("The reader takes the PIN within the card transaction"));
        return holder;
    }

    enum ConnectionType {
        BLUETOOTH, USB
    }

    enum ConnectionState {
        /**
         * Only READY lets a new command or key update start. BUSY, NOT_CONNECTED and CONNECTING
         * all refuse it.
         */
        READY, BUSY, NOT_CONNECTED, CONNECTING
    }
}
