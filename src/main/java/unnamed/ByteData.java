package unnamed;

/**
 * One frame to or from the card reader: 'M', the big-endian count of the bytes after the first
 * four (bytes 1-2), the type (byte 3), three slots (command, sub-command, and the timeout going out
 * or the result coming back; bytes 4-6), the big-endian payload length (bytes 7-8), the payload,
 * and a trailing checksum byte. Slots are counted from byte 4, so slot 0 is byte 4.
 */
public class ByteData {
    public final byte[] bytes;

    public ByteData(int payloadLength) {
        this.bytes = new byte[payloadLength + 10];
        bytes[0] = 'M';
        int count = bytes.length - 4;
        bytes[1] = (byte) (count >> 8);
        bytes[2] = (byte) count;
        bytes[7] = (byte) (payloadLength >> 8);
        bytes[8] = (byte) payloadLength;
    }

    /** Wraps a whole frame as read from the link. */
    public ByteData(byte[] frame) {
        this.bytes = frame;
    }

    public final void put(int slot, byte value) {
        bytes[slot + 4] = value;
    }

    public final byte byteAt(int index) {
        return bytes[index + 4];
    }

    /** Copies the payload in after the header and records its length. */
    public final void putPayload(byte[] payload) {
        System.arraycopy(payload, 0, bytes, 9, payload.length);
        bytes[7] = (byte) (payload.length >> 8);
        bytes[8] = (byte) payload.length;
    }
}
