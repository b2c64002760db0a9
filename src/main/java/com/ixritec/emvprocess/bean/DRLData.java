package com.ixritec.emvprocess.bean;

import sdk4.jalrarix.libemvbinder.DRL;

/**
 * Terminal-side DRL parameter set, held as strings and copied into the SDK's DRL object by
 * toSDKDRL. Flags take "0" or "1" as the field comments give, but no setter checks them.
 */
public class DRLData {
    /**
     * 9F5A tag Program Identifier
     */
    private String programID_9F5A;
    /**
     * PID Len
     */
    private String programIDLen;
    /**
     * Enable Flag 0: Disable 1: Enable
     */
    private String DRLEnableFlag;
    /**
     * Check ReadClearTransLimit flag 0: Disable 1: Enable
     */
    private String enableStatusCheck;
    /**
     * Check amount zero Flag
     */
    private String enableAmountZeroOption;
    /**
     * Amount zero option If 9F66 Bit 2 is ‘1’ and amount zero transaction is selected at terminal application: 0: TLP and limits apply 1: TLP but no limits apply
     */
    private String amountZeroOption;
    /**
     * Check TransLimit Flag 0: Disable 1: Enable
     */
    private String enableTransLimit;
    /**
     * Check CVM limit Flag 0: Disable 1: Enable
     */
    private String enableCVMLimit;
    /**
     * Check Floor Limit Flag 0: Disable 1: Enable
     */
    private String enableFloorLimit;
    /**
     * Define Transaction limit.此值要求参数带有隐含小数点
     */
    private String CLTransLimit;
    /**
     * Define CVM limit.此值要求参数带有隐含小数点
     */
    private String CLCVMLimit;
    /**
     * Define Floor limit.此值要求参数带有隐含小数点
     */
    private String CLFloorLimit;
    /**
     * 9F66 tag (Byte2) 9F66 to be used as TTQ
     */
    private String TTQ_byte2;
    /**
     * 00—不打开DRL <p>
     * 01—打开DRL <p>
     * 参数组过程中的标识.
     */
    private String CLNotAllowFlag;

    /**
     * Builds a new DRL on every call, so later changes here do not reach a DRL already returned.
     * The three limits go through their getters and reach the SDK converted by
     * TransAmount.drlAmount8Bytes. Every other field is passed exactly as stored, including null
     * for anything never set.
     */
    public DRL toSDKDRL() {
        DRL drl = new DRL();
        drl.setmPID(getProgramID_9F5A());
        drl.setmPIDLen(getProgramIDLen());
        drl.setmEnableFlag(getDRLEnableFlag());
        drl.setmStatusCheckFlag(getEnableStatusCheck());
        drl.setmAmtZeroCheckFlag(getEnableAmountZeroOption());
        drl.setmAmtZeroCheckOption(getAmountZeroOption());
        drl.setmRCTLCheckFlag(getEnableTransLimit());
        drl.setmCVMlimitCheckFlag(getEnableCVMLimit());
        drl.setmFloorLimitCheckFlag(getEnableFloorLimit());
        drl.setmPaywaveTransLimit(getCLTransLimit());
        drl.setmPaywaveCVMLimit(getCLCVMLimit());
        drl.setmPaywaveFloorLimit(getCLFloorLimit());
        drl.setmTermQuali_byte2(getTTQ_byte2());
        drl.setmCLNotAllowFlag(getCLNotAllowFlag());
        return drl;
    }

    @Override
    public String toString() {
        // Prints the stored fields, so the three limits appear as given to the setters, not in the
        // converted form toSDKDRL sends.
        return "DRLData{" +
                "programID_9F5A='" + programID_9F5A + '\'' +
                ", programIDLen='" + programIDLen + '\'' +
                ", DRLEnableFlag='" + DRLEnableFlag + '\'' +
                ", enableStatusCheck='" + enableStatusCheck + '\'' +
                ", enableAmountZeroOption='" + enableAmountZeroOption + '\'' +
                ", amountZeroOption='" + amountZeroOption + '\'' +
                ", enableTransLimit='" + enableTransLimit + '\'' +
                ", enableCVMLimit='" + enableCVMLimit + '\'' +
                ", enableFloorLimit='" + enableFloorLimit + '\'' +
                ", CLTransLimit='" + CLTransLimit + '\'' +
                ", CLCVMLimit='" + CLCVMLimit + '\'' +
                ", CLFloorLimit='" + CLFloorLimit + '\'' +
                ", TTQ_byte2='" + TTQ_byte2 + '\'' +
                ", CLNotAllowFlag='" + CLNotAllowFlag + '\'' +
                '}';
    }

