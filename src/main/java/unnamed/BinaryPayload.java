/*
 * LabeledValue with a byte payload taken from ArrayUtils.copyBytes, built with label, 0 and false.
 */
package unnamed;

public final class BinaryPayload extends LabeledValue {

    public final byte[] payload;

    public BinaryPayload(String label, byte[] bytes) {
        super(0, label, false);
        this.payload = ArrayUtils.copyBytes(bytes);
    }
}
