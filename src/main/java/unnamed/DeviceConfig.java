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
 * The external card reader of a phone or tablet, reached over Bluetooth or USB (mode 1). settings
 * holds the reader's adapter (a QposAdapter), whose state is the reader's state: until a reader
 * is picked and connected through the reader service (MessageHandler), the reader is
 * NOT_CONNECTED and every request to it fails with "No card reader connected".
 */
public final class DeviceConfig implements PosDevice {
    private static DeviceConfig instance;

    public final Context context;
    /** The reader's adapter (a QposAdapter); its reader service is set once a reader is picked. */
    public Object settings = new QposAdapter();
    public ConnectionType connectionType = ConnectionType.USB;
    public ConnectionCloser listener = PosListeners.EMPTY_CONNECTION_LISTENER;
    public String password;
    public int volume;
    /** Set by getSerialNumber, the reader side's initialisation; isReady reports it. */
    public boolean initialized;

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
        if (((QposAdapter) settings).posDevice == null) {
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
        if (((QposAdapter) settings).connectionState.getAndSet(ConnectionState.NOT_CONNECTED) != ConnectionState.NOT_CONNECTED) {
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

    /** Asks the connected reader for its information; it comes back through the callback's onParams. */
    @Override
    public void clear() {
        if (readerReady()) {
            ((QposAdapter) settings).posDevice.dropConnection();
        }
    }

    @Override
    public int getBatteryLevel() {
        return -1;
    }

    @Override
    public ApiResultHolder<String> getVersion() {
        return notConnected();
    }

    /** Initialises the reader side, which needs no reader connected; resolves "0". */
    @Override
    public ApiResultHolder<String> getSerialNumber() {
        initialized = true;
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        holder.resolve("0");
        return holder;
    }

    @Override
    public ApiResultHolder<String> getStatus() {
        QposAdapter adapter = (QposAdapter) settings;
        if (!adapter.connectionState.compareAndSet(ConnectionState.READY, ConnectionState.BUSY)) {
            return notConnected();
        }
        ApiResultHolder<String> holder = new ApiResultHolder<>();
        adapter.callback = holder;
        adapter.posDevice.startPinEntry();
        return holder;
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

    /** Starts the connected reader's trade (a sale); false without a ready reader. */
    @Override
    public boolean startPayment(BigDecimal amount, BigDecimal otherAmount, String currencyCode, FragmentActivity activity, int timeoutSeconds) {
        return readerReady() && ((QposAdapter) settings).startTrade(amount, otherAmount, currencyCode, TransactionType.SALES, activity, timeoutSeconds);
    }

    @Override
    public boolean startPaymentWithDetails(BigDecimal amount, BigDecimal otherAmount, String currencyCode,
                                           TransactionType transactionType, FragmentActivity activity, boolean withReceipt) {
        return readerReady() && ((QposAdapter) settings).startTrade(amount, otherAmount, currencyCode, transactionType, activity, 60);
    }

    @Override
    public ConnectionState getState() {
        return ((QposAdapter) settings).connectionState.get();
    }

    @Override
    public boolean isConnected() {
        return getState() != ConnectionState.NOT_CONNECTED;
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    /** Whether a reader is connected and idle. */
    private boolean readerReady() {
        return getState() == ConnectionState.READY;
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public void setCallback(ConnectionCloser callback) {
        listener = callback == null ? PosListeners.EMPTY_CONNECTION_LISTENER : callback;
        ((QposAdapter) settings).readerListener = listener;
    }

    /** Connects to the reader on the picked USB device (the reader service's USB OTG mode, 13). */
    @Override
    public boolean acceptsUsbDevice(UsbDevice device) {
        MessageHandler reader = reader(13);
        reader.setConnectionMode();
        new Thread(() -> reader.onUsbDeviceAttached(device)).start();
        return true;
    }

    /** Connects to the picked reader over classic Bluetooth (the reader service's mode 10). */
    @Override
    public boolean acceptsBluetoothDevice(BluetoothDevice device) {
        return reader(10).connectBluetooth(20, device.getAddress());
    }

    /** The reader service in that mode, reporting to the adapter, which is connecting. */
    private MessageHandler reader(int mode) {
        MessageHandler reader = (MessageHandler) PosDeviceService.getInstance2(context, mode);
        QposAdapter adapter = (QposAdapter) settings;
        adapter.posDevice = reader;
        adapter.connectionState.set(ConnectionState.CONNECTING);
        reader.setListener(adapter);
        return reader;
    }
}
