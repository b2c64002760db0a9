package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

/**
 * One layer of an animation, drawn into its drawable. progressAnimation, when the layer has one, is
 * its in/out animation: the layer counts as complete (shown) while that is at 1.
 */
public abstract class RenderLayer {
    public final LottieDrawable drawable;
    public final Layer layerModel;
    public ListOperator progressAnimation;
    public boolean complete = true;

    public RenderLayer(LottieDrawable drawable, Layer layerModel) {
        this.drawable = drawable;
        this.layerModel = layerModel;
    }

    /** A layer with nothing of its own to draw has empty bounds; subclasses grow them. */
    public void computeBounds(RectF bounds, Matrix matrix, boolean applyMatrix) {
        bounds.set(0.0F, 0.0F, 0.0F, 0.0F);
    }

    public abstract void draw(Canvas canvas, Matrix matrix, int alpha);
}
