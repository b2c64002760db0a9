// Stand-in for the chip maker's CH34x USB serial driver library (not served): the card reader's CH34x link.
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;

import standin.UsbSerialPeer;

/**
 * A CH34x USB serial chip: attach opens the device, control sends the chip's vendor requests, and
 * read and write move bytes to and from the device's far end ({@link UsbSerialPeer}).
 */
public final class Ch34Driver {
    public final UsbManager usbManager;
    public final Context context;
    public final String permissionAction;
    public UsbDeviceConnection connection;
    public int timeout = 500;
    private UsbSerialPeer peer;

    public Ch34Driver(UsbManager usbManager, Context context, String permissionAction) {
        this.usbManager = usbManager;
        this.context = context;
        this.permissionAction = permissionAction;
    }

    /** Opens the device; connection stays null when it cannot be opened or is not attached. */
    public void attach(UsbDevice device) {
        UsbSerialPeer peer = UsbSerialPeer.of(device.getDeviceName());
        if (!peer.isAttached()) {
            return;
        }
        connection = usbManager.openDevice(device);
        if (connection != null) {
            this.peer = peer;
            peer.portOpened();
        }
    }

    /** A vendor request to the chip (line setup); the byte count sent, or -1 without a link. */
    public int control(int request, int value, int index) {
        return connection == null ? -1 : connection.controlTransfer(0x40, request, value, index, null, 0, timeout);
    }

    public int write(int length, byte[] data) {
        if (peer == null) {
            return -1;
        }
        byte[] out = new byte[length];
        System.arraycopy(data, 0, out, 0, length);
        try {
            peer.writeToPeer(out);
        } catch (IOException e) {
            return -1;
        }
        return length;
    }

    public int read(byte[] buffer) {
        if (peer == null) {
            return -1;
        }
        try {
            return peer.readFromPeer(buffer, timeout);
        } catch (IOException e) {
            return -1;
        }
    }

    public void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        if (peer != null) {
            peer.portClosed();
            peer = null;
        }
    }
}
