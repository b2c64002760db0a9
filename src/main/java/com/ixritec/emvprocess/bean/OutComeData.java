/*
 * Keeps the raw hex values of DF8129, DF8115 and DF8116 beside their decoded text and the full
 * outcome TLV string. The DF8129 and DF8116 text getters decode from the raw values via EMVUtil on
 * each call, while DF8115 text is returned as stored.
 */
package com.ixritec.emvprocess.bean;

import com.ixritec.emvprocess.utils.ByteUtil;
import com.ixritec.emvprocess.utils.EMVUtil;

public class OutComeData {
    /**
     * DF8129 支付系统适用的数据
     */
    private String DF8129_Value;
    /**
     * DF8115
     */
    private String DF8115_Value;
    /**
     * DF8116
     */
    private String DF8116_Value;
    /**
     * DF8129 支付系统适用的数据解析后的数据
     */
    private String DF8129_Msg;
    /**
     * DF8115 解析后的数据
     */
    private String DF8115_Msg;
    /**
     * DF8116 解析后的数据
     */
    private String DF8116_Msg;
    private String outComeTLVStr;


    @Override
    public String toString() {
        return "OutComeData{" +
                "DF8129_Value='" + DF8129_Value + '\'' +
                ", DF8115_Value='" + DF8115_Value + '\'' +
                ", DF8116_Value='" + DF8116_Value + '\'' +
                ", DF8129_Msg='" + DF8129_Msg + '\'' +
                ", DF8115_Msg='" + DF8115_Msg + '\'' +
                ", DF8116_Msg='" + DF8116_Msg + '\'' +
                ", outComeTLVStr='" + outComeTLVStr + '\'' +
                '}';
    }

    public String getDF8115_Msg() {
        return DF8115_Msg;
    }

    public String getDF8115_Value() {
        return DF8115_Value;
    }

    /**
     * Builds the text from the first byte of DF8116_Value and not from the DF8116_Msg field, so
     * DF8116_Value must hold at least one byte of hex. For "0123", only 0x01 is passed to
     * EMVUtil.getDf8116.
     */
    public String getDF8116_Msg() {
        byte[] df8116bs = ByteUtil.hexString2Bytes(DF8116_Value);//df8116的单字节Byte
        return EMVUtil.getDf8116(df8116bs[0]);
    }

    public String getDF8116_Value() {
        return DF8116_Value;
    }

    /**
     * Likewise decodes only the first byte of DF8129_Value through EMVUtil.getOutComes, ignoring
     * any text given to setDF8129_Msg and any further bytes in the value.
     */
    public String getDF8129_Msg() {
        byte[] df8129bs = ByteUtil.hexString2Bytes(DF8129_Value);//支付系统适用的数据的单字节Byte
        return EMVUtil.getOutComes(df8129bs[0]);
    }

    public String getDF8129_Value() {
        return DF8129_Value;
    }

    public String getOutComeTLVStr() {
        return outComeTLVStr;
    }

    public void setDF8115_Msg(String DF8115_Msg) {
        this.DF8115_Msg = DF8115_Msg;
    }

    public void setDF8115_Value(String DF8115_Value) {
        this.DF8115_Value = DF8115_Value;
    }

    public void setDF8116_Msg(String DF8116_Msg) {
        this.DF8116_Msg = DF8116_Msg;
    }

    public void setDF8116_Value(String DF8116_Value) {
        this.DF8116_Value = DF8116_Value;
    }

    public void setDF8129_Msg(String DF8129_Msg) {
        this.DF8129_Msg = DF8129_Msg;
    }

    public void setDF8129_Value(String DF8129_Value) {
        this.DF8129_Value = DF8129_Value;
    }

    public void setOutComeTLVStr(String outComeTLVStr) {
        this.outComeTLVStr = outComeTLVStr;
    }
}
