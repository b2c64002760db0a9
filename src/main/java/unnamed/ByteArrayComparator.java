package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {

	@Override
	public final int compare(Object obj, Object obj1) {
		byte abyte0[] = (byte[]) obj;
		byte abyte1[] = (byte[]) obj1;
		if (abyte0.length != abyte1.length) {
			return abyte0.length - abyte1.length;
		}
		for (int i = 0; i < abyte0.length; i++) {
			if (abyte0[i] != abyte1[i]) {
				return abyte0[i] - abyte1[i];
			}
		}
		return 0;
	}
}
