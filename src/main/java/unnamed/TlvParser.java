package unnamed;

import com.ixnetor.vdec.util.TLV1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parses BER-TLV data: hex text into TlvElement nodes (tag, length and value as hex), raw bytes
 * into TLV1 records, and tag lists such as "509F129F344F" into single tags.
 */
public final class TlvParser {
    private TlvParser() {
    }

    /** The top-level TLVs of hex text, in order. Malformed trailing data is dropped. */
    public static ArrayList<TlvElement> parse(String hex) {
        ArrayList<TlvElement> list = new ArrayList<>();
        if (hex == null) {
            return list;
        }
        String s = hex.toUpperCase(Locale.ROOT);
        int i = 0;
        while (i + 4 <= s.length()) {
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
            if (p + 2 > s.length()) {
                break;
            }
            String tag = s.substring(i, p);
            int lenStart = p;
            int len = Integer.parseInt(s.substring(p, p + 2), 16);
            p += 2;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                if (p + 2 * n > s.length()) {
                    break;
                }
                len = n == 0 ? 0 : Integer.parseInt(s.substring(p, p + 2 * n), 16);
                p += 2 * n;
            }
            if (p + 2 * len > s.length()) {
                break;
            }
            TlvElement e = new TlvElement();
            e.tag = tag;
            e.length = s.substring(lenStart, p);
            e.value = s.substring(p, p + 2 * len);
            e.nested = (first & 0x20) != 0;
            list.add(e);
            i = p + 2 * len;
        }
        return list;
    }

    public static ArrayList<TlvElement> parseTlv(String hex) {
        return parse(hex);
    }

    /** The first element with the tag (case ignored), or null. */
    public static TlvElement find(String tag, List<TlvElement> list) {
        for (TlvElement e : list) {
            if (e.tag.equalsIgnoreCase(tag)) {
                return e;
            }
        }
        return null;
    }

    public static TlvElement findTag(String tag, List<TlvElement> list) {
        return find(tag, list);
    }

    /** Raw TLV bytes as TLV1 records, searchable by tag. */
    public static Records parse(byte[] data) {
        Records records = new Records();
        records.addAll(TLV1.parseList(data));
        return records;
    }

    /** A tag list in hex text as bytes. */
    public static byte[] encodeTags(String tags) {
        return HexUtil.hexToBytes(tags);
    }

    public static byte[] buildTagList(String tags) {
        return encodeTags(tags);
    }

    /** Splits tag list bytes into single tags as hex text. */
    public static ArrayList<String> parseTagList(byte[] tags) {
        ArrayList<String> list = new ArrayList<>();
        int p = 0;
        while (p < tags.length) {
            int start = p;
            if ((tags[p++] & 0x1F) == 0x1F) {
                while (p < tags.length && (tags[p++] & 0x80) != 0) {
                }
            }
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < p; i++) {
                sb.append(String.format("%02X", tags[i] & 0xFF));
            }
            list.add(sb.toString());
        }
        return list;
    }

    public static ArrayList<String> parseTags(byte[] tags) {
        return parseTagList(tags);
    }

    /** TLV1 records with a lookup by tag. */
    public static final class Records extends ArrayList<TLV1> {
        public TLV1 find(String tag) {
            for (TLV1 t : this) {
                if (t.getTag().equalsIgnoreCase(tag)) {
                    return t;
                }
            }
            return null;
        }
    }
}
