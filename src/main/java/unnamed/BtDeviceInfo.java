package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * A card reader as the reader's Bluetooth connection library sees it: the device, its bond status
 * (1 bonded, 3 not bonded) and its connection status (1 disconnected, 2 connected, 3 disconnecting,
 * 4 connecting, 5 connect failed; ApduSender.getStatusName names them).
 */
public final class BtDeviceInfo {
    public static final UUID DEFAULT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final BluetoothDevice device;
    public volatile int connectStatus = 1;
    public volatile boolean connected;
    public volatile int bondStatus;
    /** Reached over Bluetooth LE (GATT) rather than a serial socket. */
    public boolean gattRequired;
    public final String address;
    /** The last value an LE reader notified. */
    public byte[] value;
    public int valueLength;

    public BtDeviceInfo(BluetoothDevice device) {
        this.device = device;
        this.address = device == null ? "" : device.getAddress();
    }

    public boolean isAvailable() {
        return canConnect();
    }

    /** Data is passed on only while the device is connected. */
    public boolean isReady() {
        return connected;
    }

    /** A device can be connected unless a connect is already under way. */
    public boolean canConnect() {
        return device != null && connectStatus != 4;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BtDeviceInfo && device != null && ((BtDeviceInfo) other).device != null
                && device.getAddress().equals(((BtDeviceInfo) other).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device == null ? 0 : device.getAddress().hashCode();
    }

    @Override
    public String toString() {
        return device == null ? "BtDeviceInfo" : device.getAddress();
    }
}
