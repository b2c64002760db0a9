/*
 * Encodes a list of elements as a DER SEQUENCE: one tag byte, the length field, then each element
 * in order. The content length is computed once and cached for later encodes and size queries.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class DerSequence extends ASN1Node {
    /**
     * Cached content length in bytes, where -1 means not yet computed, so the elements must not
     * change after the first call that reads it.
     */
    public int contentLength = -1;

    public DerSequence() {
    }

    public DerSequence(ElementVector elements) {
        super(elements);
    }

    @Override // unnamed.ASN1Node
    public final void encode(DerOutputStream derOutputStream) throws IOException {
        DerOutputStream subStream = derOutputStream.subStream();
        int length = getContentLength();
        // 48 is the constructed SEQUENCE tag
        derOutputStream.write(48);
        derOutputStream.writeLength(length);
        Enumeration objects = getObjects();
        while (objects.hasMoreElements()) {
            subStream.writeObject((DerElement) objects.nextElement());
        }
    }

    @Override // unnamed.ASN1Node
    public final int encodedLength() throws IOException {
        int length = getContentLength();
        // Tag byte plus length field plus content: with 10 content bytes and a one-byte length
        // field this gives 1 + 1 + 10 = 12.
        return DerLength.encodedLengthSize(length) + 1 + length;
    }

    public final int getContentLength() throws IOException {
        if (this.contentLength < 0) {
            int i = 0;
            Enumeration objects = getObjects();
            while (objects.hasMoreElements()) {
                i += ((DerElement) objects.nextElement()).toPrimitive().toDer().encodedLength();
            }
            this.contentLength = i;
        }
        return this.contentLength;
    }
}
