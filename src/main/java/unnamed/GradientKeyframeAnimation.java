/*
 * Interpolates keyframe values in two modes chosen by type: 1 for PointF positions, and any other
 * value for gradients whose stop positions and colors are blended stop by stop. Either way the
 * result is written into the single cachedValue object made in the constructor and returned on
 * every call. A caller therefore gets the same mutable instance, which the next call overwrites. A
 * set valueCallback can replace the computed point.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class GradientKeyframeAnimation extends ListBackedOperator {
    public final int type;
    public Object cachedValue;

    public GradientKeyframeAnimation(List list, int type) {
        super(list);
        this.cachedValue = new PointF();
        this.type = type;
        if (type == 1) {
            return;
        }
        // The gradient result arrays are sized once from the first keyframe's start colors, or
        // zero when that value is null, so every keyframe must carry that many stops.
        GradientColor gradientColor = (GradientColor) ((Keyframe) list.get(0)).startValue;
        int size = gradientColor != null ? gradientColor.colors.length : 0;
        this.cachedValue = new GradientColor(new int[size], new float[size]);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float linearKeyframeProgress) {
        switch (this.type) {
            case 0:
                GradientColor result = (GradientColor) this.cachedValue;
                GradientColor startGradient = (GradientColor) keyframe.startValue;
                GradientColor endGradient = (GradientColor) keyframe.endValue;

                int[] startColors = startGradient.colors;
                int startLength = startColors.length;
                int[] endColors = endGradient.colors;
                // Start and end gradients must have equal stop counts; otherwise an
                // IllegalArgumentException naming both lengths is thrown.
                if (startLength == endColors.length) {
                    for (int i = 0; i < startGradient.colors.length; i++) {
                        float startPosition = startGradient.positions[i];
                        float endPosition = endGradient.positions[i];
                        PointF tempPoint = GeometryUtils.TEMP_POINT;
                        result.positions[i] = PaymentCodeNames.lerp(endPosition, startPosition, linearKeyframeProgress, startPosition);
                        result.colors[i] = Exceptions.evaluateArgb(startGradient.colors[i], linearKeyframeProgress, endGradient.colors[i]);
                    }
                    return result;
                }
                throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" + startGradient.colors.length + " vs " + endGradient.colors.length + ")");
            default:
                // Passes linearKeyframeProgress as all three fractions, so x and y move together.
                return interpolatePoint(keyframe, linearKeyframeProgress, linearKeyframeProgress, linearKeyframeProgress);
        }
    }

    @Override
    public final Object interpolateValueWithProgress(Keyframe keyframe, float startX, float endX, float startY) {
        switch (this.type) {
            case 1:
                // Only the point mode accepts separate fractions; other types use the superclass
                // interpolation.
                return interpolatePoint(keyframe, startX, endX, startY);
            default:
                return super.interpolateValueWithProgress(keyframe, startX, endX, startY);
        }
    }

    public final PointF interpolatePoint(Keyframe keyframe, float startX, float endX, float startY) {
        Object startValue = keyframe.startValue;
        if (startValue != null && keyframe.endValue != null) {
            PointF startPointF = (PointF) startValue;
            PointF endPointF = (PointF) keyframe.endValue;
            SoundEntry valueCallback = this.valueCallback;
            if (valueCallback != null) {
                // A non-null value from the callback wins; a null one falls through to the
                // computed point.
                PointF result = (PointF) valueCallback.obtainParams(keyframe.startFrame, keyframe.endFrame, startPointF, endPointF, startX, getInterpolatedCurrentKeyframeProgress(), progress);
                if (result != null) {
                    return result;
                }
            }
            PointF cachedPointF = (PointF) this.cachedValue;
            float startXValue = startPointF.x;
            float lerpX = PaymentCodeNames.lerp(endPointF.x, startXValue, endX, startXValue);
            float startYValue = startPointF.y;
            // y is start + (end - start) * startY: start 10, end 30 and startY 0.25 give 15.
            cachedPointF.set(lerpX, ((endPointF.y - startYValue) * startY) + startYValue);
            return cachedPointF;
        }
        throw new IllegalStateException("Missing values for keyframe.");
    }
}
