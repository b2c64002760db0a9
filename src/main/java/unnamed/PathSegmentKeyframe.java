package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;

/**
 * A keyframe of a position that moves along a path rather than straight from start to end; path is
 * null when the position doesn't move.
 */
public final class PathSegmentKeyframe extends Keyframe<PointF> {
    public final Path path;

    public PathSegmentKeyframe(LottieComposition composition, Keyframe<PointF> keyframe, Path path) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.startFrame, keyframe.endFrame);
        this.path = path;
    }
}
