/*
 * Hashes a byte array with SHA-1 and returns the 20-byte digest as 40 uppercase hex characters,
 * built by a nibble-by-nibble lowercase conversion.
 */
package com.ixritec.emvprocess.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要工具类
 */

public class AeSimpleSHA1 {

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The unsigned shift and mask give the high nibble first, and the do-while runs
            // exactly twice, switching to the low nibble on the second pass: 0xA3 gives 'a' then
            // '3'.
            int halfByte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((halfByte >= 0) && (halfByte <= 9) ? (char) ('0' + halfByte) : (char) ('a' + (halfByte - 10)));
                halfByte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String SHA1(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest sha1 = null;
        sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(data, 0, data.length);
        byte[] sha1hash = sha1.digest();
        return convertToHex(sha1hash).toUpperCase();
    }
}
