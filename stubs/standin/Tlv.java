// BER-TLV hex helpers shared by the terminal stand-ins (tags as upper-case hex, values as hex).
package standin;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** BER-TLV hex helpers shared by the terminal stand-ins (tags as upper-case hex, values as hex). */
public final class Tlv {
    private Tlv() {
    }

    /** Parses concatenated TLV hex into tag -> value; constructed tags are kept whole. */
    public static Map<String, String> parse(String hex) {
        Map<String, String> out = new LinkedHashMap<>();
        if (hex == null) {
            return out;
        }
        String s = hex.toUpperCase(Locale.ROOT);
        int i = 0;
        while (i + 2 <= s.length()) {
            int tagEnd = tagEnd(s, i);
            String tag = s.substring(i, tagEnd);
            if (tagEnd + 2 > s.length()) {
                break;
            }
            int len = Integer.parseInt(s.substring(tagEnd, tagEnd + 2), 16);
            int p = tagEnd + 2;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = Integer.parseInt(s.substring(p, p + 2 * n), 16);
                p += 2 * n;
            }
            int end = Math.min(s.length(), p + 2 * len);
            out.put(tag, s.substring(p, end));
            i = end;
        }
        return out;
    }

    /** Splits a list of tags written one after another ("5A9F02...") into single tags. */
    public static java.util.List<String> tags(String list) {
        java.util.List<String> tags = new java.util.ArrayList<>();
        String s = list.toUpperCase(Locale.ROOT);
        int i = 0;
        while (i + 2 <= s.length()) {
            int end = tagEnd(s, i);
            tags.add(s.substring(i, end));
            i = end;
        }
        return tags;
    }

    private static int tagEnd(String s, int i) {
        int first = Integer.parseInt(s.substring(i, i + 2), 16);
        int p = i + 2;
        if ((first & 0x1F) == 0x1F) {
            while (p + 2 <= s.length()) {
                int b = Integer.parseInt(s.substring(p, p + 2), 16);
                p += 2;
                if ((b & 0x80) == 0) {
                    break;
                }
            }
        }
        return p;
    }

    /** Builds one TLV in hex. */
    public static String build(String tag, String valueHex) {
        int len = valueHex.length() / 2;
        String l;
        if (len < 0x80) {
            l = String.format("%02X", len);
        } else if (len < 0x100) {
            l = String.format("81%02X", len);
        } else {
            l = String.format("82%04X", len);
        }
        return tag.toUpperCase(Locale.ROOT) + l + valueHex.toUpperCase(Locale.ROOT);
    }

    public static String ascii(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
