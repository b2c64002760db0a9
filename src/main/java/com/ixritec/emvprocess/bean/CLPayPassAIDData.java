/*
 * Holds one card scheme's contactless kernel parameters for one AID on top of CLAIDData: fields
 * whose names end in a tag, on/off switches, and limits. Values enter through setters and leave
 * through getters and toString. Each value is kept exactly as given, and the class parses,
 * converts and cross-checks none of them. VerifyValidity replaces the parent's check with a length
 * and parity test followed by StringUtil.strISAN, the same rule CLPayWaveAIDData, CLPureAIDData
 * and CLqPBOCAIDData apply.
 */
package com.ixritec.emvprocess.bean;

import android.text.TextUtils;

import com.ixritec.emvprocess.utils.StringUtil;

/**
 * mastercard 非接 AID 数据
 */
public class CLPayPassAIDData extends CLAIDData {
    /**
     * Each tag-suffixed parameter is a String that stays null until its setter runs and is stored
     * exactly as passed, so whoever fills the object must enforce any length or format rule.
     */
    private String MSDAppVersion_9F6D;
    private String MSDCVMCap_DF811E;
    private String MSDCVMCapNoCVM_DF812C;
    private String kernelConfig_DF811B;
    private String UDOL_DF811A;
    private String CLTransLimitCDCVM_DF8125;
    /**
     * Two transaction limits are kept, one per tag suffix. Nothing here chooses between them or
     * compares them with CLFloorLimit or CLCVMLimit further down.
     */
    private String CLTransLimitNoCDCVM_DF8124;
    private String chipCVMCap_DF8118;
    private String chipCVMCapNoCVM_DF8119;
    private String cardDataInputCap_DF8117;
    private String securityCap_DF811F; // 安全能力

    private String transCategoryCode_9F53; // 交易类别码

    private String merchantCustomData_9F7C; // 商家自定义数据

    /**
     * The three action-code strings are independent fields with no defaults, and setting one
     * leaves the others unchanged.
     */
    private String CLTACDenial_DF8121;
    private String CLTACOnline_DF8122;
    /**
     * The field is spelled with a lower-case l after C. Its getter, its setter and toString all
     * follow that spelling, so a rename must touch all three.
     */
    private String ClTACDefault_DF8120;

    /**
     * Kept as a free String and never checked against the other fields.
     */
    private String transType; // 交易类型——配置项

    /**
     * These switches are Strings, not booleans, so an unset switch is null rather than false. This
     * class never reads them, so the accepted values are whatever the code that fills and consumes
     * the bean uses.
     */
    private String enableFloorLimit; // 是否启用最低限额
    private String enableTransLimit; // 是否启用交易限额
    private String enableCVMLimit; // 是否启用CVM限额
    private String enableCLFloorLimit; // 是否启用非接触设备最低限额
    private String enableTransLimitONdevice; // 是否启用设备CVM交易限额
    private String enableTransLimitNoONdevice; // 是否启用无设备CVM交易限额

    /**
     * These limits sit beside the tag-suffixed limits above with no link between them, so updating
     * one leaves the other as it was.
     */
    private String CLFloorLimit;        // 非接触设备最低限额
    private String CLCVMLimit;          // CVM限额

    /**
     * Accepts an AID string only if it is non-empty, has an even length of at least 10 characters,
     * and then passes StringUtil.strISAN. The first failing test returns false, and the later
     * tests are skipped.
     */
    @Override
    public boolean VerifyValidity(String aid) {
        // TextUtils.isEmpty treats both null and "" as empty, so a null AID returns false here
        // instead of reaching aid.length() and throwing.
        if (TextUtils.isEmpty(aid)) {
            return false;
        }
        int len = aid.length();
        // Example: "0123456789" has 10 characters and goes on to the next test. "012345678" has 9
        // and fails the minimum. "01234567890" has 11 and fails the parity test, because 11 % 2 is
        // 1.
        if (len < 10 || len % 2 != 0) {
            return false;
        }
        // The final verdict comes from StringUtil.strISAN alone, and only strings that already met
        // both length rules reach it.
        return StringUtil.strISAN(aid);
    }

    public String getMSDAppVersion_9F6D() {
        return MSDAppVersion_9F6D;
    }

