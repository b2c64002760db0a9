// Stand-in for the android_serialport_api library (native serial port access; not served): a serial device node.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens a serial device node for reading (a) and writing (b). The real library sets the line rate
 * natively, after making the node accessible with the given su binary when asked to; the stand-in
 * opens the node as a plain file, so a run can point the code at a file or pipe it serves.
 */
public class SerialPort {
    public final FileInputStream a;
    public final FileOutputStream b;
    public final int baudRate;

    public SerialPort(boolean useSu, String suPath, File device, int baudRate) throws SecurityException, IOException {
        if (!device.exists()) {
            throw new IOException("No serial device " + device);
        }
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("No access to " + device);
        }
        this.baudRate = baudRate;
        this.a = new FileInputStream(device);
        this.b = new FileOutputStream(device);
    }

    public void close() {
        try {
            a.close();
        } catch (IOException ignored) {
        }
        try {
            b.close();
        } catch (IOException ignored) {
        }
    }
}
