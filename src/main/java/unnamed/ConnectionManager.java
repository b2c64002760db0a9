package unnamed;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The Bluetooth (serial port profile) connection to a receipt printer. Connecting and closing
 * hold the lock; bytes written while connected go straight to the socket.
 */
public final class ConnectionManager implements PrinterOutput {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final ReentrantLock lock = new ReentrantLock();
    public final AtomicBoolean deviceOpen = new AtomicBoolean(false);
    public final AtomicBoolean connected = new AtomicBoolean(false);
    /** Bytes that could not be sent, kept until the next connection clears them. */
    public final List<byte[]> buffer = new ArrayList<>();
    public Object owner;
    public Context context;
    public String address;
    public BluetoothSocket socket;
    public DataOutputStream printWriter;
    public DataInputStream printReader;
    private volatile boolean writeFailed;

    public void acquire() {
        lock.lock();
    }

    public void release() {
        lock.unlock();
    }

    /** Starts writing afresh on a new connection: earlier failures no longer count. */
    public void initStreams() {
        writeFailed = false;
    }

    /**
     * Asks the printer for its status (DLE EOT 1) and waits up to half a second for the answer:
     * 1 when the printer answered, 0 when it did not.
     */
    public int queryStatus() {
        try {
            printWriter.write(new byte[]{0x10, 0x04, 0x01});
            printWriter.flush();
            long end = System.currentTimeMillis() + 500;
            while (System.currentTimeMillis() < end) {
                if (printReader.available() > 0) {
                    printReader.read();
                    return 1;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    @Override
    public void write(byte[] data) {
        DataOutputStream out = printWriter;
        if (!connected.get() || out == null) {
            buffer.add(data);
            writeFailed = true;
            return;
        }
        try {
            out.write(data);
            out.flush();
        } catch (Exception e) {
            buffer.add(data);
            writeFailed = true;
        }
    }

    @Override
    public boolean getResult() {
        return connected.get() && !writeFailed;
    }

    public void close() {
        acquire();
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            socket = null;
            printWriter = null;
            printReader = null;
            connected.set(false);
            deviceOpen.set(false);
            release();
        }
        if (owner instanceof BluetoothPrinter) {
            BluetoothPrinter printer = (BluetoothPrinter) owner;
            printer.state.set(PosDevice.ConnectionState.NOT_CONNECTED);
            if (printer.listener != null) {
                printer.listener.onPrinterStatusChanged();
            }
        }
    }
}