    public String getAmountZeroOption() {
        return amountZeroOption;
    }

    /**
     * Returns the converted value, not the stored one, so setCLCVMLimit followed by getCLCVMLimit
     * does not give back the same string. The floor and transaction limit getters behave the same
     * way.
     */
    public String getCLCVMLimit() {
        return TransAmount.drlAmount8Bytes(CLCVMLimit);
    }

    public String getCLFloorLimit() {
        return TransAmount.drlAmount8Bytes(CLFloorLimit);
    }

    public String getCLNotAllowFlag() {
        return CLNotAllowFlag;
    }

    public String getCLTransLimit() {
        return TransAmount.drlAmount8Bytes(CLTransLimit);
    }

    public String getDRLEnableFlag() {
        return DRLEnableFlag;
    }

    public String getEnableAmountZeroOption() {
        return enableAmountZeroOption;
    }

    public String getEnableCVMLimit() {
        return enableCVMLimit;
    }

    public String getEnableFloorLimit() {
        return enableFloorLimit;
    }

    public String getEnableStatusCheck() {
        return enableStatusCheck;
    }

    public String getEnableTransLimit() {
        return enableTransLimit;
    }

    public String getProgramIDLen() {
        return programIDLen;
    }

    public String getProgramID_9F5A() {
        return programID_9F5A;
    }

    public String getTTQ_byte2() {
        return TTQ_byte2;
    }

    /**
     * If 9F66 Bit 2 is ‘1’ and amount zero transaction is selected at terminal application.
     * 0: TLP and limits apply.
     * 1: TLP but no limits apply.
     */
    public void setAmountZeroOption(String amountZeroOption) {
        this.amountZeroOption = amountZeroOption;
    }

    /**
     * Stored as given. Conversion happens only when the value is read through the getter, so the
     * limit setters must receive the unconverted form.
     */
    public void setCLCVMLimit(String CLCVMLimit) {
        this.CLCVMLimit = CLCVMLimit;
    }

    public void setCLFloorLimit(String CLFloorLimit) {
        this.CLFloorLimit = CLFloorLimit;
    }

    public void setCLNotAllowFlag(String CLNotAllowFlag) {
        this.CLNotAllowFlag = CLNotAllowFlag;
    }

    public void setCLTransLimit(String CLTransLimit) {
        this.CLTransLimit = CLTransLimit;
    }

    /**
     * 0: Disable 1: Enable
     *
     * @param DRLEnableFlag
     */
    public void setDRLEnableFlag(String DRLEnableFlag) {
        this.DRLEnableFlag = DRLEnableFlag;
    }

    public void setEnableAmountZeroOption(String enableAmountZeroOption) {
        this.enableAmountZeroOption = enableAmountZeroOption;
    }

    /**
     * 0: Disable 1: Enable
     *
     * @param enableCVMLimit
     */
    public void setEnableCVMLimit(String enableCVMLimit) {
        this.enableCVMLimit = enableCVMLimit;
    }

    /**
     * 0: Disable 1: Enable
     *
     * @param enableFloorLimit
     */
    public void setEnableFloorLimit(String enableFloorLimit) {
        this.enableFloorLimit = enableFloorLimit;
    }

    /**
     * 0: Disable 1: Enable
     *
     * @param enableStatusCheck
     */
    public void setEnableStatusCheck(String enableStatusCheck) {
        this.enableStatusCheck = enableStatusCheck;
    }

    /**
     * 0: Disable 1: Enable
     *
     * @param enableTransLimit
     */
    public void setEnableTransLimit(String enableTransLimit) {
        this.enableTransLimit = enableTransLimit;
    }

    public void setProgramIDLen(String programIDLen) {
        this.programIDLen = programIDLen;
    }

    /**
     * Nothing checks this against programIDLen. Both reach the SDK exactly as set, so a caller
     * changing one must keep the other consistent.
     */
    public void setProgramID_9F5A(String programID_9F5A) {
        this.programID_9F5A = programID_9F5A;
    }

    public void setTTQ_byte2(String TTQ_byte2) {
        this.TTQ_byte2 = TTQ_byte2;
    }
}
