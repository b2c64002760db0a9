/*
 * Abstract renderer base that adds nothing of its own and only hands its animator and image
 * transform to ChartRenderer.
 */
package unnamed;

public abstract class BaseSessionHandler extends ChartRenderer {
    public BaseSessionHandler(ChartAnimator chartAnimator, ImageTransform imageTransform) {
        super(chartAnimator, imageTransform);
    }
}
