package com.ixritec.emvprocess.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for byte order, BCD and charset conversions. "HighFirst" means big-endian and "LowFirst"
 * means little-endian.
 */
public class FormatHelper {

    /**
     * Big-endian: 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}.
     */
    public static byte[] int2BytesHighFirst(int num) {
        byte[] size = new byte[4];

        size[0] = (byte) ((num >> 24) & 0xFF);
        size[1] = (byte) ((num >> 16) & 0xFF);
        size[2] = (byte) ((num >> 8) & 0xFF);
        size[3] = (byte) ((num ) & 0xFF);

        return size;
    }
    /**
     * Little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] int2BytesLowFirst(int num) {
        byte[] buf = new byte[4];
        buf[3] = (byte) ((num >> 24) & 0xFF);
        buf[2] = (byte) ((num >> 16) & 0xFF);
        buf[1] = (byte) ((num >> 8) & 0xFF);
        buf[0] = (byte) (num & 0xFF);
        return buf;
    }
    /**
     * Keeps only the lowest byte, so 0x1234 becomes {0x34}.
     */
    public static byte[] int2BytesLowFirstExt(int num) {
        byte[] buf = new byte[1];
        buf[0] = (byte)(num & 0xFF);
        return buf;
    }

    /**
     * Fills from the last index backwards, so 1 becomes seven zero bytes followed by 0x01.
     */
    public static byte[] long2BytesHighFirst(long num) {
        byte[] size = new byte[8];
        for (int i = 7; i >=0 ; i--) {
            size[i] = new Long(num & 0xFF).byteValue();
            num = num >> 8;
        }
        return size;
    }

    public static byte[] long2BytesLowFirst(long num) {
        byte[] size = new byte[8];
        for (int i = 0; i < 8 ; i++) {
            size[i] = new Long(num & 0xFF).byteValue();
            num = num >> 8;
        }
        return size;
    }

    /**
     * Big-endian read. bytes must hold at least start + 4 entries.
     */
    public static int bytes2IntHighFirst(byte[] bytes,int start)
    {
        byte[] bRefArr = new byte[start + 4];
        for( int i=start; i<start + 4; i++)
        {
            bRefArr[i] = (byte) bytes[i];
        }

        return (bRefArr[start] & 0xFF) << 24  | (bRefArr[start + 1] & 0xFF) << 16  |
                (bRefArr[start + 2] & 0xFF) << 8  | (bRefArr[start + 3] & 0xFF) ;
    }

    /**
     * Little-endian read. Input shorter than 4 bytes is zero-padded at the high end, so {0x34,
     * 0x12} with start 0 gives 0x1234. More than start + 4 bytes throws.
     */
    public static int bytes2IntLowFirst(byte[] bytes,int start)
    {
        byte[] bytes_temp = new byte[start + 4];
        for( int i=0; i<bytes.length; i++)
        {
            bytes_temp[i] = (byte) bytes[i];
        }

        return (bytes_temp[start] & 0xFF) | (bytes_temp[start+1] & 0xFF) << 8 | (bytes_temp[start+2] & 0xFF) << 16  | (bytes_temp[start+3] & 0xFF) << 24  ;
    }

    /**
     * Input shorter than 8 bytes is zero-padded at the end, so {0x01} reads as 0x0100000000000000.
     * More than 8 bytes throws.
     */
    public static long bytes2LongHighFirst(byte[] bytes)
    {
        byte[] bRefArr = new byte[8];
        for( int i=0; i<bytes.length; i++)
        {
            bRefArr[i] = (byte) bytes[i];
        }

        return  (long) (bRefArr[0] & 0xFF) << 56  | (long) (bRefArr[1] & 0xFF) << 48  |
                (long) (bRefArr[2] & 0xFF) << 40  | (long) (bRefArr[3] & 0xFF) << 32  |
                (long) (bRefArr[4] & 0xFF) << 24  | (long) (bRefArr[5] & 0xFF) << 16  |
                (long) (bRefArr[6] & 0xFF) << 8   | (long) (bRefArr[7] & 0xFF) ;
    }

    /**
     * Input shorter than 8 bytes is zero-padded at the high end, so {0x01} reads as 1. More than 8
     * bytes throws.
     */
    public static long bytes2LongLowFirst(byte[] bytes)
    {
        byte[] bRefArr = new byte[8];
        for( int i=0; i<bytes.length; i++)
        {
            bRefArr[i] = (byte) bytes[i];
        }

        return   (long) (bRefArr[0] & 0xFF)         | (long) (bRefArr[1] & 0xFF) << 8  |
                 (long) (bRefArr[2] & 0xFF) << 16   | (long) (bRefArr[3] & 0xFF) << 24  |
                 (long) (bRefArr[4] & 0xFF) << 32   | (long) (bRefArr[5] & 0xFF) << 40  |
                 (long) (bRefArr[6] & 0xFF) << 48   | (long) (bRefArr[7] & 0xFF) << 56  ;
    }

    /**
     * Big-endian read of the first 8 bytes; later bytes are ignored.
     */
    public static long BytesToLong(byte[] src) {
        long res = 0;
        for (int i = 0; i < 8; i++) {
            res <<= 8;
            // The mask stops a negative byte from sign-extending over the bits already shifted in.
            res |= (src[i] & 0xFF);
        }
        return res;
    }

    public static byte[] LongToBytes(long a) {
        byte[] res = new byte[8];
        for (int i = 0; i < 8; i++) {
            res[i] = (byte)((a >> (64 - (i + 1) * 8)) & 0xFF);
        }
        return res;
    }

