package unnamed;

public final class PubCompHeaderFlags extends PacketHeaderBase<ConnAckPacketData> {
    /**
     * The packet type sits in the high four bits and the flag bits stay zero; for example, 7 << 4
     * = 0x70.
     */
    public static final int headerFlags = PacketType.PUBCOMP.a() << 4;

    @Override
    public final int fixedHeaderFlags() {
        return headerFlags;
    }
}
