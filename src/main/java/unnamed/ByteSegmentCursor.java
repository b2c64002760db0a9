/*
 * Walks a byte array one segment at a time, where each segment ends at a '/' byte (value 47) or at
 * end. start and position bracket the current segment, nextSegment moves both forward, and hasMore
 * reports whether position has reached end. split returns either the current segment or a copy of
 * everything still unread.
 */
package unnamed;

import java.util.Arrays;
import java.util.NoSuchElementException;

public final class ByteSegmentCursor extends ByteSliceBase {

    public int start;
    public int position;
    public final int end;

    public ByteSegmentCursor(int start, int position, int end, byte[] bytes) {
        super(bytes);
        this.start = start;
        this.position = position;
        this.end = end;
    }

    public static ByteSegmentCursor fromSource(ByteSource2 source) {
        byte[] byteArray = source.getBytes();
        int startIndex = source.getLength() - 1;
        // If bit 0 of the flags is set, the last two bytes are left out of the scanned range. Both
        // indices begin one below the source length.
        boolean hasSuffix = (source.flags & 1) != 0;

        return new ByteSegmentCursor(startIndex, startIndex, hasSuffix ? byteArray.length - 2 : byteArray.length, byteArray);
    }

    @Override
    public final ByteSliceBase split() {
        if (!hasMore()) {
            return ByteSliceBase.create(start, position, bytes);
        }
        int segmentStart = this.start;
        int segmentPosition = this.position;
        int segmentEnd = this.end;
        // Moving start and position to end makes hasMore false, so the unread bytes are handed out
        // only once. The copy's second argument keeps position as an offset from the copy's first
        // byte.
        this.position = segmentEnd;
        this.start = segmentEnd;
        return new SubByteSlice(Arrays.copyOfRange(this.bytes, segmentStart, segmentEnd), segmentPosition - segmentStart);
    }

    public final void nextSegment() {
        if (!hasMore()) {
            throw new NoSuchElementException();
        }
        // Starting one past position steps over the separator that ended the previous segment.
        // Example: over "a/bc" with position 1 and end 4, start becomes 2, the scan stops at 4,
        // and hasMore turns false.
        int i = this.position + 1;
        this.start = i;
        // Advance to the next '/' separator or the end of the data
        while (i < this.end && this.bytes[i] != 47) {
            i++;
        }
        this.position = Math.min(i, this.end);
    }

    @Override
    public final int getEnd() {
        return this.position;
    }

    @Override
    public final int getStart() {
        return this.start;
    }

    public final boolean hasMore() {
        return this.position != this.end;
    }
}
