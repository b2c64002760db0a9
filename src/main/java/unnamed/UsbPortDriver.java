/*
 * Drives a USB CDC serial device through class-specific control requests on an existing
 * UsbDeviceConnection. The constructor picks the first interface of class 10. isOpen claims that
 * interface, finds its bulk IN and OUT endpoints, sends line coding and control-line state, and
 * starts the read and write threads. open does the reverse: it clears the control lines, stops
 * both threads and closes the connection. The line-setting methods each read the current
 * seven-byte coding, change one field and send it back.
 */
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

public final class UsbPortDriver extends UsbSerialConnection {

    // Line coding: 115200 baud, 1 stop bit, no parity, 8 data bits
    public static final byte[] DEFAULT_LINE_CODING = {0, -62, 1, 0, 0, 0, 8};

    public final UsbInterface usbInterface;
    /**
     * Set by isOpen and passed to the read and write threads.
     */
    public UsbEndpoint inEndpoint, outEndpoint;

    public UsbPortDriver(UsbDevice device, UsbDeviceConnection connection) {
        super(connection);
        int n = device.getInterfaceCount();
        int index = 0;
        // Find the first CDC data interface (class 10), or -1 if there is none
        while (true) {
            if (index >= n) {
                index = -1;
                break;
            }
            if (device.getInterface(index).getInterfaceClass() == 10) break;
            index++;
        }
        // The chosen interface is kept for claiming and endpoint lookup in isOpen.
        this.usbInterface = device.getInterface(index);
    }

    public void setFlowControl() {
    }

    @Override
    public void open() {
        // SET_CONTROL_LINE_STATE (34) with value 0 drops DTR and RTS before teardown.
        sendControl(34, 0, null);
        // The bulk request is read before the read thread is stopped, so it can still be closed
        // after the connection.
        UsbRequest request = readThread != null ? readThread.request : null;
        stopReadThread();
        stopWriteThread();
        // The interface is released while the connection is still open, then the connection is
        // closed.
        connection.releaseInterface(usbInterface);
        connection.close();
        if (request != null) request.close();
        // stopped is false whenever the port is not running; isOpen sets it to true only on
        // success.
        stopped = false;
    }

    @Override
    public boolean isOpen() {
        // Passing true to claimInterface detaches any kernel driver bound to the interface.
        boolean hasInterface = connection.claimInterface(usbInterface, true);
        if (hasInterface) {
            int n = this.usbInterface.getEndpointCount();
            // If several bulk endpoints share a direction, the last one found is kept.
            for (int i = 0; i <= n - 1; ++i) {
                UsbEndpoint ep = this.usbInterface.getEndpoint(i);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    this.inEndpoint = ep;
                    continue;
                }
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK || ep.getDirection() != UsbConstants.USB_DIR_OUT) continue;
                this.outEndpoint = ep;
            }
            // Both bulk endpoints are required; if either is missing, isOpen returns false.
            if (this.outEndpoint == null || this.inEndpoint == null) {
                hasInterface = false;
            } else {
                // SET_LINE_CODING (32) sends the default coding, then SET_CONTROL_LINE_STATE with
                // value 3 raises DTR and RTS.
                sendControl(32, 0, DEFAULT_LINE_CODING);
                sendControl(34, 3, null);
            }
        }
        if (!hasInterface) {
            stopped = false;
            return false;
        }
        // The bulk IN request is initialised on this connection and given to the read thread once
        // both threads have started.
        UsbRequest request = new UsbBulkRequest();
        request.initialize(this.connection, this.inEndpoint);
        startReadThread();
        startWriteThread();
        this.writeThread.outputEndpoint = this.outEndpoint;
        this.readThread.request = request;
        // connected and stopped both mark a running port.
        this.connected = true;
        stopped = true;
        return true;
    }

    @Override
    public void setBaudRate(int baudRate) {
        // The device's current coding is read first, so the fields not changed here keep their
        // values.
        byte[] settings = this.readSettings();
        // Bytes 0 to 3 hold the baud rate in little-endian order, set to the same four bytes as in
        // DEFAULT_LINE_CODING.
        settings[0] = 0;
        settings[1] = -62;
        settings[2] = 1;
        settings[3] = 0;
        this.sendControl(32, 0, settings);
    }

    public void setDataBits() {
        byte[] settings = this.readSettings();
        // Byte 6 holds the number of data bits.
        settings[6] = 8;
        this.sendControl(32, 0, settings);
    }

    public void setParity() {
        byte[] settings = this.readSettings();
        // Byte 5 holds the parity code, where 0 means none.
        settings[5] = 0;
        this.sendControl(32, 0, settings);
    }

    public void setStopBits() {
        byte[] settings = this.readSettings();
        // Byte 4 holds the stop-bit code, where 0 means one stop bit.
        settings[4] = 0;
        this.sendControl(32, 0, settings);
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void purge() {
    }

    @Override
    public void reset() {
    }

    public byte[] readSettings() {
        byte[] settings = new byte[7];
        // GET_LINE_CODING (33), sent as a device-to-host class request to the interface (161),
        // fills the seven bytes. If the transfer fails, they stay zero.
        int readBytes = connection.controlTransfer(161, 33, 0, 0, settings, 7, 0);
        String.valueOf(readBytes);
        return settings;
    }

    public int sendControl(int request, int index, byte[] data) {
        int dataLen = data != null ? data.length : 0;
        // Request type 33 is a host-to-device class request to an interface. The index parameter
        // is sent as the value field, and the index field is always 0. The result is the
        // transferred length, or a negative value on failure.
        int res = connection.controlTransfer(33, request, index, 0, data, dataLen, 0);
        String.valueOf(res);
        return res;
    }
}