    public void setMSDAppVersion_9F6D(String MSDAppVersion_9F6D) {
        this.MSDAppVersion_9F6D = MSDAppVersion_9F6D;
    }

    public String getMSDCVMCap_DF811E() {
        return MSDCVMCap_DF811E;
    }

    public void setMSDCVMCap_DF811E(String MSDCVMCap_DF811E) {
        this.MSDCVMCap_DF811E = MSDCVMCap_DF811E;
    }

    public String getMSDCVMCapNoCVM_DF812C() {
        return MSDCVMCapNoCVM_DF812C;
    }

    public void setMSDCVMCapNoCVM_DF812C(String MSDCVMCapNoCVM_DF812C) {
        this.MSDCVMCapNoCVM_DF812C = MSDCVMCapNoCVM_DF812C;
    }

    public String getKernelConfig_DF811B() {
        return kernelConfig_DF811B;
    }

    public void setKernelConfig_DF811B(String kernelConfig_DF811B) {
        this.kernelConfig_DF811B = kernelConfig_DF811B;
    }

    public String getUDOL_DF811A() {
        return UDOL_DF811A;
    }

    public void setUDOL_DF811A(String UDOL_DF811A) {
        this.UDOL_DF811A = UDOL_DF811A;
    }

    public String getCLTransLimitCDCVM_DF8125() {
        return CLTransLimitCDCVM_DF8125;
    }

    public void setCLTransLimitCDCVM_DF8125(String CLTransLimitCDCVM_DF8125) {
        this.CLTransLimitCDCVM_DF8125 = CLTransLimitCDCVM_DF8125;
    }

    public String getCLTransLimitNoCDCVM_DF8124() {
        return CLTransLimitNoCDCVM_DF8124;
    }

    public void setCLTransLimitNoCDCVM_DF8124(String CLTransLimitNoCDCVM_DF8124) {
        this.CLTransLimitNoCDCVM_DF8124 = CLTransLimitNoCDCVM_DF8124;
    }

    public String getChipCVMCap_DF8118() {
        return chipCVMCap_DF8118;
    }

    public void setChipCVMCap_DF8118(String chipCVMCap_DF8118) {
        this.chipCVMCap_DF8118 = chipCVMCap_DF8118;
    }

    public String getChipCVMCapNoCVM_DF8119() {
        return chipCVMCapNoCVM_DF8119;
    }

    public void setChipCVMCapNoCVM_DF8119(String chipCVMCapNoCVM_DF8119) {
        this.chipCVMCapNoCVM_DF8119 = chipCVMCapNoCVM_DF8119;
    }

    public String getCardDataInputCap_DF8117() {
        return cardDataInputCap_DF8117;
    }

    public void setCardDataInputCap_DF8117(String cardDataInputCap_DF8117) {
        this.cardDataInputCap_DF8117 = cardDataInputCap_DF8117;
    }

    public String getSecurityCap_DF811F() {
        return securityCap_DF811F;
    }

    public void setSecurityCap_DF811F(String securityCap_DF811F) {
        this.securityCap_DF811F = securityCap_DF811F;
    }

    public String getTransCategoryCode_9F53() {
        return transCategoryCode_9F53;
    }

    public void setTransCategoryCode_9F53(String transCategoryCode_9F53) {
        this.transCategoryCode_9F53 = transCategoryCode_9F53;
    }

    public String getMerchantCustomData_9F7C() {
        return merchantCustomData_9F7C;
    }

    public void setMerchantCustomData_9F7C(String merchantCustomData_9F7C) {
        this.merchantCustomData_9F7C = merchantCustomData_9F7C;
    }

    public String getCLTACDenial_DF8121() {
        return CLTACDenial_DF8121;
    }

    public void setCLTACDenial_DF8121(String CLTACDenial_DF8121) {
        this.CLTACDenial_DF8121 = CLTACDenial_DF8121;
    }

    public String getCLTACOnline_DF8122() {
        return CLTACOnline_DF8122;
    }

    public void setCLTACOnline_DF8122(String CLTACOnline_DF8122) {
        this.CLTACOnline_DF8122 = CLTACOnline_DF8122;
    }

