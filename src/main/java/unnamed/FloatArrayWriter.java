/*
 * Writes a float array as a JSON array of comma-separated Float.toString values, e.g. {1.5f, 2f}
 * becomes "[1.5,2.0]".
 */
package unnamed;

import java.io.IOException;

public final class FloatArrayWriter implements JsonSerializer<float[]> {
   @Override
   public final void appendValue(Object value, StringBuilder builder, JsonOptions options) throws IOException {
      float[] values = (float[]) value;
      // Dereferences options so a null argument fails fast.
      options.getClass();
      builder.append('[');
      boolean first = true;

      for (float item : values) {
         if (first) {
            first = false;
         } else {
            builder.append(',');
         }

         builder.append(Float.toString(item));
      }

      builder.append(']');
   }
}
