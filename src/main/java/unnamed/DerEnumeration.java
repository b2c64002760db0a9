package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Enumerates DER objects read one ahead from a byte array. hasMoreElements is false once a read
 * returns null.
 */
public final class DerEnumeration implements Enumeration {

    public final DerParser parser;
    public Asn1Object2 nextObject;

    public DerEnumeration(byte[] sourceBytes) {
        this.parser = new DerParser(new ByteArrayInputStream(sourceBytes), sourceBytes.length, true);

        try {
            // The first object is read now. Parse errors become an unchecked DerException.
            this.nextObject = this.parser.readObject();
        } catch (IOException e) {
            throw new DerException("malformed DER construction: " + e, e);
        }
    }

    @Override
    public Object nextElement() {
        Asn1Object2 current = this.nextObject;

        try {
            // The next object is read before the current one is returned. After the end,
            // nextElement returns null.
            this.nextObject = this.parser.readObject();
            return current;
        } catch (IOException e) {
            throw new DerException("malformed DER construction: " + e, e);
        }
    }

    @Override
    public boolean hasMoreElements() {
        return nextObject != null;
    }
}
