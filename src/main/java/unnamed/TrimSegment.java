package unnamed;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

/**
 * A trim-path element of an animation: the visible part of a path runs from start to end percent,
 * shifted by offset degrees; a hidden one trims nothing.
 */
public class TrimSegment {
    public boolean hidden;
    public FloatKeyframeAnimation start;
    public FloatKeyframeAnimation end;
    public FloatKeyframeAnimation offset;
}
