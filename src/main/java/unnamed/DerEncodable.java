/*
 * Answers, by character position, which optional parts of a GeneralizedTime are present. Equality
 * and hashing compare the raw bytes, and the value is always primitive.
 */
package unnamed;

/**
 * A GeneralizedTime value kept as its encoded characters (YYYYMMDDHH[MM[SS[.fff]]][Z|offset]).
 */
public abstract class DerEncodable extends Asn1Primitive {
    public final byte[] encoded;

    public DerEncodable(byte[] encoded) {
        this.encoded = encoded;
    }

    /**
     * Minutes follow YYYYMMDDHH, whose ten characters fill indexes 0 to 9; in "YYYYMMDDHHZ" index
     * 10 is 'Z', so this is false.
     */
    public boolean hasMinutes() {
        return isDigit(10) && isDigit(11);
    }

    public boolean hasSeconds() {
        return isDigit(12) && isDigit(13);
    }

    /**
     * A fraction is a '.' right after the seconds, at index 14.
     */
    public boolean hasFraction() {
        return this.encoded.length > 14 && this.encoded[14] == '.';
    }

    /**
     * The length check comes first, so a short encoding answers false instead of throwing.
     */
    private boolean isDigit(int pos) {
        return this.encoded.length > pos && this.encoded[pos] >= '0' && this.encoded[pos] <= '9';
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        return other instanceof DerEncodable && ArrayUtils.equalBytes(this.encoded, ((DerEncodable) other).encoded);
    }

    @Override
    public int hashCode() {
        return ArrayUtils.hashBytes(this.encoded);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
