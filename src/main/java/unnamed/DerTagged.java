/*
 * Compares and hashes tagged values by tag number, tagging mode and the primitive form of the
 * wrapped object.
 */
package unnamed;

/**
 * A context-specific tagged value: constructed (explicit) tagging wraps obj's own encoding,
 * implicit tagging replaces obj's tag.
 */
public abstract class DerTagged extends Asn1Primitive {
    public final boolean constructed;
    public final int tagNumber;
    public final DerElement obj;

    public DerTagged(boolean constructed, int tagNumber, DerElement obj) {
        this.constructed = constructed;
        this.tagNumber = tagNumber;
        this.obj = obj;
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof DerTagged)) {
            return false;
        }
        DerTagged that = (DerTagged) other;
        return this.tagNumber == that.tagNumber && this.constructed == that.constructed
                && this.obj.toPrimitive().equals(that.obj.toPrimitive());
    }

    @Override
    public int hashCode() {
        // The mode adds 0x0F or 0xF0, so equal tag and content under explicit and implicit tagging
        // usually hash differently.
        return this.tagNumber ^ (this.constructed ? 0x0F : 0xF0) ^ this.obj.toPrimitive().hashCode();
    }
}
