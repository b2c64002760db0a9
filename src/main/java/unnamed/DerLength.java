package unnamed;

/**
 * Sizes of the identifier and length octets of an encoding.
 */
public final class DerLength {
    private DerLength() {
    }

    /**
     * Octets taken by the length field for content of the given length: 1 below 128, else 1 plus
     * the length's big-endian octets.
     */
    public static int encodedLengthSize(int length) {
        int count = 1;
        if (length > 127) {
            int value = length;
            do {
                count++;
            } while ((value >>>= 8) != 0);
        }
        return count;
    }

    /**
     * Identifier octets for the tag number: 1 below 31, else 1 plus its base-128 digits.
     */
    public static int tagLength(int tagNo) {
        int length = 1;
        if (tagNo >= 31) {
            do {
                length++;
            } while ((tagNo >>>= 7) != 0);
        }
        return length;
    }
}
