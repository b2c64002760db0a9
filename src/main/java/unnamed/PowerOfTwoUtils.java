package unnamed;

/**
 * Various power-of-2-related functionality.
 */
public final class PowerOfTwoUtils {

    /**
     * Finds the next power of 2 from the number of leading zeros of {@code v - 1}.
     *
     * @param v The {@code int} whose next power of 2 is to be found.
     * @return The next power of 2.
     */
    public static int findNextPositivePowerOfTwo(final int v) {
        // Example: v=5 gives v-1=4, 29 leading zeros, 1 << 3 = 8; v=8 stays 8. Inputs above 2^30
        // wrap into a negative shift result.
        return 1 << (32 - Integer.numberOfLeadingZeros(v - 1));
    }

    /**
     * Calculates the next power of 2, if {@code v} isn't one already. Zero or negative
     * input returns one and values of 2^30 or more return 2^30.
     *
     * @param v The {@code int} whose next power of 2 is to be found.
     * @return The next power of 2.
     */
    public static int safeFindNextPositivePowerOfTwo(final int v) {
        return v <= 0 ? 1 : v >= 1073741824 ? 1073741824 : findNextPositivePowerOfTwo(v);
    }

    /**
     * Returns true if any argument is negative or {@code index + length} exceeds {@code capacity}.
     */
    public static boolean isOutOfBounds(int index, int length, int capacity) {
        // The OR is negative when any operand has its sign bit set; an index+length that wraps
        // past Integer.MAX_VALUE also turns negative.
        return (index | length | capacity | index + length | capacity - (index + length)) < 0;
    }
}
