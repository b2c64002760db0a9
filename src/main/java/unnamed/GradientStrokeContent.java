/*
 * Paints a stroke with a linear or radial gradient whose colors, start point and end point are
 * animated. The constructor registers the three animations on the layer, with this object as their
 * update listener. draw turns their current progress into a key with getGradientHash, then reuses
 * the matching shader or builds and caches a new one. It sets the shader on the paint and leaves
 * the drawing to StrokeContent. addValueCallback can install an override animation, and
 * resolveColors then uses its colors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientStrokeContent extends StrokeContent {
  /**
   * Sets how finely animation progress is quantized into cache keys.
   */
  public final int cacheStep;
  public final ListBackedOperator colorKeys;
  /**
   * Set only by addValueCallback; while non-null, its values replace the gradient's colors.
   */
  public ConstantKeyframe colorAnimation;
  /**
   * 1 selects a linear gradient; any other value selects a radial one.
   */
  public final int gradientType;
  /**
   * Linear and radial shaders use separate caches, because both use the same key scheme.
   */
  public final LongKeyCache<LinearGradient> linearGradientCache = new LongKeyCache<>();
  public final LongKeyCache<RadialGradient> radialGradientCache = new LongKeyCache<>();
  public final boolean hidden;
  public final String name;
  public final RectF gradientBounds = new RectF();
  public final ListBackedOperator startPoint;
  public final ListBackedOperator endPoint;

  public GradientStrokeContent(ChartView chartView, Layer
      layer, GradientStrokeSpec stroke) {
    super(chartView, layer, toCap(stroke.capType),
          toJoin(stroke.joinType),
          stroke.miterLimit,
          stroke.opacity,
          stroke.width, stroke.dashPattern, stroke.dashOffset);
    this.name = stroke.name;
    this.gradientType = stroke.gradientType;
    this.hidden = stroke.hidden;

    // One cache step per 32 ms of the composition's duration, truncated. For example, a 2 s
    // composition gives 62 steps.
    this.cacheStep = (int) (chartView.composition.getDuration()
        / 32.0f);
    ListOperator colorsAnimation = stroke.colors.createAnimation();
    this.colorKeys = (ListBackedOperator) colorsAnimation;
    // Each animation is added to the layer with this object as listener, so progress updates reach
    // the progress fields read by getGradientHash.
    colorsAnimation.addUpdateListener(this);
    layer.addAnimation(colorsAnimation);
    ListOperator startAnimation = stroke.startPoint.createAnimation();
    this.startPoint = (ListBackedOperator) startAnimation;
    startAnimation.addUpdateListener(this);
    layer.addAnimation(startAnimation);
    ListOperator endAnimation = stroke.endPoint.createAnimation();
    this.endPoint = (ListBackedOperator) endAnimation;
    endAnimation.addUpdateListener(this);
    layer.addAnimation(endAnimation);
  }

  // Cap types are stored 1-based; 0 is not a valid value.
  private static Paint.Cap toCap(int capType) {
    if (capType == 0) {
      // throw null raises a NullPointerException.
      throw null;
    }
    // After the shift, 0 gives BUTT, 1 gives ROUND and any other value SQUARE. For example,
    // capType 3 becomes 2 and gives SQUARE.
    capType--;
    return capType != 0 ? capType != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND : Paint.Cap.BUTT;
  }

  // Join types are stored 1-based; 0 is not a valid value, unknown ones map to null.
  private static Paint.Join toJoin(int joinType) {
    if (joinType == 0) {
      throw null;
    }
    joinType--;
    // Stored 1 gives MITER, 2 gives ROUND, 3 gives BEVEL; anything else passes null to the
    // superclass.
    return joinType != 0 ? joinType != 1 ? joinType != 2 ? null : Paint.Join.BEVEL : Paint.Join.ROUND
        : Paint.Join.MITER;
  }

  /**
   * Each progress is scaled by cacheStep and rounded, and nonzero results are folded in with
   * factor 31. With cacheStep 62, start 0.5, end 0 and colors 1.0, the values are 31, 0 and 62.
   * The key is 17*31*31 = 16337, the end is skipped, and then 16337*31*62 = 31399714. All-zero
   * progress gives 17.
   */
  public final int getGradientHash() {
    int round = Math.round(this.startPoint.progress * ((float) this.cacheStep));
    int round2 = Math.round(this.endPoint.progress * ((float) this.cacheStep));
    int round3 = Math.round(this.colorKeys.progress * ((float) this.cacheStep));
    int i = 17;
    if (round != 0) {
      i = 17 * 31 * round;
    }
    if (round2 != 0) {
      i = i * 31 * round2;
    }
    return round3 != 0 ? i * 31 * round3 : i;
  }

  @Override
  public final void draw(Canvas canvas, Matrix matrix, int i) {
    // A hidden stroke draws nothing, and no shader is built.
    if (this.hidden) {
      return;
    }

    getBounds(this.gradientBounds, matrix, false);

    int gradientTypeVar = this.gradientType;
    ListOperator colorKeys2 = this.colorKeys;
    ListOperator endPoint2 = this.endPoint;
    ListOperator startPoint2 = this.startPoint;
    Shader local;
    if (gradientTypeVar == 1) {
      long gradientHash = getGradientHash();
      LongKeyCache<LinearGradient> linearCache = this.linearGradientCache;
      // On a key miss the shader is built from the current values and cached, so later frames with
      // the same key reuse it.
      LinearGradient linearGradient = linearCache.get(gradientHash, null);
      if (linearGradient == null) {
        PointF f = (PointF) startPoint2.getValue();
        PointF f2 = (PointF) endPoint2.getValue();
        GradientColor gradientColor = (GradientColor) colorKeys2.getValue();
        // CLAMP repeats the end colors outside the start-to-end span.
        linearGradient = new LinearGradient(f.x, f.y, f2.x, f2.y, resolveColors(gradientColor.colors),
                                            gradientColor.positions, Shader.TileMode.CLAMP);
        linearCache.put(gradientHash, linearGradient);
      }
      local = linearGradient;
    } else {
      long gradientHash2 = getGradientHash();
      LongKeyCache<RadialGradient> radialCache = this.radialGradientCache;
      RadialGradient radialGradient = radialCache.get(gradientHash2, null);
      if (radialGradient == null) {
        PointF f = (PointF) startPoint2.getValue();
        PointF f2 = (PointF) endPoint2.getValue();
        GradientColor gradientColor2 = (GradientColor) colorKeys2.getValue();
        // The radius is the distance from start to end: start (0,0) and end (3,4) give a radius of
        // 5.
        float hypot = (float) Math.hypot(f2.x - f.x, f2.y - f.y);
        radialGradient = new RadialGradient(f.x, f.y, hypot, resolveColors(gradientColor2.colors),
                                            gradientColor2.positions, Shader.TileMode.CLAMP);
        radialCache.put(gradientHash2, radialGradient);
      }
      local = radialGradient;
    }
    // A cached shader is reused across frames, so the current matrix is applied on every draw.
    local.setLocalMatrix(matrix);
    this.paint.setShader(local);

    super.draw(canvas, matrix, i);
  }

  @Override
  public final String getName() {
    return this.name;
  }

  /**
   * Without an override the colors are returned unchanged. With one, equal lengths are written
   * into the passed array; otherwise a new array of the override's length is returned.
   */
  public final int[] resolveColors(int[] colors) {
    ConstantKeyframe animation = this.colorAnimation;
    if (animation != null) {
      Integer[] values = (Integer[]) animation.getValue();
      int i = 0;
      if (colors.length == values.length) {
        while (i < colors.length) {
          colors[i] = values[i].intValue();
          i++;
        }
      } else {
        colors = new int[values.length];
        while (i < values.length) {
          colors[i] = values[i].intValue();
          i++;
        }
      }
    }
    return colors;
  }

  @Override
  public final void addValueCallback(SoundEntry callback, Object property) {
    super.addValueCallback(callback, property);
    // The property is matched by identity against ViewConstants.EMPTY_ARRAY; other properties only
    // reach the superclass.
    if (property == ViewConstants.EMPTY_ARRAY) {
      ConstantKeyframe existing = this.colorAnimation;
      Layer owner = this.layer;
      // The old override is removed from the layer first, so at most one stays registered.
      if (existing != null) {
        owner.removeAnimation(existing);
      }
      // A null callback clears the override, and resolveColors falls back to the gradient's own
      // colors.
      if (callback == null) {
        this.colorAnimation = null;
        return;
      }
      ConstantKeyframe created = new ConstantKeyframe(callback, null);
      this.colorAnimation = created;
      created.addUpdateListener(this);
      owner.addAnimation(this.colorAnimation);
    }
  }
}
