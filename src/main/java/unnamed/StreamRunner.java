package unnamed;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Runs pumpData repeatedly while the state is RUNNING. Every state read and write goes through
 * this object's monitor.
 */
public final class StreamRunner implements Runnable {
    public enum RunnerState {
        STOPPED,
        RUNNING,
        STOPPING
    }

    public final UsbCardChannel transport;
    public final Listener listener;
    public final ByteBuffer inputBuffer = ByteBuffer.allocate(1024 * 4);
    public final ByteBuffer outputBuffer = ByteBuffer.allocate(1024 * 4);
    public RunnerState state = RunnerState.STOPPED;

    public interface Listener {
    }

    public StreamRunner(UsbCardChannel transport,
            UsbOtgPort.SessionListener listener) {
        this.transport = transport;
        this.listener = listener;
    }

    public final synchronized Listener getListener() {
        return listener;
    }

    public final synchronized RunnerState getState() {
        return state;
    }

    public final void pumpData() {
        // transceive fills the backing array directly, so the buffer's position is still zero and
        // the get below reads from the start.
        final int length = transport.transceive(this.inputBuffer.array());
        if (length > 0) {
            final Listener listener = getListener();
            if (listener != null) {
                final byte[] data = new byte[length];
                inputBuffer.get(data, 0, length);
                DebugLog.logTrace("onNewData: " + HexUtils.bytesToHex(data));
                final UsbOtgPort port = UsbOtgPort.instance;
                if (length > 0) {
                    final int offset = port.receivedLength;
                    // Received bytes are only appended while they fit into the port's buffer
                    if (offset + length <= 10240) {
                        final byte[] buffer = port.receiveBuffer;
                        System.arraycopy(data, 0, buffer, offset, length);
                        port.receivedLength += length;
                        if (!TextUtils.isEmpty(null)) {
                            HexUtils.toHexString(port.receivedLength, buffer).toUpperCase();
                            throw null;
                        }
                        // The response is handled only after the new bytes are counted in
                        // receivedLength.
                        if (port.pendingResponse) {
                            port.setIdle(false);
                            port.handleResponse();
                        }
                    }
                }
            }
            // Resets the position that the get advanced, so the next transceive result is read
            // from index zero again.
            inputBuffer.clear();
        }
        byte[] data = null;
        // Bytes are copied out under the lock and sent after it is released, so the transport call
        // never holds the lock.
        synchronized (outputBuffer) {
            final int length2 = outputBuffer.position();
            if (length2 > 0) {
                data = new byte[length2];
                // position() counts the bytes queued since the last clear. rewind keeps the limit
                // and reads them from the start.
                outputBuffer.rewind();
                outputBuffer.get(data, 0, length2);
                outputBuffer.clear();
            }
        }
        if (data != null) {
            transport.receive(200, data);
        }
    }

    @Override
    public final void run() {
        // Check and set in one lock, so a second concurrent start throws instead of running twice.
        synchronized (this) {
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
                final UsbOtgPort.SessionListener sessionListener = (UsbOtgPort.SessionListener) listener;
                DebugLog.logDebug("Runner stopped.");
                final UsbOtgPort port = sessionListener.port;
                port.setIdle(true);
                port.closeDevice();
                // Let the reader know the connection is gone
                final UsbOtgPort.StateCallback callback = port.stateCallback;
                if (callback != null) {
                    final ReaderController controller = ((ReaderStateCallback) callback).controller;
                    final StatusView statusView = controller.statusView;
                    if (statusView != null) {
                        statusView.hide();
                    }
                    controller.connected = false;
                    controller.refreshState();
                }
            }
        } finally {
            // Always returns to STOPPED, which lets run be started again after a failure.
            synchronized (this) {
                this.state = RunnerState.STOPPED;
            }
        }
    }
}
