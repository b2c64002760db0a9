package unnamed;

import java.io.InputStream;

/**
 * The content of one ASN.1 object read out of a larger stream (source). When the content ends,
 * signalEnd() lets an enclosing indefinite-length stream look for its 00 00 end marker again.
 */
public abstract class FilterInput extends InputStream {
    public final InputStream source;
    public final int limit;

    public FilterInput(InputStream source, int limit) {
        this.source = source;
        this.limit = limit;
    }

    public int remainingLength() {
        return this.limit;
    }

    public void signalEnd() {
        if (this.source instanceof LookaheadInputStream) {
            LookaheadInputStream parent = (LookaheadInputStream) this.source;
            parent.pending = true;
            parent.isEndOfStream();
        }
    }
}
