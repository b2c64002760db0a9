/*
 * Reads a layer transform from a streaming JSON reader into a TransformAnimatable. Property names
 * are matched by their position in PROPERTY_NAMES, each to its own animation parser, and unknown
 * names are skipped. After reading, anchor, position, rotation, scale, skew and skew angle are set
 * to null when absent or when they hold one static identity value; opacity and the start and end
 * opacities are kept as parsed.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class ShapeLayerParser {
    /**
     * The order of these names fixes the case numbers of the switch in parseShapeLayer, so adding
     * or moving a name means renumbering the cases.
     */
    public static final BaseJsonReader.Options PROPERTY_NAMES = BaseJsonReader.Options.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
    public static final BaseJsonReader.Options K_PROPERTY_NAMES = BaseJsonReader.Options.of("k");

    public static TransformAnimatable parseShapeLayer(final JsonStreamReader reader, final ChartData2 composition) throws JsonReadException {
        // When the value is wrapped in an object, the object is opened here and closed after the
        // property loop.
        final boolean isContainer = reader.peek() == 3;
        if (isContainer) {
            reader.beginObject();
        }
        PointAnimatable anchorPoint = null;
        KeyframeSource position = null;
        VectorKeyframeAnimation scale = null;
        FloatKeyframeFactory rotation = null;
        VectorKeyframeAnimation opacity = null;
        FloatKeyframeFactory startOpacity = null;
        FloatKeyframeFactory endOpacity = null;
        FloatKeyframeFactory skew = null;
        FloatKeyframeFactory skewAngle = null;
        // A name that appears twice overwrites the value read earlier.
        while (reader.hasNext()) {
            switch (reader.selectName(ShapeLayerParser.PROPERTY_NAMES)) {
                case 0: {
                    // The anchor value is an object; only its "k" entry is read,
                    // all other names are skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        switch (reader.selectName(ShapeLayerParser.K_PROPERTY_NAMES)) {
                            case 0: {
                                anchorPoint = KeyframeParsers.parsePointAnimation(reader, composition);
                                continue;
                            }
                            default: {
                                reader.skipName();
                                reader.skipValue();
                                continue;
                            }
                        }
                    }
                    reader.endObject();
                    continue;
                }
                // This is the only field that does not go through FrameCommands; it may return a
                // split source, which the checks below keep even when static.
                case 1: {
                    position = KeyframeParsers.parseKeyframeSource(reader, composition);
                    continue;
                }
                case 2: {
                    scale = new VectorKeyframeAnimation(AnimatableValueParser.parse(reader, composition, 1.0f, ValueParsers.FLOAT, false), 1);
                    continue;
                }
                case 3: {
                    // No break: "rz" adds the warning and then falls through to be read as
                    // rotation like "r".
                    composition.addWarning("Lottie doesn't support 3D layers.");
                }
                case 4: {
                    rotation = FrameCommands.parseFloatAnimation(reader, composition, false);
                    final List keyframes = (List) rotation.keyframes;
                    // Guarantees a first keyframe with a start value, so the identity check below
                    // can read get(0) without meeting an empty list or a null value.
                    if (keyframes.isEmpty()) {
                        keyframes.add(new Keyframe<Float>(composition, 0.0f, (float) 0.0f, null, 0.0f, (float) composition.scale));
                        continue;
                    }
                    if (((Keyframe) keyframes.get(0)).startValue == null) {
                        keyframes.set(0, new Keyframe<Float>(composition, 0.0f, 0.0f, null, 0.0f, (float) composition.scale));
                        continue;
                    }
                    continue;
                }
                case 5: {
                    opacity = FrameCommands.parseVectorAnimation(reader, composition);
                    continue;
                }
                case 6: {
                    startOpacity = FrameCommands.parseFloatAnimation(reader, composition, false);
                    continue;
                }
                case 7: {
                    endOpacity = FrameCommands.parseFloatAnimation(reader, composition, false);
                    continue;
                }
                case 8: {
                    skew = FrameCommands.parseFloatAnimation(reader, composition, false);
                    continue;
                }
                case 9: {
                    skewAngle = FrameCommands.parseFloatAnimation(reader, composition, false);
                    continue;
                }
                default: {
                    reader.skipName();
                    reader.skipValue();
                    continue;
                }
            }
        }
        if (isContainer) {
            reader.endObject();
        }
        // PointF.equals compares x and y, so an anchor fixed at (0, 0) is dropped, while one
        // animated away from it stays.
        final boolean cannotTransform = anchorPoint == null || (anchorPoint.isStatic() && ((PointF) ((Keyframe) anchorPoint.keyframes.get(0)).startValue).equals(0.0f, 0.0f));
        if (cannotTransform) {
            anchorPoint = null;
        }
        // A SplitPositionKeyframeSource is always kept; any other static source at (0, 0) is
        // dropped.
        final boolean cannotTransform2 = position == null || (!(position instanceof SplitPositionKeyframeSource) && position.isStatic() && ((PointF) ((Keyframe) position.getKeyframesList().get(0)).startValue).equals(0.0f, 0.0f));
        if (cannotTransform2) {
            position = null;
        }
        // A rotation still holding the zero keyframe added above is dropped here, so a layer with
        // an empty rotation list ends with no rotation.
        final boolean cannotTransform3 = rotation == null || (rotation.isStatic() && ((Float) ((Keyframe) ((List) rotation.keyframes).get(0)).startValue).floatValue() == 0.0f);
        if (cannotTransform3) {
            rotation = null;
        }
        // Only a static scale of exactly 1 in both width and height counts as identity; 1 by 2 is
        // kept.
        final boolean cannotTransform4 = scale == null || (scale.isStatic() && ((ScalePair) ((Keyframe) ((List) scale.keyframes).get(0)).startValue).width == 1.0f && ((ScalePair) ((Keyframe) ((List) scale.keyframes).get(0)).startValue).height == 1.0f);
        if (cannotTransform4) {
            scale = null;
        }
        // Skew and skew angle are each dropped only when static at 0.
        final boolean notUsable = skew == null || (skew.isStatic() && ((Float) ((Keyframe) ((List) skew.keyframes).get(0)).startValue).floatValue() == 0.0f);
        if (notUsable) {
            skew = null;
        }
        final boolean notUsable2 = skewAngle == null || (skewAngle.isStatic() && ((Float) ((Keyframe) ((List) skewAngle.keyframes).get(0)).startValue).floatValue() == 0.0f);
        if (notUsable2) {
            skewAngle = null;
        }
        return new TransformAnimatable(anchorPoint, position, scale, rotation, opacity, startOpacity, endOpacity, skew, skewAngle);
    }
}
