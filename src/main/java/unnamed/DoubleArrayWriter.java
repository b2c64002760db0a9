package unnamed;

import java.io.IOException;

/**
 * Commas go only between elements. An empty array gives "[]", and {1.5, 2.0} gives "[1.5,2.0]".
 */
public final class DoubleArrayWriter implements JsonSerializer<double[]> {
    @Override
    public final void appendValue(Object obj, StringBuilder sb, JsonOptions jsonOptions) throws IOException {
        double[] dArr = (double[]) obj;
        sb.append('[');
        int iLength = dArr.length;
        boolean z = false;
        for (int i = 0; i < iLength; i++) {
            double d = dArr[i];
            if (z) {
                sb.append(',');
            } else {
                z = true;
            }
            sb.append((CharSequence) Double.toString(d));
        }
        sb.append(']');
    }
}
