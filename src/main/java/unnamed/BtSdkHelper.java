/*
 * Keeps one lazily created helper and turns a platform Bluetooth device into a connection-library
 * entry with its bond status and LE flag filled in.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

/** Makes the connection library's device entries. */
public final class BtSdkHelper {
    private static BtSdkHelper instance;

    private BtSdkHelper() {
    }

    public static synchronized BtSdkHelper getInstance() {
        if (instance == null) {
            instance = new BtSdkHelper();
        }
        return instance;
    }

    public BtDeviceInfo createDevice(BluetoothDevice device) {
        BtDeviceInfo info = new BtDeviceInfo(device);
        // Any bond state other than bonded, including bonding, maps to 3.
        info.bondStatus = device.getBondState() == BluetoothDevice.BOND_BONDED ? 1 : 3;
        info.gattRequired = device.getType() == BluetoothDevice.DEVICE_TYPE_LE;
        return info;
    }
}
