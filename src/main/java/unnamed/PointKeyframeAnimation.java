/*
 * Produces the size value for a point in a keyframe animation from a keyframe and its local
 * progress. A value callback, if one is set, gets the first chance to supply the result. Otherwise
 * width and height are each blended from the start and end values and the progress, then written
 * into one reused instance.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * Interpolates between two {@link FloatSize} keyframe values.
 */
public final class PointKeyframeAnimation extends ListBackedOperator {
  /**
   * This is a shared result object that each call overwrites, so a value kept from an earlier call
   * changes when the next call runs.
   */
  public final FloatSize point = new FloatSize();

  public PointKeyframeAnimation(List list) {
    super(list);
  }

  @Override
  public final Object getValue(Keyframe keyframe, float keyframeProgress) {
    Object startObject = keyframe.startValue;
    if (startObject != null) {
      Object endObject = keyframe.endValue;
      if (endObject != null) {
        FloatSize start = (FloatSize)startObject;
        FloatSize end = (FloatSize)endObject;
        SoundEntry callback = this.valueCallback;
        FloatSize result;
        if (callback != null) {
          result = (FloatSize)callback.obtainParams(keyframe.startFrame, keyframe.endFrame, start, end,
              keyframeProgress, this.getInterpolatedCurrentKeyframeProgress(), this.progress);
          // A null callback result falls through to the built-in blend instead of being returned.
          if (result != null) {
            return result;
          }
        }

        float startWidth = start.width;
        float endWidth = end.width;
        PointF tempPoint = GeometryUtils.TEMP_POINT;
        float width = PaymentCodeNames.lerp(endWidth, startWidth, keyframeProgress, startWidth);
        float startHeight = start.height;
        float height = PaymentCodeNames.lerp(end.height, startHeight, keyframeProgress, startHeight);
        result = this.point;
        result.width = width;
        result.height = height;
        return result;
      }
    }

    // Reached when either end of the keyframe is null.
    throw new IllegalStateException("Missing values for keyframe.");
  }
}
