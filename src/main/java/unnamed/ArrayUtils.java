/*
 * Static helpers for byte and short arrays: null-tolerant equality, copying and concatenation,
 * order-sensitive hash codes, and a read-only iterator over an object array. The copy and concat
 * helpers return a new array or null, so results never share storage with the inputs.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayUtils {
	/**
	 * The same reference, including both being null, counts as equal, while exactly one null
	 * counts as unequal.
	 */
	public static boolean equalBytes(byte[] a, byte[] b) {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		if (a.length != b.length)
			return false;
		for (int i = 0; i != a.length; i++)
			if (a[i] != b[i])
				return false;
		return true;
	}

	public static byte[] copyBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		byte[] rv = new byte[bytes.length];
		System.arraycopy(bytes, 0, rv, 0, bytes.length);
		return rv;
	}
	public static short[] copyShorts(short[] shorts)
	{
		if (shorts == null)
		{
			return null;
		}
		short[] rv = new short[shorts.length];
		System.arraycopy(shorts, 0, rv, 0, shorts.length);
		return rv;
	}


	/**
	 * With both arrays present the result is tl followed by al; otherwise it is a copy of
	 * whichever is non-null, or null when both are.
	 */
	public static byte[] concatBytes(byte[] tl, byte[] al) {
		if (tl != null && al != null) {
			byte[] bar = new byte[tl.length + al.length];
			System.arraycopy(tl, 0, bar, 0, tl.length);
			System.arraycopy(al, 0, bar, tl.length, al.length);
			return bar;
		} else if (al != null) {
			return copyBytes(al);
		} else {
			return copyBytes(tl);
		}
	}
	public static int hashBytes(byte[] bytes)
	{
		if (bytes == null)
			return 0;

		// Seeding with length + 1 separates arrays of different lengths; for {1} the loop gives 2
		// * 257 = 514, then 514 ^ 1 = 515.
		int hash = bytes.length + 1;

		for (int i = bytes.length - 1; i >= 0; --i)
		{
			hash *= 257;
			hash ^= bytes[i];
		}

		return hash;
	}
	public static int hashShorts(short[] arr)
	{
		if (arr == null)
			return 0;

		int hash = arr.length + 1;

		for (int i = arr.length - 1; i >= 0; --i)
		{
			hash *= 257;
			hash ^= arr[i]&0xff;
		}

		return hash;
	}
	public static int hashShortMatrix(short[][] arr)
	{
		int hash = 0;

		for (int i = 0; i != arr.length; ++i)
		{
			// Rows are mixed in order, so swapping two rows changes the result; a null row adds 0,
			// but a null matrix throws NullPointerException.
			hash = hash * 257 + hashShorts(arr[i]);
		}

		return hash;
	}

	public static final class ArrayIterator<T> implements Iterator<T>
	{
		public final T[]	array;
		public int			index = 0;

		public ArrayIterator(final T[] array) {
            this.array = array;
		}

		@Override
		public boolean hasNext() {
			return index < array.length;
		}

		@Override
		public T next() {
            // Past the last element it throws instead of returning null, as the Iterator contract
            // requires.
            if (index == array.length) {
				throw new NoSuchElementException("Out of elements: " + index);
			}
            return array[index++];
        }

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Cannot remove element from an Array.");
		}
	}
}
