package unnamed;

import java.io.IOException;

/**
 * Writes values of one type as JSON text.
 */
public interface JsonSerializer<T> {
    void appendValue(Object value, StringBuilder out, JsonOptions options) throws IOException;
}
