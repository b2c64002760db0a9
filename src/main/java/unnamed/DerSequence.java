package unnamed;

import java.io.IOException;
import java.util.Enumeration;

public final class DerSequence extends ASN1Node {
    public int contentLength = -1;

    public DerSequence() {
    }

    public DerSequence(ElementVector elements) {
        super(elements);
    }

    @Override // unnamed.ASN1Node
    public final void encode(DerOutputStream derOutputStream) throws IOException {
        DerOutputStream subStream = derOutputStream.subStream();
        int contentLength2 = getContentLength();
        // 48 is the constructed SEQUENCE tag
        derOutputStream.write(48);
        derOutputStream.writeLength(contentLength2);
        Enumeration objects = getObjects();
        while (objects.hasMoreElements()) {
            subStream.writeObject((DerElement) objects.nextElement());
        }
    }

    @Override // unnamed.ASN1Node
    public final int encodedLength() throws IOException {
        int contentLength2 = getContentLength();
        return DerLength.encodedLengthSize(contentLength2) + 1 + contentLength2;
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
