/*
 * Converts between byte arrays and uppercase hex text, two characters per byte with the high
 * nibble first, and reads bytes as one unsigned number. The other three conversions only forward
 * to toHex or fromHex.
 */
package unnamed;

public final class HexUtil {
    public static String toHex(byte[] bytes) {
        char[] chars = new char[(bytes.length * 2)];
        int pos = 0;
        for (byte b : bytes) {
            int next = pos + 1;
            char[] digits = HEX_DIGITS;
            // Masking after the shift keeps each nibble in 0–15 for negative bytes: 0xAF (-81) >>
            // 4 is -6, and -6 & 15 is 10, which gives 'A'.
            chars[pos] = digits[(b >> 4) & 15];
            pos = next + 1;
            chars[next] = digits[(b >> 0) & 15];
        }
        return new String(chars);
    }

    public static byte[] fromHex(String hex) {
        int high;
        // Upper-casing lets lowercase input share the 'A' branch. Characters are not checked, and
        // the halving drops an odd trailing character. For example, "1f" gives 1<<4 | 15 = 31.
        String upperCase = hex.toUpperCase();
        int length = upperCase.length() / 2;
        byte[] bytes = new byte[length];
        int pos = 0;
        for (int i = 0; i < length; i++) {
            int next = pos + 1;
            char highChar = upperCase.charAt(pos);
            if (highChar <= '9') {
                high = highChar - '0';
            } else {
                high = (highChar - 'A') + 10;
            }
            int highBits = high << 4;
            pos = next + 1;
            char lowChar = upperCase.charAt(next);
            int low = lowChar <= '9' ? lowChar - '0' : (lowChar - 'A') + 10;
            bytes[i] = (byte) (highBits | low);
        }
        return bytes;
    }

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** Same as fromHex, for hex text such as a TLV tag or value. */
    public static byte[] hexStringToBytes(String hex) {
        return fromHex(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return fromHex(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    /** The bytes as one unsigned big-endian number; for example {0x01, 0x02} becomes 258. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // With more than four bytes, the earlier bytes shift out and only the last four
            // remain.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
