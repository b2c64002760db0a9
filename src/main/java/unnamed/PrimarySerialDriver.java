package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

/**
 * Driver of a Silicon Labs CP210x adapter: interface enable, baud rate, 8N1 line control, modem
 * lines and purge, all as vendor requests to the interface.
 */
public final class PrimarySerialDriver extends UsbSerialConnection {
    public final UsbInterface usbInterface;

    public PrimarySerialDriver(UsbDevice device, UsbDeviceConnection connection) {
        super(connection);
        this.usbInterface = device.getInterface(0);
    }

    /** Opens the port: endpoints and threads, interface enabled, 8N1. */
    @Override
    public boolean isOpen() {
        if (!startBulk(usbInterface)) {
            return false;
        }
        if (request(0x00, 1, null) < 0 || request(0x03, 0x0800, null) < 0) {
            stopBulk(usbInterface);
            return false;
        }
        return true;
    }

    /** Closes the port: interface disabled. */
    @Override
    public void open() {
        request(0x00, 0, null);
        stopBulk(usbInterface);
    }

    /** Drops DTR and RTS. */
    @Override
    public void close() {
        request(0x07, 0x0300, null);
    }

    @Override
    public void setBaudRate(int baudRate) {
        request(0x1E, 0, new byte[]{(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)});
    }

    /** Drops what the adapter holds to send. */
    @Override
    public void flush() {
        request(0x12, 0x0005, null);
    }

    /** Drops what the adapter received. */
    @Override
    public void purge() {
        request(0x12, 0x000A, null);
    }

    @Override
    public void reset() {
    }

    public int request(int request, int value, byte[] data) {
        return connection.controlTransfer(0x41, request, value, 0, data, data == null ? 0 : data.length, 0);
    }
}
