/*
 * Holds a byte array value passed through ArrayUtils.copyBytes when the object is built.
 */
package unnamed;

public final class ByteStringWrapper extends ValueBase {

    public final byte[] value;

    public ByteStringWrapper(byte[] value) {
        this.value = ArrayUtils.copyBytes(value);
    }
}
