/*
 * Reads the segments' bytes as one continuous stream. read drains the current segment's octet
 * stream, and at its end pulls the next object from the source, until the source returns null. An
 * object that is not an octet string parser fails the read with an IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetStringParser;

/**
 * The octets of a constructed (BER) OCTET STRING: the contents of its octet string segments, read
 * one after the other from the data source.
 */
public final class SegmentedInputStream extends InputStream {
    public final DataSource source;
    /**
     * Separates a stream that has not started from one that has run out. After the last segment is
     * exhausted, current is null and first is false, so read returns -1 without asking the source
     * again.
     */
    public boolean first = true;
    public InputStream current;

    public SegmentedInputStream(DataSource source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        if (this.current == null) {
            if (!this.first) {
                return -1;
            }
            ASN1OctetStringParser next = nextSegment();
            if (next == null) {
                return -1;
            }
            this.first = false;
            this.current = next.getOctetStream();
        }
        // The loop skips empty segments. With segments of length 0 and then 2, the first read
        // finds -1 in the empty one, opens the next and returns its first byte.
        while (true) {
            int b = this.current.read();
            if (b >= 0) {
                return b;
            }
            ASN1OctetStringParser next = nextSegment();
            if (next == null) {
                this.current = null;
                return -1;
            }
            this.current = next.getOctetStream();
        }
    }

    private ASN1OctetStringParser nextSegment() throws IOException {
        ASN1Encodable next = this.source.readObject();
        if (next == null) {
            return null;
        }
        if (next instanceof ASN1OctetStringParser) {
            return (ASN1OctetStringParser) next;
        }
        throw new IOException("unknown object encountered: " + next.getClass());
    }
}
