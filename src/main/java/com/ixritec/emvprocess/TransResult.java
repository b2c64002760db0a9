/*
 * Reads transaction results out of the EMV kernel through the static SDKInstance.mEmvCore handle
 * and turns the byte buffers it fills into hex strings or beans. Each method passes a fixed-size
 * buffer and a one-element length array, then trims the buffer to the reported length before
 * converting it. getOutCome unpacks the outcome TLV into an OutComeData, and getTagList and
 * getTagValue return hex. getTrackMessage gathers the PAN, sequence number, track data and expiry
 * into a TrackMessage, picking its track source by the kernel path. Exceptions are caught and
 * printed, not propagated.
 */
package com.ixritec.emvprocess;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.bean.OutComeData;
import com.ixritec.emvprocess.bean.TrackMessage;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.StringUtil;

import java.util.Arrays;
import java.util.Map;

import unnamed.HexUtil;

public class TransResult {
    static final String TAG = "TransResult";

    //获取Emv交易OutCome信息
    public static OutComeData getOutCome(){
        String outHexStr = "";
        OutComeData outComeData = null;
        try {
            byte[] outData = new byte[512];
            int[] outLen = new int[1];
            SDKInstance.mEmvCore.getOutCome(outData, outLen);
            // Trims the 512-byte buffer to the length the kernel wrote, so the hex string and the
            // TLV parse see no trailing zero bytes.
            outData = Arrays.copyOfRange(outData, 0, outLen[0]);
            outHexStr = ByteUtil.bytes2HexString(outData);
            Map<String, String> map = TlvUtil.unPack(outData);
            // Stays null if unPack yields no map, so callers must null-check the result; tags
            // missing from the map are stored as null values.
            if (map != null) {
                outComeData = new OutComeData();
                Logger.log("DF8129 str= " + map.get("DF8129"));
                outComeData.setDF8129_Value(map.get("DF8129"));
                outComeData.setDF8115_Value(map.get("DF8115"));
                outComeData.setDF8116_Value(map.get("DF8116"));
                outComeData.setOutComeTLVStr(outHexStr);
                Logger.log("DF8129 = " + outComeData.getDF8129_Msg());
                Logger.log("DF8116 = " + outComeData.getDF8116_Msg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs an empty string when the kernel call threw before the hex conversion ran.
        Logger.log("TransResult->getOutCome =" + outHexStr);
        return outComeData;
    }

    //获取EMV内核返回的TagList信息
    public static String getTagList(){
        byte[] outData = new byte[1024];
        int[] outDataLen = new int[1];
        String tagListStr = "";
        try {
            SDKInstance.mEmvCore.getCoreTLVMessage(outData, outDataLen);
            // A reported length of zero returns an empty string at once, skipping the slice below.
            if(outDataLen[0] == 0){
                return "";
            }
            Logger.log("outData1" + ":" + ByteUtil.bytes2HexString(outData));
            Logger.log("outDataLen1:" +  outDataLen[0] );

            // Drops the first four bytes of the kernel output and keeps the rest up to the
            // reported length; with outDataLen 20, bytes 4 to 19 become a 16-byte, 32-character
            // hex string.
            byte[] outData2 = Arrays.copyOfRange(outData, 4, outDataLen[0]);
            tagListStr = ByteUtil.bytes2HexString(outData2);
            Logger.log("outData2:" + ByteUtil.bytes2HexString(outData2));
            Logger.log("outDataLen2:" + outData2.length);
            Logger.log("TransResult-->getTagList = " + tagListStr);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return tagListStr;
    }

    //获取指定Tag的Tlv信息
    public static String getTagValue(int tag) {
        String tagValue = "";
        try {
            byte[] outData = new byte[512];
            int outLen[] = new int[1];
            SDKInstance.mEmvCore.getTLV(tag, outData, outLen);
            // copyOf with the reported length keeps only the bytes the kernel wrote; a length of
            // zero gives an empty string.
            byte[] tlvData = Arrays.copyOf(outData, outLen[0]);
            tagValue = ByteUtil.bytes2HexString(tlvData);
            Logger.log("TransResult->getTagValue [" + StringUtil.intToHexString(tag) + "] +=" + tagValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return tagValue;
    }

    //获取交易磁道信息TrackMessage
    private static TrackMessage getTrackMessage() {
        Logger.log("getTrackMessage", "GET emv transaction mess");
        byte[] out = new byte[100];
        int[] outLen = new int[1];
        TrackMessage trackMessage = new TrackMessage();
        String cardNo;
        String sn;
        String track1Data;
        String track2Data;
        String expireDate;
        try {
            //1.读取卡号（5A）
            SDKInstance.mEmvCore.getTLV(0x5A, out, outLen);
            cardNo = ByteUtil.bytes2HexString(Arrays.copyOf(out, outLen[0]));
            // If the hex PAN ends in F, every F in it is removed, not only the trailing one;
            // "1234567F" becomes "1234567".
            if (cardNo.endsWith("F")) cardNo = cardNo.replace("F", "");
            Logger.loge("card no", cardNo);

            //2.读取序列号
            byte[] outData3 = new byte[100];
            int lenSn[] = new int[1];
            SDKInstance.mEmvCore.getTLV(0x5F34, outData3, lenSn);
            sn = ByteUtil.bytes2HexString(Arrays.copyOf(outData3, lenSn[0]));

            // The path value selects the track source: path 5 reads track data through
            // getMagTrackData_MC, any other path builds track 2 from tag 0x57 and sets track 1 to
            // null.
            int path = SDKInstance.mEmvCore.getPath();
            Logger.log(TAG, "path=" + path);
            if (path == 5) {
                byte[] buf = new byte[100];
                int len[] = new int[1];
                // The first argument picks the track, 2 here and 1 below, and a result of 0 means
                // the buffer holds data.
                int result = SDKInstance.mEmvCore.getMagTrackData_MC(2, buf, len);
                if (result == 0) {
                    Logger.log(TAG, "GetDataRecord:\u00a0track\u00a02\u00a0:" + len[0]);
                    Logger.log(TAG, "GetDataRecord:\u00a0track\u00a02\u00a0:" + ByteUtil.fromBytes(buf));
                    String tagTLV57 = ByteUtil.fromBytes(Arrays.copyOf(buf, len[0]));
                    Logger.log("getEMVTransInfo", "track info: tagTLV57==" + tagTLV57
                            + "\n"
                            + ByteUtil.bytes2HexString(Arrays.copyOf(buf, len[0])));

                    // With no PAN from 0x5A, the digits before the first D in the track 2 string
                    // serve as the PAN; "1234D2512" gives "1234".
                    if (TextUtils.isEmpty(cardNo)) {
                        cardNo = tagTLV57.split("D")[0];
                    }
                    // Cuts track 2 at its first F, so "1234D2512F" becomes "1234D2512"; with no F
                    // the string is kept whole.
                    int len57 = tagTLV57.indexOf("F");
                    if (len57 >= 0)
                        tagTLV57 = tagTLV57.substring(0, len57);
                    track2Data = tagTLV57;
                } else {
                    Logger.loge(TAG, "getMagTrackData_MC error result = " + result);
                    track2Data = null;
                }
                // Reuses buf and len from the track 2 read; this call overwrites them before they
                // are read again.
                result = SDKInstance.mEmvCore.getMagTrackData_MC(1, buf, len);
                if (result == 0) {
                    Logger.log(TAG, "GetDataRecord:\u00a0track\u00a01\u00a0:" + len[0]);
                    Logger.log(TAG, "GetDataRecord:\u00a0track\u00a01\u00a0:" + ByteUtil.fromBytes(buf));
                    String track1 = ByteUtil.fromBytes(Arrays.copyOf(buf, len[0]));

                    // Strips only trailing F characters, unlike track 2 which is cut at the first
                    // F; "ABCFF" becomes "ABC".
                    int lenCN = track1.length();
                    while (lenCN > 0 && track1.charAt(lenCN - 1) == 'F') lenCN--;
                    track1 = track1.substring(0, lenCN);
                    track1Data = track1;
                } else {
                    Logger.loge(TAG, "getMagTrackData_MC error result = " + result);
                    track1Data = null;
                }
            } else {
                byte[] buf = new byte[100];
                int len[] = new int[1];
                SDKInstance.mEmvCore.getTLV(0x57, buf, len);
                String tagTLV57 = ByteUtil.bytes2HexString(Arrays.copyOf(buf, len[0]));
                Logger.loge("mag tagTLV57", tagTLV57
                        + "\n"
                        + ByteUtil.bytes2HexString(Arrays.copyOf(buf, len[0])));
                // Same PAN fallback as the path-5 branch, here taken from the hex of tag 0x57.
                if (TextUtils.isEmpty(cardNo)) {
                    cardNo = tagTLV57.split("D")[0];
                }
                Logger.log(TAG, "getEMVTransInfo: cardNo" + cardNo);

                int len57 = tagTLV57.indexOf("F");
                if (len57 >= 0)
                    tagTLV57 = tagTLV57.substring(0, len57);

                track2Data = tagTLV57;
                // Track 1 is only read on path 5, so it is null on every other path.
                track1Data = null;
            }


            //3.获取卡有效期（5F24）
            byte[] data2 = new byte[100];
            int tag5F24Len[] = new int[1];
            SDKInstance.mEmvCore.getTLV(0x5F24, data2, tag5F24Len);
            int lenData2 = tag5F24Len[0];
            if (lenData2 != 0) {
                // Keeps the first four hex digits of the tag value; a three-byte value shown as
                // "251231" gives "2512".
                expireDate = HexUtil.toHex(Arrays.copyOf(data2, lenData2)).substring(0, 4);
                Logger.loge("expire date", expireDate);
            } else {
                expireDate = null;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            // Any remote failure returns null instead of a partly filled TrackMessage.
            return null;
        }

        trackMessage.setPAN(cardNo);
        trackMessage.setCardSn(sn);
        trackMessage.setTrack1(track1Data);
        trackMessage.setTrack2(track2Data);
        trackMessage.setCardExpireDate(expireDate);

        return trackMessage;
    }
}
