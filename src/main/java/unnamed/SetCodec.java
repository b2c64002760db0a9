/*
 * Writes the list as JSON through the iterable adapter. toJsonString, and toString through it,
 * swallow an IOException from the adapter and return whatever text was appended before it. writeTo
 * passes that exception on to its caller.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

/**
 * JSON array backed by an ArrayList; written with the default escaper unless options are given.
 */
public final class SetCodec extends ArrayList<Object> implements MapCodec, JsonConvertible {
    @Override
    public String toJsonString() {
        return toJsonString(JsonValueWriter.DEFAULT_ESCAPER);
    }

    @Override
    public String toJsonString(JsonOptions options) {
        StringBuilder output = new StringBuilder();
        try {
            AdapterRegistry.ITERABLE_ADAPTER.appendValue(this, output, options);
        } catch (IOException ignored) {
        }
        return output.toString();
    }

    @Override
    public void writeTo(StringBuilder output) throws IOException {
        writeTo(output, JsonValueWriter.DEFAULT_ESCAPER);
    }

    @Override
    public void writeTo(StringBuilder output, JsonOptions options) throws IOException {
        AdapterRegistry.ITERABLE_ADAPTER.appendValue(this, output, options);
    }

    @Override
    public String toString() {
        // Printing or concatenating the list therefore gives its JSON text with the default
        // escaper.
        return toJsonString();
    }
}
