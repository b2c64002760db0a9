/*
 * Moves bytes between a USB serial port and the shared `UsbOtgPort` buffer on a loop run by
 * `run()`. On each pass, incoming data is appended to the port's read buffer, then any bytes
 * queued in `outputBuffer` are drained and written out. `state` is guarded by this object's lock,
 * while `outputBuffer` uses its own lock. The loop continues until `state` leaves `RUNNING`. Any
 * exception stops it and is passed to the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class StreamRunner implements Runnable {
    public enum RunnerState {
        STOPPED,
        RUNNING,
        STOPPING
    }

    public final UsbSerialPort transport;
    public final Listener listener;
    /**
     * 4096 bytes, so a single read returns at most that many bytes.
     */
    public final ByteBuffer inputBuffer = ByteBuffer.allocate(1024 * 4);
    /**
     * Its position is treated as the count of queued bytes, and it is only read while its own lock
     * is held.
     */
    public final ByteBuffer outputBuffer = ByteBuffer.allocate(1024 * 4);
    public RunnerState state = RunnerState.STOPPED;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    public StreamRunner(UsbSerialPort transport, Listener listener) {
        this.transport = transport;
        this.listener = listener;
    }

    public final synchronized Listener getListener() {
        return listener;
    }

    public final synchronized RunnerState getState() {
        return state;
    }

    public final void pumpData() throws IOException {
        // The read writes straight into the backing array and leaves the buffer's position at 0,
        // so the `get` below starts at index 0.
        final int length = transport.read(this.inputBuffer.array(), 200);
        if (length > 0) {
            final Listener listener = getListener();
            if (listener != null) {
                final byte[] data = new byte[length];
                inputBuffer.get(data, 0, length);
                DebugLog.logTrace("onNewData: " + HexUtils.bytesToHex(data));
                final UsbOtgPort port = UsbOtgPort.instance;
                if (length > 0) {
                    final int offset = port.readLength;
                    // Received bytes are only appended while they fit into the port's buffer
                    if (offset + length <= 10240) {
                        final byte[] buffer = port.readBuffer;
                        System.arraycopy(data, 0, buffer, offset, length);
                        port.readLength += length;
                        if (!TextUtils.isEmpty(null)) {
                            HexUtils.bytesToHexLen(port.readLength, buffer).toUpperCase();
                            throw null;
                        }
                        // The flag is cleared before processing, so each time it is set triggers
                        // one call.
                        if (port.receiver) {
                            port.setReceiver(false);
                            port.processReceived();
                        }
                    }
                }
            }
            // Resets the position that `get` advanced, ready for the next read.
            inputBuffer.clear();
        }
        byte[] data = null;
        // Only the copy happens under the lock. The write, which can take up to 200 ms, runs
        // outside it and does not hold up anyone else using `outputBuffer`.
        synchronized (outputBuffer) {
            final int length2 = outputBuffer.position();
            if (length2 > 0) {
                data = new byte[length2];
                // Rewinding to 0 lets `get` copy the queued bytes from the start, and `clear` then
                // empties the queue.
                outputBuffer.rewind();
                outputBuffer.get(data, 0, length2);
                outputBuffer.clear();
            }
        }
        if (data != null) {
            transport.write(data, 200);
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            // The check and the switch to `RUNNING` happen under one lock, so only one caller can
            // start the loop. A second caller gets an exception.
            if (getState() != RunnerState.STOPPED) {
                throw new IllegalStateException("Already running.");
            }
            this.state = RunnerState.RUNNING;
        }
        try {
            for (;;) {
                final RunnerState state = getState();
                if (state != RunnerState.RUNNING) {
                    Objects.toString(getState());
                    break;
                }
                pumpData();
            }
        } catch (Exception e) {
            e.getMessage();
            final Listener listener = getListener();
            if (listener != null) {
                DebugLog.logDebug("Runner stopped.");
                listener.onRunError(e);
            }
        } finally {
            // Resetting to `STOPPED` on both normal exit and failure lets `run()` be called again.
            synchronized (this) {
                this.state = RunnerState.STOPPED;
            }
        }
    }
}
