/*
 * Holds EMV kernel helpers and code tables for a payment flow that reads tag values through the
 * shared SDKInstance.mEmvCore object. saveEMVTransInfo logs the kernel's TLV message and a series
 * of single tags as hex, then calls AnalyseTVRTSI, which re-reads TSI (0x9B) and TVR (0x95) and
 * steps through their bits. getEMVProcessTSI and getEMVProcessTVR return raw tag buffers, and
 * getEMVTransResult maps tag 0x8A to a small integer. getDf8116 and getOutComes turn the MI_ and
 * OC_ constants into display text. No state is kept in this class; every read goes to the kernel
 * object.
 */
package com.ixritec.emvprocess.utils;

import android.os.RemoteException;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.common.RspEMVCode;

import java.util.Arrays;

public class EMVUtil {
    public static final int L3_OK = 0;
    public static final int L3_TIME_OUT = 1;
    public static final int L3_STOP = 2;
    public static final int L3_AMOUNT_NOT_PRESENT = 3;

    /**
     * Message identifiers. getDf8116 maps every one of these except MI_NA, so 255 falls through to
     * the empty-string default.
     */
    public static final int MI_APPROVED = 3;
    public static final int MI_DECLINED = 7;
    public static final int MI_CARD_READ_OK = 23;
    public static final int MI_APPROVED_SIGN = 26;
    public static final int MI_AUTHORISING_PLEASE_WAIT = 27;
    public static final int MI_ERROR_OTHER_CARD = 28;
    public static final int MI_INSERT_CARD = 29;
    public static final int MI_CLEAR_DISPLAY = 30;
    public static final int MI_SEE_PHONE = 32;
    public static final int MI_TRY_AGAIN = 33;
    public static final int MI_NA = 255;

    /**
     * Outcome codes step by 0x10 from 0x10 to 0x70, with 0xF0 meaning none, and getOutComes labels
     * each of them.
     */
    public static final int OC_NA = 0xF0;
    public static final int OC_APPROVED = 0x10;
    public static final int OC_DECLINED = 0x20;
    public static final int OC_ONLINE_REQUEST = 0x30;
    public static final int OC_END_APPLICATION = 0x40;
    public static final int OC_SELECT_NEXT = 0x50;
    public static final int OC_TRY_ANOTHER_INTERFACE = 0x60;
    public static final int OC_TRY_AGAIN = 0x70;
    /**
     * OC_A to OC_D reuse the values 0x00 to 0x30, so OC_B, OC_C and OC_D print as APPROVED,
     * DECLINED and ONLINE REQUEST in getOutComes, while OC_A (0x00) yields an empty string.
     */
    public static final int OC_A = 0x00;
    public static final int OC_B = 0x10;
    public static final int OC_C = 0x20;
    public static final int OC_D = 0x30;

