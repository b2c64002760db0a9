package unnamed;

import java.io.ByteArrayOutputStream;

public final class HexCodec {

    public static final HexDigits hexTable = new HexDigits();

    /**
     * Encodes the bytes from offset to offset+length-1 as two table characters each, high nibble
     * first, so the output has 2*length bytes. Any failure, including an index out of range, is
     * rethrown as CodecException.
     */
    public static byte[] encodeHex(int offset, int length, byte[] bytesToEncode) {
        final ByteArrayOutputStream encodedValue = new ByteArrayOutputStream();
        try {
            for (int i = offset; i < offset+length; i++) {
                // get int value for 2 least significant nibbles
                final int value = bytesToEncode[i] & 0xFF;

                // write hex chars for each nibble to output stream
                encodedValue.write(((byte[]) hexTable.encodingTable)[value >>> 4]);  // high order bits
                encodedValue.write(((byte[]) hexTable.encodingTable)[value & 0x0F]); // low order bits
            }
        } catch (Exception rethrow) {
            throw new CodecException("exception encoding Hex string: " + rethrow.getMessage(), rethrow);
        }
        return encodedValue.toByteArray();
    }
}
