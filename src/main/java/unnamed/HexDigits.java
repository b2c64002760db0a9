package unnamed;

/** The sixteen lower-case hex digits HexCodec encodes with. */
public final class HexDigits {
    public final byte[] encodingTable = "0123456789abcdef".getBytes();
}
