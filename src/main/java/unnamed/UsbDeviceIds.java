package unnamed;

import java.util.Arrays;

/**
 * Tables of USB vendor and product ids, each pair packed into one long and the table sorted.
 */
public final class UsbDeviceIds {
    public static long pack(int vendorId, int productId) {
        return ((long) vendorId << 16) | (productId & 0xFFFF);
    }

    public static long[] table(int... vendorProductPairs) {
        long[] table = new long[vendorProductPairs.length / 2];
        for (int i = 0; i < table.length; i++) {
            table[i] = pack(vendorProductPairs[2 * i], vendorProductPairs[2 * i + 1]);
        }
        Arrays.sort(table);
        return table;
    }

    public static boolean contains(long[] sortedTable, int vendorId, int productId) {
        return Arrays.binarySearch(sortedTable, pack(vendorId, productId)) >= 0;
    }
}
