package unnamed;

import java.util.List;

/**
 * Animation of values that cannot be blended: the start value holds until the keyframe's end, where
 * the end value takes over. A value callback's result, when not null, comes first.
 */
public final class DefaultListOperator extends ListBackedOperator {

    public DefaultListOperator(List keyframes) {
        super(keyframes);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        if (valueCallback != null) {
            Object value = valueCallback.obtainParams(keyframe.startFrame, keyframe.endFrame == null ? Float.MAX_VALUE : keyframe.endFrame,
                    keyframe.startValue, keyframe.endValue == null ? keyframe.startValue : keyframe.endValue, keyframeProgress, getLinearProgress(), progress);
            if (value != null) {
                return value;
            }
        }
        return keyframeProgress != 1.0f || keyframe.endValue == null ? keyframe.startValue : keyframe.endValue;
    }
}
