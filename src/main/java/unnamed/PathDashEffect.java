/*
 * Stretches a fixed pattern path between any two points. The constructor normalises the pattern
 * once into dashPath so that its start lies at the origin and its end at (1,0). getPath then
 * scales, rotates and translates that unit copy onto the requested segment. The one matrix field
 * is reused, with the constructor's transform already baked into dashPath.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathDashEffect extends PathEffectBase {

    public final Path dashPath = new Path();
    public final Matrix matrix;

    /**
     * @throws IllegalArgumentException if the pattern ends at its starting point
     */
    public PathDashEffect(Path pattern) {
        matrix = new Matrix();
        // PathMeasure starts on the first contour, so only that contour decides the start and end
        // points.
        PathMeasure pm = new PathMeasure(pattern, false);
        float length = pm.getLength();
        float[] pos = new float[2];
        pm.getPosTan(length, pos, null);
        float x0 = pos[0];
        float y0 = pos[1];

        pm.getPosTan(0.0F, pos, null);
        float x = pos[0];
        float y = pos[1];
        // A pattern whose start and end coincide would make the normalising distance zero.
        if (x == x0 && y == y0)
            throw new IllegalArgumentException("pattern must not end at the starting point");

        // Example: a pattern from (2,0) to (2,4) moves to (0,0)-(0,4), scales by 1/4 to (0,1), and
        // rotates by -90 degrees so its end lands on (1,0).
        matrix.setTranslate(-x, -y);
        float dx = x0 - x;
        float dy = y0 - y;
        float norm = 1.0F / (float)Math.sqrt(dx * dx + dy * dy);
        matrix.postScale(norm, norm);
        matrix.postRotate((float)Math.toDegrees(-Math.atan2(dy, dx)));
        pattern.transform(matrix, dashPath);
    }

    @Override
    public Path getPath(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        float angleDeg = (float) Math.toDegrees(Math.atan2(dy, dx));

        // setScale resets the matrix, which removes the constructor's normalising transform before
        // the segment mapping is built.
        matrix.setScale(distance, distance);
        matrix.postRotate(angleDeg);
        // Scale, then rotate, then translate maps (1,0) to (x1,y1); for (0,0)-(0,3) the pattern is
        // scaled by 3 and turned 90 degrees. Equal endpoints give distance 0, which collapses the
        // path to a point.
        matrix.postTranslate(x0, y0);

        Path dst = new Path();
        dashPath.transform(matrix, dst);

        return dst;
    }
}
