// Stand-in for the EMV SDK's byte helpers: upper-case hex, little-endian integers.
package sdk4.jalrarix.libemvbinder.utils;

/** Stand-in for the EMV SDK's byte helpers: upper-case hex, little-endian integers. */
public class ByteUtil {
    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static String fromUtf8(byte[] data) {
        return data == null ? "" : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Reads up to four bytes, most significant first. */
    public static int bytes2Int(byte[] data) {
        int v = 0;
        for (int i = 0; i < Math.min(4, data.length); i++) {
            v = (v << 8) | (data[i] & 0xFF);
        }
        return v;
    }
}
