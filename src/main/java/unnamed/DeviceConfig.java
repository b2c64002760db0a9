package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;

import androidx.fragment.app.FragmentActivity;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * The external card reader of a phone or tablet, reached over Bluetooth or USB (mode 1). Until a
 * reader has connected, settings holds no reader adapter: the reader is NOT_CONNECTED and every
 * request fails with "No card reader connected".
 */
public final class DeviceConfig implements PosDevice {
    private static DeviceConfig instance;

    public final Context context;
    /** The connected reader's adapter (a QposAdapter); null while no reader is connected. */
    public Object settings;
    public ConnectionType connectionType = ConnectionType.USB;
    public ConnectionState state = ConnectionState.NOT_CONNECTED;
    public ConnectionCloser listener = PosListeners.EMPTY_CONNECTION_LISTENER;
    public String password;
    public int volume;

    private DeviceConfig(Context context) {
        this.context = context;
    }

    public static synchronized DeviceConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceConfig(context);
        }
        return instance;
    }

    private <T> ApiResultHolder<T> notConnected() {
        ApiResultHolder<T> holder = new ApiResultHolder<>();
        holder.setError(new IllegalStateException("No card reader connected"));
        return holder;
    }

    @Override
    public void setConnectionType(ConnectionType type) {
        connectionType = type;
    }

    @Override
    public void connect() {
        if (settings == null) {
            listener.onError();
        }
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void close() {
        if (state != ConnectionState.NOT_CONNECTED) {
            state = ConnectionState.NOT_CONNECTED;
            listener.onDisconnected();
        }
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setVolume(int level) {
        volume = level;
    }

    @Override
    public void clear() {
    }

    @Override
    public int getBatteryLevel() {
        return -1;
    }

    @Override
    public ApiResultHolder<String> getVersion() {
        return notConnected();
    }

    @Override
    public ApiResultHolder<String> getSerialNumber() {
        return notConnected();
    }

    @Override
    public ApiResultHolder<String> getStatus() {
        return notConnected();
    }

    @Override
    public ApiResultHolder<JSONObject> getDeviceInfo() {
        return notConnected();
    }

    @Override
    public ApiResultHolder<String> loadKeys(InputStream data) {
        return notConnected();
    }

    @Override
    public ApiResultHolder<String> loadFirmware(InputStream data) {
        return notConnected();
    }

    @Override
    public ApiResultHolder<String> sendFile(InputStream data) {
        return notConnected();
    }

    @Override
    public ApiResultHolder<String> sendFileWithHeaders(InputStream data, List<CvmLimit> limits) {
        return notConnected();
    }

    @Override
    public boolean startPayment(BigDecimal amount, BigDecimal otherAmount, String currencyCode, FragmentActivity activity, int transactionType) {
        return false;
    }

    @Override
    public boolean startPaymentWithDetails(BigDecimal amount, BigDecimal otherAmount, String currencyCode,
                                           TransactionType transactionType, FragmentActivity activity, boolean withReceipt) {
        return false;
    }

    @Override
    public ConnectionState getState() {
        return state;
    }

    @Override
    public boolean isConnected() {
        return state != ConnectionState.NOT_CONNECTED;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.READY;
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public void setCallback(ConnectionCloser callback) {
        listener = callback == null ? PosListeners.EMPTY_CONNECTION_LISTENER : callback;
    }

    @Override
    public boolean acceptsUsbDevice(UsbDevice device) {
        return false;
    }

    @Override
    public boolean acceptsBluetoothDevice(BluetoothDevice device) {
        return false;
    }
}
