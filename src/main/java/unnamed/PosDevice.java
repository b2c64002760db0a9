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

    void disconnect();

    void reset();

    void close();

    void setPassword(String password);

    void setVolume(int level);

    void clear();

    int getBatteryLevel();

    ApiResultHolder<String> getVersion();

    ApiResultHolder<String> getSerialNumber();

    ApiResultHolder<String> getStatus();

    ApiResultHolder<JSONObject> getDeviceInfo();

    ApiResultHolder<String> loadKeys(InputStream data);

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
