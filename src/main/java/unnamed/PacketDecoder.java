package unnamed;

import io.netty.buffer.ByteBuf;

public interface PacketDecoder {

    /**
     * Decodes a message from the buffer using the given command parameters. A failure is signalled
     * with DecodingException.
     */
    public abstract DecodedMessage decode(int i, ByteBuf bb, CommandParams commandParams) throws DecodingException;
}