    /**
     * Reads TSI and then TVR into 10-byte buffers that share one length array. For each read that
     * succeeds, it walks selected bits of the leading bytes from the most significant bit down. A
     * RemoteException from either read propagates to the caller.
     */
    public static void AnalyseTVRTSI() throws RemoteException {
        int[] outLen = new int[1];
        char masker = 0x80;

        byte[] TSI = new byte[10];
        int ret_TSI = -1;
        ret_TSI = SDKInstance.mEmvCore.getTLV(0x09b, TSI, outLen);
        if (ret_TSI == RspEMVCode.EMV_PROCESS_SUCCESS) {

            masker = 0x80;
            // i names bit b8 down to b3 while masker steps through 0x80, 0x40 and so on to 0x04,
            // six steps in all. masker is reset before each loop because the previous loop leaves
            // it shifted.
            for (int i = 8; i >= 3; i--) {
                int bit = TSI[0] & masker;
                masker >>= 1;
            }
        }

        byte[] tvr = new byte[10];
        int ret_tvr = -1;
        ret_tvr = SDKInstance.mEmvCore.getTLV(0x095, tvr, outLen);
        // These three text forms are built from the whole 10-byte buffer whether or not the read
        // succeeded, so unread positions show as zeros.
        String tvr_hex_str = ByteUtil.bytes2HexString(tvr);
        String tvr_str = ByteUtil.fromUtf8(tvr);
        String tvr_aryStr = Arrays.toString(tvr);
        if (ret_tvr == RspEMVCode.EMV_PROCESS_SUCCESS) {
            masker = 0x80;
            for (int i = 8; i >= 3; i--) {
                int bit = tvr[0] & masker;
                masker >>= 1;
            }
        }


        if (ret_tvr == RspEMVCode.EMV_PROCESS_SUCCESS) {
            masker = 0x80;
            // The second TVR byte covers only b8 to b4, with masks 0x80 down to 0x08.
            for (int i = 8; i >= 4; i--) {
                int bit = tvr[1] & masker;
                masker >>= 1;
            }
        }


        if (ret_tvr == RspEMVCode.EMV_PROCESS_SUCCESS) {

            masker = 0x80;
            // The third and fourth TVR bytes use the same six-step range as the first byte.
            for (int i = 8; i >= 3; i--) {
                int bit = tvr[2] & masker;
                masker >>= 1;
            }
        }

        if (ret_tvr == RspEMVCode.EMV_PROCESS_SUCCESS) {
            masker = 0x80;
            for (int i = 8; i >= 3; i--) {
                int bit = tvr[3] & masker;
                masker >>= 1;
            }
        }


        if (ret_tvr == RspEMVCode.EMV_PROCESS_SUCCESS) {
            masker = 0x80;
            // The fifth TVR byte covers b8 to b5, with masks 0x80 down to 0x10.
            for (int i = 8; i >= 5; i--) {
                int bit = tvr[4] & masker;
                masker >>= 1;
            }

        }


    }

    /**
     * Always returns the whole 100-byte buffer, not trimmed to the read length; a RemoteException
     * is thrown on as an IllegalStateException.
     */
    public static byte[] getEMVProcessTSI() {
        byte[] tvi_out = new byte[100];
        int[] out_len = new int[1];
        try {
            SDKInstance.mEmvCore.getTLV(0x09b, tvi_out, out_len);
        } catch (RemoteException e)
        {
            throw new IllegalStateException("TSI read failed", e);
        }
        return tvi_out;
    }

    /**
     * Reads tag 0x095 into a fresh 100-byte buffer and ignores both the return code and the length
     * written to out_len. Callers therefore get zero padding past the value. A remote failure
     * surfaces as an unchecked IllegalStateException that carries the cause.
     */
    public static byte[] getEMVProcessTVR() {
        byte[] tvr_out = new byte[100];
        int[] out_len = new int[1];
        try {
            SDKInstance.mEmvCore.getTLV(0x095, tvr_out, out_len);
        } catch (RemoteException e)
        {
            throw new IllegalStateException("TVR read failed", e);
        }
        return tvr_out;
    }

    /**
     * Reads two bytes of tag 0x8A and compares them as text. Y1 gives 1, Z1 and 01 give 2, 00
     * gives 3, Y3 gives 5 and Z3 gives 6; any other pair gives -1.
     */
    public static int getEMVTransResult() throws RemoteException {
        int[] out_len = new int[1];

        byte[] result = new byte[2];
        SDKInstance.mEmvCore.getTLV(0x08a, result, out_len);
        String resultStr = ByteUtil.fromBytes(result);

        // A first byte of zero, or one with its top bit set (negative as a Java byte), skips every
        // comparison and returns -1, so a buffer left at its initial zeros never matches.
        if (result[0] > 0) {
            if (resultStr.equals("Y1"))
                return 1;
            else if (resultStr.equals("Z1"))
                return 2;
            else if (resultStr.equals("Y3"))
                return 5;
            else if (resultStr.equals("Z3"))
                return 6;
            else if (resultStr.equals("00"))
                return 3;
            else if (resultStr.equals("01"))
                return 2;
        }
        return -1;
    }

