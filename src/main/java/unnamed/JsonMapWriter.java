package unnamed;

import java.util.Map;

/**
 * Writes a map as a JSON object: each key as an escaped string, each value through
 * JsonValueWriter, in the map's iteration order.
 */
public final class JsonMapWriter implements JsonSerializer<Map<?, ?>> {
    public static final JsonMapWriter INSTANCE = new JsonMapWriter();

    @Override
    public final void appendValue(Object value, StringBuilder out, JsonOptions options) {
        out.append('{');
        boolean first = true;
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (first) {
                first = false;
            } else {
                out.append(',');
            }
            out.append('"');
            options.escaper.escape(out, String.valueOf(entry.getKey()));
            out.append("\":");
            JsonValueWriter.appendValue(entry.getValue(), out, options);
        }
        out.append('}');
    }
}
