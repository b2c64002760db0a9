package unnamed;

import java.io.OutputStream;

/**
 * An output filled from the end towards the start, so an encoder can write a value before its
 * length and tag. Single bytes go one place to the left each; a byte array keeps its order. The
 * written bytes are buffer[start + 1] to the end; start is -1 when the buffer is exactly full.
 */
public class ReverseOutputBuffer extends OutputStream {
    public byte[] buffer;
    public int start;

    public ReverseOutputBuffer() {
        this(100);
    }

    public ReverseOutputBuffer(int size) {
        buffer = new byte[size];
        start = size - 1;
    }

    private void ensure(int n) {
        if (start + 1 >= n) {
            return;
        }
        int used = buffer.length - start - 1;
        byte[] grown = new byte[Math.max(buffer.length * 2, used + n)];
        System.arraycopy(buffer, start + 1, grown, grown.length - used, used);
        buffer = grown;
        start = grown.length - used - 1;
    }

    @Override
    public void write(int b) {
        ensure(1);
        buffer[start--] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        ensure(len);
        System.arraycopy(b, off, buffer, start - len + 1, len);
        start -= len;
    }

    /** The bytes written so far, in forward order. */
    public byte[] toByteArray() {
        byte[] out = new byte[buffer.length - start - 1];
        System.arraycopy(buffer, start + 1, out, 0, out.length);
        return out;
    }
}
