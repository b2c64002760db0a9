package unnamed;

import java.util.Arrays;

public final class ValueTable {
    // The CH34x adapters: packed vendor and product id pairs, kept sorted.
    public static final long[] supportedIds;

    static {
        final long[] array = {
                UsbDeviceIds.pack(17224, 21795),
                UsbDeviceIds.pack(6790, 29987),
                UsbDeviceIds.pack(6790, 21795),
                UsbDeviceIds.pack(6790, 1093),
        };

        // Sorts by the whole packed long, which makes the array usable with Arrays.binarySearch.
        Arrays.sort(array);
        supportedIds = array;
    }
}
