// Stand-in for the far end of a Bluetooth thermal printer (ESC/POS over an RFCOMM serial link).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The Bluetooth receipt printer at the other end of the app's RFCOMM socket: reads the ESC/POS
 * stream the app writes, answers the real-time status request (DLE EOT) with "online, paper in"
 * (or "paper out" while DeviceStandIn says so), and prints each text line (ended by LF) and each
 * raster image (GS v 0, recorded as its size "[image WxH]") into DeviceStandIn. A run attaches it
 * to the two streams of the socket (what the app writes, what the app reads); it runs on a daemon
 * thread until the app's side closes or the run ends.
 */
public final class BluetoothPrinterPeer implements Runnable {
    private final InputStream fromApp;
    private final OutputStream toApp;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    private BluetoothPrinterPeer(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
    }

    public static void attach(InputStream fromApp, OutputStream toApp) {
        Thread thread = new Thread(new BluetoothPrinterPeer(fromApp, toApp), "bt-printer-peer");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            int b;
            while ((b = read()) >= 0) {
                if (b == 0x10) {
                    // DLE EOT n: real-time status
                    int eot = read();
                    read();
                    if (eot == 0x04) {
                        toApp.write(DeviceStandIn.isPaperOut() ? 0x72 : 0x12);
                        toApp.flush();
                    }
                } else if (b == 0x1B) {
                    int command = read();
                    skip(command == '$' ? 2 : 1);
                } else if (b == 0x1C) {
                    int command = read();
                    if (command != '&') {
                        skip(1);
                    }
                } else if (b == 0x1D) {
                    int command = read();
                    if (command == 'v') {
                        // GS v 0 m xL xH yL yH, then x * y bytes
                        skip(2);
                        int width = read() | (read() << 8);
                        int height = read() | (read() << 8);
                        skip(width * height);
                        DeviceStandIn.print("[image " + width * 8 + "x" + height + "]");
                    } else {
                        skip(1);
                    }
                } else if (b == 0x0A) {
                    DeviceStandIn.print(new String(line.toByteArray(), StandardCharsets.UTF_8));
                    line.reset();
                } else if (b != 0x0D) {
                    line.write(b);
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    private void skip(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            if (read() < 0) {
                throw new IOException("closed");
            }
        }
    }

    /**
     * The next byte the app wrote. The socket's piped stream fails a read once the app thread that
     * wrote last has ended, while a printer waits for whichever thread prints next.
     */
    private int read() throws IOException {
        while (true) {
            try {
                return fromApp.read();
            } catch (IOException e) {
                if (!"Write end dead".equals(e.getMessage()) && !"Pipe broken".equals(e.getMessage())) {
                    throw e;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
    }
}
