/*
 * Holds a third scheme's contactless parameters for one AID on top of CLAIDData. These are three
 * contactless limits, three action codes, two tag-suffixed fields, two byte flags, two m-prefixed
 * list fields, an application-capability string and a terminal floor limit. Everything is stored
 * exactly as set, with no parsing or checks between fields. VerifyValidity uses the same length,
 * parity and StringUtil.strISAN rule as the other contactless AID classes here.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

/**
 * pure 非接 AID 数据
 */
public class CLPureAIDData extends CLAIDData {
    private String CLFloorLimit;
    private String CLCVMLimit;
    private String CLTransLimit;
    /**
     * The three action-code fields carry the same tag suffixes as the fields in CLPayPassAIDData
     * but are declared separately, so the two classes share no storage or accessors for them.
     */
    private String TACDefault_DF8120;
    private String TACOnline_DF8122;
    private String TACDenial_DF8121;
    private String TTQ_9F66;
    private String transType_9C;

    /**
     * Unlike the String fields, these flags are primitive bytes. They read as 0 when never set
     * rather than null, and being signed Java bytes they hold only -128 to 127.
     */
    private byte statusCheckSupportFlg; // 是否启用：状态检查
    private byte zeroAmountAllowedFlg; // 是否启用：0元交易

    /**
     * The accessors keep the lower-case m, as in getmATOL and setmMTOL, so renaming a field also
     * changes its accessor names for every caller.
     */
    private String mATOL;
    private String mMTOL;
    private String mCTLSAppCapa; // 非接应用能力
    /**
     * terFloorLimit is separate from CLFloorLimit, and neither is derived from nor checked against
     * the other.
     */
    private String terFloorLimit; // 终端最低限额

    /**
     * Rejects null or empty input, lengths under 10, and odd lengths, then returns
     * StringUtil.strISAN's result. For example, an 8-character string fails before strISAN is
     * called.
     */
    @Override
    public boolean VerifyValidity(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        int len = aid.length();
        if (len < 10 || len % 2 != 0) {
            return false;
        }
        return StringUtil.strISAN(aid);
    }

    public String getCLFloorLimit() {
        return CLFloorLimit;
    }

    public void setCLFloorLimit(String CLFloorLimit) {
        this.CLFloorLimit = CLFloorLimit;
    }

    public String getCLCVMLimit() {
        return CLCVMLimit;
    }

    public void setCLCVMLimit(String CLCVMLimit) {
        this.CLCVMLimit = CLCVMLimit;
    }

    public String getCLTransLimit() {
        return CLTransLimit;
    }

    public void setCLTransLimit(String CLTransLimit) {
        this.CLTransLimit = CLTransLimit;
    }

    public String getTACDefault_DF8120() {
        return TACDefault_DF8120;
    }

    public void setTACDefault_DF8120(String TACDefault_DF8120) {
        this.TACDefault_DF8120 = TACDefault_DF8120;
    }

    public String getTACOnline_DF8122() {
        return TACOnline_DF8122;
    }

    public void setTACOnline_DF8122(String TACOnline_DF8122) {
        this.TACOnline_DF8122 = TACOnline_DF8122;
    }

    public String getTACDenial_DF8121() {
        return TACDenial_DF8121;
    }

    public void setTACDenial_DF8121(String TACDenial_DF8121) {
        this.TACDenial_DF8121 = TACDenial_DF8121;
    }

    public String getTTQ_9F66() {
        return TTQ_9F66;
    }

    public void setTTQ_9F66(String TTQ_9F66) {
        this.TTQ_9F66 = TTQ_9F66;
    }

    public String getTransType_9C() {
        return transType_9C;
    }

    public void setTransType_9C(String transType_9C) {
        this.transType_9C = transType_9C;
    }

    public byte getStatusCheckSupportFlg() {
        return statusCheckSupportFlg;
    }

    public void setStatusCheckSupportFlg(byte statusCheckSupportFlg) {
        this.statusCheckSupportFlg = statusCheckSupportFlg;
    }

    public byte getZeroAmountAllowedFlg() {
        return zeroAmountAllowedFlg;
    }

    public void setZeroAmountAllowedFlg(byte zeroAmountAllowedFlg) {
        this.zeroAmountAllowedFlg = zeroAmountAllowedFlg;
    }

    public String getmATOL() {
        return mATOL;
    }

    public void setmATOL(String mATOL) {
        this.mATOL = mATOL;
    }

    public String getmMTOL() {
        return mMTOL;
    }

    public void setmMTOL(String mMTOL) {
        this.mMTOL = mMTOL;
    }

    public String getmCTLSAppCapa() {
        return mCTLSAppCapa;
    }

    public void setmCTLSAppCapa(String mCTLSAppCapa) {
        this.mCTLSAppCapa = mCTLSAppCapa;
    }

    public String getTerFloorLimit() {
        return terFloorLimit;
    }

    public void setTerFloorLimit(String terFloorLimit) {
        this.terFloorLimit = terFloorLimit;
    }

    /**
     * The two byte flags print as plain decimal numbers without quotes. Their separators, and the
     * one before mATOL, have no newline, so statusCheckSupportFlg, zeroAmountAllowedFlg and mATOL
     * share one line.
     */
    @Override
    public String toString() {
        return "CLPureAIDData{" +
                "CLFloorLimit='" + CLFloorLimit + '\'' +
                "\n, CLCVMLimit='" + CLCVMLimit + '\'' +
                "\n, CLTransLimit='" + CLTransLimit + '\'' +
                "\n, TACDefault_DF8120='" + TACDefault_DF8120 + '\'' +
                "\n, TACOnline_DF8122='" + TACOnline_DF8122 + '\'' +
                "\n, TACDenial_DF8121='" + TACDenial_DF8121 + '\'' +
                "\n, TTQ_9F66='" + TTQ_9F66 + '\'' +
                "\n, transType_9C='" + transType_9C + '\'' +
                "\n, statusCheckSupportFlg=" + statusCheckSupportFlg +
                ", zeroAmountAllowedFlg=" + zeroAmountAllowedFlg +
                ", mATOL='" + mATOL + '\'' +
                "\n, mMTOL='" + mMTOL + '\'' +
                "\n, mCTLSAppCapa='" + mCTLSAppCapa + '\'' +
                "\n, terFloorLimit='" + terFloorLimit + '\'' +
                "\n}";
    }
}