    public String getClTACDefault_DF8120() {
        return ClTACDefault_DF8120;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this. prefix. Giving both the same name would turn this line into a
     * self-assignment.
     */
    public void setClTACDefault_DF8120(String clTACDefault_DF8120) {
        ClTACDefault_DF8120 = clTACDefault_DF8120;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getEnableFloorLimit() {
        return enableFloorLimit;
    }

    public void setEnableFloorLimit(String enableFloorLimit) {
        this.enableFloorLimit = enableFloorLimit;
    }

    public String getEnableTransLimit() {
        return enableTransLimit;
    }

    public void setEnableTransLimit(String enableTransLimit) {
        this.enableTransLimit = enableTransLimit;
    }

    public String getEnableCVMLimit() {
        return enableCVMLimit;
    }

    public void setEnableCVMLimit(String enableCVMLimit) {
        this.enableCVMLimit = enableCVMLimit;
    }

    public String getEnableCLFloorLimit() {
        return enableCLFloorLimit;
    }

    public void setEnableCLFloorLimit(String enableCLFloorLimit) {
        this.enableCLFloorLimit = enableCLFloorLimit;
    }

    public String getEnableTransLimitONdevice() {
        return enableTransLimitONdevice;
    }

    public void setEnableTransLimitONdevice(String enableTransLimitONdevice) {
        this.enableTransLimitONdevice = enableTransLimitONdevice;
    }

    public String getEnableTransLimitNoONdevice() {
        return enableTransLimitNoONdevice;
    }

    public void setEnableTransLimitNoONdevice(String enableTransLimitNoONdevice) {
        this.enableTransLimitNoONdevice = enableTransLimitNoONdevice;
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

    /**
     * Lists every field of this class, one per line after the first, with each value in single
     * quotes. An unset field prints as 'null' because string concatenation turns a null reference
     * into the text null. State inherited from CLAIDData is not included.
     */
    @Override
    public String toString() {
        return "CLPayPassAIDData{" +
                "MSDAppVersion_9F6D='" + MSDAppVersion_9F6D + '\'' +
                "\n, MSDCVMCap_DF811E='" + MSDCVMCap_DF811E + '\'' +
                "\n, MSDCVMCapNoCVM_DF812C='" + MSDCVMCapNoCVM_DF812C + '\'' +
                "\n, kernelConfig_DF811B='" + kernelConfig_DF811B + '\'' +
                "\n, UDOL_DF811A='" + UDOL_DF811A + '\'' +
                "\n, CLTransLimitCDCVM_DF8125='" + CLTransLimitCDCVM_DF8125 + '\'' +
                "\n, CLTransLimitNoCDCVM_DF8124='" + CLTransLimitNoCDCVM_DF8124 + '\'' +
                "\n, chipCVMCap_DF8118='" + chipCVMCap_DF8118 + '\'' +
                "\n, chipCVMCapNoCVM_DF8119='" + chipCVMCapNoCVM_DF8119 + '\'' +
                "\n, cardDataInputCap_DF8117='" + cardDataInputCap_DF8117 + '\'' +
                "\n, securityCap_DF811F='" + securityCap_DF811F + '\'' +
                "\n, transCategoryCode_9F53='" + transCategoryCode_9F53 + '\'' +
                "\n, merchantCustomData_9F7C='" + merchantCustomData_9F7C + '\'' +
                "\n, CLTACDenial_DF8121='" + CLTACDenial_DF8121 + '\'' +
                "\n, CLTACOnline_DF8122='" + CLTACOnline_DF8122 + '\'' +
                "\n, ClTACDefault_DF8120='" + ClTACDefault_DF8120 + '\'' +
                "\n, transType='" + transType + '\'' +
                "\n, enableFloorLimit='" + enableFloorLimit + '\'' +
                "\n, enableTransLimit='" + enableTransLimit + '\'' +
                "\n, enableCVMLimit='" + enableCVMLimit + '\'' +
                "\n, enableCLFloorLimit='" + enableCLFloorLimit + '\'' +
                "\n, enableTransLimitONdevice='" + enableTransLimitONdevice + '\'' +
                "\n, enableTransLimitNoONdevice='" + enableTransLimitNoONdevice + '\'' +
                "\n, CLFloorLimit='" + CLFloorLimit + '\'' +
                "\n, CLCVMLimit='" + CLCVMLimit + '\'' +
                "\n}";
    }
}
