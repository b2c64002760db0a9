package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.util.io.Streams;

public final class LimitedDerInputStream extends FilterInput {
    public final int definiteLength;
    public int remaining;
    public static final byte[] EMPTY_BYTES = new byte[0];

    public LimitedDerInputStream(InputStream inputStream, int length) {
        super(inputStream, length);
        if (length >= 0) {
            this.definiteLength = length;
            this.remaining = length;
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
        int i = this.remaining;
        if (i == 0) {
            return -1;
        }
        int read = this.source.read();
        if (read >= 0) {
            int i2 = i - 1;
            this.remaining = i2;
            if (i2 == 0) {
                signalEnd();
            }
            return read;
        }
        throw new EOFException("DEF length " + this.definiteLength + " object truncated by " + this.remaining);
    }

    public final byte[] readRemaining() throws IOException {
        int i = this.remaining;
        if (i == 0) {
            return EMPTY_BYTES;
        }
        byte[] bArr = new byte[i];
        int upTo = Streams.readFully(this.source, bArr);
        this.remaining = i - upTo;
        if (this.remaining != 0) {
            throw new EOFException("DEF length " + this.definiteLength + " object truncated by " + this.remaining);
        }
        signalEnd();
        return bArr;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.remaining;
        if (i3 == 0) {
            return -1;
        }
        int read = this.source.read(bArr, i, Math.min(i2, i3));
        if (read >= 0) {
            int i4 = this.remaining - read;
            this.remaining = i4;
            if (i4 == 0) {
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
