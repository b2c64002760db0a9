/*
 * Declares a USB card-reader transport: it opens on a device connection, reads and writes bytes
 * returning counts, and can reset and close.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.io.IOException;

public interface UsbCardChannel {
    int write(byte[] data);

    void reset() throws IOException;

    int read(int timeout, byte[] buffer);

    void open(UsbDeviceConnection usbDeviceConnection) throws IOException;

    void close() throws IOException;

    UsbSerialDriver getReader();
}
