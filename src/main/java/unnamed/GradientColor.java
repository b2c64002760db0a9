package unnamed;

/**
 * The stops of a gradient: a colour and a position (0 to 1) for each, in matching order.
 */
public final class GradientColor {
    public final int[] colors;
    public final float[] positions;

    public GradientColor(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }
}
