/*
 * Keeps a per-thread pair of rectangles for reuse, and passes a glyph check on the given text
 * straight to Paint.hasGlyph.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.util.Pair;

public final class PaintCompat {
    public static final ThreadLocal<Pair<Rect, Rect>> cache = new ThreadLocal<>();

    public static final class GlyphChecker {
        public static boolean hasGlyph(Paint paint, String text) {
            return paint.hasGlyph(text);
        }
    }
}
