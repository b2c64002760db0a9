/*
 * Shared single-value codecs, reached as static fields; DATE also passes null and Date values
 * through unchanged.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Codecs of single values.
 */
public final class Codecs {
    // Reads a date from a number of milliseconds or from an ISO 8601 date / date-time text.
    public static final Codec<Date> DATE = new Codec<Date>(null) {
        @Override
        public Date convert(Object current) {
            if (current == null || current instanceof Date) {
                return (Date) current;
            }
            if (current instanceof Number) {
                return new Date(((Number) current).longValue());
            }
            String text = current.toString().trim();
            // Patterns are tried longest first because parse accepts text whose start matches, so
            // a plain date pattern tried earlier would read a date-time text as midnight of its
            // day.
            for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    // A new formatter for each attempt means callers of the shared codec never
                    // share formatter state.
                    return new SimpleDateFormat(pattern, Locale.US).parse(text);
                } catch (ParseException ignored) {
                }
            }
            // Reached when no pattern parses, including for empty text.
            throw new RuntimeException("Primitive: Can not convert " + current.getClass().getName() + " to java.util.Date");
        }
    };

    private Codecs() {
    }
}
