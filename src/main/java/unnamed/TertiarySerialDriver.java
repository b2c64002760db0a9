package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * Driver of a Prolific PL2303 adapter: its vendor start-up sequence, then CDC-style line coding (8
 * data bits, 1 stop bit, no parity) and control line state.
 */
public final class TertiarySerialDriver extends UsbSerialConnection {
    public final UsbInterface usbInterface;

    public TertiarySerialDriver(UsbDevice device, UsbDeviceConnection connection) {
        super(connection);
        this.usbInterface = device.getInterface(0);
    }

    /** Opens the port: endpoints and threads, then the vendor start-up sequence. */
    @Override
    public boolean isOpen() {
        if (!startBulk(usbInterface)) {
            return false;
        }
        int[][] sequence = {
                {0, 0x8484, 0}, {1, 0x0404, 0}, {0, 0x8484, 0}, {0, 0x8383, 0}, {0, 0x8484, 0},
                {1, 0x0404, 1}, {0, 0x8484, 0}, {0, 0x8383, 0}, {1, 0, 1}, {1, 1, 0}, {1, 2, 0x44}};
        for (int[] step : sequence) {
            int result = step[0] == 0 ? vendorRead(step[1]) : vendorWrite(step[1], step[2]);
            if (result < 0) {
                stopBulk(usbInterface);
                return false;
            }
        }
        return true;
    }

    /** Closes the port. */
    @Override
    public void open() {
        stopBulk(usbInterface);
    }

    /** Drops DTR and RTS. */
    @Override
    public void close() {
        connection.controlTransfer(0x21, 0x22, 0, 0, null, 0, 0);
    }

    @Override
    public void setBaudRate(int baudRate) {
        byte[] lineCoding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24), 0, 0, 8};
        connection.controlTransfer(0x21, 0x20, 0, 0, lineCoding, lineCoding.length, 0);
    }

    /** Drops what the adapter holds to send. */
    @Override
    public void flush() {
        vendorWrite(9, 0);
    }

    /** Drops what the adapter received. */
    @Override
    public void purge() {
        vendorWrite(8, 0);
    }

    @Override
    public void reset() {
    }

    public int vendorRead(int value) {
        return connection.controlTransfer(0xC0, 1, value, 0, new byte[1], 1, 0);
    }

    public int vendorWrite(int value, int index) {
        return connection.controlTransfer(0x40, 1, value, index, null, 0, 0);
    }
}
