package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Equality and hashing go through toPrimitive, so any DerElement with an equal primitive form
 * compares equal, even one of another class.
 */
public abstract class Asn1Object implements DerElement {

    // Subclasses provide the primitive form of this object
    @Override
    public abstract Asn1Primitive toPrimitive();

    /**
     * Encodes this object with the default output stream.
     */
    public final byte[] getEncoded() throws IOException {
        // Each call builds a fresh stream, so every call returns a new array.
        final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        final DerOutputStream derOutputStream = new DerOutputStream(arrayOutputStream);
        derOutputStream.writeObject(this);
        return arrayOutputStream.toByteArray();
    }

    /**
     * Encode by using specified string. DER and DL are handled; any other value falls back to getEncoded().
     */
    public final byte[] getEncodedAs(String encodingType) throws IOException {
        // Matching is exact and case-sensitive, and a null encodingType throws
        // NullPointerException before any branch.
        if (encodingType.equals("DER")) {
            final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            final DerOutputStream derEncoder = new DerOutputStream(arrayOutputStream).subStream();
            derEncoder.writeObject(this);
            return arrayOutputStream.toByteArray();
        } else if (encodingType.equals("DL")) {
            final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            final DerOutputStream derEncoder = new DerOutputStream(arrayOutputStream);
            derEncoder.writeObject(this);
            return arrayOutputStream.toByteArray();
        } else {
            return getEncoded();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof DerElement)) {
            return false;
        }
        DerElement that = (DerElement) other;

        return toPrimitive().equals(that.toPrimitive());
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both derive from toPrimitive.
        return toPrimitive().hashCode();
    }
}
