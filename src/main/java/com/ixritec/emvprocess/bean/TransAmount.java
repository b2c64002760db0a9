/*
 * Holds a transaction amount and an other amount as longs and packs them into byte arrays.
 * getBytes builds a leading zero byte followed by both amounts at one shared width: four bytes
 * each when both values are at most the int maximum, and five bytes otherwise. drlAmount8Bytes
 * separately turns a decimal string into an eight-byte hex string.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.utils.ByteUtil;

public class TransAmount {

    private long amount;

    private long otherAmount;

    // Little-endian 8-byte hex encoding of the amount
    public static String drlAmount8Bytes(String amount){
        if (TextUtils.isEmpty(amount)) return "";
        long amountL = Long.parseLong(amount);
        byte[] bytes = new byte[8];
        bytes[7] = (byte) (amountL >> 56 & 0xff);
        bytes[6] = (byte) (amountL >> 48 & 0xff);
        bytes[5] = (byte) (amountL >> 40 & 0xff);
        bytes[4] = (byte) (amountL >> 32 & 0xff);
        bytes[3] = (byte) (amountL >> 24 & 0xff);
        bytes[2] = (byte) (amountL >> 16 & 0xff);
        bytes[1] = (byte) (amountL >> 8 & 0xff);
        bytes[0] = (byte) (amountL & 0xff);
        String print = ByteUtil.bytes2HexString(bytes);
        return print;
    }

    public byte[] getBytes() {
        byte[] bytes = null;
        // lenCmd  1byte
        // amount 4or5byte
        // otherAmount 4or5byte
        long limit = 2147483647;
        int len = -1;
        // One width is chosen for both amounts so the two fields line up. Example: an amount of
        // 3000000000 exceeds 2147483647, which forces the 11-byte layout even when otherAmount is
        // small.
        if (amount <= limit && otherAmount <= limit) {
            len = 4;
            bytes = new byte[1 + len * 2];
        } else {
            len = 5;
            bytes = new byte[1 + len * 2];
        }
        if (len == 4) {
            bytes[0] = 0x00;
            // The int cast keeps every bit for positive values up to the int maximum, which the
            // width check has already ensured; the byte order comes from ByteUtil.int2Bytes.
            int amount = (int) this.amount;
            byte[] amountBytes = ByteUtil.int2Bytes(amount);
            System.arraycopy(amountBytes, 0, bytes, 1, len);
            int otherAmount = (int) this.otherAmount;
            byte[] otherAmountBytes = ByteUtil.int2Bytes(otherAmount);
            System.arraycopy(otherAmountBytes, 0, bytes, 1 + len, len);
        } else {
            bytes[0] = 0x00;
            byte[] amountBytes = long2BytesForTotal5Bytes(amount);
            System.arraycopy(amountBytes, 0, bytes, 1, len);
            byte[] otherAmountBytes = long2BytesForTotal5Bytes(otherAmount);
            System.arraycopy(otherAmountBytes, 0, bytes, 1 + len, len);
        }
        Logger.log("TransProcess","TransAmount|getBytes amount = " + amount + "\notherAmount = " + otherAmount);
        return bytes;
    }

    /**
     * Writes the low 40 bits, least significant byte first; any bits above bit 39 are dropped.
     */
    private static byte[] long2BytesForTotal5Bytes(long a) {
        byte[] result = new byte[5];
        result[4] = (byte) (a >> 32 & 0xff);
        result[3] = (byte) (a >> 24 & 0xff);
        result[2] = (byte) (a >> 16 & 0xff);
        result[1] = (byte) (a >> 8 & 0xff);
        result[0] = (byte) (a & 0xff);
        return result;
    }

    public long getAmount() {
        return amount;
    }

    public long getOtherAmount() {
        return otherAmount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setOtherAmount(long otherAmount) {
        this.otherAmount = otherAmount;
    }
}
