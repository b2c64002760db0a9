package unnamed;

import android.hardware.usb.UsbDeviceConnection;

/**
 * A USB serial link whose device starts every 64-byte packet it sends with two status bytes (FTDI);
 * the read thread strips them.
 */
public abstract class PeripheralSerialConnection extends UsbSerialConnection {
    public static final byte[] NO_DATA = new byte[0];

    /** True until the first packet with data came in. */
    public boolean awaitingFirstData = true;

    public PeripheralSerialConnection(UsbDeviceConnection connection) {
        super(connection);
    }
}
