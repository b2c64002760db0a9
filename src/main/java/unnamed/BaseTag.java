package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * A BER tag: class bits (0xC0 of the first byte), the constructed bit (0x20) and the tag number.
 * Numbers from 31 up take more bytes, seven bits each, the high bit set on all but the last.
 */
public class BaseTag implements Serializable {
    public byte[] tagBytes = null;
    public int tagClass;
    public int primitive;
    public int tagNumber;

    public BaseTag() {
    }

    /**
     * Reads one tag and returns how many bytes it took; 0 when the stream is already at its end.
     */
    public int decode(InputStream is) throws IOException {
        int first = is.read();
        if (first == -1) {
            return 0;
        }
        tagClass = first & 0xC0;
        primitive = first & 0x20;
        tagNumber = first & 0x1F;
        int count = 1;
        if (tagNumber == 0x1F) {
            tagNumber = 0;
            int next;
            do {
                next = is.read();
                if (next == -1) {
                    throw new EOFException("Unexpected end of input stream.");
                }
                count++;
                tagNumber = (tagNumber << 7) | (next & 0x7F);
            } while ((next & 0x80) != 0);
        }
        return count;
    }

    /**
     * Writes the tag bytes last byte first, for an output that is filled from the back, and
     * returns their count.
     */
    public int encode(OutputStream os) throws IOException {
        for (int i = tagBytes.length - 1; i >= 0; i--) {
            os.write(tagBytes[i]);
        }
        return tagBytes.length;
    }
}
