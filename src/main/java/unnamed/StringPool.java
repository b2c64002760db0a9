package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The UTF-8 constants of a class file being written. Each distinct string gets one index, the
 * first at 1; adding a string again returns its index.
 */
public final class StringPool {
    public final Map<String, Integer> indexes = new HashMap<>();
    public final ByteWriter entries = new ByteWriter();
    public int count = 1;

    public final int addUtf8(String value) {
        Integer index = indexes.get(value);
        if (index != null) {
            return index;
        }
        byte[] utf8 = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Tag 1 is CONSTANT_Utf8, followed by the length and the bytes.
        entries.putByte(1);
        entries.putShort(utf8.length);
        entries.putByteArray(0, utf8.length, utf8);
        indexes.put(value, count);
        return count++;
    }
}
