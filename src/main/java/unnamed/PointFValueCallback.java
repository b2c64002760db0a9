/*
 * Reads a scaled point from the next JSON value, choosing by the token code from peek. Codes 1 and
 * 3 go to JsonValueParser.jsonToPoint, 7 is read directly, and any other code throws naming the
 * token.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public final class PointFValueCallback implements ValueProvider {
    public static final PointFValueCallback INSTANCE = new PointFValueCallback();

    @Override // ValueProvider
    public final Object computeValue(JsonTokenReader jsonTokenReader, float scale) throws IOException {
        int token = jsonTokenReader.peek();
        if (token != 1) {
            if (token == 3) {
                return JsonValueParser.jsonToPoint(jsonTokenReader, scale);
            }
            if (token != 7) {
                throw new IllegalArgumentException("Cannot convert json to point. Next token is ".concat(MiscUtils.getJsonTokenName(token)));
            }
            // Reads two doubles in order: with scale 2, values 3 and 4 give (6, 8). Any further
            // values are skipped.
            PointF pointF = new PointF((float) jsonTokenReader.nextDouble() * scale, (float) jsonTokenReader.nextDouble() * scale);
            while (jsonTokenReader.hasNext()) {
                jsonTokenReader.skipValue();
            }
            return pointF;
        }
        return JsonValueParser.jsonToPoint(jsonTokenReader, scale);
    }
}
