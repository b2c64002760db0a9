package com.ixritec.emvprocess.utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte and hex conversions of the EMV module. Hex text is written in upper case; integers go to
 * the kernel least significant byte first.
 */
public class ByteUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    /** Hex text to bytes; an odd trailing digit is dropped. */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return out;
    }

    /** Packs hex digit text into BCD bytes, two digits a byte; an odd length gets a leading 0. */
    public static byte[] ascii2Bcd(String ascii) {
        if (ascii == null) {
            return new byte[0];
        }
        return hexString2Bytes(ascii.length() % 2 == 0 ? ascii : "0" + ascii);
    }

    /** BCD or binary bytes as hex text, e.g. track 2 equivalent data "4761...D2512...". */
    public static String fromBytes(byte[] data) {
        return bytes2HexString(data);
    }

    public static String fromUtf8(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /** Four bytes, least significant first, as the kernel reads amounts. */
    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Reads four bytes written by int2Bytes. */
    public static int bytes2Int(byte[] data) {
        int v = 0;
        for (int i = Math.min(4, data.length) - 1; i >= 0; i--) {
            v = (v << 8) | (data[i] & 0xFF);
        }
        return v;
    }

    public static String intToHexString(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    /** Each character of the text as its hex code, e.g. "00" gives "3030". */
    public static String str2HexStr(String text) {
        if (text == null) {
            return "";
        }
        return bytes2HexString(text.getBytes(StandardCharsets.US_ASCII));
    }

    /** The text's character codes as bytes, e.g. "Z3" gives {0x5A, 0x33}. */
    public static byte[] str2HexStr2Byte(String text) {
        return hexString2Bytes(str2HexStr(text));
    }
}
