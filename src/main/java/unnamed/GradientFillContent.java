/*
 * Fills the combined path of its path-providing contents with a linear or radial gradient shader.
 * The constructor creates the color, opacity, start-point and end-point animations, plus blur and
 * drop shadow when the layer has them. It registers each animation on the layer and listens to it,
 * so any change calls onValueChanged and invalidates the drawable. draw rebuilds the path and
 * fetches or creates a shader keyed by animation progress, then applies color filter, blur, shadow
 * and opacity before drawing. addValueCallback lets callers override opacity, color filter,
 * gradient colors, blur and shadow values, and it clears the shader caches when the colors change.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Trace;

import java.util.ArrayList;
import java.util.List;

public final class GradientFillContent implements DrawableContent, ListOperator.Listener, TreeNode {

    public final BaseLayer layer;
    public final String name;
    public final boolean hidden;
    public final ChartView lottieDrawable;
    public final int fillType;

    public final GradientCache<LinearGradient> linearGradientCache = new GradientCache<>();
    public final GradientCache<RadialGradient> radialGradientCache = new GradientCache<>();
    public final Path path = new Path();
    public final FillPaint fillPaint;
    public final RectF bounds = new RectF();
    /**
     * Holds only the PathProvider entries added by setContents; getBounds and draw merge their
     * paths in list order.
     */
    public final ArrayList contents = new ArrayList<>();

    /**
     * startPointAnimation is built from the spec's gradient colors and is read as GradientColors
     * in draw; gradientStartAnimation and gradientEndAnimation carry the start and end points.
     */
    public final ListBackedOperator startPointAnimation;
    public final ListBackedOperator opacityAnimation;
    public final ListBackedOperator gradientStartAnimation;
    public final ListBackedOperator gradientEndAnimation;

    public ConstantKeyframe colorFilterAnimation;
    public ConstantKeyframe colorCallbackAnimation;
    public ListOperator<Float, Float> blurAnimation;
    public DropShadowEffect transform;

    /**
     * Number of progress buckets used by getCacheKey: the composition duration divided by 32 and
     * truncated, so a duration of 3200 gives 100.
     */
    public final int cacheSteps;
    /**
     * Last blur radius applied, so draw builds a new BlurMaskFilter only when the radius changes.
     */
    public float lastBlurRadius = 0.0F;

    public GradientFillContent(ChartView drawable, BaseLayer baseLayer, GradientFillSpec spec) {
        fillPaint = new FillPaint(1);
        layer = baseLayer;
        name = spec.name;
        hidden = spec.hidden;
        lottieDrawable = drawable;
        fillType = spec.gradientType;
        path.setFillType(spec.fillType);
        cacheSteps = (int) (drawable.composition.getDuration() / 32.0F);

        ListOperator animation = spec.gradientColors.createAnimatableValue();
        startPointAnimation = (ListBackedOperator) animation;
        animation.addUpdateListener(this);
        baseLayer.addAnimation(animation);

        animation = spec.opacity.createAnimatableValue();
        opacityAnimation = (ListBackedOperator) animation;
        animation.addUpdateListener(this);
        baseLayer.addAnimation(animation);

        animation = spec.startPoint.createAnimatableValue();
        gradientStartAnimation = (ListBackedOperator) animation;
        animation.addUpdateListener(this);
        baseLayer.addAnimation(animation);

        animation = spec.endPoint.createAnimatableValue();
        gradientEndAnimation = (ListBackedOperator) animation;
        animation.addUpdateListener(this);
        baseLayer.addAnimation(animation);

        // Blur and drop shadow are set up only when the layer has those effects. Without them,
        // blurAnimation stays null until addValueCallback creates one, and transform stays null.
        if (baseLayer.getBlurEffect() != null) {
            blurAnimation = ((FloatKeyframeFactory) baseLayer.getBlurEffect().blurriness).createAnimatableValue();
            blurAnimation.addUpdateListener(this);
            baseLayer.addAnimation(blurAnimation);
        }

        if (baseLayer.getDropShadowEffect() != null) {
            transform = new DropShadowEffect(this, baseLayer, baseLayer.getDropShadowEffect());
        }
    }

    @Override
    public void setContents(List<ExpressionData> contentsBefore, List<ExpressionData> contentsAfter) {
        // Only contentsAfter is read, and entries that are not PathProvider are ignored; the list
        // is appended to, not cleared.
        for (int i = 0; i < contentsAfter.size(); ++i) {
            ExpressionData content = contentsAfter.get(i);
            if (content instanceof PathProvider) {
                contents.add((PathProvider) content);
            }
        }

    }

    @Override
    public void getBounds(RectF rect, Matrix matrix, boolean flag) {
        // The path is reset and rebuilt with the given matrix, then the bounds grow by 1 on each
        // side, so a path spanning 0..10 reports -1..11.
        path.reset();
        for (int i = 0; i < contents.size(); ++i) {
            path.addPath(((PathProvider) contents.get(i)).getPath(), matrix);
        }

        path.computeBounds(rect, false);
        rect.set(rect.left - 1.0F, rect.top - 1.0F, rect.right + 1.0F, rect.bottom + 1.0F);
    }

    /**
     * Returns colors unchanged when there is no color callback. With a callback, its colors win:
     * the passed array is overwritten in place when the lengths match, otherwise a new array of
     * the callback's length is filled. Example: 3 input colors and a callback of 4 give a fresh
     * 4-element array.
     */
    public final int[] applyDynamicColors(int[] colors) {
        if (colorCallbackAnimation != null) {
            Integer[] dynamicColors = (Integer[]) colorCallbackAnimation.getValue();
            int[] result;
            if (colors.length == dynamicColors.length) {
                result = colors;
            } else {
                result = new int[dynamicColors.length];
            }
            colors = result;
            for (int j = 0; j < dynamicColors.length; ++j) {
                result[j] = dynamicColors[j].intValue();
            }

        }
        return colors;
    }

    @Override
    public void addValueCallback(ValueCallback callback, Object property) {
        // Properties are matched by identity against ViewConstants keys. For color filter and
        // gradient color, the old keyframe is first removed from the layer, and a null callback
        // only removes it.
        if (property == ViewConstants.OPACITY) {
            opacityAnimation.setValueCallback(callback);
        } else if (property == ViewConstants.COLOR_FILTER) {
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new ConstantKeyframe(callback, null);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        } else if (property == ViewConstants.GRADIENT_COLOR) {
            if (colorCallbackAnimation != null) {
                layer.removeAnimation(colorCallbackAnimation);
            }
            if (callback == null) {
                colorCallbackAnimation = null;
            } else {
                // Cached shaders hold the old colors, so both caches are emptied to force
                // rebuilding with the callback's colors.
                linearGradientCache.clear();
                radialGradientCache.clear();
                colorCallbackAnimation = new ConstantKeyframe(callback, null);
                colorCallbackAnimation.addUpdateListener(this);
                layer.addAnimation(colorCallbackAnimation);
            }
        } else if (property == ViewConstants.BLUR_RADIUS) {
            if (blurAnimation != null) {
                blurAnimation.setValueCallback(callback);
            } else {
                // With no blur effect on the layer, a constant keyframe is created so the callback
                // can still drive the blur.
                blurAnimation = new ConstantKeyframe(callback, null);
                blurAnimation.addUpdateListener(this);
                layer.addAnimation(blurAnimation);
            }
        } else if (property == ViewConstants.COLOR && transform != null) {
            transform.colorAnimation.setValueCallback(callback);
        } else if (property == ViewConstants.DROP_SHADOW_OPACITY && transform != null) {
            transform.setOpacityCallback(callback);
        } else if (property == ViewConstants.DROP_SHADOW_DIRECTION && transform != null) {
            transform.directionAnimation.setValueCallback(callback);
        } else if (property == ViewConstants.DROP_SHADOW_DISTANCE && transform != null) {
            transform.distanceAnimation.setValueCallback(callback);
        } else if (property == ViewConstants.DROP_SHADOW_RADIUS && transform != null) {
            transform.radiusAnimation.setValueCallback(callback);
        }
    }

    // Combines the current progress of the point and color animations into a key for the gradient caches
    public final int getCacheKey() {
        // Each progress is scaled by cacheSteps and rounded. Zero factors are skipped, and all
        // zeros give 17. Example with cacheSteps 100: start 0.5, end 1.0 and colors 0 give 50*527
        // = 26350, then 26350*31*100 = 81685000.
        int i = Math.round(gradientStartAnimation.progress * (float) cacheSteps);
        int j = Math.round(gradientEndAnimation.progress * (float) cacheSteps);
        int k = Math.round(startPointAnimation.progress * (float) cacheSteps);
        int hash;
        if (i != 0) {
            hash = i * 527;
        } else {
            hash = 17;
        }
        if (j != 0) {
            hash = hash * 31 * j;
        }
        if (k != 0) {
            hash = hash * 31 * k;
        }
        return hash;
    }

    @Override
    public void onValueChanged() {
        // Every registered animation reports here, so any value change triggers a redraw.
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        // Returns before beginSection, so hidden content leaves no unbalanced trace section.
        if (hidden) {
            return;
        }
        Trace.beginSection("GradientFillContent#draw");
        path.reset();
        for (int l = 0; l < contents.size(); l++) {
            path.addPath(((PathProvider) contents.get(l)).getPath(), matrix);
        }

        path.computeBounds(bounds, false);
        Shader shader;
        // fillType 1 selects a linear gradient, and any other value selects a radial one. Both
        // reuse the cached shader for the current key and read the animations only to build a
        // shader on a miss.
        if (fillType == 1) {
            long cacheKey = getCacheKey();
            LinearGradient linearGradient = (LinearGradient) linearGradientCache.get(cacheKey, null);
            if (linearGradient == null) {
                PointF startPoint = (PointF) gradientStartAnimation.getValue();
                PointF endPoint = (PointF) gradientEndAnimation.getValue();
                GradientColors gradientColors = (GradientColors) startPointAnimation.getValue();
                int[] colors = applyDynamicColors(gradientColors.colors);
                float[] positions = gradientColors.positions;
                linearGradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
                linearGradientCache.put(cacheKey, linearGradient);
            }
            shader = linearGradient;
        } else {
            long cacheKey = getCacheKey();
            RadialGradient radialGradient = (RadialGradient) radialGradientCache.get(cacheKey, null);
            if (radialGradient == null) {
                PointF startPoint = (PointF) gradientStartAnimation.getValue();
                PointF endPoint = (PointF) gradientEndAnimation.getValue();
                GradientColors gradientColors = (GradientColors) startPointAnimation.getValue();
                int[] colors = applyDynamicColors(gradientColors.colors);
                float[] positions = gradientColors.positions;
                float x = startPoint.x;
                float y = startPoint.y;
                // The radius is the distance from the start point to the end point, e.g. (0,0) to
                // (3,4) gives 5. A zero distance is raised to 0.001 because RadialGradient rejects
                // a radius that is not positive.
                float radius = (float) Math.hypot(endPoint.x - x, endPoint.y - y);
                if (radius <= 0.0F) {
                    radius = 0.001F;
                }
                radialGradient = new RadialGradient(x, y, radius, colors, positions, Shader.TileMode.CLAMP);
                radialGradientCache.put(cacheKey, radialGradient);
            }
            shader = radialGradient;
        }
        // The local matrix is set on every draw because a cached shader is reused across draws
        // with different matrices.
        shader.setLocalMatrix(matrix);
        fillPaint.setShader(shader);
        if (colorFilterAnimation != null) {
            fillPaint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
        }
        if (blurAnimation != null) {
            float f = blurAnimation.getValue().floatValue();
            // Radius 0 removes the mask filter, a new nonzero radius builds a new BlurMaskFilter,
            // and an unchanged radius keeps the current filter.
            if (f == 0.0F) {
                fillPaint.setMaskFilter(null);
            } else if (f != lastBlurRadius) {
                BlurMaskFilter blurMaskFilter = new BlurMaskFilter(f, BlurMaskFilter.Blur.NORMAL);
                fillPaint.setMaskFilter(blurMaskFilter);
            }
            lastBlurRadius = f;
        }
        if (transform != null) {
            transform.applyTo(fillPaint);
        }
        // Scales parentAlpha by opacity taken as a percentage: parentAlpha 255 and opacity 50 give
        // 127.5, truncated to 127. The result is then clamped to 0..255.
        int alpha = (int) (parentAlpha / 255.0F * ((Integer) opacityAnimation.getValue()).intValue() / 100.0F * 255.0F);
        fillPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.drawPath(path, fillPaint);
        Trace.endSection();
    }

    @Override
    public void resolveKeyPath(SearchState keyPath, int depth, ArrayList accumulator, SearchState currentPartialKeyPath) {
        // Key path resolution is delegated to GeometryUtils, with this passed as the content.
        GeometryUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final String getName() {
        return name;
    }

}
