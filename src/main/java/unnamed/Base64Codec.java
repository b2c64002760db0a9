package unnamed;

import java.util.Arrays;

/**
 * Standard base64 alphabet. DECODE_TABLE maps a byte to its 6-bit value, -2 for the '=' pad and -1
 * for any other byte.
 */
public final class Base64Codec {
    public static final Base64Codec DEFAULT = new Base64Codec();
    public static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            DECODE_TABLE[alphabet.charAt(i)] = i;
        }
        DECODE_TABLE['='] = -2;
    }
}
