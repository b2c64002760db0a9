/*
 * A reference-counted object that hands out its data as a Netty ByteBuf.
 */
package unnamed;

import io.netty.buffer.ByteBuf;
import io.netty.util.ReferenceCounted;

public interface ContentSource extends ReferenceCounted {
    ByteBuf content();
}
