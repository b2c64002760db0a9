/*
 * Background loop that polls a USB serial port, hands each chunk read to a listener, and after
 * each read flushes any bytes pending in writeBuffer. run moves the state from STOPPED to RUNNING,
 * repeats transfer until stop sets STOPPING, and resets to STOPPED on exit. State access is
 * synchronized on the instance, and any exception ends the loop and is passed to the listener's
 * onError.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityKioskModeBaseSerial;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class UsbSerialReader implements Runnable {

    public final UsbSerialPort port;
    /**
     * Android nice value set when run starts; the range is -20 to 19, and lower values are
     * scheduled more favourably.
     */
    public final int priority = -19;
    public final Object readLock = new Object();
    public final Object writeLock = new Object();
    public final ByteBuffer writeBuffer = ByteBuffer.allocate(4096);
    public final ByteBuffer readBuffer;
    public State state = State.STOPPED;
    public Listener listener;

    public UsbSerialReader(UsbSerialPort port, ActivityKioskModeBaseSerial listener) {
        this.port = port;
        this.listener = listener;
        // Sized to the read endpoint's maximum packet size, so one read returns at most that many
        // bytes.
        this.readBuffer = ByteBuffer.allocate(port.getReadEndpoint().getMaxPacketSize());
    }

    public final synchronized Listener getListener() {
        return listener;
    }

    public final synchronized State getState() {
        return state;
    }

    public final void transfer() throws IOException {
        final byte[] rxBuffer;
        synchronized (readLock) {
            rxBuffer = readBuffer.array();
        }

        // Timeout 0 is passed to read. The received bytes are copied out, so the listener never
        // holds the shared read buffer that the next call reuses.
        int readLen = port.read(rxBuffer, 0);
        if (readLen > 0) {
            Listener listener = getListener();
            if (listener != null) {
                final byte rx[] = new byte[readLen];
                System.arraycopy(rxBuffer, 0, rx, 0, readLen);
                listener.onDataReceived(rx);
            }
        }

        final byte[] tx;
        synchronized (writeLock) {
            // position counts the bytes queued since the last clear; rewind and get copy them out,
            // and clear empties the buffer for new writes, all under writeLock.
            int len = writeBuffer.position();
            if (len > 0) {
                tx = new byte[len];
                ((Buffer) writeBuffer).rewind();
                writeBuffer.get(tx, 0, len);
                ((Buffer) writeBuffer).clear();
            } else
                tx = null;
        }
        if (tx != null) {
            // The port write runs outside writeLock, so queuing bytes is not blocked while it
            // runs.
            port.write(tx, 0);
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            // A second run on a reader that is not stopped throws instead of starting another
            // loop.
            if (getState() != State.STOPPED) {
                throw new IllegalStateException("Already running");
            }
            state = State.RUNNING;
        }

        Listener liveness;
        try {
            if (priority != 0)
                android.os.Process.setThreadPriority(priority);
            while (true) {
                // State is re-read on every pass, so stop takes effect once the current transfer
                // returns.
                if (getState() != State.RUNNING) {
                    Objects.toString(getState());
                    break;
                }
                transfer();
            }
        } catch (Exception e) {
            e.getMessage();
            liveness = getListener();
            if (liveness != null) {
                liveness.onError(e);
            }
        } finally {
            // Reset in finally so run can start again after an error or a stop.
            synchronized (this) {
                state = State.STOPPED;
            }
        }
    }

    public final synchronized void stop() {
        // Only a running reader moves to STOPPING; calling stop in any other state does nothing.
        if (getState() == State.RUNNING) {
            state = State.STOPPING;
        }
    }

    public enum State {
        STOPPED, RUNNING, STOPPING
    }

    public interface Listener {
        void onDataReceived(byte[] data);

        void onError(Exception e);
    }
}
