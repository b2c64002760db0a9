package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import androidx.fragment.app.FragmentActivity;

import com.ixnetor.mobey.dialog.DialogScanDevices;

import java.util.UUID;

/**
 * The Bluetooth link of the Bluetooth kiosk to its caller (the cash register app), over the serial
 * port profile. In mode 1 the kiosk waits for the caller to connect; each line the caller sends is
 * a request for the activity's data callback, and the activity writes its answers back as lines.
 */
public final class ActivityHost {
    public static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final String SERVICE_NAME = "mQPOS";

    public static ActivityHost instance;

    public FragmentActivity activity;
    public int requestCode;
    /** 1: wait for the caller to connect; else pick the device to connect to. */
    public int mode;
    public ConnectionCallback connectionCallback;
    /** The activity's callback for the caller's data and for a lost link. */
    public Object callback;
    public DialogScanDevices.ScanListener deviceListener;
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /** The live link to the caller, null while there is none. */
    public volatile BluetoothSocket connection;

    public interface ConnectionCallback {
        void onConnectionStateChanged(boolean isConnected);
    }

    /** Closes the link, if any; the caller may connect again. */
    public final void close() {
        BluetoothSocket socket = connection;
        connection = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
