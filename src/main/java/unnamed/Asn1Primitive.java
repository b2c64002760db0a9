package unnamed;

import java.io.IOException;

/**
 * An ASN.1 value in the form it is encoded in. Two primitives are equal when asn1Equals says so.
 */
public abstract class Asn1Primitive extends Asn1Object {

    @Override
    public final Asn1Primitive toPrimitive() {
        return this;
    }

    /**
     * The form written inside a DER stream; these primitives encode one form only.
     */
    public Asn1Primitive toDer() {
        return this;
    }

    public abstract boolean asn1Equals(Asn1Primitive other);

    public abstract void encode(DerOutputStream out) throws IOException;

    public abstract int encodedLength() throws IOException;

    public abstract boolean isConstructed();

    @Override
    public abstract int hashCode();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof DerElement && asn1Equals(((DerElement) other).toPrimitive());
    }
}
