// Stand-in for usb-serial-for-android (not served): the serial port of a USB serial adapter.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.io.Closeable;
import java.io.IOException;

/**
 * One serial port of a USB serial adapter. The members are those the app calls; the bytes travel to
 * and from the adapter's far end ({@link standin.UsbSerialPeer}), which a test or a run drives.
 */
public interface UsbSerialPort extends Closeable {
    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int STOPBITS_2 = 2;
    int PARITY_NONE = 0;

    UsbSerialDriver getDriver();

    UsbDevice getDevice();

    UsbEndpoint getReadEndpoint();

    void open(UsbDeviceConnection connection) throws IOException;

    @Override
    void close() throws IOException;

    /**
     * Reads what the far end sent into dest. A timeout of 0 waits until data comes or the port is
     * closed; otherwise 0 is returned when nothing came within timeout milliseconds.
     */
    int read(byte[] dest, int timeout) throws IOException;

    void write(byte[] src, int timeout) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    boolean isOpen();
}
