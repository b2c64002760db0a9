/*
 * Static helpers that move between hex text, byte arrays and ints, plus RSA encryption of hex
 * input, RSA key building, a package-installed check and POS-info parsing. Several paths run
 * through hexToBytes, so its odd-length padding and its handling of bad digits carry into
 * intToBytes, intToPaddedBytes, intsToBytes and rsaEncrypt. Byte-to-text output goes through
 * HEX_CHARS and is uppercase. parsePosInfo either decodes a caller's buffer or, given an empty
 * one, queries the device over the shared MessageHandler connection, and parseSafely wraps it so
 * any exception becomes a table with an empty posID.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Hashtable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Hex and byte conversions, POS info parsing and misc helpers.
 */
public final class HexUtils {

    // Lookup from an ASCII hex digit to its value.
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /**
     * Indexed by a 7-bit character code and filled by the static block below; codes it never fills
     * read as 0. Within this class only hexToBytesLoose reads it.
     */
    public static final byte[] hexDigitValues = new byte[128];
    static {
        // Each pass sets one digit and the uppercase and lowercase letters at the same offset,
        // e.g. i = 2 maps '2' to 2 and both 'C' and 'c' to 12.
        for (int i = 0; i < 10; i++) {
            hexDigitValues[0x30 + i] = (byte) i;
            hexDigitValues[0x41 + i] = (byte) (i + 10);
            hexDigitValues[0x61 + i] = (byte) (i + 10);
        }
    }

