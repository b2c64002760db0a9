/*
 * Extends CLAIDData with contactless values, named by EMV tag or by limit, all kept as unchecked
 * Strings with plain accessors, and replaces VerifyValidity with a length and content test on its
 * argument. toString renders only the fields declared here.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

public class CLAMEXAIDData extends CLAIDData {
    private String transType_9C;
    private String MercNameORLocation_9F4E;
    /**
     * The three contactless limits are stored independently; nothing here requires, for example,
     * the CVM limit to stay below the transaction limit.
     */
    private String CLFloorLimit;
    private String CLCVMLimit;
    private String CLTransLimit;
    private String IACDefault_9F0D;
    private String IACDenial_9F0E;
    private String IACOnline_9F0F;
    private String TTQ_9F66;

    /**
     * Checks only the argument given, never any field of this object.
     */
    @Override
    public boolean VerifyValidity(String val) {
        // Null or empty input is rejected before its length is read.
        if(TextUtils.isEmpty(val)){
            return false;
        }
        int length = val.length();
        // The value needs at least 10 characters and an even count: "0123456789" passes this step,
        // an 11-character string fails as odd and an 8-character one as too short; only then does
        // StringUtil.strISAN decide the result.
        if(length<10||length%2!=0){
            return false;
        }
        return StringUtil.strISAN(val);
    }

    public String getCLCVMLimit() {
        return CLCVMLimit;
    }

    public String getCLFloorLimit() {
        return CLFloorLimit;
    }

    public String getCLTransLimit() {
        return CLTransLimit;
    }

    public String getIACDefault_9F0D() {
        return IACDefault_9F0D;
    }

    public String getIACDenial_9F0E() {
        return IACDenial_9F0E;
    }

    public String getIACOnline_9F0F() {
        return IACOnline_9F0F;
    }

    public String getMercNameORLocation_9F4E() {
        return MercNameORLocation_9F4E;
    }

    public String getTTQ_9F66() {
        return TTQ_9F66;
    }

    public String getTransType_9C() {
        return transType_9C;
    }

    public void setCLCVMLimit(String CLCVMLimit) {
        this.CLCVMLimit = CLCVMLimit;
    }

    public void setCLFloorLimit(String CLFloorLimit) {
        this.CLFloorLimit = CLFloorLimit;
    }

    public void setCLTransLimit(String CLTransLimit) {
        this.CLTransLimit = CLTransLimit;
    }

    public void setIACDefault_9F0D(String IACDefault_9F0D) {
        this.IACDefault_9F0D = IACDefault_9F0D;
    }

    public void setIACDenial_9F0E(String IACDenial_9F0E) {
        this.IACDenial_9F0E = IACDenial_9F0E;
    }

    public void setIACOnline_9F0F(String IACOnline_9F0F) {
        this.IACOnline_9F0F = IACOnline_9F0F;
    }

    public void setMercNameORLocation_9F4E(String mercNameORLocation_9F4E) {
        MercNameORLocation_9F4E = mercNameORLocation_9F4E;
    }

    public void setTTQ_9F66(String TTQ_9F66) {
        this.TTQ_9F66 = TTQ_9F66;
    }

    public void setTransType_9C(String transType_9C) {
        this.transType_9C = transType_9C;
    }

    //region toString
    @Override
    public String toString() {
        // Does not call super.toString(), so inherited fields are left out; each entry ends in a
        // newline, making the output span several lines, and transType_9C is printed last although
        // it is declared first.
        return "CLAMEXAIDData{" +
                "MercNameORLocation_9F4E='" + MercNameORLocation_9F4E + "'\n" +
                ", CLFloorLimit='" + CLFloorLimit + "'\n" +
                ", CLCVMLimit='" + CLCVMLimit + "'\n" +
                ", CLTransLimit='" + CLTransLimit + "'\n" +
                ", IACDefault_9F0D='" + IACDefault_9F0D + "'\n" +
                ", IACDenial_9F0E='" + IACDenial_9F0E + "'\n" +
                ", IACOnline_9F0F='" + IACOnline_9F0F + "'\n" +
                ", TTQ_9F66='" + TTQ_9F66 + "'\n" +
                ", transType_9C='" + transType_9C + "'\n" +
                '}';
    }
    //endregion

}
