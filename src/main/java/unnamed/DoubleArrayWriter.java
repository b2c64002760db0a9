/*
 * Writes a double array as a JSON-style array: each element in Double.toString form, separated by
 * commas with no spaces.
 */
package unnamed;

import java.io.IOException;

public final class DoubleArrayWriter implements JsonSerializer<double[]> {
    @Override
    public final void appendValue(Object value, StringBuilder sb, JsonOptions jsonOptions) throws IOException {
        double[] values = (double[]) value;
        sb.append('[');
        int length = values.length;
        // The flag puts a comma before every element except the first: {1.0, 2.5} gives [1.0,2.5],
        // and an empty array gives [].
        boolean needsComma = false;
        for (int i = 0; i < length; i++) {
            double d = values[i];
            if (needsComma) {
                sb.append(',');
            } else {
                needsComma = true;
            }
            sb.append(Double.toString(d));
        }
        sb.append(']');
    }
}
