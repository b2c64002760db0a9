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

    /**
     * Appends first, then second, to the builder and returns its text: ("MYR", sb, " ") adds
     * "MYR " before the amount the caller appends next.
     */
    public static String appendEscaped(Object first, StringBuilder sb, Object second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
