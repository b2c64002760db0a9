/*
 * Orders Comparable values from largest to smallest by asking the second argument to compare
 * itself with the first.
 */
package unnamed;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ReverseComparableComparator implements Comparator {
    public static final ReverseComparableComparator INSTANCE = new ReverseComparableComparator();

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Comparable a = (Comparable) first;
        Comparable b = (Comparable) second;
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        // Swapping the operands reverses the order: compare(1, 2) becomes 2.compareTo(1), which is
        // positive, so 2 sorts before 1.
        return b.compareTo(a);
    }

    @Override // java.util.Comparator
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator<Comparable<Object>>) (Comparator) NaturalOrderComparator.INSTANCE;
    }
}
