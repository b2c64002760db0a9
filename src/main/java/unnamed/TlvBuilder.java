package unnamed;

import java.util.Arrays;

/**
 * Buffer that BER-TLV entries are written into: callers copy tag, length and value bytes to
 * buffer at offset and advance offset; toByteArray returns what was written.
 */
public final class TlvBuilder {
    public final byte[] buffer = new byte[4096];
    public int offset;

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, offset);
    }

    /**
     * Bytes the BER length of a value of this size takes: 1 up to 127, 2 (81 xx) up to 255,
     * 3 (82 xx xx) above.
     */
    public static int lengthEncodedSize(int length) {
        if (length < 0x80) {
            return 1;
        }
        return length <= 0xFF ? 2 : 3;
    }

    /**
     * Writes the BER length at buffer[offset], in lengthEncodedSize(length) bytes.
     */
    public static void writeLength(int offset, int length, byte[] buffer) {
        if (length < 0x80) {
            buffer[offset] = (byte) length;
        } else if (length <= 0xFF) {
            buffer[offset] = (byte) 0x81;
            buffer[offset + 1] = (byte) length;
        } else {
            buffer[offset] = (byte) 0x82;
            buffer[offset + 1] = (byte) (length >> 8);
            buffer[offset + 2] = (byte) length;
        }
    }
}
