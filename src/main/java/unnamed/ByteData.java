package unnamed;

/**
 * One frame to or from the card reader: four header bytes (three slots and the type at index 3),
 * the payload, and a trailing checksum byte.
 */
public class ByteData {
    public final byte[] bytes;

    public ByteData(int payloadLength) {
        this.bytes = new byte[payloadLength + 5];
    }

    public final void put(int slot, byte value) {
        bytes[slot] = value;
    }

    public final byte byteAt(int index) {
        return bytes[index];
    }

    public final void putPayload(byte[] payload) {
        System.arraycopy(payload, 0, bytes, 4, payload.length);
    }
}
