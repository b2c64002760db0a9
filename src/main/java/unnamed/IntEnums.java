package unnamed;

/**
 * The values() of an enum whose constants the build turned into the ints 1 to count: each caller's
 * codes run from 1 up to its count with no gaps.
 */
public final class IntEnums {
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; ++i) {
            values[i] = i + 1;
        }
        return values;
    }
}
