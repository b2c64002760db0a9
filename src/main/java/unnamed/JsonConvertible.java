package unnamed;

import java.io.IOException;

/**
 * A value that appends itself as JSON text to a builder.
 */
public interface JsonConvertible {
    void writeTo(StringBuilder output) throws IOException;

    void writeTo(StringBuilder output, JsonOptions options) throws IOException;
}
