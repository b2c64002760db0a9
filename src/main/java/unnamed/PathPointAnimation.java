/*
 * Gives a point on a keyframe's path for an animation fraction. It returns the start value when
 * the keyframe has no path, and a value callback's point when that is non-null. Otherwise it
 * measures the path and takes the position at that fraction of its length.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public final class PathPointAnimation extends ListBackedOperator {
    public final PathMeasure pathMeasure;
    /**
     * Remembers which keyframe's path pathMeasure currently holds, so the same path is not
     * measured again.
     */
    public PathSegmentKeyframe lastPathKeyframe;
    public final PointF tempPoint;
    public final float[] tempPosition;

    public PathPointAnimation(List list) {
        super(list);
        this.tempPoint = new PointF();
        this.tempPosition = new float[2];
        this.pathMeasure = new PathMeasure();
    }

    @Override
    public final Object getValue(Keyframe keyframe, float fraction) {
        PointF pointF;
        PathSegmentKeyframe pathKeyframe = (PathSegmentKeyframe) keyframe;
        Path path = pathKeyframe.path;
        if (path == null) {
            return (PointF) keyframe.startValue;
        }
        SoundEntry valueCallback = this.valueCallback;
        if (valueCallback != null && (pointF = (PointF) valueCallback.obtainParams(pathKeyframe.startFrame, pathKeyframe.endFrame, (PointF) pathKeyframe.startValue, (PointF) pathKeyframe.endValue, getLinearProgress(), fraction, progress)) != null) {
            return pointF;
        }
        // re-measure only when the keyframe's path changes
        if (this.lastPathKeyframe != pathKeyframe) {
            // Passing false keeps the path open, so no closing segment is added to its length.
            this.pathMeasure.setPath(path, false);
            this.lastPathKeyframe = pathKeyframe;
        }
        // For a path 200 units long and a fraction of 0.25, the point is taken 50 units along it.
        float length = this.pathMeasure.getLength() * fraction;
        this.pathMeasure.getPosTan(length, this.tempPosition, null);
        this.tempPoint.set(this.tempPosition[0], this.tempPosition[1]);
        // The same PointF is returned on every call, so a caller holding it sees it change on the
        // next call.
        return this.tempPoint;
    }
}
