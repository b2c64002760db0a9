/*
 * Orders byte arrays first by length and then element by element.
 */
package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {

	/**
	 * A shorter array sorts first, whatever its contents. Bytes compare as signed, so 0x80 (-128)
	 * sorts before 0x01. Arguments that are not byte[] throw ClassCastException.
	 */
	@Override
	public final int compare(Object left, Object right) {
		byte first[] = (byte[]) left;
		byte second[] = (byte[]) right;
		if (first.length != second.length) {
			return first.length - second.length;
		}
		for (int i = 0; i < first.length; i++) {
			if (first[i] != second[i]) {
				return first[i] - second[i];
			}
		}
		return 0;
	}
}
