package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 encodings: identifier octets, definite length octets and contents.
 */
public class DerOutputStream {
    public final OutputStream stream;

    public DerOutputStream(OutputStream stream) {
        this.stream = stream;
    }

    /**
     * The stream the elements of a DER constructed value are written to.
     */
    public DerOutputStream subStream() {
        return new DerOutputStream(this.stream);
    }

    public void write(int b) throws IOException {
        this.stream.write(b);
    }

    /**
     * Short form below 128, else 0x80 plus the count of the big-endian length octets that follow.
     */
    public void writeLength(int length) throws IOException {
        if (length > 127) {
            int size = 1;
            int value = length;
            while ((value >>>= 8) != 0) {
                size++;
            }
            write((byte) (size | 0x80));
            for (int i = (size - 1) * 8; i >= 0; i -= 8) {
                write((byte) (length >> i));
            }
        } else {
            write((byte) length);
        }
    }

    public void writeEncoded(int tag, byte[] bytes) throws IOException {
        write(tag);
        writeLength(bytes.length);
        this.stream.write(bytes);
    }

    /**
     * Tag numbers from 31 up take the high-tag-number form: 0x1F, then base-128 digits.
     */
    public void writeTag(int flags, int tagNo) throws IOException {
        if (tagNo < 31) {
            write(flags | tagNo);
            return;
        }
        write(flags | 0x1F);
        if (tagNo < 128) {
            write(tagNo);
            return;
        }
        byte[] digits = new byte[5];
        int pos = digits.length;
        digits[--pos] = (byte) (tagNo & 0x7F);
        do {
            tagNo >>= 7;
            digits[--pos] = (byte) (tagNo & 0x7F | 0x80);
        } while (tagNo > 127);
        this.stream.write(digits, pos, digits.length - pos);
    }

    public void writeObject(DerElement obj) throws IOException {
        if (obj == null) {
            throw new IOException("null object detected");
        }
        obj.toPrimitive().encode(this);
    }

    /**
     * Writes obj without its first identifier octet, for implicit tagging.
     */
    public void writeEncodedObject(Asn1Primitive obj) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        new DerOutputStream(buffer).writeObject(obj);
        byte[] encoding = buffer.toByteArray();
        this.stream.write(encoding, 1, encoding.length - 1);
    }
}
