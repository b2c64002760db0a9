/*
 * Wraps a stream and keeps its next two bytes buffered, so the end of the content is found when
 * two zero bytes sit at the front of that buffer. The constructor fills both slots and fails on a
 * stream shorter than two bytes. Single-byte reads shift the window by one. Bulk reads, once
 * pending is false, copy both buffered bytes ahead of the fresh ones and then refill the window.
 * The end marker is checked only while pending is true, and signalEnd runs at most once.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class LookaheadInputStream extends FilterInput {
    public boolean endReached = false;
    public boolean pending = true;
    public int peek1;
    public int peek2;

    public LookaheadInputStream(InputStream inputStream, int maxSize) throws IOException {
        super(inputStream, maxSize);
        this.peek1 = inputStream.read();
        this.peek2 = inputStream.read();
        // A missing first byte also appears here as peek2 < 0, because a stream at its end keeps
        // returning -1.
        if (this.peek2 < 0) {
            throw new EOFException();
        }
        // The marker is checked at once, so content that starts with two zero bytes is ended
        // before any read.
        isEndOfStream();
    }

    @Override
    public int read() throws IOException {
        if (isEndOfStream()) {
            return -1;
        }
        int nextByte = this.source.read();
        if (nextByte < 0) {
            throw new EOFException();
        }
        // Example: with window [5, 7] and next byte 9, the call returns 5 and the window becomes
        // [7, 9].
        int p1 = this.peek1;
        this.peek1 = this.peek2;
        this.peek2 = nextByte;
        return p1;
    }

    @Override
    public int read(byte[] dst, int offset, int length) throws IOException {
        // Uses the parent's read while pending, or when the slice cannot hold the two buffered
        // bytes plus at least one new byte.
        if (this.pending || length < 3) {
            return super.read(dst, offset, length);
        }
        if (this.endReached) {
            return -1;
        }
        InputStream in = this.source;
        // The first two slots are kept free for the buffered bytes, so n counts only the bytes
        // read after them.
        int n = in.read(dst, offset + 2, length - 2);
        if (n < 0) {
            throw new EOFException();
        }
        dst[offset] = (byte) this.peek1;
        dst[offset + 1] = (byte) this.peek2;
        this.peek1 = in.read();
        this.peek2 = in.read();
        if (this.peek2 < 0) {
            throw new EOFException();
        }
        // Example: a call with length 10 reads up to 8 new bytes, and with n = 8 it returns 10.
        return n + 2;
    }

    // Two zero bytes mark the end of the content.
    public boolean isEndOfStream() {
        if (!this.endReached && this.pending && this.peek1 == 0 && this.peek2 == 0) {
            this.endReached = true;
            signalEnd();
        }
        return this.endReached;
    }
}
