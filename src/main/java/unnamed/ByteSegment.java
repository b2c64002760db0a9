/*
 * Marks a slice of a byte array by offset and length; the array is stored as given, not copied.
 */
package unnamed;

public final class ByteSegment {
    public final byte[] data;
    public final int offset;
    public final int length;

    public ByteSegment(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
