/*
 * Writes a Date as a JSON string: its toString text, escaped by the escaper of the given options,
 * between double quotes.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public final class DateJsonWriter implements JsonSerializer<Date> {
    @Override
    public final void appendValue(Object input, StringBuilder out, JsonOptions options) throws IOException {
        Date date = (Date) input;
        out.append('"');
        String text = date.toString();
        JsonOptions defaultOptions = JsonOptions.DEFAULT;
        // If the text were null, only the two quote characters would be written.
        if (text != null) {
            options.escaper.escape(out, text);
        }
        out.append('"');
    }
}
