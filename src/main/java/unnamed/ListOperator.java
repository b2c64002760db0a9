package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An animated value over a list of keyframes. progress runs over the whole animation; the keyframe
 * whose range holds it gives the value, interpolated by the subclass. A value callback, when set,
 * may replace the interpolated value. Listeners are told each time progress moves.
 */
public abstract class ListOperator<K, A> {

    public interface Listener {
        void onValueChanged();
    }

    public final List<Listener> listeners = new ArrayList<>(1);
    public final List<? extends Keyframe<K>> keyframes;
    public float progress;
    public SoundEntry valueCallback;

    public ListOperator(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addUpdateListener(Listener listener) {
        listeners.add(listener);
    }

    public void setValueCallback(SoundEntry valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * Progress outside the keyframes' range is held at its nearest end. Listeners hear only of a
     * change.
     */
    public void setProgress(float progress) {
        float clamped = Math.max(getStartDelayProgress(), Math.min(getEndProgress(), progress));
        if (clamped == this.progress) {
            return;
        }
        this.progress = clamped;
        notifyListeners();
    }

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public float getProgress() {
        return progress;
    }

    /** The first keyframe whose range ends after progress, else the last one. */
    public Keyframe<K> getCurrentKeyframe() {
        int last = keyframes.size() - 1;
        for (int i = 0; i < last; i++) {
            Keyframe<K> keyframe = keyframes.get(i);
            if (progress < keyframe.getEndProgress()) {
                return keyframe;
            }
        }
        return keyframes.get(last);
    }

    /** How far progress is through the current keyframe, 0 to 1; 0 for a static keyframe. */
    public float getLinearProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        float start = keyframe.getStartProgress();
        return (progress - start) / (keyframe.getEndProgress() - start);
    }

    /** The linear progress through the current keyframe, passed through its interpolator. */
    public float getInterpolatedCurrentKeyframeProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe == null || keyframe.isStatic() || keyframe.interpolator == null) {
            return 0f;
        }
        return keyframe.interpolator.getInterpolation(getLinearProgress());
    }

    public float getStartDelayProgress() {
        return keyframes.isEmpty() ? 0f : keyframes.get(0).getStartProgress();
    }

    public float getEndProgress() {
        return keyframes.isEmpty() ? 1f : keyframes.get(keyframes.size() - 1).getEndProgress();
    }

    /**
     * A keyframe with separate x and y interpolators is interpolated per axis; any other by its
     * one interpolated progress.
     */
    public A getValue() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.xInterpolator != null && keyframe.yInterpolator != null) {
            float linear = getLinearProgress();
            return interpolateValueWithProgress(keyframe, linear,
                    keyframe.xInterpolator.getInterpolation(linear), keyframe.yInterpolator.getInterpolation(linear));
        }
        return getValue(keyframe, getInterpolatedCurrentKeyframeProgress());
    }

    public abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);

    /** Only animations of split dimensions (x and y apart) take this form. */
    public A interpolateValueWithProgress(Keyframe<K> keyframe, float linearProgress, float xProgress, float yProgress) {
        throw new UnsupportedOperationException("This animation does not support split dimensions!");
    }
}
