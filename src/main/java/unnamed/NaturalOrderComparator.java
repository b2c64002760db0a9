/*
 * Orders Comparable values by their own compareTo, rejecting null arguments through Kotlin's
 * parameter checks.
 */
package unnamed;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class NaturalOrderComparator implements Comparator {
	public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

	@Override
	public int compare(Object a, Object b) {
		Comparable first = (Comparable) a;
		Comparable second = (Comparable) b;
		Intrinsics.checkNotNullParameter(first, "a");
		Intrinsics.checkNotNullParameter(second, "b");
		return first.compareTo(second);
	}

	@Override
 	public Comparator<Comparable<Object>> reversed() {
		// Returns the shared reverse-order singleton instead of wrapping this comparator.
		return (Comparator<Comparable<Object>>) (Comparator) ReverseComparableComparator.INSTANCE;
	}
}
