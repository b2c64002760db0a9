/*
 * Turns a host authorization reply into a byte block for the card kernel. getBytes settles a
 * transaction status, taken from DE39 if none was set. It then writes the status, response code,
 * authorization code, tag 91 data and the tag 71/72 scripts as length-prefixed fields.
 * packScriptData builds the same script bytes as a hex string with no length prefix. The status
 * getBytes chooses is stored back in transStatus, so a later call, or getTransStatus, sees it and
 * DE39 is no longer consulted; set DE39 before the first getBytes call.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.tlv.TlvUtil;
import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.StringUtil;

import unnamed.HexUtil;

public class OnlineResult {
    /**
     * Marks transStatus as not yet chosen; getBytes maps DE39 to a status only while the field
     * still holds this value.
     */
    static final int defaultTransStatus = -1;
    private String tag91Data;//发卡行认证数据
    private String tag71Data;//发卡行脚本
    private String tag72Data; //发卡行脚本
    private int transStatus = defaultTransStatus; //0x00:On Line approved; 0x01:Off Line Approved; 0x02:On Line declined
    // ; 0x03:Off Line declined; 0x04:go on; other value:defined by user
    private String DE38;
    private String DE39;

    public byte[] getBytes() {
        byte[] outData;
        int outDataLen = 0;
        byte[] tmpData = new byte[1024];

        byte[] de39;
        byte[] de38;
        byte[] de91;
        // DE39 "00", "10" or "11" gives 0, and "01" or "02" gives 2. Any other code that is two
        // characters long and passes StringUtil.strISAN gives 3. Anything else, or an empty or
        // null DE39, gives 1.
        if (transStatus == defaultTransStatus) {
            if (!TextUtils.isEmpty(DE39)) {
                if (DE39.equals("00") || DE39.equals("10") || DE39.equals("11")) {
                    transStatus = 0; //交易通过
                } else if (DE39.equals("01") || DE39.equals("02")) {
                    transStatus = 2; //交易拒绝
                } else {
                    if (StringUtil.strISAN(DE39) && DE39.length() == 2) {
                        transStatus = 3; //脱机拒绝
                    } else {
                        transStatus = 1; //联机拒绝
                    }
                }
            } else {
                transStatus = 1; //当联机报文无结果时，转换为联机拒绝
            }
        } else {
            if (transStatus < -1 && transStatus > 4) {//如果转换结果出现问题，按联机拒绝处理
                transStatus = 1;
            }
        }
        // Byte 0 carries the status and bytes 1 and 2 the DE39 characters, or two zero bytes when
        // DE39 is absent or is not a two-character value passing StringUtil.strISAN.
        tmpData[0] = (byte) (transStatus & 0xFF);
        //ISO8583域39应答码处理
        de39 = new byte[]{0x00, 0x00};
        if (!TextUtils.isEmpty(DE39)) {
            if (StringUtil.strISAN(DE39) && DE39.length() == 2) {
                de39 = DE39.getBytes();
            }
        }
        System.arraycopy(de39, 0, tmpData, 1, 2);
        Logger.log("OnlineResult->getBytes->39/tmpData = " + ByteUtil.bytes2HexString(tmpData));
        //ISO8583域38应答授权码处理
        if (TextUtils.isEmpty(DE38)) {
            tmpData[3] = 0x00;
            outDataLen += 4;
        } else {
            if (DE38.length() > 6) {
                de38 = DE38.getBytes();
                tmpData[3] = (byte) (6 & 0xFF);
                System.arraycopy(de38, 0, tmpData, 4, 6);
                outDataLen += 10;
            } else {
                de38 = DE38.getBytes();
                int len = de38.length;
                tmpData[3] = (byte) (len & 0xFF);
                System.arraycopy(de38, 0, tmpData, 4, len);
                outDataLen += (4 + len);
            }
        }
        Logger.log("OnlineResult->getBytes->38/tmpData = " + ByteUtil.bytes2HexString(tmpData));
        //ISO8583域91发卡行认证数据处理
        if (TextUtils.isEmpty(tag91Data)) {
            tmpData[outDataLen] = 0x00;
            outDataLen += 1;
        } else {
            // Over 44 hex characters (22 bytes), the length byte is fixed at 22 and 22 bytes are
            // copied. Shorter values go in whole with their real length.
            if (tag91Data.length() > 44) {
                de91 = HexUtil.hexToBytes(tag91Data);
                tmpData[outDataLen] = (byte) (22 & 0xFF);
                outDataLen += 1;
                System.arraycopy(de91, 0, tmpData, outDataLen, 22);
                outDataLen += 22;
            } else {
                de91 = HexUtil.hexToBytes(tag91Data);
                int len = de91.length;
                tmpData[outDataLen] = (byte) (len & 0xFF);
                outDataLen += 1;
                System.arraycopy(de91, 0, tmpData, outDataLen, len);
                outDataLen += len;
            }
        }
        Logger.log("OnlineResult->getBytes->91/tmpData = " + ByteUtil.bytes2HexString(tmpData));
        //ISO8583域71发卡行脚本和域72发卡行脚本处理
        if (TextUtils.isEmpty(tag71Data) && TextUtils.isEmpty(tag72Data)) {
            tmpData[outDataLen] = 0x00;
            outDataLen += 1;
        } else {
            byte[] de71 = new byte[0];
            byte[] de72 = new byte[0];
            if (!TextUtils.isEmpty(tag71Data)) {
                de71 = TlvUtil.pack(0x71, tag71Data);
            }
            if (!TextUtils.isEmpty(tag72Data)) {
                de72 = TlvUtil.pack(0x72, tag72Data);
            }
            byte[] de71_72 = new byte[de71.length + de72.length];
            System.arraycopy(de71, 0, de71_72, 0, de71.length);
            System.arraycopy(de72, 0, de71_72, de71.length, de72.length);
            tmpData[outDataLen] = (byte) (de71_72.length & 0xFF);
            outDataLen += 1;
            System.arraycopy(de71_72, 0, tmpData, outDataLen, de71_72.length);
            outDataLen += de71_72.length;
            Logger.log("OnlineResult->getBytes->71/tmpData = " + ByteUtil.bytes2HexString(tmpData));
        }
        outData = new byte[outDataLen];
        System.arraycopy(tmpData, 0, outData, 0, outDataLen);
        Logger.log("OnlineResult->outData| " + ByteUtil.bytes2HexString(outData));
        return outData;
    }

    /**
     * Returns the tag 71 TLV followed by the tag 72 TLV as hex, skipping either tag whose data is
     * empty or null; it leaves transStatus untouched.
     */
    public String packScriptData() {
        byte[] de71 = new byte[0];
        byte[] de72 = new byte[0];
        if (!TextUtils.isEmpty(tag71Data)) {
            de71 = TlvUtil.pack(0x71, tag71Data);
        }
        if (!TextUtils.isEmpty(tag72Data)) {
            de72 = TlvUtil.pack(0x72, tag72Data);
        }
        byte[] de71_72 = new byte[de71.length + de72.length];
        System.arraycopy(de71, 0, de71_72, 0, de71.length);
        System.arraycopy(de72, 0, de71_72, de71.length, de72.length);
        Logger.log("OnlineResult->packScriptData| "+ ByteUtil.bytes2HexString(de71_72)+";sciptLen = "+de71_72.length);
        return ByteUtil.bytes2HexString(de71_72);
    }

    public String getDE38() {
        return DE38;
    }

    public String getDE39() {
        return DE39;
    }

    public String getTag71Data() {
        return tag71Data;
    }

    public String getTag72Data() {
        return tag72Data;
    }

    public String getTag91Data() {
        return tag91Data;
    }

    public int getTransStatus() {
        return transStatus;
    }

    public void setDE38(String DE38) {
        this.DE38 = DE38;
    }

    public void setDE39(String DE39) {
        this.DE39 = DE39;
    }

    public void setTag71Data(String tag71Data) {
        this.tag71Data = tag71Data;
    }

    public void setTag72Data(String tag72Data) {
        this.tag72Data = tag72Data;
    }

    public void setTag91Data(String tag91Data) {
        this.tag91Data = tag91Data;
    }

    public void setTransStatus(int transStatus) {
        this.transStatus = transStatus;
    }
}
