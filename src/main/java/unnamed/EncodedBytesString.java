/*
 * A string type built from text or bytes through BaseEncodedString, with a checked factory that
 * returns null for byte input it does not accept.
 */
package unnamed;

public final class EncodedBytesString extends BaseEncodedString {
    public static final /* synthetic */ int $r8$clinit = 0;

    public EncodedBytesString(String text) {
        super(text);
    }

    public EncodedBytesString(byte[] bytes) {
        super(bytes);
    }

    public static EncodedBytesString fromBytesChecked(byte[] bytes) {
        // Empty input and input longer than 65535 bytes yield null.
        if (bytes.length != 0 && bytes.length <= 65535) {
            boolean rejected;
            // Bytes that pass isValidEncoding are rejected at once; any other input is scanned for
            // the two forbidden characters.
            if (BaseEncodedString.isValidEncoding(bytes)) {
                rejected = true;
            } else {
                // '#' and '+' are not allowed
                rejected = false;
                for (byte b : bytes) {
                    if (b == 35 || b == 43) {
                        rejected = true;
                        break;
                    }
                }
            }
            if (!rejected) {
                return new EncodedBytesString(bytes);
            }
        }
        return null;
    }
}
