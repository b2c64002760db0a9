/*
 * Builds and caches an animated star or polygon outline as an Android Path. The constructor turns
 * each shape property into a keyframe animation, adds each one to the layer and listens to it. A
 * value change clears the cache flag and invalidates the drawable. The next getPath then rebuilds
 * the outline around the origin from the current values, shifts it to the animated position and
 * passes it to the trim segments that setContents collected. addValueCallback lets a caller
 * override one property, chosen by a key constant.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class PolystarContent implements PathProvider, ListOperator.AnimationListener, TreeNode {
    /**
     * Reused for every rebuild: it is reset rather than replaced.
     */
    public final Path path = new Path();
    /**
     * Its target list holds the type-1 trim segments gathered in setContents. getPath passes each
     * finished path to its addToPath.
     */
    public final LoggerAdapter trimPaths = new LoggerAdapter(1);
    public final ListOperator<?, PointF> position;
    public final int shapeType;
    public final FloatKeyframeAnimation points;
    public final FloatKeyframeAnimation rotation;
    public final FloatKeyframeAnimation outerRadius;
    public final FloatKeyframeAnimation outerRoundness;
    public final ChartView drawable;
    public final FloatKeyframeAnimation innerRadius;
    public final FloatKeyframeAnimation innerRoundness;
    /**
     * True while path matches the current animated values; getPath then returns it unchanged.
     * onValueChanged sets it back to false.
     */
    public boolean pathDirty;
    public final String name;
    public final boolean reversed;
    public final boolean hidden;

    public PolystarContent(ChartView lottieDrawable, AnimationLayer baseLayer, StarShapeData shapeData) {
        this.drawable = lottieDrawable;
        this.name = shapeData.name;
        this.shapeType = shapeData.type;
        this.hidden = shapeData.hidden;
        this.reversed = shapeData.reversed;
        ListOperator<Float, Float> pointsAnimation = shapeData.points.createAnimation();
        this.points = (FloatKeyframeAnimation) pointsAnimation;
        ListOperator<?, PointF> positionAnimation = shapeData.position.createAnimation();
        this.position = positionAnimation;
        ListOperator<Float, Float> rotationAnimation = shapeData.rotation.createAnimation();
        this.rotation = (FloatKeyframeAnimation) rotationAnimation;
        ListOperator<Float, Float> outerRadiusAnimation = shapeData.outerRadius.createAnimation();
        this.outerRadius = (FloatKeyframeAnimation) outerRadiusAnimation;
        ListOperator<Float, Float> outerRoundnessAnimation = shapeData.outerRoundness.createAnimation();
        this.outerRoundness = (FloatKeyframeAnimation) outerRoundnessAnimation;
        // Inner radius and inner roundness exist only for shape type 1. For any other type both
        // stay null and are neither added to the layer nor listened to.
        if (this.shapeType == 1) {
            this.innerRadius = (FloatKeyframeAnimation) shapeData.innerRadius.createAnimation();
            this.innerRoundness = (FloatKeyframeAnimation) shapeData.innerRoundness.createAnimation();
        } else {
            this.innerRadius = null;
            this.innerRoundness = null;
        }
        // Each animation goes to the layer and takes this object as update listener, so a change
        // in any of them marks the path for rebuild.
        baseLayer.addAnimation(pointsAnimation);
        baseLayer.addAnimation(positionAnimation);
        baseLayer.addAnimation(rotationAnimation);
        baseLayer.addAnimation(outerRadiusAnimation);
        baseLayer.addAnimation(outerRoundnessAnimation);
        if (this.shapeType == 1) {
            baseLayer.addAnimation(this.innerRadius);
            baseLayer.addAnimation(this.innerRoundness);
        }
        pointsAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
        outerRadiusAnimation.addUpdateListener(this);
        outerRoundnessAnimation.addUpdateListener(this);
        if (this.shapeType == 1) {
            this.innerRadius.addUpdateListener(this);
            this.innerRoundness.addUpdateListener(this);
        }
    }

    @Override
    public final Path getPath() {
        Path path = this.path;
        if (this.pathDirty) {
            return path;
        }
        path.reset();
        // A hidden shape caches an empty path, so it draws nothing until a value changes.
        if (this.hidden) {
            this.pathDirty = true;
            return path;
        }
        // Shape index 0 builds a star and 1 builds a polygon. Any other index leaves the path
        // reset, only closed and trimmed.
        int shapeIndex = StringUtils.ordinal(this.shapeType);
        ListOperator<?, PointF> positionAnimation = this.position;
        ListOperator<?, Float> outerRoundnessAnimation = this.outerRoundness;
        ListOperator<?, Float> outerRadiusAnimation = this.outerRadius;
        ListOperator<?, Float> rotationAnimation = this.rotation;
        ListOperator<?, Float> pointsAnimation = this.points;
        boolean reversed = this.reversed;
        if (shapeIndex != 0) {
            if (shapeIndex == 1) {
                // Polygon: every vertex lies on the outer radius
                int pointCount = (int) Math.floor(pointsAnimation.getValue().floatValue());
                // Rotation is in degrees. Subtracting 90 puts the first vertex straight up
                // (negative y) when rotation is 0, and a missing rotation animation counts as 0.
                double currentAngle = Math.toRadians((rotationAnimation == null ? 0.0d : rotationAnimation.getValue().floatValue()) - 90.0d);
                double numPoints = pointCount;
                float roundedness = outerRoundnessAnimation.getValue().floatValue() / 100.0f;
                float radius = outerRadiusAnimation.getValue().floatValue();
                double radiusValue = radius;
                float previousX = (float) (Math.cos(currentAngle) * radiusValue);
                float previousY = (float) (Math.sin(currentAngle) * radiusValue);
                path.moveTo(previousX, previousY);
                // For example, 5 points gives 72 degrees per step. Fractional counts were already
                // floored, so 5.7 also gives 5 vertices. The loop runs 5 times, and the last step
                // lands back on the start vertex.
                double anglePerPoint = (float) (6.283185307179586d / numPoints);
                double angle = currentAngle + anglePerPoint;
                double ceil = Math.ceil(numPoints);
                for (int i = 0; i < ceil; i++) {
                    float x = (float) (Math.cos(angle) * radiusValue);
                    float y = (float) (Math.sin(angle) * radiusValue);
                    if (roundedness != 0.0f) {
                        // Each control point lies along the tangent at its vertex, which is the
                        // vertex angle minus 90 degrees. Roundedness is the percent over 100, so
                        // 50 gives 0.5.
                        double previousPointAngle = (float) (Math.atan2(previousY, previousX) - 1.5707963267948966d);
                        float previousCos = (float) Math.cos(previousPointAngle);
                        float previousSin = (float) Math.sin(previousPointAngle);
                        double pointAngle = (float) (Math.atan2(y, x) - 1.5707963267948966d);
                        float pointCos = (float) Math.cos(pointAngle);
                        float pointSin = (float) Math.sin(pointAngle);
                        // For example, radius 100 at roundedness 0.5 gives a handle length of 100
                        // × 0.5 × 0.25 = 12.5.
                        float controlLength = radius * roundedness * 0.25f;
                        path.cubicTo(previousX - previousCos * controlLength, previousY - previousSin * controlLength, pointCos * controlLength + x, controlLength * pointSin + y, x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                    previousY = y;
                    angle += anglePerPoint;
                    previousX = x;
                }
                // The outline is built around the origin and shifted to the animated position only
                // at the end.
                PointF positionValue = positionAnimation.getValue();
                path.offset(positionValue.x, positionValue.y);
                path.close();
            }
        } else {
            // Star: vertices alternate between the inner and the outer radius
            float pointValue = pointsAnimation.getValue().floatValue();
            double currentAngle = Math.toRadians((rotationAnimation == null ? 0.0d : rotationAnimation.getValue().floatValue()) - 90.0d);
            double numPoints = pointValue;
            // For example, 5 points gives 72 degrees per point and 36 between a tip and the next
            // valley. Reversed flips the sign, so vertices run the other way.
            float anglePerPoint = (float) (6.283185307179586d / numPoints);
            float signedAnglePerPoint = reversed ? anglePerPoint * -1.0f : anglePerPoint;
            float halfAnglePerPoint = signedAnglePerPoint / 2.0f;
            // This is the fraction of an incomplete last point. For example, 5.5 points gives 0.5,
            // and the start angle then shifts by (1 − 0.5) half-steps.
            float partialPointAmount = pointValue - ((int) pointValue);
            if (partialPointAmount != 0.0f) {
                currentAngle += (double) ((1.0f - partialPointAmount) * halfAnglePerPoint);
            }
            float outerRadiusValue = outerRadiusAnimation.getValue().floatValue();
            // innerRadius is read with no null check. The constructor creates it only for shape
            // type 1, so this branch depends on that type.
            float innerRadiusValue = this.innerRadius.getValue().floatValue();
            ListOperator<?, Float> innerRoundnessAnimation = this.innerRoundness;
            float innerRoundnessValue;
            // A missing roundness animation counts as 0, which means straight edges.
            if (innerRoundnessAnimation != null) {
                innerRoundnessValue = innerRoundnessAnimation.getValue().floatValue() / 100.0f;
            } else {
                innerRoundnessValue = 0.0f;
            }
            float outerRoundnessValue;
            if (outerRoundnessAnimation != null) {
                outerRoundnessValue = outerRoundnessAnimation.getValue().floatValue() / 100.0f;
            } else {
                outerRoundnessValue = 0.0f;
            }
            float partialPointRadius;
            float previousY;
            double angle;
            float previousX;
            if (partialPointAmount != 0.0f) {
                // With a partial point, the path starts at a radius computed by
                // PaymentCodeNames.lerp from both radii and the fraction. The first step then
                // covers only that fraction of a half step.
                partialPointRadius = PaymentCodeNames.lerp(outerRadiusValue, innerRadiusValue, partialPointAmount, innerRadiusValue);
                double radius = partialPointRadius;
                previousX = (float) (Math.cos(currentAngle) * radius);
                previousY = (float) (Math.sin(currentAngle) * radius);
                path.moveTo(previousX, previousY);
                angle = currentAngle + signedAnglePerPoint * partialPointAmount / 2.0f;
            } else {
                double radius = outerRadiusValue;
                previousX = (float) (Math.cos(currentAngle) * radius);
                previousY = (float) (Math.sin(currentAngle) * radius);
                path.moveTo(previousX, previousY);
                angle = currentAngle + halfAnglePerPoint;
                // Zero acts as the loop's "no partial point" marker, so a computed partial radius
                // of exactly 0 is handled the same way.
                partialPointRadius = 0.0f;
            }
            // There are two vertices per point, and a partial point counts as a whole one: 5.5
            // points gives ceil(5.5) × 2 = 12 steps.
            double totalSteps = Math.ceil(numPoints) * 2.0d;
            int i = 0;
            // Starts at 0 because the start vertex sits on the outer or partial radius, so the
            // first segment goes to an inner vertex. The value toggles each step.
            int atOuter = 0;
            while (true) {
                double step = i;
                if (!(step < totalSteps)) {
                    break;
                }
                float radius = atOuter != 0 ? outerRadiusValue : innerRadiusValue;
                float angleStep;
                // Only the second-to-last step advances by the partial fraction, so the final
                // vertex lands at the partial radius beside the start.
                if (partialPointRadius != 0.0f && step == totalSteps - 2.0d) {
                    angleStep = signedAnglePerPoint * partialPointAmount / 2.0f;
                } else {
                    angleStep = halfAnglePerPoint;
                }
                double vertexRadius = partialPointRadius != 0.0f && step == totalSteps - 1.0d ? partialPointRadius : radius;
                float x = (float) (Math.cos(angle) * vertexRadius);
                float y = (float) (vertexRadius * Math.sin(angle));
                if (innerRoundnessValue == 0.0f && outerRoundnessValue == 0.0f) {
                    path.lineTo(x, y);
                } else {
                    double previousPointAngle = (float) (Math.atan2(previousY, previousX) - 1.5707963267948966d);
                    float previousCos = (float) Math.cos(previousPointAngle);
                    float previousSin = (float) Math.sin(previousPointAngle);
                    double pointAngle = (float) (Math.atan2(y, x) - 1.5707963267948966d);
                    float pointCos = (float) Math.cos(pointAngle);
                    float pointSin = (float) Math.sin(pointAngle);
                    // The first handle uses the previous vertex's radius and roundness, and the
                    // second uses this vertex's, each times 0.47829. For example, outer radius 100
                    // at roundness 0.5 gives about 23.9.
                    float previousControlLength = (atOuter != 0 ? innerRadiusValue : outerRadiusValue) * (atOuter != 0 ? innerRoundnessValue : outerRoundnessValue) * 0.47829f;
                    float control1X = previousCos * previousControlLength;
                    float control1Y = previousControlLength * previousSin;
                    float controlLength = (atOuter != 0 ? outerRadiusValue : innerRadiusValue) * (atOuter != 0 ? outerRoundnessValue : innerRoundnessValue) * 0.47829f;
                    float control2X = pointCos * controlLength;
                    float control2Y = controlLength * pointSin;
                    // With a partial point, the first curve's leaving handle and the last curve's
                    // arriving handle are scaled down by the fraction.
                    if (partialPointAmount != 0.0f) {
                        if (i == 0) {
                            control1X *= partialPointAmount;
                            control1Y *= partialPointAmount;
                        } else if (step == totalSteps - 1.0d) {
                            control2X *= partialPointAmount;
                            control2Y *= partialPointAmount;
                        }
                    }
                    path.cubicTo(previousX - control1X, previousY - control1Y, x + control2X, y + control2Y, x, y);
                }
                angle += (double) angleStep;
                atOuter ^= 1;
                i++;
                previousY = y;
                previousX = x;
            }
            PointF positionValue = positionAnimation.getValue();
            path.offset(positionValue.x, positionValue.y);
            path.close();
        }
        // Runs after both branches, and is the only command on the reset path for an unrecognised
        // shape index.
        path.close();
        // The finished path goes to the trim holder before it is marked current.
        this.trimPaths.addToPath(path);
        this.pathDirty = true;
        return path;
    }

    @Override
    public final void onValueChanged() {
        // Any animated value change forces a rebuild on the next getPath and asks the drawable to
        // redraw.
        this.pathDirty = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List<ContentItem> list, List<ContentItem> list2) {
        // The size call casts list to ArrayList, so other List types fail here. Only trim segments
        // of type 1 from the first list are kept, and each one also takes this object as listener.
        for (int i = 0; i < ((ArrayList) list).size(); i++) {
            ContentItem content = list.get(i);
            if (content instanceof TrimSegment) {
                TrimSegment trimSegment = (TrimSegment) content;
                if (trimSegment.type == 1) {
                    ((List) this.trimPaths.target).add(trimSegment);
                    trimSegment.addListener(this);
                }
            }
        }
    }

    @Override
    public final void addValueCallback(SoundEntry callback, Object obj) {
        // Keys are compared by identity with the ViewConstants objects, and the first match takes
        // the callback. An unmatched key does nothing, and inner radius or inner roundness keys
        // are ignored when those animations are null.
        if (obj == ViewConstants.STEP_6) {
            this.points.setValueCallback(callback);
            return;
        }
        if (obj == ViewConstants.STEP_7) {
            this.rotation.setValueCallback(callback);
            return;
        }
        if (obj == ViewConstants.PIVOT_POINT) {
            this.position.setValueCallback(callback);
            return;
        }
        ListOperator<?, Float> listOperator = this.innerRadius;
        if (obj == ViewConstants.STEP_8 && listOperator != null) {
            listOperator.setValueCallback(callback);
            return;
        }
        if (obj == ViewConstants.STEP_9) {
            this.outerRadius.setValueCallback(callback);
            return;
        }
        ListOperator<?, Float> listOperator2 = this.innerRoundness;
        if (obj == ViewConstants.STEP_10 && listOperator2 != null) {
            listOperator2.setValueCallback(callback);
        } else if (obj == ViewConstants.STEP_11) {
            this.outerRoundness.setValueCallback(callback);
        }
    }

    @Override
    public final void resolveKeyPath(SearchState keyPath, int i, ArrayList arrayList, SearchState search) {
        // Key-path matching is handed to GeometryUtils.addMatchingEntry, with this content as the
        // candidate.
        GeometryUtils.addMatchingEntry(keyPath, i, arrayList, search, this);
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