    /**
     * Left-pads the decimal value to 12 digits before the hex conversion, so 1234 becomes
     * "000000001234".
     */
    public static byte[] getLimit(long limit) {
        String st =  String.valueOf(limit);
        if (st.length() == 1) {
            st = "00000000000" + st;
        }else if(st.length() == 2) {
            st = "0000000000" + st;
        }else if (st.length() == 3) {
            st = "000000000" + st;
        }
        else if (st.length() == 5) {
            st = "0000000" + st;
        }else if(st.length() == 4) {
            st = "00000000" + st;
        }
        // Lengths 1 to 5 already reach 12 digits above, so this chain only matches 6 to 11. Values
        // of 12 or more digits pass unchanged.
        if (st.length() == 6) {
            st = "000000" + st;
        }else if (st.length() == 7) {
            st = "00000" + st;
        }
        else if (st.length() == 8) {
            st = "0000" + st;
        }
        else if (st.length() == 9) {
            st = "000" + st;
        }else if (st.length() == 10) {
            st = "00" + st;
        }else if (st.length() == 11) {
            st = "0" + st;
        }
        return ByteUtil.hexString2Bytes(st);
    }

    /**
     * Convert bcd code to string
     *
     * @param array bcd code
     * @param start start position
     * @param len   number of bytes
     * @return string
     */
    public static String bcd2String(byte[] array, int start, int len) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // High nibble first, so {0x12, 0x34} gives "1234". Nibbles 10 to 15 give lowercase "a"
            // to "f".
            digits.append(Integer.toHexString((array[i + start] & 0xF0) >> 4));
            digits.append(Integer.toHexString(array[i + start] & 0x0F));
        }

        return digits.toString();
    }

    /**
     * add "0" in front of the string up to the given length
     * @param str       string to pad
     * @param strLength target length
     * @return String
     */
    public static String addZeroForNum(String str, int strLength) {
        // Never truncates; a string already at or over strLength is returned as is.
        int strLen = str.length();
        while (strLen < strLength) {
            str = "0" + str;
            strLen = str.length();
        }
        return str;
    }

    /**
     * bcd code to integer
     *
     * @param array bcd code
     * @param start start position
     * @param len   number of bytes
     * @return integer
     */
    public static int bcd2Int(byte[] array, int start, int len) {
        // A nibble above 9, or a value above Integer.MAX_VALUE, makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(bcd2String(array, start, len));
    }

    /**
     * string to bcd code
     *
     * @param data string
     * @return bcd code
     */
    public static byte[] string2BCD(String data) {
        return string2BCD(data, data.length());
    }

    /**
     * string to bcd code
     *
     * @param data   string
     * @param outLen data size
     * @return bcd code
     */
    public static byte[] string2BCD(String data, int outLen) {
        /* pad if odd length */
        if (outLen % 2 != 0 ) {
            // An odd length is rounded up so a leading '0' fills the first high nibble: "123"
            // becomes "0123" and then {0x01, 0x23}.
            outLen++;
        }
        // An outLen shorter than data does not truncate it.
        while (data.length() < outLen) {
            data = "0" + data;
        }

        /* create output buffer and load ASCII data */
        byte[] buffer = new byte[data.length() / 2];
        char[] dArray = data.toCharArray();


        for (int i = 0 ; i < dArray.length ; i += 2) {
            char hb = dArray[i];

            // '0' to '9' map to 0 to 9. For 'a' to 'f', subtracting 32 gives the uppercase code
            // and subtracting 55 maps 'A' (65) to 10. The last branch does the same for uppercase
            // input.
            if ((hb >= 48) && (hb <= 57)) {
                hb -= 48;
            } else if ((hb >= 97) && (hb <= 102)) {
                hb -= 32;
                dArray[i] = (char) hb;
                hb -= 55;
            } else {
                hb -= 48 + 7;
            }

            hb <<= 4;
            char lb = dArray[i + 1];

            if ((lb >= 48) && (lb <= 57)) {
                lb -= 48;
                hb += lb;
            } else if ((lb >= 97) && (lb <= 102)) {
                lb -= 32;
                dArray[i + 1] = (char) lb;
                // Example: 'b' becomes 'B' (66), and 66 minus 55 adds 11 to the low nibble.
                hb += lb;
                hb -= 55;
            } else {
                hb += dArray[i + 1] - 48 - 7;
            }

            // For valid input hb is at most 0xFF, so "AF" gives the byte 0xAF.
            buffer[i / 2] = (byte) hb;
        }

        /* return byte array */
        return buffer;
    }
    /**
     * String to UTF-8 bytes
     *
     * @param wideStr    For the string
     * @return           UTF-8 bytes
     */
    public static byte[] wideString2Bytes(String wideStr) {
        byte[] asciiWithESC = null;

        // A null input returns null rather than throwing.
        if (wideStr == null)
            return null;

        asciiWithESC = wideStr.getBytes(StandardCharsets.UTF_8);

        return asciiWithESC;
    }

    /**
     * UTF-8 bytes to String
     *
     * @param asciiCode    UTF-8 bytes
     * @return             For the string
     */
    public static String bytes2WideString(byte[] asciiCode) {
        String wideStr = null;

        try {
            // If the charset name is rejected, the stack trace is printed and null is returned.
            wideStr = new String(asciiCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return wideStr;
    }

    /**
     * String to ASCII code
     *
     * @param str    For the string
     * @return       ASCII code
     */
    public static byte[] ascii2Bytes(String str) {
        return str == null ? null : str.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * ASCII code to String
     *
     * @param asciiCode    ASCII code
     * @return             For the string
     */
    public static String bytes2ASCII(byte[] asciiCode) {
        String text = null;
        try {
            text = new String(asciiCode, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }



}
