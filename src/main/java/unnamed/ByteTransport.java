package unnamed;

/**
 * Byte channel exposing a label, a size, and array-based read and write.
 */
public interface ByteTransport {
    String getLabel();

    int getSize();

    int readInto(byte[] bArr);

    void writeFrom(int i, byte[] bArr);
}
