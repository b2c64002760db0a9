package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Equality and hashing go through toPrimitive, so any BaseListener with an equal primitive form
 * compares equal, even one of another class.
 */
public abstract class Asn1Object implements BaseListener {

    // Subclasses provide the primitive form of this object
    @Override
    public abstract Asn1Object2 toPrimitive();

    /**
     * Encodes this object with the default output stream.
     */
    public final byte[] getEncoded() throws IOException {
        // Each call builds a fresh stream, so every call returns a new array.
        final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        final DerOutputStream2 derOutputStream = new DerOutputStream2(arrayOutputStream);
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
            final DerEncoder2 derEncoder = new DerEncoder2(arrayOutputStream);
            derEncoder.writeObject(this);
            return arrayOutputStream.toByteArray();
        } else if (encodingType.equals("DL")) {
            final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            final DlEncoder derEncoder = new DlEncoder(arrayOutputStream);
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

        if (!(other instanceof BaseListener)) {
            return false;
        }
        BaseListener that = (BaseListener) other;

        return toPrimitive().equals(that.toPrimitive());
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both derive from toPrimitive.
        return toPrimitive().hashCode();
    }
}
