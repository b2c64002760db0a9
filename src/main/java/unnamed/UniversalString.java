/*
 * ASN.1 UniversalString holding raw content bytes, passed through ArrayUtils.copyBytes when stored
 * and again when encoded. It encodes with tag 28, compares and hashes by content, and toString
 * renders '#' followed by uppercase hex of whatever DerOutputStream.writeObject writes for it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public final class UniversalString
        extends Asn1Primitive {
    public static final char[] HEX_DIGITS;
    public final byte[] content;

    static {
        char[] arrc = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        HEX_DIGITS = arrc;
    }

    public UniversalString(byte[] byArray) {
        this.content = ArrayUtils.copyBytes(byArray);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof UniversalString)) {
            return false;
        }
        byte[] otherContent = ((UniversalString) other).content;
        return ArrayUtils.equalBytes(this.content, otherContent);
    }

    @Override
    public final void encode(DerOutputStream derOutputStream) throws IOException {
        byte[] byArray = this.content;
        derOutputStream.writeEncoded(28, ArrayUtils.copyBytes(byArray));
    }

    @Override
    public final int encodedLength() {
        byte[] byArray = this.content;
        // Tag byte, length header and content: for 3 content bytes with a one-byte length header
        // this gives 1 + 1 + 3 = 5.
        return DerLength.encodedLengthSize(byArray.length) + 1 + byArray.length;
    }

    @Override
    public final int hashCode() {
        return ArrayUtils.hashBytes(this.content);
    }

    public final String toString() {
        char lowDigit;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('#');
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DerOutputStream derOutputStream = new DerOutputStream(byteArrayOutputStream);
        try {
            // The hex covers the full output written for this object, not just the content bytes.
            derOutputStream.writeObject(this);
        } catch (IOException iOException) {
            throw new ASN1ParsingException("internal error encoding UniversalString");
        }
        byte[] encoded = byteArrayOutputStream.toByteArray();
        int i = 0;
        while (i != encoded.length) {
            // Each byte gives two hex digits, high nibble first; masking with 0xF after the shift
            // drops sign-extended bits, so byte 0xC3 (-61) gives 'C' then '3'.
            int nibble = encoded[i] >>> 4 & 0xF;
            char highDigit = HEX_DIGITS[nibble];
            stringBuffer.append(highDigit);
            nibble = encoded[i] & 0xF;
            lowDigit = HEX_DIGITS[nibble];
            stringBuffer.append(lowDigit);
            ++i;
        }
        return stringBuffer.toString();
    }
}
