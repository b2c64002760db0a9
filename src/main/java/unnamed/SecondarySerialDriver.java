package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * Driver of an FTDI adapter: reset, 8N1 data, baud rate divisor of its 3 MHz clock, no flow control.
 * Its packets start with two status bytes, which the read thread strips.
 */
public final class SecondarySerialDriver extends PeripheralSerialConnection {
    public final UsbInterface usbInterface;

    public SecondarySerialDriver(UsbDevice device, UsbDeviceConnection connection) {
        super(connection);
        this.usbInterface = device.getInterface(0);
    }

    /** Opens the port: endpoints and threads, reset, 8N1, no flow control. */
    @Override
    public boolean isOpen() {
        if (!startBulk(usbInterface)) {
            return false;
        }
        if (request(0x00, 0) < 0 || request(0x04, 0x0008) < 0 || request(0x02, 0) < 0) {
            stopBulk(usbInterface);
            return false;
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
        request(0x01, 0x0300);
    }

    @Override
    public void setBaudRate(int baudRate) {
        request(0x03, 3000000 / baudRate);
    }

    /** Drops what the adapter holds to send. */
    @Override
    public void flush() {
        request(0x00, 2);
    }

    /** Drops what the adapter received. */
    @Override
    public void purge() {
        request(0x00, 1);
    }

    @Override
    public void reset() {
        request(0x00, 0);
    }

    public int request(int request, int value) {
        return connection.controlTransfer(0x40, request, value, 0, null, 0, 0);
    }
}
