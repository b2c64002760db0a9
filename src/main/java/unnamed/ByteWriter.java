/*
 * Appends bytes, big-endian shorts and ints, and array slices to a buffer that grows as needed;
 * length counts the bytes written, and data may hold spare room past it.
 */
package unnamed;

import java.util.Arrays;

/**
 * A growing byte array written big-endian, as class files are.
 */
public final class ByteWriter {
    public byte[] data = new byte[64];
    public int length;

    private void ensure(int more) {
        if (length + more > data.length) {
            // Doubling keeps appends cheap, and the max covers a write larger than the doubled
            // size: with 60 of 64 bytes used, a 200-byte slice grows the buffer to 260.
            data = Arrays.copyOf(data, Math.max(data.length * 2, length + more));
        }
    }

    public final ByteWriter putByte(int value) {
        ensure(1);
        data[length++] = (byte) value;
        return this;
    }

    public final ByteWriter putShort(int value) {
        ensure(2);
        data[length++] = (byte) (value >>> 8);
        data[length++] = (byte) value;
        return this;
    }

    public final ByteWriter putInt(int value) {
        ensure(4);
        data[length++] = (byte) (value >>> 24);
        data[length++] = (byte) (value >>> 16);
        data[length++] = (byte) (value >>> 8);
        data[length++] = (byte) value;
        return this;
    }

    // Appends length bytes of bytes from offset.
    public final ByteWriter putByteArray(int offset, int length, byte[] bytes) {
        ensure(length);
        System.arraycopy(bytes, offset, data, this.length, length);
        this.length += length;
        return this;
    }
}
