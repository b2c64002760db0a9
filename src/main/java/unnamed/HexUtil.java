package unnamed;

public final class HexUtil {
    /**
     * Two uppercase digits per byte, high nibble first; for example -1 becomes "FF".
     */
    public static String toHex(byte[] bArr) {
        char[] cArr = new char[(bArr.length * 2)];
        int i = 0;
        for (byte b : bArr) {
            int i2 = i + 1;
            char[] cArr2 = HEX_DIGITS;
            cArr[i] = cArr2[(b >> 4) & 15];
            i = i2 + 1;
            cArr[i2] = cArr2[(b >> 0) & 15];
        }
        return new String(cArr);
    }

    /**
     * Case-insensitive and expects an even number of hex digits. An odd trailing character is
     * ignored, and non-hex characters give wrong bytes without any error.
     */
    public static byte[] fromHex(String str) {
        int i;
        String upperCase = str.toUpperCase();
        int length = upperCase.length() / 2;
        byte[] bArr = new byte[length];
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            int i4 = i2 + 1;
            char charAt = upperCase.charAt(i2);
            if (charAt <= '9') {
                i = charAt - '0';
            } else {
                i = (charAt - 'A') + 10;
            }
            int i5 = i << 4;
            i2 = i4 + 1;
            char charAt2 = upperCase.charAt(i4);
            int i6 = charAt2 <= '9' ? charAt2 - '0' : (charAt2 - 'A') + 10;
            bArr[i3] = (byte) (i5 | i6);
        }
        return bArr;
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
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
