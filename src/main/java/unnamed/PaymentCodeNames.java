package unnamed;

/**
 * Shared static helpers.
 */
public final class PaymentCodeNames {
    private PaymentCodeNames() {
    }

    /**
     * Linear interpolation in the argument order the animations use: lerp(end, start, progress,
     * start) is start at progress 0 and end at progress 1.
     */
    public static float lerp(float end, float start, float progress, float base) {
        return (end - start) * progress + base;
    }
}
