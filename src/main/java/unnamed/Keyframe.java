package unnamed;

import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * lottie's keyframe, with its start and end values kept as plain floats once read (float
 * animations read them on every frame). The floats start at a marker that no value has.
 */
public class Keyframe<T> extends com.airbnb.lottie.value.Keyframe<T> {
    public float startValueFloat = -3.9876458E06F;
    public float endValueFloat = -3.9876458E06F;

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        super(composition, startValue, endValue, interpolator, startFrame, endFrame);
    }
}
