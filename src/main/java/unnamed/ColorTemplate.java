package unnamed;

/**
 * Colour constants of the chart classes.
 */
public final class ColorTemplate {
    /**
     * Marks a colour that was not set (0x00112233).
     */
    public static final int DEFAULT = 1122867;

    private ColorTemplate() {
    }
}
