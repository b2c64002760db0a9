/*
 * A layer that reports empty bounds and draws nothing, so it takes no space and leaves the canvas
 * unchanged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

public final class ZeroBoundsDrawable extends RenderLayer {

    public ZeroBoundsDrawable(LottieDrawable chartView, Layer layerModel) {
        super(chartView, layerModel);
    }

    @Override
    public final void computeBounds(RectF bounds, Matrix matrix, boolean applyMatrix) {
        // The parent runs first, and its result is then overwritten with an all-zero rectangle.
        super.computeBounds(bounds, matrix, applyMatrix);
        bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Left empty, so this layer paints nothing at any alpha.
     */
    @Override
    public final void draw(Canvas canvas, Matrix matrix, int alpha) {
    }
}
