package unnamed;

import java.util.Vector;

/**
 * FrameScanner — Reassembles binary protocol frames from a byte stream.
 *
 * Frame layout: 0x68 at offsets 0 and 6, key bytes at offsets 3 and 7,
 * payload length (little-endian) at offsets 4-5, payload from offset 8,
 * 0x16 as the last byte; the whole frame is payload length + 10 bytes.
 */
public final class FrameScanner {
    public int frameStart = 0;
    public int frameLength = 0;
    public int scanCount = 0;
    public final Vector<Integer> buffer = new Vector<>();

    /**
     * Scan the buffer for a valid frame matching key bytes [3] and [7].
     */
    public final int findFrame(int keyByte1, int keyByte2) {
        if (this.buffer.size() < 11) {
            return 0;
        }

        int endIndex = this.buffer.size() - 11 + 1;
        for (int i = 0; i <= endIndex; i++) {
            try {
                int b0 = this.buffer.elementAt(i);
                int b6 = this.buffer.elementAt(i + 6);
                int b3 = this.buffer.elementAt(i + 3);
                int b7 = this.buffer.elementAt(i + 7);

                if (104 != b0 || 104 != b6 || b3 != keyByte1 || b7 != keyByte2) {
                    continue;
                }

                // Little-endian: bytes 0x05, 0x01 give 261 payload bytes and a 271-byte frame.
                int frameLen = this.buffer.elementAt(i + 4)
                        | this.buffer.elementAt(i + 4 + 1) << 8;
                int frameEnd = i + frameLen + 10;

                // A frame not yet fully buffered is skipped rather than returned, so a later call
                // can find it once more bytes arrive.
                if (frameEnd > this.buffer.size()) {
                    continue;
                }

                // Verify frame boundaries: 0x68 at offsets 0 and 6, 0x16 as the last byte
                boolean valid = false;
                try {
                    int first = this.buffer.elementAt(i);
                    int sixth = this.buffer.elementAt(i + 6);
                    int last = this.buffer.elementAt(frameEnd - 1);
                    if (104 == first && 104 == sixth && 22 == last) {
                        valid = true;
                    }
                } catch (Exception e) {
                    valid = false;
                }

                if (valid) {
                    this.frameStart = i;
                    this.frameLength = frameLen + 10;
                    return 1;
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Extract and remove the found frame from the buffer. Returns the payload bytes.
     */
    public final int[] extractFrame() {
        int[] rawFrame = new int[this.frameLength];
        for (int i = 0; i < this.frameLength; i++) {
            rawFrame[i] = this.buffer.elementAt(this.frameStart + i);
        }
        for (int i = 0; i < this.frameLength; i++) {
            // Each removal shifts later elements down, so removing at frameStart frameLength times
            // drops the whole frame.
            this.buffer.remove(this.frameStart);
        }

        int payloadLen = rawFrame[4] | rawFrame[5] << 8;
        int[] payload = new int[payloadLen];
        // The payload starts at offset 8. The two trailing bytes, including the final 0x16, are
        // not returned.
        System.arraycopy(rawFrame, 8, payload, 0, payloadLen);
        return payload;
    }
}
