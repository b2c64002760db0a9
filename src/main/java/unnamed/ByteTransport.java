/*
 * Interface for a labeled object with a size that reads into and writes from byte arrays.
 */
package unnamed;

public interface ByteTransport {
    String getLabel();

    int getSize();

    int readInto(byte[] buffer);

    void writeFrom(int offset, byte[] buffer);
}
