package unnamed;

import java.util.Arrays;

public final class ValueTable {
    // Packed value pairs, kept sorted.
    public static final long[] sortedValues;

    static {
        final long[] array = {
                FrameCommands.pack(17224, 21795),
                FrameCommands.pack(6790, 29987),
                FrameCommands.pack(6790, 21795),
                FrameCommands.pack(6790, 1093),
        };

        // Sorts by the whole packed long, which makes the array usable with Arrays.binarySearch.
        Arrays.sort(array);
        sortedValues = array;
    }
}
