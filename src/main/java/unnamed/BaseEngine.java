/*
 * Abstract chart renderer base whose constructor only forwards the animator and image transform to
 * ChartRenderer.
 */
package unnamed;

public abstract class BaseEngine extends ChartRenderer {
    public BaseEngine(final ChartAnimator chartAnimator, final ImageTransform chartComputator) {
        super(chartAnimator, chartComputator);
    }
}
