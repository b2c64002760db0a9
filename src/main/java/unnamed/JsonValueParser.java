/*
 * Static helpers that read points and single numbers from a JsonTokenReader, accepting several
 * JSON shapes for the same point. jsonToPoints walks a list of point arrays and passes each one to
 * jsonToPoint. jsonToPoint picks its path from the next token and uses valueFromObject for the x
 * and y of the object form.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads points from animation JSON: a point is two numbers, an array of two numbers or an object
 * with x and y; each coordinate is multiplied by scale.
 */
public final class JsonValueParser {
    /**
     * Name index 0 is x and 1 is y, matching the cases of the switch in jsonToPoint.
     */
    public static final JsonTokenReader.Options POINT_NAMES = JsonTokenReader.Options.of("x", "y");

    private JsonValueParser() {
    }

    /**
     * An array of point arrays, e.g. [[1, 2], [3, 4]].
     */
    public static List<PointF> jsonToPoints(JsonTokenReader reader, float scale) throws IOException {
        List<PointF> points = new ArrayList<>();
        reader.beginArray();
        // Token 1 is begin array. The loop ends at the first other token, so [] gives an empty
        // list.
        while (reader.peek() == 1) {
            reader.beginArray();
            // Inside the inner array the next token is a number, so jsonToPoint takes its number
            // path and this loop closes the array. With scale 2, [[1, 2, 3]] gives one point (2,
            // 4).
            points.add(jsonToPoint(reader, scale));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }

    public static PointF jsonToPoint(JsonTokenReader reader, float scale) throws IOException {
        int token = reader.peek();
        if (token == 7) {
            // Bare numbers: further values are skipped.
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            while (reader.hasNext()) {
                reader.skipValue();
            }
            return new PointF(x * scale, y * scale);
        }
        if (token == 1) {
            reader.beginArray();
            float x = (float) reader.nextDouble();
            float y = (float) reader.nextDouble();
            // Token 2 is end array; any values after the second are skipped until it.
            while (reader.peek() != 2) {
                reader.skipValue();
            }
            reader.endArray();
            return new PointF(x * scale, y * scale);
        }
        if (token == 3) {
            // A missing x or y stays 0. With scale 1, {"x": [5, 6], "y": 3} gives (5, 3).
            float x = 0f;
            float y = 0f;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(POINT_NAMES)) {
                    case 0:
                        x = valueFromObject(reader);
                        break;
                    case 1:
                        y = valueFromObject(reader);
                        break;
                    default:
                        reader.skipName();
                        reader.skipValue();
                }
            }
            reader.endObject();
            return new PointF(x * scale, y * scale);
        }
        // Any other token, such as a string, null or end array, throws.
        throw new IllegalArgumentException("Unknown point starts with " + MiscUtils.getJsonTokenName(token));
    }

    /**
     * A number, or the first number of an array.
     */
    public static float valueFromObject(JsonTokenReader reader) throws IOException {
        int token = reader.peek();
        if (token == 7) {
            return (float) reader.nextDouble();
        }
        if (token == 1) {
            reader.beginArray();
            // Only the first array element is used; the rest are skipped before the array is
            // closed.
            float value = (float) reader.nextDouble();
            while (reader.hasNext()) {
                reader.skipValue();
            }
            reader.endArray();
            return value;
        }
        throw new IllegalArgumentException("Unknown value for token of type " + MiscUtils.getJsonTokenName(token));
    }
}
