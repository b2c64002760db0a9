/*
 * Decodes byte payloads that arrive in callbacks and encodes amounts to send back. The two
 * AID-list methods turn the payload into hex text, read a count from the third byte and split the
 * rest on the hex text "000A". They reject the payload when the number of pieces differs from that
 * count. The Ex variant also keeps the first two bytes as timeout and try count in a
 * callbackAIDListBean. getCallbackAmountData builds a leading zero byte followed by two amounts of
 * four or five bytes each.
 */
package sdk4.jalrarix.libemvbinder;

import sdk4.jalrarix.libemvbinder.utils.ByteUtil;
import sdk4.jalrarix.libemvbinder.utils.MoneyUtil;

public class EMVCallbackHelper {
    private static final String TAG = "EMVCallbackHelper";

    public static String[] getAidCandidateList(byte[] data) {
        // Null, empty, or fewer than six bytes all give null.
        if (data == null || data.length == 0)
            return null;
        if (data.length < 6)
            return null;
        int i = 0;
        String hex = ByteUtil.bytes2HexString(data);
        // The result is discarded; byte 0 plays no part in this method.
        hex.substring(0, 2);
        // The third byte's hex text is read as hexadecimal: byte 0x12 counts as 18, and a byte
        // containing hex digits A–F is read as its unsigned value.
        int j = Integer.parseInt(hex.substring(4, 6), 16);
        // The split runs on hex text, so "000A" matches at any character position. String.split
        // drops trailing empty pieces, so a trailing separator adds no empty entry. Example:
        // "4142000A4344" splits into "4142" and "4344", which matches a count of 2.
        String[] parts = hex.substring(6).split("000A");
        // A mismatch returns null for the whole list, not a partial one.
        if (parts.length != j)
            return null;
        String[] aids = new String[parts.length];
        j = parts.length;
        while (i < j) {
            String part = parts[i];
            aids[i] = ByteUtil.fromUtf8(ByteUtil.hexString2Bytes(part));
            i++;
        }
        return aids;
    }

    public static callbackAIDListBean getAidCandidateListEx(byte[] data) {
        if (data == null || data.length == 0)
            return null;
        if (data.length < 6)
            return null;
        callbackAIDListBean bean = new callbackAIDListBean();
        String hex = ByteUtil.bytes2HexString(data);
        // Byte 0 becomes the timeout and byte 1 the try count, each converted by
        // ByteUtil.bytes2Int from a one-byte array.
        int j = ByteUtil.bytes2Int(ByteUtil.hexString2Bytes(hex.substring(0, 2)));
        bean.setTimeout(j);
        j = ByteUtil.bytes2Int(ByteUtil.hexString2Bytes(hex.substring(2, 4)));
        bean.setTryCnt(j);
        int k = Integer.parseInt(hex.substring(4, 6), 16);
        String[] parts = hex.substring(6).split("000A");
        if (parts.length != k)
            return null;
        String[] aids = new String[parts.length];
        j = parts.length;
        k = 0;
        while (k < j) {
            String part = parts[k];
            aids[k] = ByteUtil.fromUtf8(ByteUtil.hexString2Bytes(part));
            k++;
        }
        bean.setAidStrArray(aids);
        return bean;
    }

    public static byte[] getCallbackAmountData(long amount, long otherAmount) {
        byte[] result;
        boolean fiveByteAmounts;
        // Only a value strictly above Integer.MAX_VALUE selects five-byte amounts. 2147483647
        // itself and negative values stay on the four-byte path.
        if (amount > 2147483647L || otherAmount > 2147483647L) {
            fiveByteAmounts = true;
        } else {
            fiveByteAmounts = false;
        }
        // Layouts: the 11-byte form is a zero, then the amount at 1–5 and the other amount at
        // 6–10. The 9-byte form is a zero, then the amount at 1–4 and the other at 5–8.
        if (fiveByteAmounts) {
            result = new byte[11];
        } else {
            result = new byte[9];
        }
        if (fiveByteAmounts) {
            String yuan = MoneyUtil.fen2yuan(amount);
            result[0] = 0;
            MoneyUtil.yuan2fen(Double.parseDouble(yuan));
            // Each amount goes through fen2yuan to text, is parsed as a double and goes back
            // through yuan2fen before encoding. The yuan2fen call on the line above discards its
            // result.
            byte[] amountBytes = long2BytesForTotal5Bytes(MoneyUtil.yuan2fen(Double.parseDouble(yuan)));
            System.arraycopy(amountBytes, 0, result, 1, amountBytes.length);
            yuan = MoneyUtil.fen2yuan(otherAmount);
            MoneyUtil.yuan2fen(Double.parseDouble(yuan));
            amountBytes = long2BytesForTotal5Bytes(MoneyUtil.yuan2fen(Double.parseDouble(yuan)));
            System.arraycopy(amountBytes, 0, result, 6, amountBytes.length);
        } else {
            String yuan = MoneyUtil.fen2yuan(amount);
            result[0] = 0;
            MoneyUtil.yuan2fen(Double.parseDouble(yuan));
            // The converted value is cast to int and its first four bytes from ByteUtil.int2Bytes
            // are copied, in that helper's byte order.
            byte[] amountBytes = ByteUtil.int2Bytes((int)MoneyUtil.yuan2fen(Double.parseDouble(yuan)));
            System.arraycopy(amountBytes, 0, result, 1, 4);
            yuan = MoneyUtil.fen2yuan(otherAmount);
            MoneyUtil.yuan2fen(Double.parseDouble(yuan));
            amountBytes = ByteUtil.int2Bytes((int)MoneyUtil.yuan2fen(Double.parseDouble(yuan)));
            System.arraycopy(amountBytes, 0, result, 5, 4);
        }
        return result;
    }

    /**
     * Bytes go least significant first, and bits above the 40th are dropped. Example: 0x0102030405
     * gives {05, 04, 03, 02, 01}, and 2^40 gives five zeros.
     */
    public static byte[] long2BytesForTotal5Bytes(long value) {
        byte[] result = new byte[5];
        result[4] = (byte)(int)(value >> 32L & 0xFFL);
        result[3] = (byte)(int)(value >> 24L & 0xFFL);
        result[2] = (byte)(int)(value >> 16L & 0xFFL);
        result[1] = (byte)(int)(value >> 8L & 0xFFL);
        result[0] = (byte)(int)(value & 0xFFL);
        return result;
    }

    /**
     * Filled only by getAidCandidateListEx. Its fields stay null and 0 until set.
     */
    public static class callbackAIDListBean {
        private String[] aidStrArray = null;

        private int TryCnt = 0;

        private int timeout = 0;

        public String[] getAidStrArray() {
            return this.aidStrArray;
        }

        public int getTimeout() {
            return this.timeout;
        }

        public int getTryCnt() {
            return this.TryCnt;
        }

        public void setAidStrArray(String[] aidStrArray) {
            this.aidStrArray = aidStrArray;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setTryCnt(int tryCnt) {
            this.TryCnt = tryCnt;
        }
    }
}
