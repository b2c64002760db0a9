package unnamed;

/**
 * How far a chart's appearing animation has come on each axis, from 0 to 1.
 */
public final class ChartAnimator {
    public float phaseX = 1.0f;
    public float phaseY = 1.0f;

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
