// The far end of a USB serial adapter (the usb-serial-for-android stand-in): the device a test or a run plays.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The far end of a USB serial adapter, one per USB device name. A test or a run attaches it, sends
 * the bytes the device would send ({@link #send}) and reads what the app wrote ({@link #take}).
 */
public final class UsbSerialPeer {
    private static final Map<String, UsbSerialPeer> PEERS = new HashMap<>();

    public final String deviceName;
    public volatile int baudRate;
    private boolean attached;
    private boolean open;
    private final ByteArrayOutputStream toHost = new ByteArrayOutputStream();
    private final ByteArrayOutputStream fromHost = new ByteArrayOutputStream();

    private UsbSerialPeer(String deviceName) {
        this.deviceName = deviceName;
    }

    public static synchronized UsbSerialPeer of(String deviceName) {
        UsbSerialPeer peer = PEERS.get(deviceName);
        if (peer == null) {
            peer = new UsbSerialPeer(deviceName);
            PEERS.put(deviceName, peer);
        }
        return peer;
    }

    /** Forgets every peer (between tests). */
    public static synchronized void reset() {
        for (UsbSerialPeer peer : PEERS.values()) {
            peer.detach();
        }
        PEERS.clear();
    }

    public synchronized UsbSerialPeer attach() {
        attached = true;
        return this;
    }

    /** Pulls the cable: an open port's pending and later reads fail. */
    public synchronized void detach() {
        attached = false;
        open = false;
        notifyAll();
    }

    public synchronized boolean isAttached() {
        return attached;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    /** The device sends these bytes to the app. */
    public synchronized void send(byte[] data) {
        toHost.write(data, 0, data.length);
        notifyAll();
    }

    /**
     * Waits up to timeoutMs until the app wrote at least minLength bytes, then returns and clears all
     * the app wrote so far (possibly fewer bytes when the time ran out).
     */
    public synchronized byte[] take(int minLength, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (fromHost.size() < minLength) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            wait(left);
        }
        byte[] data = fromHost.toByteArray();
        fromHost.reset();
        return data;
    }

    // The port's side.

    public synchronized void portOpened() {
        open = true;
    }

    public synchronized void portClosed() {
        open = false;
        notifyAll();
    }

    public synchronized int readFromPeer(byte[] dest, int timeout) throws IOException {
        long end = System.currentTimeMillis() + timeout;
        while (toHost.size() == 0) {
            if (!open) {
                throw new IOException("Connection closed");
            }
            long left = timeout == 0 ? 0 : end - System.currentTimeMillis();
            if (timeout != 0 && left <= 0) {
                return 0;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted", e);
            }
        }
        byte[] pending = toHost.toByteArray();
        int n = Math.min(dest.length, pending.length);
        System.arraycopy(pending, 0, dest, 0, n);
        toHost.reset();
        toHost.write(pending, n, pending.length - n);
        return n;
    }

    public synchronized void writeToPeer(byte[] src) throws IOException {
        if (!open || !attached) {
            throw new IOException("Connection closed");
        }
        fromHost.write(src, 0, src.length);
        notifyAll();
    }
}
