package unnamed;

/**
 * What a value callback is told about the keyframe being played: the keyframe's start and end
 * frames and values, the linear and the interpolated progress within it, and the progress of the
 * whole animation. One instance is reused for every call.
 */
public final class MutableHolder<T> {
    public float startFrame;
    public float endFrame;
    public T startValue;
    public T endValue;
    public float linearProgress;
    public float progress;
    public float overallProgress;
}
