package unnamed;

import java.nio.ByteBuffer;

import okio.Buffer;

/**
 * The buffers of a USB serial link: the read buffer a bulk IN request fills, and the queue of bytes
 * the write thread sends.
 */
public final class SerialBuffer {
    public static final int SIZE = 16 * 1024;

    public final ByteBuffer readBuffer = ByteBuffer.allocate(SIZE);
    public final WriteQueue writeQueue = new WriteQueue();

    public ByteBuffer toByteBuffer() {
        return readBuffer;
    }

    public synchronized void clear() {
        readBuffer.clear();
    }

    /** Bytes waiting to be sent; the write thread waits on it until there are some. */
    public static final class WriteQueue {
        public final Buffer bytes = new Buffer();

        public synchronized void put(byte[] data) {
            bytes.write(data);
            notifyAll();
        }
    }
}