    public static byte[] hexToBytes(String hex) {
        // Null or empty input gives an empty array rather than an exception.
        if (hex == null || hex.equals("")) {
            return new byte[0];
        }
        // An odd count gets a leading zero so digits pair from the right, e.g. "ABC" becomes
        // "0ABC" and decodes to {0x0A, 0xBC}.
        if (hex.length() == 1 || hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        // Uppercasing lets indexOf find lowercase digits too.
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        char[] digits = hex.toCharArray();
        byte[] buffer = new byte[len];
        for (int i = 0; i < len; i++) {
            // A character outside 0-9/A-F makes indexOf return -1, which sets bits instead of
            // throwing, e.g. "G1" decodes to 0xF1.
            buffer[i] = (byte) (((byte) "0123456789ABCDEF".indexOf(digits[i * 2]) << 4) |
                    ((byte) "0123456789ABCDEF".indexOf(digits[i * 2 + 1])));
        }
        return buffer;
    }

    public static byte[] intToBytes(int value) {
        String hex;
        // 0 to 9 become two decimal digits and everything else minimal hex, so the byte count
        // grows with magnitude: 7 gives {0x07}, 10 gives "a" padded to {0x0A}, 300 gives "12c"
        // padded to {0x01, 0x2C}, and any negative gives four bytes, e.g. -1 gives four 0xFF.
        if (value < 0 || value >= 10) {
            hex = Integer.toHexString(value);
        } else {
            hex = "0" + value;
        }
        return hexToBytes(hex);
    }

    /**
     * Convert int to 2-byte hex then to bytes (pads to 4 hex chars).
     */
    public static byte[] intToPaddedBytes(int value) {
        String hex;
        if (value < 0 || value >= 10) {
            hex = Integer.toHexString(value);
        } else {
            hex = "0" + value;
        }
        // One- and two-digit results are widened to four digits here, and a three-digit result
        // reaches four through the odd-length padding in hexToBytes, so 5 gives {0x00, 0x05} and
        // 0xABC gives {0x0A, 0xBC}; five or more digits stay longer than two bytes.
        if (hex.length() == 2) {
            hex = "00" + hex;
        } else if (hex.length() == 1) {
            hex = "000" + hex;
        }
        return hexToBytes(hex);
    }

    public static Hashtable<String, String> parseSafely(int len, byte[] arg) {
        // This table is returned only when parsePosInfo throws, e.g. on a truncated buffer or a
        // length byte of 0x80 or more, which is negative as a Java byte and fails the array
        // allocation; it then holds just posID mapped to the empty string.
        Hashtable<String, String> result = new Hashtable<String, String>();
        try {
            result = parsePosInfo(arg);
        } catch (Exception e) {
            result.put("posID", "");
        }
        return result;
    }

    public static Hashtable parsePosInfo(byte[] data) {
        String posID;
        if (data.length > 0) {
            // Length-prefixed fields: pos id, then the transcredit block.
            byte posIdLen = data[0];
            byte[] posIdBytes = new byte[posIdLen];
            System.arraycopy(data, 1, posIdBytes, 0, posIdLen);
            posID = HexUtils.bytesToHex(posIdBytes);
            // The +1 skips the length byte itself; e.g. {0x02, 0xAB, 0xCD, 0x08, ...} gives posID
            // "ABCD" and reads the transcredit length from index 3.
            int offset = posIdLen + 1;
            byte transcreditSize = data[offset];
            byte[] transcredit = new byte[transcreditSize];
            System.arraycopy(data, offset + 1, transcredit, 0, transcreditSize);
            // Only logs, but transcredit must hold at least 8 bytes or the indexing throws; its
            // first two 4-byte groups are read as big-endian unsigned counts, built as longs so a
            // first byte of 0x80 or more stays positive.
            DebugLog.logTrace("transcredit: " + HexUtils.bytesToHex(transcredit) + " ,transcreditLen: "
                    + (((long) HexUtils.bytesToInt(new byte[]{transcredit[0]}) << 24)
                    + ((long) HexUtils.bytesToInt(new byte[]{transcredit[1]}) << 16)
                    + ((long) HexUtils.bytesToInt(new byte[]{transcredit[2]}) << 8)
                    + HexUtils.bytesToInt(new byte[]{transcredit[3]}))
                    + " ,iccTranscreditLen: "
                    + (((long) HexUtils.bytesToInt(new byte[]{transcredit[4]}) << 24)
                    + ((long) HexUtils.bytesToInt(new byte[]{transcredit[5]}) << 16)
                    + ((long) HexUtils.bytesToInt(new byte[]{transcredit[6]}) << 8)
                    + HexUtils.bytesToInt(new byte[]{transcredit[7]})));
        } else {
            // No data given: ask the device for its info.
            QposCommands commands = MessageHandler.instance4.emvHandler;
            BaseSerialPort serialPort = MessageHandler.instance4.connection;
            Hashtable<String, String> info = new Hashtable<String, String>();
            // The reply is read right after the write on the same connection, and it is parsed
            // only when the owner's shouldAcceptCard check passes; otherwise info stays empty.
            serialPort.writeCommand(new LoggerAdapter(16, 0, 5));
            NetworkCache response = serialPort.receiveCommand(5);
            if (commands.owner.shouldAcceptCard(response)) {
                DebugLog.logInfo("pos id : " + bytesToHex(response.readBytesAt(0, response.readShortAt())));
                // This length bounds the optional groups below.
                int length = response.readShortAt();
                // Each field is a length byte followed by its data.
                int offset = 0;
                // The first four fields are always read, in this order: psamId and posId as hex,
                // then merchantId and vendorCode as text in the platform default charset.
                byte fieldLen = response.readByteAt(offset++);
                String psamId = bytesToHex(response.readBytesAt(offset, fieldLen));
                offset += fieldLen;
                fieldLen = response.readByteAt(offset++);
                String posId = bytesToHex(response.readBytesAt(offset, fieldLen));
                offset += fieldLen;
                fieldLen = response.readByteAt(offset++);
                String merchantId = new String(response.readBytesAt(offset, fieldLen));
                offset += fieldLen;
                fieldLen = response.readByteAt(offset++);
                String vendorCode = new String(response.readBytesAt(offset, fieldLen));
                offset += fieldLen;
                String deviceNumber;
                String psamNo;
                // Each optional group is read only while the cursor is below length, and a missing
                // group leaves its strings empty; the check is per group, so deviceNumber and
                // psamNo are read together.
                if (offset < length) {
                    fieldLen = response.readByteAt(offset++);
                    deviceNumber = new String(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                    fieldLen = response.readByteAt(offset++);
                    psamNo = new String(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                } else {
                    deviceNumber = "";
                    psamNo = "";
                }
                String csn;
                if (offset < length) {
                    fieldLen = response.readByteAt(offset++);
                    csn = bytesToHex(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                } else {
                    csn = "";
                }
                String tmk0Status;
                String tmk1Status;
                String tmk2Status;
                String tmk3Status;
                String tmk4Status;
                // The five TMK status fields form one group, each hex-encoded.
                if (offset < length) {
                    fieldLen = response.readByteAt(offset++);
                    tmk0Status = bytesToHex(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                    fieldLen = response.readByteAt(offset++);
                    tmk1Status = bytesToHex(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                    fieldLen = response.readByteAt(offset++);
                    tmk2Status = bytesToHex(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                    fieldLen = response.readByteAt(offset++);
                    tmk3Status = bytesToHex(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                    fieldLen = response.readByteAt(offset++);
                    tmk4Status = bytesToHex(response.readBytesAt(offset, fieldLen));
                    offset += fieldLen;
                } else {
                    tmk2Status = "";
                    tmk0Status = "";
                    tmk1Status = "";
                    tmk3Status = "";
                    tmk4Status = "";
                }
                // The last field gives "false" when its data encodes as "00" and "true" for
                // anything else; with no bytes left it is empty.
                String isKeyboard = offset < length
                        ? "00".equals(bytesToHex(response.readBytesAt(offset + 1, response.readByteAt(offset)))) ? "false" : "true"
                        : "";
                // This table uses the key posId, while the single-entry result below uses posID.
                info.put("posId", posId);
                info.put("psamId", psamId);
                info.put("merchantId", merchantId);
                info.put("vendorCode", vendorCode);
                info.put("deviceNumber", deviceNumber);
                info.put("psamNo", psamNo);
                info.put("csn", csn);
                info.put("tmk0Status", tmk0Status);
                info.put("tmk1Status", tmk1Status);
                info.put("tmk2Status", tmk2Status);
                info.put("tmk3Status", tmk3Status);
                info.put("tmk4Status", tmk4Status);
                info.put("isKeyboard", isKeyboard);
            }
            // A rejected response leaves info empty, so posId is null and the empty table is
            // returned; an empty posId returns the full info table instead of a posID entry.
            posID = info.get("posId");
            if (posID == null || "".equals(posID)) {
                return info;
            }
            DebugLog.logInfo("uc len = 0 posID: ".concat(posID));
        }
        // Both branches end here on success, discarding the other device fields and returning only
        // posID.
        Hashtable<String, String> pos = new Hashtable<String, String>();
        pos.put("posID", posID);
        return pos;
    }

    /**
     * Bytes to hex with limited length (len bytes).
     */
    public static String bytesToHexLen(int len, byte[] buffer) {
        // Converts only the first len bytes; len 0 gives an empty string and len beyond
        // buffer.length throws.
        if (buffer == null) {
            return null;
        }
        StringBuilder hexString = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            hexString.append(HEX_CHARS[(buffer[i] & 0xF0) >> 4]).append(HEX_CHARS[buffer[i] & 0x0F]);
        }
        return hexString.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Null maps to null and an empty array to an empty string.
        StringBuilder hexString = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF0 and 0x0F keeps negative bytes from sign-extending, so (byte) 0xAB
            // gives "AB".
            hexString.append(HEX_CHARS[(b & 0xF0) >> 4]).append(HEX_CHARS[b & 0x0F]);
        }
        return hexString.toString();
    }

    public static int bytesToInt(byte[] buffer) {
        int v = 0;
        for (int i = 0; i < buffer.length; i++) {
            // Big-endian and unsigned per byte: {0x01, 0x2C} gives 300. An empty array gives 0,
            // and beyond four bytes only the last four survive the shifts.
            v = (v << 8) | (buffer[i] & 0xff);
        }
        return v;
    }

    public static String stringToHexCodes(String str) {
        char[] chs = str.toCharArray();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < chs.length; i++) {
            // Lowercase with at least two digits per char: 'A' gives "41", but a char above 0xFF
            // gives more, e.g. 0x20AC gives "20ac", so the output is not fixed width per char.
            hex.append(String.format("%02x", (int) chs[i]));
        }
        return hex.toString();
    }

    /**
     * Decode hex codes to char string.
     */
    public static String hexCodesToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // Stopping before the last index drops a lone trailing digit; "4142" gives "AB", and a
        // non-hex pair throws NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
        }
        return sb.toString();
    }

    /**
     * Encrypt a hex message with the given RSA public key in 117-byte blocks, without padding.
     */
    public static String rsaEncrypt(String message, RSAPublicKey publicKey)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        CryptoProvider cryptoProvider = new CryptoProvider();
        // The provider is registered on every call, before the cipher is looked up by name.
        Security.addProvider(cryptoProvider);
        byte[] m = hexToBytes(message);
        Cipher cipher;
        String alg = "RSA/None/NoPadding";
        cipher = Cipher.getInstance(alg);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // Decoded by hexToBytes, so an odd-length message gains a leading zero nibble.
        byte[] BYTE = hexToBytes(message);
        int inputLen = BYTE.length;
        int offSet = 0;
        byte[] cache;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        DebugLog.logDebug("inputLen " + inputLen);
        // Raw RSA without padding is applied to 117-byte slices, each through its own doFinal, and
        // the ciphertexts are concatenated; e.g. 256 input bytes make slices of 117, 117 and 22.
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > 117) {
                cache = cipher.doFinal(BYTE, offSet, 117);
            } else {
                cache = cipher.doFinal(BYTE, offSet, inputLen - offSet);
            }
            DebugLog.logTrace("cache ++" + cache.length);
            out.write(cache, 0, cache.length);
            i++;
            // The next offset is recomputed from the block count rather than accumulated.
            offSet = i * 117;
            DebugLog.logTrace("inputLen ++" + offSet);
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        // Only a prefix is returned: 512 hex chars when the message itself is 512 chars long, else
        // 256; substring throws if the ciphertext is shorter.
        if (message.length() == 512) {
            DebugLog.logTrace("encryptedData ++" + bytesToHex(encryptedData).substring(0, 512));
            return bytesToHex(encryptedData).substring(0, 512);
        } else {
            DebugLog.logTrace("encryptedData ++" + bytesToHex(encryptedData).substring(0, 256));
            return bytesToHex(encryptedData).substring(0, 256);
        }
    }

    /**
     * Build RSA public key object from modulus/exponent hex strings.
     */
    public static RSAPublicKey buildRsaPublicKey(String modulus_hex, String exponent_hex) {
        // HEX_CHARS.length is 16, so both strings are parsed as hex; a malformed one throws
        // NumberFormatException here, outside the try.
        BigInteger modulus = new BigInteger(modulus_hex, HEX_CHARS.length);
        BigInteger exponent = new BigInteger(exponent_hex, HEX_CHARS.length);
        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, exponent);
        RSAPublicKey keyPublic = null;
        // Any key-factory failure is swallowed and null is returned, so callers must check the
        // result.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            keyPublic = (RSAPublicKey) keyFactory.generatePublic(rsaPublicKeySpec);
        } catch (Exception ex) {}
        return keyPublic;
    }

    public static byte[] hexToByteArray(String hex) {
        int len = hex.length();
        byte[] buffer = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Character.digit accepts either case, so "0A1b" gives {0x0A, 0x1B}. An odd length
            // throws at charAt(i + 1), and a non-hex char yields -1 instead of an exception.
            buffer[i / 2] = (byte) ((Character.digit(hex.charAt(i), HEX_CHARS.length) << 4) + Character
                    .digit(hex.charAt(i + 1), HEX_CHARS.length));
        }
        return buffer;
    }

    public static byte[] intsToBytes(int[] ints) {
        byte[] bytes = new byte[ints.length];
        for (int i = 0; i < bytes.length; i++) {
            // Keeps only the first byte of each conversion: 0 to 255 survive, 300 becomes 0x01 and
            // any negative becomes 0xFF.
            bytes[i] = intToBytes(ints[i])[0];
        }
        return bytes;
    }

    public static String intToHex(int value) {
        // Only 0 to 9 are padded: 7 gives "07", 10 gives "a", 300 gives "12c", and negatives give
        // eight lowercase digits.
        if (value < 0 || value >= 10) {
            return Integer.toHexString(value);
        } else {
            return "0" + value;
        }
    }

    /**
     * Pad and convert int to uppercase hex (ensures even length).
     */
    public static String intToHexUpper(int value) {
        String s;
        if (value < 0 || value >= 10) {
            s = Integer.toHexString(value);
            // Odd-length hex gets one leading zero so the result has even length: 10 gives "0A",
            // 300 gives "012C".
            if ((s.length() % 2 != 0)) {
                s = padLeftZeros(s, 1);
            }
        } else {
            s = "0" + value;
        }
        return s.toUpperCase();
    }

    public static boolean isPackageInstalled(Context c, String targetPackage) {
        PackageManager pm = c.getPackageManager();
        DebugLog.logInfo("check pacakge");
        try {
            // Flags 0 request no extra package data; only NameNotFoundException is caught and
            // mapped to false.
            pm.getPackageInfo(targetPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logInfo("not found pacakge == " + e.toString());
        }
        return false;
    }

    public static byte[] shortToBytes(int value) {
        // Big-endian low 16 bits, with higher bits dropped, e.g. 0x12345 gives {0x23, 0x45}.
        return new byte[] { (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF) };
    }

    public static String padLeftZeros(String str, int n) {
        // Prepends exactly n zeros whatever the current length; n of 0 or less returns str
        // unchanged.
        StringBuilder sb = new StringBuilder(str);
        for (int i = 0; i < n; i++) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    // Hex to bytes via the lookup table, ignoring newlines and spaces.
    public static byte[] hexToBytesLoose(String hex) {
        // Removes only newlines and spaces, so tabs or carriage returns stay in and get decoded.
        hex = hex.replace("\n", "");
        hex = hex.replace(" ", "");
        hex = hex.toUpperCase();

        char[] hc = hex.toCharArray();
        // An odd length drops the final character.
        byte[] b = new byte[hc.length / 2];
        int posIn = 0;
        int posOut = 0;
        while (posOut < b.length) {
            // Masking to 7 bits keeps the table index in range for any char; e.g. "0a 1B" gives
            // {0x0A, 0x1B}, and codes the table never filled read as 0.
            int c1 = hc[posIn++] & 127;
            int c2 = hc[posIn++] & 127;

            b[posOut++] = (byte) ((hexDigitValues[c1] << 4) +
                    (hexDigitValues[c2]));
        }
        return b;
    }
}
