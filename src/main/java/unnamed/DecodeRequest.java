package unnamed;

import android.graphics.Rect;

/**
 * One preview frame to decode: the luminance bytes (segment: data, width as offset, height as
 * length), how far the frame is turned, whether it is mirrored, and the part of it to decode.
 */
public final class DecodeRequest {
    public final ByteSegment segment;
    public final int rotation;
    public final boolean mirrored;
    public Rect cropRect;

    public DecodeRequest(ByteSegment segment, int rotation, boolean mirrored) {
        this.segment = segment;
        this.rotation = rotation;
        this.mirrored = mirrored;
    }
}
