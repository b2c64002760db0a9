/*
 * A single-method interface for freeing the memory of a direct ByteBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BufferCleaner {
    void freeDirectBuffer(ByteBuffer byteBuffer);
}