    /**
     * Only logs data: the kernel's full TLV message, then twelve single tags as hex, ending with a
     * call to AnalyseTVRTSI. RemoteException from any read aborts the remaining steps.
     */
    public static void saveEMVTransInfo() throws RemoteException {

        byte[] tlvData = new byte[512];
        int[] len = new int[1];

        SDKInstance.mEmvCore.getCoreTLVMessage(tlvData, len);
        // Drops the first four bytes of the message. If len[0] is below 4, copyOfRange throws
        // IllegalArgumentException; if it is above 512, the copy is padded with zeros.
        byte[] tlvTrimedData = Arrays.copyOfRange(tlvData, 4, len[0]);
        String strPlTlvData = ByteUtil.bytes2HexString(tlvTrimedData);
        Logger.log("saveEMVTransInfo->getCoreTLVMessage ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // The trimmed array, sized len[0] minus 4, is reused as the buffer for every tag read
        // below. It is zeroed before each read so a shorter value does not show bytes left from
        // the previous tag. len is overwritten by each read but is not used to trim the logged
        // hex.
        Arrays.fill(tlvTrimedData,(byte)0);

        SDKInstance.mEmvCore.getTLV(0x9F63, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9F63 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        Arrays.fill(tlvTrimedData,(byte)0);
        //APP CRYPT 获取ARQC 0x9f26
        SDKInstance.mEmvCore.getTLV(0x9F26, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9F26 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // AID 0x4F
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x4F, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x4F ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // TVR  0x95
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x95, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x95 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // TSI 0x9B
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x9B, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9B ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // ATC  0x9F36
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x9F36, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9F36 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // CVM结果 0x9F34
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x9F34, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9F34 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        //应用标签 0x50
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x50, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x50 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // 应用首选名 0x9F12
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x9F12, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9F12 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // 不可预知数 0x9F37
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x9F37, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9F37 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        //应用交换特性 0x82
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x82, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x82 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        //发卡行应用数据 0x9F10
        Arrays.fill(tlvTrimedData,(byte)0);
        SDKInstance.mEmvCore.getTLV(0x9F10, tlvTrimedData, len);
        Logger.log("saveEMVTransInfo->0x9F10 ::" + ByteUtil.bytes2HexString(tlvTrimedData));

        // Re-reads TVR and TSI from the kernel rather than reusing the buffers just logged.
        AnalyseTVRTSI();
    }

    /**
     * Maps a message identifier to display text. For example, 27 gives AUTHORISING PLEASE WAIT,
     * while MI_NA and any unlisted value return an empty string.
     */
    public static String getDf8116(int mtt)
    {
        switch (mtt){
            case EMVUtil.MI_AUTHORISING_PLEASE_WAIT:
                return "AUTHORISING PLEASE WAIT";
            case EMVUtil.MI_APPROVED_SIGN:
                return "APPROVED_SIGN";
            case EMVUtil.MI_CARD_READ_OK :
                return "CARD READ OK";
            case EMVUtil.MI_SEE_PHONE:
                return "SEE PHONE";
            case EMVUtil.MI_APPROVED:
                return "APPROVED";
            case EMVUtil.MI_DECLINED:
                return "DECLINED";
            case EMVUtil.MI_ERROR_OTHER_CARD:
                return "ERROR OTHER CARD";
            case EMVUtil.MI_INSERT_CARD:
                return "INSERT CARD";
            case EMVUtil.MI_CLEAR_DISPLAY:
                return "CLEAR DISPLAY";
            case EMVUtil.MI_TRY_AGAIN:
                return "TRY AGAIN";
            default:
                return "";
        }
    }


    /**
     * Maps an outcome code to text. For example, 0x50 gives SELECT NEXT and 0xF0 gives N/A, while
     * an unlisted value such as 0x00 gives an empty string.
     */
    public static String getOutComes(int outcomes)
    {
        switch (outcomes){
            case EMVUtil.OC_APPROVED:
                return "APPROVED";
            case EMVUtil.OC_DECLINED:
                return "DECLINED";
            case EMVUtil.OC_ONLINE_REQUEST:
                return "ONLINE REQUEST";
            case EMVUtil.OC_END_APPLICATION:
                return "END APPLICATION";
            case EMVUtil.OC_SELECT_NEXT:
                return "SELECT NEXT";
            case EMVUtil.OC_TRY_ANOTHER_INTERFACE :
                return "TRY ANOTHER INTERFACE";
            case EMVUtil.OC_TRY_AGAIN:
                return "TRY AGAIN";
            case OC_NA:
                return "N/A";
            default:
                return "";
        }
    }
}
