package unnamed;

import java.util.Collections;

/**
 * Animation that always yields the same value, passed through its value source at the current progress.
 */
public final class ConstantKeyframe<K, A> extends ListOperator<K, A> {
    public final A value;

    public ConstantKeyframe(SoundEntry source, A value) {
        // The keyframe list is empty because the value does not come from keyframes.
        super(Collections.<Keyframe<K>>emptyList());
        setValueCallback(source);
        this.value = value;
    }

    @Override
    public final float getEndProgress() {
        // Reports the full range as covered.
        return 1f;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final A getValue() {
        // valueCallback must be set here. The constant is passed as both start and end, at the
        // current progress.
        return (A) this.valueCallback.obtainParams(0f, 0f, this.value, this.value, this.progress, this.progress, this.progress);
    }

    @Override
    public final A getValue(Keyframe<K> keyframe, float fraction) {
        // The keyframe is ignored; the value is constant.
        return getValue();
    }

    @Override
    public final void notifyListeners() {
        // Without a value source getValue cannot run, so listeners are not told.
        if (valueCallback == null) {
            return;
        }
        super.notifyListeners();
    }

    @Override
    public final void setProgress(float progress) {
        // Only stores progress and does not call notifyListeners.
        this.progress = progress;
    }
}
