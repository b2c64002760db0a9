/*
 * Walks the ASN.1 objects in a byte array one after another through a Bouncy Castle
 * ASN1InputStream, always holding one object read ahead in nextObject. The constructor reads the
 * first object. nextElement returns the held object and then reads the next one, and
 * hasMoreElements is true while the held object is non-null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ParsingException;
import org.bouncycastle.asn1.ASN1Primitive;

public final class DerEnumeration implements Enumeration {

    public final ASN1InputStream parser;
    public ASN1Primitive nextObject;

    public DerEnumeration(byte[] sourceBytes) {
        this.parser = new ASN1InputStream(new ByteArrayInputStream(sourceBytes), sourceBytes.length, true);

        try {
            // The first object is read now. Parse errors become an unchecked ASN1ParsingException.
            this.nextObject = this.parser.readObject();
        } catch (IOException e) {
            throw new ASN1ParsingException("malformed DER construction: " + e, e);
        }
    }

    @Override
    public Object nextElement() {
        ASN1Primitive current = this.nextObject;

        try {
            this.nextObject = this.parser.readObject();
            return current;
        } catch (IOException e) {
            throw new ASN1ParsingException("malformed DER construction: " + e, e);
        }
    }

    @Override
    public boolean hasMoreElements() {
        return nextObject != null;
    }
}
