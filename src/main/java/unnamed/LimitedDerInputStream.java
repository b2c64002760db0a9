/*
 * Reads a DER object of known length from an underlying stream, handing out exactly that many
 * bytes and no more. remaining counts down on each read, and signalEnd is called once it reaches
 * zero. After that, reads return -1 without touching the source. If the source ends early, an
 * EOFException reports how many bytes were still owed.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.util.io.Streams;

public final class LimitedDerInputStream extends FilterInput {
    public final int definiteLength;
    public int remaining;
    /**
     * Shared zero-length result that readRemaining returns when nothing is left.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    public LimitedDerInputStream(InputStream inputStream, int length) {
        // The superclass receives the length before it is checked, because Java requires the super
        // call first; a negative value is rejected just after.
        super(inputStream, length);
        if (length >= 0) {
            this.definiteLength = length;
            this.remaining = length;
            // A zero-length object is complete at once, so signalEnd runs before any read.
            if (length == 0) {
                signalEnd();
                return;
            }
            return;
        }
        throw new IllegalArgumentException("negative lengths not allowed");
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        int left = this.remaining;
        if (left == 0) {
            return -1;
        }
        int read = this.source.read();
        if (read >= 0) {
            int newRemaining = left - 1;
            this.remaining = newRemaining;
            if (newRemaining == 0) {
                signalEnd();
            }
            return read;
        }
        throw new EOFException("DEF length " + this.definiteLength + " object truncated by " + this.remaining);
    }

    public final byte[] readRemaining() throws IOException {
        int left = this.remaining;
        if (left == 0) {
            return EMPTY_BYTES;
        }
        byte[] bytes = new byte[left];
        // readFully stops at the end of the source, so a short count means truncation: with 10
        // expected and 7 read, remaining becomes 3 and the message reports 3.
        int upTo = Streams.readFully(this.source, bytes);
        this.remaining = left - upTo;
        if (this.remaining != 0) {
            throw new EOFException("DEF length " + this.definiteLength + " object truncated by " + this.remaining);
        }
        signalEnd();
        return bytes;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int left = this.remaining;
        if (left == 0) {
            return -1;
        }
        // Caps the request at what is left: with 5 bytes remaining and 100 asked for, at most 5
        // are read, so bytes of the next object stay in the source.
        int read = this.source.read(buffer, offset, Math.min(length, left));
        if (read >= 0) {
            int newRemaining = this.remaining - read;
            this.remaining = newRemaining;
            if (newRemaining == 0) {
                signalEnd();
            }
            return read;
        }
        throw new EOFException("DEF length " + this.definiteLength + " object truncated by " + this.remaining);
    }

    @Override // unnamed.FilterInput
    public final int remainingLength() {
        return this.remaining;
    }
}
