package unnamed;

import android.graphics.Path;

/**
 * A shape drawn between two points: getPath gives it placed from (x0, y0) to (x1, y1).
 */
public abstract class PathEffectBase {
    public abstract Path getPath(float x0, float y0, float x1, float y1);
}
