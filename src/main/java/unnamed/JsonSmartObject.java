/*
 * A HashMap of string keys that writes itself as a JSON object through JsonMapWriter. Every output
 * path ends in writeValue. The forms without options use JsonValueWriter.DEFAULT_ESCAPER.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON object backed by a HashMap. toString and toJsonString() produce the same text with the
 * default escaper.
 */
public final class JsonSmartObject extends HashMap<String, Object> implements ListCodec, MapCodec, JsonConvertible {
   public static final int NO_FLAGS = 0;

   public JsonSmartObject() {
   }

   @Override
   public String toJsonString(JsonOptions options) {
      return stringify(this, options);
   }

   @Override
   public String toJsonString() {
      return stringify(this, JsonValueWriter.DEFAULT_ESCAPER);
   }

   @Override
   public void writeTo(StringBuilder output) throws IOException {
      writeValue(this, output, JsonValueWriter.DEFAULT_ESCAPER);
   }

   @Override
   public void writeTo(StringBuilder output, JsonOptions options) throws IOException {
      writeValue(this, output, options);
   }

   public static String stringify(Map<String, ? extends Object> map, JsonOptions options) {
      StringBuilder output = new StringBuilder();

      try {
         // Output goes into a StringBuilder, so an IOException is ignored and whatever text was
         // built is returned.
         writeValue(map, output, options);
      } catch (IOException ignored) {
      }

      return output.toString();
   }

   @Override
   public String toString() {
      return stringify(this, JsonValueWriter.DEFAULT_ESCAPER);
   }

   public static void writeValue(Map map, StringBuilder builder, JsonOptions options) throws IOException {
      // A null map is written as the JSON literal null rather than failing.
      if (map == null) {
         builder.append("null");
         return;
      }
      // Key order follows HashMap iteration, which is unspecified. An empty map is written as {}.
      JsonMapWriter.INSTANCE.appendValue(map, builder, options);
   }

   public JsonSmartObject(Map<String, ?> from) {
      // Copies the entries of the given map into this one, so later changes to that map do not
      // show here.
      super(from);
   }
}
