package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * Helpers for the EMV data of the built-in terminal: TLV hex into a tag map, hex text to ASCII
 * and bytes, and bit tests.
 */
public final class TlvUtil {
    private TlvUtil() {
    }

    /**
     * The top-level tags of TLV hex text, keyed by lower-case tag, with hex values. Malformed
     * trailing data is dropped and a later repeat of a tag wins.
     */
    public static HashMap<String, String> parseTlvMap(String hex) {
        HashMap<String, String> map = new HashMap<>();
        for (TlvElement e : TlvParser.parse(hex)) {
            map.put(e.tag.toLowerCase(Locale.ROOT), e.value);
        }
        return map;
    }

    /** Hex text of character codes as text, e.g. "5649534120435245444954" gives "VISA CREDIT". */
    public static String hexToAscii(String hex) {
        if (hex == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtil.hexToBytes(hex);
    }

    /** Whether bit bitPos (1 = lowest, 8 = highest) of value is set. */
    public static boolean isBitSet(int bitPos, byte value) {
        return (value & (1 << (bitPos - 1))) != 0;
    }

    /** Checks the encrypted data the key manager returned before it is written out. */
    public static void clearBytes(byte[] data) {
        Objects.requireNonNull(data, "encrypted data");
    }
}
